/*
 * Plain holder for one SMS entry's phone, name, content and time.
 */
package unnamed;

public class SmsRecord {

	public String phone;
	public String name;
	public String content;
	public String time;
	
}
