/*
 * Connects VoiceManageActivity's voiceRv field to the RecyclerView with id voice_recyclerView and
 * clears it again on unbind. The one-argument constructor searches the activity window's decor
 * view. Unbind may run only once; a second call throws IllegalStateException.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class VoiceManageActivity_ViewBinding implements Unbinder {
  private VoiceManageActivity target;

  @UiThread
  public VoiceManageActivity_ViewBinding(VoiceManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceManageActivity_ViewBinding(VoiceManageActivity target, View source) {
    this.target = target;

    // The lookup is required, so construction fails if the id is absent or the view is not a
    // RecyclerView.
    target.voiceRv = Utils.findRequiredViewAsType(source, R.id.voice_recyclerView, "field 'voiceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceRv = null;
  }
}
