/*
 * Opens the tag-adding screen from the self-info screen on a click. The clicked view itself is
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.AddTagActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

public class AddTagClickListener implements View.OnClickListener {
    final MngSelfInfoActivity activity;
    public AddTagClickListener(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No extras are put on the intent, so the new screen gets no data from this one.
        Intent intent = new Intent(activity, AddTagActivity.class);
        activity.startActivity(intent);
    }
}
