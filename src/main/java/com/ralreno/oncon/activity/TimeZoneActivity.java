/*
 * Lets the user pick a time zone from a list read out of the timezones XML resource and returns
 * the choice as the activity result. initViews gives the adapter the same list and map that
 * loadTimeZones later fills, shows a loading dialog and posts the load with a one-second delay.
 * When the load finishes, message 3033 tells TimeZoneHandler to refresh the adapter and dismiss
 * the dialog. Tapping a row looks up its time zone and finishes with two display strings as
 * extras.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import unnamed.LoadingDialog;
import unnamed.TimeZoneAdapter;

public class TimeZoneActivity extends BaseActivity {
    /**
     * Maps each entry's second attribute, the text in timeZoneIds, to its first attribute, which
     * is passed to TimeZone.getTimeZone. Duplicate keys keep the last value here, while the list
     * keeps every entry.
     */
    public HashMap<String, String> timeZoneMap = new HashMap<String, String>();
    public ArrayList<String> timeZoneIds = new ArrayList<String>();
    public ListView listView;
    public TimeZoneHandler handler = new TimeZoneHandler(this);
    public LoadingDialog loadingDialog;
    public TimeZoneAdapter adapter;

    public static class TimeZoneHandler extends Handler {
        /**
         * The handler holds the activity through a WeakReference, so queued messages do not keep a
         * finished activity alive.
         */
        public WeakReference<TimeZoneActivity> activityWeakReference;

        public TimeZoneHandler(TimeZoneActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeZoneActivity activity = activityWeakReference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 3033:
                    // The adapter gets the same list instance it was built with, which
                    // loadTimeZones has now filled.
                    activity.adapter.updateData(activity.timeZoneIds);
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_zone);
        initViews();
        setupItemClick();
    }

    public void loadTimeZones() {
        try {
            timeZoneMap.clear();
            timeZoneIds.clear();
            XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.timezones);
            // The pull loop calls next() on every pass until END_DOCUMENT. Only start tags named
            // "timezone" are used, and their attributes are read by position, so index 0 and index
            // 1 depend on the attribute order in the XML.
            while (xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG) {
                    if (xmlResourceParser.getName().equals("timezone")) {
                        timeZoneMap.put(xmlResourceParser.getAttributeValue(1), xmlResourceParser.getAttributeValue(0));
                        timeZoneIds.add(xmlResourceParser.getAttributeValue(1));
                        Log.error("qwqwqw", xmlResourceParser.getAttributeValue(0) + "   " + xmlResourceParser.getAttributeValue(1));
                    }
                }
                xmlResourceParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    public final void setupItemClick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tzId = timeZoneIds.get(position);
                // TimeZone.getTimeZone returns GMT for an ID it does not know. A short name S and
                // list entry E produce the string "S ,E".
                TimeZone tz = TimeZone.getTimeZone(timeZoneMap.get(tzId));
                String tzStr = tz.getDisplayName(false, TimeZone.SHORT) + " ," + tzId;

                Intent intent = new Intent();
                intent.putExtra("key_time_zone", tzStr);
                intent.putExtra("key_time_zone_gm", tz.getDisplayName(false, TimeZone.SHORT));

                TimeZoneActivity.this.setResult(RESULT_OK, intent);
                TimeZoneActivity.this.finish();
            }
        });
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.countryLV);
        adapter = new TimeZoneAdapter(this, timeZoneIds, timeZoneMap);
        listView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this, R.style.NormalProgressDialog);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();

        // The runnable runs on the thread that created the handler, which is the main thread
        // because the handler is a field set up with the activity. The 1000 ms delay lets the
        // dialog appear before parsing begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeZoneActivity.this.loadTimeZones();
                handler.sendEmptyMessage(3033);
            }
        },1000);
    }
}
