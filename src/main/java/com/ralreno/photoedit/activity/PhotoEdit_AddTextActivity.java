package com.ralreno.photoedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

/**
 * Asks for the text to lay on the picture; it goes back to PhotoEditActivity in the "text" extra.
 */
public class PhotoEdit_AddTextActivity extends BaseActivity {

    public TitleView titleView;
    public EditText textEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit_addtext_activity);
        titleView = (TitleView) findViewById(R.id.title_layout);
        titleView.setTitle(getString(R.string.photo_edit_writing));
        titleView.setLeftValue(getString(R.string.cancel));
        titleView.setRightValue(getString(R.string.confirm));
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        textEdit = (EditText) findViewById(R.id.photoedit_addtext_edit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.common_title_TV_left == v.getId()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (R.id.common_title_TV_right == v.getId()) {
            String text = textEdit.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("text", text);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
