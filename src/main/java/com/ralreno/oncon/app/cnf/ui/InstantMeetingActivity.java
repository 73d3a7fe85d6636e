/*
 * Runs the instant-conference screen. The signed-in user becomes the host of the shared
 * conference. Members are added from a typed number or from contacts picked on the contact screen.
 * The title's right button invites or kicks all members. UI updates reach MeetingHandler as
 * numbered messages: 1 recounts members and refreshes the title, the start/end label, the list and
 * the balance; 2 and 3 set the label; 4 and 5 show toasts; 6 and 7 set the call-type toggle.
 * Static accessors expose the handler, the conference and the room/stop actions to code that holds
 * an activity reference.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.CNFListView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onconference.core.CoreImpl;
import com.ralreno.onconference.data.AccountData;
import com.ralreno.onconference.data.ConferenceData;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.util.Log;
import com.ralreno.onconference.util.OnconIdUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import unnamed.HostJoinTask;
import unnamed.MinimizeMeetingListener;
import unnamed.CancelEndMeetingListener;
import unnamed.ConfirmEndMeetingListener;
import unnamed.CreateMeetingRoomTask;
import unnamed.MeetingAdapter;
import unnamed.SelectionManager;
import unnamed.SelectionResult;
import unnamed.ListUtil;
import unnamed.AccountManager;
import unnamed.NetworkChecker;
import unnamed.AppConstants;

/**
 * 即时会议
 */
public class InstantMeetingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, MeetingAdapter.RefreshListener,
        CoreImpl.ConferenceStatusListener {

    private TitleView titleView;
    private CNFListView listView;

    private MeetingAdapter adapter;
    /**
     * True while the right title button means "end". onClick flips it, and message 1 sets it again
     * from member statuses when all members agree.
     */
    private boolean started = false;
    /**
     * Built when the field is initialized, so it already exists when initData hands it to the
     * adapter. It keeps only a weak reference to this activity.
     */
    private MeetingHandler handler = new MeetingHandler(this);
    private EditText mobileInput;
    private Button contactButton;
    private Button mobileInputButton;
    private Button chargeButton;
    private TextView balanceValue;
    private ConferenceDataType conference;
    /**
     * Static, so it is shared by every instance of this screen and outlives any one of them. It
     * keeps the low-balance toast to one showing until the balance is enough again.
     */
    private static boolean balanceWarned = false;

    private ToggleButton callTypeToggle;

    /**
     * Static bridges that give other code access to this activity's private handler, conference
     * and meeting actions when it holds an activity reference.
     */
    public static MeetingHandler getHandler(InstantMeetingActivity activity) {
        return activity.handler;
    }

    public static ConferenceDataType getConference(InstantMeetingActivity activity) {
        return activity.conference;
    }

    public static void createMeetingRoom(InstantMeetingActivity activity) {
        activity.startMeetingRoomThread();
    }

    public static void stopMeeting(InstantMeetingActivity activity) {
        activity.stopConference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_meeting);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Extras come from the latest intent, which onNewIntent replaces, so a reused instance
        // sees newly delivered extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleLaunchIntent(extras);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the SelectionManager singleton's stored selection when this screen is destroyed.
        SelectionManager.getInstance().clearAll();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.app_meeting_title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        listView = (CNFListView) findViewById(R.id.app_meeting_list);
        // A cache color hint of 0 is transparent, and the list is then given a plain white
        // background.
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.WHITE);
        mobileInput = (EditText) findViewById(R.id.app_meeting_mobile);
        contactButton = (Button) findViewById(R.id.app_meeting_contact);
        contactButton.setOnClickListener(this);

        mobileInputButton = (Button) findViewById(R.id.app_meeting_mobile_input);
        mobileInputButton.setOnClickListener(this);

        chargeButton = (Button) findViewById(R.id.app_meeting_charge);
        chargeButton.setOnClickListener(this);

        balanceValue = (TextView) findViewById(R.id.app_meeting_balance_value);


        callTypeToggle= (ToggleButton) findViewById(R.id.app_meeting_calltype);
        callTypeToggle.setOnCheckedChangeListener(this);

    }

    private void initData() {
        // Calls getInstance with the application first, before the no-argument getInstance calls
        // that follow.
        AccountData.getInstance(MyApplication.getInstance());
        AccountData.getInstance().setUsername(AccountManager.getInstance().getUsername());
        AccountData.getInstance().setPassword(AccountManager.getInstance().getPassword());

        Log.TAG = AppConstants.LOG_TAG;


        String userIdString = AccountData.getInstance().getUsername();
        // The username serves as both the host's id and number, and the localized host label is
        // the display name. Members below follow the same argument order: id, display text,
        // number.
        ConferenceMemberDataType host = new ConferenceMemberDataType(
                userIdString, getString(R.string.cnf_host), userIdString);
        // The conference object comes from the ConferenceData singleton. The adapter and the
        // CoreImpl invite, kick and stop calls all work on this same object.
        conference = ConferenceData.getInstance().getConference();
        conference.host = host;
        adapter = new MeetingAdapter(this, conference, this, handler, listView);
        listView.setAdapter(adapter);

        // Joins the host off the main thread. The task gets this activity, so it can reach the
        // handler through the static accessors.
        new Thread(new HostJoinTask(this, host)).start();
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both open the end-meeting dialog, and the key counts as consumed. Other
        // keys go to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEndDialog();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            showEndDialog();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showEndDialog() {
        // Confirm, cancel and a neutral minimize choice, each with a listener that gets this
        // activity.
        new AlertDialog.Builder(InstantMeetingActivity.this).setCancelable(true)
                .setTitle(R.string.memo).setMessage(R.string.cnf_end_cnf)
                .setPositiveButton(R.string.confirm, new ConfirmEndMeetingListener(this))
                .setNegativeButton(R.string.cancel, new CancelEndMeetingListener(this))
                .setNeutralButton(R.string.cnf_min, new MinimizeMeetingListener(this)).show();
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        int viewID = view.getId();

        if (viewID == R.id.app_meeting_contact) {
            Intent intent = new Intent(InstantMeetingActivity.this, ContactMsgCenterActivity.class);
            // Launch code 5 is the value handleLaunchIntent checks to import the picked contacts.
            intent.putExtra("launch", 5);
            startActivity(intent);
        } else if (viewID == R.id.app_meeting_mobile_input) {

            String contactNumberString = mobileInput.getText().toString();
            if (contactNumberString.equals("")) {
                toastToMessage(getString(R.string.please_enter)
                        + getString(R.string.cnf_contact_number));
                return;
            }
            // Normalizes to an oncon id with country code, so the duplicate check compares ids in
            // the same form as those from handleLaunchIntent.
            String contactID = OnconIdUtil
                    .formatOnconIdWithCountryCode(contactNumberString);
            // The field is cleared and the keyboard hidden before the duplicate check, so a
            // rejected duplicate is cleared too.
            mobileInput.setText("");
            hideKeyboard(InstantMeetingActivity.this, mobileInput);

            if (conference.containsMemberByOnconid(contactID)) {
                toastToMessage(R.string.cnf_contact_number_exists);
                return;
            } else {
                ConferenceMemberDataType member = new ConferenceMemberDataType(
                        contactID, contactNumberString, contactNumberString);
                conference.putMember(member);
                handler.sendEmptyMessage(1);
            }
        } else if (viewID == R.id.app_meeting_charge) {
            // The charge button has no action here
        } else if (viewID == R.id.common_title_TV_left) {
            showEndDialog();
        } else if (viewID == R.id.common_title_TV_right) {
            // Without a network connection the toggle does nothing except show a toast.
            if (NetworkChecker.isNetworkAvailable(InstantMeetingActivity.this) == false) {
                toastToMessage(R.string.im_warning_network_check2);
                return;
            }
            // Starting sets the label to "end" (3), invites everyone, then posts a full refresh
            // (1). Stopping does the mirror: label "start" (2), kick everyone, refresh. Message 1
            // may then reset started from the member statuses.
            if (started == false) {
                started = true;
                handler.sendEmptyMessage(3);
                CoreImpl.inviteAllMember(conference);
                handler.sendEmptyMessage(1);
            } else {
                started = false;
                handler.sendEmptyMessage(2);
                CoreImpl.kickAllMember(conference);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void refreshList() {
        handler.sendEmptyMessage(1);
    }

    private void startMeetingRoomThread() {
        new Thread(new CreateMeetingRoomTask(this)).start();
    }

    private void stopConference() {
        // The status goes back to preparing before CoreImpl is asked to stop the conference.
        conference.status = ConferenceDataType.Status.PREPARING;// 设置会议状态为"准备中"
        CoreImpl.stopConference(conference);
    }

    @Override
    public void conferenceStatusUpdate() {
        handler.sendEmptyMessage(1);
    }

    private void handleLaunchIntent(Bundle extras) {
        // Acts only on launch code 5, the value the contact button sends. Any other extras are
        // ignored.
        if (extras.containsKey("launch")
                && extras.getInt("launch") == 5) {

            SelectionResult result = SelectionManager.getInstance()
                    .buildSelectionResult();
            boolean isValid = false;
            if (!TextUtils.isEmpty(result.getCode())) {
                // Code and text are parallel comma-separated lists. For example, code "a,b" with
                // text "Ann,Bob" yields members (id of a, Ann, a) and (id of b, Bob, b).
                String[] codes = result.getCode().split(",");
                String[] text = result.getText().split(",");
                if (codes != null && codes.length > 0) {
                    for (int i = 0; i < codes.length; i++) {

                        String contactID = OnconIdUtil
                                .formatOnconIdWithCountryCode(codes[i]);

                        // Each duplicate gets its own toast and is skipped, while the remaining
                        // codes are still added.
                        if (conference.containsMemberByOnconid(contactID)) {
                            toastToMessage(R.string.cnf_contact_number_exists);
                            continue;
                        } else {
                            ConferenceMemberDataType member = new ConferenceMemberDataType(
                                    contactID, text[i], codes[i]);
                            conference.putMember(member);
                            isValid = true;
                        }
                    }
                    // One refresh is sent after the loop, and only if at least one member was
                    // added.
                    if (isValid) {
                        handler.sendEmptyMessage(1);
                        isValid = false;
                    }
                }
            }
            // Clears the selection whether or not any member was added.
            SelectionManager.getInstance().clearAll();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Stores the new intent, so the onResume that follows reads its extras.
        setIntent(intent);
    }

    /**
     * Holds the activity weakly, so messages still queued do not keep the activity alive.
     */
    public static class MeetingHandler extends Handler {

        WeakReference<InstantMeetingActivity> activityRef;

        MeetingHandler(InstantMeetingActivity activity) {
            activityRef = new WeakReference<InstantMeetingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            InstantMeetingActivity activity = activityRef.get();

            if (msg.what == 1) {
                // Message 1 first counts members that are CALLING or INCALL for the title.
                // Example: 2 calling, 1 in call and 1 hung up out of 4 gives "(3/4)".
                int size = InstantMeetingActivity.getConference(activity).getMemberCount();
                int id = 0;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (InstantMeetingActivity.getConference(activity).getMemberByIndex(i).status == ConferenceMemberDataType.Status.CALLING
                                || InstantMeetingActivity.getConference(activity).getMemberByIndex(i).status == ConferenceMemberDataType.Status.INCALL) {
                            id++;
                        }
                    }
                }
                activity.titleView.setTitle(activity.getString(R.string.cnf_meeting_num) + "(" + id + "/" + size + ")");

                // A second pass splits members into hung up (d) and all other statuses (m).
                Iterator<?> iter = InstantMeetingActivity.getConference(activity).getIteratorOfMemberData();
                int d = 0;
                int m = 0;
                while (iter.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<String, ConferenceMemberDataType> entry = (Map.Entry<String, ConferenceMemberDataType>) iter
                            .next();
                    ConferenceMemberDataType val = entry.getValue();
                    if (val.status == ConferenceMemberDataType.Status.HUNGUP) {
                        d++;
                    } else {
                        m++;
                    }
                }

                // The label is forced only when all members agree. No members or all hung up means
                // "start" with started false; none hung up means "end" with started true. Example:
                // 4 members with 1 hung up gives d=1 and m=3, so the label and started stay as
                // they were.
                if (size == 0 || d == size) {
                    activity.started = false;
                    activity.titleView.setRightValue(activity.getString(R.string.dialog_start));
                } else if (m == size) {
                    activity.started = true;
                    activity.titleView.setRightValue(activity.getString(R.string.end));
                }
                activity.adapter.notifyDataSetChanged();
                activity.updateBalance();

                ListUtil.adjustHeight(activity.listView);
            } else if (msg.what == 2) {
                activity.titleView.setRightValue(activity.getString(R.string.dialog_start));
            } else if (msg.what == 3) {
                activity.titleView.setRightValue(activity.getString(R.string.end));
            } else if (msg.what == 4) {
                activity.toastToMessage(R.string.cnf_no_meeting_room);
            } else if (msg.what == 5) {
                activity.toastToMessage(R.string.cnf_no_enough_balance);
            } else if (msg.what == 7) {//通话方式切换为sip
                activity.callTypeToggle.setChecked(true);
            } else if (msg.what == 6) {//通话方式切换为电话，默认
                activity.callTypeToggle.setChecked(false);
            }

            super.handleMessage(msg);
        }
    }

    private void updateBalance() {

        String balance = AccountData.getInstance().getBalance();
        System.out.println("balance========" + balance);
        // The minutes text changes only for a non-empty balance. Otherwise the previous text
        // stays.
        if (balance != null && !balance.equals("")) {
            balanceValue.setText(getString(R.string.cnf_minute, AccountData
                    .getInstance().getBalance()));
        }
        // Message 5 is posted once per low-balance stretch. The flag resets once the balance is
        // enough, so a later drop warns again.
        if (!AccountData.getInstance().isBalanceEnough()) {
            if (!balanceWarned) {
                handler.sendEmptyMessage(5);
                balanceWarned = true;
            }
        } else {
            balanceWarned = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked means SIP and unchecked means the default phone call, matching messages 7 and 6.
        // A refresh follows either way.
        if (b) {
            conference.useSIP=true ;
        } else {
            conference.useSIP=false;
        }

        handler.sendEmptyMessage(1);

    }

}
