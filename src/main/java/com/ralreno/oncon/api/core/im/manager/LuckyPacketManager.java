/*
 * Fans red-packet events out to the SIXmppLuckyPacketListener list kept by ListenerManager. There
 * is one static notify method per event kind: disbursed, credited to account, expired and
 * refunded, and sent. Each method copies the list, skips null entries and calls the matching
 * callback with the same message object. The notify methods are static and never touch the
 * singleton that getInstance creates.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppLuckyPacketListener;
import com.ralreno.oncon.api.core.im.message.LuckyPackeDisburseMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeEnterAccountMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeOvertimeMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeSendMessage;

import java.util.ArrayList;

/**
 * 抢红包
 * 
 */
public class LuckyPacketManager extends BaseManager {
    public static LuckyPacketManager instance = null;
    public static final Object obj = new Object();

    /**
     * Creates the single instance lazily on the first call. The second null check inside the lock
     * on obj stops two threads that both saw null from each building an instance.
     */
    public static LuckyPacketManager getInstance() {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new LuckyPacketManager();
                }
            }
        }
        return instance;
    }

    // -------------------------------------通知层----------------------------------------------//

    public static void notifyDisburseLuckyPacket(LuckyPackeDisburseMessage message) {
        // When ListenerManager returns a null list, nothing is notified and the method returns
        // quietly.
        ArrayList<SIXmppLuckyPacketListener> temp = ListenerManager.getInstance()
                .getLuckyPacketListener();
        if (temp != null) {
            try {
                // The loop walks a copy, so listeners that register or remove themselves inside a
                // callback change the shared list, not the one being walked.
                ArrayList<SIXmppLuckyPacketListener> listeners = new ArrayList<SIXmppLuckyPacketListener>();
                listeners.addAll(temp);
                // The try wraps the whole loop, so an exception from one listener ends delivery to
                // every later listener in the copy, and the exception is discarded.
                for (SIXmppLuckyPacketListener l : listeners) {
                    if (l != null) {
                        l.luckyPacketMessageDisburse(message);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same copy-and-loop steps as notifyDisburseLuckyPacket, but calls
     * luckyPacketMessageEnterAccount.
     */
    public static void notifyEnterAccountLuckyPacket(LuckyPackeEnterAccountMessage message) {
        ArrayList<SIXmppLuckyPacketListener> temp = ListenerManager.getInstance()
                .getLuckyPacketListener();
        if (temp != null) {
            try {
                ArrayList<SIXmppLuckyPacketListener> listeners = new ArrayList<SIXmppLuckyPacketListener>();
                listeners.addAll(temp);
                for (SIXmppLuckyPacketListener l : listeners) {
                    if (l != null) {
                        l.luckyPacketMessageEnterAccount(message);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same copy-and-loop steps as notifyDisburseLuckyPacket, but calls
     * luckyPacketMessageOvertime.
     */
    public static void notifyOvertimeLuckyPacket(LuckyPackeOvertimeMessage message) {
        ArrayList<SIXmppLuckyPacketListener> temp = ListenerManager.getInstance()
                .getLuckyPacketListener();
        if (temp != null) {
            try {
                ArrayList<SIXmppLuckyPacketListener> listeners = new ArrayList<SIXmppLuckyPacketListener>();
                listeners.addAll(temp);
                for (SIXmppLuckyPacketListener l : listeners) {
                    if (l != null) {
                        l.luckyPacketMessageOvertime(message);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Uses the same copy-and-loop steps as notifyDisburseLuckyPacket, but calls
     * luckyPacketMessageSend.
     */
    public static void notifySendLuckyPacket(LuckyPackeSendMessage message) {
        ArrayList<SIXmppLuckyPacketListener> temp = ListenerManager.getInstance()
                .getLuckyPacketListener();
        if (temp != null) {
            try {
                ArrayList<SIXmppLuckyPacketListener> listeners = new ArrayList<SIXmppLuckyPacketListener>();
                listeners.addAll(temp);
                for (SIXmppLuckyPacketListener l : listeners) {
                    if (l != null) {
                        l.luckyPacketMessageSend(message);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
