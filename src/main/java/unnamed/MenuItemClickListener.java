/*
 * Click handler for one popup menu entry. It asks the popup's listener to dismiss the popup and
 * execute that entry, passing the popup's tag.
 */
package unnamed;

import android.view.View;

	class MenuItemClickListener implements View.OnClickListener {
		
		final MenuPopupWindow popup;
		final MenuButton item;
		
		MenuItemClickListener(MenuPopupWindow popup,MenuButton item){
			this.popup = popup;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			popup.listener.dismissMenuAndExecute(popup,item,popup.tag);
		}

	}
