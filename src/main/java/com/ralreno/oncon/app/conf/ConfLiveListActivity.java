/*
 * Lists the attendees of a live conference, which come from the serialized "conf" extra, in an
 * indexable list with a search fragment laid over it. onCreate runs its steps in order: layout,
 * views, values, listeners, then search. setListener needs the adapter made in initView, and
 * setValue needs the views. The search fragment starts hidden, is shown while there is a query,
 * and is hidden again by clearing or by Back. Tapping an attendee opens ConfActivity with the
 * caller's "from" and the attendee's account as "to", then finishes.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import unnamed.ConfAttendee;
import unnamed.ConfInfo;
import unnamed.IndexAdapter;
import unnamed.IndexItem;
import unnamed.LiveMemberAdapter;

public class ConfLiveListActivity extends FragmentActivity {
    /**
     * Copied from the "from" extra and passed on unchanged to ConfActivity.
     */
    public String from;
    /**
     * Filled from liveConfData.attendees. The same list goes to both the index adapter and the
     * search fragment.
     */
    public ArrayList<ConfAttendee> members = new ArrayList<ConfAttendee>();
    public LiveMemberAdapter adapter;
    public ConfInfo liveConfData;
    public ImageView waitView; // 等待
    public FrameLayout  listContainer;
    public SearchBar searchBar;
    public SearchLiveListFragment searchFragment;
    public IndexableLayout indexLayout;
    public MemberHelper memberHelper;

    /**
     * Runs first in onCreate so that the findViewById calls in initView find the views.
     */
    public void initContentView() {
        setContentView(R.layout.app_conf_live_list_activity);
    }

    public final void initSearch() {
        // The fragment declared in the layout is hidden at start so the full list shows first.
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();

        searchBar.textChangeListener = new SearchBar.TextChangeListener() {
            @Override
            public void textChanged() {
                String queryText = searchBar.editText.getText().toString();
                // A query with only spaces, for example "  ", counts as empty and hides the
                // fragment, but the untrimmed text is still passed to bindQueryText.
                if (queryText.trim().length() > 0) {
                    if (searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                    }
                } else {
                    if (! searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
                    }
                }
                searchFragment.bindQueryText(queryText);
            }
        };
    }

    public void initView() {
        indexLayout = findViewById(R.id.indexableLayout);
        // The search fragment is looked up from the layout, not created here, so the layout must
        // declare it under search_fragment.
        searchFragment = (SearchLiveListFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        waitView = (ImageView) findViewById(R.id.wait_pg);
        listContainer = (FrameLayout) findViewById(R.id.List_FL);
        searchBar = findViewById(R.id.search_bar);

        indexLayout.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveMemberAdapter(this);
        indexLayout.setAdapter(adapter);
        searchBar.editText.setHint(R.string.at_search_hint);

        // Built only once, keyed by the signed-in user's name.
        if (memberHelper == null) {
            memberHelper = new MemberHelper(AccountData.getInstance().getUsername());
        }

        indexLayout.setOverlayStyle_MaterialDesign(0xFFFF0000);
        indexLayout.setCompareMode(1);
    }

    @Override
    public void onBackPressed() {
        // While search is visible, Back clears the text and hides the fragment instead of leaving
        // the screen.
        if (!searchFragment.isHidden()) {
            searchBar.editText.setText("");
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        } else {
            super.onBackPressed();
        }

    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            // Result code 10001 is returned with no data intent before closing.
            setResult(10001, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView();
        initView();
        setValue();
        setListener();
        initSearch();
    }

    /**
     * Recreates the adapter if it is missing. In both branches the search fragment gets the member
     * list only after the adapter has finished building its index items.
     */
    public final void bindMembers() {
        if (adapter != null) {
            adapter.setData(members, new IndexAdapter.IndexDataCallback<ConfAttendee>() {
                @Override
                public void onFinished(List<IndexItem<ConfAttendee>> indexItems) {
                    searchFragment.bindDatas(members);
                }
            });
        } else {
            adapter = new LiveMemberAdapter(this);
            indexLayout.setAdapter(adapter);
            adapter.setData(members, new IndexAdapter.IndexDataCallback<ConfAttendee>() {
                @Override
                public void onFinished(List<IndexItem<ConfAttendee>> indexItems) {
                    searchFragment.bindDatas(members);
                }
            });
        }
    }

    public void setListener() {
        // Requires the adapter created in initView, or this call fails.
        adapter.setOnItemClickListener(new IndexAdapter.IndexClickListener<ConfAttendee>() {

            @Override
            public void onItemClick(View view, int section, int position, ConfAttendee confAttendee) {
                // The attendee's account becomes the "to" extra, and this list closes after
                // starting the call screen.
                String to = confAttendee.account;
                Intent intent = new Intent(ConfLiveListActivity.this, ConfActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("to", to);
                startActivity(intent);
                finish();
            }
        });

        searchBar.searchActionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                if (! searchFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
                }
                searchFragment.bindQueryText("");
            }

            @Override
            public void search() {
                String queryText = searchBar.editText.getText().toString();
                if (searchFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                }

                searchFragment.bindQueryText(queryText);
            }
        };
    }

    public void setValue() {
        // The rotate animation is started and then at once cleared with the view set to GONE, so
        // the wait view ends up hidden.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        waitView.startAnimation(animation);
        waitView.setVisibility(View.GONE);
        waitView.clearAnimation();

        // The "conf" extra must be present; if it is null, reading attendees on the next line
        // throws.
        liveConfData = (ConfInfo) getIntent().getSerializableExtra("conf");
        members.addAll(liveConfData.attendees);

        listContainer.setVisibility(View.VISIBLE);
        // members is never null here, so binding is skipped only when the conference has no
        // attendees.
        if (members != null && members.size() > 0) {
            bindMembers();
        }

        // Read after binding, which is fine because the click listener reads from only when an
        // item is tapped.
        from = getIntent().getStringExtra("from");
    }
}
