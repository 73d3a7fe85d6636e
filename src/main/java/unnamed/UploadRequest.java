package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the user's face photo (taken on the face-registration camera) to the business server.
 */
public class UploadRequest extends BaseApi {

    private static final String TYPE = "m1_upload_face";
    private static final String VERSION = "1.0";

    public UploadRequest(Context context) {
        super(context);
    }

    /**
     * @param image the photo (JPEG bytes); sent base64-encoded
     * @return the server's answer: status "0" when the face is registered
     */
    public ApiResult upload(byte[] image) {
        JSONObject req = buildRequest(VERSION, TYPE);
        try {
            req.put("username", AccountManager.getInstance().getUsername());
            req.put("image", image == null ? "" : Base64Util.encode(image));
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return parseResult(post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, TYPE, VERSION),
                req.toString()));
    }
}
