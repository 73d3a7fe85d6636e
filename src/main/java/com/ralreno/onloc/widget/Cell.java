package com.ralreno.onloc.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One calendar day: its bounds, label, optional background and state flags used by the calendar.
 */
public class Cell {
    protected Rect mBound = null;
    protected String mDayOfMonth = "";
    protected Paint mPaint = new Paint ( Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG ); 

    private boolean isSelected = false;
   
    private boolean isError = false;
   
    private boolean isGray = false;
    
    int dx = 0;
    int dy = 0;
    Drawable mDrawable = null;

    /**
    * @Title: Cell 
    * @Description: Cell构造函数
    * @param @param dayOfMonth  日期
    * @param @param rect         绘制区域
    * @param @param size        文字字体大小
    * @param @param isBold      是否加粗
    * @param @param drawable     图像
     */
    public Cell(String dayOfMonth, Rect rect, float size, boolean isBold, Drawable drawable) {
        mDayOfMonth = dayOfMonth;
        // The rect is stored as given, not copied, so callers must pass a rect of their own.
        mBound = rect;
        mPaint.setTextSize ( size );
        mPaint.setColor ( Color.BLACK );
        if (isBold){
            mPaint.setFakeBoldText ( true );
        }

        // Half the text width and half the text height, used to centre the label in the bounds.
        dx = (int) mPaint.measureText( mDayOfMonth ) / 2;
        dy = (int) (-mPaint.ascent () + mPaint.descent ()) / 2;
        if ( drawable != null ){
            mDrawable = drawable;
        }
    }
    
    /**
     * @Title: Cell 
     * @Description: Cell构造函数
     * @param @param dayOfMonth 日期
     * @param @param rect        绘制区域
     * @param @param size       文字字体大小
     * @param @param drawable    图像
      */
     public Cell(String dayOfMonth, Rect rect, float size, Drawable drawable) {
         this(dayOfMonth, rect, size, false, drawable);
     }
    
    /**
    * @Title: draw 
    * @Description: 绘制单元格 
    * @param @param canvas
    * @return void
     */
    protected void draw(Canvas canvas){
        if ( mDrawable != null ){
            mDrawable.setBounds ( mBound );
            mDrawable.draw ( canvas );
        }
        // The baseline sits half the text height below centre, so the label is drawn centred
        // vertically.
        canvas.drawText ( String.valueOf ( mDayOfMonth ), mBound.centerX () - dx, mBound.centerY () + dy, mPaint );
    }
    
    public String getDayOfMonth() {
        return this.mDayOfMonth;
    }
    
    /**
    * @Title: hitTest 
    * @Description: 判断坐标点是否在绘制区域内
    * @param @param x
    * @param @param y
    * @param @return
    * @return boolean
     */
    public boolean hitTest(int x, int y){
        return mBound.contains(x,y);
    }
    
    public Rect getBound(){
        return mBound;
    }

    @Override
    public String toString() {
        return mDayOfMonth + "(" + mBound.toString () + ")";
    }

    /**
     * 设置图标属性
     */ 
    public void setMDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    public Drawable getMDrawable() {
        return mDrawable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean isGray) {
        this.isGray = isGray;
    }
    
}
