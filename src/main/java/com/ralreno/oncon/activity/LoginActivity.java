package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;

import unnamed.LoginUsernameWatcher;

/**
 * The login screen: BaseLoginActivity on its layout. An empty user name or password is answered
 * with the prompt to enter it; a login opens the main screen.
 */
public class LoginActivity extends BaseLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initController();
        initViews();
        setListeners();
        setValues();
        // The watcher reacts to edits of the user name field.
        esUsername.editText.addTextChangedListener(new LoginUsernameWatcher(this));
        // Some of these views can be null on this layout, so they are skipped. Every click goes to
        // this activity's onClick.
        for (View view : new View[] { tvLogin, register_Btn, findPwd, coutryTV }) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // This runs after setValues, so values from the intent are applied last.
        getIntentAndSetData();
    }
}
