/*
 * Attached popup that lists voice packs in a vertical RecyclerView through VoiceListAdapter, and
 * gives the adapter the current voice name. The popup registers itself as the adapter's item
 * listener and forwards each clicked item's data object, unchanged, to the IPopuPostionLisenter if
 * one is set. onCreate also adds a 20dp margin on the left and right of the popup before the list
 * is built.
 */
package com.aliyun.iot.ilop.demo.base.pop;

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
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换语音包弹窗
 */
public class VoiceAttachPop extends AttachPopupView implements IRvItemListener {
    private Context mContext;
    private IPopuPostionLisenter mIPopuPostionLisenter;
    private String curVoice;
    public List<VoiceBean.VoicePacketsBean.ListsBean> voiceList = new ArrayList<>();

    /**
     * The given list reference replaces the initial empty list and is handed as-is to the adapter
     * in onCreate.
     */
    public VoiceAttachPop(@NonNull Context context, List<VoiceBean.VoicePacketsBean.ListsBean> list, String curVoice) {
        super(context);
        mContext = context;
        voiceList = list;
        this.curVoice = curVoice;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.voice_attach_popup; //自己设计
    }

    //执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the popup's layout params to be FrameLayout.LayoutParams; dp2px scales
        // the 20dp margins by screen density.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.rightMargin = XPopupUtils.dp2px(mContext, 20);
        layoutParams.leftMargin = XPopupUtils.dp2px(mContext, 20);
        setLayoutParams(layoutParams);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        VoiceListAdapter adapter = new VoiceListAdapter(voiceList, mContext, curVoice);
        adapter.setIRvItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    //设置点击 item 回调
    public void setIPopuPostionLisenter(IPopuPostionLisenter IPopuPostionLisenter) {
        mIPopuPostionLisenter = IPopuPostionLisenter;
    }

    @Override
    public void onItemClick(View view, Object data) {
        if (mIPopuPostionLisenter != null) {
            mIPopuPostionLisenter.onClick(data);
        }
    }
}
