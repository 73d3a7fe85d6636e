/*
 * Reads the storage summary kept in the session as JSON and formats kilobyte sizes for display.
 * getStorageInfo fills a StorageSpace with the total, the unused amount, and one StorageItem per
 * element of the "data" array. formatSize picks G, M or K from the size.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storage space info parsed from the session JSON.
 */
public class StorageInfo {

    /**
     * Fetch the storage/space information from the session JSON.
     */
    public StorageSpace getStorageInfo() {
        StorageSpace result = new StorageSpace();
        String json = MyApplication.getInstance().session.getStorageJson();

        try {
            JSONObject obj;
            JSONArray array;

            // An empty string returns the StorageSpace exactly as constructed, with no field set
            // here.
            if (StringUtils2.isEmpty(json)) {
                return result;
            }

            obj = new JSONObject(json);

            // A missing space_total or space_unused key gives 0.
            if (obj.has("space_total")) {
                result.total = obj.getInt("space_total");
            } else {
                result.total = 0;
            }

            if (obj.has("space_unused")) {
                result.free = obj.getInt("space_unused");
            } else {
                result.free = 0;
            }

            // org.json throws when "data" is missing. The exception is caught, so the totals stay
            // set and the item list is empty.
            array = obj.getJSONArray("data");

            if (array != null && array.length() > 0) {
                int i = 0;

                while (i < array.length()) {
                    JSONObject jobj = array.getJSONObject(i);
                    StorageItem item = new StorageItem();
                    // Missing keys in an item give "" for text fields and 0 for space_used.
                    item.name = jobj.has("name") ? jobj.getString("name") : "";
                    item.size = jobj.has("space_used") ? jobj.getInt("space_used") : 0;
                    item.backupTime = jobj.has("backup_time") ? jobj.getString("backup_time") : "";
                    item.orderBy = jobj.has("order_by") ? jobj.getString("order_by") : "";
                    result.items.add(item);
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * 格式化空间大小
     * @param size 单位K
     */
    public String formatSize(int size) {
        DecimalFormat df = new DecimalFormat("0.#");

        // Integer division chooses the unit, and float division gives the shown value. For
        // example, 3,145,728 gives "3G", 1536 gives "1.5M", and 500 gives "500K". The "0.#"
        // pattern shows at most one decimal and drops a trailing zero, so 2048 gives "2M".
        if (size / 1024 / 1024 > 0) {
            return df.format(size / 1024f / 1024f) + "G";
        } else if (size / 1024 > 0) {
            return df.format(size / 1024f) + "M";
        } else {
            return size + "K";
        }
    }
}
