/*
 * Shows a popup as wide as the screen, holding a seek bar and three wind icons, and reports the
 * chosen wind power through OnListener. A drag is reported once, when the finger lifts, and not
 * while it moves. Tapping the first, second or third icon moves the bar to 0, 1 or 2 and reports
 * that value. Closing the popup calls OnListener.dismiss, and setProgreess moves the bar without
 * reporting anything.
 */
package com.aliyun.iot.ilop.demo.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.DensityUtil;

public class WindPowerPopupWindow extends PopupWindow {

    private OnListener onListener;
    private View view;
    private SeekBar seekBar;
    private final ImageView windIv1;
    private final ImageView windIv2;
    private final ImageView windIv3;

    public interface OnListener{
        void dismiss();
        void onSeekBar(int preogress);
    }

    /**
     * Uses the no-argument PopupWindow constructor and installs the inflated content view itself.
     * Width comes from DensityUtil.getScreenWidth, and height wraps the content.
     */
    public WindPowerPopupWindow(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_wind_power_for_control, null);
        setContentView(view);
        seekBar = view.findViewById(R.id.seekbar);
        windIv1 = view.findViewById(R.id.wind_iv_01);
        windIv2 = view.findViewById(R.id.wind_iv_02);
        windIv3 = view.findViewById(R.id.wind_iv_03);
        setFocusable(true);
        setAnimationStyle(R.style.popupwindow_anim_from_buttom);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(DensityUtil.getScreenWidth());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Reports only the final position of each drag, so a drag from 0 to 2 yields a single
            // onSeekBar(2).
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onListener != null) {
                    onListener.onSeekBar(seekBar.getProgress());
                }
            }
        });
        windIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon taps do nothing until a listener is set. With a listener, the bar moves
                // first and then the same value is reported.
                if (onListener != null) {
                    seekBar.setProgress(0);
                    onListener.onSeekBar(0);
                }
            }
        });
        windIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    seekBar.setProgress(1);
                    onListener.onSeekBar(1);
                }
            }
        });
        windIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    seekBar.setProgress(2);
                    onListener.onSeekBar(2);
                }
            }
        });
        // Fires on every close, including a close after a seek or icon choice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onListener != null)
                    onListener.dismiss();
            }
        });
    }

    /**
     * Moves the bar silently: onProgressChanged is empty, and onSeekBar is sent only from the
     * touch-stop and icon handlers.
     */
    public void setProgreess(int progreess){
        seekBar.setProgress(progreess);
    }

    /**
     * Can be set after construction, because each handler reads this field at the moment it fires.
     */
    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
