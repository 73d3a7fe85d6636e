/*
 * Menu buttons form a tree that converts to and from a JSON array of objects with name, type, key,
 * url, transact_key, app_id and an optional nested sub_button. parseButtons and toJsonArray each
 * recurse into sub_button. toJsonArray writes the nested array as a JSON string, and getString on
 * the parsing side yields the array text from either a string or a real array.
 */
package unnamed;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单项
 */
public class MenuButton implements Serializable {
    public String name;//按钮描述
    public String type;//按钮类型
    public String key;//编码
    public String url;//网页地址
    public String transactKey;
    public String appId;
    public ArrayList<MenuButton> subButtons = new ArrayList<MenuButton>();

    /**
     * Absent fields become empty strings. A JSONException stops parsing at that level and returns
     * the buttons completed before the failing one, so bad input gives an empty list rather than
     * an exception.
     */
    public static ArrayList<MenuButton> parseButtons(String buttonsStr) {
        ArrayList<MenuButton> buttons = new ArrayList<MenuButton>();

        try {
            JSONArray buttonArray = new JSONArray(buttonsStr);
            if (buttonArray.length() > 0) {
                for (int i = 0; i < buttonArray.length(); i++) {
                    JSONObject buttonJson = buttonArray.getJSONObject(i);
                    MenuButton button = new MenuButton();
                    button.name = buttonJson.has("name") ? buttonJson.getString("name") : "";
                    button.type = buttonJson.has("type") ? buttonJson.getString("type") : "";
                    button.key = buttonJson.has("key") ? buttonJson.getString("key") : "";
                    button.url = buttonJson.has("url") ? buttonJson.getString("url") : "";
                    button.transactKey = buttonJson.has("transact_key") ? buttonJson.getString("transact_key") : "";
                    button.appId = buttonJson.has("app_id") ? buttonJson.getString("app_id") : "";
                    if (buttonJson.has("sub_button")) {
                        ArrayList<MenuButton> subButtons = parseButtons(buttonJson.getString("sub_button"));
                        button.subButtons.addAll(subButtons);
                    }
                    buttons.add(button);
                }
            }

        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        return buttons;
    }

    /**
     * Returns "[]" for a null or empty list. JSONObject.put drops a key whose value is null, so
     * unset fields are left out and parse back as empty strings.
     */
    public static String toJsonArray(List<MenuButton> items) {
    	JSONArray buttonJsonArr = new JSONArray();
        if (items != null && items.size() > 0) {
			for (MenuButton item : items) {
				JSONObject button = new JSONObject();
				try {
					button.put("type", item.type);
					button.put("name", item.name);
					button.put("key", item.key);
					button.put("url", item.url);
					button.put("transact_key", item.transactKey);
					button.put("app_id", item.appId);
					// A button without sub-buttons writes no sub_button key.
					if (item.subButtons != null
							&& item.subButtons.size() > 0) {
						button.put("sub_button",
								MenuButton.toJsonArray(item.subButtons));
					}
				} catch (JSONException e) {
				}
				buttonJsonArr.put(button);
			}
		}
        return buttonJsonArr.toString();
    }
}
