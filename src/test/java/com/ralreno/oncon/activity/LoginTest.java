package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.data.db.NetUrlHelper;
import com.ralreno.testing.LocalServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.AppUpdateManager;
import unnamed.DownloadDirs;
import unnamed.ThirdPartyLoginCallback;
import unnamed.UpdateChecker;

/** Sign-in against a small local business server that answers in the app's JSON protocol. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MAIN = "com.ralreno.oncon.activity.FragmentMainActivity";

    private LocalServer server;
    private final List<JSONObject> logins = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Before
    public void startServer() throws Exception {
        server = LocalServer.business(req -> {
            if ("m1_get_service_url".equals(req.optString("type"))) {
                return new JSONObject().put("status", "0").put("urls", new JSONObject().put("im", "127.0.0.1:5222"));
            }
            if ("m1_get_function_switch".equals(req.optString("type"))) {
                return new JSONObject().put("status", "0").put("switches", new JSONObject().put("reg", "0").put("findpwd", "1"));
            }
            if ("m1_query_thirdparty_bind".equals(req.optString("type"))) {
                JSONObject bound = new JSONObject().put("opt", "2").put("account", "13800138000");
                return new JSONObject().put("status", "0").put("pwd", "secret").put("list", new JSONArray().put(bound));
            }
            if (!"m1_contact_login".equals(req.optString("type"))) {
                return null;
            }
            logins.add(req);
            return "secret".equals(req.optString("password"))
                    ? new JSONObject().put("status", "0").put("desc", "").put("sessionId", "s-1").put("username", "13800138000")
                    : new JSONObject().put("status", "1").put("desc", "wrong password");
        });
        SIXmppAccout.domain = "127.0.0.1";
        SIXmppAccout.port = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent waitForScreen(BaseActivity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aWrongPasswordIsToldAndASignedInAccountIsKeptForTheNextStart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("13800138000", "guess");
        for (int i = 0; i < 100 && !"wrong password".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        JSONObject sent = logins.get(0);
        assertEquals("request", sent.getString("action"));
        assertEquals("13800138000", sent.getString("username"));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.login("13800138000", "secret");
        assertEquals(MAIN, waitForScreen(login).getComponent().getClassName());
        assertEquals("s-1", AccountManager.getInstance().getSessionId());

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MAIN, waitForScreen(splash).getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800138000", again.adapter.getItem(0));
    }

    /** A Weibo sign-in bound to an account logs that account in, and closes its loading dialog and thread. */
    @Test
    public void aWeiboSignInBoundToAnAccountLogsItIn() throws Exception {
        UMShareAPI.get(RuntimeEnvironment.getApplication()).grantSignIn(SHARE_MEDIA.SINA, Collections.singletonMap("uid", "w-1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sinaIV).performClick();
        assertEquals(MAIN, waitForScreen(login).getComponent().getClassName());
        assertEquals("secret", logins.get(0).getString("password"));
        assertTrue(LocalServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // no thread is left waiting in the callback that got the bind info
        assertTrue(LocalServer.waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(ThirdPartyLoginCallback.class.getName()))));
    }

    @Test
    public void theLoginScreenLoadsTheServersAddressesAndHidesWhatTheServerSwitchesOff() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(LocalServer.waitUntil(() -> login.register_Btn.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, login.findPwd.getVisibility());
        assertEquals("127.0.0.1:5222", new NetUrlHelper().findAll().get("im"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCountryPickedInTheListSetsTheCodeOnTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.coutryTV).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second later
        ListView list = codes.findViewById(R.id.countryLV);
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("Hong Kong", ((TextView) row.findViewById(R.id.countryName)).getText().toString());
        row.findViewById(R.id.countryLayout).performClick();
        shadowOf(login).receiveResult(pick, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.coutryTV)).getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedOnTheLoginScreenAndConfirmingDownloadsIt() throws Exception {
        LocalServer updates = updateServer();
        try {
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertTrue(LocalServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("What is new", shadowOf(offer).getMessage());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            File apk = new File(DownloadDirs.downloadDir + "4.8.0oncon.apk");
            assertTrue(LocalServer.waitUntil(() -> apk.length() == "package".length()));
        } finally {
            updates.stop();
        }
    }

    /** A download cut short earlier is fetched again in whole when the server sends the whole file. */
    @Test
    public void anUpdateCutShortEarlierIsDownloadedWhole() throws Exception {
        LocalServer updates = updateServer();
        File apk = new File(DownloadDirs.downloadDir + "4.8.0oncon.apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), "pack".getBytes());
        try {
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertTrue(LocalServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(LocalServer.waitUntil(() -> apk.length() == "package".length()));
            assertEquals("package", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        } finally {
            updates.stop();
            apk.delete();
        }
    }

    /** A local update server offering version 4.8.0, whose package is "package", seen by a new process. */
    private static LocalServer updateServer() throws Exception {
        LocalServer[] updates = new LocalServer[1];
        updates[0] = new LocalServer((path, body) -> path.endsWith(".apk") ? "package"
                : "<message><status>0</status><version>4.8.0</version><url>" + updates[0].url()
                        + "/oncon.apk</url><content>What is new</content></message>");
        AppConstants.serverUrl = updates[0].url() + "/update";
        // a new process: no update check made yet
        ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(AppUpdateManager.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return updates[0];
    }
}
