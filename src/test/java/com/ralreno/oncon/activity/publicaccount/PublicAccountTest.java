package com.ralreno.oncon.activity.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.music.MusicService;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PublicAccount;
import unnamed.PublicAccountDao;
import unnamed.PublicAccountManager;

/**
 * Robolectric tests of following a public account and of opening a followed account's menu, with a
 * local business server standing in for the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {

    private LocalServer server;
    /**
     * Written on the test thread and read by the server's handler thread, so changing it between
     * clicks changes the answer to the next follow request.
     */
    private volatile String status;
    /**
     * The server thread appends while the test thread polls its size, so a copy-on-write list is
     * used.
     */
    private final List<JSONObject> follows = new CopyOnWriteArrayList<JSONObject>();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void followingIsStoredAndOpensTheFollowedPageOnlyWhenTheServerAgrees() throws Exception {
        AccountData.getInstance().setUsername("13900000007");
        server = LocalServer.business(req -> {
            if (!"public_account_subscrible".equals(req.optString("type"))) {
                return null;
            }
            follows.add(req);
            return new JSONObject().put("status", status);
        });
        PublicAccount news = new PublicAccount();
        news.id = "pa1";
        news.name = "City News";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublicAccUnAttentionActivity.class)
                .putExtra("publicAccountData", news);
        PublicAccUnAttentionActivity screen = Robolectric.buildActivity(PublicAccUnAttentionActivity.class, open).setup().get();

        // A status of "1" is a refusal: the screen stays open and nothing is stored for the
        // account.
        status = "1";
        screen.findViewById(R.id.add_attention).performClick();
        // Waits both for the request and for the progress dialog to close, so the checks below see
        // the answer already handled.
        LocalServer.waitUntil(() -> follows.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        PublicAccountDao store = new PublicAccountDao("13900000007");
        assertNull(store.getIsAttend("pa1"));

        status = "0";
        screen.findViewById(R.id.add_attention).performClick();
        LocalServer.waitUntil(() -> screen.isFinishing());
        // Index 1 is the second follow request, the one the server accepted with status "0".
        JSONObject sent = follows.get(1);
        assertEquals("1", sent.getString("op"));
        assertEquals("pa1", sent.getString("pubaccountid"));
        assertEquals("1", store.getIsAttend("pa1"));
        Intent followed = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicAccAttentionActivity.class.getName(), followed.getComponent().getClassName());
        assertEquals("City News", ((PublicAccount) followed.getSerializableExtra("publicAccountData")).name);
    }

    @Test
    public void anAccountWithoutMenuDoesNotStopTheSyncAndAMenuOfTheOtherOpensItsPage() throws Exception {
        AccountData.getInstance().setUsername("13900000017");
        server = LocalServer.business(req -> {
            if ("public_account_get".equals(req.optString("type"))) {
                // Both accounts are returned; only pa8 has a menu, and pa7's menu query answers
                // with a status and no buttons.
                return new JSONObject("{status:'0',pubaccountinfo:[{pubaccountid:'pa7',pubaccountname:'Quiet'},"
                        + "{pubaccountid:'pa8',pubaccountname:'Rooms Desk'}]}");
            }
            if (!"public_account_menuquery".equals(req.optString("type"))) {
                return null;
            }
            return new JSONObject("pa7".equals(req.getString("pubaccountid")) ? "{status:'0'}" : "{status:'0',button:"
                    + "[{name:'Book',type:'room_view',url:'http://rooms.example/book',transact_key:'t9'}]}");
        });
        MyPublicAccountListActivity list = Robolectric.buildActivity(MyPublicAccountListActivity.class).setup().get();
        new PublicAccountManager(list).checkSync(true, false);
        // Two tiles show that the account without a menu did not stop the sync.
        assertTrue(LocalServer.waitUntil(() -> list.gridViews.size() == 1 && list.gridViews.get(0).getAdapter() != null
                && list.gridViews.get(0).getAdapter().getCount() == 2));
        ListAdapter tiles = list.gridViews.get(0).getAdapter();
        // Tile order is not fixed by the test, so pa8's position is looked up.
        int desk = "pa8".equals(((PublicAccount) tiles.getItem(0)).id) ? 0 : 1;
        tiles.getView(desk, null, list.gridViews.get(0)).performClick();

        // The chat screen binds the music service, and Robolectric needs its binder handed over.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // The chat is built from the intent the tile click started, so it opens on pa8's menu.
        IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_inputbar_menu_switch).getVisibility());
        chat.findViewById(R.id.im_inputbar_menu_switch).performClick();
        GridView menu = chat.findViewById(R.id.im_inputbar_menu_grid);
        assertEquals("Book", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://rooms.example/book", page.getStringExtra("url"));
        assertEquals("t9", page.getStringExtra("transact_key"));
    }
}
