package com.ralreno.oncon.api.core.im.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONObject;

/**
 * 会话消息数据库访问类
 */
class IMDataDBHelper extends SQLiteOpenHelper {

    /**
     * Passphrase handed to super.getWritableDatabase on every open and to the ATTACH ... KEY
     * statement during conversion; files already written with one value cannot be opened with
     * another, so changing it cuts off existing data.
     */
    private static final String KEY = "YOUR_DATABASE_KEY";

    /**
     * Static, so one connection is shared by every instance whatever its username; most methods
     * reassign it from getWritableDatabase on each call, and closeDatabase sets it back to null so
     * the next call reopens the file for the calling instance's account.
     */
    private static SQLiteDatabase db = null;

    /**
     * Monitor for opening and closing db only; it differs from the instance monitor taken by the
     * synchronized methods, so closeDatabase does not wait for a running synchronized query.
     */
    private static final Object dbLock = new Object();

    /**
     * Account name: it is the suffix of the database file name and the fallback "from" value that
     * the read-receipt methods pass to cursor2Message.
     */
    private String mUsername;

    /**
     * Needed only to resolve the database file location in getWritableDatabaseWrapper.
     */
    private Context mContext;

    /**
     * Full file name is this prefix plus the username, for example username "u100" gives
     * "oncon_im_u100"; the constructor and getWritableDatabaseWrapper must build the same name or
     * the conversion path would look at a different file.
     */
    public static final String DATABASE_NAME_STRING = "oncon_im_";

    /**
     * One row per conversation; addUniqueIdx keeps onconid unique so insertThread's lookup finds
     * at most one row.
     */
    public static final String IM_THREAD_TABLE_NAME_STRING = "oncon_im_thread";

    public static final String IM_THREAD_KEY_ID = "_id";

    /**
     * Conversation id as used for the message table name: a peer id, a group id, or a comma-joined
     * list that queryAllThreads treats as a batch conversation.
     */
    public static final String IM_THREAD_ID_STRING = "onconid";

    public static final String IM_THREAD_NICKNAME_STRING = "nickname";

    /**
     * Holds the SIXmppThreadInfo.Type ordinal as text, or "" when the type is unknown, in which
     * case queryAllThreads infers it.
     */
    public static final String IM_THREAD_TYPE = "threadtype";

    /**
     * Number of unread received messages in the conversation; incremented by insertThread, set by
     * updNewMsgCount and backfilled once by addThreadNewMsgCount.
     */
    public static final String IM_THREAD_NEWMSGCOUNT = "newmsgcount";

    /**
     * Group rows keyed by id, which addUniqueIdx makes unique; the owner and members columns hold
     * comma-terminated lists.
     */
    public static final String IM_GROUP_TABLE_NAME_STRING = "oncon_im_group";

    public static final String IM_GROUP_KEY_ID = "_id";

    public static final String IM_GROUP_ID = "id";

    public static final String IM_GROUP_NAME = "name";

    /**
     * Owner ids stored as a list where every entry is followed by a comma, for example "a,b,";
     * group_kickMember rewrites it in the same form.
     */
    public static final String IM_GROUP_OWNER = "owner";

    /**
     * Member ids in the same comma-terminated form, for example "a,b,c,"; group_addMember appends
     * "x," and group_kickMember rebuilds the string without the removed id.
     */
    public static final String IM_GROUP_MEMBERS = "members";

    /**
     * Text flag defaulting to '1'; getContactGroup returns only rows where it equals "1", and
     * onUpgrade15 uses those rows to find group message tables.
     */
    public static final String IM_GROUP_SAVETOCONTACT = "save";

    /**
     * push, tone and top default to '1', '1' and '0' both in onCreate and in the version 4 ALTERs,
     * and group_insertGroup never writes them, so new rows always start with these defaults.
     */
    public static final String IM_GROUP_PUSH = "push";

    public static final String IM_GROUP_TONE = "tone";

    public static final String IM_GROUP_TOP = "top";

    /**
     * The columns from here to bizcode were added in the unconditional part of onUpgrade;
     * group_insertGroup fills them on insert but on update only overwrites the ones that arrive
     * non-empty.
     */
    public static final String IM_GROUP_THDAPPID = "thdappid";

    public static final String IM_GROUP_THDROOMID = "thdroomid";

    public static final String IM_GROUP_DEPID = "dep_id";

    public static final String IM_GROUP_WSPACEURL = "wspace_url";

    public static final String IM_GROUP_MSPACEURL = "mspace_url";

    public static final String IM_GROUP_ROOMTYPE = "roomtype";

    public static final String IM_GROUP_BIZTYPE = "biztype";

    public static final String IM_GROUP_BIZCODE = "bizcode";

    /**
     * Prefix of every per-conversation message table; scans use LIKE 'm_%', where SQLite treats
     * "_" as a one-character wildcard and compares ASCII case-insensitively, so the pattern
     * matches any table whose name starts with "m" or "M" followed by at least one character.
     */
    public static final String MESSAGE_TABLE_NAME_STRING = "m_";

    public static final String MESSAGE_KEY_ID = "_id";

    /**
     * Packet id of the message; each message table gets a unique index on it, and every update,
     * delete and single-message lookup matches rows by this column.
     */
    public static final String MESSAGE_PACKET_ID_STRING = "packetid";

    public static final String MESSAGE_FROM_STRING = "fromid";

    public static final String MESSAGE_TO_STRING = "toid";

    /**
     * ContentType ordinal; cursor2Message maps it back only when it lies inside the enum's range.
     */
    public static final String MESSAGE_CONTENT_TYPE_INT = "contenttype";

    /**
     * Declared int but filled from message.time; ordering, paging and the time cutoffs in
     * deleteAllThreadsMessageByTime and the seq-based update methods all compare this column.
     */
    public static final String MESSAGE_TIME_LONG = "time";

    public static final String MESSAGE_TEXT_CONTENT_STRING = "textcontent";

    public static final String MESSAGE_IMAGE_NAME_STRING = "imagename";

    public static final String MESSAGE_AUDIO_NAME_STRING = "audioname";

    public static final String MESSAGE_THUMBNAIL_PATH_STRING = "thumbnailpath";

    public static final String MESSAGE_IMAGE_PATH_STRING = "imagepath";

    public static final String MESSAGE_AUDIO_PATH_STRING = "audiopath";

    public static final String MESSAGE_IMAGE_ID_STRING = "imageid";

    public static final String MESSAGE_THUMBNAIL_ID_STRING = "thumbnailid";

    public static final String MESSAGE_AUDIO_ID_STRING = "audioid";

    public static final String MESSAGE_IMAGE_SIZE_LONG = "imagesize";

    public static final String MESSAGE_AUDIO_SIZE_LONG = "audiosize";

    /**
     * SourceType ordinal; it decides which read-state queries see a row and how cursor2Message
     * fills an empty from or to.
     */
    public static final String MESSAGE_SOURCE_TYPE_INT = "sourcetype";

    /**
     * SendStatus ordinal; the status update methods guard their writes with WHERE clauses so a
     * later state is not overwritten by an earlier one.
     */
    public static final String MESSAGE_SEND_STATUS_INT = "sendstatus";

    public static final String MESSAGE_DEVICE_INT = "device";
    // 0-已读 1-未读
    public static final String MESSAGE_NEW_MSG_FLAG = "newmsgflag";

    /**
     * JSON text written by updateMessageReadids; its "noreadlist" array drives noread_count and
     * the read status.
     */
    public static final String MESSAGE_READ_IDS = "read_ids";

    /**
     * Text holding the length of the noreadlist array, for example "2"; cursor2Message returns it
     * as a string.
     */
    public static final String MESSAGE_NOREAD_COUNT = "noread_count";

    /**
     * UrgeStatus ordinal with default 0 in both createTableBeforInsert and the ALTER in onUpgrade.
     */
    public static final String MESSAGE_URGE_STATUS_INT = "urgestatus";

    public static final String MESSAGE_VIDEO_NAME_STRING = "videoname";

    public static final String MESSAGE_VIDEO_PATH_STRING = "videopath";

    public static final String MESSAGE_VIDEO_ID_STRING = "videoid";

    public static final String MESSAGE_VIDEO_SIZE_LONG = "videosize";

    // 消息快照时间，默认 2
    public static final String MESSAGE_SNAP_TIME = "snaptime";

    /**
     * Per-peer notification settings; a row appears only when p2p_setAttributes first writes a
     * value for that peer.
     */
    public static final String IM_P2P_TABLE_NAME_STRING = "oncon_im_p2p";

    public static final String IM_P2P_KEY_ID = "_id";

    public static final String IM_P2P_ID = "id";

    public static final String IM_P2P_PUSH = "push";

    public static final String IM_P2P_TONE = "tone";

    public static final String IM_P2P_TOP = "top";

    /**
     * Passed to the helper, which calls onUpgrade with the stored version as oldVersion; only the
     * blocks guarded by 3, 4, 6, 7 and 17 depend on that value, and every step after them runs on
     * each upgrade.
     */
    public static final int DATABASE_VERSION_INT = 22;

    /**
     * Not created in onCreate; createGroupPropTable creates it on demand before each of the three
     * group-prop methods touches it.
     */
    public static final String IM_GROUP_PROP_TABLE = "oncon_im_group_prop";

    /**
     * Builds the file name from the username and loads the SQLCipher native libraries, which must
     * happen before any database is opened; the database itself stays closed until the first
     * getWritableDatabase call.
     */
    public IMDataDBHelper(Context context, String username) {
        super(context, DATABASE_NAME_STRING
                + username, null, DATABASE_VERSION_INT);
        SQLiteDatabase.loadLibs(context);
        mUsername = username;
        mContext = context;
    }

    /**
     * Creates the thread, group and peer tables with all current columns and then replays
     * onUpgrade from version 1, so message-table columns, indexes and deduplication go through one
     * code path for new and old installs alike.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Already includes threadtype and newmsgcount, so the later unconditional ALTER for
        // threadtype fails quietly inside execSQL and addThreadColumn finds newmsgcount present.
        execSQL(sqLiteDatabase,
                "Create TABLE IF NOT EXISTS " + IM_THREAD_TABLE_NAME_STRING
                        + " (" + IM_THREAD_KEY_ID
                        + " INTEGER primary key autoincrement, "
                        + IM_THREAD_ID_STRING + " text, "
                        + IM_THREAD_NICKNAME_STRING + " text"
                        + "," + IM_THREAD_TYPE + " text,"
                        + IM_THREAD_NEWMSGCOUNT + " int" + ")");

        // Carries every attribute column up front; the version 4 and unconditional group ALTERs in
        // onUpgrade then fail on the duplicate names, which execSQL ignores.
        execSQL(sqLiteDatabase,
                "Create TABLE IF NOT EXISTS " + IM_GROUP_TABLE_NAME_STRING
                        + " (" + IM_GROUP_KEY_ID
                        + " INTEGER primary key autoincrement, "
                        + IM_GROUP_ID + " text, " + IM_GROUP_NAME
                        + " text, " + IM_GROUP_OWNER
                        + " text, " + IM_GROUP_SAVETOCONTACT +
                        " text default '1'" + ","
                        + IM_GROUP_PUSH + " text default"
                        + " '1'," + IM_GROUP_TONE
                        + " text default '1'," + IM_GROUP_TOP
                        + " text default '0'," + IM_GROUP_MEMBERS
                        + " text,"
                        + IM_GROUP_THDAPPID + " text" + ","
                        + IM_GROUP_THDROOMID + " text" + ","
                        + IM_GROUP_DEPID + " text" + ","
                        + IM_GROUP_WSPACEURL + " text" + ","
                        + IM_GROUP_MSPACEURL + " text" + ","
                        + IM_GROUP_ROOMTYPE + " text" + ","
                        + IM_GROUP_BIZTYPE + " text" + ","
                        + IM_GROUP_BIZCODE + " text" + ")"

        );

        execSQL(sqLiteDatabase,
                "Create TABLE IF NOT EXISTS " + IM_P2P_TABLE_NAME_STRING
                        + " (" + IM_P2P_KEY_ID
                        + " INTEGER primary key autoincrement, "
                        + IM_P2P_ID + " text, " + IM_P2P_PUSH
                        + " text default '1'," + IM_P2P_TONE
                        + " text default '1'," + IM_P2P_TOP
                        + " text default '0'" + ")");

        // On a fresh file every version-gated block runs, the CREATE TABLE IF NOT EXISTS
        // statements for groups and peers do nothing, and the per-thread loops find no rows, so
        // only column checks and index creation have any effect.
        onUpgrade(sqLiteDatabase, 1, DATABASE_VERSION_INT);
    }

    /**
     * Applies migrations in ascending order: blocks gated on oldVersion first, then steps that run
     * every time and are written to be repeatable (ALTERs whose failure is ignored, column
     * additions checked against sqlite_master, IF NOT EXISTS indexes, duplicate removal);
     * newVersion is never read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                          int newVersion) {
        // One cursor variable serves several queries; each finally block closes it through
        // closeCursor before the next query reassigns it.
        Cursor cursor = null;
        // Before version 3: ensures the group table exists in its early shape and adds fromid and
        // toid to the message table of every known conversation.
        if (oldVersion < 3) {

            execSQL(sqLiteDatabase, "Create TABLE IF NOT EXISTS "
                    + IM_GROUP_TABLE_NAME_STRING + " ("
                    + IM_GROUP_KEY_ID
                    + " INTEGER primary key autoincrement, "
                    + IM_GROUP_ID + " text, " + IM_GROUP_NAME
                    + " text, " + IM_GROUP_OWNER
                    + " text, " + IM_GROUP_MEMBERS + " text"
                    + ")");

            // Thread ids are read into a list and the cursor closed before any ALTER runs, so
            // schema changes never happen while a result set over sqlite tables is still open.
            ArrayList<String> toids = new ArrayList<String>();
            // 查询已ThreadID用于建立对应的MID
            try {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                        + IM_THREAD_TABLE_NAME_STRING, null);

                if (cursor.moveToFirst()) {
                    do {
                        toids.add(cursor.getString(cursor
                                .getColumnIndex(IM_THREAD_ID_STRING)));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }

            // 增加fromid，toid字段
            for (String threadid : toids) {
                try {
                    // Derives the table name exactly as insertMessage does, so each ALTER targets
                    // the table that holds that conversation's messages.
                    String tableName = MESSAGE_TABLE_NAME_STRING
                            + MD5.bytes2hex(MD5.md5(threadid.getBytes()));

                    // A missing table or an already existing column makes this ALTER fail; execSQL
                    // prints and swallows the error, so the loop continues with the next
                    // conversation.
                    execSQL(sqLiteDatabase,
                            "ALTER TABLE " + tableName + " ADD COLUMN "
                                    + "fromid" + " " + "text");
                    execSQL(sqLiteDatabase,
                            "ALTER TABLE " + tableName + " ADD COLUMN "
                                    + "toid" + " " + "text");

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Before version 4: adds the group settings columns with the same defaults onCreate uses;
        // on a fresh file these ALTERs fail on duplicates and are ignored.
        if (oldVersion < 4) {
            execSQL(
                    sqLiteDatabase,
                    "ALTER TABLE " + IM_GROUP_TABLE_NAME_STRING + " ADD COLUMN "
                            + IM_GROUP_SAVETOCONTACT + " text default '1'");
            execSQL(sqLiteDatabase, "ALTER TABLE "
                    + IM_GROUP_TABLE_NAME_STRING + " ADD COLUMN "
                    + IM_GROUP_PUSH + " text default '1'");
            execSQL(sqLiteDatabase, "ALTER TABLE "
                    + IM_GROUP_TABLE_NAME_STRING + " ADD COLUMN "
                    + IM_GROUP_TONE + " text default '1'");
            execSQL(sqLiteDatabase, "ALTER TABLE "
                    + IM_GROUP_TABLE_NAME_STRING + " ADD COLUMN "
                    + IM_GROUP_TOP + " text default '0'");
        }
        // Before version 6: adds snaptime with default '2' to every conversation's message table
        // and then to every group's table.
        if (oldVersion < 6) {
            ArrayList<String> toids = new ArrayList<String>();
            // 查询已有会话ID
            try {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                        + IM_THREAD_TABLE_NAME_STRING, null);
                if (cursor.moveToFirst()) {
                    do {
                        toids.add(cursor.getString(cursor
                                .getColumnIndex(IM_THREAD_ID_STRING)));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }

            for (String threadid : toids) {
                try {
                    String tableName = MESSAGE_TABLE_NAME_STRING
                            + MD5.bytes2hex(MD5.md5(threadid.getBytes()));

                    execSQL(sqLiteDatabase,
                            "ALTER TABLE " + tableName + " ADD COLUMN "
                                    + "snaptime" + " " + "text default '2'");

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Group ids are scanned separately because group_insertGroup creates a message table
            // for a group even when no thread row exists; a group that also has a thread row is
            // altered twice, and the second ALTER fails quietly.
            ArrayList<String> groupids = new ArrayList<String>();
            // 查询已有群ID
            try {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                        + IM_GROUP_TABLE_NAME_STRING, null);
                if (cursor.moveToFirst()) {
                    do {
                        groupids.add(cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_ID)));
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }

            for (String groupid : groupids) {
                try {
                    String tableName = MESSAGE_TABLE_NAME_STRING
                            + MD5.bytes2hex(MD5.md5(groupid.getBytes()));

                    execSQL(sqLiteDatabase,
                            "ALTER TABLE " + tableName + " ADD COLUMN "
                                    + "snaptime" + " " + "text default '2'");

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Before version 7: creates the peer settings table with the same layout and defaults as
        // onCreate.
        if (oldVersion < 7) {
            execSQL(sqLiteDatabase,
                    "Create TABLE IF NOT EXISTS " + IM_P2P_TABLE_NAME_STRING
                            + " (" + IM_P2P_KEY_ID
                            + " INTEGER primary key autoincrement, "
                            + IM_P2P_ID + " text, " + IM_P2P_PUSH
                            + " text default '1'," + IM_P2P_TONE
                            + " text default '1'," + IM_P2P_TOP
                            + " text default '0'" + ")");
        }

        // 视频消息字段
        if (oldVersion < 17) {
            // Before version 17: adds the video columns only to message tables whose stored CREATE
            // statement lacks them; the sizes use type int like the image and audio sizes.
            addMessageColumn(sqLiteDatabase, new String[]{MESSAGE_VIDEO_NAME_STRING, MESSAGE_VIDEO_PATH_STRING, MESSAGE_VIDEO_ID_STRING, MESSAGE_VIDEO_SIZE_LONG}, new String[]{"text", "text", "text", "int",});
        }
        // Runs on every upgrade; once the column exists the ALTER fails and execSQL ignores it.
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_THREAD_TABLE_NAME_STRING
                        + " add column " + IM_THREAD_TYPE + " text");

        // 会话和群属性字段
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_THDAPPID + " text"
        );
        // Each group attribute ALTER below also runs on every upgrade and relies on execSQL to
        // ignore the duplicate-column error after the first time.
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_THDROOMID + " text"
        );
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_DEPID + " text"
        );
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_WSPACEURL + " text"
        );
        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_MSPACEURL + " text"
        );

        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_ROOMTYPE + " text"
        );

        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_BIZTYPE + " text"
        );

        execSQL(
                sqLiteDatabase,
                "alter table " + IM_GROUP_TABLE_NAME_STRING +
                        " add column " + IM_GROUP_BIZCODE + " text"
        );

        // Read-state columns are added per table only where missing; newmsgflag gets default '0'
        // so existing messages count as read.
        addMessageColumn(sqLiteDatabase, new String[]{MESSAGE_NEW_MSG_FLAG, MESSAGE_READ_IDS, MESSAGE_NOREAD_COUNT}, new String[]{"text default '0'", "text", "text",});

        // Marks sent messages in saved groups as read; it runs on every upgrade, and rows already
        // READED are excluded by its WHERE clause.
        onUpgrade15(sqLiteDatabase);

        // Creates non-unique indexes, including IDX1 on packetid; addUniqueIdx later drops and
        // recreates IDX1 as unique, so that call must stay after this one.
        createMsgIdx(sqLiteDatabase);

        // Must follow the newmsgflag addition above, because the backfill counts rows by that
        // column.
        addThreadNewMsgCount(sqLiteDatabase);

        addMessageColumn(sqLiteDatabase, new String[]{MESSAGE_URGE_STATUS_INT,}, new String[]{"int default 0",});

        // Runs last so duplicates are removed from every table before the unique indexes are
        // created; a unique index cannot be built while duplicate keys remain.
        addUniqueIdx(sqLiteDatabase);

    }

    /**
     * For the thread table, each message table and the group table, deletes every row whose _id is
     * not the smallest for its key and then builds a unique index on that key. Example: message
     * rows (_id 3, packetid "p1") and (_id 7, packetid "p1") leave only _id 3. GROUP BY puts all
     * NULL keys in one group, so of several rows with a NULL key only the one with the smallest
     * _id survives.
     */
    private void addUniqueIdx(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        execSQL(sqLiteDatabase, "delete from "
                + IM_THREAD_TABLE_NAME_STRING
                + " where "
                + IM_THREAD_KEY_ID
                + " not in (select min("
                + IM_THREAD_KEY_ID
                + ") from "
                + IM_THREAD_TABLE_NAME_STRING
                + " group by "
                + IM_THREAD_ID_STRING + ")");
        // Afterwards a second row with the same onconid is rejected, which is why insertThread
        // checks for an existing row and updates it rather than inserting.
        execSQL(sqLiteDatabase,
                "CREATE UNIQUE INDEX IF NOT EXISTS "
                        + "IDX1_" + IM_THREAD_TABLE_NAME_STRING + " ON " +
                        IM_THREAD_TABLE_NAME_STRING + "(" + IM_THREAD_ID_STRING + ")"
        );

        // Visits every table matched by LIKE 'm_%', which with the wildcard behaviour noted on
        // MESSAGE_TABLE_NAME_STRING includes all message tables.
        try {
            cursor = sqLiteDatabase.rawQuery(
                    "select * from sqlite_master WHERE type='table' and tbl_name like 'm_%'",
                    null
            );
            if (cursor.moveToFirst()) {
                do {
                    String tblName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                    execSQL(sqLiteDatabase, "delete from "
                            + tblName
                            + " where "
                            + MESSAGE_KEY_ID
                            + " not in (select min("
                            + MESSAGE_KEY_ID
                            + ") from "
                            + tblName
                            + " group by "
                            + MESSAGE_PACKET_ID_STRING + ")");
                    // The earlier non-unique IDX1 from createMsgIdx has the same name, and CREATE
                    // ... IF NOT EXISTS would keep it, so it is dropped first to let the unique
                    // version take its place.
                    execSQL(sqLiteDatabase, "DROP INDEX IF EXISTS IDX1_" + tblName);
                    execSQL(
                            sqLiteDatabase,
                            "CREATE UNIQUE INDEX IF NOT EXISTS IDX1_" + tblName +
                                    " ON " + tblName +" (" + MESSAGE_PACKET_ID_STRING+")");

                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        // Same oldest-row-wins removal for group rows sharing an id, so the unique index below can
        // be created.
        execSQL(sqLiteDatabase, "delete from "
                + IM_GROUP_TABLE_NAME_STRING
                + " where "
                + IM_GROUP_KEY_ID
                + " not in (select min("
                + IM_GROUP_KEY_ID
                + ") from "
                + IM_GROUP_TABLE_NAME_STRING
                + " group by "
                + IM_GROUP_ID + ")");

        execSQL(sqLiteDatabase, "DROP INDEX IF EXISTS IDX1_" + IM_GROUP_TABLE_NAME_STRING);
        execSQL(sqLiteDatabase,
                "CREATE UNIQUE INDEX IF NOT EXISTS "
                        + "IDX1_" + IM_GROUP_TABLE_NAME_STRING + " ON " +
                        IM_GROUP_TABLE_NAME_STRING + " (" + IM_GROUP_ID + ")"
        );

    }

    /**
     * Adds each listed column to every message table that lacks it; columns and columnTypes are
     * paired by position and must have the same length. Presence is judged by a case-insensitive
     * substring search of the table's CREATE statement in sqlite_master, which SQLite rewrites on
     * ALTER TABLE ADD COLUMN, so any occurrence of the name text counts as present.
     */
    private void addMessageColumn(SQLiteDatabase sqLiteDatabase, String[] columns,
                                  String[] columnTypes) {
        Cursor cursor = null;
        // Maps each column name to the tables missing it, so all reading is finished and the
        // cursor closed before any ALTER runs.
        HashMap<String, ArrayList<String>> missingColumnTblMap = new HashMap<String, ArrayList<String>>();
        try {
            cursor = sqLiteDatabase.rawQuery(
                    "select * from sqlite_master WHERE type='table' and tbl_name like 'm_%'", null);
            if (cursor.moveToFirst()) {
                do {
                    String tblName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                    String sql = cursor.getString(cursor.getColumnIndex("sql"));
                    for (String col : columns) {
                        if (sql.toLowerCase().indexOf(col.toLowerCase()) < 0) {
                            ArrayList<String> tables = missingColumnTblMap.get(col);
                            if (tables == null) {
                                tables = new ArrayList<String>();
                                missingColumnTblMap.put(col, tables);
                            }
                            tables.add(tblName);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        // The column index i picks the matching type, for example columns {"a","b"} with types
        // {"text","int"} adds b as int.
        for (int i = 0; i < columns.length; i++) {
            String col = columns[i];
            ArrayList<String> addColumnTables = missingColumnTblMap.get(col);
            if (addColumnTables != null) {
                for (String tbl : addColumnTables) {
                    execSQL(sqLiteDatabase, "ALTER TABLE " + tbl + " ADD COLUMN " + col + " " + columnTypes[i]);
                }
            }
        }
    }

    /**
     * Same substring check and ALTER loop as addMessageColumn, limited to the thread table;
     * returns true when at least one column was judged missing, which tells the caller to backfill
     * data.
     */
    private boolean addThreadColumn(SQLiteDatabase sqLiteDatabase, String[] columns,
                                    String[] columnTypes) {
        Cursor cursor = null;
        boolean needHandler = false;
        HashMap<String, ArrayList<String>> missingColumnTblMap = new HashMap<String, ArrayList<String>>();
        try {
            cursor = sqLiteDatabase.rawQuery(
                    "select * from sqlite_master WHERE type='table' and tbl_name like '" + IM_THREAD_TABLE_NAME_STRING + "'", null);
            if (cursor.moveToFirst()) {
                do {
                    String tblName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                    String sql = cursor.getString(cursor.getColumnIndex("sql"));
                    for (String col : columns) {
                        if (sql.toLowerCase().indexOf(col.toLowerCase()) < 0) {
                            ArrayList<String> tables = missingColumnTblMap.get(col);
                            if (tables == null) {
                                tables = new ArrayList<String>();
                                missingColumnTblMap.put(col, tables);
                            }
                            tables.add(tblName);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        for (int i = 0; i < columns.length; i++) {
            String col = columns[i];
            ArrayList<String> addColumnTables = missingColumnTblMap.get(col);
            if (addColumnTables != null) {
                for (String tbl : addColumnTables) {
                    execSQL(sqLiteDatabase, "ALTER TABLE " + tbl + " ADD COLUMN " + col + " " + columnTypes[i]);
                }
            }
        }
        // The result comes from the map, not from the ALTER outcome, so it is true even if an
        // ALTER failed inside execSQL.
        if (missingColumnTblMap.size() > 0) {
            needHandler = true;
        }
        return needHandler;


    }

    /**
     * Adds newmsgcount when missing and only then fills it for every thread with the number of
     * received messages still flagged '1'; on a fresh file the column already exists and nothing
     * is counted.
     */
    private void addThreadNewMsgCount(SQLiteDatabase sqLiteDatabase) {
        if (addThreadColumn(sqLiteDatabase, new String[]{IM_THREAD_NEWMSGCOUNT}, new String[]{"int"})) {
            // Reads threads through the handle passed to onUpgrade rather than the shared db
            // field; a null or empty result leaves every count unset.
            ArrayList<SIXmppThreadInfo> threads = queryAllThreads(sqLiteDatabase);
            if (threads != null && threads.size() > 0) {
                for (SIXmppThreadInfo thread : threads) {
                    int newMsgCount = qryNewMsgCount(sqLiteDatabase, thread.username);
                    updNewMsgCount(sqLiteDatabase, thread.username, newMsgCount);
                }
            }
        }
    }

    /**
     * For each saved group (save = '1') whose message table exists, sets every sent message that
     * is not yet READED to READED; returns at once when there are no saved groups.
     */
    private void onUpgrade15(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            ArrayList<SIXmppGroupInfo> groups = getContactGroup(sqLiteDatabase);
            if (groups == null || groups.size() == 0) {
                return;
            }
            cursor = sqLiteDatabase.rawQuery(
                    "select * from sqlite_master WHERE type='table' and tbl_name like 'm_%'", null);

            if (cursor.moveToFirst()) {
                do {
                    String tblName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                    for (SIXmppGroupInfo group : groups) {
                        // Rebuilds each group's table name the same way insertMessage does and
                        // compares it with the current table; the loop stops at the first match.
                        String tbl = MESSAGE_TABLE_NAME_STRING + MD5.bytes2hex(MD5.md5(group.groupid.getBytes()));
                        if (tblName.equals(tbl)) {
                            // Calls execSQL on the handle directly, so an error here ends the
                            // whole scan through the outer catch instead of skipping one table.
                            sqLiteDatabase.execSQL("UPDATE " + tbl + " SET " + MESSAGE_SEND_STATUS_INT + "="
                                    + SIXmppMessage.SendStatus.STATUS_READED.ordinal()
                                    + " WHERE " + MESSAGE_SOURCE_TYPE_INT + "=" + SIXmppMessage.SourceType.SEND_MESSAGE.ordinal()
                                    + " AND " + MESSAGE_SEND_STATUS_INT + "<>" + SIXmppMessage.SendStatus.STATUS_READED.ordinal());
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

    }

    /**
     * Creates indexes on packetid, sendstatus and time for every message table; a failure on one
     * table ends the loop through the outer catch.
     */
    private void createMsgIdx(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(
                    "select * from sqlite_master WHERE type='table' and tbl_name like 'm_%'", null);
            if (cursor.moveToFirst()) {
                do {
                    String tblName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX1_" + tblName + " ON " + tblName + " ("
                            + MESSAGE_PACKET_ID_STRING + ")");
                    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX2_" + tblName + " ON " + tblName + " ("
                            + MESSAGE_SEND_STATUS_INT + ")");
                    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX3_" + tblName + " ON " + tblName + " ("
                            + MESSAGE_TIME_LONG + ")");
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Runs a statement and prints, then swallows, any error; the repeatable migration steps and
     * createTableBeforInsert depend on this to survive duplicate columns and existing tables.
     */
    private void execSQL(SQLiteDatabase sqLiteDatabase, String sql) {
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * tablename is the hashed part only; "m_" is prepended here. Creates the table with every
     * current column plus its three indexes, so tables made here already satisfy all migrations
     * and addMessageColumn finds nothing to add. Most read and write paths call it first so a new
     * conversation never hits a missing table.
     */
    public void createTableBeforInsert(SQLiteDatabase sqLiteDatabase,
                                       String tablename) {
        try {
            StringBuffer createbuffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ")
                    .append(MESSAGE_TABLE_NAME_STRING)
                    .append(tablename)
                    .append(" (")
                    .append(MESSAGE_KEY_ID)
                    .append(" INTEGER primary key autoincrement, ")
                    .append(MESSAGE_PACKET_ID_STRING)
                    .append(" text, ")
                    .append(MESSAGE_FROM_STRING)
                    .append(" text, ")
                    .append(MESSAGE_TO_STRING)
                    .append(" text, ")
                    .append(MESSAGE_CONTENT_TYPE_INT)
                    .append(" int, ")
                    .append(MESSAGE_TIME_LONG)
                    .append(" int, ")
                    .append(MESSAGE_TEXT_CONTENT_STRING)
                    .append(" text, ")
                    .append(MESSAGE_IMAGE_NAME_STRING)
                    .append(" text, ")
                    .append(MESSAGE_AUDIO_NAME_STRING)
                    .append(" text, ")
                    .append(MESSAGE_VIDEO_NAME_STRING)
                    .append(" text, ")
                    .append(MESSAGE_IMAGE_PATH_STRING)
                    .append(" text, ")
                    .append(MESSAGE_THUMBNAIL_PATH_STRING)
                    .append(" text, ")
                    .append(MESSAGE_AUDIO_PATH_STRING)
                    .append(" text, ")
                    .append(MESSAGE_VIDEO_PATH_STRING)
                    .append(" text, ")
                    .append(MESSAGE_IMAGE_ID_STRING)
                    .append(" text, ")
                    .append(MESSAGE_THUMBNAIL_ID_STRING)
                    .append(" text, ")
                    .append(MESSAGE_AUDIO_ID_STRING)
                    .append(" text, ")
                    .append(MESSAGE_VIDEO_ID_STRING)
                    .append(" text, ")
                    .append(MESSAGE_IMAGE_SIZE_LONG)
                    .append(" int, ")
                    .append(MESSAGE_AUDIO_SIZE_LONG)
                    .append(" int, ")
                    .append(MESSAGE_VIDEO_SIZE_LONG)
                    .append(" int, ")
                    .append(MESSAGE_SOURCE_TYPE_INT)
                    .append(" int, ")
                    .append(MESSAGE_SEND_STATUS_INT)
                    .append(" int, ")
                    .append(MESSAGE_DEVICE_INT)
                    .append(" int,")
                    .append(MESSAGE_SNAP_TIME)// 消息快照时间
                    .append(" text default '2'")
                    // 消息已读属性
                    .append(", ").append(MESSAGE_NEW_MSG_FLAG).append(" text default '0'")
                    .append(",").append(MESSAGE_READ_IDS).append(" text")
                    .append(", ").append(MESSAGE_NOREAD_COUNT).append(" text")
                    .append(",").append(MESSAGE_URGE_STATUS_INT).append(" int default 0")
                    .append(")");
            // IF NOT EXISTS turns this into a no-op for existing tables, which keep their older
            // column set until onUpgrade adds the rest.
            execSQL(sqLiteDatabase, createbuffer.toString());

            // Unique on packetid, so a second message with the same id is rejected by the database
            // instead of stored twice.
            execSQL(
                    sqLiteDatabase,
                    "CREATE UNIQUE INDEX IF NOT EXISTS " + "IDX1_m_" + tablename
                            + " ON m_" + tablename + " ("
                            + MESSAGE_PACKET_ID_STRING + ")"
            );
            execSQL(
                    sqLiteDatabase,
                    "CREATE INDEX IF NOT EXISTS " + "IDX2_m_" + tablename
                            + " ON m_" + tablename + " ("
                            + MESSAGE_SEND_STATUS_INT + ")"
            );
            execSQL(
                    sqLiteDatabase,
                    "CREATE INDEX IF NOT EXISTS " + "IDX3_m_" + tablename
                            + " ON m_" + tablename + " ("
                            + MESSAGE_TIME_LONG + ")"
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on the instance. Hashes the thread name, ensures its table, maps the message
     * into ContentValues and inserts it, then updates the thread row through insertThread. Null
     * string fields are left out so those columns stay NULL; enums are stored by ordinal, so a
     * null contentType, sourceType, status, device or urgestatus throws before the insert, and the
     * caught exception leaves both the message and the thread row unchanged.
     */
    public synchronized void insertMessage(String threadname, String nickname,
                                           SIXmppMessage message, SIXmppThreadInfo.Type type) {

        try {
            db = getWritableDatabase();
            // A null threadname throws here and is caught, so nothing is written.
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            createTableBeforInsert(db, tablename);
            ContentValues messageValues = new ContentValues();
            if (message.id != null)
                messageValues.put(MESSAGE_PACKET_ID_STRING, message.id);
            if (message.from != null)
                messageValues.put(MESSAGE_FROM_STRING, message.from);
            if (message.to != null)
                messageValues.put(MESSAGE_TO_STRING, message.to);
            messageValues.put(MESSAGE_CONTENT_TYPE_INT,
                    message.contentType.ordinal());
            messageValues.put(MESSAGE_TIME_LONG, message.time);

            if (message.textContent != null)
                messageValues.put(MESSAGE_TEXT_CONTENT_STRING,
                        message.textContent);
            if (message.imageName != null)
                messageValues.put(MESSAGE_IMAGE_NAME_STRING, message.imageName);
            if (message.audioName != null)
                messageValues.put(MESSAGE_AUDIO_NAME_STRING, message.audioName);
            if (message.videoName != null)
                messageValues.put(MESSAGE_VIDEO_NAME_STRING, message.videoName);
            if (message.imagePath != null)
                messageValues.put(MESSAGE_IMAGE_PATH_STRING, message.imagePath);
            if (message.thumbnailPath != null)
                messageValues.put(MESSAGE_THUMBNAIL_PATH_STRING,
                        message.thumbnailPath);

            if (message.audioPath != null)
                messageValues.put(MESSAGE_AUDIO_PATH_STRING, message.audioPath);
            if (message.videoPath != null)
                messageValues.put(MESSAGE_VIDEO_PATH_STRING, message.videoPath);
            if (message.imageFileId != null)
                messageValues.put(MESSAGE_IMAGE_ID_STRING,
                        null == message.imageFileId ? "" : message.imageFileId);
            if (message.thumbnailFileId != null)
                messageValues
                        .put(MESSAGE_THUMBNAIL_ID_STRING,
                                null == message.thumbnailFileId ?
                                        "" : message.thumbnailFileId);
            if (message.audioFileId != null)
                messageValues.put(MESSAGE_AUDIO_ID_STRING, message.audioFileId);
            if (message.videoFileId != null)
                messageValues.put(MESSAGE_VIDEO_ID_STRING, message.videoFileId);
            // The three sizes are written even for messages without such media, keeping the
            // columns non-NULL for getLong in cursor2Message.
            messageValues.put(MESSAGE_IMAGE_SIZE_LONG, message.imageFileSize);
            messageValues.put(MESSAGE_AUDIO_SIZE_LONG, message.audioFileSize);
            messageValues.put(MESSAGE_VIDEO_SIZE_LONG, message.videoFileSize);

            messageValues.put(MESSAGE_SOURCE_TYPE_INT,
                    message.sourceType.ordinal());
            messageValues.put(MESSAGE_SEND_STATUS_INT,
                    message.status.ordinal());
            messageValues.put(MESSAGE_DEVICE_INT, message.device.ordinal());
            // A zero snapTime is stored as "2", matching the column default; for example 0 becomes
            // "2" and 10 stays "10".
            messageValues.put(MESSAGE_SNAP_TIME, String.valueOf(message.snapTime == 0 ? 2 : message.snapTime));
            messageValues.put(MESSAGE_NEW_MSG_FLAG, message.newMsgFlag);
            messageValues.put(MESSAGE_URGE_STATUS_INT, message.urgestatus.ordinal());
            db.insert(MESSAGE_TABLE_NAME_STRING + tablename, null, messageValues);

            // Runs after the insert so the thread row's unread count reflects the message just
            // stored.
            insertThread(threadname, nickname, message, type);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or refreshes the conversation row: the nickname falls back to threadname when empty,
     * the type becomes its ordinal text or "", and newmsgcount grows by one when newMsgFlag is
     * "1". Example: stored count 4 plus an unread message gives 5. It is only called from
     * insertMessage, which holds the instance lock.
     */
    private void insertThread(String threadname, String nickname,
                              SIXmppMessage message, SIXmppThreadInfo.Type type) {
        // 判断是否存在数据库记录
        // 存在，取出记录，设置新的信息
        // 不存在，新建
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_THREAD_TABLE_NAME_STRING + " WHERE "
                    + IM_THREAD_ID_STRING + "=?", new String[]{threadname});
            // No row yet, so a new one is inserted; the unique index guarantees there is at most
            // one row to update otherwise.
            if (cursor.getCount() == 0) {
                ContentValues threadValues = new ContentValues();
                threadValues.put(IM_THREAD_ID_STRING, threadname);
                if (!TextUtils.isEmpty(nickname)) {
                    threadValues.put(IM_THREAD_NICKNAME_STRING, nickname);
                } else {
                    threadValues.put(IM_THREAD_NICKNAME_STRING, threadname);
                }
                if (type == null)
                    threadValues.put(IM_THREAD_TYPE, "");
                else
                    threadValues.put(IM_THREAD_TYPE, type.ordinal() + "");
                // A new thread whose first message is not flagged "1" leaves newmsgcount NULL,
                // which SQLite cursors read back as 0.
                if ("1".equals(message.newMsgFlag)) {
                    threadValues.put(IM_THREAD_NEWMSGCOUNT, 1);
                }
                db.insert(IM_THREAD_TABLE_NAME_STRING, null, threadValues);
            } else {
                // Moves from before the first row onto the single matching row so the current
                // count can be read.
                cursor.moveToNext();
                ContentValues threadValues = new ContentValues();
                if (!TextUtils.isEmpty(nickname)) {
                    threadValues.put(IM_THREAD_NICKNAME_STRING, nickname);
                } else {
                    threadValues.put(IM_THREAD_NICKNAME_STRING, threadname);
                }
                if (type == null)
                    threadValues.put(IM_THREAD_TYPE, "");
                else
                    threadValues.put(IM_THREAD_TYPE, type.ordinal() + "");
                if ("1".equals(message.newMsgFlag)) {
                    // A NULL count reads as 0 here, so the first unread message sets the count to
                    // 1.
                    int count = cursor.getInt(cursor.getColumnIndex(IM_THREAD_NEWMSGCOUNT));
                    threadValues.put(IM_THREAD_NEWMSGCOUNT, ++count);
                }

                db.update(IM_THREAD_TABLE_NAME_STRING, threadValues,
                        IM_THREAD_ID_STRING + " = ?", new String[]{threadname});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Overwrites nickname and type of an existing thread row; a null nickname is stored as NULL,
     * and if no row matches nothing changes. Unlike the message methods it is not synchronized.
     */
    public void updateThread(String threadname, String nickname, SIXmppThreadInfo.Type type) {
        try {
            db = getWritableDatabase();
            String[] whereArgs = new String[]{threadname};
            ContentValues threadValues = new ContentValues();
            threadValues.put(IM_THREAD_NICKNAME_STRING, nickname);
            if (type == null)
                threadValues.put(IM_THREAD_TYPE, "");
            else
                threadValues.put(IM_THREAD_TYPE, type.ordinal() + "");
            db.update(IM_THREAD_TABLE_NAME_STRING, threadValues,
                    IM_THREAD_ID_STRING + " = ?", whereArgs);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a stored message found by packetid with the same field mapping as insertMessage;
     * newmsgflag is not part of the values, so the unread state survives. Null string fields are
     * skipped, leaving the stored values in place.
     */
    public synchronized void updateMessage(String threadname,
                                           SIXmppMessage message) {
        try {
            db = getWritableDatabase();
            String[] whereArgs = new String[]{message.id};
            ContentValues messageValues = new ContentValues();
            if (message.id != null)
                messageValues.put(MESSAGE_PACKET_ID_STRING, message.id);
            if (message.from != null)
                messageValues.put(MESSAGE_FROM_STRING, message.from);
            if (message.to != null)
                messageValues.put(MESSAGE_TO_STRING, message.to);
            messageValues.put(MESSAGE_CONTENT_TYPE_INT,
                    message.contentType.ordinal());
            messageValues.put(MESSAGE_TIME_LONG, message.time);
            if (message.textContent != null)
                messageValues.put(MESSAGE_TEXT_CONTENT_STRING,
                        message.textContent);
            if (message.imageName != null)
                messageValues.put(MESSAGE_IMAGE_NAME_STRING, message.imageName);
            if (message.audioName != null)
                messageValues.put(MESSAGE_AUDIO_NAME_STRING, message.audioName);
            if (message.videoName != null)
                messageValues.put(MESSAGE_VIDEO_NAME_STRING, message.videoName);
            if (message.imagePath != null)
                messageValues.put(MESSAGE_IMAGE_PATH_STRING, message.imagePath);
            if (message.thumbnailPath != null)
                messageValues.put(MESSAGE_THUMBNAIL_PATH_STRING,
                        message.thumbnailPath);
            if (message.audioPath != null)
                messageValues.put(MESSAGE_AUDIO_PATH_STRING, message.audioPath);
            if (message.videoPath != null)
                messageValues.put(MESSAGE_VIDEO_PATH_STRING, message.videoPath);
            if (message.imageFileId != null)
                messageValues.put(MESSAGE_IMAGE_ID_STRING,
                        null == message.imageFileId ? "" : message.imageFileId);
            if (message.thumbnailFileId != null)
                messageValues
                        .put(MESSAGE_THUMBNAIL_ID_STRING,
                                null == message.thumbnailFileId ?
                                        "" : message.thumbnailFileId);
            if (message.audioFileId != null)
                messageValues.put(MESSAGE_AUDIO_ID_STRING, message.audioFileId);
            if (message.videoFileId != null)
                messageValues.put(MESSAGE_VIDEO_ID_STRING, message.videoFileId);
            messageValues.put(MESSAGE_IMAGE_SIZE_LONG, message.imageFileSize);
            messageValues.put(MESSAGE_AUDIO_SIZE_LONG, message.audioFileSize);
            messageValues.put(MESSAGE_VIDEO_SIZE_LONG, message.videoFileSize);
            messageValues.put(MESSAGE_SOURCE_TYPE_INT,
                    message.sourceType.ordinal());
            messageValues.put(MESSAGE_SEND_STATUS_INT,
                    message.status.ordinal());
            messageValues.put(MESSAGE_DEVICE_INT, message.device.ordinal());
            messageValues.put(MESSAGE_SNAP_TIME, String.valueOf(message.snapTime == 0 ? 2 : message.snapTime));
            messageValues.put(MESSAGE_URGE_STATUS_INT, message.urgestatus.ordinal());

            // The table is not created here; an update against a missing table throws and is
            // caught, so nothing changes.
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            db.update(MESSAGE_TABLE_NAME_STRING + tablename, messageValues,
                    MESSAGE_PACKET_ID_STRING + " = ?", whereArgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a DRAFT row becomes ERROR; a message already SENT, ARRIVED or READED keeps its status.
     */
    public void updateMessageStatusError(String threadname, String id) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_SEND_STATUS_INT + "="
                    + SIXmppMessage.SendStatus.STATUS_ERROR.ordinal()
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?"
                    + " AND " + MESSAGE_SEND_STATUS_INT + "="
                    + SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal();
            db.execSQL(sql, new Object[]{id});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves any status except ARRIVED and READED to SENT, so a late send confirmation never pulls
     * a delivered or read message back.
     */
    public void updateMessageStatusSended(String threadname, String id) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_SEND_STATUS_INT + "="
                    + SIXmppMessage.SendStatus.STATUS_SENT.ordinal()
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?"
                    + " AND " + MESSAGE_SEND_STATUS_INT + "<>"
                    + SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal()
                    + " AND " + MESSAGE_SEND_STATUS_INT + "<>"
                    + SIXmppMessage.SendStatus.STATUS_READED.ordinal();
            db.execSQL(sql, new Object[]{id});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any status except READED becomes ARRIVED, so a delivery receipt arriving after a read
     * receipt does not downgrade the message.
     */
    public void updateMessageStatusArrived(String threadname, String id) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_SEND_STATUS_INT + "="
                    + SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal()
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?"
                    + " AND " + MESSAGE_SEND_STATUS_INT + "<>"
                    + SIXmppMessage.SendStatus.STATUS_READED.ordinal();
            db.execSQL(sql, new Object[]{id});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The inequality only skips rows that are already READED; every other status, including DRAFT
     * or ERROR, becomes READED.
     */
    public void updateMessageStatusReaded(String threadname, String id) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_SEND_STATUS_INT + "="
                    + SIXmppMessage.SendStatus.STATUS_READED.ordinal()
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?"
                    + " AND " + MESSAGE_SEND_STATUS_INT + "<>"
                    + SIXmppMessage.SendStatus.STATUS_READED.ordinal();
            db.execSQL(sql, new Object[]{id});
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces only the time column of the matching message, which changes its position in every
     * time-ordered query.
     */
    public void updateMessageSendTime(String threadname, String packetid, long time) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));


            ContentValues values = new ContentValues();
            values.put(MESSAGE_TIME_LONG, time);
            db.update(MESSAGE_TABLE_NAME_STRING + tablename, values, MESSAGE_PACKET_ID_STRING + "=?", new String[]{packetid});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the thumbnail path by packet id through bound arguments; a missing table or row leaves
     * the data unchanged.
     */
    public void updateMessageThumbnailPath(String threadname, String packetId, String filepath) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_THUMBNAIL_PATH_STRING + "=?"
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?";

            db.execSQL(sql, new Object[]{filepath, packetId});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the thumbnail update, for the full image path.
     */
    public void updateMessageImagePath(String threadname, String packetId, String filepath) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_IMAGE_PATH_STRING + "=?"
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?";

            db.execSQL(sql, new Object[]{filepath, packetId});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the audio path.
     */
    public void updateMessageAudioPath(String threadname, String packetId, String filepath) {
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_AUDIO_PATH_STRING + "=?"
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?";

            db.execSQL(sql, new Object[]{filepath, packetId});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新快照时间
     *
     * @param threadname
     * @param packetId
     * @param snaptime
     */
    public void updateMessageSnaptime(String threadname, String packetId, String snaptime) {
        // Stores snaptime exactly as given; unlike insertMessage there is no substitution of "2"
        // for zero.
        try {
            db = getWritableDatabase();

            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "UPDATE " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " SET " + MESSAGE_SNAP_TIME + "=?" + " WHERE " + MESSAGE_PACKET_ID_STRING
                    + "=?";

            db.execSQL(sql, new Object[]{snaptime, packetId});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新已读列表
     *
     * @param threadname
     * @param packetid
     * @param readids
     */
    public synchronized void updateMessageReadids(String threadname, String packetid, String readids) {
        // Always writes read_ids; when it holds JSON with a non-null "noreadlist", noread_count
        // becomes that array's length, and an empty array also sets the status to READED. Example:
        // {"noreadlist":["a","b"]} stores "2"; {"noreadlist":[]} stores "0" and READED. An empty
        // or null readids writes only read_ids.
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            ContentValues values = new ContentValues();
            values.put(MESSAGE_READ_IDS, readids);
            if (!TextUtils.isEmpty(readids)) {
                // Text that is not valid JSON throws here, so the update below is skipped and
                // read_ids stays as it was.
                JSONObject obj = new JSONObject(readids);
                if (obj.has("noreadlist") && !obj.isNull("noreadlist")) {
                    values.put(MESSAGE_NOREAD_COUNT, "" + obj.getJSONArray("noreadlist").length());
                    // 如果未读人员列表为空 更新消息状态为已读
                    if (obj.getJSONArray("noreadlist").length() == 0) {
                        values.put(MESSAGE_SEND_STATUS_INT, SIXmppMessage.SendStatus.STATUS_READED.ordinal());
                    }
                }

            }

            db.update(MESSAGE_TABLE_NAME_STRING + tablename, values, MESSAGE_PACKET_ID_STRING + "=?", new String[]{packetid});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures the table, then returns the first row with the given packet id converted by
     * cursor2Message, or null when there is none; errors are neither printed nor rethrown and also
     * give null.
     */
    public SIXmppMessage queryMessageOfThreadById(String threadname, String id, String from) {
        SIXmppMessage message = null;

        Cursor messageCursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            createTableBeforInsert(db, tablename);

            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename + " where "
                    + MESSAGE_PACKET_ID_STRING + "=?", new String[]{id});
            if (messageCursor != null) {
                if (messageCursor.moveToFirst()) {
                    message = cursor2Message(threadname, messageCursor, from);
                }
            }
        } catch (Throwable e) {
        } finally {
            closeCursor(messageCursor);
        }

        return message;
    }

    /**
     * Returns the newest message of the conversation, ordering by time and then _id descending so
     * that of two messages with equal time the later insert wins; a missing table yields null
     * after printing the error.
     */
    public SIXmppMessage getLatestMsgById(String id, String from) {
        SIXmppMessage message = null;

        Cursor messageCursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(id.getBytes()));
            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename
                    + " order by " + MESSAGE_TIME_LONG + " desc, " + MESSAGE_KEY_ID + " desc limit 1", null);

            if (messageCursor != null) {
                if (messageCursor.moveToFirst()) {
                    message = cursor2Message(id, messageCursor, from);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(messageCursor);
        }

        return message;
    }

    /**
     * 读取数据库内容，先判断是否存在，如果不存在就创建，再进行读取
     *
     * @param threadname
     * @return 消息条数
     */
    public synchronized int queryMsgCount(String threadname) {
        // Counts every row of the conversation's table, creating the table first so an unknown
        // conversation returns 0.
        Cursor messageCursor = null;
        int msgCount = 0;

        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            createTableBeforInsert(db, tablename);

            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename, null);

            if (messageCursor != null) {
                msgCount = messageCursor.getCount();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(messageCursor);
        }

        return msgCount;
    }

    /**
     * pageIdx is used as the LIMIT row count, so this returns the first pageIdx rows in whatever
     * order SQLite scans them, for example 20 gives up to 20 rows; a negative value means no limit
     * in SQLite. An error returns null rather than an empty list.
     */
    public synchronized ArrayList<SIXmppMessage> queryMsgByPage(
            String threadname, String from, int pageIdx) {
        Cursor messageCursor = null;
        ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();

        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            createTableBeforInsert(db, tablename);

            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename + " LIMIT "
                    + pageIdx, null);

            if (messageCursor != null) {
                if (messageCursor.moveToFirst()) {
                    do {
                        SIXmppMessage message = cursor2Message(threadname,
                                messageCursor, from);
                        messages.add(message);
                    } while (messageCursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(messageCursor);
        }

        return messages;
    }

    /**
     * limit
     *
     * @param threadname
     * @param from
     * @param pageIndex
     * @param pageSize
     * @param order
     * @return
     */
    public synchronized ArrayList<SIXmppMessage> queryMsgByLimit(
            String threadname, String from, int pageIndex, int pageSize, String order) {
        // pageIndex is a row offset, not a page number: LIMIT 40,20 skips 40 rows and returns rows
        // 41 to 60 ordered by time and then _id. order is placed into the SQL text as given, so it
        // must be "asc" or "desc". Errors return whatever was collected so far.
        Cursor messageCursor = null;
        ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();

        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            createTableBeforInsert(db, tablename);

            messageCursor = db.rawQuery("SELECT * FROM " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " ORDER BY " + MESSAGE_TIME_LONG + " " + order + "," + MESSAGE_KEY_ID + " " + order + "  LIMIT " + pageIndex + "," + pageSize, null);
            if (messageCursor != null) {
                if (messageCursor.moveToFirst()) {
                    do {
                        SIXmppMessage message = cursor2Message(threadname, messageCursor, from);
                        messages.add(message);
                    } while (messageCursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(messageCursor);
        }
        return messages;
    }

    /**
     * Sorts ascending by time and walks backwards from the last row, prepending each message, so
     * the result holds the newest count messages in ascending order. Example: rows at t1..t5 with
     * count 3 give [t3, t4, t5]; count 0 or less gives an empty list. The table is not created, so
     * a missing table returns null.
     */
    public synchronized ArrayList<SIXmppMessage> queryAllMessageOfThread(
            String threadname, int count, String from) {
        Cursor messageCursor = null;
        ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();

        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename + " order by "
                    + MESSAGE_TIME_LONG, null);

            if (messageCursor != null) {
                if (messageCursor.moveToLast()) {
                    int i = 0;
                    do {
                        // Post-increment: the row is taken while fewer than count rows have been
                        // collected.
                        if ((i++) < count) {
                            SIXmppMessage message = cursor2Message(threadname,
                                    messageCursor, from);
                            messages.add(0, message);
                        } else {
                            break;
                        }
                    } while (messageCursor.moveToPrevious());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(messageCursor);
        }

        return messages;
    }

    /**
     * Returns every image message of the conversation in ascending time order; prepending while
     * walking backwards restores that order. Null on error, including a missing table.
     */
    public synchronized ArrayList<SIXmppMessage> queryAllImageMsgOfThread(
            String threadname, String from) {
        Cursor messageCursor = null;
        ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();

        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            messageCursor = db.rawQuery("SELECT * FROM "
                    + MESSAGE_TABLE_NAME_STRING + tablename + " where "
                    + MESSAGE_CONTENT_TYPE_INT + " = "
                    + SIXmppMessage.ContentType.TYPE_IMAGE.ordinal()
                    + " order by " + MESSAGE_TIME_LONG, null);

            if (messageCursor != null) {
                if (messageCursor.moveToLast()) {
                    do {
                        SIXmppMessage message = cursor2Message(threadname,
                                messageCursor, from);
                        messages.add(0, message);
                    } while (messageCursor.moveToPrevious());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(messageCursor);
        }
        return messages;
    }

    /**
     * Builds a SIXmppThreadInfo per thread row with username, nickname and unread count. The type
     * comes from the stored ordinal text; when that is empty or unmatched it is inferred: a row in
     * the group table means GROUP, a comma in the id means BATCH, else P2P. Example: "a,b" with no
     * group row becomes BATCH. Returns null on any error.
     */
    public synchronized ArrayList<SIXmppThreadInfo> queryAllThreads() {
        Cursor threadCursor = null;
        try {
            db = getWritableDatabase();
            threadCursor = db.rawQuery("SELECT * FROM "
                    + IM_THREAD_TABLE_NAME_STRING, null);

            ArrayList<SIXmppThreadInfo> threads = new ArrayList<SIXmppThreadInfo>();
            if (threadCursor.moveToFirst()) {
                do {
                    SIXmppThreadInfo thread = new SIXmppThreadInfo();
                    thread.username = threadCursor.getString(threadCursor
                            .getColumnIndex(IM_THREAD_ID_STRING));
                    thread.nickname = threadCursor.getString(threadCursor
                            .getColumnIndex(IM_THREAD_NICKNAME_STRING));
                    thread.newmsgcount = threadCursor.getInt(threadCursor
                            .getColumnIndex(IM_THREAD_NEWMSGCOUNT));
                    String type = null;
                    try {
                        // If reading the type column throws, type stays null and the inference
                        // below decides.
                        type = threadCursor.getString(threadCursor
                                .getColumnIndex(IM_THREAD_TYPE));
                    } catch (Exception e) {
                    }
                    if (("" + SIXmppThreadInfo.Type.GROUP.ordinal()).equals(type))
                        thread.type = SIXmppThreadInfo.Type.GROUP;
                    else if (("" + SIXmppThreadInfo.Type.BATCH.ordinal()).equals(type))
                        thread.type = SIXmppThreadInfo.Type.BATCH;
                    else if (("" + SIXmppThreadInfo.Type.P2P.ordinal()).equals(type)) {
                        thread.type = SIXmppThreadInfo.Type.P2P;
                    } else {
                        // This inference issues one group-table query per untyped thread.
                        if (group_isGroup(thread.username)) {
                            thread.type = SIXmppThreadInfo.Type.GROUP;
                        } else if (thread.username.indexOf(",") > -1) {
                            thread.type = SIXmppThreadInfo.Type.BATCH;
                        } else {
                            thread.type = SIXmppThreadInfo.Type.P2P;
                        }
                    }

                    threads.add(thread);
                } while (threadCursor.moveToNext());
            }

            return threads;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(threadCursor);
        }

    }

    /**
     * Variant used during migration: it reads through the given handle and skips the newmsgcount
     * column, which the caller is about to fill.
     */
    private synchronized ArrayList<SIXmppThreadInfo> queryAllThreads(SQLiteDatabase sqLiteDatabase) {
        Cursor threadCursor = null;
        try {
            threadCursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                    + IM_THREAD_TABLE_NAME_STRING, null);

            ArrayList<SIXmppThreadInfo> threads = new ArrayList<SIXmppThreadInfo>();
            if (threadCursor.moveToFirst()) {
                do {
                    SIXmppThreadInfo thread = new SIXmppThreadInfo();
                    thread.username = threadCursor.getString(threadCursor
                            .getColumnIndex(IM_THREAD_ID_STRING));
                    thread.nickname = threadCursor.getString(threadCursor
                            .getColumnIndex(IM_THREAD_NICKNAME_STRING));
                    String type = null;
                    try {
                        type = threadCursor.getString(threadCursor
                                .getColumnIndex(IM_THREAD_TYPE));
                    } catch (Exception e) {
                    }
                    if (("" + SIXmppThreadInfo.Type.GROUP.ordinal()).equals(type))
                        thread.type = SIXmppThreadInfo.Type.GROUP;
                    else if (("" + SIXmppThreadInfo.Type.BATCH.ordinal()).equals(type))
                        thread.type = SIXmppThreadInfo.Type.BATCH;
                    else if (("" + SIXmppThreadInfo.Type.P2P.ordinal()).equals(type)) {
                        thread.type = SIXmppThreadInfo.Type.P2P;
                    } else {
                        if (group_isGroup(thread.username)) {
                            thread.type = SIXmppThreadInfo.Type.GROUP;
                        } else if (thread.username.indexOf(",") > -1) {
                            thread.type = SIXmppThreadInfo.Type.BATCH;
                        } else {
                            thread.type = SIXmppThreadInfo.Type.P2P;
                        }
                    }

                    threads.add(thread);
                } while (threadCursor.moveToNext());
            }

            return threads;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(threadCursor);
        }
    }

    /**
     * 查询所有消息条数
     */
    public synchronized int queryAllThreadsMessageCount() {
        // Sums count(*) over every table whose name starts with "m_" in lower case; a table that
        // fails to count is logged and skipped, so the total covers only the tables that could be
        // read.
        int count = 0;
        String sql = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    String table_name = cursor.getString(cursor.getColumnIndex("name"));
                    if (table_name.toLowerCase().startsWith("m_")) {
                        // The lower-cased name still resolves because SQLite table names compare
                        // case-insensitively.
                        sql = "SELECT count(*) from " + table_name.toLowerCase();

                        net.sqlcipher.Cursor messageCursor = null;
                        try {
                            messageCursor = db.rawQuery(sql, null);
                            if (messageCursor != null) {
                                if (messageCursor.moveToFirst()) {
                                    count += messageCursor.getInt(0);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        } finally {
                            closeCursor(messageCursor);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Deletes by packet id only; the thread's newmsgcount is not adjusted.
     */
    public synchronized void deleteMessage(String threadname, String messageId) {
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            String sql = "DELETE FROM " + MESSAGE_TABLE_NAME_STRING + tablename
                    + " WHERE " + MESSAGE_PACKET_ID_STRING + "=?";
            db.execSQL(sql, new Object[]{messageId});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the thread row and drops its message table; a group row with the same id is left in
     * place.
     */
    public synchronized void deleteThread(String threadname) {
        try {
            db = getWritableDatabase();
            String[] whereArgs = new String[]{threadname};
            db.delete(IM_THREAD_TABLE_NAME_STRING, IM_THREAD_ID_STRING
                    + " = ?", whereArgs);
            String sql = "DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME_STRING
                    + MD5.bytes2hex(MD5.md5(threadname.getBytes()));
            db.execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops every table whose name starts with "m_", including group tables without a thread row,
     * then empties the thread table; group and peer settings survive.
     */
    public synchronized void deleteAllThreads() {
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            if (cursor.moveToFirst()) {
                do {
                    String table_name = cursor.getString(cursor.getColumnIndex("name"));
                    if (table_name.toLowerCase().startsWith("m_")) {
                        String sql = "DROP TABLE IF EXISTS " + table_name;
                        db.execSQL(sql);
                    }
                } while (cursor.moveToNext());
            }
            db.delete(IM_THREAD_TABLE_NAME_STRING, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Empties only the thread table; message tables stay, and the next insertMessage for a
     * conversation recreates its thread row.
     */
    public synchronized void deleteAllThreadsExceptMsgs() {
        try {
            db = getWritableDatabase();
            db.delete(IM_THREAD_TABLE_NAME_STRING, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes messages whose time is strictly below the bound and drops tables left empty; thread
     * rows for dropped tables stay. time is bound as text, but the column's integer affinity makes
     * SQLite compare numerically. Example: bound "1000" with rows at 900, 1000 and 1100 removes
     * only 900.
     */
    public synchronized void deleteAllThreadsMessageByTime(String time) {
        Cursor cursor = null;
        String sql = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            if (cursor.moveToFirst()) {
                do {
                    String table_name = cursor.getString(cursor.getColumnIndex("name"));
                    if (table_name.toLowerCase().startsWith("m_")) {
                        sql = "DELETE from " + table_name.toLowerCase() + " WHERE " + MESSAGE_TIME_LONG + " < ?";
                        db.execSQL(sql, new Object[]{time});

                        sql = "SELECT count(*) from " + table_name.toLowerCase();

                        net.sqlcipher.Cursor messageCursor = null;
                        try {
                            messageCursor = db.rawQuery(sql, null);
                            if (messageCursor != null) {
                                if (messageCursor.moveToFirst() && messageCursor.getInt(0) == 0) {
                                    sql = "DROP TABLE IF EXISTS " + table_name.toLowerCase();
                                    db.execSQL(sql);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        } finally {
                            closeCursor(messageCursor);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * Upserts a group by id and then ensures its message table. Owners and members are joined with
     * a trailing comma, for example ["a","b"] becomes "a,b,", and an empty or null list becomes
     * "". A null group or group id does nothing.
     */
    public synchronized void group_insertGroup(SIXmppGroupInfo group) {
        Cursor cursor = null;
        if (null == group) {
            return;
        }
        if (group.groupid == null) {
            return;
        }
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + IM_GROUP_TABLE_NAME_STRING
                    + " WHERE " + IM_GROUP_ID + "=?", new String[]{group.groupid});
            int count = cursor.getCount();

            ArrayList<String> members = group.members;

            // Starts as "" so a group without members stores an empty string rather than NULL.
            String memberslist = new String();
            if (members != null && members.size() > 0) {
                Iterator<String> it = members.iterator();
                StringBuffer sb = new StringBuffer();
                while (it.hasNext()) {
                    String member = it.next();
                    sb.append(member + ",");
                }
                memberslist = sb.toString();
            }

            String owners = new String();
            if (group.owners != null && group.owners.size() > 0) {
                Iterator<String> it = group.owners.iterator();
                StringBuffer sb = new StringBuffer();
                while (it.hasNext()) {
                    String member = it.next();
                    sb.append(member + ",");
                }
                owners = sb.toString();
            }

            // No row yet: all attribute columns are written in one insert, while save, push, tone
            // and top take their column defaults.
            if (count == 0) {

                String groupName = StringUtils.repNull(group.name);
                String sql = "insert into "
                        + IM_GROUP_TABLE_NAME_STRING
                        + " (" + IM_GROUP_ID
                        + "," + IM_GROUP_NAME
                        + "," + IM_GROUP_OWNER
                        + "," + IM_GROUP_MEMBERS
                        + "," + IM_GROUP_THDAPPID
                        + "," + IM_GROUP_THDROOMID
                        + "," + IM_GROUP_DEPID
                        + "," + IM_GROUP_WSPACEURL
                        + "," + IM_GROUP_MSPACEURL
                        + "," + IM_GROUP_ROOMTYPE
                        + "," + IM_GROUP_BIZTYPE
                        + "," + IM_GROUP_BIZCODE
                        + ")"
                        +
                        " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                db.execSQL(sql, new Object[]{
                        group.groupid,
                        groupName,
                        owners,
                        memberslist,
                        StringUtils.repNull(group.thdappid),
                        StringUtils.repNull(group.thdroomid),
                        StringUtils.repNull(group.dep_id),
                        StringUtils.repNull(group.wspace_url),
                        StringUtils.repNull(group.mspace_url),
                        StringUtils.repNull(group.roomtype),
                        StringUtils.repNull(group.biztype),
                        StringUtils.repNull(group.bizcode)});

            } else {
                String[] args = {group.groupid};
                ContentValues memberValues = new ContentValues();
                // The update path always replaces members, with "" when the incoming list is
                // empty, so an empty member list clears the stored one.
                if (members != null && members.size() > 0) {
                    memberValues.put(IM_GROUP_MEMBERS, memberslist);
                } else {
                    memberValues.put(IM_GROUP_MEMBERS, "");
                }
                // Name and the attribute columns are only overwritten when non-empty, so an
                // incoming group with blank fields keeps the stored values.
                if (!TextUtils.isEmpty(group.name))
                    memberValues.put(IM_GROUP_NAME, group.name);
                if (!TextUtils.isEmpty(group.thdappid))
                    memberValues.put(IM_GROUP_THDAPPID, group.thdappid);
                if (!TextUtils.isEmpty(group.thdroomid))
                    memberValues.put(IM_GROUP_THDROOMID, group.thdroomid);
                if (!TextUtils.isEmpty(group.dep_id))
                    memberValues.put(IM_GROUP_DEPID, group.dep_id);
                if (!TextUtils.isEmpty(group.wspace_url))
                    memberValues.put(IM_GROUP_WSPACEURL, group.wspace_url);
                if (!TextUtils.isEmpty(group.mspace_url))
                    memberValues.put(IM_GROUP_MSPACEURL, group.mspace_url);
                if (!TextUtils.isEmpty(group.roomtype))
                    memberValues.put(IM_GROUP_ROOMTYPE, group.roomtype);
                if (!TextUtils.isEmpty(group.biztype))
                    memberValues.put(IM_GROUP_BIZTYPE, group.biztype);
                if (!TextUtils.isEmpty(group.bizcode))
                    memberValues.put(IM_GROUP_BIZCODE, group.bizcode);

                // Owners are written unconditionally, so a group without owners clears the stored
                // list.
                memberValues.put(IM_GROUP_OWNER, owners);

                db.update(IM_GROUP_TABLE_NAME_STRING, memberValues,
                        IM_GROUP_ID + " = ?", args);
            }
            // The table is created on both the insert and the update path, so a group has a
            // message table before any message arrives.
            String tablename = MD5.bytes2hex(MD5.md5(group.groupid.getBytes()));
            createTableBeforInsert(db, tablename);

        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Public entry that opens the shared database and returns only groups whose save flag is "1".
     */
    public ArrayList<SIXmppGroupInfo> getContactGroup() {
        return getContactGroup(getWritableDatabase());
    }

    /**
     * Turns each saved group row into a SIXmppGroupInfo; the comma lists are split so "a,b,"
     * becomes [a, b] because Java's split drops trailing empty strings, and an empty members
     * string yields an empty list. Errors return the groups read so far.
     */
    private ArrayList<SIXmppGroupInfo> getContactGroup(SQLiteDatabase sqLiteDatabase) {
        ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(IM_GROUP_TABLE_NAME_STRING,
                    null, IM_GROUP_SAVETOCONTACT + " = ?",
                    new String[]{"1"}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppGroupInfo group = new SIXmppGroupInfo();
                        group.groupid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_ID));
                        group.name = cursor.getString(cursor.getColumnIndex(IM_GROUP_NAME));
                        String owners = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_OWNER));
                        if (owners != null) {
                            ArrayList<String> occupants = new ArrayList<String>();
                            String[] members = owners.split(",");
                            for (String member : members) {
                                if (!member.equals("")) {
                                    occupants.add(member);
                                }
                            }
                            group.owners = occupants;
                        }
                        String members = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_MEMBERS));
                        if (members != null) {
                            ArrayList<String> occupants = new ArrayList<String>();
                            String[] membersList = members.split(",");
                            for (String member : membersList) {
                                if (!members.equals("")) {
                                    occupants.add(member);
                                }
                            }
                            group.members = occupants;
                        }
                        group.save = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_SAVETOCONTACT));
                        group.push = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_PUSH));
                        group.tone = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_TONE));
                        group.top = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_TOP));
                        group.thdappid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_THDAPPID));
                        group.thdroomid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_THDROOMID));
                        group.dep_id = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_DEPID));
                        group.wspace_url = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_WSPACEURL));
                        group.mspace_url = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_MSPACEURL));
                        group.roomtype = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_ROOMTYPE));
                        group.biztype = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_BIZTYPE));
                        group.bizcode = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_BIZCODE));
                        groups.add(group);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return groups;
    }

    /**
     * Returns a filled SIXmppGroupInfo for the id, or null when no row exists, the cursor is null
     * or any error occurs; lists are parsed the same way as in getContactGroup.
     */
    public SIXmppGroupInfo getGroupById(String groupid) {
        SIXmppGroupInfo group = new SIXmppGroupInfo();

        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(IM_GROUP_TABLE_NAME_STRING,
                    null, IM_GROUP_ID + " = ?",
                    new String[]{groupid}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    group.groupid = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_ID));
                    group.name = cursor.getString(cursor.getColumnIndex(IM_GROUP_NAME));
                    String owners = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_OWNER));
                    if (owners != null) {
                        ArrayList<String> occupants = new ArrayList<String>();
                        String[] members = owners.split(",");
                        for (String member : members) {
                            if (!member.equals("")) {
                                occupants.add(member);
                            }
                        }
                        group.owners = occupants;
                    }
                    String members = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_MEMBERS));
                    if (members != null) {
                        ArrayList<String> occupants = new ArrayList<String>();
                        String[] membersList = members.split(",");
                        for (String member : membersList) {
                            if (!members.equals("")) {
                                occupants.add(member);
                            }
                        }
                        group.members = occupants;
                    }
                    group.save = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_SAVETOCONTACT));
                    group.push = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_PUSH));
                    group.tone = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_TONE));
                    group.top = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_TOP));
                    group.thdappid = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_THDAPPID));
                    group.thdroomid = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_THDROOMID));
                    group.dep_id = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_DEPID));
                    group.wspace_url = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_WSPACEURL));
                    group.mspace_url = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_MSPACEURL));
                    group.roomtype = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_ROOMTYPE));
                    group.biztype = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_BIZTYPE));
                    group.bizcode = cursor.getString(cursor
                            .getColumnIndex(IM_GROUP_BIZCODE));
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
        return group;
    }

    /**
     * Like getContactGroup but returns every group regardless of its save flag, and returns null
     * instead of a partial list on error.
     */
    public ArrayList<SIXmppGroupInfo> group_queryAll() {

        ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();

        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_GROUP_TABLE_NAME_STRING, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppGroupInfo group = new SIXmppGroupInfo();
                        group.groupid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_ID));
                        group.name = cursor.getString(cursor.getColumnIndex(IM_GROUP_NAME));
                        String owners = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_OWNER));
                        if (owners != null) {
                            ArrayList<String> occupants = new ArrayList<String>();
                            String[] members = owners.split(",");
                            for (String member : members) {
                                if (!member.equals("")) {
                                    occupants.add(member);
                                }
                            }
                            group.owners = occupants;
                        }
                        String members = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_MEMBERS));
                        if (members != null) {
                            ArrayList<String> occupants = new ArrayList<String>();
                            String[] membersList = members.split(",");
                            for (String member : membersList) {
                                if (!members.equals("")) {
                                    occupants.add(member);
                                }
                            }
                            group.members = occupants;
                        }

                        group.save = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_SAVETOCONTACT));
                        group.push = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_PUSH));
                        group.tone = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_TONE));
                        group.top = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_TOP));
                        group.thdappid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_THDAPPID));
                        group.thdroomid = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_THDROOMID));
                        group.dep_id = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_DEPID));
                        group.wspace_url = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_WSPACEURL));
                        group.mspace_url = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_MSPACEURL));
                        group.roomtype = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_ROOMTYPE));
                        group.bizcode = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_BIZCODE));
                        group.biztype = cursor.getString(cursor
                                .getColumnIndex(IM_GROUP_BIZTYPE));
                        groups.add(group);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
        return groups;
    }

    /**
     * True only when the group table holds a row with this id; a null cursor, no row or an error
     * gives false.
     */
    public boolean group_isGroup(String groupid) {
        boolean isgroup = false;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            String sql = "select * from " + IM_GROUP_TABLE_NAME_STRING
                    + " where " + IM_GROUP_ID + " = ?";
            cursor = db.rawQuery(sql, new String[]{groupid});
            if (cursor == null)
                return false;
            if (cursor.getCount() <= 0) {
                return false;
            } else {
                isgroup = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return isgroup;
    }

    /**
     * Removes the group row, any thread row with the same id and the group's message table, in
     * that order; an error part-way leaves the earlier deletions done.
     */
    public synchronized void group_deleteGroup(String groupid) {
        try {
            db = getWritableDatabase();
            String[] args = new String[]{groupid};
            db.delete(IM_GROUP_TABLE_NAME_STRING,
                    IM_GROUP_ID + " = ?", args);

            db.delete(IM_THREAD_TABLE_NAME_STRING,
                    IM_THREAD_ID_STRING + " = ?", args);
            String sql = "DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME_STRING
                    + MD5.bytes2hex(MD5.md5(groupid.getBytes()));
            db.execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除所有群
     */
    public synchronized void group_deleteAllGroups() {
        // Drops each group's message table and only afterwards empties the group table; thread
        // rows for those groups stay. An exception during the loop skips the final delete, leaving
        // the group rows in place.
        Cursor cursor = null;
        String sql = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + IM_GROUP_TABLE_NAME_STRING, null);
            if (cursor.moveToFirst()) {
                do {
                    String groupid = cursor.getString(cursor.getColumnIndex(IM_GROUP_ID));
                    sql = "DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME_STRING
                            + MD5.bytes2hex(MD5.md5(groupid.getBytes()));
                    db.execSQL(sql);
                } while (cursor.moveToNext());
            }
            db.delete(IM_GROUP_TABLE_NAME_STRING, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the number of rows renamed (0 when the id is unknown) or -1 on error.
     */
    public synchronized int group_setNickname(String groupid, String nickname) {
        int result = -1;
        try {
            db = getWritableDatabase();

            String[] args = new String[]{groupid};
            ContentValues nicknameValues = new ContentValues();
            nicknameValues.put(IM_GROUP_NAME, nickname);
            result = db.update(IM_GROUP_TABLE_NAME_STRING, nicknameValues,
                    IM_GROUP_ID + " = ?", args);
        } catch (Throwable e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * key is used as a column name, so it must be one of the group table's columns; an unknown
     * column makes the update fail and returns -1, otherwise the number of updated rows.
     */
    public synchronized int groupSetMoreAttributes(String groupid, String key, String value) {
        int result = -1;
        try {
            db = getWritableDatabase();

            String[] args = new String[]{groupid};
            ContentValues Values = new ContentValues();
            Values.put(key, value);
            result = db.update(IM_GROUP_TABLE_NAME_STRING, Values, IM_GROUP_ID + " = ?", args);
        } catch (Throwable e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the member to the stored comma list unless already present. Example: "a,b," plus "c"
     * gives "a,b,c,"; "a,b," plus "b" writes nothing; a NULL list plus "c" gives "c,". Null
     * arguments or an unknown group change nothing.
     */
    public synchronized void group_addMember(String groupid, String newMember) {
        Cursor cursor = null;
        if (groupid == null || newMember == null) {
            return;
        }
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_GROUP_TABLE_NAME_STRING + " WHERE " + IM_GROUP_ID
                    + "=?", new String[]{groupid});
            if (cursor.moveToFirst()) {
                String oldMembers = cursor.getString(cursor
                        .getColumnIndex(IM_GROUP_MEMBERS));
                if (cursor.getCount() > 0) {
                    String newMembers = "";
                    boolean modifyMembers = true;
                    if (oldMembers != null) {
                        String[] members = oldMembers.split(",");
                        for (String member : members) {
                            if (member.equals(newMember)) {
                                modifyMembers = false;
                                break;
                            }
                        }
                        if (modifyMembers) {
                            // Appends directly, relying on the stored list ending with a comma as
                            // every writer in this class leaves it.
                            newMembers = oldMembers + newMember + ",";
                        } else {
                            newMembers = oldMembers;
                        }
                    } else {
                        newMembers = newMember + ",";
                    }

                    if (modifyMembers) {
                        String[] args = new String[]{groupid};

                        ContentValues memberValues = new ContentValues();
                        memberValues.put(IM_GROUP_MEMBERS, newMembers);
                        db.update(IM_GROUP_TABLE_NAME_STRING, memberValues,
                                IM_GROUP_ID + " = ?", args);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Removes the id from both the member and the owner lists, rewriting each only when it was
     * found. Example: members "a,b,c," without "b" become "a,c,"; a removed owner also loses owner
     * status.
     */
    public synchronized void group_kickMember(String groupid, String kickMember) {
        Cursor cursor = null;
        if (groupid == null || kickMember == null) {
            return;
        }
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_GROUP_TABLE_NAME_STRING + " WHERE " + IM_GROUP_ID
                    + "=?", new String[]{groupid});

            // Start as "" so a missing group row simply falls through the count check below with
            // nothing to rewrite.
            String owners = "";
            String members = "";
            if (cursor.moveToFirst()) {
                members = cursor.getString(cursor
                        .getColumnIndex(IM_GROUP_MEMBERS));
                owners = cursor.getString(cursor
                        .getColumnIndex(IM_GROUP_OWNER));
            }

            if (cursor.getCount() > 0) {
                String newMembers = "";
                boolean modifyMembers = false;
                if (members != null) {
                    String[] membersArr = members.split(",");
                    for (String member : membersArr) {
                        if (member.equals(kickMember)) {
                            modifyMembers = true;
                        } else {
                            newMembers = newMembers + member + ",";
                        }
                    }
                    if (modifyMembers) {
                        String[] args = new String[]{groupid};
                        ContentValues memberValues = new ContentValues();
                        memberValues.put(IM_GROUP_MEMBERS, newMembers);
                        db.update(IM_GROUP_TABLE_NAME_STRING, memberValues,
                                IM_GROUP_ID + " = ?", args);
                    }
                }

                String newOwners = "";
                boolean modifymembers = false;
                if (owners != null) {
                    String[] ownerssArr = owners.split(",");
                    for (String member : ownerssArr) {
                        if (member.equals(kickMember)) {
                            modifymembers = true;
                        } else {
                            newOwners = newOwners + member + ",";
                        }
                    }
                    if (modifymembers) {
                        String[] args = new String[]{groupid};
                        ContentValues ownerValues = new ContentValues();
                        ownerValues.put(IM_GROUP_OWNER, newOwners);
                        db.update(IM_GROUP_TABLE_NAME_STRING, ownerValues,
                                IM_GROUP_ID + " = ?", args);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Maps one message row to a SIXmppMessage. Each enum ordinal is converted only when it lies
     * inside the enum's range, otherwise that field keeps the value the new SIXmppMessage starts
     * with. An empty from or to is filled from the direction: for a sent message from becomes the
     * from argument and to the thread name; for a received one the two are swapped.
     */
    private SIXmppMessage cursor2Message(String threadname, Cursor cursor,
                                         String from) {
        SIXmppMessage message = new SIXmppMessage();
        message.id = cursor.getString(cursor
                .getColumnIndex(MESSAGE_PACKET_ID_STRING));
        message.from = cursor.getString(cursor
                .getColumnIndex(MESSAGE_FROM_STRING));
        message.to = cursor.getString(cursor.getColumnIndex(MESSAGE_TO_STRING));
        int contentType = cursor.getInt(cursor
                .getColumnIndex(MESSAGE_CONTENT_TYPE_INT));
        if (contentType >= 0
                && contentType < SIXmppMessage.ContentType.values().length) {
            message.contentType = SIXmppMessage.ContentType.values()[contentType];
        }
        message.time = cursor.getLong(cursor
                .getColumnIndex(MESSAGE_TIME_LONG));
        message.textContent = cursor.getString(cursor
                .getColumnIndex(MESSAGE_TEXT_CONTENT_STRING));
        message.imageName = cursor.getString(cursor
                .getColumnIndex(MESSAGE_IMAGE_NAME_STRING));
        message.audioName = cursor.getString(cursor
                .getColumnIndex(MESSAGE_AUDIO_NAME_STRING));
        message.videoName = cursor.getString(cursor
                .getColumnIndex(MESSAGE_VIDEO_NAME_STRING));
        message.imagePath = cursor.getString(cursor
                .getColumnIndex(MESSAGE_IMAGE_PATH_STRING));
        message.thumbnailPath = cursor.getString(cursor
                .getColumnIndex(MESSAGE_THUMBNAIL_PATH_STRING));
        message.audioPath = cursor.getString(cursor
                .getColumnIndex(MESSAGE_AUDIO_PATH_STRING));
        message.videoPath = cursor.getString(cursor
                .getColumnIndex(MESSAGE_VIDEO_PATH_STRING));
        message.imageFileId = cursor.getString(cursor
                .getColumnIndex(MESSAGE_IMAGE_ID_STRING));
        message.thumbnailFileId = cursor.getString(cursor
                .getColumnIndex(MESSAGE_THUMBNAIL_ID_STRING));
        message.audioFileId = cursor.getString(cursor
                .getColumnIndex(MESSAGE_AUDIO_ID_STRING));
        message.videoFileId = cursor.getString(cursor
                .getColumnIndex(MESSAGE_VIDEO_ID_STRING));
        message.audioFileSize = cursor.getLong(cursor
                .getColumnIndex(MESSAGE_AUDIO_SIZE_LONG));
        message.imageFileSize = cursor.getLong(cursor
                .getColumnIndex(MESSAGE_IMAGE_SIZE_LONG));
        message.videoFileSize = cursor.getLong(cursor
                .getColumnIndex(MESSAGE_VIDEO_SIZE_LONG));
        int sourceType = cursor.getInt(cursor
                .getColumnIndex(MESSAGE_SOURCE_TYPE_INT));
        //快照时间
        message.snapTime = cursor.getInt(cursor
                .getColumnIndex(MESSAGE_SNAP_TIME));
        // snapTime above is read with getInt from its text column, so "2" becomes 2; noread_count
        // below stays a string.
        message.read_ids = cursor.getString(cursor
                .getColumnIndex(MESSAGE_READ_IDS));
        message.noread_count = cursor.getString(cursor
                .getColumnIndex(MESSAGE_NOREAD_COUNT));

        // sourceType must be set before the fallback block below, which branches on it.
        if (sourceType >= 0
                && sourceType < SIXmppMessage.SourceType.values().length) {
            message.sourceType = SIXmppMessage.SourceType.values()[sourceType];
        }
        int sendStatus = cursor.getInt(cursor
                .getColumnIndex(MESSAGE_SEND_STATUS_INT));
        if (sendStatus >= 0
                && sendStatus < SIXmppMessage.SendStatus.values().length) {
            message.status = SIXmppMessage.SendStatus.values()[sendStatus];
            // oldStatus starts equal to status so later code can tell whether the status changed
            // after loading.
            message.oldStatus = SIXmppMessage.SendStatus.values()[sendStatus];
        }
        int device = cursor.getInt(cursor.getColumnIndex(MESSAGE_DEVICE_INT));
        if (device >= 0 && device < SIXmppMessage.Device.values().length) {
            message.device = SIXmppMessage.Device.values()[device];
        }

        // Example: a sent message with empty from in thread "u2", read with from "u1", gets from
        // "u1" and to "u2".
        if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
            if (message.from == null || message.from.equals("")) {
                message.from = from;
            }
            if (message.to == null || message.to.equals("")) {
                message.to = threadname;
            }
        } else if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
            if (message.from == null || message.from.equals("")) {
                message.from = threadname;
            }
            if (message.to == null || message.to.equals("")) {
                message.to = from;
            }
        }

        // An urge ordinal outside the enum leaves urgestatus at the value the new SIXmppMessage
        // starts with.
        int urge = cursor.getInt(cursor
                .getColumnIndex(MESSAGE_URGE_STATUS_INT));
        if (urge >= 0
                && urge < SIXmppMessage.UrgeStatus.values().length) {
            message.urgestatus = SIXmppMessage.UrgeStatus.values()[urge];
        }

        return message;
    }

    /**
     * 关闭当前打开的数据库（换帐号时），下次读写时按本对象的帐号重新打开
     */
    void closeDatabase() {
        // Closes and clears the shared connection under dbLock; since db is static this also
        // closes it for every other instance, and the next getWritableDatabase call reopens the
        // file of the calling instance's account.
        synchronized (dbLock) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = null;
        }
    }

    /**
     * Double-checked opening: the first test avoids the lock when a connection is open, and the
     * second test inside dbLock ensures only one thread opens the file.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (db == null || !db.isOpen()) {
            synchronized (dbLock) {
                if (db == null || !db.isOpen()) {
                    db = getWritableDatabaseWrapper();
                }
            }
        }
        return db;
    }

    /**
     * Opens the account file with KEY, creating the parent directory first. If the keyed open of
     * an existing file fails, the file is renamed to ".temp", opened, and its contents exported
     * into a new keyed file at the original path; the temp copy is deleted on success and
     * otherwise moved back. The final keyed open runs in both cases, and an exception from it
     * reaches the caller.
     */
    private SQLiteDatabase getWritableDatabaseWrapper() {
        SQLiteDatabase old_db = null;
        // 数据库文件
        File dbFile = mContext.getDatabasePath(DATABASE_NAME_STRING
                + mUsername);
        if (!dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }
        if (dbFile.exists()) {
            try {
                // Opening through the helper also runs onCreate or onUpgrade when the file is new
                // or its stored version differs from DATABASE_VERSION_INT.
                db = super.getWritableDatabase(KEY);
                return db;
            } catch (Exception e) {
                // 无法用密钥打开时，按未加密库导出为加密库
                File temp = new File(dbFile.getPath() + ".temp");
                // Frees the original path so the ATTACH below creates the new keyed file there.
                dbFile.renameTo(temp);
                boolean exported = false;

                try {

                    old_db = SQLiteDatabase.openDatabase(temp.getPath(), "",
                            null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    // ATTACH with a KEY clause creates the attached database encrypted with KEY at
                    // the original path.
                    old_db.execSQL("ATTACH DATABASE '" + dbFile.getPath()
                            + "' AS encrypted KEY '" + KEY + "';");
                    // sqlcipher_export copies the schema and data of the main database into the
                    // attached one.
                    old_db.execSQL("SELECT sqlcipher_export('encrypted');");
                    old_db.execSQL("DETACH DATABASE encrypted;");
                    // Set only after DETACH succeeded, so the temp file is deleted only when the
                    // export completed.
                    exported = true;

                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // Closed before the file operations below so the temp file is no longer held
                    // open when it is deleted or renamed.
                    if (old_db != null) {
                        old_db.close();
                    }
                    // The temp copy is deleted only after a successful export; otherwise it is
                    // moved back to the original path. The keyed open below runs either way.
                    if (exported) {
                        temp.delete();
                    } else {
                        dbFile.delete();
                        temp.renameTo(dbFile);
                    }
                }

                // Reopens the file at the original path with KEY; if the export failed and the
                // restored file still cannot be opened with KEY, this throws to the caller.
                db = super.getWritableDatabase(KEY);

            }
        } else {
            db = super.getWritableDatabase(KEY);
        }
        return db;
    }

    /**
     * Returns settings for the peer from the matching row, or a SIXmppP2PInfo with its initial
     * field values when no row exists, and null on error. String.valueOf turns a null username
     * into the text "null".
     */
    public SIXmppP2PInfo p2p_query(String username) {
        SIXmppP2PInfo info = new SIXmppP2PInfo();

        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_P2P_TABLE_NAME_STRING + " where "
                    + IM_P2P_ID + "=?", new String[]{String.valueOf(username)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        info.onconid = cursor.getString(cursor
                                .getColumnIndex(IM_P2P_ID));
                        info.push = cursor.getString(cursor
                                .getColumnIndex(IM_P2P_PUSH));
                        info.tone = cursor.getString(cursor
                                .getColumnIndex(IM_P2P_TONE));
                        info.top = cursor.getString(cursor
                                .getColumnIndex(IM_P2P_TOP));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
        return info;
    }

    /**
     * Writes one setting for a peer: inserts a row holding the id and this column when none
     * exists, which leaves the other settings at their defaults, otherwise updates that column.
     * key is a column name. Returns 0 on success and -1 on error, for example ("u2", "push", "0")
     * creates a row with push "0", tone "1" and top "0".
     */
    public synchronized int p2p_setAttributes(String username, String key,
                                              String value) {
        int result = 0;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                    + IM_P2P_TABLE_NAME_STRING + " WHERE " + IM_P2P_ID + "=?",
                    new String[]{String.valueOf(username)});
            if (cursor.getCount() == 0) {
                String sql = "insert into "
                        + IM_P2P_TABLE_NAME_STRING
                        + " (" + IM_P2P_ID + ","
                        + key + ") values(?, ?)";
                db.execSQL(sql, new Object[]{String.valueOf(username), value});
            } else {

                String[] args = new String[]{username};
                ContentValues p2pValues = new ContentValues();
                p2pValues.put(key, value);
                db.update(IM_P2P_TABLE_NAME_STRING, p2pValues, IM_P2P_ID
                                + " = ?", args);

            }
        } catch (Throwable e) {
            result = -1;
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Turns every DRAFT message of every listed thread into ERROR; group tables without a thread
     * row are not visited.
     */
    public synchronized void clearSendingMsg() {
        try {
            ArrayList<SIXmppThreadInfo> threads = queryAllThreads();
            if (threads != null && threads.size() > 0) {
                for (SIXmppThreadInfo threadInfo : threads) {
                    String tablename = MD5.bytes2hex(MD5.md5(threadInfo.username.getBytes()));
                    // Uses the shared db that queryAllThreads has just assigned through
                    // getWritableDatabase.
                    createTableBeforInsert(db, tablename);

                    ContentValues values = new ContentValues();
                    values.put(MESSAGE_SEND_STATUS_INT, SIXmppMessage.SendStatus.STATUS_ERROR.ordinal());
                    db.update(MESSAGE_TABLE_NAME_STRING + tablename,
                            values,
                            MESSAGE_SEND_STATUS_INT + " = " + SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal(),
                            null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses db as already assigned, without opening it, so one of the opening methods must have run
     * earlier; creation errors are ignored.
     */
    private void createGroupPropTable() {
        try {
            db.execSQL(
                    "create table IF NOT EXISTS " + IM_GROUP_PROP_TABLE + " (" +
                            IM_GROUP_KEY_ID + " INTEGER primary key autoincrement, " +
                            IM_GROUP_ID + " text" +
                            ")");
        } catch (Exception e) {
        }
    }

    /**
     * Counts rows holding this id by stepping through the cursor; 0 when none or on error.
     */
    public int getGroupProp(String id) {
        int count = 0;
        Cursor cursor = null;
        try {
            createGroupPropTable();
            cursor = db.query(IM_GROUP_PROP_TABLE,
                    null, IM_GROUP_ID + " = ?",
                    new String[]{id}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Adds a new row on every call with no uniqueness check, so two calls with the same id make
     * getGroupProp return 2; returns the new rowid or -1.
     */
    public long insertGroupProp(String id) {
        long result = -1;
        try {
            createGroupPropTable();
            ContentValues memberValues = new ContentValues();
            memberValues.put(IM_GROUP_ID, id);
            result = db.insert(IM_GROUP_PROP_TABLE, null, memberValues);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes every row with this id and returns how many were removed, or 0 on error.
     */
    public int deleteGroupProp(String id) {
        int count = 0;
        try {
            createGroupPropTable();
            count = db.delete(IM_GROUP_PROP_TABLE, "id=?", new String[]{id});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns every sent message of the conversation that is not yet READED, each marked READED in
     * memory, then applies the same status in the table using the same conditions. The quoted
     * ordinals in the select still match numerically because of the column's integer affinity.
     * mUsername serves as the from fallback.
     */
    public ArrayList<SIXmppMessage> updateSendMsgReaded(String jid) {
        ArrayList<SIXmppMessage> mlist = new ArrayList<SIXmppMessage>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(jid.getBytes()));
            createTableBeforInsert(db, tablename);

            cursor = db.rawQuery("SELECT * FROM " + MESSAGE_TABLE_NAME_STRING
                    + tablename + " where " + MESSAGE_SEND_STATUS_INT
                    + " <> '" + SIXmppMessage.SendStatus.STATUS_READED.ordinal()
                    + "' and " + MESSAGE_SOURCE_TYPE_INT
                    + " = '" + SIXmppMessage.SourceType.SEND_MESSAGE.ordinal() + "'", null
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppMessage imML = cursor2Message(jid, cursor, mUsername);
                        imML.status = SIXmppMessage.SendStatus.STATUS_READED;
                        mlist.add(imML);
                    } while (cursor.moveToNext());
                }
            }

            ContentValues values = new ContentValues();
            values.put(MESSAGE_SEND_STATUS_INT, SIXmppMessage.SendStatus.STATUS_READED.ordinal());
            db.update(MESSAGE_TABLE_NAME_STRING + tablename,
                    values,
                    MESSAGE_SEND_STATUS_INT + " <> ? and " + MESSAGE_SOURCE_TYPE_INT + " = ?",
                    new String[]{"" + SIXmppMessage.SendStatus.STATUS_READED.ordinal(), "" + SIXmppMessage.SourceType.SEND_MESSAGE.ordinal()}
            );

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mlist;
    }

    /**
     * Same as the single-argument variant but only for sent messages with time at or below seq.
     * Example: seq "1500" marks messages at 1400 and 1500 and leaves 1600 untouched.
     */
    public ArrayList<SIXmppMessage> updateSendMsgReaded(String jid, String seq) {
        ArrayList<SIXmppMessage> mlist = new ArrayList<SIXmppMessage>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(jid.getBytes()));
            createTableBeforInsert(db, tablename);

            cursor = db.rawQuery("SELECT * FROM " + MESSAGE_TABLE_NAME_STRING
                    + tablename + " where " + MESSAGE_SEND_STATUS_INT
                    + " <> '" + SIXmppMessage.SendStatus.STATUS_READED.ordinal()
                    + "' and " + MESSAGE_TIME_LONG + " <= ?"
                    + " and " + MESSAGE_SOURCE_TYPE_INT + " = '"
                    + SIXmppMessage.SourceType.SEND_MESSAGE.ordinal() + "'", new String[]{seq}
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppMessage imML = cursor2Message(jid, cursor, mUsername);
                        imML.status = SIXmppMessage.SendStatus.STATUS_READED;
                        mlist.add(imML);
                    } while (cursor.moveToNext());
                }
            }
            ContentValues values = new ContentValues();
            values.put(MESSAGE_SEND_STATUS_INT, SIXmppMessage.SendStatus.STATUS_READED.ordinal());
            db.update(MESSAGE_TABLE_NAME_STRING + tablename,
                    values,
                    MESSAGE_SEND_STATUS_INT + " <> ? and " + MESSAGE_TIME_LONG + " <= ? and " + MESSAGE_SOURCE_TYPE_INT + " = ?",
                    new String[]{"" + SIXmppMessage.SendStatus.STATUS_READED.ordinal(), seq, "" + SIXmppMessage.SourceType.SEND_MESSAGE.ordinal()}
            );
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mlist;
    }

    /**
     * Returns the received messages still flagged '1', clears their flags to '0' and sets the
     * thread's unread count to 0, so the stored count matches the now empty unread set.
     */
    public ArrayList<SIXmppMessage> updateRecvMsgView(String jid) {
        ArrayList<SIXmppMessage> mlists = new ArrayList<SIXmppMessage>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(jid.getBytes()));
            createTableBeforInsert(db, tablename);
            cursor = db.rawQuery("SELECT * FROM " + MESSAGE_TABLE_NAME_STRING
                    + tablename + " where " + MESSAGE_NEW_MSG_FLAG
                    + " = '1' and " + MESSAGE_SOURCE_TYPE_INT + " = '"
                    + SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal() + "'", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppMessage mc = cursor2Message(jid, cursor, mUsername);
                        mlists.add(mc);
                    } while (cursor.moveToNext());
                }
            }
            ContentValues values = new ContentValues();
            values.put(MESSAGE_NEW_MSG_FLAG, "0");
            db.update(MESSAGE_TABLE_NAME_STRING + tablename,
                    values,
                    MESSAGE_NEW_MSG_FLAG + " = ? and " + MESSAGE_SOURCE_TYPE_INT + " = ?",
                    new String[]{"1", "" + SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()}
            );
            // Sets the count to 0 even when no rows matched, keeping the thread row consistent
            // with the cleared flags.
            updNewMsgCount(jid, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mlists;
    }

    /**
     * Clears only received messages with time at or below seq; the thread's newmsgcount is not
     * touched here, and updNewMsgCount(jid) recomputes it from the remaining flags.
     */
    public ArrayList<SIXmppMessage> updateRecvMsgView(String jid, String seq) {
        ArrayList<SIXmppMessage> mlists = new ArrayList<SIXmppMessage>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(jid.getBytes()));
            createTableBeforInsert(db, tablename);
            cursor = db.rawQuery("SELECT * FROM " + MESSAGE_TABLE_NAME_STRING
                    + tablename + " where " + MESSAGE_NEW_MSG_FLAG
                    + " = '1' and " + MESSAGE_TIME_LONG + " <= ?"
                    + " and " + MESSAGE_SOURCE_TYPE_INT + " = '"
                    + SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal() + "'", new String[]{seq}
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SIXmppMessage mc = cursor2Message(jid, cursor, mUsername);
                        mlists.add(mc);
                    } while (cursor.moveToNext());
                }
            }

            ContentValues values = new ContentValues();
            values.put(MESSAGE_NEW_MSG_FLAG, "0");
            db.update(MESSAGE_TABLE_NAME_STRING + tablename,
                    values,
                    MESSAGE_NEW_MSG_FLAG + " = ? and " + MESSAGE_TIME_LONG + " <= ? and " + MESSAGE_SOURCE_TYPE_INT + " = ?",
                    new String[]{"1", seq, "" + SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()}
            );
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mlists;
    }

    /**
     * Counts received messages still flagged '1'; the table is created first, so a conversation
     * without messages counts 0, and any error also gives 0.
     */
    private int qryNewMsgCount(SQLiteDatabase sqLiteDatabase, String jid) {
        Cursor cursor = null;
        int result = 0;
        try {
            String tablename = MD5.bytes2hex(MD5.md5(jid.getBytes()));
            createTableBeforInsert(sqLiteDatabase, tablename);

            cursor = sqLiteDatabase.rawQuery("SELECT count(1) FROM " + MESSAGE_TABLE_NAME_STRING
                    + tablename + " where " + MESSAGE_NEW_MSG_FLAG
                    + " = '1' and " + MESSAGE_SOURCE_TYPE_INT + " = '"
                    + SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal() + "'", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Sets the stored unread count on the given handle; used during migration where the shared db
     * field is not used.
     */
    private void updNewMsgCount(SQLiteDatabase sqLiteDatabase, String jid, int count) {
        try {
            ContentValues values = new ContentValues();
            values.put(IM_THREAD_NEWMSGCOUNT, count);
            sqLiteDatabase.update(IM_THREAD_TABLE_NAME_STRING, values, IM_THREAD_ID_STRING + "=?",
                    new String[]{jid});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an explicit unread count for the thread; no row for jid means nothing changes.
     */
    public void updNewMsgCount(String jid, int count) {
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(IM_THREAD_NEWMSGCOUNT, count);
            db.update(IM_THREAD_TABLE_NAME_STRING, values, IM_THREAD_ID_STRING + "=?",
                    new String[]{jid});
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes the unread count from message flags, stores it on the thread row and returns it;
     * returns 0 when opening fails before the count is taken.
     */
    public int updNewMsgCount(String jid) {
        int count = 0;
        try {
            db = getWritableDatabase();
            count = qryNewMsgCount(db, jid);
            ContentValues values = new ContentValues();
            values.put(IM_THREAD_NEWMSGCOUNT, count);
            db.update(IM_THREAD_TABLE_NAME_STRING, values, IM_THREAD_ID_STRING + "=?",
                    new String[]{jid});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * UNURGE requests are ignored. URGE only applies while the stored status is UNURGE, so urging
     * an already urged message matches no row; any other status overwrites unconditionally. A null
     * status throws and is caught, leaving the row unchanged.
     */
    public synchronized void updateMessageUrgeStatus(String threadname, String packetid, SIXmppMessage.UrgeStatus status) {
        try {
            if (status.ordinal() == SIXmppMessage.UrgeStatus.UNURGE.ordinal()) {
                return;
            }
            db = getWritableDatabase();
            String tablename = MD5.bytes2hex(MD5.md5(threadname.getBytes()));

            ContentValues values = new ContentValues();
            values.put(MESSAGE_URGE_STATUS_INT, status.ordinal());

            StringBuffer where = new StringBuffer();
            where.append(MESSAGE_PACKET_ID_STRING).append("=?");
            String[] args = new String[]{packetid};
            switch (status) {
                case URGE:
                    // 更新消息信息，当前状态未催过,就更新为催一次
                    where.append(" and ").append(MESSAGE_URGE_STATUS_INT).append("=").append(SIXmppMessage.UrgeStatus.UNURGE.ordinal());
                    break;
                default:
                    break;
            }
            db.update(MESSAGE_TABLE_NAME_STRING + tablename, values, where.toString(), args);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null and already closed cursors and ignores errors from close, so every finally
     * block can call it unconditionally.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        }
    }

}
