/*
 * Shows one connection's profile. A header and contact card are filled at once from the launching
 * intent, then the detail, the work and education background, and the follow status are each
 * fetched on their own thread, and their results come back to DetailHandler as numbered messages.
 * onCreate reads the extras and binds the views, and onStart starts the loads only while
 * dataLoaded is false. The detail reply (what 1) and the follow-status reply (what 5) each redraw
 * the bottom buttons only when the other side's done flag is set and the person is registered, so
 * whichever arrives second draws them. Static accessors let the tasks and listeners read and set
 * this activity's private state and reach its handler.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.data.ConnectionsInfo;
import com.ralreno.oncon.data.EducationInfo;
import com.ralreno.oncon.data.JobInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ConnectionsEventCallback;
import unnamed.ConnectionsEmailActionCallback;
import unnamed.ConnectionsFollowTask;
import unnamed.ConnectionsDetailBackListener;
import unnamed.ConnectionsMoreClickListener;
import unnamed.ConnectionsJobClickListener;
import unnamed.ConnectionsEducationClickListener;
import unnamed.ConnectionsLoadDetailTask;
import unnamed.ConnectionsLoadTask;
import unnamed.ConnectionsLoadStatusTask;
import unnamed.ConnectionsDialCallback;
import unnamed.ConnectionsMenuClickListener;
import unnamed.PopMenuItem;
import unnamed.PopMenuAdapter;
import unnamed.TitleBarHelper;
import unnamed.BackgroundInfo;
import unnamed.ImageLoader4;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.NetworkChecker;
import unnamed.TipDialogs;
import unnamed.ShareManager;
import unnamed.StringUtils2;

/**
 * Acts as its own click and long-click listener; onClick and onLongClick choose what to do by view
 * id.
 */
public class ConnectionsDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Read by the what-5 branch of DetailHandler before it draws buttons; written through
     * setFollowing, and set directly when loadDetail finds no network.
     */
    private boolean detailRequestDone = false;
    /**
     * Counterpart of detailRequestDone for the follow side, read by the what-1 branch;
     * loadFollowStatus sets it directly when the person is unregistered or offline.
     */
    private boolean followRequestDone = false;
    /**
     * Taken from the what-5 reply: any status other than "0", null included, counts as following.
     */
    private boolean following = false;
    private ImageView avatarImage;
    private ImageView relationImage;
    private TextView contactButton;
    private TextView followButton;
    private TextView saveToLocalButton;
    private TextView inviteButton;
    private View headerView;
    private LinearLayout backgroundListLayout;

    /**
     * Volatile because it is written through setLoading and by DetailHandler, and read on the main
     * thread in onStart.
     */
    private volatile boolean dataLoaded = false;
    private String rmid;
    /**
     * Defaults to 1 when the extra is missing. Header, card and buttons handle only 1 and 2; for
     * other values those parts stay as laid out, except the header's bottom line, which then shows
     * the raw relationship.
     */
    private int level;
    /**
     * Captured in onCreate and not refreshed by updateConnectionInfo; updateBottomButtons reads
     * this field, not connectionInfo.relationship.
     */
    private String relationship;
    private ConnectionsInfo connectionInfo;
    /**
     * Set only from a passed ConnectionsInfo; when the activity is started with plain extras it
     * stays null, and the loads and the intents built in onClick receive null.
     */
    private String mobile;
    private TextView[] cardIcons;
    private TextView[] cardTexts;

    private LinearLayout zoneItem;
    private LinearLayout friendsItem;
    private TextView zoneContent;
    private TextView friendsContent;

    private View bottomButtonLayout;
    private View backgroundSection;
    private TextView avatarText;
    private TextView middleText;
    private TextView bottomText;
    private TextView topText;

    private ImageView emptyIcon;

    private String emptyListText;
    private String initText;
    private String networkErrorEmptyText;
    private String networkErrorRefreshText;
    private String retryText;
    private TextView emptyTextView;
    private View emptyView;
    private ProgressBar progressBar;

    /**
     * Built in initClient with a callback bound to this activity and handed out through
     * getRequester.
     */
    private ApiRequest friendCircleClient;
    private LayoutInflater inflater;

    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // A ConnectionsInfo extra, when present, overrides the rmid and relationship read
            // here; level always comes from its own extra.
            rmid = intent.getStringExtra("rmid");
            level = intent.getIntExtra("level", 1);
            relationship = intent.getStringExtra("relationship");
            connectionInfo = intent.getParcelableExtra("connection_info");
            if (connectionInfo != null) {
                rmid = connectionInfo.rmid;
                relationship = connectionInfo.relationship;
                mobile = connectionInfo.mobile;
                // finish() does not stop onCreate: the rest of it still runs, then the activity
                // goes to onDestroy without onStart, so no load is started.
                if (TextUtils.isEmpty(mobile)) {
                    finish();
                }
            } else {
                // Started with the plain extras only: the info is built from them, and the detail
                // load fills in the rest.
                connectionInfo = new ConnectionsInfo();
                connectionInfo.rmid = rmid;
                connectionInfo.relationship = relationship;
            }
        }

        dataLoaded = false;
        inflater = LayoutInflater.from(getApplicationContext());
        // These strings drive showEmptyText: initText also turns the progress bar on, and
        // retryText is shown after a failed load.
        initText = getResources().getString(R.string.list_init_text);
        emptyListText = getResources().getString(R.string.list_empty_text);
        networkErrorEmptyText = getResources().getString(R.string.network_error_empty_list);
        networkErrorRefreshText = getResources().getString(R.string.network_error_refresh);
        retryText = getResources().getString(R.string.network_error_retry_on_touch);

        // Order matters: initViews must bind the views before fillStaticData writes into them, and
        // the client must exist before getRequester can return it.
        initClient();
        initViews();
        fillStaticData();
    }

    public void initClient() {
        friendCircleClient = new ApiRequest(ConnectionsDetailActivity.this, new ConnectionsEventCallback(ConnectionsDetailActivity.this));
    }

    private void initViews() {
        titleBar = TitleBarHelper.create(this);
        headerView = findViewById(R.id.contact_detail_header);
        avatarImage = (ImageView) findViewById(R.id.detail_header_image);
        avatarText = (TextView) findViewById(R.id.detail_header_tv);
        relationImage = (ImageView) findViewById(R.id.detail_header_relation);
        topText = (TextView) findViewById(R.id.detail_header_top_txt);
        topText.setTextColor(getResources().getColor(R.color.font_content));
        middleText = (TextView) findViewById(R.id.detail_header_middle_txt);
        middleText.setTextColor(getResources().getColor(R.color.font_gray));
        bottomText = (TextView) findViewById(R.id.detail_header_bottom_txt);
        bottomText.setTextColor(getResources().getColor(R.color.font_gray));

        // Four card slots, matched by index in fillContactCard to phone, email and the two extra
        // card values; the icons are only bound here.
        cardIcons = new TextView[4];
        cardIcons[0] = (TextView) findViewById(R.id.contact_card_icon_1);
        cardIcons[1] = (TextView) findViewById(R.id.contact_card_icon_2);
        cardIcons[2] = (TextView) findViewById(R.id.contact_card_icon_3);
        cardIcons[3] = (TextView) findViewById(R.id.contact_card_icon_4);
        cardTexts = new TextView[4];
        cardTexts[0] = (TextView) findViewById(R.id.contact_card_txt_1);
        cardTexts[1] = (TextView) findViewById(R.id.contact_card_txt_2);
        cardTexts[2] = (TextView) findViewById(R.id.contact_card_txt_3);
        cardTexts[3] = (TextView) findViewById(R.id.contact_card_txt_4);

        emptyView = findViewById(R.id.pull_to_refresh_list_empty);
        emptyTextView = (TextView) findViewById(R.id.emptyText);
        emptyIcon = (ImageView) findViewById(R.id.emptyIcon);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The screen starts in the loading state, with initText and the progress bar, until a
        // message hides the empty view or switches it to retryText.
        showEmptyText(initText);

        zoneItem = (LinearLayout) findViewById(R.id.zone_item);
        zoneItem.setOnClickListener(ConnectionsDetailActivity.this);
        ((TextView) zoneItem.findViewById(R.id.form_item_view_label)).setText(R.string.ta_zone);
        ((ImageView) zoneItem.findViewById(R.id.form_item_view_arrow)).setVisibility(View.VISIBLE);
        zoneContent = (TextView) zoneItem.findViewById(R.id.form_item_view_content);
        // The content views are disabled and not clickable so taps fall through to the row, whose
        // id onClick switches on.
        zoneContent.setEnabled(false);
        zoneContent.setClickable(false);

        friendsItem = (LinearLayout) findViewById(R.id.friends_item);
        friendsItem.setOnClickListener(ConnectionsDetailActivity.this);
        ((TextView) friendsItem.findViewById(R.id.form_item_view_label)).setText(R.string.comm_friends);
        ((ImageView) friendsItem.findViewById(R.id.form_item_view_arrow)).setVisibility(View.VISIBLE);
        friendsContent = (TextView) friendsItem.findViewById(R.id.form_item_view_content);
        friendsContent.setEnabled(false);
        friendsContent.setClickable(false);

        backgroundSection = findViewById(R.id.bg_form_section);
        ((TextView) backgroundSection.findViewById(R.id.section_flag_txt)).setText(R.string.background);
        backgroundListLayout = (LinearLayout) findViewById(R.id.bg_form_list_view);

        // The bottom buttons keep their layout state until onStart or updateBottomButtons changes
        // their visibility.
        bottomButtonLayout = findViewById(R.id.contact_detail_bottom_btn_layout);
        contactButton = (TextView) findViewById(R.id.contact_btn);
        contactButton.setOnClickListener(ConnectionsDetailActivity.this);
        followButton = (TextView) findViewById(R.id.follow_btn);
        followButton.setOnClickListener(ConnectionsDetailActivity.this);
        saveToLocalButton = (TextView) findViewById(R.id.save_to_local_btn);
        saveToLocalButton.setOnClickListener(ConnectionsDetailActivity.this);
        inviteButton = (TextView) findViewById(R.id.invite_btn);
        inviteButton.setOnClickListener(ConnectionsDetailActivity.this);

        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * 填充静态数据
     */
    private void fillStaticData() {
        // Runs before any network reply, so the header shows intent data while the loads are
        // pending.
        if (connectionInfo != null) {
            // Without an avatar URL a one-letter text avatar is used: a formatted name of "Lee"
            // shows "e", its last character.
            if (TextUtils.isEmpty(connectionInfo.avatar)) {
                avatarImage.setVisibility(View.GONE);
                avatarText.setVisibility(View.VISIBLE);
                // With an empty name neither branch below runs, so the text avatar stays visible
                // with whatever text the layout gives it.
                if (!TextUtils.isEmpty(connectionInfo.name)) {
                    String sname = StringUtils2.formatName(connectionInfo.name);
                    if (!TextUtils.isEmpty(sname)) {
                        sname = sname.substring(sname.length() - 1);
                        avatarText.setText(sname);
                    } else {
                        // When formatting leaves nothing, the placeholder image is shown in place
                        // of the text avatar.
                        avatarImage.setVisibility(View.VISIBLE);
                        avatarText.setVisibility(View.GONE);
                        avatarImage.setImageResource(R.drawable.avatar_img_loading);
                    }
                }
            } else {
                avatarImage.setVisibility(View.VISIBLE);
                avatarText.setVisibility(View.GONE);
                ImageLoader4.loadImage(ConnectionsDetailActivity.this,
                        connectionInfo.avatar, "", R.drawable.avatar_img_loading, avatarImage);
                // The avatar opens the viewer only when there is an image URL; the text avatar
                // gets no listener.
                avatarImage.setOnClickListener(ConnectionsDetailActivity.this);
            }

            topText.setText(connectionInfo.name);
            middleText.setText(connectionInfo.subtitle);
            // At level 1 relationship is a code: "1" and "2" map to strings, and any other code
            // leaves the line unchanged. At other levels the value is shown as text.
            if (level == 1) {
                if ("1".equals(connectionInfo.relationship)) {
                    bottomText.setText(R.string.connections_friend);
                } else if ("2".equals(connectionInfo.relationship)) {
                    bottomText.setText(R.string.connections_you_in_his_contact);
                }
            } else {
                bottomText.setText(connectionInfo.relationship);
            }

            if (level == 1) {
                relationImage.setImageResource(R.drawable.relation_dist1);
            } else if (level == 2) {
                relationImage.setImageResource(R.drawable.relation_dist2);
            }

        }
    }

    /**
     * Runs on every return to the screen: the title bar is set up again each time, but the loads
     * run only while dataLoaded is false.
     */
    @Override
    public void onStart() {
        super.onStart();

        titleBar.setLeftButton(null, R.drawable.ic_back,
                new ConnectionsDetailBackListener(ConnectionsDetailActivity.this));
        titleBar.setTitle(getString(R.string.connections_detail));
        titleBar.setRightButton(null, R.drawable.ic_scan,
                new ConnectionsMoreClickListener(ConnectionsDetailActivity.this));

        if (!dataLoaded) {
            loadDetail();
            // Only a person whose registered value is "1" gets background and follow-status loads.
            // Anyone else, null included, gets the invite button and loses the zone row and
            // background section.
            if ("1".equals(connectionInfo.registered)) {
                loadBackground(mobile);
                loadFollowStatus(mobile);
            } else {
                zoneItem.setVisibility(View.GONE);
                backgroundSection.setVisibility(View.GONE);

                inviteButton.setVisibility(View.VISIBLE);
                inviteButton.setText(R.string.btn_invite);
            }
        }
    }

    /**
     * Copies the fields the detail reply supplies onto the existing object rather than replacing
     * it, so name, avatar, mobile and registered keep their values from onCreate.
     */
    private void updateConnectionInfo(ConnectionsInfo data) {
        connectionInfo.phone = data.phone;
        connectionInfo.extraInfo = data.extraInfo;
        connectionInfo.commonFriends = data.commonFriends;
        connectionInfo.relationship = data.relationship;
        connectionInfo.email = data.email;
        connectionInfo.cardValue3 = data.cardValue3;
        connectionInfo.cardValue4 = data.cardValue4;
        connectionInfo.zoneEnabled = data.zoneEnabled;
        connectionInfo.followEnabled = data.followEnabled;
        connectionInfo.contactEnabled = data.contactEnabled;

    }

    /**
     * Hides the section when there is no reply or the reply has neither jobs nor educations.
     * Otherwise it appends one row per job, then one per education, to whatever
     * backgroundListLayout already holds.
     */
    private void showBackground(BackgroundInfo data) {
        if (data == null) {
            backgroundSection.setVisibility(View.GONE);
            return;
        } else {
            if ((data.jobs == null || data.jobs.isEmpty()) &&
                    (data.educations == null || data.educations.isEmpty())) {
                backgroundSection.setVisibility(View.GONE);
                return;
            }
        }

        if (data.jobs != null && !data.jobs.isEmpty()) {
            for (JobInfo j : data.jobs) {
                // Inflated with a null parent, so the layout_ attributes on the row's XML root are
                // ignored and addView gives it default params.
                LinearLayout view = (LinearLayout) inflater.inflate(
                        R.layout.experience_item_view, null);
                TextView label = ((TextView) view.findViewById(R.id.form_item_view_label));
                label.setText(j.label);
                TextView content = ((TextView) view.findViewById(R.id.form_item_view_content));
                content.setText(j.content);
                TextView detailLabel = ((TextView) view.findViewById(R.id.form_item_view_label_detail_position));
                // j.experience is the argument to the text_form_experience format string.
                detailLabel.setText(String.format(getString(R.string.text_form_experience), j.experience));
                view.findViewById(R.id.form_item_view_bottom_line).setVisibility(View.VISIBLE);
                view.setOnClickListener(new ConnectionsJobClickListener(ConnectionsDetailActivity.this, j));
                backgroundListLayout.addView(view);
            }
        }

        if (data.educations != null && !data.educations.isEmpty()) {
            String eduArray[] = getResources().getStringArray(R.array.school_record);
            for (EducationInfo edu : data.educations) {
                LinearLayout view = (LinearLayout) inflater.inflate(
                        R.layout.experience_item_view, null);
                TextView label = ((TextView) view.findViewById(R.id.form_item_view_label));
                label.setText(edu.label);
                TextView content = ((TextView) view.findViewById(R.id.form_item_view_content));
                content.setText(edu.content);
                TextView detailLabel = ((TextView) view.findViewById(R.id.form_item_view_label_detail_position));
                String record = "";
                if (!TextUtils.isEmpty(edu.schoolRecord)) {
                    // schoolRecord is an index into the school_record array, so "2" selects its
                    // third entry. It must parse as an int within the array's bounds, or parseInt
                    // or the lookup throws. An empty value gives an empty record.
                    record = eduArray[Integer.parseInt(edu.schoolRecord)];
                }
                detailLabel.setText(String.format(getString(R.string.text_form_education), edu.educationText, record));
                view.findViewById(R.id.form_item_view_bottom_line).setVisibility(View.VISIBLE);
                view.setOnClickListener(new ConnectionsEducationClickListener(ConnectionsDetailActivity.this, edu));
                backgroundListLayout.addView(view);
            }
        }
    }

    /**
     * Offline, no thread starts and no message is posted, so the empty view keeps initText and its
     * progress bar. Only the done flag is set, which lets a follow-status reply still draw the
     * buttons.
     */
    private void loadDetail() {
        if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            new Thread(new ConnectionsLoadDetailTask(ConnectionsDetailActivity.this)).start();
        } else {
            detailRequestDone = true;
        }
    }

    /**
     * Repeats the registered check of onStart so that a direct call does nothing for an
     * unregistered person; offline it also does nothing, and the section keeps its layout state.
     */
    private void loadBackground(String mobile) {
        if ("0".equals(connectionInfo.registered)) {
            return;
        }

        if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            new Thread(new ConnectionsLoadTask(ConnectionsDetailActivity.this, mobile)).start();
        }
    }

    /**
     * The follow side is marked done directly here when the person is unregistered or the device
     * is offline. The offline message uses what 6, which has no case in DetailHandler and falls to
     * its default branch.
     */
    private void loadFollowStatus(String mobile) {
        if ("0".equals(connectionInfo.registered)) {
            followRequestDone = true;
        } else {
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                new Thread(new ConnectionsLoadStatusTask(ConnectionsDetailActivity.this, mobile)).start();
            } else {
                followRequestDone = true;
                Message m = Message.obtain();
                m.obj = null;
                m.what = 6;
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a finished activity
     * from being collected. Messages reach it through getHandler, the retry listener and the
     * offline path of loadFollowStatus.
     */
    public static class DetailHandler extends Handler {
        WeakReference<ConnectionsDetailActivity> activityRef;

        DetailHandler(ConnectionsDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConnectionsDetailActivity activity = activityRef.get();
            // A failure (what 2) clears dataLoaded so that onStart reloads everything. The detail
            // result (what 1) sets it back to true.
            if (msg.what == 2) {
                activity.dataLoaded = false;
            }
            switch (msg.what) {
                case 1:
				{
					// msg.obj carries an ApiResult whose data is a ConnectionsInfo; it is merged
					// before showConnectionDetail reads the fields.
					ApiResult apiResult = (ApiResult) msg.obj;
					activity.dataLoaded = true;
					activity.emptyView.setVisibility(View.GONE);
					activity.updateConnectionInfo((ConnectionsInfo) apiResult.getData());
					activity.showConnectionDetail();
					// Buttons are drawn here only when the follow side has already finished;
					// otherwise the what-5 branch draws them once following is known.
					if (activity.followRequestDone && "1".equals(activity.connectionInfo.registered)) {
						activity.updateBottomButtons();
					}
				}
                    break;
                case 5:
				{
					ApiResult apiResult = (ApiResult) msg.obj;
					String status = (String) apiResult.getData();
					if ("0".equals(status)) {
						activity.following = false;
					} else {
						activity.following = true;
					}
	
					// Mirror of the what-1 check: the buttons wait until the detail side is done,
					// so contactEnabled and followEnabled have been merged.
					if (activity.detailRequestDone && "1".equals(activity.connectionInfo.registered)) {
						activity.updateBottomButtons();
					}
				}
                    break;
                case 2:
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.showEmptyText(activity.retryText);
                    // A tap on the empty view then goes to this listener, which receives both the
                    // handler and the activity.
                    activity.emptyView.setOnClickListener(new ConnectionsMenuClickListener(DetailHandler.this, activity));
                    break;
                case 7:
                    // Messages 7 and 9 only relabel the follow button; 8 and 10 only toast and
                    // leave the label as it was.
                    activity.followButton.setText(R.string.btn_unfollow);
                    break;
                case 9:
                    activity.followButton.setText(R.string.btn_follow);
                    break;
                case 8:
                    Toast.makeText(activity, R.string.add_follow_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(activity, R.string.cancel_follow_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    ApiResult apiResult = (ApiResult) msg.obj;
                    // The data may be null, in which case showBackground hides the section.
                    BackgroundInfo bi = (BackgroundInfo) apiResult.getData();
                    activity.showBackground(bi);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created during field initialization, before onCreate runs, so it exists before any load can
     * post to it.
     */
    private DetailHandler handler = new DetailHandler(ConnectionsDetailActivity.this);

    /**
     * Returns null and shows nothing when menuList is null. The height is computed, not wrapped: n
     * item heights plus (n + 21) dips. With 3 items, an item height of 96 px and 2 px per dip,
     * that gives ceil(3 × 96 + 24 × 2) = 336 px.
     */
    private PopupWindow showPopMenu(Context con, View root,
                          List<PopMenuItem> menuList) {

        PopupWindow pop = null;

        if (menuList != null) {
            LinearLayout layout = (LinearLayout) View.inflate(con,
                    R.layout.connections_pop_menu, null);
            ListView menuListView = (ListView) layout
                    .findViewById(R.id.pop_menu_list_view);
            pop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int height = (int) Math.ceil(menuList.size()
                    * con.getResources().getDimension(R.dimen.height_pop_menu_item)
                    + (menuList.size() + 21)
                    * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));

            pop.setHeight(height);
            // A non-null background together with outside-touchable and focusable lets a touch
            // outside the popup or Back dismiss it.
            pop.setOutsideTouchable(true);
            pop.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置背景透明
            pop.setFocusable(true);
            pop.showAsDropDown(root);
            // The adapter is attached after showAsDropDown and is given the popup as well as the
            // items.
            PopMenuAdapter rooterAdapter = new PopMenuAdapter(con, menuList,
                    pop);
            menuListView.setAdapter(rooterAdapter);

        }

        return pop;

    }

    /**
     * The zone row stays as it is when registered and zoneEnabled are both "1". It is hidden only
     * when zoneEnabled is exactly "0"; any other value, null included, leaves it visible.
     */
    private void showConnectionDetail() {
        fillContactCard();
        if ("1".equals(connectionInfo.registered) && "1".equals(connectionInfo.zoneEnabled)) {
        } else {
            if ("0".equals(connectionInfo.zoneEnabled)) {
                zoneItem.setVisibility(View.GONE);
            }
        }
        // commonFriends is shown as plain text in the row.
        friendsContent.setText(connectionInfo.commonFriends);
    }

    /**
     * Level 1 shows the real values, and only a phone that passes isPhoneNumber or an email that
     * passes isEmail is recoloured and given listeners. Level 2 masks all four slots. Other levels
     * leave the card as laid out.
     */
    private void fillContactCard() {
        if (level == 1) {
            cardTexts[0].setText(connectionInfo.phone);
            if (StringUtils2.isPhoneNumber(connectionInfo.phone)) {
                cardTexts[0].setTextColor(getResources()
                        .getColor(R.color.font_button_normal));
                cardTexts[0].setOnClickListener(ConnectionsDetailActivity.this);
                cardTexts[0].setOnLongClickListener(ConnectionsDetailActivity.this);
            }
            cardTexts[1].setText(connectionInfo.email);
            if (StringUtils2.isEmail(connectionInfo.email)) {
                cardTexts[1].setTextColor(getResources()
                        .getColor(R.color.font_button_normal));
                cardTexts[1].setOnClickListener(ConnectionsDetailActivity.this);
                cardTexts[1].setOnLongClickListener(ConnectionsDetailActivity.this);
            }
            cardTexts[2].setText(connectionInfo.cardValue3);
            cardTexts[3].setText(connectionInfo.cardValue4);
        } else if (level == 2) {

            cardTexts[0].setText(R.string.only_friends_to_see);
            cardTexts[1].setText(R.string.only_friends_to_see);
            cardTexts[2].setText(R.string.only_friends_to_see);
            cardTexts[3].setText(R.string.only_friends_to_see);
        }
    }

    /**
     * Called only from DetailHandler, after the detail and follow sides are both done and
     * registered is "1".
     */
    private void updateBottomButtons() {
        // At level 1, btn counts the visible action buttons. It starts at 1 for contact, drops to
        // 0 if contact is hidden, and gains 1 for follow. Contact hidden and follow shown gives 0
        // + 1 = 1. Both shown gives 2, which matches no case and leaves save and invite untouched.
        int btn = 1;
        // At level 2 only contact and follow are decided; save and invite keep whatever state they
        // already had.
        if (level == 2) {
            if ("1".equals(connectionInfo.contactEnabled)) {
                contactButton.setVisibility(View.VISIBLE);
                contactButton.setText(R.string.btn_contact);
            } else {
                contactButton.setVisibility(View.GONE);
            }
            if ("1".equals(connectionInfo.followEnabled)) {
                followButton.setVisibility(View.VISIBLE);
                if (following) {
                    followButton.setText(R.string.btn_unfollow);
                } else {
                    followButton.setText(R.string.btn_follow);
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
        } else if (level == 1) {
            if ("1".equals(connectionInfo.contactEnabled)) {
                contactButton.setVisibility(View.VISIBLE);
                contactButton.setText(R.string.btn_contact);
            } else {
                contactButton.setVisibility(View.GONE);
                btn = 0;
            }
            if ("1".equals(connectionInfo.followEnabled)) {
                btn++;
                followButton.setVisibility(View.VISIBLE);
                if (following) {
                    followButton.setText(R.string.btn_unfollow);
                } else {
                    followButton.setText(R.string.btn_follow);
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
            switch (btn) {
                case 0:
                    // With no action button, save appears only when relationship is "2". The
                    // registered check below shows the same invite button in both of its branches.
                    if (!TextUtils.isEmpty(relationship) && "2".equals(relationship)) {
                        saveToLocalButton.setVisibility(View.VISIBLE);
                        saveToLocalButton.setText(R.string.btn_save_to_contact);
                    } else {
                        saveToLocalButton.setVisibility(View.GONE);
                    }

                    if ("0".equals(connectionInfo.registered)) {
                        if (saveToLocalButton.getVisibility() == View.GONE) {
                            inviteButton.setVisibility(View.VISIBLE);
                            inviteButton.setText(R.string.btn_invite);
                        } else {
                            inviteButton.setVisibility(View.VISIBLE);
                            inviteButton.setText(R.string.btn_invite);
                        }
                    }
                    break;
                case 1:
                    // With one action button, save takes precedence: invite is considered only
                    // when relationship is not "2".
                    if (!TextUtils.isEmpty(relationship)&& TextUtils.equals("2",relationship)) {
                        saveToLocalButton.setVisibility(View.VISIBLE);
                        saveToLocalButton.setText(R.string.btn_save_to_contact);
                    } else {
                        if ("0".equals(connectionInfo.registered)) {
                            inviteButton.setVisibility(View.VISIBLE);
                            inviteButton.setText(R.string.btn_invite);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uses the text-only android.text.ClipboardManager from the system service, then confirms with
     * a toast.
     */
    private void copyToClipboard(String str) {
        ClipboardManager clip = (ClipboardManager) ConnectionsDetailActivity.this
                .getSystemService(CLIPBOARD_SERVICE);
        clip.setText(str);

        Toast.makeText(getApplicationContext(), R.string.copy_to_clipboard,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The share menu is anchored to the title bar's wholeLayout. setShowAllItems(false) is applied
     * before show, and showMenu is called after it.
     */
    private void showShare(String title, String textContent, String imageContent, String redirectTo, String type) {
        ShareManager.getInstance(this).setShowAllItems(false);
        ShareManager.getInstance(this).show(titleBar.wholeLayout, "", title, textContent, imageContent,
                "", redirectTo, type, false, 13);
        ShareManager.getInstance(this).showMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ShareManager whenever this screen is destroyed, whether or not a share was
        // shown.
        ShareManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * @param info msg to show if data is empty
     */
    public void showEmptyText(String info) {
        // Null or empty info falls back to emptyListText. The progress bar shows only for
        // initText, so the same method serves the loading, empty and retry states.
        if (emptyTextView != null) {

            if (TextUtils.isEmpty(info)) {
                info = emptyListText;
            }
            emptyTextView.setText(info);
            if (info.equals(initText) && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            emptyTextView.setVisibility(View.VISIBLE);
            if (emptyIcon != null) {
                emptyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Switches on view id, so each row, button and card text registered in initViews and
        // fillContactCard needs its own id.
        switch (v.getId()) {
            case R.id.contact_btn:
                // The chat screen gets the mobile under "data"; after a plain-extras start that
                // value is null.
                Intent intent = new Intent(ConnectionsDetailActivity.this, IMMessageListActivity.class);
                intent.putExtra("data", mobile);
                intent.putExtra("key_contactinfo_name", connectionInfo.name);
                startActivity(intent);
                break;
            case R.id.follow_btn:
                toggleFollow();
                break;
            case R.id.save_to_local_btn:
                try {
                    // Opens the system contact editor prefilled with mobile and name. Any
                    // exception, such as ActivityNotFoundException when nothing handles the
                    // insert, is caught and dropped, so the tap then does nothing.
                    Intent addIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    addIntent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
                    addIntent.putExtra(ContactsContract.Intents.Insert.NAME, connectionInfo.name);
                    startActivityForResult(addIntent, 1234);
                } catch (Exception e) {
                }
                break;
            case R.id.invite_btn:
                Intent sms = new Intent(ConnectionsDetailActivity.this, SMSInviteActivity.class);
                sms.putExtra("mobile", mobile);
                startActivity(sms);
                break;
            // Card taps reach here only for a valid phone or email, since fillContactCard attaches
            // listeners only then.
            case R.id.contact_card_txt_1:
                showCallDialog();
                break;
            case R.id.contact_card_txt_2:
                showEmailDialog();
                break;
            case R.id.zone_item:
                Intent zone = new Intent(ConnectionsDetailActivity.this,
                        UI_MyDomainActivity.class);
                zone.putExtra("domain_mobile", mobile);
                startActivity(zone);
                break;
            case R.id.friends_item:
                Intent friends = new Intent(ConnectionsDetailActivity.this,
                        ConnectionsListActivity.class);
                friends.putExtra("rmid", rmid);
                friends.putExtra("level", level);
                friends.putExtra("from", 3);
                startActivity(friends);
                break;
            case R.id.detail_header_image:
                Intent avatar = new Intent(ConnectionsDetailActivity.this, AvatarViewerActivity.class);
                avatar.putExtra("avatar", connectionInfo.avatar);
                startActivity(avatar);
                break;
        }
    }

    /**
     * The prompt shows the phone number; what happens on confirm is left to
     * ConnectionsDialCallback, which is built with this activity.
     */
    private void showCallDialog() {
        TipDialogs.showTipDialog(this,
                getString(R.string.call_to, connectionInfo.phone), R.string.fc_confirm, R.string.fc_cancel,
                true, new ConnectionsDialCallback(this));
    }

    private void showEmailDialog() {
        TipDialogs.showTipDialog(this,
                R.string.send_email, R.string.fc_confirm, R.string.fc_cancel,
                true, new ConnectionsEmailActionCallback(this));
    }

    /**
     * Runs off the main thread and without a network check. The current label, set by
     * updateBottomButtons or by messages 7 and 9, is the action string the task receives.
     */
    private void toggleFollow() {
        String action = followButton.getText().toString();
        new Thread(new ConnectionsFollowTask(ConnectionsDetailActivity.this, action)).start();
    }

    /**
     * Returning true consumes the long press for every view, so no click follows it; only the two
     * card texts copy anything.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.contact_card_txt_1:
                copyToClipboard(connectionInfo.phone);
                break;
            case R.id.contact_card_txt_2:
                copyToClipboard(connectionInfo.email);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Static accessors for the tasks, listeners and handler of this screen.
     */
    public static DetailHandler getHandler(ConnectionsDetailActivity activity) {
        return activity.handler;
    }

    public static ConnectionsInfo getPersonInfo(ConnectionsDetailActivity activity) {
        return activity.connectionInfo;
    }

    public static String getMobile(ConnectionsDetailActivity activity) {
        return activity.mobile;
    }

    public static String getPersonId(ConnectionsDetailActivity activity) {
        return activity.rmid;
    }

    public static int getLevel(ConnectionsDetailActivity activity) {
        return activity.level;
    }

    public static ApiRequest getRequester(ConnectionsDetailActivity activity) {
        return activity.friendCircleClient;
    }

    /** Set by each loading task as it starts, so onStart does not start the loads again. */
    public static boolean setLoading(ConnectionsDetailActivity activity, boolean loaded) {
        // Returns its argument so a caller can set and test the flag in one expression.
        activity.dataLoaded = loaded;
        return loaded;
    }

    /** Set by the detail task: the detail side has been asked for. */
    public static boolean setFollowing(ConnectionsDetailActivity activity, boolean done) {
        // Writes detailRequestDone; following itself is changed only by the what-5 branch.
        activity.detailRequestDone = done;
        return done;
    }

    /** Set by the follow-status task: the follow side has been asked for. */
    public static boolean setLoadingStatus(ConnectionsDetailActivity activity, boolean done) {
        // Writes followRequestDone, which the what-1 branch checks before drawing buttons.
        activity.followRequestDone = done;
        return done;
    }

    /** The retry offered on the empty view after a failed load: asks for the detail again. */
    public static void openMenu(ConnectionsDetailActivity activity) {
        // Only the detail is requested again; background and follow status are not. initText
        // brings the progress bar back while the request runs.
        activity.showEmptyText(activity.initText);
        activity.loadDetail();
    }

    public static PopupWindow showPopMenu(ConnectionsDetailActivity activity, Context con, View root,
                                          List<PopMenuItem> menuList) {
        // Public bridge to the private popup builder; it returns null when menuList is null.
        return activity.showPopMenu(con, root, menuList);
    }

    public static void shareCard(ConnectionsDetailActivity activity, String title, String textContent,
                                 String imageContent, String redirectTo, String type) {
        // Bridge to showShare so that listeners outside this class can open the share menu
        // anchored on this screen's title bar.
        activity.showShare(title, textContent, imageContent, redirectTo, type);
    }
}
