/*
 * Shows the about page: initView2 sets the title and adds activity_about_us to the base screen,
 * and initData then finds the logo, name and version views in that layout, so it relies on the
 * layout being added first. The version line fills the about_us_version string with
 * PkgUtils.getVersonName.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;

/**
 * "About us" page of the account tab: the app's logo, name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.about_us_title);
        addContentLayout(R.layout.activity_about_us);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImageView logoIv = findViewById(R.id.about_logo_iv);
        GlideUtils.setRoundImage(this, 8, R.drawable.ali_ld_logo, logoIv);
        TextView nameTv = findViewById(R.id.about_app_name_tv);
        nameTv.setText(R.string.app_name);
        TextView versionTv = findViewById(R.id.about_version_tv);
        versionTv.setText(getString(R.string.about_us_version, PkgUtils.getVersonName(this)));
    }
}
