package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * Content view of one chat message bubble: the message list builds one per row and hands it the
 * message to show.
 */
public interface ChatMessageView {

	/**
	 * Receives the message that this row's bubble shows.
	 */
	void setMessage(SIXmppMessage message);
}
