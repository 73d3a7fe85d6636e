package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.transfer.TransferPersonActivity;
import com.ralreno.oncon.api.SIXmppLuckyPacketListener;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.message.LuckyPackeDisburseMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeEnterAccountMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeOvertimeMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeSendMessage;
import com.ralreno.oncon.app.luckypacket.PacketView;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.db.LuckyPacketExpiredHelper;
import com.ralreno.oncon.data.db.LuckyPacketHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's pool of lucky packets and transfers: those received (table luckypacket_pay) and
 * those that ran out of time (luckypacket_expired), kept from the packet messages of the IM stream
 * (a listener registered once with the IM core records a packet paid to this user, and a packet
 * refunded for overtime); the states the chat bubbles show; the detail of a packet; and the send
 * of the transfer screen.
 */
public class LuckyPacketPoolManager {

    /**
     * Static, so the IM listener is added once per process however many managers are created.
     */
    private static boolean recording;

    private final Context context;

    public LuckyPacketPoolManager(Context context) {
        this.context = context;
        startRecording();
    }

    /**
     * The method is synchronized with the flag, so two managers built at once still add only one
     * listener.
     */
    private static synchronized void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        ListenerManager.getInstance().addLuckyPacketListener(new SIXmppLuckyPacketListener() {
            @Override
            public void luckyPacketMessageSend(LuckyPackeSendMessage message) {
            }

            @Override
            public void luckyPacketMessageDisburse(LuckyPackeDisburseMessage message) {
                // A disburse is recorded only when its status is "1" and it was paid to this
                // user's bound number or username.
                if ("1".equals(message.coupon_status) && isMe(message.coupon_payto)) {
                    // The sender is turned into "" so that a stored row is never mistaken for a
                    // miss.
                    recordReceived(item(message.couponid, StringUtils3.nullToEmpty(message.coupon_sender), message.coupon_type, null));
                }
            }

            @Override
            public void luckyPacketMessageEnterAccount(LuckyPackeEnterAccountMessage message) {
                // Entering an account is recorded for this user whatever its status.
                if (isMe(message.coupon_payto)) {
                    recordReceived(item(message.couponid, StringUtils3.nullToEmpty(message.coupon_sender), message.coupon_type, null));
                }
            }

            @Override
            public void luckyPacketMessageOvertime(LuckyPackeOvertimeMessage message) {
                // Overtime packets are recorded whoever received them, and only when the id is not
                // stored yet.
                LuckyPacketItem item = item(message.couponid, StringUtils3.nullToEmpty(message.coupon_sender),
                        message.coupon_type, message.expire_time);
                LuckyPacketExpiredHelper helper = new LuckyPacketExpiredHelper(user());
                LuckyPacketItem found = item(message.couponid, null, null, null);
                helper.find(found);
                // A found row always has a sender ("" at least), so null here means the id is
                // absent.
                if (found.sender == null) {
                    helper.add(item);
                }
            }
        });
    }

    /**
     * Adds a received packet once; a later message with the same id is ignored.
     */
    private static void recordReceived(LuckyPacketItem item) {
        LuckyPacketHelper helper = new LuckyPacketHelper(user());
        LuckyPacketItem found = item(item.couponId, null, null, null);
        helper.find(found);
        if (found.sender == null) {
            helper.add(item);
        }
    }

    private static String user() {
        return AccountData.getInstance().getUsername();
    }

    /**
     * Matches the bound phone number or the username. A null or empty number never matches.
     */
    private static boolean isMe(String number) {
        return !StringUtils3.isEmpty(number)
                && (number.equals(AccountData.getInstance().getBindphonenumber()) || number.equals(user()));
    }

    /** A packet; a lookup passes no sender, and a packet found in a table always has one ("" at least). */
    private static LuckyPacketItem item(String couponId, String sender, String type, String expireTime) {
        LuckyPacketItem item = new LuckyPacketItem();
        item.couponId = couponId;
        item.sender = sender;
        item.couponType = type;
        item.expireTime = expireTime;
        return item;
    }

    // ------------------------------------------------------------------ states

    /** Whether this user has received the packet. */
    public boolean isReceived(String couponId) {
        if (StringUtils3.isEmpty(couponId)) {
            return false;
        }
        LuckyPacketItem found = item(couponId, null, null, null);
        new LuckyPacketHelper(user()).find(found);
        return found.sender != null;
    }

    /** Whether the packet ran out of time: refunded for overtime, or past its expire time. */
    public boolean isOvertime(LuckyPackeSendMessage message) {
        // A packet in the expired table counts as overtime even before its expire time.
        if (!StringUtils3.isEmpty(message.couponid)) {
            LuckyPacketItem found = item(message.couponid, null, null, null);
            new LuckyPacketExpiredHelper(user()).find(found);
            if (found.sender != null) {
                return true;
            }
        }
        long expire = parseTime(message.expire_time);
        // A missing or unreadable expire time (0) never counts as overtime by time.
        return expire > 0 && expire < System.currentTimeMillis();
    }

    /** Whether the number sent the packet or is one of its receivers. */
    public boolean isParticipant(LuckyPackeSendMessage message, String number) {
        if (StringUtils3.isEmpty(number)) {
            return false;
        }
        if (number.equals(message.coupon_sender) || number.equals(message.ntfy_sender)) {
            return true;
        }
        // coupon_recv is searched as text, so the number matches anywhere inside it.
        return message.coupon_recv != null && message.coupon_recv.contains(number);
    }

    /** An expire time as milliseconds or "yyyy-MM-dd HH:mm:ss" (0 when it is neither). */
    private static long parseTime(String time) {
        if (StringUtils3.isEmpty(time)) {
            return 0;
        }
        try {
            // Digits are taken as epoch milliseconds first; for example, "1000" is one second
            // after the epoch.
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            // not milliseconds
        }
        try {
            // Otherwise the text is parsed in the device's time zone, and any failure gives 0.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.trim());
            return d == null ? 0 : d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ items and detail

    public LuckyPacketItem getItemFromDisburse(LuckyPackeDisburseMessage message) {
        // Built from the message as it is, so the sender may stay null here.
        return item(message.couponid, message.coupon_sender, message.coupon_type, null);
    }

    public LuckyPacketItem getItemFromOvertime(LuckyPackeOvertimeMessage message) {
        return item(message.couponid, message.coupon_sender, message.coupon_type, message.expire_time);
    }

    /** The packet as the pool knows it: received, else expired, else only its id. */
    public LuckyPacketItem getItemById(String couponId) {
        // The received table is checked before the expired one. With neither, sender stays null
        // and only the id is set.
        LuckyPacketItem found = item(couponId, null, null, null);
        new LuckyPacketHelper(user()).find(found);
        if (found.sender == null) {
            new LuckyPacketExpiredHelper(user()).find(found);
        }
        return found;
    }

    /** Shows the packet: its id, who sent it and its state for this user. */
    public void openDetail(LuckyPacketItem item) {
        // A dialog needs a live Activity, so any other context is ignored without a message.
        if (item == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        String state;
        // Received outranks overtime, which outranks open.
        if (isReceived(item.couponId)) {
            state = context.getString(R.string.im2_packet_state_received);
        } else {
            LuckyPacketItem expired = item(item.couponId, null, null, null);
            new LuckyPacketExpiredHelper(user()).find(expired);
            state = context.getString(expired.sender != null || (parseTime(item.expireTime) > 0
                    && parseTime(item.expireTime) < System.currentTimeMillis())
                    ? R.string.im2_packet_state_overtime : R.string.im2_packet_state_open);
        }
        // With no sender, an empty name is shown instead of a contact lookup.
        String sender = StringUtils3.isEmpty(item.sender) ? ""
                : ContactCache.getInstance(context).getNameByMobile(item.sender);
        new AlertDialog.Builder(context)
                .setTitle(R.string.im2_packet_detail_title)
                .setMessage(context.getString(R.string.im2_packet_detail, StringUtils3.nullToEmpty(item.couponId),
                        sender, state))
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    // ------------------------------------------------------------------ send

    /**
     * Sends the transfer the screen's form holds (to the person in its "data"): the amount is
     * checked, the request runs off the main thread, and the screen closes once it is sent.
     */
    public void send() {
        // Only a transfer screen can send; any other context does nothing.
        if (!(context instanceof TransferPersonActivity)) {
            return;
        }
        final TransferPersonActivity activity = (TransferPersonActivity) context;
        final PacketView form = activity.packetView;
        if (StringUtils3.isEmpty(form.data)) {
            Toast.makeText(activity, R.string.im2_packet_no_receiver, Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is in fen, as a string. null means the form rejected the input.
        final String amount = form.getAmountInFen();
        if (amount == null) {
            Toast.makeText(activity, R.string.im2_packet_amount_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        final String wishing = form.getWishing();
        activity.showProgressDialog(R.string.wait, false);
        // The request blocks, so it runs on its own thread, and the outcome is handed back to the
        // UI thread.
        new Thread() {
            @Override
            public void run() {
                final ApiResult result = new TransferApi(activity).sendPacket(form.packetType,
                        form.packetSubType, form.data, "0", amount, wishing);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgressDialog();
                        // Status "0" is success and closes the screen. Otherwise the server's
                        // message is shown and the form stays open.
                        if ("0".equals(result.getStatus())) {
                            Toast.makeText(activity, R.string.im2_packet_sent, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else {
                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }
}
