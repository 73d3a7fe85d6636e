/*
 * Shows the user's business cards in a pull-to-refresh list with a search bar and title-bar
 * actions for a card menu, new card and scanning. Data arrives by two paths that both end in
 * CardSortTask: the initial load, whose listener sorts cardManager.cards, and the keyword search,
 * where QueryTask queries on a background thread and hands its result on. CardSortTask sorts off
 * the main thread, then refills the cards list that the adapter reads directly, or shows the empty
 * layout. Refresh, clear, search and a 1001 result all reach startSearch, which cancels a query
 * still running before starting another.
 */
package com.ralreno.oncon.app.busicard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.BusiCard;
import com.ralreno.oncon.app.live.widget.CommonListDecoration;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BusiCardComparator;
import unnamed.BusiCardManager;
import unnamed.BusiCardMenu;
import unnamed.ClickGuard;

public class BusiCardActivity extends BaseActivity {

    public SearchBar searchBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    public BusiCardAdapter adapter;
    public ArrayList<BusiCard> cards = new ArrayList<>();

    public BusiCardMenu menu;
    public BusiCardManager cardManager;

    public QueryTask searchTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled results are ignored; request 1001 re-runs the
        // current search, while 1002 expects a "path" extra and scans that image.
        if (-1 == resultCode) {
            if (1001 == requestCode) {
                startSearch();
            } else if (1002 == requestCode) {
                // Only a successful scan opens the card, with the same "1" argument the new-card
                // button passes; a failed scan is dropped silently.
                cardManager.scanImage(data.getStringExtra("path"), new BusiCardManager.ScanCallback() {
                    @Override
                    public void scanBusiCard(boolean success, BusiCard result) {
                        if (success) {
                            BusiCardManager.openCard(BusiCardActivity.this, result, "1");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        } else if (v.getId() == R.id.common_title_TV_right) {
            // Debounces the menu button; the menu is built on first tap and reused afterwards.
            if (ClickGuard.isFastDoubleClick())
                return;
            if (menu == null)
                menu = new BusiCardMenu(this);
            menu.show(v);
        } else if (v.getId() == R.id.new_card) {
            BusiCardManager.openCard(BusiCardActivity.this, null, "1");
        } else if (v.getId() == R.id.scan_card) {
            BusiCardManager.startScan(BusiCardActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_busi_card_list_activity);
        cardManager = new BusiCardManager(this);
        // Set before load is called below, so the loaded list goes through CardSortTask like
        // search results do; success is not checked, so a failed load still sorts whatever
        // cardManager.cards holds.
        cardManager.loadListener = new BusiCardManager.LoadListener() {
            @Override
            public void onLoaded(boolean success) {
                new CardSortTask().execute(cardManager.cards);
            }
        };
        TitleView titleView = (TitleView) findViewById(R.id.title);
        searchBar = (SearchBar) findViewById(R.id.search);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        searchBar.searchListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                startSearch();
            }

            @Override
            public void search() {
                doSearch();
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BusiCardAdapter(this, cards);
        recyclerView.setAdapter(adapter);
        int margin = getResources().getDimensionPixelSize(R.dimen.dp13p5);
        recyclerView.addItemDecoration(new CommonListDecoration(margin, 0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String keyword = searchBar.searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    startSearch();
                } else {
                    // clearing the keyword triggers the search bar's clear callback
                    searchBar.searchEdit.setText("");
                }

            }
        });

        // The spinner shown here is cleared only in CardSortTask.onPostExecute.
        refreshLayout.setRefreshing(true);
        cardManager.load(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending query keeps its onPostExecute from running, so no sort is started
        // for it after the activity is gone.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
    }

    /**
     * Runs cardManager.query with the keyword off the main thread; any Throwable is logged and
     * becomes a null result, which the sort step then shows as an empty list.
     */
    public class QueryTask extends AsyncTask<String, Integer, List> {
        @Override
        public List doInBackground(String... params) {
            try {
                return cardManager.query(params[0]);
            } catch (Throwable e) {
                Log.error(e);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(List list) {
            new CardSortTask().execute(list);
        }
    }

    public class CardSortTask extends AsyncTask<List, Integer, List> {
        @Override
        public List doInBackground(List... params) {
            try {
                // Sorts the given list in place and returns the same instance; a null list makes
                // sort throw, which is caught and yields null, so a failed query ends as null in
                // onPostExecute too.
                Collections.sort(params[0], new BusiCardComparator());
                return params[0];
            } catch (Throwable e) {
                Log.error(e);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(List list) {
            refreshLayout.setRefreshing(false);
            // On null or empty results the list area is hidden and the empty layout shown, while
            // cards keeps its old entries; otherwise cards is emptied and refilled in place,
            // because the adapter holds this same list object, and notifyDataSetChanged redraws
            // it.
            if (list == null || list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                cards.clear();
                cards.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any query not yet cancelled is cancelled before a new one starts with the current keyword,
     * so an older query still running cannot deliver its result after the newer one.
     */
    public final synchronized void startSearch() {
        refreshLayout.setRefreshing(true);
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new QueryTask();
        searchTask.execute(searchBar.searchEdit.getText().toString());
    }

    public final void doSearch() {
        startSearch();
    }

}
