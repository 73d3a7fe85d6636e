/*
 * Builds a full-width bottom popup menu with four entry items and a cancel button, and routes the
 * four items to one click listener supplied by the caller. All setup happens in the constructor,
 * so a caller only needs to show the window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.ImageViewTextView;

public class CollectionPopupMenu extends PopupWindow {

	private Button cancelButton;
	private ImageViewTextView textMenu;
	private ImageViewTextView picMenu;
	private ImageViewTextView voiceMenu;
	private ImageViewTextView locMenu;
	View menuView;
	private Context context;

	public CollectionPopupMenu(Activity context, View.OnClickListener listener) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with no parent drops the layout root's own size parameters, so the window size
		// set below applies instead.
		menuView = inflater.inflate(R.layout.mycoll_popupmenu, null);
		textMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_textmenu);
		picMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_picmenu);
		voiceMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_voicemenu);
		locMenu = (ImageViewTextView) menuView.findViewById(R.id.mycoll_locmenu);
		cancelButton = (Button) menuView.findViewById(R.id.cancel);

		textMenu.setBackgroundResource(R.drawable.popupmenu_btn);
		picMenu.setBackgroundResource(R.drawable.popupmenu_btn);
		voiceMenu.setBackgroundResource(R.drawable.popupmenu_btn);
		locMenu.setBackgroundResource(R.drawable.popupmenu_btn);
		cancelButton.setOnClickListener(new CollectionMenuCancelListener(this));
		// All four items share one listener, which gets the clicked view and must tell the items
		// apart by it.
		textMenu.setOnClickListener(listener);
		picMenu.setOnClickListener(listener);
		voiceMenu.setOnClickListener(listener);
		locMenu.setOnClickListener(listener);
		this.setContentView(menuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A non-null, fully transparent background keeps the menu's own look while letting the
		// window react to outside touches and the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		menuView.setOnTouchListener(new OutsideTouchListener(this));
	}

}
