package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.FileUtil2;
import unnamed.SecretActivityAgreementClickListener;
import unnamed.SecretActivityCheckListener;

/**
 * Before an enterprise is registered: the privacy agreement, a box to accept it
 * (SecretActivityCheckListener enables "next" only while it is ticked) and "next", which opens
 * the enterprise registration (SecretActivityAgreementClickListener).
 */
public class SecretActivity extends BaseActivity {

    /**
     * Public, unlike the other views, so code outside this class can reach the title and "next".
     */
    public TitleView titleView;
    public TextView nextButton;
    private CheckBox agreeBox;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        titleView = (TitleView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.secret_content_TV);
        agreeBox = (CheckBox) findViewById(R.id.secret_agree_CB);
        nextButton = (TextView) findViewById(R.id.secret_next_btn);
        titleView.setLeftImageOnClickListener(this);

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The agreement is an HTML asset shown as styled text that scrolls inside the TextView.
        contentView.setText(Html.fromHtml(FileUtil2.readAssetFile("privacy_policy.htm")));
        // Unticked and disabled before the listener is attached, so "next" stays off until the
        // user ticks the box.
        agreeBox.setChecked(false);
        nextButton.setEnabled(false);
        agreeBox.setOnCheckedChangeListener(new SecretActivityCheckListener(this));
        nextButton.setOnClickListener(new SecretActivityAgreementClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }
}
