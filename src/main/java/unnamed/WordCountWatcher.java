package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.activity.ShareEditContentActivity;

/** Keeps the count of characters left (of 140, less those used elsewhere) as the text changes. */
public class WordCountWatcher implements TextWatcher {

    final ShareEditContentActivity activity;

    public WordCountWatcher(ShareEditContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With 20 characters counted by getSum and 30 typed, 140 - 20 - 30 = 90 left. Past the
        // limit the count goes negative. The value shown is what setWordsLeft returns.
        int left = ShareEditContentActivity.setWordsLeft(activity,
                140 - ShareEditContentActivity.getSum(activity) - s.length());
        ShareEditContentActivity.getWordSumView(activity).setText(String.valueOf(left));
    }
}
