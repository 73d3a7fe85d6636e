/*
 * Hosts a MoreFragment in the fragment_container view.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;

public class MoreFragmentActivity extends FragmentBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_main);
        initFragment();
    }
    
    
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.fragment_container);
        // A fragment is added only when the container is empty, so after the activity is recreated
        // the restored fragment is reused rather than duplicated.
        if (currentFragment == null) {
        	currentFragment = new MoreFragment();
        	fm.beginTransaction()
            .add(R.id.fragment_container, currentFragment)
            .commit();
        }
    }
    
    
}
