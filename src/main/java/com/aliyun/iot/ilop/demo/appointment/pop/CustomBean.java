package com.aliyun.iot.ilop.demo.appointment.pop;

/**
 * One weekday row of the custom repeat list: its title and whether it is ticked.
 */
public class CustomBean {
    private String title;
    private boolean select;

    public CustomBean(String title, boolean select) {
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
