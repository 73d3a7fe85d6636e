package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.db.LinkManHelper;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/** From the contacts tab's frequent contacts, a person found by mobile on the server is added and listed. */
@RunWith(RobolectricTestRunner.class)
public class LinkManTest {

    private LocalServer business;
    private volatile String addStatus = "0";

    @After
    public void stopServer() {
        business.stop();
    }

    @Test
    public void aPersonFoundByMobileIsAddedOnTheServerAndListed() throws Exception {
        LinkManFragment list = openFrequentContacts("13900000001");
        AddLinkmanActivity card = openCardOfSearchResult(list);
        ((EditText) card.findViewById(R.id.lm_mask)).setText("Han Mei");
        card.findViewById(R.id.lm_Add).performClick();

        LocalServer.waitUntil(() -> card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        JSONObject sent = sent("m1_linkman_add");
        assertEquals("13900000003", sent.getString("friendmobile"));
        assertEquals("Han Mei", sent.getString("remark"));
        RecyclerView rows = list.recyclerView;
        LocalServer.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Han Mei", ((TextView) rows.getChildAt(0).findViewById(R.id.lm_Search_Name)).getText().toString());
        LinkManFriend stored = new LinkManHelper("13900000001").findByMobile("13900000003");
        assertEquals("lm9", stored.id);
        assertEquals("Han Mei", stored.remark);
    }

    @Test
    public void aRefusedAddKeepsTheCardOpenAndListsNobody() throws Exception {
        addStatus = "1";
        LinkManFragment list = openFrequentContacts("13900000002");
        AddLinkmanActivity card = openCardOfSearchResult(list);
        card.findViewById(R.id.lm_Add).performClick();

        LocalServer.waitUntil(() -> sent("m1_linkman_add") != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isFinishing());
        assertTrue(list.friends.isEmpty());
        assertEquals(null, new LinkManHelper("13900000002").findByMobile("13900000003"));
    }

    @Test
    public void theWaitDialogClosesWhenTheSearchAnswers() throws Exception {
        SearchAddLinkmanActivity search = searchFor(openFrequentContacts("13900000004"));
        assertFalse(search.progressDialog.isShowing());
    }

    /** Signs in locally, opens the contacts tab and its frequent-contacts shortcut (empty on the server). */
    private LinkManFragment openFrequentContacts(String account) throws Exception {
        AccountManager me = AccountManager.getInstance();
        me.setUsername(account);
        me.setBindphonenumber(account);
        business = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_linkman_list":
                    return new JSONObject().put("status", "0").put("list", new JSONArray());
                case "m1_linkman_search":
                    return new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject()
                            .put("id", "p3").put("mobile", req.getString("keyword")).put("remark", "Han")));
                case "m1_linkman_add":
                    return new JSONObject().put("status", addStatus).put("friendid", "lm9");
                default:
                    return null;
            }
        });
        Activity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("menu_tag", FragmentMainActivity.TAB_CONTACTS)).setup().get();
        GridView shortcuts = main.findViewById(R.id.org_short);
        shortcuts.performItemClick(null, 0, shortcuts.getAdapter().getItemId(0));
        LinkManActivity linkMen = Robolectric.buildActivity(LinkManActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LinkManFragment list = (LinkManFragment) linkMen.getSupportFragmentManager()
                .findFragmentById(R.id.linkMan_Contains);
        LocalServer.waitUntil(() -> sent("m1_linkman_list") != null);
        return list;
    }

    /** The last request of that type the business server received, or null. */
    private JSONObject sent(String type) {
        JSONObject found = null;
        for (String req : business.received.toArray(new String[0])) {
            try {
                JSONObject json = new JSONObject(req);
                found = type.equals(json.optString("type")) ? json : found;
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /** Title's add button and a search for a mobile, once its one hit is listed. */
    private SearchAddLinkmanActivity searchFor(LinkManFragment list) throws Exception {
        list.rootView.findViewById(R.id.common_title_TV_right).performClick();
        SearchAddLinkmanActivity search = Robolectric.buildActivity(SearchAddLinkmanActivity.class,
                shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
        search.searchBox.setText("13900000003");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.resultList;
        LocalServer.waitUntil(() -> results.getChildCount() == 1);
        return search;
    }

    /** Title's add button, a search for the mobile, the result's add button: the add card. */
    private AddLinkmanActivity openCardOfSearchResult(LinkManFragment list) throws Exception {
        SearchAddLinkmanActivity search = searchFor(list);
        RecyclerView results = search.resultList;
        results.getChildAt(0).findViewById(R.id.lm_Search_Add).performClick();
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals("13900000003", ((LinkManFriend) open.getSerializableExtra("data")).mobile);
        return Robolectric.buildActivity(AddLinkmanActivity.class, open).setup().get();
    }
}
