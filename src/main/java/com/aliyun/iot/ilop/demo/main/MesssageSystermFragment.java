/*
 * Shows a list of message items in a swipe-to-delete recycler inside a pull-to-refresh layout,
 * switching to an empty-state panel whenever the list has no rows. Rows arrive either pushed in
 * through setMsgDeviceBeans or fetched by getDatas with a skip count: pull-to-refresh asks for
 * skip 0 and replaces the rows, while load-more asks to skip the rows already held and appends.
 * Swiping a row reveals a right-side delete button; tapping it sends a remove request and drops
 * the row from the local list at once. initView binds the views that initListener then configures,
 * so initView has to run first.
 */
package com.aliyun.iot.ilop.demo.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.javabean.MsgDeviceBean;
import com.aliyun.iot.ilop.demo.main.adapter.MsgAdapter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenu;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuBridge;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuCreator;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItem;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItemClickListener;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own swipe-menu creator and menu-click listener; both roles are registered on the
 * recycler in initListener.
 */
public class MesssageSystermFragment extends BaseFragment implements SwipeMenuItemClickListener, SwipeMenuCreator {

    public Unbinder unbinder;
    @BindView(R.id.recyclerView)
    public SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    private MsgAdapter mAdapter;
    /**
     * Starts as an empty list rather than null, so the size checks in initListener and onLoadmore
     * work before any data arrives; getDatas clears or appends to it and deletes remove from it by
     * position.
     */
    private List<MsgDeviceBean> mMsgDeviceBeans = new ArrayList<>();
    @BindView(R.id.no_date_ll)
    public LinearLayout noDateLl;

    @Override
    public void initListener(View contentView, Bundle savedInstanceState) {
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setSwipeMenuCreator(this);
        mAdapter = new MsgAdapter(getActivity(),mMsgDeviceBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        refresh.setRefreshHeader(new MyClassicsHeader(getActivity()));
        // One listener serves both gestures: load-more skips the rows already shown (20 rows held
        // gives skip 20, so the next page starts after them), while refresh always asks from the
        // start.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getDatas(mMsgDeviceBeans != null ? mMsgDeviceBeans.size() : 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDatas(0);
            }
        });

        // With no rows at setup time the refresh layout is hidden and the empty-state panel shown
        // instead.
        if (mMsgDeviceBeans.size() == 0){
            refresh.setVisibility(View.GONE);
            noDateLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        addContentView(R.layout.fragment_msg_notice);
        unbinder = ButterKnife.bind(this, contentView);
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // The delete button is 88 dp wide, converted to pixels so it keeps the same physical width
        // on every screen density.
        int width = DensityUtil.dip2px(88);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackground(R.drawable.recylerview_delete_shape)
                .setText(R.string.delete) // 文字，还可以设置文字颜色，大小等。。。
                .setTextColor(Color.WHITE) // 文字颜色
                .setWidth(width)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed before anything else so the row slides back even though it is removed
        // from the list afterwards.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        // -1: right-side menu
        if (direction == -1){
            // The id, type and message type are read before the row is removed, because removal
            // shifts the positions; the server call takes the id wrapped in a one-element list.
            String keyId = String.valueOf(mMsgDeviceBeans.get(adapterPosition).getId());

            String alarmTimeId = mMsgDeviceBeans.get(adapterPosition).getType();
            String messageType = mMsgDeviceBeans.get(adapterPosition).getMessageType();
            List<String> listKeyId = new ArrayList<>();
            listKeyId.add(keyId);
            // The request runs asynchronously; a failure is ignored and a 200 response is only
            // logged, so the local removal below does not wait for or depend on this result.
            AliApi.removeMessage(alarmTimeId, messageType, listKeyId, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200){
                        Logutils.e("removeMessage====success");
                    }
                }
            });

            // Removes by adapter position, then refreshes the whole adapter rather than animating
            // a single item.
            mMsgDeviceBeans.remove(adapterPosition);

            if (mMsgDeviceBeans.size() == 0){
                refresh.setVisibility(View.GONE);
                noDateLl.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference; only when the adapter already exists and the new list is
     * non-empty is the list shown, so a call before initListener or with an empty list shows the
     * empty-state panel.
     */
    public void setMsgDeviceBeans(List<MsgDeviceBean> msgDeviceBeans) {
        mMsgDeviceBeans = msgDeviceBeans;
        if (mAdapter != null && msgDeviceBeans.size() > 0){
            refresh.setVisibility(View.VISIBLE);
            noDateLl.setVisibility(View.GONE);
            mAdapter.setMsgDeviceBeans(msgDeviceBeans);
        }else {
            refresh.setVisibility(View.GONE);
            noDateLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * skipCount 0 marks a refresh, which clears the current rows before adding the response; any
     * other value appends.
     */
    private void getDatas(final int skipCount) {
        AliApi.queryMsgNew(skipCount, null, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // The callback can arrive after the views are unbound, which sets refresh to null,
                // hence the check before finishing the gestures.
                if (refresh != null){
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (refresh != null){
                    // Both refresh and load-more are finished, because this one callback handles
                    // whichever gesture started the request.
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
                JsonElement dataList;
                JsonParser parser = new JsonParser();
                if (ioTResponse .getData() != null){
                    // The response data is turned into a string and reparsed; it must be a JSON
                    // object whose "data" member is an array, each element of which Gson maps to
                    // one MsgDeviceBean.
                    String jsonData = String.valueOf(ioTResponse.getData());
                    JsonObject jsonObject = parser.parse(jsonData).getAsJsonObject();
                    dataList = jsonObject.get("data");
                    final List<MsgDeviceBean> msgDeviceBeans = new ArrayList<>();
                    for (JsonElement jsonElement : dataList.getAsJsonArray()) {
                        MsgDeviceBean msgDeviceBean = new Gson().fromJson(jsonElement, MsgDeviceBean.class);
                        msgDeviceBeans.add(msgDeviceBean);
                    }
                    // The list change and adapter notify are posted to the UI thread; if the
                    // fragment is no longer attached the parsed rows are dropped.
                    if (getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // a refresh replaces the current list
                                if (skipCount == 0){
                                    mMsgDeviceBeans.clear();
                                }
                                mMsgDeviceBeans.addAll(msgDeviceBeans);
                                // Only the empty case switches panels here; a non-empty result
                                // leaves the current visibility as it is.
                                if (mMsgDeviceBeans.size() == 0 && refresh != null){
                                    refresh.setVisibility(View.GONE);
                                    noDateLl.setVisibility(View.VISIBLE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

    }

}
