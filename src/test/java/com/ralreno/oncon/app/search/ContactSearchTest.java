package com.ralreno.oncon.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.service.SynService;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.ContactDao;
import unnamed.DatabaseManager;
import unnamed.EnterpriseApi;
import unnamed.Member;
import unnamed.RecentContactDao;

/** From the contacts tab the user searches a colleague of the synced organisation by name and opens the card. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    private static final String BOOK = "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E1\",\"enter_name\":\"Acme\"}\n"
            + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E1\",\"deptid\":\"d1\",\"deptname\":\"Sales\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n"
            + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m1\",\"parentid\":\"d1\",\"name\":\"Li Lei\",\"mobile\":\"13900000002\",\"empseq\":\"1\"}\n"
            + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m2\",\"parentid\":\"d1\",\"name\":\"Han Mei\",\"mobile\":\"13900000003\",\"empseq\":\"2\"}\n";

    private LocalServer business;
    private LocalServer files;

    @After
    public void stopServers() {
        business.stop();
        files.stop();
    }

    @Test
    public void aColleagueFoundByNameOpensTheirCard() throws Exception {
        Activity main = syncedContactsTab();
        ((SearchBar) main.findViewById(R.id.search_bar)).searchHint.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactSearchActivity.class.getName(), open.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(ContactSearchActivity.class, open).setup().get();
        ListView results = search(search, "Han");
        assertEquals(1, results.getAdapter().getCount());
        TextView name = results.getAdapter().getView(0, null, results).findViewById(R.id.search_name);
        assertEquals("Han Mei", name.getText().toString());

        results.performItemClick(null, 0, 0);
        assertEquals("Han Mei", new RecentContactDao("13900000001").getRecent().get(0).name);
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("Han Mei", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("13900000003", ((TextView) detail.findViewById(R.id.detail_mobile_tv)).getText().toString());
    }

    @Test
    public void aColleagueIsListedOnceWhenAnotherEnterpriseHasADepartmentWithTheSameId() throws Exception {
        syncedContactsTab(BOOK + "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E2\",\"enter_name\":\"Beta\"}\n"
                + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E2\",\"deptid\":\"d1\",\"deptname\":\"Support\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n");
        try {
            ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
            ListView results = search(search, "Han");
            assertEquals(1, results.getAdapter().getCount());
            assertEquals("Sales", ((Member) results.getAdapter().getItem(0)).deptName);
        } finally { // the account's database outlives the test
            MemberHelper.delAllContacts(DatabaseManager.getInstance().getDatabase("13900000001"), "E2");
        }
    }

    @Test
    public void aGroupChatFoundByPartOfItsNameInAnyCaseOpensTheConversation() throws Exception {
        syncedContactsTab();
        SIXmppGroupInfo group = new SIXmppGroupInfo();
        group.groupid = "g1";
        group.name = "Picnic Crew";
        IMDataDB.getInstance().group_insertGroup(group);

        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ListView results = search(search, "picnic");
        assertEquals("Picnic Crew", ((SIXmppGroupInfo) results.getAdapter().getItem(0)).name);

        results.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(IMGroupMessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("data"));
    }

    /** Types the text into the search screen's bar, searches, and returns the result list once it shows a row. */
    private static ListView search(Activity search, String text) throws Exception {
        SearchBar bar = search.findViewById(R.id.search_bar);
        bar.searchEdit.setText(text);
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.im_thread_list_DLL);
        LocalServer.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        return results;
    }

    /** Signs the account in locally, opens the contacts tab and runs the sync service until the members are stored. */
    private Activity syncedContactsTab() throws Exception {
        return syncedContactsTab(BOOK);
    }

    private Activity syncedContactsTab(String book) throws Exception {
        AccountManager me = AccountManager.getInstance();
        me.setUsername("13900000001");
        me.setBindphonenumber("13900000001");
        me.setImPassword("pw");
        me.setSyncFlag("0");
        files = new LocalServer((path, body) -> path.startsWith("/book.txt") ? book : null);
        business = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_query_contact_server":
                    return new JSONObject().put("status", "0").put("serverlist",
                            new JSONArray().put(new JSONObject().put("contact_server", business.url() + "/contacts")));
                case "m1_check_contact_update":
                    return new JSONObject().put("status", "0").put("nowtime", "1700000000").put("sendnum", "4")
                            .put("filesize", String.valueOf(book.length())).put("filedir", files.url() + "/book.txt");
                default:
                    return null;
            }
        });
        EnterpriseApi.ECRM_SERVER = business.url();

        Activity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("menu_tag", FragmentMainActivity.TAB_CONTACTS)).setup().get();
        BroadcastHelper.startMainSync();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SynService.class, sync).create().startCommand(0, 1);
        LocalServer.waitUntil(() -> {
            java.util.ArrayList<?> stored = new ContactDao("13900000001").getMembers("E1", "d1");
            return stored != null && stored.size() == 2;
        });
        return main;
    }
}
