package com.ralreno.oncon.activity.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralreno.oncon.R;

import com.ralreno.oncon.data.ConnectionsInfo;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A connections search from the first-degree list shows what the server finds; a refused search ends the pull. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    @Test
    public void aSearchListsTwoConnectionsAndARefusedOneEndsThePull() throws Exception {
        boolean[] refuse = {false};
        LocalServer business = LocalServer.business(req -> "m1_rm_search_level1".equals(req.optString("type"))
                && "Li".equals(req.optString("keyword")) && !refuse[0]
                ? new JSONObject().put("status", "0").put("list", new JSONArray()
                        .put(new JSONObject().put("id", "r1").put("name", "Li Lei").put("description", "Acme"))
                        .put(new JSONObject().put("id", "r2").put("name", "Li Ming").put("description", "Beta")))
                : null);
        try {
            ConnectionsDistOneActivity distOne = Robolectric.buildActivity(ConnectionsDistOneActivity.class).setup().get();
            distOne.searchBar.editText.setText("Li");
            distOne.searchBar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ConnectionsListActivity found = Robolectric.buildActivity(ConnectionsListActivity.class,
                    shadowOf(distOne).getNextStartedActivity()).setup().get();
            assertTrue(LocalServer.waitUntil(() -> found.adapter != null && found.adapter.getCount() == 2));
            assertEquals("Li Ming", ((ConnectionsInfo) found.adapter.getItem(1)).name);

            refuse[0] = true;
            found.refreshListView.setRefreshing(false);
            assertTrue(LocalServer.waitUntil(() -> !found.refreshListView.isRefreshing()));
            assertEquals(2, found.adapter.getCount());
        } finally {
            business.stop();
        }
    }

    @Test
    public void aDetailOpenedWithOnlyThePlainExtrasShowsTheLoadedCard() throws Exception {
        LocalServer business = LocalServer.business(req -> "m1_rm_person_info".equals(req.optString("type"))
                && "r1".equals(req.optString("personid"))
                ? new JSONObject().put("status", "0").put("info", new JSONObject().put("phone", "13900000007"))
                : null);
        try {
            ConnectionsDetailActivity detail = Robolectric.buildActivity(ConnectionsDetailActivity.class, new Intent()
                    .putExtra("rmid", "r1").putExtra("level", 1).putExtra("relationship", "1")).setup().get();
            TextView phone = detail.findViewById(R.id.contact_card_txt_1);
            assertTrue(LocalServer.waitUntil(() -> "13900000007".contentEquals(phone.getText())));
        } finally {
            business.stop();
        }
    }
}
