// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker page: lists the known countries; a tap returns the pick ("countryCode",
 * "areaName", "isoCode") as the activity result.
 */
public class OAMobileCountrySelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<IoTSmart.Country> countries = CloudState.get().countries();
        List<String> rows = new ArrayList<>();
        for (IoTSmart.Country c : countries) {
            rows.add(c.areaName + "  +" + c.code);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            IoTSmart.Country c = countries.get(position);
            Intent data = new Intent();
            data.putExtra("countryCode", c.code);
            data.putExtra("areaName", c.areaName);
            data.putExtra("isoCode", c.isoCode);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
