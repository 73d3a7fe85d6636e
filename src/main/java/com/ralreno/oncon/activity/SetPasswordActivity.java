/*
 * Password-setting screen with a new-password field and a confirm field. Tapping the right title
 * button passes the current username and both entries to ContactManager.changePassword. This class
 * does not compare or check the two entries itself. The left title button closes the screen.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;

import unnamed.AccountManager;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;

public class SetPasswordActivity extends BaseActivity {

    public BaseAppHelper presenter;

    EditText newPwdEdit;
    EditText confirmPwdEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first so it exists before any click can reach onClick.
        initPresenter();
        setLayout();
        initViews();
        loadData();
        initListeners();
    }

    public void setLayout() {
        setContentView(R.layout.setpwd);
    }

    public void initPresenter() {
        presenter = new ContactManager(this);
    }

    public void initViews() {
        newPwdEdit = (EditText) findViewById(R.id.newpwd_ET);
        confirmPwdEdit = (EditText) findViewById(R.id.confirmpwd_ET);
    }

    public void loadData() {

    }

    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            ((ContactManager) presenter).changePassword(
                    AccountManager.getInstance().getUsername(), newPwdEdit.getText().toString(), confirmPwdEdit.getText().toString());
        }
    }

}
