package com.ralreno.oncon.activity.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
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

@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {

    private LocalServer server;
    private volatile String status;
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

        status = "1";
        screen.findViewById(R.id.add_attention).performClick();
        LocalServer.waitUntil(() -> follows.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        PublicAccountDao store = new PublicAccountDao("13900000007");
        assertNull(store.getIsAttend("pa1"));

        status = "0";
        screen.findViewById(R.id.add_attention).performClick();
        LocalServer.waitUntil(() -> screen.isFinishing());
        JSONObject sent = follows.get(1);
        assertEquals("1", sent.getString("op"));
        assertEquals("pa1", sent.getString("pubaccountid"));
        assertEquals("1", store.getIsAttend("pa1"));
        Intent followed = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicAccAttentionActivity.class.getName(), followed.getComponent().getClassName());
        assertEquals("City News", ((PublicAccount) followed.getSerializableExtra("publicAccountData")).name);
    }
}
