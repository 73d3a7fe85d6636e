/*
 * Holds the live time and action type reported to the server. parse fills both from a JSON object
 * and uses the defaults for any key that is absent.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Description:
 * 通知服务器自己的存活时间
 * </pre>
 *
 */
public class LoginLiveTime {

    /**
     * Equals 43200.
     */
    public static final int DEFAULT_LIVE_TIME = 12 * 60 * 60;
    public static final int DEFAULT_ACTION_TYPE = 1;

    public int liveTime = DEFAULT_LIVE_TIME;
    public int actionType = DEFAULT_ACTION_TYPE;
    /**
     * <pre>
     * {
     *     "liveTime": "3600",
     *     "actionType": "1"
     * }
     * </pre>
     */
    public void parse(JSONObject js) {

        // The keys are read in order. If liveTime fails to parse, the exception is logged, the
        // actionType line is skipped, and actionType keeps its previous value.
        try {
            liveTime = js.has("liveTime") ? js.getInt("liveTime") : DEFAULT_LIVE_TIME;
            actionType = js.has("actionType") ? js.getInt("actionType") : DEFAULT_ACTION_TYPE;
        } catch (JSONException e) {
            Log.exception(e);
        }
    }
}
