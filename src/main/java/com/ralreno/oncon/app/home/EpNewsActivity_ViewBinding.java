/*
 * Binds the four EpNewsActivity view fields to their layout views when ButterKnife.bind runs in
 * onCreate.
 */
package com.ralreno.oncon.app.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import butterknife.internal.Utils;

public class EpNewsActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the view is missing from the layout or has a different type, so the
     * layout ids and field types must stay in step.
     */
    @UiThread
    public EpNewsActivity_ViewBinding(EpNewsActivity target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchBar.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    /**
     * Nothing is released here; the bound fields stay set.
     */
    @Override
    public void unbind() {
    }
}
