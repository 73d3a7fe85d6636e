package unnamed;

/**
 * One sent message of the send history, as the server reports it (MessageApi.querySmsRecords).
 */
public class SmsHistoryRecord {

	/**
	 * Every field stays a string as received, counts and status included; parse before comparing
	 * or counting.
	 */
	public String id;
	public String source;
	/** The sender's mobile number. */
	public String operator;
	/** Recipients the message reached. */
	public String sendNum;
	/** Recipients it failed for. */
	public String errorNum;
	public String sendTime;
	/** "0" sending, "1" done, "2" failed. */
	public String sendStatus;
	public String content;
	public String errorMsg;

}
