/*
 * Compound view that inflates a search field, an icon and an EmptyViewListView backed by a
 * CommonListAdapter. setEntryList stores the full list and shows it. Each later edit of the search
 * text filters that list by title substring into a reused result list. When the text is blank, the
 * full list is shown again.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.CommonListAdapter;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;

import java.util.ArrayList;

public class CustomerListView extends RelativeLayout {

	private EmptyViewListView dataListView;
	private Context mContext;

	CommonListAdapter mCommonListAdapter;
	EditText searchEditText;
	// 需要搜索的列表数据
	ArrayList<CommonListItemEntry> entryList;
	ArrayList<CommonListItemEntry> searchResultList;
	private ImageView soundImageView;

	public CustomerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomerListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating into this must come first, because the findViewById calls below search the
		// children that the inflate attaches.
		LayoutInflater.from(getContext()).inflate(R.layout.w_cust_list_view,
				this);

		searchEditText = (EditText) this.findViewById(R.id.ccl_et);
		soundImageView = (ImageView) this.findViewById(R.id.ccl_sound_iv);
		dataListView = (EmptyViewListView) this.findViewById(R.id.ccl_lv);
		mCommonListAdapter = new CommonListAdapter(getContext());
		dataListView.setAdapter(mCommonListAdapter);
		// Adds the empty-data view to the list's parent, so it relies on the inflate above having
		// attached the list.
		dataListView.setEmptyView();

		searchResultList = new ArrayList<CommonListItemEntry>();
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With a null or empty entry list, the edit is ignored and the adapter keeps
				// whatever it last showed.
				if (entryList != null && entryList.size() >= 1) {
					// The text is trimmed, so text made only of spaces counts as blank and shows
					// the whole list.
					String nameStr = searchEditText.getText().toString().trim();
					searchResultList.clear();
					int length = entryList.size();
					if (nameStr.length() == 0) {
						mCommonListAdapter.setList(entryList);
					} else {
						for (int i = 0; i < length; i++) {

							// This is a case-sensitive substring test, and matches stay in source
							// order: the query "an" matches the title "Plan A" but not "PLAN".
							if (entryList.get(i).getTitle().indexOf(nameStr) != -1) {
								searchResultList.add(entryList.get(i));
							}
						}
						mCommonListAdapter.setList(searchResultList);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		soundImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}

	public ImageView getSoundImageView() {
		return soundImageView;
	}

	public ListView getDataListView() {
		return dataListView;
	}

	public ArrayList<CommonListItemEntry> getEntryList() {
		return entryList;
	}

	public void setEntryList(ArrayList<CommonListItemEntry> entryList) {
		// The full list is shown at once, whatever is typed; the filter is applied again only on
		// the next text change.
		this.entryList = entryList;
		mCommonListAdapter.setList(entryList);
	}

	public void setContext(Context context) {
		mContext = context;

	}

}
