/*
 * Runs one ApiTask on the thread started by SmsTaskRunner.execute and delivers its result. A null
 * result is replaced by a failure with status 1, and the dialog is dismissed only after the
 * callback returns.
 */
package unnamed;

import android.os.Message;

class TaskRunnable implements Runnable {

	final SmsTaskRunner owner;
	final SmsTaskRunner.ApiTask task;
	TaskRunnable (SmsTaskRunner runner, SmsTaskRunner.ApiTask task) {
		this.owner = runner;
		this.task = task;
	}

	@Override
	public void run() {

		SendResult result = task.perform();
		
		if (result != null) {
			
			String errorinfo = StringUtils2.nullToEmpty(result.getErrorMsg()).trim();
			
			// Text goes to the handler only for status 1 with a non-blank errorMsg.
			if(!errorinfo.equals("")&&result.getStatus().equals("1")){
				Message msg = new Message();
				msg.obj = errorinfo;
				owner.handler.sendMessage(msg);
			}
			
			if (owner.callback != null) {
				owner.callback.onResult(result);
			}
			
			
		} else {
			SendResult failure = new SendResult();
			failure.setStatus("1");
			if (owner.callback != null) {
				owner.callback.onResult(failure);
			}
		}
		
		if (owner.showProgress)
			owner.progressDialog.dismiss();

	}
	
}
