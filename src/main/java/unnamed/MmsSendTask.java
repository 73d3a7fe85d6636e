/*
 * Holds the arguments of one MMS send and, on the worker thread, forwards them in the same order
 * to sendMms through the owning runner's smsService, returning its SendResult.
 */
package unnamed;

class MmsSendTask  implements SmsTaskRunner.ApiTask{

	final SmsTaskRunner owner;

	final String enterCode;
	
	final String sendPhone;
	
	final String  acceptors;
	
	final String subject;
	
	final String content;
	
	final String image;
	
	MmsSendTask(SmsTaskRunner owner,String enterCode,String sendPhone,String acceptors,String subject,String content,String image) {
		this.owner = owner;
		this.enterCode = enterCode;
		this.sendPhone = sendPhone;
		this.acceptors = acceptors;
		this.subject = subject;
		this.content = content;
		this.image  = image;
		
	}

	@Override
	public SendResult perform() {

		return owner.smsService.sendMms(enterCode, sendPhone, acceptors, subject, content, image);
	}
	 
	
}
