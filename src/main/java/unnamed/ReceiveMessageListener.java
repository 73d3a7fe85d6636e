package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;

import java.util.ArrayList;

/**
 * Puts each received message into its chat session; messages the user has seen elsewhere only
 * refresh the session list.
 */
class ReceiveMessageListener implements SIXmppReceiveMessageListener {
    final MessageManager manager;

    ReceiveMessageListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void receiveMessage(String username, SIXmppMessage message) {
        // Each incoming message is handed to the manager, which files it under its chat.
        manager.onNewMessage(username, message);
    }

    @Override
    public void viewMessage(String username, ArrayList<SIXmppMessage> messages) {
        // Only the session list is refreshed here. No message is added.
        manager.refreshThreads();
    }
}
