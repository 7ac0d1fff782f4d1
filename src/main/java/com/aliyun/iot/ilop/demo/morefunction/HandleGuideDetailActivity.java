/*
 * Shows an operation guide for one product, with the device image and name in a header and the
 * guide's content entries in a RecyclerView. The guide content either arrives ready-made in the
 * launching intent or is fetched by product key. To fetch it, the code lists the OSS guide
 * directory and picks the "productGuide" object with the highest numeric version suffix. It
 * downloads that object only if its version is newer than the one cached in shared preferences;
 * otherwise it reuses the cached JSON. The JSON is parsed on the UI thread, matched to the product
 * key, and the entry for the current app language feeds the adapter. initData uses the views that
 * initView2 binds through ButterKnife.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.ProductGuideBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.morefunction.adapter.GuideDetailAdapter;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作指导详情
 */
public class HandleGuideDetailActivity extends BaseActivity {
    /**
     * Intent extra key for a parcelable guide DataBean; when that extra is present, no network
     * fetch is made.
     */
    public static   String PROTOCOL_BEAN="data";
    @BindView(R.id.product_image_iv)
    public ImageView      productImageIv;
    @BindView(R.id.device_name_tv)
    public TextView       deviceNameTv;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Guide entry passed in through the intent; when it is null, the guide has to be fetched by
     * product key.
     */
    private ProductGuideBean.DataBean mProductGuideBean;
    /**
     * Guides for all products from the last parsed JSON; updata replaces it on every call.
     */
    private ArrayList<ProductGuideBean> mProductGuideBeans;
    private GuideDetailAdapter mAdapter;
    /**
     * A fetch only starts when this is non-null and no DataBean came with the intent.
     */
    private String mProductKey;
    private ProductInfoBean mProductBean;
    private UserData        mUserData;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user data supplies the machine name in every case, and supplies the image URL when
        // no product bean was passed.
        mUserData=MyApplication.getInstance().getUserData();
        mProductKey=getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        mProductBean = getIntent().getParcelableExtra("product_bean");
        GlideUtils glideUtils=new GlideUtils();
        // A passed product bean supplies only the image; the name still comes from the user data.
        if (mProductBean!=null){
            glideUtils.setImagePic(this,mProductBean.getImage(),productImageIv);
            deviceNameTv.setText(mUserData.getMachineName());
        }

        mProductGuideBean = getIntent().getParcelableExtra(PROTOCOL_BEAN);
        // The layout manager is set on both paths, but an adapter is attached only once content
        // exists, so the list stays empty until a fetch result arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mProductGuideBean!=null){
            List<ProductGuideBean.DataBean.ContentBean> content=mProductGuideBean.getContent();
            mAdapter=new GuideDetailAdapter(content,this);
            recyclerView.setAdapter(mAdapter);
        }else {
            // Falls back to the user data's product image URL when no product bean gave one.
            if (mProductBean==null){
                glideUtils.setImagePic(this,mUserData.getProductUrl(),productImageIv);
            }
            deviceNameTv.setText(mUserData.getMachineName());
            // Without a product key nothing is fetched and the list stays empty.
            if(mProductKey!=null){
                getDatas(mProductKey);
            }
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.handle_guide);
        addContentLayout(R.layout.activity_handle_guide_detail);
        ButterKnife.bind(this);
    }

    /**
     * 获取产品操作指导数据
     */
    private void getDatas(final String productKey){
        // Lists the guide directory asynchronously; the callbacks post all view and preference
        // work through runOnUiThread.
        OSSManager.asyncListObjects(OSSManager.DIR_GUIDE, true, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (request != null&&result.getObjectSummaries()!=null) {
                    // max starts at 0, so only versions above 0 can be chosen; key stays empty if
                    // no name yields one.
                    long max=0;
                    String key="";
                    //键为对象（Object）的名称，值为对象的相关信息
                    //对象（Object）的名称，在OSS中是唯一的，是访问Object的key
                    for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                        String object = result.getObjectSummaries().get(i).getKey();
                        // Only object names that contain "productGuide" are version candidates.
                        if (object.contains("productGuide")){
                            Log.d("AyncListObjects", "object: " + object);
                            // The version is the text between the last underscore and the last
                            // dot, e.g. "productGuide_12.json" gives "12"; index2>index1 requires
                            // the dot to come after the underscore.
                            int index1=object.lastIndexOf("_");
                            int index2=object.lastIndexOf(".");
                            if((index1!=-1)&&(index2>index1)){
                                String ver=object.substring(index1+1,index2);
                                Log.d("AyncListObjects", "object: " + ver);
                                long version;
                                // A suffix that does not parse as a number skips that object.
                                try {
                                    version=Long.parseLong(ver);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // The strict comparison means that when two objects share a
                                // version, the first one listed wins.
                                if (version>max){
                                    key=object;
                                    max=version;
                                }

                            }
                        }
                    }
                    //本地版本小于最大版本则使用最大版本字段  否则使用本地保存的版本数据字段
                    if(!"".equals(key)&&SharePreferencesUtils.getInt(SharePreferencesUtils.PRODUCT_GUIDE_VERSION,-1)<max){
                        // Narrowed to int because the cached version is stored as an int
                        // preference.
                        final int tagVersion=(int)max;
                        OSSManager.getFileDetail(key, true, new OSSCallBack() {
                            @Override
                            public void result(Object o) {
                                Logutils.e("result====="+o);
                                // The JSON and its version are saved before the list is rebuilt,
                                // so the next visit compares against this version and reuses this
                                // copy.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharePreferencesUtils.putString(SharePreferencesUtils.PRODUCT_GUIDE,(String)o);
                                        SharePreferencesUtils.putInt(SharePreferencesUtils.PRODUCT_GUIDE_VERSION,tagVersion);
                                        updateFor(HandleGuideDetailActivity.this,o,productKey);
                                    }
                                });

                            }
                        });
                    }else {
                        // When no newer file is found, the cached JSON is shown; an empty cache
                        // leaves the list as it was.
                        final String str=SharePreferencesUtils.getString(SharePreferencesUtils.PRODUCT_GUIDE,"");
                        if (!"".equals(str)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateFor(HandleGuideDetailActivity.this,str,productKey);
                                }
                            });

                        }
                    }
                }
            }
            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed listing takes the same cached-JSON fallback.
                final String str=SharePreferencesUtils.getString(SharePreferencesUtils.PRODUCT_GUIDE,"");
                if (!"".equals(str)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFor(HandleGuideDetailActivity.this,str,productKey);
                        }
                    });

                }
            }
        });
    }

    /**
     * Parses the JSON as a list of ProductGuideBean, takes the first product whose key matches,
     * and picks its data entry for the current language.
     */
    private void updata(Object o,String productKey) {
        mProductGuideBeans=SocketPackageManager.jsonToArrayList(String.valueOf(o),ProductGuideBean.class);
        // Unparseable input leaves the current list untouched.
        if (mProductGuideBeans==null){
            return;
        }

        for (ProductGuideBean productBean:mProductGuideBeans) {
            if (!productBean.getProductKey().equals(productKey)){
                continue;
            }
            List<ProductGuideBean.DataBean>content=productBean.getData();
            ProductGuideBean.DataBean dataBean = null;
            // The language maps to a country code: ENGLISH to "en", KOREA to "ko", CHINA to "cn";
            // any other language falls back to "en".
            switch (LanguageUtil.getLanguage()){
                //根据当前的语言选择显示对应语言包的语言
                case LanguageUtil.ENGLISH:
                    for (ProductGuideBean.DataBean bean:content) {
                        if (bean.getCountry().equals("en")) {
                            dataBean = bean;
                            break;
                        }
                    }
                    break;
                case LanguageUtil.KOREA:
                    for (ProductGuideBean.DataBean bean:content) {
                        if (bean.getCountry().equals("ko")) {
                            dataBean = bean;
                            break;
                        }
                    }
                    break;
                case LanguageUtil.CHINA:
                    for (ProductGuideBean.DataBean bean:content) {
                        if (bean.getCountry().equals("cn")) {
                            dataBean = bean;
                            break;
                        }
                    }
                    break;
                default:
                    for (ProductGuideBean.DataBean bean:content) {
                        if (bean.getCountry().equals("en")) {
                            dataBean = bean;
                            break;
                        }
                    }
                    break;
            }
            // When no entry matches the language, the adapter is not replaced.
            if (dataBean!=null){
                mAdapter=new GuideDetailAdapter(dataBean.getContent(),HandleGuideDetailActivity.this);
                recyclerView.setAdapter(mAdapter);
            }
            // Stops at the first product with a matching key, whether or not a language entry was
            // found for it.
            break;
        }

    }

    /**
     * Static entry point that the anonymous callbacks use to pass the JSON object on to updata for
     * the given activity.
     */
    public static void updateFor(HandleGuideDetailActivity handleGuideDetailActivity,Object gson, String productKey) {
        handleGuideDetailActivity.updata(gson,productKey);
    }
}
