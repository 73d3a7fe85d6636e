/*
 * Renders the chat bubble for a sent lucky packet or transfer. setMessage parses the text into a
 * send message and takes one of three layouts. When ntfy_recv_type is "0", it shows a one-to-one
 * packet or transfer. Otherwise a special packet gets up to three receiver avatars and a
 * comma-joined receiver list, and any other type is shown as a lucky packet. Along the way it asks
 * the pool manager whether the coupon was received or has expired, to choose the status text and
 * whether to show the cover. initViews sizes the content block from the screen width once, when
 * the view is constructed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.dealer.LuckyPacketMsgDealer;
import com.ralreno.oncon.api.core.im.message.LuckyPackeSendMessage;
import com.ralreno.oncon.data.AccountData;

import unnamed.ContactCache;
import unnamed.MessageView;
import unnamed.CircleManager;
import unnamed.LuckyPacketPoolManager;
import unnamed.StringUtils3;
import unnamed.LuckyPacketItem;

public class MsgLuckyPacketView extends LinearLayout implements MessageView {

    public LinearLayout contentLayout, specialInfoLayout;
    public HeadRoundImageView specialHead1, specialHead2, specialHead3;
    public TextView specialMsg;

    public ImageView pocketHead;
    public TextView pocketMsg, pocketMoney, pocketType;
    /**
     * cover is reset to GONE at the start of each bind and made visible only for received or
     * expired states.
     */
    public View cover, divider;

    public LuckyPacketMsgDealer msgDealer;
    public ContactCache nameResolver;
    public LuckyPacketPoolManager packetManager;

    public MsgLuckyPacketView(Context context) {
        super(context);
        initViews();
    }

    public MsgLuckyPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgLuckyPacketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLuckyPacketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket, this);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        specialInfoLayout = (LinearLayout) findViewById(R.id.special_info);
        specialHead1 = (HeadRoundImageView) findViewById(R.id.special_head);
        specialHead2 = (HeadRoundImageView) findViewById(R.id.special_head2);
        specialHead3 = (HeadRoundImageView) findViewById(R.id.special_head3);
        specialMsg = (TextView) findViewById(R.id.special_msg);
        cover = findViewById(R.id.cover);
        divider = findViewById(R.id.divider);
        LinearLayout pocketInfoLayout = (LinearLayout) findViewById(R.id.pocket_info);
        pocketHead = (ImageView) findViewById(R.id.pocket_head);
        pocketMsg = (TextView) findViewById(R.id.pocket_msg);
        pocketMoney = (TextView) findViewById(R.id.pocket_money);
        pocketType = (TextView) findViewById(R.id.pocket_type);

        // The cast needs the content block's parent in message_luckypacket to be a RelativeLayout.
        // Multiplying before dividing keeps precision: a width of 1080 gives 5400 / 7 = 771,
        // whereas 1080 / 7 * 5 would give 770.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = 5 * BaseActivity.screenWidth / 7;

        msgDealer = new LuckyPacketMsgDealer();
        nameResolver = CircleManager.getInstance().getContactCache();
        packetManager = new LuckyPacketPoolManager(getContext());
    }

    public void setMessage(SIXmppMessage msg) {
        // Resetting the cover first lets a recycled bubble for an unclaimed packet show without
        // the overlay left by a previous message.
        cover.setVisibility(View.GONE);
        // The current account's number is used only for the participant check of special packets.
        String phoneNum = StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber());
        LuckyPackeSendMessage sendMessage = msgDealer.parseSendMessage(msg.textContent);
        // A one-to-one send hides the special header; the divider is made INVISIBLE rather than
        // GONE, so it still takes up space.
        if ("0".equals(sendMessage.ntfy_recv_type)) {
            specialInfoLayout.setVisibility(View.GONE);
            divider.setVisibility(View.INVISIBLE);
            pocketHead.setImageResource(R.drawable.app_luckypacket_msg_icon);
            // For transfers, the amount goes to pocketMoney and the status to pocketType. The
            // received state is checked before expiry, so a claimed transfer reads as received
            // even after its time has passed.
            if(LuckyPacketItem.TYPE_TRANSFER.equals(sendMessage.coupon_type)){
                pocketMoney.setText(getResources().getString(R.string.transfer_unit, sendMessage.coupon_amount));
                // 是否领取 和 是否过期
                if (packetManager.isReceived(sendMessage.couponid)) {
                    pocketType.setText(getContext().getString(R.string.transfer_please_op_view2) + "-" + getContext().getString(R.string.transfer_has_received2));
                    cover.setVisibility(View.VISIBLE);
                } else {
                    if (packetManager.isOvertime(sendMessage)) {
                        pocketType.setText(getContext().getString(R.string.transfer_overtime));
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        pocketType.setText(R.string.transfer_please_op_view2);
                    }
                }
            } else{
                // 是否领取 和 是否过期
                if (packetManager.isReceived(sendMessage.couponid)) {
                    // For ordinary packets, the status text goes into pocketMoney, while
                    // pocketType always reads luckypacket.
                    pocketMoney.setText(getContext().getString(R.string.luckypacket_please_op_view2) + "-" + getContext().getString(R.string.luckypacket_has_received2));
                    cover.setVisibility(View.VISIBLE);
                } else {
                    if (packetManager.isOvertime(sendMessage)) {
                        pocketMoney.setText(getContext().getString(R.string.luckypacket_overtime));
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        pocketMoney.setText(R.string.luckypacket_please_op_view2);
                    }
                }
                pocketType.setText(R.string.luckypacket);
            }

        } else {
            if (sendMessage.coupon_type.equals(LuckyPacketItem.TYPE_SPECIAL)) {
                specialInfoLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // Heads 2 and 3 are hidden first and shown again only when the receiver list is
                // long enough. Head 1 always takes index 0, so the list needs at least one entry
                // here.
                specialHead2.setVisibility(View.GONE);
                specialHead3.setVisibility(View.GONE);
                specialHead1.setMobile(sendMessage.coupon_recv.get(0));
                if (sendMessage.coupon_recv.size() > 1) {
                    specialHead2.setMobile(sendMessage.coupon_recv.get(1));
                    specialHead2.setVisibility(View.VISIBLE);
                }
                if (sendMessage.coupon_recv.size() > 2) {
                    specialHead3.setMobile(sendMessage.coupon_recv.get(2));
                    specialHead3.setVisibility(View.VISIBLE);
                }

                // Receiver names are joined with commas and no trailing comma. For example,
                // receivers A, B and C give "A,B,C".
                StringBuffer names = new StringBuffer();
                for (int i = 0; i < sendMessage.coupon_recv.size(); ++i) {
                    String mobile = sendMessage.coupon_recv.get(i);
                    String name = nameResolver.getNameByMobile(mobile);
                    names.append(name);
                    if (i != sendMessage.coupon_recv.size() - 1) {
                        names.append(",");
                    }
                }

                specialMsg.setText(getResources().getString(R.string.luckypacket_special_title, names.toString()));

                pocketHead.setImageResource(R.drawable.app_luckypacket_special2);

                // Status suffixes and the cover apply only when the current account takes part in
                // the packet; others see the plain special label.
                if (packetManager.isParticipant(sendMessage, phoneNum)) {
                    if (packetManager.isReceived(sendMessage.couponid)) {
                        pocketType.setText(getContext().getString(R.string.luckypacket_special) + "-" + getContext().getString(R.string.luckypacket_has_received2));
                        cover.setVisibility(View.VISIBLE);
                    } else if (packetManager.isOvertime(sendMessage)) {
                        pocketType.setText(getContext().getString(R.string.luckypacket_special) + "-" + getContext().getString(R.string.luckypacket_overtime));
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        pocketType.setText(R.string.luckypacket_special);
                    }
                } else {
                    pocketType.setText(R.string.luckypacket_special);
                }


                // A single receiver gets the luckypacket_yuan suffix and several get
                // luckypacket_yuan_person. For example, an amount of "10" for three receivers
                // reads "10" followed by the per-person suffix.
                String luckyPacketMsg = sendMessage.coupon_amount + (sendMessage.coupon_recv.size() == 1 ? getResources().getString(R.string.luckypacket_yuan) : getResources().getString(R.string.luckypacket_yuan_person));
                pocketMoney.setText(luckyPacketMsg);
            } else {
                //拼手气红包
                specialInfoLayout.setVisibility(View.GONE);
                divider.setVisibility(View.INVISIBLE);
                pocketHead.setImageResource(R.drawable.app_luckypacket_msg_icon);
                pocketType.setText(R.string.luckypacket_lucky);
                String msgString;
                // The lucky-packet path checks only the received state, not expiry. Both transfer
                // and packet prompts get the same transfer_has_received2 suffix when received.
                if(LuckyPacketItem.TYPE_TRANSFER.equals(sendMessage.coupon_type)){
                    msgString = getContext().getString(R.string.transfer_please_op_view2);
                } else {
                    msgString = getContext().getString(R.string.luckypacket_please_op_view2);
                }
                if (packetManager.isReceived(sendMessage.couponid)) {
                    msgString = msgString + "-" + getContext().getString(R.string.transfer_has_received2);
                    cover.setVisibility(View.VISIBLE);
                }
                pocketMoney.setText(msgString);
            }
        }
        // Every path ends by showing the sender's wishing text.
        pocketMsg.setText(sendMessage.wishing);
    }
}
