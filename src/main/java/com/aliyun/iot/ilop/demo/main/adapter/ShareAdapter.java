/*
 * Lists device-share records and lets the receiver of a pending share answer it from its row. Each
 * bind fills one row from a ShareBean.DataBean. When the user is the receiver, the row also gets a
 * status label, and tapping it opens a two-button dialog if the status is -1. The dialog and the
 * decline button both send the record id through AliApi.confirmShare and post the reply to the
 * supplied Handler. There it toasts the server message and, on code 200, calls the item listener
 * with null data. The list changes only through setDatas.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.javabean.ShareBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHold> {
    /**
     * Rows to show, held by reference rather than copied. A null list is reported as zero items.
     */
    private List<ShareBean.DataBean> mDatas;
    private Context mContext;
    /**
     * Optional. Every use checks it for null, so while it is unset a success still toasts but
     * notifies no one.
     */
    private IRvItemListener mIRvItemListener;
    /**
     * Every network callback does its toast and listener call through this handler's post, so that
     * work runs on the handler's looper rather than on the thread AliApi calls back on.
     */
    private Handler mHandler;
    private GlideUtils mGlideUtils;

    /**
     * The context is used for inflation, string lookup, image loading and the dialog, so it must
     * be one that can host a dialog.
     */
    public ShareAdapter(List<ShareBean.DataBean> datas, Context context, Handler handler) {
        mDatas = datas;
        mContext = context;
        mHandler = handler;
        mGlideUtils = new GlideUtils();
    }

    @NonNull
    @Override
    public ShareViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_share_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder reads mDatas without a null check, and it is only reached when this
        // count is above zero.
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Swaps in the new list and redraws every row. Passing null empties the view.
     */
    public void setDatas(List<ShareBean.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setIRvItemListener(IRvItemListener rvItemListener) {
        this.mIRvItemListener = rvItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHold holder, int position) {
        // This row object is captured by the click listeners below. They are set again on every
        // bind, so a recycled holder always acts on its current record.
        ShareBean.DataBean dataBean = mDatas.get(position);
        if (null != dataBean) {
            holder.mDeviceName.setText(dataBean.getDeviceName());
            // Integer division by 1000 drops the last three digits before formatting, e.g.
            // 1600000000123 becomes 1600000000.
            holder.mDeviceTime.setText(TimestampTool.getDate(dataBean.getGmtCreate() / 1000L));
            holder.mDeviceDesc.setText(dataBean.getDescription());

            mGlideUtils.setImagePic(mContext, dataBean.getProductImage(), holder.productImageIv);
            // isReceiver 0 shows the arrow and hides the label. Any other value shows the label
            // with a status text and hides the arrow.
            if (dataBean.getIsReceiver() == 0) {
                holder.mAgree.setVisibility(View.GONE);
                holder.arrowIv.setVisibility(View.VISIBLE);
            } else {
                holder.mAgree.setVisibility(View.VISIBLE);
                holder.arrowIv.setVisibility(View.GONE);
                // Each listed status picks its own string. Any other value falls to default and
                // leaves whatever text the label already had from an earlier bind.
                switch (dataBean.getStatus()) {
                    case -1:
                        holder.mAgree.setText(mContext.getString(R.string.share_init));
                        break;
                    case 0:
                        holder.mAgree.setText(mContext.getString(R.string.share_agreed));
                        break;
                    case 1:
                        holder.mAgree.setText(mContext.getString(R.string.share_disagree));
                        break;
                    case 2:
                        holder.mAgree.setText(mContext.getString(R.string.share_cancle));
                        break;
                    case 3:
                        holder.mAgree.setText(mContext.getString(R.string.share_outtime));
                        break;
                    case 4:
                        holder.mAgree.setText(mContext.getString(R.string.share_race));
                        break;
                    case 5:
                        holder.mAgree.setText(mContext.getString(R.string.share_delete));
                        break;
                    case 6:
                        holder.mAgree.setText(mContext.getString(R.string.share_unbind));
                        break;
                    case 99:
                        holder.mAgree.setText(mContext.getString(R.string.share_abnormal));
                        break;
                    default:
                        break;
                }
            }
            // Decline only beside a pending share the label can accept
            holder.mDisagree.setVisibility(dataBean.getIsReceiver() != 0 && dataBean.getStatus() == -1 ? View.VISIBLE : View.GONE);

            // Set on every row, including rows where the label is GONE. A GONE view takes no taps,
            // so only receiver rows can reach this.
            holder.mAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a pending share (-1) can be accepted or refused
                    if (dataBean.getStatus() == -1) {
                        // A one-element list, because confirmShare takes a list of record ids.
                        ArrayList<String> value = new ArrayList<>();
                        value.add(dataBean.getRecordId());
                        DialogUtils.showDialog(mContext, new IDialogLisenter() {
                            @Override
                            public void onCancle() {
                                // The dialog's cancel path sends status 0 and its confirm path
                                // sends status 1, each for this one record.
                                sendAgreeState(value, v, 0);
                            }

                            @Override
                            public void onConfirm() {
                                sendAgreeState(value, v, 1);
                            }
                        }, mContext.getString(R.string.is_receiver),
                                mContext.getString(R.string.receiver_tip),
                                mContext.getString(R.string.share_agree),
                                mContext.getString(R.string.share_refuse));
                    }
                }
            });

            // This always sends status 0, whatever the record's current status. A failure toasts
            // its message, any response is toasted whatever its code, and a 200 response notifies
            // the item listener.
            holder.mDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> value = new ArrayList<>();
                    value.add(dataBean.getRecordId());
                    AliApi.confirmShare(value, 0, new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest request, Exception e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(e.getLocalizedMessage());
                                }
                            });
                        }

                        @Override
                        public void onResponse(IoTRequest request, IoTResponse response) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(response.getLocalizedMsg());
                                    if (response.getCode() == 200 && mIRvItemListener != null) {
                                        mIRvItemListener.onItemClick(v, null);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the chosen status for the given records. A failure toasts its message. Only a 200 response
     * notifies the item listener, passing the clicked view and null data so the owner can reload.
     */
    private void sendAgreeState(ArrayList<String> value, View v, int status) {
        // Both callbacks post their work to mHandler instead of touching the UI directly. A
        // non-200 response still shows its message.
        AliApi.confirmShare(value, status, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(response.getLocalizedMsg());
                        if(response.getCode() == 200){
                            if(mIRvItemListener != null){
                                mIRvItemListener.onItemClick(v, null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so each bind reuses
     * them.
     */
    public class ShareViewHold extends RecyclerView.ViewHolder{

        public TextView mDeviceName;
        public TextView mDeviceDesc;
        public TextView mDeviceTime;
        public TextView mAgree;
        /**
         * mDisagree is typed as a Button and mAgree as a TextView. The layout's views must match
         * these types, or the assignment throws ClassCastException.
         */
        public Button mDisagree;
        public ImageView productImageIv;
        public ImageView arrowIv;

        public ShareViewHold(View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.device_name);
            mDeviceDesc = itemView.findViewById(R.id.device_description);
            mDeviceTime = itemView.findViewById(R.id.device_share_time);
            mAgree = itemView.findViewById(R.id.agree);
            mDisagree = itemView.findViewById(R.id.disagree);
            productImageIv = itemView.findViewById(R.id.product_image);
            arrowIv = itemView.findViewById(R.id.arrow_iv);
        }
    }
}
