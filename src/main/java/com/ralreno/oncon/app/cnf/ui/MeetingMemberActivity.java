/*
 * Shows one member of a conference, chosen by the "confid" and "memberid" intent extras, with
 * actions that fit the member's state: mute or unmute, remove, call again, and a speaker toggle.
 * initController registers this activity as a ConferenceManager listener and onDestroy removes it.
 * When a refresh elsewhere reports an update to the same Conference object, setValues re-reads the
 * member and redraws, and an end notification closes the screen. Each server action runs in an
 * AsyncTask behind a progress dialog, and a result string of "0" (the first ordinal) counts as
 * success.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.Conference;
import unnamed.ConferenceListener;
import unnamed.ConferenceManager;
import unnamed.PhoneConfMember;
import unnamed.ConfService;
import unnamed.ContactCache;
import unnamed.SpeakerController;

public class MeetingMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener, ConferenceListener {
    public ConfService confService;

    public Conference conference;
    public PhoneConfMember member;
    public HeadImageView headView;
    public TextView nameView;
    public ImageView muteIcon;
    public TextView coverView;
    public LinearLayout speakerLayout;
    public LinearLayout callLayout;
    public LinearLayout muteLayout;
    public ContactCache contactManager;
    public RelativeLayout memOpLayout;
    public LinearLayout deleteLayout;
    public RelativeLayout.LayoutParams layoutParams;
    public SpeakerController speakerController;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_new_instantmeeting_member);
    }

    public final void initController() {
        confService = new ConfService();
        contactManager = CircleManager.getInstance().getContactCache();
        speakerController = new SpeakerController(this);
        ConferenceManager.getInstance().listeners.add(this);
    }

    public void initView() {
        memOpLayout = (RelativeLayout) findViewById(R.id.mem_op);
        muteLayout = (LinearLayout) findViewById(R.id.mute_ll);
        callLayout = (LinearLayout) findViewById(R.id.call_ll);
        speakerLayout = (LinearLayout) findViewById(R.id.speaker_ll);
        deleteLayout = (LinearLayout) findViewById(R.id.del_ll);
        // The operation panel is a square with side screenWidth minus the dp52 dimension, centered
        // in its parent.
        int margin = getResources().getDimensionPixelSize(R.dimen.dp52);
        layoutParams = new RelativeLayout.LayoutParams(screenWidth - margin, screenWidth - margin);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        memOpLayout.setLayoutParams(layoutParams);

        headView = (HeadImageView) this.findViewById(R.id.head);
        nameView = (TextView) this.findViewById(R.id.name);
        muteIcon = (ImageView) this.findViewById(R.id.mute_iv);
        coverView = (TextView) this.findViewById(R.id.cover);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.topLayout == v.getId()) {
            this.finish();
        } else if (R.id.mute_ll == v.getId()) {
            this.showProgressDialog(R.string.wait, false);
            new MuteMemberTask().execute();

        } else if (R.id.del_ll == v.getId()) {
            this.showProgressDialog(R.string.wait, false);
            new RemoveMemberTask().execute();

        } else if (R.id.speaker_ll == v.getId()) {
            if (speakerController.isSpeakerOn()) {
                speakerController.turnOffSpeaker();
            } else {
                speakerController.turnOnSpeaker();
            }
        } else if (R.id.call_ll == v.getId()) {
            this.showProgressDialog(R.string.wait, false);
            new AddToCallTask().execute();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        // initController registers the listener before setValues runs, so even when setValues
        // finishes early, onDestroy still finds the listener to remove.
        initController();
        setValues();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConferenceManager.getInstance().listeners.remove(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell just past the last member opens the contact picker, with launch=5.
        if (position == conference.members.size()) {
            Intent intent = new Intent(this, ContactMsgCenterActivity.class);
            intent.putExtra("launch", 5);
            this.startActivity(intent);
        }
    }

    public final void updateCallVisibility() {
        // The call-again action is offered only to a member who has hung up.
        if (member.isHungUp()) {
            callLayout.setVisibility(View.VISIBLE);
        } else {
            callLayout.setVisibility(View.GONE);
        }
    }

    public final void updateCoverVisibility() {
        // The cover is shown while the member is still being called.
        if (member.isCalling()) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-run on each update for this conference, so every control tracks the member's latest
     * state.
     */
    public final void setValues() {

        ConferenceManager.getInstance().selfMobile = AccountData.getInstance().getBindphonenumber();

        String confId = this.getIntent().getStringExtra("confid");
        conference = ConferenceManager.getInstance().getConference(confId);
        if (null == conference) {
            this.finish();
            return;
        }

        String memberId = this.getIntent().getStringExtra("memberid");
        member = conference.getMember(memberId);
        // A member id that is no longer in the conference, for example after removal, closes the
        // screen.
        if (null == member) {
            this.finish();
            return;
        }
        headView.setMobile(memberId);
        nameView.setText(contactManager.getNameByMobile(memberId));
        updateCoverVisibility();
        updateCallVisibility();
        updateMuteView();
        updateDeleteVisibility();
        // setValues always hides the speaker control.
        hideSpeakerLayout();
    }

    public final void updateDeleteVisibility() {
        // The host's entry never offers removal; every other member does.
        if (ConferenceManager.getInstance().hostMobile.equals(member.mobile)) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void updateMuteView() {
        // Mute is offered only when the member is neither being called nor hung up. The icon shows
        // the current muted state.
        if (!member.isCalling() && !member.isHungUp()) {
            muteLayout.setVisibility(View.VISIBLE);
            if (member.isMuted()) {
                muteIcon.setImageResource(R.drawable.ic_conf_mute_on);
            } else {
                muteIcon.setImageResource(R.drawable.ic_conf_mute_off);
            }
        } else {
            muteLayout.setVisibility(View.GONE);
        }
    }

    public final void hideSpeakerLayout() {
        speakerLayout.setVisibility(View.GONE);
    }

    public class MuteMemberTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                // Picks the request from the current state: a muted member is unmuted, anyone else
                // is muted.
                if (member.isMuted()) {
                    return "" + confService.unmuteMember(conference, member, ConferenceManager.getInstance()).ordinal();
                } else {
                    return "" + confService.muteMember(conference, member, ConferenceManager.getInstance()).ordinal();
                }

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            if ("0".equals(result)) {
                // On success, the mute control is redrawn from the member's state.
                updateMuteView();

            } else {
                toastToMessage(R.string.fail);

            }
        }
    }

    public class RemoveMemberTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                return "" + confService.removeMember(conference, member, ConferenceManager.getInstance()).ordinal();

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            if ("0".equals(result)) {
                // After a successful removal, the screen for that member closes.
                MeetingMemberActivity.this.finish();

            } else {
                toastToMessage(R.string.fail);

            }
        }
    }

    public class AddToCallTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                // inviteMembers takes a list, so the single member is wrapped in a new one.
                List<PhoneConfMember> members = new ArrayList<PhoneConfMember>();
                members.add(member);
                return "" + confService.inviteMembers(members, conference, ConferenceManager.getInstance()).ordinal();

            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }

            return "";

        }

        @Override
        public void onPostExecute(String result) {

            hideProgressDialog();
            // Success shows nothing here; any later state change reaches the screen through
            // onConferenceUpdated.
            if (!"0".equals(result)) {
                toastToMessage(R.string.fail);
            }
        }
    }

    @Override
    public void onConferenceCreated(Conference conf) {

    }

    @Override
    public void onConferenceUpdated(Conference conf) {
        // Compared by reference, so only the same Conference instance that setValues loaded
        // triggers a reload.
        if (conf == conference) {
            setValues();
        }

    }

    @Override
    public void onConferenceEnded(Conference conf) {
        if (conf == conference) {
            this.toastToMessage(R.string.instant_meeting_ended);
            this.finish();
        }

    }

    @Override
    public void onConferenceListChanged(List<Conference> confList) {

    }

}
