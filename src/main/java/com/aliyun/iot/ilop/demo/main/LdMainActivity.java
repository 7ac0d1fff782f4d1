/*
 * Hosts the three-page main screen: a ViewPager holding the robot list, message center and account
 * fragments, switched by a row of bottom tabs, with a red dot that marks new messages. On start it
 * loads the user record, sends the app-info sync, config and user-info requests, and gets OSS
 * credentials either from preferences or from the server. Once the credentials register, it runs
 * the update check and pulls the shared app and project configuration from OSS. Both configs are
 * cached in preferences and handed to MyApplication. HTTP replies come in through onHttpData by
 * tag, EventBus delivers robot names and messages, and back presses go through exit().
 */
package com.aliyun.iot.ilop.demo.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.aliyun.iot.aep.sdk.MessageBean;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.MainFragmentPageAdapter;
import com.aliyun.iot.ilop.demo.base.AppManager;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.AppUpdatePopup;
import com.aliyun.iot.ilop.demo.javabean.ApkUpdateBean;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.ProjectBean;
import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.adapter.RobotNickName;
import com.aliyun.iot.ilop.demo.module.downloadApk.ApkInfoCallBack;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.STSApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.FileUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONObject;

/**
 * 底部导航栏
 */
@RuntimePermissions
public class LdMainActivity extends BaseActivity {

    public static final String DEVICE_DATA = "device_data";
    @BindView(R.id.main_vp)
    public ViewPager mainVp;

    @BindView(R.id.main_bottom)
    public LinearLayout mainBottom;
    @BindView(R.id.msg_point_iv)
    public ImageView msgPointIv;//底部消息

    //各个界面
    private RobotListFragment mRobotListFragment;//机器人列表界面
    private MessageCenterFragment mSharedListFragment;//消息列表界面
    private MyAccountFragment mMyAccountFragment;//个人中心
    private UserData mUserData;//用户信息

    /**
     * Set in getAppVersion's callback; the update popup built later on the UI thread reads it from
     * this field.
     */
    private ApkUpdateBean mApkUpdateBean;
    /**
     * Replaced on each config load, whether from OSS, the preference cache or the failure
     * fallback, and then passed to MyApplication.
     */
    private ArrayList<AppFuncBean> mAppFuncBeans;//app配置信息
    /**
     * A fresh manager is created each time credentials have to be requested from the server.
     */
    private STSApiManager mStsApiManager;
    /**
     * Read in initData before any request goes out; the getUserInfo reply later passes it to
     * AliApi.modifyAccount.
     */
    private String mIoTIdentity;


    @Override
    public void initView2(Bundle savedInstanceState) {
        // The layout must be added before ButterKnife.bind, which looks up main_vp, main_bottom
        // and msg_point_iv in it and fails if any of them is absent.
        addContentLayout(R.layout.activity_ld_main);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // mUserData must be set first, because initUserSTS and the requests below read its user
        // id.
        mUserData = MyApplication.getInstance().getUserData();

        // The pager is set up before the tabs, because the tab click listeners switch its page.
        initVp();

        initBottomNavigation();
        initUserSTS();

        LoginApiManager loginApiManager = new LoginApiManager();
        IoTCredentialManageImpl ioTCredentialManage = IoTCredentialManageImpl.getInstance(getApplication());
        mIoTIdentity = ioTCredentialManage.getIoTIdentity();
        sendRequest(loginApiManager.synchronizeAppInfo(mUserData.getUserId(), PkgUtils.getVersonName(this), mIoTIdentity));
        sendRequest(loginApiManager.getAPPConfigInfo(MyApplication.getInstance().getUserData().getUserId(), "0"));

        // The loading dialog stays up until the getUserInfo reply reaches onHttpData, which
        // dismisses it.
        showLoadingProgress();
        sendRequest(UserDataApiManager.getUserInfo(mUserData.getUserId()));

    }

    /**
     * 初始化IOT APP管理UserSTS
     */
    private void initUserSTS() {
        // Any failure while reading the cached JSON, such as a missing data object, falls through
        // to the catch, which requests new credentials from the server.
        try {
            String mUserSTOString = SharePreferencesUtils.getString(SharePreferencesUtils.USER_STS, "");
            // An empty cache means no credentials were stored yet, so they are requested from the
            // server instead.
            if ("".equals(mUserSTOString)) {
                mStsApiManager = new STSApiManager();
                sendRequest(mStsApiManager.getUserSTS(mUserData.getUserId()));
            } else {
                JSONObject jsonObject = new JSONObject(mUserSTOString);
                String mSTSDataString = jsonObject.getJSONObject("data").toString();
                STSBean mStsBean = SocketPackageManager.responseJsonToObject(mSTSDataString, STSBean.class);
                /**
                 * 用sp里面本地存储的sts去初始化，
                 * 但是首先要判断该sts是否过期 过期就在服务器重新获取
                 */
                if (mStsBean != null&&TimestampTool.getCurrentTimeMillisZone()-mStsBean.getExpiration()<2400l) {
                    // Once the cached credentials register, the update check and the config
                    // download start. They are started only from this success callback, the same
                    // as after a server reply in onHttpData.
                    OSSManager.registerSTS(getApplicationContext(), mStsBean, true, null, null, new OSSManager.IRegisterLisenter() {
                        @Override
                        public void onSuccuss() {
                            getAppVersion();
                            getConfigFile();
                        }
                    });
                } else {
                    //直接从接口获取
                    mStsApiManager = new STSApiManager();
                    sendRequest(mStsApiManager.getUserSTS(mUserData.getUserId()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //直接从接口获取
            mStsApiManager = new STSApiManager();
            sendRequest(mStsApiManager.getUserSTS(mUserData.getUserId()));
        }
    }

    private void initBottomNavigation() {
        // Child i of the bottom bar maps to pager page i, so the tab order in the layout must
        // match the fragment order set in initVp.
        int childCount = mainBottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The loop index is copied into a final local because the anonymous listener captures
            // it, which gives each tab its own page index.
            final int index = i;
            mainBottom.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainVp.setCurrentItem(index);
                }
            });
        }
        // Marks the first tab as current, matching the pager's initial page 0.
        setBottomEnable(0);
    }

    /**
     * 初始化fragment
     */
    private void initVp() {
        // The order here fixes the page indexes: 0 is the robot list, 1 the messages and 2 the
        // account. onPageSelected and the bottom tabs both rely on this order.
        List<Fragment> fragments = new ArrayList<>();
        mRobotListFragment = new RobotListFragment();
        mSharedListFragment = new MessageCenterFragment();
        mMyAccountFragment = new MyAccountFragment();
        fragments.add(mRobotListFragment);
        fragments.add(mSharedListFragment);
        fragments.add(mMyAccountFragment);
        MainFragmentPageAdapter adapter = new MainFragmentPageAdapter(getSupportFragmentManager(), fragments, this);
        mainVp.setAdapter(adapter);
        // With three pages, a limit of two keeps every fragment alive, so the three fragment
        // fields stay attached to live pages when the user switches tabs.
        mainVp.setOffscreenPageLimit(2);
        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logutils.e("------------onPageSelected-----");
                setBottomEnable(position);
                // Page 0 reloads the robot list, page 1 clears the red dot and reloads messages,
                // and page 2 does nothing here.
                if (position == 0) {
                    mRobotListFragment.setRefresh();


                } else if (position == 1) {
                    msgPointIv.setVisibility(View.GONE);
                    mSharedListFragment.getDatas();


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The selected tab and every view inside it are disabled, and all others are enabled. A
     * disabled view does not fire its click listener, so tapping the current tab again does
     * nothing.
     */
    private void setBottomEnable(int position) {
        int childCount = mainBottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each direct child of the bottom bar must be a ViewGroup; any other view type would
            // throw a ClassCastException at this cast.
            ViewGroup parent = (ViewGroup) mainBottom.getChildAt(i);
            if (position == i) {
                parent.setEnabled(false);
                setChildrenEnable(parent, false);
            } else {
                parent.setEnabled(true);
                setChildrenEnable(parent, true);
            }
        }
    }

    /**
     * Recurses depth-first, so views nested at any depth get the same enabled state as their tab.
     */
    private void setChildrenEnable(ViewGroup viewGroup, boolean enable) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enable);
            if (view instanceof ViewGroup) {
                setChildrenEnable((ViewGroup) view, enable);
            }
        }
    }

    public void exit() {
        // When CheckFastDoubleClick.isFastBackClick returns true, the socket connection is closed
        // before the app exits. Otherwise only the homepage_exit toast is shown.
        if (CheckFastDoubleClick.isFastBackClick()) {
            //断开长连接
            MyApplication.getInstance().disConnectSocket();
            Logutils.e("111111111111111111111");
            AppManager.getInstance().exitApp(this);
        } else {
            ToastUtils.show(getString(R.string.homepage_exit));
        }
    }

    /**
     * Sticky, so a RobotNickName posted before this subscriber registered is still delivered. The
     * event is dropped if it is null or the fragment has not been created yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRobotName(RobotNickName bean) {
        if (mRobotListFragment != null)
            if (bean != null)
                mRobotListFragment.setRobotName(bean);
    }

    @Override
    public <T> void onHttpData(T data, String tag) {
        // Tags are matched literally; null data or an unknown tag only runs the base handling.
        super.onHttpData(data, tag);
        if (data != null)
            switch (tag) {
                case "getUserSts":
                    STSBean bean = (STSBean) data;
                    // Same registration path as a valid cached credential in initUserSTS: on
                    // success the update check and the config download start.
                    OSSManager.registerSTS(getApplicationContext(), bean, true, null, null, new OSSManager.IRegisterLisenter() {
                        @Override
                        public void onSuccuss() {
                            getAppVersion();
                            getConfigFile();
                        }
                    });
                    break;
                case "getUserInfo":
                    // Closes the dialog opened in initData.
                    dismissLoadingProgress();
                    UserData userData = (UserData) data;
                    // The stored user id is replaced by the server's aliUserId turned into a
                    // string, and the nickname is taken from the user name. The record is saved
                    // before the fragment and the account sync use the new values.
                    mUserData.setUserId("" + userData.getAliUserId());
                    mUserData.setUserName(userData.getUserName());
                    mUserData.setEmail(userData.getEmail());
                    mUserData.setPhone(userData.getPhone());
                    mUserData.setCompanyId(userData.getCompanyId());
                    mUserData.setAvatar(userData.getAvatar());
                    mUserData.setNickName(userData.getUserName());
                    mUserData.saveToSharePreferences(this);
                    mRobotListFragment.setAvatarAndNickName(userData.getAvatar(), userData.getUserName());
                    String userName = userData.getUserName();
                    String phone1 = userData.getPhone();
                    String email1 = userData.getEmail();
                    // Sends the fresh name, phone and email with mIoTIdentity to
                    // AliApi.modifyAccount, passing no callback.
                    AliApi.modifyAccount(mIoTIdentity, userName, phone1, email1, getApplicationContext(), null);
                    break;
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Logutils.sysout("keyCode--" + keyCode + "--4");
        // Returning false without calling super keeps the default back handling from finishing the
        // activity, so exit() decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 收到消息时更新小红点
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(MessageBean messageBean) {
        // The dot shows for an event flagged to show and hides for anything else, including a null
        // event. The summary toast appears only when AppManager finds no HomepageActivity.
        if (messageBean != null && messageBean.isShow()) {
            //显示小红点
            msgPointIv.setVisibility(View.VISIBLE);
            if (!AppManager.getInstance().findClassByName("HomepageActivity"))
                ToastUtils.show(messageBean.getSummary());
        } else {
            msgPointIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent refreshes the robot list when the fragment exists; a null intent
        // does nothing.
        if (intent != null) {
            if (mRobotListFragment != null)
                mRobotListFragment.setRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LdMainActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
        // The dispatcher runs the storage callbacks first. The second grant result is then stored
        // under the WRITE_EXTERNAL_STORAGE key, because the requested array lists READ first and
        // WRITE second.
        if (grantResults != null && grantResults.length > 1) {
            int i = grantResults[1];
            SharePreferencesUtils.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, i);
        }
    }

    /**
     * 获得SD卡读写权限后把旧版apk删除掉
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void deleteOldApk() {
        // Deletes the file named after the installed version. For example, version code 12 with
        // version name 1.2.0 gives ld_ali_release_12_1.2.0.apk.
        FileUtils.deleteApk(this,
                "ld_ali_release_" + PkgUtils.getVersonCode(this) + "_" + PkgUtils.getVersonName(this) + ".apk");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        // Both refusal paths show the same toast; this one uses the application context.
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }


    private void getAppVersion() {
        AliApi.getApkInfo(new ApkInfoCallBack() {
            @Override
            public void getApkInfo(String data) {
                // The callback receives the raw descriptor JSON, and an empty string ends the
                // check with no popup.
                if (!"".equals(data)) {
                    mApkUpdateBean = SocketPackageManager.responseJsonToObject(data, ApkUpdateBean.class);
                    int version = PkgUtils.getVersonCode(LdMainActivity.this);
                    boolean isInIllegalUser = false;
                    if (mApkUpdateBean != null)
                        switch (mApkUpdateBean.getUpdateType()) {
                            // updateType 1 offers the update to every user and 2 only to users
                            // listed in accounts. Any other type leaves the flag false, so no
                            // popup is shown.
                            case 1:
                                isInIllegalUser = true;
                                break;
                            case 2:
                                //只有指定的账号才能升级
                                String accounts = mApkUpdateBean.getAccounts();
                                if (accounts != null) {
                                    String phone = mUserData.getPhone();
                                    String email = mUserData.getEmail();
                                    // This is a plain substring test on the accounts string. An
                                    // empty or missing phone or email never matches, so a user
                                    // with neither cannot qualify.
                                    if ((phone == null || "".equals(phone) ? false : accounts.contains(phone)) || (email == null || "".equals(email) ? false : accounts.contains(email))) {
                                        isInIllegalUser = true;
                                    }
                                }
                                break;
                        }
            /*对版本号进行比较*/
                    if (mApkUpdateBean != null && mApkUpdateBean.getVersionCode() > version && isInIllegalUser) {
                        // The popup appears only when the remote version code exceeds the
                        // installed one and the flag is set. For example, installed 10 with remote
                        // 12 and type 1 shows it, while remote 10 does not. runOnUiThread builds
                        // it on the main thread, whatever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new XPopup.Builder(LdMainActivity.this)
                                        .hasShadowBg(true)
                                        .asCustom(new AppUpdatePopup(LdMainActivity.this, mApkUpdateBean, false))
                                        .show();
                            }
                        });
                    }
                }

            }
        });
    }


    /**
     * 获取ios ,android统一配置文件
     */
    private void getConfigFile() {
        // Lists the shared config directory and, separately for APP_function and project_function
        // keys, keeps the key whose name ends in the largest number.
        OSSManager.asyncListObjects(OSSManager.DIR_COMMON + OSSManager.DIR_CONFIG, true, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (request != null) {
                    if (result.getObjectSummaries() != null) {
                        // Keys stay empty and versions stay 0 until a matching object is found.
                        String objectAppFuncNameKey = "";
                        //app功能版本号
                        long objectAppFuncVersion = 0;
                        String object;
                        String modifyDateString;
                        int lastIndex;
                        int tempindex;
                        long modifyDate;
                        String objectProjectFuncNameKey = "";
                        //项目功能版本号
                        long objectProjectFuncVersion = 0;
                        // A single key is tested against both names, so it could count for each.
                        for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                            object = result.getObjectSummaries().get(i).getKey();
                            if (object.contains("APP_function")) {
                                // The version is the text between the last underscore and the last
                                // dot, so APP_function_1005.json gives 1005. Keys with no
                                // underscore, or with the dot before the underscore, are skipped.
                                // The segment must be all digits for Long.parseLong to accept it.
                                lastIndex = object.lastIndexOf("_");
                                tempindex = object.lastIndexOf(".");
                                if (lastIndex != -1 && tempindex > lastIndex) {
                                    modifyDateString = object.substring(lastIndex + 1, tempindex);
                                    Log.d("AyncListObjects", "object: " + modifyDateString);
                                    modifyDate = Long.parseLong(modifyDateString);
                                    // Strictly greater keeps the first key found when two keys
                                    // share a version.
                                    if (modifyDate > objectAppFuncVersion) {
                                        objectAppFuncVersion = modifyDate;
                                        objectAppFuncNameKey = result.getObjectSummaries().get(i).getKey();
                                    }
                                }
                            }

                            if (object.contains("project_function")) {
                                lastIndex = object.lastIndexOf("_");
                                tempindex = object.lastIndexOf(".");
                                if (lastIndex != -1 && tempindex > lastIndex) {
                                    modifyDateString = object.substring(lastIndex + 1, tempindex);
                                    Log.d("AyncListObjects", "object: " + modifyDateString);
                                    modifyDate = Long.parseLong(modifyDateString);
                                    if (modifyDate > objectProjectFuncVersion) {
                                        objectProjectFuncVersion = modifyDate;
                                        objectProjectFuncNameKey = result.getObjectSummaries().get(i).getKey();
                                    }
                                }
                            }
                        }
                        Log.d("AyncListObjects", "object: " + objectAppFuncNameKey);

                        /**
                         * 判断app功能版本是否更新
                         */
                        if (SharePreferencesUtils.getInt(SharePreferencesUtils.APP_FUNCTION_VERISON, -1) < objectAppFuncVersion) {
                            // A download happens only when the listed version is newer than the
                            // stored one, and the -1 default makes a first run download. The
                            // version is kept as an int because preferences store it with putInt.
                            int finalObjectAppFuncVersion = (int) objectAppFuncVersion;
                            OSSManager.getFileDetail(objectAppFuncNameKey, true, new OSSCallBack() {
                                @Override
                                public void result(Object request) {
                                    Logutils.e("result=====" + request);
                                    //把更新下来的最新数据保存到本地
                                    SharePreferencesUtils.putString(SharePreferencesUtils.APP_FUNCTION, (String) request);
                                    // Content and version are saved together, so a later start
                                    // with no newer file takes the else branch and reads the cache
                                    // instead.
                                    SharePreferencesUtils.putInt(SharePreferencesUtils.APP_FUNCTION_VERISON, finalObjectAppFuncVersion);
                                    mAppFuncBeans = SocketPackageManager.jsonToArrayList(String.valueOf(request), AppFuncBean.class);
                                    Logutils.e("config=====123=" + mAppFuncBeans);
                                    MyApplication.getInstance().setAppFuncBean(mAppFuncBeans);
                                }
                            });

                        } else {
                            // The stored version is current, so the function list is rebuilt from
                            // the cached JSON. An empty cache leaves MyApplication's list
                            // unchanged.
                            String config = SharePreferencesUtils.getString(SharePreferencesUtils.APP_FUNCTION, "");
                            if (!"".equals(config)) {
                                mAppFuncBeans = SocketPackageManager.jsonToArrayList(String.valueOf(config), AppFuncBean.class);
                                Logutils.printList(mAppFuncBeans);
                                Logutils.e("config=====1234=" + mAppFuncBeans);
                                MyApplication.getInstance().setAppFuncBean(mAppFuncBeans);
                            }
                        }

                        /**
                         * 判断项目功能版本是否更新
                         */
                        if (SharePreferencesUtils.getInt(SharePreferencesUtils.PROJEXT_FUNCTION_VERISON, -1) < objectProjectFuncVersion) {
                            // Same version check for the project config. When the stored version
                            // is current, nothing is reloaded here, unlike the app function list.
                            int finalObjectProjectFuncVersion = (int) objectProjectFuncVersion;
                            OSSManager.getFileDetail(objectProjectFuncNameKey, true, new OSSCallBack() {
                                @Override
                                public void result(Object request) {
                                    try {
                                        Logutils.e("result=====" + request);
                                        //把更新下来的最新数据保存到本地
                                        SharePreferencesUtils.putString(SharePreferencesUtils.PROJEXT_FUNCTION, (String) request);
                                        SharePreferencesUtils.putInt(SharePreferencesUtils.PROJEXT_FUNCTION_VERISON, finalObjectProjectFuncVersion);
                                        // Preferences are written before parsing, so the file and
                                        // its version are cached even if parsing fails. Only the
                                        // first array element's messageCategory is kept, as a new
                                        // ProjectBean. An empty array, a non-array value or any
                                        // other error is caught and logged, and setProjectBean is
                                        // not called.
                                        JsonElement parse = new JsonParser().parse(String.valueOf(request));
                                        if (parse != null) {
                                            JsonArray asJsonArray = parse.getAsJsonArray();
                                            JsonElement messageCategory = asJsonArray.get(0).getAsJsonObject().get("messageCategory");
                                            if (messageCategory != null) {
                                                String string = messageCategory.getAsString();
                                                Logutils.e("result=====" + string);
                                                ProjectBean projectBean = new ProjectBean();
                                                projectBean.setMessageCategory(string);
                                                MyApplication.getInstance().setProjectBean(projectBean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // On a listing failure only the cached app function list is restored; the project
                // config is not touched here.
                String appFunctionListConfig = SharePreferencesUtils.getString(SharePreferencesUtils.APP_FUNCTION, "");
                if (!"".equals(appFunctionListConfig)) {
                    mAppFuncBeans = SocketPackageManager.jsonToArrayList(String.valueOf(appFunctionListConfig), AppFuncBean.class);
                    MyApplication.getInstance().setAppFuncBean(mAppFuncBeans);
                }
            }
        });

    }

}
