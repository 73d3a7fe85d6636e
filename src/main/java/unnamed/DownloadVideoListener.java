/*
 * Handles the end of a video file download for a message: on success it stores the file path on
 * the message, saves it under the owner's onconId and plays the video; on failure it posts code 2
 * to the owner's UI handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

class DownloadVideoListener implements Fastdfs.OnDownloadFinishLisener{
	
	final MessageClickHandler owner;
	final SIXmppMessage message;
	final String filePath;
	final View view;
	final VideoMessageView holder;
	
	DownloadVideoListener(MessageClickHandler owner,SIXmppMessage message,String filePath,View view,VideoMessageView holder){
		this.owner=owner;
		this.message=message;
		this.filePath=filePath;
		this.view=view;
		this.holder=holder;
	}

	@Override
	public void onDownloadFinish(boolean success) {
		if (success) {
			message.videoPath = filePath;
			IMDataDB.getInstance().updateMessage(owner.onconId, message);
			owner.playVideo(filePath, view, message);
		} else {
			owner.uiHandler.sendEmptyMessage(2);
		}

		// Runs after either outcome; a holder with both icons goes to the UI handler as what 1,
		// otherwise owner.context is cast to BaseActivity to hide its progress dialog.
		if (holder != null && holder.loadingIcon != null
				&& holder.playIcon != null) {
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.what = 1;
			owner.uiHandler.sendMessage(msg);
		} else {
			((BaseActivity) owner.context).hideProgressDialog();
		}
	}

}
