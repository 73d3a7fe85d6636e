/*
 * Imports an archived message history by unzipping it into a shared scratch directory and parsing
 * p2p.txt and/or group.txt into rows. Each row is converted and synced into the IM core, and the
 * newest message per conversation peer is handed to the callback. The parsed lists, the peer map
 * and peerId are instance state kept between calls. The scratch files and lists are wiped after
 * every import, whatever its outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessageFromTxt;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.umeng.common.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

/**
 * Offline message importer
 */
public class OfflineMessageImporter {

	/** importing message scope **/
	public enum MessageScope {
		P2P, GROUP, ALL
	}

	public ArrayList<MessageForTxtFile> p2pMessages = new ArrayList<MessageForTxtFile>();
	public ArrayList<MessageForTxtFile> groupMessages = new ArrayList<MessageForTxtFile>();
	/**
	 * This map is keyed by peer account and is never cleared here, so it accumulates across
	 * imports on one instance.
	 */
	public HashMap<String, SIXmppMessage> latestMessages = new HashMap<String, SIXmppMessage>();

	public Context context;
	public ImportCallback callback;
	public String peerId = "";

	/**
	 * callback of message importing operations
	 */
	public interface ImportCallback {
		void onSuccess(HashMap<String, SIXmppMessage> latestMessages);

		void onError();

		void onEmpty();
	}

	public OfflineMessageImporter(Context context, ImportCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * keeps the newest message per conversation peer
	 * 
	 * @param latestMessage
	 */
	public void updateLatestMessage(SIXmppMessage latestMessage) {
		// The peer is the other party: the sender if the message was addressed to this account,
		// otherwise the recipient. A stored entry is replaced only by a strictly later time, so on
		// equal times the first message seen stays.
		if (AccountManager.getInstance().getAccount().equals(latestMessage.to)) {
			peerId = latestMessage.from;
		} else {
			peerId = latestMessage.to;
		}
		if (latestMessages != null) {
			if (latestMessages.containsKey(peerId)) {
				SIXmppMessage acmmsg = latestMessages.get(peerId);
				if(acmmsg.time < latestMessage.time){
					latestMessages.put(peerId, latestMessage);
				} 
			} else {
				latestMessages.put(peerId, latestMessage);
			}
		}
	}

	/**
	 * unzip given zip file and sync its messages
	 * 
	 * @param zippedMessageFile
	 *            zipped message file
	 */
	public void importMessages(File zippedMessageFile, MessageScope scope) {
		try {
			// unzip given file
			boolean unzipState = ZipUtil.unzip(zippedMessageFile.getAbsolutePath(), ZipUtil.MSG_ZIP_DIR, true);
			Log.d(AppConstants.LOG_TAG, "unzip is " + unzipState);
			if (unzipState) {
				// Each scope leaves the other list as it was, and after an earlier import that
				// list may be null, so the loops check for null.
				if (scope == MessageScope.P2P) {
					// parse txt message file
					p2pMessages = parseTxtFile(ZipUtil.MSG_ZIP_DIR + "p2p.txt");
				} else if (scope == MessageScope.GROUP) {
					// parse txt message file
					groupMessages = parseTxtFile(ZipUtil.MSG_ZIP_DIR + "group.txt");
				} else if (scope == MessageScope.ALL) {
					// parse txt message file
					p2pMessages = parseTxtFile(ZipUtil.MSG_ZIP_DIR + "p2p.txt");
					// parse txt message file
					groupMessages = parseTxtFile(ZipUtil.MSG_ZIP_DIR + "group.txt");
				}

				if(p2pMessages != null){
					for (MessageForTxtFile model : p2pMessages) {
						if(model != null){
							// Rows whose conversion yields null or no content type are skipped;
							// P2P rows sync with false as the last argument and group rows with
							// true.
							SIXmppMessage message = OnconIMMessageFromTxt.createSIXmppFromTxt(model);
							if(message != null && message.contentType != null){
								OnconIMCore.getInstance().syncMsg(message, SIXmppThreadInfo.Type.P2P, false);
								updateLatestMessage(message);
							}
						}
					}
				}

				if(groupMessages != null){
					for (MessageForTxtFile model : groupMessages) {
						if(model != null){
							SIXmppMessage message = OnconIMMessageFromTxt.createSIXmppFromTxt(model);
							if(message != null && message.contentType != null){
								OnconIMCore.getInstance().syncMsg(message, SIXmppThreadInfo.Type.GROUP, true);
								updateLatestMessage(message);
							}
						}
					}
				}
				// onSuccess fires even if no row was usable, while onEmpty only means the unzip
				// reported failure.
				callback.onSuccess(latestMessages);
			} else {
				callback.onEmpty();
			}
			cleanupTempFiles();
		} catch (ZipException e) {
			e.printStackTrace();
			callback.onError();
		} catch (IOException e) {
			e.printStackTrace();
			callback.onError();
		} finally {
			cleanupTempFiles();
		}
	}

	/**
	 * parse text message file
	 * 
	 * @param txtFilePath
	 *            txt file path
	 * @return message entities
	 */
	public ArrayList<MessageForTxtFile> parseTxtFile(String txtFilePath) {
		// Each non-empty line must split on ### into exactly five fields: time, id, sender,
		// recipient and a Base64 body. Other lines, and rows from sender 900, are dropped. The
		// body bytes become a String in the platform default charset. Returns null if the file
		// can't be opened, for example when the archive lacked it.
		File txtFile = new File(txtFilePath);
		BufferedReader reader = null;
		ArrayList<MessageForTxtFile> msgList;
		try {
			reader = new BufferedReader(new FileReader(txtFile));
			String tempString = null;
			msgList = new ArrayList<MessageForTxtFile>();
			while ((tempString = reader.readLine()) != null) {
				if (!TextUtils.isEmpty(tempString)) {
					String[] columns = tempString.split("###");
					if (columns.length == 5 && !columns[2].equals("900")) {
						MessageForTxtFile msg = new MessageForTxtFile();
						msg.setTime(columns[0]);
						msg.messageId = columns[1];
						msg.from = columns[2];
						msg.to = columns[3];
						if (!TextUtils.isEmpty(columns[4])) {
							String body = new String(Base64Util.decode(columns[4]));
							msg.body = body;
						} else {
							msg.body = "";
						}
						msgList.add(msg);
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			msgList = null;
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return msgList;
	}

	/**
	 * 删除目录下的文件，并递归处理子目录（目录本身不删除）
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否遇到子目录
	 */
	public static boolean deleteFilesRecursively(String path) {
		// A path that is missing or names a plain file does nothing and returns false; the path
		// works with or without a trailing separator.
		boolean result = false;

		File mFile = new File(path);
		if (mFile.exists())
		{
			if (mFile.isDirectory()) {
				String[] tempList = mFile.list();
				for (int i = 0; i < tempList.length; i++) {
					File temp = null;
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						deleteFilesRecursively(path + "/" + tempList[i]);// 先删除文件夹里面的文件
						result = true;
					}
				}
			}
		}

		return result;
	}

	/**
	 * release messages from memory
	 */
	public void clearMessages() {
		// A list is nulled only if it held rows; an empty list stays in place.
		if (p2pMessages != null && p2pMessages.size() > 0) {
			p2pMessages.clear();
			p2pMessages = null;
		}

		if (groupMessages != null && groupMessages.size() > 0) {
			groupMessages.clear();
			groupMessages = null;
		}
	}

	/**
	 * clean up temp files
	 */
	public void cleanupTempFiles() {
		// latestMessages is left untouched here.
		deleteFilesRecursively(ZipUtil.MSG_ZIP_DIR);
		clearMessages();
	}
}
