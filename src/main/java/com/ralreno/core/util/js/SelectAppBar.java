/*
 * Handles a tab-switch request. It passes an index and a refresh flag from the request's "params"
 * object to every registered tab-switch listener, then writes a status string into the reply
 * object.
 */
package com.ralreno.core.util.js;

import android.app.Activity;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TabSwitchListener;

public class SelectAppBar {
    public Activity mActivity;

    public SelectAppBar(Activity act) {
        super();
        this.mActivity = act;
    }

    /**
     * A missing "index" gives -1 and a missing "refresh" gives 0; only a refresh of exactly 1
     * counts as true. A missing "params" object makes the reply status "0".
     */
    public void deal(JSONObject jsonObject, JSONObject object) throws JSONException {
        JSONObject tempJo = new JSONObject();
        try {
            JSONObject jstr = jsonObject.getJSONObject("params");
            int index = -1;
            if (jstr.has("index")) {
                index = jstr.getInt("index");
            }

            int refresh = 0;
            if (jstr.has("refresh")) {
                refresh = jstr.getInt("refresh");
            }
            // Looping over a copy keeps the iteration separate from any change made to the
            // registered listeners during the callbacks.
            ArrayList<TabSwitchListener> list = new ArrayList<TabSwitchListener>();
            list.addAll(MyApplication.getInstance().getListeners("LISTENER_SWITCH_TAB"));
            for (TabSwitchListener listener : list) {
                try {
                    listener.onSwitchTab(index, 1 == refresh);
                } catch (Exception e1) {
                    // A listener that throws is skipped; the others still run, and the reply keeps
                    // status "1".
                    e1.printStackTrace();
                }
            }
            // err_msg holds the status as JSON text inside a string, e.g. {"status":"1"}, not as a
            // nested object.
            tempJo.put("err_msg", "{\"status\":\"1\"}");
        } catch (Exception e) {
            tempJo.put("err_msg", "{\"status\":\"0\"}");
            e.printStackTrace();
        }
        // The reply always goes under "__params" in the caller's object, whether or not the
        // listeners ran.
        object.put("__params", tempJo);
    }

}
