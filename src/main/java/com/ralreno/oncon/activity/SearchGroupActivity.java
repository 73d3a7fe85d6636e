package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.StringUtils2;

/** Looks for chat groups by name: the word typed opens the results (SearchGroupResultActivity). */
public class SearchGroupActivity extends BaseActivity {

    private TitleView titleView;
    private EditText keywordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        titleView = (TitleView) findViewById(R.id.title);
        keywordEdit = (EditText) findViewById(R.id.search_group_ET);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        findViewById(R.id.search_group_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.search_group_btn || id == R.id.common_title_TV_right) {
            // Trimmed, so a word of spaces counts as empty, and the trimmed word is what gets
            // searched.
            String keyword = keywordEdit.getText().toString().trim();
            if (StringUtils2.isEmpty(keyword)) {
                toastToMessage(getString(R.string.please_enter) + getString(R.string.search_group));
                return;
            }
            Intent intent = new Intent(this, SearchGroupResultActivity.class);
            // SearchGroupResultActivity reads the word back from the "keyword" extra.
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }
}
