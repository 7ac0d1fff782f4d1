/*
 * Shows the user's feedback entries in a paged list with pull-to-refresh, grouped under two
 * expandable headers: entries with a device iot id and all other entries. initView2 sets the
 * layout and binds the views, and initData then sets up the list and listeners. Every resume,
 * refresh or load-more calls getFeedbackList, which asks AliApi for ten items of page pageNo. A
 * successful response is parsed into feedbackListBean, merged by sortData into multiItemEntities,
 * and shown through a new adapter with all groups expanded. pageNo is shared by the listeners and
 * callbacks: load-more raises it before the request, and a failed request lowers it again.
 */
package com.aliyun.iot.ilop.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.FeedbackExpandableItemAdapter;
import com.aliyun.iot.ilop.demo.adapter.FeedbackItemDecoration;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.device.adapter.FeedbackHeadBean;
import com.aliyun.iot.ilop.demo.javabean.FeedbackDataBean;
import com.aliyun.iot.ilop.demo.javabean.FeedbackListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class FeedbackListActivity extends BaseActivity {
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.iv_titlebar_back)
    public ImageView ivTitlebarBack;
    @BindView(R.id.iv_titlebar_rightbutton)
    public ImageView ivTitlebarRightbutton;
    @BindView(R.id.tv_titlebar_title)
    public TextView tvTitlebarTitle;
    @BindView(R.id.feedback_list_rv)
    public RecyclerView feedbackListRv;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    /**
     * One-based number of the page last requested. It starts at 1 and is reset to 1 by resume and
     * refresh.
     */
    private int pageNo = 1;
    /**
     * Rows the adapter shows: group headers with their entries as sub items. Kept across pages and
     * cleared when page 1 arrives.
     */
    private ArrayList<MultiItemEntity> multiItemEntities;
    /**
     * Most recent parsed response. sortData reads its entries.
     */
    private FeedbackListBean feedbackListBean;
    private FeedbackExpandableItemAdapter expandableItemAdapter;

    /**
     * Needs the views assigned by ButterKnife.bind in initView2, so it must run after that method.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        linearLayoutManager = new LinearLayoutManager(this);
        feedbackListRv.setLayoutManager(linearLayoutManager);
        feedbackListRv.addItemDecoration(new FeedbackItemDecoration());
        initListener();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_list);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume from the first page, replacing the current list.
        pageNo = 1;
        // Reloading here also picks up feedback sent from the screen opened by the title bar's
        // right button.
        getFeedbackList();
    }

    private void getFeedbackList() {
        // Both callbacks dismiss this loading indicator, on success and on failure.
        showLoadingProgress();
        // Requests a page size of 10 with the current page number.
        AliApi.getFeedbackList(10,pageNo, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, a failed load-more of page 3 leaves pageNo at 2. Page 1 is never
                // lowered.
                if (pageNo > 1) pageNo--;
                if (refresh != null) {
                    // Stops both refresh animations, since either gesture may have started this
                    // request.
                    refresh.finishLoadmore();
                    refresh.finishRefresh();
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                dismissLoadingProgress();
                Log.i("feedbacks", ioTResponse.getCode() + "--" + ioTResponse.getData());
                // Only a 200 code whose data parses to a non-null bean counts as success. Every
                // other case falls through to the rollback below.
                if(ioTResponse.getCode() ==200){
                    // The data is turned into a string before Gson parses it. A null body becomes
                    // the text "null", which parses to null and takes the failure path.
                    feedbackListBean = new Gson().fromJson(String.valueOf(ioTResponse.getData()), FeedbackListBean.class);
                    if(feedbackListBean!=null){
                        // The list and refresh layout are changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh != null) {
                                    refresh.finishLoadmore();
                                    refresh.finishRefresh();
                                }

                                // Must run before the adapter is built, because the adapter is
                                // given the merged list.
                                sortData();

                                // A new adapter is set for every response, and expandAll opens
                                // every header so all entries are visible.
                                expandableItemAdapter = new FeedbackExpandableItemAdapter(multiItemEntities, FeedbackListActivity.this);
                                feedbackListRv.setAdapter(expandableItemAdapter);
                                expandableItemAdapter.expandAll();

                            }
                        });
                        // Returning here skips the rollback, which is only for failed or empty
                        // responses.
                        return;
                    }
                }
                if (pageNo > 1) pageNo--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh != null) {
                            refresh.finishLoadmore();
                            refresh.finishRefresh();
                        }
                    }
                });
            }
        });
    }

    private void initListener() {
        MyClassicsHeader mClassicsHeader = new MyClassicsHeader(FeedbackListActivity.this);
        refresh.setRefreshHeader(mClassicsHeader);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request and is lowered again if the request
                // fails.
                pageNo++;
                getFeedbackList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 also makes sortData clear the old rows, so a refresh replaces the list
                // rather than adding to it.
                pageNo = 1;//note:请求数据的限制，刷新时需要还原
                getFeedbackList();

            }
        });
        ivTitlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivTitlebarRightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackListActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    //note:数据格式
    private ArrayList<MultiItemEntity> sortData() {
        // The list is created on first use and then reused, so later pages add to the same rows.
        if (multiItemEntities == null) multiItemEntities = new ArrayList<>();
        if (pageNo == 1) multiItemEntities.clear();

        if (feedbackListBean.getData() != null) {
            AbstractExpandableItem<FeedbackDataBean> devItemHead = null;
            AbstractExpandableItem<FeedbackDataBean> otherItemHead = null;
            // An entry with an empty iot id goes to the other group, and any other entry to the
            // device group. Each header is created only when its first entry appears, so an empty
            // group gets no header.
            for (FeedbackDataBean feedbackDataBean : feedbackListBean.getData()) {
                if (StringUtil.isEmpty(feedbackDataBean.getIotId())) {
                    if (otherItemHead == null) {
                        otherItemHead = new FeedbackHeadBean(getString(R.string.feedback_list_other_title));
                    }
                    otherItemHead.addSubItem(feedbackDataBean);
                } else {
                    if (devItemHead == null) {
                        devItemHead = new FeedbackHeadBean(getString(R.string.feedback_list_dev_title));
                    }
                    devItemHead.addSubItem(feedbackDataBean);
                }
            }
            // Device header goes before the other header. Each page adds its own headers after the
            // earlier rows. For example, two loaded pages that both hold device entries show two
            // device headers.
            if (devItemHead != null) {
                ((ArrayList) multiItemEntities).add(devItemHead);
            }
            if (otherItemHead != null) {
                ((ArrayList) multiItemEntities).add(otherItemHead);
            }

        }
        return multiItemEntities;
    }
}
