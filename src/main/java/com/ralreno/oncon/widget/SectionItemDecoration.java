/*
 * Draws section headers for a RecyclerView of LinkManFriend rows, where the list is indexed by
 * layout position. getItemOffsets reserves a sectionHeight band above the first row and above each
 * row whose section differs from the row before it. onDraw paints the band and its label into that
 * space. onDrawOver paints a pinned header for the first visible row, pushed upward as the next
 * section arrives. All of this relies on the list matching the adapter's order and size, and
 * onDrawOver needs a LinearLayoutManager.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.LinkManFriend;

import java.util.List;

public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must follow adapter positions; sections are compared as strings from getSection.
     */
    public List<LinkManFriend> sections;
    public int sectionBgColor;
    public int sectionHeight; 
    public int sectionTextSize; 
    public int textColor; 

    /**
     * The paints are configured once in the constructor, and textBounds is reused by every
     * getTextBounds call while drawing.
     */
    public Paint bgPaint;
    public TextPaint textPaint;
    public Rect textBounds; 

    /**
     * @param sections RecyclerView item 数据源
     */
    public SectionItemDecoration(Context context, List<LinkManFriend> sections) {
        this.sections = sections;

        this.sectionBgColor = context.getResources().getColor(R.color.lm_color_section_bg);
        this.sectionHeight = context.getResources()
            .getDimensionPixelSize(R.dimen.lm_section_height);
        this.sectionTextSize = context.getResources().getDimensionPixelSize(R.dimen.lm_section_text_size);
        this.textColor = context.getResources().getColor(R.color.lm_color_gray);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(sectionBgColor);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sectionTextSize);
        textPaint.setColor(textColor);
        textBounds = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Positions outside the list, including -1 for a view being removed, get no offset.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
            .getViewLayoutPosition();
        if (sections == null || sections.isEmpty() || position > sections.size() - 1
            || position <= -1) {
            return;
        }
        if (position == 0) {
            // 第一个 item 一定会有 section
            outRect.set(0, sectionHeight, 0, 0);
        } else {
            // A row with a null section gets no band. A row after a null section does get one,
            // because equals(null) is false.
            if (sections.get(position).getSection() == null) {
                return;
            }
            if (!sections.get(position).getSection()
                .equals(sections.get(position - 1).getSection())) {
                // 如果当前 item 的 section 与前一个的 section 不同
                outRect.set(0, sectionHeight, 0, 0);
            }
        }
    }

    /**
     * The band ends at the child's top margin edge and extends sectionHeight above it. With
     * sectionHeight 60 and a text height of 20, the baseline sits 20 above that edge, centring the
     * label in the band.
     */
    public final void drawSection(Canvas c, int left, int right, View child,
        RecyclerView.LayoutParams params, int position) {
        // 确定 section 背景的绘制区域
        c.drawRect(left, child.getTop() - params.topMargin - sectionHeight, right,
            child.getTop() - params.topMargin, bgPaint);

        textPaint.getTextBounds(sections.get(position).getSection(), 0,
            sections.get(position).getSection().length(), textBounds);

        // 将 section name 的纵坐标移动到合适的位置，实现居中
        c.drawText(sections.get(position).getSection(), child.getPaddingLeft(),
            child.getTop() - params.topMargin - (sectionHeight / 2 - textBounds.height() / 2),
            textPaint);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The band spans the RecyclerView's width inside its horizontal padding.
        final int left = parent.getPaddingLeft(); 
        final int right = parent.getWidth() - parent.getPaddingRight(); 

        final int childCount = parent.getChildCount();
        // Only attached children are visited, so bands are drawn just for rows on screen.
        for (int i = 0; i < childCount; i++) { 

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            
            if(sections == null || sections.isEmpty() || position > sections.size() - 1 || position <= -1){
                continue;
            }

            // The decision mirrors getItemOffsets, so each band is painted into exactly the space
            // reserved for it.
            if (position == 0) {
                drawSection(c, left, right, child, params, position);

            } else {
                
                if(sections.get(position).getSection()== null){
                    continue;
                }
                if (sections.get(position).getSection() != null && !sections.get(position)
                    .getSection().equals(sections.get(position - 1).getSection())) {

                    // 如果当前 item 的 section name 与前一个不同
                    drawSection(c, left, right, child, params, position);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int firstPos = ((LinearLayoutManager) parent.getLayoutManager())
            .findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns a negative value when no row is visible.
        if (firstPos < 0) {
            return;
        }
        if(sections == null || sections.isEmpty()){
            return;
        }
        // The pinned header always shows the section of the first visible row.
        String section = sections.get(firstPos).getSection();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPos);
        View child = holder.itemView;

        boolean flag = false; // 标志位

        // 判断是否需要执行平移操作
        if ((firstPos + 1) < sections.size() && section != null && !section.equals(
            sections.get(firstPos + 1).getSection()) && (child.getHeight() + child.getTop()) < sectionHeight) {
            c.save();
            flag = true;
            // 平移画布
            c.translate(0,
                child.getHeight() + child.getTop() - sectionHeight); 
        }

        // ***************** 绘制 Header *******************

        // 确定区域
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
            parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + sectionHeight,
            bgPaint);

        // The bounds are measured to centre the label vertically in the pinned band, using the
        // same formula as drawSection.
        textPaint.getTextBounds(section, 0, section.length(), textBounds);

        c.drawText(section, child.getPaddingLeft(),
            parent.getPaddingTop() + sectionHeight - (sectionHeight / 2 - textBounds.height() / 2),
            textPaint);

        // Restores only when the canvas was saved, keeping save and restore balanced.
        if (flag) {
            c.restore(); // 恢复画布到之前保存
        }
    }

}
