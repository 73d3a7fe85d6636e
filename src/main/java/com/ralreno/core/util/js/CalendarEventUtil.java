/*
 * Calendar operations for a JS bridge. Each public method first asks for READ_CALENDAR and
 * WRITE_CALENDAR through RTPermission. It then works through CalendarResolver against the calendar
 * id resolved once in the constructor, and reports a JSON string to the JSApi.ResultListener
 * through one of the deal overloads. On denial a toast is shown and status "0" is reported.
 * addEvent acts as an upsert: it updates an existing event and its reminders, or inserts a new
 * event and records the ids the provider assigns.
 */
package com.ralreno.core.util.js;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CalendarResolver;
import unnamed.ClickGuard;
import unnamed.StringUtils2;
import unnamed.ToastUtil;

/**
 * Description: （日历事件操作工具类）
 */
public class CalendarEventUtil {
    public Activity activity;
    public CalendarResolver calendarsResolver;
    /**
     * Resolved once when the object is built, and every operation is scoped to it. A change to the
     * bound phone number is seen only by a new instance.
     */
    public int calId;

    public CalendarEventUtil(Activity activity) {
        this.activity = activity;
        calendarsResolver = new CalendarResolver(activity.getContentResolver());
        // The same bound phone number is passed for both account arguments.
        calId = calendarsResolver.getCalendarId(activity, AccountData.getInstance().getBindphonenumber(), AccountData.getInstance().getBindphonenumber());
    }

    /**
     * 新增或修改：如果有id，那么按照id查询到event存不存在，存在则修改，否则增加，并且如果有reminders，那么循环增加
     * map:title startDate endDate calendarId hasAlarm id....
     * @param param
     */
    public void addEvent(final Map<String, Object> param, final JSApi.ResultListener listener) {
        // Runs only after both calendar permissions are granted; the result reaches the listener
        // asynchronously.
        new RTPermission.Builder().permissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).start(activity, new OnPermissionResultListener() {
            @Override
            public void onAllGranted(String[] permissions) {
                // Writes into the caller's own map, as a string, so the insert or update and the
                // returned event carry the calendar id.
                param.put("calendarId", calId +"");
                // Updates only when id is a non-empty string naming an existing event. A
                // non-numeric or non-string id is reported as failure.
                boolean exists;
                try {
                    // An absent or empty id takes the insert path. For example, id "42" parses to
                    // 42 and goes to eventExists(42), and if that returns false the event is
                    // inserted anew.
                    exists = param.containsKey("id") && !TextUtils.isEmpty((String) param.get("id")) && calendarsResolver.eventExists(Long.parseLong((String) param.get("id")));
                } catch (Exception e) {
                    deal(listener, false);
                    e.printStackTrace();
                    return;
                }
                if (exists) {
                    try {
                        // Each reminder whose string id names an existing reminder is updated. Any
                        // other reminder is inserted, and its new id is taken from the last
                        // segment of the returned Uri path, e.g. ".../17" gives "17".
                        calendarsResolver.updateEvent(param);
                        if (param.containsKey("reminders")) {
                            List<Map<String, Object>> reminders = (List<Map<String, Object>>) param.get("reminders");
                            for (Map<String, Object> item : reminders) {
                                item.put("eventId", (String)param.get("id"));
                                if (!StringUtils2.isEmpty((String) item.get("id")) && calendarsResolver.reminderExists(Long.parseLong((String) item.get("id")))) {
                                    calendarsResolver.updateReminder(item);
                                } else {
                                    Uri uri = calendarsResolver.insertReminder(item, null);
                                    item.put("id", Long.parseLong(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1)) + "");
                                }
                            }
                        }
                        // The event is read back from the provider so the listener gets the stored
                        // state rather than the input map.
                        Map queryParam = new HashMap();
                        queryParam.put("calendarId", calId + "");
                        queryParam.put("id", (String) param.get("id"));
                        List<Map<String, Object>> eventList = calendarsResolver.queryEvents(queryParam);
                        deal(listener, true, eventList);
                    } catch (Exception e) {
                        deal(listener, false);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Uri uri = calendarsResolver.insertEvent(param);
                        // The new id is parsed from the last segment of the Uri path and stored in
                        // param as a Long, whereas reminder ids are stored as strings.
                        long eventId = Long.parseLong(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1));
                        param.put("id", eventId);
                        if (param.containsKey("reminders")) {
                            List<Map<String, Object>> reminders = (List<Map<String, Object>>) param.get("reminders");
                            for (Map<String, Object> item : reminders) {
                                item.put("eventId", eventId + "");
                                uri = calendarsResolver.insertReminder(item, null);
                                item.put("id", Long.parseLong(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1)) + "");
                            }
                        }
                        // The insert response echoes the caller's map, which now holds id,
                        // calendarId and any reminder ids, without reading it back.
                        List<Map<String, Object>> eventList = new ArrayList<>();
                        eventList.add(param);
                        deal(listener, true, eventList);
                    } catch (Exception e) {
                        deal(listener, false);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDeined(String[] permissions) {
                ToastUtil.makeText(activity,
                        ClickGuard.getString(R.string.please_permit_calendar_operate),
                        Gravity.CENTER,
                        0, 0, 0).show();
                deal(listener, false);
            }
        });
    }

    public void deleteEvent(final List<String> ids, final JSApi.ResultListener listener) {
        new RTPermission.Builder().permissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).start(activity, new OnPermissionResultListener() {
            @Override
            public void onAllGranted(String[] permissions) {
                try {
                    // Only the listed ids within calId are deleted.
                    calendarsResolver.deleteEvents(ids, calId + "", false);
                    deal(listener, true);
                } catch (Exception e) {
                    deal(listener, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeined(String[] permissions) {
                ToastUtil.makeText(activity,
                        ClickGuard.getString(R.string.please_permit_calendar_operate),
                        Gravity.CENTER,
                        0, 0, 0).show();
                deal(listener, false);
            }
        });
    }


    public void deleteEvent_new(final List<String> ids , final String title, final JSApi.ResultListener listener) {
        new RTPermission.Builder().permissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).start(activity, new OnPermissionResultListener() {
            @Override
            public void onAllGranted(String[] permissions) {
                try {
                    // Only the first id is used together with title. An empty list throws inside
                    // the try, which reports status "0".
                    calendarsResolver.deleteEventByTitle(activity,ids.get(0) , title);
                    deal(listener, true);
                } catch (Exception e) {
                    deal(listener, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeined(String[] permissions) {
                ToastUtil.makeText(activity,
                        ClickGuard.getString(R.string.please_permit_calendar_operate),
                        Gravity.CENTER,
                        0, 0, 0).show();
                deal(listener, false);
            }
        });
    }


    public void queryEvents(final JSApi.ResultListener listener) {
        new RTPermission.Builder().permissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).start(activity, new OnPermissionResultListener() {
            @Override
            public void onAllGranted(String[] permissions) {
                try {
                    Map param = new HashMap();
                    param.put("calendarId", calId + "");
                    // Lists every event of calId; no other filter is applied.
                    List<Map<String, Object>> eventList = calendarsResolver.queryEvents(param);
                    deal(listener, true, eventList);
                } catch (Exception e) {
                    deal(listener, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeined(String[] permissions) {
                ToastUtil.makeText(activity,
                        ClickGuard.getString(R.string.please_permit_calendar_operate),
                        Gravity.CENTER,
                        0, 0, 0).show();
                deal(listener, false);
            }
        });
    }

    /**
     * Always sets status "1" or "0". An "events" array is added only for a non-empty list. Each
     * event copies a fixed set of keys. A null map value leaves its key out, because org.json
     * drops null puts, but "reminders" is always present, possibly empty. If building the JSON
     * throws, the listener is not called at all.
     */
    private void deal(JSApi.ResultListener listener, boolean success, List<Map<String, Object>> dataList) {
        if (listener == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            if (success) {
                result.put("status", "1");
                if (dataList != null && dataList.size() > 0) {
                    JSONArray array = new JSONArray();
                    JSONObject obj;
                    for (Map<String, Object> item : dataList) {
                        obj = new JSONObject();
                        obj.put("id", item.get("id"));
                        obj.put("calendarId", item.get("calendarId"));
                        obj.put("title", item.get("title"));
                        obj.put("description", item.get("description"));
                        obj.put("location", item.get("location"));
                        obj.put("startDate", item.get("startDate"));
                        obj.put("endDate", item.get("endDate"));
                        obj.put("timeZone", item.get("timeZone"));
                        obj.put("hasAlarm", item.get("hasAlarm"));
                        obj.put("allDay", item.get("allDay"));
                        obj.put("availability", item.get("availability"));
                        obj.put("accessLevel", item.get("accessLevel"));
                        obj.put("status", item.get("status"));
                        JSONArray reminders = new JSONArray();
                        if (item.containsKey("reminders")) {
                            List<Map<String, Object>> reminderList = (List<Map<String, Object>>)item.get("reminders");
                            if (reminderList != null && reminderList.size() > 0) {
                                for (Map<String, Object> reminder: reminderList) {
                                    JSONObject reminderObj = new JSONObject();
                                    reminderObj.put("id", reminder.get("id"));
                                    reminderObj.put("eventId", reminder.get("eventId"));
                                    reminderObj.put("minutes", reminder.get("minutes"));
                                    reminderObj.put("method", reminder.get("method"));
                                    reminders.put(reminderObj);
                                }
                            }
                        }
                        obj.put("reminders", reminders);
                        array.put(obj);
                    }
                    result.put("events", array);
                }
            } else {
                result.put("status", "0");
            }
            listener.deal(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports status alone, with no event data.
     */
    private void deal(JSApi.ResultListener listener, boolean success) {
        if (listener == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            if (success) {
                result.put("status", "1");
            } else {
                result.put("status", "0");
            }
            listener.deal(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
