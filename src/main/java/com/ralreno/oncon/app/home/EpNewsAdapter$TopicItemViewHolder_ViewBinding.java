/*
 * Binds TopicItemViewHolder's title, desc, cover and more fields to the views inside each inflated
 * list item.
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

public class EpNewsAdapter$TopicItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Called through ButterKnife.bind in the holder constructor. A missing or mistyped view
     * throws, so the item layout must contain all four ids.
     */
    @UiThread
    public EpNewsAdapter$TopicItemViewHolder_ViewBinding(EpNewsAdapter.TopicItemViewHolder target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    }

    /**
     * Nothing is released; the fields stay bound for as long as the holder exists.
     */
    @Override
    public void unbind() {
    }
}
