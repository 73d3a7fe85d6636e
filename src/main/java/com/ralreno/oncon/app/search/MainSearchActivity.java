/*
 * Runs the main search screen: a search bar above a pager of result pages, one per entry of the
 * title array, each a MainSearchListViewWithSubTab tagged with a numeric search type. Tab labels,
 * page changes, sub-tab switches and the search bar all end in doSearch, which updates the hint,
 * hides the keyboard and asks SearchController to search with the current searchType. The
 * controller's result listener then uses that same searchType to pick the page that receives the
 * results. onCreate creates the controller before initView, and doSearch and the result listener
 * depend on it.
 */
package com.ralreno.oncon.app.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.adapter.MyIconPagerAdapter;
import com.ralreno.oncon.app.search.widget.SearchTabPageIndicator;
import com.ralreno.oncon.widget.ElasticScrollView;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DeviceSettingsUtil;
import unnamed.SearchController;
import unnamed.StringUtils3;

public class MainSearchActivity extends BaseActivity implements
        ElasticScrollView.OnRefreshListener {

    public ArrayList<View> pages = new ArrayList<View>();
    public ArrayList<String> pageTitles = new ArrayList<String>();
    public String[] titles;
    public ArrayList<String> pageCodes = new ArrayList<String>();
    public ViewPager viewPager;
    public SearchTabPageIndicator tabIndicator;
    public MyIconPagerAdapter pagerAdapter;
    public LinearLayout searchLayout;
    public SearchBar searchBar;
    public SearchController searchController;
    /**
     * Type of the current search, taken from the selected page: 0 for the combined page 0, -1 for
     * page 1 and 1 for page 2; 2 or 3 route to page 3 and 4 or 5 to page 4 in the result listener.
     */
    public int searchType = 0;

    /**
     * Set only once a search is actually sent; the search bar's clear action resets the screen
     * only while this is true.
     */
    public boolean searching = false;

    public TextView personTab;
    public TextView postTab;
    public TextView notiTab;
    public TextView commTab;

    /**
     * Clears the results, blanks the input, returns to page 0 and hides the results area. The text
     * is blanked before the page change, so a doSearch fired by the page listener stops at its
     * empty-text check, and hiding comes last because that doSearch shows the results area.
     */
    public final void clearSearch() {

        searchController.clear();

        searching = false;
        searchBar.editText.setText("");

        viewPager.setCurrentItem(0);
        searchLayout.setVisibility(View.GONE);

    }

    /**
     * Builds the pages in the order of the title array. The result listener and the category
     * clicks address pages by fixed index, so the array must hold the combined page first, then
     * the person, post, notice and group pages; a title matching none of the four named strings
     * becomes a type-0 combined page.
     */
    public final void initView() {
        setContentView(R.layout.app_search_main_activity);
        // Under an immersive status bar the placeholder view is shown at the device's status bar
        // height, so the content starts below it.
        if (AppConfig.immersiveStatusBar) {
            //适配沉浸式
            View fakeStatusBar=findViewById(R.id.fake_status_bar);
            fakeStatusBar.setVisibility(View.VISIBLE);
            int statusBarHeight=DeviceSettingsUtil.getStatusBarHeight(this);
            fakeStatusBar.getLayoutParams().height=statusBarHeight;
        }
        personTab = (TextView) findViewById(R.id.search_person);
        // The four tab labels map to pages 1 to 4; page 0, the combined page, has no label here.
        personTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(1);

            }
        });
        postTab = (TextView) findViewById(R.id.search_post);
        postTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        notiTab = (TextView) findViewById(R.id.search_noti);
        notiTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
        commTab = (TextView) findViewById(R.id.search_comm);
        commTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(4);
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.search_Layout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        tabIndicator = (SearchTabPageIndicator) findViewById(R.id.indicator);
        titles = getResources()
                .getStringArray(R.array.app_search_main_titles);
        for (String title : titles) {

            final MainSearchListViewWithSubTab listView = new MainSearchListViewWithSubTab(
                    this);
            listView.setonRefreshListener(this);

            if (title.equals(getString(R.string.app_search_main_titles_person))) {
                listView.setSearchType(-1);
            } else if (title.equals(getString(R.string.app_search_main_titles_post))) {
                listView.setSearchType(1);
            } else if (title.equals(getString(R.string.app_search_main_titles_noti))) {
                listView.setSearchType(2);
                // On the notice and group pages a sub-tab switch copies the page's new type into
                // searchType and searches again with the current text.
                listView.onSwitchListener = new MainSearchListViewWithSubTab.OnSwitchListener() {

                    @Override
                    public void onSwitch() {
                        searchType = listView.searchType;
                        doSearch("");

                    }
                };
            } else if (title.equals(getString(R.string.app_search_main_titles_comm))) {
                listView.setSearchType(4);
                listView.onSwitchListener = new MainSearchListViewWithSubTab.OnSwitchListener() {

                    @Override
                    public void onSwitch() {
                        searchType = listView.searchType;
                        doSearch("");

                    }
                };
            } else {
                listView.setSearchType(0);
                // Category taps on the combined page jump to the matching page by type: -1 to page
                // 1, 1 to page 2, 2 to page 3 and 4 to page 4; other values do nothing. The page
                // change then runs the search through the page listener.
                listView.onCategoryClickListener = new MainSearchListViewWithSubTab.OnCategoryClickListener() {

                    @Override
                    public void onCategoryClick(int tab) {
                        if (tab == -1) {
                            // 个人
                            viewPager.setCurrentItem(1);
                        } else if (tab == 1) {
                            // 岗位
                            viewPager.setCurrentItem(2);
                        } else if (tab == 2) {
                            // 公告
                            viewPager.setCurrentItem(3);
                        } else if (tab == 4) {
                            // 群组
                            viewPager.setCurrentItem(4);
                        }

                    }
                };
            }

            // Titles double as the page codes and the view tag.
            listView.setTag(R.id.tag_code, title);
            pageTitles.add(title);
            pageCodes.add(title);
            pages.add(listView);

        }

        pagerAdapter = new MyIconPagerAdapter(pages, pageTitles, pageCodes);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (SearchTabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(final int position) {
                        // Pages 3 and 4 return to their left sub tab before the page's searchType
                        // is read, so each page change repeats the current text as a new search on
                        // that page.
                        if (position == 3 || position == 4) {
                            ((MainSearchListViewWithSubTab) pages.get(position))
                                    .selectLeftTab();
                        }
                        searchType = ((MainSearchListViewWithSubTab) pages
                                .get(position)).searchType;
                        doSearch("");

                    }
                });

        initSearchBar();
    }

    @Override
    public void onLoadMore(View view) {
        // Reaching the end asks for more results of the current type; the non-empty type marks
        // this as load-more for prepareSearch and the controller.
        doSearch("load_type_more");

    }

    /**
     * Pull-to-refresh does nothing on this screen.
     */
    @Override
    public void onRefresh(View view) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // The title's left view closes the screen; the right text hides the keyboard first and
        // then closes it.
        case R.id.common_title_TV_left:

            finish();
            break;
        case R.id.top_search_right_txt:

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    searchBar.editText.getWindowToken(), 0);

            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchController = new SearchController(this);
        // Routes results by searchType: for example 3 sends notiResults to page 3 and 5 sends
        // commResults to page 4, while 0 fills the combined page with all four result lists as
        // sections.
        searchController.onSearchResultListener = new SearchController.OnSearchResultListener() {
            @Override
            public void onResult(boolean ntype) {

                if (searchType == 0) {
                    ((MainSearchListViewWithSubTab) pages.get(0)).setSectionData(searchController.allPersonResults,
                            searchController.allPostResults, searchController.allNotiResults, searchController.allCommResults);
                } else if (-1 == searchType) {
                    ((MainSearchListViewWithSubTab) pages.get(1)).setSubResults(searchController.personResults);
                } else if (1 == searchType) {
                    ((MainSearchListViewWithSubTab) pages.get(2)).setSubResults(searchController.postResults);
                } else if (2 == searchType || 3 == searchType) {
                    ((MainSearchListViewWithSubTab) pages.get(3)).setSubResults(searchController.notiResults);
                } else if (4 == searchType || 5 == searchType) {
                    ((MainSearchListViewWithSubTab) pages.get(4)).setSubResults(searchController.commResults);
                }

            }
        };

        initView();

    }

    public final void initSearchBar() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);

        searchBar.editText.setHint(getString(R.string.app_search_main_memo));

        // Clearing the bar resets the screen only after a search has run; submitting starts a new
        // search with the current text.
        searchBar.searchActionListener = new SearchBar.SearchActionListener() {

            @Override
            public void clear() {
                if (searching) {
                    clearSearch();
                }
            }

            @Override
            public void search() {
                doSearch("");
            }
        };
        searchBar.textChangeListener = new SearchBar.TextChangeListener() {

            @Override
            public void textChanged() {

            }
        };
        searchBar.setup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while releasing the controller are logged instead of thrown, so closing the
        // screen goes on.
        try {
            searchController.clear();
            searchController.release();

        } catch (Throwable e) {
            Log.error(e);
        }

    }

    /**
     * Choosing another page lets the page listener run the search; choosing the current page fires
     * no page change, so the same steps run here. Example: tapping the post label while on page 2
     * re-reads the type of page 2 and searches again.
     */
    public final void selectTab(int position) {
        String content = StringUtils3.normalize(searchBar.editText
                .getText().toString());

        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        } else {
            if (position == 3 || position == 4) {
                ((MainSearchListViewWithSubTab) pages.get(position)).selectLeftTab();
            }
            searchType = ((MainSearchListViewWithSubTab) pages.get(position)).searchType;
            doSearch("");
        }

    }

    /**
     * type is "" for a new search and "load_type_more" for the next batch; prepareSearch receives
     * true for any non-empty type. The hint and the results area are updated even when the text is
     * empty, which then stops the method before any search.
     */
    public final void doSearch(String type) {
        String txt = StringUtils3.normalize(searchBar.editText.getText().toString());
        if (searchLayout.getVisibility() == View.GONE) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        switch (viewPager.getCurrentItem()) {
        case 1:
            searchBar.editText.setHint(R.string.app_search_main_memo_1);
            break;
        case 2:
            searchBar.editText.setHint(R.string.app_search_main_memo_2);
            break;
        case 3:
            searchBar.editText.setHint(R.string.app_search_main_memo_3);
            break;
        case 4:
            searchBar.editText.setHint(R.string.app_search_main_memo_4);
            break;
        case 0:
        default:
            searchBar.editText.setHint(R.string.app_search_main_memo);
            break;
        }
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        searching = true;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchBar.editText.getWindowToken(), 0);
        MainSearchListViewWithSubTab customListView = (MainSearchListViewWithSubTab) pages
                .get(viewPager.getCurrentItem());

        customListView.setSearchWord(txt);
        customListView.prepareSearch(!"".equals(type));

        searchController.search(searchType, txt, type);
    }
}
