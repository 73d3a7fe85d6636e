/*
 * Renders a chat notice row for three kinds of lucky-packet system messages: a packet was claimed,
 * a packet expired, or an amount was entered into an account. setMessage picks a branch by content
 * type and parses the message text through the dealer into a typed message. It then fills the
 * notice text, chooses the icon and button label from isSpecialGroup and coupon_type, and resolves
 * a LuckyPacketItem through the pool manager for the button to open. The collaborators are built
 * once in initViews, which each constructor calls after super. isSpecialGroup is read only inside
 * setMessage, so callers set it before binding.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.dealer.LuckyPacketMsgDealer;
import com.ralreno.oncon.api.core.im.message.LuckyPackeDisburseMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeEnterAccountMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeOvertimeMessage;
import com.ralreno.oncon.data.AccountData;

import unnamed.ContactCache;
import unnamed.MessageView;
import unnamed.CircleManager;
import unnamed.LuckyPacketPoolManager;
import unnamed.StringUtils3;
import unnamed.LuckyPacketItem;

/**
 * 红包信息标题
 */
public class MsgLuckyPacketNotiView extends LinearLayout implements MessageView {

    /**
     * Bound in initViews to children of the message_luckypacket_noti layout; setMessage rewrites
     * them on each bind.
     */
    public ImageView iconView;
    public TextView msgText, packetButton;

    /**
     * Defaults to false. When false, the icon is the group icon and the button label depends only
     * on whether the packet is a transfer. When true, the label depends on whether coupon_type is
     * the special type.
     */
    public boolean isSpecialGroup;
    public LuckyPacketPoolManager packetManager;
    public LuckyPacketMsgDealer msgDealer;
    public ContactCache nameResolver;

    public MsgLuckyPacketNotiView(Context context) {
        super(context);
        initViews();
    }

    public MsgLuckyPacketNotiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgLuckyPacketNotiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLuckyPacketNotiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, so the
     * findViewById calls below search the freshly inflated tree.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket_noti, this);
        iconView = (ImageView) findViewById(R.id.icon);
        msgText = (TextView) findViewById(R.id.msg);
        packetButton = (TextView) findViewById(R.id.packet);

        packetManager = new LuckyPacketPoolManager(getContext());
        msgDealer = new LuckyPacketMsgDealer();
        nameResolver = CircleManager.getInstance().getContactCache();
    }

    public void setMessage(final SIXmppMessage msg) {
        // The bound phone number of the current account is compared below with the sender and
        // payee numbers to decide where the "you" and "self" wording replaces a resolved contact
        // name.
        String phoneNum = StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber());
        // Enum constants are compared through their ordinals; for a content type outside these
        // three branches the method changes nothing, and the row keeps whatever it showed before.
        if (SIXmppMessage.ContentType.TYPE_LUCKY_PACKET_RECEIVE.ordinal() == msg.contentType.ordinal()) {
            LuckyPackeDisburseMessage disburseMessage = msgDealer.parseDisburseMessage(msg.textContent);
            // Both names are resolved first so they stand as defaults when the viewer is neither
            // party.
            String payToName = nameResolver.getNameByMobile(disburseMessage.coupon_payto);
            String senderName = nameResolver.getNameByMobile(disburseMessage.coupon_sender);

            // The sender test runs first, so a self-claim takes the combined case. For example, if
            // viewer, sender and payee are the same number, the text reads with R.string.you as
            // payee and R.string.self as sender. If only the sender matches, only the sender
            // becomes "you". If only the payee matches, only the payee becomes "you".
            if (phoneNum.equals(disburseMessage.coupon_sender)) {
                if (disburseMessage.coupon_sender.equals(disburseMessage.coupon_payto)) {
                    payToName = getResources().getString(R.string.you);
                    senderName = getResources().getString(R.string.self);
                } else {
                    senderName = getResources().getString(R.string.you);
                }
            } else if (phoneNum.equals(disburseMessage.coupon_payto)){
                payToName = getResources().getString(R.string.you);
            }

            // The format string receives the payee name first and the sender name second.
            msgText.setText(getResources().getString(R.string.luckypacket_received_msg, payToName, senderName));
            if (!isSpecialGroup) {
                iconView.setImageResource(R.drawable.app_luckypacket_group);
                // Outside special groups, the label is set here only for transfers; other types
                // keep the label the button already had.
                if(LuckyPacketItem.TYPE_TRANSFER.equals(disburseMessage.coupon_type)){
                    packetButton.setText(R.string.transfer);
                }
            } else {
                if (LuckyPacketItem.TYPE_SPECIAL.equals(disburseMessage.coupon_type)) {
                    iconView.setImageResource(R.drawable.app_luckypacket_special);
                    packetButton.setText(R.string.luckypacket_special);
                } else {
                    iconView.setImageResource(R.drawable.app_luckypacket_group);
                    packetButton.setText(R.string.luckypacket);
                }
            }

            // The item is resolved at bind time and captured by the listener. Each bind replaces
            // the listener, so a click opens the item of the latest bound message.
            final LuckyPacketItem item = packetManager.getItemFromDisburse(disburseMessage);
            packetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    packetManager.openDetail(item);
                }
            });
        } else if (SIXmppMessage.ContentType.TYPE_LUCKY_PACKET_EXPIRE.ordinal() == msg.contentType.ordinal()) {
            LuckyPackeOvertimeMessage overtimeMessage = msgDealer.parseOvertimeMessage(msg.textContent);
            // The expiry notice shows only the packet title from the parsed overtime message.
            msgText.setText(getResources().getString(R.string.luckypacket_overtime_msg, overtimeMessage.title));
            // Unlike the claim branch, both label outcomes are set here: transfer_detail for
            // transfers, and luckypacket otherwise.
            if (!isSpecialGroup) {
                iconView.setImageResource(R.drawable.app_luckypacket_group);
                if(LuckyPacketItem.TYPE_TRANSFER.equals(overtimeMessage.coupon_type)){
                    packetButton.setText(R.string.transfer_detail);
                } else {
                    packetButton.setText(R.string.luckypacket);
                }
            } else {
                // In a special group, the label follows coupon_type: the special type shows
                // luckypacket_special, and every other type shows luckypacket.
                if (LuckyPacketItem.TYPE_SPECIAL.equals(overtimeMessage.coupon_type)) {
                    iconView.setImageResource(R.drawable.app_luckypacket_group);
                    packetButton.setText(R.string.luckypacket_special);
                } else {
                    iconView.setImageResource(R.drawable.app_luckypacket_special);
                    packetButton.setText(R.string.luckypacket);
                }
            }

            // The item is built from the overtime message rather than from the disburse data used
            // in the claim branch.
            final LuckyPacketItem item = packetManager.getItemFromOvertime(overtimeMessage);
            packetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    packetManager.openDetail(item);
                }
            });
        } else if (SIXmppMessage.ContentType.TYPE_LUCKY_PACKET_ENTRY_RESULT.ordinal() == msg.contentType.ordinal()){
            LuckyPackeEnterAccountMessage enterAccountMessage = msgDealer.parseEnterAccountMessage(msg.textContent);
            // The notice embeds the server-supplied alert_msg text as-is.
            msgText.setText(getResources().getString(R.string.luckypacket_enteraccount_msg, enterAccountMessage.alert_msg));
            if (!isSpecialGroup) {
                iconView.setImageResource(R.drawable.app_luckypacket_group);
                if(LuckyPacketItem.TYPE_TRANSFER.equals(enterAccountMessage.coupon_type)){
                    packetButton.setText(R.string.transfer_detail);
                } else {
                    packetButton.setText(R.string.luckypacket);
                }
            } else {
                if (LuckyPacketItem.TYPE_SPECIAL.equals(enterAccountMessage.coupon_type)) {
                    iconView.setImageResource(R.drawable.app_luckypacket_group);
                    packetButton.setText(R.string.luckypacket_special);
                } else {
                    iconView.setImageResource(R.drawable.app_luckypacket_special);
                    packetButton.setText(R.string.luckypacket);
                }
            }

            // Only this branch looks the item up by coupon id instead of building it from the
            // parsed message.
            final LuckyPacketItem item = packetManager.getItemById(enterAccountMessage.couponid);
            packetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    packetManager.openDetail(item);
                }
            });
        }
    }
}
