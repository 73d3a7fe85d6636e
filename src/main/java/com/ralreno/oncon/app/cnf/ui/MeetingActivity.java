/*
 * Shows one running conference, looked up in ConferenceManager by the "confid" intent extra. It
 * shows the host, a grid of the other members, the start time, an elapsed-time clock and a log of
 * conference messages received over XMPP. A refresh timer runs RefreshConferenceTask every 3
 * seconds, and a second timer ticks the clock once a second. Background tasks and listener
 * callbacks hand screen updates to the main thread through MessageHandler: code 1 redraws the host
 * and members, code 2 redraws the message log. Adding members is a round trip: the contact picker
 * stores its picks in ConfSession and comes back through onNewIntent and onResume into
 * handleLaunchExtras, which sends them with AddMembersTask.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.GridViewInScrollView;
import com.ralreno.oncon.widget.HeadImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.Conference;
import unnamed.ConferenceListener;
import unnamed.ConferenceManager;
import unnamed.ConfLaunchInfo;
import unnamed.PhoneConfMember;
import unnamed.ConfService;
import unnamed.ConfSession;
import unnamed.ContactCache;
import unnamed.XmppManager;
import unnamed.JsonMapParser;
import unnamed.MemberAdapter;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

public class MeetingActivity extends BaseActivity implements AdapterView.OnItemClickListener, ConferenceListener,
        SIXmppReceiveMessageListener {
    public TextView messageView;
    public HeadImageView hostHead;
    public ConfService confService;
    public Conference conference;
    public TextView hostCover;
    public TextView hostName;
    public TextView startTime;
    public TextView timing;
    public ContactCache contactManager;
    public String confId;
    public EndConferenceTask endTask = new EndConferenceTask();
    public AddMembersTask addMembersTask = new AddMembersTask();
    public PhoneConfMember selfMember;
    public GridViewInScrollView memberGrid;
    public RefreshConferenceTask loadTask = new RefreshConferenceTask();
    public List<PhoneConfMember> addedMembers = new ArrayList<PhoneConfMember>();
    public List<PhoneConfMember> displayMembers = new ArrayList<PhoneConfMember>();
    public MemberAdapter memberAdapter;
    public ArrayList<String> messages = new ArrayList<String>();
    public Timer refreshTimer;
    public Timer elapsedTimer;
    public TimerTask refreshTask;
    public TimerTask elapsedTask;

    /**
     * Seeded from conference.duration by setValues when that value is all digits, then incremented
     * once a second on the elapsed timer's thread.
     */
    public int elapsedSeconds = 0;

    // run time in seconds

    public MessageHandler handler = new MessageHandler(this);

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * finished activity reachable.
     */
    public static class MessageHandler extends Handler {

        public WeakReference<MeetingActivity> activityRef;

        public MessageHandler(MeetingActivity activity) {

            this.activityRef = new WeakReference<MeetingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MeetingActivity activity = activityRef.get();

            switch (msg.what) {

                // Code 1 redraws the host before the members, because updateHost sets selfMember
                // and updateMembers removes that member from the grid.
                case 1:
                    activity.updateHost();
                    activity.updateMembers();
                    break;
                case 2:
                    activity.updateMessages();
                    break;

                default:
                    break;
            }
        }

    }

    @Override

    public void initContentView() {

        setContentView(R.layout.activity_new_instantmeeting_in);
    }

    public final void initController() {

        confService = new ConfService();

        contactManager = ContactCache.getInstance(this);
        refreshTimer = new Timer();
        elapsedTimer = new Timer();

    }

    public void initView() {
        hostHead = (HeadImageView) findViewById(R.id.host_head);
        hostName = (TextView) findViewById(R.id.host_name);
        hostCover = (TextView) findViewById(R.id.host_cover);
        startTime = (TextView) findViewById(R.id.start_time);
        timing = (TextView) findViewById(R.id.timing);
        memberGrid = (GridViewInScrollView) findViewById(R.id.meeting_members);
        memberGrid.setOnItemClickListener(this);
        messageView = (TextView) findViewById(R.id.msgs);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        memberAdapter = new MemberAdapter(this, displayMembers);
        memberGrid.setAdapter(memberAdapter);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        if (R.id.hide == v.getId()) {
            finish();

        } else if (R.id.end == v.getId()) {
            // An AsyncTask can execute only once. A task that is still running makes a second tap
            // do nothing, and a finished task is replaced with a new one before it executes.
            if (null != endTask) {
                if (endTask.getStatus() == Status.RUNNING) {
                    return;
                } else if (endTask.getStatus() == Status.FINISHED) {
                    endTask = new EndConferenceTask();
                }
                endTask.execute();
            }
            // Reached even when endTask is null; only the RUNNING case returns before the dialog
            // is shown. EndConferenceTask hides the dialog when it completes.
            showProgressDialog(R.string.wait, false);

        } else if (R.id.head_FL == v.getId()) {
            // Opens the member detail screen for the user's own bound phone number.
            Intent intent = new Intent(this, MeetingMemberActivity.class);
            intent.putExtra("confid", conference.id);
            intent.putExtra("memberid", AccountData.getInstance().getBindphonenumber());
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            this.startActivity(intent);

        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views must exist and contactManager must be set before setValues, because setValues
        // calls updateHost, which writes to views and asks contactManager for names.
        initContentView();

        initView();

        initController();
        confId = this.getIntent().getStringExtra("confid");

        setValues();
        // setValues has already called finish() in this case, so the refresh timer, the clock
        // timer and the XMPP listener are never started.
        if (null == conference) {
            return;
        }

        refreshTask = new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer's thread. If the previous refresh is still running, this tick
                // is skipped instead of starting a second request.
                if (null != loadTask) {

                    if (loadTask.getStatus() == Status.RUNNING) {
                        return;
                    } else if (loadTask.getStatus() == Status.FINISHED) {
                        loadTask = new RefreshConferenceTask();
                    }

                    loadTask.execute();
                }
            }
        };

        // refresh the conference state every 3 seconds
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, 3000);

        XmppManager.getInstance().getConnection().addReceivedMessageListener(this);

        // The counter is incremented on the timer thread, but the TextView is updated through
        // runOnUiThread, because views may only be changed on the main thread.
        elapsedTask = new TimerTask() {

            @Override
            public void run() {

                elapsedSeconds++;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        updateTiming();
                    }
                });
            }
        };
        elapsedTimer.scheduleAtFixedRate(elapsedTask, 0, 1000);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancelling both timers stops their tasks and ends the timer threads.
        refreshTimer.cancel();
        elapsedTimer.cancel();
        XmppManager.getInstance().getConnection().removeReceivedMessageListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 of the grid is the add-member cell. addedMembers is cleared first so that the
        // next AddMembersTask sends only the contacts picked in this round.
        if (position == 0) {
            addedMembers.clear();
            // At most 16 members are allowed, so a conference that already has 16 does not open
            // the picker.
            if (conference.members.size() >= 16) {
                this.toastToMessage(R.string.instant_meeting_atmost_memcount);
                return;
            }
            Intent intent = new Intent(this, ContactMsgCenterActivity.class);
            // launch=5 marks the picker's result, which handleLaunchExtras checks for when this
            // activity resumes.
            intent.putExtra("launch", 5);
            intent.putExtra("enterence", MeetingActivity.class.getName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MeetingMemberActivity.class);
            intent.putExtra("confid", conference.id);
            // The member is taken from conference.members at the clicked position.
            intent.putExtra("memberid", conference.members.get(position).mobile);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            this.startActivity(intent);
        }
    }

    @Override

    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Without setIntent, getIntent() in onResume would still return the original launch
        // intent, and the picker's extras would never be seen.
        setIntent(intent);

    }

    @Override

    public void onResume() {

        super.onResume();

        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        if (extras != null) {

            // The original intent also carries extras ("confid"); handleLaunchExtras acts only
            // when launch equals 5.
            handleLaunchExtras(extras);

        }
    }

    public final void updateHost() {
        hostHead.setMobile(ConferenceManager.getInstance().hostMobile);
        hostName.setText(contactManager.getNameByMobile(ConferenceManager.getInstance().hostMobile));
        // selfMember is the member whose mobile matches the host mobile. Its calling state decides
        // whether hostCover is shown over the host's head.
        selfMember = conference.getMember(ConferenceManager.getInstance().hostMobile);
        if (selfMember.isCalling()) {
            hostCover.setVisibility(View.VISIBLE);
        } else {
            hostCover.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only conference-type messages whose text contains "confid=" followed by this
     * conference id at an index greater than 0. Each one is inserted at the front so the newest
     * shows first, and the redraw is posted as code 2.
     */
    @Override
    public void receiveMessage(String fromTag, SIXmppMessage msg) {
        if (ContentType.TYPE_CONFERENCE == msg.contentType) {
            if (msg.textContent.indexOf("confid=" + confId) > 0) {
                messages.add(0, JsonMapParser.getConferenceText(msg));
                handler.sendEmptyMessage(2);
            }
        }
    }

    public final void updateMembers() {

        displayMembers.clear();
        displayMembers.addAll(conference.members);
        // Removes the host entry so the host, already shown in the header, does not also appear in
        // the grid.
        displayMembers.remove(selfMember);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Also called from onConferenceListChanged, so a change to the list reloads the conference and
     * resets elapsedSeconds to the stored duration.
     */
    public final void setValues() {

        // With no conference, the activity finishes and this method returns.
        ConferenceManager.getInstance().selfMobile = AccountData.getInstance().getBindphonenumber();

        conference = ConferenceManager.getInstance().getConference(confId);
        if (null == conference) {
            finish();
            return;
        }

        // A duration of "125" sets elapsedSeconds to 125. An empty or non-numeric value leaves the
        // counter where it was.
        if (!TextUtils.isEmpty(conference.duration) && TextUtils.isDigitsOnly(conference.duration)) {
            elapsedSeconds = Integer.parseInt(conference.duration);
        }

        updateHost();
        updateMembers();

        startTime.setText(conference.startTime);
        updateTiming();

    }

    public final void updateMessages() {

        // Joins the messages with newlines and no trailing newline: ["b", "a"] gives "b\na".
        StringBuffer text = new StringBuffer();

        int size = messages.size();
        int i = 0;
        for (String msg : messages) {
            text.append(msg);
            if (i != size - 1) {
                text.append("\n");
            }
            i++;
        }
        messageView.setText(text.toString());
    }

    public final void updateTiming() {
        // An empty duration shows "--:--" instead of a clock, even though elapsedSeconds keeps
        // counting.
        if (TextUtils.isEmpty(conference.duration)) {
            timing.setText("--:--");
            return;
        }
        // The value is passed in milliseconds: 75 seconds becomes 75000.
        timing.setText(TimeFormatter.formatDuration((long) (elapsedSeconds * 1000)));
    }

    @Override
    public void onConferenceListChanged(List<Conference> confList) {
        setValues();
    }

    // adds the contacts picked in ContactMsgCenterActivity to the conference
    public final void handleLaunchExtras(Bundle extras) {
        if (extras.containsKey("launch") && extras.getInt("launch") == 5) {
            ConfLaunchInfo launchInfo = ConfSession.getInstance().getLaunchInfo();
            // numbers and names are parallel comma-separated lists, so names[index] labels
            // numbers[index].
            if (!TextUtils.isEmpty(launchInfo.getNumbers())) {
                String[] numbers = launchInfo.getNumbers().split(",");
                String[] names = launchInfo.getNames().split(",");
                if (numbers != null && numbers.length > 0) {
                    // Every picked number counts toward the 16-member limit, duplicates included.
                    // With 14 members and 3 picked (17 > 16), the whole batch is rejected, and
                    // this return happens before ConfSession is cleared.
                    if (numbers.length + conference.members.size() > 16) {
                        toastToMessage(R.string.instant_meeting_atmost_memcount);
                        return;
                    }
                    boolean added = false;
                    for (int index = 0; index < numbers.length; index++) {
                        // Numbers are normalized before the duplicate check, so the same phone
                        // number written two different ways is still found as an existing member.
                        String mobile = StringUtils3.normalizeMobile(numbers[index]);
                        if (conference.getMember(mobile) != null) {
                            toastToMessage(getString(R.string.cnf_contact_number_exists) + ":" + names[index]);
                        } else {
                            PhoneConfMember member = new PhoneConfMember();
                            member.mobile = mobile;
                            // New members are added to the local conference first and the grid is
                            // redrawn (code 1), then AddMembersTask sends addedMembers to the
                            // server.
                            conference.members.add(member);
                            addedMembers.add(member);
                            added = true;
                        }
                    }
                    if (added) {
                        handler.sendEmptyMessage(1);
                        showProgressDialog(R.string.wait, false);
                        // Only a task that has never run can execute, so a task that has already
                        // run or is running is replaced by a new one.
                        if (addMembersTask.getStatus() != Status.PENDING) {
                            addMembersTask = new AddMembersTask();
                        }
                        addMembersTask.execute();
                    }
                }
            }
            ConfSession.getInstance().clear();
        }
    }

    @Override
    public void onConferenceCreated(Conference conf) {

    }

    @Override
    public void onConferenceUpdated(Conference conf) {

    }

    @Override
    public void onConferenceEnded(Conference conf) {

    }

    @Override
    public void viewMessage(String fromTag, ArrayList<SIXmppMessage> list) {

    }

    public class RefreshConferenceTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                // The string is the ordinal of the result constant returned by confService. "0" is
                // treated as success, and an exception gives "", which onPostExecute reports as a
                // failure.
                return "" + confService.refreshConference(conference, ConferenceManager.getInstance()).ordinal();

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            if ("0".equals(result)) {
                // Tells every ConferenceManager listener that the conference changed. Each call
                // has its own catch, so one listener that throws does not stop the others or the
                // redraw.
                for (ConferenceListener listener : ConferenceManager.getInstance().listeners) {
                    try {
                        listener.onConferenceUpdated(conference);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(1);

            } else {
                toastToMessage(R.string.fail);

            }
        }
    }

    public class AddMembersTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                // Sends only the members collected in addedMembers by handleLaunchExtras.
                return "" + confService.inviteMembers(addedMembers, conference, ConferenceManager.getInstance())
                        .ordinal();

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            if ("0".equals(result)) {
                handler.sendEmptyMessage(1);

            } else {
                toastToMessage(R.string.fail);

            }
        }
    }

    public class EndConferenceTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                return "" + confService.endConference(conference.id, ConferenceManager.getInstance()).ordinal();

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            if ("0".equals(result)) {
                // The screen is finished before the listeners are told the conference ended.
                // Listeners such as an open member detail screen then close themselves.
                MeetingActivity.this.finish();
                try {
                    for (ConferenceListener listener : ConferenceManager.getInstance().listeners) {
                        try {
                            listener.onConferenceEnded(conference);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else {
                toastToMessage(R.string.fail);

            }
        }
    }

}
