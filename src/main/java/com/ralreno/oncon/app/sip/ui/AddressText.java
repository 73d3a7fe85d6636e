package com.ralreno.oncon.app.sip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.LinphoneManager;

/**
 * The number field of a call: what was typed (or set) is the address called, and a display name
 * may go with it.
 */
public class AddressText extends EditText implements LinphoneManager.CallAddress {

    /**
     * Kept apart from the typed number; null until set.
     */
    private String displayedName;

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets only the name; the number stays the field's text.
     */
    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    @Override
    public String getDisplayedName() {
        return displayedName;
    }
}
