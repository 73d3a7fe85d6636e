/*
 * Draws one day of a job-plan calendar as a custom view and turns taps or centre/enter key presses
 * into a click callback. setData stores the date and job counts; each onDraw insets the bounds by
 * one pixel into rect, then passes the shared Paint and rect through drawDayView (background,
 * status bitmap, optional corner marker) and then drawDayNumber (day number, finished count,
 * total). The status shown depends on the sign of DIF and on how the day compares with nowDay.
 * bTouchedDown is set on press and cleared on release or cancel, each time forcing a redraw.
 */
package com.ralreno.onloc.calendar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.JobPlanCalendarActivity;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class DateWidgetDayCell extends View{
	private static final int fTextSize8 = 8;
	private static final int fTextSize9 = 9;
	private static final int fTextSize10 = 10;
	private static final int fTextSize11 = 11;
	private static final int fTextSize12 = 12;
	private static final int fTextSize13 = 13;
	private static final int fTextSize14 = 14;
	private static final int fTextSize15 = 15;
	private static final int fTextSize16 = 16;
	private static final int fTextSize17 = 17;
	private static final int fTextSize18 = 18;
	private static final int fTextSize24 = 24;
	public static int ANIM_ALPHA_DURATION = 100;
	private OnItemClick itemClick = null;
	private Paint pt = new Paint();
	private RectF rect = new RectF();
	private String sDate = "";

	private String finishCount = "";
	private String total = "";
	private String states = "";

	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;
	private int nowDay = 0;
	private boolean bSelected = false;
	private boolean bIsActiveMonth = false;
	private boolean bToday = false;
	private boolean bTouchedDown = false;
	private boolean bHoliday = false;
	private boolean hasRecord=false;
	private Context context;
	/**
	 * Only its sign is read: zero, negative or positive selects which set of status images and
	 * colours applies.
	 */
	private int DIF;
	private LinkedHashMap<String, Object> jpi;
	public DateWidgetDayCell(Context context,int width,int height,LinkedHashMap<String,Object> jpi) {
		super(context);
		this.context=context;
		this.jpi=jpi;
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(width,height));
	}
	/**
	 * cal.clear() zeroes the time fields first, so the result is midnight of the stored day, with
	 * the month kept as the zero-based Calendar value passed to setData.
	 */
	public Calendar getDate(){
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR,iDateYear);
		cal.set(Calendar.MONTH,iDateMonth);
		cal.set(Calendar.DATE,iDateDay);
		return cal;
	}
	/**
	 * finishCount and total are null-replaced here, while states is kept as given and normalised
	 * at draw time; a cell is in the active month only when its month equals activeMonth exactly.
	 */
	public void setData(int year, int month, int day,Boolean today,int nowDay,Boolean holiday, int activeMonth,boolean hasRecord,String finishCount,String total,String states,int DIF) {
		
		iDateYear = year;
		iDateMonth = month;
		iDateDay = day;
		this.nowDay = nowDay;
		this.finishCount=StringUtil.repNull(finishCount);
		this.total=StringUtil.repNull(total);
		this.states = states;
		sDate = Integer.toString(iDateDay);
		bIsActiveMonth = (iDateMonth == activeMonth);
		bToday = today;
		bHoliday = holiday;
		this.hasRecord=hasRecord;
		this.DIF=DIF;
	}

  protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
    rect.set(0,0,this.getWidth(),this.getHeight());
    // Insetting by one pixel on each side leaves the view's outer pixel unpainted, e.g. a
    // 100-pixel-wide view gives rect from 1 to 99, width 98.
    rect.inset(1,1);
    drawDayView(canvas,IsViewFocused());
    drawDayNumber(canvas);
  }
  
  public boolean IsViewFocused(){
  	return isFocused()||bTouchedDown;
	}

  private void drawDayView(Canvas canvas,boolean bTouched) {
    
    pt.setColor(getColorBkg(bHoliday,bToday));
    canvas.drawRect(rect,pt);
    // states is trimmed here, and drawDayNumber, which runs after this, sees the trimmed value.
    states=StringUtil.repNull(states.trim());
    // Today's cell (day equals nowDay with DIF zero) shows finished, in progress when states is
    // non-empty, or default.
    if(bIsActiveMonth&&iDateDay==nowDay&&DIF==0){
    	// Finished only when total is not "0" and matches finishCount after trimming, e.g. "3" and
    	// " 3". An empty total does not count as finished.
    	if(!"0".equals(total)&&!"".equals(total)&&total.trim().equals(finishCount.trim())){
    		// The bitmap is decoded on every draw and drawn unscaled from the rect's top-left
    		// corner.
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_finish), rect.left, rect.top,pt);
    	}else if(!"".equals(states)){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_swing), rect.left, rect.top,pt);
    	}else{
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_default), rect.left, rect.top,pt);
    	}
    }else if(bIsActiveMonth&&DIF<0&&(iDateDay<nowDay||nowDay==0)){
    	if(!"0".equals(total)&&!"".equals(total)&&total.trim().equals(finishCount.trim())){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_finish), rect.left, rect.top,pt);
    	}else if(!"0".equals(total)&&!"".equals(total)){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_nofinish), rect.left, rect.top,pt);
    	}else{
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_default), rect.left, rect.top,pt);
    	}
    } else if(bIsActiveMonth&&DIF>0){
    	if(!"0".equals(total)){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_plan), rect.left, rect.top,pt);
    	}else{
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_default), rect.left, rect.top,pt);
    	}
    	
    }else{
    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_jobplan_default), rect.left, rect.top,pt);
    }
    // Drawn after the status bitmap so the marker sits on top of it.
    if(hasRecord){
    	CreateReminder(canvas,JobPlanCalendarActivity.special_Reminder);
    }
  }
  
  public void drawDayNumber(Canvas canvas){
	    pt.setTypeface(null);
	    pt.setAntiAlias(true);
	    pt.setShader(null);
	    pt.setFakeBoldText(true);
	    pt.setTextSize(fTextSize18);
	    pt.setColor(JobPlanCalendarActivity.isPresentMonth_FontColor);
	    pt.setUnderlineText(false);
	    if (!bIsActiveMonth)
	      pt.setColor(JobPlanCalendarActivity.unPresentMonth_FontColor);
	    if (bToday)
	      pt.setUnderlineText(true);
	    // The day number sits a tenth of the width in from the left and a fifth of the width down;
	    // for rect.left 1 and width 98 that is x = 10, y = 20.
	    int x = (int) ((int) rect.left+rect.width()/10);
	    int y = (int) ((int) rect.top+rect.width()/5);
	    // This colour and size 12 are what the day number is drawn with; today's underline still
	    // applies.
	    pt.setColor(context.getResources().getColor(R.color.job_date_text_color));
	    pt.setTextSize(fTextSize12);
	    canvas.drawText(sDate, x, y, pt);
	    if(!"0".equals(total)){
	    	// The start is the cell centre minus half the width of sDate measured at size 12, e.g.
	    	// 1 + 49 - 6 = 44 for a 12-pixel-wide number.
	    	int sx=(int) rect.left+(((int)rect.width())>>1)-(((int)pt.measureText(sDate)>>1));
	    	// The baseline centres text of getTextHeight() height and lifts it by the font's
	    	// bottom; with height 100, text height 14 and bottom 3 it is 100 - 43 - 3 = 54.
	    	int sy=(int) (getHeight()-(getHeight()-this.getTextHeight())/2-pt.getFontMetrics().bottom);
	    	// When no branch below matches, the finished count keeps the day-number colour.
	    	if(bIsActiveMonth&&iDateDay==nowDay&&DIF==0){
	    		if(!"0".equals(total)&&total.trim().equals(finishCount.trim())){
	    			pt.setColor(context.getResources().getColor(R.color.job_finish));
	    		}else if(!"".equals(states)){
	    			pt.setColor(context.getResources().getColor(R.color.white));
	    		}
	    	}else if(bIsActiveMonth&&DIF<0&&(iDateDay<nowDay||nowDay==0)){
	    		if(!"0".equals(total)&&total.trim().equals(finishCount.trim())){
	    			pt.setColor(context.getResources().getColor(R.color.job_finish));
	    		}else if(!"0".equals(total)&&!"".equals(total)){
	    			pt.setColor(context.getResources().getColor(R.color.job_no_finish));
	    		}
	    	}else if(bIsActiveMonth&&DIF>0){
	    		if(!"0".equals(total)){
	    			pt.setColor(context.getResources().getColor(R.color.job_planing));
	    		}
	    	}
	    	// Size 24 makes the finished count the largest text; it is skipped only when total is
	    	// exactly "0".
	    	pt.setTextSize(fTextSize24);
	    	canvas.drawText(finishCount, sx, sy, pt);
	    }
	    
	    if(!"0".equals(total)){
		    // The total sits a fifth of the width in from the right edge and a tenth up from the
		    // bottom; for rect 1 to 99 that is x = 79, y = 89.
		    int tx = (int) ((int) rect.right-rect.width()/5);
		    int ty = (int) ((int) rect.bottom-rect.width()/10);
		    if(bIsActiveMonth&&iDateDay==nowDay&&DIF==0){
		    	if(!"0".equals(total)&&total.trim().equals(finishCount.trim())){
		    		pt.setColor(context.getResources().getColor(R.color.white));
		    	}else if(!"".equals(states)){
		    		pt.setColor(context.getResources().getColor(R.color.job_planing));
		    	}
		    }else if(bIsActiveMonth&&DIF<0&&(iDateDay<nowDay||nowDay==0)){
		    	pt.setColor(context.getResources().getColor(R.color.white));
		    }else if(bIsActiveMonth&&DIF>0){
		    	if(!"0".equals(total)){
		    		pt.setColor(context.getResources().getColor(R.color.white));
		    	}
		    }
		    // The colour carries over from the finished count when none of the branches above
		    // applies.
		    pt.setTextSize(fTextSize12);
		    canvas.drawText(total, tx, ty, pt);
	    }
	    // Clears today's underline so it does not carry into the next draw through the shared
	    // Paint.
	    pt.setUnderlineText(false);
  }
  
  private int getTextHeight() {
    // ascent is negative, so negating it and adding descent gives the full line height at the
    // Paint's current size.
    return (int) (-pt.ascent() + pt.descent());
  }

  /**
   * Only bHoliday decides the colour; both colours are static fields on JobPlanCalendarActivity.
   */
  public static int getColorBkg(boolean bHoliday, boolean bToday) {
    if (bHoliday) {
      return (JobPlanCalendarActivity.isHoliday_BgColor);
    }
    return (JobPlanCalendarActivity.Calendar_DayBgColor);
  }

  // for calendar highlight of selected day --------------------
  public void setSelected(boolean bVal) {
    // Redraws only on an actual change, so repeated calls with the same value do nothing.
    if (bSelected != bVal) {
      bSelected = bVal;
      invalidate();
    }
  } 

  // for calendar event -------------------------
  public interface OnItemClick{
    public void OnClick(DateWidgetDayCell item);
  }
  public void setItemClick(OnItemClick event) {
    itemClick = event;
  }
  public void doItemClick() {
    if (itemClick != null) {
      itemClick.OnClick(this);
    }
  }
  
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true for ACTION_DOWN is what lets the view receive the later UP or CANCEL; other
    // actions such as MOVE return false. UP fires the click, CANCEL does not.
    boolean bResult = false;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      bTouchedDown = true;
      invalidate();
      startAlphaAnimIn(this);
      bResult = true;
    }
    if(event.getAction() == MotionEvent.ACTION_CANCEL) { 
        bTouchedDown = false;
        invalidate();
        bResult = true;
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      bTouchedDown = false;
      invalidate();
      doItemClick();
      bResult = true;
    }
    return bResult;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // super runs first so default key handling still happens, and its result is returned whatever
    // doItemClick does.
    boolean bRes = super.onKeyDown(keyCode, event);
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
        || keyCode == KeyEvent.KEYCODE_ENTER)
      doItemClick();
    return bRes;
  }
  
  public static void startAlphaAnimIn(View v) {
    // Fades from half to full opacity over ANIM_ALPHA_DURATION milliseconds, 100 unless changed.
    AlphaAnimation anim = new AlphaAnimation(0.5F,1.0F);
    anim.setDuration(ANIM_ALPHA_DURATION);
    anim.startNow();
    v.startAnimation(anim);
  }
  
  //画角标
  public void CreateReminder(Canvas canvas,int color){
	  	pt.setStyle(Paint.Style.FILL_AND_STROKE);
	  	pt.setColor(color);
	  	// Builds a right triangle in the top-right corner with both legs a quarter of the width,
	  	// e.g. 24.5 pixels for width 98; the Paint keeps FILL_AND_STROKE afterwards.
	  	Path path=new Path();
	  	path.moveTo(rect.right-rect.width()/4, rect.top);
	  	path.lineTo(rect.right, rect.top);
	  	path.lineTo(rect.right, rect.top+rect.width()/4);
	  	path.lineTo(rect.right-rect.width()/4, rect.top);
	  	path.close();
	  	canvas.drawPath(path, pt);
  }
}
