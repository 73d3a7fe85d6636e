package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

/** A message the comment bar sent (or gets back), handed to whoever shows the comments. */
public class MessageCallback {
    public void onMessage(SIXmppMessage message) {
    }
}
