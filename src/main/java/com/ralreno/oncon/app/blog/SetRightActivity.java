/*
 * Edits who may view a post. A radio group picks open viewing (mode 0) or restricted viewing; in
 * restricted mode a checkbox sets whether group members may view, and a grid shows the specified
 * readers picked in a contact chooser. The screen starts from the "right", "groupVisible" and
 * "members" extras and, on the title's right button, returns the same three keys with RESULT_OK.
 * The static updateRight and setGroupVisibleOf give code outside the class a way to change the
 * mode and the group flag.
 */
package com.ralreno.oncon.app.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

import unnamed.HeadAvatarAdapter;
import unnamed.SetRightRadioListener;
import unnamed.SetRightSwitchListener;

public class SetRightActivity extends BaseActivity {

	private RadioGroup rightGroup;

	private CheckBox groupCheck;

	private GridView readerGrid;

	private RelativeLayout groupRow;

	private RelativeLayout readerRow;

	private HeadAvatarAdapter memberAdapter;

	private ArrayList<String> members = new ArrayList<String>();

	/**
	 * 0 hides the group and reader rows; any other value shows them.
	 */
	private int rightMode = 1;

	/**
	 * 0 matches a checked group checkbox and nonzero an unchecked one.
	 */
	private int groupVisible = 0;

	public static void updateRight(SetRightActivity activity, int rightMode) {
		activity.setRightOf(rightMode);
	}

	/**
	 * Stores the flag without touching the checkbox and returns the value it stored.
	 */
	public static int setGroupVisibleOf(SetRightActivity activity, int groupVisible) {
		activity.groupVisible = groupVisible;
		return groupVisible;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		setContentView(R.layout.app_blog_set_right);
		rightGroup = (RadioGroup) findViewById(R.id.set_right);
		groupCheck = (CheckBox) findViewById(R.id.set_right_group);
		readerGrid = (GridView) findViewById(R.id.choose_reader_gv);
		groupRow = (RelativeLayout) findViewById(R.id.set_right_group_rl);
		readerRow = (RelativeLayout) findViewById(R.id.choose_reader_rl);
	}

	private void initData() {
		rightMode = getIntent().getIntExtra("right", 1);
		groupVisible = getIntent().getIntExtra("groupVisible", 0);
		// Without the extra the screen starts with an empty reader list.
		members = getIntent().hasExtra("members") ? (ArrayList<String>) getIntent()
				.getExtras().getSerializable("members")
				: new ArrayList<String>();
		// Radio child 0 stands for mode 0 and child 1 for restricted viewing; both casts need
		// those children to be RadioButtons.
		if (rightMode == 0) {
			((RadioButton) rightGroup.getChildAt(0)).setChecked(true);
			groupRow.setVisibility(View.GONE);
			readerRow.setVisibility(View.GONE);
		} else {
			((RadioButton) rightGroup.getChildAt(1)).setChecked(true);
			groupRow.setVisibility(View.VISIBLE);
			readerRow.setVisibility(View.VISIBLE);
			if (groupVisible == 0) {
				groupCheck.setChecked(true);
			} else {
				groupCheck.setChecked(false);
			}
		}
		memberAdapter = new HeadAvatarAdapter(SetRightActivity.this,
				members);
		readerGrid.setAdapter(memberAdapter);
	}

	private void bindListeners() {
		// Bound after initData sets the initial checked states, so those setChecked calls do not
		// reach these listeners.
		rightGroup.setOnCheckedChangeListener(new SetRightRadioListener(
				SetRightActivity.this));
		groupCheck
				.setOnCheckedChangeListener(new SetRightSwitchListener(
						SetRightActivity.this));
	}

	/**
	 * Switching to restricted mode resets groupVisible to 0, so the checkbox ends up checked;
	 * switching to mode 0 leaves groupVisible unchanged.
	 */
	private void setRightOf(int rightMode) {
		this.rightMode = rightMode;
		if (rightMode == 0) {
			groupRow.setVisibility(View.GONE);
			readerRow.setVisibility(View.GONE);
		} else {
			groupVisible = 0;
			groupRow.setVisibility(View.VISIBLE);
			readerRow.setVisibility(View.VISIBLE);
			if (groupVisible == 0) {
				groupCheck.setChecked(true);
			} else {
				groupCheck.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();

		if (i == R.id.common_title_TV_left) {
			finish();

		} else if (i == R.id.common_title_TV_right) {
			submitResult();

		} else if (i == R.id.set_right_group_rl) {
			// Tapping the row flips the checkbox and the flag together, keeping checked paired
			// with 0.
			if (groupCheck.isChecked()) {
				groupCheck.setChecked(false);
				groupVisible = 1;
			} else {
				groupCheck.setChecked(true);
				groupVisible = 0;
			}

		} else if (i == R.id.choose_reader_rl) {
			Intent intent = new Intent(SetRightActivity.this,
					ContactChooseActivity.class);
			intent.putExtra("members", members);
			startActivityForResult(intent, 0);

		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Clear and addAll keep the list instance the adapter holds.
			members.clear();
			members.addAll((ArrayList<String>) data.getExtras()
					.getSerializable("members"));
			memberAdapter.setItems(members);
		}
	}

	/**
	 * Returns the current mode, group flag and readers even if only some of them changed.
	 */
	private void submitResult() {
		Intent intent = new Intent();
		intent.putExtra("right", rightMode);
		intent.putExtra("groupVisible", groupVisible);
		intent.putExtra("members", members);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}
}
