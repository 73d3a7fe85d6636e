/*
 * Generated ButterKnife binding that fills the four bound view fields of NetImageVideoView from
 * its inflated layout.
 */
package com.ralreno.oncon.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.renvoria.video.view.VideoPlayerContainer;
import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.photoview.PhotoView;

import butterknife.internal.Utils;

public class NetImageVideoView_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind(this) passes the view itself as the source; a missing or mistyped id makes
   * the lookup throw instead of leaving a null field.
   */
  @UiThread
  public NetImageVideoView_ViewBinding(NetImageVideoView target, View source) {
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", PhotoView.class);
    target.videoV = Utils.findRequiredViewAsType(source, R.id.videoV, "field 'videoV'", VideoPlayerContainer.class);
    target.progressL = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressL'", LinearLayout.class);
    target.videoL = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
