package com.ralreno.oncon.app.luckypacket;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import java.math.BigDecimal;

import unnamed.ContactCache;
import unnamed.LuckyPacketItem;
import unnamed.StringUtils3;

/**
 * The form of a lucky packet or transfer: whom it goes to ({@link #data}, a number or a group
 * id), the amount in yuan and the wishing. A subclass inflates its layout and sets the packet's
 * type and subtype in {@link #initLayout()}, then finds the views, sets the listeners, fills the
 * defaults and shows the state ({@link #updateView(LuckyPacketItem)}).
 */
public abstract class PacketView extends LinearLayout {

    /** Whom the packet goes to (the screen's "data" extra). */
    public String data;
    /**
     * Set by the subclass in initLayout, like packetSubType.
     */
    public String packetType;
    public String packetSubType;

    public TextView receiverText;
    public EditText amountEdit;
    public EditText wishingEdit;
    public TextView totalText;

    /**
     * initLayout runs inside the super constructor, before a subclass's own field initializers; a
     * field with an initializer is set again after initLayout returns.
     */
    public PacketView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initLayout();
    }

    public PacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initLayout();
    }

    public PacketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initLayout();
    }

    public PacketView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        initLayout();
    }

    /** Inflates the layout, sets the packet type and subtype, then sets the form up. */
    public abstract void initLayout();

    public void findViews() {
        receiverText = (TextView) findViewById(R.id.packet_receiver_TV);
        amountEdit = (EditText) findViewById(R.id.packet_amount_ET);
        wishingEdit = (EditText) findViewById(R.id.packet_wishing_ET);
        totalText = (TextView) findViewById(R.id.packet_total_TV);
    }

    public void setListeners() {
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateView(null);
            }
        });
    }

    public void initData() {
        wishingEdit.setHint(R.string.im2_packet_wishing_default);
    }

    /**
     * Shows whom the packet goes to and the total; with an item (a packet already sent), its
     * coupon instead of the form.
     */
    public void updateView(LuckyPacketItem item) {
        // An empty data leaves the receiver text as it was.
        if (!StringUtils3.isEmpty(data)) {
            receiverText.setText(ContactCache.getInstance(getContext()).getNameByMobile(data));
        }
        // This only disables; updateView(null) does not enable the fields again.
        if (item != null) {
            amountEdit.setEnabled(false);
            wishingEdit.setEnabled(false);
        }
        String fen = getAmountInFen();
        // Fen back to yuan with two decimals: "1250" shows 12.50. A missing or refused amount
        // shows 0.00.
        totalText.setText(getResources().getString(R.string.im2_packet_total,
                fen == null ? "0.00" : new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString()));
    }

    /** The amount entered, in fen; null when it is no positive amount of at most two decimals. */
    public String getAmountInFen() {
        String text = amountEdit.getText().toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            BigDecimal yuan = new BigDecimal(text);
            // Zero, negatives and more than two decimals ("1.234") are refused. This keeps the
            // setScale(0) below exact, so it never needs to round.
            if (yuan.signum() <= 0 || yuan.scale() > 2) {
                return null;
            }
            // "12.5" gives 1250 and "3" gives 300.
            return yuan.movePointRight(2).setScale(0).toPlainString();
        } catch (NumberFormatException e) {
            // Text that is no number, such as "." or "abc".
            return null;
        }
    }

    /** The wishing entered, else the default one. */
    public String getWishing() {
        String text = wishingEdit.getText().toString().trim();
        return text.length() > 0 ? text : getContext().getString(R.string.im2_packet_wishing_default);
    }
}
