/*
 * Hosts a single WebTabFragment in fragment_container and hands it the intent's
 * SkinParserButtonBean extra as arguments when that extra is present.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;

import unnamed.SkinParserButtonBean;
import unnamed.WebTabFragment;

public class WebFragmentActivity extends FragmentBaseActivity {

    /**
     * 按钮配置bean
     */
    private SkinParserButtonBean buttonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_main);

        initFragment();
    }

    /**
     * 添加网页fragment，并传入按钮配置bean
     */
    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("skinparserbuttonbean")) {
            buttonBean = (SkinParserButtonBean) bundle.get("skinparserbuttonbean");
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new WebTabFragment();
            if (buttonBean != null) {
                // The bean is put back into the intent's extras bundle, and that whole bundle
                // becomes the arguments; without a bean, the fragment gets no arguments.
                bundle.putSerializable("skinparserbuttonbean", buttonBean);
                fragment.setArguments(bundle);
            }
            fm.beginTransaction().add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

}
