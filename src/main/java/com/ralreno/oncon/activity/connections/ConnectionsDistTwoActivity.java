/*
 * Shows a paged, pull-to-refresh list of level-two connections that can be narrowed by up to four
 * filter buttons. loadData asks the service client for ten items after the last item id, sending
 * the current filters as a JSON array, and posts the result to DistTwoHandler. The handler ends
 * the refresh, builds the filter bar once on the first successful page, and appends the items.
 * FilterDialog writes choices into selectedFilters, rewrites the section header through initLayout
 * and restarts the list from the start. Keyword searches open ConnectionsListActivity instead of
 * filtering here.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DistTwoBackListener;
import unnamed.DistTwoRetryListener;
import unnamed.DistTwoRefreshListener;
import unnamed.DistTwoItemClickListener;
import unnamed.DropdownPopup;
import unnamed.TopSearchBar;
import unnamed.OnconServiceClient;
import unnamed.ApiResult;
import unnamed.DensityUtil;

public class ConnectionsDistTwoActivity extends CommonRefreshListActivity implements TextView.OnEditorActionListener {

    /**
     * Header text under the filter bar. It is only looked up in initFilterView when
     * pullToRefreshSection is non-null, and initLayout writes to it without a null check.
     */
    private TextView sectionFlagText; 
    /**
     * Filter labels from a resource array. Its length decides how many buttons are shown, and
     * entry i labels filterButtonIds[i], so it must have at most four entries.
     */
    private String [] filterTypes; 
    private View filterView;
    /**
     * Chosen value per 1-based filter index. Entries equal to the unlimited string add nothing to
     * the request or the header, because buildFilterJson and initLayout skip them.
     */
    private HashMap<Integer, String> selectedFilters = new HashMap<Integer, String>(); 
    /**
     * Option arrays per 1-based filter index, returned as the live map by getFilterOptions.
     * Message 3 reads the array for the index it carries.
     */
    private HashMap<Integer, String[]> filterOptions = new HashMap<Integer, String[]>(); 
    /**
     * Parallel with filterTextIds: position i belongs to filter index i + 1 (company, school,
     * office, area).
     */
    private int [] filterButtonIds = {R.id.filter_company_btn,  R.id.filter_school_btn, R.id.filter_office_btn, R.id.filter_area_btn};
    private int [] filterTextIds = {R.id.tv_filter_company,  R.id.tv_filter_school, R.id.tv_filter_office, R.id.tv_filter_area};

    /**
     * Built at field initialisation, so it binds to the thread creating the activity and holds the
     * activity only weakly.
     */
    private DistTwoHandler handler = new DistTwoHandler(this);

    /**
     * Static accessors that let the nested handler and outside classes reach these private fields.
     */
    public static HashMap<Integer, String[]> getFilterOptions(ConnectionsDistTwoActivity activity) {
        return activity.filterOptions;
    }

    public static DistTwoHandler getHandler(ConnectionsDistTwoActivity activity) {
        return activity.handler;
    }

    public static View getFilterView(ConnectionsDistTwoActivity activity) {
        return activity.filterView;
    }

    /**
     * A static nested class, so pending messages do not keep the activity alive. Once the activity
     * has been collected, messages are dropped.
     */
    public static class DistTwoHandler extends Handler {
        WeakReference<ConnectionsDistTwoActivity> activityRef;

        DistTwoHandler(ConnectionsDistTwoActivity activity) {
            activityRef = new WeakReference<ConnectionsDistTwoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConnectionsDistTwoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Runs for every message code, including failures, so the pull-to-refresh indicator
            // stops either way.
            activity.refreshListView.onRefreshComplete();
            switch (msg.what) {
                // Successful page. The filter bar is built only for page 1 and only while
                // filterView is null, because a ViewStub can be inflated once; after that it has
                // no parent.
                case 1:
                    ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) (msg.obj);
                    if (activity.pageNo == 1) {
                        if (getFilterView(activity) == null) {
                            activity.initFilterView();
                        }
                    }
                    activity.addItems(infos);
                    break;
                // obj is the 1-based filter index, and values of 0 or less are ignored.
                // activity.new is needed because FilterDialog is an inner class bound to an
                // activity instance.
                case 3:
                    int idx = (Integer)(msg.obj);
                    if (idx > 0) {
                        FilterDialog dialog = Objects.requireNonNull(activity).new FilterDialog(activity, getFilterView(activity), getFilterOptions(activity).get(idx), idx);
                        activity.hideSearchBar();
                        dialog.show();
                    }

                    break;
                // Option loading failed for the 1-based index in obj. For example, index 2
                // deselects filterButtonIds[1], the school button.
                case 4:
                    int btnIndex = (Integer)(msg.obj);
                    Toast.makeText(activity, "获取分类信息失败", Toast.LENGTH_SHORT).show();
                    activity.findViewById(activity.filterButtonIds[btnIndex -1]).setSelected(false);
                    break;
                // Code 2, which requestDistData posts on failure, lands here, so only the refresh
                // completion above takes effect.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited level is set before the first load is requested.
        level = 2;
        initViews();
        resetAndLoad();
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.title_activity_contact_dist2));
        searchBar = TopSearchBar.create(this);
        // The activity is registered as the editor action listener, so search key presses reach
        // onEditorAction. The type 1001 matches the search_type that startKeywordSearch passes on.
        searchBar.setup(new DistTwoBackListener(this), getString(R.string.text_search_dist2_hint), getString(R.string.btn_cancel), getString(R.string.btn_cancel), 0, 0, new DistTwoRetryListener(this),
                new DistTwoRefreshListener(this), this, 1001);
        // The search bar starts hidden; the handler also hides it before a filter dialog opens.
        searchBar.hide();
    }

    private void initFilterView() {
        // Inflating replaces the stub. Callers must run this only once, which the null check in
        // the handler ensures.
        filterView = ((ViewStub)findViewById(R.id.pull_to_refresh_filter)).inflate();
        filterTypes = this.getResources().getStringArray(R.array.connections_filter_type); 
        // All four buttons are hidden first, then only as many as there are labels are shown. For
        // example, three labels leave the area button hidden.
        for (int i = 0; i < filterButtonIds.length; i++) {
            findViewById(filterButtonIds[i]).setVisibility(View.GONE);
        }
        for (int i = 0; i < filterTypes.length; i++) {
            String type = filterTypes[i];
            View btnView = findViewById(filterButtonIds[i]);
            btnView.setVisibility(View.VISIBLE);
            ((TextView)findViewById(filterTextIds[i])).setText(type);  
            // The listener gets i + 1, so filter indexes start at 1. These are the same keys used
            // by selectedFilters, filterOptions and message codes 3 and 4.
            View.OnClickListener l = new DistTwoItemClickListener(this, btnView, i + 1); 
            btnView.setOnClickListener(l);
        }

        if (pullToRefreshSection != null) {
            pullToRefreshSection.setVisibility(View.VISIBLE);
            sectionFlagText = (TextView) findViewById(R.id.section_flag_txt);
            // Multi-line, because initLayout may list several filter values in the header.
            sectionFlagText.setSingleLine(false);
            sectionFlagText.setText(R.string.two_degree_connections_recommended);
        }
    }

    /** Loads the first page again. */
    public void reload() {
        resetAndLoad();
    }

    /** The filter dialog made before the newest one, and the newest one. */
    private FilterDialog previousFilterDialog, currentFilterDialog;

    /** Closes the filter dialog that was open before the newest one was made. */
    public void dismissFilterDialog() {
        if (previousFilterDialog != null) {
            previousFilterDialog.dismiss();
            // Cleared so a second call does nothing until another dialog replaces the current one.
            previousFilterDialog = null;
        }
    }

    private void resetAndLoad() {
        // Page number and request type go back to 1 before the inherited loadPage runs, so the
        // list restarts from its first page.
        pageNo = 1;
        requestType = 1;
        loadPage(requestType);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME search action or an Enter key-down. event is null for plain IME actions,
        // hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString().trim();
            // An input that is blank after trimming only shows a toast. It returns false so the
            // editor keeps its default handling.
            if (keyword.length() != 0) {
                startKeywordSearch(keyword);
                return true;
            } else
                Toast.makeText(v.getContext(), R.string.input_keyword, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void startKeywordSearch(String keyword) {
        // from 2 makes ConnectionsListActivity load by category using its search bar text. The
        // keyword, hint, level 2 and search type travel as extras.
        Intent intent = new Intent(this, ConnectionsListActivity.class);
        intent.putExtra("keyWord", keyword);
        intent.putExtra("search_type", 1001);
        intent.putExtra("search_hint", getString(R.string.text_search_dist2_hint));
        intent.putExtra("level", 2);
        intent.putExtra("from", 2);
        startActivity(intent);
        // The box is emptied so the keyword is not still shown on return.
        searchBar.editText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the search bar is showing on return, the soft keyboard is reopened for it.
        if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
            showSoftInput(searchBar.editText.getContext());
        }
    }

    private void requestDistData() {
        OnconServiceClient client = new OnconServiceClient(this);
        // Arguments are page size "10", the last item id for paging, the filter array, and the
        // page number as a string.
        ApiResult apiResult = client.listRmPersonLevel2("10", lastItemId(), buildFilterJson(), String.valueOf(pageNo));
        // Both list states go back to IDLE before the result is posted, whatever the outcome.
        refreshState = CommonRefreshListActivity.RefreshState.IDLE;
        loadMoreState = CommonRefreshListActivity.LoadMoreState.IDLE;
        ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) apiResult.getData();
        // Status "0" posts the items with code 1. Any other status posts code 2, which the handler
        // treats only as an ended refresh.
        if ("0".equals(apiResult.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Each real filter becomes one object, in HashMap order. For example, {1:"A", 4:unlimited}
     * gives [{"type":"1","value":"A"}]. An entry whose put throws JSONException is left out.
     */
    private JSONArray buildFilterJson() {
        JSONArray ret = new JSONArray();
        for(Map.Entry<Integer, String> entry: selectedFilters.entrySet()) {
            String val = entry.getValue();
            if (getString(R.string.unlimited).equals(val)) continue;
            int key = entry.getKey();
            JSONObject json = new JSONObject();
            try {
                json.put("type", String.valueOf(key));
                json.put("value", val);
                ret.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * An empty map shows the recommended header. Otherwise the filters label is followed by the
     * non-unlimited values, joined with commas and with the trailing comma removed, so {1:"A",
     * 2:"B"} gives label + "A,B". If every entry is unlimited, only the label remains.
     */
    public void initLayout() {
        StringBuffer sectionHeaderText = null; 
        if (selectedFilters.size() == 0) {
            sectionHeaderText = new StringBuffer(getString(R.string.two_degree_connections_recommended));
        } else {
            sectionHeaderText = new StringBuffer(getString(R.string.filters));
            boolean haveRealFilter = false; 
            for(Map.Entry<Integer, String> entry: selectedFilters.entrySet()) {
                String val = entry.getValue();
                if (getString(R.string.unlimited).equals(val)) continue;
                haveRealFilter = true; 
                sectionHeaderText.append(val).append(",");
            }
            if (haveRealFilter) {
                sectionHeaderText.deleteCharAt(sectionHeaderText.length() - 1);
            }
        }
        sectionFlagText.setText(sectionHeaderText.toString());
    }

    @Override
    public void loadData() {
        requestDistData();
    }

    /**
     * Drop-down for one filter index that reads and writes the outer selectedFilters. The
     * constructor preselects the stored value, or unlimited when none is stored. It then shifts
     * the current dialog into previousFilterDialog, so dismissFilterDialog closes the older one.
     */
    public class FilterDialog extends DropdownPopup {
        private String selectedValue;
        private int filterIndex = 1;

        public FilterDialog(Context context, View anchor, String[] data, int filterIndex) {
            // The popup gets a width of 100 dp, converted to pixels for this context.
            super(context, anchor, data, DensityUtil.dipToPx(context, 100.0F));
            this.filterIndex = filterIndex;
            if (selectedFilters.containsKey(this.filterIndex)) {
                this.selectedValue = selectedFilters.get(this.filterIndex);
            } else {
                this.selectedValue = context.getString(R.string.unlimited);
            }
            this.initItems(context, data);
            previousFilterDialog = currentFilterDialog;
            currentFilterDialog = this;
        }

        @Override
        public String getSelectedValue() {
            return this.selectedValue;
        }

        @Override
        public void setSelectedValue(String selectedValue) {
            // The old entry is removed first, so any value other than unlimited is stored fresh.
            // For example, picking "B" for index 2 while {2:"A"} is held gives {2:"B"}, and
            // picking unlimited leaves index 2 absent.
            this.selectedValue = selectedValue;
            if (this.selectedValue != null) {
                if (selectedFilters.containsKey(filterIndex)) {
                    selectedFilters.remove(filterIndex);
                }
            }
            if (getString(R.string.unlimited).equals(selectedValue)) {
                selectedFilters.remove(filterIndex);
            } else if (!selectedValue.equals(selectedFilters.get(filterIndex))) {
                selectedFilters.put(filterIndex, selectedValue);
            }
            initLayout();
            // The list reloads from its first page with the new filters.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setRefreshing();
        }

    }

}
