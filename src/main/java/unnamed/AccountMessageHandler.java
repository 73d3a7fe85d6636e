/*
 * Runs on the thread that owns this Handler and turns numeric codes posted by the account
 * callbacks into UI feedback on the shared ContactManager's context: toasts built from resource
 * strings, activity launches, finishing the current Activity, tag-store updates and loading-dialog
 * text. Success and failure come in pairs: 7/8 from FindPwdCallback, 9/10 from
 * UpdatePasswordCallback, 11/12 from AddTagCallback and 15/16 from DeleteTagCallback; 1/2 and
 * 13/14 follow the same pattern. Codes 20 to 23 only change the loading dialog's text, and 24
 * shows a permission toast. Several cases cast context2 to a specific Activity, so they expect
 * that screen to be the manager's context when the message arrives.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.activity.ShowTagActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

class AccountMessageHandler extends Handler {
    /**
     * Supplies context2, the toast helpers, contactStore, loadingDialog and the avatar retry
     * state; the photo dialog listeners reach the manager back through this field.
     */
    final ContactManager contactManager;

    AccountMessageHandler(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Registration succeeded: after the toast the login screen opens with username and
            // password prefilled. msg.obj must be a String holding at least one comma so that
            // arr[1] exists. A null login intent skips the launch.
            case 1: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.register)
                        + contactManager.context2.getString(R.string.success));
                Intent intent = BroadcastHelper
                        .getLoginIntent(contactManager.context2);
                if (intent != null) {
                    // message object is "username,password"
                    String[] arr = ((String) msg.obj).split(",");

                    intent.putExtra("username", arr[0]);
                    intent.putExtra("password", arr[1]);
                    contactManager.context2.startActivity(intent);
                }
                break;
            }
            case 2: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.register)
                        + contactManager.context2.getString(R.string.fail));

                break;
            }
            // Password recovery succeeded: the user is sent to the login screen with no prefilled
            // extras.
            case 7: {
                contactManager.showToast(R.string.findpwd_success);
                Intent intent = BroadcastHelper
                        .getLoginIntent(contactManager.context2);
                contactManager.context2.startActivity(intent);
                break;
            }
            // msg.obj carries the server status from FindPwdCallback; status "2" gets a dedicated
            // unbound-mobile toast, and any other status gets the generic find-password failure
            // text.
            case 8: {
                if ("2".equals(msg.obj)) {
                    contactManager.showToast(R.string.mobile_unbinded);
                } else {
                    contactManager.showToastMessage(contactManager.context2.getString(R.string.findpwd)
                            + contactManager.context2.getString(R.string.fail));
                }
                break;
            }
            // Password change succeeded, and UpdatePasswordCallback has already stored the new
            // password; context2 must be an Activity because it is finished here.
            case 9: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.updpwd)
                        + contactManager.context2.getString(R.string.success));
                ((Activity) contactManager.context2).finish();
                break;
            }
            case 10: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.updpwd)
                        + contactManager.context2.getString(R.string.fail));
                break;
            }
            // msg.obj is the tag string AddTagCallback was given; it replaces the account's tags,
            // which are then written to contactStore under the current username before the toast
            // and before the screen closes.
            case 11: {
                AccountManager.getInstance().setTags((String) msg.obj);
                contactManager.contactStore.updateTags(AccountManager.getInstance().getTags(),
                        AccountManager.getInstance().getUsername());

                contactManager.showToastMessage(contactManager.context2.getString(R.string.addtag)
                        + contactManager.context2.getString(R.string.success));
                ((Activity) contactManager.context2).finish();
                break;
            }
            case 12: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.addtag)
                        + contactManager.context2.getString(R.string.fail));
                break;
            }
            // Avatar upload succeeded: the listeners registered under
            // LISTENER_CONTACT_PHOTO_UPLOAD are copied into a new list and refreshed one by one. A
            // listener that throws is ignored so the rest still run, and then whichever profile
            // screen is current reloads its picture.
            case 13: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.bindheadpic)
                        + contactManager.context2.getString(R.string.success));
                try {
                    List<Object> tmplist = new ArrayList<Object>();
                    tmplist.addAll(MyApplication.getInstance()
                            .getListeners("LISTENER_CONTACT_PHOTO_UPLOAD"));
                    for (int i = 0; i < tmplist.size(); i++) {
                        try {
                            if (tmplist.get(i) != null)
                                ((Refreshable) tmplist.get(i)).refresh();
                        } catch (Exception e) {

                        }
                    }
                    if (contactManager.context2 instanceof MngSelfInfoActivity)
                        ((MngSelfInfoActivity) contactManager.context2).initHeadPic();
                    if (contactManager.context2 instanceof ConsummationInfoActivity)
                        ((ConsummationInfoActivity) contactManager.context2).loadProfile();
                } catch (Exception e) {

                }
                break;
            }
            // Avatar upload failed: besides the toast, a dialog offers retry
            // (PhotoUploadRetryListener uploads the kept avatarBitmap again) or cancel
            // (PhotoUploadCancelListener frees the default bitmap and reloads the shown picture);
            // any exception while building the dialog is ignored.
            case 14: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.bindheadpic)
                        + contactManager.context2.getString(R.string.fail));
                try {
                    new AlertDialog.Builder(contactManager.context2)
                            .setTitle(
                                    contactManager.context2.getString(R.string.bindheadpic)
                                            + contactManager.context2
                                            .getString(R.string.fail))
                            .setMessage(R.string.reupload_or_not)
                            .setPositiveButton(R.string.confirm,
                                    new PhotoUploadRetryListener(this))
                            .setNegativeButton(R.string.cancel,
                                    new PhotoUploadCancelListener(this)).show();
                } catch (Exception e) {

                }
                break;
            }
            // Tag deletion succeeded: msg.obj is applied to the account tags and contactStore as
            // in case 11, but ShowTagActivity stays open and redraws its list instead of
            // finishing.
            case 15: {
                AccountManager.getInstance().setTags((String) msg.obj);
                contactManager.contactStore.updateTags(AccountManager.getInstance().getTags(),
                        AccountManager.getInstance().getUsername());
                ((ShowTagActivity) contactManager.context2).refreshTags();
                break;
            }
            // The tag list is redrawn after a failure too, so ShowTagActivity refreshes in both
            // outcomes.
            case 16: {
                contactManager.showToastMessage(contactManager.context2.getString(R.string.deltag)
                        + contactManager.context2.getString(R.string.fail));
                ((ShowTagActivity) contactManager.context2).refreshTags();
                break;
            }
            // Codes 20 to 23 only set the text of the existing loadingDialog for the current step
            // (registering, sending SMS, logging in, binding); they neither show it nor dismiss
            // it.
            case 20: {
                contactManager.loadingDialog.setMessage(contactManager.context2
                        .getResources().getString(R.string.tip_register_loading));
                break;
            }
            case 21: {
                contactManager.loadingDialog.setMessage(contactManager.context2
                        .getResources().getString(R.string.tip_send_sms));
                break;
            }
            case 22: {
                contactManager.loadingDialog.setMessage(contactManager.context2
                        .getResources().getString(R.string.tip_login_loading));
                break;
            }
            case 23: {
                contactManager.loadingDialog.setMessage(contactManager.context2
                        .getResources().getString(R.string.tip_login_binding));
                break;
            }
            case 24: {
                contactManager.showToast(R.string.no_right_sendsms);
                break;
            }

            default: {
                break;
            }
        }

        // Handler's default handleMessage does nothing, so this call has no effect beyond the
        // superclass contract.
        super.handleMessage(msg);
    }
}
