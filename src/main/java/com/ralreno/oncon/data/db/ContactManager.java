/*
 * Reads and writes the device address book through the Android contacts provider, turning phone,
 * email, postal, organization and website rows into FriendData, EnterpriseEmployee and
 * PersonalContactData objects and back. Every search method gets its rows from getNativeCursor,
 * which builds a LIKE query over phone rows and stores the cursor in the shared nativeCursor
 * field; each caller closes that cursor when done, so the next search runs a fresh query.
 * getContactsLocal exports every contact, while insert, insertBatch, update, updatePhone and
 * delete write back by raw contact id. Only getNativeCursor checks the READ_CONTACTS permission,
 * returning null without it; the other methods call the resolver directly. A shared instance is
 * created lazily by instance(Context) and dropped by clearInstance().
 */
package com.ralreno.oncon.data.db;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;

import com.lwkandroid.rtpermission.utils.RTUtils;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.EmailData;
import com.ralreno.oncon.data.EnterpriseEmployee;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.PersonalContactData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.DeviceSettingsUtil;
import unnamed.StringUtils3;

public class ContactManager {
    /**
     * Last cursor returned by getNativeCursor. It is reused only for a search with no query while
     * it is still open; because the search methods in this class close it after reading, a later
     * call usually queries again.
     */
    public Cursor nativeCursor;

    /**
     * Lazily created shared instance; set by instance(Context) and reset to null by
     * clearInstance().
     */
    public static ContactManager instance;
    /**
     * Context used for every ContentResolver call and for the permission check; instance(Context)
     * fills it in when it is null.
     */
    public Context context;

    public ContactManager(Context context) {
        this.context = context;
    }

    /**
     * After this the next instance(Context) call builds a new object bound to the caller's
     * Context.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Returns a cursor over phone data rows sorted by the localized primary sort key (display name
     * on SDK 7 and below), or null when READ_CONTACTS is not granted; callers treat null as no
     * results. A null query selects every phone row. A non-null query matches the display name or
     * the number as a substring, and the number is also compared with spaces, full-width spaces or
     * dashes removed.
     */
    private Cursor getNativeCursor(String query) {
        if (RTUtils.hasPermission(context, Manifest.permission.READ_CONTACTS) == false) {
            return null;
        }
        // Arguments are added in the same order as the ? placeholders appended to selection below;
        // adding a clause without its argument, or the reverse, shifts every later binding.
        ArrayList<String> selectionArgs = new ArrayList<String>();
        String selection = null;
        if (query != null) {

            // Single quotes are doubled before binding, e.g. the query O'Neil is bound as
            // %O''Neil%.
            query = query.replaceAll("'", "''");
            selectionArgs.add("%" + query + "%");
            selectionArgs.add("%" + query + "%");

            // Five clauses share the same %query% argument: display_name, data1 as stored, and
            // data1 with ordinary spaces, full-width spaces or dashes stripped. Example: the query
            // 1380013 matches a stored 138-0013 or 138 0013 through the replace() clauses although
            // the plain data1 LIKE does not.
            selection = "display_name like ? or data1 like ?";

            //针对手机号码中输入空格的情况加了查询
            selection += " or replace(data1,' ','')" + " like ?";
            selectionArgs.add("%" + query + "%");
            // The character inside this replace() is the full-width (ideographic) space, which the
            // ordinary-space clause above does not cover.
            selection += " or replace(data1,'　','')" + " like ?";
            selectionArgs.add("%" + query + "%");
            //增加查询   电信号码中带-  的情况。这里把-替换成空字符串再进行比较。
            selection += " or replace(data1,'-','')" + " like ?";
            selectionArgs.add("%" + query + "%");
            // On SDK levels above 7 an all-letter query also tries a prefix match on sort_key, and
            // the OR chain is wrapped in parentheses first. Example: the query zh becomes ZH and
            // is bound as ZH%, matching rows whose sort key starts with ZH.
            if (Build.VERSION.SDK_INT > 7) {
                String temp = toTitleString(query);
                if (temp != null) {
                    selection = "(" + selection + " or sort_key like ?)";

                    selectionArgs.add(temp + "%");
                }
            }
        }
        // Converts the argument list to the array form query() needs; for a null query it is
        // empty, matching the null selection.
        String[] temp = new String[selectionArgs.size()];
        selectionArgs.toArray(temp);
        // The cached cursor is reused only when there is no selection and it is still open; any
        // non-null query, or a cursor already closed by a previous caller, forces a new query.
        if ((nativeCursor == null) || nativeCursor.isClosed() || (selection != null)) {

            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String sortOrder;
            // COLLATE LOCALIZED orders rows by the locale's collation; searchNative returns
            // entries in this order because its map keeps first-insertion order.
            if (Build.VERSION.SDK_INT > 7) {
                sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                        + " COLLATE LOCALIZED ASC";
            } else {
                sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        + " COLLATE LOCALIZED ASC";
            }
            String[] columns;
            // Callers read the index source from SORT_KEY_PRIMARY on newer SDKs and from
            // DISPLAY_NAME otherwise, so each projection holds the column its branch looks up by
            // name.
            if (Build.VERSION.SDK_INT > 7) {
                columns = new String[]{
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
            } else {
                columns = new String[]{
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            }
            // The cursor is stored in the shared field before being returned, so the caller and
            // the field hold the same object; closing it in the caller also closes the cached one.
            nativeCursor = context.getContentResolver().query(uri, columns, selection, temp, sortOrder);

        }
        return nativeCursor;
    }

    /**
     * Returns the shared instance, creating it with the given Context on first use. A later call
     * with another Context does not replace a context that is already set.
     */
    public static ContactManager instance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        } else {
            if (instance.context == null) {
                instance.context = context;
            }
        }
        return instance;
    }

    /**
     * Appends every map value to list in the map's iteration order (insertion order for a
     * LinkedHashMap) and returns that same list. It removes nothing itself: duplicates were
     * already collapsed by keying the map on the phone number. Each value must be a FriendData, or
     * the cast throws ClassCastException.
     */
    public static ArrayList<FriendData> removeDuplicateWithOrder(
            LinkedHashMap<String, Object> contacts, ArrayList<FriendData> list) {

        Iterator<Map.Entry<String, Object>> iter = contacts.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            list.add((FriendData) entry.getValue());
        }
        return list;
    }

    // 去除电话格式、空格
    public static String replaceBlank(String str) {
        // A null input yields the empty string, not null.
        String dest = "";
        if (str != null) {
            // Removes every whitespace character; the \s* alternative also matches empty runs,
            // which are replaced with nothing. Example: Main  St followed by a newline becomes
            // MainSt.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    // 检查电话号码是否是联系人
    private LinkedHashMap<String, Object> searchIsExitsInContact(String phone) {
        // 用于存放查找出的号码（号码同时为key和value），以保证返回的号码都不相同
        LinkedHashMap<String, Object> friends = new LinkedHashMap<String, Object>();
        // 查询联系人信息获得Cursor
        Cursor c = null;
        // Numbers are passed through StringUtils3.normalizeNumber before being used as keys, so
        // isExistsInContact can only match them against forms that equal the normalized value.
        try {
            c = getNativeCursor(phone);
            // 当Cursor不为空，则结果集中有查找到的内容
            if (c != null && c.moveToFirst()) {
                // 循环获得联系人
                do {
                    String mobile = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Empty-string numbers are skipped, and a repeated number overwrites the same
                    // key, so each number appears once.
                    if (!"".equals(mobile)) {
                        mobile = StringUtils3.normalizeNumber(mobile);
                        friends.put(mobile, mobile);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Any exception is logged and the numbers collected so far are returned, so a failure
            // shows up as a partial or empty map.
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            // The cursor is the shared nativeCursor, so closing it here makes the next
            // getNativeCursor call issue a fresh query.
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        return friends;
    }

    /**
     * Maps each normalized phone number to one FriendData built from its phone row. When two rows
     * share a number, the later row's FriendData replaces the value but the key keeps its first
     * position, since LinkedHashMap.put on an existing key does not change iteration order.
     * Missing permission or an exception yields an empty or partial map.
     */
    public LinkedHashMap<String, FriendData> searchNative(String query) {
        // 用于存放查找出的联系人（号码为key，联系人为value），以保证返回的联系人都不相同
        LinkedHashMap<String, FriendData> friends = new LinkedHashMap<String, FriendData>();
        // 查询联系人信息获得Cursor
        Cursor c = null;
        try {
            // A null cursor from a permission denial skips the loop and an empty map is returned.
            c = getNativeCursor(query);
            // 当Cursor不为空，则结果集中有查找到的内容
            if (c != null && c.moveToFirst()) {
                // 循环获得联系人
                do {
                    FriendData friend = new FriendData();
                    // Here contactid is filled from RAW_CONTACT_ID, whereas searchHasEmail and
                    // searchNorepeatE fill it from CONTACT_ID.
                    String contactid = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    friend.contactid = contactid;
                    friend.contactName = name;
                    String mobile = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Rows whose number is the empty string are dropped entirely, name included.
                    if (!"".equals(mobile)) {

                        mobile = StringUtils3.normalizeNumber(mobile);
                        friend.mobile = mobile;
                        int columnIndex;
                        // Must pick the same column getNativeCursor projected for this SDK level;
                        // getColumnIndex returns -1 for a column that is not in the projection.
                        if (Build.VERSION.SDK_INT > 7) {
                            columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                        } else {
                            columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        }

                        // index is whatever StringUtils3.getIndex derives from the sort key or
                        // display name; search() sorts its result on this value.
                        friend.index = StringUtils3.getIndex(c.getString(columnIndex));
                        friends.put(mobile, friend);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        return friends;
    }

    /**
     * Handles rows exactly as searchNative does, then flattens the number-keyed map into a list
     * and sorts it by index.
     */
    public ArrayList<FriendData> search(String query) {
        // 用于存放查找出的联系人（号码为key，联系人为value），以保证返回的联系人都不相同
        ArrayList<FriendData> list = new ArrayList<>();
        LinkedHashMap<String, Object> friends = new LinkedHashMap<String, Object>();
        // 查询联系人信息获得Cursor
        Cursor c = null;
        try {
            c = getNativeCursor(query);
            // 当Cursor不为空，则结果集中有查找到的内容
            if (c != null && c.moveToFirst()) {
                // 循环获得联系人
                do {
                    FriendData friend = new FriendData();
                    String contactid = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    friend.contactid = contactid;
                    friend.contactName = name;
                    String mobile = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!"".equals(mobile)) {

                        mobile = StringUtils3.normalizeNumber(mobile);
                        friend.mobile = mobile;
                        int columnIndex;
                        if (Build.VERSION.SDK_INT > 7) {
                            columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                        } else {
                            columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        }

                        friend.index = StringUtils3.getIndex(c.getString(columnIndex));
                        friends.put(mobile, friend);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        // The map already holds one entry per normalized number, so the list has no repeated
        // numbers before sorting.
        list = removeDuplicateWithOrder(friends, list);
        // Collections.sort is stable, so entries with equal index keep the map's order, which
        // follows the provider's sort-key order. Values are compared with compareTo, so every
        // entry needs a non-null index.
        Collections.sort(list, new Comparator<FriendData>() {
            @Override
            public int compare(FriendData lhs, FriendData rhs) {
                return lhs.index.compareTo(rhs.index);
            }
        });
        return list;
    }

    /**
     * For each matching phone row, adds the friend once for every non-empty email of that contact.
     * Each list entry is a separate FriendData carrying its own email.
     */
    public ArrayList<FriendData> searchHasEmail(String query) {
        // 用于存放查找出的有邮箱的联系人
        ArrayList<FriendData> list = new ArrayList<FriendData>();
        // 查询联系人信息获得Cursor
        Cursor c = null;
        try {
            c = getNativeCursor(query);
            // 当Cursor不为空，则结果集中有查找到的内容
            if (c != null && c.moveToFirst()) {
                // 循环获得联系人
                do {
                    FriendData friend = new FriendData();
                    // CONTACT_ID is read here because getEmailsById filters Email rows by
                    // CONTACT_ID; passing a raw contact id there would select a different contact
                    // or none.
                    String contactid = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    friend.contactid = contactid;
                    friend.contactName = name;
                    String mobile = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    friend.mobile = mobile;
                    // Runs one email query per phone row, so a contact with two phone rows and
                    // three emails yields six entries, with no deduplication. The phone number is
                    // kept as stored, without normalizeNumber.
                    ArrayList<EmailData> emails = getEmailsById(friend.contactid);
                    if (emails != null && emails.size() > 0) {
                        Iterator<EmailData> it = emails.iterator();
                        while (it.hasNext()) {
                            EmailData email = it.next();
                            // Empty-string addresses are skipped, and the sort index is recomputed
                            // from the current phone row for each item added.
                            if (!"".equals(email.email)) {
                                FriendData item = new FriendData();
                                item.contactid = friend.contactid;
                                item.contactName = friend.contactName;
                                item.mobile = friend.mobile;
                                item.email = email.email;
                                int columnIndex;
                                if (Build.VERSION.SDK_INT > 7) {
                                    columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                                } else {
                                    columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                                }
                                item.index = StringUtils3.getIndex(c.getString(columnIndex));
                                list.add(item);
                            }
                        }
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        return list;
    }

    /**
     * Builds one EnterpriseEmployee per phone row with a non-empty number, normalized and then
     * trimmed by StringUtils3. Repeats are filtered with list.contains, which relies on
     * EnterpriseEmployee.equals and scans the whole list for each row. There is no try/catch here,
     * so an exception while reading the cursor reaches the caller.
     */
    public ArrayList<EnterpriseEmployee> searchNorepeatE(String query) {
        ArrayList<EnterpriseEmployee> list = new ArrayList<EnterpriseEmployee>();
        Cursor c = getNativeCursor(query);
        // 当Cursor不为空，则结果集中有查找到的内容
        if (c != null && c.moveToFirst()) {
            // 循环获得联系人
            do {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                EnterpriseEmployee employee = new EnterpriseEmployee();
                employee.name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String mobile = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                employee.contactid = id;
                if (!"".equals(mobile)) {

                    mobile = StringUtils3.normalizeNumber(mobile);
                    mobile = StringUtils3.trimNumber(mobile);
                    employee.mobile = mobile;
                    int columnIndex;
                    if (Build.VERSION.SDK_INT > 7) {
                        columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                    } else {
                        columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    }
                    employee.index = StringUtils3.getIndex(c.getString(columnIndex));
                    if (!list.contains(employee)) {
                        list.add(employee);
                    }
                }
            } while (c.moveToNext());
        }
        // Closes the shared nativeCursor, so the next search queries again.
        if (c != null) {
            c.close();
        }
        return list;
    }


    /**
     * Returns the query upper-cased when every character passes Character.isLetter, otherwise
     * null. Letters include non-Latin scripts, so a query of Chinese characters also qualifies,
     * while any digit, space or symbol disqualifies it. An empty query has nothing to reject and
     * returns the empty string.
     */
    private String toTitleString(String query) {
        String temp = null;
        char[] title2 = query.toCharArray();
        boolean true2 = true;
        for (char a : title2) {
            if (!Character.isLetter(a)) {
                true2 = false;
                break;
            }
        }
        if (true2) {
            temp = query.toUpperCase();
        }
        return temp;
    }

    /**
     * Looks up a display name through the PhoneLookup filter URI, with the number URI-encoded into
     * the path. Returns the first match's name, or the empty string when there is no match or the
     * query returns null.
     */
    public String mobileSearchName(String mobile) {
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile));
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        String name = "";
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            c.close();
        }
        return name;
    }

    /**
     * Returns the address of the last Email row for the given contact id, since each loop pass
     * overwrites the previous one, or the empty string when there are no rows. The type of each
     * row is only logged.
     */
    public String getEmailById(String id) {
        Cursor emails = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
        String emailId = null;
        if (emails.moveToFirst()) {
            do {
                emailId = emails.getString(emails
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                Log.debug("marlo", "类型:" + emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) + "邮箱: " + emailId);
            } while (emails.moveToNext());
        }

        if (emails != null) {
            emails.close();
        }
        if (emailId == null)
            emailId = "";
        return emailId;
    }

    /**
     * Collects every Email row for the given contact id in provider order, keeping the address and
     * its type. On any exception the stack trace is printed and the rows read so far are returned;
     * the cursor is closed in finally either way.
     */
    public ArrayList<EmailData> getEmailsById(String id) {
        ArrayList<EmailData> eml = new ArrayList<EmailData>();
        Cursor emails = null;
        try {
            emails = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
            if (emails != null && emails.moveToFirst()) {
                do {
                    EmailData e = new EmailData();
                    // TYPE is read with getString, so the numeric type is stored as text.
                    e.email = emails.getString(emails
                            .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    e.type = emails.getString(emails
                            .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    eml.add(e);
                    Log.debug("marlo", "类型:" + e.type + "邮箱: " + e.email);
                } while (emails.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (emails != null) {
                emails.close();
            }
        }

        return eml;
    }

    /**
     * Deletes the raw contact with the given id through a one-operation batch. Long.parseLong runs
     * outside the try, so a non-numeric id throws NumberFormatException to the caller, while any
     * exception from applyBatch is caught with no action and the method returns normally.
     */
    public void delete(String rawContactId) {
        long id = Long.parseLong(rawContactId);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // withAppendedId builds the single raw contact's item URI from the parsed id.
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id)).build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
        }

    }

    /**
     * Overwrites existing data rows of the raw contact, each picked by raw_contact_id, mimetype
     * and, for typed kinds, data2, the type column. Nothing is inserted, so a field with no
     * matching row is not saved; updatePhone inserts missing rows instead. Every value is written
     * as given, nulls included.
     */
    public void update(String rawContactId, PersonalContactData data) {
        ContentValues values = new ContentValues();
        // For a structured name row, DATA1 is the display name column.
        values.put(ContactsContract.Data.DATA1, data.name);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        //更新家庭电话
        values.clear();
        values.put(ContactsContract.Data.DATA1, data.hphone);
        // The type constant plus "" turns the int into its decimal string so it can be bound as a
        // selection argument against data2.
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME + ""});
        //更新手机电话1
        values.clear();
        values.put(ContactsContract.Data.DATA1, data.mphone1);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + ""});

        //更新手机电话2
        values.clear();
        values.put(ContactsContract.Data.DATA1, data.mphone2);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER + ""});

        //更新公司电话
        values.clear();
        values.put(ContactsContract.Data.DATA1, data.ofphone);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK + ""});
        //更新传真电话
        values.clear();
        values.put(ContactsContract.Data.DATA1, data.fax);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK + ""});
        values.clear();
        //工作邮箱
        values.put(Email.DATA, data.email2);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK + ""});
        //家庭邮箱
        values.clear();
        values.put(Email.DATA, data.email1);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME + ""});
        //其他邮箱
        values.clear();
        values.put(Email.DATA, data.email3);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_OTHER + ""});
        //联系地址
        values.clear();
        // Addresses are written to STREET here, while insert and insertBatch fill
        // FORMATTED_ADDRESS; these are different columns of the same postal row.
        values.put(StructuredPostal.STREET, data.faddress);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME + ""});
        values.clear();
        values.put(StructuredPostal.STREET, data.waddress);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_WORK + ""});

        //更新公司名称
        values.clear();
        // Company and title are two separate updates, each applied to every organization row of
        // this raw contact with no type filter.
        values.put(Organization.COMPANY, data.company);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, Organization.CONTENT_ITEM_TYPE});
        //更新公司职位
        values.clear();
        values.put(Organization.TITLE, data.title);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, Organization.CONTENT_ITEM_TYPE});

        //更新网址
        values.clear();
        values.put(Website.URL, data.homepage);
        // Website rows are matched without a type filter, so every website row of this raw contact
        // receives the same URL.
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,});

        values.clear();
    }

    /**
     * Counts phone data rows with a non-empty number, not contacts, so a contact with three
     * numbers counts three times. Returns 0 when anything throws, including getCount on a null
     * cursor.
     */
    public int getCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The inline <> '' condition leaves out empty numbers; rows with a NULL number are
            // left out as well, since a comparison with NULL is never true in SQL.
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " <> '' ", null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        return count;
    }

    /**
     * Exports every contact into a PersonalContactData. For each Contacts row it runs separate
     * queries for phone, email, postal, website and organization rows, so one contact costs up to
     * six extra queries. Within each kind a later row of the same type overwrites an earlier one,
     * and types not handled below are ignored.
     */
    public ArrayList<PersonalContactData> getContactsLocal() {
        ArrayList<PersonalContactData> contacts = new ArrayList<PersonalContactData>();
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        if (c.moveToFirst()) {
            int idColumn = c.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = c
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

            do {
                PersonalContactData upc = new PersonalContactData();
                // The aggregate contact _ID read here is the filter for every sub-query below.
                String contactId = c.getString(idColumn);
                // 获取rawContactId
                Cursor rawContact = resolver
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = " + contactId, null, null);
                // uuid joins the device id and the aggregate contact id with an asterisk, e.g. the
                // device id, then *, then 42 for contact 42.
                upc.uuid = DeviceSettingsUtil.getDeviceId(context) + "*" + contactId;
                // upc.contactId ends up holding the raw contact id of the last phone row read; a
                // contact with no phone rows leaves it unset.
                if (rawContact.moveToFirst()) {
                    do {
                        String rawContactId = rawContact
                                .getString(rawContact
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                        if (rawContactId == null) {
                            rawContactId = "";
                        }
                        upc.contactId = rawContactId;
                    } while (rawContact.moveToNext());
                }
                if (rawContact != null) {
                    rawContact.close();
                }
                // Spaces are removed from the name, e.g. John Smith becomes JohnSmith; a null or
                // all-space name becomes empty, and such a contact is skipped at the end.
                String contactName = c.getString(displayNameColumn);
                if (contactName == null) {
                    contactName = "";

                }
                if (contactName.contains(" ")) {
                    contactName = contactName.replace(" ", "");
                }
                upc.name = contactName;
                // 获取电话
                if (c.getInt(c
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor phones = resolver
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + contactId, null, null);
                    if (phones.moveToFirst()) {
                        do {
                            String phoneNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Dashes and spaces are stripped, e.g. 138-0013 0000 becomes
                            // 13800130000; a null number becomes empty.
                            if (phoneNumber == null) {
                                phoneNumber = "";
                            } else {
                                if (phoneNumber.contains("-")) {
                                    phoneNumber = phoneNumber.replace("-", "");
                                }
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replace(" ", "");
                                }

                            }
                            int phoneType = phones
                                    .getInt(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            // Only home, mobile, other, work and work-fax types are kept, with
                            // mobile going to mphone1 and other to mphone2; every other type is
                            // dropped.
                            if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == phoneType) {
                                upc.hphone = phoneNumber;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == phoneType) {
                                upc.mphone1 = phoneNumber;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == phoneType) {
                                upc.mphone2 = phoneNumber;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == phoneType) {
                                upc.ofphone = phoneNumber;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK == phoneType) {
                                upc.fax = phoneNumber;
                            }
                        } while (phones.moveToNext());
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                // 获取邮箱
                Cursor emails = resolver
                        .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                        + " = " + contactId, null, null);
                if (emails.moveToFirst()) {
                    do {
                        String emailId = emails
                                .getString(emails
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        int emailType = emails
                                .getInt(emails
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                        // A null address becomes empty, and only home, work and other email types
                        // are mapped.
                        if (emailId == null) {
                            emailId = "";
                        }
                        if (ContactsContract.CommonDataKinds.Email.TYPE_HOME == emailType) {
                            upc.email1 = emailId;
                        } else if (ContactsContract.CommonDataKinds.Email.TYPE_WORK == emailType) {
                            upc.email2 = emailId;
                        } else if (ContactsContract.CommonDataKinds.Email.TYPE_OTHER == emailType) {
                            upc.email3 = emailId;
                        }
                    } while (emails.moveToNext());
                }
                if (emails != null) {
                    emails.close();
                }

                // 获取地址
                Cursor addresses = resolver
                        .query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
                                        + " = " + contactId, null, null);
                if (addresses.moveToFirst()) {
                    do {
                        String country = null;
                        String city = null;
                        String street = null;
                        String addressId = "";
                        // These read DATA8 (the region column), DATA7 (city) and DATA4 (street) of
                        // the postal row.
                        country = addresses.getString(addresses
                                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA8));
                        city = addresses.getString(addresses
                                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA7));
                        street = addresses.getString(addresses
                                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4));
                        int addressType = addresses.getInt(addresses
                                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                        // Non-empty parts are joined as region, city, street and then all
                        // whitespace is removed. Example: Ontario, Toronto and 1 King St give
                        // OntarioToronto1KingSt.
                        if (!StringUtils3.isEmpty(country)) {
                            addressId = addressId + country;
                        }
                        if (!StringUtils3.isEmpty(city)) {
                            addressId = addressId + city;
                        }
                        if (!StringUtils3.isEmpty(street)) {
                            addressId = addressId + street;
                        }
                        addressId = replaceBlank(addressId);
                        // Only home and work addresses are kept; other types are read and
                        // discarded.
                        if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME == addressType) {
                            upc.faddress = addressId;
                        } else if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK == addressType) {
                            upc.waddress = addressId;
                        }
                    } while (addresses.moveToNext());
                }
                if (addresses != null) {
                    addresses.close();
                }

                // 查询主页
                Cursor cursor = resolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Website.URL},
                        ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
                                + " = " + contactId
                                + " AND mimetype='vnd.android.cursor.item/website'",
                        null, null);
                // Website rows are selected by the literal mimetype string; the last URL read
                // wins, and null becomes empty.
                if (cursor.moveToFirst()) {
                    do {
                        String homepage = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
                        if (homepage == null) {
                            homepage = "";
                        }
                        upc.homepage = homepage;
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                // 获取公司和职位
                Cursor orgWhere = resolver
                        .query(ContactsContract.Data.CONTENT_URI,
                                new String[]{
                                        ContactsContract.CommonDataKinds.Organization.COMPANY,
                                        ContactsContract.CommonDataKinds.Organization.TITLE},
                                ContactsContract.Data.CONTACT_ID
                                        + "="
                                        + contactId
                                        + " AND "
                                        + ContactsContract.Data.MIMETYPE
                                        + "='vnd.android.cursor.item/organization'",
                                null, null);
                // When a contact has several organization rows, the last one's company and title
                // are kept, with nulls turned into empty strings.
                if (orgWhere.moveToFirst()) {
                    do {
                        String company = orgWhere
                                .getString(orgWhere
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                        if (company == null) {
                            company = "";
                        }
                        String title = orgWhere
                                .getString(orgWhere
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                        upc.company = company;
                        if (title == null) {
                            title = "";
                        }
                        upc.title = title;
                    } while (orgWhere.moveToNext());
                }
                if (orgWhere != null) {
                    orgWhere.close();
                }
                // Contacts whose name is empty after space stripping are left out of the result.
                if (!"".equals(upc.name) && !"".equals(upc.uuid)) {
                    contacts.add(upc);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return contacts;
    }

    /**
     * Queues inserts for the whole list and applies them in one applyBatch call. Each contact adds
     * exactly 14 operations: a raw contact with null account type and name, then 13 data rows for
     * name, five phones, three emails, two addresses, organization and website. Rows are added
     * even when a field is null or empty, unlike insert().
     */
    public void insertBatch(List<PersonalContactData> tempList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        long start = System.currentTimeMillis();
        for (int i = 0; i < tempList.size(); i++) {
            PersonalContactData upc = tempList.get(i);
            Log.info("marlo", "insertbatch temp：" + i + upc);
            // index is the position the raw-contact insert will occupy in the batch, and each data
            // row of this contact back-references it. Example: with 14 operations per contact, the
            // third contact (i = 2) gets index 28.
            int index = operations.size();
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(RawContacts.CONTENT_URI);
            // Null account type and name create the raw contact without an account.
            builder.withValue(RawContacts.ACCOUNT_TYPE, null);
            builder.withValue(RawContacts.ACCOUNT_NAME, null);
            // withYieldAllowed lets the provider yield between operations during a long batch
            // instead of holding its transaction for the whole list.
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //插入名字
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            // withValueBackReference fills RAW_CONTACT_ID with the id produced by the operation at
            // index when the batch runs, because the raw contact has no id while the batch is
            // being built.
            builder.withValueBackReference(
                    ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                    index);
            builder.withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            builder.withValue(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    upc.name);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //插入手机电话1
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, upc.mphone1);
            builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //插入手机电话2
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, upc.mphone2);
            builder.withValue(Phone.TYPE, Phone.TYPE_OTHER);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //插入家庭电话
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, upc.hphone);
            builder.withValue(Phone.TYPE, Phone.TYPE_HOME);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //插入公司电话
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, upc.ofphone);
            builder.withValue(Phone.TYPE, Phone.TYPE_WORK);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //插入传真电话
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, upc.fax);
            builder.withValue(Phone.TYPE, Phone.TYPE_FAX_WORK);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //家庭邮箱
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Email.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            builder.withValue(Email.DATA, upc.email1);
            builder.withValue(Email.TYPE, Email.TYPE_HOME);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //工作邮箱
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Email.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            builder.withValue(Email.DATA, upc.email2);
            builder.withValue(Email.TYPE, Email.TYPE_WORK);
            builder.withYieldAllowed(true);
            operations.add(builder.build());
            //其他邮箱
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Email.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            builder.withValue(Email.DATA, upc.email3);
            builder.withValue(Email.TYPE, Email.TYPE_OTHER);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //家庭地址
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    StructuredPostal.CONTENT_ITEM_TYPE);
            // Addresses go into FORMATTED_ADDRESS here, whereas update and updatePhone write
            // STREET on rows that already exist.
            builder.withValue(StructuredPostal.FORMATTED_ADDRESS, upc.faddress);
            builder.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //工作地址
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    StructuredPostal.CONTENT_ITEM_TYPE);
            builder.withValue(StructuredPostal.FORMATTED_ADDRESS, upc.waddress);
            builder.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //添加公司名称和职位
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(Organization.RAW_CONTACT_ID, index);
            builder.withValue(ContactsContract.Data.MIMETYPE,
                    Organization.CONTENT_ITEM_TYPE);
            builder.withValue(Organization.COMPANY, upc.company);
            // Company and title share one organization row of type work.
            builder.withValue(Organization.TYPE, Organization.TYPE_WORK);
            builder.withValue(Organization.TITLE, upc.title);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

            //添加网址
            builder = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, index);
            builder.withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Website.URL, upc.homepage);
            builder.withYieldAllowed(true);
            operations.add(builder.build());

        }

        // The whole list is applied at once; a failure only prints a stack trace, nothing is
        // returned to signal it, and the elapsed time is logged only on success.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                    operations);
            Log.info("marlo", "插入本地通讯录用时：ms" + (System.currentTimeMillis() - start));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a raw contact from empty values, then inserts its data rows one resolver call at a
     * time and returns the new raw contact id. ContentUris.parseId reads the id from the returned
     * URI, so a null URI from the provider throws there.
     */
    public long insert(PersonalContactData upc) {
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(
                ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // values is reused for every row, so it is cleared before each one to keep columns of the
        // previous row out of the next insert.
        values.clear();
        //插入ID
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        //插入姓名
        values.put(
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                upc.name);
        // The name row is always inserted, even when the name is null.
        context.getContentResolver().insert(
                ContactsContract.Data.CONTENT_URI, values);
        //插入手机电话1
        if (!StringUtils3.isEmpty(upc.mphone1)) {
            // Most optional fields are inserted only when StringUtils3.isEmpty reports them
            // non-empty.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    upc.mphone1);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);

        }

        //插入手机电话2
        values.clear();
        // The second mobile number is written without an emptiness check, so a row of type other
        // is created even when mphone2 is empty or null.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                upc.mphone2);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
        context.getContentResolver().insert(
                ContactsContract.Data.CONTENT_URI, values);
        //插入家庭电话
        if (!StringUtils3.isEmpty(upc.hphone)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    upc.hphone);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }


        if (!StringUtils3.isEmpty(upc.ofphone)) {
            //插入公司电话
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    upc.ofphone);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        //插入传真电话
        if (!StringUtils3.isEmpty(upc.fax)) {

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    upc.fax);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }

        if (!StringUtils3.isEmpty(upc.email1)) {
            //家庭邮箱
            values.clear();
            values.put(Email.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email1);
            values.put(Email.TYPE, Email.TYPE_HOME);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        if (!StringUtils3.isEmpty(upc.email2)) {
            //工作邮箱
            values.clear();
            values.put(Email.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email2);
            values.put(Email.TYPE, Email.TYPE_WORK);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);

        }
        if (!StringUtils3.isEmpty(upc.email3)) {
            //其他邮箱
            values.clear();
            values.put(Email.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email3);
            values.put(Email.TYPE, Email.TYPE_OTHER);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);

        }
        if (!StringUtils3.isEmpty(upc.faddress)) {
            //家庭地址
            values.clear();
            values.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.FORMATTED_ADDRESS, upc.faddress);
            values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        if (!StringUtils3.isEmpty(upc.waddress)) {
            //工作地址
            values.clear();
            values.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.FORMATTED_ADDRESS, upc.waddress);
            values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        // The organization row is inserted when company or title is non-null, even if both are
        // empty strings.
        if (upc.company != null || upc.title != null) {
            values.clear();
            // 添加公司名和职位
            values.put(Organization.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.COMPANY, upc.company);
            values.put(Organization.TYPE, Organization.TYPE_WORK);
            values.put(Organization.TITLE, upc.title);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        if (!StringUtils3.isEmpty(upc.homepage)) {
            //添加网址
            values.clear();
            values.put(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Website.URL, upc.homepage);
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }

        return rawContactId;
    }

    /**
     * Reports whether the number, in one of several spellings, is a key of the normalized-number
     * map from searchIsExitsInContact. The provider search uses formatNumber(mobile) as a LIKE
     * substring, but only exact key matches against the variants count. A null or empty number
     * returns false without querying.
     */
    public boolean isExistsInContact(String mobile) {
        boolean exist = false;
        if (StringUtils3.isEmpty(mobile)) {
            return exist;
        }
        // Keys are normalized numbers, so each containsKey check below succeeds only when a
        // variant equals that normalized form.
        LinkedHashMap<String, Object> friends = searchIsExitsInContact(StringUtils3.formatNumber(mobile));
        String prefix = AccountData.getInstance().getNationalNumber();
        // When the account's national number is the default one, the number is tried bare, with
        // that prefix, and with the prefix's first 00 replaced by +. Example: prefix 0099 and
        // mobile 5550 give 5550, 00995550 and +995550.
        if (AppConfig.DEFAULT_NATIONAL_NUMBER.equals(prefix)) {
            String tempMobile = prefix + mobile;
            String plusMobile = prefix.replaceFirst("00", "+") + mobile;
            if (friends != null && friends.containsKey(mobile)
                    || friends.containsKey(tempMobile)
                    || friends.containsKey(plusMobile)) {
                exist = true;
            }
        } else {
            String localMobile;
            // For national number 00254 a leading 0 takes the place of the removed prefix; for
            // other prefixes it is just removed. replaceFirst treats the prefix as a regular
            // expression and removes its first occurrence anywhere in the number. Example: 00254
            // and mobile 00254712 give the local form 0712 and the plus form +254712.
            if ("00254".equals(AccountData.getInstance().getNationalNumber())) {
                localMobile = "0" + mobile.replaceFirst(AccountData.getInstance().getNationalNumber(), "");
            } else {
                localMobile = mobile.replaceFirst(AccountData.getInstance().getNationalNumber(), "");
            }
            // A leading 00 becomes +, e.g. 0099123 becomes +99123.
            String tempMobile = mobile;
            if (tempMobile.startsWith("00")) {
                tempMobile = tempMobile.replaceFirst("00", "+");
            }
            // The formatted form is checked as well, since it is the form the provider search ran
            // with.
            String formattedMobile = StringUtils3.formatNumber(mobile);
            if (friends != null && friends.containsKey(mobile)
                    || friends.containsKey(localMobile)
                    || friends.containsKey(tempMobile)
                    || friends.containsKey(formattedMobile)) {
                exist = true;
            }
        }
        return exist;

    }

    /**
     * Writes every field of upc onto the raw contact: for each phone, email and address type it
     * updates the existing rows or, when none was found, inserts one, so afterwards each handled
     * type has at least one row even when the value is null. The name row is only updated, and
     * only when upc.name is non-null.
     */
    public void updatePhone(String rawContactId, PersonalContactData upc) {
        Log.debug("marlo", "update pc:" + upc);
        ContentValues values = new ContentValues();
        //更新姓名
        if (upc.name != null) {
            values.clear();
            values.put(ContactsContract.Data.DATA1, upc.name);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        }
        // 电话：已存在的类型更新，不存在的插入
        Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null,
                Phone.RAW_CONTACT_ID + " = ?", new String[]{String.valueOf(rawContactId)}, null);
        // The phone branch runs whether or not the raw contact already has phone rows; missing
        // types are inserted.
        {
            String homePhone = null;
            String officePhone = null;
            String mobilePhone1 = null;
            String mobilePhone2 = null;
            String faxPhone = null;
            // Records which phone types already exist; the stored numbers serve only as existence
            // flags, so a row whose number is null counts as missing.
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
                if (Phone.TYPE_HOME == phoneType) {
                    homePhone = phoneNumber;
                } else if (Phone.TYPE_WORK == phoneType) {
                    officePhone = phoneNumber;
                } else if (Phone.TYPE_MOBILE == phoneType) {
                    mobilePhone1 = phoneNumber;
                } else if (Phone.TYPE_OTHER == phoneType) {
                    mobilePhone2 = phoneNumber;
                } else if (Phone.TYPE_FAX_WORK == phoneType) {
                    faxPhone = phoneNumber;
                }
            }
            // The update hits every home phone row of this raw contact; the insert adds one row
            // when none was found.
            if (homePhone != null) {
                values.clear();
                Log.debug("marlo", "update homephone:" + upc.hphone);
                values.put(ContactsContract.Data.DATA1, upc.hphone);
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME + ""});
            } else {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, upc.hphone);
                values.put(Phone.TYPE, Phone.TYPE_HOME);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (officePhone != null) {
                Log.debug("marlo", "update upc.getOfphone():" + upc.ofphone);
                values.clear();
                values.put(ContactsContract.Data.DATA1, upc.ofphone);
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK + ""});
            } else {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, upc.ofphone);
                values.put(Phone.TYPE, Phone.TYPE_WORK);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (mobilePhone1 != null) {
                Log.debug("marlo", "update upc.getMphone1():" + upc.mphone1);
                values.clear();
                values.put(ContactsContract.Data.DATA1, upc.mphone1);
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE + ""});
            } else {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, upc.mphone1);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (mobilePhone2 != null) {
                Log.debug("marlo", "update upc.getMphone2():" + upc.mphone2);
                values.clear();
                values.put(ContactsContract.Data.DATA1, upc.mphone2);
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? and mimetype =? and data2 =?", new String[]{rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_OTHER + ""});
            } else {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, upc.mphone2);
                values.put(Phone.TYPE, Phone.TYPE_OTHER);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (faxPhone != null) {
                Log.debug("marlo", "update fax:" + upc.fax);
                values.clear();
                values.put(ContactsContract.Data.DATA1, upc.fax);
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_FAX_WORK + ""});
            } else {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, upc.fax);
                values.put(Phone.TYPE, Phone.TYPE_FAX_WORK);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        }
        if (phones != null) {
            phones.close();
        }
        // 邮箱
        Cursor emails = context.getContentResolver().query(Email.CONTENT_URI, null,
                Email.RAW_CONTACT_ID + " = ?", new String[]{String.valueOf(rawContactId)}, null);
        String homeEmail = null;
        String workEmail = null;
        String otherEmail = null;
        // The same existence scan is done for the home, work and other email types.
        if (emails.moveToFirst()) {
            do {
                String emailId = emails.getString(emails.getColumnIndex(Email.DATA));
                int emailType = emails.getInt(emails.getColumnIndex(Email.TYPE));
                if (Email.TYPE_HOME == emailType) {
                    homeEmail = emailId;
                } else if (Email.TYPE_WORK == emailType) {
                    workEmail = emailId;
                } else if (Email.TYPE_OTHER == emailType) {
                    otherEmail = emailId;
                }
            } while (emails.moveToNext());
        }
        if (emails != null) {
            emails.close();
        }
        // Same update-or-insert rule as for phones: every home email row is updated, or one is
        // inserted with upc.email1.
        if (homeEmail != null) {
            values.clear();
            Log.debug("marlo", "update email1");
            values.put(Email.DATA, upc.email1);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME + ""});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email1);
            values.put(Email.TYPE, Email.TYPE_HOME);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (workEmail != null) {
            Log.debug("marlo", "update email2");
            values.clear();
            values.put(Email.DATA, upc.email2);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK + ""});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email2);
            values.put(Email.TYPE, Email.TYPE_WORK);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (otherEmail != null) {
            values.clear();
            Log.debug("marlo", "update email3");
            values.put(Email.DATA, upc.email3);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_OTHER + ""});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, upc.email3);
            values.put(Email.TYPE, Email.TYPE_OTHER);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // 地址：已有的更新街道字段，没有的以完整地址插入
        Cursor addresses = context.getContentResolver().query(StructuredPostal.CONTENT_URI, null,
                StructuredPostal.RAW_CONTACT_ID + " = ?", new String[]{String.valueOf(rawContactId)}, null);
        String workAddress = null;
        String homeAddress = null;
        if (addresses.moveToFirst()) {
            do {
                // Existence is judged by a non-null STREET value, so a home or work row with no
                // street counts as missing and a further row is inserted.
                String street = addresses.getString(addresses.getColumnIndex(StructuredPostal.STREET));
                int addressType = addresses.getInt(addresses.getColumnIndex(StructuredPostal.TYPE));
                if (StructuredPostal.TYPE_HOME == addressType) {
                    homeAddress = street;
                } else if (StructuredPostal.TYPE_WORK == addressType) {
                    workAddress = street;
                }
            } while (addresses.moveToNext());
        }
        if (addresses != null) {
            addresses.close();
        }
        // Example: a home row whose street is Old Rd gets STREET set to upc.faddress, while its
        // other columns keep their values.
        if (homeAddress != null) {
            Log.debug("marlo", "update familyAdd");
            values.clear();
            values.put(StructuredPostal.STREET, upc.faddress);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME + ""});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.FORMATTED_ADDRESS, upc.faddress);
            values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (workAddress != null) {
            Log.debug("marlo", "update workAdd");
            values.clear();
            values.put(StructuredPostal.STREET, upc.waddress);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[]{rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_WORK + ""});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.FORMATTED_ADDRESS, upc.waddress);
            values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // 公司和职位
        Cursor orgWhere = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{Organization.COMPANY, Organization.TITLE},
                ContactsContract.Data.RAW_CONTACT_ID + "=? AND mimetype='vnd.android.cursor.item/organization'",
                new String[]{String.valueOf(rawContactId)}, null);
        String company;
        String title;
        // Keeps the last organization row's company and title; with no row both stay null.
        if (orgWhere.moveToFirst()) {
            do {
                company = orgWhere.getString(orgWhere.getColumnIndex(Organization.COMPANY));
                title = orgWhere.getString(orgWhere.getColumnIndex(Organization.TITLE));
            } while (orgWhere.moveToNext());
        } else {
            company = null;
            title = null;
        }
        if (orgWhere != null) {
            orgWhere.close();
        }
        // A new organization row is inserted only when both values are null, which includes an
        // existing row with neither company nor title; otherwise company and title are updated on
        // every organization row in two separate calls.
        if (company == null && title == null) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.COMPANY, upc.company);
            values.put(Organization.TYPE, Organization.TYPE_WORK);
            values.put(Organization.TITLE, upc.title);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        } else {
            values.clear();
            values.put(Organization.COMPANY, upc.company);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, Organization.CONTENT_ITEM_TYPE});
            values.clear();
            values.put(Organization.TITLE, upc.title);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, Organization.CONTENT_ITEM_TYPE});
        }
        // 主页
        Cursor websites = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{Website.URL},
                ContactsContract.Data.RAW_CONTACT_ID + " = ? AND mimetype='vnd.android.cursor.item/website'",
                new String[]{String.valueOf(rawContactId)}, null);
        String homepage;
        // The last website row's URL decides; a row with a null URL is treated like no row, and a
        // new website row is inserted.
        if (websites.moveToFirst()) {
            do {
                homepage = websites.getString(websites.getColumnIndex(Website.URL));
            } while (websites.moveToNext());
        } else {
            homepage = null;
        }
        if (websites != null) {
            websites.close();
        }
        // The update writes the URL into every website row of this raw contact.
        if (homepage != null) {
            Log.debug("marlo", "update homepage");
            values.clear();
            values.put(Website.URL, upc.homepage);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[]{rawContactId, Website.CONTENT_ITEM_TYPE});
        } else {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
            values.put(Website.URL, upc.homepage);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }
}
