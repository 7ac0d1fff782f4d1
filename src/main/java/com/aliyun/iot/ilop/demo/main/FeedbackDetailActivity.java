/*
 * Shows one feedback thread and lets the user post replies to it. initData reads the thread id
 * from the FEEDBACK_MSG_ID extra, sets up the reply list and calls getFeedbackMessage. That call
 * parses the response into messageBean, and refreshData then fills the header texts and the list.
 * A reply goes through addNewFeedback, and on code 200 the whole thread is loaded again, which
 * also clears the input. The progress shown when a reply is sent is closed by that reload's
 * callbacks.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.FeedbackDetailListAdapter;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.javabean.FeedbackMessageBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.google.gson.Gson;

import java.util.Collections;

public class FeedbackDetailActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_back)
    public TextView tvTitlebarBack;
    @BindView(R.id.iv_titlebar_back)
    public ImageView ivTitlebarBack;
    @BindView(R.id.tv_titlebar_title)
    public TextView tvTitlebarTitle;

    @BindView(R.id.feedback_title_tv)
    public TextView feedbackTitleTv;
    @BindView(R.id.feedback_route_type)
    public TextView feedbackRouteType;
    @BindView(R.id.feedback_contact)
    public TextView feedbackContact;
    @BindView(R.id.feedback_robot_type)
    public TextView feedbackRobotType;
    @BindView(R.id.feedback_resp_et)
    public EditText feedbackRespEt;
    @BindView(R.id.feedback_btn_send)
    public TextView feedbackBtnSend;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    private FeedbackDetailListAdapter detailListAdapter;

    /**
     * Holds the most recently parsed thread. A new object replaces it on every load, and
     * refreshData reads it.
     */
    private FeedbackMessageBean messageBean;

    private String feedbackId;

    /**
     * Intent extra key that carries the feedback thread id this screen opens with.
     */
    public static final String FEEDBACK_MSG_ID = "FEEDBACK_MSG_ID";

    private void getFeedbackMessage() {
        showLoadingProgress();
        // Appending an empty string turns a missing (null) id into the text "null" before the
        // request.
        AliApi.getFeedbackMessage(feedbackId + "", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                dismissLoadingProgress();
                Log.i("feedbacks", ioTResponse.getCode() + "--" + ioTResponse.getData());
                // When the data is null the screen stays as it was. Parsing runs on the callback
                // thread, and only the view update is posted to the UI thread.
                if (ioTResponse.getData() != null) {
                    messageBean = new Gson().fromJson(ioTResponse.getData().toString(), FeedbackMessageBean.class);
                    if (messageBean != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                refreshData();
                            }
                        });
                    }
                }

            }
        });
    }

    private void initListener() {
        feedbackBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respFeedback();
            }
        });
        ivTitlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void refreshData(){
        if (!StringUtil.isEmpty(messageBean.getContent())){
            // Splits on the literal **robot** separator that the feedback form writes and shows
            // only the first part, the problem text. If the content is only separators, split
            // returns an empty array, and the whole content is shown instead.
            String[] strMsgs = messageBean.getContent().split("\\*\\*robot\\*\\*");
            if (strMsgs!=null&&strMsgs.length>0){
                feedbackTitleTv.setText(strMsgs[0]);
            }else{
                feedbackTitleTv.setText(messageBean.getContent());
            }
        }
        // Empty values leave the previous text in place rather than blanking the field.
        if (!StringUtil.isEmpty(messageBean.getTopic())){
            feedbackRouteType.setText(messageBean.getTopic());
        }
        if (!StringUtil.isEmpty(messageBean.getDevicename())){
            feedbackContact.setText(messageBean.getDevicename());
        }
        if (!StringUtil.isEmpty(messageBean.getProductKey())){
            feedbackRobotType.setText(messageBean.getProductKey());
        }
        if (messageBean.getFeedBackReplyList()!=null&&messageBean.getFeedBackReplyList().size()>0){
            // Reverses the freshly parsed list in place before display, then scrolls to its last
            // item. Each load parses a new list, so the reversal happens once per load.
            Collections.reverse(messageBean.getFeedBackReplyList());
            detailListAdapter.setData(messageBean.getFeedBackReplyList());
            detailListAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(messageBean.getFeedBackReplyList().size()-1);
        }
        // Runs after every load, so a sent reply disappears from the input only once the reload
        // has finished.
        feedbackRespEt.setText("");
    }


    private void respFeedback() {
        if (StringUtil.isEmpty(feedbackRespEt.getText().toString())){
            Toast.makeText(this, getString(R.string.feedback_resp_null_tips), Toast.LENGTH_SHORT).show();
            return ;
        }
        showLoadingProgress();
        // Sends the raw, untrimmed input text together with the app version name.
        AliApi.addNewFeedback(feedbackId, feedbackRespEt.getText().toString(),PkgUtils.getVersonName(this), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                dismissLoadingProgress();
                Toast.makeText(FeedbackDetailActivity.this, getString(R.string.feedback_resp_failure_tips), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // On 200 the progress stays up. getFeedbackMessage shows it again and dismisses it
                // when the reload ends.
                if (ioTResponse.getCode() == 200) {
                    getFeedbackMessage();
                }else{
                    dismissLoadingProgress();
                    Toast.makeText(FeedbackDetailActivity.this, getString(R.string.feedback_resp_failure_tips), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData(Bundle extra) {
        tvTitlebarTitle.setText(getString(R.string.feedback_response_title));
        // Null when the extra is absent.
        feedbackId = getIntent().getStringExtra(FEEDBACK_MSG_ID);
        detailListAdapter = new FeedbackDetailListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(detailListAdapter);
        initListener();
        getFeedbackMessage();
    }

    @Override
    public void initView2(Bundle extra) {
        // Pans the window when the keyboard opens instead of resizing it, so the reply field stays
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_feedback_detail);
        // Must follow setContentView, because the bound ids belong to this layout.
        ButterKnife.bind(this);
    }
}
