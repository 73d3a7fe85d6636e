package com.ralreno.oncon.activity;

import androidx.fragment.app.Fragment;

import com.ralreno.oncon.app.im.ui.IMListFragment;

/**
 * Hosts the message list (IMListFragment) on a screen of its own, outside the main tabs.
 */
public class IMListFragmentActivity extends SingleFragmentActivity {

    @Override
    Fragment newFragment() {
        // A new fragment on every call.
        return new IMListFragment();
    }
}
