/*
 * Shows a swipeable guide of full-screen pages with a row of indicator dots, and tapping the last
 * page closes the screen. setValues builds the pages first, since init sizes the dot array from
 * mViewCount, which initViewPage sets. The current dot is marked by being disabled. Page swipes
 * reach setCurPoint through onPageSelected, while dot taps move both the pager and the dot through
 * onClick.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpManActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager mViewPager;
    private ViewPageAdapter mPageAdapter;
    private List<View> mListViews;
    private ImageView[] mImageViews;
    /**
     * The page count comes from this array's length. Each entry is the background of one page,
     * five here, all the same drawable.
     */
    private static final int viewBackground[] =
    {
            R.drawable.w_load_bg, R.drawable.w_load_bg, R.drawable.w_load_bg, R.drawable.w_load_bg,
            R.drawable.w_load_bg
    };
    private int mViewCount;
    private int mCurSel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context=this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void initAbility() {
    }

    @Override
    public void initContentView() {
    	setContentView(R.layout.w_help_gallery);
    }

    @Override
    public void initViews() {
    	mViewPager = (ViewPager) findViewById(R.id.help_gallery_vp);
    }

	@Override
	public void setListeners() {
		
	}

	@Override
	public void setKeyCodeBackAnim() {
		
	}

	@Override
    public void setValues() {
		initViewPage();
		init();
    }
	
    private void initViewPage()
    {
        mListViews = new ArrayList<View>();
        LayoutInflater lf = getLayoutInflater();
        mViewCount = viewBackground.length;
        for (int i = 0; i < mViewCount; i++)
        {
        	
            View v = lf.inflate(R.layout.w_help_gallery_layout, null);
            v.setBackgroundResource(viewBackground[i]);
            // Only the last page gets a click listener. It finishes with the inherited back-key
            // animation fields, which setKeyCodeBackAnim here leaves untouched.
            if(i==mViewCount-1){
            	v.setOnClickListener(new View.OnClickListener(){
            		@Override
        			public void onClick(View v) {
        			finish();
        			overridePendingTransition(keyCodeBackInAnim,
        			keyCodeBackOutAnim);
        			}
            	});
            }
            mListViews.add(v);
        }
        mPageAdapter = new ViewPageAdapter(mListViews);

        mViewPager.setAdapter(mPageAdapter);

        mViewPager.setOnPageChangeListener(this);

    }

    private void init()
    {
        LinearLayout layout = (LinearLayout) findViewById(R.id.llayout);
        mImageViews = new ImageView[mViewCount];

        for (int i = 0; i < mViewCount; i++)
        {
            // The dots are the first mViewCount children of the llayout container, so it must hold
            // at least five ImageView children in page order. Each dot's tag is its page index,
            // read by onClick.
            mImageViews[i] = (ImageView) layout.getChildAt(i);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setTag(i);
        }
        mCurSel = 0;
        // Page 0 starts selected, so dot 0 starts disabled.
        mImageViews[mCurSel].setEnabled(false);
    }

    @Override
    public void onClick(View v)
    {
        int pos = (Integer) v.getTag();
        setCurView(pos);
        // If the pager's selection change has already moved the dot through onPageSelected, this
        // call returns early because mCurSel already equals pos.
        setCurPoint(pos);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        setCurPoint(position);
    }

    private void setCurView(int position)
    {
        if (position < 0 || position >= mViewCount)
        {
            return;
        }

        mViewPager.setCurrentItem(position);
    }

    private void setCurPoint(int position)
    {
        // Out-of-range or unchanged positions are ignored. For example, moving from page 0 to page
        // 2 re-enables dot 0, disables dot 2 and sets mCurSel to 2.
        if (position < 0 || position > mViewCount - 1 || mCurSel == position)
        {
            return;
        }

        mImageViews[mCurSel].setEnabled(true);
        mImageViews[position].setEnabled(false);
        mCurSel = position;
    }
}
