package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Picks the picture that goes with a share: the system's picture picker; the picture chosen is
 * handed back as the result's data.
 */
public class ShareAddThemeActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout: this screen only relays the system picture picker.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // The result code and data are passed back unchanged, including a cancel with null
            // data.
            setResult(resultCode, data);
            finish();
        }
    }
}
