/*
 * Bridges OfflineMessageLoader callbacks to the fragment's handler. A load start sends empty
 * message 3001, and completion sends 3002 with the loader's message map as obj, so both are
 * handled on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

class FragmentMessageCallback implements OfflineMessageLoader.LoaderListener {

	final ImThreadListFragment owner;

	FragmentMessageCallback(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadStart() {
		owner.handler.sendEmptyMessage(3001);
	}

	@Override
	public void onLoadComplete(HashMap<String, SIXmppMessage> maxMessageMap) {
		Message msg = new Message();
		msg.what = 3002;
		msg.obj = maxMessageMap;
		owner.handler.sendMessage(msg);
	}
}
