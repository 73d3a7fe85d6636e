package com.ralreno.oncon.app.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.IMListFragmentActivity;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.activity.MgroupDataFragment;
import com.ralreno.oncon.activity.MyGroupActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupChangeNameActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMemberListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMoreMemActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;
import com.ralreno.oncon.app.im.ui.IMSysMessageDetailActivity;
import com.ralreno.oncon.app.im.ui.IMSysMessageListActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.music.MusicService;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.testing.LocalServer;
import com.ralreno.testing.XmppServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BlackListEntry;
import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.MessageManager;
import unnamed.SelectionManager;
import unnamed.XmppManager;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static int xmppPort;
    private LocalServer server;
    private volatile String groupId = "g100";
    private volatile boolean g100Listed = true; // the server's group list names g100 besides g101

    @BeforeClass
    public static void startXmppServer() throws Exception {
        xmppPort = XmppServer.start("13900000001:secret", "13800000002:secret");
    }

    @AfterClass
    public static void stopXmppServer() throws Exception {
        XmppServer.stop();
    }

    @Before
    public void signInAndPickTwo() throws Exception {
        AccountData.getInstance().setUsername("13900000001");
        MessageManager.getInstance(); // opens the account's IM store, as the main screen does
        SelectionManager.getInstance().select("13800000002", "Li");
        SelectionManager.getInstance().select("13800000003", "Wang");
        server = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "chatroom_roomtype_query":
                    return new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject()
                            .put("id", "c1").put("name", "Work").put("roomtypes", new JSONArray().put(new JSONObject()
                                    .put("id", "3").put("name", "Team").put("kind", "1")))));
                case "group_add":
                    return new JSONObject().put("status", groupId.isEmpty() ? "1" : "0").put("groupid", groupId);
                case "chatroom_query":
                    JSONArray groups = new JSONArray().put(new JSONObject().put("groupid", "g101").put("name", "Team"));
                    return new JSONObject().put("status", "0").put("list", !g100Listed ? groups
                            : groups.put(new JSONObject().put("groupid", "g100").put("name", "Project")));
                case "chatroom_member_add":
                case "chatroom_leave":
                case "group_audit":
                    return new JSONObject().put("status", "0");
                case "m1_contact_login":
                    return new JSONObject().put("status", "0").put("sessionId", "s-1").put("username", "13900000001");
                case "chatroom_members_query": // g100 is mine, in g101 I am a member
                    boolean mine = "g100".equals(req.optString("groupid"));
                    return new JSONObject().put("status", "0").put("name", "Project")
                            .put("owners", new JSONArray().put(mine ? "13900000001" : "13800000002"))
                            .put("members", new JSONArray().put(mine ? "13800000002" : "13900000001"));
                default:
                    return null;
            }
        });
        NetInterface.SERVER_URL = server.url() + "/im";
    }

    @After
    public void stop() {
        server.stop();
        NetInterface.SERVER_URL = "";
        SelectionManager.getInstance().clearSelection();
        IMDataDB.getInstance().group_deleteGroup("g100");
        IMDataDB.getInstance().group_deleteGroup("g101");
        MessageManager.getInstance().clearAllMessages();
        XmppManager.disconnect(); // signs out as the settings screen does
        MessageManager.getInstance().release();
    }

    private CreateGroupActivity createGroup(String name) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("launch", 1);
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class, open).setup().get();
        LocalServer.waitUntil(() -> "Team".contentEquals(screen.kindNameText.getText()));
        assertEquals(2, screen.members.size());
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        screen.findViewById(R.id.finish).performClick();
        return screen;
    }

    /** The requests of one kind the server received, in order (head-picture lookups of drawn rows go there too). */
    private List<JSONObject> sent(String type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (String body : server.received.toArray(new String[0])) {
            try {
                JSONObject req = new JSONObject(body);
                if (type.equals(req.optString("type"))) {
                    found.add(req);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    @Test
    public void aNewGroupIsStoredOpensAndTakesAMessage() throws Exception {
        CreateGroupActivity screen = createGroup("Project");
        assertTrue(LocalServer.waitUntil(() -> screen.isFinishing()));
        JSONObject add = sent("group_add").get(0);
        assertEquals("group_add", add.getString("type"));
        assertEquals("Project", add.getString("name"));
        assertEquals("3", add.getString("roomtype"));
        JSONObject invite = sent("chatroom_member_add").get(0);
        assertEquals("chatroom_member_add", invite.getString("type"));
        assertEquals("g100", invite.getString("groupid"));
        assertEquals(2, invite.getJSONArray("members").length());
        SIXmppGroupInfo stored = IMDataDB.getInstance().getGroupById("g100");
        assertEquals("Project", stored.name);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(IMGroupMessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g100", opened.getStringExtra("data"));
        // The system binds the chat screen's music service; Robolectric needs its binder handed over.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        IMGroupMessageListActivity chat = Robolectric.buildActivity(IMGroupMessageListActivity.class, opened).setup().get();
        assertFalse(chat.isFinishing());
        assertTrue(MessageManager.getInstance().getThreadIds().contains("g100"));

        ((EditText) chat.findViewById(R.id.im_inputbar_edit)).setText("hello all");
        chat.findViewById(R.id.im_inputbar_send).performClick();
        List<SIXmppMessage> sent = MessageManager.getInstance().getMessagesByLimit("g100", 0, 10, "asc");
        assertEquals(1, sent.size());
        assertEquals("hello all", sent.get(0).textContent);
        // Not signed in to the XMPP server: the message is kept in the group's thread, marked for resending.
        assertEquals(SIXmppMessage.SendStatus.STATUS_ERROR, sent.get(0).status);

        IMListFragmentActivity list = Robolectric.buildActivity(IMListFragmentActivity.class).setup().get();
        ListAdapter threads = ((ListView) list.findViewById(R.id.im_thread_list_DLL)).getAdapter();
        View row = null;
        for (int i = 0; i < threads.getCount(); i++) {
            if (threads.getItem(i) instanceof ChatScope && "g100".equals(((ChatScope) threads.getItem(i)).getId())) {
                row = threads.getView(i, null, null);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Project", ((TextView) row.findViewById(R.id.im_thread_listitem_name)).getText().toString());
        assertEquals("hello all", ((TextView) row.findViewById(R.id.im_thread_listitem_msg)).getText().toString());
    }

    @Test
    public void aRefreshThatListsNoKindsTakesTheShownKindsAway() throws Exception {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("launch", 1)).setup().get();
        LocalServer.waitUntil(() -> "Team".contentEquals(create.kindNameText.getText()));
        create.findViewById(R.id.kind_change).performClick();
        GroupTypeListActivity kinds = Robolectric.buildActivity(GroupTypeListActivity.class,
                shadowOf(create).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kinds.recyclerView.getChildCount() > 0); // the category Work with its kind Team
        server.stop();
        server = LocalServer.business(req -> new JSONObject().put("status", "0").put("list", new JSONArray()));
        NetInterface.SERVER_URL = server.url() + "/im";
        long down = SystemClock.uptimeMillis(); // pulled down from the top of the list
        kinds.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 20) {
            kinds.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        kinds.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + 620, MotionEvent.ACTION_UP, 50, 600, 0));
        // The refresh starts when the spinner's settling animation ends; drawn here, its clock stands still.
        kinds.refreshLayout.getChildAt(1).getAnimation().setDuration(0); // the spinner, after the list
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        kinds.getWindow().getDecorView().draw(screen); // ends the animation
        kinds.getWindow().getDecorView().draw(screen); // lets it go, which starts the refresh
        assertTrue(LocalServer.waitUntil(() -> !sent("chatroom_roomtype_query").isEmpty() && !kinds.refreshLayout.isRefreshing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, kinds.recyclerView.getChildCount());
    }

    @Test
    public void aSecondGroupSearchLooksThroughAllGroups() throws Exception {
        IMDataDB.getInstance().group_insertGroup(new SIXmppGroupInfo("g100", "Project", new ArrayList<String>(),
                new ArrayList<String>()));
        IMDataDB.getInstance().group_insertGroup(new SIXmppGroupInfo("g101", "Team", new ArrayList<String>(),
                new ArrayList<String>()));
        CircleManager.getInstance().loadGroups(true);
        MyGroupActivity screen = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        MgroupDataFragment groups = (MgroupDataFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fg_content);
        groups.searchBar.searchEdit.setText("Proj");
        groups.searchBar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, groups.groupAdapter.getItemCount());
        groups.searchBar.searchEdit.setText("Team");
        groups.searchBar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, groups.groupAdapter.getItemCount());
        assertEquals("g101", groups.shownGroups.get(0).groupid);
    }

    @Test
    public void aGroupTheSyncDropsIsStillDrawnInTheGroupListUntilTheListTakesTheLeave() throws Exception {
        IMDataDB.getInstance().group_insertGroup(new SIXmppGroupInfo("g100", "Project", new ArrayList<String>(),
                new ArrayList<String>()));
        ListView list = Robolectric.buildActivity(IMGroupListActivity.class).setup().get().findViewById(R.id.im_group_list_LV);
        Thread sync = new Thread(() -> { // what the group sync does, in the background, with a group the server no longer lists
            IMDataDB.getInstance().group_deleteGroup("g100");
            GroupManager.notifyLeaveGroup("g100", "Project");
        });
        sync.start();
        sync.join();
        View row = list.getAdapter().getView(0, null, list); // drawn before the list has removed g100
        assertEquals("Project", ((TextView) row.findViewById(R.id.org_name)).getText().toString());
    }

    @Test
    public void aRefusedCreationLeavesTheScreenOpenAndStoresNothing() throws Exception {
        groupId = "";
        CreateGroupActivity screen = createGroup("Project");
        LocalServer.waitUntil(() -> !sent("group_add").isEmpty());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(sent("chatroom_member_add").isEmpty()); // no members invited
        assertEquals(0, IMDataDB.getInstance().group_queryAll().size());
    }

    @Test
    public void theAppJoinsItsGroupsAtSignInAndGroupTextGoesBothWays() throws Exception {
        // g101 is stored before the sign-in; the server lists g100 only after the app joined g101 at its login.
        g100Listed = false;
        IMDataDB.getInstance().group_insertGroup(new SIXmppGroupInfo("g101", "Team", new ArrayList<String>(),
                new ArrayList<String>()));
        SIXmppAccout.port = xmppPort;
        XMPPTCPConnection peer = XmppServer.connect(xmppPort, "13800000002", "secret");
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer).getMultiUserChat("g100@conference.localhost");
        room.join("13800000002");
        MultiUserChat stored = MultiUserChatManager.getInstanceFor(peer).getMultiUserChat("g101@conference.localhost");
        stored.join("13800000002");
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        room.addMessageListener(got::add);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            XmppManager.disconnect(); // signed out, so the login signs in to the server
            MessageManager.getInstance().release();
            login.login("13900000001", "secret");
            assertTrue(LocalServer.waitUntil(() -> stored.getOccupants().contains("g101@conference.localhost/13900000001")));
            g100Listed = true;
            GroupManager.getInstance().initGroupInfosFromServer(false); // the next sync of the group list
            assertTrue(LocalServer.waitUntil(() -> room.getOccupants().contains("g100@conference.localhost/13900000001")));
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                    Robolectric.setupService(MusicService.class).onBind(null));
            IMGroupMessageListActivity chat = Robolectric.buildActivity(IMGroupMessageListActivity.class,
                    new Intent().putExtra("data", "g100")).setup().get();
            ((EditText) chat.findViewById(R.id.im_inputbar_edit)).setText("hello all");
            chat.findViewById(R.id.im_inputbar_send).performClick();
            Message sent = got.poll(10, TimeUnit.SECONDS);
            while (sent.getBody() == null) { // the room's subject
                sent = got.poll(10, TimeUnit.SECONDS);
            }
            assertEquals("hello all", sent.getBody());
            assertEquals("g100@conference.localhost/13900000001", sent.getFrom());

            room.sendMessage("hi all");
            ListView shown = chat.findViewById(R.id.im_message__list);
            assertTrue(LocalServer.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen's refresh poll
                return shown.getAdapter().getCount() == 2;
            }));
            View row = shown.getAdapter().getView(1, null, shown);
            assertEquals("hi all", ((TextView) ((ViewGroup) row.findViewById(R.id.im_message_listitem_msg))
                    .getChildAt(0)).getText().toString());
            List<SIXmppMessage> thread = MessageManager.getInstance().getMessagesByLimit("g100", 0, 10, "asc");
            assertEquals(SIXmppMessage.SendStatus.STATUS_ARRIVED, thread.get(0).status); // the room's echo
            assertEquals("hi all", thread.get(1).textContent);
            assertEquals(SIXmppMessage.SourceType.RECEIVE_MESSAGE, thread.get(1).sourceType);
            Thread.sleep(2000);
            assertTrue(got.size() < 10); // "hi all" and the app's two receipts, each once: not answered again
        } finally {
            peer.disconnect();
        }
    }

    @Test
    public void theMemberListOfAGroupNotStoredYetShowsTheMembersTheServerNames() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IMGroupMemberListActivity.class).putExtra("groupId", "g101");
        IMGroupMemberListActivity screen = Robolectric.buildActivity(IMGroupMemberListActivity.class, open).setup().get();
        assertTrue(LocalServer.waitUntil(() -> screen.members.size() == 2));
    }

    @Test
    public void aMemberFoundBySearchInTheFullMemberGridOpensWhenTapped() throws Exception {
        GroupManager.chatroom_members_query2("g100"); // me as owner, 13800000002 as member
        IMGroupMoreMemActivity screen = Robolectric.buildActivity(IMGroupMoreMemActivity.class,
                new Intent().putExtra("groupId", "g100")).setup().get();
        assertTrue(LocalServer.waitForAsyncTasks()); // after the screen's member query has built its search index
        SearchBar search = screen.findViewById(R.id.search_bar);
        search.searchEdit.setText("13800000002");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView grid = screen.findViewById(R.id.im_group_setting_GridView_list);
        assertTrue(LocalServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return grid.getAdapter().getCount() == 1;
        }));
        grid.performItemClick(null, 0, 0);
        assertEquals("13800000002", ((BlackListEntry) shadowOf(screen).getNextStartedActivity().getSerializableExtra("person")).mobile);
    }

    /** The settings of a group (stored as the server lists it), once it has loaded. */
    private IMGroupSettingActivity groupSettings(String groupid) throws Exception {
        GroupManager.chatroom_members_query2(groupid);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IMGroupSettingActivity.class).putExtra("onconid", groupid);
        IMGroupSettingActivity screen = Robolectric.buildActivity(IMGroupSettingActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.im_group_setting_TextView_changename);
        assertTrue(LocalServer.waitUntil(() -> "Project".contentEquals(name.getText())));
        assertTrue(LocalServer.waitForAsyncTasks()); // after the screen's own member query has stored the group
        return screen;
    }

    @Test
    public void anOwnerOpensTheRenameScreenAndAMemberQuitsTheGroup() throws Exception {
        IMGroupSettingActivity owned = groupSettings("g100");
        owned.findViewById(R.id.im_group_setting_Layout_changename).performClick();
        Intent rename = shadowOf(owned).getNextStartedActivity();
        assertEquals(IMGroupChangeNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("g100", rename.getStringExtra("data"));
        GridView grid = owned.findViewById(R.id.im_group_setting_GridView_list);
        for (int i = 0; i < grid.getChildCount(); i++) { // tap the cell that shows the add icon
            ImageView head = grid.getChildAt(i).findViewById(R.id.groupsetting_item_ImageView_head);
            if (head != null && shadowOf(head.getDrawable()).getCreatedFromResId() == R.drawable.icon_add) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        Intent picker = shadowOf(owned).getNextStartedActivity();
        assertEquals(ContactMsgCenterActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("launch", 0));
        assertEquals("g100", picker.getStringExtra("groupid"));

        IMGroupSettingActivity joined = groupSettings("g101");
        joined.findViewById(R.id.settingExitBtn).performClick();
        assertTrue(LocalServer.waitUntil(() -> !sent("chatroom_leave").isEmpty()));
        assertEquals("g101", sent("chatroom_leave").get(0).getString("groupid"));
    }

    /** The system message list, opened on one join request to g100 per audit result given ("" for pending, newest last). */
    private IMSysMessageListActivity joinRequests(String... results) {
        for (int i = 0; i < results.length; i++) {
            SIXmppMessage request = new SIXmppMessage();
            request.id = "j" + i;
            request.from = "901";
            request.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
            request.time = System.currentTimeMillis() - 60000 + i * 1000;
            request.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=18|||subtype=1|||groupId=g100|||groupName=Project"
                    + "|||joiner=1380000001" + i + "|||joinerName=Wang|||joinReason=hello" + results[i];
            IMDataDB.getInstance().insertMessage("901", "", request, SIXmppThreadInfo.Type.P2P);
        }
        IMSysMessageListActivity list = Robolectric.buildActivity(IMSysMessageListActivity.class,
                new Intent().putExtra("data", "901")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aJoinRequestRefusedOnItsDetailScreenIsNotApprovedByTappingItsLabel() throws Exception {
        IMSysMessageListActivity list = joinRequests("");
        View row = ((ListView) list.findViewById(R.id.im_sys_message__list)).getChildAt(0);
        row.findViewById(R.id.app_im_sys_message_listitem_bottom).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        IMSysMessageDetailActivity detail = Robolectric.buildActivity(IMSysMessageDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.im_sys_detail_reject_join).performClick();
        assertTrue(LocalServer.waitUntil(() -> detail.isFinishing()));
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        TextView label = row.findViewById(R.id.im_sys_msg_result);
        assertEquals(list.getString(R.string.audit_refuse), label.getText().toString());
        label.performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent("group_audit").size()); // the refusal only, no approval after it
        assertEquals("2", sent("group_audit").get(0).getString("operate_type"));
    }

    @Test
    public void aRefusedRequestRedrawnInTheRowOfAPendingOneIsNotApprovedByTappingItsLabel() throws Exception {
        IMSysMessageListActivity list = joinRequests("|||operateType=2", ""); // shown newest first
        ListView rows = list.findViewById(R.id.im_sys_message__list);
        ChatPacketListener incoming = new ChatPacketListener();
        Message notice = new Message("13900000001@im.messaging.example", Message.Type.chat);
        notice.setFrom("901@im.messaging.example/android");
        notice.setStanzaId("n1");
        notice.setBody("subtype=2|||groupId=g101|||groupName=Team|||adminName=Li");
        try {
            incoming.processPacket(notice); // the list takes it and redraws oldest first
            assertTrue(LocalServer.waitUntil(() -> rows.getAdapter().getCount() == 3));
        } finally {
            incoming.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = rows.getChildAt(0).findViewById(R.id.im_sys_msg_result);
        assertEquals(list.getString(R.string.audit_refuse), label.getText().toString());
        label.performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent("group_audit").size());
    }
}
