package unnamed;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.onconference.core.CoreImpl;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;

import java.util.Iterator;
import java.util.Map;

/**
 * The host enters the instant conference: the account is checked with the conference service;
 * a conference already running for the host is taken over (its room and members), otherwise a
 * room is asked for. The screen then follows the members' call states.
 */
public class HostJoinTask implements Runnable {

    final InstantMeetingActivity activity;
    final ConferenceMemberDataType host;

    public HostJoinTask(InstantMeetingActivity activity, ConferenceMemberDataType host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void run() {
        CoreImpl.setStatusListener(activity);
        HttpInterface.conferenceAuth();
        ConferenceDataType conference = InstantMeetingActivity.getConference(activity);
        ConferenceDataType running = HttpInterface.conferenceQuery();
        if (running != null && running.confid != null) {
            conference.confid = running.confid;
            conference.confno = running.confno;
            conference.status = ConferenceDataType.Status.MEETING;
            Iterator<Map.Entry<String, ConferenceMemberDataType>> it = running.getIteratorOfMemberData();
            while (it.hasNext()) {
                ConferenceMemberDataType m = it.next().getValue();
                if (!conference.containsMemberByOnconid(m.onconid)) {
                    conference.putMember(m);
                }
            }
            HttpInterface.conferenceList(conference);
            InstantMeetingActivity.getHandler(activity).sendEmptyMessage(1);
        } else {
            InstantMeetingActivity.createMeetingRoom(activity);
        }
    }
}
