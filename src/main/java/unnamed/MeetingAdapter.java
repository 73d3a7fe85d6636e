package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.oncon.widget.CNFListView;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;

/**
 * The members of the instant conference: name, number and call state; the button of a row calls
 * the member in again (when hung up) or hangs them up, and the screen refreshes.
 */
public class MeetingAdapter extends BaseAdapter {

    /** The list must be drawn again. */
    public interface RefreshListener {
        void refreshList();
    }

    private final InstantMeetingActivity activity;
    private final ConferenceDataType conference;
    private final RefreshListener refreshListener;
    private final Handler handler;
    private final CNFListView listView;

    public MeetingAdapter(InstantMeetingActivity activity, ConferenceDataType conference, RefreshListener refreshListener,
                          Handler handler, CNFListView listView) {
        this.activity = activity;
        this.conference = conference;
        this.refreshListener = refreshListener;
        this.handler = handler;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return conference.getMemberCount();
    }

    @Override
    public Object getItem(int position) {
        return conference.getMemberByIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView text;
        TextView action;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            text = (TextView) row.getChildAt(0);
            action = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(activity);
            int pad = DisplayUtil.dpToPx(activity, 12);
            row.setPadding(pad, pad, pad, pad);
            text = new TextView(activity);
            action = new TextView(activity);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(action);
        }
        final ConferenceMemberDataType m = conference.getMemberByIndex(position);
        int state = m.status == ConferenceMemberDataType.Status.INCALL ? R.string.cnf_status_incall
                : m.status == ConferenceMemberDataType.Status.CALLING ? R.string.cnf_status_calling
                : R.string.cnf_status_hungup;
        text.setText(m.nickname + "  " + m.number + "  " + activity.getString(state));
        boolean hungUp = m.status == ConferenceMemberDataType.Status.HUNGUP;
        action.setText(hungUp ? R.string.cnf_call_again : R.string.cnf_hang_up);
        action.setVisibility(conference.status == ConferenceDataType.Status.MEETING ? View.VISIBLE : View.GONE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (m.status == ConferenceMemberDataType.Status.HUNGUP) {
                            int type = conference.useSIP ? HttpInterface.CALLTYPE_ONCON : HttpInterface.CALLTYPE_NUMBER;
                            if (HttpInterface.conferenceInvite(conference,
                                    type == HttpInterface.CALLTYPE_NUMBER ? m.number : m.onconid, type)
                                    == HttpInterface.Result.SUCCESS) {
                                m.status = ConferenceMemberDataType.Status.CALLING;
                            }
                        } else if (m.memberid != null) {
                            if (HttpInterface.conferenceKick(conference, m.memberid) == HttpInterface.Result.SUCCESS) {
                                m.status = ConferenceMemberDataType.Status.HUNGUP;
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshListener.refreshList();
                            }
                        });
                    }
                }).start();
            }
        });
        return row;
    }
}
