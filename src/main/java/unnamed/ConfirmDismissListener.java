/*
 * Handler for the confirm button of the resend dialog's no-network branch. It only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

		class ConfirmDismissListener implements DialogInterface.OnClickListener {

			final ResendMessageClickListener owner;
			
			ConfirmDismissListener(ResendMessageClickListener owner){
				this.owner = owner;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {									
				dialog.dismiss();
			}

		}
