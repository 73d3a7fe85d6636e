package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone conferences of the signed-in user (the conference list): the conferences last
 * fetched, the host's and one's own number, the talk time left, and the screens listening.
 */
public class ConferenceManager {

    private static ConferenceManager instance;

    /**
     * With copy-on-write lists, iterating while another thread adds or removes does not throw;
     * each change copies the whole array.
     */
    public List<Conference> conferences = new CopyOnWriteArrayList<Conference>();
    public List<ConferenceListener> listeners = new CopyOnWriteArrayList<ConferenceListener>();
    /** The number of whoever hosts the conference being set up or shown. */
    public String hostMobile = "";
    /** The signed-in user's number. */
    public String selfMobile = "";
    /** Talk time left, as the service words it. */
    public String surplusTime = "";

    /**
     * This is made lazily under the class lock.
     */
    public static synchronized ConferenceManager getInstance() {
        if (instance == null) {
            instance = new ConferenceManager();
        }
        return instance;
    }

    /**
     * The first conference with that id is returned; null finds none.
     */
    public Conference getConference(String id) {
        if (id == null) {
            return null;
        }
        for (Conference c : conferences) {
            if (id.equals(c.id)) {
                return c;
            }
        }
        return null;
    }

    /** Replaces the list, keeping the objects of conferences still there (screens hold them). */
    public void setConferences(List<Conference> fresh) {
        // The order of fresh is kept. A reused object keeps its own id and timeText; only the four
        // fields below are taken over.
        List<Conference> merged = new ArrayList<Conference>();
        for (Conference f : fresh) {
            Conference old = getConference(f.id);
            if (old != null) {
                old.subject = f.subject;
                old.startTime = f.startTime;
                old.duration = f.duration;
                old.members = f.members;
                merged.add(old);
            } else {
                merged.add(f);
            }
        }
        conferences.clear();
        conferences.addAll(merged);
    }
}
