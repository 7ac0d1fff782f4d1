/*
 * Draws one shared user of a device as a grid cell and unbinds that user when the cell's delete
 * icon is tapped. onBindViewHolder shows the owner label for owned entries and the delete icons
 * only for non-owners flagged for deletion, then loads the avatar. A delete tap calls
 * AliApi.unbindByManager with the entry's identity and iotId and shows the reply as a toast. On
 * code 200 it reports the holder's current adapter position through HandleUseLisenter.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.DeviceBindBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class ShareUserBinder extends ItemViewBinder<DeviceBindBean.DataBean, ShareUserBinder.ShareViewHolder> {
    /**
     * Optional; when it is null, a successful unbind still shows its toast but no row is removed.
     */
    private HandleUseLisenter mHandleUseLisenter;

    /**
     * Caches the cell's views once, so binding does not search the item view each time.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView ownedTv;
        private ImageView redIv;
        private ImageView deleteIv;
        private ImageView mUserPicIv;
        private TextView nameTv;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            mUserPicIv = itemView.findViewById(R.id.share_pic_iv);
            ownedTv = itemView.findViewById(R.id.share_owned_tv);
            nameTv = itemView.findViewById(R.id.share_name_tv);
            deleteIv = itemView.findViewById(R.id.share_delete_iv);
            redIv = itemView.findViewById(R.id.share_red_iv);
        }
    }

    private Context mContext;

    public ShareUserBinder(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final ShareViewHolder holder, @NonNull final DeviceBindBean.DataBean item) {
        holder.nameTv.setText(item.getUserName());
        // Owners always hide the delete controls, so the delete checkbox never offers the owner
        // for removal.
        if (item.getOwned() == 1) {
            holder.ownedTv.setVisibility(View.VISIBLE);
            holder.redIv.setVisibility(View.GONE);
            holder.deleteIv.setVisibility(View.GONE);
        } else {
            holder.ownedTv.setVisibility(View.GONE);

            if (item.isDelete()) {
                holder.redIv.setVisibility(View.VISIBLE);
                holder.deleteIv.setVisibility(View.VISIBLE);
            } else {
                holder.redIv.setVisibility(View.GONE);
                holder.deleteIv.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind, so a recycled cell always acts on the item it
        // currently shows.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> strings = new ArrayList<>();
                // The request carries this entry's identity id and a one-element list holding its
                // iotId.
                strings.add(item.getIotId());
                AliApi.unbindByManager(item.getIdentityId(), strings, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        // The server's message is shown for every reply, whether or not it
                        // succeeded.
                        ToastUtils.show(response.getLocalizedMsg());
                        if (response.getCode() == 200) {
                            if (mHandleUseLisenter != null) {
                                // The position is read when the reply arrives, so it may be -1 or
                                // stale if the row has moved or gone; the listener has to check
                                // it.
                                mHandleUseLisenter.delete(holder.getAdapterPosition());
                            }
                        }
                    }
                });

            }
        });
        new GlideUtils().setImagePic(mContext, item.getAvatar(), holder.mUserPicIv);
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching; parent only supplies layout parameters, and RecyclerView
        // adds the view itself.
        return new ShareViewHolder(inflater.inflate(R.layout.item_share_user, parent, false));
    }

    public void setHandleUseLisenter(HandleUseLisenter handleUseLisenter) {
        mHandleUseLisenter = handleUseLisenter;
    }
}
