/*
 * Shows a swipe-to-delete list of messages fetched from the IoT API, with pull-to-refresh and
 * load-more. When the arguments carry NOTICE set to NOTICE_DEVICE, the fragment switches to
 * device-notice mode. In that mode it queries messages for the current device serial right away
 * and keeps only entries whose iotId matches it. getDatas drives every fetch: offset 0 replaces
 * the list and other offsets append, and the result decides whether load-more stays enabled and
 * whether the list or the empty view shows. Swiping a row reveals a delete button that asks the
 * server to remove the message and drops it from the local list.
 */
package com.aliyun.iot.ilop.demo.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.MessageBean;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.MsgDeviceBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.adapter.MsgAdapter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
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
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MesssageDeviceFragment extends BaseFragment implements SwipeMenuItemClickListener, SwipeMenuCreator {
    /**
     * Argument key read in initListener. Its value NOTICE_DEVICE turns on device-notice mode.
     */
    public static String NOTICE = "notice";
    public static String NOTICE_DEVICE = "notice_device";
    @BindView(R.id.recyclerView)
    public SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    @BindView(R.id.no_date_ll)
    public LinearLayout noDateLl;
    /**
     * Backing list handed to MsgAdapter. getDatas and onItemClick change it in place, while
     * setMsgDeviceBeans replaces it and passes the new list to the adapter.
     */
    private List<MsgDeviceBean> mMsgDeviceBeans = new ArrayList<>();
    private MsgAdapter mAdapter;
    private UserData mUserData;

    /**
     * Device-notice mode flag. It is set only from the arguments in initListener and is read by
     * every later fetch and by the adapter.
     */
    private boolean isDeviceNotice = false;

    @Override
    public void initView(View view, Bundle bundle) {
        addContentView(R.layout.fragment_msg_device);
        // The binder is kept so onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);

    }

    @Override
    public void initListener(View view, Bundle bundle) {
        // Cached user data supplies the current device serial used to filter device notices.
        mUserData = MyApplication.getInstance().getUserData();
        Bundle bundletemp = getArguments();
        if (bundletemp != null) {
            String notice = (String) bundletemp.get(NOTICE);
            if (NOTICE_DEVICE.equals(notice)) {
                isDeviceNotice = true;
                // Only device-notice mode fetches when the fragment opens. The general list stays
                // empty until a pull-to-refresh or setMsgDeviceBeans supplies items.
                getDatas(0, true);
            }
        }
        recyclerView.setBottomMagin(0);
        recyclerView.setSwipeMenuItemClickListener(this);// 菜单点击监听。
        recyclerView.setSwipeMenuCreator(this);
        mAdapter = new MsgAdapter(getActivity(), mMsgDeviceBeans);
        mAdapter.setDeviceNotice(isDeviceNotice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        refresh.setRefreshHeader(new MyClassicsHeader(getActivity()));
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The current item count is used as the pageNo offset. With 10 items loaded, the
                // next request passes 10 rather than a page index of 1.
                int pageNo = mMsgDeviceBeans != null ? mMsgDeviceBeans.size() : 0;
                getDatas(pageNo, isDeviceNotice);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at offset 0, which makes getDatas clear the list before adding
                // the results.
                getDatas(0, isDeviceNotice);
            }
        });


        // The empty view shows until a fetch or setMsgDeviceBeans supplies items.
        if (mMsgDeviceBeans.size() == 0) {
            if (refresh != null) {
                refresh.setVisibility(View.GONE);
            }
            noDateLl.setVisibility(View.VISIBLE);
        }
    }

    private void getDatas(final int pageNo, final boolean isDeviceNotice) {
        // A null ja means no serial filter. In device-notice mode the request carries a
        // one-element array holding the current device serial.
        JSONArray ja = null;
        if (isDeviceNotice) {
            ja = new JSONArray();
            ja.add(mUserData.getNowSn());
        }
        AliApi.queryMsgNew(pageNo, ja, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Failure only stops the refresh and load-more spinners. The list and its views
                // stay as they were.
                if (refresh != null) {
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (refresh != null) {
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
                // Any response other than code 200 with data, or a payload without a data field,
                // leaves the list unchanged.
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null) {
                    JsonElement json = new JsonParser().parse(String.valueOf(ioTResponse.getData()));

                    JsonElement devData = json.getAsJsonObject().get("data");
                    if (devData != null) {
                        final ArrayList<MsgDeviceBean> list = new ArrayList<>();
                        // Each element is mapped to a MsgDeviceBean with a new Gson instance.
                        // getAsJsonArray throws if data is not a JSON array.
                        for (JsonElement jsonElement : devData.getAsJsonArray()) {
                            MsgDeviceBean msgDeviceBean = new Gson().fromJson(jsonElement, MsgDeviceBean.class);
                            list.add(msgDeviceBean);
                        }
                        if (refresh != null) {
                            // Fewer than 10 results marks the last page. For a later page, such as
                            // pageNo 7 returning 3 items, load-more is turned off with a toast. A
                            // short first page leaves the load-more setting as it was, and 10 or
                            // more results re-enables it.
                            if (list.size() < 10) {
                                if (pageNo != 0) {
                                    ToastUtils.show(R.string.sweep_record_no_more);
                                    refresh.setEnableLoadmore(false);
                                }
                            } else {
                                refresh.setEnableLoadmore(true);
                            }
                        }
                        if (getActivity() != null) {
                            // List changes and view updates are posted to the UI thread. If the
                            // fragment has no activity, the results are dropped.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pageNo == 0) {
                                        mMsgDeviceBeans.clear();
                                    }

                                    // This reads the field, not the parameter of the same name.
                                    // Entries are kept only when their iotId equals the current
                                    // serial, and all are dropped if the serial is null.
                                    if (MesssageDeviceFragment.this.isDeviceNotice) {
                                        String sn = mUserData.getNowSn();
                                        for (MsgDeviceBean msgDeviceBean : list) {
                                            if (sn != null) {
                                                if (sn.equals(msgDeviceBean.getIotId())) {
                                                    mMsgDeviceBeans.add(msgDeviceBean);
                                                }
                                            }
                                        }
                                    } else {
                                        mMsgDeviceBeans.addAll(list);
                                    }

                                    // An empty result hides the refresh layout and shows the empty
                                    // view without notifying the adapter.
                                    if (mMsgDeviceBeans.size() == 0) {
                                        if (refresh != null) {
                                            refresh.setVisibility(View.GONE);
                                        }
                                        if (noDateLl != null) {
                                            noDateLl.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if(refresh != null){
                                            refresh.setVisibility(View.VISIBLE);
                                        }
                                        if (noDateLl != null) {
                                            noDateLl.setVisibility(View.GONE);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    // A sticky MessageBean with show set to false is posted after
                                    // each applied result, so subscribers that register later
                                    // still receive it.
                                    MessageBean t = new MessageBean();
                                    t.setShow(false);
                                    EventBus.getDefault().postSticky(t);
                                }
                            });
                        }
                    }

                }

            }
        });
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        if (getActivity() == null) {
            return;
        }
        // The delete button is 88 dp converted to pixels wide and fills the row's height.
        int width = XPopupUtils.dp2px(getActivity(), 88);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackground(R.drawable.recylerview_delete_shape)
                .setText(R.string.delete)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a right-hand menu is built, so onItemClick acts on direction -1 alone.
        rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed before the row is removed below.
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition();

        // -1: right-side menu
        if (direction == -1) {
            // The id, type and message type of the swiped row identify the message for the server
            // request.
            String recordId = String.valueOf(mMsgDeviceBeans.get(adapterPosition).getId());
            String type = mMsgDeviceBeans.get(adapterPosition).getType();
            String msgType = mMsgDeviceBeans.get(adapterPosition).getMessageType();
            List<String> ids = new ArrayList<String>();
            ids.add(recordId);

            // The server result is only logged. The row is removed locally right away, whether or
            // not the request succeeds.
            AliApi.removeMessage(type, msgType, ids, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200) {
                        Logutils.e("removeMessage====success");
                    }
                }
            });

            // adapterPosition indexes mMsgDeviceBeans directly, so it must match the list the
            // adapter is showing.
            mMsgDeviceBeans.remove(adapterPosition);
            if (mMsgDeviceBeans.size() == 0) {
                if (refresh != null) {
                    refresh.setVisibility(View.GONE);
                }
                noDateLl.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Replaces the backing list. If the adapter does not exist yet, initView later builds it from
     * this same list. An empty list shows the empty view.
     */
    public void setMsgDeviceBeans(List<MsgDeviceBean> mMsgDeviceBeans) {
        this.mMsgDeviceBeans = mMsgDeviceBeans;
        // Items show only when the adapter exists and the new list is non-empty. Otherwise the
        // empty view shows, and the adapter, if present, still receives the list.
        if (mAdapter != null && mMsgDeviceBeans.size() > 0) {
            if (refresh != null) {
                refresh.setVisibility(View.VISIBLE);
            }
            noDateLl.setVisibility(View.GONE);
            mAdapter.setMsgDeviceBeans(mMsgDeviceBeans);
        } else {
            if (refresh != null) {
                refresh.setVisibility(View.GONE);
            }
            if (noDateLl != null) {
                noDateLl.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.setMsgDeviceBeans(mMsgDeviceBeans);
            }
        }
    }

    /**
     * Set in initView and released in onDestroyView.
     */
    public Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initView assigned the binder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
