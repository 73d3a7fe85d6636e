/*
 * Fetches recent offline messages from the server, syncs each one into the IM core as a P2P
 * message, and reports the newest message per peer. run waits three seconds before loading. The
 * listener, if one is set, is told when loading starts and receives the peer map when it ends.
 */
package unnamed;

import android.os.SystemClock;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessageFromTxt;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineMessageLoader implements Runnable {

	public interface LoaderListener {
		/** 触发加载 **/
		void onLoadStart();

		/** 加载完成 **/
		void onLoadComplete(HashMap<String, SIXmppMessage> msgList);
	}

	public String peerId = "";
	
	/**
	 * updateLatestMessage fills this map and it is never cleared, so repeated loads on one
	 * instance accumulate.
	 */
	public HashMap<String, SIXmppMessage> pendingMessages = new HashMap<String, SIXmppMessage>();

	public LoaderListener listener;

	public OfflineMessageLoader() {

	}

	public OfflineMessageLoader(LoaderListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SystemClock.sleep(3000);
		// 离线消息的加载
		loadOfflineMessages();
	}

	/**
	 * 服务端下载离线消息
	 * 
	 */
	public void loadOfflineMessages() {
		NetworkChecker network = new NetworkChecker(MyApplication.getInstance());
		OnconServiceClient onconServiceClient = new OnconServiceClient(MyApplication.getInstance());
		// Without a network nothing happens, and neither listener method is called.
		if (network.isNetworkAvailable()) {
			if (listener != null) {
				listener.onLoadStart();
			}
			ArrayList<SIXmppMessage> messages;
			ApiResult apiResult = null;
			apiResult = onconServiceClient.downloadLatelyMsg();
			if (apiResult != null) {
				messages = new ArrayList<SIXmppMessage>();
				// Only status "0" carries a message list, and rows from sender 900 are skipped.
				if (apiResult.getStatus().equals("0")) {
					@SuppressWarnings("unchecked")
					ArrayList<MessageForTxtFile> msgList = (ArrayList<MessageForTxtFile>) apiResult.getData();
					if (msgList != null) {
						
						for (MessageForTxtFile model : msgList) {
							if (!"900".equals(model.from)) {
								SIXmppMessage message = OnconIMMessageFromTxt.createSIXmppFromTxt(model);
								if (message != null) {
									OnconIMCore.getInstance().syncMsg(message, SIXmppThreadInfo.Type.P2P, false);
									updateLatestMessage(message);
								}
							}
						}
					}
				}

			}
			// This runs even when the download returned null or a non-zero status, passing
			// whatever the map already holds.
			if (listener != null) {
				listener.onLoadComplete(pendingMessages);
			}
		}
	}
	
	/**
	 * The peer is the other party of the message, and only a strictly later time replaces a stored
	 * entry.
	 */
	public void updateLatestMessage(SIXmppMessage message) {
		if (AccountManager.getInstance().getAccount().equals(message.to)) {
			peerId = message.from;
		} else {
			peerId = message.to;
		}
		if (pendingMessages != null) {
			if (pendingMessages.containsKey(peerId)) {
				SIXmppMessage acmmsg = pendingMessages.get(peerId);
				if(acmmsg.time < message.time){
					pendingMessages.put(peerId, message);
				} 
			} else {
				pendingMessages.put(peerId, message);
			}
		}
	}
}
