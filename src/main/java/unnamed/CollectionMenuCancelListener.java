/*
 * Click listener that closes the CollectionPopupMenu passed to its constructor, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

class CollectionMenuCancelListener implements View.OnClickListener {
	final CollectionPopupMenu ppMenu;

	CollectionMenuCancelListener(CollectionPopupMenu popupMenu) {
		ppMenu = popupMenu;
	}

	@Override
	public void onClick(View v) {
		ppMenu.dismiss();
	}
}
