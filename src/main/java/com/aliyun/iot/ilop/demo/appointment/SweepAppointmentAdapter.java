/*
 * Binds a list of sweep appointments to rows that show an on/off switch with either cleaning
 * details or a quiet-hours range, and forwards row taps and switch taps to an outside listener.
 * The constructor fixes the display mode and whether a water level is shown.
 * setSweepAppointmentArrayList supplies the list and refreshes it. In mode 1 a row shows a start
 * time, fan level, optional water level and the areas to clean. In mode 2 it shows a start–end
 * range instead. Both modes set the repeat period, and any other mode value sets only the switch
 * state and the period text.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;

import java.util.ArrayList;

public class SweepAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read on each bind; the switch listener flips the unlock flag on these
     * same item objects.
     */
    private ArrayList<SweepAppointment> mSweepAppointmentArrayList;
    /**
     * 1 selects sweep rows and 2 selects quiet-hours rows; it is fixed in the constructor.
     */
    private int mType;
    /**
     * Only the value 1 makes mode 1 rows show the water-pump level; any other value hides it.
     */
    private int hasWater;
    public SweepAppointmentAdapter.OnClickListener mOnClickListener;



    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout appointmentLayout;
        public ImageView enabledImage;
        public TextView   sweepTime;
        public TextView   notDisturbTime;
        public TextView   areaSelect;
        public TextView   period;
        public TextView   wind;
        public TextView   water;
        public View line;


        public ViewHolder(View itemView) {
            super(itemView);

            appointmentLayout = (LinearLayout) itemView.findViewById(R.id.llayout_appointment);
            enabledImage = (ImageView) itemView.findViewById(R.id.btn_enabled);
            sweepTime = (TextView) itemView.findViewById(R.id.tv_sweep_time);
            notDisturbTime = (TextView)itemView.findViewById(R.id.tv_not_disturb_time);
            areaSelect = (TextView) itemView.findViewById(R.id.tv_area_select);
            period = (TextView) itemView.findViewById(R.id.tv_period);
            wind = (TextView) itemView.findViewById(R.id.wind_tv);
            water = (TextView) itemView.findViewById(R.id.water_tv);
            line = itemView.findViewById(R.id.line);

        }
    }

    /**
     * Type and hasWater are set only here; no setter changes them later.
     */
    public SweepAppointmentAdapter(Context context, int Type, int hasWater) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mType = Type;
        this.hasWater = hasWater;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Callback for row taps and switch taps. onClick receives the position captured when the row
     * was bound. onEnable takes no argument, because the flipped unlock flag has already been
     * written to the item.
     */
    public interface OnClickListener {
        public void onClick(int i);
        public void onEnable();
    }

    private void changePeriodStatus(int periodNumber,Button button, ArrayList<Integer> periodArrayList) {
        boolean isFound = false;
        for(Integer number : periodArrayList) {
            if (number==periodNumber) {
                periodArrayList.remove(number);
                button.setBackgroundDrawable(null);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            periodArrayList.add(periodNumber);
            button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_item_sweep_appointment,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder sweepAppointmentViewHolder = (ViewHolder)viewHolder;
        // The listeners below close over this item and this position as they were at bind time.
        final SweepAppointment sweepAppointment = mSweepAppointmentArrayList.get(i);
        // Unlocked items get the open switch image and dark text; locked items get the closed
        // image and muted text.
        if (sweepAppointment.isUnlock()) {
            sweepAppointmentViewHolder.enabledImage.setImageResource(R.drawable.switch_open);
            sweepAppointmentViewHolder.sweepTime.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));
            sweepAppointmentViewHolder.notDisturbTime.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));
            sweepAppointmentViewHolder.areaSelect.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));
            sweepAppointmentViewHolder.period.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));
            sweepAppointmentViewHolder.wind.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));
            sweepAppointmentViewHolder.water.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));

        }else{
            sweepAppointmentViewHolder.enabledImage.setImageResource(R.drawable.switch_close);
            sweepAppointmentViewHolder.sweepTime.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
            sweepAppointmentViewHolder.notDisturbTime.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
            sweepAppointmentViewHolder.areaSelect.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
            sweepAppointmentViewHolder.period.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
            sweepAppointmentViewHolder.wind.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
            sweepAppointmentViewHolder.water.setTextColor(mContext.getResources().getColor(R.color.color_7A746B));
        }
        sweepAppointmentViewHolder.enabledImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag without redrawing the row; onEnable is the only follow-up, so any
                // visual refresh is left to the listener.
                sweepAppointment.setUnlock(!sweepAppointment.isUnlock());
                if (null != mOnClickListener) {
                    mOnClickListener.onEnable();
                }
            }
        });
        // Mode 1 row: the water view is made visible first and then shown or hidden by hasWater
        // just below.
        if (mType == 1) {
            sweepAppointmentViewHolder.sweepTime.setVisibility(View.VISIBLE);
            sweepAppointmentViewHolder.notDisturbTime.setVisibility(View.GONE);
            sweepAppointmentViewHolder.wind.setVisibility(View.VISIBLE);
            sweepAppointmentViewHolder.water.setVisibility(View.VISIBLE);
            sweepAppointmentViewHolder.areaSelect.setVisibility(View.VISIBLE);
            sweepAppointmentViewHolder.line.setVisibility(View.VISIBLE);
            if (this.hasWater == 1){
                sweepAppointmentViewHolder.water.setVisibility(View.VISIBLE);
                sweepAppointmentViewHolder.water.setText(mContext.getResources().getString(R.string.appoint_water_lv) + sweepAppointment.getWaterPump());
            } else {
                sweepAppointmentViewHolder.water.setVisibility(View.GONE);
            }
            // Wind level mapping: quiet 1, auto 2, strong 3, mop 0, and any other value 1. When
            // the level is null, the wind text is cleared on this bind.
            String level = sweepAppointment.getWorkNoisy();
            if (level != null){
                int lv = 2;
                switch (level){
                    case "auto":
                        lv = 2;
                        break;
                    case "strong":
                        lv = 3;
                        break;
                    case "quiet":
                        lv = 1;
                        break;
                    case "mop":
                        lv = 0;
                        break;
                    default:
                        lv = 1;
                }
                sweepAppointmentViewHolder.wind.setText(mContext.getResources().getString(R.string.appoint_wind_lv) + lv);
            } else {
                sweepAppointmentViewHolder.wind.setText("");
            }

            // Start time is in seconds since midnight, and hours and minutes are each padded to
            // two digits. Example: 30600 gives 8 hours and 510 % 60 = 30 minutes, shown as 08:30,
            // while 3900 shows as 01:05.
            int appointDuration = sweepAppointment.getStartTime();
            int appointDurationHour = appointDuration / 3600;
            int appointDurationMinute = appointDuration / 60 % 60;
            if (appointDurationHour<10 && appointDurationMinute <10) {
                sweepAppointmentViewHolder.sweepTime.setText("0" + appointDurationHour + ":" + "0" + appointDurationMinute);
            }else if (appointDurationHour<10) {
                sweepAppointmentViewHolder.sweepTime.setText("0" + appointDurationHour + ":" + appointDurationMinute);
            } else if (appointDurationMinute<10) {
                sweepAppointmentViewHolder.sweepTime.setText(appointDurationHour + ":" + "0" + appointDurationMinute);
            } else {
                sweepAppointmentViewHolder.sweepTime.setText(appointDurationHour + ":" + appointDurationMinute);
            }
            sweepAppointmentViewHolder.areaSelect.setVisibility(View.VISIBLE);
            ArrayList<String> tagNamesList = sweepAppointment.getTagIds();
            ArrayList<String> segmentTagList = sweepAppointment.getSegmentTagIds();
            String tagName = "";

            // Named tags take priority over segment tags. Entries are joined with " 、", and the
            // last one gets a trailing space, so [A, B] gives "A 、B " after the sweep_area label
            // and a colon.
            if (tagNamesList != null && tagNamesList.size() > 0){
                for (int j = 0; j < tagNamesList.size(); j++) {
                    if(j == tagNamesList.size() - 1) {
                        tagName += tagNamesList.get(j) + " ";
                    } else {
                        tagName += tagNamesList.get(j) + " 、";
                    }
                }
                sweepAppointmentViewHolder.areaSelect.setText(mContext.getText(R.string.sweep_area) + ":"  + tagName);
            } else if(segmentTagList != null && segmentTagList.size() > 0) {
                // Segment tags are used only when there are no named tags; they are joined the
                // same way under the ali_homepage_house label.
                for (int j = 0; j < segmentTagList.size(); j++) {
                    if(j == segmentTagList.size() - 1) {
                        tagName += segmentTagList.get(j) + " ";
                    } else {
                        tagName += segmentTagList.get(j) + " 、";
                    }
                }
                sweepAppointmentViewHolder.areaSelect.setText(mContext.getText(R.string.ali_homepage_house) + ":"  + tagName);
            } else {
                // With no tags of either kind, the row shows the ali_homepage_total string
                // followed by a space.
                sweepAppointmentViewHolder.areaSelect.setText(mContext.getText(R.string.ali_homepage_total) + " ");
            }

        } else if (mType == 2) {
            // Mode 2 row: only the start–end range and the period remain visible, and the sweep
            // time, fan, water, area and divider are hidden.
            sweepAppointmentViewHolder.sweepTime.setVisibility(View.GONE);
            sweepAppointmentViewHolder.notDisturbTime.setVisibility(View.VISIBLE);
            sweepAppointmentViewHolder.wind.setVisibility(View.GONE);
            sweepAppointmentViewHolder.water.setVisibility(View.GONE);
            sweepAppointmentViewHolder.areaSelect.setVisibility(View.GONE);
            sweepAppointmentViewHolder.line.setVisibility(View.GONE);
            int startTimeDuration = sweepAppointment.getStartTime();
            int startTimeHour = startTimeDuration / 3600;
            int startTimeMinute = startTimeDuration / 60 % 60;
            String startTime = "";
            if (startTimeHour < 10 && startTimeMinute < 10) {
                startTime = "0" + startTimeHour + ":" + "0" + startTimeMinute;
            }else if (startTimeHour < 10) {
                startTime = "0" + startTimeHour + ":" + startTimeMinute;
            } else if (startTimeMinute < 10) {
                startTime = startTimeHour + ":" + "0" + startTimeMinute;
            } else {
                startTime = startTimeHour + ":" + startTimeMinute;
            }

            // An end time may pass midnight, so one day (86400 s) is taken off before formatting.
            // Example: start 79200 and end 111600 show 22:00 — 07:00.
            int endTimeDuration = sweepAppointment.getEndTime();
            if (endTimeDuration >= 86400 ){
                endTimeDuration = endTimeDuration - 86400;
            }
            int endTimeHour = endTimeDuration / 3600;
            int endTimeMinute = endTimeDuration / 60 % 60;
            String endTime = "";
            if (endTimeHour < 10 && endTimeMinute < 10) {
                endTime = "0" + endTimeHour + ":" + "0" + endTimeMinute;
            }else if (endTimeHour < 10) {
                endTime = "0" + endTimeHour + ":" + endTimeMinute;
            } else if (endTimeMinute < 10) {
                endTime = endTimeHour + ":" + "0" + endTimeMinute;
            } else {
                endTime = endTimeHour + ":" + endTimeMinute;
            }
            sweepAppointmentViewHolder.notDisturbTime.setText(startTime + " — " + endTime);
            sweepAppointmentViewHolder.areaSelect.setVisibility(View.GONE);
        }

        // The period line is set for every mode from the item's own period string.
        sweepAppointmentViewHolder.period.setText(mContext.getString(R.string.appoint_time_period) + sweepAppointment.getPeriodString() );
        // A row tap reports the bind-time position to the listener; nothing happens when no
        // listener is set.
        sweepAppointmentViewHolder.appointmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.onClick(i);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mSweepAppointmentArrayList != null ? mSweepAppointmentArrayList.size() : 0;
    }

    /**
     * Replaces the list by reference and redraws every row; a null list yields zero rows through
     * getItemCount.
     */
    public void setSweepAppointmentArrayList(ArrayList<SweepAppointment> sweepAppointmentArrayList) {
        mSweepAppointmentArrayList = sweepAppointmentArrayList;
        notifyDataSetChanged();
    }

}
