/*
 * Shows saved sweep map records as cards, each with a map preview, start day and time, and
 * selected, favourite, use and delete controls. A click on the card background sends the row
 * position to an IRvItemListener. The favourite, use and delete controls send the SweepRecord
 * itself. Each preview is fetched by file name through OSSManager, parsed into a SweepMap, and
 * drawn to a bitmap by one AutoSweepMapSurfaceView shared by all rows. It uses three colours read
 * from string resources at construction, and the bitmap is applied only while the row still shows
 * the same record.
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
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;

import java.util.ArrayList;
import java.util.List;

public class MapManagerAdapter extends RecyclerView.Adapter<MapManagerAdapter.MapManagerHolder> {
    /**
     * May be null, which shows no rows; rows are bound by index straight into this list.
     */
    private List<SweepRecord> mDatas;
    private Context mContext;
    private IRvItemListener mIRvItemListener;
    private boolean flag = true;
    /**
     * One renderer built at construction and reused for every row's preview, so results from it
     * must be matched back to their row.
     */
    private AutoSweepMapSurfaceView mAutoSweepMapSurfaceView;
    /**
     * Canvas, boundary and interior colours for the renderer; Color.parseColor throws
     * IllegalArgumentException during construction if a resource string is not a valid colour.
     */
    private int mCanvasBg;
    private int mBoundBg;
    private int mInBg;

    public MapManagerAdapter(List<SweepRecord> datas, Context context) {
        mDatas = datas;
        mContext =context;
        mCanvasBg = Color.parseColor(mContext.getResources().getString(R.string.map_canvas));
        mBoundBg = Color.parseColor(mContext.getResources().getString(R.string.map_bound));
        mInBg = Color.parseColor(mContext.getResources().getString(R.string.map_in));
        mAutoSweepMapSurfaceView =new AutoSweepMapSurfaceView(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0: mDatas.size();
    }

    /**
     * Replaces the list reference without copying it and rebinds every row.
     */
    public void setDatas(ArrayList<SweepRecord> listDatas) {
        this.mDatas = listDatas;
        notifyDataSetChanged();
    }


    /**
     * Passing null disables all card clicks, because each handler checks for a listener first.
     */
    public void setIRvItemListener(IRvItemListener iRvItemListener) {
        mIRvItemListener = iRvItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MapManagerHolder holder, final int position) {
        // A record with a null file name gets no binding at all, so its recycled row keeps
        // whatever the previous record left there.
        final SweepRecord sweepRecord = mDatas.get(position);
        String fileName = sweepRecord.getFileName();
        if (fileName!= null){
            if (sweepRecord.isSelect()){//正在使用的地图
                // Both branches set the background and all three controls, so a recycled row never
                // keeps the selected state of its previous record.
                holder.bgIv.setBackgroundResource(R.drawable.map_manager_top_select);
                holder.selectIv.setVisibility(View.VISIBLE);
                holder.deleteTv.setVisibility(View.VISIBLE);
                holder.useMapTv.setVisibility(View.VISIBLE);
            }else {
                holder.bgIv.setBackgroundResource(R.drawable.map_manager_top);
                holder.selectIv.setVisibility(View.GONE);
                holder.deleteTv.setVisibility(View.GONE);
                holder.useMapTv.setVisibility(View.GONE);
            }
            // The position is captured at bind time, so the listener receives the index this row
            // had when it was last bound.
            holder.bgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRvItemListener != null){
                        mIRvItemListener.onItemClick(v,position);
                    }
                }
            });
            // The start time is read as a long timestamp and formatted with the pattern yyyy/MM/dd
            // HH:mm:ss; splitting on the single space gives the day part and the time part.
            String date = TimestampTool.getDate(Long.parseLong(sweepRecord.getStartTime()), "yyyy/MM/dd HH:mm:ss");
            String[] split = date.split(" ");
            // If the formatted text has no space, both labels keep their previous values.
            if (split.length >= 2){
                holder.timeDayTv.setText(split[0]);
                holder.timeHourTv.setText(split[1]);
            }
            if (sweepRecord.isRestore()){//收藏的地图
                holder.starCb.setBackgroundResource(R.drawable.map_star_select);
            }else {
                holder.starCb.setBackgroundResource(R.drawable.map_star_nor);
            }
            // The favourite, use and delete handlers all pass the same record, so only the clicked
            // view v shows which control was tapped.
            holder.starCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRvItemListener != null){
                        mIRvItemListener.onItemClick(v,sweepRecord);
                    }
                }
            });

            holder.useMapTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRvItemListener != null){
                        mIRvItemListener.onItemClick(v,sweepRecord);
                    }
                }
            });
              holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (mIRvItemListener != null){
                        mIRvItemListener.onItemClick(v,sweepRecord);
                    }
                  }
              });
            // Any exception while starting the preview load is printed, and the row is left
            // without a new image.
            try {
                Logutils.e("recyclerview===="+fileName);
                showBitmap(holder, sweepRecord, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBitmap(@NonNull MapManagerHolder holder, SweepRecord sweepRecord, String fileName) {
        // The tag is set before the empty-name check, so even a row with an empty file name
        // rejects late bitmaps meant for its previous record.
        holder.mMapIv.setTag(sweepRecord);
        // An empty file name starts no download, and whatever bitmap the image view already had
        // stays.
        if (!"".equals(fileName)) {
            try {
                getBitmap(holder, fileName,sweepRecord);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @NonNull
    @Override
    public MapManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MapManagerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_map_manager,parent,false));
    }

    /**
     * The id is just the position, so it identifies a slot in the list rather than a particular
     * record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each row's views once at creation, so binding does not search the layout again.
     */
    public static class MapManagerHolder extends RecyclerView.ViewHolder{
        public ImageView mMapIv;
        public ImageView bgIv;
        public ImageView starCb;
        public ImageView selectIv;
        public TextView timeDayTv;
        public TextView timeHourTv;
        public TextView deleteTv;
        public TextView useMapTv;
        public MapManagerHolder(@NonNull View itemView) {
            super(itemView);
            mMapIv = itemView.findViewById(R.id.map_iv);
            bgIv = itemView.findViewById(R.id.item_bg_cb);
            selectIv = itemView.findViewById(R.id.select_tag_iv);
            deleteTv = itemView.findViewById(R.id.delect_map_tv);
            useMapTv = itemView.findViewById(R.id.use_map_tv);
            timeDayTv = itemView.findViewById(R.id.time_day_tv);
            timeHourTv = itemView.findViewById(R.id.time_hour_tv);
            starCb = itemView.findViewById(R.id.star_cb);
        }
    }

    /**
     * The holder is captured when the request starts, and the bitmap goes to that holder only if it
     * is still bound to the same record. The file content is parsed twice: first into a SocketResponse envelope,
     * then its data into a SweepMap.
     */
    private void getBitmap(@NonNull MapManagerHolder holder, String content,SweepRecord sweepRecord) {
        Logutils.e("recyclerview=111111111111111");
        // The result is cast to String inside the try, so a result of any other type ends in the
        // catch below.
        OSSManager.getFileDetail(content, false, new OSSCallBack() {
            @Override
            public void result(Object o) {
                try {
                    SocketResponse path = SocketPackageManager.responseJsonToObject((String) o, SocketResponse.class);
                    if (path != null && path.getData() != null){
                        SweepMap sweepMap = SocketPackageManager.responseDataToObject(path.getData(), SweepMap.class);
                        if (sweepMap != null){
                            Logutils.e("recyclerview=2222222222222222222");
                            // The bitmap arrives through BitmapLisenter, which is why it is posted
                            // to the UI thread before touching the view.
                            mAutoSweepMapSurfaceView.getSweepMapBitmap(sweepMap, mCanvasBg, mBoundBg, mInBg, new BitmapLisenter() {
                                @Override
                                public void onResultBitmap(final Bitmap bitmap) {
                                    // Without an Activity context, the bitmap is dropped, because
                                    // there is no runOnUiThread to post it through.
                                    if (mContext != null && mContext instanceof Activity){
                                        ((Activity)mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logutils.e("recyclerview==12=="+content);
                                                if (holder.mMapIv.getTag() == sweepRecord) {
                                                    holder.mMapIv.setImageBitmap(bitmap);
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse or render failures are only printed, and the row keeps its current
                    // image.
                    e.printStackTrace();
                }

            }
        });
    }

    private String getKey(String content) {
        if (content!= null){
            int start = content.lastIndexOf("/");
            if (start != -1){
               return content.substring(start+1).replace(".txt","").toLowerCase();
            }
        }
      return null;
    }
}
