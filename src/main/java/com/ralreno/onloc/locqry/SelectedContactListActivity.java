/*
 * Shows the currently chosen contacts through SelectedContactListAdapter and lets the user close
 * the page or clear every choice. onCreate sets the layout before looking up views, and creates
 * the adapter only after listV exists.
 */
package com.ralreno.onloc.locqry;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

public class SelectedContactListActivity extends FragmentActivity {

	public ListView listV;
	public TitleView titleV;
	
	public SelectedContactListAdapter adapter;

	public void initContentView() {
		setContentView(R.layout.w_locqry_selected_contactlist_activity);
	}

	public void initView() {
		listV = ((ListView) findViewById(R.id.contact_list));
		titleV = ((TitleView) findViewById(R.id.title));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		initView();
		setValue();
		setListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			// The adapter holds its own copy of the numbers, so both that copy and the
			// ContactChooserData singleton must be cleared to empty the screen and the selection.
			adapter.datas.clear();
			adapter.notifyDataSetChanged();
			ContactChooserData.getInstance().clear();
			break;
		default:
			break;
		}
	}

	public void setListener() {
		
	}

	public void setValue() {
		adapter = new SelectedContactListAdapter(this);
		listV.setAdapter(adapter);
	}
	
}
