package unnamed;

import java.util.List;

/** The phone conferences changed: the list, one created, one changed, one ended. */
public interface ConferenceListener {
    /**
     * Listeners are kept in ConferenceManager.listeners, a copy-on-write list.
     */
    void onConferenceListChanged(List<Conference> conferences);

    void onConferenceCreated(Conference conference);

    void onConferenceUpdated(Conference conference);

    void onConferenceEnded(Conference conference);
}
