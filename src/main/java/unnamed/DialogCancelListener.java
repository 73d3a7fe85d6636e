/*
 * Cancel-button handler for DateTimeDialog. It does nothing, so the AlertDialog's own dismissal is
 * the only effect.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final DateTimeDialog owner;
    
    DialogCancelListener(DateTimeDialog datetimedialog)
    {
        super();
        this.owner = datetimedialog;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {}
}
