/*
 * Shows a caller-ID overlay when a call's number matches a stored member, and removes it when the
 * call is answered or ends. Each broadcast first runs initViews, which lazily fills static fields,
 * so every receiver instance shares one window manager, one layout and one overlay view.
 * showCallerInfo matches the number against the member, group and department tables, fills the
 * view, then sends message 1 to the handler. removeCallerView detaches the view. callActive
 * records whether the current call is incoming.
 */
package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralreno.oncon.widget.CallerIDView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.Member;
import unnamed.DepartmentDao;
import unnamed.MemberDao;
import unnamed.ContactGroupDao;
import unnamed.ReceiverClickListener;
import unnamed.ReceiverHandler;
import unnamed.StringUtils2;

public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Static because the system creates a new receiver object for each broadcast, and the overlay
	 * must outlive that object.
	 */
	private static WindowManager windowManager;
	private static TelephonyManager telephonyManager;

	private static WindowManager.LayoutParams layoutParams;
	private static CallerIDView callerIdView;

	/**
	 * Set true on ringing (incoming) and false after an outgoing call is shown; it decides whether
	 * going off-hook dismisses the overlay.
	 */
	private static boolean callActive = false;



	public static WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}


	/**
	 * Static entry point that removes the overlay through a given receiver instance.
	 */
	public static void dismissCallerView(PhoneStateReceiver p) {

		p.removeCallerView();

	}

	public static CallerIDView getCallerIdView() {
		return callerIdView;
	}

	public static WindowManager getWindowManager() {
		return windowManager;
	}

	public static boolean isCallActive() {
		return callActive;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		initViews(context);
		// The overlay is shown for the dialed number, and the call is then marked not incoming, so
		// the later off-hook state leaves the overlay up until idle.
		if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) {
			showCallerInfo(context,false,intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			callActive = false;
		}

		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			// The state is read from TelephonyManager, not from the intent, so it reflects the
			// current call state when the broadcast is handled.
			switch (telephonyManager.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				callActive = true;
				showCallerInfo(context,true,intent.getStringExtra("incoming_number"));
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Only an answered incoming call hides the overlay; an outgoing call keeps it
				// through off-hook.
				if (callActive) {
					removeCallerView();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Idle ends any call; if the view was never attached, removeView throws and
				// removeCallerView swallows it.
				removeCallerView();
				break;
			}
		}
	
	}

	private void initViews(Context context) {
		DisplayMetrics dm = new DisplayMetrics(); 
	   	((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Half the screen height plus 100 pixels; a 1920-pixel display gives 960 + 100 = 1060. It
        // is computed on every call but used only when layoutParams is first built.
        int  heightPixels = dm.heightPixels/2+100;
		
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		
		if (windowManager == null) {
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}

		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			// The overlay never takes focus, and touches outside it pass through to the window
			// beneath.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
			layoutParams.height=heightPixels;
			layoutParams.format = 1;
		}
		if (callerIdView == null) {
			callerIdView = new CallerIDView(context);
			// The listener keeps this first receiver instance; later broadcasts reuse the same
			// view and the same listener.
			callerIdView.setCloseClickListener(new ReceiverClickListener(this));
		}
	}
	
	private   void  showCallerInfo(Context context,boolean isComing, String number) {
		String userid = AccountManager.getInstance().getUserId();
		// With no signed-in user id there is no member table to search, so nothing is shown.
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		MemberDao contactDao = new MemberDao(
				userid);
		ArrayList<Member> list = contactDao
				.findByMobile(number);
		if (list == null || list.size() == 0) {
			return;
		}
		// findByMobile can return several rows; only a member whose mobile equals the normalized
		// number is used, and the first such member wins.
		String numberTemp = StringUtils2.normalizeNumber(number);
		Member cb = null;
		for (Member item : list) {
			if (numberTemp.equals(item.mobile)) {
				cb = item;
				break;
			}
		}
		if (cb != null) {
			DepartmentDao departmentDao=new DepartmentDao(AccountManager.getInstance().getUserId() );
			ContactGroupDao contactGroupDao=new ContactGroupDao(AccountManager.getInstance().getUserId() );
			
			// Nothing is shown unless the member's enterprise code resolves to a group; the
			// department line reads "group name/department path".
			if(contactGroupDao.queryByEnterCode(cb.enterCode)!=null){
				StringBuffer sb=new StringBuffer();
				sb.append(contactGroupDao.queryByEnterCode(cb.enterCode).name);
				sb.append("/");
				sb.append(departmentDao.getDepartmentPath(cb.enterCode, cb.deptId) );
				
				// Both directions fill the view the same way, using the number as it arrived
				// rather than the normalized form.
				if (isComing) {
					callerIdView.setMobile( number );
					callerIdView.setName(  cb.name );
					callerIdView.setDept(  sb.toString() );
				} else {
					callerIdView.setMobile( number );
					callerIdView.setName( cb.name );
					callerIdView.setDept( sb.toString() );
				}
				try {
					// Display is handed to the handler as message 1; any failure to send is
					// ignored.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
				
				
			}
		}
		
	}
	
	private void removeCallerView() {
		// The null checks cover a removal requested before initViews has created these objects.
		if (windowManager != null && callerIdView != null) {
			try {
				windowManager.removeView(callerIdView);
			} catch (Exception e) {
			}
		}
	}
	
	
	public Handler handler = new ReceiverHandler(this);
	
	
}
