package com.ralreno.oncon.app.luckypacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.im.listener.ManageMsgDealListener;
import com.ralreno.oncon.data.AccountData;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LuckyPacketPoolManager;
import unnamed.MessageManager;

@RunWith(RobolectricTestRunner.class)
public class LuckyPacketTest {

    @Test
    public void aPacketOpenedForMeIsRecordedOnceAndListedUnderMyPackets() throws Exception {
        AccountData.getInstance().setUsername("13900000004");
        MessageManager messages = MessageManager.getInstance();
        LuckyPacketPoolManager pool = new LuckyPacketPoolManager(RuntimeEnvironment.getApplication());
        ManageMsgDealListener fromServer = new ManageMsgDealListener();
        // The same coupon c7 arrives twice under different stanza ids. Each delivery is stored as
        // a message, yet only one packet may be listed under my packets.
        for (int i = 0; i < 2; i++) {
            Message packet = new Message("13900000004@im.messaging.example", Message.Type.chat);
            packet.setFrom("900@im.messaging.example");
            packet.setStanzaId("lp" + i);
            packet.setBody("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=1001|||subtype=10|||couponid=c7|||coupon_type=1"
                    + "|||coupon_sender=13800000005|||coupon_payto=13900000004|||coupon_status=1|||ntfy_recv_type=0|||ntfy_recv=13900000004");
            fromServer.processPacket(packet);
            // processPacket stores the message off the test thread. Wait up to 100 × 50 ms = 5 s
            // for the count to pass i before sending the next copy.
            for (int t = 0; t < 100 && messages.getMessageCount("13800000005") <= i; t++) {
                Thread.sleep(50);
            }
        }
        fromServer.stop();
        assertEquals(2, messages.getMessageCount("13800000005"));
        assertTrue(pool.isReceived("c7"));

        MyPacketActivity mine = Robolectric.buildActivity(MyPacketActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.luckypacket_my_list);
        assertEquals(1, list.getAdapter().getCount());
        // The sender 13800000005 is shown with all but its first three digits masked.
        assertEquals("From 138XXXXXXXX", list.getAdapter().getItem(0));
    }
}
