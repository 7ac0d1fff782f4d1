/*
 * Binds one sweep record to a map-manager row showing its map thumbnail, its start time, a pin
 * toggle and buttons to restore or delete the map. Each record names two bucket objects, its url
 * and its fileName, whose paths contain either the clean or the collection directory. Pinning
 * copies both objects into the other directory. Deleting copies them into the delete directory and
 * then reports the row position to the item listener. Restoring sends the map path to the device
 * through AliApi.backMap. When isExist reports no object at the record's url, the code takes the
 * other directory as the real one.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.BitmapLisenter;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.hjq.toast.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MapMangerViewBinder extends ItemViewBinder<SweepRecord, MapMangerViewBinder.MapManagerViewHolder> {
    /**
     * Used for inflating, dialogs, resources and runOnUiThread; the casts to Activity in the
     * callbacks need it to be an Activity.
     */
    private       Context     mContext;
    /**
     * Read once at construction; backMap passes its getNowSn value as the first argument of the
     * request.
     */
    private final UserData    mUserData;
    /**
     * Notified only from the delete button, with the row's adapter position.
     */
    private IRvItemListener mIRvItemListener;

    public MapMangerViewBinder(Context context) {
        mContext = context;
        mUserData = MyApplication.getInstance().getUserData();
    }

    public void setIRvItemListener(IRvItemListener l) {
        mIRvItemListener = l;
    }


    @NonNull
    @Override
    public MapManagerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates with mContext rather than the supplied inflater; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new MapManagerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_map_manager, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MapManagerViewHolder holder, @NonNull SweepRecord sweepRecord) {
        String fileName = sweepRecord.getFileName();
        // Every step below reads fileName, so a record without one only has the holder's listeners
        // and pending thumbnail detached.
        if (fileName == null) {
            holder.bgIv.setOnCheckedChangeListener(null);
            holder.starCb.setOnCheckedChangeListener(null);
            holder.useMapTv.setOnClickListener(null);
            holder.deleteTv.setOnClickListener(null);
            holder.mMapIv.setTag(null);
            return;
        }
        // press  current show
        holder.bgIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    holder.selectIv.setVisibility(View.VISIBLE);
                    holder.deleteTv.setVisibility(View.VISIBLE);
                    holder.useMapTv.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIv.setVisibility(View.GONE);
                    holder.deleteTv.setVisibility(View.GONE);
                    holder.useMapTv.setVisibility(View.GONE);
                }
            }
        });


        // time
        String timeString = TimestampTool.getDate(Long.parseLong(sweepRecord.getStartTime()), "yyyy/MM/dd HH:mm:ss");
        String[] timeStrings = timeString.split(" ");
        if (timeStrings.length >= 2) {
            holder.timeDayTv.setText(timeStrings[0]);
            holder.timeHourTv.setText(timeStrings[1]);
        }


        // star  pin
        holder.starCb.setOnCheckedChangeListener(null);
        if (sweepRecord.isRestore()) {
            holder.starCb.setChecked(true);
        } else {
            holder.starCb.setChecked(false);
        }
        holder.starCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, the targets swap DIR_CLEAN for DIR_COLLECTION, so clean goes to
                // collection. When unchecked, the sources are first forced into the collection
                // path and the targets into the clean path. The record's restore flag is updated
                // in memory, so a later rebind shows the new state.
                String url = sweepRecord.getUrl();
                String newpath;
                String newfilePath;
                String fromFile = fileName;
                if (b) {
                    newpath = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                    newfilePath = fileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                    sweepRecord.setRestore(true);
                } else {
                    url = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                    fromFile = fileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                    newpath = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
                    newfilePath = fromFile.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
                    sweepRecord.setRestore(false);
                }
                // 在 collection 与 clean 目录之间复制
                OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), url, newpath);
                OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), fromFile, newfilePath);
            }
        });

        // useMap
        holder.useMapTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backMap(sweepRecord);
            }
        });

        // get  img  byte
        holder.mMapIv.setTag(fileName);
        // An empty file name skips the fetch, but the tag is still set.
        if (!("").equals(fileName)) {
            getBitmap(holder, fileName);
        }

        // delete map
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showLoading(mContext);
                String url = sweepRecord.getUrl();
                String newPath, newFilePath;
                String srcFile = fileName;
                // First find which directory really holds the object. For a clean url with no
                // object at it, both paths are rewritten to the collection directory and the
                // targets go from collection to delete. Otherwise the current directory is
                // replaced by the delete one. The else branch mirrors this with clean and
                // collection swapped.
                if (url.contains(OSSManager.DIR_CLEAN)) {
                    if (!OSSManager.isExist(OSSManager.mStsDeviceBean.getBucketName(), url)) {
                        url = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                        srcFile = fileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                        newPath = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_DELETE);
                        newFilePath = srcFile.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_DELETE);
                    } else {
                        newPath = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_DELETE);
                        newFilePath = fileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_DELETE);
                    }
                } else {
                    if (!OSSManager.isExist(OSSManager.mStsDeviceBean.getBucketName(), url)) {
                        url = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
                        srcFile = fileName.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
                        newPath = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_DELETE);
                        newFilePath = srcFile.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_DELETE);
                    } else {
                        newPath = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_DELETE);
                        newFilePath = fileName.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_DELETE);
                    }
                }
                // 移动到 Delete 目录
                OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), url, newPath);
                OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), srcFile, newFilePath);
                if (mIRvItemListener != null) {
                    // The host receives the row position, for example to remove the row from its
                    // list.
                    mIRvItemListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Shows a loading dialog and sends the record's map path to the device. The callbacks close
     * the dialog on both failure and response.
     */
    private void backMap(SweepRecord sweepRecord) {
        DialogUtils.showLoading(mContext);

        // Picks the directory that actually holds the object: if isExist finds nothing at the url,
        // the path is switched to the other directory before it is sent.
        String path = sweepRecord.getUrl();
        if (path.contains(OSSManager.DIR_CLEAN)) {
            if (!OSSManager.isExist(OSSManager.mStsDeviceBean.getBucketName(), path)) {
                path = path.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
            }
        } else {
            if (!OSSManager.isExist(OSSManager.mStsDeviceBean.getBucketName(), path)) {
                path = path.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
            }
        }

        AliApi.backMap(mUserData.getNowSn(), "UpdateMap", "", "", 0f, path, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                DialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                DialogUtils.dismissLoading();
                // The response may arrive off the main thread, so the toast and navigation are
                // posted to the Activity. A code of 200 shows the success text and opens
                // HomepageActivity; any other code shows the response's localized message.
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ioTResponse.getCode() == 200) {
                                ToastUtils.show(mContext.getResources().getString(R.string.back_map_success));
                                mContext.startActivity(new Intent(mContext, HomepageActivity.class));
                            } else {
                                ToastUtils.show(ioTResponse.getLocalizedMsg());
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * Fetches the file's content and draws it as the row's map thumbnail. The result is treated as
     * a JSON string, parsed into a SocketResponse, and its data is then parsed into a SweepMap.
     */
    private void getBitmap(@NonNull MapManagerViewHolder holder, String filePath) {
        OSSManager.getFileDetail(filePath, false, new OSSCallBack() {
            @Override
            public void result(Object t) {
                // A destroyed or non-Activity context cannot post to the UI thread, so the result
                // is dropped.
                if (mContext == null || !(mContext instanceof Activity)) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row whose tag now names another file ignores this late
                        // result, so it never shows another record's map.
                        if (!filePath.equals(holder.mMapIv.getTag())) return;
                        Logutils.e("map ===" + t);
                        SocketResponse socketResponse = SocketPackageManager.responseJsonToObject((String) t, SocketResponse.class);
                        if (socketResponse != null && socketResponse.getData() != null) {
                            SweepMap sweepMap = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                            if (sweepMap != null) {
                                Logutils.e("map ===" + sweepMap.getIsDoneNormal());
                                // Canvas, boundary and interior colours come from string resources
                                // parsed by Color.parseColor.
                                int mCanvasBg = Color.parseColor(mContext.getResources().getString(R.string.map_canvas));
                                int mBoundBg = Color.parseColor(mContext.getResources().getString(R.string.map_bound));
                                int mInBg = Color.parseColor(mContext.getResources().getString(R.string.map_in));
                                // A new surface view is created for each thumbnail only to render
                                // it; the bitmap is taken from the return value, and the callback
                                // is left empty.
                                AutoSweepMapSurfaceView surfaceView = new AutoSweepMapSurfaceView(mContext);
                                Bitmap bitmap = surfaceView.getSweepMapBitmap(sweepMap, mCanvasBg, mBoundBg, mInBg, new BitmapLisenter() {
                                    @Override
                                    public void onResultBitmap(Bitmap bitmap) {
                                    }
                                });
                                holder.mMapIv.setImageBitmap(bitmap);
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * Holds the row's child views, looked up once per inflated row; the item_bg_cb checkbox drives
     * the visibility of the action views.
     */
    public static class MapManagerViewHolder extends RecyclerView.ViewHolder {

        public ImageView mMapIv;
        public CheckBox  bgIv, starCb;
        public ImageView selectIv;
        public TextView  deleteTv, useMapTv, timeDayTv, timeHourTv;

        public MapManagerViewHolder(@NonNull View itemView) {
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
}
