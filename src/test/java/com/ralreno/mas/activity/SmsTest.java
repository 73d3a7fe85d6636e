package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();
    /**
     * volatile: the server thread reads the reply the test thread sets before each send.
     */
    private volatile String reply;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aComposedSmsGoesToTheServerAndItsAnswerIsShown() throws Exception {
        server = new LocalServer((path, body) -> {
            sent.add(new JSONObject(new String(body, "UTF-8")));
            // Every request is recorded, but only /sms/send gets a reply.
            return path.equals("/sms/send") ? reply : null;
        });
        // The send address is a static and must point at the local server before the screen is
        // built.
        AppConstants.SMS_SEND_URL = server.url() + "/sms/send";
        AccountManager account = AccountManager.getInstance();
        account.setUsername("13900000008");
        account.setPassword("pw");
        account.setMobile("13900000008");
        SMSActivity screen = Robolectric.buildActivity(SMSActivity.class).setup().get();

        // With no recipient and no content the send is refused with a toast and nothing is sent.
        screen.findViewById(R.id.mas_sms_send_button).performClick();
        assertEquals(screen.getString(R.string.mas_acceptor_content_cant_null), ShadowToast.getTextOfLatestToast());

        EditText recipient = screen.findViewById(R.id.mas_sms_recipient_input);
        recipient.setText("13800000009");
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) screen.findViewById(R.id.mas_sms_content_editor)).setText("Meeting at three");

        // status 1 is a failure; its errorMsg must appear as the message of a dialog.
        reply = "{\"id\":\"1\",\"status\":\"1\",\"errorMsg\":\"quota used up\"}";
        screen.findViewById(R.id.mas_sms_send_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() ->
                "quota used up".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JSONObject sms = sent.get(0);
        // A single recipient still ends with a comma.
        assertEquals("13800000009,", sms.getString("acceptors"));
        assertEquals("Meeting at three", sms.getString("msgContent"));
        assertEquals("13900000008", sms.getString("send_phone"));

        reply = "{\"id\":\"2\",\"status\":\"0\"}";
        screen.findViewById(R.id.mas_sms_send_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> screen.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast())));
        // Two sends reached the server; the empty first attempt did not.
        assertEquals(2, sent.size());
    }
}
