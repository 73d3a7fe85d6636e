/*
 * Wraps one SMS send request as a deferred task for SmsTaskRunner, holding the sender code, phones
 * and text until perform is called.
 */
package unnamed;

class ApiSmsSendTask  implements SmsTaskRunner.ApiTask{

	final SmsTaskRunner owner;

	final String enterCode;
	
	final String sendPhone;
	
	final String  acceptors;
	
	final String content;
	
	ApiSmsSendTask(SmsTaskRunner owner,String enterCode,String sendPhone,String acceptors,String content) {
		this.owner = owner;
		this.enterCode = enterCode;
		this.sendPhone = sendPhone;
		this.acceptors = acceptors;
		this.content = content;
	}

	@Override
	public SendResult perform() {
		// Passes the stored fields unchanged to the owner's smsService and returns its SendResult.
		return owner.smsService.sendSms(enterCode, sendPhone, acceptors, content);
	}
	 
	
}
