/*
 * A paged device picker. On first show it auto-refreshes a pull-to-refresh list, which fetches
 * pages of gateway bindings through AliApi. Each response is merged into mItems, and once every
 * item has arrived an extra entry with an empty iotId is appended. The handler then pushes the
 * list to the adapter. pageNum is shared by the refresh, load-more and response paths. Tapping a
 * row reports its name, iotId and productKey, then dismisses the dialog.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dialog.adapter.FeedbackDialogAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackDialog extends Dialog {

    private RecyclerView recyclerView;
    private FeedbackDialogAdapter feedbackDialogAdapter;
    private OnItemSelectListener itemSelectListener;
    private SmartRefreshLayout refreshLayout;
    /**
     * A 1-based page number. Refresh resets it to 1 and load-more raises it before the request; a
     * failure lowers it again so a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Kept across dismissals, so a later show() redisplays these items instead of fetching again.
     */
    private List<DeviceListBean> mItems = new ArrayList<>();

    public static final int REFRESH = 1;

    /**
     * This Handler binds to the looper of the thread that builds the dialog, and adapter updates
     * happen only inside handleMessage on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                feedbackDialogAdapter.setData(mItems);
                feedbackDialogAdapter.notifyDataSetChanged();
            }
        }
    };

    public FeedbackDialog(@NonNull Context context) {
        this(context, R.style.CustomDialog);
    }

    private Context mContext;

    public FeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView(context);
        initListener(context);

    }

    private void getDeviceList() {
        // Both finish calls run whatever the outcome, so whichever spinner, refresh or load-more,
        // is active gets stopped.
        AliApi.listBindingByAccount(pageNum, 0, "APP", "GATEWAY", null, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Rolls back a failed load-more but never goes below page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if (response.getCode() == 200) {
                        try {
                            Object data = response.getData();
                            Logutils.e(request.getPath() + "===========" + data);
                            JSONObject jsonObject = (JSONObject) data;
                            List<DeviceListBean> listBeans = JSON.parseArray(jsonObject.getJSONArray("data").toString(), DeviceListBean.class);
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNum == 1) {
                                mItems.clear();
                            }
                            if (listBeans != null && listBeans.size() > 0) {
                                mItems.addAll(listBeans);
                            }
                            // The trailing entry is added once the loaded count reaches total.
                            // Checking the last iotId stops a second one from being added.
                            // Example: total 3 and 3 loaded gives 4 items, the last with an empty
                            // iotId; a later load-more adds nothing more. With total 0 and no
                            // items, the list holds just that entry.
                            if (mItems.size() >= jsonObject.getInt("total")
                                    && (mItems.isEmpty() || !"".equals(mItems.get(mItems.size() - 1).getIotId()))) {
                                DeviceListBean noMore = new DeviceListBean();
                                noMore.setDeviceName(mContext.getResources().getString(R.string.feedback_other));
                                noMore.setIotId("");
                                mItems.add(noMore);
                            }
                            // If the dialog has closed meanwhile, the data stays in mItems and
                            // reaches the adapter on the next show().
                            if (!isShowing()) return;
                            if (handler != null) {
                                // 1 is the REFRESH code handled above.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pageNum > 1) {
                        pageNum--;
                    }
                }

            }
        });
    }

    private void initListener(Context context) {
        refreshLayout.setRefreshHeader(new MyClassicsHeader(context));
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the response sees the new page when it checks
                // for page 1.
                pageNum++;
                getDeviceList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getDeviceList();
            }
        });
        feedbackDialogAdapter.setOnItemClickListener(new FeedbackDialogAdapter.OnItemClickListener() {
            @Override
            public void onClick(DeviceListBean item) {
                // The trailing entry can be picked as well and reports its empty iotId.
                Log.i("select111", item.getIotId());
                if (itemSelectListener != null) {
                    itemSelectListener.onSelected(item.getDeviceName(), item.getIotId(), item.getProductKey());
                }
                dismiss();
            }
        });
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_dialog, null);
        recyclerView = view.findViewById(R.id.feedback_recycler);
        refreshLayout = view.findViewById(R.id.refresh);
        feedbackDialogAdapter = new FeedbackDialogAdapter(context);
        recyclerView.setAdapter(feedbackDialogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(view);
        // For example, a 1080x1920 screen gives an 864x960 window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        layoutParams.width = (int) (screenWidth * 0.8f);
        layoutParams.height = (int) (screenHeight * 0.5f);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * An empty list triggers autoRefresh, which leads to onRefresh and a page-1 fetch; otherwise
     * the cached items are pushed to the adapter again.
     */
    @Override
    public void show() {
        super.show();
        if (mItems == null || mItems.size() <= 0) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        } else {
            handler.sendEmptyMessage(REFRESH);
        }
    }

    /**
     * Clears pending messages so the adapter is not updated after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }


    public interface OnItemSelectListener {
        void onSelected(String deviceName, String iotId, String productKey);
    }
}
