/*
 * Opens the public account whose id the owner's pubAccount holds at click time, through the
 * owner's PublicAccountManager.
 */
package unnamed;

import android.view.View;

class NewsFooterClickListener implements View.OnClickListener {
    final PublicAccountNewsMessageView owner;

    NewsFooterClickListener(PublicAccountNewsMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.pubAccountAction.openAccount(this.owner.pubAccount);
    }
}
