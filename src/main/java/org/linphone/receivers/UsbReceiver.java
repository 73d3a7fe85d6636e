/*
 * Reroutes call audio after USB attach or detach broadcasts. onReceive schedules the work five
 * seconds later; it then asks the call manager whether the device's product name is a connected
 * audio device. On attach it routes to the earpiece. On detach it routes to the earpiece if HDMI
 * or a headset remains, and to the speaker otherwise. Either way it refreshes the in-call screen's
 * actions.
 */
package org.linphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.ralreno.core.util.Log;

import unnamed.CallManager;

/**
 * Reroutes call audio when a USB device or accessory is attached or detached.
 */
public class UsbReceiver extends BroadcastReceiver {
	

	private void rerouteAudio(Context context, Intent intent) {
		final String action = intent.getAction();
		// Collects one summary line that is logged after the try block, even when routing throws.
		StringBuffer sb=new StringBuffer();
		sb.append("UsbReceiver.action=");
		sb.append(action);
		
		
		try {
			// A missing device extra yields null, so getProductName throws; the catch logs it and
			// the summary then holds only the action.
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			String productName = device.getProductName();
			sb.append(",productName=");
			sb.append(productName);
			
			boolean isAudioAndConnected = CallManager.getInstance().isUsbConnected(productName);
			sb.append(",isAudioAndConnected=");
			sb.append(isAudioAndConnected);
			
			if (CallManager.getInstance() != null) {
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)
						|| UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
					if (CallManager.getInstance() != null && isAudioAndConnected) {
						CallManager.getInstance().routeAudioToEarPiece();
						if (CallManager.getInCallActivity() != null) {
							CallManager.getInCallActivity().refreshInCallActions();
						}
					}
				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)
						|| UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
					if (CallManager.getInstance() != null && !isAudioAndConnected) {
						if (CallManager.getInstance().isHDMIConnected()
								|| CallManager.getInstance().isHeadsetConnected()) {
							CallManager.getInstance().routeAudioToEarPiece();
						} else {
							CallManager.getInstance().routeAudioToSpeaker();
						}
						if (CallManager.getInCallActivity() != null) {
							CallManager.getInCallActivity().refreshInCallActions();
						}
					}
				}
			}
		} catch (Throwable e) {
			Log.error(e);
		}
		Log.i(sb.toString());
	}


	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Handle the broadcast after a 5 second delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// new Handler() binds to the receiving thread's looper, so the delayed work runs
				// on that thread.
				rerouteAudio(context, intent);
			}
		}, 5000);
	}
}
