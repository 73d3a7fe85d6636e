package com.ralreno.oncon.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppCenterNewFragmentActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.onconference.net.HttpInterface;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.RegistrationState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.CallManager;
import unnamed.ConfInfo;
import unnamed.ConfMember;

/** Meetings booked from the meetings list (an app of the app centre) are listed, opened, entered, changed and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeMeetingTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();
    private final List<JSONObject> booked = new CopyOnWriteArrayList<JSONObject>(); // the server's reservations
    private final List<String> conference = new CopyOnWriteArrayList<String>(); // what the conference service received
    private LocalServer conferenceService;

    private JSONObject sent(String type) {
        for (JSONObject req : sent) {
            if (type.equals(req.optString("type"))) {
                return req;
            }
        }
        return null;
    }

    private static JSONObject meeting(String name) throws Exception {
        return new JSONObject().put("reservationid", "c1").put("confId", "88001").put("confName", name)
                .put("confPass", "123456789").put("confType", "1").put("timeZone", "CST").put("repeatType", "0")
                .put("repeatStopTime", "").put("startTime", "2030-5-6 10:00:00").put("endTime", "2030-5-6 11:00:00");
    }

    @Before
    public void startServer() throws Exception {
        AccountData.getInstance().setUsername("13900000011");
        AccountData.getInstance().setBindphonenumber("13900000011");
        AccountData.getInstance().setConfId("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        server = LocalServer.business(req -> {
            sent.add(req);
            JSONObject ok = new JSONObject().put("status", "0");
            String id = req.optString("reservationid").isEmpty() ? "c" + (booked.size() + 1) : req.optString("reservationid");
            switch (req.optString("type")) {
                case "m1_get_company_apps": // the meetings list: an app of the app centre that names a screen of the app
                    JSONObject app = new JSONObject().put("appId", "a9").put("appType", "plugin").put("appName", "Meetings")
                            .put("appLoadUrl", ConfEnterActivity.class.getName()).put("companyId", "ec1");
                    return ok.put("list", new JSONArray().put(new JSONObject().put("id", "k1").put("name", "Office")
                            .put("apps", new JSONArray().put(app))));
                case "m1_conf_user_info":
                    return ok.put("confid", "88001").put("confPass", "123456789");
                case "m1_conf_reservation_add":
                case "m1_conf_reservation_modify":
                    booked.removeIf(b -> id.equals(b.optString("reservationid")));
                    booked.add(new JSONObject(req.toString()).put("reservationid", id));
                    return ok.put("reservationid", id);
                case "m1_conf_reservation_delete":
                    booked.clear();
                    return ok;
                case "m1_conf_reserve_list":
                    JSONArray list = new JSONArray();
                    for (JSONObject b : booked) {
                        list.put(new JSONObject().put("reserveId", b.get("reservationid")).put("reserveType", "1").put("name", b.get("confName"))
                                .put("startTime", b.get("startTime")).put("endTime", b.get("endTime")).put("liveAnchor", "")
                                .put("liveIntro", "").put("liveSaved", "").put("liveReserveState", "").put("liveId", "").put("groupId", "")
                                .put("confId", b.get("confId")).put("confPass", "123456789").put("confRepeatType", "0"));
                    }
                    return ok.put("list", list);
                case "m1_conf_reservation_query":
                    return ok.put("conf", booked.get(0));
                default:
                    return null;
            }
        });
        conferenceService = new LocalServer((path, body) -> {
            conference.add(path + " " + new String(body, "UTF-8"));
            return "<message><status>200</status></message>";
        });
        HttpInterface.URL = conferenceService.url() + "/conferenceservice";
    }

    @After
    public void stopServer() {
        server.stop();
        conferenceService.stop();
    }

    private static Intent next() throws InterruptedException {
        LocalServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the meetings list as a user does, from the app centre (each test its own account, so no cached app list). */
    private ConfEnterFragment meetingsList(String user) throws Exception {
        AccountData.getInstance().setUsername(user);
        MyApplication.getInstance().preferences.setEnterCode("ec1");
        AppCenterNewFragmentActivity centre = Robolectric.buildActivity(AppCenterNewFragmentActivity.class).setup().get();
        GridView grid = centre.findViewById(R.id.myapp);
        assertTrue(LocalServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(ConfEnterActivity.class.getName(), open.getComponent().getClassName());
        ConfEnterActivity host = Robolectric.buildActivity(ConfEnterActivity.class, open).setup().get();
        // the app centre's and the list's first requests are in before the test goes on (none is left to reach a later test)
        assertTrue(LocalServer.waitUntil(() -> Stream.of("m1_get_ad_img", "m1_get_app_class", "m1_get_company_apps", "m1_conf_user_info", "m1_conf_reserve_list")
                .allMatch(type -> sent(type) != null)));
        return (ConfEnterFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void arrange(ConfEnterFragment entry, String name) throws Exception {
        entry.arrangeConfLayout.performClick();
        ArrangeMeetingActivity form = Robolectric.buildActivity(ArrangeMeetingActivity.class, next()).setup().get();
        ((EditText) form.findViewById(R.id.confName)).setText(name);
        form.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
    }

    @Test
    public void twoMeetingsArrangedFromTheAppCentreAreListedOneOpensWithItsDetailsAndOneIsEnteredAndLeft() throws Exception {
        ConfEnterFragment entry = meetingsList("13900000012");
        assertTrue(LocalServer.waitUntil(() -> "88001".equals(AccountData.getInstance().getConfId())));
        arrange(entry, "Budget review");
        arrange(entry, "Sales sync");
        JSONObject add = sent("m1_conf_reservation_add");
        assertEquals("Budget review", add.getString("confName"));
        assertEquals("88001", add.getString("confId"));
        assertEquals("1", add.getString("confType"));

        assertTrue(LocalServer.waitUntil(() -> entry.confList.size() == 2));
        assertEquals("[Budget review, Sales sync]", "[" + entry.confList.get(0).getName() + ", " + entry.confList.get(1).getName() + "]");
        entry.listView.performItemClick(entry.listView, 1, 1);
        ConfInfoActivity details = Robolectric.buildActivity(ConfInfoActivity.class, next()).setup().get();
        assertTrue(LocalServer.waitUntil(() -> "Budget review".contentEquals(details.nameView.getText())));
        assertEquals(add.getString("startTime"), details.startTimeView.getText().toString());
        assertEquals("c1", sent("m1_conf_reservation_query").getString("reservationid"));

        // the row's start button enters the meeting; hanging up leaves it on the conference service
        ((ViewGroup) entry.confAdapter.getView(0, null, entry.listView)).getChildAt(1).performClick();
        Intent enter = next();
        assertEquals("88001", enter.getStringExtra("ROOMID"));
        ConfActivity screen = Robolectric.buildActivity(ConfActivity.class, enter).setup().get();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.hangUpIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> conference.stream()
                .anyMatch(m -> m.startsWith("/videoconference ") && m.contains("<action>exit</action><confid>88001</confid>"))));
    }

    @Test
    public void aMeetingArrangedWithItsPasswordSwitchedOffIsBookedWithoutOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeMeetingActivity.class)
                .putExtra("fromActivity", "ConfEnterFragment").putExtra("ActivityFlag", "0");
        ArrangeMeetingActivity form = Robolectric.buildActivity(ArrangeMeetingActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.confName)).setText("Retro");
        ((EditText) form.findViewById(R.id.ed_set_pwd)).setText("4321");
        form.findViewById(R.id.togglebutton_conf_pwd).performClick();
        form.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
        assertEquals("", sent("m1_conf_reservation_add").getString("confPass"));
    }

    /** A new meeting's form opened when the device's clock reads ten past the given hour (its time zone set so). */
    private static ArrangeMeetingActivity newFormAt(int hour) {
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + 10 - minuteOfDay) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeMeetingActivity.class)
                .putExtra("fromActivity", "ConfEnterFragment").putExtra("ActivityFlag", "0");
        return Robolectric.buildActivity(ArrangeMeetingActivity.class, open).setup().get();
    }

    @Test
    public void aMeetingFormOpenedLateInTheEveningProposesTimesThatCanBeBooked() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            ArrangeMeetingActivity form = newFormAt(22);
            assertEquals("23:15 - 23:59", ((TextView) form.findViewById(R.id.start_conf)).getText() + " - " + ((TextView) form.findViewById(R.id.finish_conf)).getText());
            form = newFormAt(23);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + " 0:15",
                    ((TextView) form.findViewById(R.id.date_conf)).getText() + " " + ((TextView) form.findViewById(R.id.start_conf)).getText());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static VideoPannel.VideoAdapter.VideoItemHolder row(VideoPannel grid, int child) {
        return (VideoPannel.VideoAdapter.VideoItemHolder) grid.recyclerView.getChildViewHolder(grid.recyclerView.getChildAt(child));
    }

    @Test
    public void membersDraggedIntoTheVideoGridOpenTheirStreamsOnlyOnceItStops() throws Exception {
        ConfActivity screen = Robolectric.buildActivity(ConfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfActivity.class).putExtra("ROOMID", "88001")).setup().get();
        VideoPannel grid = new VideoPannel(screen);
        grid.setControlPannel(screen.controlPannel);
        grid.setOrientation(LinearLayout.VERTICAL); // so its grid (height 0, weight 1) takes the panel's height
        screen.setContentView(grid);
        ConfInfo conf = new ConfInfo("88001");
        List<ConfMember> members = new ArrayList<ConfMember>();
        for (int i = 0; i < 20; i++) {
            ConfMember member = new ConfMember();
            member.mobile = "139000001" + (10 + i);
            member.status = "2"; // in the meeting, with a stream to watch
            member.videoUrl = "rtmp://127.0.0.1/v" + i;
            members.add(member);
        }
        conf.setMembers(members);
        grid.setConf(conf);
        shadowOf(Looper.getMainLooper()).idle();

        // a finger drags the grid up by most of its height and is still down
        long down = SystemClock.uptimeMillis();
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 450, 0));
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, 100, 20, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, grid.recyclerView.getScrollState());
        int last = grid.recyclerView.getChildCount() - 1;
        assertEquals("rtmp://127.0.0.1/v" + row(grid, last).getAdapterPosition(), row(grid, last).getVideoUrl());
        assertEquals("", row(grid, last).videoView.videoUrl);

        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, grid.recyclerView.getScrollState());
        assertEquals(row(grid, last).getVideoUrl(), row(grid, last).videoView.videoUrl);
    }

    @Test
    public void enterWithNoNumberTypedAndNoRecentOneAsksForTheNumber() throws Exception {
        ConfEnterFragment entry = meetingsList("13900000013");
        entry.enterText.performClick();
        assertEquals(entry.getString(R.string.please_enter) + entry.getString(R.string.app_conf_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOpenedMeetingIsRenamedAndThenCancelled() throws Exception {
        booked.add(meeting("Budget review"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfInfoActivity.class).putExtra("reserveId", "c1");
        ConfInfoActivity details = Robolectric.buildActivity(ConfInfoActivity.class, open).setup().get();
        assertTrue(LocalServer.waitUntil(() -> "Budget review".contentEquals(details.nameView.getText())));

        details.findViewById(R.id.common_title_TV_right).performClick();
        ArrangeMeetingActivity form = Robolectric.buildActivity(ArrangeMeetingActivity.class, next()).setup().get();
        EditText name = form.findViewById(R.id.confName);
        assertEquals("Budget review", name.getText().toString());
        name.setText("Budget review II");
        form.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
        JSONObject modify = sent("m1_conf_reservation_modify");
        assertEquals("c1", modify.getString("reservationid"));
        assertEquals("2030-5-6 10:00:00", modify.getString("startTime"));
        assertTrue(LocalServer.waitUntil(() -> "Budget review II".contentEquals(details.nameView.getText())));

        details.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> details.isFinishing()));
        assertEquals("c1", sent("m1_conf_reservation_delete").getString("reservationid"));
    }

    @Test
    public void aClosedMeetingScreenNoLongerHearsTheEventsOfTheMeetingEnteredAfterIt() throws Exception {
        String sip = AccountManager.getInstance().getSipUsername();
        AccountManager.getInstance().setSipUsername("13900000011");
        try {
            Intent enter = new Intent(RuntimeEnvironment.getApplication(), ConfActivity.class).putExtra("ROOMID", "88001");
            ActivityController<ConfActivity> first = Robolectric.buildActivity(ConfActivity.class, enter).setup();
            ConfActivity closed = first.get();
            assertTrue(LocalServer.waitUntil(() -> CallManager.getRegistrationState() == RegistrationState.Failed));
            first.pause().stop().destroy();
            String status = closed.statusPannel.statusText.getText().toString();

            // the network drops and the meeting is entered again: only the new screen says so
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            ConfActivity reopened = Robolectric.buildActivity(ConfActivity.class, enter).setup().get();
            String offline = reopened.getString(R.string.network_disconnection);
            assertTrue(LocalServer.waitUntil(() -> offline.contentEquals(reopened.statusPannel.statusText.getText())));
            assertEquals(status, closed.statusPannel.statusText.getText().toString());
        } finally {
            AccountManager.getInstance().setSipUsername(sip);
        }
    }
}
