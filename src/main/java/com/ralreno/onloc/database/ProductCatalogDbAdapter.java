/*
 * Caches product catalog data in five SQLite tables: templates, template attributes, attribute
 * options, directory groups and products. onCreate and onUpgrade build or rebuild the tables. init
 * hands in the database that every save, delete, update and select method then uses through the
 * inherited sqliteDatabase field, so init has to run before any of them. Rows are tied together
 * only by shared text values: templateid links templates, attributes and products, key links
 * attributes to their options, and parentnode points a group at its parent. Save methods insert
 * one bean per call, and select methods copy cursor rows into new beans and close the cursor.
 */
package com.ralreno.onloc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.ProductDirectoryBean;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;
import com.ralreno.onloc.entry.ProductTemplatAttrBean;
import com.ralreno.onloc.entry.ProductTemplatAttrOptionsBean;
import com.ralreno.onloc.entry.ProductTemplatBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;

public class ProductCatalogDbAdapter extends BaseDbAdapter {

	/**
	 * Set only by onCreate; the data methods below read sqliteDatabase instead.
	 */
	private SQLiteDatabase db;

	private static final String KEY_ROWID = "_id";

	/**
	 * 表 PRODUCT_TEMPLATE 模板信息表
	 */
	private static final String PRODUCT_TEMPLATE_TABLE = "PRODUCT_TEMPLATE";
	private static final String KEY_TEMPLATEID = "templateid";
	private static final String KEY_TEMPLATENAME = "templatename";
	private static final String KEY_PICNEED = "picneed";
	/**
	 * Each of the five create statements uses IF NOT EXISTS, so running onCreate against a
	 * database that already holds the tables is a no-op. No column has a unique constraint, so
	 * saving the same template twice yields two rows.
	 */
	private static final String PRODUCT_TEMPLATE_TABLE_CREATE = "Create TABLE IF NOT EXISTS PRODUCT_TEMPLATE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ KEY_TEMPLATEID
			+ " text not null,"
			+ KEY_TEMPLATENAME
			+ " text,"
			+ KEY_PICNEED
			+ " text);";

	/**
	 * 表 PRODUCT_TEMPLATE_ATTR_TABLE 模板属性表
	 */
	private static final String PRODUCT_TEMPLATE_ATTR_TABLE = "PRODUCT_TEMPLATE_ATTR_TABLE";
	/**
	 * Same column name as KEY_TEMPLATEID, and it is reused for the templateid column of PRODUCT,
	 * which is how a product points at its template.
	 */
	private static final String PRODUCT_TEMPLATEID = "templateid";
	private static final String TEMPLATE_ATTR_KEY = "key";
	private static final String TEMPLATE_ATTR_NAME = "keyname";
	private static final String TEMPLATE_ATTR_TYPEID = "typeid";
	private static final String TEMPLATE_ATTR_ISMUST = "ismust";
	private static final String TEMPLATE_ATTR_HINT = "hint";
	/**
	 * saveProductTemplatAttr does not write this column, so it stays NULL until
	 * updateProductTemplatAttrKeyValue sets it.
	 */
	private static final String TEMPLATE_ATTR_KEY_VALUE = "keyvalue";
	// templateid TEXT NOT NULL ,key TEXT NOT NULL,keyname TEXT ,
	// typeid TEXT ,ismust TEXT ,hint TEXT ,keyvalue TEXT
	private static final String PRODUCT_TEMPLATE_ATTR_TABLE_CREATE = "Create TABLE IF NOT EXISTS PRODUCT_TEMPLATE_ATTR_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ PRODUCT_TEMPLATEID
			+ " TEXT NOT NULL ,"
			+ TEMPLATE_ATTR_KEY
			+ " TEXT NOT NULL ,"
			+ TEMPLATE_ATTR_NAME
			+ " TEXT ,"
			+ TEMPLATE_ATTR_TYPEID
			+ " TEXT ,"
			+ TEMPLATE_ATTR_ISMUST
			+ " TEXT ,"
			+ TEMPLATE_ATTR_HINT
			+ " TEXT ,"
			+ TEMPLATE_ATTR_KEY_VALUE
			+ " TEXT);";
	/**
	 * 表 PRODUCT_TEMPLATE_OPTIONS_ATTR 模板属性选择框选项信息表
	 */
	private static final String PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE = "PRODUCT_TEMPLATE_OPTIONS_ATTR";
	private static final String TEMPLATE_OPTIONS_ATTR_ITEMID = "itemid";
	private static final String TEMPLATE_OPTIONS_ATTR_ITEMVALUE = "itemvalue";
	/**
	 * saveProductTemplatAttrOptions does not write this column, and
	 * selectProductTemplatAttrOptionShowListToKey filters on it with =, which never matches NULL.
	 * A freshly saved option is therefore not returned there until
	 * updateProductTemplatAttrOptionIsshow gives it a value.
	 */
	private static final String TEMPLATE_OPTIONS_ATTR_ISSHOW = "itemisshow";
	/**
	 * The option table reuses TEMPLATE_ATTR_KEY, so options join to attributes by key rather than
	 * by templateid.
	 */
	private static final String PRODUCT_TEMPLATE_OPTIONS_ATTR_CREATE = "Create TABLE IF NOT EXISTS PRODUCT_TEMPLATE_OPTIONS_ATTR (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ TEMPLATE_ATTR_KEY
			+ " TEXT NOT NULL ,"
			+ TEMPLATE_OPTIONS_ATTR_ITEMID
			+ " TEXT ,"
			+ TEMPLATE_OPTIONS_ATTR_ITEMVALUE
			+ " TEXT ," + TEMPLATE_OPTIONS_ATTR_ISSHOW + " text);";
	/**
	 * 表 PRODUCT_DIRECTORY_GROUP 产品目录列表
	 */
	private static final String PRODUCT_DIRECTORY_GROUP_TABLE = "PRODUCT_DIRECTORY_GROUP";
	private static final String PRODUCT_DIRECTORY_GROUPID = "groupid";
	private static final String PRODUCT_DIRECTORY_GROUP_NAME = "groupname";
	private static final String PRODUCT_DIRECTORY_SELFNODE = "selfnode";
	private static final String PRODUCT_DIRECTORY_PARENTNODE = "parentnode";
	/**
	 * The count is stored as text, exactly as the bean supplies it.
	 */
	private static final String PRODUCT_DIRECTORY_COUNT = "productcount";
	// selfnode TEXT ,parentnode TEXT ,productcount TEXT
	private static final String PRODUCT_DIRECTORY_GROUP_TABLE_CREATE = "Create TABLE IF NOT EXISTS PRODUCT_DIRECTORY_GROUP (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ PRODUCT_DIRECTORY_GROUPID
			+ " TEXT NOT NULL ,"
			+ PRODUCT_DIRECTORY_GROUP_NAME
			+ " TEXT NOT NULL ,"
			+ PRODUCT_DIRECTORY_SELFNODE
			+ " TEXT ,"
			+ PRODUCT_DIRECTORY_PARENTNODE
			+ " TEXT ,"
			+ PRODUCT_DIRECTORY_COUNT + " TEXT);";
	/**
	 * 表 PRODUCT 产品信息表
	 */
	private static final String PRODUCT_TABLE = "PRODUCT";
	private static final String PRODUCT_PRODUCTID = "productid";
	private static final String PRODUCT_PRODUCTNAME = "productname";
	private static final String PRODUCT_PIC_URL = "picurl";
	private static final String PRODUCT_GROUPID = "groupid";
	private static final String PRODUCT_TABLE_CREATE = "Create TABLE IF NOT EXISTS PRODUCT (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ PRODUCT_PRODUCTID
			+ " TEXT NOT NULL ,"
			+ PRODUCT_TEMPLATEID
			+ " TEXT NOT NULL ,"
			+ PRODUCT_PRODUCTNAME
			+ " TEXT ,"
			+ PRODUCT_PIC_URL
			+ " TEXT ,"
			+ PRODUCT_GROUPID + " TEXT);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// All five statements share one try block. If one throws, the ones after it are skipped
		// and the failure is only logged.
		try {
			db.execSQL(PRODUCT_TEMPLATE_TABLE_CREATE);
			db.execSQL(PRODUCT_TEMPLATE_ATTR_TABLE_CREATE);
			db.execSQL(PRODUCT_TEMPLATE_OPTIONS_ATTR_CREATE);
			db.execSQL(PRODUCT_DIRECTORY_GROUP_TABLE_CREATE);
			db.execSQL(PRODUCT_TABLE_CREATE);
		} catch (Exception e) {
			Log.d(AppConstants.S, "表已经存在" + e.toString());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every catalog table, discarding all cached rows, and then recreates them
		// empty. oldVersion and newVersion are not consulted.
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TEMPLATE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TEMPLATE_ATTR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_DIRECTORY_GROUP_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TABLE);
		onCreate(db);

	}

	@Override
	public void init(SQLiteDatabase sqliteDatabase) {
		// Every data method below reads this field.
		this.sqliteDatabase = sqliteDatabase;
	}

	public ProductCatalogDbAdapter() {
	}

	/**
	 * Empties all three template tables in one call, so no attribute or option rows outlive their
	 * templates. The tables themselves remain.
	 */
	public void deleteTemplateTable() {
		sqliteDatabase.delete(PRODUCT_TEMPLATE_TABLE, null, null);
		sqliteDatabase.delete(PRODUCT_TEMPLATE_ATTR_TABLE, null, null);
		sqliteDatabase.delete(PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE, null, null);
	}

	public void deleteProductDirTable() {
		sqliteDatabase.delete(PRODUCT_DIRECTORY_GROUP_TABLE, null, null);
	}

	public void deleteProductTable() {
		sqliteDatabase.delete(PRODUCT_TABLE, null, null);
	}

	/**
	 * Returns 0 without touching the database when bean is null. Otherwise it returns the result
	 * of SQLiteDatabase.insert: the new row id, or -1 on failure, for example when getTemplateid()
	 * is null and the NOT NULL constraint rejects the row.
	 */
	public long saveProductTemplat(ProductTemplatBean bean) {
		long v = 0;
		if (null != bean) {
			// templateid text not null,templatename text,picneed text
			ContentValues contentValues = new ContentValues();
			contentValues.put(KEY_TEMPLATEID, bean.getTemplateid());
			contentValues.put(KEY_TEMPLATENAME, bean.getTemplatename());
			contentValues.put(KEY_PICNEED, bean.getPicneed());
			v = sqliteDatabase.insert(PRODUCT_TEMPLATE_TABLE, null,
					contentValues);
		}
		return v;
	}

	/**
	 * Same 0 / row id / -1 contract as saveProductTemplat. Both templateid and key are NOT NULL
	 * here.
	 */
	public long saveProductTemplatAttr(ProductTemplatAttrBean bean) {
		long v = 0;
		if (null != bean) {
			// templateid TEXT NOT NULL ,key TEXT NOT NULL,keyname TEXT ,
			// typeid TEXT ,ismust TEXT ,hint TEXT
			ContentValues contentValues = new ContentValues();
			contentValues.put(PRODUCT_TEMPLATEID, bean.getTemplateid());
			contentValues.put(TEMPLATE_ATTR_KEY, bean.getKey());
			contentValues.put(TEMPLATE_ATTR_NAME, bean.getKeyname());
			contentValues.put(TEMPLATE_ATTR_TYPEID, bean.getTypeid());
			contentValues.put(TEMPLATE_ATTR_ISMUST, bean.getIsmust());
			contentValues.put(TEMPLATE_ATTR_HINT, bean.getHint());
			v = sqliteDatabase.insert(PRODUCT_TEMPLATE_ATTR_TABLE, null,
					contentValues);
		}
		return v;
	}

	/**
	 * Same return contract. Only key is NOT NULL in this table.
	 */
	public long saveProductTemplatAttrOptions(
			ProductTemplatAttrOptionsBean bean) {
		long v = 0;
		if (null != bean) {
			// key TEXT NOT NULL ,itemid TEXT ,itemvalue TEXT
			ContentValues contentValues = new ContentValues();
			contentValues.put(TEMPLATE_ATTR_KEY, bean.getKey());
			contentValues.put(TEMPLATE_OPTIONS_ATTR_ITEMID, bean.getItemid());
			contentValues.put(TEMPLATE_OPTIONS_ATTR_ITEMVALUE,
					bean.getItemvalue());
			v = sqliteDatabase.insert(PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE,
					null, contentValues);
		}
		return v;
	}

	/**
	 * groupid and groupname must both be non-null, or insert returns -1.
	 */
	public long saveProductDirectory(ProductDirectoryBean bean) {
		long v = 0;
		if (null != bean) {
			// groupid TEXT NOT NULL ,groupname TEXT NOT NULL ,selfnode TEXT ,
			// parentnode TEXT ,productcount TEXT
			ContentValues contentValues = new ContentValues();
			contentValues.put(PRODUCT_DIRECTORY_GROUPID,
					bean.getProduct_groupid());
			contentValues.put(PRODUCT_DIRECTORY_GROUP_NAME,
					bean.getProduct_groupname());
			contentValues.put(PRODUCT_DIRECTORY_SELFNODE,
					bean.getProduct_selfnode());
			contentValues.put(PRODUCT_DIRECTORY_PARENTNODE,
					bean.getProduct_parentnode());
			contentValues.put(PRODUCT_DIRECTORY_COUNT,
					bean.getProduct_productcount());
			v = sqliteDatabase.insert(PRODUCT_DIRECTORY_GROUP_TABLE, null,
					contentValues);
		}
		return v;
	}

	/**
	 * productid and templateid are NOT NULL. groupid ties the product to a directory group row by
	 * value.
	 */
	public long saveProduct(ProductDirectorytoProductBean bean) {
		long v = 0;
		if (null != bean) {
			// productid TEXT NOT NULL ,templateid TEXT
			// NOT NULL ,productname TEXT ,
			// picurl TEXT ,groupid TEXT
			ContentValues contentValues = new ContentValues();
			contentValues.put(PRODUCT_PRODUCTID, bean.getProductid());
			contentValues.put(PRODUCT_TEMPLATEID, bean.getTemplateid());
			contentValues.put(PRODUCT_PRODUCTNAME, bean.getProductname());
			contentValues.put(PRODUCT_PIC_URL, bean.getPicurl());
			contentValues.put(PRODUCT_GROUPID, bean.getGroupid());
			v = sqliteDatabase.insert(PRODUCT_TABLE, null, contentValues);
		}
		return v;
	}

	/**
	 * Same effect as deleteProductDirTable: every row of PRODUCT_DIRECTORY_GROUP is removed.
	 */
	public void deleteProductDirectory() {
		sqliteDatabase.delete(PRODUCT_DIRECTORY_GROUP_TABLE, null, null);
	}

	/**
	 * Writes newkey into the keyvalue column of every attribute row whose key column equals
	 * oldkey, and reports whether at least one row changed. String.valueOf turns a null oldkey
	 * into the text "null", which matches only rows whose key is literally that string.
	 */
	public boolean updateProductTemplatAttrKeyValue(String oldkey, String newkey) {

		if (newkey == null) {
			newkey = "999999999";
		}
		String where = "key = ?";

		ContentValues contentValues = new ContentValues();
		contentValues.put(TEMPLATE_ATTR_KEY_VALUE, newkey);
		int ret = sqliteDatabase.update(PRODUCT_TEMPLATE_ATTR_TABLE,
				contentValues, where, new String[] { String.valueOf(oldkey) });
		return ret > 0;
	}
	
	/**
	 * Sets itemisshow on every option row with the given itemid. itemid is not unique in the
	 * table, so one call can change several rows. A null itemid is swapped for a fixed string
	 * before the update.
	 */
	public boolean updateProductTemplatAttrOptionIsshow(String itemid, String itemisshow) {

		if (itemid == null) {
			itemid = "999999999";
		}
		String where = "itemid = ?";

		ContentValues contentValues = new ContentValues();
		contentValues.put(TEMPLATE_OPTIONS_ATTR_ISSHOW, itemisshow);
		int ret = sqliteDatabase.update(PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE,
				contentValues, where, new String[] { itemid });
		return ret > 0;
	}

	/**
	 * Uses a distinct query, so two attribute rows identical in all seven selected columns come
	 * back as one bean. The getString indexes 0 to 6 follow the order of the columns array, so the
	 * two must change together.
	 */
	public ArrayList<ProductTemplatAttrBean> selectProductTemplatAttrListToTemplateid(String tid) {
		// A null tid becomes "", which yields an empty list unless some row stores an empty
		// templateid. The method never returns null.
		if (null == tid) {
			tid = "";
		}
		ArrayList<ProductTemplatAttrBean> list = new ArrayList<ProductTemplatAttrBean>();
		// templateid TEXT NOT NULL ,key TEXT NOT NULL,keyname TEXT ,
		// typeid TEXT ,ismust TEXT ,hint TEXT ,keyvalue TEXT
		String[] columns = new String[] { PRODUCT_TEMPLATEID, TEMPLATE_ATTR_KEY,
				TEMPLATE_ATTR_NAME, TEMPLATE_ATTR_TYPEID, TEMPLATE_ATTR_ISMUST,
				TEMPLATE_ATTR_HINT, TEMPLATE_ATTR_KEY_VALUE };
		Cursor cursor = null;
		if (null != tid) {
			String where = PRODUCT_TEMPLATEID + " = ?";
			cursor = sqliteDatabase.query(true, PRODUCT_TEMPLATE_ATTR_TABLE,
					columns, where, new String[] { tid }, null, null, null, null);
		} else {
			cursor = sqliteDatabase.query(PRODUCT_TEMPLATE_ATTR_TABLE, columns,
					null, null, null, null, null);
		}
		if (null != cursor) {
			if (cursor != null && cursor.moveToFirst()) {
				int size = cursor.getCount();
				// moveToFirst has already proved there is at least one row; moveToPosition then
				// walks the rows by index.
				for (int i = 0; i < size; i++) {
					cursor.moveToPosition(i);
					// 读取数据
					ProductTemplatAttrBean obj = new ProductTemplatAttrBean();
					obj.setTemplateid(cursor.getString(0));
					obj.setKey(cursor.getString(1));
					obj.setKeyname(cursor.getString(2));
					obj.setTypeid(cursor.getString(3));
					obj.setIsmust(cursor.getString(4));
					obj.setHint(cursor.getString(5));
					obj.setKeyvalue(cursor.getString(6));
					list.add(obj);
				}
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return list;
	}
	

	/**
	 * Returns distinct options for an attribute key whose itemisshow equals isshow. String.valueOf
	 * makes a null isshow match the text "null", not NULL rows. Only key, itemid and itemvalue are
	 * copied into each bean, although itemisshow is also selected.
	 */
	public ArrayList<ProductTemplatAttrOptionsBean> selectProductTemplatAttrOptionShowListToKey(String key,String isshow) {
		if (null == key) {
			key = "";
		}
		ArrayList<ProductTemplatAttrOptionsBean> list = new ArrayList<ProductTemplatAttrOptionsBean>();
		// key TEXT NOT NULL ,itemid TEXT ,itemvalue TEXT ,itemisshow text
		String[] columns = new String[] { TEMPLATE_ATTR_KEY,
				TEMPLATE_OPTIONS_ATTR_ITEMID, TEMPLATE_OPTIONS_ATTR_ITEMVALUE,TEMPLATE_OPTIONS_ATTR_ISSHOW };
		Cursor cursor = null;
		if (null != key) {
			String where = TEMPLATE_ATTR_KEY + " = ? and " +TEMPLATE_OPTIONS_ATTR_ISSHOW + " = ?";
			cursor = sqliteDatabase.query(true,
					PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE, columns, where,
					new String[] { key, String.valueOf(isshow) },
					null, null, null, null);
		} else {
			cursor = sqliteDatabase.query(PRODUCT_TEMPLATE_OPTIONS_ATTR_TABLE,
					columns, null, null, null, null, null);
		}
		if (null != cursor) {
			if (cursor != null && cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					cursor.moveToPosition(i);
					// 读取数据
					ProductTemplatAttrOptionsBean obj = new ProductTemplatAttrOptionsBean();
					String _key = cursor.getString(0);
					String itemid = cursor.getString(1);
					String itemvalue = cursor.getString(2);
					obj.setKey(_key);
					obj.setItemid(itemid);
					obj.setItemvalue(itemvalue);
					list.add(obj);
				}
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return list;
	}

	/**
	 * A null parentnode is first turned into "", and StringUtil.isNull then picks the branch. When
	 * it reports the value as empty, every directory group is returned. Otherwise only the groups
	 * whose parentnode equals it are returned, deduplicated by the distinct query.
	 */
	public ArrayList<ProductDirectoryBean> selectProductDirectoryListtoParentnode(String parentnode) {
		if (null == parentnode) {
			parentnode = "";
		}
		ArrayList<ProductDirectoryBean> list = new ArrayList<ProductDirectoryBean>();
		// groupid TEXT NOT NULL ,groupname TEXT NOT NULL ,selfnode TEXT ,
		// parentnode TEXT ,productcount TEXT
		String[] columns = new String[] { PRODUCT_DIRECTORY_GROUPID,
				PRODUCT_DIRECTORY_GROUP_NAME, PRODUCT_DIRECTORY_SELFNODE,
				PRODUCT_DIRECTORY_PARENTNODE, PRODUCT_DIRECTORY_COUNT };
		Cursor cursor = null;
		if (!StringUtil.isNull(parentnode)) {
			String where = PRODUCT_DIRECTORY_PARENTNODE + " = ?";
			cursor = sqliteDatabase.query(true, PRODUCT_DIRECTORY_GROUP_TABLE,
					columns, where, new String[] { parentnode }, null, null, null, null);
		} else {
			cursor = sqliteDatabase.query(PRODUCT_DIRECTORY_GROUP_TABLE,
					columns, null, null, null, null, null);
		}
		if (null != cursor) {
			if (cursor != null && cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					cursor.moveToPosition(i);
					// 读取数据
					ProductDirectoryBean obj = new ProductDirectoryBean();
					obj.setProduct_groupid(cursor.getString(0));
					obj.setProduct_groupname(cursor.getString(1));
					obj.setProduct_selfnode(cursor.getString(2));
					obj.setProduct_parentnode(cursor.getString(3));
					obj.setProduct_productcount(cursor.getString(4));
					list.add(obj);
				}
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return list;
	}
	/**
	 * 模糊查找产品目录列表
	 */
	public ArrayList<ProductDirectoryBean> search(String key) {  
        // Matches the key anywhere inside groupid or groupname, with the same pattern bound to
        // both placeholders: for key "ab", both arguments are "%ab%". Because key is concatenated,
        // a null key searches for the text "null", and any % or _ in key acts as a LIKE wildcard.
        Cursor cursor = null; 
        // Stays null when nothing matches, so a search with no hits gives callers null, not an
        // empty list.
        ArrayList<ProductDirectoryBean> list = null;
        List<String> args = new ArrayList<String>();
        args.add("%" + key + "%");  
        args.add("%" + key + "%");  
        String[] temp = new String[args.size()];  
        args.toArray(temp);
        String sql = "select * from PRODUCT_DIRECTORY_GROUP where groupid like ? or groupname like ? ";  
        cursor = sqliteDatabase.rawQuery(sql, temp);  
        if (cursor != null) {  
            if (cursor != null && cursor.moveToFirst()) {
            	list = new ArrayList<ProductDirectoryBean>();  
            	do {  
            		// 读取数据
					ProductDirectoryBean obj = new ProductDirectoryBean();  
					// Columns are looked up by name because select * takes its column order from
					// the table definition.
					obj.setProduct_groupid(cursor.getString(cursor.getColumnIndex("groupid")));  
					obj.setProduct_groupname(cursor.getString(cursor.getColumnIndex("groupname")));  
					obj.setProduct_selfnode(cursor.getString(cursor.getColumnIndex("selfnode")));  
					obj.setProduct_parentnode(cursor.getString(cursor.getColumnIndex("parentnode")));  
					obj.setProduct_productcount(cursor.getString(cursor.getColumnIndex("productcount")));  
					list.add(obj);
            	} while (cursor.moveToNext());  
            }
            cursor.close();  
        } 
        return list;  
    }  

}
