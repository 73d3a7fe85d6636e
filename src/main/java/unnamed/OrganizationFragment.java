/*
 * Hosts two pager pages: an organization list of fixed personal entries and contact-group
 * categories grouped into sections, and a business list that a background runnable loads. Two
 * broadcast receivers registered in onCreate call finishNoti, which posts to MessageHandler; the
 * handler reloads categories, shows a toast, or applies a business result carried in message 27.
 * Tab clicks and page swipes both keep inBusiTab and the tab buttons' selected state in step, and
 * the title-bar click handlers act differently depending on that flag. The root view is inflated
 * and bound once, then handed back on later onCreateView calls, and onDestroy unregisters what
 * onCreate registered.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.activity.DepartmentActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganizationFragment extends ScreenFragment 
		implements View.OnLongClickListener, AdapterView.OnItemClickListener, OnNotiReceiver.NotiListener
{
	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment, and background work can post results to it.
	 */
	MessageHandler messageHandler = new MessageHandler(this);
	/**
	 * Non-null means views and listeners are already bound; onCreateView then only detaches and
	 * returns it.
	 */
	private View rootView;

	private FrameLayout topLayout;
	CustomWebTitleView titleView;
	private LinearLayout titleBarLayout;
	private SearchBar searchBar;

	private ListView orgListView;
	private LoadMoreListView busiListView;
	private TextView orgTabButton;
	private TextView busiTabButton;

    /**
     * Package-visible so ActionMenuRotator can animate it; stays null when the action menu is not
     * built.
     */
    ImageView actionIcon;
    private FabButton fabMenu;
    private FabMenu actionMenu;
    
    private ImageView contactButton;
    private ImageView groupButton;
    private ImageView accountButton;
    private ImageView phoneButton;

	private ContactGroupDao categoryLoader;
	private ArrayList<ContactGroup> categories;
	private ArrayList<Object> categoryItems;
	private ArrayList<Object> personalItems;

	private OrganizationAdapter personalAdapter;
	private OrganizationAdapter categoryAdapter;
	/**
	 * Created once; loadCategories clears its sections and adds them again on every reload.
	 */
	private SectionAdapter listAdapter
			= new OrgFragmentCategoryTitleAdapter(this);


	private BusiListAdapter busiAdapter;
	/**
	 * Set true when reloadBusi starts and false when message 27 arrives; a left-title click in the
	 * business tab reloads only while it is false.
	 */
	boolean busiLoaded;
	private ArrayList<CompanyInfo2> busiItems
			= new ArrayList<CompanyInfo2>();
	int busiPage = 1;

	OnNotiReceiver notiReceiver;
	OnNotiReceiver syncReceiver;

	private ViewPager viewPager;
	private View orgTabView;
	private View busiTabView;
	/**
	 * Order sets the page indexes: 0 is the organization list and 1 the business list, matching
	 * TabClickListener's indexes and the cases in onPageSelected.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
    private PageChangeListener pageChangeListener
            = new PageChangeListener();
    
    /**
     * Kept in step with the pager by both TabClickListener and PageChangeListener; onResume,
     * onClick and updateBusiAdapter read it.
     */
    private boolean inBusiTab;

	public static void restartRecommendService(){
		// 重启后台推荐服务
		Intent Recomintent = new Intent(MyApplication.getInstance(),NewRecommendAttentionService.class);
		// Stopping before starting means any running instance is stopped before the new start
		// request is sent.
		MyApplication.getInstance().stopService(Recomintent);
		MyApplication.getInstance().startService(Recomintent); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter localfilter = new IntentFilter();
		localfilter.addAction("ONCON_NOTI_DIALOG");
		notiReceiver = new OnNotiReceiver();
		// Both receivers deliver to finishNoti, and each one's filter admits only the single
		// action it registered for.
		notiReceiver.addListener(
				"ONCON_NOTI_DIALOG",
				this);
		getActivity().registerReceiver(notiReceiver, localfilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ONCON_ADDSYSCONTACT_FAIL");
		syncReceiver = new OnNotiReceiver();
		syncReceiver.addListener(
				"ONCON_ADDSYSCONTACT_FAIL",
				this);
		getActivity().registerReceiver(syncReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) 
	{
		if (rootView != null) 
		{
	         // A view that still has a parent cannot be added to another container, so the cached
	         // root is detached before it is returned again.
	         ViewGroup parent = (ViewGroup) rootView.getParent();
	         if (parent != null) 
	         {
	             parent.removeView(rootView);
	         }
	    }
		else
		{
			rootView = inflater.inflate(
					R.layout.activity_orgnization,
					container,
					false);
			// Must run first: initActionMenu needs topLayout as its parent, and bindListeners and
			// refreshAll use the list views found here.
			bindViews(rootView);
			// The floating action menu is created only above Ice Cream Sandwich, so actionMenu
			// stays null on older devices, which hideActionMenu checks for.
			if (Build.VERSION_CODES.ICE_CREAM_SANDWICH < Build.VERSION.SDK_INT)
			{
				initActionMenu();
				initActionMenuListeners();
			}
			bindListeners();
			refreshAll();
		}
				
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restores the tab buttons' selection from inBusiTab, since the buttons themselves do not
		// keep it across pause and resume.
		if(!inBusiTab){
		busiTabButton.setSelected(false);
		orgTabButton.setSelected(true);
		}
		else {
		busiTabButton.setSelected(true);
		orgTabButton.setSelected(false);
		}
		Analytics.trackPage(EventIds.PAGE_CONTACTS);
		Analytics.trackEvent(
				getActivity().getApplicationContext(),
				EventIds.OPEN_CONTACTS,
				null,
				null);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the fragment closes an open action menu, so it is not found open on return.
		hideActionMenu();
	}

	public void bindViews(View v)
	{
		topLayout = (FrameLayout) v.findViewById(R.id.topLayout_FL);
		titleView = (CustomWebTitleView) v.findViewById(R.id.title);
        searchBar = (SearchBar) v.findViewById(R.id.search_bar);

		titleBarLayout=(LinearLayout)v.findViewById(R.id.linearLayout1);
		
		LayoutInflater localLayoutInflater = getActivity().getLayoutInflater();
		orgTabView = localLayoutInflater.inflate(
				R.layout.activity_orgnization_org_tab, null);
		busiTabView = localLayoutInflater.inflate(
				R.layout.activity_orgnization_busi_tab, null);

        orgListView = (ListView)orgTabView.findViewById(R.id.org_listview);
		busiListView = (LoadMoreListView)busiTabView.findViewById(R.id.busi_listview);
		// Page size for the load-more list view.
		busiListView.pageSize = 15;
        pageViews.add(orgListView);
         pageViews.add(busiListView);

		orgTabButton = (TextView)v.findViewById(R.id.text1);
        busiTabButton = (TextView)v.findViewById(R.id.text2);
        // Registers background, text colour and text separately for each tab button, one attribute
        // list per dynamicAddView call.
        List<DynamicAttr> l1 = new ArrayList<DynamicAttr>();
        l1.add(new DynamicAttr("background", R.drawable.org_btn_left_selector));
        this.dynamicAddView(orgTabButton, l1); 
        List<DynamicAttr> l2 = new ArrayList<DynamicAttr>();
        l2.add(new DynamicAttr("textColor", R.drawable.tab_main_organization_text_color));
        this.dynamicAddView(orgTabButton, l2); 
        List<DynamicAttr> l3 = new ArrayList<DynamicAttr>();
        l3.add(new DynamicAttr("text", R.string.org_category_left));
        this.dynamicAddView(orgTabButton, l3);
        
        List<DynamicAttr> l4 = new ArrayList<DynamicAttr>();
        l4.add(new DynamicAttr("background", R.drawable.org_btn_right_selector));
        this.dynamicAddView(busiTabButton, l4);
        List<DynamicAttr> l5 = new ArrayList<DynamicAttr>();
        l5.add(new DynamicAttr("textColor", R.drawable.tab_main_organization_text_color));
        this.dynamicAddView(busiTabButton, l5);
        List<DynamicAttr> l6 = new ArrayList<DynamicAttr>();
        l6.add(new DynamicAttr("text", R.string.org_category_right));
        this.dynamicAddView(busiTabButton, l6);
        
        // Indexes 0 and 1 match the order of pageViews, so each button selects its own page.
        orgTabButton.setOnClickListener(new TabClickListener(0));
        busiTabButton.setOnClickListener(new TabClickListener(1));

        viewPager = (ViewPager)v.findViewById(R.id.vPager);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        // Removed again in onDestroy.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Add-contact icon matches the starting page 0; tab changes swap it for the
        // business-square icon and back.
        titleView.setRightViewOfRightLL(R.drawable.ic_add_contact);
		
		if(AppConstants.SHOW_ORG_TITLE_BAR){
			titleBarLayout.setVisibility(View.VISIBLE);
		}
		else{
			titleBarLayout.setVisibility(View.GONE);
		}
	}

    private void initActionMenu()
    {
        actionIcon = new ImageView(getActivity());
        actionIcon.setImageResource(R.drawable.ic_action_new_light);
        // The floating button is placed in topLayout, so bindViews must have run before this.
        fabMenu = new FabButton.Builder(getActivity())
                .setContentView(actionIcon)
                .setParent(topLayout)
                .setBackgroundResource(R.drawable.button_action_selector)
                .build();

        FabSubButton.Builder subBtnBuilder = new FabSubButton.Builder(getActivity());
        phoneButton = new ImageView(getActivity());
        contactButton = new ImageView(getActivity());
        groupButton = new ImageView(getActivity());
        accountButton = new ImageView(getActivity());
        phoneButton.setImageResource(R.drawable.ic_action_phone_light);
        contactButton.setImageResource(R.drawable.ic_action_contact_light);
        groupButton.setImageResource(R.drawable.ic_action_group_light);
        accountButton.setImageResource(R.drawable.ic_action_account_light);
        // The one sub-button builder is reused, each build taking the next content view;
        // initActionMenuListeners later gives these buttons their click listeners.
        actionMenu = new FabMenu.Builder(getActivity())
                .addSubActionView(subBtnBuilder.setContentView(phoneButton).build())
                .addSubActionView(subBtnBuilder.setContentView(contactButton).build())
                .addSubActionView(subBtnBuilder.setContentView(groupButton).build())
                .addSubActionView(subBtnBuilder.setContentView(accountButton).build())
                .attachTo(fabMenu)
                .setParent(topLayout)
                .build();

        // Runs last because it needs fabMenu, actionIcon and all four sub-button views to exist.
        initActionMenuIcons();
    }

    private void initActionMenuIcons()
    {
        List<DynamicAttr> list = new ArrayList<DynamicAttr>();
        // action menu button
        list.add(new DynamicAttr("background", R.drawable.button_action_selector));
        dynamicAddView(fabMenu, list);
        list = new ArrayList<DynamicAttr>();
        list.add(new DynamicAttr("src", R.drawable.ic_action_new_light));
        dynamicAddView(actionIcon, list);
        // sub buttons
        list = new ArrayList<DynamicAttr>();
        list.add(new DynamicAttr("src", R.drawable.ic_action_phone_light));
        dynamicAddView(phoneButton, list);
        list = new ArrayList<DynamicAttr>();
        list.add(new DynamicAttr("src", R.drawable.ic_action_contact_light));
        dynamicAddView(contactButton, list);
        list = new ArrayList<DynamicAttr>();
        list.add(new DynamicAttr("src", R.drawable.ic_action_group_light));
        dynamicAddView(groupButton, list);
        list = new ArrayList<DynamicAttr>();
        list.add(new DynamicAttr("src", R.drawable.ic_action_account_light));
        dynamicAddView(accountButton, list);
    }

    @SuppressLint("NewApi")
    private void initActionMenuListeners()
    {
        // ActionMenuRotator turns actionIcon as the menu opens and closes; each sub-button gets a
        // listener holding this fragment.
        actionMenu.setStateChangeListener(new ActionMenuRotator(this));
        phoneButton.setOnClickListener(new OpenPhoneContactListener(this));
        contactButton.setOnClickListener(new OpenTopContactListener(this));
        groupButton.setOnClickListener(new OpenGroupListListener(this));
        accountButton.setOnClickListener(new OpenPublicAccountListListener(this));
    }

	/**
	 * Only reloads the organization page; the business list loads when its page is selected or
	 * reloadBusi runs.
	 */
	public void refreshAll()
	{
		loadCategories();
	}

	@Override
	public void onDestroy()
	{
		// An exception from any step is logged and the remaining steps in this block are skipped;
		// super.onDestroy still runs.
		try
		{
			getActivity().unregisterReceiver(notiReceiver);
			getActivity().unregisterReceiver(syncReceiver);
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		catch (Exception e)
		{
			LogUtil.logError(AppConstants.text25, e.getMessage(), e);
		}
		super.onDestroy();
	}

	public void bindListeners()
	{
		orgListView.setOnItemClickListener(this);
		busiListView.setOnItemClickListener(this);
		busiListView.setOnLoadMoreListener(new LoadMoreListener(this));

		searchBar.searchInput.setVisibility(View.GONE);
        searchBar.searchHint.setVisibility(View.VISIBLE);
        searchBar.searchHint.setText(getString(R.string.search_memo_message));
		// The search field stays hidden and only the hint shows; tapping the hint opens search.
		searchBar.searchHint.setOnClickListener(new OpenContactSearchListener(this));

		// These title views go to this fragment's onClick and onLongClick, which branch on the
		// view id.
		rootView.findViewById(R.id.yxTitle_Left_LL).setOnClickListener(this);
		rootView.findViewById(R.id.yxTitle_Left_LL).setOnLongClickListener(this);
		rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 999 makes the title view visible again; 1000 is the request code onClick uses for
		// BusiSquareActivity, so returning from there reloads the business list.
		switch (requestCode)
		{
			case 999:
				titleView.setVisibility(View.VISIBLE);
				break;
			case 1000:
				reloadBusi();
				break;
			default:
				break;
		}
	}

	/**
	 * Restarts the business list from page 1: it empties the items, reuses the adapter or creates
	 * it, resets the list's load-more state, then starts a background load; busiLoaded stays true
	 * until message 27 arrives.
	 */
	private void reloadBusi()
	{
		busiLoaded = true;
		busiPage = 1;
		busiItems.clear();
		if (busiAdapter != null)
		{
			busiAdapter.notifyDataSetChanged();
		}
		else
		{
			busiAdapter = new BusiListAdapter(
					getActivity(), busiItems,
					true);
			busiListView.setAdapter(busiAdapter);
		}
		busiListView.reset();
		loadBusiData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Both lists share this listener, so the list view's id picks the branch.
		switch (parent.getId())
		{
		case R.id.org_listview:
		{
			// Section header rows are ignored; a data row is either a ContactGroup category or a
			// String[] personal entry.
			if (!(listAdapter.getItem(position) instanceof SectionEntry))
			{
				if (listAdapter.getItem(position) instanceof ContactGroup)
				{
					ContactGroup category =
							(ContactGroup)listAdapter.getItem(position);
					String cateType = category.type;
					// The type only picks an analytics event; a category of any other type logs
					// nothing but still navigates below.
					if ("1".equals(cateType))

					{
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.ORG_CATEGORY_TYPE1,
								null,
								null);
					}
					else if ("2".equals(cateType))
					{
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.ORG_CATEGORY_TYPE2,
								null,
								null);
					}
					else if ("3".equals(cateType))
					{
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.ORG_CATEGORY_TYPE3,
								null,
								null);
					}
					// A positive id opens the department screen for the category's enterCode and
					// name; id 0 or below opens a web page instead. For example, the my-team entry
					// built in loadCategories has id 0, so it opens the web view.
					if (category.id > 0)
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								DepartmentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("org_enter_code", category.enterCode);
						bundle.putString("org_enter_name", category.name);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("url",
								WebViewActivity.a(AppConstants.visiteCardh5url, "lur8apa4zu484pvj",getActivity(),""));
						startActivity(intent);
					}
				}
				// Personal entries are String arrays whose first element is compared with
				// localized resource strings to pick the screen.
				if(listAdapter.getItem(position) instanceof String[]){
					String str = ((String[])listAdapter.getItem(position))[0];
					if(getString(R.string.friend).equals(str))
					{
						// 进入好友列表
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.OPEN_FRIENDS,
								null,
								null);
						Intent intent = new Intent(getActivity(),FriendActivity.class);
						startActivity(intent);
					}
					else if(getString(R.string.my_group).equals(str))
					{
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.OPEN_MY_GROUPS,
								null,
								null);
						Intent intent = new Intent(getActivity(),IMGroupListActivity.class);
						startActivity(intent);
					}
					else if(getString(R.string.public_account).equals(str))
					{
						Analytics.trackEvent(
								getActivity().getApplicationContext(),
								EventIds.OPEN_PUBLIC_ACCOUNTS,
								null,
								null);
						Intent intent = new Intent(getActivity(),MyPublicAccountListActivity.class);
						startActivity(intent);
					}  else if (getString(R.string.mycircle).equals(str)) {
									// 我的朋友圈
									Analytics.trackEvent(getActivity()
											.getApplicationContext(),
											EventIds.OPEN_MY_CIRCLE, null, null);
									// The flag is stored per user under username +
									// "_sync_personalcontact"; until startConnections sets it, a
									// tip dialog with SyncProgressCallback appears instead.
									if(!MyApplication.getInstance().preferences.getBoolean(AccountManager.getInstance()
											.getUsername() + "_sync_personalcontact")){
										TipDialogs.showTipDialog(getActivity(), R.string.enter_into_connections_alert, R.string.confirm, R.string.dialog_cancel, false, new SyncProgressCallback(this));
									}else{
										startConnections(getActivity());
									}

								}
				}
			}
			break;
		}
        case R.id.busi_listview:
        {  
		    Intent intent = new Intent(getActivity(),MerchantDetailsActivity.class);
		     // Positions at or beyond busiItems' size do nothing.
		     if(busiItems != null && busiItems.size() > 0 && busiItems.size() > position){
		     intent.putExtra("enter_code", busiItems.get(position).enterCode);
		     startActivity(intent);
		     }  
		     
		     break;
        }
		default:
		{
		}
		}
	}

	/**
	 * Rebuilds the organization list: a personal section with two fixed entries, then a category
	 * section of stored groups that have members plus an optional my-team entry, sorted with
	 * ContactSortComparator and set on orgListView.
	 */
	private void loadCategories()
	{
		if (categoryLoader == null)
		{
			// Created on first use with the username current at that time, then reused by later
			// loads.
			categoryLoader
					= new ContactGroupDao(AccountManager.getInstance().getUsername());
		}
		categories = categoryLoader.queryAll();
                // Clearing first keeps repeated loads from stacking duplicate sections.
                listAdapter.clearSections();
		personalItems = new ArrayList<Object>();
		categoryItems = new ArrayList<Object>();
		String[] personalStr = new String[2];
		personalStr[0] = getString(R.string.friend);
		personalStr[1] = "";
		personalItems.add(personalStr);
		
		String[] personalmygroup = new String[2];
		personalmygroup[0] = getString(R.string.my_group);
		personalmygroup[1] = "";
		personalItems.add(personalmygroup);
		
		if(personalItems.size() > 0){
		personalAdapter = new OrganizationAdapter(getActivity(), personalItems);
		listAdapter.addSection(getResources().getString(R.string.personal_title),
				personalAdapter);
		}
		if (categories != null)
		{
			int cateOrderNum = 0;
			for (int i=0;i<categories.size();i++)
			{
				try
				{
					// memberCount must parse to a positive int; a count of 0, a negative count, or
					// text that fails to parse (which throws into the catch) drops that category.
					if(Integer.parseInt(categories.get(i).memberCount) > 0)
					{
						ContactGroup cr = categories.get(i);
						if(getString(R.string.my_customer).equals(cr.name))
						{
							// The two named groups get values just under Integer.MAX_VALUE, so an
							// ascending sortOrder comparison puts customer then service last;
							// others count up from 0 in query order. Example: A(3), my_service(2),
							// B(5) gives A=0, my_service=MAX-1, B=1.
							cr.sortOrder = Integer.MAX_VALUE - 2; 
						}
						else if(getString(R.string.my_service).equals(cr.name))
						{
							cr.sortOrder = Integer.MAX_VALUE - 1; 
						}
						else
						{
							cr.sortOrder = cateOrderNum++; 
						}
						
						if(getString(R.string.my_customer).equals(cr.name))
						{
							if (!"0".equals(categories.get(i).memberCount))
							{
								categoryItems.add(categories.get(i));
							}
						}
						else if(getString(R.string.my_service).equals(cr.name))
						{
							if (!"0".equals(categories.get(i).memberCount))
							{
								categoryItems.add(categories.get(i));
							}
						}
						else
						{
							categoryItems.add(categories.get(i));
						}
					}
				}
				catch(Exception e)
				{
					// 异常忽略,有不是数字的东西
				};
				
			}
		}
		// The my-team entry appears only for account type "9999" with both team flags on; id 0
		// sends its click to the web view.
		if("9999".equals(MyApplication.getInstance().preferences.getAccountType())
				&& AppConstants.SHOW_MY_TEAM && MyApplication.getInstance().preferences.isTeamEnabled())
		{
			ContactGroup cr = new ContactGroup();
			cr.id = 0;
			cr.name = getString(R.string.my_team);
			cr.type = "3";
			cr.sortOrder = 0;
			categoryItems.add(cr);
		}
		
		// Collections.sort is stable, so entries the comparator treats as equal keep their
		// insertion order.
		Collections.sort(categoryItems, new ContactSortComparator(this));;
		categoryAdapter = new OrganizationAdapter(
				getActivity(), categoryItems);
		listAdapter.addSection(
				getResources().getString(R.string.category_title),
				categoryAdapter);
		if (personalAdapter != null)
		{
			personalAdapter.notifyDataSetChanged();
		}
		if (categoryAdapter != null)
		{
			categoryAdapter.notifyDataSetChanged();
		}
		// The adapter is set again each time so the list shows the sections just rebuilt.
		orgListView.setAdapter(listAdapter);
	}

    /**
     * Acts only in the business tab and only when there are items: it notifies the existing
     * adapter or creates and attaches one.
     */
    private void updateBusiAdapter()
    {
        if (inBusiTab)
        {
            if (busiItems != null && busiItems.size() > 0)
            { 
                if (busiAdapter != null)
                {
                	busiAdapter.notifyDataSetChanged();
                }
                else
                {
                	busiAdapter = new BusiListAdapter(getActivity(),
                			busiItems, true);
                	busiListView.setAdapter(busiAdapter);
                }   
               	
            }
        }
    }

    /**
     * Hands the action to messageHandler as 1002 for the dialog broadcast or 25 for the
     * add-system-contact failure; other actions are ignored.
     */
    @Override
	public void finishNoti(String action) {
		if ("ONCON_NOTI_DIALOG".equals(action)) {
			messageHandler
					.sendEmptyMessage(1002);
		}
		else if ("ONCON_ADDSYSCONTACT_FAIL".equals(action)) {
			messageHandler
					.sendEmptyMessage(
					25);
		}
	}

	class MessageHandler extends Handler
	{
		WeakReference<OrganizationFragment> fragmentRef;

		MessageHandler(OrganizationFragment fragment)
		{
			fragmentRef = new WeakReference<OrganizationFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			OrganizationFragment fragment = fragmentRef.get();
			switch (msg.what)
			{
			case 25:
				((FragmentBaseActivity)getActivity()).showToast(R.string.add_syncontact_fail);
				break;
			case 1002:
			{
				// Only the flag and button states move back to the organization tab; the pager's
				// current page is not changed here.
				inBusiTab = false;
				orgTabButton.setSelected(true);
				busiTabButton.setSelected(false);
		    	fragment.loadCategories();
			}
			break;
			case 27:
			{
				try
				{
					// Cleared before the result is parsed, so a failed parse still lets a later
					// left-title click reload.
					busiLoaded = false;
					hideLoading();
					ApiResult apiResult
							= (ApiResult)msg.obj;
					// Status "0" carries the page data, "1" means no businesses, "2" a request
					// parameter error; any other status changes nothing further.
					if ("0".equals(
							apiResult.getStatus()))
					{
						ArrayList<CompanyInfo2> responses
								= (ArrayList<CompanyInfo2>)apiResult.getData();
						if (responses != null && responses.size() > 0)
						{
							// New results replace the current items rather than appending to them.
							busiItems.clear();
							busiItems.addAll(responses);
							// Outside the business tab updateBusiAdapter does nothing, so an
							// existing adapter is notified here; inside it, updateBusiAdapter does
							// the notify or creates the adapter.
							if (busiAdapter != null && !inBusiTab)
							{
								busiAdapter.notifyDataSetChanged();
							}
							updateBusiAdapter();
							// The count reported to the list is the number just received, or 0
							// when the response was empty.
							fragment.busiListView.onLoadComplete(responses.size());
						}
						else
						{
							fragment.busiListView.onLoadComplete(0);
						}
					}
					else if ("1".equals(apiResult.getStatus()))
					{
						fragment.showToast(R.string.no_busi);
					}
					else if ("2".equals(apiResult.getStatus()))
					{
						fragment.showToast(R.string.req_param_error);
					}
				}
				catch (Exception ex)
				{
					// Any exception while applying the result, including a wrong type in msg.obj,
					// ends as this toast.
					fragment.showToastText("Exception!!!!! " + ex.getMessage());
				}
				break;
			}
			default:
				break;
			}
		}
	}

    public class TabClickListener extends BaseClickListener
    {
    	private int pageIndex = 0;
    	
    	public TabClickListener(int index)
    	{
    		pageIndex = index;
    	}

		@Override
		public void onViewClick(View v)
		{
			// When the index differs from the current page, setCurrentItem also fires
			// onPageSelected, which repeats these state changes and starts that page's load.
			viewPager.setCurrentItem(pageIndex);
			if (pageIndex == 0)
			{
				hideActionMenu();
				inBusiTab = false;
                orgTabButton.setSelected(true);
                busiTabButton.setSelected(false);
                titleView.setRightViewOfRightLL(R.drawable.ic_add_contact);
			} else
			{
	            hideActionMenu();
				inBusiTab = true;
                orgTabButton.setSelected(false);
                busiTabButton.setSelected(true);
                titleView.setRightViewOfRightLL(R.drawable.ic_busi_square);
			}
		}
    }
    
    public class PageChangeListener implements ViewPager.OnPageChangeListener
    {

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0)
		{
			// Page 0 reloads categories on every selection; page 1 starts a background business
			// load, then sets the flag and refreshes the adapter, since the load's result comes
			// back later through the handler.
			switch (arg0)
			{
            case 0:
                hideActionMenu();
                titleView.setRightViewOfRightLL(R.drawable.ic_add_contact);
                inBusiTab = false;
                orgTabButton.setSelected(true);
                busiTabButton.setSelected(false);
                loadCategories();
                break;
			case 1:
			{
				hideActionMenu();
                titleView.setRightViewOfRightLL(R.drawable.ic_busi_square);
			    loadBusiData();
	                inBusiTab = true;
	                orgTabButton.setSelected(false);
	                busiTabButton.setSelected(true);
	                updateBusiAdapter();
				break;
			}
			}
		}
    }

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId()) {
			case R.id.yxTitle_Left_LL:
			{
				// In the organization tab this needs a non-empty token before it broadcasts a
				// refresh and starts the organization sync; in the business tab it reloads only if
				// no load is pending.
				if (!inBusiTab){
				if (!StringUtils2.isEmpty(AccountManager.getInstance().getToken())) {
					BroadcastHelper.sendRefresh(true);
	                    // 同步组织结构
	                    OrgCacheHelper.startSync();
				}
				}
				else if(!busiLoaded){
					reloadBusi();
				}
				
				break;
			}
			case R.id.yxTitle_Right_LL_RLRight:
			{
				// The right button adds a contact in the organization tab; in the business tab it
				// opens the business square with request code 1000, which onActivityResult answers
				// by reloading.
				if (!inBusiTab){
		        	Intent createContactIntent = new Intent(getActivity(), AddContactActivity.class);
		        	startActivity(createContactIntent);
				}
				else{
			        Intent intent = new Intent(getActivity(), BusiSquareActivity.class);
			        startActivityForResult(intent, 1000);
				}
				
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Returning true consumes the long press; with no token, or for any other view, false lets
		// it pass on.
		boolean result = true;
		switch (v.getId())
		{
		case R.id.yxTitle_Left_LL:
		{
			// 长按，从服务器获取通信录
			if (!StringUtils2.isEmpty(AccountManager.getInstance().getToken())) {
				// Starts a background refresh, resets the sync flag to "0", broadcasts a refresh,
				// and asks group and public-account sync to run.
				new Thread(new RefreshRunnable(this)).start();
				AccountManager.getInstance().setSyncFlag("0");
				BroadcastHelper.sendRefresh(true);
				ConnectionMonitor.getInstance().getGroupManager().synGroups();
				new PublicAccountManager(getActivity()).checkSync(true, false);
			} else
			{
				result = false;
			}
			break;
		}
		default:
			result = false;
		}
		return result;
	}

	private void loadBusiData()
    {
        // Each call starts a new thread, so repeated page selections can run several loads at
        // once.
        new Thread(new LoadFirstPageRunnable(this)).start();
    }

	final void startSyncThread(
			String dbTitle,
			String dbMsg,
			String toastMsg,
			String posBtn,
			String negBtn,
			String nt,
			String ac,
			String already_bind,
			String no_bind)
	{
		new Thread(new SyncThread(
				this,
				dbTitle,
				dbMsg,
				toastMsg,
				posBtn,
				negBtn,
				nt,
				ac,
				already_bind,
				no_bind)).start();
	}
	
	void startConnections(Context context) {
		// Whether or not any contact exists, the flag is set and the connections screen opens;
		// only the broadcast or the failure toast depends on the check.
		if (hasContacts(context)) {
			BroadcastHelper.sendContactsReady();
		} else {
			Toast.makeText(context, R.string.read_contact_fail,
					Toast.LENGTH_SHORT).show();
		}
		// Setting this makes later mycircle taps in onItemClick skip the tip dialog.
		MyApplication.getInstance().preferences.putBoolean(AccountManager.getInstance().getUsername()
				+ "_sync_personalcontact", true);
		Intent intent = new Intent(context, ConnectionsMainActivity.class);
		context.startActivity(intent);
	}
	private boolean hasContacts(Context context) {

		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME };

		// The LIMIT is added to the sort clause so the provider returns at most one row, which is
		// enough to tell empty from non-empty.
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " asc "
				+ "limit 1";
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, projection, null, null,
				sortOrder);

		// A null cursor counts as no contacts; otherwise the cursor is closed before the count is
		// returned.
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
		return false;
	}
	final void hideActionMenu()
    {
        // actionMenu is null when the menu was never built, so this does nothing in that case or
        // when the menu is already closed.
        if (actionMenu != null && actionMenu.isOpen())
        {
            actionMenu.close(true);
        }
    }
}
