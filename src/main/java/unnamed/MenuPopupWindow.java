/*
 * Popup menu built entirely in code. A vertical root holds a background panel of centered text
 * entries separated by dividers, followed by an arrow image. Each entry's click goes through
 * MenuItemClickListener to the PublicAccountManager listener, along with the tag. The popup sizes
 * itself once, from the measured content at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class MenuPopupWindow extends PopupWindow {
	

	private Context context;
	private LinearLayout rootLayout;
	private LinearLayout contentLayout;
	private ArrayList<MenuButton> items;
	private LinearLayout.LayoutParams itemParams;

	
	
	/**
	 * Package-visible so that MenuItemClickListener can call dismissMenuAndExecute on it.
	 */
	PublicAccountManager listener ;
	
	String tag;
	
	public MenuPopupWindow(Context context,ArrayList<MenuButton> items,String tag,PublicAccountManager listener){
		super(context);
		
		this.context = context;
		this.tag = tag;
		
		rootLayout = new LinearLayout(this.context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		
		this.listener = listener;
		
		setContentView(rootLayout);

		this.items = items;
		addItems();

		// Measuring with 0, 0 (UNSPECIFIED on both axes) yields the content's natural size, which
		// becomes the fixed popup width and height.
		rootLayout.measure(0, 0);
		setWidth(rootLayout.getMeasuredWidth());
		setHeight(rootLayout.getMeasuredHeight());

		setFocusable(true);
		setAnimationStyle(R.style.AnimBottomSlow);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
	
	
	private void addItems(){
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundResource(R.drawable.bg_im_popmenu);
		rootLayout.addView(contentLayout);
		
		// One shared params instance gives every entry the full panel width and a height of 40 dp
		// converted to pixels.
		itemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.toPx(context, 40));


		// Dividers go only between entries: three items give item, divider, item, divider, item.
		// An empty list leaves only the panel and the arrow.
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				contentLayout.addView(createDivider());
			}

			contentLayout.addView(createMenuItem(items.get(i)));
		}
		
		
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.toPx(context, 10));

		// The negative 8 dp top margin pulls the 10 dp arrow upward, so it overlaps the bottom of
		// the panel added above it.
		arrowParams.topMargin = 0 - DensityUtil.toPx(context, 8);

		ImageView arrow = new ImageView(context);
		arrow.setImageResource(R.drawable.bg_im_popmenu_arrow);
		arrow.setLayoutParams(arrowParams);

		rootLayout.addView(arrow);
	}

	private View createMenuItem(MenuButton info) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(itemParams);
		tv.setText(info.name);
		tv.setPadding(10, 10, 10, 10);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.bg_im_menu_sub);
		tv.setTextSize(16);
		tv.setTextColor(context.getResources().getColorStateList(R.drawable.text_color));
		tv.setOnClickListener(new MenuItemClickListener(this, info));

		return tv;
	}

	private View createDivider() {
		ImageView divider = new ImageView(context);
		divider.setImageResource(R.drawable.bg_im_popmenu_divider);

		return divider;
	}
}
