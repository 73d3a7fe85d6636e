/*
 * Handles a tap on a row's accept button by showing the adapter's shared progress dialog and
 * starting the join-request audit on a new thread.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;

class AcceptClickListener implements View.OnClickListener {
	final SysMessageAdapter adapter;
	AcceptClickListener(SysMessageAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(final View view) {
		final int position = (Integer) view.getTag(R.id.tag_position);
		if (!adapter.progressDialog.isShowing()) {
			adapter.progressDialog.show();
		}
		new Thread(new AcceptRunnable(this, position, view)).start();
	}
}
