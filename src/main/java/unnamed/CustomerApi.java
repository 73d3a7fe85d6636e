package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

/**
 * Client for the customer endpoints; every request carries the enterprise code and operator name
 * from buildParams.
 */
public class CustomerApi extends BaseApi
{
    public String apiVersion = "1.0";

    public CustomerApi(Context context)
    {
        super(context);
    }

    /**
     * Base parameters plus enterprise code and operator; if either lookup throws, the base
     * parameters are still returned.
     */
    @Override
    public JSONObject buildParams(String apiVersion, String apiName)
    {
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
            Log.e(AppConstants3.TAG, e.getMessage(), e);
        }
        return json;
    }

    /**
     * Returns the parsed server reply, or null on any failure (network, JSON, or parse), so
     * callers must check for null.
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
            // The request body is the JSON text built above, sent to the credential URL for this
            // API name and version.
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.d(AppConstants3.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Asks the server for operate permissions on a node; null on failure, like the other calls.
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
            Log.d(AppConstants3.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Sends the customer's fields for creation; no client id is sent, unlike updateCustomerInfo.
     */
    public JSONObject addCustomerInfo(CustomerInfo2 employee)
    {
        String apiName = "add_customer_info";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("client_name", employee.b);
            json.put("client_nickname", employee.c);
            json.put("client_sex", employee.d);
            json.put("mphone", employee.e);
            json.put("email", employee.f);
            json.put("dept_id", employee.g);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.d(AppConstants3.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Same fields as addCustomerInfo plus client_id, which identifies the record to change.
     */
    public JSONObject updateCustomerInfo(CustomerInfo2 employee)
    {
        String apiName = "upd_customer_info";
        JSONObject json = buildParams(apiVersion, apiName);
        try
        {
            json.put("client_id", employee.a);
            json.put("client_name", employee.b);
            json.put("client_nickname", employee.c);
            json.put("client_sex", employee.d);
            json.put("mphone", employee.e);
            json.put("email", employee.f);
            json.put("dept_id", employee.g);
            String url = OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl,
                    apiName, apiVersion);
            String str = postRequest(url, json.toString());
            json = JsonUtils.parseJson(str);
        }
        catch (Exception e)
        {
            Log.e(AppConstants3.TAG, e.getMessage());
            Log.d(AppConstants3.TAG, e.getMessage(), e);
            json = null;
        }
        return json;
    }
}
