/*
 * Shows the app's current version and, when the launching intent carries an update description
 * that reports a new version, also shows that version, its notes and an update button. While data
 * loads, it lists the OSS apk folder in the background and keeps the first object key that
 * contains the new version code as the download path. Pressing update runs the download on a
 * single worker thread and shows a progress popup on the first progress report. The finished file
 * then goes to the installer. Storage permission is requested at start through the generated
 * dispatcher, and the back key is held while the popup is up.
 */
package com.aliyun.iot.ilop.demo.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.pop.AppUpdatePopup;
import com.aliyun.iot.ilop.demo.javabean.ApkUpdateBean;
import com.aliyun.iot.ilop.demo.module.downloadApk.ApkInfoCallBack;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.jokar.permissiondispatcher.library.PermissionUtils;

/**
 * App更新界面
 */
@RuntimePermissions
public class AppUpdataActivity extends BaseActivity {

    @BindView(R.id.tv_current_version)
    public TextView tvCurrentVersion;
    @BindView(R.id.tv_latest_version)
    public TextView tvLatestVersion;
    @BindView(R.id.tv_updata_content)
    public TextView tvUpdataContent;
    @BindView(R.id.btn_updata)
    public Button btnUpdata;
    @BindView(R.id.status_tv)
    public TextView statusTv;
    @BindView(R.id.update_top_iv)
    public ImageView topIv;


    /**
     * Shown when no new version is offered; initData switches this layout and the update layout
     * below as a pair.
     */
    @BindView(R.id.no_update_ui_ll)
    public LinearLayout noDateLl;

    @BindView(R.id.update_ui_ll)
    public LinearLayout updateLl;


    @BindView(R.id.new_cur_version_tv)
    public TextView curVersionTv;
    @BindView(R.id.new_version_tv)
    public TextView newVersiontTv;


    /**
     * Update description read from the intent extra. When it is null or reports no new version,
     * the update button stays hidden, which keeps updateApp from running without it.
     */
    private ApkUpdateBean mApkUpdateBean;
    /**
     * Intent extra key under which callers pass the ApkUpdateBean to this screen.
     */
    public static String IS_APP_NEW_VERSION_DES = "isAppNewVersionDes";
    public static boolean isNeedToUpdata = false; // 需要更新app


    /**
     * Object key of the APK in OSS. It stays empty until the listing callback finds a match, and
     * updateApp builds a default key if it is still empty.
     */
    private String apkUrl = "";
    /**
     * Absolute path of the downloaded file, set on success and read by onActivityResult to build
     * the install intent.
     */
    private String apkPath;
    /**
     * Set while a download is running so a second press of the button returns without starting
     * another.
     */
    private boolean isDowning = false;
    /**
     * Progress popup and its XPopup wrapper, rebuilt on each updateApp call. They are shown on the
     * first progress report and dismissed on success or failure.
     */
    private AppUpdatePopup mAppUpdatePopup;
    private BasePopupView mBasePopupView;

    /**
     * Single-thread executor created in initData and shut down in onDestroy, so download starts
     * run off the UI thread one task at a time.
     */
    private ExecutorService mExecutorService;
    private BasePopupView popupView;


    /**
     * Pushes the status text below the status bar and lifts the update button above the navigation
     * bar plus 10 dp. For example, a 48 px bar with 10 dp at 30 px gives a 78 px bottom margin.
     */
    private void changeUI() {
        int statusBarHeight = XPopupUtils.getStatusBarHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusTv.getLayoutParams();
        lp.topMargin = statusBarHeight;
        statusTv.setLayoutParams(lp);
        //适配下按钮
        int navBarHeight = XPopupUtils.getNavBarHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnUpdata.getLayoutParams();
        layoutParams.bottomMargin = navBarHeight + DensityUtil.dp2px(10);
        btnUpdata.setLayoutParams(layoutParams);

    }

    /**
     * Only on API 23 and up, and only when a storage permission is missing, asks the dispatcher to
     * request them; older versions grant them at install time.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasSelfPermissions(this, PERMISSION_NEEDREADSTORAGE)) {
                AppUpdataActivityPermissionsDispatcher.checkStoragePermission(this);
            }
        }
    }


    /**
     * Builds a progress popup that touch and back cannot dismiss, then starts the download on the
     * worker thread. Every callback switches back to the UI thread before touching views or the
     * download flag.
     */
    private void updateApp() {
        mAppUpdatePopup = new AppUpdatePopup(this, mApkUpdateBean, true);
        //弹出更新ui,
        mBasePopupView = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(mAppUpdatePopup);


        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {


                // Guards against a second download while one runs; only onFail and onSuccess clear
                // the flag.
                if (isDowning) {
                    return;
                }
                isDowning = true;


                String fileName = "";
                // If the OSS listing has found no key yet, builds one from the version code and
                // name under the common apk folder. Otherwise takes the file name from the found
                // key, from the last slash onward with the slash kept; a key without a slash
                // leaves the name empty.
                if ("".equals(apkUrl)) {
                    fileName = "ld_ali_release_+" + mApkUpdateBean.getVersionCode() + "_" + mApkUpdateBean.getVersionName() + ".apk";
                    apkUrl = OSSManager.DIR_COMMON + "apk/" + fileName;
                } else {
                    int lastIndex = apkUrl.lastIndexOf("/");
                    if (lastIndex != -1) {
                        fileName = apkUrl.substring(lastIndex);
                    }
                }
                AliApi.downloadApk(AppUpdataActivity.this, apkUrl, fileName, new ApkInfoCallBack() {
                    @Override
                    public void onFail() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // On failure, tells the user, closes the popup and clears the flag
                                // so the button can start a new attempt.
                                ToastUtils.show(getString(R.string.download_apk_defail));
                                if (mBasePopupView != null && mBasePopupView.isShow()) {
                                    mBasePopupView.dismiss();
                                }
                                isDowning = false;
                            }
                        });

                    }

                    @Override
                    public void onProgress(int progress) {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The popup is shown lazily here, so nothing appears until the
                                // first progress value arrives.
                                if (mBasePopupView != null && mAppUpdatePopup != null) {
                                    if (!mBasePopupView.isShow()) {
                                        mBasePopupView.show();
                                    }
                                    mAppUpdatePopup.setProgress(progress);


                                }


                            }
                        });
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Stores the path for onActivityResult, closes the popup and
                                // clears the flag before starting installation of the file.
                                apkPath = file.getAbsolutePath();
                                if (mBasePopupView != null && mBasePopupView.isShow()) {
                                    mBasePopupView.dismiss();
                                }
                                isDowning = false;
                                PkgUtils.install(AppUpdataActivity.this, apkPath);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvCurrentVersion.setText(PkgUtils.getVersonName(this));

        mApkUpdateBean = (ApkUpdateBean) getIntent().getSerializableExtra(IS_APP_NEW_VERSION_DES);
        // Only a bean that reports a new version shows the update layout and button; a missing
        // extra falls through to the no-update layout.
        if (mApkUpdateBean != null && mApkUpdateBean.isHasNewVersion()) {
            btnUpdata.setVisibility(View.VISIBLE);
            updateLl.setVisibility(View.VISIBLE);
            noDateLl.setVisibility(View.GONE);

            curVersionTv.setText(getString(R.string.general_settings_firmware_version) + PkgUtils.getVersonName(this));
            newVersiontTv.setText(getString(R.string.new_verison_tip) + mApkUpdateBean.getVersionName());
            tvUpdataContent.setText(mApkUpdateBean.getDes());
            topIv.setImageResource(R.drawable.app_update_top);
        } else {
            btnUpdata.setVisibility(View.GONE);
            updateLl.setVisibility(View.GONE);
            noDateLl.setVisibility(View.VISIBLE);
            tvLatestVersion.setText(R.string.general_settings_app_version_latest);
            topIv.setImageResource(R.drawable.no_app_update_top);
        }
        // Scans the returned keys in order and keeps the first one that contains the version code
        // as text. For example, code 12 matches both a key ending app_12.apk and one ending
        // app_120.apk, so whichever is listed first wins. If none match, apkUrl stays empty.
        OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> listObjectsCallback = new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {


                if (request != null && result.getObjectSummaries() != null) {
                    for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                        String key = result.getObjectSummaries().get(i).getKey();
                        Log.d("AyncListObjects", "object: " + key);
                        if ((mApkUpdateBean !=null && key != null) && key.contains(mApkUpdateBean.getVersionCode() + "")) {
                            apkUrl = key;
                            break;
                        }
                    }
                    return;
                }

            }

            // Listing failures are only logged; apkUrl stays empty, so updateApp falls back to the
            // built key.
            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

            }
        };
        // The listing runs asynchronously, so an update press before it completes uses the built
        // default key.
        OSSManager.asyncListObjects(OSSManager.DIR_COMMON + "apk/", true, listObjectsCallback);

        // Created here and shut down in onDestroy.
        mExecutorService = Executors.newSingleThreadExecutor();


    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The layout must be added before ButterKnife.bind so every @BindView lookup finds its
        // view; changeUI then relies on those bound fields.
        addContentLayout(R.layout.activity_app_updata);
        ButterKnife.bind(this);

        changeUI();

        checkPermission();
    }


    /**
     * The same two storage permissions the dispatcher requests; checkPermission tests them to skip
     * the request when both are held.
     */
    private static final String[] PERMISSION_NEEDREADSTORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Called by the dispatcher once both permissions are held; nothing more is needed here.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        //授权成功
    }

    /**
     * Requests again straight after a denial, so the dialog comes back until the user grants or
     * chooses never ask again.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        //授权失败,再次申请权限
        AppUpdataActivityPermissionsDispatcher.checkStoragePermission(this);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the dispatcher, which routes its request code to the three annotated
        // callbacks.
        AppUpdataActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request 10001, and only if a download path exists, opens the APK
        // through the FileProvider authority with read access granted on the URI.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {

                if (apkPath == null || "".equals(apkPath)) return;

                Uri apkUri = FileProvider.getUriForFile(AppUpdataActivity.this, "com.aliyun.iot.ilop.demo.fileprovider", new File(apkPath));
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(install);

            }
        }
    }

    @Override
    @OnClick({R.id.btn_updata, R.id.iv_back})
    public void onClick(View v) {

        // Drops rapid repeat clicks before dispatching to the update or back action.
        if (CheckFastDoubleClick.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_updata:

                updateApp();
                break;

            case R.id.iv_back:
                this.finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        /**
         * 关闭线程池
         */
        if (mExecutorService != null) {
            // shutdown lets a queued task finish but accepts no new ones; the field is cleared
            // afterwards.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the download popup is showing, the back key bypasses the default handling, so it
        // does not close this screen mid-download.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBasePopupView != null && mBasePopupView.isShow()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
