/*
 * Full-screen dialog that searches contacts by a keyword typed into a search box. The keyboard
 * search action trims the text, asks ContactSyncHelper for matches and copies them into the list
 * the result adapter was built on. It then shows or hides an empty-state view. Typing only shows
 * or hides the clear button and the empty view, based on the text and the last results. Clear
 * empties the box, and cancel dismisses the dialog. Views are bound in onViewCreated, and then
 * initListeners adds the search and cancel handlers.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.LinkManListAdapter;
import com.ralreno.oncon.data.LinkManFriend;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceSettingsUtil;
import unnamed.ContactSyncHelper;

public class LinkmanSearchDialog extends DialogFragment
        implements TextWatcher, View.OnClickListener {

    public EditText searchBox;
    public TextView cancelButton;
    public ImageView clearButton;
    public View emptyView;

    /**
     * Created in the constructor so that bindViews can hand it to the adapter; each search clears
     * and refills this same list.
     */
    public List<LinkManFriend> searchResults;

    public LinkManListAdapter resultAdapter;
    public RecyclerView resultList;

    public ContactSyncHelper linkManController;

    public LinkmanSearchDialog() {
        searchResults = new ArrayList<LinkManFriend>();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            if (searchResults == null
                    || searchResults.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        Activity activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The cancel branch does nothing here; initListeners later replaces this listener on the
        // cancel button with one that dismisses the dialog.
        if (id == R.id.lm_cancel) {
        } else if (id == R.id.lm_clear_all) {
            // Setting empty text triggers afterTextChanged, which hides the clear button and the
            // empty view.
            searchBox.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linkManController = new ContactSyncHelper(getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, before the dialog's content is set, as
        // requestFeature requires.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_link_man_search, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists. It stretches the window to fill the screen, sets the
        // enter and exit animation style and gives it a white background.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.AlertDialogBottomEntOutStyle;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initListeners();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If show throws IllegalStateException, for example after the host has saved its state,
        // the exception is swallowed and no dialog appears.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public final void bindViews(View rootView) {
        // Also registers this dialog as the text watcher and as the clear and cancel click
        // listener.
        searchBox = (EditText) rootView.findViewById(R.id.lm_search_box);
        searchBox.addTextChangedListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.lm_cancel);
        clearButton = (ImageView) rootView.findViewById(R.id.lm_clear_all);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultList = (RecyclerView) rootView.findViewById(R.id.linkman_Search_Result);
        emptyView = rootView.findViewById(R.id.lm_empty_view);
        resultList.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        resultList.addItemDecoration(itemDecoration);

        resultAdapter = new LinkManListAdapter(getContext(), searchResults);
        resultList.setAdapter(resultAdapter);
    }

    public final void initListeners() {
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action by returning true; other editor actions return
                // false for default handling.
                if (DeviceSettingsUtil.isSearchAction(actionId, event)) {
                    String keyword = searchBox.getText().toString().trim();
                    // A blank or whitespace-only keyword shows a toast and leaves the previous
                    // results in place.
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(getContext(), "请输入关键词", Toast.LENGTH_SHORT).show();
                    } else {
                        // Hides the keyboard before showing the results.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                searchBox.getWindowToken(), 0);
                        List<LinkManFriend> result = linkManController.queryFriends(keyword);
                        searchResults.clear();
                        // Refills the list in place rather than reassigning it, so resultAdapter,
                        // built on this object, sees the change.
                        searchResults.addAll(result);
                        resultAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        // Replaces the listener set in bindViews, so cancel dismisses the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkmanSearchDialog.this.dismiss();
            }
        });
    }
}
