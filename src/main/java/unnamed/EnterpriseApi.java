/*
 * Sends enterprise directory actions, such as listing and creating companies and editing members
 * and departments, as JSON posts, along with two ECRM queries for hidden nodes and staff details.
 * Most methods build the body with createRequest and apiVersion, post it to the credential URL for
 * the action, and return the object JsonUtils.parseObject makes of the reply. A JSONException
 * while building the body usually returns null instead. The two ECRM methods post to fixed paths
 * under ECRM_SERVER, pass the reply through parseResponse, and swap its data for parsed objects.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseApi extends BaseApi {

    /** The ECRM server; MyApplication sets it from the manifest's ECRM_SERVER setting. */
    public static String ECRM_SERVER = "http://203.0.113.10:9001";

    public EnterpriseApi(Context context) {
        super(context);
    }

    /**
     * Goes into most request bodies and into every credential URL here; createCompany's body uses
     * "2.0" while its URL still uses this value.
     */
    public String apiVersion = "1.0";

    public JSONObject listCompany(String mobile) {
        JSONObject result = null;
        StringBuilder sbRequest = new StringBuilder();
        // The body is written by hand, with a fresh id from nextRequestId() and version "1.0"
        // fixed rather than taken from apiVersion.
        sbRequest.append("{\"id\":\"").append(nextRequestId()).append("\"").append(",\"version\":\"1.0\",").append("\"action\":\"request\",\"type\":\"list_company\",\"mobile\":\"").append(mobile).append("\"}");
        String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "list_company", apiVersion), sbRequest.toString());
        result = JsonUtils.parseObject(responseStr);
        return result;
    }

    /**
     * Returns null when a JSONException stops building the body; otherwise it returns whatever
     * JsonUtils.parseObject gives for the reply.
     */
    public JSONObject getAllDeptEmp(String enterCode, String operator) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "get_all_dept_emp");
        try {
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "get_all_dept_emp", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.d(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    public JSONObject createCompany(String enter_name, String area_code, String enter_cert, String enter_cert_filetype, String enter_passwd, String industry_level1, String creator, String contact_email, String pid) {
        // The body says version "2.0", but the URL below is built from apiVersion, so the two
        // differ.
        JSONObject request = createRequest("2.0", "create_company");
        try {
            request.put("enter_name", enter_name);
            request.put("area_code", area_code);
            request.put("enter_cert", enter_cert);
            request.put("enter_cert_filetype", enter_cert_filetype);
            request.put("enter_passwd", enter_passwd);
            request.put("industry_level1", industry_level1);
            // pid is sent as the second industry level; industry_code and contact_source are fixed
            // values, not parameters.
            request.put("industry_level2", pid);
            request.put("contact_email", contact_email);
            request.put("creator", creator);
            request.put("industry_code", "999999999999");
            request.put("contact_source", "YOUR_CONTACT_SOURCE_ID");
        } catch (JSONException e) {
            // A failed put is only printed; the request is still posted with the fields set before
            // it.
            e.printStackTrace();
        }
        String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "create_company", apiVersion), request.toString());
        return JsonUtils.parseObject(responseStr);
    }

    public JSONObject addMembers(List<ContactItem> lists, String deptId, String enterCode, String operator) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "add_member");
        JSONArray memberObjects = new JSONArray();
        try {
            // The array is attached before it is filled; the body holds this same JSONArray, so
            // items added below still appear when toString() runs.
            requestObject.put("data", memberObjects);
            requestObject.put("dept_id", deptId);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            int i = 0;
            for (ContactItem item : lists) {
                JSONObject object = new JSONObject();
                object.put("emp_name", item.name);
                object.put("emp_mobile", item.mobile);
                object.put("emp_sex", item.sex);
                object.put("emp_position", item.position);
                object.put("emp_email", item.email);
                object.put("enter_id", item.enterId);
                object.put("sort_no", item.sortNo);
                // i counts up from 0, so items keep list order: two contacts land at 0 and 1, and
                // an empty list sends an empty array.
                memberObjects.put(i, object);
                i++;
            }
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "add_member", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
            return result;
        } catch (JSONException e) {
            Log.d(AppConstants.text25, e.getMessage(), e);
            // Here a JSONException returns null, and nothing is posted if it happens before the
            // post.
            return null;
        }
    }

    public JSONObject removeMember(String empId, String enterCode, String operator) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "remove_member");
        try {
            requestObject.put("emp_id", empId);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "remove_member", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.e(AppConstants.text25, e.getMessage());
        }
        return result;
    }

    /**
     * Every member field comes from item, including empId to pick the member and deptId; enterCode
     * and operator come separately.
     */
    public JSONObject modifyMember(ContactItem item, String enterCode, String operator) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "modify_member");
        try {
            requestObject.put("emp_id", item.empId);
            requestObject.put("emp_name", item.name);
            requestObject.put("emp_mobile", item.mobile);
            requestObject.put("emp_sex", item.sex);
            requestObject.put("emp_position", item.position);
            requestObject.put("emp_email", item.email);
            requestObject.put("enter_id", item.enterId);
            requestObject.put("sort_no", item.sortNo);
            requestObject.put("dept_id", item.deptId);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "modify_member", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.e(AppConstants.text25, e.getMessage());
            Log.d(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    public JSONObject removeDepartment(String deptId, String enterCode, String operator, String operate_type) {
        JSONObject result = null;
        // The action is spelled "remove_deptment" in both the body and the URL, so the two must
        // keep the same spelling.
        JSONObject requestObject = createRequest(apiVersion, "remove_deptment");
        try {
            requestObject.put("dept_id", deptId);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            requestObject.put("operate_type", operate_type);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "remove_deptment", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.d(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    public JSONObject modifyDepartment(String deptId, String deptName, String deptPid, String enterCode, String operator, String sortNo) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "modify_deptment");
        try {
            requestObject.put("dept_name", deptName);
            requestObject.put("dept_id", deptId);
            requestObject.put("dept_pid", deptPid);
            requestObject.put("sort_no", sortNo);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "modify_deptment", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.d(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Sends the same fields as modifyDepartment, minus dept_id.
     */
    public JSONObject createDepartment(String deptName, String dept_pid, String enterCode, String operator, String sortNo) {
        JSONObject result = null;
        JSONObject requestObject = createRequest(apiVersion, "create_deptment");
        try {
            requestObject.put("dept_name", deptName);
            requestObject.put("dept_pid", dept_pid);
            requestObject.put("sort_no", sortNo);
            requestObject.put("enter_code", enterCode);
            requestObject.put("operator", operator);
            String responseStr = post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, "create_deptment", apiVersion), requestObject.toString());
            result = JsonUtils.parseObject(responseStr);
        } catch (JSONException e) {
            Log.d(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Data becomes a map from enterId to its non-empty list of NodeInfo. On a status other than
     * "0" it is set to an empty map. An exception skips setData, so the parsed reply keeps its
     * original data.
     */
    public ApiResult getHideNodes(String mobile) {
        ApiResult result = new ApiResult();
        Map<String, List<NodeInfo>> data = new HashMap<String, List<NodeInfo>>();
        try {
            JSONObject request = createRequest(apiVersion, "get_hide_nodes");
            request.put("mobile", mobile);
            // Posts to a fixed ECRM path with v1.0 in the URL, whatever apiVersion holds.
            String responseStr = post(ECRM_SERVER + "/ecrm-api/get_hide_nodes/v1.0", request.toString());
            result = parseResponse(responseStr);
            if ("0".equals(result.getStatus()) && result.getData() != null) {
                // The cast expects parseResponse to have put a JSONObject in data; anything else
                // throws ClassCastException, which is caught below.
                JSONObject row = (JSONObject) result.getData();
                if (row != null && row.has("data") && !row.isNull("data")) {
                    JSONArray hideNodeArray = row.getJSONArray("data");
                    if (hideNodeArray != null && hideNodeArray.length() > 0) {
                        int count = hideNodeArray.length();
                        for (int i = 0; i < count; i++) {
                            List<NodeInfo> nodes = new ArrayList<NodeInfo>();
                            JSONObject hieNodeObject = new JSONObject(hideNodeArray.getString(i));
                            // An entry missing enterId or list throws JSONException, which ends
                            // the whole loop and leaves data unset.
                            String nodeKey = hieNodeObject.getString("enterId");
                            JSONArray nodeObjectArray = hieNodeObject.getJSONArray("list");
                            if (nodeObjectArray != null && nodeObjectArray.length() > 0) {
                                int nlen = nodeObjectArray.length();
                                for (int j = 0; j < nlen; j++) {
                                    // Entries for which NodeInfo.parseNodeInfo returns null are
                                    // dropped.
                                    NodeInfo nodeInfo = NodeInfo.parseNodeInfo(nodeObjectArray.getString(j));
                                    if (nodeInfo != null) {
                                        nodes.add(nodeInfo);
                                    }
                                }
                            }
                            // An enterprise whose list yields no nodes gets no key, so
                            // [{enterId:"e1",list:[]}] gives an empty map; a repeated enterId
                            // overwrites the earlier list.
                            if (nodes.size() > 0) {
                                data.put(nodeKey, nodes);
                            }
                        }
                    }
                }
            }
            result.setData(data);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }

    /**
     * The caller's own mobile comes from AccountManager and the target from the argument; data
     * becomes an EmployeeDetail or null.
     */
    public ApiResult getStaffInfo(String targetMobile, String enterId) {
        ApiResult result = new ApiResult();
        try {
            JSONObject request = createRequest(apiVersion, "get_staff_info");
            request.put("mobile", AccountManager.getInstance().getMobile());
            request.put("targetMobile", targetMobile);
            request.put("enterId", enterId);
            // Posted to a fixed ECRM path rather than a credential URL.
            String responseStr = post(ECRM_SERVER + "/ecrm-api/get_staff_nodes/v1.0", request.toString());
            result = parseResponse(responseStr);
            EmployeeDetail contactSettings = null;
            if ("0".equals(result.getStatus()) && result.getData() != null) {
                JSONObject row = (JSONObject) result.getData();
                if (row != null && row.has("data") && !row.isNull("data")) {
                    // The data field is read as a string and parsed by
                    // EmployeeDetail.parseContactSettings.
                    contactSettings = EmployeeDetail.parseContactSettings(row.getString("data"));
                }
            }
            // Data is replaced even on a failed status, leaving null; an exception skips this line
            // and leaves parseResponse's data.
            result.setData(contactSettings);
        } catch (Exception e) {
            Log.e(AppConstants.text25, e.getMessage(), e);
        }
        return result;
    }
}
