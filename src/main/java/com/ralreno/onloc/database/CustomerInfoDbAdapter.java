/*
 * Stores customers and their custom attributes in SQLite through the `sqliteDatabase` handle
 * inherited from BaseDbAdapter. Each customer is a CUST row. Its attribute values are
 * CUST_ATTRIBUTE rows whose CUST_ID holds the CUST _ID and whose ATTR_CD points at an ATTR_SPEC
 * definition, while ATTR_SPECCUSTOMERTYPE maps a type id to a type name. Saves and deletes that
 * touch several tables order their steps so attribute rows follow the base row, and most reads
 * return open Cursors that the caller closes. init must run before anything else because it
 * assigns the database handle, and onCreate and onUpgrade build or rebuild all five tables.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.AttrInfo;
import com.ralreno.onloc.entry.AttrSpec;
import com.ralreno.onloc.entry.CustomerInfo;

import unnamed.AppConstants;

/**
 * 客户信息表操作数据库类
 * 客户信息表包含
 * 客户基本信息表:CUST
 * 客户属性关联表:CUST_ATTRIBUTE
 * 属性值域表:ATTRIBUTE_VALUE
 * 相关表构造ATTR_SPEC
 */
public class CustomerInfoDbAdapter extends BaseDbAdapter {
	/**
	 * _ID is the primary key of CUST, CUST_ATTRIBUTE, ATTRIBUTE_VALUE and ATTR_SPEC; the
	 * customer-type table has no such column, so its rows are looked up by KEY_TYPEID instead.
	 */
	public static final String KEY_ROWID = "_ID";

	/**
	 * 客户基本信息表
	 */
	public static final String KEY_CUST_NAME = "CUST_NAME";
	public static final String KEY_CUST_PIC = "CUST_PIC";
	public static final String KEY_CUST_NUMBER = "CUST_NUMBER"; // 客户号码
	public static final String KEY_CUST_COMPANY = "CUST_COMPANY"; // 公司
	public static final String KEY_CUST_POST = "CUST_POST"; // 职务
	public static final String KEY_CUST_TELEPHONE = "CUST_TELEPHONE"; // 电话
	public static final String KEY_CUST_EMAIL = "CUST_EMAIL"; // Email
	public static final String KEY_CUST_ADDRESS = "CUST_ADDRESS"; // 公司地址
	public static final String KEY_CUST_MARK = "CUST_MARK"; // 备注
	/**
	 * The value is stored as text. fetchAllData and fetchAllSynchData skip rows whose value is
	 * '2', fetchAllWaitAuditCust selects only '1', and the CUST table requires a non-null value.
	 */
	public static final String KEY_CUST_STATUS = "CUST_STATUS"; // 匹配状态
	public static final String KEY_CUST_LONGITUDE = "CUST_LONGITUDE"; // 经度
	public static final String KEY_CUST_LATITUDE = "CUST_LATITUDE"; // 纬度
	public static final String KEY_CUST_NO = "CUST_NO"; // 客户唯一标识码
	public static final String IS_DEFAULT_CUSTOMER = "IS_DEFAULT_CUSTOMER"; // 默认客户标识
	public static final String KEY_CUST_SYNCH_STATUS = "CUST_SYNCH_STATUS"; // 客户同步状态
	public static final String KEY_CUST_VERSION = "CUST_VERSION"; // 客户版本
	/**
	 * This column name, like KEY_CUST_TRADE below, keeps the KEY_ prefix inside the SQL, so raw
	 * queries must write KEY_CUST_PROVINCE rather than CUST_PROVINCE.
	 */
	public static final String KEY_CUST_PROVINCE = "KEY_CUST_PROVINCE"; // 省市
	public static final String KEY_CUST_TRADE = "KEY_CUST_TRADE"; // 客户行业标识
	public static final String KEY_IS_READ = "IS_READ";
	/**
	 * 客户属性关联表
	 */
	public static final String KEY_CUST_PHONENO = "CUST_PHONENO";
	/**
	 * Holds the CUST _ID of the owning customer; every delete and rewrite of attribute rows in
	 * this class matches on this column.
	 */
	public static final String KEY_CUST_ID = "CUST_ID";
	public static final String KEY_ATTR_CD = "ATTR_CD";
	public static final String KEY_ATTR_VALUE = "ATTR_VALUE";
	/**
	 * 属性规范表
	 */
	// 规范表具体属性名
	public static final String KEY_ATTR_NAME = "ATTR_NAME";
	public static final String KEY_ATTR_VALUE_TYPE = "ATTR_VALUE_TYPE";
	public static final String KEY_DEFAULT_VALUE = "DEFAULT_VALUE";
	public static final String KEY_ATTR_LENGTH = "ATTR_LENGTH";
	public static final String KEY_ATTR_FORMAT = "ATTR_FORMAT";
	public static final String KEY_IS_NULLABLE = "IS_NULLABLE";
	public static final String KEY_TABLE_TYPE = "TABLE_TYPE";
	public static final String KEY_ORDER_NO = "ORDER_NO";
	/**
	 * 属性规范的客户类型表
	 */

	public static final String KEY_TYPEID = "KEY_TYPEID";
	public static final String KEY_TYPENAME = "KEY_TYPENAME";
	/**
	 * These column names differ from the constant names (KEY_CUSTOMER_TYPENAME,
	 * KEY_CUSTOMER_TYPECODE). The code column stores a KEY_TYPEID, and updateCustomBaseInfo fills
	 * the name column from the matching KEY_TYPENAME.
	 */
	public static final String KEY_CUSTOMER_TYPE = "KEY_CUSTOMER_TYPENAME";
	public static final String KEY_CUSTOMER_CODE = "KEY_CUSTOMER_TYPECODE";
	public static final String KEY_TYPEisTakePhoto = "KEY_ISTAKEPHOTO";

	/**
	 * 创建客户信息表
	 */
	public static final String CUST_TABLE = "CUST";
	/**
	 * IF NOT EXISTS lets onCreate run on an existing database. CUST_NAME, CUST_PHONENO and
	 * CUST_STATUS are NOT NULL, so an insert that leaves any of them null fails and insert returns
	 * -1.
	 */
	public static final String CREATE_CUST_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ CUST_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_CUST_NUMBER
			+ " TEXT,"
			+ KEY_CUST_NAME
			+ " TEXT NOT NULL,"
			+ KEY_CUST_PHONENO
			+ " TEXT NOT NULL,"
			+ KEY_CUST_PIC
			+ " BLOB,"
			+ KEY_CUST_COMPANY
			+ " TEXT,"
			+ KEY_CUST_POST
			+ " TEXT," // 职业
			+ KEY_CUST_TELEPHONE
			+ " TEXT," // 电话
			+ KEY_CUST_EMAIL
			+ " TEXT," // Email
			+ KEY_CUST_ADDRESS
			+ " TEXT," // 公司地址
			+ KEY_CUST_MARK
			+ " TEXT,"
			+ KEY_CUST_LONGITUDE
			+ " TEXT,"
			+ KEY_CUST_LATITUDE
			+ " TEXT,"
			+ KEY_CUST_NO
			+ " TEXT,"
			+ KEY_CUST_VERSION
			+ " TEXT,"
			+ KEY_CUST_SYNCH_STATUS
			+ " TEXT,"
			+ IS_DEFAULT_CUSTOMER
			+ " TEXT,"
			+ KEY_CUST_PROVINCE
			+ " TEXT,"
			+ KEY_CUST_TRADE
			+ " TEXT,"
			+ KEY_CUST_STATUS
			+ " TEXT NOT NULL," // 匹配状态
			+ KEY_CUSTOMER_TYPE
			+ " TEXT,"
			+ KEY_CUSTOMER_CODE + " TEXT" + ");";
	
	/**
	 * 创建属性关联表
	 */
	public static final String CUST_ATTRIBUTE_TABLE = "CUST_ATTRIBUTE";
	/**
	 * No foreign key is declared, so the link from CUST_ID to CUST._ID is kept by the methods that
	 * write and delete by CUST_ID.
	 */
	public static final String CREATE_CUST_ATTRIBUTE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ CUST_ATTRIBUTE_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_CUST_ID
			+ " NUMBER NOT NULL ," // 客户ID
			+ KEY_ATTR_CD
			+ " TEXT   NOT NULL," // 定义属性CD
			+ KEY_ATTR_VALUE + " TEXT" + ");"; // 属性值

	/**
	 * 创建属性值域表
	 */
	public static final String ATTRIBUTE_VALUE_TABLE = "ATTRIBUTE_VALUE";
	public static final String CREATE_ATTRIBUTE_VALUE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ ATTRIBUTE_VALUE_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_ATTR_CD
			+ " TEXT   NOT NULL," // 定义属性CD
			+ KEY_ATTR_VALUE + " TEXT" + ");"; // 属性值
	/**
	 * 创建属性表
	 */
	public static final String ATTR_SPEC_TABLE = "ATTR_SPEC";
	/**
	 * TABLE_TYPE is TEXT but the queries compare it with the bare literal 1. SQLite applies the
	 * column's TEXT affinity to that literal, so rows saved with "1" match. ORDER_NO is NUMBER, so
	 * sorting is numeric (2 before 10).
	 */
	public static final String CREATE_ATTR_SPEC_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ ATTR_SPEC_TABLE
			+ " ("
			+ KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_ATTR_CD
			+ " TEXT NOT NULL ," // 定义属性CD
			+ KEY_ATTR_NAME
			+ " TEXT ,"
			+ KEY_ATTR_VALUE_TYPE
			+ " TEXT ,"
			+ KEY_DEFAULT_VALUE
			+ " TEXT ,"
			+ KEY_ATTR_LENGTH
			+ " NUMBER ,"
			+ KEY_ATTR_FORMAT
			+ " TEXT ,"
			+ KEY_IS_NULLABLE
			+ " TEXT ,"
			+ KEY_TABLE_TYPE
			+ " TEXT ,"
			+ KEY_IS_READ
			+ " TEXT ,"
			+ KEY_ORDER_NO
			+ " NUMBER" + ");";

	/**
	 * 创建属性规范的客户类型信息表
	 */
	public static final String ATTR_SPEC_CUSTOMERTYPE_TABLE = "ATTR_SPECCUSTOMERTYPE";
	/**
	 * The table has no primary key, so several rows may share a KEY_TYPEID;
	 * selectAttrSpecCustomerTypeNameInfoById reads only the first match.
	 */
	public static final String CREATE_ATTR_SPEC_CUSTOMERTYPE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ ATTR_SPEC_CUSTOMERTYPE_TABLE
			+ " ("
			+ KEY_TYPEID
			+ " TEXT ,"
			+ KEY_TYPENAME
			+ " TEXT   NOT NULL,"
			+ KEY_TYPEisTakePhoto + " TEXT" + ");";
	 
	/***
	 * 获取客户信息
	 * 
	 * @return
	 */
	public Cursor fetchAllData() {
		// Rows with status '2' are hidden. The rest are ordered by status, then name, both
		// descending as text; for example statuses '0','1','1' come back with the two '1' rows
		// first.
		return sqliteDatabase.query(CUST_TABLE, new String[] { KEY_ROWID,
                KEY_CUST_NAME, KEY_CUST_PHONENO, KEY_CUST_POST, KEY_CUST_PIC,
                KEY_CUST_STATUS, 
                KEY_CUST_NUMBER,
                KEY_CUST_SYNCH_STATUS,
                KEY_CUST_COMPANY,
                KEY_CUST_NUMBER,
                KEY_CUST_LONGITUDE,
                KEY_CUST_LATITUDE,
                KEY_CUSTOMER_TYPE,KEY_CUSTOMER_CODE }, 
                KEY_CUST_STATUS + " != '2' ", 
                null,
				null, null, KEY_CUST_STATUS + " desc," + KEY_CUST_NAME + " desc");
	}

	/***
	 * 根据手机号码获取客户信息
	 * 
	 * @return
	 */
	public Cursor fetchDataByPhoneNo(String custPhoneNo) {
		// The phone number is bound as a parameter, and "" + custPhoneNo turns it into the String
		// that selectionArgs needs.
		String vWhere = KEY_CUST_PHONENO + " = ? ";
		Cursor cr = sqliteDatabase.query(CUST_TABLE, new String[] { KEY_ROWID,
                KEY_CUST_NAME, KEY_CUST_PHONENO, KEY_CUST_POST, KEY_CUST_PIC,
                KEY_CUST_STATUS, 
                KEY_CUST_NUMBER,
                KEY_CUST_SYNCH_STATUS,
                KEY_CUST_COMPANY,
                KEY_CUST_NUMBER,
                KEY_CUST_LONGITUDE,
                KEY_CUST_LATITUDE,
                KEY_CUSTOMER_TYPE,KEY_CUSTOMER_CODE }, vWhere,
				new String[] { "" + custPhoneNo }, null, null, null);
		return cr;
	}

	/**
	 * 保存客户信息
	 * 
	 * @param cini
	 *            客户信息对象
	 * @return 保存成功标志
	 */
	public boolean saveCustomInfo(CustomerInfo cini) {
		// A null customer returns false before anything is written.
		if (cini == null) {
			return false;
		}
		// The base row is inserted first so that its generated _ID can be stored as CUST_ID on
		// each attribute row. insert returns -1 on failure, which the <= 0 test catches.
		long cus_id = saveCustomBaseInfo(cini);
		if (cus_id <= 0) {
			return false;
		}
		int count = cini.getAttrLength();
		//保存客户自定义属性
		for (int i = 0; i < count; i++) {
			// An empty value makes saveCustAttrInfo return 1, so a skipped attribute counts as
			// saved. An insert failure (-1) removes the base row and any attribute rows saved so
			// far through deleteCustInfoById, then reports false.
			if (saveCustAttrInfo(cini.getAttrInfo(i), cus_id) <= 0) {
				deleteCustInfoById(cus_id);
				return false;
			}
		}
		
		return true;
	}

	/***
	 * 根据此客户信息的id删除客户信息以及客户附加信息
	 * 
	 * @param id
	 *            客服信息ID
	 * @return
	 */
	public boolean deleteCustInfoById(long id) {
		// The id is concatenated into quoted literals. SQLite's numeric affinity on _ID and on
		// CUST_ID (NUMBER) turns '5' into 5, so the rows still match.
		String whereId = KEY_ROWID + "= '" + id + "'";
		// Attribute rows are removed before the base row. The boolean reflects only the CUST
		// delete, so it is true when at least one row with that _ID went.
		String whereCustId = KEY_CUST_ID + "= '" + id + "'";
		// 先执行删除附加信息
		sqliteDatabase.delete(CUST_ATTRIBUTE_TABLE, whereCustId, null);
		// 执行删除基本信息
		return sqliteDatabase.delete(CUST_TABLE, whereId, null) > 0;
	}
	
	//根据客户号码删除客户信息以及客户附加信息
	/***
	 * 根据此客户信息的cust_number删除客户信息以及客户附加信息
	 * @param cust_number 客服号码
	 * @return
	 */
	public boolean deleteCustInfoByNumber(String cust_number) {
		// The attribute delete must run first because its subquery finds CUST_ID through the CUST
		// row, which must still exist. Running the two deletes in the other order would leave the
		// attribute rows in place.
		StringBuilder sql=new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(CUST_ATTRIBUTE_TABLE);
		sql.append(" WHERE ");
		sql.append(KEY_CUST_ID);
		sql.append("=(SELECT ");
		sql.append(KEY_ROWID);
		sql.append(" FROM ");
		sql.append(CUST_TABLE);
		sql.append(" WHERE ");
		sql.append(KEY_CUST_NUMBER);
		sql.append("=");
		sql.append("?");
		sql.append(")");
		// execSQL binds cust_number to the single ? placeholder inside the subquery.
		sqliteDatabase.execSQL(sql.toString(), new Object[] { cust_number });
		// 执行删除基本信息
		String[] where={""+cust_number};
		// Removes every CUST row carrying this number and returns true when at least one was
		// deleted.
		return sqliteDatabase.delete(CUST_TABLE, KEY_CUST_NUMBER+ "= ?", where) > 0;
	}
	/**
	 * 添加客户属性信息
	 * 
	 * @param aci
	 *            客户属性
	 * @param cust_id
	 *            客户ID
	 * @return 添加属性成功后ID
	 */
	public long saveCustAttrInfo(AttrInfo aci, long cust_id) {
		// A value that StringUtil.isNull flags writes nothing and returns 1 instead of a row id,
		// so callers testing > 0 treat it as success.
		if (StringUtil.isNull(aci.getValue())) {
			return 1;
		}
		System.out.println(aci.getValue());
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUST_ID, cust_id);
		// ATTR_CD is filled from the AttrInfo's get_id(); fetchCustExtensionInfoById joins this
		// value against ATTR_SPEC.ATTR_CD.
		initialValues.put(KEY_ATTR_CD, aci.get_id());
		initialValues.put(KEY_ATTR_VALUE, aci.getValue());
		// Returns the new row id, or -1 when the insert fails.
		return sqliteDatabase.insert(CUST_ATTRIBUTE_TABLE, null, initialValues);
	}

	/**
	 * 保存客户基本信息
	 * 
	 * @param cini
	 *            客户基本信息对象
	 * @return 保存客户基本信息后ID
	 */
	public long saveCustomBaseInfo(CustomerInfo cini) {
		// Only the insert-time fields are written. Longitude, latitude, CUST_NO, version, sync
		// status, default flag, province and trade stay NULL until an update sets them.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUST_NAME, cini.getName());
		initialValues.put(KEY_CUST_PHONENO, cini.getSim());
		initialValues.put(KEY_CUST_COMPANY, cini.getCompany());
		initialValues.put(KEY_CUST_POST, cini.getPost());
		initialValues.put(KEY_CUST_TELEPHONE, cini.getTelephone());
		initialValues.put(KEY_CUST_EMAIL, cini.getEmail());
		initialValues.put(KEY_CUST_ADDRESS, cini.getAddress());
		initialValues.put(KEY_CUST_MARK, cini.getMark());
		// The picture is put only when present, so the BLOB column stays NULL otherwise.
		if (cini.getIconBy() != null) {
			initialValues.put(KEY_CUST_PIC, cini.getIconBy());
		}
		initialValues.put(KEY_CUST_STATUS, cini.getStatus());
		initialValues.put(KEY_CUST_NUMBER, cini.getNumber());
		initialValues.put(KEY_CUSTOMER_TYPE, cini.getCustomType());
		initialValues.put(KEY_CUSTOMER_CODE, cini.getCustomTypeCode());
		// Returns the new _ID, or -1 on failure, for example when getName(), getSim() or
		// getStatus() is null and a NOT NULL column rejects the row.
		return sqliteDatabase.insert(CUST_TABLE, null, initialValues);
	}

	/**
	 * 根据客户信息对象修改客户信息，如果客户信息为空则不修改并返回false
	 * 
	 * @param cini
	 *            客户对象信息
	 * @return 是否修改成功
	 */
	public boolean changeCustomInfo(CustomerInfo cini) {
		// A null customer is rejected before either update runs.
		if (cini == null) {
			return false;
		}
		// 更改客户基本信息
		updateCustomBaseInfo(cini);
		// Base fields are matched by CUST_NUMBER, while attributes are rewritten by getId(), so a
		// full change needs both values. The method returns true whenever cini is non-null,
		// whatever the two updates did.
		updateCustAttrInfo(cini);
		return true;
	}

	/**
	 * 根据客户ID修改客户信息中匹配状态标识
	 * 
	 * @param statusFlag
	 *            匹配状态标识
	 * 
	 * @param rowId
	 *            客户ID
	 * @return 是否修改成功
	 */
	public boolean updateCustomStatus(String statusFlag, int rowId) {
		// rowId is concatenated straight into the _ID test. The method returns true when a row
		// changed.
		String where = KEY_ROWID + "=" + rowId;
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUST_STATUS, statusFlag);
		return sqliteDatabase.update(CUST_TABLE, initialValues, where, null) > 0;
	}
	
	/**
	 * 根据客户号码修改客户信息中匹配状态标识
	 * @param statusFlag 匹配状态
	 *            匹配状态标识
	 * 
	 * @param number
	 *            客户号码
	 * @return 是否修改成功
	 */
	public boolean updateCustomStatusByNumber(String statusFlag, String number) {
		// The number is bound as a parameter; every row sharing it gets the new status, and the
		// result is true if any changed.
		String where = KEY_CUST_NUMBER + "=?";
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUST_STATUS, statusFlag);
		return sqliteDatabase.update(CUST_TABLE, initialValues, where, new String[] { "" + number })>0;
	}

	/**
	 * 根据客户信息对象的客户号码更新客户基本信息
	 * 
	 * @param cini
	 *            客户信息对象
	 * @return 是否更新成功
	 */
	public boolean updateCustomBaseInfo(CustomerInfo cini) {
		// Rows are matched by CUST_NUMBER, and that same number is written back into the row.
		String where = KEY_CUST_NUMBER + "=?";
		ContentValues initialValues = new ContentValues();

		// Each text field passes through StringUtil.repNull before it goes into ContentValues.
		initialValues.put(KEY_CUST_NAME, StringUtil.repNull(cini.getName()));
		initialValues.put(KEY_CUST_PHONENO, StringUtil.repNull(cini.getSim()));
		initialValues.put(KEY_CUST_COMPANY,
				StringUtil.repNull(cini.getCompany()));
		initialValues.put(KEY_CUST_POST, StringUtil.repNull(cini.getPost()));
		initialValues.put(KEY_CUST_TELEPHONE,
				StringUtil.repNull(cini.getTelephone()));
		initialValues.put(KEY_CUST_EMAIL, StringUtil.repNull(cini.getEmail()));
		initialValues.put(KEY_CUST_ADDRESS,
				StringUtil.repNull(cini.getAddress()));
		initialValues.put(KEY_CUST_MARK, StringUtil.repNull(cini.getMark()));
		if (cini.getIconBy() != null) {
			initialValues.put(KEY_CUST_PIC, cini.getIconBy());
		}
		initialValues.put(KEY_CUST_STATUS, StringUtil.repNull(cini.getStatus()));
		initialValues.put(KEY_CUST_NUMBER, StringUtil.repNull(cini.getNumber()));
		initialValues.put(KEY_CUST_LONGITUDE,
				StringUtil.repNull(cini.getLongitude()));
		initialValues.put(KEY_CUST_LATITUDE,
				StringUtil.repNull(cini.getLatitude()));
		initialValues.put(KEY_CUST_NO, StringUtil.repNull(cini.getCustomNo()));
		initialValues.put(KEY_CUST_SYNCH_STATUS,
				StringUtil.repNull(cini.getSynchStatus()));
		initialValues.put(IS_DEFAULT_CUSTOMER,
				StringUtil.repNull(cini.getIsDefaultCustomer()));
		initialValues.put(KEY_CUST_PROVINCE,
				StringUtil.repNull(cini.getProvince()));
		initialValues.put(KEY_CUST_TRADE, StringUtil.repNull(cini.getTrade()));
		initialValues.put(KEY_CUSTOMER_CODE, StringUtil.repNull(cini.getCustomTypeCode()));
		// The stored type name is derived from the type code. When the lookup returns a non-empty
		// name, that name is set on cini and written to KEY_CUSTOMER_TYPE; otherwise the existing
		// type-name column is left as it was.
		String typeName = selectAttrSpecCustomerTypeNameInfoById(cini.getCustomTypeCode());
		if (!StringUtil.isNull(typeName)) {
			cini.setCustomType(typeName);
			initialValues.put(KEY_CUSTOMER_TYPE,
					StringUtil.repNull(cini.getCustomType()));
		}
		// Returns true when at least one CUST row with this number was updated.
		return sqliteDatabase.update(CUST_TABLE, initialValues, where, new String[] { "" + cini.getNumber() })>0;
	}

	/**
	 * 根据客户信息对象ID更新客户属性信息
	 * 
	 * @param cini
	 *            客户信息对象
	 */
	public void updateCustAttrInfo(CustomerInfo cini) {
		// An id of -1 skips the attribute rewrite entirely.
		if (cini.getId() == -1) {
			return;
		}
		
		// All existing attribute rows for this id are deleted first and each attribute is then
		// inserted again, so the stored set becomes cini's attributes. Empty values are dropped by
		// saveCustAttrInfo, and the insert results are not returned.
		String[] where={cini.getId()+""};
		sqliteDatabase.delete(CUST_ATTRIBUTE_TABLE, KEY_CUST_ID
				+ "= ?", where);
			
		int count = cini.getAttrLength();

		for(int i = 0; i < count; i++)
		{
			saveCustAttrInfo(cini.getAttrInfo(i), cini.getId());
			
		}
	}

	/***
	 * 根据客户ID获取客户基本信息
	 * 
	 * @param id
	 *            客户ID
	 * @return
	 */
	public Cursor fetchCustBaseInfoById(int id) {
		// The id is concatenated into the _ID test. The caller reads columns by this order,
		// starting with _ID at index 0 and ending with KEY_CUSTOMER_CODE at index 21.
		Cursor cursor = sqliteDatabase.query(CUST_TABLE, new String[] {
				KEY_ROWID, KEY_CUST_NAME, KEY_CUST_PHONENO, KEY_CUST_POST,
				KEY_CUST_PIC, KEY_CUST_NUMBER, KEY_CUST_COMPANY,
				KEY_CUST_TELEPHONE, KEY_CUST_EMAIL, KEY_CUST_ADDRESS,
				KEY_CUST_MARK, KEY_CUST_STATUS, KEY_CUST_LONGITUDE,
				KEY_CUST_LATITUDE, KEY_CUST_VERSION, KEY_CUST_SYNCH_STATUS,
				KEY_CUST_NO, IS_DEFAULT_CUSTOMER, KEY_CUST_PROVINCE,
				KEY_CUST_TRADE, KEY_CUSTOMER_TYPE,KEY_CUSTOMER_CODE }, KEY_ROWID + "=" + id,
				null, null, null, null);
		return cursor;
	}

	/***
	 * 根据客户ID获取客户扩展属性信息
	 * 
	 * @param id
	 *            客户ID
	 * @return
	 */
	public Cursor fetchCustExtensionInfoById(int id) {
		// Joins type-1 definitions to attribute values on ATTR_CD and orders the result by
		// ORDER_NO. Because the WHERE tests M.CUST_ID, definitions with no stored value for this
		// customer drop out of the result.
		StringBuilder sql = new StringBuilder(
				"SELECT T.ATTR_CD , T.ATTR_NAME , T.ATTR_VALUE_TYPE , M.ATTR_VALUE FROM  ");
		sql.append(ATTR_SPEC_TABLE);
		sql.append(" T LEFT JOIN ");
		sql.append(CUST_ATTRIBUTE_TABLE);
		sql.append(" M ON T.");
		sql.append(KEY_ATTR_CD);
		sql.append(" = M.");
		sql.append(KEY_ATTR_CD);
		sql.append(" WHERE T.");
		sql.append(KEY_TABLE_TYPE);
		sql.append(" =1 AND M.");
		sql.append(KEY_CUST_ID);
		sql.append(" = ");
		sql.append(id);
		sql.append(" ORDER BY T.");
		sql.append(KEY_ORDER_NO);
		// The returned cursor is left open for the caller to close.
		Cursor cr = sqliteDatabase.rawQuery(sql.toString(), null);
		return cr;
	}
	
	/**
	 * 保存属性规范信息
	 * 
	 * @param spCust 属性规范信息
	 * @return 保存后属性规范ID
	 */
	public long saveCostAttrSpecInfo(AttrSpec spCust) {
		// Each call inserts a new definition row; an existing row with the same ATTR_CD is not
		// replaced.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ATTR_CD, spCust.getAttr_cd()); // 属性规范CD
		initialValues.put(KEY_ATTR_NAME, spCust.getAttr_name()); // 属性规范名
		initialValues.put(KEY_ATTR_VALUE_TYPE, spCust.getAttr_value_type()); // 属性值类型
		initialValues.put(KEY_ORDER_NO, spCust.getOrder_no()); // 顺序
		initialValues.put(KEY_ATTR_LENGTH, spCust.getAttr_length()); // 属性值长度
		initialValues.put(KEY_IS_NULLABLE, spCust.getIs_nullable()); // 是否可以为空
		// TABLE_TYPE is fixed to "1", the value that findCostAttrSpecInfo, findCostAttrSpecInfoWithOrder,
		// fetchCustExtensionInfoById and deleteCostAttrSpecInfo filter on.
		initialValues.put(KEY_TABLE_TYPE, "1");
		return sqliteDatabase
				.insert(ATTR_SPEC_TABLE, null, initialValues);
	}
	
	/**
	 * 保存属性规范客户类型信息
	 * 
	 * @param cin 客户类型信息
	 * @return 保存后行ID
	 */
	public long saveCostAttrSpecCustomerTypeInfo(CustomerInfo cin) {
		// Inserts a new row each time, so calling it twice with the same type id leaves two rows.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TYPEID, cin.getTypeid()); // 客户类型ID
		initialValues.put(KEY_TYPENAME, cin.getTypename()); // 客户类型名称
		initialValues.put(KEY_TYPEisTakePhoto, cin.getIsTakePhoto()); // 是否可以自拍
		return sqliteDatabase.insert(ATTR_SPEC_CUSTOMERTYPE_TABLE,
				null, initialValues);  
	}
	/**
	 * 根据客户类型ID查找客户类型名称
	 * @param typeId
	 * @return
	 */
	public String selectAttrSpecCustomerTypeNameInfoById(String typeId) {
		// An empty string signals no match; a typeId that StringUtil.isNull flags returns it
		// without querying.
		String typeName = "";
		if (StringUtil.isNull(typeId)) {
			return typeName;
		}
		String[] attr = new String[] { KEY_TYPENAME };
		String where = KEY_TYPEID + "=?";
		Cursor cursor = sqliteDatabase.query(ATTR_SPEC_CUSTOMERTYPE_TABLE,
				attr, where, new String[] { typeId }, null, null, null);
		// Only the first matching row is read, and a NULL name also leaves the empty string.
		if (cursor.moveToFirst() && !cursor.isNull(0)) {
			typeName = cursor.getString(0);
		}
		// This cursor is closed here, unlike those returned by the fetch and find methods.
		cursor.close();
		return typeName;
	}

	/**
	 * 删除属性规范信息
	 */
	public void deleteCostAttrSpecInfo() {
		// Clears the type-1 definitions and every customer-type row, which are the rows
		// saveCostAttrSpecInfo and saveCostAttrSpecCustomerTypeInfo write.
		String[] where={"1"};
		sqliteDatabase.delete(ATTR_SPEC_TABLE, KEY_TABLE_TYPE
				+ "= ?", where);
		sqliteDatabase.delete(ATTR_SPEC_CUSTOMERTYPE_TABLE, null,
				null);
		
	}

	/**
	 * 查询属性规范信息
	 * 
	 * @return 属性规范信息
	 */
	public Cursor findCostAttrSpecInfo() {
		String[] attr = new String[] { KEY_ATTR_CD, KEY_ATTR_NAME,
				KEY_ATTR_VALUE_TYPE, KEY_ATTR_LENGTH };
		// The same type-1 filter as findCostAttrSpecInfoWithOrder. That method also returns ORDER_NO.
		String where = KEY_TABLE_TYPE + "=1";
		Cursor cursor = sqliteDatabase.query(ATTR_SPEC_TABLE, attr, where,
				null, null, null, KEY_ORDER_NO + " asc");
		return cursor;
	}
	
	/**
	 * 查询属性规范客户类型信息
	 * 
	 * @return 属性规范客户类型信息
	 */
	public Cursor findCostAttrSpecCustomerTypeInfo() {
		// Returns every customer-type row unfiltered and unsorted, with columns in the order type
		// id, name, take-photo flag.
		String[] attr = new String[] { KEY_TYPEID, KEY_TYPENAME, KEY_TYPEisTakePhoto };
		Cursor cursor = sqliteDatabase.query(ATTR_SPEC_CUSTOMERTYPE_TABLE,
				attr, null, null, null, null, null);
		return cursor;
	}

	/**
	 * 查询属性规范信息
	 * 
	 * @return 属性规范信息
	 */
	public Cursor findCostAttrSpecInfoWithOrder() {
		// The column names are literals that match the constants; ORDER_NO comes back as the fifth
		// column, at index 4.
		return sqliteDatabase
				.rawQuery(
						"select ATTR_CD,ATTR_NAME,ATTR_VALUE_TYPE,ATTR_LENGTH,ORDER_NO from "
								+ ATTR_SPEC_TABLE + " t where TABLE_TYPE=1 "
								+ "order by t." + KEY_ORDER_NO + " asc", null);
	}
	
	/**
	 * 保存客户Title信息
	 * @param cini
	 *            客户信息对象
	 * @return 保存后客户ID
	 */
	public long saveCustTitleInfo(CustomerInfo cini) {
		// Sync status is written as "1" on both this insert and updateCustTitleInfo; the remaining
		// detail fields stay NULL.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUST_NAME, cini.getName());
		initialValues.put(KEY_CUST_PHONENO, cini.getSim());
		initialValues.put(KEY_CUST_POST, cini.getPost());
		initialValues.put(KEY_CUST_STATUS, cini.getStatus());
		initialValues.put(KEY_CUST_NUMBER, cini.getNumber());
		initialValues.put(KEY_CUST_VERSION, cini.getVersion()); // 客户版本
		initialValues.put(KEY_CUST_SYNCH_STATUS, "1");
		initialValues.put(IS_DEFAULT_CUSTOMER, cini.getIsDefaultCustomer()); // 默认客户标识
		initialValues.put(KEY_CUST_LONGITUDE, cini.getLongitude()); // 经度
		initialValues.put(KEY_CUST_LATITUDE, cini.getLatitude()); // 纬度
		initialValues.put(KEY_CUST_COMPANY, cini.getCompany()); // 客户公司
		return sqliteDatabase.insert(CUST_TABLE, null, initialValues);
	}

	/**
	 * 修改客户Title信息
	 * @param cini
	 *            客户信息对象
	 * @return 修改是否成功
	 */
	public boolean updateCustTitleInfo(CustomerInfo cini) {
		String where = KEY_CUST_NUMBER + "=?";
		ContentValues initialValues = new ContentValues();
		// An empty string replaces a name or SIM that StringUtil.isNull flags, which keeps the NOT
		// NULL CUST_NAME and CUST_PHONENO columns satisfied.
		initialValues.put(KEY_CUST_NAME, StringUtil.isNull(cini.getName())?"":cini
				.getName());
		initialValues.put(KEY_CUST_PHONENO, StringUtil.isNull(cini.getSim())?"":cini
				.getSim());
		initialValues.put(KEY_CUST_POST, cini.getPost());
		initialValues.put(KEY_CUST_STATUS, cini.getStatus());
		initialValues.put(KEY_CUST_VERSION, cini.getVersion()); // 客户版本
		initialValues.put(KEY_CUST_SYNCH_STATUS, "1");
		initialValues.put(IS_DEFAULT_CUSTOMER, cini.getIsDefaultCustomer()); // 默认客户标识
		initialValues.put(KEY_CUST_LONGITUDE, cini.getLongitude()); // 经度
		initialValues.put(KEY_CUST_LATITUDE, cini.getLatitude()); // 纬度
		initialValues.put(KEY_CUST_COMPANY, cini.getCompany()); // 客户公司
		return sqliteDatabase.update(CUST_TABLE, initialValues, where, new String[] { "" + cini.getNumber() })>0;
	}
	
	/**
	 * 获取客户信息的同步状态
	 * @return
	 */
	public Cursor fetchAllSynchData() {
		// Rows with status '2' are excluded here, as in fetchAllData; no sort order is set.
		return sqliteDatabase.query(CUST_TABLE, new String[] { KEY_ROWID,
                KEY_CUST_STATUS, KEY_CUST_NUMBER, KEY_CUST_VERSION,
                KEY_CUST_SYNCH_STATUS }, KEY_CUST_STATUS + " != '2' ", null,
				null, null, null);
	}
	/**
	 * 获取待审核客户信息
	 * @return
	 */
	public Cursor fetchAllWaitAuditCust() {
		// Only CUST_NUMBER is returned, for rows whose status is exactly '1'.
		return sqliteDatabase.query(CUST_TABLE, new String[] {
			    KEY_CUST_NUMBER }, KEY_CUST_STATUS + " = '1' ", null,
				null, null, null);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Each CREATE runs in its own try, so a failure on one table still lets the later tables
		// be created; IF NOT EXISTS already covers tables that are present.
		try{
			database.execSQL(CREATE_CUST_TABLE);
		}catch(Exception e){
			Log.v(AppConstants.SPECTRANS, "表"+CUST_TABLE+"已经存在");
		}
		try{
			database.execSQL(CREATE_CUST_ATTRIBUTE_TABLE);
		}catch(Exception e){
			Log.v(AppConstants.SPECTRANS, "表"+CUST_ATTRIBUTE_TABLE+"已经存在");
		}
		try{
			database.execSQL(CREATE_ATTR_SPEC_TABLE);
		}catch(Exception e){
			Log.v(AppConstants.SPECTRANS, "表"+ATTR_SPEC_TABLE+"已经存在");
		}
		try{
			database.execSQL(CREATE_ATTRIBUTE_VALUE_TABLE);
		}catch(Exception e){
			Log.v(AppConstants.SPECTRANS, "表"+ATTRIBUTE_VALUE_TABLE+"已经存在");
		}
		try{
			database.execSQL(CREATE_ATTR_SPEC_CUSTOMERTYPE_TABLE);
		}catch(Exception e){
				Log.v(AppConstants.SPECTRANS, "表"+CREATE_ATTR_SPEC_CUSTOMERTYPE_TABLE+"已经存在");
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// All five tables are dropped whatever oldVersion and newVersion are, so stored customers
		// and specs are lost and onCreate rebuilds empty tables.
		database.execSQL("DROP TABLE IF EXISTS " + CUST_TABLE);
		database.execSQL("DROP TABLE IF EXISTS " + CUST_ATTRIBUTE_TABLE);
		database.execSQL("DROP TABLE IF EXISTS " + ATTR_SPEC_TABLE);
		database.execSQL("DROP TABLE IF EXISTS " + ATTRIBUTE_VALUE_TABLE);
		database.execSQL("DROP TABLE IF EXISTS " + ATTR_SPEC_CUSTOMERTYPE_TABLE);
		onCreate(database);
	}

	@Override
	public void init(SQLiteDatabase sqliteDB) {
		// The handle must be assigned before findCostAttrSpecInfo runs below, since every query in
		// this class goes through it.
		this.sqliteDatabase = sqliteDB;
		boolean initAttrFlag = false;

		// The spec check below runs between BaseDbAdapter's autocommit(false) and commit() calls.
		autocommit(false);
		Cursor initAttr = findCostAttrSpecInfo();

		// An empty set of type-1 definitions selects the default-definition branch.
		if (initAttr.getCount() <= 0) {
			initAttrFlag = true;
		}
		// The cursor is closed once its count is read, before any further work.
		initAttr.close();

		if (initAttrFlag) {
			// 属性规范初始化
			String attrCd = "key1";
			String attrName = "测试";
			String attrType = "1";
			String IS_NULLABLE = "1";
			int orderNo = 1;
			int attrLength = 80;
			
			// The fields match the columns that saveCostAttrSpecInfo writes: order 1 sorts this
			// definition first, and 80 is its ATTR_LENGTH.
			AttrSpec spCust = new AttrSpec();
			spCust.setAttr_cd(attrCd);
			spCust.setAttr_name(attrName);
			spCust.setAttr_value_type(attrType);
			spCust.setIs_nullable(IS_NULLABLE);
			spCust.setOrder_no(orderNo);
			spCust.setAttr_length(attrLength);

		}
		commit();
	}

}
