/*
 * Shows the account and settings screen: the user's nickname and avatar are filled in on each
 * resume, and most rows open another screen. Whenever the fragment becomes visible it re-checks
 * for an app update, parsing the server's APK info into an ApkUpdateBean, deciding eligibility
 * from the update type and the user's phone or email, comparing version codes and then, on the UI
 * thread, marking the update row with a dot. That bean is later handed to the update screen when
 * its row is tapped. The voice-manager unbind row chains two requests, checking whether an account
 * is bound before unbinding it. User data is read once in initListener and then used by onResume
 * and getVersion, so those rely on initListener having run.
 */
package com.aliyun.iot.ilop.demo.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.aliyun.iot.ilop.demo.javabean.ApkUpdateBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.aliyun.iot.ilop.demo.module.downloadApk.ApkInfoCallBack;
import com.aliyun.iot.ilop.demo.module.myaccount.EditUserNameOrEmailActivity;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.morefunction.HandleGuideActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;

public class MyAccountFragment extends BaseFragment {

    @BindView(R.id.about_us)
    public CommentView aboutUs;
    @BindView(R.id.iv_bg_top)
    public ImageView iv_bg_top;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_user_avatar)
    public ImageView ivUserAvatar;
    @BindView(R.id.app_update)
    public CommentView appUpdate;
    @BindView(R.id.handler_guide_cv)
    public CommentView handlerGuideCv;
    @BindView(R.id.user_back_cv)
    public CommentView userBackCv;
    @BindView(R.id.llayout_change_avatar)
    public RelativeLayout llayoutChangeAvatar;
    @BindView(R.id.product_shop)
    public CommentView productShop;
    @BindView(R.id.swith_language)
    public CommentView swithLanguage;
    /**
     * Set by getVersion from its callback and read by the app-update click; stays null until the
     * first check returns a parsable result.
     */
    private ApkUpdateBean mApkUpdateBean;
    /**
     * Fetched once in initListener; onResume and getVersion call methods on it directly.
     */
    private UserData mUserData;
    private Unbinder unbinder;

    @Override
    public void initListener(View contentView, Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        addContentView(R.layout.activity_my_account);
        unbinder = ButterKnife.bind(this, contentView);
    }


    @Override
    public <T> void handleEvent(T data, String tags) {
        super.handleEvent(data, tags);
        // The "cancelUserInfo" tag is accepted but does nothing; every tag is first passed to the
        // base class.
        switch (tags) {
            case "cancelUserInfo":
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVersion() {
        AliApi.getApkInfo(new ApkInfoCallBack() {

            @Override
            public void getApkInfo(String msg) {
                boolean hasUpdate = false;
                // An empty message means no APK info, so nothing is parsed and the update dot is
                // left as it is.
                if (!"".equals(msg)) {
                    mApkUpdateBean = SocketPackageManager.responseJsonToObject(msg, ApkUpdateBean.class);
                    // hasUpdate starts false and only turns true through one of the update-type
                    // branches below; any other type leaves it false.
                    int currentVersionCode = PkgUtils.getVersonCode(getActivity());
                    if (mApkUpdateBean != null) {
                        if (mApkUpdateBean.getUpdateType() == 1) {
                            hasUpdate = true;
                        } else if (mApkUpdateBean.getUpdateType() == 2) {
                            // For update type 2 the accounts value is searched as a plain string,
                            // so a phone or email that appears anywhere in it counts; with no
                            // accounts value at all hasUpdate stays false.
                            String acointList = mApkUpdateBean.getAccounts();
                            if (acointList != null) {
                                String userId = mUserData.getPhone();
                                String email = mUserData.getEmail();
                                // No update only when neither the phone nor the email matches,
                                // each being null, empty or absent from the list; for example
                                // accounts "user1,user2" with phone "user2" gives true even if the
                                // email is empty.
                                if ((userId == null || "".equals(userId) || !acointList.contains(userId)) && (email == null || "".equals(email) || !acointList.contains(email))) {
                                    hasUpdate = false;
                                } else {
                                    hasUpdate = true;
                                }
                            }
                        }
                    }
                    if (mApkUpdateBean != null) {
                        // Both conditions must hold: server version 12 with installed 11 and an
                        // eligible user shows the dot, while server 11 with installed 11 shows
                        // nothing.
                        if (mApkUpdateBean.getVersionCode() > currentVersionCode && hasUpdate) {
                            if (getActivity() != null) {

                                // The callback is not assumed to be on the UI thread, and
                                // appUpdate is checked because the views may already be unbound.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (appUpdate != null) {
                                            appUpdate.setUpdatePonitVisiable(true);
                                        }
                                        // The flag is set on the same bean that the app-update
                                        // click passes to the update screen.
                                        mApkUpdateBean.setHasNewVersion(true);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is underlined and antialiased only when a nickname exists; the avatar is loaded
        // only for a non-empty value, so otherwise the current image stays.
        String nickName = mUserData.getNickName();
        if (nickName != null) {
            tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvName.getPaint().setAntiAlias(true);//抗锯齿
            tvName.setText(nickName);
        }
        String avator = mUserData.getAvatar();
        if (avator != null && !"".equals(avator)) {
            new GlideUtils().setImagePic(getActivity(), avator, ivUserAvatar);
        }

    }

    @Override
    @OnClick({R.id.iv_user_avatar, R.id.tv_name, R.id.about_us, R.id.app_update, R.id.product_shop, R.id.swith_language, R.id.handler_guide_cv, R.id.user_back_cv, R.id.voice_manager_instruction, R.id.voice_manager, R.id.cv_day_night_mode, R.id.voice_manager_unbind})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cv_day_night_mode:{
                Intent intent = new Intent(getActivity(), DayNightModeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.voice_manager_unbind: {
                // The loading indicator is dismissed on every path of the nested callbacks: a
                // failed or non-200 check, an empty result, and the unbind's failure or response.
                showLoadingProgress();
                AliApi.isbindTaobaoAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        dismissLoadingProgress();
                        ToastUtils.show(R.string.network_connect_fail);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                        if (ioTResponse.getCode() == 200) {
                            // Any data other than the empty string is taken to mean an account is
                            // bound, so the unbind request is sent; otherwise a not-bound message
                            // is shown.
                            if (!"".equals(ioTResponse.getData())) {
                                AliApi.unbindTaobaoAccount(new IoTCallback() {
                                    @Override
                                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                                        dismissLoadingProgress();
                                        ToastUtils.show(R.string.unbind_tm_fail);
                                    }

                                    @Override
                                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                        dismissLoadingProgress();
                                        if (ioTResponse.getCode() == 200) {
                                            ToastUtils.show(R.string.unbind_tm_success);
                                        } else {
                                            ToastUtils.show(R.string.unbind_tm_fail);
                                        }
                                    }
                                });
                            } else {
                                dismissLoadingProgress();
                                ToastUtils.show(getString(R.string.not_bind_tm));
                            }

                        } else {
                            dismissLoadingProgress();
                            ToastUtils.show(R.string.network_connect_fail);
                        }

                    }
                });
                break;
            }
            case R.id.tv_name: {
                Intent intent = new Intent(getActivity(), EditUserNameOrEmailActivity.class);
                // The editor is started with type_edit set to 1.
                intent.putExtra("type_edit", 1);
                startActivity(intent);
                break;
            }
            case R.id.voice_manager_instruction: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", getString(R.string.tmall_instructions_title));
                intent.putExtra("url", getString(R.string.tmall_instructions_url));
                startActivity(intent);
                break;
            }

            case R.id.iv_user_avatar:
                Intent intent = new Intent(getActivity(), AccountManageActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.app_update:
                Intent intent_app = new Intent(getActivity(), AppUpdataActivity.class);
                // The bean is attached only after a check has returned one; otherwise the update
                // screen starts with no extra.
                if (mApkUpdateBean != null) {
                    intent_app.putExtra(AppUpdataActivity.IS_APP_NEW_VERSION_DES, mApkUpdateBean);
                }
                startActivity(intent_app);
                break;
            case R.id.product_shop:
                Intent shop = new Intent(getActivity(), WebViewActivity.class);
                shop.putExtra("url", getString(R.string.shop_url));
                shop.putExtra("title", getString(R.string.ld_shop));
                startActivity(shop);
                break;
            case R.id.swith_language:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                break;
            case R.id.voice_manager:
                // Builds an OAuth authorize URL with this app's key as client id and a fixed
                // redirect and view mode, then opens it in the web view with the boolean flag
                // extra set.
                String appKey = AliApi.getAppKey(getActivity());
                String taobaoAuthUrl = "https://oauth.taobao.com/authorize?response_type=code" +
                        "&client_id=" + appKey +
                        "&redirect_uri=http://www.redirect.example" +
                        "&view=wap";
                Intent taoBaoAuth = new Intent(getActivity(), WebViewActivity.class);
                taoBaoAuth.putExtra("isTaoBao", true);
                taoBaoAuth.putExtra("url", taobaoAuthUrl);
                taoBaoAuth.putExtra("title", "淘宝");
                startActivity(taoBaoAuth);
                break;
            case R.id.handler_guide_cv: {
                startActivity(new Intent(getActivity(), HandleGuideActivity.class));
                break;
            }
            case R.id.user_back_cv: {
                startActivity(new Intent(getActivity(), FeedbackListActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logutils.e("setUserVisibleHint：" + isVisibleToUser);
        // The status bar is restyled only when the fragment becomes visible and is attached; the
        // top image acts as the title bar so content draws under a transparent status bar.
        if (isVisibleToUser) {
            if (this.getActivity() !=null){
                ImmersionBar.with(this)
                        .keyboardEnable(true).statusBarDarkFont(true).fitsSystemWindows(false)
                        .fullScreen(true)
                        .titleBar(iv_bg_top)
                        .statusBarColor(R.color.color_transparent)
                        .autoDarkModeEnable(true).navigationBarEnable(false).init();
            }
        }
        // The update check runs again on every visibility gain, each time sending a new request,
        // so the dot follows the latest server data.
        if (isVisibleToUser) {
            getVersion();
        }
    }

}
