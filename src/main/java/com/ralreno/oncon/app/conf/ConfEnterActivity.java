package com.ralreno.oncon.app.conf;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;

/**
 * Hosts ConfEnterFragment (the scheduled meetings and lives) in fragment_container; the fragment
 * hides its own title bar for this host.
 */
public class ConfEnterActivity extends FragmentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain fragment_container, which the transaction below fills.
        setContentView(R.layout.fragment_activity_main);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the FragmentManager restores the fragment itself.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            // The name passed lets the fragment tell which activity hosts it.
            fm.beginTransaction().add(R.id.fragment_container, ConfEnterFragment.newInstance("ConfEnterActivity"))
                    .commit();
        }
    }
}
