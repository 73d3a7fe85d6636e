package com.ralreno.oncon.app.contact.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

/** A customer is added to a department of the customer book, shows in its list and detail, and is edited. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    private LocalServer server;
    private final JSONArray custs = new JSONArray();
    private volatile String addStatus = "0";

    @After
    public void stopServer() {
        server.stop();
    }

    private OrgActivity openSales() throws Exception {
        AccountManager.getInstance().setUsername("13900000031");
        MyApplication.getInstance().appInfo.setEnterCode("ec1");
        server = LocalServer.business(req -> {
            switch (req.getString("type")) {
                case "list_customer_dept":
                    return new JSONObject().put("status", "0").put("custs", custs).put("depts", new JSONArray());
                case "get_operate_authority":
                    return new JSONObject().put("status", "0").put("authority", "M");
                case "add_customer_info":
                    custs.put(new JSONObject().put("client_id", "c9").put("client_name", req.getString("client_name"))
                            .put("mphone", req.getString("mphone")).put("client_nickname", req.getString("client_nickname"))
                            .put("priv_type", "M"));
                    return new JSONObject().put("status", addStatus).put("resp_desc", "no room");
                case "upd_customer_info":
                    custs.getJSONObject(0).put("client_name", req.getString("client_name"));
                    return new JSONObject().put("status", "0").put("resp_desc", "");
                default:
                    return null;
            }
        });
        Intent intent = new Intent().putExtra("dept_id", "d1").putExtra("dept_name", "Sales");
        OrgActivity org = Robolectric.buildActivity(OrgActivity.class, intent).setup().get();
        assertTrue(LocalServer.waitUntil(() -> org.findViewById(R.id.common_title_TV_right).getVisibility() == View.VISIBLE));
        return org;
    }

    /** The first request of a type the server received (head-picture and nickname lookups of drawn rows go there too). */
    private JSONObject sent(String type) throws Exception {
        for (String body : server.received.toArray(new String[0])) {
            if (type.equals(new JSONObject(body).optString("type"))) {
                return new JSONObject(body);
            }
        }
        return null;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private CustomerAddActivity fill(OrgActivity org) {
        org.findViewById(R.id.common_title_TV_right).performClick();
        CustomerAddActivity add = next(org, CustomerAddActivity.class);
        ((EditText) add.findViewById(R.id.name)).setText("Wang Fang");
        ((EditText) add.findViewById(R.id.mphone)).setText("13800000031");
        ((EditText) add.findViewById(R.id.nickname)).setText("Fang");
        add.findViewById(R.id.common_title_TV_right).performClick();
        return add;
    }

    @Test
    public void anAddedCustomerShowsInTheListAndItsEditIsSaved() throws Exception {
        OrgActivity org = openSales();
        CustomerAddActivity add = fill(org);
        assertTrue(LocalServer.waitUntil(add::isFinishing));
        JSONObject sent = sent("add_customer_info");
        assertEquals("d1", sent.getString("dept_id"));
        assertEquals("ec1", sent.getString("enter_code"));
        shadowOf(org).receiveResult(new Intent(add, CustomerAddActivity.class), shadowOf(add).getResultCode(), null);
        ListView list = org.findViewById(R.id.list);
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wang Fang", ((TextView) row.findViewById(R.id.name)).getText().toString());

        list.performItemClick(row, 0, 0);
        CustomerDetailActivity detail = next(org, CustomerDetailActivity.class);
        assertEquals("Wang Fang", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        detail.findViewById(R.id.common_title_TV_right).performClick();
        CustomerEditActivity edit = next(detail, CustomerEditActivity.class);
        ((EditText) edit.findViewById(R.id.name)).setText("Wang Fang Li");
        edit.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(edit::isFinishing));
        assertEquals("c9", sent("upd_customer_info").getString("client_id"));
        shadowOf(detail).receiveResult(new Intent(detail, CustomerEditActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Wang Fang Li", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
    }

    /** The enter key in the email field sends the customer once, though the field gets its key-down and key-up. */
    @Test
    public void enterInTheEmailFieldAddsTheCustomerOnce() throws Exception {
        OrgActivity org = openSales();
        org.findViewById(R.id.common_title_TV_right).performClick();
        CustomerAddActivity add = next(org, CustomerAddActivity.class);
        ((EditText) add.findViewById(R.id.name)).setText("Wang Fang");
        ((EditText) add.findViewById(R.id.mphone)).setText("13800000031");
        ((EditText) add.findViewById(R.id.nickname)).setText("Fang");
        EditText email = add.findViewById(R.id.email);
        email.setText("fang@example.com");
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(LocalServer.waitUntil(add::isFinishing));
        assertTrue(LocalServer.waitForAsyncTasks()); // both key presses' submits, which are AsyncTasks
        assertEquals(1, custs.length());
        assertEquals("fang@example.com", sent("add_customer_info").getString("email"));
    }

    @Test
    public void aRefusedCustomerKeepsTheFormAndShowsWhy() throws Exception {
        addStatus = "1";
        CustomerAddActivity add = fill(openSales());
        String refused = add.getString(R.string.toast_enter_add_branch_fail) + "no room";
        assertTrue(LocalServer.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!add.isFinishing());
    }
}
