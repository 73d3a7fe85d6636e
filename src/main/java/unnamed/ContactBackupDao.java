/*
 * Reads and writes rows of the personal_contact_backup table in the database DatabaseManager
 * returns for one user name, mapping each Contact field to a column. toContentValues is the single
 * write mapping, used by insert, insertAll and both update methods. The three finders copy the
 * columns back field by field, looking them up by column name. Rows are located by contact_id or
 * by uuid, and findByExtra2 returns every row that shares an extra_2 value. insertAll groups its
 * inserts into one transaction, so an exception thrown during the loop leaves none of the batch
 * behind.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactBackupDao {
	
	/**
	 * Fixed at construction from DatabaseManager for the given user name; every method runs its
	 * statements against this handle.
	 */
	private SQLiteDatabase db;
	
	public ContactBackupDao(String userName){
		this.db = DatabaseManager.getInstance().getDatabase(userName);
	}
	
	// The database is shared through DatabaseManager, so nothing is released here.
	public synchronized void close(){
	}
	
	/**
	 * Builds the full set of 21 columns for one row. A null field is put as SQL NULL, so an update
	 * through these values clears any column the model leaves null. Because uuid and contact_id
	 * are included, updates also overwrite those key columns with the model's values.
	 */
	public ContentValues toContentValues(Contact model){
		ContentValues values = new ContentValues();
		values.put("uuid", model.uuid);
		values.put("contact_id", model.contactId);
		
		values.put("name", model.name);
		values.put("hphone", model.hphone);
		values.put("ofphone", model.ofphone);
		values.put("mphone1", model.mphone1);
		values.put("mphone2", model.mphone2);
		values.put("mphone3", model.mphone3);
		values.put("fax", model.fax);
		values.put("email1", model.email1);
		values.put("email2", model.email2);
		values.put("email3", model.email3);
		values.put("company", model.company);
		values.put("department", model.department);
		values.put("title", model.title);
		values.put("faddress", model.faddress);
		values.put("waddress", model.waddress);
		values.put("homepage", model.homepage);
		values.put("onconaccount", model.onconaccount);
		values.put("photo", model.photo);
		// The field extra2 maps to the column extra_2, and the finders read it back under that
		// same column name.
		values.put("extra_2", model.extra2);
		return values;
	}
	
	/**
	 * Adds one row and does not check whether a row with the same uuid or contact_id already
	 * exists.
	 */
	public void insert(Contact model){
		db.insert("personal_contact_backup", null, toContentValues(model));
	}
	
	public void insertAll(List<Contact> list){
		// The transaction begins before the loop so that all inserts commit together. When
		// anything in the loop throws, setTransactionSuccessful is skipped and endTransaction
		// rolls back every row of the batch.
		db.beginTransaction();
		try{
			for(int i=0; i<list.size(); i++){
				insert(list.get(i));
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The exception is only printed, so the caller is not told that the batch was rolled
			// back.
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Overwrites every column of each row whose contact_id matches, including uuid and contact_id
	 * themselves, with the model's values. When no row matches, nothing changes.
	 */
	public void updateByContactId(String contactId,Contact model){
		String whereClause = "contact_id=?";
		String[] whereArgs = new String[]{contactId};
		db.update("personal_contact_backup", toContentValues(model), whereClause, whereArgs);
	}
	
	/**
	 * Does the same full overwrite as updateByContactId but matches on uuid. If the model's uuid
	 * differs from the argument, the row's uuid becomes the model's.
	 */
	public void updateByUuid(String uuid,Contact model){
		String whereClause = "uuid=?";
		String[] whereArgs = new String[]{uuid};
		db.update("personal_contact_backup", toContentValues(model), whereClause, whereArgs);
	}
	
	/**
	 * Removes every row with that contact_id, then logs the id at debug level.
	 */
	public void deleteByContactId(String contactId){
		String whereClause = "contact_id=?";
		String[] whereArgs = new String[]{contactId};
		db.delete("personal_contact_backup", whereClause, whereArgs);
		Log.d(AppConstants.TAG, "jordan-delete data'id "+contactId);
	}
	
	/**
	 * Returns null when no row has the contact_id. When several rows match, only the first row the
	 * query yields is mapped.
	 */
	public Contact findByContactId(String contactId){
		Contact result = null;
			Cursor cursor = db.rawQuery("select * from personal_contact_backup where contact_id = ?", new String[]{contactId});
			if(cursor.moveToFirst()){
				result = new Contact();
				// Columns are looked up by name, so this mapping holds whatever column order
				// select * produces.
				result.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				result.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
				result.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
				result.name = cursor.getString(cursor.getColumnIndex("name"));
				
				result.company = cursor.getString(cursor.getColumnIndex("company"));
				result.department = cursor.getString(cursor.getColumnIndex("department"));
				result.email1 = cursor.getString(cursor.getColumnIndex("email1"));
				result.email2 = cursor.getString(cursor.getColumnIndex("email2"));
				result.email3 = cursor.getString(cursor.getColumnIndex("email3"));
				result.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
				result.fax = cursor.getString(cursor.getColumnIndex("fax"));
				
				result.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
				result.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
				result.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
				result.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
				result.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
				result.onconaccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
				result.photo = cursor.getString(cursor.getColumnIndex("photo"));
				result.title = cursor.getString(cursor.getColumnIndex("title"));
				result.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
				result.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
			}
		if(cursor != null){
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Uses the same mapping as findByContactId but is keyed on uuid, and returns null when nothing
	 * matches.
	 */
	public Contact findByUuid(String uuid){
		Contact result = null;
		Cursor cursor = db.rawQuery("select * from personal_contact_backup where uuid = ?", new String[]{uuid});

        if (cursor.moveToFirst()) {
            result = new Contact();
            result.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            result.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            result.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
            result.name = cursor.getString(cursor.getColumnIndex("name"));

            result.company = cursor.getString(cursor.getColumnIndex("company"));
            result.department = cursor.getString(cursor.getColumnIndex("department"));
            result.email1 = cursor.getString(cursor.getColumnIndex("email1"));
            result.email2 = cursor.getString(cursor.getColumnIndex("email2"));
            result.email3 = cursor.getString(cursor.getColumnIndex("email3"));
            result.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
            result.fax = cursor.getString(cursor.getColumnIndex("fax"));

            result.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
            result.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
            result.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
            result.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
            result.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
            result.onconaccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
            result.photo = cursor.getString(cursor.getColumnIndex("photo"));
            result.title = cursor.getString(cursor.getColumnIndex("title"));
            result.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
            result.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
        }
        if (cursor != null) {
            cursor.close();
        }
		return result;
	}
	
	/**
	 * Collects every row whose extra_2 equals the argument, in the order the query returns them.
	 * When none match, it returns an empty list rather than null.
	 */
	public ArrayList<Contact> findByExtra2(String extra_2){
		Cursor cursor = db.rawQuery("select * from personal_contact_backup where extra_2 = ?", new String[]{extra_2});
		ArrayList<Contact> list = new ArrayList<Contact>();
		// A false result from moveToFirst means there are no rows, which skips the do-while so it
		// never reads from an invalid cursor position.
		if(cursor.moveToFirst()){
			do{
				Contact temp = new Contact();
				temp.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				temp.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
				temp.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
				temp.name = cursor.getString(cursor.getColumnIndex("name"));
				
				temp.company = cursor.getString(cursor.getColumnIndex("company"));
				temp.department = cursor.getString(cursor.getColumnIndex("department"));
				temp.email1 = cursor.getString(cursor.getColumnIndex("email1"));
				temp.email2 = cursor.getString(cursor.getColumnIndex("email2"));
				temp.email3 = cursor.getString(cursor.getColumnIndex("email3"));
				temp.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
				temp.fax = cursor.getString(cursor.getColumnIndex("fax"));
				
				temp.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
				temp.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
				temp.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
				temp.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
				temp.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
				temp.onconaccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
				temp.photo = cursor.getString(cursor.getColumnIndex("photo"));
				temp.title = cursor.getString(cursor.getColumnIndex("title"));
				temp.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
				temp.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
				list.add(temp);
			}while(cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
}
