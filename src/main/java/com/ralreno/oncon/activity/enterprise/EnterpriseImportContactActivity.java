/*
 * Lets the user choose phone contacts to import into the department received under key_dept. The
 * contact list is loaded by ImportContactLoadTask on a separate thread started from initViews,
 * while search replaces the adapter's items with matches for the normalized search text. Touching
 * the side letter bar scrolls the list to that letter's position and shows the letter in a
 * floating overlay window, which hides itself 1.5 seconds after the last touch. Static accessors
 * give other classes access to the private views, the filter fields and the search.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;
import com.ralreno.oncon.app.im.ui.IMPerContactListView;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.ChooseListAdapter;
import unnamed.ImportContactHandler;
import unnamed.ImportContactSearchListener;
import unnamed.ImportContactLoadTask;
import unnamed.ImportContactCloseListener;
import unnamed.ImportContactSubmitListener;
import unnamed.RegDepartment;
import unnamed.ContactItem;
import unnamed.ContactsProvider;
import unnamed.EnterpriseApi;
import unnamed.StringUtils2;

public class EnterpriseImportContactActivity extends BaseActivity implements MyLetterListView.OnTouchingLetterChangedListener {
    TitleView titleView;
    RelativeLayout phoneContactLayout;
    TextView overlayText;
    HideOverlayTask hideOverlayTask;

    private SearchBar searchBar;
    private IMPerContactListView contactListView;
    /**
     * Not assigned anywhere in this class; onTouchingLetterChanged checks it for null before using
     * its letter index.
     */
    public ChooseListAdapter contactAdapter;
    private MyLetterListView letterListView;
    private ChooserSelectedListView selectedListView;
    private String filterKey;
    private String filterValue;

    public RegDepartment currentDept;
    public EnterpriseApi enterpriseRequest;
    public String searchText = "";
    public ArrayList<ContactItem> allContacts = new ArrayList<>();
    public ArrayList<ContactItem> selectedContacts = new ArrayList<>();
    public Handler handler = new ImportContactHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initHelper();
        this.initLayout();
        this.initViews();
        this.initData();
        this.bindListeners();
        this.initOverlay();
    }

    public void initLayout() {
        this.setContentView(R.layout.enter_import_contact);
        // currentDept stays null when the intent carries no extras.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.currentDept = (RegDepartment) extras.getSerializable("key_dept");
        }

    }

    public void initHelper() {
        this.enterpriseRequest = new EnterpriseApi(this);
    }

    public void initViews() {
        this.titleView = (TitleView) this.findViewById(R.id.contact_title);
        this.titleView.setTitle(this.getString(R.string.chooser_contact_title));
        this.searchBar = (SearchBar) this.findViewById(R.id.search_bar);
        this.searchBar.searchListener = new ImportContactSearchListener(this);
        this.phoneContactLayout = (RelativeLayout) this.findViewById(R.id.phoneContactLayout);
        this.contactListView = (IMPerContactListView) this.findViewById(R.id.friend_LV);
        this.letterListView = (MyLetterListView) this.findViewById(R.id.friend_MLLV);
        this.selectedListView = (ChooserSelectedListView) this.findViewById(R.id.im_contactchooser_selectedlist);
        // Started last in initViews, after every view field has been looked up.
        new Thread(new ImportContactLoadTask(this)).start();
    }

    private void search() {
        // The raw input is normalized before the query, and the result replaces the adapter's
        // whole item list.
        String keyword = StringUtils2.normalize(this.searchBar.searchInput.getText().toString());
        this.contactAdapter.setItems(ContactsProvider.getInstance(this).searchContactSummaries(keyword));
        this.contactAdapter.notifyDataSetChanged();
    }

    public void initData() {
    }

    public void initOverlay() {
        this.hideOverlayTask = new HideOverlayTask();
        this.overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        this.overlayText.setVisibility(View.INVISIBLE);
        // The overlay is added directly to the WindowManager as its own wrap-sized window, so it
        // floats over the list instead of sitting in the layout; it starts invisible.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(this.overlayText, params);
    }

    public void bindListeners() {
        this.letterListView.setOnTouchingLetterChangedListener(this);
        this.titleView.setLeftImageOnClickListener(new ImportContactCloseListener(this));
        this.selectedListView.getmOKButton().setOnClickListener(new ImportContactSubmitListener(this));
    }

    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.search_button) {
            this.search();
        }

    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Scrolls only when the adapter exists and has an index entry for the letter; the overlay
        // is shown in either case.
        if (this.contactAdapter != null && this.contactAdapter.getIndexMap().get(letter) != null) {
            int position = this.contactAdapter.getIndexMap().get(letter).intValue();
            this.contactListView.setSelection(position);
        }

        this.overlayText.setText(letter);
        this.overlayText.setVisibility(View.VISIBLE);
        // Removing the pending hide first keeps the letter visible during rapid touches: touches
        // at 0 s and 1 s hide it at 2.5 s, not at 1.5 s.
        this.handler.removeCallbacks(this.hideOverlayTask);
        this.handler.postDelayed(this.hideOverlayTask, 1500L);
    }

    class HideOverlayTask implements Runnable {
        private HideOverlayTask() {
        }

        @Override
        public void run() {
            EnterpriseImportContactActivity.this.overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors for private fields that take the activity as an argument; the setters
     * return the value just stored.
     */
    public static IMPerContactListView getContactListView(EnterpriseImportContactActivity enterpriseImportContactActivity) {
        return enterpriseImportContactActivity.contactListView;
    }

    public static String setFilterKey(EnterpriseImportContactActivity enterpriseImportContactActivity, String filterKey) {
        enterpriseImportContactActivity.filterKey = filterKey;
        return enterpriseImportContactActivity.filterKey;
    }

    public static ChooserSelectedListView getSelectedListView(EnterpriseImportContactActivity enterpriseImportContactActivity) {
        return enterpriseImportContactActivity.selectedListView;
    }

    public static String setFilterValue(EnterpriseImportContactActivity enterpriseImportContactActivity,String filterValue){
        enterpriseImportContactActivity.filterValue = filterValue;
        return enterpriseImportContactActivity.filterValue;
    }

    public static String getFilterKey(EnterpriseImportContactActivity enterpriseImportContactActivity) {
        return enterpriseImportContactActivity.filterKey;
    }

    public static String getFilterValue(EnterpriseImportContactActivity enterpriseImportContactActivity) {
        return enterpriseImportContactActivity.filterValue;
    }

    /**
     * Lets other classes run the private search.
     */
    public static void doSearch(EnterpriseImportContactActivity enterpriseImportContactActivity) {
        enterpriseImportContactActivity.search();
    }
}
