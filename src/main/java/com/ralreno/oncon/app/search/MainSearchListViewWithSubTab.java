/*
 * Shows search results either as one flat list for a single search type or as four titled sections
 * (person, post, noti, comm), with the mode chosen once by setSearchType. Types -1, 1, 2 and 4 get
 * a single SearchAdapter over subResults, and types 2 and 4 also show a two-tab bar that flips
 * searchType between 2/3 or 4/5. Any other value builds four SearchAdapters over the category
 * lists and registers them with sectionAdapter. Data then arrives through setSubResults or
 * setSectionData, which refill the lists in place and notify the adapters. prepareSearch empties
 * rows before a new query, and onRefreshComplete clears them on failure and resets the scroll
 * view.
 */
package com.ralreno.oncon.app.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.ArrayList;

import unnamed.ListUtil;
import unnamed.SearchAdapter;
import unnamed.SectionAdapter;

public class MainSearchListViewWithSubTab extends LinearLayout {
    /**
     * Receives the type code of the section whose "more" view was tapped: -1 person, 1 post, 2
     * noti, 4 comm. These are the same codes setSearchType accepts for single-list mode.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int type);
    }

    /**
     * Fired after a tab tap has already changed searchType, so the listener sees the new value.
     */
    public interface OnSwitchListener {
        void onSwitch();
    }

    /**
     * 0, the default, selects the sectioned layout; the values and their effects are set out in
     * setSearchType.
     */
    public int searchType = 0;
    public OnSwitchListener onSwitchListener;
    public OnCategoryClickListener onCategoryClickListener;

    public ElasticScrollView scrollView;
    public LinearLayout titleBar;
    public TextView leftbar;
    public TextView rightbar;
    public BaseAdapter adapter;

    /**
     * Built in init; gets its four sections only when setSearchType takes the sectioned branch.
     */
    public SectionAdapter sectionAdapter;
    /**
     * Holds the four per-category adapters so that every data change can notify all of them in one
     * loop.
     */
    public ArrayList sectionAdapters = new ArrayList<>();

    public String searchWord;
    /**
     * Rows for single-list mode; cleared and refilled in place rather than replaced.
     */
    public ArrayList subResults = new ArrayList<>();
    /**
     * Category rows for sectioned mode; besides feeding the section adapters, their sizes drive
     * the header divider rules in getSectionView.
     */
    public ArrayList personList = new ArrayList<>();
    public ArrayList postList = new ArrayList<>();
    public ArrayList commList = new ArrayList<>();
    public ArrayList notiList = new ArrayList<>();

    /**
     * All three constructors end in init, so the child views exist as soon as the view is
     * constructed.
     */
    public MainSearchListViewWithSubTab(Context context) {
        super(context);
        init();
    }

    public MainSearchListViewWithSubTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainSearchListViewWithSubTab(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the header-building section adapter first, then inflates the layout into this view
     * and looks up its children. The header views themselves are inflated lazily, when the list
     * asks for them.
     */
    public final void init() {
        sectionAdapter = new SectionAdapter() {
            @Override
            public View getSectionView(String category, int position, View convertView,
                    ViewGroup parent) {
                // A recycled header carries its ViewHolder as its tag, so the findViewById lookups
                // run only for newly inflated headers.
                final ViewHolder viewHolder;
                if (convertView == null) {
                    LayoutInflater lif = LayoutInflater.from(getContext());
                    viewHolder = new ViewHolder();

                    convertView =
                            lif.inflate(R.layout.app_search_main_category_title,
                                    null);
                    viewHolder.categoryView =
                            (TextView) convertView
                                    .findViewById(R.id.bigCategory);
                    viewHolder.searchView =
                            (TextView) convertView.findViewById(R.id.search);
                    TextView searchDividerView = (TextView) convertView.findViewById(R.id.search_divider);
                    viewHolder.moreView =
                            (TextView) convertView.findViewById(R.id.more);
                    viewHolder.dividerView =
                            convertView.findViewById(R.id.divider);
                    viewHolder.dividerDownView = convertView.findViewById(R.id.divider_down);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = ((ViewHolder) convertView.getTag());
                }
                viewHolder.categoryView.setText(category);
                viewHolder.searchView.setText(searchWord);

                // With no search word the whole header is hidden, though its section rows are
                // still supplied by the section's adapter.
                if (TextUtils.isEmpty(searchWord)) {
                    convertView.setVisibility(GONE);
                } else {
                    convertView.setVisibility(VISIBLE);
                }

                // The section is identified by comparing the displayed title with the string
                // resources, so the titles passed to addSection must be exactly these strings, as
                // setSearchType provides.
                String non = viewHolder.categoryView.getText().toString();
                // The top divider is hidden for the first non-empty section in the order person,
                // post, noti, comm. For example, if person is empty and post has rows, the post
                // header hides its divider while the noti and comm headers show theirs. The person
                // header hides or shows both of its dividers together.
                if (non.equals(getContext()
                        .getString(R.string.app_search_main_titles_person))) {
                    if (personList.size() != 0) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                        viewHolder.dividerDownView.setVisibility(View.GONE);
                    } else {
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                        viewHolder.dividerDownView.setVisibility(View.VISIBLE);
                    }
                } else if (non.equals(getContext()
                        .getString(R.string.app_search_main_titles_post))) {
                    if (personList.size() == 0 && postList.size() != 0) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                    } else {
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.dividerDownView.setVisibility(View.VISIBLE);
                } else if (non.equals(getContext()
                        .getString(R.string.app_search_main_titles_noti))) {
                    if (personList.size() == 0 && postList.size() == 0 &&
                            notiList.size() != 0) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                    } else {
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.dividerDownView.setVisibility(View.VISIBLE);
                } else if (non.equals(getContext()
                        .getString(R.string.app_search_main_titles_comm))) {
                    if (personList.size() == 0 && postList.size() == 0 &&
                            notiList.size() == 0 && commList.size() != 0) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                    } else {
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.dividerDownView.setVisibility(View.VISIBLE);
                }

                // Re-set on every bind and reading the title at click time, so a recycled header
                // reports the section it currently shows.
                viewHolder.moreView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        String clickName =
                                viewHolder.categoryView.getText().toString();
                        if (clickName.equals(getContext()
                                .getString(R.string.app_search_main_titles_person))) {
                            if (onCategoryClickListener != null) {
                                onCategoryClickListener.onCategoryClick(-1);
                            }
                        } else if (clickName.equals(getContext()
                                .getString(R.string.app_search_main_titles_post))) {
                            if (onCategoryClickListener != null) {
                                onCategoryClickListener.onCategoryClick(1);
                            }
                        } else if (clickName.equals(getContext()
                                .getString(R.string.app_search_main_titles_noti))) {
                            if (onCategoryClickListener != null) {
                                onCategoryClickListener.onCategoryClick(2);
                            }
                        } else if (clickName.equals(getContext()
                                .getString(R.string.app_search_main_titles_comm))) {
                            if (onCategoryClickListener != null) {
                                onCategoryClickListener.onCategoryClick(4);
                            }
                        }
                    }
                });
                return convertView;
            }

            // Caches the header's child views; stored as the header's tag.
            public class ViewHolder {
                public TextView categoryView;
                public TextView searchView;
                public TextView moreView;
                public View dividerView;
                public View dividerDownView;
            }
        };

        // Inflating with this as the root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.app_search_main_listview_with_subtab, this);

        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        leftbar = (TextView) findViewById(R.id.leftbar);
        rightbar = (TextView) findViewById(R.id.rightbar);
        scrollView = (ElasticScrollView) findViewById(R.id.listV);
        // Starts with hasMore set; the data setters update it as results arrive.
        scrollView.setHasMore(true);

        // Divider colour and height for flat-list mode. The sectioned branch of setSearchType
        // later sets the height to 0.
        ColorDrawable sage = new ColorDrawable();
        sage.setColor(Color.parseColor("#f5f6f7"));
        scrollView.listView.setDivider(sage);
        scrollView.listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.app_search_divider_h));
    }

    // Switches a "send" search type (3 or 5) back to its "receive" type (2 or 4).
    public void selectLeftTab() {
        // Types other than 3 and 5 are left as they are; only the tab selection changes.
        if (searchType == 3) {
            searchType = 2;
        }
        if (searchType == 5) {
            searchType = 4;
        }
        // The selected state is what marks the active tab visually.
        leftbar.setSelected(true);
        rightbar.setSelected(false);
    }

    // Switches a "receive" search type (2 or 4) to its "send" type (3 or 5).
    public void selectRightTab() {
        // Types other than 2 and 4 are left as they are; 3 and 5 stay on the right tab.
        if (searchType == 2) {
            searchType = 3;
        }
        if (searchType == 4) {
            searchType = 5;
        }
        leftbar.setSelected(false);
        rightbar.setSelected(true);
    }

    /**
     * Keeps the adapter so that setSubResults and onRefreshComplete can notify it later.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        scrollView.setAdapter(adapter);
    }

    /**
     * Must be called before any data setter, because setSubResults notifies the adapter chosen
     * here. The title bar is hidden first and shown again only for types 2 and 4. Any value
     * outside -1, 1, 2 and 4, including 3 and 5, takes the sectioned branch.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;

        titleBar.setVisibility(GONE);

        if (this.searchType == -1 ||
                this.searchType == 1 ||
                this.searchType == 2 ||
                this.searchType == 4) {
            adapter =
                    new SearchAdapter(getContext(), subResults, this.searchType,
                            false);
            if (this.searchType == 2 ||
                    this.searchType == 4) {
                titleBar.setVisibility(VISIBLE);
                // Each tab tap first rewrites searchType through selectLeftTab or selectRightTab,
                // then notifies onSwitchListener so the caller can search again with the new type.
                leftbar.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        selectLeftTab();
                        if (onSwitchListener != null) {
                            onSwitchListener.onSwitch();
                        }
                    }
                });
                rightbar.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        selectRightTab();
                        if (onSwitchListener != null) {
                            onSwitchListener.onSwitch();
                        }
                    }
                });
                // The tab labels pair "recv" on the left with "send" on the right, matching
                // selectLeftTab and selectRightTab.
                if (this.searchType == 2) {
                    leftbar.setText(R.string.app_search_main_bar_noti_recv);
                    rightbar.setText(R.string.app_search_main_bar_noti_send);
                } else if (this.searchType == 4) {
                    leftbar.setText(R.string.app_search_main_bar_comm_recv);
                    rightbar.setText(R.string.app_search_main_bar_comm_send);
                }
            }
        } else {
            // Sections are added in the order person, post, noti, comm. The header divider rules
            // assume this order, and each adapter's type code matches the code reported by
            // OnCategoryClickListener.
            adapter = sectionAdapter;
            BaseAdapter personAdapter =
                    new SearchAdapter(getContext(), personList, -1, true);
            sectionAdapter.addSection(getResources()
                    .getString(R.string.app_search_main_titles_person), personAdapter);
            sectionAdapters.add(personAdapter);

            BaseAdapter postAdapter =
                    new SearchAdapter(getContext(), postList, 1, true);
            sectionAdapter.addSection(getResources()
                    .getString(R.string.app_search_main_titles_post), postAdapter);
            sectionAdapters.add(postAdapter);

            BaseAdapter notiAdapter =
                    new SearchAdapter(getContext(), notiList, 2, true);
            sectionAdapter.addSection(getResources()
                    .getString(R.string.app_search_main_titles_noti), notiAdapter);
            sectionAdapters.add(notiAdapter);

            BaseAdapter commAdapter =
                    new SearchAdapter(getContext(), commList, 4, true);
            sectionAdapter.addSection(getResources()
                    .getString(R.string.app_search_main_titles_comm), commAdapter);
            sectionAdapters.add(commAdapter);

            // In sectioned mode the headers mark the boundaries between categories instead of list
            // dividers.
            scrollView.listView.setDividerHeight(0);
        }

        setAdapter(adapter);
    }

    /**
     * Only stored here; headers read it the next time they are bound, so set it before the data
     * setters trigger a notify.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Copies the given lists' contents into this view's own lists, notifies every section adapter,
     * then refits the list height. The refit follows the notify so that the height is measured
     * with the new rows.
     */
    public void setSectionData(ArrayList personList,
                               ArrayList postList,
                               ArrayList notiList,
                               ArrayList commList) {
        this.personList.clear();
        this.personList.addAll(personList);
        this.postList.clear();
        this.postList.addAll(postList);
        this.notiList.clear();
        this.notiList.addAll(notiList);
        this.commList.clear();
        this.commList.addAll(commList);

        for (int i = 0; i < sectionAdapters.size(); i++) {
            ((BaseAdapter) sectionAdapters.get(i)).notifyDataSetChanged();
        }

        // Sectioned results are not paged here, so hasMore is simply set again on every update.
        scrollView.setHasMore(true);
        ListUtil.fitListHeight(scrollView.listView);
    }

    public void setSubResults(ArrayList subResults) {
        this.subResults.clear();
        this.subResults.addAll(subResults);
        // Needs setSearchType (or setAdapter) to have run first, since adapter is only assigned
        // there. The page-size test below uses the size of the incoming page, which after the
        // clear is also the size of the stored list.
        this.adapter.notifyDataSetChanged();

        // Results come in pages of 10; an empty or partial page means there is no more data.
        scrollView.setHasMore(subResults.size() == 0 ||
                subResults.size() % 10 > 0);
        // Runs after the notify so the height is fitted to the new rows.
        ListUtil.fitListHeight(scrollView.listView);
    }

    /**
     * Called before a search is sent: a new search (loadMore false) empties the rows of the last
     * one, so a slow answer never shows under the new word; a load-more keeps them.
     */
    public void prepareSearch(boolean loadMore) {
        // A load-more keeps the current rows and leaves hasMore as it is.
        if (loadMore) {
            return;
        }
        // Decides the mode from searchType != 0, clearing either the flat list or all four
        // category lists. The null check covers a call made before any adapter is set.
        if (searchType != 0) {
            subResults.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            personList.clear();
            postList.clear();
            notiList.clear();
            commList.clear();
            for (int i = 0; i < sectionAdapters.size(); i++) {
                ((BaseAdapter) sectionAdapters.get(i)).notifyDataSetChanged();
            }
        }
        scrollView.setHasMore(true);
    }

    /**
     * On success the rows stay as the last data setter left them; on failure the current mode's
     * rows are cleared. In both cases the height is refitted and the refresh state is reset.
     */
    public void onRefreshComplete(boolean success) {
        if (!success) {
            if (searchType != 0) {
                subResults.clear();

                this.adapter.notifyDataSetChanged();
            } else {
                personList.clear();
                postList.clear();
                commList.clear();
                notiList.clear();

                for (int i = 0; i < sectionAdapters.size(); i++) {
                    ((BaseAdapter) sectionAdapters.get(i)).notifyDataSetChanged();
                }
            }
        }
        ListUtil.fitListHeight(scrollView.listView);

        // The refresh is ended (the header reset) whether the load succeeded or failed.
        scrollView.reset();
    }

    /**
     * Registers the refresh listener with the scroll view but also turns pull-to-refresh off.
     */
    public void setonRefreshListener(
            ElasticScrollView.OnRefreshListener onEfreshListener) {
        scrollView.setonRefreshListener(onEfreshListener);
        scrollView.setRefreshable(false);
    }
}
