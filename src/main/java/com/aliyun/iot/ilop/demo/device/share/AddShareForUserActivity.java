/*
 * Shares the current device with another account, typed in as a phone number, an email or a user
 * id. A popup opened from selectIv sets mInputType and updates the label, hint and icon. The share
 * button stores the trimmed account, area code and account type in fields and sends addeShareUser
 * with the account placed by type. When onHttpData receives the "getAliIdentityId" result, it
 * combines the returned identity id with those stored fields to call shareDevicesAndScenes for the
 * current device serial, and closes the screen on code 200, so a click must have set the fields
 * before that result is handled.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.DeviceApiManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.aliyun.iot.ilop.demo.widget.newpop.ShareAttachPopup1;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddShareForUserActivity extends BaseActivity {
  @BindView(R.id.product_image)
  public ImageView productIv;
  @BindView(R.id.device_name_tv)
  public TextView deviceNameTv;
  @BindView(R.id.add_share_ll)
  public LinearLayout addShareLl;
  @BindView(R.id.share_acount_et)
  public EditText accoutEt;
  @BindView(R.id.btn_share)
  public Button btnShare;
  @BindView(R.id.share_type_tv)
  public TextView shareTypeTv;
  @BindView(R.id.select_iv)
  public ImageView selectIv;
  @BindView(R.id.share_type_image)
  public ImageView shareTypeIv;
  private UserData mUserData;
  private String mAccount;
  private String mAreaCode;
  private String mAccountAttrType;
  private MyPopupWindow sharePop;
  /**
   * Input type codes held in mInputType; phone is the default.
   */
  private static final int INPUT_USERNAME = 0x01;
  private static final int INPUT_PHONE = 0x02;
  private static final int INPUT_EMAIL = 0x03;


  private int mInputType = INPUT_PHONE;

  @Override
  public void initData(Bundle bundle) {
    mUserData = MyApplication.getInstance().getUserData();
    GlideUtils util = new GlideUtils();
    util.setImagePic(this, mUserData.getProductUrl(), productIv);
    deviceNameTv.setText(mUserData.getMachineName());
    accoutEt.addTextChangedListener(new TextWatcherWrap() {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The button is enabled for any non-empty text, including text of spaces only; the click
        // handler trims it and rejects that case with a toast.
        if (!"".equals(s.toString())) {
          btnShare.setEnabled(true);
        } else {
          btnShare.setEnabled(false);
        }
      }
    });


  }

  @Override
  public void initView2(Bundle bundle) {
    setTitle(R.string.device_add_share);
    addContentLayout(R.layout.activity_add_share_user);
    ButterKnife.bind(this);

  }

  @OnClick({R.id.btn_share, R.id.select_iv})
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_share:

        mAccount = accoutEt.getText().toString().trim();
        // The area code is turned into a String by concatenation.
        mAreaCode = mUserData.getAreaCode() + "";
        if (mAccount.isEmpty()) {
          ToastUtils.show(R.string.dialog_input_null);
        } else {
          // This default is overwritten by each case; if mInputType held another value, no request
          // is sent.
          mAccountAttrType = "EMAIL";
          switch (mInputType) {
            // The account goes into the second, third or fourth argument by type, with the other
            // two null; the user id case sends an empty account type.
            case INPUT_USERNAME:
              mAccountAttrType = "";
              sendRequest(DeviceApiManager.addeShareUser(mUserData.getUserId(), mAccount, null, null, mAreaCode));
              break;
            case INPUT_PHONE:
              mAccountAttrType = "MOBILE";
              sendRequest(DeviceApiManager.addeShareUser(mUserData.getUserId(), null, mAccount, null, mAreaCode));
              break;
            case INPUT_EMAIL:
              mAccountAttrType = "EMAIL";
              sendRequest(DeviceApiManager.addeShareUser(mUserData.getUserId(), null, null, mAccount, mAreaCode));
              break;

          }

        }
        break;
      case R.id.select_iv:
        // The popup gets the current type; its listener sets type, label, hint and icon by the id
        // of the clicked row and then dismisses sharePop.
        ShareAttachPopup1 popQuit = new ShareAttachPopup1(this, mInputType);
        popQuit.setIPopuLisenter(new IPopuClickLisenter() {
          @Override
          public void onClick(View view) {
            switch (view.getId()) {
              case R.id.phone_rl:
                mInputType = INPUT_PHONE;
                shareTypeTv.setText(getString(R.string.phone));
                accoutEt.setHint(R.string.input_phone_tip);
                shareTypeIv.setImageResource(R.drawable.phone_image_blue);

                break;
              case R.id.email_rl:
                mInputType = INPUT_EMAIL;
                shareTypeTv.setText(getString(R.string.email_num));
                accoutEt.setHint(R.string.input_email_tip);
                shareTypeIv.setImageResource(R.drawable.email_image_blue);

                break;
              case R.id.user_id_rl:
                mInputType = INPUT_USERNAME;
                shareTypeTv.setText(getString(R.string.user_id));
                accoutEt.setHint(R.string.input_user_tip);
                shareTypeIv.setImageResource(R.drawable.account_image_blue);
                break;

            }
            // sharePop is assigned below, after this listener is built but before the popup can be
            // clicked.
            if (sharePop != null) {
              sharePop.dismiss();
            }
          }
        });

        sharePop = new MyPopupWindow(this).getPopupWindow(popQuit);
        sharePop.showPopView(v, popQuit, 10);
        break;

    }
  }

  @Override
  public <T> void onHttpData(T t, String path) {
    super.onHttpData(t, path);
    switch (path) {
      case "getAliIdentityId":
        // The result for this path is cast to the identity id String.
        String identityId = (String) t;
        List<String> devList = new ArrayList<>();
        devList.add(mUserData.getNowSn());
        AliApi.shareDevicesAndScenes(devList, identityId, mAccount, mAccountAttrType, mAreaCode, new IoTCallback() {
          @Override
          public void onFailure(IoTRequest ioTRequest, Exception e) {
            toast(AddShareForUserActivity.this, e.getLocalizedMessage());
          }

          @Override
          public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
            // Code 200 closes the screen; any other code shows the server's localized message, and
            // the screen stays open.
            if (ioTResponse.getCode() == 200) {
              finish();
            } else {
              toast(AddShareForUserActivity.this, ioTResponse.getLocalizedMsg());

            }
          }
        });
        break;
    }
  }
}
