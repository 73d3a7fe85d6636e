// Stand-in for me.yokeyword.indexablerv.IndexableLayout (IndexableRecyclerView): a plain RecyclerView list with no letter index bar; the index settings are kept.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private int overlayColor;
    private int compareMode;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** The adapter's rows (index titles and entries alike) are shown as one list. */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** Kept: the colour of the letter overlay shown while the index bar is touched. */
    public void setOverlayStyle_MaterialDesign(int color) {
        overlayColor = color;
    }

    /** Kept: how entries are sorted into index groups. */
    public void setCompareMode(int mode) {
        compareMode = mode;
    }
}
