/*
 * Shows the current device's saved cleaning maps and lets the user collect, delete or push one
 * back to the device. Map records come from three object-store listings run one after another:
 * collection, then map, then clean. Their summaries are kept in fields until the last listing
 * finishes, when pickDatas turns them into SweepRecord items. Collecting and deleting copy objects
 * between directory prefixes, then reorder or trim the shared record list that the adapter
 * displays. Pushing a map back sends an UpdateMap command and keeps the returned task id. It then
 * waits for a progress push with that id to reach 100 before opening HomepageActivity.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.RegisterStateLisenter;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.adapter.MapManagerAdapter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity is the item listener of its own adapter, so every row click is routed through
 * onItemClick.
 */
public class MapManagerActivity extends BaseActivity implements IRvItemListener {
    @BindView(R.id.no_data_ll)
    public LinearLayout noDataIv;
    @BindView(R.id.start_refresh_btn)
    public Button startRefreshBtn;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private UserData mUserData;
    private MapManagerAdapter mAdapter;
    /**
     * Record list shared with the adapter, which is built with this same instance. pickDatas
     * rebuilds it in place and onDestroy sets it to null, so later uses check for null.
     */
    private ArrayList<SweepRecord> mSweepRecordArrayList = new ArrayList<>();
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;

    /**
     * Task id returned by the UpdateMap command. A progress push is only acted on when its TaskId
     * equals this value.
     */
    private int mTaskIdAsInt;
    private RegisterStateLisenter mRegisterStateLisenter;
    /**
     * Count of consecutive failed listing attempts, shared by all three directories. It is reset
     * to zero on any successful listing and after giving up.
     */
    private int retryTime;
    /**
     * Object summaries of the last collection, map and clean listings. They stay set between the
     * chained calls so that pickDatas can combine them once the clean listing arrives.
     */
    private List<OSSObjectSummary> mCollectSumList;
    private List<OSSObjectSummary> mapSumList;
    private List<OSSObjectSummary> mCleanSumList;

    @Override
    public void onItemClick(View view, Object object) {
        // The view id tells which control of a row was clicked. The object is a SweepRecord for
        // the action controls, but the row position as an Integer for the row background.
        switch (view.getId()) {
            case R.id.star_cb:
                if (object instanceof SweepRecord) {
                    restoreMap((SweepRecord) object);
                }
                break;
            case R.id.item_bg_cb:
                if (mSweepRecordArrayList != null) {
                    int position = ((int) object);
                    // Single selection: the clicked row toggles and every other row is cleared.
                    // Example with three rows where row 1 is selected: clicking row 1 leaves all
                    // three unselected, while clicking row 2 selects only row 2.
                    for (int i = 0; i < mSweepRecordArrayList.size(); i++) {
                        SweepRecord sr = mSweepRecordArrayList.get(i);
                        if (i == position) {
                            sr.setSelect(!sr.isSelect());
                        } else {
                            sr.setSelect(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delect_map_tv:
                if (object instanceof SweepRecord) {
                    deleteMap((SweepRecord) object);
                }
                break;
            case R.id.use_map_tv:
                if (object instanceof SweepRecord) {
                    backMap((SweepRecord) object);
                }
                break;
        }
    }

    private void backMap(SweepRecord sr) {
        showLoadingProgressFor(-1L);
        String url = sr.getUrl();
        //调用回填地图指令
        AliApi.backMap(mUserData.getNowSn(), "UpdateMap", "", "", (float) 0.0, url, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
                ToastUtils.show(R.string.network_connect_fail);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            Object data = ioTResponse.getData();
                            if (data != null) {
                                JsonElement jsonElement = new JsonParser().parse(String.valueOf(data));

                                if (jsonElement != null) {
                                    JsonElement exeResult = jsonElement.getAsJsonObject().get("ExeResult");

                                    if (exeResult != null) {
                                        //切换成功
                                        if (exeResult.getAsInt() == 1) {
                                            dismissLoadingProgress();
                                            ToastUtils.show(MapManagerActivity.this.getResources().getString(R.string.switch_back_map_tip));
                                        } else {//开始切换
                                            JsonElement taskId = jsonElement.getAsJsonObject().get("TaskId");
                                            if (taskId != null) {
                                                mTaskIdAsInt = taskId.getAsInt();
                                            }

                                        }
                                    }

                                }
                            }
                        } else {
                            // A non-200 code ends the wait at once and shows the server's
                            // localized message.
                            dismissLoadingProgress();
                            ToastUtils.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });

            }
        });
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.more_func_map_manager);
        addContentLayout(R.layout.activity_map_manager_new);
        // Binding must follow addContentLayout, because the @BindView fields are looked up in the
        // content just added, and initData uses them.
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mAdapter = new MapManagerAdapter(mSweepRecordArrayList, this);

        mAdapter.setHasStableIds(true);
        mAdapter.setIRvItemListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            // A change duration of zero makes the many notifyDataSetChanged calls redraw rows
            // without the change animation.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        //获取采集地图的信息
        showLoadingProgress();
        // Starts the listing chain with the collection directory. getFileInfo moves on to map and
        // then clean by itself, so each refresh path only names the first step.
        getFileInfo(OSSManager.DIR_COLLECTION);

        // Only pull-to-refresh is used. getFileInfo stops its spinner through finishRefresh on
        // success or on the final failure.
        refresh.setEnableLoadmore(false);
        refresh.setRefreshHeader(new MyClassicsHeader(this));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //获取数据
                getFileInfo(OSSManager.DIR_COLLECTION);
            }
        });

        // The button on the empty view reruns the whole chain with the loading dialog, which the
        // clean step or the last failure dismisses.
        startRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress();
                getFileInfo(OSSManager.DIR_COLLECTION);
            }
        });

        mRegisterStateLisenter = new RegisterStateLisenter();
        // Listens to downstream pushes while the screen lives; onDestroy closes the connection.
        mRegisterStateLisenter.appConnect(new IMobileDownstreamListener() {
            @Override
            public void onCommand(String method, String data) {

                Logutils.e("MapManagerActivity====s=" + method + "===s1==" + data);
                JsonParser parser = new JsonParser();
                // The outer payload holds items.UpdateMapProgress.value, whose value is itself a
                // JSON string. It is parsed a second time to reach Progress and TaskId. A payload
                // without these members is ignored.
                JsonElement parse = parser.parse(data);
                JsonObject jsonObject = parse.getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement iotId = jsonObject.get("iotId");
                    JsonElement items = jsonObject.get("items");
                    if (items != null) {
                        JsonObject asJsonObject = items.getAsJsonObject();
                        JsonElement updateMapProgress = asJsonObject.get("UpdateMapProgress");
                        if (updateMapProgress != null) {
                            JsonObject asJsonObject1 = updateMapProgress.getAsJsonObject();
                            JsonElement value = asJsonObject1.get("value");
                            if (value != null) {
                                String asString = value.getAsString();
                                JsonParser parser1 = new JsonParser();
                                JsonObject asJsonObject2 = parser1.parse(asString).getAsJsonObject();
                                JsonElement progress = asJsonObject2.getAsJsonObject().get("Progress");
                                JsonElement taskId = asJsonObject2.getAsJsonObject().get("TaskId");
                            // Pushes for other tasks are dropped. Only a Progress of exactly 100
                            // ends the wait: the dialog closes, a success toast shows and
                            // HomepageActivity opens. Lower values only log the task id.
                            if (taskId != null && taskId.getAsInt() == mTaskIdAsInt) {
                                Logutils.e("progress===taskId==" + taskId.getAsInt());
                                if (progress != null) {
                                    if (progress.getAsInt() == 100) {
                                        dismissLoadingProgress();
                                        Logutils.e("progress===progress==" + progress.getAsInt());
                                        ToastUtils.show(MapManagerActivity.this.getResources().getString(R.string.back_map_success));
                                        startActivity(new Intent(MapManagerActivity.this, HomepageActivity.class));
                                    }
                                }
                            }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean shouldHandle(String method) {
                // Every method is accepted, so onCommand sees all pushes and filters them by
                // content itself.
                return true;
            }
        });

    }

    private void removeDatas() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callbacks test for this null, so ones that arrive after destruction skip their list
        // updates.
        mSweepRecordArrayList = null;
        if (mRegisterStateLisenter != null) {
            mRegisterStateLisenter.appDisconnect();
        }
    }

    /**
     * Toggles a record's collected state by copying its .bkmap and .txt objects into or out of the
     * collection prefix, then reorders the list.
     */
    private void restoreMap(SweepRecord sweepRecord) {
        String url = sweepRecord.getUrl();
        String fileName = sweepRecord.getFileName();
        String targetUrl;
        String targetFileName;
        if (!sweepRecord.isRestore()) {
            // The record is marked first so that canRestore counts it. If the limit is exceeded,
            // the mark is undone and nothing is copied.
            sweepRecord.setRestore(true);
            if (!canRestore()) {
                sweepRecord.setRestore(false);
                ToastUtils.show(R.string.restore_max_tip);
                return;
            } else {
                // An uncollected .bkmap sits under the map prefix or, failing that, the clean
                // prefix. Either is replaced by the collection prefix, and the .txt name is
                // handled the same way.
                if (url.contains(OSSManager.DIR_MAP)) {
                    targetUrl = url.replace(OSSManager.DIR_MAP, OSSManager.DIR_COLLECTION);
                } else {
                    targetUrl = url.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                }
                if (fileName.contains(OSSManager.DIR_MAP)) {
                    targetFileName = fileName.replace(OSSManager.DIR_MAP, OSSManager.DIR_COLLECTION);
                } else {
                    targetFileName = fileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                }
            }
        } else {
            // Uncollecting sends the .bkmap back to the map prefix and the .txt to the clean
            // prefix, the same split that getFileInfo lists from.
            sweepRecord.setRestore(false);
            targetUrl = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_MAP);
            targetFileName = fileName.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
        }
        // The copies run without callbacks and the record's keys change at once, so the list shows
        // the new location before the copies complete.
        OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), url, targetUrl);
        OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), fileName, targetFileName);
        sweepRecord.setUrl(targetUrl);
        sweepRecord.setFileName(targetFileName);

        if (mSweepRecordArrayList != null) {
            ArrayList<SweepRecord> restoreList = new ArrayList<>();
            ArrayList<SweepRecord> commonList = new ArrayList<>();
            //收藏的时候 list排序
            for (SweepRecord sr : mSweepRecordArrayList) {
                if (sr.isRestore()) {
                    restoreList.add(sr);
                } else {
                    commonList.add(sr);
                }
            }
            sortByStartTime(restoreList);
            sortByStartTime(commonList);
            mSweepRecordArrayList.clear();
            mSweepRecordArrayList.addAll(restoreList);
            mSweepRecordArrayList.addAll(commonList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves a record's .bkmap into the delete prefix. The record leaves the list only when that
     * copy reports RESULT_OK.
     */
    private void deleteMap(SweepRecord sweepRecord) {
        showLoadingProgress();
        String url = sweepRecord.getUrl();
        String fileName = sweepRecord.getFileName();
        String targetUrl;
        String fileName1;
        if (url.contains(OSSManager.DIR_MAP)) {
            //此地图还不是收藏的 map/xx  ->delete/xx
            targetUrl = url.replace(OSSManager.DIR_MAP, OSSManager.DIR_DELETE);
            fileName1 = "";
        } else {
            //此地图是收藏的 collection/xx  ->delete/xx
            targetUrl = url.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_DELETE);
            // For a collected map, the .txt is copied back to the clean prefix. An uncollected map
            // gets an empty target name for the second copy.
            fileName1 = fileName.replace(OSSManager.DIR_COLLECTION, OSSManager.DIR_CLEAN);
        }
        //地图文件移动到 delete 目录
        OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), url, targetUrl, new OSSCallBack() {
            @Override
            public void result(Object object) {
                // The object store answers on its own thread; the list is changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        if (OSSManager.RESULT_OK.equals(object)) {
                            if (mSweepRecordArrayList != null) {
                                mSweepRecordArrayList.remove(sweepRecord);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(R.string.network_connect_fail);
                        }
                    }
                });
            }
        });
        // This second copy has no callback, so its outcome does not affect the list or the dialog.
        OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), fileName, fileName1);
    }

    /**
     * Counts collected records, including the one restoreMap just marked, and allows at most ten.
     * Returns false when the list is null. Example: with nine already collected, the new one makes
     * ten and passes; with ten collected, it makes eleven and fails.
     */
    private boolean canRestore() {
        boolean canbeRestore = false;
        int retoreCount = 0;
        if (mSweepRecordArrayList != null) {
            for (SweepRecord sr : mSweepRecordArrayList) {
                if (sr.isRestore()) {
                    retoreCount++;
                }
            }
            if (retoreCount <= 10) {//暂定存储十个
                canbeRestore = true;
            }
        }

        return canbeRestore;
    }

    /**
     * Sorts in place by start time, newest first, parsing the strings as ints. A start time that
     * is not a number makes Integer.parseInt throw NumberFormatException. Example: "1600" and
     * "1200" compare as 1200 - 1600 = -400, so 1600 comes first.
     */
    private void sortByStartTime(ArrayList<SweepRecord> sweepRecordArrayList) {
        if (sweepRecordArrayList != null && sweepRecordArrayList.size() > 0) {
            Collections.sort(sweepRecordArrayList, new Comparator<SweepRecord>() {
                @Override
                public int compare(SweepRecord o1, SweepRecord o2) {
                    return Integer.parseInt(o2.getStartTime()) - Integer.parseInt(o1.getStartTime());
                }
            });
        }
    }

    /**
     * Lists one directory of the device, stores its summaries in the matching field and chains to
     * the next: collection, then map, then clean. Only the clean step builds the list, shows or
     * hides the empty view and dismisses the loading dialog.
     */
    private void getFileInfo(final String dir) {
        OSSClient deviceOSS = OSSManager.deviceOSS;
        // Without an OSS client the chain cannot start, so only the dialog is closed.
        if (deviceOSS == null) {
            dismissLoadingProgress();
            return;
        }

        // 开启线程，这个例子是以线程作为例子来实现异步请求，最好是使用线程池。
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 列举该设备在指定目录下的文件。
                final ListObjectsRequest listvistor = new ListObjectsRequest(OSSManager.mStsDeviceBean.getBucketName());

                // The prefix is DIR_DEVICE, then the directory, then the device name and a slash.
                // A single request of at most OSS_PAGE_SIZE keys is made, and no further page is
                // requested here.
                listvistor.setPrefix(OSSManager.DIR_DEVICE + dir + mUserData.getDeviceName() + "/");
                listvistor.setMaxKeys(OSSManager.OSS_PAGE_SIZE);

                OSSAsyncTask task = deviceOSS.asyncListObjects(listvistor,

                        new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {

                            @Override

                            public void onSuccess(ListObjectsRequest request, final ListObjectsResult result) {

                                // 请求成功

                                retryTime = 0;

                                Logutils.e("AyncListObjects", "请求" + dir + "：" + JSON.toJSONString(result));

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.finishRefresh();
                                        }
                                        // A null result leaves that directory's previous summaries
                                        // in place, yet the chain still advances.
                                        if (result != null) {
                                            // objectSummaries为列举返回的需要的object。
                                            if (OSSManager.DIR_COLLECTION.equals(dir)) {
                                                mCollectSumList = result.getObjectSummaries();
                                            }
                                            if (OSSManager.DIR_MAP.equals(dir)) {
                                                mapSumList = result.getObjectSummaries();
                                            }
                                            if (OSSManager.DIR_CLEAN.equals(dir)) {
                                                mCleanSumList = result.getObjectSummaries();
                                                pickDatas();
                                            }
                                        }
                                        // The clean step runs after the summaries are stored, so
                                        // the list just rebuilt by pickDatas decides between the
                                        // empty view and the list.
                                        if (OSSManager.DIR_CLEAN.equals(dir)) {
                                            dismissLoadingProgress();
                                            if (mSweepRecordArrayList == null) {
                                                return;
                                            }
                                            if (mSweepRecordArrayList.size() == 0) {
                                                noDataIv.setVisibility(View.VISIBLE);
                                                refresh.setVisibility(View.GONE);
                                            } else {
                                                noDataIv.setVisibility(View.GONE);
                                                refresh.setVisibility(View.VISIBLE);
                                                removeDatas();
                                                // The adapter receives the same list instance it was
                                                // built with.
                                                mAdapter.setDatas(mSweepRecordArrayList);
                                            }
                                        } else {
                                            //collection 之后检索 map，map 之后检索 clean
                                            if (OSSManager.DIR_MAP.equals(dir)) {
                                                getFileInfo(OSSManager.DIR_CLEAN);
                                            } else {
                                                getFileInfo(OSSManager.DIR_MAP);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override

                            public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {

                                // Up to three retries of the same directory: failures 1 to 3 call
                                // getFileInfo again, while the fourth gives up, resets the counter
                                // and shows the network error. The counter is shared, so failures
                                // in different directories add up until a success resets it.
                                retryTime++;
                                if (retryTime < 4){
                                    getFileInfo(dir);
                                    WriteLogUtil.getInstance().writeLog("onFailure." + "重试：" + retryTime + "次" + "\ndir：" + dir +  "\nclientExcepion：" + clientExcepion + "\nserviceException：" + serviceException, 9);
                                    return;
                                }
                                retryTime = 0;

                                // 请求异常。

                                Logutils.e("AyncListObjects", "onFailure!");

                                // Ending the chain on failure stops the refresh spinner and the
                                // dialog; records already shown stay as they were.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.finishRefresh();
                                        }
                                        dismissLoadingProgress();

                                       ToastUtils.show( R.string.network_connect_fail);
                                    }
                                });

                                if (clientExcepion != null) {

                                    // 本地异常如网络异常等。

                                    clientExcepion.printStackTrace();

                                }

                                if (serviceException != null) {

                                    // 服务异常。
                                    Logutils.e("ErrorCode", serviceException.getErrorCode());

                                    Logutils.e("RequestId", serviceException.getRequestId());

                                    Logutils.e("HostId", serviceException.getHostId());

                                    Logutils.e("RawMessage", serviceException.getRawMessage());

                                }

                            }

                        });

                // Blocks this worker thread, not the main thread, until the listing task
                // completes.
                task.waitUntilFinished(); // 等待任务完成。
            }

        }).start();
    }

    /**
     * Builds a record for each .bkmap key that has a .txt key with the same base name in the same
     * summaries. Fields are read from the underscore-separated name, and the batch is appended
     * sorted newest first.
     */
    private void generateJavaBeans(List<OSSObjectSummary> objectSummaries, boolean isCollect) {
        ArrayList<SweepRecord> arrayList = new ArrayList<>();
        for (int i = 0; i < objectSummaries.size(); i++) {
            String item = objectSummaries.get(i).getKey();
            Logutils.e("AyncListObjects", "object: " + item);
            if (item.endsWith(".bkmap")) {
                SweepRecord sr = new SweepRecord();
                sr.setRestore(isCollect);
                sr.setUrl(item);
                String itemName = item.substring(item.lastIndexOf("/") + 1);
                // The .txt pair is found by suffix match over the whole list, which pickDatas may
                // have combined from map and clean summaries. A .bkmap without a pair is skipped.
                String mapfileName = hasRecordeExsit(itemName.replace(".bkmap", ".txt"), objectSummaries);
                if (mapfileName != null) {
                    sr.setFileName(mapfileName);
                    // Name parts after removing .bkmap: index 2 is the start time, 3 the end time,
                    // 4 the area and 6 the flag. Example: "a_b_1000_1600_25_x_1" gives seven
                    // parts, duration (1600 - 1000) / 60 = 10, start "1000", area 25 and flag 1.
                    // Six parts give the same fields without a flag, and fewer parts are skipped.
                    String[] split = itemName.replace(".bkmap", "").split("_");
                    try {
                        if (split.length >= 7) {
                            sr.setTimeLong((Integer.parseInt(split[3]) - Integer.parseInt(split[2])) / 60);
                            sr.setStartTime(split[2]);
                            sr.setSweepArea(Integer.parseInt(split[4]));
                            sr.setFlag(Integer.parseInt(split[6]));
                            arrayList.add(sr);
                            Logutils.e("add===" + sr.getFileName());
                        } else if (split.length >= 6) {//老式没多个flag
                            sr.setTimeLong((Integer.parseInt(split[3]) - Integer.parseInt(split[2])) / 60);
                            sr.setStartTime(split[2]);
                            sr.setSweepArea(Integer.parseInt(split[4]));
                            arrayList.add(sr);
                            Logutils.e("add===" + sr.getFileName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
        // Sorting per batch keeps collected records ahead of uncollected ones, since pickDatas
        // adds the collected batch first.
        sortByStartTime(arrayList);
        if (mSweepRecordArrayList != null) {
            mSweepRecordArrayList.addAll(arrayList);
        }


    }

    /**
     * 收藏目录的记录标为已收藏，map 与 clean 目录合并后生成未收藏的记录
     */
    private void pickDatas() {
        // The list is cleared in place, so the adapter's reference stays valid.
        if (mSweepRecordArrayList != null) {
            mSweepRecordArrayList.clear();
        }
        if (mCollectSumList != null && mCollectSumList.size() > 0) {
            generateJavaBeans(mCollectSumList, true);
        }

        // Map summaries are only used when the map listing is non-empty and a clean listing
        // exists. Clean summaries are appended into mapSumList itself, so .bkmap keys can pair
        // with .txt keys under the clean prefix.
        if (mapSumList != null && mapSumList.size() > 0) {
            if (mCleanSumList != null) {
                mapSumList.addAll(mCleanSumList);
                generateJavaBeans(mapSumList, false);
            }
        }
    }

    /**
     * Returns the first key ending with the given name, or null when none does; null keys are
     * skipped.
     */
    private String hasRecordeExsit(String txtName, List<OSSObjectSummary> objectSummaries) {
        for (OSSObjectSummary os : objectSummaries) {
            String key = os.getKey();
            if (key != null && key.endsWith(txtName)) {
                return key;
            }
        }
        return null;
    }

}
