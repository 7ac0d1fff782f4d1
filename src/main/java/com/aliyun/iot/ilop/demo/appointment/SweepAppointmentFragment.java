/*
 * Shows a device's cleaning appointments, or its do-not-disturb entries, as a swipe-to-delete
 * list, depending on the "type" argument. initView reads the arguments and the device's function
 * settings, and initListener then builds the adapter from those fields, so initView has to run
 * first. Adding and editing go through separate editor activities, and onActivityResult writes
 * their results back into the single list shared with the adapter. After every add, edit or
 * delete, the host is told through OnFragmentListener so it can read the list back with
 * getSweepAppointmentArrayList.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenu;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuBridge;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuCreator;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItem;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuItemClickListener;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class SweepAppointmentFragment extends BaseFragment implements SwipeMenuItemClickListener, SwipeMenuCreator {
    /**
     * Any type value other than TYPE_SWEEP is treated as do-not-disturb throughout, including the
     * labels, the editor activity and the limit of one entry.
     */
    public static final int TYPE_SWEEP = 1;//全屋扫地预约
    public static final int TYPE_NOT_DISTURB = 2;

    public static final String INTENT_EXTRA_APPOINTMENT = "intent_extra_appointment";
    public static final String INTENT_EXTRA_APPOINTMENT_POSITION = "intent_extra_appointment_position";
    /**
     * Each request code is also the result code an editor must return. onActivityResult ignores
     * results unless both are equal, so a plain RESULT_OK is dropped.
     */
    public static final int CODE_ADD_SWEEP_APPOINTMENT = 10;
    public static final int CODE_EDIT_SWEEP_APPOINTMENT = 20;
    @BindView(R.id.add_appointment_btn)
    public Button addBtn;
    @BindView(R.id.btn_add)
    public ImageView btnAdd;
    @BindView(R.id.no_data_tip_tv)
    public TextView noDataTv;
    @BindView(R.id.recycleView)
    public SwipeMenuRecyclerView recycleView;
    @BindView(R.id.no_data_ll)
    public LinearLayout noDataLL;
    /**
     * Host callback. It may be null, so every call site checks it first.
     */
    public OnFragmentListener mOnFragmentListener;
    /**
     * This list object is shared with the adapter. Changes made here become visible only after
     * notifyDataSetChanged is called, and setSweepAppointmentArrayList can replace the list
     * entirely.
     */
    private ArrayList<SweepAppointment> mSweepAppointmentArrayList = new ArrayList<>();
    private SweepAppointmentAdapter mSweepAppointmentAdapter;
    private String mProductKey;
    private AppFuncBean.APPFunctionBean mMAppFunctionBean;

    private int mType;

    private UserData mUserData;

    @Override
    public void initListener(View view, Bundle savedInstanceState) {
        //这里是判断预约界面是否能够设置风力以及水力
        int appType = 0;
        // appType becomes 1 only when the product's function entry exists and reports water speed
        // regulation as 1. If the entry is missing, for example when no arguments were given, it
        // stays 0.
        if (mMAppFunctionBean != null && mMAppFunctionBean.getWaterSpeedRegulation() == 1) {
            appType = 1;
        }
        mSweepAppointmentAdapter = new SweepAppointmentAdapter(getActivity(), mType, appType);
        recycleView.setBottomMagin(10);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setSwipeMenuItemClickListener(this);
        recycleView.setSwipeMenuCreator(this);
        recycleView.setAdapter(mSweepAppointmentAdapter);
        // The adapter receives the fragment's list object, so later changes in onActivityResult
        // and onItemClick only need a notifyDataSetChanged call.
        mSweepAppointmentAdapter.setSweepAppointmentArrayList(mSweepAppointmentArrayList);
        mSweepAppointmentAdapter.setOnClickListener(new SweepAppointmentAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Guards against a stale click position after the list has shrunk or been cleared.
                if (mSweepAppointmentArrayList == null || position >= mSweepAppointmentArrayList.size()){
                    return;
                }
                if (mType == TYPE_SWEEP) {
                    Intent intent = new Intent(getActivity(), AddSweepAppointmentActivityNew.class);
                    // The tapped entry and its position travel to the editor. The editor must
                    // return the same position so onActivityResult can replace that slot.
                    intent.putExtra(INTENT_EXTRA_APPOINTMENT, (Parcelable) mSweepAppointmentArrayList.get(position));
                    intent.putExtra(INTENT_EXTRA_APPOINTMENT_POSITION, position);
                    intent.putExtra(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
                    startActivityForResult(intent, CODE_EDIT_SWEEP_APPOINTMENT);
                } else {
                    Intent intent = new Intent(getActivity(), AddSweepAppointNotDisturbActivity.class);
                    intent.putExtra(INTENT_EXTRA_APPOINTMENT, (Parcelable) mSweepAppointmentArrayList.get(position));
                    intent.putExtra(INTENT_EXTRA_APPOINTMENT_POSITION, position);
                    intent.putExtra(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
                    startActivityForResult(intent, CODE_EDIT_SWEEP_APPOINTMENT);
                }
            }

            @Override
            public void onEnable() {
                // The adapter's enable event is passed to the host the same way as an add, so the
                // host can re-read the list.
                if (mOnFragmentListener != null){
                    mOnFragmentListener.onAddSweepAppointment();
                }
            }
        });

        // Tells the host that the adapter now exists. From this point,
        // setSweepAppointmentArrayList can show a non-empty list.
        if (mOnFragmentListener != null){
            mOnFragmentListener.onFragmentStart();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        addContentView(R.layout.fragment_appointment_sweep);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null){
            // Without arguments, mType stays 0, and the fragment then behaves as do-not-disturb.
            // mProductKey also stays null in that case.
            mType = getArguments().getInt("type");
            //根据不同的预约类型设置提示语以及添加提示
            if (mType == TYPE_SWEEP){
                noDataTv.setText(R.string.set_appoint);
                addBtn.setText(getString(R.string.add_appoint_tip));
            }else {
                noDataTv.setText(R.string.set_no_appoint);
                addBtn.setText(getString(R.string.appointment_sweep_not_disturb_add));
            }
            mProductKey = getArguments().getString(MoreFunctionActivity.PRODUCT_KEY);
            mMAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mProductKey);
        }
        // Read once here. onClick depends on it for the online check.
        mUserData = MyApplication.getInstance().getUserData();
    }

    /**
     * Returns the field itself, not a copy, so the host sees the current edited contents.
     */
    public ArrayList<SweepAppointment> getSweepAppointmentArrayList(){
        return mSweepAppointmentArrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New entry: the list is shown even if it was empty before, and the returned appointment
        // is appended at the end.
        if (requestCode == CODE_ADD_SWEEP_APPOINTMENT && resultCode == CODE_ADD_SWEEP_APPOINTMENT){//添加预约
            if (mSweepAppointmentArrayList != null){
                noDataLL.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.VISIBLE);
                SweepAppointment mSweepAppointment = data.getParcelableExtra(INTENT_EXTRA_APPOINTMENT);
                mSweepAppointmentArrayList.add(mSweepAppointment);
                mSweepAppointmentAdapter.notifyDataSetChanged();
                if (mOnFragmentListener != null){
                    mOnFragmentListener.onAddSweepAppointment();
                }
            }
        }else if (requestCode == CODE_EDIT_SWEEP_APPOINTMENT && resultCode == CODE_EDIT_SWEEP_APPOINTMENT){//编辑预约
            // A missing position comes back as -1 and is rejected, as is any index past the end,
            // so an edit never grows the list.
            int position = data.getIntExtra(INTENT_EXTRA_APPOINTMENT_POSITION, -1);
            if (mSweepAppointmentArrayList != null && position != -1 && position < mSweepAppointmentArrayList.size()){
                noDataLL.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.VISIBLE);
                SweepAppointment mSweepAppointment = data.getParcelableExtra(INTENT_EXTRA_APPOINTMENT);
                mSweepAppointmentArrayList.set(position, mSweepAppointment);
                mSweepAppointmentAdapter.notifyDataSetChanged();
                if (mOnFragmentListener != null){
                    Logutils.e("appoint======onActivityResult123====");
                    mOnFragmentListener.onAddSweepAppointment();
                }
            }
        }
    }

    @OnClick({R.id.btn_add, R.id.add_appointment_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.add_appointment_btn:
                //当用户离线的时候，不让添加预约或者编辑预约
                if (!mUserData.isOnline()){
                    ToastUtils.show(R.string.device_offline);
                    return;
                }
                //如果预约数量大于10 则不能继续添加
                if (mType == TYPE_SWEEP){
                    // At most 10 sweep appointments are allowed. For example, with 10 present the
                    // toast is shown and no editor opens, while 9 still allows an add.
                    if (mSweepAppointmentArrayList != null && mSweepAppointmentArrayList.size() >= 10) {
                        ToastUtils.show(R.string.appointment_sweep_add_too_much);
                        return;
                    }
                }else {
                    // Only one do-not-disturb entry can exist. Any existing entry blocks adding
                    // another, and that entry can only be edited.
                    if (mSweepAppointmentArrayList != null && mSweepAppointmentArrayList.size() >= 1) {
                        ToastUtils.show(R.string.appointment_sweep_not_disturb_add_too_much);
                        return;
                    }
                }
                //根据不同的预约类型进入到不同的页面
                if (mType == TYPE_SWEEP) {
                    Intent intent = new Intent(getActivity(), AddSweepAppointmentActivityNew.class);
                    // The type is passed under the key "1". New entries carry no position extra,
                    // so they are always appended.
                    intent.putExtra("1", mType);
                    intent.putExtra(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
                    startActivityForResult(intent, CODE_ADD_SWEEP_APPOINTMENT);
                } else {
                    Intent intent = new Intent(getActivity(), AddSweepAppointNotDisturbActivity.class);
                    intent.putExtra("1", mType);
                    intent.putExtra(MoreFunctionActivity.PRODUCT_KEY, mProductKey);
                    startActivityForResult(intent, CODE_ADD_SWEEP_APPOINTMENT);
                }
                break;
        }
    }

    @Override
    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // Each delete button is 88 dp wide, converted to pixels. Only the right-hand menu gets an
        // item, so the left swipe menu stays empty.
        int width = DensityUtil.dip2px(88);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackground(R.drawable.recylerview_delete_shape)
                .setText(R.string.delete)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed before the row is removed, so the open swipe state does not carry
        // over to the row that moves into this position.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int adapterPosition = menuBridge.getAdapterPosition();
        //右边侧滑删除点击，左边不处理
        if (direction == -1) {
            // Removes the row by its adapter position. No bounds check is made here, so the
            // position must match the current list.
            mSweepAppointmentArrayList.remove(adapterPosition);
            //删除完成判断剩余数据数量
            if (mSweepAppointmentArrayList.size() == 0) {
                recycleView.setVisibility(View.GONE);
                noDataLL.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            } else {
                recycleView.setVisibility(View.VISIBLE);
                noDataLL.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                if (recycleView.getAdapter() != null){
                    recycleView.getAdapter().notifyDataSetChanged();
                }
            }
            // Deletion is reported through the same callback as add and edit, so the host handles
            // any change in one place.
            if (mOnFragmentListener != null){
                mOnFragmentListener.onAddSweepAppointment();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.mOnFragmentListener = onFragmentListener;
    }

    /**
     * Replaces the displayed list when the host loads appointments, for example from the device. A
     * non-empty list is adopted by reference and handed to the adapter.
     */
    public void setSweepAppointmentArrayList(ArrayList<SweepAppointment> sweepAppointmentArrayList) {
        //如果当前的appoint不为空的时候需要将数据添加进去，并且更新ui界面
        if (sweepAppointmentArrayList != null && sweepAppointmentArrayList.size() > 0 && mSweepAppointmentAdapter != null) {
            noDataLL.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.VISIBLE);
            this.mSweepAppointmentArrayList = sweepAppointmentArrayList;
            mSweepAppointmentAdapter.setSweepAppointmentArrayList(mSweepAppointmentArrayList);
        }else {//设置完为空之后当前ui界面变化，并且list清空数据
            if (this.mSweepAppointmentArrayList != null){
                // Clears the old list in place instead of replacing it, so the adapter, which
                // still holds this object, also sees it as empty.
                this.mSweepAppointmentArrayList.clear();
            }
            noDataLL.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Host callbacks. onFragmentStart fires once the adapter is ready. onAddSweepAppointment fires
     * after any add, edit, delete or adapter enable event, despite its name.
     */
    public interface OnFragmentListener {
        void onFragmentStart();
        void onAddSweepAppointment();
    }

}
