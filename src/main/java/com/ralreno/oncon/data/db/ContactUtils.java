/*
 * Static helpers over the system contacts provider, all going through the application's
 * ContentResolver. doEditContact maps a contact id to a raw contact with queryForRawContactId and
 * launches the system editor for it. The remaining methods query, test or delete contacts by id or
 * phone number. They close each cursor they open, except the one createNativeCursor hands back to
 * its caller.
 */
package com.ralreno.oncon.data.db;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.widget.Toast;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppConfig;

public class ContactUtils {

	/**
	 * Request code passed to startActivityForResult, so the calling activity can recognise the
	 * editor's result in onActivityResult.
	 */
	public static final int CODE_CONTACT_EDIT   = 123124;
	
	public static void doEditContact(Activity activity, long contactId) {
		try{
		long rawContactId = queryForRawContactId(contactId);
		// When the sentinel comes back, no editor is started and the user sees nothing; only an
		// exception shows the error toast.
		if (rawContactId != 65535L) {
			Uri contactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
			Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
			activity.startActivityForResult(intent, CODE_CONTACT_EDIT);
		}
		}catch(Exception e){
			Log.error(AppConfig.TAG,e.getMessage(),e);
			Toast.makeText(activity, R.string.devices_error, Toast.LENGTH_LONG).show();
		}
	}
	
	// returns 65535 when no raw contact is found
	public static long queryForRawContactId(long contactId) {
		long rawContactId = 65535L;
		Uri uri = RawContacts.CONTENT_URI;
		String[] projection = new String[] { RawContacts._ID };
		String selection = RawContacts.CONTACT_ID + "=" + contactId;
		ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
		Cursor cursor = contentResolver.query(uri, projection, selection, null, null);
		if (cursor != null) {
			// When a contact has several raw contacts, only the first row returned is used.
			if (cursor.moveToFirst()) {
				rawContactId = cursor.getLong(0);
			}
			cursor.close();
		}
		
		return rawContactId;
	}
	
	/**
	 * Deletes every raw contact row whose CONTACT_ID equals the given id.
	 */
	public static void doDeleteContact(long contact_id) {
		String[] whereArgs = new String[] { String.valueOf(contact_id) };
		Uri uri = RawContacts.CONTENT_URI;
		ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
		contentResolver.delete(uri, RawContacts.CONTACT_ID + "=?", whereArgs);
	}
	
	/**
	 * Returns all contacts sorted by display name in the locale's collation, and the caller must
	 * close the cursor. If the query fails or yields null, it returns null, because calling
	 * setNotificationUri on a null cursor throws and is caught.
	 */
	public static Cursor createNativeCursor() {
		ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
		Uri CONTENT_URI = Contacts.CONTENT_URI;
		String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		
		ReentrantLock lock = new ReentrantLock();
		Cursor cursor = null;
		try{
			lock.lock();
			cursor = contentResolver.query(CONTENT_URI, null, null, null, sortOrder);
			// Registers the cursor for change notifications on the contacts URI, so its observers
			// hear when contacts change.
			cursor.setNotificationUri(contentResolver, CONTENT_URI);
		}catch(Exception e){
			Log.error(AppConfig.TAG,e.getMessage(),e);
		}finally{
			lock.unlock();
		}
		return cursor;
	}
	
	/**
	 * Matches the stored number exactly, so the same number stored with different spacing or a
	 * prefix does not count; any failure reads as false.
	 */
	public static boolean isLocalContactByNumber(String number){
		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME  };
		try{
			Cursor c = MyApplication.getInstance().getContentResolver().query(Phone.CONTENT_URI, projection, Phone.NUMBER +" = ?", new String[] { number }, null);
			if(c == null){
				return false;
			}
			if(!c.moveToFirst()){
				c.close();
				return false;
			}else{
				c.close();
				return true;
			}
		}catch (Exception e){
			Log.error(AppConfig.TAG,e.getMessage(),e);
		}
		return false;
	}
	
	/**
	 * Same test, applied by aggregate contact id.
	 */
	public static boolean isLocalContactById(long id){
		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME  };
		try{
			Cursor c = MyApplication.getInstance().getContentResolver().query(Contacts.CONTENT_URI, projection, ContactsContract.Contacts._ID +" = " +String.valueOf(id), null, null);
			if(c == null){
				return false;
			}
			if(!c.moveToFirst()){
				c.close();
				return false;
			}else{
				c.close();
				return true;
			}
		}catch (Exception e){
			Log.error(AppConfig.TAG,e.getMessage(),e);
		}
		return false;
	}
	/**
	 * Returns the contact id of the first phone row whose number equals the argument, or 0 when
	 * none does; unlike the two checks above, query exceptions are not caught here.
	 */
	public static long getContactIdByNumber(String number){
		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		Cursor c = MyApplication.getInstance().getContentResolver().query(Phone.CONTENT_URI, projection, Phone.NUMBER +" = ?", new String[] { number }, null);
		if(c == null){
			return 0l;
		}
		
		if(c.moveToFirst()){
			long id = c.getLong(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			c.close();
			return id;
		}
		
		if(c!=null && !c.isClosed()){
			c.close();
		}
		return 0l;
		
	}

}
