package unnamed;

import android.content.Context;

/**
 * 平台自定义的标签文字（保存在偏好设置 "label_config" 中，键为标签名），没有时为 ""
 */
public class LabelConfig {

    /**
     * A key never saved gives "", so callers need no null check.
     */
    public static String getLabel(Context context, String key) {
        return context.getSharedPreferences("label_config", Context.MODE_PRIVATE).getString(key, "");
    }
}
