/*
 * Shows LinkManFragment: onCreate sets the layout, then adds a new fragment instance to the
 * linkMan_Contains container in one committed transaction.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;

import com.ralreno.oncon.R;

public class LinkManActivity extends FragmentBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_man);
        getSupportFragmentManager().beginTransaction().add(R.id.linkMan_Contains,LinkManFragment.newInstance()).commit();
    }
}
