/*
 * Row view for one sent-SMS history record that shows sender name, time, content and a send-status
 * line, and lets a tap expand the content from one line to full height. setHistoryData fills the
 * fields and registers ContentHeightListener, which measures the text before each draw. A tap
 * starts AnimationThread, and AnimationHandler applies its heights. The flags and sizes below are
 * package-visible so those helpers can read and write them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class SmsHistoryItemView extends LinearLayout {

	private TextView nameView;
	private TextView timeView;
	TextView contentView;
	private TextView statusView;
	private Context context;
	
	/**
	 * expandable chooses expand or collapse on the next tap; collapsed picks one line or full
	 * height for the pre-draw sizing.
	 */
	boolean animating = false;
	boolean expandable = true;
	boolean collapsed = true;
	int lineHeight;
	int lineCount;
	int contentHeight;
	
    LayoutParams layoutParams;
	private Thread animationThread;
	
	private MemberDao nameResolver;

	public SmsHistoryItemView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.activity_mas_sms_history_item, this);
		
		nameView = (TextView) findViewById(R.id.sms_history_item_name);
		timeView = (TextView) findViewById(R.id.sms_history_item_datetime);
		contentView = (TextView) findViewById(R.id.sms_history_item_content);
		statusView = (TextView) findViewById(R.id.sms_history_item_errormsg);
		
		nameResolver = new MemberDao(AccountManager.getInstance().getDatabase());
	}
	
	public void setHistoryData(SmsHistoryRecord record) {
		String sName = "";
		// Looks up the operator's mobile number and shows the first matching member's name,
		// falling back to the raw operator string.
		if(!TextUtils.isEmpty(record.operator)) {
			ArrayList<Member> members = nameResolver.findByMobile(record.operator);
			if(members != null) {
				sName = members.get(0).name;
			}
		}
		if(!TextUtils.isEmpty(sName)) {
			nameView.setText(sName);
		} else {
			nameView.setText(record.operator);
		}
		
		timeView.setText(record.sendTime);
		contentView.setText(record.content);
		
		// Status 0 means sending, 1 finished with counts, 2 failed; any other value leaves the
		// status text as it was.
		String sendState = record.sendStatus;
		if("0".equals(sendState)) {
			statusView.setText(context.getString(R.string.sms_history_sending));
		} else if("1".equals(sendState)) {
			// Total is success plus failure: sendNum 8 and errorNum 2 show total 10 with 2 failed.
			// Non-numeric counts throw NumberFormatException.
			int success = Integer.valueOf(record.sendNum);
			int failure = Integer.valueOf(record.errorNum);
			int total = success + failure;
			if(failure > 0) {
				statusView.setText(String.format(context.getString(R.string.sms_history_send_s_f), total, failure));
			} else {
				statusView.setText(String.format(context.getString(R.string.sms_history_send_s), total));
			}
		} else if("2".equals(sendState)) {
			if(!TextUtils.isEmpty(record.errorMsg))
				statusView.setText(String.format(context.getString(R.string.sms_history_send_f), record.errorMsg));
			else
				statusView.setText(context.getString(R.string.sms_history_send_f_m));
		}
		// Each call adds one more pre-draw listener to the content view.
		ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ContentHeightListener(this));
		contentView.setOnClickListener(toggleListener);
	}
	
	public ToggleListener toggleListener = new ToggleListener();
	public class ToggleListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// While expandable, a tap marks the row expanded and animates only multi-line text;
			// otherwise it marks the row collapsed, and the next pre-draw shrinks it to one line.
			if(SmsHistoryItemView.this.expandable) {
				SmsHistoryItemView.this.collapsed = false;
				if(SmsHistoryItemView.this.lineCount > 1)
					startAnimation();
			} else {
				SmsHistoryItemView.this.collapsed = true;
				SmsHistoryItemView.this.expandable = true;
			}
		}
	}
	
	public OnClickListener getListener() {
		return toggleListener;
	}

	public void startAnimation() {
		// The handler binds to the calling thread's looper, so this must be called from the UI
		// thread for the height updates to reach the view.
		Handler animationHandler = new AnimationHandler(this);
		if (animationThread != null) {
			animationHandler.removeCallbacks(animationThread);
		}
		animationThread = new AnimationThread(this, animationHandler);
		animationThread.start();
	}
}
