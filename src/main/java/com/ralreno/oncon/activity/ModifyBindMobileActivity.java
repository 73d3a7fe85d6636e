/*
 * Shows the bound mobile number and sends clicks to one of three actions: go back, open the
 * contacts screen, or start the registration flow in change-mobile mode.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.AccountManager;

public class ModifyBindMobileActivity extends BaseActivity {
   private TextView mobileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        initViews();
    }

    public void initLayout() {
        setContentView(R.layout.activity_modify_bind_mobile);
    }

    private void initViews() {
        mobileText = findViewById(R.id.binded_mobile);
        // Label and number are joined with one space; the number is shown as AccountManager
        // returns it, without formatMobile.
        mobileText.setText(getResources().getString(R.string.binded_mobile) + " " + AccountManager.getInstance().getMobile());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.common_title_TV_left) {// 左上角返回
            finish();

        } else if (id == R.id.view_contact) {// 查看通讯录
            startActivity(new Intent(this, FriendActivity.class));
        } else if (id == R.id.change_mobile) {// 换绑手机号
            // The only difference from a plain launch of RegisterActivity1 is the boolean extra
            // isChangeMobile set to true.
            Intent intent = new Intent(this, RegisterActivity1.class);
            intent.putExtra("isChangeMobile", true);
            startActivity(intent);
        }
    }
}
