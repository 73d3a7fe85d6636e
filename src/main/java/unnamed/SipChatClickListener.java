/*
 * Voice-chat option of the choice sheet: starts a point-to-point SIP call behind a progress
 * dialog, then dismisses the owner's active sheet.
 */
package unnamed;

import android.view.View;

 class SipChatClickListener implements View.OnClickListener {

		final CallDialogHelper owner;
		final String name;
		final String number;
		SipChatClickListener(CallDialogHelper owner, String name, String number){
			this.owner = owner;
			this.name = name;
			this.number = number;
		}

		@Override
		public void onClick(View v) {
			owner.placeCall(name, number, true,
					"SIP", ChatSession.SessionType.P2P);
			owner.activeDialog.dismiss();
		}
	}
