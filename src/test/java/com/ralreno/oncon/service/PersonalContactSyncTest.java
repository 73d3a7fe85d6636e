package com.ralreno.oncon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.ReceiverUtil;

/** Opening connections syncs the phone book in full, whatever anchor an earlier sync left. */
@RunWith(RobolectricTestRunner.class)
public class PersonalContactSyncTest {

    /** The phone's contacts: Ann (id 1) and Bob (id 2), one mobile number each. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows;
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                rows = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                rows.addRow(new Object[]{1, "Ann", 1});
                rows.addRow(new Object[]{2, "Bob", 1});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // The selection names one contact id, and stripping every non-digit keeps it:
                // "contact_id=2" gives "2" and the number 13900000002. Any other digit in the
                // selection would be joined onto the id.
                String id = selection.replaceAll("\\D", "");
                rows = new MatrixCursor(new String[]{"raw_contact_id", "data1", "data2"});
                rows.addRow(new Object[]{id, "1390000000" + id, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            } else {
                // Any other URI gets an empty cursor rather than null.
                rows = new MatrixCursor(new String[0]);
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void openingConnectionsUploadsBothContactsFromAFreshAnchor() throws Exception {
        // PhoneBook is registered under the system contacts authority, so resolver queries for
        // ContactsContract URIs reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountManager.getInstance().setUsername("13900000001");
        // A stale anchor from an earlier sync is left in place, and the put must still carry "0".
        MyApplication.getInstance().settings.setSyncAnchor("T1");
        // The get answers with an empty server book. Every other request, the put included, gets
        // an empty result list.
        LocalServer business = LocalServer.business(req -> "m1_personal_contact_get".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("contacts", new JSONArray()).put("number", "0").put("nowtime", "N1")
                : new JSONObject().put("status", "0").put("nowtime", "N2").put("results", new JSONArray()));
        try {
            ReceiverUtil.prepareContactSync();
            Robolectric.buildService(SyncPersonalContactService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            // received holds the raw request bodies in order. Wait until a put has been sent.
            assertTrue(LocalServer.waitUntil(() -> business.received.toString().contains("m1_personal_contact_put")));
            // The put is taken to be the last request received.
            JSONObject put = new JSONObject(business.received.get(business.received.size() - 1));
            assertEquals("0", put.getString("anchor"));
            JSONArray contacts = put.getJSONArray("contacts");
            assertEquals(2, contacts.length());
            // Index 1 is Bob, id 2, so his number is "1390000000" + "2".
            assertEquals("13900000002", contacts.getJSONObject(1).getString("mphone1"));
        } finally {
            business.stop();
        }
    }
}
