/*
 * A PacketView used for a transfer to one person. It keeps all four parent constructors and only
 * replaces initLayout, which inflates its own layout and sets the transfer type and sub type.
 * After that it runs the inherited setup steps.
 */
package com.ralreno.oncon.activity.transfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.luckypacket.PacketView;

import unnamed.LuckyPacketItem;

public class PersonTransferView extends PacketView{


    public PersonTransferView(Context context) {
        super(context);
    }

    public PersonTransferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonTransferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonTransferView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * packetType and packetSubType are set before findViews, setListeners, initData and
     * updateView, so any of those inherited steps that read them see the transfer values.
     * updateView gets null because no data is applied at this point.
     */
    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_transfer_send_person_1, this);

        packetType = LuckyPacketItem.PERSON_TRANSFER_TYPE;
        packetSubType = LuckyPacketItem.PERSON_TRANSFER_SUB_TYPE;
        findViews();
        setListeners();
        initData();
        updateView(null);
    }
}
