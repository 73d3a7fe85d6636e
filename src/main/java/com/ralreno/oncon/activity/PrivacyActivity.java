package com.ralreno.oncon.activity;

import android.text.Html;

import com.ralreno.oncon.R;

import unnamed.FileUtil2;

/** The privacy policy, from the settings: the agreement screen showing that text. */
public class PrivacyActivity extends AgreementActivity {

    @Override
    public void setValues() {
        titleView.setTitle(getString(R.string.privacy_policy));
        // Html.fromHtml keeps only the basic tags it supports, so richer formatting in the asset
        // file is lost.
        contentView.setText(Html.fromHtml(FileUtil2.readAssetFile("privacy_policy.htm")));
    }
}
