/*
 * Backs a RecyclerView with one row per voice entry, taken from a flat entry list, with the packet
 * list kept beside it to find each entry's packet. For every row it looks up the packet whose list
 * contains the entry and loads the entry's title image from OSS under that packet's directory. It
 * also shows the entry's description and marks the row whose index setCurVoice or setDatas found
 * for the current voice. Clicking a different voice shows a confirmation dialog, and on confirm
 * the entry's OSS path goes to the IRvItemListener.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.javabean.VoiceBean;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;

import java.util.List;

/**
 * 新ui
 */
public class VoiceRvAdapter2 extends RecyclerView.Adapter<VoiceRvAdapter2.VoiceHolder> {
    private List<VoiceBean.VoicePacketsBean.ListsBean> datas;
    /**
     * Packets the entries came from, used only to find each entry's src_dir. It stays null until
     * setDatas supplies it, and while it is null no image loads and confirming sends nothing.
     */
    private List<VoiceBean.VoicePacketsBean> pDatas;
    private Context mContext;
    private final GlideUtils mGlideUtils;
    private String curVoice;
    private String productKey;
    private IRvItemListener mIRvItemLisenter;
    private String rootDir = OSSManager.DIR_DEVICE + OSSManager.DIR_MUSIC;

    public VoiceRvAdapter2(List<VoiceBean.VoicePacketsBean.ListsBean> datas, Context cxt) {
        this.datas = datas;
        mContext = cxt;
        mGlideUtils = new GlideUtils();
    }

    public void setCurVoice(String curVoice) {
        this.curVoice = curVoice;
        mCurVoiceAdaptePos = findCurVoice();
        Logutils.e("mCurVoiceAdaptePos===" + mCurVoiceAdaptePos);
        notifyDataSetChanged();
    }

    public void setDatas(List<VoiceBean.VoicePacketsBean.ListsBean> datas, List<VoiceBean.VoicePacketsBean> pDatas) {
        this.datas = datas;
        this.pDatas = pDatas;
        mCurVoiceAdaptePos = findCurVoice();
        notifyDataSetChanged();
    }

    /**
     * Index in datas of the entry named curVoice, or -1; before findCurVoice first runs it holds
     * Java's default of 0.
     */
    private int mCurVoiceAdaptePos;

    /**
     * Returns the index of the first entry whose name equals curVoice and records that index on
     * the entry through setPosition. Example: curVoice "b" with entries [a, b] returns 1.
     */
    private int findCurVoice() {
        if (datas != null && curVoice != null) {
            for (int i = 0; i < datas.size(); i++) {
                VoiceBean.VoicePacketsBean.ListsBean listsBean = datas.get(i);
                if (curVoice.equals(listsBean.getName())) {
                    listsBean.setPosition(i);
                    return i;
                }
            }
        }
        return -1;
    }

    public void setIRvItemLisenter(IRvItemListener mIRvItemLisenter) {
        this.mIRvItemLisenter = mIRvItemLisenter;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public List<VoiceBean.VoicePacketsBean.ListsBean> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VoiceHolder holder = null;
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_voice_new, parent, false);
        holder = new VoiceHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        VoiceBean.VoicePacketsBean.ListsBean listsBean = datas.get(position);
        VoiceBean.VoicePacketsBean p = null;
        // 查找包含该语音的语音包
        if (pDatas != null) {
            for (VoiceBean.VoicePacketsBean pp : pDatas) {
                // Matching relies on the list's contains, so the first packet whose list holds an
                // equal entry is used.
                if (pp.getLists().contains(listsBean)) {
                    p = pp;
                    break;
                }
            }
        }
        // Clearing the old bitmap and tag first keeps a recycled holder from showing the previous
        // row's image, and makes any earlier load still pending fail the tag check below.
        holder.musicPicIv.setImageDrawable(null);
        holder.musicPicIv.setTag(R.id.music_pic_iv, null);
        if (p != null) {
            final String oss = rootDir + p.getSrc_dir() + "/" + listsBean.getTitleImg();
            holder.musicPicIv.setTag(R.id.music_pic_iv, oss);
            OSSManager.asyncGetImage(OSSManager.mStsDeviceBean.getBucketName(), oss, new OSSCallBack() {
                @Override
                public void result(Object o) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is applied only if the holder still shows the path this
                            // request was made for.
                            if (oss.equals(holder.musicPicIv.getTag(R.id.music_pic_iv))) {
                                holder.musicPicIv.setImageBitmap((Bitmap) o);
                            }
                        }
                    });
                }
            });
        }
        Logutils.e("mCurVoiceAdaptePos===111===" + mCurVoiceAdaptePos);
        if (mCurVoiceAdaptePos == position) {
            holder.musicSelectIv.setBackgroundResource(R.drawable.login_select_wrap);
        } else {
            holder.musicSelectIv.setBackgroundResource(R.drawable.login_unselect_wrap);
        }
        // The row shows the entry's description, while selection and the path use its name.
        holder.musicNameTv.setText(listsBean.getDec());
        VoiceBean.VoicePacketsBean finalP = p;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no current voice is known or this entry is already the current
                // one.
                if (curVoice == null || curVoice.equals(listsBean.getName())) {
                    return;
                }
                DialogUtils.showContentDialog(mContext, new IDialogLisenter() {
                            @Override
                            public void onConfirm() {
                                // Without a packet there is no directory to build the path from,
                                // so nothing is sent.
                                if (finalP != null) {
                                    String voice_uri = rootDir + finalP.getSrc_dir() + "/" + listsBean.getName();
                                    if (mIRvItemLisenter != null) {
                                        mIRvItemLisenter.onItemClick(v, voice_uri);
                                    }
                                }
                            }

                            @Override
                            public void onCancle() {
                            }
                        }
                        , mContext.getString(R.string.change_voice_tip));
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry; 0 when no list is set.
        if (datas == null) {
            return 0;
        }

        return datas.size();
    }

    public static class VoiceHolder extends RecyclerView.ViewHolder {
        private TextView musicNameTv;
        private ImageView musicPicIv;
        private ImageView musicSelectIv;

        public VoiceHolder(View itemView) {
            super(itemView);
            musicPicIv = itemView.findViewById(R.id.music_pic_iv);
            musicNameTv = itemView.findViewById(R.id.music_name_tv);
            musicSelectIv = itemView.findViewById(R.id.music_select_iv);
        }
    }
}
