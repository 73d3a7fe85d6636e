package com.ralreno.onloc.locqry;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.BaseActivity;

/**
 * 定位方式说明：列出位置信息里可能出现的各种定位方式。由位置菜单上定位方式旁的问号打开。
 */
public class LocTypeActivity extends BaseActivity {

	private ListView listV;

	@Override
	public void initAbility() {
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_locqry_loctype_activity);
	}

	@Override
	public void initViews() {
		listV = (ListView) findViewById(R.id.loctype_list);
	}

	@Override
	public void setValues() {
		String[] types = new String[] { getString(R.string.location_type1), getString(R.string.location_type2),
				getString(R.string.position_type1), getString(R.string.position_type2),
				getString(R.string.position_type3), getString(R.string.position_type4),
				getString(R.string.position_type5), getString(R.string.position_type6),
				getString(R.string.position_type7) };
		listV.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, types));
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void setKeyCodeBackAnim() {
	}
}
