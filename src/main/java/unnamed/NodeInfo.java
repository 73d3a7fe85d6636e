package unnamed;

import org.json.JSONObject;

public class NodeInfo {
    public String nodeId;
    public String nodeType;
    public String mobile;

    /**
     * Returns null for blank input or when the JSON does not start as an object. Missing keys
     * become "".
     */
    public static NodeInfo parseNodeInfo(String nodeInfo) {
        NodeInfo nodeinfo = null;
        try {
            if (BlankChecker.isBlank(nodeInfo)) {
                return nodeinfo;
            }
            JSONObject json = new JSONObject(nodeInfo);
            if (json == null) {
                return nodeinfo;
            }
            nodeinfo = new NodeInfo();
            if (json.has("nodeId"))
                nodeinfo.nodeId = json.getString("nodeId");
            else
                nodeinfo.nodeId = "";
            if (json.has("nodeType"))
                nodeinfo.nodeType = json.getString("nodeType");
            else
                nodeinfo.nodeType = "";
            if (json.has("mobile"))
                nodeinfo.mobile = json.getString("mobile");
            else
                nodeinfo.mobile = "";
        } catch (Exception e) {
            // A parse failure leaves nodeinfo null, but a failure after it is created returns the
            // partly filled object.
            Logger2.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

        return nodeinfo;
    }
}
