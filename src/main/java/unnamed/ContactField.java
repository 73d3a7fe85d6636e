/*
 * Builds a title/value pair from one JSON object string by reading the keys filedTitle and
 * filedValue.
 */
package unnamed;

import org.json.JSONObject;

public class ContactField {
    public String title;
    public String value;

    /**
     * Returns null for blank input or JSON that cannot be parsed; a missing key becomes an empty
     * string, and errors are logged rather than thrown.
     */
    public static ContactField parseCustomField(String customField) {
        ContactField field = null;
        try {
            if (BlankChecker.isBlank(customField)) {
                return field;
            }
            JSONObject object = new JSONObject(customField);
            if (object == null) {
                return field;
            }
            field = new ContactField();
            if (object.has("filedTitle"))
                field.title = object.getString("filedTitle");
            else
                field.title = "";
            if (object.has("filedValue"))
                field.value = object.getString("filedValue");
            else
                field.value = "";
        } catch (Exception e) {
            LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return field;
    }
}
