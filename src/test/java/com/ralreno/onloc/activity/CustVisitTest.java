package com.ralreno.onloc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.busi.BusiDealService;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.net.NetConnectMan;
import com.ralreno.onloc.widget.RefreshTitleView;
import com.ralreno.testing.LocalServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraFileUtils;

/** A customer visit: customer, location fix, notes and a photo go to the field-work server, then the visit is listed and viewed; and the arrival at a planned visit. */
@RunWith(RobolectricTestRunner.class)
public class CustVisitTest {

    private LocalServer server;
    private LocalServer files;
    private String ackCode = "1";
    private final String uploadUrl = NetConnectMan.UPLOAD_URL;

    @Before
    public void startServers() throws Exception {
        server = LocalServer.fieldWork((action, request) -> {
            JSONObject res = new JSONObject().put("code", "1").put("msg", "ok");
            if ("customerInfoValidate".equals(action)) {
                res.put("customerInfoValidate", new JSONArray()
                        .put(new JSONObject().put("customerId", "C1").put("name", "Acme").put("jobTitle", "Buyer")
                                .put("isDefaultCustomer", "1"))
                        .put(new JSONObject().put("customerId", "C2").put("name", "Bolt").put("jobTitle", "Owner")));
            }
            if ("missionActiveAck".equals(action)) {
                res.put("code", ackCode).put("msg", "1".equals(ackCode) ? "ok" : "customer closed").put("missionId", "M77");
            }
            if ("missionActiveGet".equals(action)) {
                res.put("missionActiveGet", new JSONArray().put(new JSONObject().put("missionId", "M77").put("auditStatus", "6")));
            }
            return res;
        });
        files = new LocalServer((path, body) -> body.length > 0 ? "group1/visit.jpg" : null);
        NetConnectMan.UPLOAD_URL = files.url() + "/fileSys/uploadFile?id=";
    }

    @After
    public void stopServers() {
        server.stop();
        files.stop();
        NetConnectMan.UPLOAD_URL = uploadUrl;
    }

    /** Opens the add screen with the customers synced and the fix in, chooses customer "Bolt" (or keeps the default) and types the notes. */
    private CustVisitAddActivity fillVisit(boolean chooseBolt) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", new BusiDealService(app).dealCustomerInfoValidate().getStatus());
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CustVisitAddActivity add = Robolectric.buildActivity(CustVisitAddActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        assertTrue(LocalServer.waitUntil(() -> add.latitude.length() > 0));
        ViewGroup rows = add.findViewById(R.id.cvia_lv);
        if (chooseBolt) {
            rows.getChildAt(0).findViewById(R.id.sci_spinner_value).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        }
        ((EditText) rows.getChildAt(1).findViewById(R.id.sci_et_value)).setText("Talked about the spring order");
        return add;
    }

    @Test
    public void aVisitIsSentWithItsFixAndPhotoThenListedAndViewed() throws Exception {
        CustVisitAddActivity add = fillVisit(true);
        add.pic1IV.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        try (FileOutputStream out = new FileOutputStream(CameraFileUtils.getPhotoFilePath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        add.findViewById(R.id.cvia_submit).performClick();
        assertTrue(server.received.toString(), LocalServer.waitUntil(add::isFinishing));
        String ack = null;
        for (String a : new ArrayList<String>(server.received)) {
            ack = a.startsWith("missionActiveAck") ? a : ack;
        }
        assertTrue(ack, ack.contains("\"customerId\":\"C2\"") && ack.contains("\"ack_content\":\"Talked about the spring order\"")
                && ack.contains("\"ack_longitude\":\"116.3975\",\"ack_latitude\":\"39.9087\"") && ack.contains("group1/visit.jpg"));

        CustVisitListActivity list = Robolectric.buildActivity(CustVisitListActivity.class).setup().get();
        TextView refresh = ((RefreshTitleView) list.findViewById(R.id.tl_tv)).getLeftIv();
        assertTrue(server.received.toString(), LocalServer.waitUntil(() -> refresh.isClickable()
                && server.received.toString().contains("missionActiveGet"))); // the audit states are in
        ListView days = list.findViewById(R.id.tl_lv);
        assertEquals(1, days.getAdapter().getCount());
        shadowOf(days).performItemClick(0);
        CustVisitInfoActivity day = Robolectric.buildActivity(CustVisitInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup visits = day.findViewById(R.id.bti_silv);
        assertEquals(1, visits.getChildCount());
        visits.getChildAt(0).performClick();
        CustVisitViewActivity view = Robolectric.buildActivity(CustVisitViewActivity.class,
                shadowOf(day).getNextStartedActivity()).setup().get();
        ViewGroup shown = view.findViewById(R.id.cvv_lv);
        assertEquals("Bolt", ((TextView) shown.getChildAt(0).findViewById(R.id.sci_tv_value)).getText().toString());
        assertEquals("Talked about the spring order",
                ((TextView) shown.getChildAt(2).findViewById(R.id.sci_tv_value)).getText().toString());
        assertEquals(view.getString(R.string.cust_visit_status_pass),
                ((TextView) shown.getChildAt(4).findViewById(R.id.sci_tv_value)).getText().toString());
    }

    @Test
    public void anArrivalAtAPlannedVisitStaysReportedPastTheTwentySecondLocationTimer() throws Exception {
        JobPlanInfo plan = new JobPlanInfo();
        plan.setVisitDate(DateUtil.getDateStringJobPlan());
        plan.setCustomerId("C1");
        plan.setJob_task_id("J1");
        plan.setLongitude("116.3975");
        plan.setLatitude("39.9087");
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JobPlanHandSubmitActivity visit = Robolectric.buildActivity(JobPlanHandSubmitActivity.class,
                new Intent().putExtra("memberToDetail", plan)).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        assertTrue(LocalServer.waitUntil(() -> visit.longitude.length() > 0));
        visit.findViewById(R.id.jobplan_start).performClick();
        TextView result = visit.findViewById(R.id.jobplan_result_des);
        String arrived = visit.getString(R.string.jobplan_start_get_suc);
        assertTrue(LocalServer.waitUntil(() -> arrived.equals(result.getText().toString())));
        assertTrue(server.received.toString().contains("visitRecordManUpload"));
        visit.locationOvertimeThread.join(25000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(arrived, result.getText().toString());
    }

    @Test
    public void thePlanCalendarsNextMonthKeepsTodaysDayChosen() throws Exception {
        JobPlanCalendarActivity calendar = Robolectric.buildActivity(JobPlanCalendarActivity.class).setup().get();
        calendar.findViewById(R.id.jobplan_calendar_next_iv).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendar.dayvalue);
    }

    @Test
    public void aVisitForTheDefaultCustomerThatTheServerRefusesStaysOnTheScreenAndIsNotStored() throws Exception {
        ackCode = "0";
        CustVisitAddActivity add = fillVisit(false);
        add.findViewById(R.id.cvia_submit).performClick();
        assertTrue(LocalServer.waitUntil(() -> "customer closed".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.received.toString().contains("\"customerId\":\"C1\",\"custName\":\"Acme\""));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.cvia_submit).isClickable());
        CustVisitListActivity list = Robolectric.buildActivity(CustVisitListActivity.class).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.tl_lv)).getAdapter().getCount());
    }
}
