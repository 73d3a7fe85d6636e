/*
 * Adds a header holding a horizontal RecyclerView to a ListView. bindView inflates the header
 * layout, lets ButterKnife fill fakeCategoryView, gives it a horizontal layout manager and then
 * attaches the header.
 */
package com.ralreno.oncon.module.service.widget.SmoothListView.Filter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralreno.oncon.R;

import unnamed.BaseHeaderView;

public class HeaderCategoryView extends BaseHeaderView<Object> {


    public RecyclerView fakeCategoryView;

	public HeaderCategoryView(Activity activity) {
		super(activity);
	}

	public RecyclerView getFakeCategoryView() {
		return fakeCategoryView;
	}

	@Override
	public void bindView(Object item, ListView listView) {
		View view = inflater.inflate(R.layout.view_service_header_category, listView,
				false);
		// This must run before the next line, because fakeCategoryView stays null until the
		// binding sets it.
		ButterKnife.bind(this, view);
		fakeCategoryView.setLayoutManager(new LinearLayoutManager(getFakeCategoryView().getContext(), LinearLayoutManager.HORIZONTAL, false));
		listView.addHeaderView(view);

	}
}
