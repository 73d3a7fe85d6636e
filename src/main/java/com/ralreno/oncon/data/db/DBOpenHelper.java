/*
 * Opens the app's SQLCipher-encrypted SQLite database and defines its schema. getWritableDatabase
 * creates a missing file with the passphrase in KEY and lets the base helper build it. For an
 * existing file it tries the normal helper open first, then two direct opens configured by
 * SQLiteDatabaseHook callbacks. onCreate builds the version-48 schema in one pass. onUpgrade
 * brings older files forward through cumulative blocks keyed on oldVersion, mixed with IF NOT
 * EXISTS creations that run on each upgrade. Both paths share the create* methods and a private
 * execSQL wrapper that drops exceptions, so repeated ALTERs or creates do not abort the run.
 */
package com.ralreno.oncon.data.db;

import android.content.Context;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import unnamed.AppConfig;
import unnamed.FileUtil2;

/**
 * Holds the database file name and routes opening through getWritableDatabase, which hands back a
 * handle or null; the base helper calls onCreate or onUpgrade when the file's stored version
 * differs from DATABASEVERSION.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Roster table and column names used both by the CREATE in onCreate and by the version-2 ALTER
	 * in onUpgrade, so both paths produce the same identifiers.
	 */
	public static final String TABLE_NAME_IMROSTER = "imroster";
	public static final String IMROSTER_ONCONID = "onconid";
	public static final String IMROSTER_NICKNAME = "nickname";
	public static final String IMROSTER_ISREG = "isreg";

	/**
	 * Schema version written into the file; it equals the highest threshold tested in onUpgrade
	 * (oldVersion < 48). Raising it needs a matching new if block at the end of onUpgrade and the
	 * same columns added in onCreate, or fresh installs and upgraded files end up with different
	 * tables.
	 */
	public static final int DATABASEVERSION = 48;
	/**
	 * File name under the app's database directory; getWritableDatabase resolves it through the
	 * MyApplication instance, not through the Context given to the constructor.
	 */
	public String databaseName;
	//TODO 修改默认数据库密码
	public static final String KEY = "YOUR_DATABASE_KEY";

	/**
	 * Passes a null cursor factory and DATABASEVERSION to the base helper, so the helper compares
	 * the file's stored version against 48 when it opens the file.
	 */
	public DBOpenHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASEVERSION);
		// SQLCipher's native libraries must be loaded before any database object is opened;
		// loading them at construction puts this ahead of every getWritableDatabase call.
		SQLiteDatabase.loadLibs(context);
		this.databaseName = databaseName;
	}

	/**
	 * Returns a writable handle keyed with KEY, or null when an existing file fails all three open
	 * attempts. Synchronized so two threads do not race on creating the file or on the fallback
	 * opens. Only the first attempt and the new-file path go through the base helper, so only
	 * those handles can trigger onCreate or onUpgrade; the two fallback handles are opened
	 * directly and skip the version check.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Whether the file exists picks the path: an existing file goes through the attempt chain
		// below, a missing one is created first.
		File databaseFile = MyApplication.getInstance().getDatabasePath(this.databaseName);
		if (databaseFile.exists()) {
			try {
				// Normal path: the base helper opens with KEY and runs onUpgrade if the stored
				// version is below 48. Any exception here, whether from the open itself or from
				// inside onUpgrade, moves on to the migrate attempt.
				SQLiteDatabase db = super.getWritableDatabase(KEY);
				return db;
			} catch (Exception e) {
				try {
					SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
						public void preKey(SQLiteDatabase database) {
						}

						public void postKey(SQLiteDatabase database) {
							database.rawExecSQL("PRAGMA cipher_migrate");
						}
					};
					// Opened directly rather than through the helper, so no version check or
					// onUpgrade runs on this handle even when the stored version is below 48.
					SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile.getPath(),
					                                                KEY,
					                                                null,
					                                                SQLiteDatabase.OPEN_READWRITE,
					                                                hook);
					return db;
				} catch (Exception e2) {
					SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
						public void preKey(SQLiteDatabase database) {
						}

						public void postKey(SQLiteDatabase database) {
							database.execSQL("PRAGMA cipher_page_size = 1024");
							database.execSQL("PRAGMA kdf_iter = 64000");
							database.execSQL("PRAGMA cipher_hmac_algorithm = HMAC_SHA1");
							database.execSQL("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1");
						}
					};
					try {
						SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile.getPath(),
						                                                KEY,
						                                                null,
						                                                SQLiteDatabase.OPEN_READWRITE,
						                                                hook);
						return db;
					} catch (Exception e3) {
						// All three opens failed; the exceptions are dropped without logging and
						// the caller receives null, so every caller has to check the result.
						return null;
					}
				}
			}
		} else {
			// A missing file is first created with KEY and closed at once; the helper open on the
			// next line then finds an encrypted file whose stored version is 0 and runs onCreate
			// on it.
			SQLiteDatabase.openOrCreateDatabase(databaseFile.getPath(), KEY, null).close();
			SQLiteDatabase db = super.getWritableDatabase(KEY);
			return db;
		}
	}

	/**
	 * Runs once on a file whose stored version is 0 and builds the full version-48 schema
	 * directly, so no onUpgrade step follows; any column added by an upgrade block must also
	 * appear here. Statements issued through db.execSQL throw out of this method on failure, while
	 * those sent through the private execSQL wrapper are skipped silently.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both attention tables go through the wrapper, so a failure here leaves the table absent
		// without stopping the remaining creates.
		createAttention_person(db);
		createAttentionRecommend_person(db);

		// onUpgrade never creates attention_phone, org, department, member, the reg_* tables,
		// per_info, recommend, attention, current, myapp or imroster; its ALTERs on several of
		// them assume they already exist in any file being upgraded.
		db.execSQL("CREATE TABLE IF NOT EXISTS attention_phone (_id INTEGER primary key autoincrement, "
		           + "account TEXT,"
		           + "mobile TEXT,"
		           + "nickname TEXT,"
		           + "attention_status TEXT,"
		           + "charindex TEXT,"
		           + "groupid TEXT,"
		           + "entercode TEXT,"
		           + "empid TEXT,"
		           + "extra1 TEXT,"
		           + "extra2 TEXT,"
		           + "extra3 TEXT"
		           + ")");

		// 组织表
		db.execSQL("CREATE TABLE IF NOT EXISTS org (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, enter_name TEXT, real_name TEXT, additional TEXT, mem_num INTEGER "
		           + ")");
		// 部门表
		db.execSQL("CREATE TABLE IF NOT EXISTS department (_id INTEGER primary key autoincrement, "
		           + "deptid TEXT, deptname TEXT, deptab TEXT, enter_code TEXT, parentid TEXT, deptseq TEXT, mem_num INTEGER, hide TEXT default '0'"
		           + ")");
		// A plain CREATE index without IF NOT EXISTS works here only because onCreate runs on an
		// empty file; going through db.execSQL, a clash would throw and abort onCreate.
		db.execSQL("CREATE index idxT2 on department(deptid)");
		// 成员表
		db.execSQL("CREATE TABLE IF NOT EXISTS member (_id INTEGER primary key autoincrement, "
		           + "name TEXT, sex TEXT, position TEXT, mobile TEXT, office TEXT, email TEXT, fax TEXT, empid TEXT, "
		           + "enter_code TEXT, enter_name TEXT, deptid TEXT, deptab TEXT, "
		           + "deptname TEXT, parentid TEXT, deptseq TEXT, enterid TEXT, empseq TEXT, op TEXT, visible TEXT default '0', hide TEXT default '0'"
		           + ")");
		// Same index name that onUpgrade creates with IF NOT EXISTS, so both paths end with a
		// single idxT1 on member(empid).
		db.execSQL("CREATE index idxT1 on member(empid)");

		// 企业注册表
		db.execSQL("CREATE TABLE IF NOT EXISTS reg_enterprise (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, enter_name TEXT, enter_cert TEXT, enter_cert_filetype TEXT, enter_address TEXT,"
		           + " enter_postcode TEXT, contact_name TEXT, contact_mobile TEXT,"
		           + "contact_email TEXT,contact_fax TEXT,remark TEXT,create_time TEXT,creator TEXT,review_status TEXT,is_primary TEXT,editable TEXT"
		           + ")");
		// 注册部门表
		db.execSQL("CREATE TABLE IF NOT EXISTS reg_dept (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT,dept_id TEXT, dept_pid TEXT,"
		           + "deptname TEXT, emp_amount TEXT,level TEXT,sort_no INTEGER DEFAULT 0"
		           + ")");

		// 注册成员表
		db.execSQL("CREATE TABLE IF NOT EXISTS reg_employee (_id INTEGER primary key autoincrement, "
		           + "emp_id TEXT, dept_id TEXT, enter_code TEXT,"
		           + "emp_name TEXT, emp_mobile TEXT,emp_sex TEXT, emp_position TEXT, "
		           + "emp_email TEXT, operator TEXT,level TEXT,sort_no INTEGER DEFAULT 0"
		           + ")");

		// per_info is created with big_head_timestamp, avatar_url and large_avatar_url, the
		// columns onUpgrade adds at its < 30 and < 41 steps.
		db.execSQL("CREATE TABLE IF NOT EXISTS per_info (_id INTEGER primary key autoincrement, "
		           + "mobile TEXT, tags TEXT, timestamp TEXT,big_head_timestamp TEXT, avatar_url TEXT, large_avatar_url TEXT"
		           + ")");

		// 推荐人员
		db.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, empid TEXT"
		           + ")");
		// 关注企业（组织）
		db.execSQL("CREATE TABLE IF NOT EXISTS attention (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, empid TEXT"
		           + ")");
		// 当前用户
		db.execSQL("CREATE TABLE IF NOT EXISTS current (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, empid TEXT, last_time TEXT"
		           + ")");
		// 我的应用
		db.execSQL("CREATE TABLE IF NOT EXISTS myapp (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, empid TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		           + " app_logo_url TEXT, "
		           + "app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_install_url TEXT, app_load_url TEXT,"
		           + " app_packagename TEXT, app_transact_key TEXT, param TEXT, "
		           + "app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		           + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, category_code TEXT, category_name TEXT,upd_time TEXT,browser TEXT default 'in',location int default 0"
		           + ")");

		// 切换账号功能添加本地数据缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS imroster (_id INTEGER primary key autoincrement, "
		           + IMROSTER_ONCONID
		           + " TEXT, "
		           + IMROSTER_NICKNAME
		           + " TEXT,"
		           + IMROSTER_ISREG + " TEXT" + ")");
		// gif表情
		db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, "
		           + "image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT"
		           + ")");
		// 初始化表情数据到gif表情字段中
		FaceHelper.getAllDefaultFace(FileUtil2.readFile("exprfile.txt"), db, true);
		// 创建个人联系人备份表
		db.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, "
		           + "uuid text,"
		           + "contact_id text,"
		           + "name text,"
		           + "photo text,"
		           + "company text,"
		           + "department text,"
		           + "title text,"
		           + "mphone1 text,"
		           + "mphone2 text,"
		           + "mphone3 text,"
		           + "ofphone text,"
		           + "hphone text,"
		           + "fax text,"
		           + "email1 text,"
		           + "email2 text,"
		           + "email3 text,"
		           + "waddress text,"
		           + "faddress text,"
		           + "homepage text,"
		           + "onconaccount text,"
		           + "extra_1 text," + "extra_2 text," + "extra_3 text" + ")");
		// 应用运营：开放应用
		db.execSQL("CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, "
		           + "classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		           + " update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT,"
		           + " app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT,"
		           + " app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		           + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT" + ")");
		// app_class below is created with logourl and upd_time; the < 9 upgrade step omits both,
		// and the < 18 and < 21 steps add them, so both paths end with the same columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, "
		           + "app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT,"
		           + " app_level TEXT, recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT,"
		           + " pricetype TEXT, duration TEXT" + ")");
		// 获取了服务应用分类结果
		db.execSQL("CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, "
		           + "id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT, logourl TEXT, upd_time TEXT" + ")");

		// 昵称的缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, "
		           + "mobile TEXT, name TEXT, upd_time TEXT" + ")");
		// 切换号码的缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, "
		           + "phonenum TEXT, onoroff TEXT" + ")");

		// These create* helpers are also called from onUpgrade, some on every upgrade and some
		// under a version threshold; all use CREATE TABLE IF NOT EXISTS, so running one again on
		// an existing table changes nothing and keeps its rows.
		createAppNotiTable(db);
		createFCNotiTable(db);
		createPublicAccountTable(db);
		createDBTable(db);
		createCompanyListTable(db);
		createPersonAppCategoeyTable(db);
		createAdTable(db);
		createPublicAccountIndicatorTable(db);
		createAllPublicAccountTable(db);
		createImRegRosterFromFriendTable(db);
		createMyyuleDB(db);
		createDownloadedTable(db);
		createClubTable(db);
		createDepRoomRelationHelperTable(db);
		createAppsRecommendHelperTable(db);
		createConnectionsTable(db);
		createVideoConfTable(db);
		createTopContactTable(db);
		createMsgMoreFuncTable(db);
		createAppFormBg(db);
		createLuckyPacketPay(db);
		createRecentAppTable(db);
		createServiceTable(db);
		createEpAdTopicTable(db);
		createLuckyPacketExpired(db);
		createLinkManTable(db);
		createBusiCardTable(db);
	}

	/**
	 * Builds attention_person through the wrapper, so an error is swallowed; onUpgrade calls it at
	 * the < 20 step.
	 */
	private void createAttention_person(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS attention_person (_id INTEGER primary key autoincrement, ");
		sql.append("account TEXT,");
		sql.append("attention_account TEXT, ");
		sql.append("nickname TEXT, ");
		sql.append("source TEXT, ");
		sql.append("avatar TEXT,");
		sql.append("company_info TEXT,");
		sql.append("personal_tag TEXT,");
		sql.append("mobile TEXT,");
		sql.append("email TEXT,");
		sql.append("zonelist TEXT,");
		sql.append("img_url TEXT,");
		sql.append("html5_url TEXT,");
		sql.append("soft_key TEXT,");
		sql.append("memoname TEXT,");
		sql.append("is_focused TEXT,");
		sql.append("enterid TEXT,");
		sql.append("groupid TEXT,");
		sql.append("empid TEXT,");
		sql.append("extra_1 TEXT,");
		sql.append("extra_2 TEXT,");
		sql.append("extra_3 Text");
		sql.append(")");

		execSQL(db, sql.toString());
	}

	/**
	 * Builds attention_recommend through the wrapper; onUpgrade creates it at the < 20 step
	 * together with attention_person.
	 */
	private void createAttentionRecommend_person(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS attention_recommend (_id INTEGER primary key autoincrement, ");
		sql.append("account TEXT,");
		sql.append("attention_account TEXT, ");
		sql.append("nickname TEXT,");
		sql.append("source TEXT,");
		sql.append("is_focused TEXT,");
		sql.append("focuse TEXT,");
		sql.append("is_new TEXT,");
		//最近刊登的时间
		sql.append("insert_date TEXT,");
		sql.append("extra_1 TEXT,");
		sql.append("extra_2 TEXT,");
		sql.append("extra3 TEXT");
		sql.append(")");

		execSQL(db, sql.toString());
	}

	/**
	 * Uses db.execSQL directly, so a failure propagates to the caller; onUpgrade runs it on every
	 * upgrade, which IF NOT EXISTS makes a no-op once the table exists.
	 */
	public void createDepRoomRelationHelperTable(SQLiteDatabase db) {
		// 群成员关系表
		db.execSQL("CREATE TABLE IF NOT EXISTS deproom_relation (_id INTEGER primary key autoincrement, "
		           + "depid TEXT, roomid TEXT, thdroomid TEXT, udp_time TEXT,enter_code TEXT" + ")");
	}

	/**
	 * Direct db.execSQL, so errors reach onCreate or onUpgrade; the upgrade path calls it only for
	 * files below version 28.
	 */
	public void createDownloadedTable(SQLiteDatabase db) {
		// 音乐铃声已下载的表
		db.execSQL("CREATE TABLE IF NOT EXISTS downloaded (_id INTEGER primary key autoincrement, "
		           + "FileName TEXT, FileAuthor TEXT, FileURL TEXT, FileSongId TEXT, FileLogo TEXT,"
		           + " isLocal TEXT, localPath TEXT, isRingtone TEXT" + ")");
	}

	/**
	 * 所有公众号表
	 * @param db
	 */
	private void createAllPublicAccountTable(SQLiteDatabase db) {
		// Sent through the wrapper; on upgrade it is created at the < 19 step together with
		// public_account_indicator.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS all_public_account (");
		builder.append("_id INTEGER primary key autoincrement,");
		builder.append(" pubaccount_id TEXT,");
		builder.append(" pubaccount_name TEXT,");
		builder.append(" pubaccount_desc TEXT,");
		// 参照 是否认证
		builder.append(" is_auth TEXT,");
		// 参照 是否关注
		builder.append(" is_attend TEXT,");
		// 参照 最近刊登时间
		builder.append(" upd_time TEXT,");
		// 参照 对应分类ID
		builder.append(" category_id TEXT");
		builder.append(")");

		execSQL(db, builder.toString());
	}

	/**
	 * 公众号分类列表表
	 * @param db
	 */
	private void createPublicAccountIndicatorTable(SQLiteDatabase db) {
		// Sent through the wrapper, created on upgrade at the < 19 step just before
		// all_public_account.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS public_account_indicator (");
		builder.append("_id INTEGER primary key autoincrement,");
		builder.append(" id TEXT,");
		builder.append(" name TEXT,");
		builder.append(" upd_time TEXT" );
		builder.append(")");

		execSQL(db, builder.toString());
	}

	/**
	 * Direct db.execSQL; onUpgrade creates it at the < 18 step, before the myapp ALTERs of that
	 * block, so a failure here skips them.
	 */
	public void createPersonAppCategoeyTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS appviewcategorylist (_id INTEGER primary key autoincrement, "
		           + "code TEXT, name TEXT" + ")");
	}

	/**
	 * 公众号表
	 * @param db
	 */
	private void createPublicAccountTable(SQLiteDatabase db) {
		// This full column set includes model, auto_reply_status and menu_status. On upgrade it
		// runs each time, after the < 10 step may already have made a shorter public_account; IF
		// NOT EXISTS then skips it and the < 21 ALTERs add the missing columns.
		execSQL(db, "CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, "
		            + "id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT, model TEXT,"
		            + " auto_reply_status TEXT, menu_status TEXT" + ")");
	}

	/**
	 * 我的收藏表
	 */
	public void createDBTable(SQLiteDatabase db) {
		// Direct db.execSQL, but onUpgrade wraps its < 12 call in try/catch. The table already
		// includes msg_texttitle, so for a file upgraded from below 12 the later < 31 ALTER adding
		// that column fails and the wrapper discards the error.
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS mycoll ");
		sql.append("(_id INTEGER primary key autoincrement, ");
		sql.append("onconid TEXT, ");
		sql.append("groupname TEXT, ");
		sql.append("msg_from TEXT, ");
		sql.append("msg_type TEXT, ");
		sql.append("who TEXT, ");
		sql.append("receivetime TEXT, ");
		sql.append("msg_texttitle TEXT, ");
		sql.append("msg_textdetail TEXT, ");
		sql.append("msg_imagethumbnail TEXT, ");
		sql.append("msg_image_path TEXT, ");
		sql.append("msg_image_file TEXT, ");
		sql.append("msg_locinfo TEXT, ");
		sql.append("msg_loc_long TEXT, ");
		sql.append("msg_loc_lan TEXT, ");
		sql.append("msg_voicedetail_path TEXT, ");
		sql.append("msg_voicedetail_file TEXT, ");
		sql.append("msg_voicetime TEXT, ");
		sql.append("msg_colltime TEXT");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * APP 通知表
	 * @param db
	 */
	private void createAppNotiTable(SQLiteDatabase db) {
		// Sent through the wrapper; onUpgrade calls it on every upgrade, and IF NOT EXISTS keeps
		// existing notification rows.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS app_noti(");
		builder.append("_id INTEGER primary key autoincrement, ");
		builder.append("app_id TEXT, ");
		builder.append("content TEXT");
		builder.append(")");

		execSQL(db, builder.toString());
	}

	/**
	 * FC通知表
	 * @param db
	 */
	private void createFCNotiTable(SQLiteDatabase db) {
		// Same pattern as app_noti: wrapper, called on every upgrade, rows kept when the table
		// already exists.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS fc_noti(");
		builder.append("_id INTEGER primary key autoincrement, ");
		builder.append("dynamic_id TEXT,");
		builder.append("subtype TEXT,");
		builder.append("post_id TEXT,");
		builder.append("post_content TEXT,");
		builder.append("operator TEXT,");
		builder.append("optime TEXT,");
		builder.append("states TEXT");
		builder.append(")");

		execSQL(db, builder.toString());
	}

	/**
	 * Each if block applies one schema step and tests only oldVersion, so a file at version v runs
	 * every block whose threshold is above v, in source order, regardless of newVersion. Example:
	 * oldVersion 44 runs the < 45, < 46, < 47 and < 48 blocks plus the unconditional creates
	 * between them. Thresholds 29, 30 and 31 each appear twice; the later block runs after the
	 * unconditional creates placed in between.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The default '0' fills isreg for rows already in imroster; the same constants as onCreate
		// keep the column name identical on both paths.
		if (oldVersion < 2) {
			// 切换账号功能添加本地数据缓存
			// onUpgrade方法参数oldVersion就是原先版本号，升级前版本
			/* --------imroster表中多了<isreg>字段用于标识该号码是否已被注册--------- */
			execSQL(db, "ALTER TABLE " + TABLE_NAME_IMROSTER + " ADD COLUMN " + IMROSTER_ISREG + " TEXT DEFAULT '0'");
			execSQL(db, "ALTER TABLE org ADD COLUMN " + "real_name TEXT");
			execSQL(db, "ALTER TABLE org ADD COLUMN " + "additional TEXT");
		}
		// Through the wrapper; on a file where mem_num already exists the ALTER fails and the
		// upgrade continues.
		if (oldVersion < 4) {
			execSQL(db, "ALTER TABLE org ADD COLUMN " + "mem_num INTEGER");
			execSQL(db, "ALTER TABLE department ADD COLUMN " + "mem_num INTEGER");
		}
		// personal_contact_backup is wrapped so a failure is only logged. gifface is then dropped,
		// discarding its rows, recreated, and passed to FaceHelper.getAllDefaultFace with the text
		// FileUtil2.readFile returns for exprfile.txt. The DROP and CREATE here are outside any
		// try, so a failure aborts onUpgrade.
		if (oldVersion < 7) {
			try {
				// 创建个人联系人备份表
				db.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, "
				           + "uuid text,"
				           + "contact_id text,"
				           + "name text,"
				           + "photo text,"
				           + "company text,"
				           + "department text,"
				           + "title text,"
				           + "mphone1 text,"
				           + "mphone2 text,"
				           + "mphone3 text,"
				           + "ofphone text,"
				           + "hphone text,"
				           + "fax text,"
				           + "email1 text,"
				           + "email2 text,"
				           + "email3 text,"
				           + "waddress text,"
				           + "faddress text,"
				           + "homepage text,"
				           + "onconaccount text,"
				           + "extra_1 text,"
				           + "extra_2 text,"
				           + "extra_3 text" + ")");
			} catch (Exception e) {
				Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
			}
			db.execSQL("DROP TABLE IF EXISTS gifface");
			// gif表情
			db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, "
			           + "image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT"
			           + ")");
			// 初始化表情数据到gif表情字段中
			FaceHelper.getAllDefaultFace(FileUtil2.readFile("exprfile.txt"), db, true);
		}
		// Each myapp ALTER goes through the wrapper, so a column that already exists makes that
		// statement fail silently while the others still run.
		if (oldVersion < 8) {
			execSQL(db, "alter table myapp add column param TEXT");
			execSQL(db, "alter table myapp add column app_class1_name TEXT");
			execSQL(db, "alter table myapp add column app_class1_priority TEXT");
			execSQL(db, "alter table myapp add column app_class1_code TEXT");
			execSQL(db, "alter table myapp add column app_class2_name TEXT");
			execSQL(db, "alter table myapp add column app_class2_priority TEXT");
			execSQL(db, "alter table myapp add column app_class2_code TEXT");
			execSQL(db, "alter table myapp add column priority TEXT");
		}
		// < 9 creates app_class without logourl and upd_time; the < 18 and < 21 steps add them.
		// Example: oldVersion 8 runs all three blocks and ends with the same app_class columns as
		// onCreate.
		if (oldVersion < 9) {
			// 应用运营：开放应用
			execSQL(db, "CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, "
			            + "classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
			            + " update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT,"
			            + " app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT,"
			            + " app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
			            + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT" + ")");
			execSQL(db, "CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, "
			            + "app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT,"
			            + " app_level TEXT, recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT,"
			            + " pricetype TEXT, duration TEXT" + ")");
			// 获取了服务应用分类结果
			execSQL(db, "CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, "
			            + "id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT" + ")");
		}
		// Creates public_account with six data columns; model, auto_reply_status and menu_status
		// arrive at the < 21 step.
		if (oldVersion < 10) {
			execSQL(db, "CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, "
			            + "id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT" + ")");
		}
		// < 11 creates transform with an onandoff column; the < 12 block right after drops and
		// recreates it with onoroff, the name used in onCreate. Example: oldVersion 10 runs both
		// and ends with onoroff in an empty transform table.
		if (oldVersion < 11) {
			// 昵称的缓存
			execSQL(db, "CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, "
			            + "mobile TEXT, name TEXT, upd_time TEXT" + ")");
			// 切换号码的缓存
			execSQL(db, "CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, "
			            + "phonenum TEXT, onandoff TEXT" + ")");
		}
		// Both parts sit in empty catches, so failures leave no trace. Dropping transform discards
		// its rows for any file below 12.
		if (oldVersion < 12) {
			try {
				createDBTable(db);
			} catch (Exception e) {
			}
			try {
				db.execSQL("DROP TABLE IF EXISTS transform");
				db.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, "
				           + "phonenum TEXT, onoroff TEXT" + ")");
			} catch (Exception e) {
			}
		}
		// 服务同步结构变化
		if (oldVersion < 13) {
			// DEFAULT 0 gives existing reg_dept and reg_employee rows a sort_no of 0; each ALTER
			// has its own catch so one failing does not skip the other.
			try {
				db.execSQL("alter table reg_dept add column sort_no INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
			try {
				db.execSQL("alter table reg_employee add column sort_no INTEGER DEFAULT 0");
			} catch (Exception e) {
			}
		}
		//已经注册的所有企业信息
		if (oldVersion < 17) {
			// companylist is created with eip_role already, so for a file below 17 the < 36 ALTER
			// adding eip_role fails and the wrapper discards it.
			try {
				createCompanyListTable(db);
			} catch (Exception e) {
			}
		}
		// appviewcategorylist and app_ad are created first through direct calls that can throw;
		// then myapp and app_class gain columns through the wrapper.
		if (oldVersion < 18) {
			createPersonAppCategoeyTable(db);
			createAdTable(db);
			// 我的应用
			execSQL(db, "alter table myapp add column category_code TEXT");
			execSQL(db, "alter table myapp add column category_name TEXT");
			execSQL(db, "alter table myapp add column upd_time TEXT");
			// 应用分类
			execSQL(db, "alter table app_class add column logourl TEXT");
		}
		// Both public account tables are created through the wrapper, so a failure here does not
		// stop the remaining steps.
		if (oldVersion < 19) {
			createPublicAccountIndicatorTable(db);
			createAllPublicAccountTable(db);
		}
		// Both attention tables arrive at this step; the wrapper inside each create swallows
		// errors.
		if (oldVersion < 20) {
			createAttention_person(db);
			createAttentionRecommend_person(db);
		}
		// Rebuilds gifface again for files that already passed the < 7 step, so a file below 7
		// drops and reseeds gifface twice in one upgrade. All three calls share one try, so a
		// failure part way leaves the later calls unrun without aborting onUpgrade.
		if (oldVersion < 29) {
			try {
				db.execSQL("DROP TABLE IF EXISTS gifface");
				db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, "
				           + "image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT"
				           + ")");
				// 初始化表情数据到gif表情字段中
				FaceHelper.getAllDefaultFace(FileUtil2.readFile("exprfile.txt"), db, true);
			} catch (Exception e) {
			}
		}
		// 个人头像版本时间
		if (oldVersion < 30) {
			// Through the wrapper; onCreate's per_info already contains big_head_timestamp.
			execSQL(db, "alter table per_info add column big_head_timestamp TEXT");
		}
		// 消息详情展示 topic 字段
		if (oldVersion < 31) {
			// For files that got mycoll at the < 12 step this column exists and the ALTER is
			// discarded by the wrapper.
			execSQL(db, "alter table mycoll add column msg_texttitle TEXT");
		}

		// These four creates run on every upgrade and leave existing tables untouched.
		// public_account is placed before the < 21 ALTERs below, so those find the table.
		createImRegRosterFromFriendTable(db);
		createPublicAccountTable(db);
		createAppNotiTable(db);
		createFCNotiTable(db);
		// Adds the three public_account columns missing from the < 10 layout, plus upd_time on
		// app_class, all through the wrapper.
		if (oldVersion < 21) {
			// 公众号 导航模式、自动应答、菜单 状态
			execSQL(db, "alter table public_account add column model TEXT");
			execSQL(db, "alter table public_account add column auto_reply_status TEXT");
			execSQL(db, "alter table public_account add column menu_status TEXT");

			execSQL(db, "alter table app_class add column upd_time TEXT");
		}
		// 音乐铃声歌单列表
		if (oldVersion < 22) {
			// playlist is created with localPath already, and createMyyuleDB below would create it
			// too. For such a file the < 29 ALTER adding localPath fails and the wrapper drops the
			// error. Example: oldVersion 21 creates playlist here with seven data columns, and the
			// later ALTER changes nothing.
			createPlaylist(db);
		}
		// Runs on every upgrade and creates songlistsongs with path and logo, so the later
		// songlistsongs ALTERs only add columns to a table that lacked them; otherwise they fail
		// silently.
		createMyyuleDB(db);
		createConnectionsTable(db);
		// 群成员关系表
		createDepRoomRelationHelperTable(db);
		// 应用商店推荐表
		createAppsRecommendHelperTable(db);
		// 音乐铃声下载表
		if (oldVersion < 28) {
			// Uses the direct-call helper, so a failure here aborts onUpgrade.
			createDownloadedTable(db);
		}
		// Second < 29 block; it runs after createMyyuleDB, so playlist exists even on files that
		// skipped the < 22 step.
		if (oldVersion < 29) {
			// 播放列表增加一列存储localPath
			execSQL(db, "alter table playlist add column localPath TEXT");
		}
		// Adds path and logo to a songlistsongs that lacked them; each ALTER fails independently
		// through the wrapper if its column exists.
		if (oldVersion < 30) {
			// 我的铃声歌单表新加一列
			execSQL(db, "alter table songlistsongs add column path TEXT");
			execSQL(db, "alter table songlistsongs add column logo TEXT");
		}
		// The logo ALTER here repeats the < 30 one; for a file below 30 that block has already
		// added logo, so this one fails and is swallowed.
		if (oldVersion < 31) {
			// club列表
			createClubTable(db);
			// 我的铃声歌单表新加一列
			execSQL(db, "alter table songlistsongs add column logo TEXT");
		}
		// Through the wrapper; a companylist created at the < 17 step already has eip_role and the
		// ALTER is discarded.
		if (oldVersion < 36) {
			execSQL(db, "alter table companylist add column eip_role TEXT");
		}
		// 会话窗口语音视频会议邀请表
		createVideoConfTable(db);
		// 通信录表添加索引，提升效率
		db.execSQL("CREATE index IF NOT EXISTS idxT1 on member(empid)");
		// IF NOT EXISTS is needed here because a file may already carry idxT1 and idxT2, and a
		// plain CREATE index on an existing name would throw through db.execSQL and abort the
		// upgrade.
		db.execSQL("CREATE index IF NOT EXISTS idxT2 on department(deptid)");
		createTopContactTable(db);
		// The '0' defaults fill visible and hide for rows already in member and department.
		if (oldVersion < 37) {
			execSQL(db, "alter table member add column visible TEXT default '0'");
			execSQL(db, "alter table department add column hide TEXT default '0'");
			execSQL(db, "alter table member add column hide TEXT default '0'");
		}
		// Existing myapp rows get location 0 and browser 'in', matching the defaults in onCreate's
		// myapp.
		if (oldVersion < 38) {
			execSQL(db, "alter table myapp add column location int default 0");
			execSQL(db, "alter table myapp add column browser TEXT default 'in'");
		}
		// msgmorefunc is created with app_name, biz_code and app_version already, so for a file
		// below 39 the < 40 ALTERs fail and are discarded.
		if (oldVersion < 39) {
			createMsgMoreFuncTable(db);
		}
		if (oldVersion < 40) {
			execSQL(db, "alter table msgmorefunc add column app_name TEXT");
			execSQL(db, "alter table msgmorefunc add column biz_code TEXT");
			execSQL(db, "alter table msgmorefunc add column app_version TEXT");
		}
		// Adds both avatar URL columns to per_info; each ALTER fails on its own if its column
		// exists.
		if(oldVersion < 41){
			execSQL(db, "alter table per_info add column avatar_url TEXT");
			execSQL(db, "alter table per_info add column large_avatar_url TEXT");
		}
		if (oldVersion < 42) {
			createAppFormBg(db);
		}
		if (oldVersion < 43) {
			createLuckyPacketPay(db);
		}
		if (oldVersion < 44) {
			createRecentAppTable(db);
		}
		// createServiceTable creates the service tables in one call; two of its statements go
		// through db.execSQL and can abort the upgrade.
		if (oldVersion < 45) {
			createServiceTable(db);
			createEpAdTopicTable(db);
		}
		if (oldVersion < 46) {
			createLuckyPacketExpired(db);
		}

		if (oldVersion < 47) {
			createLinkManTable(db);
			createBusiCardTable(db);
		}

		// For oldVersion 47 this adds pinyin to the existing linkman; for anything lower the < 47
		// block has just created linkman with pinyin, so the ALTER fails and the wrapper discards
		// it.
		if (oldVersion < 48) {
			execSQL(db, "alter table linkman add column pinyin TEXT");
		}
	}

	/**
	 * Creates eleven service tables in one call, mirroring the app tables: all_service is
	 * all_app's column set plus app_class, and myservice, recent_service and
	 * main_service_recommend reuse myapp's columns. Most statements use the wrapper, but
	 * services_recommend and service_ad use db.execSQL, so only those two can throw out of this
	 * method.
	 */
	public void createServiceTable(SQLiteDatabase db) {
		execSQL(db, "CREATE TABLE IF NOT EXISTS all_service (_id INTEGER primary key autoincrement, "
		            + "classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		            + " update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT,"
		            + " app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT,"
		            + " app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		            + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, app_class TEXT" + ")");

		execSQL(db, "CREATE TABLE IF NOT EXISTS all_service_detail (_id INTEGER primary key autoincrement, "
		            + "app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT,"
		            + " app_level TEXT, recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT,"
		            + " pricetype TEXT, duration TEXT" + ")");

		execSQL(db, "CREATE TABLE IF NOT EXISTS service_class (_id INTEGER primary key autoincrement, "
		            + "id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT, logourl TEXT, upd_time TEXT" + ")");
		// 我的服务
		execSQL(db, "CREATE TABLE IF NOT EXISTS myservice (_id INTEGER primary key autoincrement, "
		            + "enter_code TEXT, empid TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		            + " app_logo_url TEXT, "
		            + "app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_install_url TEXT, app_load_url TEXT,"
		            + " app_packagename TEXT, app_transact_key TEXT, param TEXT, "
		            + "app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		            + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, category_code TEXT, category_name TEXT,upd_time TEXT,browser TEXT default 'in',location int default 0"
		            + ")");

		execSQL(db, "CREATE TABLE IF NOT EXISTS service_noti(_id INTEGER primary key autoincrement, "
		            + "app_id TEXT, content TEXT" + ")");

		execSQL(db, "CREATE TABLE IF NOT EXISTS serviceviewcategorylist (_id INTEGER primary key autoincrement, "
		            + "code TEXT, name TEXT" + ")");

		// 服务推荐表
		db.execSQL("CREATE TABLE IF NOT EXISTS services_recommend (_id INTEGER primary key autoincrement, "
		           + "recommend_id TEXT, name TEXT, logourl TEXT, remark TEXT, webpageurl TEXT, udp_time TEXT" + ")");
		execSQL(db, "CREATE TABLE IF NOT EXISTS recent_service (_id INTEGER primary key autoincrement, " +
		            "enter_code TEXT, empid TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		            + " app_logo_url TEXT, "
		            + "app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_install_url TEXT, app_load_url TEXT,"
		            + " app_packagename TEXT, app_transact_key TEXT, param TEXT, "
		            + "app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		            + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, category_code TEXT, category_name TEXT,upd_time TEXT,browser TEXT default 'in',location int default 0"
		            + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS service_ad (_id INTEGER primary key autoincrement, "
		           + "appad_id TEXT, url TEXT, messageurl TEXT, upd_time TEXT" + ")");
		execSQL(db, "CREATE TABLE IF NOT EXISTS main_service_class (_id INTEGER primary key autoincrement, "
		            + "id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT, logourl TEXT, upd_time TEXT" + ")");
		execSQL(db, "CREATE TABLE IF NOT EXISTS main_service_recommend (_id INTEGER primary key autoincrement, " +
		            "enter_code TEXT, empid TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT,"
		            + " app_logo_url TEXT, "
		            + "app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_install_url TEXT, app_load_url TEXT,"
		            + " app_packagename TEXT, app_transact_key TEXT, param TEXT, "
		            + "app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT,"
		            + " app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, category_code TEXT, category_name TEXT,upd_time TEXT,browser TEXT default 'in',location int default 0"
		            + ")");
	}

	/**
	 * Both tables go through the wrapper; onUpgrade creates them at the < 45 step together with
	 * the service tables.
	 */
	public void createEpAdTopicTable(SQLiteDatabase db) {
		execSQL(db, "CREATE TABLE IF NOT EXISTS ep_ad (_id INTEGER primary key autoincrement, " +
		            "id TEXT, imageurl TEXT, url TEXT, type TEXT" + ")");
		execSQL(db, "CREATE TABLE IF NOT EXISTS ep_topic (_id INTEGER primary key autoincrement, " +
		            "title TEXT, browseCount TEXT, coverUrl TEXT, topicUrl TEXT, typeName TEXT" + ")");
	}

	private void createLuckyPacketPay(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS luckypacket_pay(");
		builder.append("_id INTEGER primary key autoincrement, ");
		builder.append("couponid TEXT, ");
		builder.append("coupontype TEXT, ");
		builder.append("sender TEXT, ");
		builder.append("detail TEXT");

		builder.append(")");
		execSQL(db, builder.toString());
		// The unique index means SQLite rejects a second row with an existing couponid unless the
		// insert names a conflict strategy; rows whose couponid is NULL do not clash with each
		// other.
		execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS idx_luckypacket_pay ON luckypacket_pay(couponid)");
	}

	private void createLuckyPacketExpired(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS luckypacket_expired(");
		builder.append("_id INTEGER primary key autoincrement, ");
		builder.append("couponid TEXT, ");
		builder.append("coupontype TEXT, ");
		builder.append("sender TEXT, ");
		builder.append("detail TEXT, ");
		builder.append("expire_time TEXT");
		builder.append(")");
		execSQL(db, builder.toString());
		// Same rule as luckypacket_pay: one row per non-null couponid, enforced by the unique
		// index.
		execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS idx_luckypacket_expired ON luckypacket_expired(couponid)");
	}

	/**
	 * Direct db.execSQL, so a failure propagates; onUpgrade creates it at the < 44 step.
	 */
	public void createRecentAppTable(SQLiteDatabase db) {
		StringBuilder sDetailBuilder = new StringBuilder();
		sDetailBuilder.append("CREATE TABLE IF NOT EXISTS recent_app (");
		sDetailBuilder.append("_id INTEGER primary key autoincrement, ");
		sDetailBuilder.append("app_id TEXT, ");
		sDetailBuilder.append("app_name TEXT, ");
		sDetailBuilder.append("upd_time TEXT");
		sDetailBuilder.append(")");
		db.execSQL(sDetailBuilder.toString());
	}

	private void createAppFormBg(SQLiteDatabase db) {
		StringBuilder sDetailBuilder = new StringBuilder();
		sDetailBuilder.append("CREATE TABLE IF NOT EXISTS app_form_bg(");
		sDetailBuilder.append("_id INTEGER primary key autoincrement, ");
		sDetailBuilder.append("appid TEXT, ");
		sDetailBuilder.append("fncode TEXT, ");
		sDetailBuilder.append("itemid TEXT, ");

		sDetailBuilder.append("content TEXT, ");
		sDetailBuilder.append("attachment TEXT, ");
		sDetailBuilder.append("status INTEGER default 1");

		sDetailBuilder.append(")");
		execSQL(db, sDetailBuilder.toString());
		// At most one row per (appid, fncode, itemid) combination; status defaults to 1 when an
		// insert leaves it out.
		execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS idx_app_form_bg ON app_form_bg(appid, fncode, itemid)");
	}

	/**
	 * Direct db.execSQL; onUpgrade runs it on every upgrade after the < 36 step.
	 */
	public void createVideoConfTable(SQLiteDatabase db) {
		// 会话窗口语音视频会议邀请表
		db.execSQL("CREATE TABLE IF NOT EXISTS video_conf (_id INTEGER primary key autoincrement, "
		           + "msgid TEXT, roomid TEXT, image TEXT, title TEXT, content TEXT" + ")");
	}

	/**
	 * Runs one statement and discards any exception without logging, so a duplicate column, an
	 * existing object or a malformed statement leaves the schema unchanged and the caller
	 * continues. Used where a statement is expected to fail on some files, such as ALTERs that may
	 * repeat a column.
	 */
	private void execSQL(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Direct db.execSQL; onUpgrade creates app_ad at the < 18 step.
	 */
	public void createAdTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS app_ad (_id INTEGER primary key autoincrement, "
		           + "appad_id TEXT, url TEXT, messageurl TEXT, upd_time TEXT" + ")");
	}

	/**
	 * sort defaults to 0 for rows inserted without it; the table already includes the columns the
	 * < 40 upgrade step adds.
	 */
	public void createMsgMoreFuncTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS msgmorefunc (_id INTEGER primary key autoincrement, "
		           + "appid TEXT, app_type TEXT, platform TEXT, install_url TEXT, load_url TEXT," +
		           " transact_key TEXT, app_logo TEXT, packagename TEXT, sort INTEGER default 0 ," +
		           " upd_time TEXT, app_name TEXT, biz_code TEXT, app_version TEXT, " +
		           "position TEXT, roomtype TEXT" + ")");
	}

	/**
	 * Direct db.execSQL; onUpgrade runs it on every upgrade, right after the contact indexes.
	 */
	public void createTopContactTable(SQLiteDatabase db) {
		// 创建topcontact通讯录表
		db.execSQL("CREATE TABLE IF NOT EXISTS topcontact (_id INTEGER primary key autoincrement, "
		           + "contact_name TEXT, contact_mobile TEXT, contact_desc TEXT, header_img TEXT,"
		           + " call_times TEXT, p2p_times TEXT, email_times TEXT, communication_times TEXT, update_time TEXT, upd_time TEXT"
		           + ")");
	}

	/**
	 * Direct db.execSQL; onUpgrade creates m_club at the < 31 step.
	 */
	public void createClubTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS m_club (_id INTEGER primary key autoincrement, "
		           + "clubId TEXT, clubName TEXT,  udp_time TEXT" + ")");
	}

	/**
	 * Direct db.execSQL; called on every upgrade, where IF NOT EXISTS keeps existing rows.
	 */
	public void createAppsRecommendHelperTable(SQLiteDatabase db) {
		// 应用商店推荐表
		db.execSQL("CREATE TABLE IF NOT EXISTS apps_recommend (_id INTEGER primary key autoincrement, "
		           + "recommend_id TEXT, name TEXT, logourl TEXT, remark TEXT, webpageurl TEXT, udp_time TEXT" + ")");
	}

	/**
	 * Creates four tables through db.execSQL, which can throw, then playlist through the wrapper;
	 * onUpgrade calls this on every upgrade.
	 */
	public void createMyyuleDB(SQLiteDatabase db) {
		// 铃声歌单表
		db.execSQL("CREATE TABLE IF NOT EXISTS songlist (_id INTEGER primary key autoincrement, "
		           + "songlistId TEXT, songlistName TEXT, songSum TEXT, userId TEXT, nickName TEXT,"
		           + " createTime TEXT, modifyTime TEXT, ip TEXT" + ")");
		// 铃声歌曲表
		db.execSQL("CREATE TABLE IF NOT EXISTS songlistsongs (_id INTEGER primary key autoincrement, "
		           + "songlistId TEXT, resId TEXT, userId TEXT, nickName TEXT, title TEXT, resType TEXT, singer TEXT," +
		           " path TEXT, logo TEXT )");
		// 我的最爱表
		db.execSQL("CREATE TABLE IF NOT EXISTS faverite (_id INTEGER primary key autoincrement, "
		           + "songId TEXT, songName TEXT, singer TEXT, userId TEXT, logo TEXT, path TEXT" + ")");
		// userlist has no ALTER in onUpgrade, so this create is the only place its columns are
		// defined.
		db.execSQL("CREATE TABLE IF NOT EXISTS userlist (_id INTEGER primary key autoincrement, "
		           + "userid TEXT, username TEXT" + ")");
		createPlaylist(db);
	}

	/**
	 * 播放列表
	 * @param db
	 */
	private void createPlaylist(SQLiteDatabase db) {
		// playlist includes isRingtone and localPath; called from the < 22 upgrade step and from
		// createMyyuleDB, and IF NOT EXISTS makes the second call a no-op.
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS playlist (_id INTEGER primary key autoincrement,");
		sql.append("songid TEXT,");
		sql.append("songname TEXT,");
		sql.append("artist TEXT,");
		sql.append("songurl TEXT,");
		sql.append("logo TEXT,");
		sql.append("isRingtone TEXT,");// 播放列表中 增加是否是铃声
		sql.append("localPath TEXT");
		sql.append(")");
		execSQL(db, sql.toString());
	}

	/**
	 * Direct db.execSQL, so a failure propagates; onUpgrade runs it on every upgrade.
	 */
	public void createConnectionsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS connections (");
		builder.append("_id INTEGER primary key autoincrement, ");
		builder.append("rmid TEXT, ");
		builder.append("image TEXT, ");
		builder.append("name TEXT, ");
		builder.append("workinfo TEXT, ");
		builder.append("isoncon TEXT, ");
		builder.append("relationship TEXT,");
		builder.append("friends TEXT");
		builder.append(")");
		db.execSQL(builder.toString());
	}

	/**
	 * Direct db.execSQL; onUpgrade runs it on every upgrade, among the first unconditional
	 * creates.
	 */
	public void createImRegRosterFromFriendTable(SQLiteDatabase db) {
		// 保存从好友中删除掉的注册用户联系人
		db.execSQL("CREATE TABLE IF NOT EXISTS imreg_fromfriend (_id INTEGER primary key autoincrement, "
		           + "imreg_mobile TEXT, udp_time TEXT" + ")");
	}

	/**
	 * Includes eip_role, which the < 36 upgrade step adds to older companylist tables; onUpgrade
	 * creates this table at the < 17 step inside a try.
	 */
	public void createCompanyListTable(SQLiteDatabase db) {
		// 已注册到企业的列表
		db.execSQL("CREATE TABLE IF NOT EXISTS companylist (_id INTEGER primary key autoincrement, "
		           + "enter_code TEXT, enter_name TEXT, enter_enname TEXT, enter_alias TEXT, audit_status TEXT," +
		           " role TEXT, isprimary TEXT, eip_role TEXT, upd_time TEXT" + ")");
	}

	/**
	 * linkman through the wrapper, created at the < 47 step with pinyin already present.
	 */
	private void createLinkManTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS linkman(");
		sql.append("_id INTEGER primary key autoincrement, ");
		sql.append("primarykey TEXT,");
		sql.append("onconuuid TEXT,");
		sql.append("friendmobile TEXT,");
		sql.append("friendremark TEXT,");
		sql.append("createtime TEXT, ");
		sql.append("pinyin TEXT");
		sql.append(")");
		execSQL(db, sql.toString());
	}

	/**
	 * busicard through the wrapper, created at the < 47 step right after linkman.
	 */
	private void createBusiCardTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS busicard(");
		sql.append("_id INTEGER primary key autoincrement, ");
		sql.append("primarykey TEXT,");
		sql.append("onconuuid TEXT,");
		sql.append("name TEXT,");
		sql.append("mobile TEXT,");
		sql.append("entername TEXT,");
		sql.append("email TEXT,");
		sql.append("positionname TEXT,");
		sql.append("deptname TEXT,");
		sql.append("style TEXT,");
		sql.append("createtime TEXT");
		sql.append(")");
		execSQL(db, sql.toString());
	}
}
