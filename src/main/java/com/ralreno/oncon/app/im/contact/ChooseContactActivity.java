/*
 * Lets the user type a phone number into a digits-only search bar and open SMSInviteActivity for
 * that number. The title-bar buttons close the screen or open ContactMsgCenterActivity with launch
 * value 9. initData has an empty body.
 */
package com.ralreno.oncon.app.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.widget.SearchBar;

/**
 * 选择联系人
 */
public class ChooseContactActivity extends BaseActivity {

    private SearchBar searchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact);
        initSearchBar();
        initData();
    }

    private void initSearchBar() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchIcon.setImageResource(R.drawable.icon_input_phone_number);
        searchBar.searchEdit.setHint(R.string.hint_input_phone);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard for the phone entry.
        searchBar.searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then this switch handles the ids specific to
        // this screen.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                Intent onconIntent = new Intent(this,
                        ContactMsgCenterActivity.class);
                // ContactSearchActivity opens the same activity with launch 2, so this value tells
                // the two callers apart.
                onconIntent.putExtra("launch", 9);

                startActivity(onconIntent);
                break;
            case R.id.btn_tell_ta:
                // Input that is empty or only whitespace shows the hint text as a toast. Otherwise
                // the text is passed untrimmed as "mobile", exactly as typed.
                String phone = searchBar.searchEdit.getText().toString();
                if (phone.trim().length() == 0) {
                    toastToMessage(R.string.hint_input_phone);
                } else {
                    Intent intent = new Intent(ChooseContactActivity.this, SMSInviteActivity.class);
                    intent.putExtra("mobile", phone);
                    startActivity(intent);
                }
                break;
        }
    }

}
