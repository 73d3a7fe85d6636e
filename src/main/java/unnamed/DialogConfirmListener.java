/*
 * Confirm-button handler for DateTimeDialog. It reads the dialog's selectedTime at click time, so
 * the latest picker values are sent, and passes it to the caller's DateSelectedListener when one
 * was given.
 */
package unnamed;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
    final DateTimeDialog dialog;
    final unnamed.DateTimeDialog.DateSelectedListener dateSelectedListener;
    
    DialogConfirmListener(DateTimeDialog datetimedialog,unnamed.DateTimeDialog.DateSelectedListener listener)
    {
        super();
        this.dialog = datetimedialog;
        this.dateSelectedListener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (this.dateSelectedListener != null)
        {
            dateSelectedListener
                    .onDateSelected(dialog.selectedTime);
        }
    }
}
