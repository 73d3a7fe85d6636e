/*
 * Writes the date picked in the dialog into the owning DateInfoEntry's field as year-month-day.
 */
package com.ralreno.onloc.adapter.entry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    
    final DateClickListener listener;
    
    DateSetListener(DateClickListener o) {
        listener = o;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so month index 2 and
        // day 5 give year-3-5.
        listener.entry.valueEt.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
    }
    
    
}
