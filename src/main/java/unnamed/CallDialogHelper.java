/*
 * Decides how an outgoing voice, video, PSTN or intercom call is started, and shows the matching
 * prompt when it cannot be. Entry methods check the network, the Linphone manager and proxy
 * registration. They then either show an action sheet of choices or call placeCall, which may open
 * a WaitingCallDialog that checks the callee's registration before startCallByType dispatches by
 * call type. Every action sheet goes through the activeDialog field: each show method replaces it
 * and posts ShowDialogRunnable, and the sheet listeners dismiss it. The alert builders are made
 * once and reused, so buttons set on them later carry over to later shows.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.sip.http.HttpProgressDialog;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;
import com.ralreno.oncon.application.MyApplication;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCore;

public abstract class CallDialogHelper {

    /**
     * Fetched once from the context in the constructor and used for both posting and cancelling
     * notifications.
     */
    private NotificationManager notificationManager;
    /**
     * Must be an Activity for the action-sheet methods and a BaseActivity for startCallByType,
     * startIntercom, startVideoConference and startSyncCall, which cast it.
     */
    protected Context context;
    /**
     * Builders are kept rather than built dialogs, so each show() creates a fresh dialog from the
     * builder's current settings.
     */
    protected AlertDialog.Builder manager_NotReady_Dialog = null;
    protected AlertDialog.Builder timeout_Dialog = null;
    protected AlertDialog.Builder noWifiDialog = null;
    protected AlertDialog.Builder noNetworkDialog = null;
    protected AlertDialog.Builder localNet2gDialog = null;
    protected AlertDialog.Builder otherConfDialogBuidler = null;
    protected AlertDialog.Builder continueDialog = null;
    /**
     * The sheet most recently built by a show method; ShowDialogRunnable and the sheet listeners
     * act on whatever it holds when they run.
     */
    ActionSheet activeDialog;

    /**
     * CHOOSE asks the user and VIDEO and VOICE skip the choice; in startCallOrPrompt any mode
     * other than CHOOSE leads to a video conference.
     */
    public enum CallMode {
        CHOOSE, VIDEO, VOICE
    }

    /**
     * Builds all seven alert builders up front; some get a neutral or positive button later, just
     * before they are shown.
     */
    protected CallDialogHelper(final Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager_NotReady_Dialog = new AlertDialog.Builder(context);
        manager_NotReady_Dialog.setTitle(R.string.app_name);
        manager_NotReady_Dialog.setMessage(R.string.managernotready);
        manager_NotReady_Dialog
                .setNegativeButton(R.string.dialog_cancel,
                        new ManagerNotReadyCancelListener(this));

        timeout_Dialog = new AlertDialog.Builder(context);
        timeout_Dialog.setTitle(R.string.app_name);
        timeout_Dialog.setMessage(R.string.networktimeout);

        timeout_Dialog.setNegativeButton(
                R.string.dialog_cancel,
                new CancelDialogListener(this));

        noWifiDialog = new AlertDialog.Builder(context);
        noWifiDialog.setMessage(R.string.nonewifi);
        noWifiDialog.setNegativeButton(
                R.string.dialog_cancel,
                new CancelDialogListener(this));

        noNetworkDialog = new AlertDialog.Builder(context);
        noNetworkDialog.setMessage(R.string.nonetwork);
        noNetworkDialog.setNegativeButton(
                R.string.cancel,
                new CancelDialogListener(this));
        localNet2gDialog = new AlertDialog.Builder(context);
        localNet2gDialog.setMessage(R.string.sip_local_net_2g_memo);
        localNet2gDialog.setNegativeButton(
                R.string.cancel,
                new CancelDialogListener(this));
        otherConfDialogBuidler = new AlertDialog.Builder(context).setTitle(
                R.string.memo).setMessage(
                R.string.im_intercom_in_other_conf);
        otherConfDialogBuidler.setNegativeButton(
                R.string.cancel,
                new CancelDialogListener(this));

        continueDialog = new AlertDialog.Builder(context);
        continueDialog.setMessage(R.string.nonewifi);
        continueDialog.setNegativeButton(
                R.string.dialog_cancel,
                new CancelDialogListener(this));
    }

    /**
     * Lists a no-network notice and, when canCall allows, a GSM dial option, then shows the sheet
     * on the UI thread.
     */
    public void showNoNetworkDialog(String number) {
        activeDialog = new ActionSheet((Activity) context);
        activeDialog.addItem(R.string.nonetwork);
        addGsmCallOption(activeDialog, number);
        ((Activity) context).runOnUiThread(new ShowDialogRunnable(this));

    }

    public void showLocalNet2gDialog(String number) {
        // The neutral GSM button is set or cleared on every show, because the shared builder would
        // otherwise keep the button from an earlier number.
        addGsmButton(localNet2gDialog, number);
        localNet2gDialog.show();
    }

    public void showNoWifiDialog(String number) {

        noWifiDialog.show();
    }

    /**
     * A SecurityException from starting ACTION_CALL means the call permission is missing and
     * becomes a toast; other failures are only logged.
     */
    public void dialNumber(Context context, String number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + number));
            context.startActivity(callIntent);
        } catch (SecurityException e) {
            showToast(R.string.no_right_tel);
        } catch (Exception e) {
            Log.e("com.example.voip", e.getMessage(), e);
        }
    }

    public void showManagerNotReadyDialog(String number) {
        activeDialog = new ActionSheet((Activity) context);
        activeDialog.addItem(R.string.managernotready);
        addGsmCallOption(activeDialog, number);
        ((Activity) context).runOnUiThread(new ShowDialogRunnable(this));
    }

    /**
     * Offers video and voice; both options go through placeCall with a progress dialog and the P2P
     * session type.
     */
    public void showChatChoiceDialog(final String name, final String number) {
        activeDialog = new ActionSheet((Activity) context);

        activeDialog.addItem(R.string.video_chat,
                new VideoChatClickListener(this, name, number), false);

        activeDialog.addItem(R.string.voice_chat,
                new SipChatClickListener(this, name, number), false);

        ((Activity) context).runOnUiThread(new ShowDialogRunnable(this));
    }

    /**
     * Final dispatch by call type: SIP, PSTN, VIDEO and VIDEO_P2P post their runnable to the UI
     * thread, INTERCOM opens the intercom activity with name, number, type and numType as extras,
     * and any other type does nothing.
     */
    private void startCallByType(String name, String number, String type,
                                 String callType, ChatSession.SessionType numType) {
        try {
            // Called only to test that the manager exists; an exception here means it is not
            // ready, so the not-ready sheet is shown instead.
            LinphoneManager.getInstance();
        } catch (Exception e) {
            Log.e("com.example.voip", e.getMessage(), e);
            showManagerNotReadyDialog(number);
            return;
        }

        try {
            if ("SIP".equals(callType)) {
                ((BaseActivity) context).runOnUiThread(new SipCallRunnable(this, number, name));
            } else if ("INTERCOM".equals(callType)) {
                Intent intent = new Intent(context,
                        IMIntercomActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                intent.putExtra("number", number);
                // numType must be non-null here, otherwise toString throws and the failure is only
                // logged.
                intent.putExtra("numType", numType.toString());
                context.startActivity(intent);
            } else if ("PSTN".equals(callType)) {
                ((BaseActivity) context).runOnUiThread(new PstnCallRunnable(this, number, name));
            } else if ("VIDEO".equals(callType)) {
                ((BaseActivity) context).runOnUiThread(new VideoCallRunnable(this, number, name));
            } else if ("VIDEO_P2P".equals(callType)) {
                ((BaseActivity) context).runOnUiThread(new VideoP2PCallRunnable(this, number, name));
            }
        } catch (Exception ex) {
            Log.e("com.example.voip", ex.getMessage(), ex);
        }
    }

    public void startCall(final String name, final String number) {
        startCallWithMode(name, number, CallMode.CHOOSE);
    }

    /**
     * Voice and video entry point: it needs mobile or Wi-Fi, a ready Linphone manager, no call in
     * progress and a registered proxy before it places the call or shows the choice sheet.
     */
    public void startCallWithMode(final String name, final String number, CallMode mode) {
        try {
            NetworkChecker checker = new NetworkChecker(MyApplication.getInstance());
            if (checker.isMobileConnected() || checker.isWifiConnected()) {
                try {
                    LinphoneManager.getInstance();
                } catch (Exception e) {
                    Log.e("com.example.voip", e.getMessage(), e);
                    showToast(R.string.managernotready);
                    return;
                }

                // An active call blocks a new one with a toast rather than a sheet.
                if (LinphoneManager.getCore().getCurrentCall() != null) {
                    Toast.makeText(context, R.string.im_in_sip, Toast.LENGTH_LONG).show();
                } else {
                    // Needs both the first proxy config's state to be RegistrationOk and the
                    // default proxy to report registered; an empty proxy list throws and reaches
                    // the outer catch, which shows the not-ready sheet.
                    LinphoneCore.RegistrationState rs = LinphoneManager.getCore()
                            .getProxyConfigList()[0].getState();
                    boolean registered = LinphoneManager.getLinphoneCore()
                            .getDefaultProxyConfig().isRegistered();
                    if (rs == LinphoneCore.RegistrationState.RegistrationOk && registered) {
                        // 注册成功
                        if (CallMode.CHOOSE == mode) {
                            showChatChoiceDialog(name, number);
                        } else if (CallMode.VIDEO == mode) {
                            placeCall(name, number, true,
                                    "VIDEO_P2P",
                                    ChatSession.SessionType.P2P);
                        } else {//VOICE
                            placeCall(name, number, true,
                                    "SIP",
                                    ChatSession.SessionType.P2P);
                        }

                        return;
                    }
                    else if (rs == LinphoneCore.RegistrationState.RegistrationProgress) {
                        showManagerNotReadyDialog(number);
                    } else if (rs == LinphoneCore.RegistrationState.RegistrationFailed) {

                        // Failed and all other states show the sheet and then force a reconnect,
                        // so a later attempt can find the proxy registered.
                        showManagerNotReadyDialog(number);

                        // 重新注册
                        ConnectivityManager connectivityManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        LinphoneManager.getInstance().reconnect(connectivityManager, true);
                    } else {
                        showManagerNotReadyDialog(number);
                        // 重新注册
                        ConnectivityManager connectivityManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        LinphoneManager.getInstance().reconnect(connectivityManager, true);
                    }
                }
            } else { // 没有可用的网络
                showNoNetworkDialog(number);
            }

        } catch (Exception e) {
            // Any unexpected failure in the checks above ends in the not-ready sheet.
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            showManagerNotReadyDialog(number);
        }
    }

    /**
     * Progress dialog used by placeCall; when runload runs it checks the callee's registration and
     * either offers alternatives or starts the call.
     */
    class WaitingCallDialog extends HttpProgressDialog {
        public WaitingCallDialog(Context context, String name, String number,
                                 String callType, ChatSession.SessionType numType) {
            super(context);
            this.number = number;
            this.name = name;
            this.callType = callType;
            this.numType = numType;
            setTitle(R.string.wait);
        }

        String number;
        String name;
        String callType;
        ChatSession.SessionType numType;

        @Override
        public boolean onKeyDown(int keyCode,
                                 KeyEvent event) {
            // Back is consumed, so the user cannot dismiss the dialog while the check runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;

            } else

            {
                return super.onKeyDown(keyCode, event);
            }

        }

        /**
         * The number is normalized before lookup; only a status of "0" counts as registered, so
         * null or any other value means not registered.
         */
        private boolean isNotRegistered() {
            ImRegisterChecker regChecker = new ImRegisterChecker(context, AccountManager.getInstance()
                    .getAccountId());
            String regValue = regChecker
                    .getRegStatus(StringUtils2.normalize(number));
            boolean reged = "0".equals(regValue);
            return !reged;
        }

        @Override
        public void runload() {
            if (isNotRegistered()) {
                showNotRegisteredDialog(name, number);
            } else {
                startCallByType(name, number, "details", callType, numType);
            }
            // Cancelled after either branch, so the dialog lasts only as long as the check.
            this.cancel();
        }

    }

    /**
     * Shared placement path: a 2G connection shows the 2G alert instead, an empty number does
     * nothing, and showProgress chooses between the registration-checking WaitingCallDialog and
     * calling startCallByType directly.
     */
    public void placeCall(final String name, final String number,
                          final boolean showProgress, final String callType, final ChatSession.SessionType numType) {
        NetworkChecker checker = new NetworkChecker(MyApplication.getInstance());
        if (checker.isMobileConnected() || checker.isWifiConnected()) {
            // The comparison ignores case, so "2g" also triggers the alert.
            if ("2G".equalsIgnoreCase(NetworkChecker.getNetworkType())) {
                showLocalNet2gDialog(number);
            } else {
                if (!TextUtils.isEmpty(number)) {
                    if (showProgress) {
                        WaitingCallDialog waitingDialog = new WaitingCallDialog(
                                context, name, number, callType, numType);
                        waitingDialog
                                .setMessage(context.getString(R.string.dialog_progress));
                        waitingDialog.show();
                    } else {
                        try {
                            startCallByType(name, number, "details", callType,
                                    numType);
                        } catch (Exception e) {
                            Log.e("com.example.voip", e.getMessage(), e);
                        }
                    }
                }
            }
        } else {
            showNoNetworkDialog(number);
        }
    }

    /**
     * PSTN calls need Wi-Fi specifically; mobile data alone shows the no-Wi-Fi alert.
     */
    public void startPstnCall(final String name,
                              final String number) {

        NetworkChecker checker = new NetworkChecker(MyApplication.getInstance());
        if (!checker.isWifiConnected()) {
            showNoWifiDialog(number);
        } else {
            if (!TextUtils.isEmpty(number)) {
                try {
                    startCallByType(name, number, "details",
                            "PSTN", ChatSession.SessionType.P2P);
                } catch (Exception e) {
                    Log.e("com.example.voip", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Intercom entry point: it returns silently when the manager is missing or the XMPP connection
     * status is not 0. It then proceeds only if no call is active or the active call's peer name
     * starts with "1*" and contains the number.
     */
    public void startIntercom(final String name,
                              final String number, ChatSession.SessionType numType) {
        try {
            LinphoneManager.getInstance();
            if (XmppManager.getInstance().getConnection().getConnectionStatus() != 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The peer is the caller for incoming calls and the callee otherwise, compared by user
        // name.
        if (LinphoneManager.getCore().getCurrentCall() != null) {
            String inConfName = "";
            if (CallDirection.Incoming.toString().equals(
                    LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getDirection().toString())) {
                inConfName = LinphoneManager.getCore().getCurrentCall()
                        .getCallLog().getFrom().getUserName();
            } else {
                inConfName = LinphoneManager.getCore().getCurrentCall()
                        .getCallLog().getTo().getUserName();
            }
            // Example: peer "1*123" with number "123" continues into the intercom; peer "1*456"
            // shows the other-conference alert with a confirm button; a peer without the prefix
            // gets a toast.
            if (inConfName.startsWith("1*")) {
                if (inConfName.indexOf(number) >= 0) {
                    startIntercomCall(name, number, numType);
                } else {
                    // The positive button is reset on every show, so it carries this call's name,
                    // number and numType.
                    otherConfDialogBuidler.setPositiveButton(R.string.confirm,
                            new ExitConfConfirmListener(this, name, number, numType));
                    otherConfDialogBuidler.show();
                }
            } else {
                ((BaseActivity) context).toastToMessage(R.string.im_intercom_in_sip);
            }
        } else {
            startIntercomCall(name, number, numType);
        }

    }

    /**
     * Intercoms skip the progress dialog and registration check.
     */
    private void startIntercomCall(String name,
                                   String number, ChatSession.SessionType numType) {
        placeCall(name, number, false, "INTERCOM", numType);
    }

    /**
     * Sheet with a direct-call option and an invite-others option.
     */
    public void showInviteDialog(final String name, final String number) {
        activeDialog = new ActionSheet((Activity) context);

        activeDialog.addItem(R.string.in_direct,
                new ShowActionDialogListener(this, name, number), false);
        activeDialog.addItem(R.string.in_invite_others,
                new GroupVideoInviteListener(this, number), false);

        ((Activity) context).runOnUiThread(new ShowDialogRunnable(this));

    }

    public void startDefaultCall(final String name, final String number) {
        startCallOrPrompt(name, number, CallMode.CHOOSE);
    }

    /**
     * Without Wi-Fi the user must confirm through the continue alert, whose listener receives the
     * mode; with Wi-Fi the call is dispatched at once.
     */
    public void startCallOrPrompt(final String name, final String number, CallMode mode) {
        NetworkChecker checker = new NetworkChecker(MyApplication.getInstance());
        if (!checker.isWifiConnected()) {
            continueDialog.setPositiveButton(
                    R.string.continuing,
                    new ContinueCallListener(this, name, number, mode));
            continueDialog.show();

        } else {
            dispatchCall(name, number, mode);
        }
    }

    /**
     * CHOOSE shows the invite sheet; VIDEO and VOICE both start a video conference.
     */
    private void dispatchCall(final String name, final String number, CallMode mode) {
        if (CallMode.CHOOSE == mode) {
            showInviteDialog(name, number);
        } else {
            startVideoConference(name, number);
        }
    }

    /**
     * Same gatekeeping as startIntercom, but for the "2*" and "3*" peer prefixes. A matching
     * active call reopens the in-call screen with video, any other active call gets a toast, and
     * with no call startSyncCall runs.
     */
    final void startVideoConference(final String name, final String number) {
        try {
            LinphoneManager.getInstance();
        } catch (Exception e) {
            // Unlike the XMPP check below, a missing manager shows a toast before returning.
            showToast(R.string.managernotready);
            return;
        }
        try {
            if (XmppManager.getInstance().getConnection().getConnectionStatus() != 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        if (LinphoneManager.getCore().getCurrentCall() != null) {
            String inConfName = "";
            if (CallDirection.Incoming.toString().equals(
                    LinphoneManager.getCore().getCurrentCall().getCallLog()
                            .getDirection().toString())) {
                inConfName = LinphoneManager.getCore().getCurrentCall()
                        .getCallLog().getFrom().getUserName();
            } else {
                inConfName = LinphoneManager.getCore().getCurrentCall()
                        .getCallLog().getTo().getUserName();
            }
            if (inConfName.startsWith("2*") || inConfName.startsWith("3*")) {
                if (inConfName.indexOf(number) >= 0) {
                    Intent intent = new Intent(context, IncallActivity.class);
                    intent.putExtra("VideoEnabled", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ((BaseActivity) context)
                            .toastToMessage(R.string.im_video_conf_in_sip);
                }
            } else {
                ((BaseActivity) context).toastToMessage(R.string.im_video_conf_in_sip);
            }
        } else {
            startSyncCall(name, number);
        }
    }

    /**
     * Video calls also bypass the progress dialog and registration check.
     */
    void startVideoCall(String name,
                                String number, ChatSession.SessionType numType) {
        placeCall(name, number, false, "VIDEO", numType);
    }

    /**
     * 显示通知
     */
    public void showNotification(String title, String msg, int notificationId,
                                 Intent intent) {
        // Posts an ongoing notification that opens intent when tapped; posting again with the same
        // notificationId replaces the earlier one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                MyApplication.getInstance());
        // Request code 0 is used for every notification, so intents that match by filter share one
        // PendingIntent, and FLAG_UPDATE_CURRENT makes the latest extras win.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.im_online)
                .setTicker(msg).setWhen(System.currentTimeMillis())
                .setContentTitle(title).setContentText(msg)
                .setContentIntent(contentIntent);
        Notification mNotification = builder.build();
        // An ongoing notification cannot be swiped away; cancelNotification with the same id
        // removes it.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(notificationId, mNotification);
    }

    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    public void showToast(int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * When the core is not ready, SipTokenRefreshRunnable is started on a new thread, but false is
     * still returned at once without waiting for it.
     */
    public boolean isSipReady() {
        boolean ready = CallManager.isCoreReady();
        if (!ready) {
            new Thread(new SipTokenRefreshRunnable(this)).start();
        }
        return ready;
    }

    /**
     * Shown when the callee is not registered: a notice, an SMS invite, a GSM call when canCall
     * allows, and an enterprise call only when isSipReady returns true.
     */
    private void showNotRegisteredDialog(final String name, final String number) {
        activeDialog = new ActionSheet((Activity) context);
        activeDialog.addItem(R.string.sip_not_reg_user_memo);
        activeDialog.addItem(
                R.string.free_invite_open_yixin,
                new SmsInviteClickListener(this, number), false);

        addGsmCallOption(activeDialog, number);

        if (isSipReady()) {
            activeDialog.addItem(R.string.enterprise_call,
                    new ActionDialogListener(this, name, number), false);
        }
        ((Activity) context).runOnUiThread(new ShowDialogRunnable(this));
    }

    /**
     * Shows the wait progress dialog, then starts GroupRoleCheckThread with this helper, the
     * number and the name.
     */
    private void startSyncCall(String name, String number) {
        ((BaseActivity) context)
                .showProgressDialog(R.string.wait, false);
        new GroupRoleCheckThread(this, number, name).start();
    }

    /**
     * Returns true for a number saved in local contacts or not found in the member table; a member
     * whose type is anything but "0" is refused.
     */
    public boolean canCall(String number) {
        // 本地联系人可以呼叫
        if (ContactsProvider.getInstance(MyApplication.getInstance()).isNumberSaved(
                number)) {
            return true;
        }
        // xmpp企业联系人
        MemberDao contactDao = new MemberDao(AccountManager.getInstance()
                .getAccountId());
        Member member = contactDao.findFirstByMobile(number);
        if (member != null && !"0".equals(member.type)) {// 非xmpp企业联系人

            return false;
        }

        return true;
    }

    /**
     * Adds the GSM option only when canCall allows it; the listener also receives the sheet.
     */
    private void addGsmCallOption(ActionSheet actionSheet, String number) {
        if (canCall(number)) {
            actionSheet.addItem(
                    R.string.gsm_call,
                    new GsmCallClickListener(this, number, actionSheet), false);
        }
    }

    private void addGsmButton(AlertDialog.Builder dialog, String number) {
        if (canCall(number)) {
            dialog.setNeutralButton(R.string.gsm_call,
                    new DialPhoneListener(this, number));
        } else {
            // Clearing the neutral button keeps a GSM button set for an earlier number from
            // appearing for a number that may not be called.
            dialog.setNeutralButton((CharSequence) null, null);
        }
    }

}
