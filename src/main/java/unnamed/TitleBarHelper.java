/*
 * Wraps the title bar views of an activity: create looks them up by id, and the setters fill the
 * left slot, the right slot and the title. Each slot has two alternatives, an image-style button
 * used when no text is given and a text button used otherwise, and showing one hides the other.
 * setLeftButton, setRightButton and setTitle all go through setButtons, passing null or 0 for the
 * parts they leave alone, so earlier settings of those parts stay in place. hide and show switch
 * the whole bar between GONE and VISIBLE.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class TitleBarHelper {

    public View wholeLayout;
    public View leftLayout;
    public Button backButton;
    public Button leftButton;
    public View rightLayout;
    public TextView rightText;
    public Button moreButton;
    public Button rightButton;
    public TextView titleText;

    public static TitleBarHelper create(Activity activity) {
        TitleBarHelper titleBar = new TitleBarHelper();
        // Each lookup gives null when the id is not in the activity's layout; setButtons checks
        // the two layouts and the title view, so a present layout needs its buttons present too.
        titleBar.wholeLayout = activity.findViewById(R.id.menu_bar_whole_layout);

        titleBar.leftLayout = activity.findViewById(R.id.menu_bar_left_btn_layout);
        titleBar.backButton = (Button) activity.findViewById(R.id.menu_bar_back_btn);
        titleBar.leftButton = (Button) activity.findViewById(R.id.menu_bar_left_btn);

        titleBar.rightLayout = activity.findViewById(R.id.menu_bar_right_btn_layout);
        titleBar.rightText = (TextView) activity.findViewById(R.id.right_textview);
        titleBar.moreButton = (Button) activity.findViewById(R.id.menu_bar_more_btn);
        titleBar.rightButton = (Button) activity.findViewById(R.id.menu_bar_right_btn);

        titleBar.titleText = (TextView) activity.findViewById(R.id.menu_bar_title);

        return titleBar;
    }

    public void setLeftButton(String text, int drawable, OnClickListener onClickListener) {
        setButtons(text, drawable, onClickListener, null, null, 0, null);
    }

    public void setRightButton(String text, int drawable, OnClickListener onClickListener) {
        setButtons(null, 0, null, null, text, drawable, onClickListener);
    }

    public void setTitle(CharSequence title) {
        setButtons(null, 0, null, title, null, 0, null);
    }

    public void setButtons(String leftText, int leftBackgroundId,
            OnClickListener leftButtonListener,
            CharSequence title,
            String rightText, int rightBackgroundId,
            OnClickListener rightButtonListener) {
        // The left slot changes only when text or a background id is given and a listener is
        // supplied; otherwise it stays as it was, e.g. setLeftButton("Back", 0, null) changes
        // nothing.
        if (!TextUtils.isEmpty(leftText) || leftBackgroundId != 0) {
            if (null != leftButtonListener && null != leftLayout) {
                // The listener goes on the whole left layout as well as on the visible button, so
                // taps around the button act the same.
                leftLayout.setOnClickListener(leftButtonListener);
                // Without text, backButton takes leftBackgroundId as its background; with text,
                // leftButton shows it and leftBackgroundId is ignored.
                if (TextUtils.isEmpty(leftText)) {
                    backButton.setBackgroundResource(leftBackgroundId);
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setOnClickListener(leftButtonListener);
                    leftButton.setVisibility(View.GONE);
                }
                else {
                    leftButton.setText(leftText);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(leftButtonListener);
                    backButton.setVisibility(View.GONE);
                }
            }
        }

        // Same rule as the left slot: text or a background id, plus a listener and a present right
        // layout, are all needed for any change.
        if (!TextUtils.isEmpty(rightText) || rightBackgroundId != 0) {
            if (null != rightButtonListener && null != rightLayout) {
                rightLayout.setOnClickListener(rightButtonListener);
                // Without text, moreButton takes rightBackgroundId as its background; with text,
                // rightButton shows it and the id is ignored.
                if (TextUtils.isEmpty(rightText)) {
                    if (0 != rightBackgroundId) {
                        moreButton.setBackgroundResource(rightBackgroundId);
                        moreButton.setVisibility(View.VISIBLE);
                        moreButton.setOnClickListener(rightButtonListener);
                        rightButton.setVisibility(View.GONE);
                    }
                }
                else {
                    rightButton.setText(rightText);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(rightButtonListener);
                    moreButton.setVisibility(View.GONE);
                }
            }
        }

        // A null or empty title leaves the current title untouched, so the title cannot be cleared
        // through this method.
        if (null != titleText && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Only a VISIBLE bar becomes GONE and show only acts on GONE, so an INVISIBLE bar is left
        // as it is by both.
        if (null != wholeLayout && wholeLayout.getVisibility() == View.VISIBLE) {
            wholeLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (null != wholeLayout && wholeLayout.getVisibility() == View.GONE) {
            wholeLayout.setVisibility(View.VISIBLE);
        }
    }
}
