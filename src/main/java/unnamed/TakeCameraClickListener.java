/*
 * Action sheet item that starts a camera capture from the collections activity with request code
 * 1, then dismisses the sheet; the gallery item uses request code 2.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MyCollectionsActivity;

class TakeCameraClickListener
    implements android.view.View.OnClickListener
{

    final AddMenuClickListener owner;

    TakeCameraClickListener(AddMenuClickListener owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        CameraFileUtils.takePhoto(owner.activity, 1);
        // The sheet is reached through the activity, since this listener holds only the
        // AddMenuClickListener.
        MyCollectionsActivity.getDialog(owner.activity).dismiss();
    }
}
