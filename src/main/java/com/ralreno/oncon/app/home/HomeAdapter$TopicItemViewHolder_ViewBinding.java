/*
 * Binds the five views of a topic row into the holder: the title and desc text, the cover image,
 * the more header and the clickable content area. bindTopicItem writes to all five on every bind,
 * so each must be set, and a missing id fails here with the field name.
 */
package com.ralreno.oncon.app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class HomeAdapter$TopicItemViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeAdapter$TopicItemViewHolder_ViewBinding(HomeAdapter.TopicItemViewHolder target,
      View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
