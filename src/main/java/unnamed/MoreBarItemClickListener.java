/*
 * Handles taps on the more-actions grid of an IM message screen, choosing an action by comparing
 * the clicked item's id with drawable resource ids. Most branches start a picker or capture
 * activity for result on the bar's hosting Activity, so the result comes back to that Activity's
 * onActivityResult under the request code. Other branches swap in the face bar, or call the bar's
 * action helper or SIP controller with the conversation's name, thread id and type. The last
 * branch opens the group space page in a web view with a signed suffix.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocInfoActivity;
import com.ralreno.oncon.activity.SnapPicImageActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.FileSelectActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageMoreBtnBar;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.ChooseSongActivity;

public class MoreBarItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The bar supplies the Context, and branches cast it to Activity to start activities for
     * result, so the bar must sit inside an Activity.
     */
    final IMMessageMoreBtnBar moreBar;

    public MoreBarItemClickListener(IMMessageMoreBtnBar moreBar) {
        this.moreBar = moreBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id, not the position, selects the action, so each adapter item's id must be its
        // drawable resource id. An id that matches no branch does nothing.
        if ((int) id == R.drawable.btn_im_image) {
            // The shared selection state is reset before the picker opens, so a new pick starts
            // empty instead of showing the previous selection.
            ImageSelectionHolder.selectedImages.clear();
            ImageSelectionHolder.selectedList.clear();
            ImageSelectionHolder.currentPath = "";
            Intent intent = new Intent(moreBar.getContext(), FriendCicleSelectImageActivity.class);
            intent.putExtra("channel", "btn_im_image");
            ((Activity) moreBar.getContext()).startActivityForResult(intent, 200100);
        } else if ((int) id == R.drawable.btn_im_photo) {
            Intent intent = new Intent(moreBar.getContext(), CameraIMActivity.class);
            ((Activity) moreBar.getContext()).startActivityForResult(intent, 200102);
        } else if ((int) id == R.drawable.btn_im_location) {
            Intent intent = new Intent(moreBar.getContext(), LocInfoActivity.class);
            ((Activity) moreBar.getContext()).startActivityForResult(intent, 10086);
        } else if ((int) id == R.drawable.btn_im_face) {
            // The face bar is shown in place of this bar, then refreshed once it is visible.
            moreBar.inputBar.faceBar.setVisibility(View.VISIBLE);
            moreBar.setVisibility(View.GONE);
            moreBar.inputBar.faceBar.refresh();

        } else if ((int) id == R.drawable.btn_im_running_image) {
            moreBar.actionHelper.startRunningImage();
        } else if ((int) id == R.drawable.btn_im_flash) {
            ((Activity) moreBar.getContext()).startActivityForResult(new Intent(moreBar.getContext(), SnapPicImageActivity.class), 100100);
        } else if ((int) id == R.drawable.btn_im_intercom) {
            moreBar.sipController.startIntercom(moreBar.name, moreBar.threadId, moreBar.threadType);
        } else if ((int) id == R.drawable.btn_im_video_conf) {
            moreBar.sipController.startVideoConf(moreBar.name, moreBar.threadId);
        } else if ((int) id == R.drawable.btn_im_file) {
            ((Activity) moreBar.getContext()).startActivityForResult(new Intent(moreBar.getContext(), FileSelectActivity.class), 100200);
        } else if ((int) id == R.drawable.btn_im_music) {
            Intent intent = new Intent(moreBar.getContext(), ChooseSongActivity.class);
            ((Activity) moreBar.getContext()).startActivityForResult(intent, 100900);
        } else if ((int) id == R.drawable.btn_im_sip) {
            moreBar.sipController.startSip(moreBar.name, moreBar.threadId);
        } else if ((int) id == R.drawable.btn_im_blog) {

            // The thread's group info supplies the space URL. An empty mspace_url shows a failure
            // toast instead of opening the page.
            SIXmppGroupInfo info = MessageManager.getInstance().getGroupInfo(moreBar.threadId);
            String wspaceurl = info.wspace_url;

            String url = info.mspace_url;
            if (!StringUtils2.isEmpty(url)) {
                String userName = MyApplication.getInstance().userInfo.getUserName();
                userName = StringUtils2.urlEncode(userName);
                String contactKid = AccountManager.getInstance().getUserName();
                String contactLoName = AccountManager.getInstance().getPassword();
                String password;
                // A stored value already prefixed with {md5}, in any case, is used as is. Any
                // other value is encoded and given an uppercase {MD5} prefix first. Both paths
                // then MD5-hash the encrypted combination of the encoded user name, the account
                // name, the prefixed value and the sign key.
                if (contactLoName.toLowerCase().startsWith("{md5}")) {
                    password = Md5Utils.md5(EncryptUtil.encryptParams(userName, contactKid,
                            contactLoName, AppConstants.signKey));
                } else {
                    contactLoName = "{MD5}" + EncryptUtil.encode(contactLoName);
                    password = Md5Utils.md5(EncryptUtil.encryptParams(userName, contactKid,
                            contactLoName, AppConstants.signKey));
                }

                Intent intent = new Intent(moreBar.getContext(), WebViewActivity.class);
                intent.putExtra("title", moreBar.getContext().getString(R.string.cicle_space));
                // The hash is appended directly to mspace_url with no separator, so that URL must
                // end exactly where the value belongs.
                intent.putExtra("url", url + password);
                moreBar.getContext().startActivity(intent);
            } else {
                Toast.makeText(moreBar.getContext(), R.string.cicle_space_open_fail, Toast.LENGTH_LONG).show();
            }
        }
    }
}
