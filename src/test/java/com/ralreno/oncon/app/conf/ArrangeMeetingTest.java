package com.ralreno.oncon.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A meeting booked in the arrange form is listed, opened with its details, changed and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeMeetingTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();
    private volatile JSONObject booked; // the server's one reservation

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
            switch (req.optString("type")) {
                case "m1_conf_user_info":
                    return ok.put("confid", "88001").put("confPass", "123456789");
                case "m1_conf_reservation_add":
                case "m1_conf_reservation_modify":
                    booked = new JSONObject(req.toString()).put("reservationid", "c1");
                    return ok.put("reservationid", "c1");
                case "m1_conf_reservation_delete":
                    booked = null;
                    return ok;
                case "m1_conf_reserve_list":
                    JSONArray list = new JSONArray();
                    if (booked != null) {
                        list.put(new JSONObject().put("reserveId", "c1").put("reserveType", "1").put("name", booked.get("confName"))
                                .put("startTime", booked.get("startTime")).put("endTime", booked.get("endTime")).put("liveAnchor", "")
                                .put("liveIntro", "").put("liveSaved", "").put("liveReserveState", "").put("liveId", "").put("groupId", "")
                                .put("confId", booked.get("confId")).put("confPass", "123456789").put("confRepeatType", "0"));
                    }
                    return ok.put("list", list);
                case "m1_conf_reservation_query":
                    return ok.put("conf", booked);
                default:
                    return null;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent next() throws InterruptedException {
        LocalServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aBookedMeetingIsListedAndOpensWithItsDetails() throws Exception {
        // nothing in the app hosts the fragment yet; its host would be one of the app's screens
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ConfEnterFragment entry = ConfEnterFragment.newInstance("ConfEnterActivity");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entry).commitNow();
        assertTrue(LocalServer.waitUntil(() -> "88001".equals(AccountData.getInstance().getConfId())));
        entry.arrangeConfLayout.performClick();
        ArrangeMeetingActivity form = Robolectric.buildActivity(ArrangeMeetingActivity.class, next()).setup().get();
        ((EditText) form.findViewById(R.id.confName)).setText("Budget review");
        form.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
        JSONObject add = sent("m1_conf_reservation_add");
        assertEquals("Budget review", add.getString("confName"));
        assertEquals("88001", add.getString("confId"));
        assertEquals("1", add.getString("confType"));

        assertTrue(LocalServer.waitUntil(() -> entry.confList.size() == 1));
        assertEquals("Budget review", entry.confList.get(0).getName());
        entry.listView.performItemClick(entry.listView, 1, 1);
        ConfInfoActivity details = Robolectric.buildActivity(ConfInfoActivity.class, next()).setup().get();
        assertTrue(LocalServer.waitUntil(() -> "Budget review".contentEquals(details.nameView.getText())));
        assertEquals(add.getString("startTime"), details.startTimeView.getText().toString());
        assertEquals("c1", sent("m1_conf_reservation_query").getString("reservationid"));
    }

    @Test
    public void theOpenedMeetingIsRenamedAndThenCancelled() throws Exception {
        booked = meeting("Budget review");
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
}
