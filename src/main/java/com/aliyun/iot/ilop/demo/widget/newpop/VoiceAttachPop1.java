/*
 * Popup listing voice packets in a RecyclerView and passing the tapped item's data to a position
 * listener. The constructor stores the list and the current voice name, then calls
 * setupRecyclerView. setupRecyclerView builds a VoiceListAdapter with both and registers this
 * popup for its item clicks. onItemClick ignores the clicked view and forwards only the data
 * object to the listener set through setIPopuPostionLisenter.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.VoiceBean;
import com.aliyun.iot.ilop.demo.morefunction.adapter.VoiceListAdapter;
import com.aliyun.iot.ilop.demo.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceAttachPop1 extends BaseView implements IRvItemListener{

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter shows the
     * caller's list.
     */
    public List<VoiceBean.VoicePacketsBean.ListsBean> voiceList = new ArrayList<>();
    private IPopuPostionLisenter mIPopuPostionLisenter;
    private String curVoice;
    public VoiceAttachPop1(@NonNull Context context,List<VoiceBean.VoicePacketsBean.ListsBean> voiceBeans, String voice) {
        super(context);
        this.mContext = context;
        this.voiceList = voiceBeans;
        this.curVoice = voice;
        setupRecyclerView();
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // Width is the screen width less 40dp, both computed by DensityUtil. Height wraps the
        // list.
        return new FrameLayout.LayoutParams(DensityUtil.getScreenWidth() - DensityUtil.dip2px(40),
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        VoiceListAdapter adapter = new VoiceListAdapter(voiceList, mContext,curVoice);
        adapter.setIRvItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.voice_attach_popup;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Clicks made before a listener is set are dropped.
        if (mIPopuPostionLisenter != null) {
            mIPopuPostionLisenter.onClick(data);
        }
    }

    public void setIPopuPostionLisenter(IPopuPostionLisenter IPopuPostionLisenter) {
        mIPopuPostionLisenter = IPopuPostionLisenter;
    }
}
