/*
 * Shows a list of SweepMap entries, each with a rendered map image, a name, an update time, a
 * current-map marker and delete and use buttons. One AutoSweepMapSurfaceView, created in the
 * constructor, renders every row's bitmap through a callback. That callback posts to the UI thread
 * and applies the bitmap only if the row still holds the same map. All three clickable views pass
 * the view and the SweepMap to one IRvItemListener, which tells the actions apart by the view.
 * setCurMapId does not notify, so the host must refresh the rows after calling it.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.BitmapLisenter;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;

import java.util.ArrayList;

public class MultiMapAdapter extends RecyclerView.Adapter<MultiMapAdapter.MultiViewHolder> {
    private Context                          mContext;
    private IRvItemListener                  mIRvItemListener;
    private ArrayList<SweepMap>              mSweepMaps;
    /**
     * Resolved once from string resources; the canvas uses map_white as its colour.
     */
    private final int                        mCanvasBg, mBoundBg, mInBg;
    /**
     * -1 marks no row as current until setCurMapId is called.
     */
    private int curMapId = -1;
    private AutoSweepMapSurfaceView mAutoSweepMapSurfaceView;

    public MultiMapAdapter(ArrayList<SweepMap> sweepMaps, Context context) {
        this.mSweepMaps = sweepMaps;
        mContext = context;
        mCanvasBg = Color.parseColor(mContext.getResources().getString(R.string.map_white));
        mBoundBg = Color.parseColor(mContext.getResources().getString(R.string.map_bound));
        mInBg = Color.parseColor(mContext.getResources().getString(R.string.map_in));
        mAutoSweepMapSurfaceView = new AutoSweepMapSurfaceView(context);
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MultiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_multi_map, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int i) {
        SweepMap sweepMap = mSweepMaps.get(i);
        if (sweepMap == null) {
            return;
        }
        // Clears the recycled image so the previous map is not shown while the new bitmap is
        // rendered.
        holder.mLocalMapIV.setImageDrawable(null);
        // Tagged under the view's own id; the callback below compares by identity, so a bitmap for
        // a replaced or rebound object is discarded.
        holder.mLocalMapIV.setTag(R.id.local_map_iv, sweepMap);
        mAutoSweepMapSurfaceView.getSweepMapBitmap(sweepMap, mCanvasBg, mBoundBg, mInBg, new BitmapLisenter() {
            @Override
            public void onResultBitmap(Bitmap bitmap) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.mLocalMapIV.getTag(R.id.local_map_iv) == sweepMap) {
                            holder.mLocalMapIV.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIRvItemListener != null) {
                    Logutils.e("====" + sweepMap);
                    mIRvItemListener.onItemClick(v, sweepMap);
                }
            }
        });

        holder.mUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIRvItemListener != null) {
                    Logutils.e("====" + sweepMap);
                    mIRvItemListener.onItemClick(v, sweepMap);
                }
            }
        });
        holder.editNameTv.setText(sweepMap.getTag());
        holder.updateTimeTv.setText(TimestampTool.getDate(sweepMap.getUpdateTime()));
        // Compares the map ID with curMapId; with the default of -1, no row is marked unless a
        // map's ID is -1.
        if (sweepMap.getMapID() == curMapId) {
            holder.curTagTv.setVisibility(View.VISIBLE);
        } else {
            holder.curTagTv.setVisibility(View.GONE);
        }

        holder.editNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIRvItemListener != null) {
                    Logutils.e("====" + sweepMap);
                    mIRvItemListener.onItemClick(v, sweepMap);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return mSweepMaps == null ? 0 : mSweepMaps.size();
    }

    public void setCurMapId(int curMapId) {
        this.curMapId = curMapId;
    }

    public void setIRvItemListener(IRvItemListener iRvItemListener) {
        mIRvItemListener = iRvItemListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setSweepMaps(ArrayList<SweepMap> sweepMaps) {
        mSweepMaps = sweepMaps;
        notifyDataSetChanged();
    }

    public static class MultiViewHolder extends RecyclerView.ViewHolder {
        public  ImageView mLocalMapIV;
        private TextView  editNameTv, updateTimeTv, curTagTv, mDeleteBtn, mUseBtn;

        public MultiViewHolder(@NonNull View itemView) {
            super(itemView);
            mLocalMapIV = itemView.findViewById(R.id.local_map_iv);
            mDeleteBtn = itemView.findViewById(R.id.local_delete_btn);
            mUseBtn = itemView.findViewById(R.id.local_use_btn);
            editNameTv = itemView.findViewById(R.id.edit_map_name);
            updateTimeTv = itemView.findViewById(R.id.update_map_time);
            curTagTv = itemView.findViewById(R.id.cur_map_tag);
        }
    }
}
