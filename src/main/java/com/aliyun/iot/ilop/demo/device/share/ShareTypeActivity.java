/*
 * Shows who a device is shared with in a four-column grid that pages on load-more and reloads on
 * pull-to-refresh, and opens the two add-share screens. Each load asks AliApi.listBindingByDev for
 * one page of up to ten bindings and moves the owner to the front. It then appends the page to
 * mItems through mHandler and requests avatars and names for the page's identity ids. onDataLoaded
 * copies those into the same bean objects. ShareUserBinder draws each entry and reports successful
 * unbinds through HandleUseLisenter, which removes that row.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DeviceBindBean;
import com.aliyun.iot.ilop.demo.javabean.ShareIconBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ShareTypeActivity extends BaseActivity {
    @BindView(R.id.share_account_cv)
    public CommentView shareAccountCv;
    @BindView(R.id.share_scan_cv)
    public CommentView shareScanCv;
    @BindView(R.id.share_delete_cb)
    public CheckBox shareDeleteCb;
    @BindView(R.id.share_num_tv)
    public TextView shareNumTv;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.change_owned_btn)
    public Button changeOwnedBtn;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Accumulates all loaded pages in display order; cleared when page 1 arrives and indexed by
     * the delete callback.
     */
    private Items mItems;
    private UserData mUserData;
    /**
     * 1-based page number sent to listBindingByDev; raised by load-more, reset by refresh and
     * onResume, and stepped back when a request fails.
     */
    private int pageNo = 1;
    /**
     * Only the most recently received page, which the delete checkbox and the user-info merge work
     * on.
     */
    private List<DeviceBindBean.DataBean> mDeviceBindBeanData;

    @Override
    public void initData(Bundle savedInstanceState) {
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mMultiTypeAdapter = new MultiTypeAdapter();
        ShareUserBinder shareUserBinder = new ShareUserBinder(this);
        shareUserBinder.setHandleUseLisenter(new HandleUseLisenter() {
            @Override
            public void delete(int adapterPosition) {
                // Runs on the UI thread because this is called from a network reply callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The binder reads the position when the unbind reply arrives, so it may
                        // be -1 or stale; values outside mItems are ignored.
                        if (mItems != null && adapterPosition >= 0 && adapterPosition < mItems.size()) {
                            mItems.remove(adapterPosition);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        mMultiTypeAdapter.register(DeviceBindBean.DataBean.class, shareUserBinder);
        mItems = new Items();
        rv.setAdapter(mMultiTypeAdapter);
        refresh.setRefreshHeader(new MyClassicsHeader(this));
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more fetches the next page and appends it to the list.
                pageNo++;
                getShareData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, whose reply clears the list before the new entries
                // are added.
                pageNo = 1;
                getShareData();
            }
        });
        shareDeleteCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDeviceBindBeanData == null) {
                    return;
                }
                // Sets the flag on every entry of the last page; ShareUserBinder shows the delete
                // icons only for non-owner entries whose flag is set.
                if (isChecked) {
                    for (DeviceBindBean.DataBean dataBean : mDeviceBindBeanData) {
                        dataBean.setDelete(true);
                    }
                } else {
                    for (DeviceBindBean.DataBean dataBean : mDeviceBindBeanData) {
                        dataBean.setDelete(false);
                    }
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // mUserData must be non-null here, since this and later methods dereference it without
        // checks.
        mUserData = MyApplication.getInstance().getUserData();
        setTitle(mUserData.getMachineName());
        // The layout has to be added before ButterKnife.bind, which looks the annotated views up
        // in it; initData relies on these bound fields.
        addContentLayout(R.layout.activity_share_type);
        ButterKnife.bind(this);
        // Only user type 1 sees the checkbox that enables deletion.
        if (mUserData.getUserType() == 1) {
            shareDeleteCb.setVisibility(View.VISIBLE);
        } else {
            shareDeleteCb.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void onDataLoaded(T mEntity, String action) {
        super.onDataLoaded(mEntity, action);
        switch (action) {
            // Reply to the user-info lookup that getShareData makes with the page's identity ids.
            case "/api/getUserInfoByAliIdentityIds":
                if (mEntity != null) {
                    List<ShareIconBean> shareIconBeans = (List<ShareIconBean>) mEntity;
                    for (DeviceBindBean.DataBean dataBean : mDeviceBindBeanData) {
                        for (ShareIconBean shareIconBean : shareIconBeans) {
                            // Copies avatar and user name into each entry with a matching Ali
                            // identity id; the entries are the same objects held in mItems, so a
                            // redraw is enough.
                            if (dataBean.getIdentityId().equals(shareIconBean.getAliIdentityId())) {
                                dataBean.setAvatar(shareIconBean.getAvatar());
                                dataBean.setUserName(shareIconBean.getUserName());
                            }
                        }
                    }
                    mMultiTypeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @OnClick({R.id.share_account_cv, R.id.share_scan_cv, R.id.change_owned_btn})
    public void onClicke(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.share_account_cv:
                startActivity(new Intent(this, AddShareForUserActivity.class));
                break;
            case R.id.share_scan_cv:
                startActivity(new Intent(this, AddShareForScanActivity.class));
                break;
            case R.id.change_owned_btn:
                break;
        }
    }

    @Override
    public void onResume() {
        // Each return to the screen reloads from page 1, so shares added in the add-share screens
        // show up.
        pageNo = 1;
        getShareData();
        super.onResume();
    }

    private void getShareData() {
        Logutils.e("hahahha====getShareData");
        // Requests page pageNo, up to 10 bindings, for the device given by getNowSn.
        AliApi.listBindingByDev(mUserData.getNowSn(), pageNo, 10, null, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Undoes the increment of a failed load-more so the next one retries the same
                // page; for example, page 3 fails, pageNo drops to 2, and the next load-more asks
                // for 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The field is null once the view binding has been unbound, hence the check before
                // both indicators are stopped.
                if (refresh != null) {
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (refresh != null) {
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
                // The indicators stop for every reply, but only code 200 changes the list.
                if (response.getCode() == 200) {
                    DeviceBindBean deviceBindBean = SocketPackageManager.responseJsonToObject(String.valueOf(response.getData()), DeviceBindBean.class);
                    if (pageNo == 1) {
                        // Posted before the runnable that adds this page, so on mHandler's queue
                        // the clear runs first and page 1 replaces the old list.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mItems.clear();
                                mMultiTypeAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    if (deviceBindBean != null) {
                        mDeviceBindBeanData = deviceBindBean.getData();
                        if (mDeviceBindBeanData != null) {
                            // Joins the page's identity ids with commas for a single user-info
                            // lookup; for example, ids a, b, c become a,b,c with no trailing
                            // comma.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < mDeviceBindBeanData.size(); i++) {
                                stringBuilder.append(mDeviceBindBeanData.get(i).getIdentityId());
                                if (i != mDeviceBindBeanData.size() - 1) {
                                    stringBuilder.append(",");
                                }
                            }

                            requestUserInfo(UserDataApiManager.getUserInfoByAliIdentityIds(mUserData.getUserId(), stringBuilder.toString()), false, false);

                            // Move the owner's entry to the front of the list
                            int pos = 0;
                            // Only the first entry with owned 1 moves; for example, [A, B(owner),
                            // C] becomes [B, A, C], and a page without an owner keeps its order.
                            DeviceBindBean.DataBean tempDataBean = null;
                            for (int i = 0; i < mDeviceBindBeanData.size(); i++) {
                                DeviceBindBean.DataBean dataBean = mDeviceBindBeanData.get(i);
                                if (dataBean.getOwned() == 1) {
                                    tempDataBean = dataBean;
                                    pos = i;
                                    break;
                                }
                            }
                            if (tempDataBean != null) {
                                mDeviceBindBeanData.remove(pos);
                                mDeviceBindBeanData.add(0, tempDataBean);
                            }

                            // Captured so the posted runnable adds this page even if a later reply
                            // replaces mDeviceBindBeanData before it runs.
                            final List<DeviceBindBean.DataBean> pageData = mDeviceBindBeanData;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Puts the total count, not the page size, into the share_num
                                    // text by replacing %d; for example, a total of 12 shows 12
                                    // whichever page is loaded.
                                    String shareAccount = getString(R.string.share_num).replace("%d", deviceBindBean.getTotal() + "");
                                    shareNumTv.setText(shareAccount);
                                    mItems.addAll(pageData);
                                    mMultiTypeAdapter.setItems(mItems);
                                    mMultiTypeAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
