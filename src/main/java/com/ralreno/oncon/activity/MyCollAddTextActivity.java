/*
 * Lets the user write a text note and save it as a collection entry through MyCollDao. When the
 * "isJs" extra is set, a title field is shown and prefilled from the extras, both title and text
 * are required, the title is stored in the message's nickname, and the result is reported through
 * CollText before the screen closes. In any other case only non-empty text is required, and after
 * saving the screen opens MyCollectionsActivity and closes.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.core.util.js.CollText;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.UUID;

import unnamed.AccountManager;
import unnamed.MyCollDao;

public class MyCollAddTextActivity extends BaseActivity {
    
    private TextView contentView;
    private SIXmppMessage message;
    private MyCollDao collectionManager;
    private String title;
    private String text;
    private TextView titleView;
    private boolean jsMode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoll_add_text);
        contentView = ((TextView) findViewById(R.id.text_coll));
        
        jsMode = getIntent().getBooleanExtra("isJs", false);
        if (jsMode) {
            titleView = (TextView) findViewById(R.id.text_coll_title);
            titleView.setVisibility(View.VISIBLE);
            
            text = getIntent().getStringExtra("text");
            title = getIntent().getStringExtra("title");
            // Both fields are prefilled only when the text extra is non-empty, so a title without
            // text is not shown.
            if (!TextUtils.isEmpty(text)) {
                contentView.setText(text);
                titleView.setText(title);
            }
        }
        collectionManager = new MyCollDao(AccountManager.getInstance().getDatabaseName());
        // One message object is reused. Its id, sender, type and time are set again on each save
        // attempt.
        message = new SIXmppMessage();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        case R.id.common_title_TV_right:
            String textContent = contentView.getText().toString();
            
            // Each save attempt gets a fresh random UUID as its id.
            message.id = UUID.randomUUID().toString();
            message.from = AccountManager.getInstance().getUsername();
            message.contentType = SIXmppMessage.ContentType.TYPE_TEXT;
            message.time = System.currentTimeMillis();
            
            if (jsMode) {
                String title_content = titleView.getText().toString();
                if (TextUtils.isEmpty(title_content) || TextUtils.isEmpty(textContent)) {
                    Toast.makeText(this, getResources().getString(R.string.coll_titleanddetail_null), Toast.LENGTH_LONG).show();
                    // break leaves the switch without saving, so the screen stays open for the
                    // user to correct the input.
                    break;
                }
                message.textContent = textContent;
                message.nickname = title_content;
                collectionManager.insertMessage("", false, message);
                // Tells CollText that the note was saved before this screen closes.
                CollText.getInstance(this, null).returnColl(true);
                finish();
            } else {
                if (!TextUtils.isEmpty(textContent)) {
                    message.textContent = textContent;
                    collectionManager.insertMessage("", false, message);
                    startActivity(new Intent(this, MyCollectionsActivity.class));
                    Toast.makeText(this, getResources().getString(R.string.coll_success), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.coll_detail_null), Toast.LENGTH_LONG).show();
                }
            }
            
            break;
        default:
            break;
        }
    }
}
