package unnamed;

import android.view.View;

/**
 * Dismisses the given popup on any click, whatever view was clicked.
 */
class DismissClickListener3 implements View.OnClickListener {
	final CollectionPopupMenu ppMenu;

	DismissClickListener3(CollectionPopupMenu popupMenu) {
		ppMenu = popupMenu;
	}

	@Override
	public void onClick(View v) {
		ppMenu.dismiss();
	}
}
