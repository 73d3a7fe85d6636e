/*
 * Closes the dialog, then has the owner's activity delete the dynamic whose id the owner supplies.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public class DomainTextDialogListener implements DialogInterface.OnClickListener {
    final UI_MyDomainTextDetailActivity.DeleteClickListener owner;
    public DomainTextDialogListener(UI_MyDomainTextDetailActivity.DeleteClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The which argument is never read, so any button that carries this listener triggers the
        // delete.
        owner.activity.deleteDynamic(UI_MyDomainTextDetailActivity.DeleteClickListener.getDynamicId(owner));
    }
}
