/*
 * Runs the user feedback form. The user picks a device, or the no-device option, from a dialog,
 * writes the problem text and an optional contact, and the parts are joined into one topic string
 * and sent with AliApi.addFeedback. The dialog choice fills mIotId, mDevName and mPkey, and the
 * submit path reads them. With no device chosen, the product key comes from the first product
 * returned by getProductList. A watcher added in initData enables submit only while the problem
 * text is non-empty, and it uses fields that are bound in initView2.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.widget.dialog.FeedbackDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.problem_detail_et)
    public EditText problemDetailEt;
    @BindView(R.id.cat_et)
    public EditText catEt;
    @BindView(R.id.concat_et)
    public EditText concatEt;
    @BindView(R.id.product_brand_et)
    public EditText productBrandEt;
    @BindView(R.id.commit_btn)
    public Button commitBtn;
    @BindView(R.id.cat_type_tx)
    public TextView catTypeTx;


    /**
     * Taken from the application in initData. Supplies the contact when the contact field is left
     * blank.
     */
    private UserData mUserData;
    /**
     * Id, name and product key of the dialog choice. They start as empty strings and are sent
     * unchanged if nothing sets them.
     */
    private String mIotId = "";
    private String mDevName = "";
    private String mPkey = "";
    private FeedbackDialog feedbackDialog;

    /**
     * Products from the last successful getByAppKey call. Stays null until that call succeeds.
     */
    private ArrayList<ProductInfoBean> mDeviceListBeans;
    /**
     * Fetches the app's products. On code 200 it parses the data into ProductInfoBean items and
     * takes the first item's product key as mPkey. A null or empty list, a failure or any other
     * code leaves mPkey unchanged.
     */
    private void getProductList() {
        showLoadingProgress();
        AliApi.getByAppKey(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Parsing and the field writes run on the UI thread, where the dialog callback
                // also changes mPkey, so the two never interleave.
                runOnUiThread(new Runnable() {
                      public void run() {
                        dismissLoadingProgress();
                          if (ioTResponse.getCode()==200){
                              mDeviceListBeans = (ArrayList<ProductInfoBean>) SocketPackageManager.jsonToArrayList(String.valueOf(ioTResponse.getData()),ProductInfoBean.class);
                              if (mDeviceListBeans!=null&&mDeviceListBeans.size()>0){
                                  mPkey = mDeviceListBeans.get(0).getProductKey();
                              }
                          }
                      }
                  }
                );
            }
        });

    }

    /**
     * 弹出反馈设备列表
     */
    private void showDialog() {
        // The dialog and its listener are created once and reused on every later tap.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(this);
            feedbackDialog.setOnItemSelectListener(new FeedbackDialog.OnItemSelectListener() {
                @Override
                public void onSelected(String name, String iotId,String pkey) {
                    catTypeTx.setText(name);
                    mIotId = iotId;
                    // An empty iotId means the no-device option. The name is cleared, and the
                    // product key comes from the first cached product. If no list is cached yet, a
                    // fetch starts, and mPkey keeps its old value until that fetch returns.
                    if (StringUtil.isEmpty(mIotId)) {
                        mDevName = "";
                        if (mDeviceListBeans!=null&&mDeviceListBeans.size()>0){
                            mPkey = mDeviceListBeans.get(0).getProductKey();
                        }else{
                            getProductList();
                        }

                    } else {
                        mDevName = name;
                        mPkey = pkey;
                    }
                }
            });
        }
        // Prevents a second show() while the dialog is already open.
        if (!feedbackDialog.isShowing()) {
            feedbackDialog.show();
        }
    }

    @OnClick({R.id.commit_btn, R.id.cat_type_tx})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cat_type_tx:
                showDialog();
                break;
            case R.id.commit_btn:
                // Only the dialog writes this text, so empty means nothing was chosen yet, and
                // submitting stops here.
                if (StringUtil.isEmpty(catTypeTx.getText().toString())) {
                    Toast.makeText(this, getString(R.string.feedback_must_select), Toast.LENGTH_SHORT).show();
                    return;
                }

                String problemDetailStr = problemDetailEt.getText().toString().trim();
                String catTypeStr = catEt.getText().toString().trim();
                productBrandEt.getText().toString().trim();
                String concatetStr = concatEt.getText().toString().trim();
                String userContat;
                // A blank contact field falls back to the phone, and to the email only when the
                // phone is null. An empty phone string is still used.
                if ("".equals(concatetStr)) {
                    if (mUserData.getPhone() != null) {
                        userContat = mUserData.getPhone();
                    } else {
                        userContat = mUserData.getEmail();
                    }
                } else {
                    userContat = concatetStr;
                }
                showLoadingProgress();

                String addTopic;
                // The parts are joined with the literal separator **robot**, and the detail screen
                // splits on it to show only the first part. For example, problem "noisy", category
                // "A" and contact "123" give "noisy**robot**", then tip03 and "A**robot**", then
                // tip04 and "123".
                addTopic =  problemDetailStr+"**robot**"+getString(R.string.feedback_tip03)+catTypeStr+"**robot**"+getString(R.string.feedback_tip04)+userContat;

                // On failure the progress is hidden and the error message is shown; the screen
                // stays open with the input intact.
                AliApi.addFeedback(mIotId,addTopic, mPkey, userContat,catTypeStr, PkgUtils.getVersonName(this), mDevName, new IoTCallback() {
                    @Override
                    public void onFailure(final IoTRequest ioTRequest, final Exception e) {
                        dismissLoadingProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FeedbackActivity.this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                        dismissLoadingProgress();
                        int respCode = ioTResponse.getCode();
                        // Only code 200 shows success and closes the screen. Any other code just
                        // hides the progress and leaves the form filled in.
                        if (respCode == 200) {
                            ToastUtils.show(R.string.feedback_success);
                            finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void initData(Bundle extra) {
        mUserData = MyApplication.getInstance().getUserData();
        problemDetailEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any non-empty problem text, even spaces, enables submit and applies the blue
                // style. Clearing the text disables submit and restores the plain style.
                if (!"".equals(s.toString())) {
                    commitBtn.setEnabled(true);
                    problemDetailEt.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    problemDetailEt.setBackgroundResource(R.drawable.user_edit_blue_shape);
                } else {
                    commitBtn.setEnabled(false);
                    problemDetailEt.setTextColor(getResources().getColor(R.color.color_658dc2));
                    problemDetailEt.setBackgroundResource(R.drawable.user_edit_shape);
                }
            }
        });
    }

    @Override
    public void initView2(Bundle extra) {
        setTitle(R.string.feedback);
        addContentLayout(R.layout.activity_feedback);
        // Must come after addContentLayout, because the bound ids are looked up in the window's
        // current views.
        ButterKnife.bind(this);
    }
}
