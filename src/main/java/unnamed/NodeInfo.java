/*
 * Parses a JSON string into a node id, a node type and a mobile number, each kept as a string.
 */
package unnamed;

import org.json.JSONObject;

public class NodeInfo {
    public String nodeId;
    public String nodeType;
    public String mobile;

    /**
     * Returns null for blank or unparsable input; each missing key becomes an empty string rather
     * than null, and getString turns a numeric value such as 12 into the text "12".
     */
    public static NodeInfo parseNodeInfo(String nodeInfo) {
        NodeInfo info = null;
        try {
            if (BlankChecker.isBlank(nodeInfo)) {
                return info;
            }
            JSONObject json = new JSONObject(nodeInfo);
            if (json == null) {
                return info;
            }
            info = new NodeInfo();
            if (json.has("nodeId"))
                info.nodeId = json.getString("nodeId");
            else
                info.nodeId = "";
            if (json.has("nodeType"))
                info.nodeType = json.getString("nodeType");
            else
                info.nodeType = "";
            if (json.has("mobile"))
                info.mobile = json.getString("mobile");
            else
                info.mobile = "";
        } catch (Exception e) {
            // A parse failure leaves info null, but a failure after it is created returns the
            // partly filled object.
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

        return info;
    }
}
