package com.ralreno.onloc.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日历：例外日期列表（节假日或调休上班）和按星期的工作周期列表。
 */
public class WorkCalendar {
	/**
	 * Inside this file "Exception" means the nested class below, so catching a real exception here
	 * needs java.lang.Exception.
	 */
	private List<Exception> exceptionList;
	private List<Cycle> cycleList;

	public List<Exception> getExceptionList() {
		return exceptionList;
	}

	/**
	 * The setters take ArrayList although the getters return List, so callers must pass an
	 * ArrayList.
	 */
	public void setExceptionList(ArrayList<Exception> exceptionList) {
		this.exceptionList = exceptionList;
	}

	public List<Cycle> getCycleList() {
		return cycleList;
	}

	public void setCycleList(ArrayList<Cycle> cycleList) {
		this.cycleList = cycleList;
	}

	/**
	 * 例外日期：holiday 为日期，workType 为 "1" 时当天休息，否则当天上班。
	 */
	public class Exception {
		/**
		 * A non-static inner class, so create instances through a WorkCalendar, e.g. calendar.new
		 * Exception().
		 */
		private String holiday;
		private String workType;
		private String dayStartTime;
		private String dayEndTime;

		public String getHoliday() {
			return holiday;
		}

		public void setHoliday(String holiday) {
			this.holiday = holiday;
		}

		public String getWorkType() {
			return workType;
		}

		public void setWorkType(String workType) {
			this.workType = workType;
		}

		public String getDayStartTime() {
			return dayStartTime;
		}

		public void setDayStartTime(String dayStartTime) {
			this.dayStartTime = dayStartTime;
		}

		public String getDayEndTime() {
			return dayEndTime;
		}

		public void setDayEndTime(String dayEndTime) {
			this.dayEndTime = dayEndTime;
		}
	}

	/**
	 * 工作周期中的一天：someday 与 Calendar.DAY_OF_WEEK 的编号相同（"2" 为星期一），上下班时间为 HHmm。
	 */
	public class Cycle {
		/**
		 * Also non-static, so create it with calendar.new Cycle().
		 */
		private String someday;
		private String dayStartTime;
		private String dayEndTime;

		public String getSomeday() {
			return someday;
		}

		public void setSomeday(String someday) {
			this.someday = someday;
		}

		public String getDayStartTime() {
			return dayStartTime;
		}

		public void setDayStartTime(String dayStartTime) {
			this.dayStartTime = dayStartTime;
		}

		public String getDayEndTime() {
			return dayEndTime;
		}

		public void setDayEndTime(String dayEndTime) {
			this.dayEndTime = dayEndTime;
		}
	}
}
