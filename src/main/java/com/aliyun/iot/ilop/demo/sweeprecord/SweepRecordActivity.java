/*
 * Shows sweep totals from the device's cloud properties and a list of sweep records built from
 * object keys in an OSS bucket. initView2 binds the views, sets up pull-to-refresh and starts a
 * listing of the collection directory; initData hands the adapter mSweepRecordArrayList and
 * fetches the totals. A successful collection listing fills mCollectionRecordList and the shown
 * list, then starts a clean-directory listing. The clean result is appended after the collection
 * records, sorted newest first and redrawn. A long press on an item opens a delete-confirmation
 * dialog.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SweepRecordActivity extends BaseActivity implements SweepRecordAdapter.OnRecyclerViewItemLongItemLisener {




    @BindView(R.id.tv_sweep_area)
    public TextView tvSweepArea;
    @BindView(R.id.tv_sweep_time)
    public TextView tvSweepTime;
    @BindView(R.id.tv_sweep_count)
    public TextView tvSweepCount;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.layout_recyclerview_refresh)
    public SmartRefreshLayout layoutRecyclerviewRefresh;
    @BindView(R.id.status_tv)
    public TextView statusTv;
    @BindView(R.id.iv_back)
    public ImageView backIv;
    private SweepRecordAdapter mSweepRecordAdapter;
    /**
     * The list the adapter draws. The shown code clears and refills this same instance rather than
     * replacing it, so the adapter's reference stays valid.
     */
    private ArrayList<SweepRecord> mSweepRecordArrayList = new ArrayList<>();
    /**
     * Records from the latest collection listing, kept so the later clean listing can put them in
     * front of its own records.
     */
    private final ArrayList<SweepRecord> mCollectionRecordList = new ArrayList<>();
    private UserData mUserData;
    /**
     * Created once in initView2 and reused for every long press.
     */
    private MyPopUpDialog mMyPopUpDialog;
    /**
     * 自动重试次数
     */
    private int retryTime;

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mSweepRecordAdapter = new SweepRecordAdapter(this);

        // The adapter gets this exact list instance, so later clear/addAll calls followed by
        // notifyDataSetChanged change what is shown.
        mSweepRecordAdapter.setSweepRecordArrayList(mSweepRecordArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSweepRecordAdapter.setOnRecyclerViewItemLongItemLisener(this);
        recyclerView.setAdapter(mSweepRecordAdapter);

        // A failed request leaves the three totals at whatever the layout shows.
        AliApi.getPropertiesByHttps(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // The totals are set inside runOnUiThread because the views must be touched on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() == 200) {
                            Object data = response.getData();
                            // The response data is turned into text with String.valueOf and then
                            // parsed by Gson into DataBean.
                            String string = String.valueOf(data);
                            DataBean dataBean = new Gson().fromJson(string, DataBean.class);
                            if (dataBean != null) {
                                DataBean.TotalCleanAreasBean totalCleanAreas = dataBean.getTotalCleanAreas();
                                if (totalCleanAreas != null) {
                                    String s = totalCleanAreas.getValue() + "";
                                    tvSweepArea.setText(s);
                                } else {
                                    // Only the area has a fallback; a missing time or run count
                                    // leaves its view unchanged.
                                    tvSweepArea.setText("0");
                                }

                                DataBean.TotalCleanTimesBean totalCleanTimes = dataBean.getTotalCleanTimes();
                                if (totalCleanTimes != null) {
                                    int value = totalCleanTimes.getValue();
                                    // Integer division drops the remainder, so a value of 150
                                    // shows as 2.
                                    int minute = value / 60; // 转换成分钟
                                    tvSweepTime.setText(minute + "");
                                }
                                DataBean.RunTimesBean runTimes = dataBean.getRunTimes();
                                if (runTimes != null) {
                                    tvSweepCount.setText(runTimes.getValue() + "");
                                }
                            }
                        } else {
                            ToastUtils.show(response.getLocalizedMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView2(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The layout is added and bound first because changeUI and the refresh setup read the
        // bound fields.
        addContentLayout(R.layout.activity_sweep_record01);
        ButterKnife.bind(this);
        changeUI();
        mMyPopUpDialog = new MyPopUpDialog(this);
        layoutRecyclerviewRefresh.setRefreshHeader(new MyClassicsHeader(this));
        layoutRecyclerviewRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts from the collection directory, whose success in turn starts the
                // clean listing.
                getFileInfo(OSSManager.DIR_COLLECTION);
            }
        });
        // Load-more is off because each listing fetches a single page.
        layoutRecyclerviewRefresh.setEnableLoadmore(false);
        // This progress is hidden by the clean result, by a null result, by the final failure or
        // when no OSS client exists.
        showLoadingProgress();
        // getFileInfo reads the device name from mUserData, so it is set before the first listing.
        mUserData = MyApplication.getInstance().getUserData();
        getFileInfo(OSSManager.DIR_COLLECTION);
    }

    /**
     * 将状态栏占位视图的上边距设为状态栏高度
     */
    private void changeUI() {
        // The status bar height is read in pixels.
        int statusBarHeight = XPopupUtils.getStatusBarHeight();// 状态栏高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusTv.getLayoutParams();
        // The status bar height in pixels is used directly as the margin.
        layoutParams.topMargin = statusBarHeight;

        // The params are set back so the new margin takes effect.
        statusTv.setLayoutParams(layoutParams);

    }

    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Only the back view is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Lists at most OSS_PAGE_SIZE keys under DIR_DEVICE + dir + device name + "/". A collection
     * listing replaces the list and then starts the clean listing. The clean listing rebuilds the
     * list from the collection records and its own, sorts and redraws.
     */
    private void getFileInfo(final String dir) {
        // The client is read once into a local so the worker thread uses the same instance; with
        // no client the progress is hidden and the list stays as it is.
        final OSSClient deviceOSS = OSSManager.deviceOSS;
        if (deviceOSS == null) {
            dismissLoadingProgress();
            return;
        }
        // The listing runs on a new thread because waitUntilFinished blocks its caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ListObjectsRequest listObjectsRequest = new ListObjectsRequest(OSSManager.mStsDeviceBean.getBucketName());
                // With device name "D1" the prefix is DIR_DEVICE + dir + "D1/", so only that
                // device's objects in the given directory are listed.
                listObjectsRequest.setPrefix(OSSManager.DIR_DEVICE + dir + mUserData.getDeviceName() + "/");
                listObjectsRequest.setMaxKeys(OSSManager.OSS_PAGE_SIZE);
                OSSAsyncTask task = deviceOSS.asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                    @Override
                    public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serverException) {
                        // Failures 1 to 3 each start a new listing of the same directory; the
                        // fourth increments to 4, falls through and reports, so one directory is
                        // tried at most four times in a row.
                        retryTime++;
                        if (retryTime < 4) {
                            getFileInfo(dir);
                            WriteLogUtil.getInstance().writeLog("onFailure.重试：" + retryTime + "次" + "\ndir：" + dir + "\n" +
                                    "clientExcepion：" + clientExcepion + "\n" +
                                    "serviceException：" + serverException, 9);
                            return;
                        }
                        // Reset so the next listing starts with its full set of retries.
                        retryTime = 0;
                        Logutils.e("AyncListObjects", "onFailure!");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                ToastUtils.show(R.string.network_connect_fail);
                                // The field is null-checked because unbind sets it to null.
                                if (null != layoutRecyclerviewRefresh) {
                                    layoutRecyclerviewRefresh.finishRefresh();
                                }
                            }
                        });

                        // 本地异常如网络异常等
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        // 服务异常
                        if (serverException != null) {
                            // 服务异常
                            Logutils.e("ErrorCode", serverException.getErrorCode());
                            Logutils.e("RequestId", serverException.getRequestId());
                            Logutils.e("HostId", serverException.getHostId());
                            Logutils.e("RawMessage", serverException.getRawMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                        // A success clears the failure count shared by both directories.
                        retryTime = 0;
                        Logutils.e("AyncListObjects", "Success!");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != layoutRecyclerviewRefresh) {
                                    layoutRecyclerviewRefresh.finishRefresh();
                                }
                                // Records parsed from this one listing; how they are merged
                                // depends on dir.
                                ArrayList<SweepRecord> sweepRecordArrayList = new ArrayList<>();
                                if (result != null) {
                                    List<OSSObjectSummary> objectSummaries = result.getObjectSummaries();
                                    if (objectSummaries != null) {
                                        if (dir.equals(OSSManager.DIR_COLLECTION)) {
                                            // The clean result is handled in a later runnable
                                            // posted to the main thread, so this runnable has
                                            // filled mCollectionRecordList before that one reads
                                            // it.
                                            getFileInfo(OSSManager.DIR_CLEAN);
                                        }
                                        for (int i = 0; i < objectSummaries.size(); i++) {
                                            String key = objectSummaries.get(i).getKey();
                                            Logutils.e("AyncListObjects", "object: " + key);
                                            // Map files are companions of records, not records;
                                            // they are found again through hashBackMap.
                                            if (key.endsWith(".bkmap")) {
                                                continue;
                                            }
                                            // Only the part after the last slash holds the record
                                            // fields.
                                            String realFileName = key.substring(key.lastIndexOf("/") + 1);
                                            SweepRecord sweepRecord = new SweepRecord();
                                            //检查是否有保存地图
                                            if (hashBackMap(objectSummaries, key)) {
                                                sweepRecord.setIsMap(1);
                                                // The map URL is the record key with its extension
                                                // swapped, e.g. "d/r1.txt" becomes "d/r1.bkmap".
                                                sweepRecord.setUrl(key.replace(".txt", ".bkmap"));
                                            } else {
                                                sweepRecord.setIsMap(0);
                                            }

                                            // The full key, not the short name, is kept as the
                                            // file name.
                                            sweepRecord.setFileName(key);
                                            realFileName = realFileName.contains(".txt") ? realFileName.replace(".txt", "") : realFileName.replace(".bkmap", "");
                                            // For "a_b_100_400_25_c_1", fields 2 and 3 give (400 -
                                            // 100) / 60 = 5 minutes, start "100", area 25 and flag
                                            // 1. Names with six fields get no flag; names with
                                            // fewer than six are left out.
                                            String[] childrens = realFileName.split("_");
                                            if (childrens.length >= 7) {
                                                sweepRecord.setTimeLong((Integer.parseInt(childrens[3]) - Integer.parseInt(childrens[2])) / 60);
                                                sweepRecord.setStartTime(childrens[2]);
                                                sweepRecord.setSweepArea(Integer.parseInt(childrens[4]));
                                                sweepRecord.setFlag(Integer.parseInt(childrens[6]));
                                                sweepRecordArrayList.add(sweepRecord);
                                            } else if (childrens.length >= 6) {
                                                sweepRecord.setTimeLong((Integer.parseInt(childrens[3]) - Integer.parseInt(childrens[2])) / 60);
                                                sweepRecord.setStartTime(childrens[2]);
                                                sweepRecord.setSweepArea(Integer.parseInt(childrens[4]));
                                                sweepRecordArrayList.add(sweepRecord);
                                            }
                                        }

                                        // A collection result replaces both lists and is shown
                                        // unsorted until the clean result arrives.
                                        if (dir.equals(OSSManager.DIR_COLLECTION)) {
                                            mCollectionRecordList.clear();
                                            mCollectionRecordList.addAll(sweepRecordArrayList);
                                            mSweepRecordArrayList.clear();
                                            mSweepRecordArrayList.addAll(sweepRecordArrayList);
                                            mSweepRecordAdapter.notifyDataSetChanged();
                                        }
                                        //获取Clean目录下的扫地记录
                                        if (dir.equals(OSSManager.DIR_CLEAN)) {
                                            // The clean result rebuilds the list from the latest
                                            // collection records plus its own, then redraws it.
                                            dismissLoadingProgress();
                                            mSweepRecordArrayList.clear();
                                            mSweepRecordArrayList.addAll(mCollectionRecordList);
                                            mSweepRecordArrayList.addAll(sweepRecordArrayList);
                                            // Sorting happens only after both sets are merged, so
                                            // collection and clean records interleave by start
                                            // time.
                                            sortByStartTime();
                                            mSweepRecordAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {

                                    // A null result only hides the progress; the list keeps its
                                    // previous contents.
                                    dismissLoadingProgress();
                                }

                            }
                        });
                    }
                });

                // Blocking keeps this worker thread alive until the callback has run.
                task.waitUntilFinished(); // 阻塞方法，异步操作执行完成后会执行回调
            }
        }).start();

    }

    /**
     * Returns true when any ".bkmap" key contains the child key minus its last extension, e.g.
     * "d/r1.txt" matches "d/r1.bkmap". The match is by substring, and a child key with no dot
     * never matches.
     */
    private boolean hashBackMap(List<OSSObjectSummary> objectSummaries, String child) {
        for (OSSObjectSummary objectSummary : objectSummaries) {
            String key = objectSummary.getKey();
            int index = child.lastIndexOf(".");
            if (index == -1) {
                continue;
            }
            String childWithoutFileType = child.substring(0, index);
            if (key.endsWith(".bkmap") && key.contains(childWithoutFileType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按记录的开始日期倒序
     */
    private void sortByStartTime() {
        // An empty list is left as is.
        if (mSweepRecordArrayList != null && mSweepRecordArrayList.size() > 0) {
            Collections.sort(mSweepRecordArrayList, new Comparator<SweepRecord>() {
                @Override
                public int compare(SweepRecord o1, SweepRecord o2) {
                    // Start times are compared as integers in descending order, so a record
                    // starting at 200 comes before one starting at 100.
                    return Integer.parseInt(o2.getStartTime()) - Integer.parseInt(o1.getStartTime());
                }
            });
        }
    }

    /**
     * Position of the item most recently long-pressed.
     */
    private int deletePos;


    /**
     * Each long press stores the position, shows the dialog with the delete title and installs a
     * fresh listener; both buttons dismiss the dialog.
     */
    @Override
    public void onItemLongClick(String fileName, int position) {
        deletePos = position;
        mMyPopUpDialog.show();
        mMyPopUpDialog.setTitle(R.string.delete_sweep_record);
        mMyPopUpDialog.setOnDialogClickListener(new MyPopUpDialog.OnDialogClickListener() {
            @Override
            public void onCancleClick() {
                mMyPopUpDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                mMyPopUpDialog.dismiss();

                if (mUserData.getUserId() != null) {
                    mUserData.getNowSn();
                }
            }
        });
    }
}
