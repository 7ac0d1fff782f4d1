/*
 * Shows a device's sweep appointments on two ViewPager pages, both SweepAppointmentFragment
 * instances created with type 1 and 2, and keeps them in step with the TimeTactics property. Data
 * arrives from getDatas, an HTTPS property read started when the first page starts, or from an
 * MQTT push on "/thing/properties". Both feed setDatas, which parses the string, splits entries by
 * isActive across the two pages and shifts times when the zone differs. save goes the other way,
 * joining both pages' lists and writing them back as TimeTactics. initVpFragment notifies the
 * adapter built in initView2, so initView2 must run before initData.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointmentList;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class SweepAppointmentFragmentActivity extends BaseActivity {

    /**
     * Tab labels and their underline views; onPageSelected shows exactly one underline, the one
     * under the current page.
     */
    @BindView(R.id.tv_sweep)
    public TextView tvSweep;
    @BindView(R.id.view_line_sweep)
    public View viewLineSweep;
    @BindView(R.id.tv_no_sweep)
    public TextView tvNoSweep;
    @BindView(R.id.view_line_no_sweep)
    public View viewLineNoSweep;
    @BindView(R.id.viewPaper)
    public ViewPager viewPaper;


    /**
     * Null until appConnect takes the channel; onDestroy unregisters both listeners and resets it
     * to null.
     */
    private IMobileChannel mIMobileChannel;
    private UserData mUserData;
    /**
     * Filled only by a successful getDatas response; nothing else in this class reads it
     * afterwards.
     */
    private SweepStatus mSweepStatus;
    /**
     * Passed unchanged into each fragment's arguments under MoreFunctionActivity.PRODUCT_KEY.
     */
    public String mProductKey;
    private MyViewPaperAdapter mMyViewPaperAdapter;

    /**
     * Both pages use the same fragment class and differ only by the "type" argument (1 here, 2 for
     * the second).
     */
    private SweepAppointmentFragment mSweepAppointmentFragment;//扫地预约
    private SweepAppointmentFragment mSweepAppointmentNotDisturbFragment;//无扰预约
    /**
     * Page order is list order: index 0 is the sweep page and index 1 the no-disturb page, which
     * matches the tab indexes used in onClick and onPageSelected.
     */
    private ArrayList<BaseFragment> mFragmentArrayList;

    @Override
    public void initData(Bundle savedInstanceState) {
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        // Registers the push listeners before the fragments exist, so a TimeTactics push can
        // already reach setDatas.
        appConnect();
        mUserData = MyApplication.getInstance().getUserData();
        // Uses mMyViewPaperAdapter, which exists only after initView2 has run.
        initVpFragment();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setBarTitle(R.string.appoint_title);
        addContentLayout(R.layout.activity_appointment_sweep);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.white);
        // The adapter starts with no pages because mFragmentArrayList is still null;
        // initVpFragment fills the list and notifies it.
        mMyViewPaperAdapter = new MyViewPaperAdapter(getSupportFragmentManager());
        viewPaper.setAdapter(mMyViewPaperAdapter);
        viewPaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-applies the white status bar on every page change.
                ImmersionBarUtils.setImmersionBar(SweepAppointmentFragmentActivity.this, R.color.white);
                // Only positions 0 and 1 exist, so any other value leaves both underlines as they
                // are.
                switch (position) {
                    case 0:
                        viewLineSweep.setVisibility(View.VISIBLE);
                        viewLineNoSweep.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewLineSweep.setVisibility(View.INVISIBLE);
                        viewLineNoSweep.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    @OnClick({R.id.tv_sweep, R.id.tv_no_sweep})
    public void onClick(View view) {
        // The base handling runs first; then the tapped label picks the page.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_sweep:
                // setCurrentItem fires onPageSelected, which moves the underline, so the click
                // path does not touch the lines itself.
                viewPaper.setCurrentItem(0);
                break;
            case R.id.tv_no_sweep:
                viewPaper.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBarUtils.destroyImmersion(this);
        // Guarded because appConnect may never have set the channel; unregistering stops pushes
        // from reaching a destroyed activity.
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(iMobileDownstreamListener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel = null;
        }
    }

    /**
     * Reads mFragmentArrayList each time it is asked, so it reflects the list as soon as
     * notifyDataSetChanged is called.
     */
    public class MyViewPaperAdapter extends FragmentPagerAdapter {

        public MyViewPaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which keeps the ViewPager empty before
            // initVpFragment runs.
            if (mFragmentArrayList != null) {
                return mFragmentArrayList.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragmentArrayList != null) {
                return mFragmentArrayList.get(position);
            }
            return null;
        }
    }

    /**
     * 注册下行数据的监听
     */
    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {
        // s is the topic and s1 the payload. Only "/thing/properties" payloads whose items object
        // holds TimeTactics are used. s1 must parse to a JSON object, and TimeTactics must have a
        // string "value", or the Gson getters throw.
        @Override
        public void onCommand(String s, String s1) {
            Logutils.e("SweepAppointmentFragmentActivity=====" + s + "===s1==" + s1);
            if ("/thing/properties".equals(s)) {
                JsonParser jsonPerser = new JsonParser();
                JsonObject jsonObject = jsonPerser.parse(s1).getAsJsonObject();
                JsonElement items = jsonObject.get("items");
                if (items != null) {
                    JsonElement timeTactics = items.getAsJsonObject().get("TimeTactics");
                    if (timeTactics != null) {
                        // A TimeTactics push counts as fresh data, so it also ends any loading
                        // spinner that is still showing.
                        dismissLoadingProgress();
                        String value = timeTactics.getAsJsonObject().get("value").getAsString();
                        Logutils.e("setData----------------1111111111");
                        // Type 2 refreshes both pages from the same string.
                        setDatas(value, 2);
                    }
                }
            }
        }

        // Accepts every topic; the topic filter lives in onCommand.
        @Override
        public boolean shouldHandle(String s) {
            return true;
        }
    };
    /**
     * Logs each state change; DISCONNECTED and CONNECTFAIL call appConnect, and the other states
     * only log.
     */
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState state) {
            if (MobileConnectState.CONNECTED == state) {
                Logutils.e("RegisterStateLisenter  base=======connected");
            } else if (MobileConnectState.DISCONNECTED == state) { //长连接断开mqtt断开
                Logutils.e("RegisterStateLisenter  base=======disconnected");
                appConnect();

            } else if (MobileConnectState.CONNECTING == state) {
                Logutils.e("RegisterStateLisenter  base=======connecting");
            } else if (MobileConnectState.CONNECTFAIL == state) {
                Logutils.e("RegisterStateLisenter  base=======connectfail");
                appConnect();
            }
            Logutils.e("onConnectStateChange " + state);
        }
    };

    /**
     * The first call takes the channel from MobileChannel.getInstance and registers both
     * listeners. Later calls do nothing while the field is non-null, so the listeners are never
     * registered twice on the same channel.
     */
    @Override
    public void appConnect() {

        if (mIMobileChannel == null) {
            mIMobileChannel = MobileChannel.getInstance();
            mIMobileChannel.registerDownstreamListener(true, iMobileDownstreamListener);
            mIMobileChannel.registerConnectListener(true, connectListener);
        }
    }

    /**
     * Builds the two pages with type 1 and type 2 and the same product key. It attaches listeners
     * so that either page's add action saves both lists, and only the first page's start triggers
     * a load.
     */
    private void initVpFragment() {

        mSweepAppointmentFragment = new SweepAppointmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
        mSweepAppointmentFragment.setArguments(bundle);

        mSweepAppointmentNotDisturbFragment = new SweepAppointmentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        bundle1.putString(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
        mSweepAppointmentNotDisturbFragment.setArguments(bundle1);

        mFragmentArrayList = new ArrayList<>();
        mFragmentArrayList.add(mSweepAppointmentFragment);
        mFragmentArrayList.add(mSweepAppointmentNotDisturbFragment);

        // Without this the ViewPager keeps the zero count it got while the list was null.
        mMyViewPaperAdapter.notifyDataSetChanged();
        mSweepAppointmentFragment.setOnFragmentListener(new SweepAppointmentFragment.OnFragmentListener() {
            @Override
            public void onAddSweepAppointment() {
                Logutils.e("appoint======mSweepAppointmentFragment");
                save();
            }

            @Override
            public void onFragmentStart() {
                Logutils.e("appoint======mSweepAppointmentFragment =====onFragmentStart");
                // The spinner is dismissed by the HTTPS callback or by a TimeTactics push,
                // whichever runs.
                showLoadingProgress();
                // One load serves both pages because setDatas is called with type 2.
                getDatas();
            }
        });
        mSweepAppointmentNotDisturbFragment.setOnFragmentListener(new SweepAppointmentFragment.OnFragmentListener() {
            @Override
            public void onAddSweepAppointment() {
                Logutils.e("appoint======mSweepAppointmentNotDisturbFragment");
                // Saves the union of both pages, not just this page.
                save();
            }

            @Override
            public void onFragmentStart() {
                // Does nothing; the first page's load already fills this page too.
                Logutils.e("appoint======mSweepAppointmentNotDisturbFragment =====onFragmentStart");

            }
        });
    }


    /**
     * Reads the current device's properties over HTTPS. On success it pulls the appointment string
     * out of the DataBean through DeviceStatusUtils and passes it to setDatas with type 2. On
     * failure it hides the spinner and shows a network error.
     */
    private void getDatas() {

        AliApi.getPropertiesByHttps(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
                ToastUtils.show(R.string.network_connect_fail);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The result updates views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        // Only code 200 is parsed; any other code just shows the server message.
                        if (ioTResponse.getCode() == 200) {
                            Object data = ioTResponse.getData();
                            // The response data is turned back into a JSON string so Gson can map
                            // it onto DataBean.
                            String sendData = String.valueOf(data);
                            DataBean dataBean = new Gson().fromJson(sendData, DataBean.class);
                            if (dataBean != null) {
                                mSweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                String appoint = mSweepStatus.getAppointStr();
                                setDatas(appoint,2);
                            }
                        } else {
                            ToastUtils.show(ioTResponse.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Collects the first page's entries, then the second page's, into one list.
     * AliApi.setSweepAppointment serializes that list, and the string is written to the device's
     * TimeTactics property. The pages are not reloaded afterwards.
     */
    private void save() {
        ArrayList<SweepAppointment> sweepAppointments = new ArrayList<>();
        sweepAppointments.addAll(mSweepAppointmentFragment.getSweepAppointmentArrayList());
        sweepAppointments.addAll(mSweepAppointmentNotDisturbFragment.getSweepAppointmentArrayList());
        String appointStr = AliApi.setSweepAppointment(sweepAppointments);
        showLoadingProgress();
        AliApi.setRobotProperty("TimeTactics", appointStr, mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        ToastUtils.show(R.string.network_connect_fail);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        // Success shows nothing; a failure shows the localized message only when
                        // it is non-null and non-empty.
                        if (ioTResponse.getCode() != 200) {
                            String msg = ioTResponse.getLocalizedMsg();
                            if (msg != null && !"".equals(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses an appointment JSON string into the two pages. type 0 fills only the first page, 1
     * only the second, and any other value both. A null string, or one that does not parse, clears
     * both pages with null. A parsed object with a null value list leaves both pages unchanged.
     * Example: three entries, two active and one not, gives the first page two and the second page
     * one.
     */
    private void setDatas(String appoint,int type) {
        if (appoint != null) {
            Logutils.e("setData----------------" + appoint);
            SweepAppointmentList sweepAppointmentList = SocketPackageManager.responseJsonToObject(appoint, SweepAppointmentList.class);
            if (sweepAppointmentList != null) {
                ArrayList<SweepAppointment> sweepAppointments = sweepAppointmentList.getValue();
                if (sweepAppointments != null) {

                    ArrayList<SweepAppointment> sweepAppointmentArrayList = new ArrayList<>();
                    String timeZoneSec = sweepAppointmentList.getTimeZoneSec();
                    // A missing zone defaults to "28800" seconds (28800 / 3600 = 8 hours). The
                    // default is written into the list object and into the local timeZoneSec,
                    // and that value is what zone2Long receives
                    // below.
                    if (timeZoneSec == null) {
                        timeZoneSec = "28800";
                        sweepAppointmentList.setTimeZoneSec(timeZoneSec);
                    }
                    // Only checked by isSampleZone below; the conversion itself uses timeZoneSec.
                    String timeZone = sweepAppointmentList.getTimeZone();
                    ArrayList<SweepAppointment> sweepAppointmentNotDisturbArrayList = new ArrayList<>();
                    for (SweepAppointment sweepAppointment:sweepAppointments) {
                        // checkOnceTime runs before isActive is read, so each entry's split uses
                        // its state after that call.
                        sweepAppointment.checkOnceTime(sweepAppointmentList.getTimeZoneSec());
                        if (sweepAppointment.isActive()) {
                               sweepAppointmentArrayList.add(sweepAppointment);
                        } else {
                            sweepAppointmentNotDisturbArrayList.add(sweepAppointment);
                        }
                    }
                    // Times are converted only when isSampleZone is false. Active entries shift
                    // just their start time, while the others shift both start and end. The long
                    // result is cast back to int.
                    if (!TimestampTool.isSampleZone(timeZone)) {
                        for (SweepAppointment sweepAppointment:sweepAppointmentArrayList) {
                            sweepAppointment.setStartTime((int) (TimestampTool.zone2Long(sweepAppointment.getStartTime(), timeZoneSec)));
                        }
                        for (SweepAppointment sweepAppointment:sweepAppointmentNotDisturbArrayList) {
                            int start  = sweepAppointment.getStartTime();
                            int end  = sweepAppointment.getEndTime();
                            sweepAppointment.setStartTime((int) (TimestampTool.zone2Long(start,timeZoneSec)));
                            sweepAppointment.setEndTime((int) (TimestampTool.zone2Long(end,timeZoneSec)));
                        }
                    }
                    // All callers shown here pass 2, so the else branch is the one taken.
                    if (type == 0) {
                        mSweepAppointmentFragment.setSweepAppointmentArrayList(sweepAppointmentArrayList);
                    } else if (type == 1) {
                        mSweepAppointmentNotDisturbFragment.setSweepAppointmentArrayList(sweepAppointmentNotDisturbArrayList);
                    } else {
                        mSweepAppointmentFragment.setSweepAppointmentArrayList(sweepAppointmentArrayList);
                        mSweepAppointmentNotDisturbFragment.setSweepAppointmentArrayList(sweepAppointmentNotDisturbArrayList);
                    }
                }
            } else {
                // Reached when responseJsonToObject returns null, so stale entries do not stay on
                // screen.
                mSweepAppointmentFragment.setSweepAppointmentArrayList(null);
                mSweepAppointmentNotDisturbFragment.setSweepAppointmentArrayList(null);
            }
        } else {
            // A missing appointment string clears both pages in the same way.
            mSweepAppointmentFragment.setSweepAppointmentArrayList(null);
            mSweepAppointmentNotDisturbFragment.setSweepAppointmentArrayList(null);
        }
    }
}
