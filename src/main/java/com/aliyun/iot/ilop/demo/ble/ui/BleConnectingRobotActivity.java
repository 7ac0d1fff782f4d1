/*
 * Waits for a device that is being set up to report through its token, then binds it with
 * AliApi.bindDevice. initData starts the connecting animation and a CountDownTimer that calls
 * checkToken on each one-second tick. checkToken sends the intent's "token" extra to
 * AliApi.checkToken. The first 200 reply that arrives while the timer field is still set cancels
 * and clears the timer, then builds a Device from the reply's productKey and deviceName plus that
 * token. bindDevice then opens ConnectSuccessActivity with the returned iotId, or
 * ConnectFailActivity with an error text, and finishes this screen. The timer field is shared
 * state: a non-null value means polling is still going on.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.device.config_net.ConnectFailActivity;
import com.aliyun.iot.ilop.demo.device.config_net.ConnectSuccessActivity;
import com.aliyun.iot.ilop.demo.javabean.Device;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.JsonParser;

public class BleConnectingRobotActivity extends BaseActivity {
    @BindView(R.id.iv_connecting)
    public ImageView ivConnecting;
    @BindView(R.id.time_down_tv)
    public TextView timeDownTv;
    @BindView(R.id.ll_searching)
    public LinearLayout llSearching;

    private AnimationDrawable mDrawable;
    private CountDownTimer timer;

    private void bindDevice(Device device) {
        WriteLogUtil.getInstance().writeLog("device======onProvisionedResult=========bindDevice", 9);
        // A failed request opens the fail screen and closes this one.
        AliApi.bindDevice(device.pk, device.dn, device.token, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Intent intent = new Intent(BleConnectingRobotActivity.this, ConnectFailActivity.class);
                intent.putExtra(ConnectFailActivity.ERROR_STR, e == null ? null : e.getMessage());
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                // Only code 200 counts as success. Any other code opens the fail screen with the
                // response's localized message.
                if (response.getCode() == 200) {
                    JsonParser parser = new JsonParser();
                    // The response data is parsed as JSON and read as a single string value, which
                    // becomes the iotId passed on.
                    String iotId = parser.parse(String.valueOf(response.getData())).getAsString();
                    Intent intent = new Intent(BleConnectingRobotActivity.this, ConnectSuccessActivity.class);
                    intent.putExtra("iotId", iotId);
                    // The receiver reads extras by key, so the key spelling must stay exactly as
                    // written here.
                    intent.putExtra("devcieName", device.dn);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BleConnectingRobotActivity.this, ConnectFailActivity.class);
                    intent.putExtra(ConnectFailActivity.ERROR_STR, response.getLocalizedMsg());
                    startActivity(intent);
                }
                // finish runs after both branches, so this screen closes whatever the response
                // code.
                finish();
            }
        });
    }

    private void checkToken() {
        Logutils.e("checkToken1：" + getIntent().getStringExtra("token"));
        // The token is read from the intent on every poll. It is the same value that is later put
        // into the Device passed to bindDevice.
        AliApi.checkToken(getIntent().getStringExtra("token"), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Logutils.e("checkToken：" + ioTResponse.getData());
                // Polls already sent can still reply after a success. Once timer is null, those
                // later replies are ignored and do not start another bind.
                if (ioTResponse.getCode() == 200 && timer != null) {
                    // The data is turned into text and parsed with fastjson, then read for the
                    // productKey and deviceName fields.
                    JSONObject jsonObject = JSON.parseObject(ioTResponse.getData() + "");
                    timer.cancel();
                    timer = null;
                    Device device = new Device();
                    device.pk = jsonObject.getString("productKey");
                    device.dn = jsonObject.getString("deviceName");
                    device.token = getIntent().getStringExtra("token");
                    bindDevice(device);
                }
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The configing drawable must be an animation drawable, or this cast fails.
        mDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.configing);
        ivConnecting.setBackground(mDrawable);
        // poll the token once a second for up to ten minutes
        timer = new CountDownTimer(600000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sends a new request without waiting for the last reply, so several
                // checks can be in flight at the same time.
                checkToken();
            }

            @Override
            public void onFinish() {

            }
        };
        // ivConnecting is used above, so this code relies on initView2 having already bound the
        // views.
        timer.start();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.config_connecting);
        addContentLayout(R.layout.activity_ble_connecting_robot);
        // Binding must follow addContentLayout so that the bound ids exist in the view tree.
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks so no poll starts after the screen is destroyed. The null
        // check covers a timer already cleared by a successful poll.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation runs only while the screen is started and is stopped again in onStop.
        if (null != mDrawable) {
            mDrawable.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mDrawable) {
            mDrawable.stop();
        }
    }
}
