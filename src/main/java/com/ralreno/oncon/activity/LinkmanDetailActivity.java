/*
 * Shows one contact, passed in the launching intent under the extra "data": its name, a one-entry
 * dialable mobile list, its head image and whether it is a top contact. onCreate creates the
 * ContactSyncHelper, sets the layout, finds the views and fills them in setValues. setValues also
 * starts a head bitmap load whose callback is relayed through a Handler to refresh the image.
 * Clicks go to chat, a large head view, the edit screen (whose result updates the shown remark) or
 * the top-contact toggle. The toggle calls the helper and, on success, updates the icon and sends
 * a local broadcast.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.HeadBitmapData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.PersonInfoData;
import com.ralreno.oncon.widget.HeadImageView;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtil;
import unnamed.AppConfig;
import unnamed.ActivityHelper;
import unnamed.ReceiverUtil;
import unnamed.ContactSyncHelper;
import unnamed.BaseController;
import unnamed.AppStateManager;
import unnamed.MobileListAdapter;
import unnamed.ActionController;
import unnamed.StringUtils3;

/**
 * 联系人详情页
 *
 */
public class LinkmanDetailActivity extends BaseActivity
        implements HeadBitmapData.LoadHeadBitmapCallback {

    public HeadImageView headImage;//头像
    public TextView nameText;//姓名
    public ListView mobileList;//手机号列表
    public MobileListAdapter mobileAdapter;

    public ContactSyncHelper linkManController;
    public LinkManFriend friend;
    public ImageView topContactIcon;
    public boolean isTopContact;

    public AlertDialog.Builder editDialogBuilder;
    public boolean finishToHome;

    /**
     * Relays the head-loaded callback to the looper of the thread that created the handler. It
     * holds the activity only weakly, so a queued message does not keep the activity alive.
     */
    public class HeadUpdateHandler extends Handler {
        public WeakReference<LinkmanDetailActivity> activityRef;

        public HeadUpdateHandler(LinkmanDetailActivity activity) {
            activityRef = new WeakReference<LinkmanDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LinkmanDetailActivity activity = activityRef.get();
            switch (msg.what) {
                // what 0 is the only message sent, by headBitmapLoaded; it re-applies the
                // contact's mobile to the head view.
                case 0:
                    activity.headImage.setMobile(activity.friend.mobile);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Created during construction, so its messages are handled on the thread that constructed the
     * activity.
     */
    public HeadUpdateHandler headHandler = new HeadUpdateHandler(this);

    @Override
    public void headBitmapLoaded(String mobile, Bitmap headBitmap) {
        Message msg = new Message();
        msg.what = 0;
        headHandler.sendMessage(msg);
    }

    public void initController() {
        // Only the ContactSyncHelper is kept in a field; refreshTopContactState and
        // toggleTopContact use it.
        linkManController = new ContactSyncHelper(this);

        new ActivityHelper(this);

        new NetworkUtil(this);
        new ActionController(this,
                new BaseController.Callback() {
                });
    }

    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title);

        headImage = (HeadImageView) findViewById(R.id.detail_headpic);
        nameText = (TextView) findViewById(R.id.detail_name);

        TextView chatOrInvite = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
        mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);
        topContactIcon = (ImageView) findViewById(R.id.friend_detail_add_Top_contact);
        ImageView edit = (ImageView) findViewById(R.id.detail_edit);
        // With the feature off the icon stays hidden; refreshTopContactState applies the same flag
        // again later.
        if (!AppConfig.topContactEnabled) {
            topContactIcon.setVisibility(View.GONE);
        }

        editDialogBuilder = new AlertDialog.Builder(this);
        editDialogBuilder.setTitle(R.string.sip_status_invalid);
        editDialogBuilder.setCancelable(true);
    }

    /**
     * A contact counts as top when the query for its mobile returns at least one entry. A null or
     * empty result gives false and shows the contact_add icon.
     */
    public final void refreshTopContactState(String mobile) {
        List<LinkManFriend> topList = linkManController.queryFriends(mobile);
        isTopContact = !(topList == null || topList.size() == 0);

        topContactIcon.setVisibility(AppConfig.topContactEnabled ? View.VISIBLE : View.GONE);
        if (isTopContact) {
            topContactIcon.setImageResource(R.drawable.contact_cancel);
        } else {
            topContactIcon.setImageResource(R.drawable.contact_add);
        }
    }

    public final void toggleTopContact(String isTop) {
        // "0" cancels by friend id; any other value sets the contact as top by mobile and remark.
        // On success each path flips the icon and isTopContact, shows a toast and sends the local
        // ONCON_TOPCONTACT_CHANGEED broadcast. On failure only a fail toast appears and the state
        // is kept.
        if ("0".equals(isTop)) {//取消置顶
            linkManController.cancelTopContact(friend.id,
                    new ContactSyncHelper.TopContactCallback() {
                        @Override
                        public void onTopContactCancelled(boolean isChecked) {
                            if (isChecked) {
                                topContactIcon.setImageResource(R.drawable.contact_add);
                                isTopContact = false;
                                toastToMessage(R.string.cancel_top_contact_success);
                                // Receivers must register this exact action string to hear the
                                // change.
                                Intent intent = new Intent("ONCON_TOPCONTACT_CHANGEED");
                                ReceiverUtil.sendLocalBroadcast(MyApplication.getInstance(), intent);
                            } else {
                                toastToMessage(R.string.fail);
                            }
                        }
                    });
        } else {//置顶
            linkManController.setTopContact(friend.mobile, friend.remark,
                    new ContactSyncHelper.TopContactSetCallback() {
                        @Override
                        public void onTopContactSet(boolean isChecked) {
                            if (isChecked) {
                                topContactIcon.setImageResource(R.drawable.contact_cancel);
                                isTopContact = true;
                                toastToMessage(R.string.set_top_contact_success);
                                Intent intent = new Intent("ONCON_TOPCONTACT_CHANGEED");
                                ReceiverUtil.sendLocalBroadcast(MyApplication.getInstance(), intent);
                            } else {
                                toastToMessage(R.string.fail);
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when launching AddLinkmanActivity in edit mode. The
        // returned remark replaces both the cached friend's remark and the shown name.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            friend.remark = data.getStringExtra("remark");
            nameText.setText(friend.remark);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            // Normally just closes; when finishToHome is set, it opens the main screen instead.
            if (!finishToHome) {
                finish();
            } else {
                Intent it = ReceiverUtil.createMainIntent(this);
                startActivity(it);
            }
        } else if (id == R.id.common_title_TV_right) {
        } else if (id == R.id.friend_detail_TV_ChatOrInvite) {
            Intent it = new Intent(LinkmanDetailActivity.this,
                    IMMessageListActivity.class);
            // The chat screen gets the mobile under "data" and the remark as the display name.
            it.putExtra("data", friend.mobile);
            it.putExtra("key_contactinfo_name",
                    friend.remark);
            startActivity(it);
        } else if (id == R.id.detail_headpic) {
            Intent it = new Intent(LinkmanDetailActivity.this,
                    HeadBigActivity.class);
            it.putExtra("data", friend.mobile);
            // HeadBigActivity receives the mobile both as "data" and inside a PersonInfoData under
            // "person".
            PersonInfoData pi = new PersonInfoData();
            pi.mobile = friend.mobile;
            it.putExtra("person", pi);
            startActivity(it);
            overridePendingTransition(R.anim.slide_in_left_top,
                    R.anim.slide_out_left);
        } else if (id == R.id.friend_detail_add_Top_contact) {
            // The action is chosen from the cached isTopContact, which reflects the last refresh
            // or the last successful toggle.
            if (isTopContact) {
                toggleTopContact("0");
                return;
            }
            toggleTopContact("1");
        } else if (id == R.id.detail_edit) {
            Intent it = new Intent(LinkmanDetailActivity.this,
                    AddLinkmanActivity.class);
            it.putExtra("mode", "edit");
            it.putExtra("data", friend);
            // The result comes back through onActivityResult with code 1001.
            startActivityForResult(it, 1001);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must exist before setValues calls refreshTopContactState.
        initController();

        setContentView(R.layout.activity_linkman_detail);

        // initViews must follow setContentView so findViewById finds the views, and setValues must
        // follow initViews because it writes into them.
        initViews();
        setValues();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppStateManager.release();
    }

    public void setValues() {
        // The contact is read from the "data" extra, and every later method uses this field.
        friend = (LinkManFriend) getIntent().getSerializableExtra("data");
        nameText.setText(friend.remark);

        // The mobile list and head load are set up only when a mobile is present; the top-contact
        // check runs either way, with whatever mobile the friend holds.
        if (!StringUtils3.isEmpty(friend.mobile)) {
            List<String> mobileList = new ArrayList<String>();
            mobileList.add(friend.mobile);
            mobileAdapter = new MobileListAdapter(this, mobileList, friend.remark);
            mobileAdapter.setDialEnabled(true);
            this.mobileList.setAdapter(mobileAdapter);

            headImage.setMobile(friend.mobile);
            // Passes this activity as the callback, so headBitmapLoaded fires when the head is
            // ready.
            HeadBitmapData
                    .getInstance().loadHeadBitmap(friend.mobile, true,
                    this);
        }
        refreshTopContactState(friend.mobile);
    }

    public void setListeners() {

    }
}
