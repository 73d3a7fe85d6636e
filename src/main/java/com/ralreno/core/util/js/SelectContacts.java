/*
 * Opens ContactMsgCenterActivity so the user can pick contacts, and passes the picked contacts to
 * a listener as a JSON string. One static instance is created on the first getInstance call; its
 * context and listener stay fixed until clear() drops it. returnSelectContacts is how a selection
 * comes back.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用选择联系人
 */
public class SelectContacts implements Serializable {
    private static final long serialVersionUID = 1L;
    private static SelectContacts instance;
    private Context ctx;
    private SelectContactsListener mSelectContactsListener;

    public static SelectContacts getInstance(Context ctx, SelectContactsListener mSelectContactsListener) {
        if (instance == null) {
            instance = new SelectContacts(ctx, mSelectContactsListener);
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    private SelectContacts(Context ctx, SelectContactsListener mSelectContactsListener) {
        this.ctx = ctx;
        this.mSelectContactsListener = mSelectContactsListener;
    }

    public void selectContacts() {
        Intent intent = new Intent(ctx, ContactMsgCenterActivity.class);
        intent.putExtra("launch", 17);
        ctx.startActivity(intent);
    }

    /**
     * Sends {"status":"1","data":[...]}; if a put throws, status becomes "0", and the finally
     * block delivers the object either way whenever a listener is set.
     */
    public void returnSelectContacts(JSONArray array) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", "1");
            // org.json removes the mapping for a null value, so a null array gives {"status":"1"}
            // with no data field.
            object.put("data", array);
        } catch (Exception e) {
            try {
                object.put("status", "0");
            } catch (JSONException e1) {
                    e1.printStackTrace();
            }
        } finally {
            if (mSelectContactsListener != null) {
                mSelectContactsListener.selectContacts(object.toString());
            }
        }
    }

    public interface SelectContactsListener {
        public void selectContacts(String result);
    }
}
