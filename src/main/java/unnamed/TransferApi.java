package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账与红包接口 (business API). m1_transfer_query_status: whether the user may transfer and
 * through which accounts; answer {"status":"0","userStatus","custStatus","opStatus","clientId",
 * "orgClientId"}, the result's data is the answer. m1_luckypacket_send: sends a lucky packet or a
 * transfer (coupon_type, coupon_subtype, the receiver, the amount in fen, the wishing); answer
 * {"status":"0","couponid","order_no"}; the server then pushes the packet's message to the chat.
 */
public class TransferApi extends BaseApi {
    private static final String TYPE_QUERY_STATUS = "m1_transfer_query_status";
    private static final String TYPE_SEND = "m1_luckypacket_send";
    private static final String VERSION = "1.0";

    public TransferApi(Context context) {
        super(context);
    }

    public ApiResult queryStatus(String userId) {
        JSONObject req = buildRequest(VERSION, TYPE_QUERY_STATUS);
        try {
            req.put("userid", StringUtils3.nullToEmpty(userId));
            req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return call(TYPE_QUERY_STATUS, req);
    }

    /**
     * @param receiver   the receiver's number (a person) or group id
     * @param recvType   "0" a person, "1" a group
     * @param amount     the amount in fen
     */
    public ApiResult sendPacket(String couponType, String subType, String receiver, String recvType,
                                String amount, String wishing) {
        JSONObject req = buildRequest(VERSION, TYPE_SEND);
        try {
            req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
            req.put("coupon_type", couponType);
            req.put("coupon_subtype", subType);
            req.put("ntfy_recv", StringUtils3.nullToEmpty(receiver));
            req.put("ntfy_recv_type", recvType);
            req.put("coupon_amount", amount);
            req.put("wishing", StringUtils3.nullToEmpty(wishing));
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return call(TYPE_SEND, req);
    }

    private ApiResult call(String type, JSONObject req) {
        ApiResult result = parseResult(post(OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl, type, VERSION), req.toString()));
        if (result.getMessage() == null) {
            result.setMessage(context.getString(com.ralreno.oncon.R.string.im2_request_failed));
        }
        return result;
    }
}
