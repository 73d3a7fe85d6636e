package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local table that links a reserved conference (reservationid) to the event written for it in
 * the device calendar (calendarid), one database per signed-in user.
 */
public class CalendarDbHelper {

    private static final String TABLE = "conf_calendar";
    /**
     * Only one helper is held; it is replaced when the signed-in user's database name changes.
     */
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            // Version 1 with an empty onUpgrade: raising the version leaves the existing table as
            // it is.
            super(context.getApplicationContext(), name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, reservationid TEXT, calendarid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String dbName() {
        String user = AccountData.getInstance().getBindphonenumber();
        // For bound number N the file is conf_calendar_N.db. Without a number it is
        // conf_calendar_.db, shared by every such session.
        return "conf_calendar_" + (user == null ? "" : user) + ".db";
    }

    /** Opens (and creates when needed) the table of the signed-in user. */
    public static synchronized void open(Context context) {
        String name = dbName();
        if (helper == null || !name.equals(helper.getDatabaseName())) {
            helper = new Helper(context, name);
        }
    }

    private static SQLiteDatabase db(Context context) {
        // Every access checks the user again, so a sign-in change takes effect without an explicit
        // open.
        open(context);
        return helper.getWritableDatabase();
    }

    public static ArrayList<HashMap<String, String>> queryByReservationId(Context context, String reservationId) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        Cursor c = db(context).query(TABLE, new String[]{"reservationid", "calendarid"}, "reservationid = ?",
                new String[]{reservationId == null ? "" : reservationId}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("reservationid", c.getString(0));
                row.put("calendarid", c.getString(1));
                rows.add(row);
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /** values: reservation id, calendar event id. */
    public static void insertMapping(Context context, Object[] values) {
        // values needs at least two elements; further ones are ignored. String.valueOf stores a
        // null element as the text "null".
        ContentValues cv = new ContentValues();
        cv.put("reservationid", String.valueOf(values[0]));
        cv.put("calendarid", String.valueOf(values[1]));
        db(context).insert(TABLE, null, cv);
    }

    public static void deleteByReservationId(Context context, String reservationId) {
        db(context).delete(TABLE, "reservationid = ?", new String[]{reservationId == null ? "" : reservationId});
    }
}
