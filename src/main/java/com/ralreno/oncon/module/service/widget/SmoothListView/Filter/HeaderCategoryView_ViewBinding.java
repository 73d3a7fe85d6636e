/*
 * ButterKnife's binding for HeaderCategoryView. The constructor looks up fakeCategoryView in the
 * source view, and unbind does nothing.
 */
package com.ralreno.oncon.module.service.widget.SmoothListView.Filter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class HeaderCategoryView_ViewBinding implements Unbinder {
	@UiThread
	public HeaderCategoryView_ViewBinding(HeaderCategoryView target, View source) {
		// This throws rather than leaving the field null when the source has no fake_categoryView
		// of RecyclerView type.
		target.fakeCategoryView = Utils.findRequiredViewAsType(source, R.id.fake_categoryView, "field 'fakeCategoryView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		// Bound views are not released.
	}
}
