package com.ralreno.oncon.api.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.IMListFragmentActivity;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.ui.FileSelectActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.NickNameData;
import com.ralreno.oncon.music.MusicService;
import com.ralreno.testing.LocalServer;
import com.ralreno.testing.XmppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.MessageManager;
import unnamed.XmppManager;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static int xmppPort;
    private final ChatPacketListener connection = new ChatPacketListener();
    private MessageManager messages;

    @BeforeClass
    public static void startXmppServer() throws Exception {
        xmppPort = XmppServer.start("13900000001:secret", "13800000002:secret");
    }

    @AfterClass
    public static void stopXmppServer() throws Exception {
        XmppServer.stop();
    }

    @Before
    public void signIn() {
        AccountData.getInstance().setUsername("13900000001");
        AccountData.getInstance().setPassword(""); // no sign-in to the XMPP server until a test signs in
        messages = MessageManager.getInstance();
    }

    @After
    public void signOut() {
        connection.stop();
        messages.clearAllMessages();
        XmppManager.disconnect(); // signs out as the settings screen does
        MessageManager.getInstance().release();
    }

    private List<SIXmppMessage> receive(String id, String body, long daysAgo, int expected) throws Exception {
        Message packet = new Message("13900000001@im.messaging.example", Message.Type.chat);
        packet.setFrom("13800000002@im.messaging.example/android");
        packet.setStanzaId(id);
        packet.setBody(body);
        if (daysAgo > 0) {
            packet.addExtension(new DelayInformation(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        }
        connection.processPacket(packet);
        for (int i = 0; i < 100 && messages.getMessageCount("13800000002") < expected; i++) {
            Thread.sleep(50);
        }
        return messages.getMessagesByLimit("13800000002", 0, 10, "asc");
    }

    @Test
    public void aReceivedMessageIsStoredInItsThreadOnce() throws Exception {
        receive("m1", "hello", 0, 1);
        List<SIXmppMessage> thread = receive("m2",
                "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=1|||fileid=f42|||size=2048|||name=cat.jpg|||original=1", 0, 2);
        assertEquals(2, thread.size());
        assertEquals("hello", thread.get(0).textContent);
        assertEquals(SIXmppMessage.SourceType.RECEIVE_MESSAGE, thread.get(0).sourceType);
        assertEquals(SIXmppMessage.ContentType.TYPE_IMAGE, thread.get(1).contentType);
        assertEquals("f42", thread.get(1).imageFileId);
        assertEquals(2048, thread.get(1).imageFileSize);
        assertTrue(messages.getThreads().containsKey("13800000002"));

        receive("m1", "hello", 0, 3);
        assertEquals(2, messages.getMessageCount("13800000002"));
    }

    /** Opens the thread list and returns the last-message text of its first thread row. */
    private TextView lastMessageInThreadList() {
        IMListFragmentActivity screen = Robolectric.buildActivity(IMListFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter threads = ((ListView) screen.findViewById(R.id.im_thread_list_DLL)).getAdapter();
        TextView last = null;
        for (int i = 0; i < threads.getCount() && last == null; i++) {
            last = threads.getView(i, null, null).findViewById(R.id.im_thread_listitem_msg);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    @Test
    public void theThreadListShowsTheLastMessageOfAThread() throws Exception {
        receive("m1", "hello", 0, 1);
        receive("m2", "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=1|||fileid=f42|||size=2048", 0, 2);
        TextView last = lastMessageInThreadList();
        assertEquals("[" + last.getContext().getString(R.string.image) + "]", last.getText().toString());
    }

    @Test
    public void theThreadListShowsTheNameOfANewsMessageWhoseArticleHasNoImage() throws Exception {
        receive("m1", "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=9|||name=City News|||newslist=Rain today#http://news.example/1#", 0, 1);
        TextView last = lastMessageInThreadList();
        assertEquals("City News", last.getText().toString());
    }

    @Test
    public void aSecondTapOnPinToTopUnpinsTheChat() throws Exception {
        receive("m1", "hello", 0, 1);
        IMP2PSettingActivity settings = Robolectric.buildActivity(IMP2PSettingActivity.class,
                new Intent().putExtra("onconid", "13800000002")).setup().get();
        settings.findViewById(R.id.im_p2p_setting_Image_setTopChat).performClick();
        assertEquals("1", messages.getP2PInfo("13800000002").top);
        settings.findViewById(R.id.im_p2p_setting_Image_setTopChat).performClick();
        assertEquals("0", messages.getP2PInfo("13800000002").top);
    }

    @Test
    public void aSyncTheServerCannotDoEndsWithTheFailureMessage() throws Exception {
        LocalServer business = LocalServer.business(req -> "m1_msg_backup_p2p".equals(req.optString("type"))
                ? new JSONObject().put("status", "2") : null);
        try {
            IMP2PSettingActivity settings = Robolectric.buildActivity(IMP2PSettingActivity.class,
                    new Intent().putExtra("onconid", "13800000002")).setup().get();
            settings.findViewById(R.id.im_p2p_setting_RL_syncSevenDayMsg).performClick();
            ViewGroup items = (ViewGroup) ((ViewGroup) IMP2PSettingActivity.getSyncMenu(settings).getContentView()).getChildAt(0);
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (item instanceof TextView && settings.getString(R.string.sync_msg_for_current).contentEquals(((TextView) item).getText())) {
                    item.performClick();
                }
            }
            String failed = settings.getString(R.string.sync_msg_fails);
            assertTrue(LocalServer.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            business.stop();
        }
    }

    @Test
    public void aPrivateMessageToAContactNotOnTheAppClosesTheWaitAndSaysSo() throws Exception {
        receive("m1", "hello", 0, 1); // 13800000002 is a recent chat, not known to be on the app
        MyApplication.getInstance().settings.setLoginStatus("1"); // signed in, as the chat list is reached
        XmppManager.getInstance();
        IMListFragmentActivity list = Robolectric.buildActivity(IMListFragmentActivity.class).setup().get();
        list.findViewById(R.id.yxTitle_Right_LL_RLRight).performClick();
        ContactMsgCenterActivity2 picker = Robolectric.buildActivity(ContactMsgCenterActivity2.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyc_layout);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the recent chats, below the actions
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i).findViewById(R.id.llx_layout);
            if (row != null) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.send_btn).performClick();
        ViewGroup items = (ViewGroup) ((ViewGroup) picker.popupMenu.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && picker.getString(R.string.dialog_to_oncon).contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        assertTrue(picker.progressDialog.isShowing());
        String notOnTheApp = picker.getString(R.string.not_yixin_user_info);
        assertTrue(LocalServer.waitUntil(() -> notOnTheApp.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(picker.progressDialog.isShowing());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void keepingAWeekDeletesTheOlderMessages() throws Exception {
        receive("old", "last month", 30, 1);
        receive("new", "yesterday", 1, 2);
        RetainMsgActivity screen = Robolectric.buildActivity(RetainMsgActivity.class).setup().get();
        screen.findViewById(R.id.retain_mode_one).performClick();
        RetainMsgActivity.getModeOneDialog(screen).findViewById(R.id.retain_dialog_confirm).performClick();
        for (int i = 0; i < 100 && !"1".equals(AccountManager.getInstance().getCleanMode()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", AccountManager.getInstance().getCleanMode());
        assertEquals(View.VISIBLE, RetainMsgActivity.getModeOneMark(screen).getVisibility());
        List<SIXmppMessage> left = messages.getMessagesByLimit("13800000002", 0, 10, "asc");
        assertEquals(1, left.size());
        assertEquals("yesterday", left.get(0).textContent);
    }

    @Test
    public void keepingAWeekDropsAThreadWhoseMessagesAreAllOlder() throws Exception {
        receive("old", "last month", 30, 1);
        String mode = AccountManager.getInstance().getCleanMode();
        RetainMsgActivity screen = Robolectric.buildActivity(RetainMsgActivity.class).setup().get();
        screen.findViewById(R.id.retain_mode_one).performClick();
        RetainMsgActivity.getModeOneDialog(screen).findViewById(R.id.retain_dialog_confirm).performClick();
        for (int i = 0; i < 100 && !"1".equals(AccountManager.getInstance().getCleanMode()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AccountManager.getInstance().setRetainMsgMode(mode); // the account outlives the test
        assertEquals(0, messages.getMessageCount("13800000002"));
        assertFalse(messages.getThreads().containsKey("13800000002"));
    }

    /** Signs 13900000001 in from the login screen, to the business server and to the chat server. */
    private void signInThroughTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signOut(); // so the login signs in to the server
        login.login("13900000001", "secret");
        assertTrue(LocalServer.waitUntil(() -> ConnectionManager.getInstance().isConnected()));
        messages = MessageManager.getInstance();
    }

    @Test
    public void textTypedInTheChatScreenReachesThePeerThroughTheServerAndItsReplyIsShown() throws Exception {
        LocalServer business = LocalServer.business(req -> "m1_contact_login".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("sessionId", "s-1").put("username", "13900000001") : null);
        SIXmppAccout.port = xmppPort;
        XMPPTCPConnection peer = XmppServer.connect(xmppPort, "13800000002", "secret");
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        peer.addAsyncStanzaListener(stanza -> got.add((Message) stanza), MessageTypeFilter.CHAT);
        try {
            signInThroughTheLoginScreen();
            // The system binds the chat screen's music service; Robolectric needs its binder handed over.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                    Robolectric.setupService(MusicService.class).onBind(null));
            IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
                    new Intent().putExtra("data", "13800000002")).setup().get();
            ((EditText) chat.findViewById(R.id.im_inputbar_edit)).setText("hello");
            chat.findViewById(R.id.im_inputbar_send).performClick();
            Message sent = got.poll(10, TimeUnit.SECONDS);
            assertEquals("hello", sent.getBody());
            assertEquals("13900000001@localhost", sent.getFrom().split("/")[0]);

            Message reply = new Message(sent.getFrom(), Message.Type.chat);
            reply.setBody("hi back");
            peer.sendStanza(reply);
            ListView shown = chat.findViewById(R.id.im_message__list);
            assertTrue(LocalServer.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen's refresh poll
                return shown.getAdapter().getCount() == 2;
            }));
            View row = shown.getAdapter().getView(1, null, shown);
            assertEquals("hi back", ((TextView) ((ViewGroup) row.findViewById(R.id.im_message_listitem_msg))
                    .getChildAt(0)).getText().toString());
            List<SIXmppMessage> thread = messages.getMessagesByLimit("13800000002", 0, 10, "asc");
            assertEquals(SIXmppMessage.SourceType.SEND_MESSAGE, thread.get(0).sourceType);
            assertEquals("hi back", thread.get(1).textContent);
            assertEquals(SIXmppMessage.SourceType.RECEIVE_MESSAGE, thread.get(1).sourceType);

            Message receipt = got.poll(10, TimeUnit.SECONDS); // the app's receipt of "hi back"
            assertEquals("m1_feedback_msg@@@ralreno-oncon@@@v1.0", receipt.getBody());
            assertEquals(reply.getStanzaId(), receipt.getStanzaId());
            // Another copy of the app answers that receipt (its id is of a message it keeps) with the same
            // body, as it receipts "hello": neither is a message to answer again.
            for (String id : new String[] {reply.getStanzaId(), sent.getStanzaId()}) {
                Message back = new Message(sent.getFrom(), Message.Type.chat);
                back.setStanzaId(id);
                back.setBody(receipt.getBody());
                peer.sendStanza(back);
            }
            Thread.sleep(2000);
            assertEquals(0, got.size());
        } finally {
            peer.disconnect();
            business.stop();
        }
    }

    @Test
    public void aWrongPasswordIsNotAuthorized() throws Exception {
        SIXmppAccout.port = xmppPort;
        LinkedBlockingQueue<String> result = new LinkedBlockingQueue<String>();
        XmppManager.getInstance().getConnection().login(new SIXmppAccout("13900000001", "guess", true),
                new IMLoginListener() {
                    public void onSuccess() {
                        result.add("signed in");
                    }

                    public void onError(ERRORCODE code, String errorMsg) {
                        result.add(code + ": " + errorMsg);
                    }
                });
        String got = result.poll(10, TimeUnit.SECONDS);
        assertTrue(got, got.startsWith("CONNECT_FAIL: ") && got.endsWith("not-authorized"));
        assertFalse(ConnectionManager.getInstance().isConnected());
    }

    /** What a test sends to the peer 13800000002, given the messages the peer gets. */
    private interface PeerSend {
        void run(LinkedBlockingQueue<Message> got) throws Exception;
    }

    /** Signs in through the login screen with uploads going to a file server that answers as given, runs the send, and puts all back. */
    private void sendToAPeerWithUploadsAnswered(LocalServer.Answer upload, PeerSend send) throws Exception {
        LocalServer business = LocalServer.business(req -> "m1_contact_login".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("sessionId", "s-1").put("username", "13900000001") : null);
        LocalServer files = new LocalServer(upload);
        String uploadUrl = FastdfsHttp.UPLOAD_URL;
        FastdfsHttp.UPLOAD_URL = files.url() + "/upload?fileNameOrId=";
        SIXmppAccout.port = xmppPort;
        XMPPTCPConnection peer = XmppServer.connect(xmppPort, "13800000002", "secret");
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        peer.addAsyncStanzaListener(stanza -> got.add((Message) stanza), MessageTypeFilter.CHAT);
        try {
            signInThroughTheLoginScreen();
            send.run(got);
        } finally {
            FastdfsHttp.UPLOAD_URL = uploadUrl;
            peer.disconnect();
            files.stop();
            business.stop();
        }
    }

    /** A talk-pic whose picture does not go up fails, though its voice does: the peer gets nothing without the picture. */
    @Test
    public void aTalkPicWhosePictureUploadFailsIsNotSent() throws Exception {
        sendToAPeerWithUploadsAnswered((path, body) -> path.contains(".jpg") ? null : "<result>group1/M00/voice.amr</result>", got -> {
            File picture = File.createTempFile("pic", ".jpg");
            File voice = File.createTempFile("voice", ".amr");
            Files.write(picture.toPath(), "picture".getBytes("UTF-8"));
            Files.write(voice.toPath(), "voice".getBytes("UTF-8"));
            XmppManager.getInstance().getChatManager().createChat("13800000002").sendTalkPicMessage(picture.getPath(), voice.getPath());
            assertNull(got.poll(5, TimeUnit.SECONDS));
            assertEquals(SIXmppMessage.SendStatus.STATUS_ERROR, messages.getMessagesByLimit("13800000002", 0, 10, "asc").get(0).status);
        });
    }

    /** A picture sent in a chat goes up to the file server and out to the peer, and its upload thread then ends. */
    @Test
    public void aSentPictureLeavesNoUploadThreadRunning() throws Exception {
        sendToAPeerWithUploadsAnswered((path, body) -> "<result>group1/M00/pic.jpg</result>", got -> {
            File picture = File.createTempFile("pic", ".jpg");
            Files.write(picture.toPath(), "picture".getBytes("UTF-8"));
            XmppManager.getInstance().getChatManager().createChat("13800000002").sendImageMessage(picture.getPath(), false);
            Message sent = got.poll(10, TimeUnit.SECONDS);
            assertTrue(String.valueOf(sent), sent != null && sent.getBody().contains("group1/M00/pic.jpg"));
            assertTrue(LocalServer.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().endsWith("Fastdfs$UploadThread"))));
        });
    }

    /** Two asks at once for the nickname of the same number, each with its own callback: both are told the name. */
    @Test
    public void twoAsksForTheSameNicknameAreBothAnswered() throws Exception {
        LocalServer business = LocalServer.business(req -> "m1_get_nickname".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("nickname", "Wang") : null);
        List<String> told = new CopyOnWriteArrayList<String>();
        try {
            NickNameData.getInstance().loadNickName("13800000002", true, (number, name) -> told.add("first " + name));
            NickNameData.getInstance().loadNickName("13800000002", true, (number, name) -> told.add("second " + name));
            LocalServer.waitUntil(() -> told.contains("first Wang") && told.contains("second Wang"));
            assertTrue(told.toString(), told.contains("first Wang") && told.contains("second Wang"));
        } finally {
            business.stop();
        }
    }

    /** Scrolling the chat's file picker while icons load: a row reused for another file keeps that file's icon. */
    @Test
    public void anIconLoadedLateStaysOffARowReusedForAnotherFile() throws Exception {
        File root = new File(FileSelectActivity.rootPath);
        root.mkdirs();
        Files.write(new File(root, "a.apk").toPath(), "apk".getBytes("UTF-8"));
        try (FileOutputStream out = new FileOutputStream(new File(root, "a.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(root, "b.txt").toPath(), "text".getBytes("UTF-8"));
        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.app_im_file_select_list);
        View row = list.getAdapter().getView(0, null, list); // a.apk: its icon starts loading
        list.getAdapter().getView(1, row, list); // a.png, in the same row: its icon starts loading
        list.getAdapter().getView(2, row, list); // b.txt, in the same row
        ImageView icon = row.findViewById(R.id.app_im_file_select_listitem_img);
        Drawable txtIcon = icon.getDrawable();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(txtIcon, icon.getDrawable());
    }
}
