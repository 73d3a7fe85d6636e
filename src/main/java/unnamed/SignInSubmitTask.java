/*
 * Worker-thread job that submits a sign-in once a location is known and reports each outcome to
 * SignInActivity's handler by message code. It polls the activity's state and longitude fields,
 * then takes one of three branches: report a missing location, report a missing enterId, or build
 * a SignInfo of type "1", sign it, send it with OnconServiceClient and post the result.
 * Looper.loop is entered only on the submit branch.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.app.attence.SignInActivity;

import java.util.Calendar;
import java.util.TimeZone;

public class SignInSubmitTask implements Runnable {
    final SignInActivity activity;

    public SignInSubmitTask(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The worker thread needs its own Looper because OnconServiceClient is built on it. Looper.loop()
        // is reached only on the submit branch, and it blocks this thread.
        Looper.prepare();
        // 等待定位结果，每2秒检查一次
        while ("0".equals(activity.state) && StringUtils2.isEmpty(activity.longitude)) {
            // Polling goes on while state is "0" and no longitude has arrived; a change in either
            // one ends it. Any exception from sleep is swallowed, so the wait continues.
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
        // A missing longitude blocks the submission only when the location check is enabled. In
        // that case the handler gets message 6, then message 3 carrying a ClientStatus whose state
        // is "1".
        if (StringUtils2.isEmpty(activity.longitude)&&activity.signChecker.isLocationCheckEnabled()) {
            SignInActivity.getHandler(activity).sendEmptyMessage(6);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new ClientStatus();
            ((ClientStatus) msg.obj).state = "1";
            SignInActivity.getHandler(activity).sendMessage(msg);
        } else if ("10000".equals(activity.enterCode)&&StringUtils2.isEmpty(activity.enterId)) {
            SignInActivity.getHandler(activity).sendEmptyMessage(6);
            SignInActivity.getHandler(activity).sendEmptyMessage(8);
        }else{
            // Message 7 is sent before any request data is gathered.
            SignInActivity.getHandler(activity).sendEmptyMessage(7);
            SignInfo  signInfo = new SignInfo();
            signInfo.enterCode = activity.enterCode;
            signInfo.enterId = activity.enterId;
            Calendar ccal = Calendar.getInstance();
            ccal.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));//时区设置是根据格林威治时间
            // The same timestamp string goes into the request and is also the first part of the
            // signed text.
            String timestamp = ccal.getTimeInMillis()+"";
            signInfo.timestamp = timestamp;
            signInfo.type = "1";
            signInfo.longitude = activity.longitude;
            signInfo.latitude = activity.latitude;
            if(activity.signChecker.isIpCheckEnabled()){
                signInfo.ip = PhoneUtils.getLocalIpv4Address();
            }else{
                // When the IP check is off, a fixed constant is sent instead of the device's IPv4
                // address.
                signInfo.ip = "255.255.255.255";
            }
            signInfo.imei = PhoneUtils.getDeviceId(activity);
            signInfo.mobile = activity.mobile;
            String url;
            boolean isTen ;
            // The enterCode chooses the URL, the isTen flag and the last part of the signed text.
            // With timestamp "123", enterCode "45" and mobile "67", encodeParam gets "1234567".
            // For "10000", enterId takes the place of mobile.
            if(!"10000".equals(activity.enterCode)){
                url = AppConstants.SIGN_URL;
                isTen = false;
                signInfo.sign = SignInActivity.encodeParam(activity,activity.key,timestamp+activity.enterCode+activity.mobile);
            }else{
                url = AppConstants.ENTERPRISE_SIGN_URL;
                isTen = true;
                signInfo.sign = SignInActivity.encodeParam(activity,activity.key,timestamp+activity.enterCode+activity.enterId);
            }

            // 发送上班打卡请求
            OnconServiceClient apiClient = new OnconServiceClient(activity);
            ApiResult apiResult = apiClient.submitSign(url, signInfo,isTen,activity.key);

            // Status "0" posts message 1 and any other status posts message 2; each carries the
            // response data and comes after a message 6. Another message 6 follows in both cases.
            if ("0".equals(apiResult.getStatus())) {
                SignInActivity.getHandler(activity).sendEmptyMessage(6);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = apiResult.getData();
                SignInActivity.getHandler(activity).sendMessage(msg);
            } else {
                SignInActivity.getHandler(activity).sendEmptyMessage(6);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = apiResult.getData();
                SignInActivity.getHandler(activity).sendMessage(msg);
            }
            SignInActivity.getHandler(activity).sendEmptyMessage(6);

            Looper.loop();
        }

    }
}
