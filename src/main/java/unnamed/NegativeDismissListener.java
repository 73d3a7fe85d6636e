/*
 * Cancel-button handler of the resend dialog shown while a network is available. It only dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

		class NegativeDismissListener implements DialogInterface.OnClickListener {

			final ResendMessageClickListener owner;
			
			NegativeDismissListener(ResendMessageClickListener owner){
				this.owner = owner;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

			}

		}
