package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The system calendar through CalendarContract, in maps keyed as the scripts name them: an event
 * {id, calendarId, title, description, location, startDate, endDate (ms), timeZone, hasAlarm,
 * allDay, availability, accessLevel, status, reminders}, a reminder {id, eventId, minutes,
 * method}. The user's calendar is a local one named after the account, made when missing.
 */
public class CalendarResolver {
    private final ContentResolver resolver;

    public CalendarResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /** The id of the account's calendar, made as a local calendar when there is none; -1 on failure. */
    public int getCalendarId(Context context, String accountName, String displayName) {
        String account = TextUtils.isEmpty(accountName) ? context.getPackageName() : accountName;
        Cursor c = null;
        try {
            c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{account}, null);
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, account);
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, TextUtils.isEmpty(displayName) ? account : displayName);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, account);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri created = resolver.insert(uri, values);
            return created == null ? -1 : (int) ContentUris.parseId(created);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return -1;
        }
    }

    private static String str(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v == null ? null : v.toString();
    }

    private static void putLong(ContentValues values, String column, Map<String, Object> map, String key) {
        String v = str(map, key);
        if (!TextUtils.isEmpty(v)) {
            // milliseconds from a web app, or the "yyyy-M-d HH:mm:ss" text of the arrange-meeting screen
            values.put(column, v.matches("-?\\d+") ? Long.parseLong(v) : parseTime(v));
        }
    }

    private static long parseTime(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new NumberFormatException(text);
        }
    }

    private static void putInt(ContentValues values, String column, Map<String, Object> map, String key) {
        String v = str(map, key);
        if (!TextUtils.isEmpty(v)) {
            values.put(column, "true".equalsIgnoreCase(v) ? 1 : "false".equalsIgnoreCase(v) ? 0 : Integer.parseInt(v));
        }
    }

    private static ContentValues eventValues(Map<String, Object> param) {
        ContentValues values = new ContentValues();
        putLong(values, CalendarContract.Events.CALENDAR_ID, param, "calendarId");
        if (param.containsKey("title")) {
            values.put(CalendarContract.Events.TITLE, str(param, "title"));
        }
        if (param.containsKey("description")) {
            values.put(CalendarContract.Events.DESCRIPTION, str(param, "description"));
        }
        if (param.containsKey("location")) {
            values.put(CalendarContract.Events.EVENT_LOCATION, str(param, "location"));
        }
        putLong(values, CalendarContract.Events.DTSTART, param, "startDate");
        putLong(values, CalendarContract.Events.DTEND, param, "endDate");
        String zone = str(param, "timeZone");
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TextUtils.isEmpty(zone) ? TimeZone.getDefault().getID() : zone);
        putInt(values, CalendarContract.Events.HAS_ALARM, param, "hasAlarm");
        putInt(values, CalendarContract.Events.ALL_DAY, param, "allDay");
        putInt(values, CalendarContract.Events.AVAILABILITY, param, "availability");
        putInt(values, CalendarContract.Events.ACCESS_LEVEL, param, "accessLevel");
        putInt(values, CalendarContract.Events.STATUS, param, "status");
        return values;
    }

    public Uri insertEvent(Map<String, Object> param) {
        ContentValues values = eventValues(param);
        if (!values.containsKey(CalendarContract.Events.DTEND) && values.containsKey(CalendarContract.Events.DTSTART)) {
            values.put(CalendarContract.Events.DTEND, values.getAsLong(CalendarContract.Events.DTSTART));
        }
        return resolver.insert(CalendarContract.Events.CONTENT_URI, values);
    }

    public int updateEvent(Map<String, Object> param) {
        long id = Long.parseLong(str(param, "id"));
        return resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), eventValues(param), null, null);
    }

    private boolean exists(Uri uri, String idColumn, long id) {
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[]{idColumn}, idColumn + "=?", new String[]{String.valueOf(id)}, null);
            return c != null && c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public boolean eventExists(long id) {
        return exists(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID, id);
    }

    public boolean reminderExists(long id) {
        return exists(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders._ID, id);
    }

    private static ContentValues reminderValues(Map<String, Object> item) {
        ContentValues values = new ContentValues();
        putLong(values, CalendarContract.Reminders.EVENT_ID, item, "eventId");
        putInt(values, CalendarContract.Reminders.MINUTES, item, "minutes");
        String method = str(item, "method");
        values.put(CalendarContract.Reminders.METHOD,
                TextUtils.isEmpty(method) ? CalendarContract.Reminders.METHOD_ALERT : Integer.parseInt(method));
        return values;
    }

    /** Adds a reminder; with an account name given, as that account's sync adapter. */
    public Uri insertReminder(Map<String, Object> item, String syncAccount) {
        Uri uri = CalendarContract.Reminders.CONTENT_URI;
        if (!TextUtils.isEmpty(syncAccount)) {
            uri = uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, syncAccount)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        }
        return resolver.insert(uri, reminderValues(item));
    }

    public int updateReminder(Map<String, Object> item) {
        long id = Long.parseLong(str(item, "id"));
        return resolver.update(ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, id), reminderValues(item), null, null);
    }

    /** Deletes the events of the calendar with these ids, or every event of it when all is true. */
    public int deleteEvents(List<String> ids, String calendarId, boolean all) {
        if (all) {
            return resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + "=?",
                    new String[]{calendarId});
        }
        int count = 0;
        if (ids != null) {
            for (String id : ids) {
                count += resolver.delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events._ID + "=? AND " + CalendarContract.Events.CALENDAR_ID + "=?",
                        new String[]{id, calendarId});
            }
        }
        return count;
    }

    /** Deletes the event of that id, and, when given, every event of that title. */
    public int deleteEventByTitle(Context context, String id, String title) {
        int count = 0;
        if (!TextUtils.isEmpty(id)) {
            count += resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + "=?", new String[]{id});
        }
        if (!TextUtils.isEmpty(title)) {
            count += resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", new String[]{title});
        }
        return count;
    }

    /** The events of param's calendarId (only the one of param's id, when given), each with its reminders. */
    public List<Map<String, Object>> queryEvents(Map param) {
        List<Map<String, Object>> list = new ArrayList<>();
        String selection = CalendarContract.Events.CALENDAR_ID + "=?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(param.get("calendarId")));
        Object id = param.get("id");
        if (id != null && !TextUtils.isEmpty(id.toString())) {
            selection += " AND " + CalendarContract.Events._ID + "=?";
            args.add(id.toString());
        }
        String[] columns = {CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.HAS_ALARM,
                CalendarContract.Events.ALL_DAY, CalendarContract.Events.AVAILABILITY, CalendarContract.Events.ACCESS_LEVEL,
                CalendarContract.Events.STATUS};
        String[] keys = {"id", "calendarId", "title", "description", "location", "startDate", "endDate", "timeZone",
                "hasAlarm", "allDay", "availability", "accessLevel", "status"};
        Cursor c = resolver.query(CalendarContract.Events.CONTENT_URI, columns, selection, args.toArray(new String[0]), null);
        try {
            while (c != null && c.moveToNext()) {
                Map<String, Object> event = new HashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    event.put(keys[i], c.getString(i));
                }
                event.put("reminders", queryReminders(c.getLong(0)));
                list.add(event);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private List<Map<String, Object>> queryReminders(long eventId) {
        List<Map<String, Object>> list = new ArrayList<>();
        Cursor c = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders._ID, CalendarContract.Reminders.EVENT_ID,
                        CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, null);
        try {
            while (c != null && c.moveToNext()) {
                Map<String, Object> reminder = new HashMap<>();
                reminder.put("id", c.getString(0));
                reminder.put("eventId", c.getString(1));
                reminder.put("minutes", c.getString(2));
                reminder.put("method", c.getString(3));
                list.add(reminder);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
