/*
 * Runs each MessageApi call on a new background thread while it can show a progress dialog. The
 * public methods wrap their arguments in an ApiTask; execute shows the dialog and starts a
 * TaskRunnable, which calls perform, reports to callback and dismisses the dialog. The callback
 * therefore runs on that background thread, not the caller's. Cancelling the dialog calls release
 * and cancelCallback but does not stop a thread already started.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;

/**
 * 为服务请求处理任务的类
 *
 */
public class SmsTaskRunner implements DialogInterface.OnCancelListener{
	
	public interface Callback {
        void onResult (SendResult result);
    }
	
	public interface CancelCallback {
		void onCancelled ();
	}
	
	private CancelCallback cancelCallback;
	
	/**
	 * 控制是否显示对话框
	 */
	boolean showProgress = true;
	
	/**
	 * Made with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * building the runner, which must have one; TaskRunnable posts error text here, and
	 * handleMessage only defers to Handler.
	 */
	MessageHandler handler = new MessageHandler();

	/**
	 * 内部处理handler
	 */
	class MessageHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	
	/**
	 * 服务接口类
	 * 
	 */
	MessageApi smsService;
	
	/**  进度对话框 **/
    ProgressDialog progressDialog;
	
	private Context context;
	
	Callback callback;
	
	/**
	 * Applies once: 1 or 2 swaps in the register or login loading text for the next execute, which
	 * then resets it to 0.
	 */
	private int loadingType;
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		 if (smsService != null) {
			 smsService.release();
		 }
		 if (cancelCallback != null) {
			 cancelCallback.onCancelled();
		 }
		
	}
	
	public SmsTaskRunner (Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
		smsService = new MessageApi(this.context);
		
		 progressDialog = new ProgressDialog(context);
	        
	        progressDialog.setMessage(context.getString(R.string.loading));
	        progressDialog.setOnCancelListener(this);
		
	}
	
	/**
	 * Read both when execute shows the dialog and when TaskRunnable dismisses it, so change it
	 * only while no task runs.
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	
	
	
	
	
	/**
	 * 彩信发送
	 */
	public void sendMms(String enterCode,String phone,String receiver,String subject,String msgContent,String image){
		
		MmsSendTask task = new MmsSendTask(this,enterCode,phone,receiver,subject,msgContent,image);
		execute(task);
		
	}

	/**
	 * 短信发送
	 */
	public void sendSms(String enterCode,String phone,String receiver,String msgContent){
		
		ApiSmsSendTask task = new ApiSmsSendTask (this,enterCode,phone,receiver,msgContent);
		execute(task);
		
	}


	/**
	 * 查询短信记录
	 */
	public void querySmsList(String startTime,String endTime,int page,String send_phone,String enterCode){

		SmsListTask task = new  SmsListTask (this,startTime,endTime,page,send_phone,enterCode);
		execute(task);
	}

	/**
	 * 查询彩信记录
	 */
	public void queryMmsList(String startTime,String endTime,int page,String send_phone,String enterCode){

		MmsListTask task = new  MmsListTask (this,startTime,endTime,page,send_phone,enterCode);
		execute(task);
	}
	

	
	private void execute (ApiTask task) {
		if (task != null) {
			if(loadingType==1){
				progressDialog.setMessage(context.getResources().getText(R.string.tip_register_loading));
				loadingType = 0;
		    }else  if(loadingType==2){
		    	progressDialog.setMessage(context.getResources().getText(R.string.tip_login_loading));
		    	loadingType = 0;
		    }
			if(showProgress)
			progressDialog.show();
			Thread thread = new Thread(new TaskRunnable(this,task));
			thread.start();
		}
	}
	
	
	
	interface ApiTask {
		SendResult perform ();
	}
}
