/*
 * Parcelable record of a scheduled cleaning appointment: start and end times, active and unlock
 * flags, an optional set of day numbers, tag and area lists and two extra device settings.
 * getPeriodString turns the day set into localized labels joined by "、", folding a full week,
 * Monday–Friday or Saturday–Sunday into single labels. checkOnceTime only changes appointments
 * with no days set: it may clear the unlock flag, then reduces the stored times to seconds within
 * a day. The Parcel constructor and writeToParcel must read and write the fields in the same
 * order, or unparcelled objects get shifted values.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;

import java.util.ArrayList;
import java.util.TimeZone;

public class SweepAppointment implements Parcelable {

    /**
     * Seconds: checkOnceTime compares these with epoch seconds and then reduces them modulo 86400
     * to a second of the day.
     */
    private int startTime;
    private int endTime;
    private boolean active;
    /**
     * checkOnceTime sets this to false once a one-time appointment's time has passed; otherwise
     * only the setter and the parcel change it.
     */
    private boolean unlock;
    /**
     * Day numbers 0–6; null or empty marks a one-time appointment in getPeriodString and
     * checkOnceTime.
     */
    private ArrayList<Integer> period;

    @Override
    public String toString() {
        return "SweepAppointment{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", active=" + active +
                ", unlock=" + unlock +
                ", period=" + period +
                ", tagIds=" + tagIds +
                ", sweepAreaArrayList=" + sweepAreaArrayList +
                ", workNoisy='" + workNoisy + '\'' +
                ", waterPump=" + waterPump +
                '}';
    }

    private ArrayList<String> tagIds;

    private ArrayList<SweepArea> sweepAreaArrayList;
    private String workNoisy;
    private int waterPump;

    /**
     * Null or empty period gives the one-time label. Otherwise the first matching case wins: all
     * seven days, then 1–5, then 0 and 6, then any mix. Numbers outside 0–6 are skipped by every
     * switch, and a repeated number inside a loop repeats its label.
     */
    public String getPeriodString() {
        if(period == null || period.size() == 0){
            return  MyApplication.getInstance().getResources().getText(R.string.appoint_one_time).toString();
        }
        StringBuilder sb = new StringBuilder();

        if(period.contains(1) &&
                period.contains(2) &&
                period.contains(3) &&
                period.contains(4) &&
                period.contains(5) &&
                period.contains(0) &&
                period.contains(6)){
            // All seven days collapse to one label; no single day names follow.
            sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_everyday));
            sb.append("、");
        }else if(period.contains(1) &&
                period.contains(2) &&
                period.contains(3) &&
                period.contains(4) &&
                period.contains(5) ){
            // Days 1–5 collapse to one label, then any 0 or 6 is appended in list order. For
            // [1,2,3,4,5,6] the result is the weekday label, "、", then the label for 6.
            sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_weekday));
            sb.append("、");
            for(int value:period){
                switch (value){
                    case 0:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_0));
                        sb.append("、");
                        break;
                    case 6:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_6));
                        sb.append("、");
                        break;

                }
            }
        }else if(period.contains(0) &&
                period.contains(6)){
            // Reached when 1–5 are not all present. Any of 1–5 are named in list order, and the
            // pair 0 and 6 becomes one label placed last. For [3,0,6] the result is label 3, "、",
            // then the weekend label.
            for (int value:period) {
                switch (value) {
                    case 1:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_1));
                        sb.append("、");
                        break;
                    case 2:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_2));
                        sb.append("、");
                        break;
                    case 3:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_3));
                        sb.append("、");
                        break;
                    case 4:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_4));
                        sb.append("、");
                        break;
                    case 5:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_5));
                        sb.append("、");
                        break;
                }
            }
            sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_weekend));
            sb.append("、");
        }else{
            // Days 1–6 are named in list order, and 0 is handled separately below. For [2,4] the
            // result is label 2, "、", label 4.
            for (int value:period) {
                switch (value) {
                    case 1:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_1));
                        sb.append("、");
                        break;
                    case 2:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_2));
                        sb.append("、");
                        break;
                    case 3:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_3));
                        sb.append("、");
                        break;
                    case 4:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_4));
                        sb.append("、");
                        break;
                    case 5:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_5));
                        sb.append("、");
                        break;
                    case 6:
                        sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_6));
                        sb.append("、");
                        break;
                }
            }
            // Sunday is listed last
            if(period.contains(0)){
                sb.append(MyApplication.getInstance().getResources().getText(R.string.appointment_sweep_period_0));
                sb.append("、");
            }
        }

        // Every label is followed by "、", so the last character is always a separator. It is
        // dropped here. If nothing was appended, as for [7], the result is an empty string.
        if(sb.length() > 1){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Only acts on one-time appointments. It mutates startTime and endTime in place, so calling it
     * again shifts them again. A non-numeric durationString throws NumberFormatException when the
     * appointment is active.
     */
    public void checkOnceTime(String durationString) {
        if(period == null || period.size() == 0){
            int currentTime = (int)(System.currentTimeMillis() / 1000.0);
            if(isActive()){
             // This check runs before the reduction below, while startTime can still be compared
             // against absolute epoch seconds.
             if(startTime < currentTime){
                 setUnlock(false);
             }
              int duration = Integer.parseInt(durationString);
              startTime += duration;
              // For example, startTime 90000 plus duration 600 gives 90600, and 90600 % 86400 =
              // 4200. A negative sum stays negative, because Java's % keeps the sign.
              startTime %= 86400;
            }else{
                if(endTime < currentTime){
                    setUnlock(false);
                }
                // getRawOffset is in milliseconds and ignores daylight saving. At +8h it adds
                // 28800 seconds, so an endTime of 86000 becomes 114800, which reduces to 28400
                // below.
                startTime += (TimeZone.getDefault().getRawOffset()/1000);
                endTime += (TimeZone.getDefault().getRawOffset()/1000);
                startTime %= 86400;
                endTime %= 86400;
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public SweepAppointment(Parcel in) {
        startTime = in.readInt();
        endTime = in.readInt();
        active = in.readByte() != 0;
        unlock = in.readByte() != 0;
        // The flag byte written by writeToParcel tells a null period apart from a present list, so
        // a null period stays null after the round trip.
        if (in.readByte() == 0x01) {
            period = new ArrayList<Integer>();
            in.readList(period, Integer.class.getClassLoader());
        } else {
            period = null;
        }
        workNoisy = in.readString();
        waterPump = in.readInt();
        tagIds = in.createStringArrayList();
        sweepAreaArrayList = in.createTypedArrayList(SweepArea.CREATOR);
        segmentTagIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field by field. Adding a field means adding
        // it at the same position in both.
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (unlock ? 1 : 0));
        if (period == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(period);
        }
        dest.writeString(workNoisy);
        dest.writeInt(waterPump);
        dest.writeStringList(tagIds);
        dest.writeTypedList(sweepAreaArrayList);
        dest.writeStringList(segmentTagIds);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<SweepAppointment> CREATOR = new Creator<SweepAppointment>() {
        @Override
        public SweepAppointment createFromParcel(Parcel in) {
            return new SweepAppointment(in);
        }

        @Override
        public SweepAppointment[] newArray(int size) {
            return new SweepAppointment[size];
        }
    };

    public ArrayList<String> getSegmentTagIds() {
        return segmentTagIds;
    }

    public void setSegmentTagIds(ArrayList<String> segmentTagIds) {
        this.segmentTagIds = segmentTagIds;
    }

    /**
     * Parcelled last in both directions; toString does not include it.
     */
    private ArrayList<String> segmentTagIds;

    /**
     * Leaves every list and workNoisy null and the numbers and flags at zero or false until set.
     */
    public SweepAppointment() {
    }

    public int getWaterPump() {
        return waterPump;
    }

    public void setWaterPump(int waterPump) {
        this.waterPump = waterPump;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ArrayList<Integer> getPeriod() {
        return period;
    }

    public void setPeriod(ArrayList<Integer> period) {
        this.period = period;
    }

    public ArrayList<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public void setWorkNoisy(String workNoisy) {
        this.workNoisy = workNoisy;
    }

    public ArrayList<SweepArea> getSweepAreaArrayList() {
        return sweepAreaArrayList;
    }

    public void setSweepAreaArrayList(ArrayList<SweepArea> sweepAreaArrayList) {
        this.sweepAreaArrayList = sweepAreaArrayList;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
