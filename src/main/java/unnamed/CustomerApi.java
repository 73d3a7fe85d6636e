/*
 * Client for the service's customer calls. Each method starts from buildParams, which adds the
 * enter code and operator to the base parameters. It then adds its own fields, posts the JSON to a
 * credential URL built from appCredentialUrl, the API name and apiVersion, and parses the reply.
 * The methods that return JSONObject give null on any exception. queryCustomers returns an
 * ApiResult instead.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

public class CustomerApi extends BaseApi
{
    /**
     * Public and mutable; every request sends it both in the body and in the URL.
     */
    public String apiVersion = "1.0";

    public CustomerApi(Context context)
    {
        super(context);
    }

    @Override
    public JSONObject buildParams(String apiVersion, String apiName)
    {
        // If adding enter_code or operator throws, the error is logged and the JSON is returned
        // with whatever was put before the failure.
        JSONObject json = super.buildBaseParams(apiVersion, apiName);
        try
        {
            json.put("enter_code", MyApplication.getInstance().
                    appInfo.getEnterCode());
            json.put("operator",
                    AccountManager.getInstance().getUserName());
        }
        catch (Exception e)
        {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        return json;
    }

    /**
     * Returns the parsed reply for the department. Any failure, whether network, JSON or parsing,
     * gives null.
     */
    public JSONObject listCustomerDept(String deptId)
    {
        String apiName = "list_customer_dept";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("dept_id", deptId);
            String url = OnconServiceClient.buildCredentialUrl(
                    OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.d(AppConstants.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * The customers of the enterprise that the user (mobile) may see, narrowed by the filters that
     * are not null: customer name, manager name, company name and the manager's mobile. The
     * result's data is a List of CustomerData from the reply's "list" (keys named as its fields);
     * status "1" without an answer.
     */
    public ApiResult queryCustomers(String enterCode, String mobile, String customerName,
            String managerName, String companyName, String managerMobile)
    {
        String apiName = "list_customers";
        // Created up front so that a failure before parseResult still returns an ApiResult, with
        // status "1".
        ApiResult result = new ApiResult();
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            // Enter code and mobile are always sent, with null as ""; the four filters below are
            // left out when null.
            json.put("query_enter_code", enterCode == null ? "" : enterCode);
            json.put("mobile", mobile == null ? "" : mobile);
            if (customerName != null) json.put("customerName", customerName);
            if (managerName != null) json.put("managerName", managerName);
            if (companyName != null) json.put("companyName", companyName);
            // The manager's mobile is sent under "mobilenum".
            if (managerMobile != null) json.put("mobilenum", managerMobile);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            result = parseResult(postRequest(url, json.toString()));
            // The data is replaced only on status "0" with a JSONObject body; otherwise the result
            // stays as parsed.
            if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject)
            {
                java.util.List<com.ralreno.oncon.app.im.data.CustomerData> list =
                        new java.util.ArrayList<com.ralreno.oncon.app.im.data.CustomerData>();
                org.json.JSONArray array = ((JSONObject) result.getData()).optJSONArray("list");
                // A missing "list" leaves an empty list.
                for (int i = 0; array != null && i < array.length(); i++)
                {
                    JSONObject o = array.optJSONObject(i);
                    // Entries that are not objects are skipped.
                    if (o == null) continue;
                    com.ralreno.oncon.app.im.data.CustomerData c = new com.ralreno.oncon.app.im.data.CustomerData();
                    // The opt getters default missing fields. Example:
                    // [{"customerId":7,"customerName":"A"}, 5] gives one CustomerData with id 7,
                    // name "A", other strings "", and the 5 is skipped.
                    c.customerId = o.optInt("customerId");
                    c.customerName = o.optString("customerName");
                    c.managerName = o.optString("managerName");
                    c.companyName = o.optString("companyName");
                    c.mobilenum = o.optString("mobilenum");
                    list.add(c);
                }
                result.setData(list);
            }
        }
        catch (Exception e)
        {
            Log.d(AppConstants.TAG, e.getMessage(), e);
            // This also applies after a reply was parsed; the data then stays as it was when the
            // exception was thrown.
            result.setStatus("1");
        }
        return result;
    }

    /**
     * Asks what operations are allowed on the given node; same request pattern, null on failure.
     */
    public JSONObject getOperateAuthority(String nodeId, String nodeType)
    {
        String apiName = "get_operate_authority";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("node_id", nodeId);
            json.put("node_type", nodeType);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.d(AppConstants.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Maps the Customer's fields to the request keys; no client_id is sent.
     */
    public JSONObject addCustomerInfo(Customer employee)
    {
        String apiName = "add_customer_info";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("client_name", employee.name);
            json.put("client_nickname", employee.nickname);
            json.put("client_sex", employee.sex);
            json.put("mphone", employee.mobile);
            json.put("email", employee.email);
            json.put("dept_id", employee.deptId);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.d(AppConstants.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Same fields as addCustomerInfo plus client_id, which names the record to change.
     */
    public JSONObject updateCustomerInfo(Customer employee)
    {
        String apiName = "upd_customer_info";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("client_id", employee.clientId);
            json.put("client_name", employee.name);
            json.put("client_nickname", employee.nickname);
            json.put("client_sex", employee.sex);
            json.put("mphone", employee.mobile);
            json.put("email", employee.email);
            json.put("dept_id", employee.deptId);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            // Logs the message at error level and the full trace at debug level.
            Log.e(AppConstants.TAG, e.getMessage());
            Log.d(AppConstants.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }
}
