package com.ralreno.oncon.api.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.IMListFragmentActivity;
import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.data.AccountData;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;
import unnamed.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final ChatPacketListener connection = new ChatPacketListener();
    private MessageManager messages;

    @Before
    public void signIn() {
        AccountData.getInstance().setUsername("13900000001");
        messages = MessageManager.getInstance();
    }

    @After
    public void signOut() {
        connection.stop();
        messages.clearAllMessages();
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

    @Test
    public void theThreadListShowsTheLastMessageOfAThread() throws Exception {
        receive("m1", "hello", 0, 1);
        receive("m2", "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=1|||fileid=f42|||size=2048", 0, 2);
        IMListFragmentActivity screen = Robolectric.buildActivity(IMListFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter threads = ((ListView) screen.findViewById(R.id.im_thread_list_DLL)).getAdapter();
        TextView last = null;
        for (int i = 0; i < threads.getCount() && last == null; i++) {
            last = threads.getView(i, null, null).findViewById(R.id.im_thread_listitem_msg);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + screen.getString(R.string.image) + "]", last.getText().toString());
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
}
