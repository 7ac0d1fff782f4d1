/*
 * A Dialog subclass that hands itself to an optional helper whenever its window focus changes, so
 * callers can adjust it at that point. Only the theme-taking constructor is public.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    private CustomDialogHelper cdHelper;

    private CustomDialog(Context context) {
        super(context);
    }

    /**
     * Called both when focus is gained and when it is lost, and hasFocus is not checked, so the
     * helper may run several times.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (cdHelper != null) {
            cdHelper.showDialog(this);
        }
    }

    public void setCdHelper(CustomDialogHelper cdHelper) {
        this.cdHelper = cdHelper;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface CustomDialogHelper {
        void showDialog(CustomDialog dialog);
    }

}
