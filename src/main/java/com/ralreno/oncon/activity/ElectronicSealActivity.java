/*
 * Lets the user hand-draw an electronic seal over a background image and passes the finished
 * bitmap to GetElectronicSeal. onCreate loads the layout. initView finds the views and calls
 * initDoodle, which wraps the image view's bitmap in a DoodleView and adds it to imageLayout.
 * setListener then wires the tool bar's color and size controls and the clear buttons to that
 * view. Submitting calls doodle.save(), and the listener's onSaved keeps the bitmap in
 * resultBitmap and hands it on from a worker thread. Cancelling, by the left title button or the
 * back key, passes null and closes the screen.
 */
package com.ralreno.oncon.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzw.doodle.DoodleParams;

import com.ralreno.core.util.js.GetElectronicSeal;
import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.photoedit.view.DrawToolBar;

import unnamed.Doodle;
import unnamed.DoodleItem;
import unnamed.DoodleListener;
import unnamed.DoodleTouchHandler;
import unnamed.DoodleView;
import unnamed.PenColor;
import unnamed.PenType;
import unnamed.ShapeType;
import unnamed.TouchDetector;

public class ElectronicSealActivity extends BaseActivity{
    public TitleView titleView;
    public RelativeLayout imageLayout;
    public ImageView imageView;

    public DrawToolBar toolBar;
    public ImageView backHisView;
    public TextView cleanView;


    public Doodle doodle;
    public DoodleView doodleView;
    public DoodleParams doodleParams;
    public DoodleTouchHandler touchController;
    /**
     * Written by the doodle listener's onSaved and read by the worker thread in saveSealAsync; it
     * stays null until onSaved runs.
     */
    public Bitmap resultBitmap;

    /**
     * These are color resource ids, not color values. The tool bar reports a position in this
     * array, and onColorSelected resolves colors[index] through getColor.
     */
    public int[] colors = {R.color.font_label, R.color.drawcolor2,
            R.color.drawcolor3, R.color.drawcolor4, R.color.drawcolor5,
            R.color.drawcolor9, R.color.sky_blue,
            R.color.drawcolor12};

    /**
     * Color picks from the tool bar only take effect while this is 2, and nothing in this class
     * assigns another value.
     */
    public int drawMode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_seal);
        initView();
        setListener();
    }


    @Override
    public void onBackPressed() {
        // Back goes through cancel, so the caller gets the same null result as the left title
        // button.
        cancel();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(R.id.common_title_TV_left == v.getId()){
            cancel();
        }else  if(R.id.common_title_TV_right == v.getId()){
            confirm();
        }
    }


    public final void initView() {

        imageLayout = findViewById(R.id.image_layout);
        imageView = findViewById(R.id.imageView);

        titleView = findViewById(R.id.title_layout);
        titleView.setRightValue("提交");
        //绘图主界面
        toolBar = findViewById(R.id.draw_bar);
        toolBar.setColorlist(colors);//设置画笔颜色
        backHisView = findViewById(R.id.backHis);
        cleanView = findViewById(R.id.tv_clean);
        // Must run after imageView is found, because initDoodle reads its drawable as the canvas.
        // It must also run before the doodleView calls below, which would otherwise hit a null
        // view.
        initDoodle();//初始化涂鸦界面
        toolBar.brushSizeLayout.setVisibility(View.VISIBLE);
        cleanView.setVisibility(View.VISIBLE);
        // The history button is hidden here, although setListener still gives it a clear handler,
        // so only the clean view is offered for clearing.
        backHisView.setVisibility(View.GONE);
        toolBar.setVisibility(View.VISIBLE);//绘图工具设置
        doodleView.setPen(PenType.BRUSH);//设置画笔类型

        if (doodleView.getVisibility() != View.VISIBLE) {//查看子视图是否显示

            doodleView.setVisibility(View.VISIBLE);

        }
    }


    public final synchronized void initDoodle() {
        // Guard so that a second call does not build another DoodleView and add it to imageLayout.
        if (doodleView != null) {
            return;
        }

        doodleParams = new DoodleParams();
        doodleParams.mIsFullScreen = true;
        // This is a unit size, not a pixel size; onReady multiplies it by the view's unit size to
        // get the pen width.
        doodleParams.mPaintUnitSize = 3.0f;
        doodleParams.mPaintColor = getResources().getColor(R.color.font_label);
        doodleParams.mSupportScaleItem = false;


        // The layout's image view must hold a BitmapDrawable. Its bitmap becomes the drawing
        // background, and any other drawable type fails this cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        //设置背景图片
        doodle = doodleView = new DoodleView(this, bitmapDrawable.getBitmap(), new DoodleListener() {
            @Override
            public void onSaved(Doodle savedDoodle, Bitmap bitmap, Runnable callback) {
                resultBitmap = bitmap;
                saveSealAsync();
            }

            @Override
            public void onReady(Doodle readyDoodle) {
                // The pen width comes from the unit size first, then from mPaintPixelSize, then
                // from the view's own size. With mPaintUnitSize 3.0 and a unit size of 2, size is
                // 6 and the bar shows 6; a width of 6.7 would show as 6 after the int cast.
                float size = 0;
                if (doodleParams.mPaintUnitSize > 0) {
                    size = doodleParams.mPaintUnitSize * doodle.getUnitSize();
                }
                if (size <= 0) {
                    if (doodleParams.mPaintPixelSize > 0) {
                        size = doodleParams.mPaintPixelSize;
                    } else {
                        size = doodle.getSize();
                    }
                }
                doodle.setSize(size);
                //设置笔刷大小
                toolBar.brushSizeBar.setProgress((int) size);
                //设置画布中的画笔模式
                doodle.setPen(PenType.BRUSH);
                doodle.setShape(ShapeType.HAND_WRITE);
                //设置画笔颜色
                doodle.setColor(new PenColor(doodleParams.mPaintColor));

                // A zoom scale of zero or less hides the zoom button, which is looked up in this
                // activity's layout.
                if (doodleParams.mZoomerScale <= 0) {
                    findViewById(cn.hzw.doodle.R.id.btn_zoomer).setVisibility(View.GONE);
                }
                doodle.setZoomerScale(doodleParams.mZoomerScale);

                touchController.setSupportScaleItem(doodleParams.mSupportScaleItem);


            }
        });

        // 设置默认的触摸检测
        touchController = new DoodleTouchHandler(doodleView, new DoodleTouchHandler.SelectionListener() {
            @Override
            public void onPointSelected(Doodle touchedDoodle, float x, float y) {
            }

            @Override
            public void onItemSelected(Doodle touchedDoodle, DoodleItem item, boolean selected) {
            }
        });
        // Gestures on the view reach touchController through this detector; both selection
        // callbacks are empty, so selecting points or items has no effect here.
        TouchDetector touchDetector = new TouchDetector(getApplicationContext(), touchController);
        doodleView.setDefaultTouchDetector(touchDetector);

        doodle.setIsDrawableOutside(doodleParams.mIsDrawableOutside);//绘制是否画笔超屏
        // The view is kept hidden here; initView makes it visible after the tool bar is set up.
        doodleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageLayout.addView(doodleView, lp);

        doodle.setDoodleMinScale(doodleParams.mMinScale);//允许的最小放大倍数
        doodle.setDoodleMaxScale(doodleParams.mMaxScale);//允许的最大放大倍数

    }

    /**
     * 点击事件监听
     */
    public final void setListener() {


        toolBar.colorListener = new DrawToolBar.ColorListener() {
            @Override
            public void onColorSelected(int index) {
                if (drawMode == 2) {//画笔绘图
                    doodle.setColor(new PenColor(getResources().getColor(colors[index])));
                }
            }

            @Override
            public void onDefaultColorClick() {
            }
        };

        toolBar.brushSizeListener = new DrawToolBar.BrushSizeListener() {
            @Override
            public void onBrushSizeChanged(int size) {
                // The bar's integer progress becomes the pen width directly, with no unit scaling
                // as in onReady.
                doodle.setSize(size);
            }
        };


        backHisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空全部绘图
                doodleView.clear();
            }
        });
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空全部绘图
                doodleView.clear();
            }
        });

    }

    /**
     * 取消按钮事件
     */
    public final void cancel(){
        // Passes null to returnElectronic, the same call that saveSealAsync makes with the drawn
        // bitmap.
        GetElectronicSeal getElectronicSeal =  GetElectronicSeal.getInstance(this, null);
        getElectronicSeal.returnElectronic(null);
        finish();
    }

    /**
     * 完成按钮事件
     */
    public final void confirm(){
        // The drawn bitmap is handled in the onSaved callback set up in initDoodle, not here;
        // finish() follows right after save().
        doodle.save();
        finish();
    }
    /**
     * 保存电子印章图片
     */
    public final void saveSealAsync(){
        // The dialog is closed in the finally block on the UI thread, so it also goes away when
        // returnElectronic throws.
        showProgressDialog(R.string.photo_loading,true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GetElectronicSeal getElectronicSeal =  GetElectronicSeal.getInstance(ElectronicSealActivity.this, null);
                    getElectronicSeal.returnElectronic(resultBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

}
