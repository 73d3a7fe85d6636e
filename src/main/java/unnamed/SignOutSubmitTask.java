/*
 * Worker-thread job that submits a sign-out of type "2" and reports each outcome to
 * SignOutActivity's handler by message code. It polls locState and longitude, then reports a
 * missing location, reports a missing enterId, or builds, signs and sends a SignInfo with
 * OnconServiceClient. Only that last branch posts the server result and enters Looper.loop.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.app.attence.SignOutActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 提交下班打卡任务
 */
public class SignOutSubmitTask implements Runnable {
    final SignOutActivity activity;

    public SignOutSubmitTask(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needed so OnconServiceClient can be created on this worker thread. Looper.loop() blocks it after
        // a submission.
        Looper.prepare();
        // Waiting goes on while locState is "0" and no longitude has arrived. Exceptions from
        // sleep are swallowed, so the wait continues.
        while ("0".equals(activity.locState) && StringUtils2.isEmpty(activity.longitude)) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
        // A missing longitude stops the submission only when the attendance manager's location
        // check is enabled. The handler then gets message 6, followed by message 3 carrying a
        // ClientStatus whose state is "1".
        if (StringUtils2.isEmpty(activity.longitude)&&activity.attendanceManager.isLocationCheckEnabled()) {
            SignOutActivity.getHandler(activity).sendEmptyMessage(6);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new ClientStatus();
            ((ClientStatus) msg.obj).state = "1";
            SignOutActivity.getHandler(activity).sendMessage(msg);
        } else if ("10000".equals(activity.enterCode)&&StringUtils2.isEmpty(activity.enterId)) {
            SignOutActivity.getHandler(activity).sendEmptyMessage(8);
        }else{
            SignOutActivity.getHandler(activity).sendEmptyMessage(7);

            SignInfo  signInfo = new SignInfo();
            signInfo.enterCode = activity.enterCode;
            signInfo.enterId = activity.enterId;
            Calendar ccal = Calendar.getInstance();
            ccal.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));//时区设置是根据格林威治时间
            // The same timestamp string is put in the request and is also the first part of the
            // signed text.
            String timestamp = ccal.getTimeInMillis()+"";
            signInfo.timestamp = timestamp;
            signInfo.type = "2";
            signInfo.longitude = activity.longitude;
            signInfo.latitude = activity.latitude;
            signInfo.mobile = activity.mobile;
            if(activity.attendanceManager.isIpCheckEnabled()){
                signInfo.ip = PhoneUtils.getLocalIpv4Address();
            }else{
                // When the IP check is off, a fixed constant is sent in place of the device's IPv4
                // address.
                signInfo.ip = "255.255.255.255";
            }
            signInfo.imei = PhoneUtils.getDeviceId(activity);
            String url;
            boolean isTen ;
            // The enterCode chooses the URL, the isTen flag and the last part of the text given to
            // decodeWith. With timestamp "123", enterCode "45" and mobile "67", that text is
            // "1234567". For "10000", enterId takes the place of mobile.
            if(!"10000".equals(activity.enterCode)){
                url = AppConstants.SIGN_URL;
                isTen = false;
                signInfo.sign = SignOutActivity.decodeWith(activity,activity.secretKey,timestamp+activity.enterCode+activity.mobile);
            }else{
                url = AppConstants.ENTERPRISE_SIGN_URL;
                isTen = true;
                signInfo.sign = SignOutActivity.decodeWith(activity,activity.secretKey,timestamp+activity.enterCode+activity.enterId);
            }
            // 发送下班打卡请求
            OnconServiceClient apiClient = new OnconServiceClient(activity);
            ApiResult apiResult = apiClient.submitSign(url, signInfo,isTen,activity.secretKey);

            // Status "0" posts message 1 and any other status posts message 2; each carries the
            // response data after a message 6. Another message 6 follows either way.
            if ("0".equals(apiResult.getStatus())) {
                SignOutActivity.getHandler(activity).sendEmptyMessage(6);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = apiResult.getData();
                SignOutActivity.getHandler(activity).sendMessage(msg);
            } else {
                SignOutActivity.getHandler(activity).sendEmptyMessage(6);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = apiResult.getData();
                SignOutActivity.getHandler(activity).sendMessage(msg);
            }
            SignOutActivity.getHandler(activity).sendEmptyMessage(6);

            Looper.loop();
        }


    }
}
