/*
 * Base fragment that wraps subclass content in a shared layout and runs HTTP requests through
 * RxJava subscribers. onCreateView inflates the base layout and builds the loading popup, then
 * calls initView and initListener, which subclasses implement. A request may show the loading
 * popup, then hands its observable and a subscriber to RetrofitUtil. The subscriber routes each
 * result by response code to onDataReceived, the re-login flow or a toast. The lifecycle overrides
 * only log their names.
 */
package com.aliyun.iot.ilop.demo.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.LoadingPop;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public LayoutInflater layoutInflater;
    private View mView;
    private FrameLayout mBaseContentFlayout;
    private ViewStub mEmptyViewStub;

    /**
     * Builds the subscriber for a single-object response. identify is handed back to the callbacks
     * so that one fragment can tell its requests apart. maskAble decides whether completion or
     * failure closes the loading popup, and showError decides whether failures are toasted.
     */
    private <T> Subscriber getSubscription(final String identify , boolean MaskAble , boolean showError ) {
        final boolean maskAble = MaskAble;
        final boolean showHttpError = showError;
        return new Subscriber<HttpResponse<T>>() {
            @Override
            public void onCompleted() {
                if(maskAble) {
                    dismissLoadingProgress();
                }
                if (!this.isUnsubscribed()) {
                    this.unsubscribe();
                }
            }
            @Override
            public void onError(Throwable e) {
                if(maskAble) {
                    dismissLoadingProgress();
                }
                WeakReference<String> reference=new WeakReference<String>(identify);
                Log.v("onHttpResponse", e.toString());
                onHttpError(e, reference.get());
                if (showHttpError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                    }
                }
                if (!this.isUnsubscribed()) {
                    this.unsubscribe();
                }
            }
            @Override
            public void onNext(HttpResponse<T> response) {
                // A null code is ignored entirely, with no callback and no toast. The loading
                // popup is not closed here; that waits for onCompleted or onError.
                String code = response.getCode();
                if (code != null) {
                    switch (code) {
                        // Code "0" is success: the data goes to onDataReceived, which forwards it
                        // to handleEvent.
                        case "0":
                            WeakReference<String> reference=new WeakReference<String>(identify);
                            Log.v("onHttpResponse", response.toString());
                            onDataReceived(response.getData(), reference.get());
                        break;
                        // Code "10050" sends the user back to login through the current activity
                        // and shows no message.
                        case "10050":
                            Logout.exit2Login(AppManager.getInstance().getCurrentActivity(),false);
                        break;
                        default:
                            if (showHttpError) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                }
            }
        };
    }
    /**
     * Same flow as getSubscription but for list payloads. Here success is code "200" rather than
     * "0".
     */
    private <T> Subscriber getSubscriptionForList(final String identify , boolean MaskAble , boolean showError ) {
        final boolean maskAble = MaskAble;
        final boolean showHttpError = showError;
        return new Subscriber<HttpResponse<List<T>>>() {
            @Override
            public void onCompleted() {
                if(maskAble) {
                    dismissLoadingProgress();
                }
                if (!this.isUnsubscribed()) {
                    this.unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(maskAble) {
                    dismissLoadingProgress();
                }
                WeakReference<String> reference=new WeakReference<String>(identify);
                Log.v("onHttpResponse", e.toString());
                onHttpError(e, reference.get());
                if (showHttpError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                    }
                }
                if (!this.isUnsubscribed()) {
                    this.unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<List<T>> response) {
                String code = response.getCode();
                if (code != null) {
                    switch (code) {
                        case "200":
                            WeakReference<String> reference = new WeakReference<String>(identify);
                            Log.v("onHttpResponse", response.toString());
                            onDataReceived(response.getData(), reference.get());
                            break;
                        case "10050":
                            Logout.exit2Login(AppManager.getInstance().getCurrentActivity(),false);
                            // falls through: the message is shown as well
                        default:
                            if (showHttpError) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                }
            }
        };
    }
    @Override
    public void onClick(View v) {
    	// Only the two empty-state ids are forwarded to onViewClick. Clicks from any other view
    	// that uses this listener are dropped.
    	switch (v.getId()) {
            case R.id.iv_empty:
                onViewClick(v);
                break;
			case R.id.tv_empty:
				onViewClick(v);
				break;
			default:
				break;
		}
    }
    public RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
    public abstract void initListener(View view, Bundle savedInstanceState);
    public abstract void initView(View view, Bundle savedInstanceState);
    private void initBaseData(Bundle savedInstanceState) {

    }
    public void onViewClick(View v) {

    }
    public void hideFragment() {}
    public void showFragment() {}
    private LoadingPop mLoadingPopupView;
    /**
     * Returns null until initBaseView has run inside onCreateView.
     */
    public static LoadingPop getLoadingPopupView(BaseFragment baseFragment){
        return baseFragment.mLoadingPopupView;
    }
    public <T> void onDataReceived(T sesult, String idetify){
        handleEvent(sesult, idetify);
    }
    /**
     * Same data as onDataReceived, for subclasses that override this name.
     */
    public <T> void handleEvent(T data, String tags){

    }
    public void onHttpError(Throwable e, String idetify){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logutils.e(getClass().getSimpleName() + "=======================onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logutils.e(getClass().getSimpleName() + "=======================onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logutils.e(getClass().getSimpleName() + "=======================onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logutils.e(getClass().getSimpleName() + "=======================onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logutils.e(getClass().getSimpleName() + "=======================onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logutils.e(getClass().getSimpleName() + "=======================onDestroyView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logutils.e(getClass().getSimpleName() + "=======================onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logutils.e(getClass().getSimpleName() + "=======================onCreateView");
        // The order matters. initBaseView sets layoutInflater and the content container that
        // addContentView needs, so subclasses can call addContentView from initView.
        mView = initBaseView(inflater, container, savedInstanceState);
        initView(mView, savedInstanceState);
        initBaseData(savedInstanceState);
        initListener(mView, savedInstanceState);
        return mView;
    }
    private View initBaseView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        layoutInflater = inflater;
        // The layout is inflated with a null root, so its root layout params are ignored. The
        // container attaches the returned view.
        View  contentView = inflater.inflate(R.layout.activity_base, null);
        mBaseContentFlayout = contentView.findViewById(R.id.flayout_base_content);

        mEmptyViewStub = contentView.findViewById(R.id.viewStub_empty);

        // The popup callback calls start on the LoadingPop just before it shows and stop once it
        // is dismissed. No shadow background is drawn.
        XPopup.Builder builder = new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void beforeShow(BasePopupView popupView) {
                super.beforeShow(popupView);
                getLoadingPopupView(BaseFragment.this).start();

            }
            @Override
            public void onDismiss(BasePopupView popupView) {
                getLoadingPopupView(BaseFragment.this).stop();
                super.onDismiss(popupView);
            }
        }).hasShadowBg(false);
        mLoadingPopupView = (LoadingPop) builder.asCustom(new LoadingPop(getActivity() ));
        return contentView;
    }
    private void initEmptyView(){
       // Making a ViewStub visible inflates its layout in its place. The stub then reports
       // VISIBLE, so later calls do nothing.
       if(mEmptyViewStub.getVisibility()==View.GONE){
           mEmptyViewStub.setVisibility(View.VISIBLE);
       }
    }

    public void addContentView(int contentId){
        // Requires onCreateView to have run first, since layoutInflater and the container are set
        // there. The null root drops the layout's own params, so the explicit MATCH_PARENT params
        // make the content fill the base container.
        View contentView =layoutInflater.inflate(contentId,null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaseContentFlayout.addView(contentView,layoutParams);
    }

    public void showLoadingProgress(){
        if(mLoadingPopupView != null ){
            // A popup that is already showing is left alone, so overlapping requests share one
            // popup. delayDismiss with AliApi.TIME_OUT closes it after that timeout even if no
            // response arrives.
            if(!mLoadingPopupView.isShow() ){
                mLoadingPopupView.show();
                mLoadingPopupView.delayDismiss(AliApi.TIME_OUT);
            }
        }
    }
    public void dismissLoadingProgress(){
        if(mLoadingPopupView != null){
            if (mLoadingPopupView.isShow()){
                Logutils.e("--------------dismissLoadingProgress");
                // Closing is deferred by 500 ms, so the popup stays visible briefly after the
                // response.
                mLoadingPopupView.delayDismiss(500);
            }
        }
    }

    /**
     * Defaults to showing the loading popup and toasting errors.
     */
    public void request(HttpRequest httpRequest){
        requestWithLoading(httpRequest, true, true);
    }
    /**
     * With maskAble set, the popup is shown before subscribing. The identify travels back through
     * onDataReceived or onHttpError.
     */
    public void requestWithLoading(HttpRequest httpRequest,boolean maskAble,boolean showError){
        if(maskAble) {
            showLoadingProgress();
        }

        final Subscriber subscription = getSubscription(httpRequest.getIdentify(),maskAble, showError);
        retrofitUtil.setObservable(httpRequest.getObservable(), subscription);
    }
    public void toast(final String msg){
        // The toast is posted to the UI thread, so this can be called from any thread. Nothing is
        // shown once the fragment has no activity.
        final Activity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
