package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;

import java.util.ArrayList;

/**
 * The send status of messages changed (sent, failed): the chat screens have already put them in
 * their sessions, so the session list is only told to show the new status.
 */
class MessageSendListener implements SIXmppSendMessageListener {
    final MessageManager manager;

    MessageSendListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void statusChanged(SIXmppMessage message) {
        // Single and batch updates are handled the same way: the whole session list is redrawn,
        // and which message changed is not used.
        manager.refreshThreads();
    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> messages) {
        manager.refreshThreads();
    }
}
