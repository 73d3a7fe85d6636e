package unnamed;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.onconference.net.HttpInterface;

/**
 * Asks the conference service for a room for the instant conference; without one the screen says
 * there is no room (message 4).
 */
public class CreateMeetingRoomTask implements Runnable {

    final InstantMeetingActivity activity;

    public CreateMeetingRoomTask(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpInterface.Result result = HttpInterface.conferenceStart(InstantMeetingActivity.getConference(activity));
        InstantMeetingActivity.getHandler(activity).sendEmptyMessage(result == HttpInterface.Result.SUCCESS ? 1 : 4);
    }
}
