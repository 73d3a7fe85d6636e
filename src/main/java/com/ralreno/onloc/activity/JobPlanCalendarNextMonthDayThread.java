package com.ralreno.onloc.activity;

import java.util.Calendar;

/**
 * Background thread that copies the hashtable entry of today's cell (days from startDate) into
 * dayvalue; it writes the field directly, so readers on other threads have no ordering guarantee.
 */
class JobPlanCalendarNextMonthDayThread extends Thread {
	final JobPlanCalendarActivity.Next_MonthOnClickListener listener;

	JobPlanCalendarNextMonthDayThread(JobPlanCalendarActivity.Next_MonthOnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		int dayNum=listener.activity.GetNumFromDate(listener.activity.calToday,listener.activity.startDate);
		// When the hashtable is null or has no entry for that key, dayvalue keeps its previous
		// value.
		if (listener.activity.calendar_Hashtable != null
				&& listener.activity.calendar_Hashtable
						.containsKey(dayNum)) {
			listener.activity.dayvalue = listener.activity.calendar_Hashtable
					.get(dayNum).intValue();
		}
	}
}
