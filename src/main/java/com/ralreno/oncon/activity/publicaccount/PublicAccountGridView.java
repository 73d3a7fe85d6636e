/*
 * A GridView that works out its own column and row counts from the screen size, so that one grid
 * holds exactly one page of public account items. Every constructor runs initGrid, so itemsPerPage
 * is ready as soon as the grid is constructed. The context must be an Activity, because the
 * display metrics are read through its window manager.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.GridView;

import com.ralreno.oncon.R;

public class PublicAccountGridView extends GridView {
    private Context context;
    private int itemHeight;
    private int itemWidth;

    public int columnCount;
    public int rowCount;
    public int itemsPerPage;

    public PublicAccountGridView(Context context) {
        super(context);
        this.context = context;
        initGrid();
    }

    public PublicAccountGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGrid();
    }

    public PublicAccountGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initGrid();
    }

    private void initGrid() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.public_account_list_item_height);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.public_account_list_item_width);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Subtracts 20dp of margin and uses integer division. A screen 1080 px wide at density 3
        // leaves 1020 px, and with 240 px items that gives 4 columns.
        columnCount = (width - (int) (20 * dm.density)) / itemWidth;
        setNumColumns(columnCount);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Subtracts 20dp, 25dp and the title bar height from the screen height. At 1920 px,
        // density 3, a 150 px title and 300 px items, that leaves 1635 px, which is 5 rows and so
        // 20 items per page.
        rowCount = (height - (int) (20 * dm.density) - (int) (25 * dm.density) - context.getResources().getDimensionPixelSize(R.dimen.common_title_height)) / itemHeight;
        itemsPerPage = rowCount * columnCount;

        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }
}
