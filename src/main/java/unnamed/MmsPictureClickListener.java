/*
 * Shows the MMS picture dialog on click. The dialog is created on the first click and kept in the
 * activity's downloader field for reuse.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;

public class MmsPictureClickListener implements View.OnClickListener {

	final MMSActivity activity;

	public MmsPictureClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.downloader == null){
			
			activity.downloader = new MmsListDialog(activity);
		}
		// The dialog is not shown while it reports that it is finishing.
		if(!activity.downloader.isDialogFinishing()){
			activity.downloader.show();
		}
	}

}
