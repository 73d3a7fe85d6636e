/*
 * Compound view that inflates a search field, an icon and an EmptyViewListView backed by a
 * JobPlanListAdapter. It filters JobPlanInfo entries by title as the search text changes, and
 * blank text shows the full list set by setEntryList. The adapter is given the handler, whose
 * messages 3009 and 3010 add or remove entries in the CustomerChooserData singleton, keyed by
 * customer telephone.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.JobPlanListAdapter;
import com.ralreno.onloc.entry.CustomerChooserData;
import com.ralreno.onloc.entry.JobPlanInfo;

import java.util.ArrayList;

public class JobPlanAddCustomerListView extends RelativeLayout {

	private String dataText;

	public String getDataText() {
		return dataText;
	}

	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	private EmptyViewListView dataListView;
	private Context mContext;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// obj must be a JobPlanInfo; its customer telephone is the key and the whole object is
			// the value.
			case 3009: {
				Object obj = msg.obj;
				CustomerChooserData.getInstance().addMember(
						((JobPlanInfo) obj).getCustomer_tel(), obj);
			}
			break;
			case 3010: {
				// obj must be a String, which is passed as the key to removeMember. Other codes
				// fall to the empty default.
				String user = (String) msg.obj;
				// 删除人员
				CustomerChooserData.getInstance().removeMember(user);
			}
			break;
			default: {
			}
			break;
			}
		}
	};

	JobPlanListAdapter mjobPlanListAdapter;
	EditText searchEditText;
	// 需要搜索的列表数据
	ArrayList<JobPlanInfo> entryList;
	ArrayList<JobPlanInfo> searchResultList;
	private ImageView soundImageView;

	public JobPlanAddCustomerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JobPlanAddCustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JobPlanAddCustomerListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// Inflate first: the lookups below find children attached by it, and setEmptyView needs
		// the list to have a parent.
		LayoutInflater.from(getContext()).inflate(R.layout.w_jobplan_list_view,
				this);

		searchEditText = (EditText) this.findViewById(R.id.ccl_et);
		soundImageView = (ImageView) this.findViewById(R.id.ccl_sound_iv);
		dataListView = (EmptyViewListView) this.findViewById(R.id.ccl_lv);
		mjobPlanListAdapter = new JobPlanListAdapter(getContext(), handler);
		dataListView.setAdapter(mjobPlanListAdapter);
		dataListView.setEmptyView();

		searchResultList = new ArrayList<JobPlanInfo>();
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Ignored until a non-empty entry list is set; trimmed blank text restores the
				// full list.
				if (entryList != null && entryList.size() >= 1) {
					String nameStr = searchEditText.getText().toString().trim();
					searchResultList.clear();
					int length = entryList.size();
					if (nameStr.length() == 0) {
						mjobPlanListAdapter.setList(entryList);
					} else {
						for (int i = 0; i < length; i++) {

							// Entries with a null title never match. The test is a case-sensitive
							// substring check, so "an" matches "Plan A" but not "PLAN".
							if (entryList.get(i).getTitle() != null
									&& entryList.get(i).getTitle()
											.indexOf(nameStr) != -1) {
								searchResultList.add(entryList.get(i));
							}
						}
						mjobPlanListAdapter.setList(searchResultList);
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

	public ArrayList<JobPlanInfo> getEntryList() {
		return entryList;
	}

	public void setEntryList(ArrayList<JobPlanInfo> entryList) {
		// Shows the full list immediately; the current search text is applied again only on the
		// next edit.
		this.entryList = entryList;
		mjobPlanListAdapter.setList(entryList);
	}

	public void setContext(Context context) {
		mContext = context;

	}

}
