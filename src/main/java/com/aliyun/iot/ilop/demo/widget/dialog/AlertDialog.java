/*
 * Builds a plain Dialog from an inflated layout and configures it by chained calls. builder() must
 * run first because it inflates the views and creates the dialog that every setter and show() use.
 * Each setter fills in text and raises a flag. show() then calls setLayout(), which reveals only
 * the flagged views and adds defaults for whatever was left unset. The dialog ignores outside
 * touches and the back key, and it is sized to 85% of the display width.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;

public class AlertDialog {
    /**
     * Used for inflation in builder() and for the yes/no string lookups in setLayout().
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    /**
     * Read only in builder() to work out the panel width.
     */
    private Display display;
    /**
     * The four flags are raised by the setters and read once per show() in setLayout(); they are
     * never lowered.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        if (context == null) return;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Runs just before display. If neither a title nor a message was set, it shows the title with
     * a built-in default so the dialog is not blank. If no button was set, it shows both buttons
     * with yes/no texts.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }

        // This branch is skipped as soon as either button was set. Setting only one button
        // therefore leaves the other hidden, and a setter's listener is never replaced by these
        // dismiss-only listeners.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(context.getString(R.string.dialog_yes));
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setText(context.getString(R.string.dialog_no));
            btn_neg.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Call this once before any setter, isShow() aside, or show(); it returns this so calls can be
     * chained.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every view starts hidden; setLayout() later decides which become visible.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.cancleTv);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (TextView) view.findViewById(R.id.confirmTv);
        btn_pos.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // This goes through this class's own setCancelable, which dereferences dialog, so it must
        // come after the dialog is created.
        setCancelable(false);
        // 设置Dialog宽度为屏幕宽度的85%
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(lp);
        return this;
    }

    /**
     * False before builder() has run and after the dialog is dismissed.
     */
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public AlertDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        // An empty string is swapped for a fixed default text, and any other value, null included,
        // goes straight to setText. The title and button setters below follow the same rule.
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public AlertDialog setNegativeButton(final String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        // The caller's listener runs first and the dialog is dismissed after it, so the listener
        // still sees the dialog showing.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setPositiveButton(final String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // Same order as the negative button: the caller's listener runs, then the dialog is
        // dismissed.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Visibility is decided here. A setter called after show() changes text, but the view appears
     * only on the next show().
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
