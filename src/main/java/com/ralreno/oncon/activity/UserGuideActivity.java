package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.oncon.R;

import unnamed.GuideStateManager;
import unnamed.UserGuideContinueClickListener;

/**
 * The user guide: one page per picture of guideDrawables (the application sets them); the last
 * page shows the button that leaves the guide for the screen named by the intent extra "target",
 * handing on the guide's other extras.
 */
public class UserGuideActivity extends BaseActivity {

    public static final String EXTRA_TARGET = "target";

    /** The guide's pictures, set when the application starts. */
    public static int[] guideDrawables;

    private String targetClassName;
    private ViewPager pager;
    private View continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        targetClassName = getIntent().getStringExtra(EXTRA_TARGET);
        GuideStateManager.getInstance().setGuideMode(true);

        final int[] pages = guideDrawables == null ? new int[0] : guideDrawables;
        pager = (ViewPager) findViewById(R.id.user_guide_pager);
        continueButton = findViewById(R.id.user_guide_continue);
        continueButton.setOnClickListener(new UserGuideContinueClickListener(this));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(UserGuideActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showContinueOn(position, pages.length);
            }
        });
        showContinueOn(0, pages.length);
    }

    private void showContinueOn(int position, int count) {
        continueButton.setVisibility(position >= count - 1 ? View.VISIBLE : View.GONE);
    }

    /** The class name of the screen that follows the guide, or null. */
    public static String getTargetClassName(UserGuideActivity activity) {
        return activity.targetClassName;
    }

    /** Hands the extras the guide was opened with on to the next screen. */
    public static void fillIntent(UserGuideActivity activity, Intent intent) {
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            extras.remove(EXTRA_TARGET);
            intent.putExtras(extras);
        }
    }
}
