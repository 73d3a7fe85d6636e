/*
 * Creates, migrates and opens the app's local SQLCipher database, which is keyed with a fixed key
 * string. onCreate builds the base tables and seeds gifface from exprfile.txt. It then calls
 * onUpgrade from version 1, so later columns, tables and indexes go through the same steps that
 * upgrade existing installs. Many schema statements go through execSqlQuietly, which swallows
 * errors, so re-adding a column or table that already exists does not stop the migration.
 * openEncryptedDatabase is the entry point for callers: it opens the file with the key, and on
 * failure retries through SecondaryKeyHook or exports the file into a new keyed copy before
 * opening again.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLCipher's SQLiteOpenHelper, so opening goes through getWritableDatabase with a key,
 * and schema work happens in onCreate and onUpgrade on the handle passed in.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name given to the constructor; openEncryptedDatabase uses it to find the file on disk
	 * before deciding how to open it.
	 */
	private String databaseName;

	public AppDatabaseHelper(Context context, String database_name) {
		// A stored version below 37 makes the helper call onUpgrade with the stored value as
		// _oldVersion; a new file goes to onCreate instead.
		super(context, database_name, null, 37);
		// The native SQLCipher libraries must be loaded before any open through this helper; the
		// call follows super because a constructor must call super first.
		SQLiteDatabase.loadLibs(context);
		databaseName = database_name;
	}

	/**
	 * Runs only for a new file. Tables are mostly written here in their newest form, so the ALTERs
	 * that the closing onUpgrade call repeats fail on existing columns and are ignored.
	 */
	@Override
	public void onCreate(SQLiteDatabase _db) {
		// attention_person and attention_recommend are also defined in createAttentionPersonTable
		// and createAttentionRecommendTable for the below-20 step; the column lists match, so a
		// change must be made in both places.
		_db.execSQL("CREATE TABLE IF NOT EXISTS attention_person (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT, source TEXT, avatar TEXT," +
				"company_info TEXT,personal_tag TEXT,mobile TEXT,email TEXT," +
				"zonelist TEXT,img_url TEXT,html5_url TEXT,soft_key TEXT," +
				"memoname TEXT,is_focused TEXT,enterid TEXT,groupid TEXT," +
				"empid TEXT,extra_1 TEXT,extra_2 TEXT,extra_3 Text)");

		_db.execSQL("CREATE TABLE IF NOT EXISTS attention_recommend (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT,source TEXT,is_focused TEXT,focuse TEXT,is_new TEXT,insert_date TEXT,extra_1 TEXT,extra_2 TEXT,extra3 TEXT)");

		_db.execSQL("CREATE TABLE IF NOT EXISTS attention_phone (_id INTEGER primary key autoincrement, account TEXT,mobile TEXT,nickname TEXT,attention_status TEXT,charindex TEXT,groupid TEXT,entercode TEXT,empid TEXT,extra1 TEXT,extra2 TEXT,extra3 TEXT)");

		_db.execSQL("CREATE TABLE IF NOT EXISTS org (_id INTEGER primary key autoincrement, enter_code TEXT, enter_name TEXT, real_name TEXT, additional TEXT, mem_num INTEGER )");

		_db.execSQL("CREATE TABLE IF NOT EXISTS department (_id INTEGER primary key autoincrement, deptid TEXT, deptname TEXT, deptab TEXT, enter_code TEXT, parentid TEXT, deptseq TEXT, mem_num INTEGER, hide TEXT default '0')");

		// visible and hide default to '0', the same defaults the unconditional ALTERs at the end
		// of onUpgrade give older member tables.
		_db.execSQL("CREATE TABLE IF NOT EXISTS member (_id INTEGER primary key autoincrement, name TEXT, sex TEXT, position TEXT, mobile TEXT, office TEXT, email TEXT, fax TEXT, empid TEXT" +
				", enter_code TEXT, enter_name TEXT, deptid TEXT, deptab TEXT, deptname TEXT, parentid TEXT, deptseq TEXT, enterid TEXT, empseq TEXT, op TEXT, visible TEXT default '0', hide TEXT default '0')");
		_db.execSQL("CREATE TABLE IF NOT EXISTS reg_enterprise (_id INTEGER primary key autoincrement, enter_code TEXT, enter_name TEXT, enter_cert TEXT, enter_cert_filetype TEXT, enter_address TEXT, enter_postcode TEXT, contact_name TEXT, contact_mobile TEXT,contact_email TEXT,contact_fax TEXT,remark TEXT,create_time TEXT,creator TEXT,review_status TEXT,is_primary TEXT,editable TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS reg_dept (_id INTEGER primary key autoincrement, enter_code TEXT,dept_id TEXT, dept_pid TEXT,deptname TEXT, emp_amount TEXT,level TEXT,sort_no INTEGER)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS reg_employee (_id INTEGER primary key autoincrement, emp_id TEXT, dept_id TEXT, enter_code TEXT,emp_name TEXT, emp_mobile TEXT,emp_sex TEXT, emp_position TEXT, emp_email TEXT, operator TEXT,level TEXT,sort_no INTEGER)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS per_info (_id INTEGER primary key autoincrement, mobile TEXT, tags TEXT, timestamp TEXT,big_head_timestamp TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS attention (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS current (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT, last_time TEXT)");
		// myapp already has every column that onUpgrade later ALTERs in, so on a new file each of
		// those ALTERs fails quietly.
		_db.execSQL("CREATE TABLE IF NOT EXISTS myapp (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT,"
				+ " app_id TEXT,"
				+ " app_type TEXT,"
				+ " app_name TEXT,"
				+ " app_version TEXT,"
				+ " app_logo_url TEXT,"
				+ " app_rel_time TEXT,"
				+ " app_author TEXT,"
				+ " app_remarks TEXT,"
				+ " app_install_url TEXT,"
				+ " app_load_url TEXT,"
				+ " app_packagename TEXT,"
				+ " app_transact_key TEXT,"
				+ " param TEXT,"
				+ " app_class1_name TEXT,"
				+ " app_class1_priority TEXT,"
				+ " app_class1_code TEXT,"
				+ " app_class2_name TEXT,"
				+ " app_class2_priority TEXT,"
				+ " app_class2_code TEXT,"
				+ " priority TEXT,"
				+ " category_code TEXT,"
				+ " category_name TEXT,"
				+"upd_time TEXT)");
		// isreg has no default here, while the below-2 ALTER adds it with default '0' on older
		// files.
		_db.execSQL("CREATE TABLE IF NOT EXISTS imroster (_id INTEGER primary key autoincrement, onconid TEXT, nickname TEXT,isreg TEXT)");
		// 创建默认表情的表
		_db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
		// Fills gifface right after creating it, passing the text read from exprfile.txt and this
		// same _db handle to importFaces.
		ImageLoader4.importFaces(FileUtil2.readFile("exprfile.txt"), _db, true);
		_db.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, uuid text,contact_id text,name text,photo text,company text,department text,title text,mphone1 text,mphone2 text,mphone3 text,ofphone text,hphone text,fax text,email1 text,email2 text,email3 text,waddress text,faddress text,homepage text,onconaccount text,extra_1 text,extra_2 text,extra_3 text)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, " +
				"app_type TEXT, app_name TEXT, app_version TEXT, update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT, " +
				"app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT, app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, " +
				"app_class2_name TEXT, app_class2_priority TEXT, app_class2_code TEXT, priority TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT, app_level TEXT, " +
				"recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT, pricetype TEXT, duration TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT, logourl TEXT, upd_time TEXT)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, mobile TEXT, name TEXT, upd_time TEXT)");
		
		// Uses onoroff, the same column the below-12 step gives transform when it recreates it.
		_db.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onoroff TEXT)");
		
		// The helpers from here on use CREATE TABLE IF NOT EXISTS, so calling them again from
		// onUpgrade adds nothing.
		createAppNotiTable(_db);
		createFcNotiTable(_db);
		
		createPublicAccountTable(_db);
		
		createMycollTable(_db);
		createCompanyListTable(_db);
		
		createAppViewCategoryTable(_db);
		createAppAdTable(_db);
		
		createPublicAccountIndicatorTable(_db);
		
		createAllPublicAccountTable(_db);
		
		createImregFromFriendTable(_db);
		
		createSonglistTables(_db);
		
		createDownloadedTable(_db);
		
		createMClubTable(_db);
		
		createDeproomRelationTable(_db);
		
		createAppsRecommendTable(_db);
		
		createConnectionsTable(_db);
		
		createVideoConfTable(_db);
		
		// The onUpgrade call after this passes old version 1, so every version check is true. For
		// example, the below-36 block tries to add eip_role to companylist, which already has it,
		// and the error is ignored. gifface is dropped, recreated and re-imported in the below-7
		// and below-29 blocks.
		createTopContactTable(_db);
		// 其余表结构和新增字段在onUpgrade中创建
		onUpgrade(_db, 1, 37);
	}

	/**
	 * Steps are chosen from _oldVersion alone; _newVersion is never read. Steps with no version
	 * check run on every upgrade, so they rely on IF NOT EXISTS or on quiet ALTERs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
		if (_oldVersion < 2) {
			// SQLite's ALTER TABLE adds one column per statement, so each column is a separate
			// call; a column that already exists raises an error that execSqlQuietly discards.
			execSqlQuietly(_db,"ALTER TABLE imroster ADD COLUMN isreg TEXT DEFAULT '0'");
			execSqlQuietly(_db,"ALTER TABLE org ADD COLUMN real_name TEXT");
			execSqlQuietly(_db,"ALTER TABLE org ADD COLUMN additional TEXT");
		}

		if (_oldVersion < 4) {
			execSqlQuietly(_db,"ALTER TABLE org ADD COLUMN mem_num INTEGER");
			execSqlQuietly(_db,"ALTER TABLE department ADD COLUMN mem_num INTEGER");
		}
		
		// Here the gifface DROP, CREATE and import sit outside any try, so an error from them
		// leaves onUpgrade, unlike the guarded statements around it.
		if (_oldVersion < 7) {
			try {
				_db.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, uuid text,contact_id text,name text,photo text,company text,department text,title text,mphone1 text,mphone2 text,mphone3 text,ofphone text,hphone text,fax text,email1 text,email2 text,email3 text,waddress text,faddress text,homepage text,onconaccount text,extra_1 text,extra_2 text,extra_3 text)");
			} catch (Exception ex) {
				// This catch logs the error, where execSqlQuietly and the empty catches below
				// record nothing.
				Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			}

			// 创建默认表情的表
			_db.execSQL("DROP TABLE IF EXISTS gifface");
			_db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
			// Re-imports into the table just recreated; the old rows were dropped, so importFaces
			// starts from an empty gifface.
			ImageLoader4.importFaces(FileUtil2.readFile("exprfile.txt"), _db, true);
		}

		// These myapp ALTERs run on every upgrade whatever the version; once a column exists, its
		// ALTER fails and is ignored.
		execSqlQuietly(_db,"alter table myapp add column param TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class1_name TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class1_priority TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class1_code TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class2_name TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class2_priority TEXT");
		execSqlQuietly(_db,"alter table myapp add column app_class2_code TEXT");
		execSqlQuietly(_db,"alter table myapp add column priority TEXT");

		if (_oldVersion < 9) {
				execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, " +
						"app_type TEXT, app_name TEXT, app_version TEXT, update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT, " +
						"app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT, app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, " +
						"app_class2_name TEXT, app_class2_priority TEXT, app_class2_code TEXT, priority TEXT)");
				execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT, app_level TEXT, " +
						"recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT, pricetype TEXT, duration TEXT)");
				// This app_class has no logourl or upd_time; the below-18 block and an ALTER that
				// runs on every upgrade add them.
				execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT)");
		}

		if (_oldVersion < 10) {
			execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT)");
		}
		if (_oldVersion < 11) {
				execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, mobile TEXT, name TEXT, upd_time TEXT)");
				// This transform uses the column onandoff; for any version below 11 the below-12
				// block that follows drops the table and recreates it with onoroff, so its rows
				// are lost.
				execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onandoff TEXT)");
		}

		if (_oldVersion < 12) {
			// createMycollTable calls execSQL directly and can throw, hence the local try; a
			// failure is ignored.
			try {
			createMycollTable(_db);
			} catch (Exception ex) {
			}
			try {
				_db.execSQL("DROP TABLE IF EXISTS transform");
				_db.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onoroff TEXT)");
			} catch (Exception ex) {
			}
		}

		if (_oldVersion < 13) {
			try {
				// DEFAULT 0 gives rows that already exist sort_no 0 instead of NULL; the empty
				// catch acts like execSqlQuietly.
				_db.execSQL("alter table reg_dept add column sort_no INTEGER DEFAULT 0");
			} catch (Exception ex) {
			}
			try {
				_db.execSQL("alter table reg_employee add column sort_no INTEGER DEFAULT 0");
			} catch (Exception ex) {
			}
		}

		if ( _oldVersion < 17 ) {
			try {
				createCompanyListTable( _db );
			} catch ( Exception ex ) {
			}
		}
		
		if ( _oldVersion < 18 ) {
			// Neither helper catches errors, so a failing CREATE here leaves onUpgrade.
			createAppViewCategoryTable( _db );
			createAppAdTable( _db );
			
			// These add myapp's category and update-time columns for installs older than 18.
			execSqlQuietly(_db,"alter table myapp add column category_code TEXT");
			execSqlQuietly(_db,"alter table myapp add column category_name TEXT");
			execSqlQuietly(_db,"alter table myapp add column upd_time TEXT");
			execSqlQuietly(_db,"alter table app_class add column logourl TEXT");
		}
		
		if ( _oldVersion < 19 ) {
			createPublicAccountIndicatorTable( _db );
			
			createAllPublicAccountTable( _db );
		}
		if ( _oldVersion < 20 ) {
			// For installs older than 20 this adds the attention tables; a new file already has
			// them from onCreate.
			createAttentionPersonTable( _db );
			createAttentionRecommendTable( _db );
		}
		
		if (_oldVersion < 29) {
			// 创建默认表情的表
			try {
				// Same drop and re-import as the below-7 step but guarded, so a missing or
				// unreadable expression file leaves gifface empty instead of stopping the upgrade.
				_db.execSQL("DROP TABLE IF EXISTS gifface");
				_db.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
				ImageLoader4.importFaces(FileUtil2.readFile("exprfile.txt"), _db, true);
			} catch (Exception e) {
			}
		}

		 if ( _oldVersion < 30) {
        	try {
        	// big_head_timestamp is added to per_info only when it is missing; onCreate's per_info
        	// already has it.
        	_db.execSQL("alter table per_info add column big_head_timestamp TEXT");       	
        	} catch ( Exception ex ) {
        	}
        }    
		 
		if (_oldVersion < 31) {
			try {
				// A mycoll built by createMycollTable already has msg_texttitle, so this ALTER
				// only fills older tables.
				_db.execSQL("alter table mycoll add column msg_texttitle TEXT");
			} catch (Exception ex) {
			}
		}
		
		// The helpers called without a version check run on each upgrade; IF NOT EXISTS turns the
		// repeats into no-ops.
		createImregFromFriendTable(_db);
		
		createPublicAccountTable(_db);
		
		createAppNotiTable(_db);
		createFcNotiTable(_db);
		// A public_account made by the below-10 step lacks model, auto_reply_status and
		// menu_status; createPublicAccountTable already includes them, so these ALTERs only change
		// tables from that older step.
		execSqlQuietly(_db,"alter table public_account add column model TEXT");
		execSqlQuietly(_db,"alter table public_account add column auto_reply_status TEXT");
		execSqlQuietly(_db,"alter table public_account add column menu_status TEXT");
		execSqlQuietly(_db,"alter table app_class add column upd_time TEXT");
		if (_oldVersion < 22) {
			// createSonglistTables also creates playlist on a new file; this covers installs older
			// than 22.
			createPlaylistTable(_db);
		}

		createDeproomRelationTable(_db);
		
		createAppsRecommendTable( _db);
		
		if (_oldVersion < 28) {
			createDownloadedTable(_db);
		}

		// Adds localPath to playlist for installs older than 29; a missing table or an existing
		// column is ignored.
		if (_oldVersion < 29) {
			// 在对应的表格中，新增字段localPath
			execSqlQuietly(_db,"alter table playlist add column localPath TEXT");
		}
		
		if (_oldVersion < 30) { 
				execSqlQuietly(_db,"alter table songlistsongs add column path TEXT");
				execSqlQuietly(_db,"alter table songlistsongs add column logo TEXT");
		}
		
		// The logo ALTER repeats the one in the below-30 block. Old version 29 runs both, and the
		// second fails and is ignored; old version 30 runs only this block, so this is where it
		// gets logo.
		if (_oldVersion < 31) {
			createMClubTable(_db);
			execSqlQuietly(_db,"alter table songlistsongs add column logo TEXT");
		}

		
		if (_oldVersion < 36) {
			// 在对应的表格中，新增企业角色 eip_role
			execSqlQuietly(_db,"alter table companylist add column eip_role TEXT");
		}
		
		// Runs on each upgrade; like the index and topcontact steps, it has no catch, so an error
		// here leaves onUpgrade.
		createVideoConfTable(_db);
		
		// 创建索引
		_db.execSQL("CREATE index IF NOT EXISTS idxT1 on member(empid)");
		// IF NOT EXISTS keeps the repeated index creation harmless; idxT1 and idxT2 speed up
		// lookups of member by empid and department by deptid.
		_db.execSQL("CREATE index IF NOT EXISTS idxT2 on department(deptid)");
	
		createTopContactTable(_db);
		
		// Existing rows read '0' in the new visible and hide columns through the DEFAULT clause.
		execSqlQuietly(_db,"alter table member add column visible TEXT default '0'");
		execSqlQuietly(_db, "alter table department add column hide TEXT default '0'");
		execSqlQuietly(_db,"alter table member add column hide TEXT default '0'");
	}

	/**
	 * Runs one statement and throws away any exception without logging, so callers get no sign of
	 * failure; used where a repeat or an existing column is expected.
	 */
	private void execSqlQuietly(SQLiteDatabase _db,String sql) {
		try {
			_db.execSQL(sql);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Quiet helper: both CREATE errors and repeats are ignored.
	 */
	private void createAppNotiTable(SQLiteDatabase _db) {
		execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS app_noti"
				+ "(_id INTEGER primary key autoincrement, app_id TEXT, content TEXT)");
	}
	
	private void createFcNotiTable(SQLiteDatabase _db) {
		execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS fc_noti"
				+ "(_id INTEGER primary key autoincrement, dynamic_id TEXT,subtype TEXT,post_id TEXT,"
				+ "post_content TEXT,operator TEXT,optime TEXT,states TEXT)");
	}
	
	/**
	 * The newest public_account layout, including the three columns that onUpgrade ALTERs into
	 * older copies.
	 */
	private void createPublicAccountTable(SQLiteDatabase _db) {
		execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS public_account"
				+ " (_id INTEGER primary key autoincrement, id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT"
				+", model TEXT, auto_reply_status TEXT"
				+", menu_status TEXT)");
	}
	
	/**
	 * Quiet helper run for new files and for installs older than 19.
	 */
	private void createPublicAccountIndicatorTable(SQLiteDatabase _db){
		execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS public_account_indicator"
				+ " (_id INTEGER primary key autoincrement, id TEXT, name TEXT, upd_time TEXT)");
	}
	
	private void createAllPublicAccountTable(SQLiteDatabase _db){
		// Quiet helper; called from onCreate and the below-19 step.
		execSqlQuietly(_db,"CREATE TABLE IF NOT EXISTS all_public_account"
				+ " (_id INTEGER primary key autoincrement, pubaccount_id TEXT, pubaccount_name TEXT,"
				+ " pubaccount_desc TEXT, is_auth TEXT, is_attend TEXT, upd_time TEXT, category_id TEXT)");
	}

	/**
	 * 创建联系人表
	 */
	private void createAttentionPersonTable(SQLiteDatabase _db) {
		// Column list must stay equal to the attention_person CREATE in onCreate.
		execSqlQuietly(_db,	"CREATE TABLE IF NOT EXISTS attention_person (_id INTEGER primary key autoincrement, account TEXT," +
				"attention_account TEXT, nickname TEXT, source TEXT, avatar TEXT," +
				"company_info TEXT,personal_tag TEXT,mobile TEXT,email TEXT," +
				"zonelist TEXT,img_url TEXT,html5_url TEXT,soft_key TEXT," +
				"memoname TEXT,is_focused TEXT,enterid TEXT,groupid TEXT," +
				"empid TEXT,extra_1 TEXT,extra_2 TEXT,extra_3 Text)");
	}

	/**
	 * 创建推荐联系人表
	 */
	private void createAttentionRecommendTable(SQLiteDatabase _db) {
		// Column list must stay equal to the attention_recommend CREATE in onCreate.
		execSqlQuietly(_db,	"CREATE TABLE IF NOT EXISTS attention_recommend (_id INTEGER primary key autoincrement, account " +
				"TEXT,attention_account TEXT, nickname TEXT,source TEXT,is_focused " +
				"TEXT,focuse TEXT,is_new TEXT,insert_date TEXT,extra_1 TEXT," +
				"extra_2 TEXT,extra3 TEXT)");
	}

	/* 我的收藏 */
	public void createMycollTable(SQLiteDatabase _db) {
		// Unlike the private quiet helpers, the public create methods call execSQL directly, so
		// SQL errors reach the caller.
		_db.execSQL("CREATE TABLE IF NOT EXISTS mycoll"
				+ " (_id INTEGER primary key autoincrement, onconid TEXT, groupname TEXT, msg_from TEXT, msg_type TEXT"
				+ ", who TEXT, receivetime TEXT, msg_texttitle TEXT, msg_textdetail TEXT, msg_imagethumbnail TEXT, msg_image_path TEXT"
				+ ", msg_image_file TEXT, msg_locinfo TEXT, msg_loc_long TEXT, msg_loc_lan TEXT"
				+ ", msg_voicedetail_path TEXT, msg_voicedetail_file TEXT, msg_voicetime TEXT, msg_colltime TEXT)");
	}

	public void createCompanyListTable( SQLiteDatabase _db ) {
		// eip_role is part of this definition, so the below-36 ALTER changes only older
		// companylist tables.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS companylist (_id INTEGER primary key autoincrement, "
				+ "enter_code TEXT, enter_name TEXT, enter_enname TEXT, enter_alias TEXT, audit_status TEXT, " +
				"role TEXT, isprimary TEXT, eip_role TEXT, upd_time TEXT)" );		
	}
	
	public void createAppViewCategoryTable( SQLiteDatabase _db ){
		_db.execSQL("CREATE TABLE IF NOT EXISTS appviewcategorylist (_id INTEGER primary key autoincrement, code TEXT, name TEXT)");
	}
	
	public void createAppAdTable( SQLiteDatabase _db ){
		// Created on a new file and for installs older than 18; errors propagate.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS app_ad (_id INTEGER primary key autoincrement, appad_id TEXT, url TEXT, messageurl TEXT, upd_time TEXT)" );
	}
	
	public void createImregFromFriendTable( SQLiteDatabase _db ){
		// Runs on every upgrade as well as on create; IF NOT EXISTS makes repeats no-ops.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS imreg_fromfriend (_id INTEGER primary key autoincrement, imreg_mobile TEXT, udp_time TEXT)" );
	}
	
	// 部门关联房间
	public void createDeproomRelationTable( SQLiteDatabase _db ){
		// Called on create and on each upgrade; errors propagate.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS deproom_relation (_id INTEGER primary key autoincrement, depid TEXT, roomid TEXT, thdroomid TEXT, udp_time TEXT,enter_code TEXT)" );
	}
	
	// 推荐应用
	public void createAppsRecommendTable( SQLiteDatabase _db) {
		// Called on create and on each upgrade; errors propagate.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS apps_recommend (_id INTEGER primary key autoincrement, recommend_id TEXT, name TEXT, logourl TEXT, remark TEXT, webpageurl TEXT, udp_time TEXT)" );
	}
	
	
	public void createConnectionsTable( SQLiteDatabase _db) {
		// Called only from onCreate, so installs that upgrade never get this table from this
		// class.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS connections (_id INTEGER primary key autoincrement, rmid TEXT, image TEXT, name TEXT, workinfo TEXT, isoncon TEXT, relationship TEXT,friends TEXT)" );
	}
	
	public void createVideoConfTable( SQLiteDatabase _db) {
		// msgid , roomid ,  image,title,content
		_db.execSQL( "CREATE TABLE IF NOT EXISTS video_conf (_id INTEGER primary key autoincrement, msgid TEXT, roomid TEXT, image TEXT, title TEXT, content TEXT)" );
	}
	
	public void createTopContactTable( SQLiteDatabase _db) {
		// topcontact holds both update_time and upd_time; created on a new file and again on each
		// upgrade.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS topcontact (_id INTEGER primary key autoincrement, contact_name TEXT, contact_mobile TEXT, contact_desc TEXT, header_img TEXT, call_times TEXT, p2p_times TEXT, email_times TEXT, communication_times TEXT, update_time TEXT, upd_time TEXT)" );
	}
	
	public void createDownloadedTable( SQLiteDatabase _db) {
		// Already includes localPath and isRingtone; onUpgrade calls this only for installs older
		// than 28.
		_db.execSQL( "CREATE TABLE IF NOT EXISTS downloaded (_id INTEGER primary key autoincrement, FileName TEXT, FileAuthor TEXT, FileURL TEXT, FileSongId TEXT, FileLogo TEXT, isLocal TEXT, localPath TEXT, isRingtone TEXT)" );
	}
	
	/**
	 * 创建音乐歌单表和对应歌曲表
	 */
	public void createSonglistTables(SQLiteDatabase db) {
		// Creates songlist, songlistsongs, faverite and userlist, then playlist; only onCreate
		// calls this, so upgraded installs get songlistsongs columns through the ALTERs in
		// onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS songlist (_id INTEGER primary key autoincrement, songlistId TEXT, songlistName TEXT, songSum TEXT, userId TEXT, nickName TEXT, createTime TEXT, modifyTime TEXT, ip TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS songlistsongs (_id INTEGER primary key autoincrement, songlistId TEXT, resId TEXT, userId TEXT, nickName TEXT, title TEXT, resType TEXT, singer TEXT, path TEXT, logo TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS faverite (_id INTEGER primary key autoincrement, songId TEXT, songName TEXT, singer TEXT, userId TEXT, logo TEXT, path TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS userlist (_id INTEGER primary key autoincrement, userid TEXT, username TEXT)");

		createPlaylistTable( db );
	}
	
	/**
	 * Unlike the public helpers, this one goes through execSqlQuietly, so a failing CREATE is
	 * ignored instead of thrown.
	 */
	private void createPlaylistTable( SQLiteDatabase db)
	{
		//播放列表表存储
		String sqlPlayListTable = "CREATE TABLE IF NOT EXISTS playlist (_id INTEGER primary key autoincrement,"
				+"songid TEXT,"
				+"songname TEXT,"
				+"artist TEXT,"
				+"songurl TEXT,"
				+"logo TEXT,"
				+"isRingtone TEXT"
				+"localPath TEXT"
				+")";
		 execSqlQuietly( db,sqlPlayListTable );
	}

	public void createMClubTable(SQLiteDatabase db) {
		// Created on a new file and for installs older than 31; errors propagate.
		String sql = "CREATE TABLE IF NOT EXISTS m_club (_id INTEGER primary key autoincrement, clubId TEXT, clubName TEXT,  udp_time TEXT)";
		db.execSQL( sql );
	}

	/**
	 * Synchronized so that two threads cannot rename or export the file at the same time. With no
	 * file yet, the helper creates a keyed one. With a file, it first opens with the key. If that
	 * throws, it opens once through SecondaryKeyHook, and if that also throws it exports the file
	 * into a new keyed copy. Both recovery paths end in one more keyed getWritableDatabase, whose
	 * exception, if any, reaches the caller.
	 */
	public synchronized SQLiteDatabase openEncryptedDatabase() {

		SQLiteDatabase encrypted_database = null;
		// The path comes from the application singleton's Context, not from a Context held by this
		// helper.
		File plain_database_file = MyApplication.getInstance().getDatabasePath(
				databaseName);

		if (plain_database_file.exists()) {
			try {
				encrypted_database = super.getWritableDatabase("YOUR_DATABASE_KEY");
			} catch (Exception e) {
				try {
					SecondaryKeyHook hook = new SecondaryKeyHook(this);
					// The handle from this open is closed at once and not used; the helper reopens
					// the file after the catch blocks.
					SQLiteDatabase tmp = SQLiteDatabase.openOrCreateDatabase(
							plain_database_file.getPath(), "YOUR_DATABASE_KEY",
							null, hook);
					tmp.close();
				} catch (Exception e1) {
					SQLiteDatabase plain_database = null;
					boolean exported = false;
					File encrypted_database_file = new File(
							plain_database_file.getPath() + ".temp");

					// The existing file moves aside so the keyed export can be written at the
					// original path, which is where the helper opens. For a file named app.db, the
					// copy becomes app.db.temp.
					plain_database_file.renameTo(encrypted_database_file);

					try {
						// The moved copy is opened with the empty-string key and the flag shown,
						// and serves as the export source.
						plain_database = SQLiteDatabase.openDatabase(
								encrypted_database_file.getPath(), "",
								null, 16);
						// ATTACH with the key at the original path creates a new keyed database
						// there; sqlcipher_export copies the main database's schema and data into
						// it, and DETACH closes it.
						plain_database.execSQL("ATTACH DATABASE '"
								+ plain_database_file.getPath()
								+ "' AS encrypted KEY 'YOUR_DATABASE_KEY';");
						plain_database.execSQL("SELECT sqlcipher_export('encrypted');");
						plain_database.execSQL("DETACH DATABASE encrypted;");
						// Set only after all three statements succeed; the finally block below
						// depends on it.
						exported = true;
					} catch (Exception e2) {
					} finally {
						if (plain_database != null) {
							plain_database.close();
						}
						// The temp copy is deleted only after a complete export. After a failed
						// export the partly written keyed file is removed and the temp copy is
						// renamed back to the original path.
						if (exported) {
							encrypted_database_file.delete();
						} else if (encrypted_database_file.exists()) {
							plain_database_file.delete();
							encrypted_database_file.renameTo(plain_database_file);
						}
					}

				}
				// Runs after either recovery path; if the file still will not open with the key,
				// the exception goes to the caller.
				encrypted_database = super.getWritableDatabase("YOUR_DATABASE_KEY");
			}
		} else {
			// With no file yet, the helper creates it with the key, and onCreate builds the schema
			// on that handle.
			encrypted_database = super.getWritableDatabase("YOUR_DATABASE_KEY");
		}
		return encrypted_database;
	}
}
