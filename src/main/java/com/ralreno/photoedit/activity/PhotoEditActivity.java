/*
 * Shows one image and lets the user crop it in a separate screen, add text stickers, or doodle on
 * it, writing each confirmed result to an edited file next to the source image. currentMode tracks
 * the active tool (-1 none, 1 text, 2 doodle); a function-bar click enters a mode, and confirmEdit
 * or cancelEdit leaves it. The shared bitmap field is filled on worker threads by loadImage and
 * loadEditedImage and written to editedPath by saveInBackground and saveEditedBitmap, and the
 * image view is refreshed on the UI thread afterwards. Results from child screens arrive in
 * onActivityResult, keyed by request code. With no mode active, confirming either returns paths to
 * the caller or hands the image to AppStateManager for sharing, depending on finishMode.
 */
package com.ralreno.photoedit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import cn.hzw.doodle.DoodleParams;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.photoedit.view.BGBar;
import com.ralreno.photoedit.view.DrawToolBar;
import com.ralreno.photoedit.view.PhoneEditFuncBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppStateManager;
import unnamed.BitmapLoader;
import unnamed.BitmapSaver;
import unnamed.BitmapUtils;
import unnamed.CameraFileUtils;
import unnamed.Doodle;
import unnamed.DoodleItem;
import unnamed.DoodleListener;
import unnamed.DoodleTouchHandler;
import unnamed.DoodleView;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageListCache;
import unnamed.PenColor;
import unnamed.PenType;
import unnamed.ShapeType;
import unnamed.StickerView;
import unnamed.StringUtils3;
import unnamed.TextItem;
import unnamed.TouchDetector;

/**
 * 图片编辑：编辑图片，选择贴图
 *
 */
public class PhotoEditActivity extends BaseActivity implements OnClickListener {

    public TitleView titleView;

    public PhoneEditFuncBar funcBar;//功能区
    public BGBar bgBar;//裁剪条
    public LinearLayout imageLayout;
    public StickerView stickerView;
    public DrawToolBar drawBar;//工具条
    public ImageView addTextView;//添加文字
    public ImageView backHistoryView;//清除涂鸦
    public DoodleView doodleView;//涂鸦图层，叠在图片之上的画图层。
    /**
     * Built in onCreate from the source's folder, the prefix "oncon", the current millis and the
     * source's extension; whether this file exists is how the other methods tell if any edit was
     * saved.
     */
    public String editedPath;
    /**
     * Path of the source image from the "BackgroundBitmapPath" extra; replaced by the crop
     * screen's result in onActivityResult.
     */
    public String backgroundPath;

    /**
     * Text and doodle modes save the current bitmap into this directory before they start.
     */
    public String cacheDirPath;//drawcache，图片编辑缓存目录

    public ImageView imageView;

    /**
     * Current working image; written on worker threads and by the doodle and sticker confirm
     * paths, and read on the UI thread when it is shown or saved.
     */
    public Bitmap bitmap;

    public File editedFile;

    public BitmapLoader bitmapLoader;
    //当前编辑模式：-1无编辑  0－裁剪 1－文字 2－涂鸦
    public int currentMode = -1;//当前编辑模式（默认-1，即无编辑）

    // pen
    public DoodleParams mParams; // 涂鸦参数
    /**
     * Set to the same object as doodleView in initDoodle, but it is not cleared when doodleView is
     * nulled, so confirmEdit can still call save on it.
     */
    public Doodle mDoodle; // 涂鸦
    public DoodleTouchHandler mTouchHandler = null;//涂鸦的手势处理

    public enum FinishMode {FINISH, SHARE}

    /**
     * Defaults to FINISH and is replaced by the "finishEvent" extra when present; it selects the
     * branch confirmEdit takes when no mode is active.
     */
    public FinishMode finishMode = FinishMode.FINISH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoedit_activity);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with this key, because every later path is
        // derived from it.
        backgroundPath = bundle.getString("BackgroundBitmapPath");

        // initView runs before setupListeners because the listeners are attached to the views it
        // looks up.
        initView();

        setupListeners();

        //drawcache 缓存目录
        String sdcardPath = Environment.getExternalStorageDirectory() + "/"
                + getPackageName();
        // Example: with external storage at /sdcard and package p, this becomes
        // /sdcard/p/drawcache.
        cacheDirPath = sdcardPath + "/" + "drawcache";

        bitmapLoader = new BitmapLoader(this);

        if (getIntent().hasExtra("finishEvent")) {
            finishMode = (FinishMode) getIntent().getSerializableExtra("finishEvent");
        }

        File file = new File(backgroundPath);
        String name = file.getName();
        // Keeps the dot, so "a.jpg" gives ".jpg"; the file name must contain a dot, since
        // lastIndexOf returns -1 otherwise and substring(-1) throws.
        String postFix = name.substring(name.lastIndexOf("."));
        // Example: for /sdcard/DCIM/a.jpg at millis 1000 this is /sdcard/DCIM/oncon1000.jpg, so
        // edits never overwrite the source file.
        editedPath = file.getParentFile().getAbsolutePath() + "/" + "oncon" + System.currentTimeMillis() + postFix;
        editedFile = new File(editedPath);

        //载入大图
        loadImage(backgroundPath, true);
    }

    public final void initView() {
        titleView = (TitleView) findViewById(R.id.title_layout);
        funcBar = (PhoneEditFuncBar) findViewById(R.id.func_bar);
        // toolIcons and toolTitles are instance-field initializers, so they are already set when
        // onCreate calls this method.
        funcBar.addButtons(toolIcons, toolTitles);
        funcBar.divider.setVisibility(View.GONE);
        funcBar.resultImage.setVisibility(View.GONE);

        bgBar = (BGBar) findViewById(R.id.bg_bar);
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        imageView = (ImageView) findViewById(R.id.imageView);
        drawBar = (DrawToolBar) findViewById(R.id.draw_bar);
        drawBar.setColorlist(colorList);
        addTextView = (ImageView) findViewById(R.id.addtext);
        backHistoryView = (ImageView) findViewById(R.id.backHis);
    }

    /**
     * Only RESULT_OK results are handled; each request code selects where the new image path comes
     * from, and most branches reload it through loadImage so it is also copied to editedPath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String v_file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1
                    || requestCode == 1001) {
                // Camera results are read from CameraFileUtils rather than from data; the
                // thumbnail is written over the same path it is read from.
                v_file = CameraFileUtils.getPhotoPath();
                File file = new File(v_file);
                if (file.exists()) {
                    ThumbnailUtils.createImageThumbnail(
                            v_file,
                            v_file,
                            1, false);
                }
                // Returning here keeps the filter screen below from opening when there is no photo
                // file.
                if (!file.exists()) {
                    toastToMessage(getString(R.string.camera)
                            + getString(R.string.fail));
                    return;
                }
            }else if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    String imagepath1 = data.getStringExtra("imagepath");
                    loadImage(imagepath1, true);
                }
            } else if (requestCode == 1034) {
                // The crop screen was sent editedPath as "BackgroundBitmapPath"; its returned path
                // becomes the new source, and loading it saves it into editedPath again.
                backgroundPath = data.getStringExtra("BackgroundBitmapPath");
                //载入大图
                loadImage(backgroundPath, true);
            }
            if (20010 == requestCode) {
                //获得朋友圈用照片
                List<FcImageItem> sList = FcEnterCache.getSelectedImages();
                if (sList != null && sList.size() > 0) {
                    FcImageItem item = sList.get(0);
                    if (item != null && !StringUtils3.isEmpty(item.path)) {
                        if (new File(item.path).exists()) {
                            loadImage(item.path, true);
                        }
                    }
                    ImageListCache.images.clear();
                    FcEnterCache.selectedItems.clear();
                }
            }
            // Codes 1 and 2 chain into the filter screen with code 3, whose result is loaded in
            // the branch above.
            if (requestCode == 1
                    || requestCode == 2) {
                Intent intent = new Intent(this,
                        ImageFilterActivity.class);
                intent.putExtra("image_path", v_file);
                startActivityForResult(intent, 3);
            }
            if (requestCode == 1033) {
                String content=data.getStringExtra("text");
                // The text item is added to the sticker layer created in text mode; selectedColor
                // holds a color resource id, so it is resolved to a color value before it is
                // applied.
                TextItem item= bitmapLoader.createTextItem(content, stickerView, 5, 150, 100);
                if(item!=null){
                    item.setColor(getResources().getColor(selectedColor));
                    item.refresh();
                    stickerView.addItem(item);
                    // Tapping any text item on the layer opens the input dialog to change that
                    // item's text.
                    stickerView.setOnListener(new StickerView.StickerListener() {
                        @Override
                        public void onTextItemClick(TextItem item) {
                            showTextInputDialog(item);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the left title button: it leaves the active mode, or closes the screen
        // when no mode is active.
        cancelEdit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.common_title_TV_left == v.getId()) {
            cancelEdit();
        } else if (R.id.common_title_TV_right == v.getId()) {
            confirmEdit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared AppStateManager state that the share path in confirmEdit sets up.
        AppStateManager.release();
    }

    /**
     * Index order matches the function-bar positions (0 crop, 1 text, 2 doodle), and positions 1
     * and 2 are also the currentMode values.
     */
    public int[] toolIcons = new int[]{R.drawable.photoedit_cut, R.drawable.photoedit_text,
            R.drawable.photoedit_doodle};
    public int[] toolTitles = new int[]{R.string.photo_edit_cut, R.string.photo_edit_writing, R.string
            .photo_edit_doodle};
    /**
     * Twelve color resource ids; the index the draw bar reports selects the entry here.
     */
    public int[] colorList = new int[]{R.color.drawcolor1, R.color.drawcolor2, R.color.drawcolor3,
            R.color.drawcolor4, R.color.drawcolor5, R.color.drawcolor6, R.color.drawcolor7,
            R.color.drawcolor8, R.color.drawcolor9, R.color.drawcolor10, R.color.drawcolor11,
            R.color.drawcolor12};

    private List<Paint> paintList = new ArrayList<Paint>();

    /**
     * Stores a resource id, not a color value; it is resolved with getResources().getColor when a
     * text item is colored.
     */
    public int selectedColor = colorList[0];

    /**
     * 涂鸦画板初始化
     */
    public final synchronized void initDoodle() {
        if (doodleView != null) {
            return;
        }

        // init params
        mParams = new DoodleParams();
        mParams.mIsFullScreen = true;
        mParams.mImagePath = backgroundPath;
        mParams.mPaintUnitSize = 6.0f;
        mParams.mPaintColor = getResources().getColor(colorList[0]);//默认第一个颜色
        mParams.mSupportScaleItem = true;

        // Decodes editedPath, not backgroundPath, so the doodle is drawn over the latest edited
        // image.
        Bitmap bitmap = BitmapUtils.decodeFitScreen(editedPath, PhotoEditActivity.this);
        // init view
        mDoodle = doodleView = new DoodleView(this, bitmap, new DoodleListener() {
            @Override
            public void onSaved(Doodle doodle, Bitmap bitmap, Runnable callback) {
                PhotoEditActivity.this.bitmap = bitmap;
                //保存图片内容到指定路径,editedPath
                saveInBackground();
                imageLayout.removeView(doodleView);
                doodleView = null;
            }

            @Override
            public void onReady(Doodle doodle) {
                // Pen size is the unit size times the doodle's unit size, for example 6 × 2 = 12;
                // if that is not positive it falls back to the pixel size, then to the doodle's
                // current size.
                float size = 0;
                if (mParams.mPaintUnitSize > 0) {
                    size = mParams.mPaintUnitSize * getDoodle().getUnitSize();
                }
                if (size <= 0) {
                    size = mParams.mPaintPixelSize > 0 ? mParams.mPaintPixelSize : getDoodle().getSize();
                }
                getDoodle().setSize(size);
                // The progress bar takes an int, so a size of 12.7 shows as 12.
                drawBar.brushSizeBar.setProgress((int) size);

                getDoodle().setPen(PenType.BRUSH);
                getDoodle().setShape(ShapeType.HAND_WRITE);
                getDoodle().setColor(new PenColor(mParams.mPaintColor));

                // Hides the zoomer button whenever the zoomer scale is not positive.
                if (mParams.mZoomerScale <= 0) {
                    findViewById(cn.hzw.doodle.R.id.btn_zoomer).setVisibility(View.GONE);
                }
                getDoodle().setZoomerScale(mParams.mZoomerScale);

                getTouchHandler().setSupportScaleItem(mParams.mSupportScaleItem);
            }
        });
        // init Touch
        mTouchHandler = new DoodleTouchHandler(doodleView, new DoodleTouchHandler.SelectionListener() {
            @Override
            public void onPointSelected(Doodle doodle, float x, float y) {
            }

            @Override
            public void onItemSelected(Doodle doodle, DoodleItem selectItem, boolean isNewItem) {
            }
        });
        TouchDetector detector = new TouchDetector(getApplicationContext(), mTouchHandler);
        doodleView.setDefaultTouchDetector(detector);
        getDoodle().setIsDrawableOutside(mParams.mIsDrawableOutside);
        // Added hidden; the doodle branch in onItemClick shows it after the pen is set.
        doodleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayout.addView(doodleView, layoutParams);
        getDoodle().setDoodleMinScale(mParams.mMinScale);
        getDoodle().setDoodleMaxScale(mParams.mMaxScale);

    }

    public final void openAddTextActivity() {
        Intent intent = new Intent(PhotoEditActivity.this, PhotoEdit_AddTextActivity.class);
        // The entered text comes back in onActivityResult under request code 1033.
        startActivityForResult(intent, 1033);
    }

    public final void showTextInputDialog(final TextItem item) {
        final EditText editText = new EditText(this);
        // Only a positive button is set, so closing the dialog any other way leaves the item's
        // text as it was.
        new AlertDialog.Builder(this).setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString();
                        item.setText(content);
                        item.refresh();
                    }
                }).show();
    }

    /**
     * 如果已经编辑则载入编辑后的大图，否则载入原图
     */
    public final void loadEditedImage() {
        // Shows the edited image if one was saved, otherwise the source. A full-size load that
        // throws anything, including OutOfMemoryError, is retried as a load scaled to the image
        // view.
        showProgressDialog(R.string.photo_loading, true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (editedFile.exists()) {
                        try {
                            bitmap = bitmapLoader.loadBitmap(editedPath);
                        } catch (Throwable e) {
                            bitmap = bitmapLoader.loadScaledBitmap(editedPath, imageView);
                        }
                    } else {
                        try {
                            //加载背景图
                            bitmap = bitmapLoader.loadBitmap(backgroundPath);
                        } catch (Throwable e) {
                            bitmap = bitmapLoader.loadScaledBitmap(backgroundPath, imageView);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    // Runs in finally so the progress dialog always closes; if both loads fail,
                    // the view shows whatever bitmap was already held.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 取消编辑
     */
    public final void cancelEdit() {
        // Leaving a mode without confirming restores the function bar, reloads the last saved
        // image and removes the mode's layer, so text or strokes added in that mode are dropped.
        if (currentMode == -1) {
            finish();
            return;
        }
        //显示为默认的功能条
        funcBar.setVisibility(View.VISIBLE);
        //TitleView显示“编辑”
        titleView.setTitle(getString(R.string.edit));
        //载入之前编辑的大图
        loadEditedImage();
        //取消对应mode的该功能条
        if (currentMode == 0) {
            //对应裁剪功能条
            bgBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else if (currentMode == 1) {
            //对应添加文字功能条
            addTextView.setVisibility(View.GONE);
            drawBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Nulling the sticker layer lets the next text-mode entry create a fresh one.
            imageLayout.removeView(stickerView);
            stickerView = null;
        } else if (currentMode == 2) {
            //取消当前的涂鸦功能条
            backHistoryView.setVisibility(View.GONE);
            drawBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageLayout.removeView(doodleView);
            // Nulling doodleView makes initDoodle build a new layer on the next doodle entry.
            doodleView = null;
        }

        currentMode = -1;//取消当前编辑模式
    }

    /**
     * 打开照片裁剪界面（之后需回传返回结果）
     */
    public final void openImageCrop() {
        Intent intent = new Intent(PhotoEditActivity.this,
                PhotoEdit_ImageCropActivity.class);
        // The crop screen reads the current image (edited if saved, else source) and is told to
        // write to editedPath; its result comes back as code 1034.
        if(editedFile.exists()){
            intent.putExtra("OBackgroundBitmapPath", editedPath);
        }else{
            intent.putExtra("OBackgroundBitmapPath", backgroundPath);
        }
        intent.putExtra("BackgroundBitmapPath", editedPath);
        startActivityForResult(intent,
                1034);
    }

    /**
     * 确定
     */
    public final void confirmEdit() {
        if (currentMode == -1) {//无编辑模式时直接完成
            if (FinishMode.SHARE == finishMode) {
                // Releasing first and then calling getInstance gives the share state a fresh
                // start, shown over the top layout with the edited path, or the source path when
                // nothing was saved.
                AppStateManager.release();
                AppStateManager.getInstance(this).setCancelable(false);
                if (editedFile.exists()) {
                    AppStateManager.getInstance(this).setContent(findViewById(R.id.topLayout), editedPath);
                } else {
                    AppStateManager.getInstance(this).setContent(findViewById(R.id.topLayout), backgroundPath);
                }
                AppStateManager.getInstance(this).show();
            } else {
                Intent intent = new Intent();
                // The caller always receives the source path and, as "BackgroundBitmapPath", the
                // edited path or the source when no edit file exists.
                intent.putExtra("OBackgroundBitmapPath", backgroundPath);
                if (editedFile.exists()) {
                    intent.putExtra("BackgroundBitmapPath", editedPath);
                } else {
                    intent.putExtra("BackgroundBitmapPath", backgroundPath);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return;
        }
        //显示为默认的功能条
        funcBar.setVisibility(View.VISIBLE);
        //TitleView显示“编辑”
        titleView.setTitle(getString(R.string.edit));
        //对应模式处理完后，取消该功能条
        if (currentMode == 0) {
            //对应裁剪功能条
            bgBar.setVisibility(View.GONE);
        } else if (currentMode == 1) {
            //贴图的逻辑
            if (stickerView == null) {
                // With no sticker layer yet, the polling timer is cancelled so it cannot create
                // one after the mode is left.
                if (timer != null) {
                    timer.cancel();
                }
            } else {
                stickerView.finishEditing();//StickerView设为不可编辑状态
                // The layer, including its background image and text items, is drawn into a new
                // ARGB_8888 bitmap of the view's size, which saveInBackground then writes to
                // editedPath.
                bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config
                        .ARGB_8888);
                Canvas c = new Canvas(bitmap);
                stickerView.draw(c);
            }
            addTextView.setVisibility(View.GONE);
            drawBar.setVisibility(View.GONE);
            imageLayout.removeView(stickerView);
            imageView.setVisibility(View.VISIBLE);
            saveInBackground();
            imageLayout.removeView(stickerView);
            stickerView = null;
        } else if (currentMode == 2) {
            //涂鸦的逻辑
            backHistoryView.setVisibility(View.GONE);
            drawBar.setVisibility(View.GONE);
            doodleView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            //把涂鸦保存到图片中
            mDoodle.save();

        }

        currentMode = -1;//取消当前编辑模式
    }

    public final void setupListeners(){
        funcBar.resultImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static picker state is cleared before the picker opens in single-selection
                // mode; its choice returns under code 20010.
                FcEnterCache.reset();
                FcEnterCache.selectedItems.clear();
                FcEnterCache.currentPath = "";
                Intent intent = new Intent(PhotoEditActivity.this, FriendCicleSelectImageActivity.class);
                intent.putExtra("need_select", 1);
                intent.putExtra("show_limit_num", "1");
                intent.putExtra("channel", "btn_im_image");
                startActivityForResult(intent, 20010);
            }
        });
        //功能条监听
        funcBar.itemClickListener = new PhoneEditFuncBar.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Crop (position 0) runs in its own screen, so only text and doodle change the
                // title and currentMode.
                if (position > 0) {
                    titleView.setTitle(getString(getTitleRes()[position]));
                    currentMode = position;
                }

                if (position == 0) { // 裁剪
                    startImageCrop();
                } else if (position == 1) { // 添加文字
                    //默认颜色
                    setSelectedColor(getColorRes()[0]);
                    imageView.setVisibility(View.GONE);
                    drawBar.brushSizeLayout.setVisibility(View.GONE);
                    backHistoryView.setVisibility(View.GONE);
                    drawBar.setVisibility(View.VISIBLE);
                    addTextView.setVisibility(View.VISIBLE);

                    //关闭功能区
                    funcBar.setVisibility(View.GONE);

                    //保存图片
                    try {
                        // Failures here are only printed, and the mode still starts.
                        BitmapSaver.save(PhotoEditActivity.this, cacheDirPath, false, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 0.01秒后开始检查并创建Sticker绘图层
                    timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    };

                    timer.schedule(timerTask, 10L, 1000L);
                } else if (position == 2) {//涂鸦
                    // Must run before getDoodleView below, because it creates the view when none
                    // exists.
                    initDoodle();
                    imageView.setVisibility(View.GONE);
                    //画笔大小调整
                    drawBar.brushSizeLayout.setVisibility(View.VISIBLE);
                    backHistoryView.setVisibility(View.VISIBLE);
                    drawBar.setVisibility(View.VISIBLE);

                    //关闭功能区
                    funcBar.setVisibility(View.GONE);

                    //保存图片
                    try {
                        BitmapSaver.save(PhotoEditActivity.this, cacheDirPath, false, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getDoodleView().setPen(PenType.BRUSH);//设置为画笔
                    if (getDoodleView().getVisibility() != View.VISIBLE) {
                        getDoodleView().setVisibility(View.VISIBLE);
                    }

                }

            }
        };

        bgBar.selectListener = new BGBar.SelectListener() {

            @Override
            public void onSelected(int id, String name) {
            }
        };
        //DrawToolBar的颜色选择监听
        drawBar.colorListener = new DrawToolBar.ColorListener() {
            @Override
            public void onColorSelected(int index) {
                // In text mode the choice only applies to text items added afterwards; in doodle
                // mode the pen color changes at once; other modes ignore it.
                if (currentMode == 1) {//添加文字
                    setSelectedColor(getColorRes()[index]);
                } else if (currentMode == 2) {//涂鸦
                    getDoodle().setColor(new PenColor(getResources().getColor(getColorRes()[index])));
                }
            }

            @Override
            public void onDefaultColorClick() {
            }
        };

        //DrawToolBar 画笔大小调节监听
        drawBar.brushSizeListener = new DrawToolBar.BrushSizeListener() {
            @Override
            public void onBrushSizeChanged(int size) {
                // The bar's value is passed straight to the doodle as the pen size, matching the
                // progress set in onReady.
                getDoodle().setSize(size);
            }
        };

        //添加文字按钮监听
        addTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddTextActivity();
            }
        });

        backHistoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoodleView().clear();
            }
        });

    }

    private void startImageCrop() {
        openImageCrop();
    }

    private void startAddTextActivity(){
        openAddTextActivity();
    }

    public final void saveEditedBitmap() {
        try {
            // Runs on the caller's thread; loadImage calls it from its worker thread. Failures are
            // only printed.
            BitmapSaver.save(PhotoEditActivity.this, editedPath, false, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int[] getTitleRes() {
        return toolTitles;
    }

    private int[] getColorRes() {
        return colorList;
    }

    /**
     * Receives a color resource id from colorList, not a resolved color.
     */
    private void setSelectedColor(int color) {
        selectedColor = color;
    }

    private DoodleView getDoodleView(){return doodleView;}

    private Doodle getDoodle() {
        return mDoodle;
    }

    private DoodleTouchHandler getTouchHandler() {
        return mTouchHandler;
    }

    /**
     * Created on each text-mode entry and cancelled either by the handler once the layer exists or
     * by confirmEdit when it does not.
     */
    public Timer timer;//定时器

    private void createStickerView(){addStickerView();}

    /**
     * 贴图图层初始化
     */
    public final void addStickerView() {
        // Decodes the saved edited image sampled to the layout's size; if decoding yields null, no
        // layer is added and the handler does not retry.
        Bitmap itemBitmap = BitmapUtils.decodeSampled(editedPath, imageLayout.getWidth(), imageLayout.getHeight());
        if (itemBitmap == null) {
            return;
        }
        stickerView = new StickerView(this, itemBitmap);
        // The layer is sized to the decoded bitmap, so the sticker image maps one-to-one onto its
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemBitmap.getWidth(), itemBitmap
                .getHeight());
        stickerView.setLayoutParams(layoutParams);
        imageLayout.addView(stickerView);
        stickerView.setMultiAdd(true);
    }

    //保存编辑图片的异步线程
    public final void saveInBackground() {
        // Reads the bitmap field when the worker runs and writes it to editedPath; the finally
        // block shows it and closes the progress dialog even if the save throws.
        showProgressDialog(R.string.photo_loading, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapSaver.save(PhotoEditActivity.this, editedPath, false, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A zero width means the layout has not been measured yet; the timer is cancelled
                // before creating the layer so only one layer is made per text-mode entry.
                if (imageLayout.getWidth() != 0) {
                    timer.cancel();
                    createStickerView();
                }
            }
        }
    };

    //载入大图，显示到ImageView上
    public final void loadImage(final String filePath, final boolean isSave) {
        // Loads the full-size image with no scaled fallback. Only Exception is caught, so an Error
        // such as OutOfMemoryError skips the save but still runs the finally block before the
        // thread ends.
        showProgressDialog(R.string.photo_loading, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = bitmapLoader.loadBitmap(filePath);
                    if (isSave) {
                        // Copies the loaded image into editedPath, so editedFile exists once the
                        // load succeeds.
                        saveEditedBitmap();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }
}
