/*
 * Report screen for the user named by the "mobile" extra. It offers a checklist of reasons from
 * the complain_reason array and a free-text field for other reasons. The submit, reason-selection
 * and back listeners are separate classes that reach this activity's private state through the
 * static accessors. submitComplaint starts a ComplainSubmitTask on a new thread when the network
 * is available. SubmitHandler, exposed through getSubmitHandler, shows a success toast and closes
 * the screen when it receives message 1.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ComplainSubmitListener;
import unnamed.ComplainReasonSelectListener;
import unnamed.ComplainBackListener;
import unnamed.ComplainSubmitTask;
import unnamed.CheckItem;
import unnamed.CheckListAdapter;
import unnamed.TitleBarHelper;
import unnamed.NetworkChecker;

/**
 * 举报
 */
public class ComplainActivity extends BaseActivity {

	private TitleBarHelper titleBar;
	/**
	 * Created empty in initViews and filled elsewhere; it is handed out as a raw list.
	 */
	private ArrayList<Integer> selectedReasons;
	private EditText otherReasonEdit;
	
	private String mobile;
	/**
	 * Flag that only outside classes flip, through isSubmitting and setSubmitting; nothing in this
	 * class reads it.
	 */
	private boolean submitting = false;

	/**
	 * Created during construction on the main thread, so its messages are handled on that thread.
	 */
	private SubmitHandler submitHandler = new SubmitHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a closed activity
	 * alive; messages arriving after it is collected are dropped.
	 */
	public static class SubmitHandler extends Handler {
		WeakReference<ComplainActivity> activityRef;

		SubmitHandler(ComplainActivity activity) {
			activityRef = new WeakReference<ComplainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ComplainActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			// Only message 1 has an effect; every other what value is ignored.
			case 1:
				Toast.makeText(activity, R.string.complain_submit_success, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);

		Intent intent = getIntent();
		if (intent != null) {
			mobile = intent.getStringExtra("mobile");
		}
		// A missing or empty mobile closes the page. finish does not return early, so initViews
		// still runs.
		if (TextUtils.isEmpty(mobile)) {
			// mobile 为空，关闭页面
			this.finish();
		}

		initViews();
	}

	public void initViews() {

		titleBar = TitleBarHelper.create(this);
		titleBar.setTitle(getString(R.string.report));
		titleBar.setRightButton(getString(R.string.submit), 0, new ComplainSubmitListener(this));

		View reasonSection = findViewById(R.id.section_1);
		TextView reasonTag = (TextView) reasonSection.findViewById(R.id.section_flag_txt);
		reasonTag.setText(R.string.complain_reason_section);

		String[] reasons = getResources().getStringArray(R.array.complain_reason);
		// data and reasonOptions are filled in the same order, so the same index refers to the
		// same reason in both.
		LinkedList<CheckItem> data = new LinkedList<CheckItem>();
		ArrayList<String> reasonOptions = new ArrayList<String>();
		for (String reason : reasons) {
			data.add(new CheckItem(reason, false));
			reasonOptions.add(reason);
		}
		selectedReasons = new ArrayList<Integer>();

		ListView complainReasonsListView = (ListView) findViewById(R.id.complain_reasons_listview);
		complainReasonsListView
				.setAdapter(new CheckListAdapter(this, R.layout.check_list_item_view, data, new ComplainReasonSelectListener(this, reasonOptions, data, complainReasonsListView), 1));

		View otherReasonSection = findViewById(R.id.section_2);
		TextView otherReasonTag = (TextView) otherReasonSection.findViewById(R.id.section_flag_txt);
		otherReasonTag.setText(R.string.other_complain_reason);

		otherReasonEdit = (EditText) findViewById(R.id.other_complain_reason);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The back button is set on every resume rather than once in initViews.
		titleBar.setLeftButton("", R.drawable.ic_back, new ComplainBackListener(this));
	}
	
	private void submitComplaint(String complaintReasons, String complaintMemo) {
		// When offline nothing is sent and no message is shown.
		if (NetworkChecker.isNetworkAvailable(this.getApplicationContext())) {
			new Thread(new ComplainSubmitTask(this, complaintReasons, complaintMemo)).start();
		}
	}

	/**
	 * Joins items with sep, trimming later items and skipping null or blank ones. The first item
	 * is appended as String.valueOf without trimming. Example: [" a", "b ", "", null] with ";"
	 * gives " a;b".
	 */
	private String joinList(List<?> list, String sep) {
		if (list == null)
			return "";

		int listSize = list.size();
		switch (listSize) {
		case 0:
			return "";
		default:
			StringBuilder sb = new StringBuilder();
			sb.append(String.valueOf(list.get(0)));
			for (int i = 1; i < listSize; i++) {
				Object item = list.get(i);
				if (item != null) {
					String itemStr = String.valueOf(item).trim();
					if (itemStr.length() > 0) {
						sb.append(sep).append(itemStr);
					}
				}
			}
			return sb.toString();
		}
	}
	
	public static ArrayList getSelectedReasons(ComplainActivity activity) {
		return activity.selectedReasons;
	}

	public static EditText getOtherReasonEdit(ComplainActivity activity) {
		return activity.otherReasonEdit;
	}

	public static String joinListOf(ComplainActivity activity, List list, String sep) {
		return activity.joinList(list, sep);
	}

	public static boolean isSubmitting(ComplainActivity activity) {
		return activity.submitting;
	}
	
	public static boolean setSubmitting(ComplainActivity activity, boolean submitting) {
		activity.submitting = submitting;
		return activity.submitting;
	}

	public static String getMobile(ComplainActivity activity) {
		return activity.mobile;
	}

	public static void doSubmitComplaint(ComplainActivity activity, String complaintReasons, String complaintMemo) {
		activity.submitComplaint(complaintReasons, complaintMemo);
	}

	public static SubmitHandler getSubmitHandler(ComplainActivity activity) {
		return activity.submitHandler;
	}
}
