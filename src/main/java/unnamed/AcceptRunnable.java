/*
 * Runs on a worker thread and passes the message at the saved position, plus the tapped view, to
 * the adapter's blocking audit call.
 */
package unnamed;

import android.view.View;

class AcceptRunnable implements Runnable {
	final AcceptClickListener listener;
	final int position;
	final View view;
	AcceptRunnable(AcceptClickListener listener, int position, View view) {
		this.listener = listener;
		this.position = position;
		this.view = view;
	}
	@Override
	public void run() {
		listener.adapter.auditJoinRequest(
				listener.adapter.messages.get(position), view);
	}
}
