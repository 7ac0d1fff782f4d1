/*
 * Shows a URL in a WebView in one of three roles chosen by intent extras: a protocol page with
 * agree and reject buttons, a Taobao authorization page, or a plain titled page. initData applies
 * the WebView settings and calls init, which reads the extras, sets up the views and a
 * WebViewClient, and starts the load. It then registers a connectivity receiver that reloads the
 * page whenever some network is connected. The client keeps isError and mIsLoadSuccess, which gate
 * the agree button and make onResume reload. In Taobao mode, a navigation carrying a code
 * parameter is intercepted, and the code goes to AliApi.bindTaobaoAccount.
 */
package com.aliyun.iot.ilop.demo.module.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.AppManager;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;

/**
 *  webview
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Set by the older onReceivedError callback and read and reset in onPageFinished, so an error
     * during a load stops that load from counting as a success.
     */
    private boolean isError;
    private String url, fromWhere, agreeText, disagreeText;
    /**
     * Protocol mode; it also decides, with fromWhere, whether Back may leave the screen.
     */
    private boolean isProtocl;
    /**
     * True only after a page finished with no error; the agree button and onResume both depend on
     * it.
     */
    private boolean mIsLoadSuccess;
    /**
     * Filled as a side effect of isTokenUrl and then sent to the binding call.
     */
    private String mAuthCode;
    private NetWorkStateReceiver mNetWorkStateReceiver;

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.protocl_reject)
    public TextView protoclReject;
    @BindView(R.id.protocol_agree)
    public TextView protocolAgree;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.center_title)
    public TextView centerTitle;
    @BindView(R.id.protocl_bottom_ll)
    public LinearLayout protoclBottomLl;
    public static int requestCode =100,resultCode =101;

    private boolean isTaoBao = false;

    @Override
    @OnClick({R.id.protocl_reject, R.id.protocol_agree, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.protocl_reject:
                SharePreferencesUtils.putBoolean("IsAgreeProtocol", false);
                AppManager.getInstance().exitApp(WebViewActivity.this);
                break;
            case R.id.protocol_agree:
                if (!mIsLoadSuccess) {
                    return;
                }
                SharePreferencesUtils.putBoolean("IsAgreeProtocol", true);
                finish();
                break;

        }
    }

    private void init() {
        Intent intent = getIntent();
        // The intent must carry an extras bundle, since getExtras() is used directly; the url is
        // loaded exactly as passed.
        url = intent.getExtras().getString("url");

        isTaoBao = intent.getExtras().getBoolean("isTaoBao", false);
        String title = intent.getExtras().getString("title");
        isProtocl = intent.getBooleanExtra("isProtocl", false);
        fromWhere = intent.getExtras().getString("from");
        agreeText = intent.getExtras().getString("agree");
        disagreeText = intent.getExtras().getString("disagree");

        if (isProtocl) {
            // On a protocol page, only a launch from inside the app ("inApp") shows a back arrow,
            // matching onKeyDown.
            if ("inApp".equals(fromWhere)) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }
            protoclBottomLl.setVisibility(View.VISIBLE);
            // Button labels are replaced only when the caller supplied them; otherwise the
            // layout's text stays.
            if (disagreeText != null)
                protoclReject.setText(disagreeText);
            if (agreeText != null)
                protocolAgree.setText(agreeText);

        } else {
            ivBack.setVisibility(View.VISIBLE);
            if (isTaoBao) {
                centerTitle.setText("应用授权"); // 淘宝登录授权界面的标题
            } else {
                centerTitle.setText(title);
            }
            protoclBottomLl.setVisibility(View.GONE);
        }
        Logutils.sysout("webview_url====" + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // In Taobao mode the load flags are never set, so mIsLoadSuccess stays false and
                // onResume reloads the URL on every resume.
                if (isTaoBao) {
                    // 使用 web 页面自身的标题作为标题头
                    centerTitle.setText(view.getTitle());
                } else {
                    // 网页加载完成
                    if (!isError) {
                        // Success is recorded only when no error was reported since the last
                        // finished page.
                        mIsLoadSuccess = true;
                        webView.setVisibility(View.VISIBLE);
                    }
                    // Reset so that the next load starts without a stale error.
                    isError = false;
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The default implementation passes main-frame errors on to the older callback
                // below, which sets isError. Errors for other resources are only logged here.
                super.onReceivedError(view, request, error);
                if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                } else if (error.getErrorCode() == ERROR_CONNECT) {

                }
                // Only a failure of the page itself hides the WebView; failed images or scripts
                // leave it shown.
                if (request.isForMainFrame()) {
                    mIsLoadSuccess = false;
                    webView.setVisibility(View.GONE);
                }
                Logutils.sysout(mIsLoadSuccess + "----onReceivedError1==" + error.getDescription() + "==" + error.getErrorCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isTokenUrl runs only in Taobao mode because of the short-circuit, so mAuthCode
                // is never set otherwise.
                if (isTaoBao && isTokenUrl(url)) {
                    // 使用淘宝账号登录，凭借授权码向服务器申请绑定
                    showLoadingProgress();
                    AliApi.bindTaobaoAccount(mAuthCode, new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                            Logutils.e("bindAccount===onFailure");
                            dismissLoadingProgress();
                            ToastUtils.show(R.string.network_connect_fail);
                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            Logutils.e("bindAccount===onResponse");
                            dismissLoadingProgress();
                            // 200 means bound and 400 means already bound, and both close the
                            // screen; any other code shows a failure toast and leaves the page
                            // open.
                            if (ioTResponse.getCode() == 200) {//绑定成功
                                ToastUtils.show(R.string.bind_tm_success);
                                // finish is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            } else if (ioTResponse.getCode() == 400) {
                                ToastUtils.show(R.string.has_bind_tm);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            } else {
                                ToastUtils.show(R.string.bind_tm_fail);
                            }
                        }
                    });
                    // Returning true without loading keeps the token URL from being opened in the
                    // WebView.
                    return true;
                }
                // Every other link is loaded in this same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the load as failed so the onPageFinished that follows does not record
                // success.
                isError = true;
                mIsLoadSuccess = false;
                webView.setVisibility(View.GONE);
                Logutils.sysout(mIsLoadSuccess + "----onReceivedError2==" + description);
            }
        });
        //加载需要显示的网页
        webView.loadUrl(url);
    }

    // 用于淘宝授权登录\绑定，匹配 token 请求
    private boolean isTokenUrl(String url) {
        // 匹配url是否包含 "code="，用于淘宝登录或绑定
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            // Example: "…cb?code=abc&state=1" splits into "…cb?" and "abc&state=1", then "abc" and
            // "state=1", so mAuthCode becomes "abc"; a URL ending in "?code=abc" with no later
            // parameter returns false and is not intercepted.
            String[] strings = url.split("code=");// 筛选多余字串，获取请求参数值;
            if (strings.length > 1) {
                String[] restStrings = strings[1].split("&");// 判断code 后是否包含其他字段
                if (restStrings.length > 1) {
                    mAuthCode = restStrings[0];
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Settings are applied before init starts the first load, so that load already uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //将图片调整到适合webview的大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //打开本地缓存提供JS调用
        webView.getSettings().setDomStorageEnabled(true);
        init();
        // Registered after init has set url, so a broadcast cannot reload a null URL.
        mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering can deliver the current state
        // at once and reload the page started by init.
        registerReceiver(mNetWorkStateReceiver, filter);//注册广播
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_web_view);
        // Binding here has to happen before initData, which uses webView and the other bound
        // views.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .keyboardEnable(true) // 解决软键盘与底部输入框冲突问题
                .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true) // 解决状态栏和布局重叠问题
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .init();
    }

    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView())
                .removeAllViews();
        super.finish();
    }

    /**
     * Reacts to every connectivity change: no connected network gives a toast, while any connected
     * network shows the WebView and reloads url, even if the page had already loaded.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        public NetWorkStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            boolean isNetWor = false;
            //获得网络连接服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every network is checked, and one connected network is enough to count as online.
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isNetWor = true;
                    break;
                }
            }
            if (!isNetWor){
                ToastUtils.show(R.string.network_connect_fail);
            }else if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A protocol page not opened from inside the app skips the default handling for every key,
        // so Back cannot leave it without an answer.
        if (isProtocl) {
            if ("inApp".equals(fromWhere))
                return super.onKeyDown(keyCode, event);
            else
                return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData; the receiver is registered once per activity
        // instance.
        unregisterReceiver(mNetWorkStateReceiver);
        webView.destroy();
        LanguageUtil.configLanguage(this);
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads while no load has succeeded, including at the first resume if the load started
        // in init has not finished by then.
        if (!mIsLoadSuccess) {
            webView.loadUrl(url);
        }
    }

}
