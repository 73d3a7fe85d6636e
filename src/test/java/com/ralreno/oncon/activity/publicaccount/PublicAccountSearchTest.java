package com.ralreno.oncon.activity.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.PublicAccSearchBar;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PublicAccountDao;
import unnamed.PublicAccountManager;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountSearchTest {

    private LocalServer server;
    /**
     * Set when a subscribe request arrives and read by public_account_get. The server's thread
     * writes it.
     */
    private volatile boolean followed;
    private final List<JSONObject> follows = new CopyOnWriteArrayList<JSONObject>();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAccountFoundByNameIsFollowedShownInMyAccountsAndUnfollowedFromItsPage() throws Exception {
        // Set before any screen is built, so focus requested below acts as it does after a tap.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AccountData.getInstance().setUsername("13900000008");
        server = LocalServer.business(req -> {
            String type = req.optString("type");
            JSONObject ok = new JSONObject().put("status", "0");
            if ("public_account_industryquery".equals(type)) {
                return ok.put("industry", new JSONArray().put(new JSONObject().put("code", "7").put("name", "News")));
            } else if ("public_account_keyquery".equals(type) && "City".equals(req.getString("keyword"))) {
                return ok.put("data", new JSONArray().put(new JSONObject().put("pubaccount_id", "pa7")
                        .put("pubaccount_name", "City News").put("is_attend", "0")));
            } else if ("public_account_subscrible".equals(type)) {
                follows.add(req);
                // "1" follows and anything else unfollows. Later account reads list the account
                // only while it is followed.
                followed = "1".equals(req.getString("op"));
                return ok;
            } else if ("public_account_get".equals(type)) {
                return ok.put("pubaccountinfo", followed ? new JSONArray().put(new JSONObject()
                        .put("pubaccountid", "pa7").put("pubaccountname", "City News")) : new JSONArray());
            }
            return null;
        });

        // My public accounts → the list of all public accounts → its search
        MyPublicAccountListActivity mine = Robolectric.buildActivity(MyPublicAccountListActivity.class).setup().get();
        mine.findViewById(R.id.common_title_TV_right).performClick();
        PublicAccountListActivity all = Robolectric.buildActivity(PublicAccountListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // Lets the list screen's first request reach the server before the search opens.
        LocalServer.waitUntil(() -> server.received.size() == 1);
        all.findViewById(R.id.common_title_TV_right).performClick();
        PublicAccountSearchActivity search = Robolectric.buildActivity(PublicAccountSearchActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();

        // Focusing the search field opens the keyword screen, whose result starts the search.
        ((SearchBar) search.findViewById(R.id.search_bar)).searchEdit.requestFocus();
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        PublicAccountSubSearchActivity words = Robolectric.buildActivity(PublicAccountSubSearchActivity.class,
                asked.intent).setup().get();
        PublicAccSearchBar bar = (PublicAccSearchBar) words.findViewById(R.id.searchBar);
        bar.searchWord.setText(" City ");
        bar.searchButton.performClick();
        // The keyword screen's result is handed to the search by hand, because separately built
        // activities do not pass results.
        shadowOf(search).receiveResult(asked.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        ListView found = (ListView) search.findViewById(R.id.result_list);
        assertTrue(server.received.toString(), LocalServer.waitUntil(
                () -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1));

        // The found account, not followed yet, is followed from its page.
        found.performItemClick(null, 0, 0);
        PublicAccUnAttentionActivity unfollowed = Robolectric.buildActivity(PublicAccUnAttentionActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        unfollowed.findViewById(R.id.add_attention).performClick();
        LocalServer.waitUntil(() -> unfollowed.isFinishing());
        Intent page = shadowOf(unfollowed).getNextStartedActivity();
        assertEquals(PublicAccAttentionActivity.class.getName(), page.getComponent().getClassName());

        // The next sync of the followed list (as after login) shows it in my public accounts.
        new PublicAccountManager(RuntimeEnvironment.getApplication()).checkSync(true, false);
        assertTrue(LocalServer.waitUntil(() -> mine.accounts.size() == 1));
        assertEquals("City News", mine.accounts.get(0).name);

        // Unfollowing from its page, once confirmed.
        PublicAccAttentionActivity followedPage = Robolectric.buildActivity(PublicAccAttentionActivity.class, page)
                .setup().get();
        followedPage.findViewById(R.id.cancle_attention).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LocalServer.waitUntil(() -> followedPage.isFinishing()));
        // follows[0] is the follow with op "1". This second request must be the unfollow, op "0".
        assertEquals("0", follows.get(1).getString("op"));
        assertEquals("pa7", follows.get(1).getString("pubaccountid"));
        // The local store must also show the account as not followed.
        assertEquals("0", new PublicAccountDao("13900000008").getIsAttend("pa7"));
    }
}
