package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.LanguageChangeItemClickListener;
import unnamed.LanguageListAdapter;
import unnamed.LocaleUtils;
import unnamed.TextPair;

/**
 * The app's language: follow the system, Chinese or English. A tap marks one
 * (LanguageChangeItemClickListener); "save" keeps it (LocaleUtils), puts it into the app's
 * resources and opens the main screen again so every page shows it.
 */
public class LanguageChangeActivity extends BaseActivity {

    private TitleView titleView;
    private ListView listView;
    private LanguageListAdapter adapter;
    private final ArrayList<TextPair> languages = new ArrayList<TextPair>();
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_change);
        titleView = (TitleView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.language_listview);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);

        // The second of each pair is the code LocaleUtils saves, and the code matched against the
        // saved one below.
        languages.add(pair(getString(R.string.language_follow_system), ""));
        languages.add(pair("简体中文", "zh_CN"));
        languages.add(pair("English", "en_US"));
        String saved = LocaleUtils.getSavedLanguage(this);
        // With no match the first entry, follow the system, stays selected.
        for (int i = 0; i < languages.size(); i++) {
            // equals is called on the list's code, so a null saved language simply matches
            // nothing.
            if (languages.get(i).second.equals(saved)) {
                selectedIndex = i;
            }
        }
        adapter = new LanguageListAdapter(this, languages);
        adapter.setSelectedPosition(selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LanguageChangeItemClickListener(this));
    }

    private static TextPair pair(String name, String code) {
        TextPair pair = new TextPair();
        pair.first = name;
        pair.second = code;
        return pair;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            String chosen = languages.get(selectedIndex).second;
            // An unchanged choice just closes, without restarting anything.
            if (chosen.equals(LocaleUtils.getSavedLanguage(this))) {
                finish();
                return;
            }
            LocaleUtils.saveLanguage(this, chosen);
            // The choice is saved before it is applied, so the restarted screens read the new
            // language.
            LocaleUtils.applyToApp(this);
            try {
                Intent intent = new Intent(this, Class.forName(MyApplication.mainActivityClass));
                // NEW_TASK with CLEAR_TASK closes every open screen, so each page is rebuilt in
                // the new language.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * The index that "save" reads.
     */
    public static void setSelectedIndex(LanguageChangeActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static LanguageListAdapter getAdapter(LanguageChangeActivity activity) {
        return activity.adapter;
    }
}
