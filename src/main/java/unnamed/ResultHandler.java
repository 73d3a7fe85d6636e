/*
 * Shows send outcomes on the owner's context. Message 1 shows a short success toast and message 2
 * shows a failure dialog with the text in obj. Other codes show nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.oncon.R;

class ResultHandler extends Handler {

	final SmsSendDialog owner;

	ResultHandler(SmsSendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Toast.makeText(owner.context,
						owner.context.getString(R.string.success),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// obj is null when RegisterCallback posts this message. A null or empty text falls
				// back to the generic fail string.
				String message = (String) msg.obj;

				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.context);
				builder.setTitle(owner.context.getString(R.string.fail));
				builder.setMessage(TextUtils.isEmpty(message) ? owner.context
						.getString(R.string.fail) : message);

				// The single confirm button uses ErrorDismissListener, which just cancels the
				// dialog.
				builder.setNegativeButton(
						owner.context.getString(R.string.confirm),
						new ErrorDismissListener(this));

				AlertDialog mAlertDialog = builder.create();
				mAlertDialog.show();
				break;
			default:
				break;
		}

		super.handleMessage(msg);
	}

}
