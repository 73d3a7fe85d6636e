/*
 * Builds the "me" screen: the profile picture, the account number, the nickname and a sectioned
 * menu list. Menu items open favorites, settings, advice or a share sheet, or launch an app
 * through MoreAppLauncher. The menu is shown first from the file cache under cacheKey (message 4).
 * A background MenuLoadTask then delivers a server result as message 5, which is cached and shown;
 * if it fails, the cache or a built-in default menu is used. On every resume the nickname is read
 * from ContactNameStore and is refetched when it is missing or older than a day. Views are updated
 * from FragmentHandler messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.activity.SelfInfoActivity;
import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MeFragment extends ScreenFragment implements
        AdapterView.OnItemClickListener, Refreshable {

    private CustomWebTitleView titleView;

    /**
     * Holds one MoreItemAdapter per menu section. showMenuPages and showDefaultMenu clear and
     * rebuild it, then set it on listView.
     */
    private SectionAdapter sectionAdapter = new MeSectionAdapter(this);

    private RoundAngleImageView headPicView;

    /**
     * Kept between onCreateView calls so that the inflated layout and its bindings are reused
     * instead of being inflated again.
     */
    private View rootView;

    private ListView listView;

    private Bitmap headBitmap;

    /**
     * Static, so it is shared by all instances; bindViews overwrites it each time a layout is
     * inflated.
     */
    private static TextView nicknameView;

    private TextView telView;

    private MoreAppLauncher appLauncher;

    /**
     * Static nickname cache keyed by the normalized account. It is created again for the current
     * user id each time a new layout is inflated.
     */
    private static ContactNameStore contactNames;

    /**
     * File key under which SerializableFileStore keeps the last menu received from the server with
     * status "0".
     */
    public static String cacheKey = "oncon_me_data";

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the fragment and its messages run there.
     */
    FragmentHandler handler = new FragmentHandler(this);

    /**
     * Share sheet with email, SMS and Weibo entries. It is built in bindViews and shown by the
     * "tellfriends" menu item.
     */
    ActionSheet actionSheet;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is first detached from its old parent. A View can have
        // only one parent, so adding it to the new container would otherwise throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Only the first call inflates the layout, binds views and listeners, and starts the
            // first UI refresh.
            rootView = inflater.inflate(R.layout.activity_more, container,
                false);
            contactNames = new ContactNameStore(AccountManager
                    .getInstance().getUserId());
            bindViews(rootView);
            bindListeners();
            refreshUi();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the photo-upload listener that bindListeners added, under the same key, so the
        // application no longer refers to this fragment.
        MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
    }

    public void bindViews(View rootView) {
        titleView = (CustomWebTitleView) rootView.findViewById(R.id.more_title);
        headPicView = (RoundAngleImageView) rootView.findViewById(R.id.mng_selfinfo_IV_headpic);
        nicknameView = (TextView) rootView.findViewById(R.id.nickname_v);
        telView = (TextView) rootView.findViewById(R.id.tel_v);
        listView = (ListView) rootView.findViewById(R.id.more_listview);

        // Each share listener gets this fragment. The items are added in the order they appear in
        // the sheet.
        actionSheet = new ActionSheet(getActivity());
        actionSheet.addItem(R.string.enter_emp_email, new EmailShareListener(this), false);
        actionSheet.addItem(R.string.sms, new SmsShareListener(this), false);
        actionSheet.addItem(R.string.share_to_weibo, new WeiboShareListener(this), false);
    }

    private void bindListeners() {
        // Clicks on these rows go to onClick, which calls super.onClick before its own switch.
        rootView.findViewById(R.id.more_personInfo).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.more_Consummation_Info).setOnClickListener(this);
        MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
    }

    public void refreshUi() {
        showHeadPic();
        telView.setText(StringUtils2.normalize(AccountManager.getInstance().getAccount()));
        appLauncher = new MoreAppLauncher(getActivity());
        // Message 4 shows the cached menu, or the default one, right away. loadMenuAsync's server
        // result can replace it later through message 5.
        handler.sendEmptyMessage(4);
        loadMenuAsync();
    }

    @SuppressLint("SimpleDateFormat")
    public void refreshNicknameFromCache() {
        // nickinfo holds the nickname at index 0 and its save time at index 1, as text in the
        // "yyyy-MM-dd HH:mm:ss" pattern parsed below.
        String[] nickinfo = contactNames.queryNickname(StringUtils2.normalize(AccountManager.getInstance()
                        .getAccount()));
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // An empty save time means nothing is cached, so the view is cleared and a fetch
            // starts.
            if (StringUtils2.isEmpty(nickinfo[1])) {
                nicknameView.setText("");
                fetchNickname();
            } else {
                nicknameView.setText(nickinfo[0]);
                Date lastUpdateTime = sdf.parse(nickinfo[1]);
                // Example: a time saved 25 hours ago gives dur = 90,000,000 ms. That is above
                // 86,400,000, so a fetch starts while the cached name stays on screen.
                long dur = System.currentTimeMillis() - lastUpdateTime.getTime();
                // refetch when the cached nickname is older than a day
                if (dur > 1000 * 60 * 60 * 24) {
                    fetchNickname();
                }
            }
        } catch (ParseException e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

    private void fetchNickname() {
        // Starts a new thread on each call, so the network request does not run on the calling
        // thread.
        new Thread(new MeNicknameFetchTask(this)).start();
    }

    /**
     * Rebuilds the sections from the given pages. A null page, or one without items, is skipped.
     * Only the page at index 0 gets the "nostyletitle" header, and every later page gets an empty
     * title.
     */
    private void showMenuPages(ArrayList<MenuPage> pages) {
        // A null or empty list shows the built-in default menu instead.
        if (pages != null && pages.size() > 0) {
            sectionAdapter.clearSections();
            for (int i = 0; i < pages.size(); i++) {
                MenuPage page = pages.get(i);
                if (page != null && page.items != null) {
                    MoreItemAdapter adapter = new MoreItemAdapter(
                            getActivity(), page.items);
                    if (i == 0) {
                        sectionAdapter.addSection(
                                "nostyletitle", adapter);
                    } else {
                        sectionAdapter.addSection("", adapter);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // The adapter is set again after rebuilding so that the list reads all the new
            // sections.
            listView.setAdapter(sectionAdapter);
        } else {
            showDefaultMenu();
        }
    }

    /**
     * Builds the built-in menu. The first section holds favorites, then tell-friends (only when
     * AppConstants.SHOW_TELL_FRIENDS is set), then advice. A second section holds only settings.
     * These links are the ones onItemClick handles.
     */
    private void showDefaultMenu() {
        sectionAdapter.clearSections();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        AppInfo info = new AppInfo();
        info.category = "onconme";
        info.link = "oncon/me/myfavorites";
        apps.add(info);
        if (AppConstants.SHOW_TELL_FRIENDS) {
            info = new AppInfo();
            info.category = "onconme";
            info.link = "oncon/me/tellfriends";
            apps.add(info);
        }
        info = new AppInfo();
        info.category = "onconme";
        info.link = "oncon/me/advice";
        apps.add(info);
        MoreItemAdapter adapter = new MoreItemAdapter(getActivity(), apps);
        sectionAdapter.addSection("nostyletitle", adapter);

        // setting
        ArrayList<AppInfo> appsOnly = new ArrayList<AppInfo>();
        info = new AppInfo();
        info.category = "onconme";
        info.link = "oncon/me/settings";
        appsOnly.add(info);
        MoreItemAdapter adapter4Only = new MoreItemAdapter(getActivity(), appsOnly);
        sectionAdapter.addSection("", adapter4Only);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter4Only != null) {
            adapter4Only.notifyDataSetChanged();
        }
        listView.setAdapter(sectionAdapter);
    }

    private void loadMenuAsync() {
        // The menu request runs on its own thread so this method returns immediately.
        new Thread(new MenuLoadTask(this)).start();
    }

    @Override
    public void onResume() {
        // The nickname is refreshed each time the fragment resumes, before super.onResume runs.
        refreshNicknameFromCache();
        super.onResume();
    }

    /**
     * Acts on results of background work, chosen by msg.what. msg.obj is cast to ApiResult for
     * every message, but only cases 1 and 5 read it; the empty messages 3 and 4 carry null.
     */
    class FragmentHandler extends Handler {

        /**
         * Weak reference, so a pending message does not keep the fragment alive. Cases 1 and 3
         * dereference it.
         */
        WeakReference<MeFragment> activityRef;

        FragmentHandler(MeFragment activity) {
            activityRef = new WeakReference<MeFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1: // nickname downloaded
                    if ("0".equalsIgnoreCase(result.getStatus())) {
                        String nickname = (String) result.getData();
                        nicknameView.setText(nickname);
                        // The new name is saved for the normalized account so that later calls can
                        // read it from contactNames.
                        contactNames.saveNickname(StringUtils2.normalize(
                                AccountManager.getInstance().getAccount()), nickname);
                    } else {
                        // A failure shows a toast only when no name is on screen yet; a cached
                        // name already shown stays and no toast appears.
                        if (TextUtils.isEmpty(nicknameView.getText())) {
                            activityRef.get().showToast(
                                    R.string.loding_nickname_fail);
                        }
                    }
                    break;
                case 2: // nickname loading
                    final String[] nickinfo = contactNames
                            .getNickInfo(StringUtils2.normalize(AccountManager.getInstance()
                                    .getAccount()));
                    // With no cached name, the "loading" string is shown as a placeholder until
                    // case 1 arrives.
                    if (nickinfo[0] == null || "".equals(nickinfo[0])) {
                        nicknameView.setText(MyApplication.getInstance()
                                .getResources().getString(R.string.loading));
                    } else {
                        nicknameView.setText(nickinfo[0]);
                    }
                    break;
                case 3: // head picture changed
                    activityRef.get().showHeadPic();
                    break;
                case 4:
                    // 1.加载本地数据
                    MenuData data = (MenuData) SerializableFileStore.loadObject(MeFragment.cacheKey,
                        MyApplication.getInstance());
                    if (data != null && data.pages != null) {
                        showMenuPages(data.pages);
                    } else {
                        showDefaultMenu();
                    }
                    break;
                case 5: // menu loaded from the server
                    if (result.getStatus() != null && "0".equalsIgnoreCase(result.getStatus())) {
                        ArrayList<MenuPage> menu = (ArrayList<MenuPage>) result.getData();
                        // A null menu is not cached, but it is still passed to showMenuPages,
                        // which then falls back to the default menu.
                        if (menu != null) {
                            MenuData manifest = new MenuData();
                            manifest.pages = menu;
                            SerializableFileStore.saveObject(manifest, cacheKey,
                                MyApplication.getInstance());
                        }
                        showMenuPages(menu);
                    } else {
                        // When the request fails or has no status, the last cached menu is reused.
                        // The default menu is shown only when no cached menu exists.
                        MenuData manifest = (MenuData) SerializableFileStore.loadObject(MeFragment.cacheKey,
                            MyApplication.getInstance());
                        if (manifest != null && manifest.pages != null) {
                            showMenuPages(manifest.pages);
                        } else {
                            showDefaultMenu();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the personal-info row acts here; the other listed ids fall through without doing
        // anything.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more_personInfo:
                Analytics.onEvent(getActivity().getApplicationContext(), EventIds.MORE_PERSON_INFO, null, null);
                Intent infoIntent = new Intent(this.getActivity(),
                        SelfInfoActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.tell_friend:

                break;
            case R.id.more_question:
                break;
            case R.id.more_setting:
                break;
            case R.id.more_mycoll:
                break;
            default:
                break;
        }
    }

    private void showHeadPic() {
        // The picture is the user's attachment file with the ".png" suffix. A missing file, or a
        // bitmap that loads as null, shows the qmen drawable.
        File attachmentFile = ContactManager.getAttachmentFile(AccountManager
                .getInstance().getUserId(), ".png");
        if (attachmentFile.exists()) {
            String imagePath = attachmentFile.getAbsolutePath();
            try {
                headBitmap = StorageManager.getInstance().loadBitmap(imagePath);
                if (headBitmap == null) {
                    headPicView.setImageResource(R.drawable.qmen);
                } else {
                    headPicView.setImageBitmap(headBitmap);
                }
            } catch (IOException e) {
                // On an IOException the error is only logged and the view keeps its previous
                // image.
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    public void refresh() {
        // Posts message 3 so that showHeadPic runs on the handler's thread rather than the
        // caller's.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        if (parent.getId() == R.id.more_listview) {
            // Section header rows are ignored.
            if (sectionAdapter.getItem(position) instanceof SectionEntry) {
                return;
            }
            if (sectionAdapter.getItem(position) instanceof AppInfo) {
                AppInfo item = (AppInfo) sectionAdapter.getItem(position);
                // Items in the "onconme" category go by link to the built-in screens. Every other
                // item goes to appLauncher.
                if (item != null
                        && "onconme".equals(item.category)) {
                    if ("oncon/me/advice".equals(item.link)) {
                        BroadcastHelper.openAdvice(getActivity());
                    } else if ("oncon/me/myfavorites".equals(item.link)) {
                        // 我的收藏
                        Analytics.onEvent(getActivity().getApplicationContext(),
                            EventIds.MORE_MY_FAVORITES, null, null);
                        startActivity(new Intent(getActivity(), MyCollectionsActivity.class));
                    } else if ("oncon/me/settings".equals(item.link)) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    } else if ("oncon/me/tellfriends".equals(item.link)) {
                        Analytics.onEvent(getActivity().getApplicationContext(), EventIds.MORE_TELL_FRIENDS, null,
                            null);
                        // bottom, centered horizontally
                        actionSheet.showAtLocation((View) rootView.findViewById(R.id.topLayout),
                            81, 0, 0);
                    }
                } else {
                    // Describes the current user for the launched app: account, normalized
                    // nickname and mobile from userInfo, and empty name and extra.
                    Member mem = new Member();
                    String nickname = StringUtils2.normalize(MyApplication.getInstance().userInfo.getNickname());
                    String mobile = StringUtils2.normalize(MyApplication.getInstance().userInfo.getMobile());
                    mem.name = "";
                    mem.account = AccountManager.getInstance().getAccount();
                    mem.nickname = nickname;
                    mem.mobile = mobile;
                    mem.extra = "";
                    appLauncher.launchApp(item, mem);
                }
            }
        }
    }
}
