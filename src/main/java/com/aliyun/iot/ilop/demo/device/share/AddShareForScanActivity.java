/*
 * Shows a QR code for sharing the current device. The device serial from the stored user data is
 * sent to generateShareQrCode, and the "qrKey" string in the JSON reply is encoded as a 350 dp
 * square bitmap and set on scanIv. A loading indicator is shown before the request and dismissed
 * on both failure and response, and every view update goes through runOnUiThread.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.zxing.encoding.EncodingUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class AddShareForScanActivity extends BaseActivity {

  @BindView(R.id.scan_iv)
  public ImageView scanIv;
  @BindView(R.id.name_tv)
  public TextView nameTv;

  @Override
  public void initData(Bundle bundle) {
    UserData data = MyApplication.getInstance().getUserData();
    // One-element list holding the current device serial.
    List<String> list = new ArrayList<>();
    list.add(data.getNowSn());
    nameTv.setText(data.getMachineName()+" "+getString(R.string.scan_share_bootom));
    showLoadingProgress();
    AliApi.generateShareQrCode(list, new IoTCallback() {
      @Override
      public void onFailure(IoTRequest ioTRequest, Exception e) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            dismissLoadingProgress();
            // Falls back to toString when the exception carries no message, so the toast always
            // has text.
            Toast.makeText(AddShareForScanActivity.this, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            dismissLoadingProgress();
          }
        });
        // Only code 200 draws a code; any other code just hides the loading indicator and leaves
        // the image empty.
        if (ioTResponse.getCode() == 200) {
          Object data = ioTResponse.getData();
          // The payload is turned into text with String.valueOf and parsed as a Gson JSON object,
          // which must hold a string "qrKey".
          JsonObject parse = new JsonParser().parse(String.valueOf(data)).getAsJsonObject();
          String keyAsString = parse.get("qrKey").getAsString();
          Logutils.e("keyAsString======" + keyAsString);
          // The bitmap is built on the callback's thread; only the setImageBitmap call is posted
          // to the UI thread.
          Bitmap qrCode = EncodingUtils.createQRCode(keyAsString, DensityUtil.dip2px(350), DensityUtil.dip2px(350), null);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              scanIv.setImageBitmap(qrCode);
            }
          });
        }

      }
    });

  }

  @Override
  public void initView2(Bundle bundle) {
    setTitle(R.string.device_add_share);
    addContentLayout(R.layout.activity_share_scan);
    ButterKnife.bind(this);

  }
}
