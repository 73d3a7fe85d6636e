package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

/** The message-record switch: shown as the server keeps it, switched on the server, put back on a refusal. */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordSwitchTest {

    private LocalServer server;
    private final List<JSONObject> sets = Collections.synchronizedList(new ArrayList<JSONObject>());
    private volatile String kept = "1";
    private volatile boolean refuse = true;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSwitchShowsTheServersStateAndFollowsOnlyAnAcceptedChange() throws Exception {
        server = LocalServer.business(req -> {
            if (!"13800138000".equals(req.optString("username")) || !"1".equals(req.optString("switchType"))) {
                return null;
            }
            switch (req.optString("type")) {
                case "m1_get_switch_status":
                    return new JSONObject().put("status", "0").put("switch_status", kept);
                case "m1_set_switch_status":
                    sets.add(req);
                    if (refuse) {
                        return new JSONObject().put("status", "1").put("desc", "busy");
                    }
                    kept = req.getString("switch_status");
                    return new JSONObject().put("status", "0");
                default:
                    return null;
            }
        });
        AccountManager.getInstance().setUsername("13800138000");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_yixincloud).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalContactSettingActivity.class.getName(), open.getComponent().getClassName());
        PersonalContactSettingActivity screen =
                Robolectric.buildActivity(PersonalContactSettingActivity.class, open).setup().get();
        View toggle = screen.findViewById(R.id.togglebutton_msgrecord);
        assertTrue(LocalServer.waitUntil(toggle::isSelected));

        String failed = screen.getString(R.string.setting_fail);
        toggle.performClick();
        assertTrue(LocalServer.waitUntil(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(toggle.isSelected());
        assertEquals("0", sets.get(0).getString("switch_status"));

        refuse = false;
        toggle.performClick();
        assertTrue(LocalServer.waitUntil(() -> !toggle.isSelected()));
        assertEquals("0", kept);
    }

    @Test
    public void twoQuickTapsBothAskForOffAndTheSwitchEndsOff() throws Exception {
        server = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_get_switch_status":
                    return new JSONObject().put("status", "0").put("switch_status", kept);
                case "m1_set_switch_status":
                    sets.add(req);
                    kept = req.getString("switch_status");
                    return new JSONObject().put("status", "0");
                default:
                    return null;
            }
        });
        AccountManager.getInstance().setUsername("13800138000");
        PersonalContactSettingActivity screen =
                Robolectric.buildActivity(PersonalContactSettingActivity.class).setup().get();
        View toggle = screen.findViewById(R.id.togglebutton_msgrecord);
        assertTrue(LocalServer.waitUntil(toggle::isSelected));

        toggle.performClick();
        toggle.performClick();
        assertTrue(LocalServer.waitUntil(() -> sets.size() == 2 && !toggle.isSelected()));
        Thread.sleep(500); // the second reply
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", sets.get(1).getString("switch_status"));
        assertFalse(toggle.isSelected());
    }

    @Test
    public void anOfflineNoticeShowsTheServersSettingsAndSwitchesTheSmsNotice() throws Exception {
        server = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_get_offline_notice":
                    return new JSONObject().put("status", "0").put("sms", kept).put("email", "0");
                case "m1_set_offline_notice":
                    sets.add(req);
                    kept = "1".equals(req.optString("noticeType")) ? req.getString("value") : kept;
                    return new JSONObject().put("status", "0");
                default:
                    return null;
            }
        });
        AccountManager.getInstance().setUsername("13800138000");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_offline_msg_notice).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        OffMsgNoticeActivity screen = Robolectric.buildActivity(OffMsgNoticeActivity.class, open).setup().get();
        View sms = screen.findViewById(R.id.togglebutton_smsmsgnotice);
        assertTrue(LocalServer.waitUntil(sms::isSelected));
        assertFalse(screen.findViewById(R.id.togglebutton_emailmsgnotice).isSelected());

        sms.performClick();
        assertTrue(LocalServer.waitUntil(() -> !sms.isSelected()));
        assertEquals("0", kept);
        assertEquals("13800138000", sets.get(0).getString("username"));
    }
}
