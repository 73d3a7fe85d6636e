/*
 * On click, opens the public account whose id the namecard view currently holds, using the view's
 * account helper.
 */
package unnamed;

import android.view.View;

class NamecardClickListener implements View.OnClickListener {
	final NamecardMessageView namecardView;

	NamecardClickListener(NamecardMessageView namecardView) {
		this.namecardView = namecardView;
	}

	@Override
	public void onClick(View v) {
		namecardView.publicAccountHelper.openAccount(namecardView.accountId);
	}
}
