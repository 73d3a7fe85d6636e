package com.ralreno.oncon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AccountManager;
import unnamed.ContactManager;

/** A ringing call from a synced colleague shows the caller ID overlay; an unknown number shows none. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

    @Test
    public void aRingingColleagueShowsNameAndDepartmentAndAStrangerShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().setUsername("13900000001");
        String book = "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E1\",\"enter_name\":\"Acme\"}\n"
                + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E1\",\"deptid\":\"d1\",\"deptname\":\"Sales\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n"
                + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m1\",\"parentid\":\"d1\",\"name\":\"Li Lei\",\"mobile\":\"13900000002\",\"enterid\":\"70\"}\n"
                + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m2\",\"parentid\":\"d9\",\"name\":\"Han Mei\",\"mobile\":\"13900000003\",\"enterid\":\"70\"}\n";
        LocalServer files = new LocalServer((path, body) -> book);
        ContactManager.syncContactFiles(app, "1700000000", files.url() + "/book.txt", false);
        files.stop();

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        phoneState(app, TelephonyManager.CALL_STATE_RINGING, "13900000002");
        assertEquals(1, windows.getViews().size());
        ViewGroup texts = (ViewGroup) ((ViewGroup) windows.getViews().get(0)).getChildAt(0);
        assertEquals("Li Lei", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Acme/Sales", ((TextView) texts.getChildAt(2)).getText().toString());

        phoneState(app, TelephonyManager.CALL_STATE_IDLE, null);
        phoneState(app, TelephonyManager.CALL_STATE_RINGING, "13900000009");
        assertTrue(windows.getViews().isEmpty());

        // a colleague whose department the book does not hold shows with the company alone
        phoneState(app, TelephonyManager.CALL_STATE_IDLE, null);
        phoneState(app, TelephonyManager.CALL_STATE_RINGING, "13900000003");
        assertEquals(1, windows.getViews().size());
        texts = (ViewGroup) ((ViewGroup) windows.getViews().get(0)).getChildAt(0);
        assertEquals("Han Mei", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Acme/", ((TextView) texts.getChildAt(2)).getText().toString());
    }

    private static void phoneState(Application app, int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
