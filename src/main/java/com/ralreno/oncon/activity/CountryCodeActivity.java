/*
 * Shows a searchable list of countries with a letter index sidebar. onCreate adds a floating
 * overlay for the touched letter, builds the list and adapter, shows a loading dialog and posts
 * CountryCodeLoadTask after one second. CountryCodeHandler swaps the adapter's data: 3021 shows
 * allCountries and closes the dialog, 3022 shows filteredCountries. The search listener drives
 * filtering through the static filterCountries and resetCountries, and onDestroy removes the
 * overlay and every pending message and runnable.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.CountryCodeAdapter;
import unnamed.CountryCodeLoadTask;
import unnamed.CountryCodeSearchListener;
import unnamed.LoadingDialog;

public class CountryCodeActivity extends Activity implements View.OnClickListener,
        MyLetterListView.OnTouchingLetterChangedListener {

    ListView countryListView;
    MyLetterListView letterListView;
    SearchBar searchBar;
    CountryCodeAdapter adapter;
    TextView overlayText;
    HideOverlayRunnable hideOverlayRunnable;
    public String[] countryNames;
    public ArrayList<String> allCountries = new ArrayList<String>();
    ArrayList<String> filteredCountries = new ArrayList<String>();
    /**
     * Also used to post the delayed load task and the overlay hide timer, which is why onDestroy
     * clears all its callbacks.
     */
    public CountryCodeHandler handler = new CountryCodeHandler(this);
    private LoadingDialog loadingDialog;

    String lastQuery = "";

    public static class CountryCodeHandler extends Handler {

        WeakReference<CountryCodeActivity> activityRef;

        CountryCodeHandler(CountryCodeActivity activity) {
            activityRef = new WeakReference<CountryCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CountryCodeActivity activity = activityRef.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 3021:
                    // The adapter is pointed at the list again before notifying, so the view
                    // redraws from the loaded data.
                    activity.adapter.setCountries(activity.allCountries);
                    activity.adapter.notifyDataSetChanged();
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                case 3022:
                    activity.adapter.setCountries(activity.filteredCountries);
                    activity.adapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.country_code);
        createOverlay();
        initViews();
        bindListeners();
    }

    public void initViews() {
        countryListView = (ListView) findViewById(R.id.countryLV);
        letterListView = (MyLetterListView) findViewById(R.id.countryMLLV);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchEdit.setHint(R.string.search);
        // The adapter starts on allCountries, which is filled later by the load task posted just
        // below.
        adapter = new CountryCodeAdapter(this, allCountries);
        countryListView.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this, R.style.NormalProgressDialog);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        // The loading dialog stays up until the load task leads to message 3021.
        handler.postDelayed(new CountryCodeLoadTask(this), 1000);

    }

    public void bindListeners() {
        letterListView.setOnTouchingLetterChangedListener(this);
        searchBar.searchListener = new CountryCodeSearchListener(this);
    }

    private void filterCountries() {
        String query = searchBar.searchEdit.getText().toString();
        // Matching is a case-sensitive substring test over countryNames: query "an" keeps every
        // name containing "an", and an empty query keeps them all.
        if (query != null) {
            filteredCountries.clear();
            if (countryNames != null && countryNames.length > 0) {
                for (String c : countryNames) {
                    if (c.contains(query)) {
                        filteredCountries.add(c);
                    }
                }
            }
            handler.sendEmptyMessage(3022);
        }
    }

    private void resetCountries() {
        filteredCountries.clear();
        // Restores the complete list by copying allCountries into the filtered list, then shows it
        // through message 3022.
        filteredCountries.addAll(allCountries);
        handler.sendEmptyMessage(3022);
    }

    public void createOverlay() {
        hideOverlayRunnable = new HideOverlayRunnable();
        overlayText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // The overlay is its own application window that cannot be touched or focused, so touches
        // pass through to the list; it starts invisible until a letter is touched.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    class HideOverlayRunnable implements Runnable {
        private HideOverlayRunnable() {
        }

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay window is removed here, since a view added through WindowManager outlives
        // the activity otherwise; pending messages are cleared so neither the load task nor the
        // hide timer runs afterwards.
        windowManager.removeView(overlayText);
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Scrolls only when the letter has an entry in the adapter's index map; the letter is
        // shown either way.
        if (adapter.getIndexMap().get(s) != null) {
            int pos = adapter.getIndexMap().get(s);
            countryListView.setSelection(pos);
        }
        overlayText.setText(s);
        overlayText.setVisibility(View.VISIBLE);
        // Restarting the timer means only the last touch hides the overlay: touching "C" then "D"
        // within 1500 ms cancels the first hide, and the overlay disappears 1.5 s after "D".
        handler.removeCallbacks(hideOverlayRunnable);
        handler.postDelayed(hideOverlayRunnable, 1500);
    }

    /**
     * Static entry points used by the search listener to run the private filtering and reset.
     */
    public static void filterCountries(CountryCodeActivity activity) {
        activity.filterCountries();
    }

    public static void resetCountries(CountryCodeActivity activity) {
        activity.resetCountries();
    }

}
