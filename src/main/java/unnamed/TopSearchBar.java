/*
 * Wraps the search bar views of an activity: create looks them up by id, setup configures them for
 * one screen, and the other methods read, set or clear the search text and trigger the right-hand
 * action. setup hides the left search layout, the cancel icon and the right button, then shows a
 * right text, a right icon or both, and resets the edit field to empty with the given hint.
 * setText and setTextSilently raise textWatcherSuppressed before writing the text and store silent
 * after it. Most methods check each view for null because create can leave any of them null.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ralreno.oncon.R;

public class TopSearchBar {

    public View wholeLayout;
    public View leftSearchLayout;
    public View backButton;
    public ImageView searchIcon;
    public ImageView cancelIcon;
    public EditText editText;
    public View rightLayout;
    public ImageView rightIconButton;
    public Button rightButton;
    public TextView rightText;
    public View suggestionLayout;
    public ListView suggestionList;

    private int styleMode = 0;

    /**
     * Public flag that setTextSilently writes after the text change; setText stores false.
     */
    public boolean silent;

    /**
     * Raised by suppressTextWatcher before each text change made through setText or
     * setTextSilently.
     */
    private boolean textWatcherSuppressed = false;

    public static TopSearchBar create(Activity activity) {
        TopSearchBar searchBar = new TopSearchBar();
        searchBar.wholeLayout = activity.findViewById(R.id.top_search_whole_layout);
        searchBar.leftSearchLayout = activity.findViewById(R.id.top_search_left_search_btn);
        searchBar.backButton = activity.findViewById(R.id.top_search_back_btn);
        searchBar.editText = (EditText) activity.findViewById(R.id.top_search_left_search_edit);
        searchBar.searchIcon = (ImageView) activity.findViewById(R.id.top_search_search_icon);
        searchBar.cancelIcon = (ImageView) activity.findViewById(R.id.top_search_cancel_icon);
        searchBar.rightLayout = activity.findViewById(R.id.top_search_right_btn_layout);
        searchBar.rightIconButton = (ImageView) activity.findViewById(R.id.top_search_right_icon_btn);
        searchBar.rightButton = (Button) activity.findViewById(R.id.top_search_right_btn);
        searchBar.rightText = (TextView) activity.findViewById(R.id.top_search_right_txt);
        searchBar.suggestionLayout = activity.findViewById(R.id.top_search_suggestion_layout);
        searchBar.suggestionList = (ListView) activity.findViewById(R.id.top_search_suggestion_list);
        return searchBar;
    }

    public void setup(OnClickListener onBackClickListener,
            String hint,
            String editText,
            String rightText,
            int ibtnBackground,
            int rightIconButton,
            OnClickListener onEditClickListener,
            OnClickListener onRightClickListener,
            OnEditorActionListener onEditorActionListener,
            int mode) {
        styleMode = mode;
        // With a back listener, the back button is wired and shown; without one, a visible back
        // button is left as it is and an INVISIBLE or GONE one becomes GONE.
        if (null != onBackClickListener && null != backButton) {
            backButton.setOnClickListener(onBackClickListener);
            if (backButton.getVisibility() == View.GONE) {
                backButton.setVisibility(View.VISIBLE);
            }
        }
        else if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
        }
        else if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }

        // The left search layout and cancel icon start hidden on every setup; the cancel icon gets
        // a listener that empties the field through setText.
        if (leftSearchLayout != null) {
            leftSearchLayout.setVisibility(View.GONE);
        }

        if (null != cancelIcon) {
            cancelIcon.setVisibility(View.GONE);
            cancelIcon.setOnClickListener(new TopSearchBarClearListener(this));
        }

        // rightButton is hidden on every setup and nothing in this class shows it again.
        if (null != rightButton) {
            rightButton.setVisibility(View.GONE);
        }

        // Text is handled first; if an icon id is also given, the block below shows the icon as
        // well and sets the same listener again, so text and icon can both be visible. E.g. text
        // "Done" with icon 0 shows only the text.
        if (null != this.rightLayout && null != this.rightText && !TextUtils.isEmpty(rightText)) {
            this.rightText.setVisibility(View.VISIBLE);
            this.rightText.setText(rightText);
            this.rightLayout.setOnClickListener(onRightClickListener);
            this.rightText.setOnClickListener(onRightClickListener);
            if (null != this.rightIconButton) {
                this.rightIconButton.setVisibility(View.GONE);
            }
        }
        else if (null != this.rightIconButton) {
            this.rightIconButton.setVisibility(View.GONE);
        }

        if (null != this.rightLayout
                && null != this.rightIconButton
                && 0 != rightIconButton) {
            this.rightIconButton.setVisibility(View.VISIBLE);
            this.rightIconButton.setImageResource(rightIconButton);
            this.rightLayout.setOnClickListener(onRightClickListener);
            this.rightIconButton.setOnClickListener(onRightClickListener);
            if (this.rightText != null && TextUtils.isEmpty(rightText)) this.rightText.setVisibility(View.GONE);
        }
        else if (this.rightText != null && TextUtils.isEmpty(rightText)) {
            this.rightText.setVisibility(View.GONE);
        }

        if (null != this.searchIcon) {
            this.searchIcon.setEnabled(true);
        }

        // The field is reset with the hint; this setText goes straight to the EditText, so
        // textWatcherSuppressed is not raised for it.
        if (null != this.editText) {
            this.editText.setFocusable(true);
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
            this.editText.setEnabled(true);
            this.editText.setHintTextColor(this.editText.getResources().getColor(R.color.font_gray));
            this.editText.setHint(hint);
            this.editText.setText("");
            // A new SearchTextWatcher is added on every setup call and earlier ones are not
            // removed, so calling setup twice leaves two watchers on the field.
            this.editText.addTextChangedListener(new SearchTextWatcher(this));
            // The search IME action is configured only when an editor action listener is given.
            if (null != onEditorActionListener) {
                this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                this.editText.setOnEditorActionListener(onEditorActionListener);
            }
        }
    }

    public String getText() {
        // Requires editText to be present; unlike setup, there is no null check.
        return editText.getText().toString();
    }

    public void hide() {
        if (null != wholeLayout) {
            wholeLayout.setVisibility(View.GONE);
        }
    }

    public void performRightClick() {
        // rightButton is clicked if visible, and separately the right text or else the right icon,
        // so a visible rightButton and visible text fire two listeners.
        if (null != rightButton && rightButton.getVisibility() == View.VISIBLE) {
            performClick(rightButton);
        }
        if (null != rightText && rightText.getVisibility() == View.VISIBLE) {
            performClick(rightText);
        }
        else if (null != rightIconButton && rightIconButton.getVisibility() == View.VISIBLE) {
            performClick(rightIconButton);
        }
    }

    public void performClick(View view) {
        if (null != view) {
            // callOnClick (API 15 and up) runs only the attached listener without the click sound
            // or accessibility event; older versions fall back to performClick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                view.callOnClick();
            }
            else {
                view.performClick();
            }
        }
    }

    public void suppressTextWatcher() {
        textWatcherSuppressed = true;
    }

    public void setText(CharSequence text) {
        setTextSilently(text, false);
    }

    public void setTextSilently(CharSequence text, boolean silent) {
        // The flag is raised before the text changes, so it is already set when the field's text
        // watchers run; silent is updated only after the change.
        suppressTextWatcher();
        editText.setText(text);
        this.silent = silent;
        // Puts the cursor after the last character, e.g. "abc" gives position 3.
        editText.setSelection(editText.getText().toString().length());
    }

    public void show() {
        if (null != wholeLayout) {
            wholeLayout.setVisibility(View.VISIBLE);
        }
    }
}
