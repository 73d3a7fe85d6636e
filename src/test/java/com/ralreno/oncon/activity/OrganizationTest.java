package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.service.SynService;
import com.ralreno.testing.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.ContactDao;
import unnamed.EnterpriseApi;
import unnamed.Member;

/** The organisation is synced from its servers; a colleague is found in the department tree and opened. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    private static final String BOOK = "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E1\",\"enter_name\":\"Acme\"}\n"
            + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E1\",\"deptid\":\"d1\",\"deptname\":\"Sales\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n"
            + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m1\",\"parentid\":\"d1\",\"name\":\"Li Lei\",\"mobile\":\"13900000002\",\"empseq\":\"1\"}\n";

    private LocalServer business;
    private LocalServer files;

    @After
    public void stopServers() throws Exception {
        LocalServer.waitUntil(() -> !SynService.syncing); // a sync cut off here stays marked running, and a later test's sync is skipped
        business.stop();
        if (files != null) {
            files.stop();
        }
    }

    @Test
    public void theSyncedOrganisationLeadsToAColleaguesNameAndPhoneWhichIsDialled() throws Exception {
        Activity main = syncedContactsTab(BOOK, null);
        LocalServer.waitUntil(() -> storedMembers() == 1);
        Activity members = openSales(main);
        ((ListView) members.findViewById(R.id.member_listview)).performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals("Li Lei", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("13900000002", ((TextView) detail.findViewById(R.id.detail_mobile_tv)).getText().toString());
        detail.findViewById(R.id.detail_dial_mobile).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void aColleagueTheNodeServerHidesIsLeftOutOfTheDepartment() throws Exception {
        String book = BOOK + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m2\",\"parentid\":\"d1\","
                + "\"name\":\"Han Mei\",\"mobile\":\"13900000003\",\"empseq\":\"2\"}\n";
        JSONArray hidden = new JSONArray().put(new JSONObject().put("enterId", "E1").put("list",
                new JSONArray().put(new JSONObject().put("nodeId", "d1").put("nodeType", "1").put("mobile", "13900000003"))));
        Activity main = syncedContactsTab(book, hidden);
        LocalServer.waitUntil(() -> storedMembers() == 1);
        ListView people = openSales(main).findViewById(R.id.member_listview);
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("Li Lei", ((Member) people.getAdapter().getItem(0)).name);
    }

    @Test
    public void searchingAnEnterpriseFindsItsColleaguesWhoseNameMatchesOnly() throws Exception {
        String book = BOOK + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m2\",\"parentid\":\"d1\","
                + "\"name\":\"Han Mei\",\"mobile\":\"13900000003\",\"empseq\":\"2\"}\n"
                + "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E2\",\"enter_name\":\"Beta\"}\n"
                + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E2\",\"deptid\":\"d2\",\"deptname\":\"Ops\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n"
                + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E2\",\"empid\":\"m3\",\"parentid\":\"d2\","
                + "\"name\":\"Li Ming\",\"mobile\":\"13900000004\",\"empseq\":\"1\"}\n";
        syncedContactsTab(book, null);
        LocalServer.waitUntil(() -> storedMembers() == 2);
        ArrayList<MemberData> found = new MemberHelper("13900000001").search("Li", "E1");
        assertEquals(1, found.size());
        assertEquals("Li Lei", found.get(0).name);
    }

    @Test
    public void confirmingTheCompanyInUseSendsNothingAndAnotherIsSwitchedTo() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        AccountManager.getInstance().setBindphonenumber("13900000001");
        MyApplication.getInstance().accountStore.setEnterCode("E1");
        business = LocalServer.business(req -> "m1_get_company_list".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("list", new JSONArray()
                        .put(new JSONObject().put("enterCode", "E1").put("enterName", "Acme"))
                        .put(new JSONObject().put("enterCode", "E2").put("enterName", "Beta")))
                : "m1_contact_primaryenterinfo".equals(req.optString("type")) ? new JSONObject().put("status", "0") : null);
        Activity choose = Robolectric.buildActivity(ChooseOrganizationActivity.class).setup().get();
        ListView orgs = choose.findViewById(R.id.org_listview);
        assertTrue(LocalServer.waitUntil(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() == 2));
        choose.findViewById(R.id.common_title_TV_right).performClick();
        assertEquals(choose.getString(R.string.organization_no_update), ShadowToast.getTextOfLatestToast());
        orgs.performItemClick(null, 1, 1);
        choose.findViewById(R.id.common_title_TV_right).performClick();
        assertTrue(LocalServer.waitUntil(choose::isFinishing));
        assertEquals(choose.getString(R.string.set_organization_success), ShadowToast.getTextOfLatestToast());
        List<String> switches = new ArrayList<>(business.received);
        switches.removeIf(sent -> !sent.contains("m1_contact_primaryenterinfo"));
        assertEquals(1, switches.size());
        assertEquals("E2", new JSONObject(switches.get(0)).getString("enter_code"));
    }

    @Test
    public void confirmingWhenTheServerListedNoCompanyKeepsTheScreenOpenAndSendsNothing() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        AccountManager.getInstance().setBindphonenumber("13900000001");
        business = LocalServer.business(req -> new JSONObject().put("status", "1"));
        Activity choose = Robolectric.buildActivity(ChooseOrganizationActivity.class).setup().get();
        assertTrue(LocalServer.waitUntil(() -> business.received.size() == 1));
        choose.findViewById(R.id.common_title_TV_right).performClick();
        assertEquals(1, business.received.size());
        assertFalse(choose.isFinishing());
    }

    /** Enter in the confirmed password sends the registration once, though the field gets its key-down and key-up. */
    @Test
    public void enterInTheConfirmedPasswordRegistersTheEnterpriseOnce() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        AccountManager.getInstance().setBindphonenumber("13900000001");
        business = LocalServer.business(req -> "create_company".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("resp_desc", "").put("enter_code", "E9") : null);
        Activity companies = Robolectric.buildActivity(MyOtherCompanyActivity.class).setup().get();
        companies.findViewById(R.id.common_title_TV_right).performClick(); // create an enterprise
        Activity secret = Robolectric.buildActivity(SecretActivity.class, shadowOf(companies).getNextStartedActivity()).setup().get();
        secret.findViewById(R.id.secret_agree_CB).performClick();
        secret.findViewById(R.id.secret_next_btn).performClick();
        Activity form = Robolectric.buildActivity(EnterpriseValidateActivity.class,
                shadowOf(secret).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.choosePic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        ((EditText) form.findViewById(R.id.nameEdit)).setText("Acme");
        ((Spinner) form.findViewById(R.id.typeSpinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.pwdEdit)).setText("secret1");
        EditText confirm = form.findViewById(R.id.cpwdEdit);
        confirm.setText("secret1");
        shadowOf(Looper.getMainLooper()).idle();
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(LocalServer.waitForAsyncTasks()); // both key presses' registrations, which are AsyncTasks
        List<String> registrations = new ArrayList<>(business.received);
        registrations.removeIf(sent -> !sent.contains("create_company"));
        assertEquals(1, registrations.size());
    }

    /** After a reload of the edited tree that the server refuses, the tree still shown opens when tapped. */
    @Test
    public void theEditedTreeShownAfterARefusedReloadOpensWhenTapped() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        boolean[] refused = {false};
        business = LocalServer.business(req -> {
            if ("list_company".equals(req.optString("type"))) {
                JSONObject acme = new JSONObject().put("enter_name", "Acme").put("enter_code", "E1").put("authority", "1");
                for (String field : new String[] {"review_status", "contact_email", "contact_fax", "contact_mobile",
                        "contact_name", "create_time", "creator", "enter_address", "is_primary", "remark"}) {
                    acme.put(field, "");
                }
                return new JSONObject().put("status", "0").put("data", new JSONArray().put(acme));
            }
            JSONObject sales = new JSONObject().put("dept_name", "Sales").put("dept_id", "d1").put("level", "1")
                    .put("dept_pid", "0").put("sort_no", "1").put("emp_num", "0");
            return "get_all_dept_emp".equals(req.optString("type")) ? new JSONObject().put("status", refused[0] ? "1" : "0")
                    .put("data1", new JSONArray().put(sales)).put("data2", new JSONArray()) : null;
        });
        EnterpriseEditTreeActivity tree = Robolectric.buildActivity(EnterpriseEditTreeActivity.class,
                new Intent().putExtra("enterNum", "E1")).setup().get();
        assertTrue(LocalServer.waitUntil(() -> tree.deptListView.getChildCount() == 1)); // the enterprise's root
        refused[0] = true;
        tree.findViewById(R.id.addBranch).performClick();
        shadowOf(tree).receiveResult(shadowOf(tree).getNextStartedActivityForResult().intent, 1, null); // added: reload
        assertTrue(LocalServer.waitUntil(() -> business.received.stream().filter(sent -> sent.contains("get_all_dept_emp")).count() == 2));
        assertTrue(LocalServer.waitForAsyncTasks());
        shadowOf(Looper.getMainLooper()).idle();
        tree.deptListView.performItemClick(tree.deptListView.getChildAt(0), 0, 0);
        assertEquals(2, tree.deptListView.getCount()); // the root and, under it, Sales
    }

    /** Signs the account in locally, opens the contacts tab and runs the sync service until the enterprise is listed. */
    private Activity syncedContactsTab(String book, JSONArray hidden) throws Exception {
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
                    return new JSONObject().put("status", "0").put("nowtime", "1700000000").put("sendnum", "3")
                            .put("filesize", String.valueOf(book.length())).put("filedir", files.url() + "/book.txt");
                case "get_hide_nodes":
                    return hidden == null ? null : new JSONObject().put("status", "0").put("data", hidden);
                default:
                    return null;
            }
        });
        EnterpriseApi.ECRM_SERVER = business.url();

        Activity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("menu_tag", FragmentMainActivity.TAB_CONTACTS)).setup().get();
        ListView orgs = main.findViewById(R.id.org_listview);
        BroadcastHelper.startMainSync();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SynService.class, sync).create().startCommand(0, 1);
        LocalServer.waitUntil(() -> position(orgs, "Acme") >= 0);
        orgs.performItemClick(null, position(orgs, "Acme"), 0);
        return main;
    }

    /** The enterprise's tree (opened from the tab), then its department Sales. */
    private static Activity openSales(Activity main) {
        Activity tree = Robolectric.buildActivity(DepartmentActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ((ListView) tree.findViewById(R.id.dep_listview)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(MemberActivity.class, shadowOf(tree).getNextStartedActivity()).setup().get();
    }

    /** The members of department Sales that the sync has stored so far. */
    private static int storedMembers() {
        ArrayList<?> stored = new ContactDao("13900000001").getMembers("E1", "d1");
        return stored == null ? 0 : stored.size();
    }

    private static int position(ListView list, String enterName) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Orgnization && enterName.equals(((Orgnization) row).enter_name)) {
                return i;
            }
        }
        return -1;
    }
}
