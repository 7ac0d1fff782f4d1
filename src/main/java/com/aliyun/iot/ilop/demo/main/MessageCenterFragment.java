/*
 * Hosts a message center whose three child lists (device, share and system) are stacked in one
 * container and switched by hiding and showing, not by replacing. initListener creates or reuses
 * the children, then shows only the tab labels whose digit appears in the project's
 * message-category string. onClick commits one transaction per tab switch and disables the chosen
 * label to mark it selected. Every resume fetches device messages and hands the parsed list to
 * both the device and system children on the UI thread.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.MsgDeviceBean;
import com.aliyun.iot.ilop.demo.javabean.ProjectBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class MessageCenterFragment extends BaseFragment {

    @BindView(R.id.msg_device_tv)
    public TextView msgDeviceTv;
    @BindView(R.id.msg_sys_tv)
    public TextView msgSysTv;
    @BindView(R.id.msg_share_tv)
    public TextView msgShareTv;
    @BindView(R.id.fragment_container_fl)
    public FrameLayout fragmentContainer;
    public Unbinder unbinder;

    private FragmentManager mChildFragmentManager;
    /**
     * Holds the transaction being built; each use begins a fresh one, because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction mFt;


    /**
     * Set only in initListener; onClick and getDatas dereference these children, so both depend on
     * initListener having run first.
     */
    private MesssageDeviceFragment mDeviceFragment; // 设备通知
    private MesssageSystermFragment mSystermFragment;//系统通知
    private MessageShareFragment mShareFragment;//分享列表

    /**
     * Uses the labels bound in initView, so initView must run before this method.
     */
    @Override
    public void initListener(View view, Bundle savedInstanceState) {

        // With no project, the default "1,2" applies, which shows the device and share tabs and
        // hides the system tab.
        ProjectBean projectBean = MyApplication.getInstance().getProjectBean();
        String types = "1,2";
        if (projectBean != null) {
            types = projectBean.getMessageCategory();
        }

        mChildFragmentManager = getChildFragmentManager();
        // Children restored from saved state are reused instead of being added again.
        mDeviceFragment = (MesssageDeviceFragment) mChildFragmentManager.findFragmentByTag("msg_device");
        mShareFragment = (MessageShareFragment) mChildFragmentManager.findFragmentByTag("msg_share");
        mSystermFragment = (MesssageSystermFragment) mChildFragmentManager.findFragmentByTag("msg_system");
        // If even one of the three is missing, all three are created anew and added under their
        // tags.
        if (mDeviceFragment == null || mShareFragment == null || mSystermFragment == null) {
        mDeviceFragment = new MesssageDeviceFragment();
        mShareFragment = new MessageShareFragment();
        mSystermFragment = new MesssageSystermFragment();
        // All three children are added in one transaction, then two are hidden. The device list
        // shows at first, and every child stays attached, so switching tabs keeps its state.
        mFt = mChildFragmentManager.beginTransaction();
        mFt.add(R.id.fragment_container_fl, mDeviceFragment, "msg_device");
        mFt.add(R.id.fragment_container_fl, mShareFragment, "msg_share");
        mFt.add(R.id.fragment_container_fl, mSystermFragment, "msg_system");

        mFt.hide(mShareFragment);
        mFt.hide(mSystermFragment);

        mFt.commit();
        }


        // Membership is a plain substring test on the category string. For "1,2" the device and
        // share labels show and the system label is hidden.
        if (types.contains("1")) {
            msgDeviceTv.setVisibility(View.VISIBLE);
        } else {
            msgDeviceTv.setVisibility(View.GONE);
        }

        if (types.contains("2")) {
            msgShareTv.setVisibility(View.VISIBLE);
        } else {
            msgShareTv.setVisibility(View.GONE);
        }

        if (types.contains("3")) {
            msgSysTv.setVisibility(View.VISIBLE);
        } else {
            msgSysTv.setVisibility(View.GONE);
        }

        // Without the device tab, the first tab shown opens instead of the device list.
        if (!types.contains("1") && (types.contains("2") || types.contains("3"))) {
            // For types "2,3" the device label is hidden and the system tab is opened. For "2"
            // alone the share tab opens. This direct call skips the enabled check that a real
            // click would meet.
            onClick(types.contains("3") ? msgSysTv : msgShareTv);
        }
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        addContentView(R.layout.fragment_message);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Fetches device messages and passes the parsed "data" array to the device and system children
     * (each its own list). A failure, a non-200 code or a missing "data" leaves their lists unchanged.
     */
    public void getDatas() {
        // Parsing runs inside the callback. Only the updates to the children are posted to the UI
        // thread.
        AliApi.queryMsgNew(0, null, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null) {
                    // The response data is turned into a string and parsed again as a JSON object,
                    // whose "data" member must be an array.
                    String datas = String.valueOf(ioTResponse.getData());
                    JsonObject resJso = new JsonParser().parse(datas).getAsJsonObject();
                    final JsonElement data = resJso.get("data");
                    if (data != null) {
                        // Each array element is mapped by Gson to a MsgDeviceBean, keeping the
                        // server's order.
                        final ArrayList<MsgDeviceBean> beans = new ArrayList<>();
                        JsonArray jsonArray = data.getAsJsonArray();
                        for (JsonElement element : jsonArray) {
                            MsgDeviceBean bean = new Gson().fromJson(element, MsgDeviceBean.class);
                            beans.add(bean);
                        }

                        // When the fragment has no activity, the parsed list is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getDeviceFragment(MessageCenterFragment.this).setMsgDeviceBeans(beans);
                                    // The device child gets the original list and the system child
                                    // gets its own copy, so the two never hold the same list
                                    // instance.
                                    mSystermFragment.setMsgDeviceBeans(new ArrayList<>(beans));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the given fragment's device child. It is null until that fragment's initListener has
     * run.
     */
    public static MesssageDeviceFragment getDeviceFragment(MessageCenterFragment fragment){
        return fragment.mDeviceFragment;
    }

    @OnClick({R.id.msg_device_tv, R.id.msg_sys_tv, R.id.msg_share_tv})
    @Override
    public void onClick(View view) {
        mFt = mChildFragmentManager.beginTransaction();
        // Each case hides the other two children, shows the chosen one and disables its label. A
        // disabled view ignores taps, so tapping the current tab again does nothing.
        switch (view.getId()) {
            case R.id.msg_device_tv:
                msgDeviceTv.setEnabled(false);
                msgSysTv.setEnabled(true);
                msgShareTv.setEnabled(true);
                mFt.hide(mShareFragment);
                mFt.hide(mSystermFragment);

                mFt.show(mDeviceFragment);

                mFt.commit();
                break;
            case R.id.msg_sys_tv:
                msgDeviceTv.setEnabled(true);
                msgSysTv.setEnabled(false);
                msgShareTv.setEnabled(true);
                mFt.hide(mShareFragment);
                mFt.hide(mDeviceFragment);

                mFt.show(mSystermFragment);

                mFt.commit();
                break;
            case R.id.msg_share_tv:
                msgDeviceTv.setEnabled(true);
                msgSysTv.setEnabled(true);
                msgShareTv.setEnabled(false);
                mFt.hide(mDeviceFragment);
                mFt.hide(mSystermFragment);

                mFt.show(mShareFragment);

                mFt.commit();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until initView has bound the views; unbinding clears the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so the device and system lists are refreshed each time
        // the fragment returns to the foreground.
        getDatas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logutils.e("setUserVisibleHint：" + isVisibleToUser);
        // The status bar is styled only while the fragment is visible and attached. Auto dark mode
        // is enabled only when the app-wide default night mode is YES.
        if (isVisibleToUser && getActivity() != null) {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .fullScreen(true)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                    .statusBarDarkFont(true, 0.2f) // 原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不做任何事件
                    .navigationBarEnable(false)
                    .init();
        }
    }
}
