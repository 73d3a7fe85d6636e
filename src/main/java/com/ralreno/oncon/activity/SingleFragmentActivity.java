package com.ralreno.oncon.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;

/**
 * A screen of its own, outside the main tabs, that hosts one page (IMListFragmentActivity,
 * OrganizationFragmentActivity).
 */
public abstract class SingleFragmentActivity extends FragmentBaseActivity {

    /** The page the screen hosts. */
    abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_main);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // A recreated screen gets its fragment back from the fragment manager.
        if (fragment == null) {
            fm.beginTransaction().add(R.id.fragment_container, newFragment()).commit();
        }
    }
}
