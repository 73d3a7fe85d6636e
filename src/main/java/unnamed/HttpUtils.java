package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传：把流的全部内容 POST 到 url，返回应答文字（失败时为 ""）。
 */
public class HttpUtils {

    public static String upload(String url, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return new HttpPostClient().postBytes(url, out.toByteArray(), 30000, "application/octet-stream");
    }
}
