/*
 * Plain holder for a titled, dated group of SMS history records.
 */
package unnamed;

import java.util.ArrayList;

public class SmsHistoryGroup {

	public String title;
	public String date;
	public ArrayList<SmsHistoryRecord> records;
	
}
