/*
 * Binds a list of past cleaning records into RecyclerView rows, one row per SweepRecord. Each row
 * shows the start day, the start time in 12-hour form with an AM or PM label, the area, the
 * duration and an icon picked from a flag bit. Consecutive rows that fall on the same day share a
 * single visible day header. Tapping a row opens SweepRecordMapActivity with that record, where
 * the same flag bit is read again. The list is given through setSweepRecordArrayList, and the
 * adapter shows nothing until then.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.util.TimestampTool;

import java.util.ArrayList;

public class SweepRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows this adapter shows, kept as the same object the setter receives. It stays null until
     * the setter runs.
     */
    private ArrayList<SweepRecord> mSweepRecordArrayList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SweepRecordAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Returns zero while no list has been set, so no row is bound before setSweepRecordArrayList
     * supplies data.
     */
    @Override
    public int getItemCount() {

        int size = 0;
        if (mSweepRecordArrayList != null) {
            size = mSweepRecordArrayList.size();
        }

        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {



        ViewHolder myViewHolder = (ViewHolder) holder;
        final SweepRecord sweepRecord = mSweepRecordArrayList.get(position);


        // Holds the day part of the previous row's start time. It stays empty for the first row,
        // and also when the previous date string has no space in it.
        String lastDay = "";
        if (position != 0){
            // Start times are stored as numeric timestamp strings. A value that is not numeric
            // throws NumberFormatException here.
            String lastlastStartTime = TimestampTool.getDate(Long.parseLong(mSweepRecordArrayList.get(position - 1).getStartTime()));
            String[] lastStartTimes = lastlastStartTime.split(" ");
            if (lastStartTimes.length >= 2) {
                lastDay = lastStartTimes[0];
            }
        }


        String[] curTimes = TimestampTool.getDate(Long.parseLong(sweepRecord.getStartTime())).split(" ");
        if (curTimes.length >= 2) {

            myViewHolder.startDayTv.setText(curTimes[0]);
            // Only the row directly before is compared, so the header shows once per run of
            // consecutive same-day records. This groups records by day only when the list is
            // ordered by time.
            if (lastDay.equals(curTimes[0])){
                myViewHolder.startDayTv.setVisibility(View.GONE);
            }else {
                myViewHolder.startDayTv.setVisibility(View.VISIBLE);
            }
            String timesNew = curTimes[1];
            if (timesNew != null) {
                String[] startH = timesNew.split(":");
                // startH[0] is the hour text. For "09:05" it gives h = 9, which falls into the AM
                // branch.
                long h = Long.parseLong(startH[0]);
                // Hours from 12 are PM, and those above 12 are shown minus 12 with a two-digit
                // hour, e.g. "15:30" becomes "03:30" PM and "12:30" stays. Earlier hours are shown
                // unchanged with AM.
                if (h >= 12) {
                    myViewHolder.daySplitTv.setText("PM");
                    h = h > 12 ? h - 12 : h;
                    if (h <= 9) {
                        timesNew = timesNew.replaceFirst(startH[0], "0" + h);
                    } else {
                        timesNew = timesNew.replaceFirst(startH[0], "" + h);
                    }
                    myViewHolder.startTimeTv.setText(timesNew);
                } else {
                    myViewHolder.daySplitTv.setText("AM");
                    myViewHolder.startTimeTv.setText(timesNew);
                }
            }
        }

        // Fixed m² and min suffixes are added after the localized labels and the record values.
        String area = mContext.getString(R.string.homepage_sweep_area) + "  " + sweepRecord.getSweepArea() + "m²";
        myViewHolder.sweepAreaTv.setText(area);
        String time = mContext.getString(R.string.sweep_sweep_time) + "  " + sweepRecord.getTimeLong() + "min";
        myViewHolder.sweepTimeTv.setText(time);

        int flag = sweepRecord.getFlag();
        // Bit 4 of the flag picks the icon. Flag 0x13 masks to 0x10 and shifts to 1, so it gets
        // the enabled map icon. Flag 0x03 gives 0, so it gets the disabled one.
        if ((flag & 0x10) >> 4 == 1) {
            myViewHolder.leftIcon.setImageResource(R.drawable.history_map_able);
        }else {
            myViewHolder.leftIcon.setImageResource(R.drawable.history_map_disable);
        }

        /*
        扫地记录条目点击事件
         */
        myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row always opens its
                // current record. The whole record goes as an extra under SWEEP_AREA, and initData
                // reads it back with getSerializableExtra.
                Intent intent = new Intent(mContext, SweepRecordMapActivity.class);
                intent.putExtra(SweepRecordMapActivity.SWEEP_AREA, sweepRecord);
                mContext.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View itemView = mLayoutInflater.inflate(R.layout.recyclerview_item_sweep_record, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new SweepRecordAdapter.ViewHolder(itemView);
        return viewHolder;

    }

    /**
     * Looks up each child view of a row once, so later binds reuse the cached references instead
     * of searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /*
        存储监听事件
         */
        public LinearLayout itemLayout;

        /*
        存储清扫区域面积
         */
        public TextView sweepAreaTv;
        public TextView startTimeTv;
        public TextView daySplitTv;
        /*
        存储时间条目
         */
        public TextView sweepTimeTv;
        public TextView startDayTv;
        /*
        每条item的图标
         */
        public ImageView leftIcon;

        /*
        将内部的控件去findViewById()
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llayout);
            // 清扫区域面积条目
            startTimeTv = (TextView) itemView.findViewById(R.id.tv_start_time);
            sweepAreaTv = (TextView) itemView.findViewById(R.id.tv_sweep_area);
            sweepTimeTv = (TextView) itemView.findViewById(R.id.tv_amount_time);
            leftIcon = (ImageView) itemView.findViewById(R.id.item_left);

            startDayTv = (TextView) itemView.findViewById(R.id.tv_start_day);
            daySplitTv = (TextView) itemView.findViewById(R.id.day_split_tv);
        }
    }

    /**
     * Replaces the list by reference and redraws every row. Later changes made to the same list
     * object only show after another notify call.
     */
    public void setSweepRecordArrayList(ArrayList<SweepRecord> sweepRecordArrayList) {
        mSweepRecordArrayList = sweepRecordArrayList;
        notifyDataSetChanged();
    }


    private OnRecyclerViewItemLongItemLisener onRecyclerViewItemLongItemLisener;

    public interface OnRecyclerViewItemLongItemLisener {
        /**
         * recycleview 长按点击事件
         *
         * @param button
         * @param ids
         */
        void onItemLongClick(String button, int ids);
    }

    public void setOnRecyclerViewItemLongItemLisener(OnRecyclerViewItemLongItemLisener lisener) {
        this.onRecyclerViewItemLongItemLisener = lisener;
    }
}
