package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioMessageInfo;

/** The "me" tab opens the user's own information; a new area goes to the server and is shown; a text favourite is kept. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private LocalServer server;
    /**
     * The server thread adds while the test reads, hence the copy-on-write list. updateStatus is
     * set before the server starts answering.
     */
    private final List<JSONObject> updates = new CopyOnWriteArrayList<JSONObject>();
    private volatile String updateStatus = "0";

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the "me" tab for the user, then the own-information screen from it, with the area Beijing on the server. */
    private SelfInfoActivity openOwnInformation(String user) throws Exception {
        // Set before the screens open, so every request carries this username.
        AccountData.getInstance().setUsername(user);
        server = LocalServer.business(req -> {
            if ("m1_get_userinfo".equals(req.optString("type"))) {
                // The stored information the screen shows first: area code "11", Beijing.
                return new JSONObject().put("status", "0").put("sex", "1").put("areaCode", "11").put("areaName", "Beijing");
            }
            if ("m1_set_userinfo".equals(req.optString("type"))) {
                updates.add(req);
                // A non-"0" status carries the reason "busy", which the screen toasts.
                return new JSONObject().put("status", updateStatus).put("desc", "0".equals(updateStatus) ? "" : "busy");
            }
            return null;
        });
        MoreFragmentActivity me = Robolectric.buildActivity(MoreFragmentActivity.class).setup().get();
        me.findViewById(R.id.more_personInfo).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();
        assertEquals(SelfInfoActivity.class.getName(), open.getComponent().getClassName());
        SelfInfoActivity info = Robolectric.buildActivity(SelfInfoActivity.class, open).setup().get();
        TextView area = info.findViewById(R.id.area_value);
        // The information loads in the background; once Beijing is shown, the area change starts
        // from a known state.
        assertTrue(LocalServer.waitUntil(() -> "Beijing".equals(area.getText().toString())));
        return info;
    }

    /** Picks Guangdong, then Shenzhen on the area screen the information screen opens, and hands the choice back. */
    private void chooseShenzhen(SelfInfoActivity info) {
        info.findViewById(R.id.more_area).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        SettingAreaActivity areas = Robolectric.buildActivity(SettingAreaActivity.class, pick).setup().get();
        ListView list = areas.findViewById(R.id.list);
        // The same list is clicked twice: position 2 picks the province, then position 1 picks the
        // city from the refilled list.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        // The second pick ends the area screen.
        assertTrue(areas.isFinishing());
        // Robolectric does not pass results back by itself, so the area screen's result goes to
        // the information screen with the intent that opened it.
        shadowOf(info).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }

    @Test
    public void aNewAreaIsSentToTheServerAndShown() throws Exception {
        SelfInfoActivity info = openOwnInformation("13900000041");
        chooseShenzhen(info);
        TextView area = info.findViewById(R.id.area_value);
        assertTrue(LocalServer.waitUntil(() -> "Guangdong Shenzhen".equals(area.getText().toString())));
        // Shenzhen is sent as area code "4403".
        assertEquals("4403", updates.get(0).getString("areaCode"));
        assertEquals("", updates.get(0).getString("sex"));
        assertEquals("13900000041", updates.get(0).getString("username"));
    }

    @Test
    public void anAreaTheServerRefusesIsNotShownAndItsReasonIsToasted() throws Exception {
        updateStatus = "1";
        SelfInfoActivity info = openOwnInformation("13900000042");
        chooseShenzhen(info);
        assertTrue(LocalServer.waitUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal is not retried: exactly one update is sent.
        assertEquals(1, updates.size());
        assertEquals("Beijing", ((TextView) info.findViewById(R.id.area_value)).getText().toString());
    }

    @Test
    public void aTextFavouriteAddedFromTheMeTabShowsInTheFavourites() throws Exception {
        // Every request gets null; the favourites flow needs no server answer.
        server = LocalServer.business(req -> null);
        AccountData.getInstance().setUsername("13900000043");
        MoreFragmentActivity me = Robolectric.buildActivity(MoreFragmentActivity.class).setup().get();
        ListView entries = me.findViewById(R.id.more_listview);
        assertTrue(LocalServer.waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() > 0));
        // Clicks every entry with the favourites URL; if several matched, the last click's intent
        // would be the next one taken.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            Object entry = entries.getAdapter().getItem(i);
            if (entry instanceof PersonAppData && "oncon/me/myfavorites".equals(((PersonAppData) entry).app_load_url)) {
                entries.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(me).getNextStartedActivity();
        MyCollectionsActivity favourites = Robolectric.buildActivity(MyCollectionsActivity.class, open).setup().get();
        favourites.findViewById(R.id.common_title_TV_right).performClick();
        // The text entry of the popup menu opens the add-text screen.
        MyCollectionsActivity.getPopupMenu(favourites).getContentView().findViewById(R.id.mycoll_textmenu).performClick();

        MyCollAddTextActivity add = Robolectric.buildActivity(MyCollAddTextActivity.class,
                shadowOf(favourites).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.text_coll)).setText("Meeting at nine");
        add.findViewById(R.id.common_title_TV_right).performClick();
        // Saving ends the add screen and starts the favourites screen again, which must then list
        // the new text.
        assertTrue(add.isFinishing());

        MyCollectionsActivity again = Robolectric.buildActivity(MyCollectionsActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = again.findViewById(R.id.mycoll_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Meeting at nine", ((AudioMessageInfo) list.getAdapter().getItem(0)).textDetail);
    }
}
