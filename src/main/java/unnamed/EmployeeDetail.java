package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 企业员工的资料（员工所在的各部门节点等），原样保存服务端返回的 JSON；另取出员工的状态（status，0 为不可联系，
 * 没有时为 -1）和扩展字段（customFields 数组，每项为 {"filedTitle","filedValue"}）
 */
public class EmployeeDetail {
    public JSONObject data;
    public int status = -1;
    public ArrayList<ContactField> fields = new ArrayList<ContactField>();

    /**
     * 解析服务端返回的 data 字段；不是 JSON 对象时返回 null
     */
    public static EmployeeDetail parseContactSettings(String json) {
        try {
            EmployeeDetail group = new EmployeeDetail();
            group.data = new JSONObject(json);
            group.status = group.data.optInt("status", -1);
            JSONArray custom = group.data.optJSONArray("customFields");
            if (custom != null) {
                for (int i = 0; i < custom.length(); i++) {
                    ContactField field = ContactField.parseCustomField(custom.optString(i));
                    if (field != null) {
                        group.fields.add(field);
                    }
                }
            }
            return group;
        } catch (JSONException e) {
            return null;
        }
    }
}
