/*
 * Handles alarm and push broadcasts while holding a CPU wake lock. The three scheduled actions
 * either start ScheduledScanService or ScheduledLocService, or restart location on the running
 * OnLocService. The app-message action parses the "msg" extra into a ResponseMessage, and for
 * command id "0003" it runs decoder on a background thread. decoder walks the TLV entries, runs
 * the matching BusiDealService or other action for the first entry that ends the loop, picks the
 * notification text and the activity class name, and shows a notification. The wake lock is taken
 * at the start of onReceive and released on every exit path.
 */
package com.ralreno.onloc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.AnnounceActivity;
import com.ralreno.onloc.activity.AttendanceSignInActivity;
import com.ralreno.onloc.activity.CustomerInfoListActivity;
import com.ralreno.onloc.activity.InfoOfCollAddUpdateActivity;
import com.ralreno.onloc.activity.LocationManActivity;
import com.ralreno.onloc.activity.ProductActivity;
import com.ralreno.onloc.activity.ProductDirectoryActivity;
import com.ralreno.onloc.activity.TaskFeebackListActivity;
import com.ralreno.onloc.activity.TaskListActivity;
import com.ralreno.onloc.busi.BusiDealService;
import com.ralreno.onloc.busi.LogDealService;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.udp.ResponseMessage;
import com.ralreno.onloc.net.udp.TlvBean;

import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.ChatConstants;
import unnamed.LogType;
import unnamed.MessageNotifier;
import unnamed.MoreAppLauncher;
import unnamed.UploadCallback;

public class OnLocReceiver extends BroadcastReceiver {
    // 定时定位广播
    public static final String LOC_ACTION = "LOC_ACTION";
    // 零点广播
    public static final String ZERO_POINT_ACTION = "ZERO_POINT_ACTION";
    // 2小时定时扫描广播
    public static final String SCHEDULED_SCANNING_ACTION = "SCHEDULED_SCANNING_ACTION";
    /**
     * Unlike the three bare action names above, this action uses a fully qualified name.
     */
    public static final String BROAD_ONCON_APP_MSG = "com.ralreno.rhtx.action.ONCON_APP_MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The lock is acquired before dispatch; both the early return for an empty message and the
        // normal end call releaseCpuLock, so every path releases it.
        AlarmAlertWakeLock.acquireCpuWakeLock(context);
        String s = intent.getAction();
        // Comparisons call equals on the constant, so a null action matches no branch and only
        // releases the lock.
        if (SCHEDULED_SCANNING_ACTION.equals(s)) {
            Log.d(AppConstants.TAG, "2小时扫描action==" + s);
            // 启动后台服务
            Intent intent_ = new Intent(context, ScheduledScanService.class);
            context.startService(intent_);
        } else if (ZERO_POINT_ACTION.equals(s)) {
            Log.d(AppConstants.TAG, "0点action==" + s);
            if (OnLocService.mDemoService != null) {
                OnLocService.mDemoService.startLocation();
            }
        } else if (LOC_ACTION.equals(s)) {
            Log.d(AppConstants.TAG, "定时定位action==" + s);
            // 启动后台服务
            Intent intent_ = new Intent(context, ScheduledLocService.class);
            context.startService(intent_);
        } else if (BROAD_ONCON_APP_MSG.equals(s)) {
            try {
                String text;
                String appMsg = intent.getStringExtra("msg");
                Log.d(AppConstants.TAG, "收到易位发送的广播信息==" + appMsg);
                // A missing or empty "msg" extra ends handling at once, so the lock must be
                // released here before returning.
                if (StringUtil.isNull(appMsg)) {
                    AlarmAlertWakeLock.releaseCpuLock();
                    return;
                }
                // 解析appMsg
                HashMap<String, String> map = ChatConstants.parseToMap(appMsg);
                // If no "text" key is present, a generic new-message notice is used instead.
                if (map.containsKey("text")) {
                    text = map.get("text");
                } else {
                    // 通知内容 text
                    text = "您有一条新的消息";
                }
                String time = "";
                // The codeid value becomes the first ResponseMessage constructor argument; it
                // stays empty when the key is absent.
                if (map.containsKey("codeid")) {
                    time = map.get("codeid");
                }

                // Declared final so the anonymous Runnable below can capture it.
                final ResponseMessage message = new ResponseMessage(time, text);
                if ("9001".equals(message.getCommandId())) {

                }
                if ("9002".equals(message.getCommandId())) {

                }
                // Decoding calls BusiDealService and other services, so it runs off the receiver
                // thread. Its exceptions are printed there and never reach this catch. The lock
                // release at the end of onReceive can happen while that thread is still running.
                if ("0003".equals(message.getCommandId())) {
                    // tlv服务推送
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                decoder(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            } catch (Exception e) {
                // Parsing failures are only logged; control falls through to the lock release
                // below.
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        }
        AlarmAlertWakeLock.releaseCpuLock();
    }

    /**
     * Returns the notification text. It starts as the message content and is overwritten by the
     * handled tag. mainTitle stays null unless a tag sets it. For example, a list holding only
     * "1011" runs dealMobileLogPost, keeps the content as text, and shows it with a null mainTitle
     * if it is not empty.
     */
    public static String decoder(ResponseMessage message) throws Exception {
        List<TlvBean> list = message.getList();
        String text = message.getContent();
        // One BusiDealService instance serves every TLV entry in the loop.
        BusiDealService s = new BusiDealService(MyApplication.getInstance());
        String mainTitle = null;
        for (TlvBean bean : list) {
            String tag = bean.getTag();
            // A "2222" entry never breaks the loop. After its action runs, none of the later tag
            // checks match, so it reaches the final else and continues. A list of ["2222"/"7001",
            // "1007"] therefore fetches the log record and then still handles the task reminder.
            if ("2222".equals(tag)) {
                if ("7001".equals(bean.getValue())) {
                    LogDealService service = new LogDealService(MyApplication.getInstance());
                    service.getLogFetchRecord();
                } else if ("7002".equals(bean.getValue())) {
                    Log.d(AppConstants.TAG, "上传易位状态日志提醒接收");
                    UploadCallback analytics = new UploadCallback() {
                        @Override
                        public void afterUpload(int flag, List<String> fileList) {
                            Log.d(AppConstants.TAG, "易信日志框架上传日志，返回状态：" + flag + ";上传日志列表：" + fileList);
                        }
                    };
                    Analytics.upload(MyApplication.getInstance(), LogType.ONLOC, analytics);
                } else {
                    // Any other "2222" value is passed to MoreAppLauncher as the first
                    // notifyListenersUpdated argument.
                    MoreAppLauncher launcher = new MoreAppLauncher(MyApplication.getInstance());
                    launcher.notifyListenersUpdated(bean.getValue(), "");
                }
            }
            // Tags 1001 through 1005 and 1025 each break straight out of their own block, so the
            // first such entry ends the loop.
            if ("1001".equals(tag)) {
                //定位规则
                NetInterfaceStatusDataStruct d = s.dealLocRule();
                // A fetch counts as successful only when a status is returned and it equals "1",
                // ignoring case; a null result counts as failure.
                if (d != null && "1".equalsIgnoreCase(d.getStatus())) {
                    text = "收到新的定位规则";
                } else {
                    text = "定位规则接收失败";
                }
                mainTitle = LocationManActivity.class.getName();
                break;
            }
            if ("1002".equals(tag)) {
                //定位取消
                text = "管理员取消了你的定位";
                s.dealLocCancel();
                mainTitle = LocationManActivity.class.getName();
                break;
            }
            if ("1003".equals(tag)) {
                //发起定位
                text = "";
                s.dealLocImmediate();
                break;
            }
            if ("1004".equals(tag)) {
                //客户模板
                if (s.dealCustTemplate()) {
                    text = "收到新的客户模版";
                } else {
                    text = "客户模版接收失败";
                }
                mainTitle = CustomerInfoListActivity.class.getName();
                break;
            }
            if ("1025".equals(tag)) {
                //添加信息采集模板提醒
                NetInterfaceStatusDataStruct d = s.dealInfoCollTemplate();
                if (d != null && "1".equalsIgnoreCase(d.getStatus())) {
                    text = "收到新的信息采集模版";
                } else {
                    text = "信息采集模版获取失败";
                }

                // The reminder count increases whether or not the template fetch succeeded.
                MyApplication.getInstance().remindManager.addInfoCollectRemindNum();
                mainTitle = InfoOfCollAddUpdateActivity.class.getName();
                break;
            }
            if ("1005".equals(tag)) {
                //客户信息完成审批提醒
                NetInterfaceStatusDataStruct d = s.dealCustomerInfoValidate();
                if (d != null && "1".equalsIgnoreCase(d.getStatus())) {
                    text = "有新的客户资料完成了审批";
                } else {
                    text = "客户资料审批信息接收失败";
                }

                MyApplication.getInstance().remindManager.addCustRemindNum();
                mainTitle = CustomerInfoListActivity.class.getName();
                break;
            }
            //信息（客户，审核）变更消息提醒
            if ("1010".equals(tag)) {
                // Tags from 1010 onward share the single break at the end of the chain; any tag
                // not listed reaches the final else and moves on to the next entry.
                NetInterfaceStatusDataStruct d = s.dealCustomerInfoValidate();
                if (d != null && "1".equalsIgnoreCase(d.getStatus())) {
                    text = "收到新的客户资料变更信息";
                } else {
                    text = "客户资料变更信息接收失败";
                }

                MyApplication.getInstance().remindManager.addCustRemindNum();
                mainTitle = CustomerInfoListActivity.class.getName();
            } else if ("1007".equals(tag)) {
                //任务
                text = "你有新的任务信息";

                MyApplication.getInstance().remindManager.addTaskRemindNum();
                mainTitle = TaskFeebackListActivity.class.getName();
            } else if ("1008".equals(tag)) {
                //任务完成
                text = "任务完成";
                mainTitle = TaskListActivity.class.getName();
            } else if ("1012".equals(tag)) {
                MyApplication.getInstance().remindManager.addActiveRemindNum();
                text = "收到新的客户拜访审核信息";
                mainTitle = TaskFeebackListActivity.class.getName();
            } else if ("1009".equals(tag)) {
                //通告
                text = "你有新的通告信息";

                MyApplication.getInstance().remindManager.addNoticeRemindNum();
                // The notice fetch runs after the reminder count is raised and does not affect the
                // text.
                s.dealNoticeGet();
                mainTitle = AnnounceActivity.class.getName();
            } else if ("1011".equals(tag)) {
                //上传日志
                s.dealMobileLogPost();
            } else if ("1013".equals(tag)) {
                //反馈信息修改
                text = "收到反馈信息修改";
                mainTitle = TaskFeebackListActivity.class.getName();
            } else if ("1024".equals(tag)) {
                // 正式考勤规则获取
                if (s.dealNewAttendance()) {
                    text = "收到新的考勤规则";
                } else {
                    text = "考勤规则获取失败";
                }
                // 添加考勤的提醒数量
                MyApplication.getInstance().remindManager.addAttendanceRemindNum();
                // 点击消息后，跳转到的界面的类名
                mainTitle = AttendanceSignInActivity.class.getName();


            } else if ("1023".equals(tag)) {
                // Like 1011, this tag leaves text and mainTitle unchanged, so the message content
                // is what gets shown.
                s.uploadMobileStatus();
            } else if ("1000".equals(tag)) {
                String newVersion = bean.getValue();
                // This tag skips the shared break, so the loop moves on to the next entry without
                // choosing a notification.
                continue;
            } else if ("1026".equals(tag)) {
                //产品目录接收
                if (s.dealproductGroupGet()) {
                    text = "收到新的产品目录";
                } else {
                    text = "产品目录获取失败";
                }
                mainTitle = ProductDirectoryActivity.class.getName();
            } else if ("1027".equals(tag)) {
                //产品接收
                if (s.dealProductDirectorTemplate()) {
                    text = "收到新的产品模板";
                } else {
                    text = "产品模板获取失败";
                }
                mainTitle = ProductActivity.class.getName();
            } else if ("1028".equals(tag)) {
                // Sets only the text; mainTitle keeps its current value.
                text = "收到新的考勤规则";
            } else {
                continue;
            }
            // 处理完一条提醒即结束
            break;
        }

        Log.d(AppConstants.TAG, "易位 推送提醒消息text===" + text);

        // A notification appears only when text is non-empty per StringUtil.isNull. Its second
        // argument is always null here.
        if (!StringUtil.isNull(text)) {
            MessageNotifier.getInstance().showAppNotification(text, null, mainTitle);
        }

        // The thread in onReceive ignores this return value; it only matters to other callers.
        return text;
    }
}
