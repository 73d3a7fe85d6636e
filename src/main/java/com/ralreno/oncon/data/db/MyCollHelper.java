/*
 * Keeps the user's collected chat messages in the "mycoll" table of a per-account database.
 * insertMessage flattens an SIXmppMessage into one row: it resolves the group name through
 * CircleManager, splits location text with JsonMapParser and stamps the collection time.
 * queryAllMessageOfThread reads every row back, newest collected first, converting each one with
 * cursor2Message. deleteMessage and deleteAllMessage remove rows. Every method except the
 * constructor logs its exceptions instead of throwing them.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.MyCollData;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.GroupInfo;
import unnamed.JsonMapParser;
import unnamed.MessageListUtil;

public class MyCollHelper {
	/**
	 * Methods use this without a null check, so a missing database shows up as an exception that
	 * each method catches and logs.
	 */
	public SQLiteDatabase db;
	public Context mContext;

	/**
	 * These column-name constants are shared by insertMessage and cursor2Message, so a renamed
	 * column must change here only.
	 */
	public static final String MESSAGE_TABLE_NAME_STRING = "mycoll";
	public static final String MESSAGE_MSG_TYPE_STRING = "msg_type";
	public static final String MESSAGE_FROM_STRING = "who";
	public static final String MESSAGE_RECEIVETIME_STRING = "receivetime";
	public static final String MESSAGE_ONCON_ID_STRING = "onconid";

	public static final String MESSAGE_GROUPNAME_STRING = "groupname";
	public static final String MESSAGE_MSG_TEXTTITLE_STRING = "msg_texttitle";// 昵称
	public static final String MESSAGE_MSG_TEXTDETAIL_STRING = "msg_textdetail";// 消息正文
	public static final String MESSAGE_MSG_LOCINFO_STRING = "msg_locinfo";
	public static final String MESSAGE_MSG_LOC_LONG_STRING = "msg_loc_long";
	public static final String MESSAGE_MSG_LOC_LAN_STRING = "msg_loc_lan";
	public static final String MESSAGE_MSG_IMAGETHUMBNAIL_STRING = "msg_imagethumbnail";
	public static final String MESSAGE_MSG_IMAGE_PATH_STRING = "msg_image_path";
	public static final String MESSAGE_MSG_IMAGE_FILE_STRING = "msg_image_file";
	public static final String MESSAGE_MSG_VOICEDETAIL_PATH_STRING = "msg_voicedetail_path";
	public static final String MESSAGE_MSG_VOICETIME_STRING = "msg_voicetime";
	public static final String MESSAGE_MSG_VOICEDETAIL_FILE_STRING = "msg_voicedetail_file";
	//收藏时间
	public static final String MESSAGE_MSG_COLLTIME_STRING = "msg_colltime";
	
	//表示msg_from
	public static final String MESSAGE_MSG_FROM_STRING = "msg_from";

	public MyCollHelper(String email) {
		mContext = MyApplication.getInstance().getApplicationContext();
		DatabaseMan accountData = DatabaseMan.getInstance();
		db = accountData.getDB(email);
	}

	// 解析cursor，返回数据
	private MyCollData cursor2Message(Cursor cursor) {
		// Reads the cursor's current row, so the caller must have positioned the cursor first.
		// Every column is read as a string, so the integer msg_type and the long msg_colltime come
		// back as digit text.
		MyCollData chatMessage = new MyCollData();
		
		chatMessage.id = cursor.getString(cursor.getColumnIndex(MESSAGE_ONCON_ID_STRING));
		// The flag was written from a boolean, which is bound as integer 1 or 0, so this reads "1"
		// for group messages and "0" otherwise.
		chatMessage.msg_from = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_FROM_STRING));//true表示来自群
		chatMessage.contentType = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_TYPE_STRING));
		chatMessage.from = cursor.getString(cursor.getColumnIndex(MESSAGE_FROM_STRING));
		chatMessage.groupName = cursor.getString(cursor.getColumnIndex(MESSAGE_GROUPNAME_STRING));
		// Holds the text already produced by MessageListUtil.formatTime at insert time, not a raw
		// timestamp.
		chatMessage.time = cursor.getString(cursor.getColumnIndex(MESSAGE_RECEIVETIME_STRING));
		//text
		chatMessage.title = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_TEXTTITLE_STRING));
		chatMessage.textContent = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_TEXTDETAIL_STRING));
		// 解析image
		chatMessage.thumbnailPath = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_IMAGETHUMBNAIL_STRING));
		chatMessage.imagePath = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_IMAGE_PATH_STRING));
		chatMessage.imageFileId= cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_IMAGE_FILE_STRING));
		// 解析loc
		chatMessage.locLong = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_LOC_LONG_STRING));
		chatMessage.locLan = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_LOC_LAN_STRING));
		chatMessage.locInfo = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_LOCINFO_STRING));
		// 解析audio
		chatMessage.voicePath = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_VOICEDETAIL_PATH_STRING));
		chatMessage.voiceFileId = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_VOICEDETAIL_FILE_STRING));
		// The duration MessageListUtil.getAudioDuration gave when the message was collected; it is
		// not recomputed on read.
		chatMessage.voiceTime = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_VOICETIME_STRING));
		
		//收藏时间
		chatMessage.collTime = cursor.getString(cursor.getColumnIndex(MESSAGE_MSG_COLLTIME_STRING));
		return chatMessage;
	}

	/**
	 * 删除所有数据
	 * **/
	public synchronized void deleteAllMessage() {
		try {
			String del_sql = "DELETE FROM " + MESSAGE_TABLE_NAME_STRING;
			// Clears every collected message; a failure is only logged, so callers cannot tell
			// that it failed.
			db.execSQL(del_sql);
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 删除数据
	 * **/
	public synchronized void deleteMessage(String deleteId) {
		try {
			// Removes the rows whose onconid equals deleteId; if no row matches, nothing is
			// deleted and nothing is reported.
			db.delete(MESSAGE_TABLE_NAME_STRING, //
					MESSAGE_ONCON_ID_STRING + "=?", //
					new String[] { deleteId });
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 增加数据
	 * */
	public synchronized void insertMessage(String senderOrGroupId, boolean msg_from, SIXmppMessage message) {
		try {
			ContentValues value = new ContentValues();
			// When the message has no id, the row gets no onconid, and deleteMessage cannot then
			// target it by id.
			if (message.id != null) {
				value.put(MESSAGE_ONCON_ID_STRING, message.id);
			}
			value.put(MESSAGE_MSG_FROM_STRING, msg_from);
			if (msg_from) {//来自群
				// The group name is captured at collection time; an unknown group leaves groupname
				// unset.
				GroupInfo groupInfo = CircleManager.getInstance().getGroupInfo(senderOrGroupId);
				if(groupInfo!=null)
					value.put(MESSAGE_GROUPNAME_STRING, groupInfo.getName());//存name
			}
			if ("" + message.contentType.ordinal() != null) {
				// The enum ordinal is stored as an integer, so the meaning of saved rows depends
				// on the declaration order of the ContentType constants.
				value.put(MESSAGE_MSG_TYPE_STRING, message.contentType.ordinal());
			}
			if (message.from != null) {
				value.put(MESSAGE_FROM_STRING, message.from);
			}
			if (message.time + "" != null) {
				// Stores the formatted text, so sorting relies on msg_colltime rather than on this
				// column.
				value.put(MESSAGE_RECEIVETIME_STRING, MessageListUtil.formatTime(message.time));
			}

			// for text
			if (message.textContent != null) {
				// The sender's nickname becomes the title only for messages that carry text
				// content.
				value.put(MESSAGE_MSG_TEXTTITLE_STRING, message.nickname);
			}
			if (message.textContent != null) {
				value.put(MESSAGE_MSG_TEXTDETAIL_STRING, message.textContent);
			}

			// for image
			if (message.thumbnailPath != null) {
				value.put(MESSAGE_MSG_IMAGETHUMBNAIL_STRING, message.thumbnailPath);
			}
			if (message.imagePath != null) {
				value.put(MESSAGE_MSG_IMAGE_PATH_STRING, message.imagePath);
			}
			if (message.imageFileId != null) {
				value.put(MESSAGE_MSG_IMAGE_FILE_STRING, message.imageFileId);
			}

			// for loc
			if (SIXmppMessage.ContentType.TYPE_LOC == message.contentType) {
				if (message.textContent != null) {
					String[] locs = JsonMapParser.parse(message.textContent);
					value.put(MESSAGE_MSG_LOC_LONG_STRING, locs[1]);
					value.put(MESSAGE_MSG_LOC_LAN_STRING, locs[2]);
					value.put(MESSAGE_MSG_LOCINFO_STRING, locs[0]);
				}
			}

			// for audio
			if (message.audioPath != null) {
				value.put(MESSAGE_MSG_VOICEDETAIL_PATH_STRING, message.audioPath);
				// The duration is computed from the audio file when the message is collected.
				value.put(MESSAGE_MSG_VOICETIME_STRING, MessageListUtil.getAudioDuration(message.audioPath));
			}
			if (message.audioFileId != null) {
				value.put(MESSAGE_MSG_VOICEDETAIL_FILE_STRING, message.audioFileId);
			}
			
			//收藏时间,存时间搓,long型
			value.put(MESSAGE_MSG_COLLTIME_STRING, System.currentTimeMillis());
			
			db.insert(MESSAGE_TABLE_NAME_STRING, null, value);
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询列表数据
	 * **/
	public synchronized ArrayList<MyCollData> queryAllMessageOfThread() {
		try {
			ArrayList<MyCollData> messages = new ArrayList<MyCollData>();
			// Returns the most recently collected rows first.
			String sql = "SELECT * FROM " + MESSAGE_TABLE_NAME_STRING + " order by " + MESSAGE_MSG_COLLTIME_STRING + " DESC";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						messages.add(cursor2Message(c));
					} while (c.moveToNext());
				}
				c.close();
			}
			// An empty table yields an empty list.
			return messages;
		} catch (Exception e) {
			Log.error(AppConfig.TAG, e.getMessage(), e);
		}
		// Null is returned only when the query failed, which is distinct from an empty list.
		return null;
	}
}
