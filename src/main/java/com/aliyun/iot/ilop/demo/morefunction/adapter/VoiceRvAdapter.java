/*
 * Backs a RecyclerView of voice packets in one of two layouts chosen by voiceType. With 0, each
 * row is a packet showing an OSS-loaded background, a name and a selection mark. With any other
 * value, the packets' entries are flattened so each row is one entry. setCurVoice and setDatas
 * recompute the index of the packet that holds the current voice before redrawing, and
 * onBindViewHolder reads that index to mark the selected row. Clicking a row that would change the
 * voice asks for confirmation through DialogUtils. On confirm, the entry's OSS path (rootDir, the
 * packet's src_dir, a slash and the entry name) is passed to the IRvItemListener.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.javabean.VoiceBean;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.aliyun.iot.ilop.demo.widget.newpop.VoiceAttachPop1;

import java.util.List;

public class VoiceRvAdapter extends RecyclerView.Adapter<VoiceRvAdapter.VoiceHolder> {
    private List<VoiceBean.VoicePacketsBean> datas;
    private Context mContext;
    private final GlideUtils mGlideUtils;
    private String curVoice;
    private String productKey;
    private IRvItemListener mIRvItemLisenter;
    /**
     * Prefix for every OSS object path the adapter builds; the packet's src_dir, a slash and a
     * file name are appended to it.
     */
    private String rootDir = OSSManager.DIR_DEVICE + OSSManager.DIR_MUSIC;
    /**
     * 0 selects the per-packet layout item_voice; any other value selects item_voice_new with one
     * row per entry. Each VoiceHolder only looks up the views for the type it was built with, so
     * this value has to match the holders in use.
     */
    private int voiceType;//用于同时兼容新老ui
    /**
     * Popup that lists a multi-entry packet's voices; kept in a field so that choosing an entry
     * can dismiss it before the confirmation dialog appears.
     */
    private MyPopupWindow winkPop;

    public VoiceRvAdapter(List<VoiceBean.VoicePacketsBean> datas, Context cxt,int voiceType) {
        this.datas = datas;
        mContext = cxt;
        mGlideUtils = new GlideUtils();
        this.voiceType = voiceType;
    }

    public void setCurVoice(String curVoice) {
        this.curVoice = curVoice;
        // The selected index depends on both the current name and the data, so it is recomputed
        // whenever either one changes, before the full redraw.
        mCurVoiceAdaptePos = findCurVoice();
        Logutils.e(mCurVoiceAdaptePos + "---setCurVoice1---");
        notifyDataSetChanged();
    }

    public void setDatas(List<VoiceBean.VoicePacketsBean> datas) {
        this.datas = datas;
        mCurVoiceAdaptePos = findCurVoice();
        Logutils.e(mCurVoiceAdaptePos + "---setCurVoice---");
        notifyDataSetChanged();
    }

    /**
     * Index in datas of the packet that holds curVoice, or -1 when nothing matches or either value
     * is null; both layouts compare it with a packet index, never with a row position in the
     * flattened layout.
     */
    private int mCurVoiceAdaptePos = -1;

    /**
     * Scans the packets in order and returns the index of the first one whose entries include a
     * name equal to curVoice. Example: with curVoice "b" and packets [[a],[c,b]], it returns 1.
     */
    private int findCurVoice() {
        if (datas != null && curVoice != null) {
            for (int i = 0; i < datas.size(); i++) {
                VoiceBean.VoicePacketsBean packetsBean = datas.get(i);
                List<VoiceBean.VoicePacketsBean.ListsBean> lists = packetsBean.getLists();

                for (int j = 0; j < lists.size(); j++) {
                    VoiceBean.VoicePacketsBean.ListsBean bean = lists.get(j);
                    if (curVoice.equals(bean.getName())) {
                        return i;
                    }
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

    public List<VoiceBean.VoicePacketsBean> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VoiceHolder holder = null;
        if (voiceType == 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_voice, parent, false);
            holder = new VoiceHolder(v, voiceType);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_voice_new, parent, false);
            holder = new VoiceHolder(v, voiceType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        Logutils.e(mCurVoiceAdaptePos + "---onBindViewHolder---" + position);
        // Both indices start at the row position; in the per-packet layout they stay equal,
        // because each row is one packet.
        int packetPos = position;
        int entryPos = position;
        // In the flattened layout, walk the packets, subtracting each list size until the
        // remainder fits. Example: with sizes 2 and 3 and position 3, 3 >= 2 gives entryPos 1 and
        // packetPos 1, then 1 < 3 stops, so row 3 is the second entry of the second packet. This
        // relies on getItemCount summing the same sizes.
        if (voiceType != 0) {
            packetPos = 0;
            while (entryPos >= datas.get(packetPos).getLists().size()) {
                entryPos -= datas.get(packetPos).getLists().size();
                packetPos++;
            }
        }
        VoiceBean.VoicePacketsBean bean = datas.get(packetPos);
        if (bean != null) {
            List<VoiceBean.VoicePacketsBean.ListsBean> lists = bean.getLists();
            //iot老ui适配--start
            if (voiceType == 0) {
                final String oss = rootDir + bean.getSrc_dir() + "/" + bean.getImg();
                // The path is stored on the view so the asynchronous result below can tell whether
                // the holder has since been rebound to another packet.
                holder.voiceBg.setTag(R.id.voice_bg_iv, oss);
                OSSManager.asyncGetImage(OSSManager.mStsDeviceBean.getBucketName(), oss, new OSSCallBack() {
                    @Override
                    public void result(Object o) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (oss.equals(holder.voiceBg.getTag(R.id.voice_bg_iv))) {
                                    holder.voiceBg.setImageBitmap((Bitmap) o);
                                }
                            }
                        });
                    }
                });
                // The per-packet layout marks the row whose packet holds curVoice.
                if (mCurVoiceAdaptePos == position) {
                    holder.mVoiceCb.setBackgroundResource(R.drawable.login_select_wrap);
                } else {
                    holder.mVoiceCb.setBackgroundResource(R.drawable.login_unselect_wrap);
                }
                // A packet with exactly one entry shows that entry's description; otherwise the
                // row shows the packet's language description.
                if (lists != null && lists.size() == 1) {
                    holder.mVoiceName.setText(lists.get(0).getDec());
                } else {
                    holder.mVoiceName.setText(bean.getLanguage_dec());
                }
                holder.tagRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With several entries, a popup lists them. While it is open, the arrow
                        // flips up and the select icon shows; dismissing the popup restores both.
                        if (lists != null && lists.size() > 1) {//多个语音时弹窗选择
                            VoiceAttachPop1 pop = new VoiceAttachPop1(mContext, lists, curVoice);
                            pop.setIPopuPostionLisenter(new IPopuPostionLisenter() {
                                @Override
                                public void onClick(Object o) {
                                    if (winkPop != null && winkPop.isShowing()) {
                                        winkPop.dismiss();
                                    }
                                    DialogUtils.showContentDialog(mContext, new IDialogLisenter() {
                                        @Override
                                        public void onConfirm() {
                                            VoiceBean.VoicePacketsBean.ListsBean b = datas.get(position).getLists().get((int) o);
                                            String voice_uri = rootDir + datas.get(position).getSrc_dir() + "/" + b.getName();
                                            if (mIRvItemLisenter != null) {
                                                mIRvItemLisenter.onItemClick(v, voice_uri);
                                            }
                                        }

                                        @Override
                                        public void onCancle() {
                                        }
                                    }, mContext.getString(R.string.change_voice_tip));
                                }
                            });

                            winkPop = new MyPopupWindow((Activity) mContext).getPopupWindow(pop);
                            winkPop.showPopView(v, pop, 5);
                            winkPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    holder.mMoreIv.setImageResource(R.drawable.ali_arrow_down);
                                    holder.selectIv.setVisibility(View.GONE);
                                }
                            });

                            holder.mMoreIv.setImageResource(R.drawable.arrow_up);
                            holder.selectIv.setVisibility(View.VISIBLE);
                        } else if (lists != null) {
                            VoiceBean.VoicePacketsBean.ListsBean b = lists.get(0);
                            // A single entry needs no choice. Clicking does nothing when no
                            // current voice is known or when this entry is already the current
                            // one.
                            if (curVoice == null || curVoice.equals(b.getName())) {
                                return;
                            }

                            DialogUtils.showContentDialog(mContext, new IDialogLisenter() {
                                        @Override
                                        public void onConfirm() {
                                            VoiceBean.VoicePacketsBean.ListsBean b = datas.get(position).getLists().get(0);
                                            String voice_uri = rootDir + datas.get(position).getSrc_dir() + "/" + b.getName();
                                            if (mIRvItemLisenter != null) {
                                                mIRvItemLisenter.onItemClick(v, voice_uri);
                                            }
                                        }

                                        @Override
                                        public void onCancle() {
                                        }
                                    }
                                    , mContext.getString(R.string.change_voice_tip));
                        }
                    }
                });
            } else {
                // In the flattened layout the row is one entry, and its title image is loaded from
                // the packet's directory.
                VoiceBean.VoicePacketsBean.ListsBean listsBean = lists.get(entryPos);
                holder.musicNameTv.setText(listsBean.getName());
                final String oss = rootDir + bean.getSrc_dir() + "/" + listsBean.getTitleImg();
                OSSManager.asyncGetImage(OSSManager.mStsDeviceBean.getBucketName(), oss, new OSSCallBack() {
                    @Override
                    public void result(Object o) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.musicPicIv.setImageBitmap((Bitmap) o);
                            }
                        });
                    }
                });
                // Marked only when this entry's packet holds the current voice and this entry's
                // name is the matching one, since other entries of the same packet share
                // packetPos.
                if (mCurVoiceAdaptePos == packetPos && curVoice.equals(listsBean.getName())) {
                    holder.musicSelectIv.setBackgroundResource(R.drawable.login_select_wrap);
                } else {
                    holder.musicSelectIv.setBackgroundResource(R.drawable.login_unselect_wrap);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (curVoice == null || curVoice.equals(listsBean.getName())) {
                            return;
                        }
                        DialogUtils.showContentDialog(mContext, new IDialogLisenter() {
                                    @Override
                                    public void onConfirm() {
                                        String voice_uri = rootDir + bean.getSrc_dir() + "/" + listsBean.getName();
                                        if (mIRvItemLisenter != null) {
                                            mIRvItemLisenter.onItemClick(v, voice_uri);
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

            //iot老ui适配--end
        }
    }

    @Override
    public int getItemCount() {
        // Per-packet layout: one row per packet.
        if (voiceType == 0) {
            if (datas != null) {
                return datas.size();
            }
            return 0;
        }

        if (datas == null) {
            return 0;
        }

        // Flattened layout: one row per entry, the total of all list sizes, matching the index
        // walk in onBindViewHolder.
        int k = 0;
        for (VoiceBean.VoicePacketsBean bean : datas) {
            k += bean.getLists().size();
        }
        return k;
    }

    public static class VoiceHolder extends RecyclerView.ViewHolder {
        //老ui
        private TextView mVoiceName;
        private ImageView mVoiceCb;
        private ImageView mMoreIv;
        private RelativeLayout tagRl;
        private ImageView selectIv;
        private ImageView voiceBg;

        //新ui
        private TextView musicNameTv;
        private ImageView musicPicIv;
        private ImageView musicSelectIv;

        /**
         * Only the views of the given layout are looked up and the other group stays null, so
         * voiceType here must match the layout inflated in onCreateViewHolder.
         */
        public VoiceHolder(View itemView, int voiceType) {
            super(itemView);
            if (voiceType == 0) {
                mVoiceName = itemView.findViewById(R.id.voice_name);
                mVoiceCb = itemView.findViewById(R.id.voice_tag);
                mMoreIv = itemView.findViewById(R.id.more_iv);
                tagRl = itemView.findViewById(R.id.tag_rl);
                selectIv = itemView.findViewById(R.id.select_iv);
                voiceBg = itemView.findViewById(R.id.voice_bg_iv);
            } else {
                musicPicIv = itemView.findViewById(R.id.music_pic_iv);
                musicNameTv = itemView.findViewById(R.id.music_name_tv);
                musicSelectIv = itemView.findViewById(R.id.music_select_iv);
            }
        }
    }
}
