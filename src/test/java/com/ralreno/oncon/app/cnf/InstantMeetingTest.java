package com.ralreno.oncon.app.cnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.cnf.ui.CreateMeetingActivity;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.oncon.app.cnf.ui.MeetingActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.onconference.data.ConferenceData;
import com.ralreno.onconference.net.HttpInterface;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Member;
import unnamed.SelectionManager;
import unnamed.XmppManager;

@RunWith(RobolectricTestRunner.class)
public class InstantMeetingTest {

    private LocalServer server;
    private final List<String> sent = new CopyOnWriteArrayList<String>();
    private volatile String roomResult = "1";

    private static String tag(String xml, String name) {
        return xml.replaceAll("(?s).*<" + name + ">(.*?)</" + name + ">.*", "$1");
    }

    /** The conference service: no conference running for the host, a room when roomResult is "1". */
    @Before
    public void startServer() throws Exception {
        AccountData.getInstance().setUsername("13900000001");
        ConferenceData.getInstance().clearConference();
        server = new LocalServer((path, body) -> {
            String xml = new String(body, "UTF-8");
            sent.add(xml);
            switch (tag(xml, "type")) {
                case "m2e_conference_auth":
                    return "<message><result>0</result><balance>120</balance><limit>10</limit></message>";
                case "m2e_conference_query":
                    return "<message><result>0</result></message>";
                case "m2e_conference_start":
                    return "<message><result>" + roomResult + "</result><confno>8001</confno><confid>5551</confid></message>";
                case "m2e_cnf_create":
                    return "<message><status>200</status><confid>7001</confid></message>";
                case "m2a_conference_list":
                    return "<message><member><memberid>m7</memberid><callee>13900000002</callee></member></message>";
                default:
                    return "<message><status>200</status></message>";
            }
        });
        HttpInterface.URL = server.url() + "/conferenceservice";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> sentOf(String type) {
        List<String> found = new CopyOnWriteArrayList<String>();
        for (String xml : sent) {
            if (xml.contains("<type>" + type + "</type>")) {
                found.add(xml);
            }
        }
        return found;
    }

    private static String rows(ListView list) {
        return ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText()
                + " / " + ((TextView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0)).getText();
    }

    private ActivityController<InstantMeetingActivity> open() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InstantMeetingActivity.class).putExtra("launch", 5);
        return Robolectric.buildActivity(InstantMeetingActivity.class, open).setup();
    }

    @Test
    public void pickedMembersAreCalledIntoTheServicesRoomShowTheirCallStateAndTheMeetingEnds() throws Exception {
        ActivityController<InstantMeetingActivity> controller = open();
        InstantMeetingActivity screen = controller.get();
        assertTrue(LocalServer.waitUntil(() -> "5551".equals(InstantMeetingActivity.getConference(screen).confid)));

        // The contact picker leaves the chosen contacts in the shared selection and comes back with launch 5.
        Member lei = new Member();
        lei.name = "Li Lei";
        Member mei = new Member();
        mei.name = "Han Mei";
        SelectionManager.getInstance().select("13900000002", lei);
        SelectionManager.getInstance().select("13900000003", mei);
        controller.pause().newIntent(new Intent(screen, InstantMeetingActivity.class).putExtra("launch", 5)).resume();
        ListView list = screen.findViewById(R.id.app_meeting_list);
        assertEquals(2, list.getAdapter().getCount());

        screen.findViewById(R.id.common_title_TV_right).performClick();
        TextView title = screen.findViewById(R.id.common_title_TV_center);
        String incall = "Li Lei  13900000002  " + screen.getString(R.string.cnf_status_incall);
        assertTrue(LocalServer.waitUntil(() -> rows(list).contains(incall)));
        assertTrue(title.getText().toString().endsWith("(2/2)"));
        List<String> invites = sentOf("m2a_conference_invite");
        assertEquals(2, invites.size());
        for (String xml : invites) {
            assertEquals("5551", tag(xml, "confno"));
            assertEquals("13900000001", tag(xml, "caller"));
        }
        String rows = rows(list);
        assertTrue(rows, rows.contains("Han Mei  13900000003  " + screen.getString(R.string.cnf_status_calling)));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> screen.isFinishing() && sentOf("m2a_conference_ends").size() == 1));
        assertEquals("5551", tag(sentOf("m2a_conference_ends").get(0), "confno"));
    }

    @Test
    public void aNewMeetingGetsTheMembersPickedForItStartsWithThemAndEndsByClickingEnd() throws Exception {
        AccountData.getInstance().setBindphonenumber("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        XmppManager.getInstance(); // the IM layer the signed-in app runs
        ActivityController<CreateMeetingActivity> controller = Robolectric.buildActivity(CreateMeetingActivity.class).setup();
        CreateMeetingActivity form = controller.get();
        GridView members = form.findViewById(R.id.meeting_members);
        members.performItemClick(null, 1, 1); // the cell after the host adds members
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ContactMsgCenterActivity.class.getName(), pick.getComponent().getClassName());
        ContactMsgCenterActivity picker = Robolectric.buildActivity(ContactMsgCenterActivity.class, pick).setup().get();
        Member lei = new Member();
        lei.name = "Li Lei";
        SelectionManager.getInstance().select("13900000002", lei);
        picker.findViewById(R.id.selectedlist_Button_ok).performClick();
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateMeetingActivity.class.getName(), back.getComponent().getClassName());
        controller.pause().newIntent(back).resume();
        assertEquals("2/16", ((TextView) form.findViewById(R.id.meeting_members_count_TV)).getText().toString());

        ((TextView) form.findViewById(R.id.meeting_subject_TV)).setText("Stand-up");
        form.findViewById(R.id.start_meeting_Btn).performClick();
        assertTrue(LocalServer.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals("13900000001,13900000002", tag(sentOf("m2e_cnf_member").get(0), "members"));
        ActivityController<MeetingActivity> meeting = Robolectric.buildActivity(MeetingActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        meeting.get().findViewById(R.id.end).performClick();
        assertTrue(LocalServer.waitUntil(() -> meeting.get().isFinishing()));
        assertEquals("7001", tag(sentOf("m2e_cnf_end").get(0), "confid"));
        meeting.destroy(); // its refresh stops with it
    }

    @Test
    public void aMeetingNoLongerKnownClosesItsScreen() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class).putExtra("confid", "7999");
        assertTrue(Robolectric.buildActivity(MeetingActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void touchingTheLetterIndexOfThePickerBeforeThePhoneContactsHaveLoadedDoesNotCrashIt() throws Exception {
        AccountData.getInstance().setBindphonenumber("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        XmppManager.getInstance();
        CreateMeetingActivity form = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        ((GridView) form.findViewById(R.id.meeting_members)).performItemClick(null, 1, 1);
        ContactMsgCenterActivity picker = Robolectric.buildActivity(ContactMsgCenterActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        MyLetterListView letters = picker.findViewById(R.id.friend_MLLV);
        letters.onTouchingLetterChangedListener.onTouchingLetterChanged("L");
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withoutARoomTheScreenSaysSoAndCallsNobody() throws Exception {
        roomResult = "0";
        InstantMeetingActivity screen = open().get();
        assertTrue(LocalServer.waitUntil(() -> screen.getString(R.string.cnf_no_meeting_room).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(sentOf("m2e_conference_auth").isEmpty());
        assertTrue(sentOf("m2a_conference_invite").isEmpty());
    }
}
