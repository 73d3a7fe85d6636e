package unnamed;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 版本检查请求：报上应用标识、应用名和"版本号@系统版本"，应答给出最新版本(version)、安装包地址(url)和更新说明(content)。
 */
public class UpdateCheckRequest extends XmlMessage {
    private static final String TYPE = "m1_check_update";
    private UpdateInfo result;

    /**
     * The three values go as child elements in this order, after the version attribute, id, type
     * and action are set.
     */
    public UpdateCheckRequest(String appKey, String appName, String phoneModel) {
        params.addAttribute(ATTRIB_VERSION, VERSION);
        setId();
        setType(TYPE);
        setAction(ACTION_REQ);
        params.addChild(new XmlElement("appkey", appKey));
        params.addChild(new XmlElement("appname", appName));
        params.addChild(new XmlElement("phonemodel", phoneModel));
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void response(InputStream inputStream) {
        // Without an answer, result stays as it was, which is null for a fresh request.
        if (inputStream == null) {
            return;
        }
        String version = null, url = null, content = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, "utf-8");
            // Only start tags are read. A known name counts at any depth, and a repeated tag
            // overwrites the earlier value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("status".equals(name)) {
                    // This sets the inherited status, which keeps its value even if parsing fails
                    // later.
                    status = parser.nextText();
                } else if ("version".equals(name)) {
                    version = parser.nextText();
                } else if ("url".equals(name)) {
                    url = parser.nextText();
                } else if ("content".equals(name)) {
                    content = parser.nextText();
                }
            }
            // A missing tag leaves its field null. An answer with none of them still yields an
            // UpdateInfo.
            result = new UpdateInfo(version, url, content);
        } catch (Exception e) {
            // Any error drops the whole result, including values already read.
            result = null;
        }
    }
}
