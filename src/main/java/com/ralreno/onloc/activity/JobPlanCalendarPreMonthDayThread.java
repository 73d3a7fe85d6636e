package com.ralreno.onloc.activity;

/**
 * Background thread that sets dayvalue from the hashtable entry keyed by the day number computed
 * from calToday and startDate.
 */
class JobPlanCalendarPreMonthDayThread extends Thread {
	final JobPlanCalendarActivity.Pre_MonthOnClickListener listener;

	JobPlanCalendarPreMonthDayThread(JobPlanCalendarActivity.Pre_MonthOnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		int dayNum=listener.activity.GetNumFromDate(listener.activity.calToday,listener.activity.startDate);
		// A missing hashtable or a missing key for dayNum leaves dayvalue unchanged; the write is
		// not synchronized with other threads.
		if (listener.activity.calendar_Hashtable != null
				&& listener.activity.calendar_Hashtable
						.containsKey(dayNum)) {
			listener.activity.dayvalue=listener.activity.calendar_Hashtable
					.get(dayNum).intValue();
		}
	}
}
