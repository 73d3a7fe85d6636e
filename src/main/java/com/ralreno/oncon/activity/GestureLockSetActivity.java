/*
 * Lets the user turn the gesture lock on or off, choose manual (mode 1) or automatic (mode 0)
 * locking, and reset the stored pattern. All state lives in the application settings, and
 * getLockMode folds the enabled flag and the mode into one value: -1 when off, otherwise the mode.
 * onCreate sets the layout, finds the views and then refreshes the screen from the settings.
 * Turning the lock on when no pattern is stored opens LockPatternActivity straight away.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;

import java.lang.ref.WeakReference;

import unnamed.LockPatternStore;

public class GestureLockSetActivity extends BaseActivity {

	private ImageView gestureLockSwitch;
	private LinearLayout gestureLockLayout;
	private ImageView handLockSelectIcon, autoLockSelectIcon;
	private ImageView handLockExplainIcon, autoLockExplainIcon;
	private RelativeLayout modifyGestureLayout;
	private LockModeHandler handler = new LockModeHandler(this);

	/**
	 * Message 0 toggles the lock, 1 selects manual mode and 2 selects automatic mode; the activity
	 * is held weakly.
	 */
	class LockModeHandler extends Handler {
		WeakReference<GestureLockSetActivity> activityRef;

		LockModeHandler(GestureLockSetActivity activity) {
			activityRef = new WeakReference<GestureLockSetActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final GestureLockSetActivity activity = activityRef
					.get();
			switch (msg.what) {
			case 0:
				// The new state is taken from the switch's selected flag, not from the settings,
				// so the switch must already match the settings.
				boolean changeState = !activity.gestureLockSwitch.isSelected();
				MyApplication.getInstance().settings
						.setGestureLockEnabled(changeState);
				activity.gestureLockSwitch.setSelected(changeState);
				if (MyApplication.getInstance().settings
						.isGestureLockEnabled()) {
					activity.gestureLockLayout.setVisibility(View.VISIBLE);
					// An empty stored pattern clears the static needLock flag, then opens the
					// pattern screen so a pattern can be created.
					if (TextUtils.isEmpty(new LockPatternStore(
							GestureLockSetActivity.this).getPattern())) {
						ScreenOrHomeReceiver.needLock = false;
						startActivity(new Intent(GestureLockSetActivity.this,
								LockPatternActivity.class));
					}
				} else {
					activity.gestureLockLayout.setVisibility(View.GONE);
				}
				break;
			// Writes the mode even when it is unchanged, as happens when refreshLockState posts
			// this message at startup.
			case 1:
				MyApplication.getInstance().settings
						.setLockMode(1);
				handLockSelectIcon.setVisibility(View.VISIBLE);
				autoLockSelectIcon.setVisibility(View.INVISIBLE);
				break;
			case 2:
				MyApplication.getInstance().settings
						.setLockMode(0);
				handLockSelectIcon.setVisibility(View.INVISIBLE);
				autoLockSelectIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		initViews();
		refreshLockState();
	}

	public void setContentLayout() {
		setContentView(R.layout.activity_gesture_lock);
	}

	public void initViews() {
		gestureLockSwitch = (ImageView) findViewById(R.id.gestruelock_openclose);
		gestureLockLayout = (LinearLayout) findViewById(R.id.gestruelock_ll);
		handLockSelectIcon = (ImageView) findViewById(R.id.hand_lock_select_iv);
		handLockExplainIcon = (ImageView) findViewById(R.id.hand_lock_explain_iv);
		autoLockSelectIcon = (ImageView) findViewById(R.id.automatic_lock_select_iv);
		autoLockExplainIcon = (ImageView) findViewById(R.id.automatic_lock_explain_iv);
		modifyGestureLayout = (RelativeLayout) findViewById(R.id.modify_gestruelock_rl);
	}

	private void refreshLockState() {
		// Shows the stored lock mode's icon, without writing the mode.
		boolean manual = MyApplication.getInstance().settings.getLockMode() == 1;
		handLockSelectIcon.setVisibility(manual ? View.VISIBLE : View.INVISIBLE);
		autoLockSelectIcon.setVisibility(manual ? View.INVISIBLE : View.VISIBLE);
		// For example, lock enabled with stored mode 0 gives state 0, so message 2 writes mode 0
		// again and keeps the automatic icon; a disabled lock gives -1 and hides the options.
		int state = getLockMode();
		if (state == -1) {
			gestureLockLayout.setVisibility(View.GONE);
			gestureLockSwitch.setSelected(false);
		} else {
			gestureLockLayout.setVisibility(View.VISIBLE);
			gestureLockSwitch.setSelected(true);
			if (state == 0) {
				handler.sendEmptyMessage(2);
			} else if (state == 1) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.gestruelock_openclose) {
			handler.obtainMessage(0).sendToTarget();
		} else if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.hand_lock_rl) {
			MyApplication.getInstance().settings
					.setLockMode(1);
			handLockSelectIcon.setVisibility(View.VISIBLE);
			autoLockSelectIcon.setVisibility(View.INVISIBLE);
		} else if (id == R.id.automatic_lock_rl) {
			MyApplication.getInstance().settings
					.setLockMode(0);
			handLockSelectIcon.setVisibility(View.INVISIBLE);
			autoLockSelectIcon.setVisibility(View.VISIBLE);
		} else if (id == R.id.modify_gestruelock_rl) {
			// The old pattern is cleared before the pattern screen opens, so a new one has to be
			// drawn.
			new LockPatternStore(getApplicationContext()).clearPattern();
			startActivity(new Intent(this, LockPatternActivity.class));
		}
	}

	/**
	 * Returns -1 whenever the lock is disabled, whatever mode is stored.
	 */
	public static int getLockMode() {
		return MyApplication.getInstance().settings
				.isGestureLockEnabled() ? MyApplication.getInstance().settings
				.getLockMode() : -1;
	}
}
