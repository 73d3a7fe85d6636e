/*
 * Broadcast receiver that calls finish on its registered listener for any intent it receives; with
 * no listener set, the broadcast is ignored.
 */
package com.ralreno.onloc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnNotiReceiver extends BroadcastReceiver{
	/**
	 * onReceive does not check the intent's action against this constant.
	 */
	public static final String ONLOC_NOTI_MAINFRAME = "ONLOC_NOTI_MAINFRAME";

	private NotiListener mNotiListener=null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(mNotiListener!=null){
			mNotiListener.finish();
		}
	}
	
	public NotiListener getMNotiListener() {
		return mNotiListener;
	}

	public void setMNotiListener(NotiListener mNotiListener) {
		this.mNotiListener = mNotiListener;
	}

	public static interface NotiListener {
		public void finish();
	}
}
