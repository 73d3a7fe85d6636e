/*
 * Neutral-button handler of the resend dialog. It closes the dialog and hands the failed message's
 * recipient and text to SmsComposeLauncher.sendSms, using the owner's context. The button is
 * offered only for text messages in one-to-one chats.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.api.SIXmppMessage;

		class ForwardMessageListener implements DialogInterface.OnClickListener {

			final ResendMessageClickListener owner;
			final SIXmppMessage message;
			
			ForwardMessageListener(ResendMessageClickListener owner, SIXmppMessage message){
				this.owner = owner;
				this.message = message;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {									
				dialog.dismiss();
				SmsComposeLauncher.sendSms(owner.context, message.to, message.textContent);
			}

		}
