/*
 * Binds a list of products to rows that show each product's name and image, with a hidden overlay
 * offering three ways to set the device up. Tapping the row's tag shows the overlay, and tapping
 * the overlay hides it. Of the overlay's three actions, one-key opens InputHomeWiFiActivity, AP
 * passes the row's bean to the registered item listener, and scan shows a fixed toast. Overlay
 * visibility is reset from the bean's isSelect flag on every bind, so a tap changes only the view
 * and not the data.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.device.config_net.InputHomeWiFiActivity;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.DeviceHoler> {

    private IRvItemListener<ProductInfoBean> mIRvItemListener;
    private Context mContext;
    private List<ProductInfoBean> mDeviceListBeans;


    public ProductListAdapter(List<ProductInfoBean> deviceListBeans, Context context) {
        mDeviceListBeans = deviceListBeans;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and never dereferences
        // it.
        return (mDeviceListBeans != null) ? mDeviceListBeans.size() : 0;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to this list show up only
     * after another notify call.
     */
    public void setDeviceListBeans(List<ProductInfoBean> deviceListBeans) {
        mDeviceListBeans = deviceListBeans;
        notifyDataSetChanged();
    }

    public void setIRvItemListener(IRvItemListener<ProductInfoBean> IRvItemListener) {

        mIRvItemListener = IRvItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHoler holder, final int position) {
        ProductInfoBean bean =  mDeviceListBeans.get(position);
        holder.mDeviceNameTv.setText(bean.getName());
        holder.clickRl.setVisibility(View.GONE);
        Glide.with(mContext).load(bean.getImage()).into(holder.mDeviceIconIv);
        // Holders are recycled, so visibility must be set on every bind. Scrolling a row away and
        // back restores the isSelect state and drops any tap-made change.
        if (bean.isSelect()) {
            holder.clickRl.setVisibility(View.VISIBLE);
        } else {
            holder.clickRl.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so that they capture this row's holder and bean
        // rather than those of an earlier row.
        holder.tagRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clickRl.setVisibility(View.VISIBLE);
            }
        });

        holder.configOneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity for
                // startActivity to work reliably.
                Intent intent = new Intent(mContext, InputHomeWiFiActivity.class);
                intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE,InputHomeWiFiActivity.CONFIG_ONE_KEY);
                intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE,InputHomeWiFiActivity.CONFIG_ONE_KEY);
                mContext.startActivity(intent);
            }
        });
        holder.configApTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the AP tap is ignored.
                if (mIRvItemListener != null) {
                    mIRvItemListener.onItemClick(v, bean);
                }
            }
        });

        holder.configScanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("等待开发");
            }
        });
        holder.clickRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clickRl.setVisibility(View.GONE);
            }
        });
    }

    @NonNull
    @Override
    public DeviceHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but is not attached,
        // because RecyclerView attaches it itself.
        return new DeviceHoler(LayoutInflater.from(mContext).inflate(R.layout.itme_device_list, parent, false));
    }

    /**
     * Looks up the row's views once per inflated layout, so binding can reuse them without further
     * findViewById calls.
     */
    public static class DeviceHoler extends RecyclerView.ViewHolder {
        public ImageView mDeviceIconIv;
        public TextView mDeviceNameTv;
        public RelativeLayout clickRl;
        public TextView configOneTv,configApTv,configScanTv;
        public RelativeLayout tagRl;

        public DeviceHoler(View itemView) {
            super(itemView);
            mDeviceIconIv = itemView.findViewById(R.id.device_icon_iv);
            mDeviceNameTv = itemView.findViewById(R.id.device_name_tv);
            clickRl = itemView.findViewById(R.id.click_rl);
            tagRl = itemView.findViewById(R.id.tag);
            configOneTv = itemView.findViewById(R.id.config_one_tv);
            configApTv = itemView.findViewById(R.id.config_ap_tv);
            configScanTv = itemView.findViewById(R.id.config_scan_tv);
        }
    }
}
