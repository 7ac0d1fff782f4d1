/*
 * Shows share notices in two tabs, those the user shared and those received, inside a
 * pull-to-refresh and load-more layout with an empty-state panel. getShareList requests one page
 * of 10 for the current pageNo. Page 1 replaces the accumulated mDatas and later pages append to
 * it. On the UI thread the whole accumulation is split by getIsReceiver into mShareBeans and
 * mReceiverBeans, and the list for curType is given to the adapter, or the empty panel is shown
 * when that list is empty. The tab labels only change curType and redisplay the cached lists,
 * while refresh, the image, item clicks and every resume reload from page 1.
 */
package com.aliyun.iot.ilop.demo.main;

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
import butterknife.Unbinder;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.ShareBean;
import com.aliyun.iot.ilop.demo.main.adapter.ShareAdapter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class MessageShareFragment extends BaseFragment {

    @BindView(R.id.image_iv)
    public ImageView imageIv;
    @BindView(R.id.no_date_ll)
    public LinearLayout noDateLL;
    @BindView(R.id.my_share_tv)
    public TextView shareTv;
    @BindView(R.id.view_line_share)
    public View shareLine;
    @BindView(R.id.my_receiver_tv)
    public TextView receiverTv;
    @BindView(R.id.view_line_receiver)
    public View receiverLine;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    public SmartRefreshLayout mSmartRefreshLayout;

    private Unbinder mBind;
    /**
     * One-based page counter. Refresh, the image, item clicks and resume reset it to 1, and
     * load-more adds 1 before requesting.
     */
    private int pageNo = 1;
    /**
     * Chooses which split list a response or a tab click displays. It starts on the shared tab.
     */
    private int curType = SHARE_TYPE;
    private static final int SHARE_TYPE = 0;//分享
    private static final int RECEIVER_TYPE = 1;//接收

    /**
     * Accumulates raw items across pages. It is created in initListener, and getShareList's
     * response handling dereferences it.
     */
    private ArrayList<ShareBean.DataBean> mDatas;
    private ShareAdapter mAdapter;

    private void getShareList() {
        // Fixed page size of 10.
        AliApi.getShareNoticeList(pageNo, 10, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Both outcomes end any refresh or load-more animation. The null check covers
                // views that are no longer bound.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                }
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadmore();
                }
                // The progress indicator is dismissed here for a non-200 code or a body that does
                // not parse. A successful parse dismisses it inside the UI runnable instead.
                if (ioTResponse.getCode() != 200 || SocketPackageManager.responseJsonToObject(String.valueOf(ioTResponse.getData()), ShareBean.class) == null) {
                    dismissLoadingProgress();
                }
                if (ioTResponse.getCode() == 200) {
                    ShareBean shareBean = SocketPackageManager.responseJsonToObject(String.valueOf(ioTResponse.getData()), ShareBean.class);
                    if (shareBean != null) {
                        // Example: a refresh sets pageNo to 1, and its 10 items replace mDatas. A
                        // following load-more sets pageNo to 2 and appends the next 10, giving 20.
                        if (pageNo == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(shareBean.getData());
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                mShareBeans = new ArrayList<>();
                                mReceiverBeans = new ArrayList<>();
                                // The split is rebuilt from every accumulated item on each
                                // response. isReceiver 0 goes to shared, and any other value goes
                                // to received.
                                for (ShareBean.DataBean bean : mDatas) {
                                    if (bean.getIsReceiver() == 0) {
                                        mShareBeans.add(bean);
                                    } else {
                                        mReceiverBeans.add(bean);
                                    }
                                }
                                // A non-empty list shows the refresh layout, hides the empty panel
                                // and goes into the adapter. An empty list does the reverse and
                                // leaves the adapter's previous data in place.
                                if (curType == SHARE_TYPE) {
                                    if (mShareBeans.size() > 0) {
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (noDateLL != null) {
                                            noDateLL.setVisibility(View.GONE);
                                        }
                                        mAdapter.setDatas(mShareBeans);
                                    } else {
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.setVisibility(View.GONE);
                                        }
                                        if (noDateLL != null) {
                                            noDateLL.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (mReceiverBeans.size() > 0) {
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (noDateLL != null) {
                                            noDateLL.setVisibility(View.GONE);
                                        }
                                        mAdapter.setDatas(mReceiverBeans);
                                    } else {
                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.setVisibility(View.GONE);
                                        }
                                        if (noDateLL != null) {
                                            noDateLL.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });

                    }
                } else if (ioTResponse.getCode() == 401) {

                } else {
                    // Any other failing code shows the server's localized message.
                    toast(ioTResponse.getLocalizedMsg());
                }
            }
        });
    }

    /**
     * Both are null until the first successful response, which is why the tab handlers check for
     * null.
     */
    private ArrayList<ShareBean.DataBean> mShareBeans;
    private ArrayList<ShareBean.DataBean> mReceiverBeans;

    @Override
    public void initListener(View view, Bundle savedInstanceState) {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mDatas = new ArrayList<>();
        // The adapter starts on mDatas. Later setDatas calls switch it to one of the split lists.
        mAdapter = new ShareAdapter(mDatas, getActivity(), MyApplication.getInstance().mHandler);
        // Any item click reloads from page 1, so the lists reflect the server after the item's
        // action.
        mAdapter.setIRvItemListener(new IRvItemListener() {
            @Override
            public void onItemClick(View v, Object data) {
                pageNo = 1;
                getShareList();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mSmartRefreshLayout.setRefreshHeader(new MyClassicsHeader(getActivity()));
        // Load-more moves to the next page and appends its results. Refresh starts over at page 1
        // and replaces them.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNo += 1;
                getShareList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                getShareList();
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        addContentView(R.layout.fragment_msg_share);
        mBind = ButterKnife.bind(this, view);
    }

    @OnClick({R.id.image_iv, R.id.my_share_tv, R.id.my_receiver_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_iv:
                // The image reloads page 1 with a progress indicator. Every outcome of the
                // request dismisses that indicator.
                showLoadingProgress();
                pageNo = 1;
                getShareList();
                break;
            case R.id.my_share_tv:
                curType = SHARE_TYPE;
                // Switching tabs shows the cached list without a network request, then notifies
                // the adapter so the list redraws.
                if (mShareBeans != null && mShareBeans.size() > 0) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (noDateLL != null) {
                        noDateLL.setVisibility(View.GONE);
                    }
                    mAdapter.setDatas(mShareBeans);
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setVisibility(View.GONE);
                    }
                    if (noDateLL != null) {
                        noDateLL.setVisibility(View.VISIBLE);
                    }
                }

                // The underline marks the selected tab. INVISIBLE keeps its space so the layout
                // does not shift.
                shareLine.setVisibility(View.VISIBLE);
                receiverLine.setVisibility(View.INVISIBLE);

                break;
            case R.id.my_receiver_tv:
                curType = RECEIVER_TYPE;
                if (mReceiverBeans != null && mReceiverBeans.size() > 0) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (noDateLL != null) {
                        noDateLL.setVisibility(View.GONE);
                    }
                    mAdapter.setDatas(mReceiverBeans);
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setVisibility(View.GONE);
                    }
                    if (noDateLL != null) {
                        noDateLL.setVisibility(View.VISIBLE);
                    }
                }
                shareLine.setVisibility(View.INVISIBLE);
                receiverLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here, in onDestroy, rather than when the view is destroyed.
        if (mBind != null) {
            mBind.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume.
        pageNo = 1;
        getShareList();
    }
}
