package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业员工的资料（员工所在的各部门节点等），原样保存服务端返回的 JSON
 */
public class ContactGroup2 {
    public JSONObject data;

    /**
     * 解析服务端返回的 data 字段；不是 JSON 对象时返回 null
     */
    public static ContactGroup2 parseContactSettings(String json) {
        try {
            ContactGroup2 group = new ContactGroup2();
            group.data = new JSONObject(json);
            return group;
        } catch (JSONException e) {
            return null;
        }
    }
}
