/*
 * Renders a two-level product list: header rows that expand or collapse their group, and product
 * rows that show the network setup options available for each product. A tap on a header calls the
 * base adapter's expand or collapse. Product rows read the app's per-product function settings to
 * decide which setup buttons appear. When click_type is 0, the rows act as a single-selection
 * list: tapping the tag opens that row's setup panel and clears every other selection in the
 * shared data list. When click_type is 1, the whole row forwards to the item listener. Setup
 * choices either start DescriptionActivity or go out through the two listeners set by the host.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.device.config_net.DescriptionActivity;
import com.aliyun.iot.ilop.demo.device.config_net.InputHomeWiFiActivity;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExpandableItemAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = ExpandableItemAdapter.class.getSimpleName();
    /**
     * View-type ids returned by each entity's getItemType; only TYPE_LEVEL_0 and TYPE_PERSON get
     * layouts in the constructor.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;
    /**
     * With 0, convert binds the tag, panel and setup-button listeners; with 1, it binds only a
     * whole-row click; any other value binds no click handling on product rows.
     */
    private int click_type = 0; // 0：配置页面 1：点击事件
    private boolean isOnlyExpandOne = false;//是否只展开一个
    /**
     * Receives AP setup taps in mode 0 and whole-row taps in mode 1; while it is null those taps
     * do nothing.
     */
    private IRvItemListener<ProductInfoBean> mIRvItemListener;
    private IRvItemListener<ProductInfoBean> bluetoothItemListener;

    public ExpandableItemAdapter(List<MultiItemEntity> data, Context mContext) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_product_head);
        addItemType(TYPE_PERSON, R.layout.itme_device_list);
        // Replaces the base adapter's context, which the Glide load and the string lookups in
        // convert use.
        this.mContext = mContext;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            //产品标题
            case TYPE_LEVEL_0:
                // The cast assumes every row of this view type is a ProductHeadBean.
                final ProductHeadBean productHeadBean = (ProductHeadBean) item;
                String title = productHeadBean.getTitle();
                if (title != null) {
                    // The robot phrase is checked first, so a title containing both words gets
                    // only the robot replacement; a null title is shown as it is.
                    if (title.contains("扫地机器人")) {
                        title = title.replace("扫地机器人", mContext.getString(R.string.robot));
                    } else if (title.contains("摄像头")) {
                        title = title.replace("摄像头", mContext.getString(R.string.camera));
                    }
                }
                holder.setText(R.id.head_name_tv, title);
                holder.setImageResource(R.id.head_more_iv, productHeadBean.isExpanded() ? R.drawable.ali_arrow_down : R.drawable.arrow_right_gray);
                holder.getView(R.id.head_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured at bind, because
                        // expanding or collapsing other groups shifts the rows after binding.
                        int pos = holder.getAdapterPosition();
                        if (productHeadBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_PERSON:
                final ImageView iconView = holder.getView(R.id.device_icon_iv);
                TextView nameView = holder.getView(R.id.device_name_tv);
                final LinearLayout clickLayout = holder.getView(R.id.click_rl);
                RelativeLayout tag = holder.getView(R.id.tag);
                final TextView configOneView = holder.getView(R.id.config_one_tv);
                final TextView configApView = holder.getView(R.id.config_ap_tv);
                final TextView configScanView = holder.getView(R.id.config_scan_tv);
                final TextView configBluetoothView = holder.getView(R.id.tv_bluetooth_config_net);
                final List data = getData();
                final ProductInfoBean productInfoBean = (ProductInfoBean) item;
                final String productKey = productInfoBean.getProductKey();
                // Looks up this product key in the app-wide function settings; when no entry is
                // found, all four setup options are shown.
                AppFuncBean.APPFunctionBean appFunction = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), productKey);
                if (appFunction != null) {
                    String networkModeList = appFunction.getDistributionNetworkMode();
                    // The mode string is matched by substring, so "1,4" shows the AP and Bluetooth
                    // buttons and hides one-key and scan, and a value such as "12" counts as both
                    // mode 1 and mode 2.
                    if (networkModeList.contains("1")) {
                        configApView.setVisibility(View.VISIBLE);
                    } else {
                        configApView.setVisibility(View.GONE);
                    }
                    if (networkModeList.contains("2")) {
                        configOneView.setVisibility(View.VISIBLE);
                    } else {
                        configOneView.setVisibility(View.GONE);
                    }
                    if (networkModeList.contains("3")) {
                        configScanView.setVisibility(View.VISIBLE);
                    } else {
                        configScanView.setVisibility(View.GONE);
                    }
                    if (networkModeList.contains("4")) {
                        configBluetoothView.setVisibility(View.VISIBLE);
                    } else {
                        configBluetoothView.setVisibility(View.GONE);
                    }
                } else {
                    configApView.setVisibility(View.VISIBLE);
                    configOneView.setVisibility(View.VISIBLE);
                    configScanView.setVisibility(View.VISIBLE);
                    configBluetoothView.setVisibility(View.VISIBLE);
                }
                String productInfoBeanName = productInfoBean.getName();
                // Drops one trailing dash, so "Lamp-" is shown as "Lamp" and "Lamp--" as "Lamp-".
                if (!StringUtil.isEmpty(productInfoBeanName) && productInfoBeanName.endsWith("-")) {
                    productInfoBeanName = productInfoBeanName.substring(0, productInfoBeanName.length() - 1);
                }
                holder.setText(R.id.device_name_tv, productInfoBeanName);
                Glide.with(mContext).load(productInfoBean.getImage())
                        .into(iconView);
                if (click_type == 0) {
                    // The panel's visibility comes from the stored isSelect flag rather than the
                    // recycled view, so a rebind restores the right panel.
                    if (productInfoBean.isSelect()) {
                        clickLayout.setVisibility(View.VISIBLE);
                    } else {
                        clickLayout.setVisibility(View.GONE);
                    }
                    // Shows the panel at once, clears isSelect on every product row (item type 2)
                    // in the live list, marks this row, and rebinds all rows so that at most one
                    // panel stays open.
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < data.size(); i++) {
                                MultiItemEntity multiItemEntity = (MultiItemEntity) data.get(i);
                                if (multiItemEntity.getItemType() == 2) {
                                    ProductInfoBean proInfo = (ProductInfoBean) multiItemEntity;
                                    proInfo.setSelect(false);
                                }
                            }
                            productInfoBean.setSelect(true);
                            notifyDataSetChanged();
                        }
                    });
                    configOneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The product travels to DescriptionActivity as a Parcelable extra,
                            // together with the one-key config type.
                            Intent intent = new Intent(mContext, DescriptionActivity.class);
                            intent.putExtra("product_info", productInfoBean);
                            intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, InputHomeWiFiActivity.CONFIG_ONE_KEY);
                            mContext.startActivity(intent);
                        }
                    });
                    configApView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIRvItemListener != null) {
                                mIRvItemListener.onItemClick(v, productInfoBean);
                            }
                        }
                    });
                    configScanView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    configBluetoothView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bluetoothItemListener != null) {
                                bluetoothItemListener.onItemClick(v,productInfoBean);
                            }
                        }
                    });
                    // Tapping the open panel closes it and clears the selection on every product
                    // row, so no row is selected after the rebind.
                    clickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickLayout.setVisibility(View.GONE);
                            for (int i = 0; i < data.size(); i++) {
                                MultiItemEntity multiItemEntity = (MultiItemEntity) data.get(i);
                                if (multiItemEntity.getItemType() == 2) {
                                    ProductInfoBean proInfo = (ProductInfoBean) multiItemEntity;
                                    proInfo.setSelect(false);
                                }
                            }
                            productInfoBean.setSelect(false);
                            notifyDataSetChanged();
                        }
                    });
                } else if (click_type == 1) {
                    // In mode 1 only the row itself gets a listener; the tag and the setup buttons
                    // get none here.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIRvItemListener != null) {
                                mIRvItemListener.onItemClick(v,productInfoBean);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * convert reads click_type on every bind, so call this before the data is shown, or refresh
     * the list after changing it.
     */
    public void setType(int click_type) {
        this.click_type = click_type;
    }

    /**
     * 设置是否只展开一个组
     */
    public void setOnlyExpandOne(boolean onlyExpandOne) {
        isOnlyExpandOne = onlyExpandOne;
    }

    public boolean isOnlyExpandOne() {
        return isOnlyExpandOne;
    }

    public void setIRvItemListener(IRvItemListener<ProductInfoBean> IRvItemListener) {
        mIRvItemListener = IRvItemListener;
    }

    /**
     * Receives Bluetooth setup taps from product rows in mode 0.
     */
    public void setBluetoothItemListener(IRvItemListener<ProductInfoBean> iRvItemListener) {
        bluetoothItemListener = iRvItemListener;
    }
}
