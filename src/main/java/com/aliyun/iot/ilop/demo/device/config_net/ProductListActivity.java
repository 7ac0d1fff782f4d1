/*
 * Shows the products available for the app key as a two-column grid grouped by category, and sends
 * a tapped product to the next setup screen. initData sets up the grid and starts the fetch. The
 * fetch callback runs on the UI thread, parses the response, groups it with sortData into header
 * items that each hold their products, and builds the adapter. A normal tap goes to onItemClick,
 * which opens DescriptionActivity in AP mode with the product. The Bluetooth action first makes
 * sure Bluetooth is on, asking the system to enable it with request code 1, which onActivityResult
 * handles, and only then opens BleSearchDeviceActivity.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.ble.BluetoothUtils;
import com.aliyun.iot.ilop.demo.ble.ui.BleSearchDeviceActivity;
import com.aliyun.iot.ilop.demo.device.adapter.ExpandableItemAdapter;
import com.aliyun.iot.ilop.demo.device.adapter.ProductHeadBean;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity implements IRvItemListener<ProductInfoBean> {
    @BindView(R.id.device_list_rv)
    public RecyclerView deviceListRv;
    /**
     * Replaced as a whole by each successful response; sortData reads it to build the adapter's
     * items.
     */
    private ArrayList<ProductInfoBean> mDeviceListBeans = new ArrayList<>();
    /**
     * Created anew on each successful response; the span lookup reads view types from it.
     */
    private ExpandableItemAdapter mAdapter;
    private GridLayoutManager mManager;
    /**
     * Created lazily on the first Bluetooth tap and reused after that.
     */
    private BluetoothUtils bluetoothUtils;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Two spans per row; getSpanSize below returns 1 or 2 against this count.
        mManager = new GridLayoutManager(this, 2);
        deviceListRv.setLayoutManager(mManager);
        // Runs after the layout manager is set, because the response handler installs a span
        // lookup on mManager.
        getProductList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.device_list_title);
        addContentLayout(R.layout.activity_device_list);
        // Binds deviceListRv, which initData then uses.
        ButterKnife.bind(this);
    }

    private void getProductList() {
        AliApi.getByAppKey(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Callbacks switch to the UI thread before touching toasts or views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to toString when the exception has no message, so the toast
                        // is not blank.
                        ToastUtils.show(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 builds the list; any other code leaves the screen as it
                        // was and shows no message.
                        if (ioTResponse.getCode() == 200) {
                            mDeviceListBeans = SocketPackageManager.jsonToArrayList(String.valueOf(ioTResponse.getData()),
                                    ProductInfoBean.class);
                            mAdapter = new ExpandableItemAdapter(sortData(mDeviceListBeans), ProductListActivity.this);
                            // With 2 spans, a type-2 item gets 1 span, so two of them sit side by
                            // side; every other type gets 2 and fills a row.
                            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    int type = mAdapter.getItemViewType(position);
                                    // 类型 2 的项目占一列，其余占满整行
                                    return type == 2 ? 1 : mManager.getSpanCount();
                                }
                            });
                            mAdapter.setIRvItemListener(ProductListActivity.this);
                            deviceListRv.setAdapter(mAdapter);
                            // Called after the adapter is attached, so each category starts open
                            // with its products shown.
                            mAdapter.expandAll();
                            mAdapter.setBluetoothItemListener(new IRvItemListener<ProductInfoBean>() {
                                @Override
                                public void onItemClick(View v, ProductInfoBean bean) {
                                    if (bluetoothUtils == null) {
                                        bluetoothUtils = BluetoothUtils.getInstance(getApplicationContext());
                                    }
                                    // If Bluetooth is off, the user is asked to turn it on and
                                    // must tap the product again afterwards; the answer arrives in
                                    // onActivityResult with request code 1.
                                    if (!bluetoothUtils.checkBleEnable()) {
                                        ToastUtils.show(getString(R.string.open_bluetooth));
                                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                                        startActivityForResult(enableBtIntent, 1);
                                    } else {
                                        // The chosen product travels under the "product_info"
                                        // extra, the same key the other screens here read.
                                        startActivity(new Intent(ProductListActivity.this, BleSearchDeviceActivity.class).putExtra("product_info", bean));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 蓝牙改变开关之后的操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request is ignored. An accepted one is checked again, and if Bluetooth is
        // still off the enable prompt repeats; this uses the bluetoothUtils set by the Bluetooth
        // tap that sent request code 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (!bluetoothUtils.checkBleEnable()) {
                    ToastUtils.show(getString(R.string.open_bluetooth));
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                    startActivityForResult(enableBtIntent, 1);
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, ProductInfoBean bean) {
        Intent intent;
        // Every key except the one left without action opens DescriptionActivity with CONFIG_AP
        // and the product under "product_info", so the named cases and the default behave the
        // same.
        switch (bean.getProductKey()) {
            case "a1AqHQUFWB1":
            case "a2S7mOOUMOS":
                intent = new Intent(ProductListActivity.this, DescriptionActivity.class).putExtra(InputHomeWiFiActivity.CONFIG_TYPE, InputHomeWiFiActivity.CONFIG_AP)
                        .putExtra("product_info", bean);
                startActivity(intent);
                break;
            case "a1FAati4mgq":
                // 该产品不做处理
                break;
            case "a1p3RAM3DZQ":
                intent = new Intent(this, DescriptionActivity.class).putExtra(InputHomeWiFiActivity.CONFIG_TYPE, InputHomeWiFiActivity.CONFIG_AP)
                        .putExtra("product_info", bean);
                startActivity(intent);
                break;
            default:
                intent = new Intent(this, DescriptionActivity.class).putExtra(InputHomeWiFiActivity.CONFIG_TYPE, InputHomeWiFiActivity.CONFIG_AP)
                        .putExtra("product_info", bean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Groups products by category name, in the order each category first appears, into one
     * ProductHeadBean per category that holds its products in list order. Example: categories A,
     * B, A give header A with two products and header B with one.
     */
    private ArrayList<MultiItemEntity> sortData(ArrayList<ProductInfoBean> mList) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        ArrayList<String> typeList = new ArrayList<>();
        // The first pass collects distinct category names; contains keeps duplicates out.
        for (ProductInfoBean bean : mList) {
            String type = bean.getCategoryName();
            if (!typeList.contains(type)) {
                typeList.add(type);
            }
        }

        for (String s : typeList) {
            AbstractExpandableItem<ProductInfoBean> lv0 = null;
            // Counted in a separate pass because the header text must show the total before any
            // sub-items are added.
            int count = 0;
            for (ProductInfoBean bean : mList) {
                if (s.equals(bean.getCategoryName())) {
                    count++;
                }

            }
            // Replaces the literal "%ld" token in the product_num string with the count; for
            // example, a count of 2 puts 2 in place of the token.
            String sStr = getString(R.string.product_num).replace("%ld", count + "");
            lv0 = new ProductHeadBean(sStr);
            for (ProductInfoBean bean : mList) {
                if (s.equals(bean.getCategoryName())) {
                    lv0.addSubItem(bean);
                }
            }
            res.add(lv0);
        }
        return res;

    }
}
