/*
 * Runs a polling loop over a message queue that is static and so shared by every instance; the
 * loop ends once setWillStop(true) is called.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendMsgThread implements Runnable {

	private boolean willStop = false;
	private static ConcurrentLinkedQueue<SIXmppMessage> pendingMsgQueue = new ConcurrentLinkedQueue<SIXmppMessage>();
	private static ExecutorService sendThreadPool = Executors.newFixedThreadPool(3);

	public boolean isWillStop() {
		return willStop;
	}

	public void setWillStop(boolean willStop) {
		this.willStop = willStop;
	}

	public void run() {
		// Each pass removes at most one queued message. An empty queue sleeps the thread for 60
		// seconds, so a stop request can wait up to that long before the loop ends.
		while (!willStop) {
			try {
				if (pendingMsgQueue.isEmpty()) {
					sleep(60000L);
				} else {
					pendingMsgQueue.poll();
				}
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * An interruption is only logged, and the loop then carries on.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
}
