/*
 * Shows an attached menu of four text entries and forwards each tap, with the tapped view, to the
 * listener set by setIPopuLisenter; a tap made while no listener is set is dropped. An optional
 * dot image is shown only when the popup was built with hasFirUpdate true. setLayoutParamsByUser
 * can resize the popup's container afterwards.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class CustomAttachPopup extends AttachPopupView {
  private Context mContext;
  private IPopuClickLisenter mIPopuLisenter;
  private boolean mHasFirUpdate;

  public void setIPopuLisenter(IPopuClickLisenter mIPopuLisenter) {
    this.mIPopuLisenter = mIPopuLisenter;
  }

  /**
   * Leaves mHasFirUpdate false, so the dot stays hidden.
   */
  public CustomAttachPopup(Context context) {
    super(context);
    this.mContext = context;
  }

  public CustomAttachPopup(Context context, boolean hasFirUpdate) {
    super(context);
    this.mContext = context;
    this.mHasFirUpdate = hasFirUpdate;
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.custom_attach_popup;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ImageView mMorePointImg = findViewById(R.id.more_point);
    // The dot's visibility is set once here from the constructor flag and is not updated
    // afterwards.
    if (mHasFirUpdate){
      mMorePointImg.setVisibility(VISIBLE);
    }else {
      mMorePointImg.setVisibility(GONE);
    }
    findViewById(R.id.light_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIPopuLisenter != null){
          mIPopuLisenter.onClick(v);
        }
      }
    });
    findViewById(R.id.find_robot_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIPopuLisenter != null){
          mIPopuLisenter.onClick(v);
        }
      }
    });
    findViewById(R.id.apponit_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIPopuLisenter != null){
          mIPopuLisenter.onClick(v);
        }
      }
    });
    findViewById(R.id.more_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIPopuLisenter != null){
          mIPopuLisenter.onClick(v);
        }
      }
    });
  }

  /*设置布局的宽高*/
  public void setLayoutParamsByUser(int width,int height){
    // 得到数据的layout的参数对象
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
    // 设置宽
    if(width!=0){
      // Reached only for a nonzero width; a zero argument keeps the container's current width, so
      // setLayoutParamsByUser(300, 0) changes only the width.
      params.width = width;
    }
    // A zero height likewise keeps the current height; the params read above must be FrameLayout
    // params, or the cast throws ClassCastException.
    if(height!=0){
      // 设置高
      params.height = height;
    }
    // 设置新的布局参数
    attachPopupContainer.setLayoutParams(params);
  }
}
