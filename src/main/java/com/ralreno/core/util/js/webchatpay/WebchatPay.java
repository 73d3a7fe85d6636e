/*
 * Checks a JSON object of WeChat payment parameters. When all seven required fields are non-empty,
 * it builds a PayReq and sends it through the WeChat Open SDK, using an IWXAPI registered with the
 * given appid. One shared instance holds the Context used for the SDK and for toasts, plus a
 * listener that receives results as JSON strings. Callers create the instance with
 * getInstance(context, listener) before calling webchatpay. clear() drops it, so the next
 * getInstance call can bind a new context and listener.
 */
package com.ralreno.core.util.js.webchatpay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.core.util.Log;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import unnamed.AppConfig;

public class WebchatPay {

    public WebchatPayListener webchatPayListener;
    public Context context; // 当前主页面上下文
    /**
     * Shared instance, set by the first two-argument getInstance call and reset to null by
     * clear().
     */
    public static WebchatPay instance;

    public WebchatPay(Context context, WebchatPayListener webchatPayListener) {
        this.context = context;
        this.webchatPayListener = webchatPayListener;
    }

    public static void clear() {
        instance = null;
    }

    /**
     * Only the first call's context and listener are kept. Later calls with other arguments get
     * the existing instance unchanged until clear() runs.
     */
    public synchronized static WebchatPay getInstance(Context context, WebchatPayListener webchatPayListener) {
        if (instance == null) {
            instance = new WebchatPay(context, webchatPayListener);
        }
        return instance;
    }

    /**
     * Returns null if no instance was created or clear() ran, so check isInit() first.
     */
    public synchronized static WebchatPay getInstance() {
        return instance;
    }

    public static boolean isInit() {
        return instance != null;
    }

    /**
     * Code 0 gives status "1" with resultStatus and result. Code 1 gives only status "0", so a
     * message passed with code 1 is not included. Any other code gives status "0" with both
     * fields. For example, returnResult(-2, "cancel") yields
     * {"status":"0","resultStatus":"-2","result":"cancel"}.
     */
    public void returnResult(int resultStatus, String result) {
        try {
            JSONObject json = new JSONObject();
            if (resultStatus == 0) {
                json.put("status", "1");
                json.put("resultStatus", resultStatus + "");
                json.put("result", result);
            } else if (resultStatus == 1) {
                json.put("status", "0");
            } else {
                json.put("status", "0");
                json.put("resultStatus", resultStatus + "");
                json.put("result", result);
            }
            // Without a listener the payload is built and discarded, and JSON errors are
            // swallowed.
            if (webchatPayListener != null) webchatPayListener.webchatPay(json.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Fields are checked in the order appid, partnerid, prepayid, noncestr, timestamp, package,
     * sign. The first one that is absent, null or empty shows a toast naming it and reports code
     * 1, so only one missing field is reported per call. When the request is sent, this method
     * reports nothing.
     */
    public void webchatpay(JSONObject payParam) {

        try {
            if (payParam.has("appid") && !payParam.isNull("appid")
                    && !TextUtils.isEmpty(payParam.getString("appid"))) {
                if (payParam.has("partnerid") && !payParam.isNull("partnerid")
                        && !TextUtils.isEmpty(payParam.getString("partnerid"))) {
                    if (payParam.has("prepayid") && !payParam.isNull("prepayid")
                            && !TextUtils.isEmpty(payParam.getString("prepayid"))) {
                        if (payParam.has("noncestr") && !payParam.isNull("noncestr")
                                && !TextUtils.isEmpty(payParam.getString("noncestr"))) {
                            // A numeric timestamp passes, because getString returns its text form.
                            if (payParam.has("timestamp") && !payParam.isNull("timestamp")
                                    && !TextUtils.isEmpty(payParam.getString("timestamp"))) {
                                if (payParam.has("package") && !payParam.isNull("package")
                                        && !TextUtils.isEmpty(payParam.getString("package"))) {
                                    if (payParam.has("sign") && !payParam.isNull("sign")
                                            && !TextUtils.isEmpty(payParam.getString("sign"))) {
                                        String mAppid = payParam.getString("appid");

                                        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, mAppid);
                                        // Registers the appid with the SDK before the request is
                                        // sent through msgApi.
                                        msgApi.registerApp(mAppid);

                                        PayReq request = new PayReq();
                                        request.appId = mAppid;
                                        request.partnerId = payParam.getString("partnerid");
                                        request.prepayId = payParam.getString("prepayid");
                                        request.nonceStr = payParam.getString("noncestr");
                                        request.timeStamp = payParam.getString("timestamp");
                                        request.packageValue = payParam.getString("package");
                                        request.sign = payParam.getString("sign");
                                        // extData is not validated like the required fields; if
                                        // the key is absent, "app data" is used.
                                        request.extData = payParam.has("extData") ? payParam.getString("extData") : "app data"; // optional
                                        // The boolean returned by sendReq is ignored, so a send
                                        // that fails here raises no report.
                                        msgApi.sendReq(request);
                                    } else {
                                        Toast.makeText(context, "sign is empty", Toast.LENGTH_SHORT).show();
                                        returnResult(1, "");
                                    }
                                } else {
                                    Toast.makeText(context, "package is empty", Toast.LENGTH_SHORT).show();
                                    returnResult(1, "");
                                }
                            } else {
                                Toast.makeText(context, "timestamp is empty", Toast.LENGTH_SHORT).show();
                                returnResult(1, "");
                            }
                        } else {
                            Toast.makeText(context, "noncestr is empty", Toast.LENGTH_SHORT).show();
                            returnResult(1, "");
                        }
                    } else {
                        Toast.makeText(context, "prepayid is empty", Toast.LENGTH_SHORT).show();
                        returnResult(1, "");
                    }
                } else {
                    Toast.makeText(context, "partnerid is empty", Toast.LENGTH_SHORT).show();
                    returnResult(1, "");
                }
            } else {
                Toast.makeText(context, "appid is empty", Toast.LENGTH_SHORT).show();
                returnResult(1, "");
            }
        } catch (Exception e) {
            // Any exception, such as a getString failure or an SDK error, is logged and reported
            // as code 1, without the message reaching the payload.
            Log.error(AppConfig.LOG_TAG, "PAY_GET异常：" + e.getMessage());
            returnResult(1, e.getMessage());
        }
    }

    /**
     * Receives the JSON string built by returnResult.
     */
    public interface WebchatPayListener {
        /**
         * 微信支付返回
         */
        void webchatPay(final String json);
    }

}
