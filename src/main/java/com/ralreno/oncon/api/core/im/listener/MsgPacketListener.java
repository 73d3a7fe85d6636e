/*
 * Base listener that records when a message last arrived, reports status 0 to ConnectionManager,
 * and owns the queue its subclasses fill. process starts a ManageThread over that queue, or
 * interrupts the live one so it stops sleeping and takes the new messages.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class MsgPacketListener implements StanzaListener {
	public static long lastRecvMsgTime = 0;
	/**
	 * The same list is handed to every ManageThread this listener starts, so queued messages
	 * outlast a thread that has ended.
	 */
	List<Message> messages = Collections.synchronizedList(new LinkedList<Message>()); // 加同步
	public ManageThread thread = null;
	public void stop() {
		if(thread != null) {
			thread.stopThread = true;
		}
	}
	
	@Override
	public void processPacket(Stanza packet) {
		lastRecvMsgTime = System.currentTimeMillis();
		Log.d(Constants.LOG_TAG, "MsgPacketListener.lastRecvMsgTime:" + lastRecvMsgTime);
		ConnectionManager.getInstance().notifyStatusChanged(0);
	}
	
	public void process(int size, ManageThread.Type type) {
		try {
			// A missing or finished thread, such as one ended through stop(), is replaced by a new
			// one with the size and type passed in now.
			if(thread == null || thread.getState() == Thread.State.TERMINATED) {
				thread = new ManageThread(messages, type);
				thread.size = size;
				thread.start();
			} else {
				try {
					thread.interrupt();
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		} 
	}

}
