/*
 * Wraps PopupWindow to place a custom view relative to an anchor view and to dismiss itself after
 * a set number of seconds. getPopupWindow must run first to set the content view, size and dismiss
 * handling. showPopView then measures both views and passes computed screen coordinates to the
 * overridden showAtLocation, which starts the countdown when autoCloseSec is positive. One
 * countdown timer is reused across shows and is cancelled whenever the window is dismissed.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lxj.xpopup.util.XPopupUtils;

public class MyPopupWindow extends PopupWindow {

    /**
     * Seconds before auto-dismiss; 0 or less turns it off. It is checked at each show, but the
     * timer's length is fixed when the timer is first built.
     */
    private int autoCloseSec;
    private CountDownTimer timer;
    public void setAutoCloseSec(int autoCloseSec) {
        this.autoCloseSec = autoCloseSec;
    }

    public Activity activity;
    public MyPopupWindow(Activity activity){
        super(activity);
        this.activity = activity;

    }

    public MyPopupWindow getPopupWindow(View customView){
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(customView);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        // Cancelling here stops a running countdown from calling dismiss later on a window that is
        // already closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(timer!=null)
                    timer.cancel();
            }
        });
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        //是否需要自动关闭
        if(autoCloseSec>0){
            // The timer is built once, on the first timed show, and later shows cancel and restart
            // that same timer. With autoCloseSec at 5, each show gives a fresh 5000 ms countdown,
            // but a changed autoCloseSec has no effect once the timer exists.
            if(this.timer==null) {
                this.timer = new CountDownTimer(autoCloseSec * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        dismiss();
                    }
                };
            }else{
                this.timer.cancel();
            }
            this.timer.start();
        }
    }

    public void showPopView(final View v, final View viewPopupWindow, int position ){

        // measure(0, 0) passes unspecified specs, so the popup reports its natural size. The
        // anchor's w and h come from getWidth and getHeight, its laid-out size, so the anchor must
        // already be laid out.
        viewPopupWindow.measure(0, 0);
        int popWidth = viewPopupWindow.getMeasuredWidth();
        int popHight = viewPopupWindow.getMeasuredHeight();
        v.measure(0, 0);
        int w = v.getWidth();
        int h = v.getHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Each case turns the anchor's screen position into the popup's top-left corner. For
        // example, with the anchor at x 100, 200 px wide, and a 120 px wide popup, case 0 gives x
        // = 100 + 100 - 60 = 140, centered above the anchor. Unknown positions fall back to that
        // same placement.
        switch (position) {
            case 0:
                //top
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w / 2 - popWidth / 2, location[1] - popHight);
                break;
            case 1:
                //topLeft
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popHight);
                break;
            case 2:
                //topRight
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w
                        - popWidth, location[1] - popHight);
                break;
            case 3:
                //bottom
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w / 2 - popWidth / 2, location[1] + h);
                break;
            case 4:
                //bottomLeft
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + h);
                break;
            case 5:
                //bottomRight
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w
                        - popWidth, location[1] + h);
                break;
            case 6:
                //left
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                                - popWidth, location[1] + h / 2 - popHight / 2);
                break;

            // Cases 7 and 8 place the popup a full anchor width plus the popup width to the left.
            // They raise it one or two popup heights plus 20 dp above the height that would center
            // it on the anchor.
            case 7:
                //lefttop
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                        - w - popWidth, location[1] + h / 2 - popHight / 2 - popHight - XPopupUtils.dp2px(activity, 20));
                break;

            case 8:
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                        - w - popWidth, location[1] + h / 2 - popHight / 2 - popHight * 2 - XPopupUtils.dp2px(activity, 20));
                break;

            case 9:
                //center
                this.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case 10:
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w / 2 - popWidth / 2, location[1] + h + XPopupUtils.dp2px(activity, 20));
                break;
            case 11:
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w
                        - popWidth + XPopupUtils.dp2px(activity, 15), location[1] + h);
                break;
            default:
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + w / 2 - popWidth / 2, location[1] - popHight);
                break;
        }
        // Set after the show call, so it applies from the next time the popup is shown.
        this.setAnimationStyle(android.R.style.Animation_Translucent);
    }
}
