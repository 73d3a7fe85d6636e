package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the phone book: each number with its contact's name.
 */
public class PhoneBookUtil {
    private static PhoneBookUtil instance;

    private final Context context;

    public PhoneBookUtil(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static PhoneBookUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneBookUtil(context);
        }
        return instance;
    }

    /** [name, number] pairs, numbers without spaces or dashes */
    public ArrayList<String[]> readContacts() {
        ArrayList<String[]> list = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(1);
                    if (number == null) {
                        continue;
                    }
                    number = number.replace(" ", "").replace("-", "");
                    if (number.length() > 0) {
                        list.add(new String[]{cursor.getString(0), number});
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
