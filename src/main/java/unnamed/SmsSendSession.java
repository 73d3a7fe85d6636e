/*
 * Process-wide session that buffers the SMS records of one send plus its content, phone, name,
 * count, time and a position. It is created on the first getInstance call, under a class-level
 * lock. Callers add records, read them by index and call clear to reset the list and position.
 */
package unnamed;

import java.util.ArrayList;

public class SmsSendSession {

	private static SmsSendSession instance;
	private ArrayList<SmsRecord> items;
	private String content;
	private String phone;
	private String name;
	private int count;
	private String time;
	private int position;
	
	private SmsSendSession() {
		if(items == null) {
			items = new ArrayList<SmsRecord>();
		}
	}
	
	public static synchronized SmsSendSession getInstance() {
		if(instance == null) {
			instance = new SmsSendSession();
		}
		return instance;
	}
	
	public void addItem(SmsRecord smsRecord) {
		if(smsRecord != null) {
			items.add(smsRecord);
		}
	}
	
	/**
	 * Only the list and position are reset; content, phone, name, count and time keep their
	 * values.
	 */
	public void clear() {
		if(items != null) {
			items.clear();
			position = 0;
		}
	}
	
	public SmsRecord getItem(int position) {
		// items is always set by the constructor, so an index outside 0 to getSize()-1 throws
		// rather than returning null.
		return items != null ? items.get(position) : null;
	}
	
	public int getSize() {
		return items != null ? items.size() : 0;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
