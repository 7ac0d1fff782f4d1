/*
 * Static helpers that build and show XPopup dialogs and track the ones that are open. Content
 * dialogs are kept in popManager, so each new one first dismisses any tracked one still showing.
 * Single-button dialogs are kept in singlePopManager, and a new one is refused while that stack
 * holds an entry; clearSingleDialog empties it. The loading popup lives in one static field, so
 * showLoading replaces it and dismissLoading closes it. All of this state is static and shared by
 * every caller.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class DialogUtils {

    /**
     * Holds the most recently created loading popup and is replaced on each showLoading call.
     */
    private static LoadingPopupView mLoadingPopupView;

    /**
     * Holds weak references, so a tracked popup can be collected; entries whose referent is gone
     * are skipped when iterating.
     */
    private static Stack<WeakReference<BasePopupView>> popManager = new Stack<>();
    private static Stack<WeakReference<BasePopupView>> singlePopManager = new Stack<>();


    /**
     * This popup is not tracked in either stack, so several of these dialogs can be open at once.
     */
    public static void showDialog(Context context, IDialogLisenter listener, String... args) {
        DialogPop popup = new DialogPop(context, args);
        popup.setDialogLisenter(listener);

        new XPopup.Builder(context).asCustom(popup).show();

    }

    public static void showSingleBtnDialog(Context context, ISingleDialogLisenter listener, String... args) {
        Logutils.e("111111111111111111");
        // While a single-button dialog is tracked, further calls return here, and their texts and
        // listener are dropped.
        if (singlePopManager != null && singlePopManager.size() >=1) {
           return;
        }
        Logutils.e("222222222222222222");
        SingleDialogPop popup = new SingleDialogPop(context, args);
        if (singlePopManager != null) {
            singlePopManager.clear();
            singlePopManager.add(new WeakReference<>(popup));
        }
        Logutils.e("3333333333333333333");
        popup.setDialogLisenter(listener);
        // The runnable given here calls clearSingleDialog, which empties the stack that the guard
        // above checks.
        popup.dismissWith(new Runnable() {
            @Override
            public void run() {
                clearSingleDialog();
            }
        });
        new XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(popup).show();

    }

    /**
     * Dismisses every tracked single-button popup that is still showing, then empties the stack so
     * showSingleBtnDialog can show again.
     */
    public static void clearSingleDialog(){
        if (singlePopManager != null) {
            for (WeakReference<BasePopupView> popupWeakReference: singlePopManager){
                if (popupWeakReference != null){
                    BasePopupView popupView = popupWeakReference.get();
                    if (popupView != null && popupView.isShow()) {
                        popupView.dismiss();
                    }
                }
            }
            singlePopManager.clear();
        }
    }


    public static void dismissLoading() {
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()){
            // The popup closes after a 1000 ms delay rather than at once. Nothing happens when no
            // loading popup is showing.
            mLoadingPopupView.delayDismiss(1000);
        }
    }

    public static void showLoading(Context context) {
        // The previous loading popup is dismissed first, so that only the newest one is held in
        // the static field.
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
        mLoadingPopupView = new XPopup.Builder(context)
                .dismissOnTouchOutside(false).hasShadowBg(false)
                .asLoading(context.getResources().getString(R.string.loading));
        mLoadingPopupView.show();
    }

    public static void showContentDialog(Context context, IDialogLisenter lisenter, String content) {
       // Passing an empty title makes the overload below substitute the tips string.
       showContentDialog(context, lisenter, "", content);
    }

    public static void showContentDialog(Context context, IDialogLisenter lisenter, String title, String content) {
        // Any tracked content dialog still showing is dismissed before a new one opens, so at most
        // one tracked content dialog is visible.
        if (popManager != null) {
            for (WeakReference<BasePopupView> popupWeakReference: popManager){
                if (popupWeakReference != null){
                    BasePopupView popupView = popupWeakReference.get();
                    if (popupView != null && popupView.isShow()) {
                        popupView.dismiss();
                    }
                }
            }
            popManager.clear();
        }

        // Only an exactly empty title is replaced; a null title is passed through unchanged.
        if ("".equals(title)) {
            title = context.getResources().getString(R.string.tips);
        }
        String cancle = context.getResources().getString(R.string.cancel);
        String confirm = context.getResources().getString(R.string.confirm);

        DialogPop popup = new DialogPop(context, title,content, cancle, confirm);
        // Tracked so that the next showContentDialog call can dismiss it.
        popManager.add(new WeakReference<>(popup));
        popup.setDialogLisenter(lisenter);
        new XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(popup).show();

    }
}
