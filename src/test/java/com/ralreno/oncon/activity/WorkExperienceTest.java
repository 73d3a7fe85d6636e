package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.WheelView;
import com.ralreno.testing.LocalServer;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.JobItem;

/** A work experience added from the profile goes to the server, is listed under the server's id, and is edited and deleted by it. */
@RunWith(RobolectricTestRunner.class)
public class WorkExperienceTest {

    private LocalServer server;
    /**
     * Written by the server's thread and read by the test, so it must be a thread-safe list.
     */
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();
    /**
     * The status given to m1_add_work. The refusal test sets "1" before the server starts.
     */
    private volatile String addStatus = "0";

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Own information, then "more information" (no work on the server), then its work experience list. The profile
     * reads are answered with nothing to show, so these screens toast nothing, not even late.
     */
    private ExperienceActivity openWorkList() throws Exception {
        AccountData.getInstance().setUsername("13900000051");
        server = LocalServer.business(req -> {
            String type = req.optString("type");
            if ("m1_get_userinfo".equals(type) || "m1_get_base_info".equals(type)) {
                return new JSONObject().put("status", "0");
            }
            if ("m1_get_experience".equals(type)) {
                return new JSONObject().put("status", "0").put("works", new JSONArray()).put("edus", new JSONArray());
            }
            // Every *_work request is recorded in arrival order: add, update, then delete at
            // indices 0, 1 and 2. Each reply carries the id "w7".
            if (type.endsWith("_work")) {
                sent.add(req);
                return new JSONObject().put("status", type.equals("m1_add_work") ? addStatus : "0").put("workid", "w7");
            }
            // Other request types get no prepared answer.
            return null;
        });
        SelfInfoActivity info = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        info.findViewById(R.id.more_Consummation_Info).performClick();
        ConsummationInfoActivity more = Robolectric.buildActivity(ConsummationInfoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        TextView works = more.findViewById(R.id.work_experience_value);
        // The list opens only after the empty experience answer has been shown, so no later reply
        // lands on these screens.
        assertTrue(LocalServer.waitUntil(() -> more.getString(R.string.null_info).equals(works.getText().toString())));
        more.findViewById(R.id.info_work_experience).performClick();
        return Robolectric.buildActivity(ExperienceActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    /** Saves the detail screen the list opened and hands its answer back to the list. */
    private WorkExperienceDetailActivity save(ExperienceActivity list, Intent open, WorkExperienceDetailActivity detail, int button)
            throws Exception {
        detail.findViewById(button).performClick();
        // The save goes through the server, so the test waits for the screen to finish. The result
        // is then handed to the list by hand, because separately built activities do not pass
        // results to each other.
        assertTrue(LocalServer.waitUntil(detail::isFinishing));
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        return detail;
    }

    @Test
    public void anAddedWorkIsListedUnderTheServersIdThenEditedAndDeletedByIt() throws Exception {
        ExperienceActivity list = openWorkList();
        list.findViewById(R.id.add_experience).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        WorkExperienceDetailActivity detail = Robolectric.buildActivity(WorkExperienceDetailActivity.class, add).setup().get();
        ((EditText) detail.findViewById(R.id.company_ET)).setText("Acme");
        ((EditText) detail.findViewById(R.id.position_title_ET)).setText("Engineer");
        detail.findViewById(R.id.time).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dates.findViewById(R.id.startyear)).setCurrentItem(95);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> !dates.isShowing()));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        save(list, add, detail, R.id.save);

        ListView works = list.findViewById(R.id.experienceLV);
        assertEquals(1, works.getAdapter().getCount());
        JobItem listed = (JobItem) works.getAdapter().getItem(0);
        // The row must carry the server's id, not a locally made one. The update and delete below
        // send it back.
        assertEquals("w7", listed.id);
        assertEquals((year - 5) + "-" + (year - 4), listed.time);
        JSONObject added = sent.get(0).getJSONObject("work");
        assertEquals("Acme", added.getString("company"));
        assertEquals("Engineer", added.getString("position"));

        // The same row click opens the detail for editing and, later, for deleting.
        works.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        detail = Robolectric.buildActivity(WorkExperienceDetailActivity.class, edit).setup().get();
        ((EditText) detail.findViewById(R.id.position_title_ET)).setText("Manager");
        save(list, edit, detail, R.id.save);
        assertEquals("m1_update_work", sent.get(1).getString("type"));
        assertEquals("w7", sent.get(1).getJSONObject("work").getString("id"));
        assertEquals("Manager", ((JobItem) works.getAdapter().getItem(0)).position);

        works.performItemClick(null, 0, 0);
        Intent delete = shadowOf(list).getNextStartedActivity();
        detail = Robolectric.buildActivity(WorkExperienceDetailActivity.class, delete).setup().get();
        save(list, delete, detail, R.id.delete);
        assertEquals("m1_delete_work", sent.get(2).getString("type"));
        assertEquals("w7", sent.get(2).getString("workid"));
        assertEquals(0, works.getAdapter().getCount());
    }

    @Test
    public void aWorkTheServerRefusesKeepsItsScreenOpenAndToastsFail() throws Exception {
        addStatus = "1";
        ExperienceActivity list = openWorkList();
        list.findViewById(R.id.add_experience).performClick();
        WorkExperienceDetailActivity detail = Robolectric.buildActivity(WorkExperienceDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.company_ET)).setText("Acme");
        ((EditText) detail.findViewById(R.id.position_title_ET)).setText("Engineer");
        ((TextView) detail.findViewById(R.id.time_value)).setText("2019-2021");
        // Counted first so that an earlier toast cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        detail.findViewById(R.id.save).performClick();
        assertTrue(LocalServer.waitUntil(() -> sent.size() == 1 && ShadowToast.shownToastCount() > shown
                && detail.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast())));
        // A refused add leaves the detail open and is not sent again.
        assertFalse(detail.isFinishing());
        assertEquals(1, sent.size());
    }
}
