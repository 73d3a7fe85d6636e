package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/** Signing up from the login screen: number, SMS code, the account the server makes, signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private LocalServer server;
    private final List<JSONObject> sent = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Before
    public void startServer() throws Exception {
        server = LocalServer.business(req -> {
            if ("m1_get_service_url".equals(req.optString("type"))) {
                return null; // the login screen's own address loading, not a step of signing up
            }
            sent.add(req);
            switch (req.optString("type")) {
                case "m1_send_verify_code":
                    return new JSONObject().put("status", "0");
                case "m1_register_via_mobile":
                    return "4321".equals(req.optString("verify_code"))
                            ? new JSONObject().put("status", "0").put("password", "made-1")
                            : new JSONObject().put("status", "1").put("desc", "code expired");
                case "m1_check_bind_code":
                    return new JSONObject().put("status", "0").put("pwd", "made-1");
                case "m1_contact_login":
                    return "made-1".equals(req.optString("password"))
                            ? new JSONObject().put("status", "0").put("sessionId", "s-9").put("username", "13900139000")
                            : new JSONObject().put("status", "1").put("desc", "wrong password");
                default:
                    return null;
            }
        });
        SIXmppAccout.domain = "127.0.0.1";
        SIXmppAccout.port = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the login screen's register button (or a third-party sign-in's binding) to step 2 with the code sent to the number. */
    private RegisterActivity2 stepTwo(boolean thirdParty) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.register_Btn.getVisibility());
        login.register_Btn.performClick();
        Intent open = shadowOf(login).getNextStartedActivity().putExtra("third_party", thirdParty);
        RegisterActivity1 step1 = Robolectric.buildActivity(RegisterActivity1.class, open).setup().get();
        step1.phoneNumberText.setText("13900139000");
        step1.findViewById(R.id.next_btn).performClick();
        step1.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (next[0] = shadowOf(step1).getNextStartedActivity()) != null));
        assertEquals("m1_send_verify_code", sent.get(0).getString("type"));
        assertEquals("13900139000", sent.get(0).getString("mobile"));
        return Robolectric.buildActivity(RegisterActivity2.class, next[0]).setup().get();
    }

    @Test
    public void theCodeMakesTheAccountWhichIsSignedInAndOpensTheMainScreen() throws Exception {
        RegisterActivity2 step2 = stepTwo(false);
        step2.checkCodeInput.setText("4321");
        step2.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> step2.notRegDialog.isShowing()));
        JSONObject register = sent.get(1);
        assertEquals("m1_register_via_mobile", register.getString("type"));
        assertEquals("13900139000", register.getString("mobile"));

        step2.notRegDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] main = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (main[0] = shadowOf(step2).getNextStartedActivity()) != null));
        assertEquals(FragmentMainActivity.class.getName(), main[0].getComponent().getClassName());
        JSONObject login = sent.get(2);
        assertEquals("13900139000", login.getString("username"));
        assertEquals("made-1", login.getString("password"));
        assertEquals("s-9", AccountManager.getInstance().getSessionId());
    }

    @Test
    public void aWrongCodeShowsTheExpiryNoticeAndMakesNoAccount() throws Exception {
        RegisterActivity2 step2 = stepTwo(false);
        step2.checkCodeInput.setText("1111");
        step2.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(() -> step2.expireDialog.isShowing()));
        assertFalse(step2.notRegDialog.isShowing());
        assertEquals(2, sent.size());
    }

    /** A third-party account binding the number: the code checked, the wait closed, signed in with the password given. */
    @Test
    public void aThirdPartyBindingClosesItsWaitAndSignsIn() throws Exception {
        RegisterActivity2 step2 = stepTwo(true);
        step2.checkCodeInput.setText("4321");
        step2.findViewById(R.id.common_title_TV_right).performClick();
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Intent[] main = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (main[0] = shadowOf(step2).getNextStartedActivity()) != null));
        assertEquals(FragmentMainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("m1_check_bind_code", sent.get(1).getString("type"));
        assertEquals("made-1", sent.get(2).getString("password"));
        assertTrue(LocalServer.waitUntil(() -> !wait.isShowing()));
    }
}
