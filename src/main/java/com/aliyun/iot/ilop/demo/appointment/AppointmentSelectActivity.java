/*
 * Shows a checklist for one of two selections, chosen by the intent's type extra: repeat weekdays
 * or clean areas. initData turns the incoming selection into parallel label and boolean arrays for
 * the adapter. save turns the adapter's booleans back into a list returned through setResult. Both
 * the back key and closeActivity call save before finishing, so the caller receives the current
 * choice whenever the screen is left through either path.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;

import java.util.ArrayList;

public class AppointmentSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView_devices)
    public RecyclerView recyclerViewDevices;

    /**
     * Defaults to TYPE_PERIOD when the intent carries no type.
     */
    private int mType = TYPE_PERIOD;
    public final static int TYPE_PERIOD = 1;
    public final static int TYPE_AREA = 2;
    /**
     * Result codes passed to setResult: 10 for a weekday index list, 20 for an area id list.
     */
    public final static int CODE_PERIOD = 10;
    public final static int CODE_CLEANAREAS = 20;
    public final static String INTENT_EXTRA_TYPE = "extra_type";
    public final static String INTENT_EXTRA_PERIOD = "extra_period";
    public final static String INTENT_EXTRA_CLEANAREAS = "extra_cleanAreas";
    public final static String INTENT_EXTRA_AREA = "extra_area";
    private AppointmentSelectAdapter mAppointmentSelectAdapter;
    /**
     * Areas shown as rows 1..n; row 0 is the extra leading entry.
     */
    private ArrayList<SweepArea> mSweepAreaArrayListNoForbid;
    private ArrayList<Integer> period;
    private ArrayList<Integer> cleanAreas;

    @Override
    public void initData(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(INTENT_EXTRA_TYPE, TYPE_PERIOD);
        // Either list may be null when the caller did not supply it.
        period = getIntent().getIntegerArrayListExtra(INTENT_EXTRA_PERIOD);
        cleanAreas = getIntent().getIntegerArrayListExtra(INTENT_EXTRA_CLEANAREAS);
        mSweepAreaArrayListNoForbid = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_AREA);
        recyclerViewDevices.setLayoutManager(new LinearLayoutManager(this));
        mAppointmentSelectAdapter = new AppointmentSelectAdapter(this);
        recyclerViewDevices.setAdapter(mAppointmentSelectAdapter);
        // The adapter is given the type before its labels.
        mAppointmentSelectAdapter.setType(mType);
        switch (mType) {
            case TYPE_PERIOD:{
                setTitle(R.string.appointment_sweep_period);
                String[] strings = new String[]{
                        getResources().getText(R.string.appointment_sweep_period_0).toString(),
                        getResources().getText(R.string.appointment_sweep_period_1).toString(),
                        getResources().getText(R.string.appointment_sweep_period_2).toString(),
                        getResources().getText(R.string.appointment_sweep_period_3).toString(),
                        getResources().getText(R.string.appointment_sweep_period_4).toString(),
                        getResources().getText(R.string.appointment_sweep_period_5).toString(),
                        getResources().getText(R.string.appointment_sweep_period_6).toString(),

                };
                boolean[] booleans = new boolean[strings.length];
                for (int i = 0; i < booleans.length; i++) {
                    booleans[i] = false;
                }
                // Each period entry is a row index and must be 0..6 or the array write throws; for
                // example, [1, 3] checks the second and fourth rows.
                if (period != null) {
                    for (Integer integer : period) {
                        booleans[integer] = true;
                    }
                }
                mAppointmentSelectAdapter.setStrings(strings, booleans);
                mAppointmentSelectAdapter.notifyDataSetChanged();
            }
            break;
            case TYPE_AREA:{
                setTitle(R.string.appointment_sweep_area_select);
                // Without an area list, the adapter receives no labels for this type.
                if (mSweepAreaArrayListNoForbid == null) {
                    return;
                }
                // Row 0 holds the R.string.ali_homepage_total label and row i+1 the name of area
                // i, so areas are shifted by one in both arrays.
                String[] strings = new String[1 + mSweepAreaArrayListNoForbid.size()];
                strings[0] = getResources().getText(R.string.ali_homepage_total).toString();
                for (int i = 0; i < mSweepAreaArrayListNoForbid.size(); i++) {
                    strings[i + 1] = mSweepAreaArrayListNoForbid.get(i).getName();
                }
                boolean[] booleans = new boolean[1 + mSweepAreaArrayListNoForbid.size()];
                for (int i = 0; i < booleans.length; i++) {
                    booleans[i] = false;
                }
                // An absent or empty cleanAreas list is shown as row 0 checked with no area row
                // checked.
                if (cleanAreas == null || cleanAreas.size() <= 0) {
                    booleans[0] = true;
                } else {
                    // Row 0 is unchecked, and row i+1 is checked when area i's id appears in
                    // cleanAreas; ids matching no area are ignored.
                    booleans[0] = false;
                    // 找出相同的
                    for (int i = 0; i < mSweepAreaArrayListNoForbid.size(); i++) {
                        for (Integer integer : cleanAreas) {
                            if (integer == mSweepAreaArrayListNoForbid.get(i).getId()) {
                                booleans[i + 1] = true;
                                break;
                            }
                        }
                    }
                }

                mAppointmentSelectAdapter.setStrings(strings, booleans);
                mAppointmentSelectAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_appointment_select);
        ButterKnife.bind(this);
    }

    @Override
    public void closeActivity() {
        save();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back saves and finishes here rather than passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds the result from the adapter's current checks; for the area type it relies on the area
     * list having been supplied.
     */
    public void save() {
        Intent intent = new Intent();
        boolean[] booleans = mAppointmentSelectAdapter.getBooleans();
        switch (mType) {
            case TYPE_PERIOD: {
                // Reuses the incoming list when present, clearing it first so the result holds
                // only the current checks.
                if (period == null) {
                    period = new ArrayList<>();
                } else {
                    period.clear();
                }
                // Collects checked row indices: rows 0 and 5 checked give [0, 5].
                for (int i = 0; i < booleans.length; i++) {
                    if (booleans[i]) {
                        period.add(i);
                    }
                }
                intent.putExtra(INTENT_EXTRA_PERIOD, period);
                setResult(CODE_PERIOD, intent);
            }
            break;
            case TYPE_AREA: {
                if (cleanAreas == null) {
                    cleanAreas = new ArrayList<>();
                } else {
                    cleanAreas.clear();
                }
                // With row 0 checked, the result list stays empty, which initData reads back as
                // row 0 checked. Otherwise, checked row i contributes the id of area i-1, so row 2
                // gives the second area's id.
                if (!booleans[0]) {
                    for (int i = 1; i < booleans.length; i++) {
                        if (booleans[i]) {
                            cleanAreas.add(mSweepAreaArrayListNoForbid.get(i - 1).getId());
                        }
                    }
                }

                intent.putExtra(INTENT_EXTRA_CLEANAREAS, cleanAreas);
                setResult(CODE_CLEANAREAS, intent);
            }
            break;
        }
    }
}
