/*
 * Runs a country picker whose list comes from IoTSmart.getCountryList and whose top row can come
 * from the phone's location. initView2 wires the search box, the list and the location row.
 * initData then starts the SDK list request and the location permission check, so both answers
 * arrive later through callbacks that switch to the UI thread. The full list (mCountries), the
 * filtered list (mShown) and the adapter rows are all rebuilt together in filter(). Every pick,
 * from the list or the location row, goes through selectCountry, which finishes the activity only
 * after the SDK confirms the country.
 */
package com.aliyun.iot.oa.page;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.oa.page.data.LocationBack;
import com.aliyun.iot.oa.page.data.LocationManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * Country / area-code picker. Lists the SDK's countries (filtered by the search text) and, once the
 * location permission is granted, offers the country found from the phone's location on top. A
 * pick sets the SDK country and returns its area code in the "countryCode" extra.
 */
@RuntimePermissions
public class OAMobileCountrySelectorActivity extends BaseActivity {

    private EditText searchEt;
    private TextView locateTv;
    private ListView countryLv;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the full SDK list; it is never filtered itself, so each search starts again from all
     * countries.
     */
    private final List<IoTSmart.Country> mCountries = new ArrayList<>();
    /**
     * Kept in the same order as the adapter rows, because both are filled in one loop in filter();
     * a list position is therefore also an index here.
     */
    private final List<IoTSmart.Country> mShown = new ArrayList<>();
    /**
     * Stays null until a lookup succeeds, and is set back to null by a failed lookup.
     */
    private IoTSmart.Country mLocated;

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.country_select_title);
        addContentLayout(R.layout.activity_country_selector);
        searchEt = findViewById(R.id.country_search_et);
        locateTv = findViewById(R.id.country_locate_tv);
        countryLv = findViewById(R.id.country_list_lv);
        // The adapter gets its own growable list, because filter() calls clear() and addAll() on
        // it and ArrayAdapter throws UnsupportedOperationException when its backing list cannot
        // change size.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        countryLv.setAdapter(mAdapter);
        countryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCountry(mShown.get(position));
            }
        });
        locateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a located country can be picked here; while locating or after a failure
                // the row only shows the state.
                if (mLocated != null) {
                    selectCountry(mLocated);
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the whole list again, so deleting characters brings back the
                // rows the longer text had hidden.
                filter(s.toString());
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The result is handed to runOnUiThread before it is used, so the lists and the adapter
        // are only changed on the UI thread; a null list leaves the picker empty.
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(final List<IoTSmart.Country> countries) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCountries.clear();
                        if (countries != null) {
                            mCountries.addAll(countries);
                        }
                        // Applies the text already in the search box, so text typed before the
                        // list arrived still filters it.
                        filter(searchEt.getText().toString());
                    }
                });
            }

            @Override
            public void onFail(String api, int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows the SDK's message; the list keeps whatever it held
                        // before.
                        ToastUtils.show(msg);
                    }
                });
            }
        });
        // Goes through the generated dispatcher class: once the location permissions are held it
        // leads to the @NeedsPermission method below, and otherwise to the denied or never-ask
        // handler.
        OAMobileCountrySelectorActivityPermissionsDispatcher.requestLocationPermission(this);
    }

    /**
     * Shows the countries whose name, pinyin or area code contains the text (case ignored); an
     * empty text shows all.
     */
    private void filter(String text) {
        // Lower-cased here and in contains(), so the match ignores case: typing " CHI " looks for
        // "chi", and typing "86" matches a country whose code is "86".
        String key = text.trim().toLowerCase();
        mShown.clear();
        List<String> rows = new ArrayList<>();
        for (IoTSmart.Country country : mCountries) {
            if (key.isEmpty() || contains(country.areaName, key) || contains(country.pinyin, key) || contains(country.code, key)) {
                mShown.add(country);
                rows.add(label(country));
            }
        }
        // The adapter is cleared and refilled right after mShown, so its row positions match
        // mShown's indexes again before notifyDataSetChanged.
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

    private static boolean contains(String value, String key) {
        // A country with a null name, pinyin or code simply doesn't match on that field.
        return value != null && value.toLowerCase().contains(key);
    }

    private static String label(IoTSmart.Country country) {
        // For example, areaName "China" with code "86" gives the row "China  +86".
        return country.areaName + "  +" + country.code;
    }

    /**
     * Sets the country in the SDK (it decides the cloud region) and then returns its area code.
     */
    private void selectCountry(final IoTSmart.Country country) {
        // The progress stays on screen until the SDK answers. If setCountry fails it is only
        // dismissed, so the picker stays open with no message.
        showLoadingProgress();
        IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
            @Override
            public void onCountrySet(final boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        if (!success) {
                            return;
                        }
                        Intent data = new Intent();
                        // The caller gets the area code in "countryCode"; the country itself has
                        // already been set in the SDK.
                        data.putExtra("countryCode", country.code);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Runs once the location permissions are held: looks up the country of the current location.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needAccessPermissionForWriteAndReadStorage() {
        // Shows the locating state at once, because the location result arrives later through the
        // callback.
        locateTv.setText(R.string.country_locating);
        LocationManager locationManager = new LocationManager();
        locationManager.setLocationBack(new LocationBack() {
            @Override
            public void result(final IoTSmart.Country country) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed lookup also sets mLocated to null, so the location row can no
                        // longer be picked after a failure.
                        mLocated = country;
                        if (country != null) {
                            locateTv.setText(getString(R.string.country_located) + label(country));
                        } else {
                            locateTv.setText(R.string.country_locate_fail);
                        }
                    }
                });
            }
        });
        // Starts the lookup; the result is delivered only through the LocationBack set above.
        locationManager.getCountryCode(this);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionDenied() {
        // mLocated stays null here, so the location row shows the failure and ignores clicks.
        locateTv.setText(R.string.country_locate_fail);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgain() {
        locateTv.setText(R.string.country_locate_fail);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher must see the dialog result; without this, granting the permission from
        // the dialog would never start the location lookup.
        OAMobileCountrySelectorActivityPermissionsDispatcher.handleLocationPermissionResult(this, requestCode, grantResults);
    }
}
