package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppCenterNewFragmentActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.testing.LocalServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.HolidayGreetings;
import unnamed.MessageApi;

/** An MMS composed from a recipient, a text model and an album picture is previewed, sent, and listed in the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MmsTest {

    private LocalServer server;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app centre (enterprise E100) lists one app, the MAS screen named, with the server's "param"; a tap opens it. */
    private static Intent fromAppCentre(String screen, String param) throws Exception {
        MyApplication.getInstance().preferences.setEnterCode("E100");
        LocalServer apps = LocalServer.business(req -> !"m1_get_company_apps".equals(req.optString("type")) ? null
                : new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject().put("id", "k1")
                        .put("apps", new JSONArray().put(new JSONObject().put("appId", screen).put("appType", "plugin")
                                .put("appLoadUrl", "com.ralreno.mas.activity." + screen).put("param", param).put("companyId", "E100"))))));
        try {
            AppCenterNewFragmentActivity centre = Robolectric.buildActivity(AppCenterNewFragmentActivity.class).setup().get();
            GridView grid = centre.findViewById(R.id.myapp);
            assertTrue(LocalServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
            grid.performItemClick(null, 0, 0);
            return shadowOf(centre).getNextStartedActivity();
        } finally {
            apps.stop();
        }
    }

    /** Picks 1 December 2026 as the history's start and runs the query. */
    private static void queryFromDecemberFirst(MsgHistoryActivity history) {
        history.findViewById(R.id.mas_history_startTime).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2026, 11, 1);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.mas_history_queryMsgBtn).performClick();
    }

    private MMSActivity compose(boolean withServer) throws Exception {
        server = new LocalServer((path, body) -> {
            JSONObject req = new JSONObject(new String(body, "UTF-8"));
            if (path.endsWith("/mmscenter/Mms.do?method=sendClientMsg")) {
                sent.add(req);
                return new JSONObject().put("id", req.get("id")).put("status", "0").toString();
            }
            JSONArray data = new JSONArray();
            for (JSONObject mms : sent) {
                data.put(new JSONObject().put("sendTime", "2026-12-14 09:30:00").put("operator", mms.get("send_phone"))
                        .put("content", mms.get("msgContent")).put("sendNum", mms.get("acceptors")));
            }
            return path.endsWith("/mmscenter/MmsSend.do?method=sendClientMsgList")
                    ? new JSONObject().put("id", req.get("id")).put("status", "0").put("total", data.length()).put("data", data).toString() : null;
        });
        AccountManager account = AccountManager.getInstance();
        account.setUsername("13900000008");
        account.setPassword("pw");
        account.setMobile("13900000008");
        MessageApi.baseUrl = null;
        Intent launch = withServer ? fromAppCentre("MMSActivity", server.url())
                : new Intent(RuntimeEnvironment.getApplication(), MMSActivity.class).putExtra("enter_code", "E100");
        MMSActivity screen = Robolectric.buildActivity(MMSActivity.class, launch).setup().get();
        EditText recipient = screen.findViewById(R.id.mss_phone_num);
        for (String number : new String[] {"13800000009", "13800000010"}) {
            recipient.setText(number);
            recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        screen.findViewById(R.id.mas_add_templet_button).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sms_model_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aComposedMmsIsPreviewedSentAndShownInTheHistory() throws Exception {
        MMSActivity screen = compose(true);
        assertEquals(HolidayGreetings.getInstance().getGreeting(0).title, screen.titleEdit.getText().toString());
        File picture = File.createTempFile("mms", ".png", screen.getCacheDir());
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen.findViewById(R.id.mas_add_attachment_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mas_local_picture_button).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(screen).getNextStartedActivity();
        assertEquals(View.VISIBLE, screen.imageView.getVisibility());

        screen.findViewById(R.id.mas_preview_button).performClick();
        MMSPreviewActivity preview = Robolectric.buildActivity(MMSPreviewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        String title = ((TextView) preview.findViewById(R.id.mas_mms_preview_title)).getText().toString();
        assertEquals(screen.titleEdit.getText().toString(), title);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.mas_mms_image).getVisibility());
        preview.findViewById(R.id.mas_mms_preview_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> sent.size() == 1));
        JSONObject mms = sent.get(0);
        assertEquals("13800000009,13800000010,", mms.getString("acceptors"));
        assertEquals(title, mms.getString("subject"));
        assertEquals(screen.contentEdit.getText().toString(), mms.getString("msgContent"));
        assertEquals("13900000008", mms.getString("send_phone"));
        assertEquals("E100", mms.getString("enter_code"));
        byte[] jpeg = Base64.decode(mms.getString("image"), Base64.DEFAULT);
        assertEquals(120, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        MessageApi.baseUrl = null; // the history opened from the app centre takes the server from its own extras
        MsgHistoryActivity history = Robolectric.buildActivity(MsgHistoryActivity.class,
                fromAppCentre("MsgHistoryActivity", server.url())).setup().get();
        history.findViewById(R.id.mas_history_msgType_mms).performClick();
        queryFromDecemberFirst(history);
        Intent[] opened = new Intent[1];
        assertTrue(LocalServer.waitUntil(() -> (opened[0] = shadowOf(history).getNextStartedActivity()) != null));
        MsgHistroryListActivity list = Robolectric.buildActivity(MsgHistroryListActivity.class, opened[0]).setup().get();
        assertEquals("共1条", ((TextView) list.findViewById(R.id.mas_history_list_titleText)).getText().toString());
        ListView rows = list.findViewById(R.id.mas_history_list_msgList);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(mms.getString("msgContent"), ((TextView) row.findViewById(R.id.msgContent_mas_history_msgText)).getText().toString());
        assertEquals("2026年12月14日", ((TextView) row.findViewById(R.id.mas_history_msgTime)).getText().toString());
    }

    @Test
    public void aHistoryQueryWithoutTheAppsServerEndsItsLoadingAndOpensNoList() throws Exception {
        server = new LocalServer((path, body) -> null); // the screen is not told of it
        MessageApi.baseUrl = null;
        MsgHistoryActivity history = Robolectric.buildActivity(MsgHistoryActivity.class).setup().get();
        queryFromDecemberFirst(history);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(LocalServer.waitUntil(() -> !loading.isShowing()));
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void theShownPictureStaysWhenASecondAlbumPickIsCancelled() throws Exception {
        MMSActivity screen = compose(false);
        File picture = File.createTempFile("mms", ".png", screen.getCacheDir());
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
        for (Intent result : new Intent[] {new Intent().setData(Uri.fromFile(picture)), null}) {
            screen.findViewById(R.id.mas_add_attachment_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mas_local_picture_button).performClick();
            Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(album, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertFalse(((BitmapDrawable) screen.imageView.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void withoutTheAppsServerTheSendOnlyShowsTheRegistrationTip() throws Exception {
        MMSActivity screen = compose(false);
        screen.findViewById(R.id.mas_mms_send_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.mas_no_register_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }
}
