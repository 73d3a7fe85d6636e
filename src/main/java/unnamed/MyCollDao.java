/*
 * Turns an SIXmppMessage into one "mycoll" row, reads all rows back as AudioMessageInfo objects
 * with the most recently collected first, and deletes rows by message id or all at once.
 * insertMessage copies only the message fields that are set, so other columns stay NULL, and
 * stamps msg_colltime with the current time in milliseconds. queryAll orders by that column and
 * maps each row through cursorToMessage. Every public method catches and logs its exceptions
 * instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Persists collected messages in the "mycoll" table of one account's database; public
 * methods are synchronized so calls on one instance do not interleave.
 */
public class MyCollDao {

	private SQLiteDatabase database;
	private Context context = MyApplication.getInstance().getApplicationContext();

	public MyCollDao(String dbName) {
		database = DatabaseManager.getInstance().getDatabase(dbName);
	}

	/**
	 * 插入一条消息
	 * 
	 * @param groupId
	 *            所属会议Id
	 * @param fromFlag
	 *            是否是会议消息
	 * @param message
	 *            消息
	 */
	public synchronized void insertMessage(String groupId, boolean fromFlag,
			SIXmppMessage message) {
		try {
			ContentValues values = new ContentValues();
			if (message.id != null) {
				values.put("onconid", message.id);
			}
			values.put("msg_from", fromFlag);
			// 消息所属会议
			if (fromFlag) {
				// The group name is stored only for group messages whose chat info is already
				// cached in MessageManager; otherwise the groupname column stays NULL.
				GroupChatInfo cachedChatRoomInfo = MessageManager.getInstance()
						.getGroupInfo(groupId);
				if (cachedChatRoomInfo != null) {
					values.put("groupname",
							cachedChatRoomInfo.getDisplayName());
				}
			}
			if ("" + message.contentType.ordinal() != null) {
				// The enum ordinal is stored, so reordering the constants of
				// SIXmppMessage.ContentType would change how existing rows are read.
				values.put("msg_type", message.contentType.ordinal());
			}
			if (message.from != null) {
				values.put("who", message.from);
			}
			if (message.time + "" != null) {
				values.put("receivetime",
						ChatMessageUtils.formatFullTime(message.time));
			}
			if (message.textContent != null) {
				values.put("msg_texttitle", message.nickname);
			}
			if (message.textContent != null) {
				values.put("msg_textdetail", message.textContent);
			}
			// 图片内容处理
			if (message.thumbnailPath != null) {
				values.put("msg_imagethumbnail", message.thumbnailPath);
			}
			if (message.imagePath != null) {
				values.put("msg_image_path", message.imagePath);
			}
			if (message.imageFileId != null) {
				values.put("msg_image_file", message.imageFileId);
			}
			// 地理位置
			if (SIXmppMessage.ContentType.TYPE_LOC == message.contentType
					&& message.textContent != null) {
				// parseLocation's result is used as place info at index 0, longitude at 1 and
				// latitude at 2. An array shorter than three throws, which is caught and leaves
				// the message unsaved.
				String[] locations = ChatConstants
						.parseLocation(message.textContent);
				values.put("msg_loc_long", locations[1]);
				values.put("msg_loc_lan", locations[2]);
				values.put("msg_locinfo", locations[0]);
			}
			// 语音消息
			if (message.audioPath != null) {
				values.put("msg_voicedetail_path", message.audioPath);
				// The duration is measured from the audio file at collection time and stored
				// alongside the path.
				int time = ChatMessageUtils.getAudioDuration(message.audioPath);
				values.put("msg_voicetime", time);
			}
			if (message.audioFileId != null) {
				values.put("msg_voicedetail_file", message.audioFileId);
			}
			// Milliseconds since the epoch, and the sort key queryAll uses, so later collections
			// list first.
			values.put("msg_colltime", System.currentTimeMillis());
			database.insert("mycoll", null, values);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询所有消息
	 */
	public synchronized ArrayList<AudioMessageInfo> queryAll() {
		// Null means the query failed, while an empty list means no rows; rows read before a
		// failure are discarded.
		ArrayList<AudioMessageInfo> list = null;
		try {
			list = new ArrayList<AudioMessageInfo>();
			String sql = "SELECT * FROM mycoll order by msg_colltime DESC";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						list.add(cursorToMessage(cursor));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
			list = null;
		}
		return list;
	}

	public synchronized void deleteById(String memberId) {
		try {
			String sql = "DELETE FROM mycoll WHERE onconid=?";
			// Matches onconid, which is written only when the message had an id. Rows stored
			// without one hold NULL there and can be removed only by deleteAll. A null argument
			// becomes the text "null".
			database.execSQL(sql, new Object[] { String.valueOf(memberId) });
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	public synchronized void deleteAll() {
		try {
			String sql = "DELETE FROM mycoll";
			database.execSQL(sql);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * Reads every column as a String, so numeric values such as msg_colltime and msg_voicetime
	 * come back as their decimal text. A column missing from the cursor gives index -1 and makes
	 * getString throw, which queryAll catches.
	 */
	private AudioMessageInfo cursorToMessage(Cursor cursor) {
		AudioMessageInfo info = new AudioMessageInfo();
		info.messageId = cursor.getString(cursor
				.getColumnIndex("onconid"));
		info.fromFlag = cursor.getString(cursor
				.getColumnIndex("msg_from"));
		info.msgType = cursor.getString(cursor
				.getColumnIndex("msg_type"));
		info.who = cursor.getString(cursor
				.getColumnIndex("who"));
		info.groupName = cursor.getString(cursor
				.getColumnIndex("groupname"));
		info.receiveTime = cursor.getString(cursor
				.getColumnIndex("receivetime"));
		info.textTitle = cursor.getString(cursor
				.getColumnIndex("msg_texttitle"));
		info.textDetail = cursor.getString(cursor
				.getColumnIndex("msg_textdetail"));
		info.thumbnail = cursor.getString(cursor
				.getColumnIndex("msg_imagethumbnail"));
		info.imagePath = cursor.getString(cursor
				.getColumnIndex("msg_image_path"));
		info.imageFile = cursor.getString(cursor
				.getColumnIndex("msg_image_file"));
		info.locLong = cursor.getString(cursor
				.getColumnIndex("msg_loc_long"));
		info.locLan = cursor.getString(cursor
				.getColumnIndex("msg_loc_lan"));
		info.locInfo = cursor.getString(cursor
				.getColumnIndex("msg_locinfo"));
		info.voicePath = cursor.getString(cursor
				.getColumnIndex("msg_voicedetail_path"));
		info.voiceFile = cursor.getString(cursor
				.getColumnIndex("msg_voicedetail_file"));
		info.voiceTime = cursor.getString(cursor
				.getColumnIndex("msg_voicetime"));
		info.collTime = cursor.getString(cursor
				.getColumnIndex("msg_colltime"));
		return info;
	}
}
