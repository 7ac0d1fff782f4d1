package com.aliyun.iot.ilop.demo.appointment.pop;

/**
 * One row of the repeat list (one time, everyday, ...): its title and whether it is picked.
 */
public class RepeatBean {
    private String title;
    private boolean select;

    public RepeatBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
