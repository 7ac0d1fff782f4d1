/*
 * Shows a web page whose address arrives in the "url" argument, hides the view when the page fails
 * to load, and reloads the page when a connectivity broadcast reports a connected network.
 * initView binds the views. initListener then reads the address, configures the WebView, installs
 * its client, starts the load and registers the receiver on the hosting activity. initListener
 * uses webView, so the binding from initView must already be in place. onDestroyView undoes both
 * the binding and the registration. The WebViewClient and the receiver share the webView field and
 * mUrl: the client hides the view on error, and the receiver shows it again and reloads.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.widget.ProgressWebView;
import com.hjq.toast.ToastUtils;

public class PrivateProtectionFragment extends BaseFragment {
    @BindView(R.id.webview)
    public ProgressWebView webView;
    public Unbinder unbinder;

    private String mUrl;

    /**
     * Static accessor that lets the inner receiver read mUrl. mUrl is assigned only in
     * initListener, so before that this returns null.
     */
    public static String getUrl(PrivateProtectionFragment fragment) {
        return fragment.mUrl;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        addContentView(R.layout.fragment_protocol);
        unbinder = ButterKnife.bind(this, rootView);

    }

    @Override
    public void initListener(View rootView, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. Without one, getArguments()
        // returns null and this line throws. A missing "url" key yields null.
        mUrl = getArguments().getString("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        //不使用缓存:
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // On API 23+ a main-frame error shows a toast and hides the view. The older overload
            // below only hides it.
            @Override
            @RequiresApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored, so only a
                // failure of the page itself blanks the view.
                if (!request.isForMainFrame()) {
                    return;
                }
                ToastUtils.show(R.string.network_connect_fail);
                // webView is nulled by unbind in onDestroyView, and a callback may still arrive
                // after that.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }

            }


            @Override
            @RequiresApi(21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the link in the same view and returning true keeps all navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pre-API-21 form of the same rule: every link is loaded in this view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // This older callback has no main-frame check and shows no toast; it only hides
                // the view.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(mUrl);
        mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, not the fragment. The matching unregisterReceiver is in
        // onDestroyView, so every initListener call must be followed by onDestroyView before it
        // runs again.
        getActivity().registerReceiver(mNetWorkStateReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls webView, which is why the callbacks above and the receiver null-check
        // it.
        unbinder.unbind();
        getActivity().unregisterReceiver(mNetWorkStateReceiver);
    }

    private NetWorkStateReceiver mNetWorkStateReceiver;

    /**
     * Reacts to every connectivity change by scanning all networks. If none is connected, it shows
     * a toast and leaves the view as it is. Otherwise it makes the view visible again and reloads
     * mUrl, which undoes the hiding done by the error callbacks.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
//判断网络是否可用
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] Networks = manager.getAllNetworks();
            boolean isAvailable = false;
            // The first connected network is enough and ends the scan. An empty array leaves
            // isAvailable false, so the toast is shown.
            for (Network network : Networks) {
                NetworkInfo tempInfo = manager.getNetworkInfo(network);
                if (tempInfo != null && tempInfo.isConnected()) {
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable) {
                ToastUtils.show(R.string.network_connect_fail);
            } else {
//已连接网络
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(getUrl(PrivateProtectionFragment.this));
                }
            }
        }
    }
}
