/*
 * Feeds a sectioned list in which header rows go to convertHead and product rows go to convert.
 * Header rows show a title, and tapping one only shows a toast. Product rows use the same
 * tag-and-overlay pattern as ProductListAdapter: the overlay always starts hidden, the one-key and
 * scan actions show a fixed toast, and the AP action hands the product to the item listener.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    private IRvItemListener<ProductInfoBean> mIRvItemListener;

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convert( @NonNull BaseViewHolder helper, MySection item) {

        // For non-header rows the section carries its product in t. Header rows are routed to
        // convertHead and never reach this method.
        final ProductInfoBean bean = item.t;

            ImageView mDeviceIconIv = (ImageView) helper.getView(R.id.device_icon_iv);
            TextView mDeviceNameTv = (TextView) helper.getView(R.id.device_name_tv);
            RelativeLayout clickRl = (RelativeLayout) helper.getView(R.id.click_rl);
            RelativeLayout tagRl = (RelativeLayout) helper.getView(R.id.tag);
            TextView configOneTv = (TextView) helper.getView(R.id.config_one_tv);
            TextView configApTv = (TextView) helper.getView(R.id.config_ap_tv);
            TextView configScanTv = (TextView) helper.getView(R.id.config_scan_tv);

            // Strips every occurrence of the category name from the product name without trimming.
            // For example, "Robot X100" with category "Robot" shows as " X100". Both values must
            // be non-null, because String.replace throws NullPointerException on a null argument.
            helper.setText(R.id.device_name_tv, bean.getName().replace(bean.getCategoryName(), ""));
            // The overlay is hidden on every bind because holders are reused, and no per-item
            // selection state is consulted here.
            clickRl.setVisibility(View.GONE);
            // mContext is the context field inherited from the base quick adapter.
            Glide.with(mContext).load(bean.getImage()).into(mDeviceIconIv);
            tagRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRl.setVisibility(View.VISIBLE);
                }
            });

            configOneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show("等待开发");
                }
            });
            configApTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and when it is null the tap does nothing.
                    if (mIRvItemListener != null) {
                        mIRvItemListener.onItemClick(v, bean);
                    }
                }
            });

            configScanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show("等待开发");
                }
            });
            clickRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRl.setVisibility(View.GONE);
                }
            });
    }

    @Override
    public void convertHead(BaseViewHolder helper, MySection item) {
        // item.header holds the section's title text.
        helper.setText(R.id.head_name_tv, item.header);
        helper.getView(R.id.head_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a toast is shown, and no rows are hidden or removed.
                ToastUtils.show("收起");
            }
        });
    }

    public void setIRvItemListener(IRvItemListener<ProductInfoBean> IRvItemListener) {
        mIRvItemListener = IRvItemListener;
    }
}
