/*
 * Lists the app's languages, marks the current one, and asks for confirmation when one is tapped.
 * A confirmed choice is stored, the socket is disconnected, and the app restarts at StartActivity.
 * initView2 finds the list view. initData builds one LangBean per name from the language string
 * array. onClick uses the tapped position to index that array's companion arrays for the dialog's
 * title and button texts. Those arrays therefore must follow the same order as the names and be at
 * least as long.
 */
package com.aliyun.iot.ilop.demo.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.login.StartActivity;
import com.aliyun.iot.ilop.demo.main.adapter.LangBean;
import com.aliyun.iot.ilop.demo.main.adapter.LanguageAdapter;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity implements IPopuPostionLisenter {

    private RecyclerView mLanguageListView;
    private LanguageAdapter mAdapter;
    //note 显示的语种名
    private String[] mLanguageNames;
    //note 当前语种
    private int mLanguage;
    /**
     * Dialog titles indexed by the same position as mLanguageNames, as are the confirm and cancel
     * texts below.
     */
    private String[] mLanguageTitle;
    private String[] mLanguageConfirm;
    private String[] mLanguageCancle;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The names are read from resources, so they appear in the current language.
        mLanguageNames = getResources().getStringArray(R.array.language);
        mLanguageTitle = getResources().getStringArray(R.array.language_title);
        mLanguageConfirm = getResources().getStringArray(R.array.language_yes);
        mLanguageCancle = getResources().getStringArray(R.array.language_no);

        //note 当前语种
        mLanguage = LanguageUtil.getLanguage();

        ArrayList<LangBean> arrayList = new ArrayList<>();
        for (int i = 0; i < mLanguageNames.length; i++) {
            String langName = mLanguageNames[i];
            LangBean langBean = new LangBean();
            langBean.setLangName(langName);

            //note 设置选中
            if(mLanguage < mLanguageNames.length){//数组越界
                // Selection is matched by name. If two entries have equal names, both are marked
                // as selected.
                if(langName.equals(mLanguageNames[mLanguage])){
                    langBean.setSelect(true);
                }else {
                    langBean.setSelect(false);
                }
            }
            // When the current index is out of range, no entry's selection is set.
            arrayList.add(langBean);
        }
        mAdapter = new LanguageAdapter(this, arrayList);
        // Item taps come back to this activity's onClick with the row position.
        mAdapter.setIRvItemListener(this);
        mLanguageListView.setLayoutManager(new LinearLayoutManager(this));
        mLanguageListView.setAdapter(mAdapter);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_general_language);
        setTitleText(R.string.language_switch);
        mLanguageListView = findViewById(R.id.languageListView);
    }

    @Override
    public void onClick(Object obj) {
        //note 待切换的语种
        int position = (int) obj;
        DialogUtils.showDialog(this, new IDialogLisenter() {
            @Override
            public void onConfirm() {
                //note 修改全局的语言
                LanguageUtil.setLanguage(position);
                //note 设置完语言以后需要重启APP
                MyApplication.getInstance().disConnectSocket();

                Intent intent = new Intent(LanguageActivity.this, StartActivity.class);
                // Clearing the task removes this screen and the rest of the back stack, so the app
                // starts over in a fresh task.
                int i = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                intent.setFlags(i);
                startActivity(intent);
                // The process is killed right after the restart is requested, so the new task
                // starts in a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancle() {

            }
        }, "", mLanguageTitle[position], mLanguageConfirm[position], mLanguageCancle[position]);
    }


}
