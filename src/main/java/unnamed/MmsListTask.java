/*
 * Holds the arguments of one MMS record query and, when the worker thread calls perform, passes
 * them unchanged to queryMmsList, whose rows land in SmsSendSession.
 */
package unnamed;

class MmsListTask  implements SmsTaskRunner.ApiTask{

	final SmsTaskRunner owner;

	 final String startTime;
	 
	 final String endTime;
	 
	 final int page;
	 
	 final String sendPhone;
	 
	 final String enterCode;
	 
	MmsListTask(SmsTaskRunner owner,String startTime,String endTime,int page,String sendPhone,String enterCode) {
		this.owner = owner;
		this.startTime = startTime;
		this.endTime = endTime;
		this.page = page;
		this.sendPhone = sendPhone;
		this.enterCode= enterCode;
	}

	@Override
	public SendResult perform() {
		return owner.smsService.queryMmsList(startTime,endTime,page,sendPhone,enterCode);
	}
	 
	
}
