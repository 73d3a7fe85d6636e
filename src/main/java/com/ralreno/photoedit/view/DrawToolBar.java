/*
 * A toolbar that inflates a layout holding a brush-size seek bar, a default-color image and a row
 * for color swatches, and forwards user input to two optional listeners. initView wires the seek
 * bar and the default-color image. setColorlist fills the row with ColorSelectBtn swatches, and
 * their clicks update selectedIndex and the selected state of the row's children. brushSize and
 * selectedIndex hold the latest values for callers to read.
 */
package com.ralreno.photoedit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;

public class DrawToolBar extends LinearLayout {
    public ImageView color0Image;
    public LinearLayout colorList;
    public int selectedIndex;
    public int brushSize;
    public RelativeLayout brushSizeLayout;
    public SeekBar brushSizeBar;

    public interface ColorListener {
        void onColorSelected(int position);

        void onDefaultColorClick();
    }

    public ColorListener colorListener;

    public interface BrushSizeListener {
        void onBrushSizeChanged(int size);
    }

    public BrushSizeListener brushSizeListener;

    @TargetApi(11)
    public DrawToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @RequiresApi(api = 21)
    public DrawToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public DrawToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawToolBar(Context context) {
        super(context);
        initView();
    }

    public final void initView() {

        // Inflates with this view as the root, so the views found below are children of the
        // toolbar; the lookups expect those IDs in the layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_photoedit_drawtool_bar,
                this);

        brushSizeLayout = (RelativeLayout) findViewById(R.id.brushSize_layout);

        brushSizeBar = (SeekBar) findViewById(R.id.brushSize);
        brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Runs for programmatic changes as well as drags, since fromUser is not checked;
                // brushSize takes the raw progress value.
                brushSize = progress;
                if (brushSizeListener != null) {
                    brushSizeListener.onBrushSizeChanged(brushSize);
                }
            }
        });

        colorList = (LinearLayout) findViewById(R.id.clorlist);
        color0Image = (ImageView) findViewById(R.id.color0_iv);
        color0Image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is read at click time, so it may be set after construction; when it
                // is null the click does nothing.
                if (colorListener != null) {
                    colorListener.onDefaultColorClick();
                }
            }
        });
    }

    /**
     * Adds one swatch per color resource ID and does not clear the row first, so a second call
     * appends more swatches after the first set. Each swatch is tagged with its position in
     * colorIds so the shared click logic can tell them apart.
     */
    public void setColorlist(int[] colorIds) {
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dp41);
        int singleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp42);
        int index = 0;
        for (int colorId : colorIds) {
            ColorSelectBtn colorSelectBtn = new ColorSelectBtn(getContext());
            colorSelectBtn.setColor(colorId);
            colorSelectBtn.setTag(R.id.idx, index);
            // Only the first swatch starts out selected.
            if (index == 0) {
                colorSelectBtn.setSelected(true);
            } else {
                colorSelectBtn.setSelected(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size, singleHeight);
            colorList.addView(colorSelectBtn, params);

            colorSelectBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag(R.id.idx);
                    selectedIndex = index;
                    // 第0个一直都显示解除着色
                    int count = colorList.getChildCount();
                    // Marks the child one place after the tapped index, so child i is treated as
                    // swatch i - 1; tapping swatch 2 selects child 3 and clears every other child.
                    for (int i = 0; i < count; i++) {
                        View childView = colorList.getChildAt(i);
                        if ((i - 1) == selectedIndex) {
                            childView.setSelected(true);
                        } else {
                            childView.setSelected(false);
                        }
                    }
                    if (colorListener != null) {
                        colorListener.onColorSelected(selectedIndex);
                    }
                }
            });

            index++;
        }
    }
}
