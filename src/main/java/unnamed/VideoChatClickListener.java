/*
 * Video-chat option of the choice sheet: starts a point-to-point VIDEO_P2P call behind a progress
 * dialog, then dismisses the owner's active sheet.
 */
package unnamed;

import android.view.View;

 class VideoChatClickListener implements View.OnClickListener {

		final CallDialogHelper owner;
		final String name;
		final String number;
		VideoChatClickListener(CallDialogHelper owner, String name, String number){
			this.owner = owner;
			this.name = name;
			this.number = number;
		}
		@Override
		public void onClick(View v) {
			owner.placeCall(name, number, true,
					"VIDEO_P2P", ChatSession.SessionType.P2P);
			owner.activeDialog.dismiss();
		}
	}
