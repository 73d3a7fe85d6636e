/*
 * Parses a contact-settings JSON string into the flags hideMobile, Im, voip and phone plus a list
 * of custom fields, and hands each list entry to ContactField.parseCustomField.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactSettings {
    /**
     * These defaults match what the parser writes when a key is missing: 0 for hideMobile and 1
     * for the other three.
     */
    public int hideMobile = 0;
    public int im = 1;
    public int voip = 1;
    public int phone = 1;
    public ArrayList<ContactField> list = new ArrayList<ContactField>();

    /**
     * Returns null on blank input or when the JSON cannot be parsed; an exception after group is
     * created returns it partly filled, with list holding only the entries read so far.
     */
    public static ContactSettings parseContactSettings(String contacts) {
        ContactSettings group = null;
        try {
            if (BlankChecker.isBlank(contacts)) {
                return group;
            }
            JSONObject json = new JSONObject(contacts);
            if (json == null) {
                return group;
            }
            group = new ContactSettings();
            if (json.has("hideMobile"))
                group.hideMobile = json.getInt("hideMobile");
            else
                group.hideMobile = 0;

            if (json.has("Im"))
                group.im = json.getInt("Im");
            else
                group.im = 1;

            if (json.has("voip"))
                group.voip = json.getInt("voip");
            else
                group.voip = 1;

            if (json.has("phone"))
                group.phone = json.getInt("phone");
            else
                group.phone = 1;

            String temp = null;
            JSONArray array = null;
            if (json.has("list"))
                array = json.getJSONArray("list");
            if (array != null && array.length() > 0) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // Each array element is read as text; entries that ContactField rejects as
                    // blank or unparsable come back null and are skipped.
                    temp = array.getString(i);
                    ContactField tempField = ContactField.parseCustomField(temp);
                    if (tempField != null)
                        group.list.add(tempField);
                }
            }
        } catch (Exception e) {
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return group;
    }
}
