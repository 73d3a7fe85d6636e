package com.ralreno.core.util.js.handler;

import org.json.JSONObject;

/**
 * Hands the result of a job a JS handler started (a screen, a scan) back to the handler that
 * answers the page.
 */
public interface JSHandlerListener {
    /**
     * res is null when the job was cancelled or gave no result.
     */
    void dealed(JSONObject res);
}
