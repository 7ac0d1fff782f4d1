/*
 * Binds a BannerBean to a banner row in a MultiType list. It feeds the banner the bean's drawable
 * ids and keeps auto-play running only while the row is attached to the window.
 */
package com.aliyun.iot.ilop.demo.main.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder  extends ItemViewBinder<BannerBean, BannerViewBinder.BannerViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final BannerViewHolder holder, @NonNull BannerBean item) {
        holder.mBanner.setBannerStyle(1);
        holder.mBanner.setImageLoader(new GlideImageLoader());
        // Only the drawable ids reach the banner. The bean's urls and titles are not read here.
        holder.mBanner.setImages(item.getDrawableIds());
        holder.mBanner.start();

        // Replaced on every bind. It just toasts a message built from the tapped position.
        holder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ToastUtils.show("我是第" + position + "个");
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Auto-play is stopped again on detach, before the super call, so rows scrolled off screen
        // do not keep cycling.
        holder.mBanner.startAutoPlay();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BannerViewHolder holder) {
        holder.mBanner.stopAutoPlay();
        super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context rather than the supplied inflater.
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_robot_banner, parent, false));
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder{

        public Banner mBanner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
        }
    }
}
