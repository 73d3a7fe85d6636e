/*
 * Lets the buyer choose which employees get the bought app. The three radio buttons (all, none,
 * part) each have their own click listener class. Next shows a progress dialog and starts a
 * BuyAppRequestThread. The grant state lives here in grantType, memberIds and selectedMembers, and
 * outside classes read and write it through the static accessors. A selection result arrives as an
 * intent whose extras hold "launch" 21 and an optional "members" map. onNewIntent stores that
 * intent and onResume applies it.
 */
package com.ralreno.oncon.activity.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import unnamed.GrantEmpOneClickListener;
import unnamed.GrantEmpTwoClickListener;
import unnamed.GrantMsgCenterClickListener;
import unnamed.BuyAppRequestThread;
import unnamed.SelectionManager;
import unnamed.AppInfo;
import unnamed.StringUtils2;

/**
 * 购买APP~授权员工页
 */
public class BuyAppGrantEmpActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton radioAllEmp;
	private RadioButton radioNoEmp;
	private RadioButton radioPartEmp;

	private AppInfo appInfo;
	/**
	 * The initial grant type, which stays in place until setGrantType replaces it.
	 */
	private String grantType = "2";
	/**
	 * Comma-separated list of formatted member ids, rebuilt from selectedMembers; empty when no
	 * members are chosen.
	 */
	private String memberIds = "";
	/**
	 * LinkedHashMap keeps the order in which putAll copied the entries, so memberIds lists ids in
	 * that same order.
	 */
	private LinkedHashMap<String, Object> selectedMembers = new LinkedHashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_buy_app_grant_emp);

		initViews();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in onResume would still return the original launch intent,
		// and the newly delivered selection would be ignored.
		setIntent(intent);// 必须要调用这个
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs after onCreate, so the first launch intent passes through here too.
		// It is ignored unless it holds "launch". The same extras are applied again on each later
		// resume until a new intent replaces them.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			handleLaunchResult(extras);
		}
	}

	public void initViews() {
		appInfo = (AppInfo) getIntent().getExtras().get("data");

		radioAllEmp = (RadioButton) findViewById(R.id.radioa);
		radioAllEmp.setOnClickListener(new GrantEmpOneClickListener(this));

		radioNoEmp = (RadioButton) findViewById(R.id.radiob);
		radioNoEmp.setOnClickListener(new GrantEmpTwoClickListener(this));

		radioPartEmp = (RadioButton) findViewById(R.id.radioc);
		radioPartEmp.setOnClickListener(new GrantMsgCenterClickListener(this));
	}

	public void initData() {
		// nothing to do
	}

	private void handleLaunchResult(Bundle extras) {
		// Only launch code 21 is handled; any other value leaves the state untouched.
		if (extras.containsKey("launch")) {
			int what = extras.getInt("launch");
			switch (what) {
			case 21:
				// Cleared first so a new result replaces the earlier selection instead of merging
				// with it.
				selectedMembers.clear();
				if (extras.containsKey("members")) {
					Serializable datas = extras.getSerializable("members");
					// The extra must be a HashMap, otherwise the cast throws a ClassCastException.
					selectedMembers.putAll((HashMap<String, Object>) datas);

					// Joins the keys with commas and no trailing separator: two keys k1 and k2
					// give formatMemberId(k1) + "," + formatMemberId(k2).
					StringBuffer sbIds = new StringBuffer();
					int i = 0;
					Iterator<String> keys = selectedMembers.keySet().iterator();
					while (keys.hasNext()) {
						if (i > 0) {
							sbIds.append(",");
						}
						sbIds.append(StringUtils2.formatMemberId(keys.next()));
						i++;
					}
					memberIds = sbIds.toString();

					// The partial option's label is the part_emp text followed by the member count
					// in parentheses, built with mem_number.
					radioPartEmp.setText(getString(R.string.part_emp) + "(" + getString(R.string.mem_number, "" + selectedMembers.size()) + ")");
				} else {
					// With no "members" extra, the ids are emptied, the no-employee radio is
					// checked and the plain label is restored. grantType is not changed here.
					memberIds = "";
					radioAllEmp.setChecked(false);
					radioNoEmp.setChecked(true);
					radioPartEmp.setChecked(false);

					radioPartEmp.setText(R.string.part_emp);
				}
				// Runs in both branches, so the shared selection is reset once its result has been
				// copied here.
				SelectionManager.getInstance().clearAll();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.common_title_TV_left_ll) {
			exit();
		} else if (viewId == R.id.next) {
			// The dialog is shown before the request thread starts; it is not dismissed in this
			// class.
			showProgressDialog(R.string.wait, false);
			new BuyAppRequestThread(this).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			consumed = true;
		}
		return consumed;
	}

	private void exit() {
		finish();
	}

	public static RadioButton getPartEmpRadio(BuyAppGrantEmpActivity activity) {
		return activity.radioPartEmp;
	}

	public static RadioButton getAllEmpRadio(BuyAppGrantEmpActivity activity) {
		return activity.radioAllEmp;
	}

	public static RadioButton getNoEmpRadio(BuyAppGrantEmpActivity activity) {
		return activity.radioNoEmp;
	}

	/**
	 * Returns the live map as a raw type, so callers change this activity's selection directly.
	 */
	public static LinkedHashMap getSelectedMembers(BuyAppGrantEmpActivity activity) {
		return activity.selectedMembers;
	}

	public static String getGrantType(BuyAppGrantEmpActivity activity) {
		return activity.grantType;
	}

	/**
	 * Setters return the value just stored.
	 */
	public static String setGrantType(BuyAppGrantEmpActivity activity, String grantType) {
		activity.grantType = grantType;
		return activity.grantType;
	}

	public static String getMemberIds(BuyAppGrantEmpActivity activity) {
		return activity.memberIds;
	}

	public static String setMemberIds(BuyAppGrantEmpActivity activity, String memberIds) {
		activity.memberIds = memberIds;
		return activity.memberIds;
	}

	public static AppInfo getAppInfo(BuyAppGrantEmpActivity activity) {
		return activity.appInfo;
	}

}
