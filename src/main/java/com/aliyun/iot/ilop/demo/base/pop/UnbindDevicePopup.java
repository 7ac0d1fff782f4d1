/*
 * Bottom sheet that unbinds a device from the account once the user drags a seek bar all the way
 * to its maximum; the close icon only dismisses it. On release, any position short of the maximum
 * snaps back to zero. At the maximum, AliApi.unbindAccountAndDev is called with the iotId from the
 * constructor. A 200 response starts LdMainActivity, and any other code shows the response message
 * as a toast. The sheet is not dismissed on this path.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.MySeekBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 滑动删除弹窗
 */
public class UnbindDevicePopup extends BottomPopupView {
    private String mIotId;
    private Context mContext;

    /**
     * The context is kept to start the main activity after a successful unbind; the one-argument
     * constructor leaves both fields null.
     */
    public UnbindDevicePopup(@NonNull Context context, String iotId) {
        this(context);
        mIotId = iotId;
        mContext = context;
    }

    public UnbindDevicePopup(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.unbind_device_pop;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        MySeekBar sb = findViewById(R.id.sb);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: with a maximum of 100, a release at 80 resets progress to 0, so the
                // check below fails and no request is sent.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
                // Only a bar left exactly at its maximum triggers the unbind request.
                if (seekBar.getProgress() == seekBar.getMax()) {
                    AliApi.unbindAccountAndDev(mIotId, new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest request, Exception e) {
                            Logutils.e("删除失败");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(IoTRequest request, IoTResponse response) {
                            // Only code 200 counts as success; other codes show the server's
                            // localized message and leave the sheet open.
                            if (response.getCode() == 200) {
                                Logutils.e("删除成功");
                                mContext.startActivity(new Intent(mContext, LdMainActivity.class));
                            } else {
                                ToastUtils.show(response.getLocalizedMsg());
                            }

                        }
                    });
                }
            }
        });
    }
}
