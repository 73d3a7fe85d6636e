/*
 * Action sheet item that starts a gallery pick from the collections activity with request code 2,
 * then dismisses the sheet stored on that activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MyCollectionsActivity;

class PickFromImageClickListener
    implements android.view.View.OnClickListener
{

    final AddMenuClickListener owner;

    PickFromImageClickListener(AddMenuClickListener owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        // Request code 2 differs from the camera item's 1, so the activity's result handling can
        // tell the two sources apart.
        CameraFileUtils.pickFromGallery(owner.activity, 2);
        MyCollectionsActivity.getDialog(owner.activity).dismiss();
    }
}
