/*
 * Builds a JSON string holding the enterprise code, the account's mobile number and a PhoneUtils
 * network value under the keys corpID, mobile and IMEI; the helper's lifecycle hooks do nothing.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoTask extends BaseAppHelper {

	protected DeviceInfoTask(){
		super(null);
	}

	@Override
	public void initStore() {
	}

	@Override
	public void afterInit() {
	}

	public static String buildDeviceInfoJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("corpID", MyApplication.getInstance().accountConfig.getEnterCode());
		json.put("mobile", AccountManager.getInstance().getMobile());
		json.put("IMEI", PhoneUtils.getNetworkAddress());
		return json.toString();

	}

}
