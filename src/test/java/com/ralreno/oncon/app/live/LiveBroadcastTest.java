package com.ralreno.oncon.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.app.conf.ArrangeLiveInfoActivity;
import com.ralreno.oncon.app.conf.ArrangeLivingActivity;
import com.ralreno.oncon.app.conf.ConfEnterActivity;
import com.ralreno.oncon.app.conf.ConfEnterFragment;
import com.ralreno.oncon.app.live.activity.LiveActivity;
import com.ralreno.oncon.app.live.activity.LiveViewerActivity;
import com.ralreno.oncon.app.live.widget.LiveCommentBarView;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.LiveInfoData;
import com.ralreno.testing.LocalServer;

import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LiveStarter;
import unnamed.MessageManager;

/** A live broadcast reserved for a group: listed, started by its creator, watched and commented on by a member. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();

    private JSONObject sent(String type) {
        for (JSONObject req : sent) {
            if (type.equals(req.optString("type"))) {
                return req;
            }
        }
        return null;
    }

    @Before
    public void startServer() throws Exception {
        AccountData.getInstance().setUsername("13900000005");
        AccountData.getInstance().setBindphonenumber("");
        MessageManager.getInstance(); // opens the account's IM store, as the main screen does
        server = LocalServer.business(req -> {
            sent.add(req);
            JSONObject reserve = sent("m1_live_reserve_add");
            JSONObject ok = new JSONObject().put("status", "0");
            switch (req.optString("type")) {
                case "m1_live_reserve_add":
                case "m1_live_viewer_state":
                case "m1_live_comment":
                    return ok;
                case "m1_conf_reserve_list":
                    JSONArray list = new JSONArray();
                    if (reserve != null) {
                        list.put(new JSONObject().put("reserveId", "r1").put("reserveType", "2").put("name", reserve.get("liveName"))
                                .put("startTime", reserve.get("liveStartTime")).put("endTime", reserve.get("liveEndTime"))
                                .put("liveAnchor", "").put("liveIntro", "").put("liveSaved", "0").put("liveReserveState", "0")
                                .put("liveId", "").put("groupId", "g7").put("confId", "").put("confPass", "").put("confRepeatType", ""));
                    }
                    return ok.put("list", list);
                case "m1_live_reserve_query": // only r1 is reserved
                    return "r1".equals(req.optString("reserveId")) ? ok.put("live", new JSONObject(reserve.toString()).put("liveId", "")) : null;
                case "m1_live_right":
                    return ok.put("liveRight", "1");
                case "m1_live_report":
                    return ok.put("live", new JSONObject().put("liveId", "L7").put("liveState", "1").put("publishUrl", "rtmp://127.0.0.1/L7"));
                case "m1_live_query":
                    return ok.put("live", new JSONObject().put("liveId", "L7").put("groupId", "g7").put("liveName", "Quarterly review")
                            .put("liveState", "1").put("liveCreatorUsername", "13900000009").put("playUrl", "rtmp://127.0.0.1/L7"));
                default:
                    return null;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        IMDataDB.getInstance().group_deleteGroup("g7");
        LiveStarter.getInstance().removeLive(LiveStarter.getInstance().getLive("g7"));
    }

    private static Intent next() throws InterruptedException {
        LocalServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLiveReservedForAGroupIsListedAndItsCreatorStartsIt() throws Exception {
        ConfEnterActivity host = Robolectric.buildActivity(ConfEnterActivity.class).setup().get();
        ConfEnterFragment entry = (ConfEnterFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        entry.startLivingLayout.performClick();
        ArrangeLivingActivity form = Robolectric.buildActivity(ArrangeLivingActivity.class, next()).setup().get();
        form.titleEdit.setText("Quarterly review");
        form.introEdit.setText("Results and plans");
        // the group chooser answers with the chosen group
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.MY_SELECT_BROADCAST")
                .putExtra("group_id", "g7").putExtra("group_name", "Sales"));
        assertTrue(LocalServer.waitUntil(() -> "Sales".contentEquals(form.circleView.getText())));
        form.findViewById(R.id.iv_live_agreement).performClick();
        form.findViewById(R.id.tv_arrange_live).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
        JSONObject reserve = sent("m1_live_reserve_add");
        assertEquals("Quarterly review", reserve.getString("liveName"));
        assertEquals("Results and plans", reserve.getString("liveIntro"));
        assertEquals("g7", reserve.getString("groupId"));

        assertTrue(LocalServer.waitUntil(() -> entry.confList.size() == 1));
        assertEquals("Quarterly review", entry.confList.get(0).getName());
        entry.listView.performItemClick(entry.listView, 1, 1);
        ArrangeLiveInfoActivity details = Robolectric.buildActivity(ArrangeLiveInfoActivity.class, next()).setup().get();
        assertTrue(LocalServer.waitUntil(() -> "Quarterly review".contentEquals(ArrangeLiveInfoActivity.titleView.getText())));
        details.findViewById(R.id.tv_live_start).performClick();
        LiveActivity creator = Robolectric.buildActivity(LiveActivity.class, next()).setup().get();
        assertEquals("Quarterly review", creator.createView.nameEdit.getText().toString());
        creator.createView.startView.performClick();
        assertEquals("Quarterly review", creator.liveView.nameText.getText().toString()); // the live's title
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the count-down
        assertTrue(LocalServer.waitUntil(() -> LiveStarter.getInstance().getLive("g7") != null));
        JSONObject report = sent("m1_live_report");
        assertEquals("g7", report.getString("groupId"));
        assertEquals("Quarterly review", report.getString("liveName"));
        assertEquals("13900000005", report.getString("creatorUsername"));
        assertEquals("L7", LiveStarter.getInstance().getLive("g7").liveId);
    }

    @Test
    public void theGroupChooserNoLongerReachesALiveFormThatWasClosed() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeLivingActivity.class).putExtra("fromActivity", "ConfEnterFragment");
        ActivityController<ArrangeLivingActivity> form = Robolectric.buildActivity(ArrangeLivingActivity.class, open).setup();
        form.get().findViewById(R.id.common_title_TV_left).performClick();
        form.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.MY_SELECT_BROADCAST")));
    }

    @Test
    public void detailsOfALiveThatFailToLoadDoNotEditTheLiveWhoseDetailsWereOpenedBefore() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeLivingActivity.class).putExtra("fromActivity", "ConfEnterFragment");
        ArrangeLivingActivity form = Robolectric.buildActivity(ArrangeLivingActivity.class, open).setup().get();
        form.titleEdit.setText("Quarterly review");
        form.introEdit.setText("Results and plans");
        form.findViewById(R.id.iv_live_agreement).performClick();
        form.findViewById(R.id.tv_arrange_live).performClick();
        assertTrue(LocalServer.waitUntil(() -> form.isFinishing()));
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ArrangeLiveInfoActivity.class).putExtra("reserveId", "r1");
        ActivityController<ArrangeLiveInfoActivity> details = Robolectric.buildActivity(ArrangeLiveInfoActivity.class, first).setup();
        assertTrue(LocalServer.waitUntil(() -> "Quarterly review".contentEquals(ArrangeLiveInfoActivity.titleView.getText())));
        details.pause().stop().destroy();

        Intent second = new Intent(RuntimeEnvironment.getApplication(), ArrangeLiveInfoActivity.class).putExtra("reserveId", "r2");
        ArrangeLiveInfoActivity other = Robolectric.buildActivity(ArrangeLiveInfoActivity.class, second).setup().get();
        assertTrue(LocalServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null)); // its load failed
        other.findViewById(R.id.common_title_TV_right).performClick();
        ArrangeLivingActivity edit = Robolectric.buildActivity(ArrangeLivingActivity.class, next()).setup().get();
        assertEquals("", edit.titleEdit.getText().toString());
    }

    @Test
    public void deletingALiveWhoseDetailsFailedToLoadAsksForConfirmation() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeLiveInfoActivity.class).putExtra("reserveId", "r2");
        ArrangeLiveInfoActivity details = Robolectric.buildActivity(ArrangeLiveInfoActivity.class, open).setup().get();
        assertTrue(LocalServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null)); // its load failed
        details.findViewById(R.id.tv_live_del).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anEditedLiveWhoseGroupListIsRefusedLeavesTheFormUsable() throws Exception {
        LiveInfoData live = new LiveInfoData();
        live.liveName = "Quarterly review";
        live.liveIntro = "Results and plans";
        live.liveStartTime = "2030-05-06 10:00:00";
        live.liveEndTime = "2030-05-06 11:00:00";
        live.liveSaved = "0";
        live.groupId = "g7"; // no circle of the user, so the form shows the personal circle
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeLivingActivity.class)
                .putExtra("fromActivity", "ArrangeLiveInfoActivity").putExtra("LiveInfoData", live).putExtra("reserveId", "r1");
        ArrangeLivingActivity form = Robolectric.buildActivity(ArrangeLivingActivity.class, open).setup().get();
        form.findViewById(R.id.iv_live_agreement).performClick();
        form.findViewById(R.id.tv_arrange_live).performClick();
        assertTrue(LocalServer.waitUntil(() -> sent("m1_live_group_list") != null && ShadowToast.getTextOfLatestToast() != null));
        assertFalse(form.progressDialog.isShowing());
    }

    @Test
    public void aGroupMemberOpensTheRunningLiveFromItsLinkAndPostsAComment() throws Exception {
        SIXmppGroupInfo group = new SIXmppGroupInfo();
        group.groupid = "g7";
        group.name = "Sales";
        IMDataDB.getInstance().group_insertGroup(group);
        Robolectric.buildActivity(BaseActivity.class).setup(); // the chat screen whose live link is tapped
        LiveStarter.getInstance().openLiveRoom("L7");
        Intent open = next();
        assertEquals(LiveViewerActivity.class.getName(), open.getComponent().getClassName());
        LiveViewerActivity viewer = Robolectric.buildActivity(LiveViewerActivity.class, open).setup().get();
        assertFalse(viewer.isFinishing());
        assertEquals("Quarterly review", viewer.liveView.nameView.getText().toString());

        viewer.liveView.operationView.createCommentView.performClick();
        LiveCommentBarView bar = viewer.liveView.commentBar;
        bar.commentEditText.setText("Great numbers");
        bar.sendButton.performClick();
        assertTrue(LocalServer.waitUntil(() -> bar.getVisibility() == View.GONE));
        JSONObject comment = sent("m1_live_comment");
        assertEquals("L7", comment.getString("liveId"));
        assertEquals("Great numbers", comment.getString("content"));
        assertEquals("", bar.commentEditText.getText().toString());
    }
}
