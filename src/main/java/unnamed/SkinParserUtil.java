package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Reads the skin configuration, a JSON file under the app's files:
 * {"worksheets": {key: {"buttons": {key: {"type", "menuId", "position", "subPosition", "title",
 * "nameKey", "url", "appId", "enterCode"}}}}}. A missing or unreadable file throws.
 */
public class SkinParserUtil {

    /**
     * Returns a SkinParserBean typed as Object, so callers must cast. A worksheet or button that
     * is not a JSON object throws from getJSONObject.
     */
    public static Object parse(String path, Context context) throws Exception {
        File file = new File(context.getFilesDir(), path);
        JSONObject root = new JSONObject(read(file));
        SkinParserBean bean = new SkinParserBean();
        // A missing or non-object "worksheets" yields an empty bean, not an error; likewise
        // "buttons" for a worksheet.
        JSONObject worksheets = root.optJSONObject("worksheets");
        if (worksheets != null) {
            for (Iterator<String> it = worksheets.keys(); it.hasNext();) {
                String worksheetKey = it.next();
                SkinParserWorksheetBean worksheet = new SkinParserWorksheetBean();
                JSONObject buttons = worksheets.getJSONObject(worksheetKey).optJSONObject("buttons");
                if (buttons != null) {
                    for (Iterator<String> bit = buttons.keys(); bit.hasNext();) {
                        String buttonKey = bit.next();
                        JSONObject b = buttons.getJSONObject(buttonKey);
                        SkinParserButtonBean button = new SkinParserButtonBean();
                        button.worksheetKey = b.optString("worksheetKey", worksheetKey);
                        // optString turns every missing field into an empty string, so no button
                        // field is null.
                        button.type = b.optString("type");
                        button.menuId = b.optString("menuId");
                        button.position = b.optString("position");
                        button.subPosition = b.optString("subPosition");
                        button.title = b.optString("title");
                        button.nameKey = b.optString("nameKey");
                        button.url = b.optString("url");
                        button.appId = b.optString("appId");
                        button.enterCode = b.optString("enterCode");
                        worksheet.buttons.put(buttonKey, button);
                    }
                }
                bean.worksheets.put(worksheetKey, worksheet);
            }
        }
        return bean;
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // Reads until the buffer is full or the stream ends early; a shorter file yields only
            // the off bytes read.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // The bytes are decoded as UTF-8 whatever the file declares.
            return new String(data, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}
