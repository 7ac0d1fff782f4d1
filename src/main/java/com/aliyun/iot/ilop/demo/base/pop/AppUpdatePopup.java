/*
 * Centered popup that announces an app update with its version name and description. It has two
 * modes, chosen once at construction. In the choice mode it shows cancel and confirm buttons. In
 * the downloading mode it hides the buttons and text and shows a 0-100 progress bar driven by
 * setProgress. Confirm closes the popup and opens AppUpdataActivity.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.ApkUpdateBean;
import com.aliyun.iot.ilop.demo.main.AppUpdataActivity;
import com.aliyun.iot.ilop.demo.widget.MiNiProgressBar;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * apk更新弹窗
 */
public class AppUpdatePopup extends CenterPopupView {

    private ApkUpdateBean mApkUpdateBean;
    private Context mContext;
    private MiNiProgressBar mPd;
    /**
     * Fixed for the popup's lifetime; onCreate reads it once to pick which views are shown.
     */
    private final boolean mIsDowning;
    private TextView mFirVersionTv;
    private TextView mContentTv;

    public AppUpdatePopup(@NonNull Context context, ApkUpdateBean apkUpdateBean, boolean isDowning) {
        super(context);
        this.mContext = context;
        this.mApkUpdateBean = apkUpdateBean;
        this.mIsDowning = isDowning;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.app_update_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the activity starts. The activity opens even when
                // there is no bean, just without the extra.
                dismiss();
                Intent intent = new Intent(mContext, AppUpdataActivity.class);
                if (mApkUpdateBean != null) {
                    // Sets the flag on the caller's own bean object before it is put into the
                    // intent.
                    mApkUpdateBean.setHasNewVersion(true);
                    intent.putExtra(AppUpdataActivity.IS_APP_NEW_VERSION_DES, mApkUpdateBean);
                }
                mContext.startActivity(intent);
            }
        });

        LinearLayout user_select_ll = (LinearLayout) findViewById(R.id.user_select_ll);
        mPd = (MiNiProgressBar) findViewById(R.id.mpg_donwnload_show);
        mFirVersionTv = (TextView) findViewById(R.id.fir_version_tv);
        mContentTv = (TextView) findViewById(R.id.fir_update_content_tv);
        // With a maximum of 100, callers pass a percentage: setProgress(40) fills 40 percent of
        // the bar.
        mPd.setMax(100);

        if (mIsDowning) {
            user_select_ll.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
            mPd.setVisibility(View.VISIBLE);
        } else {
            user_select_ll.setVisibility(View.VISIBLE);
            mContentTv.setVisibility(View.VISIBLE);
            mPd.setVisibility(View.GONE);
        }
        // With a null bean, the version and description views keep whatever the layout gives them.
        if (mApkUpdateBean!=null){
            mFirVersionTv.setText(mApkUpdateBean.getVersionName());
            mContentTv.setText(mApkUpdateBean.getDes());
        }

    }

    public void setProgress(int progress) {
        // Calls made before onCreate are ignored, because the bar is not looked up until then.
        if (mPd != null) {
            mPd.setProgress(progress);
        }
    }

}
