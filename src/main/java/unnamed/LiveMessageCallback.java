package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.List;

/** The messages of a live broadcast (its group's messages during it). */
public interface LiveMessageCallback {
    /**
     * Called with the group's messages fetched for one broadcast.
     */
    void onResult(List<SIXmppMessage> messages);
}
