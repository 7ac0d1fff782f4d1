/*
 * Binds a flat list of two kinds of entries, group heads and feedback rows, each to its own layout
 * chosen by the entry's item type. Tapping a head calls the base adapter's expand or collapse at
 * the head's current position, and the arrow follows isExpanded on the next bind. Tapping a row
 * starts the detail screen with the feedback's id. Row text shows only the problem part of the
 * stored content and a formatted time.
 */
package com.aliyun.iot.ilop.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.adapter.FeedbackHeadBean;
import com.aliyun.iot.ilop.demo.javabean.FeedbackDataBean;
import com.aliyun.iot.ilop.demo.main.FeedbackDetailActivity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's feedback in groups (TYPE_LEVEL_0: device feedback, other feedback) that expand into
 * feedback rows (TYPE_LEVEL_1: category, problem text, time). A row opens its conversation in
 * FeedbackDetailActivity.
 */
public class FeedbackExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item types the entries must report; the constructor maps each to its layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public FeedbackExpandableItemAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_feedback_head);
        addItemType(TYPE_LEVEL_1, R.layout.item_feedback_data);
        // mContext is the base adapter's field; the row click handler starts the detail activity
        // from it.
        this.mContext = context;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder holder, MultiItemEntity item) {
        // The view type comes from the entry, so a TYPE_LEVEL_0 entry must be a FeedbackHeadBean
        // and a TYPE_LEVEL_1 entry a FeedbackDataBean, or the casts below fail.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final FeedbackHeadBean headBean = (FeedbackHeadBean) item;
                holder.setText(R.id.feedback_head_name_tv, headBean.getTitle());
                holder.setImageResource(R.id.feedback_head_more_iv, headBean.isExpanded() ? R.drawable.ali_arrow_down : R.drawable.arrow_right_gray);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time: expanding or collapsing other groups moves this row.
                        int pos = holder.getAdapterPosition();
                        if (headBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final FeedbackDataBean dataBean = (FeedbackDataBean) item;
                holder.setText(R.id.feedback_item_topic_tv, dataBean.getTopic());
                holder.setText(R.id.feedback_item_content_tv, problemOf(dataBean.getContent()));
                // Epoch milliseconds formatted in the device locale; 0 or below shows no time.
                holder.setText(R.id.feedback_item_time_tv, dataBean.getGmtCreate() > 0
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(dataBean.getGmtCreate())) : "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FeedbackDetailActivity.class);
                        // The id goes as a String, e.g. id 42 becomes "42", under
                        // FeedbackDetailActivity's key.
                        intent.putExtra(FeedbackDetailActivity.FEEDBACK_MSG_ID, String.valueOf(dataBean.getId()));
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The content is stored as parts joined by "**robot**"; the first part is the problem text.
     */
    private static String problemOf(String content) {
        if (content == null) {
            return "";
        }
        // The pattern escapes the asterisks, which are regex metacharacters; "Noisy**robot**extra"
        // gives "Noisy", and content without the marker comes back whole.
        return content.split("\\*\\*robot\\*\\*")[0];
    }
}
