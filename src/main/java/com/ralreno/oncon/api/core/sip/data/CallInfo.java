/*
 * Holds one SIP call's type, parties, direction, outcome and timestamps, and converts the outcome
 * to and from JSON. Only opType, callType and, for HANGUP, the stream start and call end times go
 * through JSON.
 */
package com.ralreno.oncon.api.core.sip.data;

import org.json.JSONObject;
import org.linphone.core.CallDirection;

public class CallInfo {

    public enum CallType {
        VOICE, VIDEO
    }

    public enum OpType {
        NO_ANSWER, ANSWER, HANGUP, REJECT, CANCEL
    }

    public CallType callType;
    public String fromNum;
    public String toNum;
    public CallDirection direction;

    public OpType opType;

    public long startStreamTimeInMil;
    public long startCallTimeInMil;
    public long endCallTimeInMil;


    public String getJsonString() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Enums are stored by ordinal, so reordering either enum changes what saved strings
            // mean; for example, HANGUP with VIDEO gives opType 2 and callType 1.
            jsonObj.put("opType", opType.ordinal());
            jsonObj.put("callType", callType.ordinal());
            if (OpType.HANGUP == opType) {
                jsonObj.put("startStreamTimeInMil", startStreamTimeInMil);
                jsonObj.put("endCallTimeInMil", endCallTimeInMil);
            }
        } catch (Exception e) {

        }
        return jsonObj.toString();
    }

    public void parseJsonString(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // Any error, such as an ordinal out of range, is swallowed, and fields already set
            // keep their new values.
            opType = OpType.values()[jsonObj.getInt("opType")];
            callType = CallType.values()[jsonObj.getInt("callType")];
            if (OpType.HANGUP == opType) {
                startStreamTimeInMil = jsonObj.getLong("startStreamTimeInMil");
                endCallTimeInMil = jsonObj.getLong("endCallTimeInMil");
            }
        } catch (Exception e) {

        }
    }
}
