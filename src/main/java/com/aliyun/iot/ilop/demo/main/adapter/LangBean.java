/*
 * Holds one language row's display name and whether it is selected, which LanguageAdapter reads to
 * show the check mark and ignore taps.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

public class LangBean {
    private String langName;
    private boolean isSelect;

    public String getLangName() {
        return langName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
