/*
 * Reads a JSON text asset once, when the single instance is built, and answers province, city and
 * district lookups from it. Each lookup parses the whole text again and walks one array of objects
 * holding NAME and ID. Cities and districts are kept when their ID starts with the given code. The
 * codes in the AddressItem results of one level can be passed as the prefix for the next level,
 * since AddressItem trims province and city IDs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressDataLoader {
	public static AddressDataLoader instance;
	public Context context;

	public String addressJson;

	/**
	 * The first caller's context is kept for the life of the instance, and contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized AddressDataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AddressDataLoader(context);
		}
		return instance;
	}

	public AddressDataLoader(Context context) {
		this.context = context;
		loadAddressFile();
		System.gc();
	}

	public ArrayList<AddressItem> getProvinces() {
		ArrayList<AddressItem> provinces = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(addressJson);
			if (jsonObject.has("province")) {
				JSONArray addressArray = jsonObject.getJSONArray("province");
				int count = addressArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject addressObj = addressArray.getJSONObject(i);
					provinces.add(new AddressItem(addressObj.getString("NAME"), addressObj.getString("ID"), "province"));
				}
			}
		} catch (Exception e) {
			// A parse error ends the walk; it is logged and the items already added are returned,
			// possibly none.
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return provinces;
	}

	public ArrayList<AddressItem> getCities(String provinceCode) {
		ArrayList<AddressItem> cities = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(addressJson);
			if (jsonObject.has("city")) {
				JSONArray addressArray = jsonObject.getJSONArray("city");
				int count = addressArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject addressObj = addressArray.getJSONObject(i);
					String cityId = addressObj.getString("ID");
					// This is a prefix match. With provinceCode "11", IDs "1101" and "1102" are
					// kept and "1201" is not, and an empty code keeps every city.
					if (cityId.startsWith(provinceCode)) {
						cities.add(new AddressItem(addressObj.getString("NAME"), addressObj.getString("ID"), "city"));
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return cities;
	}

	public ArrayList<AddressItem> getDistricts(String cityCode) {
		ArrayList<AddressItem> districts = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(addressJson);
			if (jsonObject.has("district")) {
				JSONArray addressArray = jsonObject.getJSONArray("district");
				int count = addressArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject addressObj = addressArray.getJSONObject(i);
					String districtId = addressObj.getString("ID");
					if (districtId.startsWith(cityCode)) {
						districts.add(new AddressItem(addressObj.getString("NAME"), addressObj.getString("ID"), "district"));
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return districts;
	}

	/**
	 * Fills addressJson from the addressInfoList.txt asset, decoded as UTF-8. On an I/O error
	 * addressJson stays unset and the failure is only printed.
	 */
	public void loadAddressFile() {
		try {
			String FILE_NAME = "addressInfoList.txt";
			InputStream is = context.getAssets().open(FILE_NAME);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			addressJson = new String(buffer, Charset.forName("utf8"));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
