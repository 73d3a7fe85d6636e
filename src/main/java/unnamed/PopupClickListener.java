/*
 * Opens a FriendCircleCommentPopup next to a tapped view, passing on the callback, position and
 * content it was built with. The popup's left edge is placed a fixed number of dips to the left of
 * the view, 215 for the full-width layout and 185 otherwise, and its top 10 dips above the view.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

/**
 * Click listener showing a popup anchored next to the clicked view.
 */
public class PopupClickListener implements View.OnClickListener {

    /**
     * Chooses both the popup layout passed to FriendCircleCommentPopup and the horizontal offset
     * used in onClick.
     */
    public boolean fullWidth;
    // Callback
    public FriendCircleActivity.ActionListener callback;
    public Context context;
    public String content;
    /**
     * Index of the entry the popup acts on, handed unchanged to the popup and its callback.
     */
    public int position;

    public PopupClickListener(Context context, FriendCircleActivity.ActionListener callback, int position,
                              String content, boolean width) {
        this.context = context;
        this.callback = callback;
        this.position = position;
        this.content = content;
        this.fullWidth = width;
    }

    @Override
    public void onClick(View v) {
        FriendCircleCommentPopup popupMenu = new FriendCircleCommentPopup(context,
                callback, position, content, fullWidth);
        PopupWindow popup = popupMenu.buildPopup();
        int[] location = new int[2];
        // Screen coordinates are needed because showAtLocation with TOP|LEFT gravity places the
        // popup relative to the window origin, not relative to the anchor view.
        v.getLocationOnScreen(location);
        if (fullWidth) {
            // For example, with the view at x=600px on a density-2 screen, 215dp is 430px, so the
            // popup's left edge lands at x=170px; the narrow layout would land at 230px.
            popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
                    location[0] - DensityUtil.dipToPx(context, 215),
                    location[1] - DensityUtil.dipToPx(context, 10));
        } else {
            popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
                    location[0] - DensityUtil.dipToPx(context, 185),
                    location[1] - DensityUtil.dipToPx(context, 10));
        }
    }

}
