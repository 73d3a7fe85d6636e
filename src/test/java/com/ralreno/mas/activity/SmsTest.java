package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.testing.LocalServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.MessageApi;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();
    private volatile String reply;

    @After
    public void stopServer() {
        server.stop();
        MessageApi.baseUrl = null;
    }

    @Test
    public void theHistoryOpenedFromTheAppCentreListsTheServersRecords() throws Exception {
        server = new LocalServer((path, body) -> !path.endsWith("/smscenter/smsSend.do?method=sendClientMsgList") ? null
                : new JSONObject().put("id", new JSONObject(new String(body, "UTF-8")).get("id")).put("status", "0").put("total", 1)
                        .put("data", new JSONArray().put(new JSONObject().put("sendTime", "2026-12-14 09:30:00")
                                .put("operator", "13900000018").put("content", "Meeting at three").put("sendNum", "13800000009,"))).toString());
        AccountManager.getInstance().setUsername("13900000018");
        MessageApi.baseUrl = null;
        MsgHistoryActivity history = Robolectric.buildActivity(MsgHistoryActivity.class,
                MmsTest.fromAppCentre("MsgHistoryActivity", server.url())).setup().get();
        history.findViewById(R.id.mas_history_msgType_sms).performClick();
        history.findViewById(R.id.mas_history_startTime).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2026, 11, 1);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.mas_history_queryMsgBtn).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (opened[0] = shadowOf(history).getNextStartedActivity()) != null));
        MsgHistroryListActivity list = Robolectric.buildActivity(MsgHistroryListActivity.class, opened[0]).setup().get();
        ListView rows = list.findViewById(R.id.mas_history_list_msgList);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Meeting at three", ((TextView) row.findViewById(R.id.msgContent_mas_history_msgText)).getText().toString());
    }

    @Test
    public void aComposedSmsGoesToTheServerAndItsAnswerIsShown() throws Exception {
        server = new LocalServer((path, body) -> {
            sent.add(new JSONObject(new String(body, "UTF-8")));
            return path.equals("/sms/send") ? reply : null;
        });
        AppConstants.SMS_SEND_URL = server.url() + "/sms/send";
        AccountManager account = AccountManager.getInstance();
        account.setUsername("13900000008");
        account.setPassword("pw");
        account.setMobile("13900000008");
        SMSActivity screen = Robolectric.buildActivity(SMSActivity.class).setup().get();

        screen.findViewById(R.id.mas_sms_send_button).performClick();
        assertEquals(screen.getString(R.string.mas_acceptor_content_cant_null), ShadowToast.getTextOfLatestToast());

        EditText recipient = screen.findViewById(R.id.mas_sms_recipient_input);
        recipient.setText("13800000009");
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) screen.findViewById(R.id.mas_sms_content_editor)).setText("Meeting at three");

        reply = "{\"id\":\"1\",\"status\":\"1\",\"errorMsg\":\"quota used up\"}";
        screen.findViewById(R.id.mas_sms_send_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() ->
                "quota used up".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JSONObject sms = sent.get(0);
        assertEquals("13800000009,", sms.getString("acceptors"));
        assertEquals("Meeting at three", sms.getString("msgContent"));
        assertEquals("13900000008", sms.getString("send_phone"));

        reply = "{\"id\":\"2\",\"status\":\"0\"}";
        screen.findViewById(R.id.mas_sms_send_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> screen.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, sent.size());
    }
}
