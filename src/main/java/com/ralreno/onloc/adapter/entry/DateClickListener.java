/*
 * Opens a date picker for a DateInfoEntry, starting at today's date; the picked date travels
 * through DateSetListener back into that entry's text field.
 */
package com.ralreno.onloc.adapter.entry;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
    
    final DateInfoEntry entry;
    
    DateClickListener(DateInfoEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Calendar months are zero-based, the same convention DatePickerDialog takes, so the month
        // passes through unadjusted.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(entry.mContext, new DateSetListener(this),  
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));  
        dialog.show();
    }
    
}
