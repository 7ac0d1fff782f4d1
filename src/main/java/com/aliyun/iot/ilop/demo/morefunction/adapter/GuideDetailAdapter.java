/*
 * Lists guide content entries as RecyclerView rows, each showing the entry's title in a
 * CommentView inflated from item_guide_detail. Tapping a row that has a title opens
 * WebViewActivity, passing that entry's url and title as extras. setProtocolBeans replaces the
 * list and redraws every row, and a null list shows no rows.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.ProductGuideBean;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.CommentView;

import java.util.List;

public class GuideDetailAdapter extends RecyclerView.Adapter<GuideDetailAdapter.GuideViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount treats null as empty, so RecyclerView never binds a position in
     * it.
     */
    private List<ProductGuideBean.DataBean.ContentBean> mContentBeans;

    public GuideDetailAdapter(List<ProductGuideBean.DataBean.ContentBean> contentBeans, Context context) {
        mContentBeans = contentBeans;
        mContext =context;
    }


    @Override
    public int getItemCount() {
        return mContentBeans==null?0:mContentBeans.size();
    }

    public void setProtocolBeans(List<ProductGuideBean.DataBean.ContentBean> protocolBeans) {
        mContentBeans = protocolBeans;
        // Every row is rebound, because no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        ProductGuideBean.DataBean.ContentBean contentBean = mContentBeans.get(position);
        // A null entry leaves the recycled row's previous text and click listener in place.
        if (contentBean!= null){
            // A row whose title is null shows empty text and has no click listener.
            if (contentBean.getTitle() != null){
                final String title = contentBean.getTitle();
                Logutils.e("title==="+title);
                holder.mCv.setText(title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        // The url is read from the captured entry when the row is tapped, not when
                        // it is bound.
                        i.putExtra("url",contentBean.getUrl());
                        i.putExtra("title",title);
                        // The activity starts only when the adapter's context is an Activity; with
                        // any other context, a tap does nothing.
                        if (mContext instanceof Activity){
                            ((Activity)mContext).startActivity(i);
                        }
                    }
                });
            } else {
                holder.mCv.setText("");
                holder.itemView.setOnClickListener(null);
            }

        }
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without adding it to the parent here.
        return new GuideViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_detail,parent,false));
    }

    public static class GuideViewHolder extends RecyclerView.ViewHolder{
        public CommentView mCv;
        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            mCv = itemView.findViewById(R.id.cv);
        }
    }
}
