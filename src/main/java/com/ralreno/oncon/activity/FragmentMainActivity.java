package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.app.home.HomeFragment;
import com.ralreno.oncon.app.im.ui.IMListFragment;
import com.ralreno.oncon.module.service.ServiceFragment;

import unnamed.MainInitRunnable;
import unnamed.UpdateCheckRunnable;
import unnamed.RhtxServiceStarterTask;
import unnamed.SkinInflaterFactory;
import unnamed.TabAdapter;
import unnamed.TabInfo;
import unnamed.TabSpecChangeListener;
import unnamed.TabSwitchListener;

/**
 * The main screen: the app's pages (home, messages, contacts, work, services, me) in a pager
 * under the tab strip (TabMainPageIndicator). The extra "menu_tag" selects the tab with that tag.
 * A new tab layout from the server (LISTENER_CHANGE_TABSPEC) rebuilds the tabs.
 */
public class FragmentMainActivity extends FragmentBaseActivity implements TabSpecChangeListener, TabSwitchListener {

    public static final String TAB_HOME = "home";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_CONTACTS = "contacts";
    public static final String TAB_WORK = "work";
    public static final String TAB_SERVICE = "service";
    public static final String TAB_ME = "me";

    /** Gives the tab views the current skin's icons and colours. */
    public SkinInflaterFactory mSkinInflaterFactory = new SkinInflaterFactory();

    public ViewPager viewPager;
    public TabMainPageIndicator tabIndicator;
    public TabAdapter tabAdapter;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_main);
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        tabIndicator = (TabMainPageIndicator) findViewById(R.id.main_tabs);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        reloadTabs(this);
        handleIntentExtras(getIntent().getExtras());
        MyApplication.getInstance().addListener("LISTENER_CHANGE_TABSPEC", this);
        MyApplication.getInstance().addListener("LISTENER_SWITCH_TAB", this);
        // Checks for an app update once the screen is up.
        handler.post(new UpdateCheckRunnable(this));
        // Starts the SIP service (RhtxService) when the account has a SIP account.
        new RhtxServiceStarterTask().execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras(intent.getExtras());
    }

    /** Builds the tabs and their pages again, e.g. after the skin or the language changed. */
    public static void reloadTabs(FragmentMainActivity activity) {
        TabAdapter adapter = activity.tabAdapter;
        adapter.clear();
        activity.addTab(TAB_HOME, R.string.main_tab_home, false, new HomeFragment());
        activity.addTab(TAB_MESSAGE, R.string.main_tab_message, true, new IMListFragment());
        activity.addTab(TAB_CONTACTS, R.string.main_tab_contacts, false, new OrganizationFragment());
        activity.addTab(TAB_WORK, R.string.main_tab_work, false, new AppCenterNewFragment());
        activity.addTab(TAB_SERVICE, R.string.main_tab_service, false, new ServiceFragment());
        activity.addTab(TAB_ME, R.string.main_tab_me, true, new MoreFragment());
        if (activity.viewPager.getAdapter() == null) {
            activity.viewPager.setAdapter(adapter);
            activity.tabIndicator.setViewPager(activity.viewPager);
        } else {
            adapter.notifyDataSetChanged();
            activity.tabIndicator.populateTabs();
        }
    }

    private void addTab(String tag, int titleRes, boolean locked, Fragment fragment) {
        TabInfo tab = new TabInfo(tag, getString(titleRes), R.layout.main_tab_item, R.drawable.main_tab_icon,
                titleRes, R.color.main_tab_text, locked);
        tabAdapter.addTab(tab, fragment);
    }

    /** Called off the UI thread when the server's tab layout changed: rebuilds the tabs on it. */
    @Override
    public void onTabSpecChanged() {
        handler.post(new MainInitRunnable(this));
    }

    /** A web page asks (off the UI thread) to show tab index, its pages built again when refresh is set. */
    @Override
    public void onSwitchTab(final int index, final boolean refresh) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    reloadTabs(FragmentMainActivity.this);
                }
                if (index >= 0 && index < tabAdapter.getCount()) {
                    tabIndicator.setCurrentItem(index);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeListener("LISTENER_CHANGE_TABSPEC", this);
        MyApplication.getInstance().removeListener("LISTENER_SWITCH_TAB", this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Selects the tab named by the extra "menu_tag", when there is one. */
    public void handleIntentExtras(Bundle extras) {
        if (extras == null || tabAdapter == null) {
            return;
        }
        String menuTag = extras.getString("menu_tag");
        if (menuTag == null) {
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            if (menuTag.equals(tabAdapter.getTabInfo(i).tag)) {
                tabIndicator.setCurrentItem(i);
                break;
            }
        }
    }
}
