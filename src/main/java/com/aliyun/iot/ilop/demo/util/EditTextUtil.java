package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aliyun.iot.ilop.demo.R;
import com.hjq.toast.ToastUtils;

/**
 * Input field helpers and the account input rules.
 */
public class EditTextUtil {
    /** Password length limits. */
    public static final int PWD_MIN_LENGTH = 6;
    public static final int PWD_MAX_LENGTH = 16;

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showSoftInputFromWindow(EditText et) {
        if (et == null) {
            return;
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A password is PWD_MIN_LENGTH to PWD_MAX_LENGTH characters without spaces. With showTip a
     * rejected password toasts the rule.
     */
    public static boolean checkPassword(String pwd, boolean showTip) {
        boolean ok = pwd != null && pwd.length() >= PWD_MIN_LENGTH && pwd.length() <= PWD_MAX_LENGTH
                && !pwd.contains(" ");
        if (!ok && showTip) {
            ToastUtils.show(R.string.pwd_rule_tip);
        }
        return ok;
    }

    /**
     * True for a well-formed e-mail address; otherwise toasts the format error.
     */
    public static boolean checkEmail(Context ctx, String email) {
        boolean ok = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
        if (!ok && ctx != null) {
            ToastUtils.show(ctx.getString(R.string.email_format_error));
        }
        return ok;
    }
}
