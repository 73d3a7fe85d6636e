package com.ralreno.onloc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.busi.BusiDealService;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.widget.RefreshTitleView;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;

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

/** A task the server assigns is listed and opened; feedback on it (customer, status, text) goes to the server and shows in its feedback list. */
@RunWith(RobolectricTestRunner.class)
public class TaskFeedbackTest {

    private LocalServer server;
    private String ackCode = "1";
    /**
     * Status reported by missionGet. Only "4" also makes missionAckInfoGet return a recorded
     * feedback.
     */
    private String taskStatus = "2";

    @Before
    public void startServer() throws Exception {
        server = LocalServer.fieldWork((action, request) -> {
            JSONObject res = new JSONObject().put("code", "1").put("msg", "ok");
            if ("customerInfoValidate".equals(action)) {
                res.put("customerInfoValidate", new JSONArray()
                        .put(new JSONObject().put("customerId", "C1").put("name", "Acme").put("jobTitle", "Buyer"))
                        .put(new JSONObject().put("customerId", "C2").put("name", "Bolt").put("jobTitle", "Owner")));
            }
            if ("missionGet".equals(action)) {
                res.put("missionGet", new JSONArray().put(new JSONObject().put("missionId", "9001").put("title", "Shelf audit")
                        .put("content", "Count the shelves").put("missionType", "audit").put("status", taskStatus)
                        .put("distributePerson", "Dana").put("telphone", "5550100").put("completeTime", "2999-12-31")
                        .put("sendTime", DateUtil.getDateString("-") + " 09:00:00")));
            }
            if ("missionGetCustomer".equals(action)) {
                res.put("missionGetCustomer", new JSONArray().put(new JSONObject().put("customerId", "C1").put("visitTime", "10:00"))
                        .put(new JSONObject().put("customerId", "C2").put("visitTime", "11:00")));
            }
            // When taskStatus is anything else, the server returns no recorded feedback.
            if ("missionAckInfoGet".equals(action) && "4".equals(taskStatus)) {
                res.put("missionAckInfoGet", new JSONArray().put(new JSONObject().put("id", "F7").put("customerId", "C1")
                        .put("backStatus", "1").put("backTime", "2026-01-02 10:30:00").put("backContent", "All counted")));
            }
            if ("missionGetAck".equals(action)) {
                res.put("code", ackCode).put("msg", "1".equals(ackCode) ? "sent" : "task closed").put("id", "F100");
            }
            return res;
        });
        // Customers are synced before any screen so that the task's C1 and C2 show as customer
        // names.
        assertEquals("1", new BusiDealService(RuntimeEnvironment.getApplication()).dealCustomerInfoValidate().getStatus());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the feedback list, waits for the server's task, opens it and then its add screen, filled for "Bolt". */
    private TaskInfoOfFeeAddActivity openAndFill(TaskInfoOfFeeActivity[] info) throws Exception {
        TaskFeebackListActivity list = Robolectric.buildActivity(TaskFeebackListActivity.class).setup().get();
        ListView tasks = list.findViewById(R.id.tfl_lv);
        // Waits for the background fetch to fill the adapter with the one task.
        assertTrue(server.received.toString(), LocalServer.waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1));
        shadowOf(tasks).performItemClick(0);
        info[0] = Robolectric.buildActivity(TaskInfoOfFeeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup custs = info[0].findViewById(R.id.bti_silv_cust);
        // Both customers from missionGetCustomer load in the background.
        assertTrue(LocalServer.waitUntil(() -> custs.getChildCount() == 2));
        assertEquals("Shelf audit", ((TextView) info[0].findViewById(R.id.bti_info_tv)).getText().toString());
        info[0].findViewById(R.id.bti_but_iv).performClick();
        TaskInfoOfFeeAddActivity add = Robolectric.buildActivity(TaskInfoOfFeeAddActivity.class,
                shadowOf(info[0]).getNextStartedActivity()).setup().get();
        ViewGroup rows = add.findViewById(R.id.tifa_lv);
        rows.getChildAt(0).findViewById(R.id.sci_spinner_value).performClick();
        // Item 1 is the second customer, C2. Checking the box is sent as ack_stautus "2" and shown
        // as task_feedback_status_unormal.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.sci_checkbox_value)).setChecked(true);
        ((EditText) rows.getChildAt(2).findViewById(R.id.sci_et_value)).setText("Two shelves broken");
        return add;
    }

    @Test
    public void feedbackOnAnAssignedTaskGoesToTheServerAndShowsInItsList() throws Exception {
        TaskInfoOfFeeActivity[] info = new TaskInfoOfFeeActivity[1];
        TaskInfoOfFeeAddActivity add = openAndFill(info);
        add.findViewById(R.id.tifa_submit).performClick();
        assertTrue(server.received.toString(), LocalServer.waitUntil(add::isFinishing));
        String ack = null;
        for (String a : new ArrayList<String>(server.received)) {
            ack = a.startsWith("missionGetAck") ? a : ack;
        }
        // Keys are matched exactly as sent, ack_stautus included.
        assertTrue(ack, ack.contains("\"missionId\":\"9001\"") && ack.contains("\"customerId\":\"C2\"")
                && ack.contains("\"ack_stautus\":\"2\"") && ack.contains("\"ack_content\":\"Two shelves broken\""));

        ((RefreshTitleView) info[0].findViewById(R.id.tif_tv)).getLeftIv().performClick();
        // With taskStatus "2" the server returns no recorded feedback, so this entry is the one
        // stored after the accepted submit.
        ViewGroup feedback = info[0].findViewById(R.id.bti_silv_feeback);
        assertTrue(LocalServer.waitUntil(() -> feedback.getChildCount() == 1));
        feedback.getChildAt(0).performClick();
        TaskFeedbackOfFeeActivity shown = Robolectric.buildActivity(TaskFeedbackOfFeeActivity.class,
                shadowOf(info[0]).getNextStartedActivity()).setup().get();
        ViewGroup fields = shown.findViewById(R.id.tff_lv);
        assertEquals("Bolt", ((TextView) fields.getChildAt(0).findViewById(R.id.sci_tv_value)).getText().toString());
        assertEquals(shown.getString(R.string.task_feedback_status_unormal),
                ((TextView) fields.getChildAt(1).findViewById(R.id.sci_tv_value)).getText().toString());
        assertEquals("Two shelves broken", ((TextView) fields.getChildAt(2).findViewById(R.id.sci_tv_value)).getText().toString());
    }

    @Test
    public void feedbackTheServerRefusesStaysOnTheScreenAndIsNotListed() throws Exception {
        ackCode = "0";
        TaskInfoOfFeeActivity[] info = new TaskInfoOfFeeActivity[1];
        TaskInfoOfFeeAddActivity add = openAndFill(info);
        add.findViewById(R.id.tifa_submit).performClick();
        assertTrue(LocalServer.waitUntil(() -> "task closed".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.tifa_submit).isClickable());
        // Reloads the task screen. The refused feedback was not stored, so none appears.
        info[0].onRefresh();
        assertEquals(0, ((ViewGroup) info[0].findViewById(R.id.bti_silv_feeback)).getChildCount());
    }

    @Test
    public void aCompletedTaskIsListedAndShowsTheFeedbackTheServerRecorded() throws Exception {
        // Set before the list opens, since the handler reads it per request.
        taskStatus = "4";
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ListView tasks = list.findViewById(R.id.tl_lv);
        assertTrue(server.received.toString(), LocalServer.waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1));
        shadowOf(tasks).performItemClick(0);
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup feedback = info.findViewById(R.id.bti_silv_feeback);
        assertTrue(server.received.toString(), LocalServer.waitUntil(() -> feedback.getChildCount() == 1));
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.bti_silv_cust)).getChildCount());
        // The first detail row shows distributePerson.
        assertEquals("Dana", ((TextView) ((ViewGroup) info.findViewById(R.id.bti_silv)).getChildAt(0)
                .findViewById(R.id.sci_tv_value)).getText().toString());
        feedback.getChildAt(0).performClick();
        TaskFeedbackActivity shown = Robolectric.buildActivity(TaskFeedbackActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ViewGroup fields = shown.findViewById(R.id.tf_lv);
        // Feedback rows: 0 is the customer name, 2 the content, 3 the time.
        assertEquals("Acme", ((TextView) fields.getChildAt(0).findViewById(R.id.sci_tv_value)).getText().toString());
        assertEquals("All counted", ((TextView) fields.getChildAt(2).findViewById(R.id.sci_tv_value)).getText().toString());
        // backTime is shown to the minute, so "10:30:00" appears as "10:30".
        assertEquals("2026-01-02 10:30", ((TextView) fields.getChildAt(3).findViewById(R.id.sci_tv_value)).getText().toString());
    }
}
