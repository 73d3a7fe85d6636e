/*
 * Handles taps on the collections screen's add menu by dismissing the popup menu and then
 * branching on the tapped view's id. The text, voice and location entries each start a new
 * activity and then finish the collections activity. The picture entry builds an action sheet
 * instead, and its two items are handled by PickFromImageClickListener and
 * TakeCameraClickListener. Those two listeners reach the activity through this listener's activity
 * field.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.MyCollAddTextActivity;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.activity.MycollAddVoiceActivity;

public class AddMenuClickListener
    implements android.view.View.OnClickListener
{

    final MyCollectionsActivity activity;

    public AddMenuClickListener(MyCollectionsActivity mycollectionsactivity)
    {
        activity = mycollectionsactivity;
    }

    public void onClick(View view)
    {
        // The popup is dismissed before the id is checked, so it closes on every tap, including
        // ids that match no branch.
        MyCollectionsActivity.getPopupMenu(activity).dismiss();
        int i = view.getId();
        if(i == R.id.mycoll_textmenu)
        {
            Intent intent = new Intent(activity, MyCollAddTextActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        if(i == R.id.mycoll_picmenu)
        {
            // The new action sheet is stored on the activity so the two item listeners can fetch
            // and dismiss it later through getDialog.
            MyCollectionsActivity.setDialog(activity, new ActionSheet(activity));
            MyCollectionsActivity.getDialog(activity).addItem(R.string.from_image, new PickFromImageClickListener(this), false);
            MyCollectionsActivity.getDialog(activity).addItem(R.string.camera, new TakeCameraClickListener(this), false);
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the sheet is placed at the bottom
            // centre of the window with zero offset.
            MyCollectionsActivity.getDialog(activity).showAtLocation((View) activity.findViewById(R.id.common_title_TV_right), 81, 0, 0);
            return;
        }
        if(i == R.id.mycoll_voicemenu)
        {
            activity.toastToMessage(R.string.will_coll_pic);
            Intent intent = new Intent(activity, MycollAddVoiceActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        if(i == R.id.mycoll_locmenu)
        {
            activity.toastToMessage(R.string.will_coll_loc);
            Intent intent = new Intent(activity, LocationQueryActivity.class);
            Bundle bundle = new Bundle();
            // The location screen gets a bundle whose key and value are both "COLL"; this branch
            // has no return because it is the last check.
            bundle.putString("COLL", "COLL");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
