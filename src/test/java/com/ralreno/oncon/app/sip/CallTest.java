package com.ralreno.oncon.app.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;
import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.music.MusicService;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.ImRegisterChecker;
import unnamed.LinphoneManager;
import unnamed.Member;

/** Voice calls from a chat and a contact's detail go through the SIP manager to the linphone stand-in; the call screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer business;
    private ServiceController<RhtxService> sip;

    @After
    public void stop() {
        sip.destroy();
        business.stop();
        AccountManager.getInstance().setSipUsername(""); // else the main screen of later tests starts SIP
    }

    /** Signed in with SIP on Wi-Fi; the peer 13900000002 uses the app. */
    @Before
    public void start() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        AccountManager.getInstance().setSipUsername("13900000001");
        // The server must be up before the check below, which asks it with m1_check_im_reg and
        // learns that 13900000002 is registered.
        business = LocalServer.business(req -> "m1_check_im_reg".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("userlist", new JSONArray().put("13900000002")) : null);
        new ImRegisterChecker(app, "13900000001").checkRegStatus("13900000002"); // the peer uses the app
        // This gives the call path an active, connected Wi-Fi network to find.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        sip = Robolectric.buildService(RhtxService.class).create();
        LinphoneManager.getCore().letRegistrationsSucceed(); // no SIP server here
        // Binding to MusicService returns the binder of a service set up here, so whatever binds
        // to it during the call gets a running one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }

    @Test
    public void aVoiceCallFromAChatReachesTheSipCoreAndItsScreenShowsTheFailure() throws Exception {
        IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
                new Intent(app, IMMessageListActivity.class).putExtra("data", "13900000002")).setup().get();

        chat.findViewById(R.id.im_inputbar_more).performClick();
        // Run the posted work so the panel's pages exist before child 0 of the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView actions = (GridView) ((ViewPager) chat.findViewById(R.id.vPager)).getChildAt(0);
        actions.performItemClick(null, 2, actions.getAdapter().getItemId(2)); // the phone
        shadowOf(Looper.getMainLooper()).idle();
        // The phone action opens a popup of call kinds, and the voice one is picked by its label
        // text.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), chat.getString(R.string.voice_chat));
        IncallActivity screen = callScreen();
        assertEquals("13900000002", ((TextView) screen.findViewById(R.id.incall_number)).getText().toString());

        String failed = screen.getString(R.string.incall_call_failed); // with "call again"
        // With no SIP server the core fails the call. waitUntil returns false if the dialog never
        // shows, so its result is asserted.
        assertTrue(LocalServer.waitUntil(() -> failed.contentEquals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The reason the core gave is shown in the app's own toast layout, read through
        // R.id.toastMessage.
        assertEquals("Network is unreachable", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toastMessage)).getText().toString());
    }

    @Test
    public void aContactCalledFromHisDetailIsNamedOnTheCallScreen() throws Exception {
        Member li = new Member();
        li.name = "Li Lei";
        li.mobile = "13900000002";
        li.visible = "0";
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("memberToDetail", li)).setup().get();
        detail.findViewById(R.id.detail_dial_mobile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), detail.getString(R.string.voice_chat));
        assertEquals("Li Lei", ((TextView) callScreen().findViewById(R.id.incall_name)).getText().toString());
        assertTrue(LocalServer.waitUntil(() -> LinphoneManager.getCore().getCallsNb() == 0)); // the call has failed
    }

    /** The call screen the call opens, once the dial's wait dialog has closed. */
    private IncallActivity callScreen() throws Exception {
        // Until the wait dialog closes the main thread runs one task at a time; then it waits, so that
        // the call screen is open before the core's next turn reports the failure.
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The loop runs at most 2000 rounds. Sleeping 5 ms only when idle, it spends at most about
        // 10 s waiting for the dialog to close.
        for (int i = 0; i < 2000 && waiting.isShowing(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                ShadowLooper.runMainLooperOneTask();
            }
        }
        Intent opened = null;
        // The call screen is started off the main thread, so poll up to 200 × 50 ms = 10 s for its
        // intent.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(50);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(IncallActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(IncallActivity.class, opened).setup().get();
    }

    /**
     * Depth-first, this clicks every TextView whose text equals text exactly, and does nothing if
     * none matches.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
