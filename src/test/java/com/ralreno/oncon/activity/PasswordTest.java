package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

/** The signed-in user changes the password; the server's account takes the new one for the next sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private LocalServer server;
    /**
     * The server thread appends while the test thread reads, hence the synchronized list and the
     * volatile password.
     */
    private final List<JSONObject> changes = Collections.synchronizedList(new ArrayList<JSONObject>());
    private volatile String password = "secret";

    @Before
    public void startServer() throws Exception {
        server = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_contact_login":
                    // Sign-in succeeds only with the password currently held by the server.
                    return password.equals(req.optString("password"))
                            ? new JSONObject().put("status", "0").put("sessionId", "s-1").put("username", "13800138000")
                            : new JSONObject().put("status", "1").put("desc", "wrong password");
                case "m1_contact_updatePwd":
                    // Every change is recorded, failed ones too, so the accepted change is entry
                    // 1.
                    changes.add(req);
                    if (!password.equals(req.optString("password"))) {
                        return new JSONObject().put("status", "1").put("desc", "old password wrong");
                    }
                    // From here on only the new password signs in.
                    password = req.getString("new_password");
                    return new JSONObject().put("status", "0");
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

    private static void signIn(String pass) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("13800138000", pass);
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the array to check
        // it afterwards.
        Intent[] main = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null));
        assertEquals(FragmentMainActivity.class.getName(), main[0].getComponent().getClassName());
    }

    private static void change(UpdPasswordActivity screen, String old, String fresh) {
        ((EditText) screen.findViewById(R.id.updpwd_ET_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.updpwd_ET_newpwd)).setText(fresh);
        ((EditText) screen.findViewById(R.id.updpwd_ET_confirmpwd)).setText(fresh);
        // The right title button submits the change.
        screen.findViewById(R.id.common_title_TV_right).performClick();
    }

    @Test
    public void aWrongOldPasswordFailsAndTheRightOneChangesItForTheNextSignIn() throws Exception {
        signIn("secret");
        SelfInfoActivity self = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        // the login screen's address load ("Fail") and this screen's information load ("unknown") are
        // refused by this server; they toast before the change, not after its failure toast
        assertTrue(LocalServer.waitUntil(() -> ShadowToast.shownToastCount() == 2));
        self.findViewById(R.id.my_modifypwd).performClick();
        Intent open = shadowOf(self).getNextStartedActivity();
        UpdPasswordActivity screen = Robolectric.buildActivity(UpdPasswordActivity.class, open).setup().get();
        // The failure toast is the two strings joined, e.g. the updpwd text followed by the fail
        // text.
        String failed = screen.getString(R.string.updpwd) + screen.getString(R.string.fail);
        change(screen, "guess", "fresh-22");
        assertTrue(LocalServer.waitUntil(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // A refused change leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        change(screen, "secret", "fresh-22");
        assertTrue(LocalServer.waitUntil(screen::isFinishing));
        JSONObject sent = changes.get(1);
        assertEquals("13800138000", sent.getString("username"));
        assertEquals("secret", sent.getString("password"));
        assertEquals("fresh-22", sent.getString("new_password"));
        assertEquals("s-1", sent.getString("sessionId"));
        // The locally kept password follows the accepted change.
        assertEquals("fresh-22", AccountManager.getInstance().getPassword());

        // The splash goes back to the login screen; signing in with the new password shows the
        // server took it.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        signIn("fresh-22");
    }
}
