/*
 * Bottom popup menu inflated from personal_more_menu, with save-to-contact, send-card and favorite
 * rows that all share one caller-supplied click listener. The constructor wires the rows, the
 * cancel button and an outside-touch handler. It then sets up the window with full width,
 * wrap-content height, focus, a bottom animation and a transparent background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class MorePopupMenu extends PopupWindow {
    View contentView;
    public RelativeLayout saveContactLayout;
    public RelativeLayout sendCardLayout;
    public RelativeLayout favoriteLayout;
    TextView favoriteTitle;
   
    private Context context;
    private Button cancelButton;
    /**
     * type and addfavorite only decide whether the favorite row is shown. The caller's listener
     * receives the clicked row view, and it must tell the rows apart itself.
     */
    public MorePopupMenu(Activity activity,
                         View.OnClickListener itemClickListener, String type, boolean addfavorite) {
        super(activity);
        context = activity;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.personal_more_menu, null);
        favoriteLayout = (RelativeLayout) contentView
                .findViewById(R.id.favoriteLayout);
        favoriteTitle=(TextView)contentView.findViewById(R.id.favoriteTitle);
        saveContactLayout = (RelativeLayout) contentView
                .findViewById(R.id.saveToLoacalContact);
        sendCardLayout = (RelativeLayout) contentView
                .findViewById(R.id.sendBusinessCard);
		// The favorite row is visible only when type is "favorite" and addfavorite is false.
		// Calling equals on the literal also sends a null type to the hidden branch.
		if("favorite".equals(type)){
			if(addfavorite){
				favoriteLayout.setVisibility(View.GONE);
			}else{
				favoriteLayout.setVisibility(View.VISIBLE);
			}
		}else{
			favoriteLayout.setVisibility(View.GONE);
		}
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DismissOnClickListener(this));
        favoriteLayout.setOnClickListener(itemClickListener);
        saveContactLayout.setOnClickListener(itemClickListener);
        sendCardLayout.setOnClickListener(itemClickListener);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Touches on the content above the menu panel dismiss the window.
        contentView.setOnTouchListener(new MorePopupTouchListener(this));
    }
}
