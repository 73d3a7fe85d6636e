/*
 * Dismisses the owning BucketPopupWindow when Back is pressed. Every key, Back included, returns
 * false, so the event is not consumed here.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyDismissListener implements View.OnKeyListener {
    final BucketPopupWindow owner;

    PopupKeyDismissListener(BucketPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.owner.dismiss();
            default:
                return false;
        }
    }
}
