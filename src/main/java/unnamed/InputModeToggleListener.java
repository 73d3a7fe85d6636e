/*
 * Click handler for the mode button that switches the input bar between text mode and record mode.
 * Record mode hides the text field, both side groups, the panels and the more and send buttons,
 * and shows the record layout. Text mode restores the field and picks the more or send button from
 * the current text, following the same rule as InputBarTextWatcher.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class InputModeToggleListener implements View.OnClickListener {
    final IMMessageInputBar inputBar;

    public InputModeToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than TEXT_MODE falls to the else branch and switches back to text.
        if (inputBar.inputMode == IMMessageInputBar.InputMode.TEXT_MODE) {
            inputBar.leftGroup.setVisibility(View.GONE);
            inputBar.rightGroup.setVisibility(View.GONE);
            inputBar.recordLayout.setVisibility(View.VISIBLE);
            inputBar.editText.setVisibility(View.GONE);
            inputBar.sendButton.setVisibility(View.GONE);
            inputBar.inputMode = IMMessageInputBar.InputMode.RECORD_MODE;
            inputBar.modeButton.setImageResource(R.drawable.btn_im_text);
            inputBar.moreBar.setVisibility(View.GONE);
            inputBar.faceBar.setVisibility(View.GONE);
            inputBar.moreButton.setVisibility(View.GONE);
            inputBar.sendButton.setVisibility(View.GONE);
        } else {
            inputBar.leftGroup.setVisibility(View.VISIBLE);
            inputBar.rightGroup.setVisibility(View.VISIBLE);
            inputBar.recordLayout.setVisibility(View.GONE);
            inputBar.editText.setVisibility(View.VISIBLE);
            // This visibility is provisional; the text check below decides the final state of send
            // and more.
            inputBar.sendButton.setVisibility(View.VISIBLE);
            inputBar.inputMode = IMMessageInputBar.InputMode.TEXT_MODE;
            inputBar.modeButton.setImageResource(R.drawable.btn_im_speaker);

            // Text typed before the switch remains in the field. Empty text shows more and hides
            // send; otherwise send shows.
            String text = inputBar.editText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                inputBar.moreButton.setVisibility(View.VISIBLE);
                inputBar.sendButton.setVisibility(View.GONE);
            } else {
                inputBar.moreButton.setVisibility(View.GONE);
                inputBar.sendButton.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches so the bar lays out again after all the visibility changes.
        inputBar.refreshLayout();
    }
}
