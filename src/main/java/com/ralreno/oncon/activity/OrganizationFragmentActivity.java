package com.ralreno.oncon.activity;

import androidx.fragment.app.Fragment;

/**
 * Hosts the contacts and organisation page (OrganizationFragment) on a screen of its own.
 */
public class OrganizationFragmentActivity extends SingleFragmentActivity {

    @Override
    Fragment newFragment() {
        // A new fragment is returned on every call.
        return new OrganizationFragment();
    }
}
