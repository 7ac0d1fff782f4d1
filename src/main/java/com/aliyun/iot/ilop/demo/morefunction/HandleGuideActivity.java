/*
 * Builds a handling-guide screen: a two-column grid of products grouped by category, plus a
 * general-guide entry whose visibility depends on what cloud storage holds. initData fetches the
 * product list through AliApi and, on the UI thread, groups it with sortData into expandable
 * headers for ExpandableItemAdapter. getUrls, started from initView2, runs two OSS listings of the
 * guide directory, one for keys containing "generalGuide" and one for keys containing
 * "productGuide". Each listing picks the highest numeric version and downloads it if it is newer
 * than the version stored in SharePreferencesUtils, otherwise it reads the cached JSON. The parsed
 * lists feed onClick and onItemClick, which pick the entry for the current language and open a web
 * or detail screen.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.device.adapter.ExpandableItemAdapter;
import com.aliyun.iot.ilop.demo.device.adapter.ProductHeadBean;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.GeneralGuideBean;
import com.aliyun.iot.ilop.demo.javabean.ProductGuideBean;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item listener, so tapping a product reaches onItemClick.
 */
public class HandleGuideActivity extends BaseActivity implements IRvItemListener<ProductInfoBean> {
    @BindView(R.id.normol_cv)
    public CommentView normolCv;
    @BindView(R.id.device_list_rv)
    public RecyclerView deviceListRv;

    /**
     * Product list parsed from the AliApi response; sortData groups it for the adapter.
     */
    private ArrayList<ProductInfoBean> mDeviceListBeans;
    private ExpandableItemAdapter mAdapter;
    /**
     * Two-column grid manager; its span lookup is set only once the adapter exists, because the
     * lookup asks the adapter for view types.
     */
    private GridLayoutManager mManager;
    /**
     * General guide entries, one per country code; stays null until the OSS download or the cache
     * has been parsed, and onClick does nothing while it is null.
     */
    private ArrayList<GeneralGuideBean> mGeneralGuideBeans;
    /**
     * Product guide entries matched by product key, filled the same way as mGeneralGuideBeans and
     * read by onItemClick.
     */
    private ArrayList<ProductGuideBean> mProductGuideBeans;

    @Override
    public void initData(Bundle savedInstanceState) {
        mManager = new GridLayoutManager(this, 2);
        deviceListRv.setLayoutManager(mManager);
        AliApi.getByAppKey(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // Moves the work to the UI thread because it builds the adapter and touches the
                // RecyclerView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 code builds the list; any other code leaves the grid without
                        // an adapter.
                        if (ioTResponse.getCode() == 200) {
                            mDeviceListBeans = SocketPackageManager.jsonToArrayList(String.valueOf(ioTResponse.getData()), ProductInfoBean.class);
                            ArrayList list = sortData(mDeviceListBeans);
                            mAdapter = new ExpandableItemAdapter(list, HandleGuideActivity.this);
                            mAdapter.setType(1);
                            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // Items of view type 2 take one of the two columns, so two sit
                                    // side by side in a row; every other view type spans the full
                                    // row.
                                    return mAdapter.getItemViewType(position) == 2 ? 1 : mManager.getSpanCount();
                                }
                            });
                            mAdapter.setIRvItemListener(HandleGuideActivity.this);
                            deviceListRv.setAdapter(mAdapter);
                            // Expands every header so its products are listed at once.
                            mAdapter.expandAll();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.handle_guide);
        addContentLayout(R.layout.activity_handle_guide);
        ButterKnife.bind(this);
        getUrls();
    }

    /**
     * The two listings are started one after the other without waiting; each callback writes only
     * its own field and preference keys, so the order in which they finish does not matter.
     */
    private void getUrls() {
        OSSManager.asyncListObjects(OSSManager.DIR_GUIDE, true, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest listObjectsRequest, ListObjectsResult listObjectsResult) {
                // Set when any listed key names a general guide; it alone decides whether the
                // general guide entry is shown, whatever happens to the download.
                boolean isContainsGeneralGuide = false;
                if (listObjectsRequest != null && listObjectsResult.getObjectSummaries() != null) {
                    // Starts at 0, so only positive versions can be chosen; with no valid key
                    // maxVersion stays 0 and the cached copy is used instead.
                    long maxVersion = 0;//获取服务器上最新的版本
                    String maxVersionObjectKey = "";
                    for (int i = 0; i < listObjectsResult.getObjectSummaries().size(); i++) {
                        String objectKey = listObjectsResult.getObjectSummaries().get(i).getKey();
                        if (objectKey.contains("generalGuide")) {
                            isContainsGeneralGuide = true;
                            Log.d("AyncListObjects", "object: " + objectKey);
                            int i1 = objectKey.lastIndexOf("_");
                            int i2 = objectKey.lastIndexOf(".");
                            if (i1 != -1 && i2 > i1) {
                                // The version is the text between the last "_" and the last ".".
                                // For example, "generalGuide_12.json" gives 12. Non-digit text
                                // makes Long.parseLong throw NumberFormatException, and that key is skipped.
                                String version = objectKey.substring(i1 + 1, i2);
                                Log.d("AyncListObjects", "object: " + version);
                                long objectVersion;
                                try {
                                    objectVersion = Long.parseLong(version);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                if (objectVersion > maxVersion) {
                                    maxVersion = objectVersion;
                                    maxVersionObjectKey = objectKey;
                                }
                            }
                        }
                    }
                    // Example: listed keys generalGuide_3.json and generalGuide_12.json with a
                    // stored version of 5 give maxVersion 12; since 5 < 12 the file for 12 is
                    // downloaded, and on the next visit the stored 12 makes the cache branch run.
                    int currentVersion = SharePreferencesUtils.getInt(SharePreferencesUtils.GENERAL_GUIDE_VERSION);//获取当前的版本
                    if (maxVersion > 0 && currentVersion < maxVersion) {
                        // Narrowed to int because the stored version is an int preference, and
                        // held in a local so the callback can capture it.
                        int finalMaxVersion = (int) maxVersion;
                        OSSManager.getFileDetail(maxVersionObjectKey, true, new OSSCallBack() {
                            @Override
                            public void result(final Object o) {
                                Logutils.e("result=====" + o);
                                // Caches the raw JSON together with its version, so later visits
                                // skip the download until a higher version appears.
                                SharePreferencesUtils.putString(SharePreferencesUtils.GENERAL_GUIDE, (String) o);
                                SharePreferencesUtils.putInt(SharePreferencesUtils.GENERAL_GUIDE_VERSION, finalMaxVersion);
                                mGeneralGuideBeans = SocketPackageManager.jsonToArrayList(String.valueOf(o), GeneralGuideBean.class);

                            }
                        });
                    } else {
                        // An empty string means nothing is cached yet, and the field stays null.
                        String string = SharePreferencesUtils.getString(SharePreferencesUtils.GENERAL_GUIDE, "");
                        if (!"".equals(string)) {
                            mGeneralGuideBeans = SocketPackageManager.jsonToArrayList(string, GeneralGuideBean.class);
                        }
                    }
                }
                // Runs even when the listing returned no summaries, which hides the entry.
                showGeneralGuide(isContainsGeneralGuide);
            }

            @Override
            public void onFailure(ListObjectsRequest listObjectsRequest, ClientException clientExcepion, ServiceException serviceException) {
                // On a listing failure, falls back to the cached JSON, if there is any, without
                // changing the entry's visibility.
                String string = SharePreferencesUtils.getString(SharePreferencesUtils.GENERAL_GUIDE, "");
                if (!"".equals(string)) {
                    mGeneralGuideBeans = SocketPackageManager.jsonToArrayList(string, GeneralGuideBean.class);
                }
            }
        });

        // Applies the same version selection as the listing above to keys containing
        // "productGuide" and to the product guide preference keys.
        OSSManager.asyncListObjects(OSSManager.DIR_GUIDE, true, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest listObjectsRequest, ListObjectsResult listObjectsResult) {
                if (listObjectsRequest != null && listObjectsResult.getObjectSummaries() != null) {
                    long maxVersion = 0;//获取服务器上最新的版本
                    String maxVersionObjectKey = "";
                    for (int i = 0; i < listObjectsResult.getObjectSummaries().size(); i++) {
                        String objectKey = listObjectsResult.getObjectSummaries().get(i).getKey();
                        if (objectKey.contains("productGuide")) {
                            Log.d("AyncListObjects", "object: " + objectKey);
                            int i1 = objectKey.lastIndexOf("_");
                            int i2 = objectKey.lastIndexOf(".");
                            if (i1 != -1 && i2 > i1) {
                                String version = objectKey.substring(i1 + 1, i2);
                                Log.d("AyncListObjects", "object: " + version);
                                long objectVersion;
                                try {
                                    objectVersion = Long.parseLong(version);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                if (objectVersion > maxVersion) {
                                    maxVersion = objectVersion;
                                    maxVersionObjectKey = objectKey;
                                }
                            }
                        }
                    }
                    // Defaults to -1, so with nothing stored any positive server version triggers
                    // a download.
                    int currentVersion = SharePreferencesUtils.getInt(SharePreferencesUtils.PRODUCT_GUIDE_VERSION, -1);//获取当前的版本
                    if (maxVersion > 0 && currentVersion < maxVersion) {
                        int finalMaxVersion = (int) maxVersion;
                        OSSManager.getFileDetail(maxVersionObjectKey, true, new OSSCallBack() {
                            @Override
                            public void result(final Object o) {
                                Logutils.e("result=====" + o);
                                SharePreferencesUtils.putString(SharePreferencesUtils.PRODUCT_GUIDE, (String) o);
                                SharePreferencesUtils.putInt(SharePreferencesUtils.PRODUCT_GUIDE_VERSION, finalMaxVersion);
                                mProductGuideBeans = SocketPackageManager.jsonToArrayList(String.valueOf(o), ProductGuideBean.class);
                            }
                        });
                    } else {
                        String string = SharePreferencesUtils.getString(SharePreferencesUtils.PRODUCT_GUIDE, "");
                        if (!"".equals(string)) {
                            mProductGuideBeans = SocketPackageManager.jsonToArrayList(string, ProductGuideBean.class);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ListObjectsRequest listObjectsRequest, ClientException clientExcepion, ServiceException serviceException) {
                String string = SharePreferencesUtils.getString(SharePreferencesUtils.PRODUCT_GUIDE, "");
                if (!"".equals(string)) {
                    mProductGuideBeans = SocketPackageManager.jsonToArrayList(string, ProductGuideBean.class);
                }
            }
        });
    }

    private void showGeneralGuide(final boolean isShow) {
        // Posted to the UI thread because it is called from the OSS callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    normolCv.setVisibility(View.VISIBLE);
                } else {
                    normolCv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Groups products by category in first-seen order. Each category becomes a header whose text
     * is the product_num string with "%ld" replaced by its count, followed by its products as
     * sub-items. Example: categories A, B, A give header A with 2 products and header B with 1.
     * Each category rescans the whole list, so the work grows with categories times products.
     */
    private ArrayList<MultiItemEntity> sortData(ArrayList<ProductInfoBean> arrayList) {
        ArrayList<String> titleList = new ArrayList<>();
        for (ProductInfoBean bean : arrayList) {
            String categoryName = bean.getCategoryName();
            if (!titleList.contains(categoryName)) {
                titleList.add(categoryName);
            }
        }
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        for (String categoryName : titleList) {
            int productNum = 0;
            for (ProductInfoBean bean : arrayList) {
                if (categoryName.equals(bean.getCategoryName())) {
                    productNum++;
                }
            }
            // Plain text replacement rather than String.format, so only the literal "%ld" is
            // substituted.
            String replace = getString(R.string.product_num).replace("%ld", productNum + "");
            ProductHeadBean headBean = new ProductHeadBean(replace);

            for (ProductInfoBean productInfoBean : arrayList) {
                if (categoryName.equals(productInfoBean.getCategoryName())) {
                    headBean.addSubItem(productInfoBean);
                }
            }
            list.add(headBean);
        }
        return list;
    }

    @Override
    @OnClick(R.id.normol_cv)
    public void onClick(View view) {
        // Lets BaseActivity handle its own clicks first; the guide lookup then runs only for
        // normol_cv.
        super.onClick(view);
        if (view.getId() == R.id.normol_cv) {
            if (mGeneralGuideBeans != null) {
                GeneralGuideBean currentBean = null;
                // Maps the app language to a country code: CHINA to "cn", KOREA to "ko", and
                // ENGLISH or any other language to "en". The first entry with that code wins.
                switch (LanguageUtil.getLanguage()) {
                    case LanguageUtil.CHINA:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("cn")) {
                                currentBean = bean;
                                break;
                            }
                        }
                        break;
                    case LanguageUtil.KOREA:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("ko")) {
                                currentBean = bean;
                                break;
                            }
                        }
                        break;
                    case LanguageUtil.ENGLISH:
                    default:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("en")) {
                                currentBean = bean;
                                break;
                            }
                        }
                        break;
                }
                // If no entry exists for the language, the click does nothing.
                if (currentBean != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", currentBean.getUrl());
                    intent.putExtra("title", getString(R.string.normal_handle_guide));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, ProductInfoBean bean) {
        if (mProductGuideBeans != null) {
            for (ProductGuideBean productGuideBean : mProductGuideBeans) {
                if (productGuideBean.getProductKey().equals(bean.getProductKey())) {
                    ProductGuideBean.DataBean protocolBean = null;
                    List<ProductGuideBean.DataBean> data = productGuideBean.getData();
                    switch (LanguageUtil.getLanguage()) {
                        case LanguageUtil.CHINA:
                            for (ProductGuideBean.DataBean dataBean : data) {
                                if (dataBean.getCountry().equals("cn")) {
                                    protocolBean = dataBean;
                                    break;
                                }
                            }
                            break;
                        case LanguageUtil.KOREA:
                            for (ProductGuideBean.DataBean dataBean : data) {
                                if (dataBean.getCountry().equals("ko")) {
                                    protocolBean = dataBean;
                                    break;
                                }
                            }
                            break;
                        case LanguageUtil.ENGLISH:
                        default:
                            for (ProductGuideBean.DataBean dataBean : data) {
                                if (dataBean.getCountry().equals("en")) {
                                    protocolBean = dataBean;
                                    break;
                                }
                            }
                            break;
                    }
                    if (protocolBean != null) {
                        Intent intent = new Intent(this, HandleGuideDetailActivity.class);
                        intent.putExtra("product_bean", bean);
                        intent.putExtra(HandleGuideDetailActivity.PROTOCOL_BEAN, protocolBean);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
