/*
 * Shows one image or video, remote or local, inside the image/video viewer activity. setSource
 * stores the URL and media type, works out the local file path, and wires either the photo's
 * long-press menu and tap-to-close or the video's tap-to-toggle controls. loadMedia then downloads
 * the file or checks the local copy, and posts a numbered message to MessageHandler. That handler
 * decodes the bitmap, starts playback or shows a failure toast. setSource must run before
 * loadMedia, and releaseMedia frees the shared bitmap for images.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.renvoria.video.view.VideoPlayerContainer;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageVideoShowActivity;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;

import unnamed.AppConfig;
import unnamed.FileDownloader;
import unnamed.ImageCacheUtil;
import unnamed.PhotoTapHelper;
import unnamed.QrCodeDecoder;
import unnamed.QrResultHandler;
import unnamed.SharePopup;
import unnamed.StoragePaths;

/**
 * getContext() is cast to ImageVideoShowActivity and to BaseActivity, so the view only works when
 * hosted by an activity of both types.
 */
public class NetImageVideoView extends AbsoluteLayout {
    
    @BindView(R.id.imageV)
    public PhotoView imageV;
    @BindView(R.id.videoV)
    public VideoPlayerContainer videoV;
    @BindView(R.id.progress)
    public LinearLayout progressL;
    @BindView(R.id.videoLayout)
    public LinearLayout videoL;
    
    public SharePopup actionMenu;
    /**
     * Decoded image currently shown. It stays null until message 1 decodes it, and loadImage skips
     * reloading while it is set and not recycled.
     */
    public Bitmap bitmap = null;
    /**
     * Pending auto-hide of the video control bar, or null when none is scheduled, which lets a
     * second tap cancel it.
     */
    public Runnable hideControlsTask;
    /**
     * Only created in the video branch of setSource, and toggleControlBar posts to it.
     */
    public Handler handler;
    
    //	是否有二维码
    public boolean hasQrCode;
    /**
     * Result of the last QR decode from the menu; it is null exactly when hasQrCode was set false.
     */
    public Result qrResult;
    public QrCodeDecoder qrDecoder;
    
    public String sourceUrl; 
    /**
     * For sources containing "http" this is the download target, a directory plus a guessed file
     * name; otherwise it is the source path itself.
     */
    public String localPath;
    /**
     * Compared case-insensitively with "image" and "video"; any other value leaves both views
     * hidden, and loadMedia does nothing.
     */
    public String mediaType;
    public NetImageVideoView(Context context) {
        super(context);
        initView();
    }
    
    public NetImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public NetImageVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * All three constructors call this; it inflates the layout into this view before binding, so
     * the bound fields are non-null only afterwards.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_net_imagevideo, this);
        ButterKnife.bind(this);
        qrDecoder = new QrCodeDecoder();
    }
    
    public void setSource(String sourceUrl, String mediaType) {
        this.sourceUrl = sourceUrl;
        Log.debug("ppath",sourceUrl);
        this.mediaType = mediaType;
        String lowerCase = sourceUrl.toLowerCase();
        if (lowerCase.contains("http")) {
            localPath = StoragePaths.getDirPath(getContext(), 4);
        }else {
            localPath = sourceUrl;
        }
        if ("image".equalsIgnoreCase(mediaType)) {
            if (lowerCase.contains("http"))
                localPath += URLUtil.guessFileName(this.sourceUrl, null, "image/*");
            imageV.setVisibility(View.VISIBLE);
            
            imageV.setOnLongClickListener(new View.OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    // A long press shows the resolved local path, then opens the save/decode menu.
                    Toast.makeText(getContext(), "当前图片的地址为:" + localPath, Toast.LENGTH_SHORT).show();
                    showActionMenu();
                    return true;
                }
            });
            // A single tap on the photo closes the viewer activity.
            imageV.setOnPhotoTapListener(new PhotoTapHelper.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    ((ImageVideoShowActivity) getContext()).finish();
                }
            });
        } else if ("video".equalsIgnoreCase(mediaType)) {
            if (lowerCase.contains("http"))
                localPath += URLUtil.guessFileName(this.sourceUrl, null, "video/*");
            videoL.setVisibility(View.VISIBLE);
            // The handler is created here, so the control-bar toggle only works once a video
            // source is set.
            handler = new Handler();
            videoV.playerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControlBar();
                }
            });
        }
    }
    
    /**
     * Builds a new popup on each long press; each item clears actionMenu after running its action.
     */
    public final void showActionMenu() {
        actionMenu = new SharePopup(((ImageVideoShowActivity) getContext()));
    
        actionMenu.addItem(R.string.save_qrcode, new OnClickListener() {
            @Override
            public void onClick(View v) {
            
                //保存图片
                ImageCacheUtil.saveImage(((ImageVideoShowActivity) getContext()),
                    localPath, ImageCacheUtil.SAVE_TARGET);
                actionMenu = null;
            }
        }, false);
    
        actionMenu.addItem(R.string.decode_pic_qrcode, new OnClickListener() {
            @Override
            public void onClick(View v) {
            
                // detectSampleSize returns only 0, 2 or 4, so the switch covers every value;
                // BitmapFactory treats a sample size of 0 as no scaling.
                int detectSampleSize = detectSampleSize(localPath);
            
                Bitmap decodeFile = null;
                switch (detectSampleSize) {
                case 0:
                    decodeFile = BitmapFactory.decodeFile(localPath,
                        createDecodeOptions(0));
                    break;
                case 2:
                    decodeFile = BitmapFactory.decodeFile(localPath,
                        createDecodeOptions(2));
                    break;
                case 4:
                    decodeFile = BitmapFactory.decodeFile(localPath,
                        createDecodeOptions(4));
                    break;
                }
                qrResult = qrDecoder.decode(decodeFile);
                if (qrResult != null) {
                    hasQrCode = true;
                    Toast.makeText(NetImageVideoView.this.getContext(), "当前图片含有二维码!", Toast.LENGTH_SHORT).show();
                    QrResultHandler resultHandler = new QrResultHandler((ImageVideoShowActivity) getContext());
                    resultHandler.handleResult(qrResult, true, AppConfig.QR_SOURCE_PICTURE);
                } else {
                    hasQrCode = false;
                    Toast.makeText(NetImageVideoView.this.getContext(), "当前图片不含有二维码!", Toast.LENGTH_SHORT).show();
                }
                actionMenu = null;
                
            }
        }, false);
        // Anchored to the activity's topLayout view, at the bottom centre of the screen.
        actionMenu.showAtLocation((View) ((ImageVideoShowActivity) getContext()).findViewById(R.id.topLayout),
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    /**
     * Created at field initialisation, so it runs on the looper of the thread that built the view;
     * download callbacks post here instead of touching views directly.
     */
    public MessageHandler messageHandler = new MessageHandler();
    
    /**
     * Message codes: 1 decodes localPath and shows it, 2 reports a failed download, 3 starts video
     * playback, 6 reports a missing or empty local file. Other codes are ignored.
     */
    public class MessageHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            
            case 1:
                //设置读取的图片
                if (imageV != null) {
                    // The previous bitmap is recycled before the new decode, so this view holds at
                    // most one live decoded image.
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    
                    // 按最大像素数计算采样率后解码
                    try {
                        // Two-pass decode: the first pass reads only the dimensions, and the
                        // second decodes pixels using the sample size computed from them under the
                        // 4194304-pixel cap.
                        BitmapFactory.Options justBoundOpts = new BitmapFactory.Options();
                        justBoundOpts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(localPath, justBoundOpts);
                        justBoundOpts.inSampleSize = ImageCacheUtil.computeSampleSize(justBoundOpts, -1, 4194304);
                        justBoundOpts.inJustDecodeBounds = false;
                        
                        bitmap = BitmapFactory.decodeFile(localPath, justBoundOpts);
                    } catch (Throwable e) {
                    
                    }
                    
                    // Runs whether or not decoding threw, so the progress bar is hidden in either
                    // case.
                    imageV.setImageBitmap(bitmap);
                    hideProgress();
                    imageV.invalidate();
                }
                
                break;
            
            case 2:
                ((BaseActivity) getContext()).toastToMessage(R.string.moreapp_download_fail);
                // The progress bar shown at download start is hidden on failure.
                progressL.setVisibility(GONE);
                break;
            case 3:
                if (videoV != null) {
                    playVideo();
                    videoV.invalidate();
                }
                break;
                case 6:
                    ((BaseActivity) getContext()).toastToMessage(R.string.moreapp_open_fail);
                    progressL.setVisibility(GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    public void loadMedia() {
        if ("image".equalsIgnoreCase(mediaType)) {
            loadImage();
        } else if ("video".equalsIgnoreCase(mediaType)) {
            loadVideo();
        }
    }
    
    /**
     * For remote sources, a missing or empty file is downloaded (posting 1 on success, 2 on
     * failure), while an existing non-empty file goes straight to 1. Local paths containing
     * "storage" post 6 or 1, and any other source posts nothing.
     */
    public void loadImage() {
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }
        String lowerCase = sourceUrl.toLowerCase();
        if (lowerCase.contains("http")) {
            File file = new File(localPath);
            // A zero-length file counts as absent, so an empty file left from an earlier attempt
            // is downloaded again.
            if (!file.exists() || file.length() <= 0) {
                File parent = file.getParentFile();
                // Creates the target directory first so the downloader can write localPath.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                FileDownloader fileDownloader = new FileDownloader();
                progressL.setVisibility(View.VISIBLE);
                fileDownloader.download(sourceUrl, localPath, new FileDownloader.DownloadCallback() {
                    
                    @Override
                    public void onDownloadFinish(boolean success, String filePath) {
                        if (success) {
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                });
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        } else if (lowerCase.contains("storage")) {
            File file = new File(localPath);
            Log.debug("ffile",file.exists()+"        "+file.length());
            if (!file.exists() || file.length() <= 0) {
                messageHandler.sendEmptyMessage(6);
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        }
    }
    
    /**
     * Same flow as loadImage, but success posts 3 to start playback instead of decoding.
     */
    public void loadVideo() {
        Log.debug("ppath",localPath);
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }
        String lowerCase = sourceUrl.toLowerCase();
        if (lowerCase.contains("http")) {
            File file = new File(localPath);
            if (!file.exists() || file.length() <= 0) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                FileDownloader fileDownloader = new FileDownloader();
                progressL.setVisibility(View.VISIBLE);
                fileDownloader.download(sourceUrl, localPath, new FileDownloader.DownloadCallback() {
                    
                    @Override
                    public void onDownloadFinish(boolean success, String filePath) {
                        if (success) {
                            messageHandler.sendEmptyMessage(3);
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                });
            } else {
                messageHandler.sendEmptyMessage(3);
            }
        } else if (lowerCase.contains("storage")) {
            File file = new File(localPath);
            Log.debug("ffile",file.exists()+"        "+file.length());
            if (!file.exists() || file.length() <= 0) {
                messageHandler.sendEmptyMessage(6);
            } else {
                messageHandler.sendEmptyMessage(3);
            }
        }
    }
    
    /**
     * Hides the progress bar and plays localPath; on completion the player is kept visible and
     * marked finished, and exceptions are only printed.
     */
    public void playVideo() {
        try {
            progressL.setVisibility(GONE);
            videoV.playVideo(localPath, new VideoPlayerContainer.OnPlayCompletionListener() {
                @Override
                public void onCompletion() {
                    videoV.setVisibility(View.VISIBLE);
                    videoV.playFinished = true;
                    
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void hideProgress() {
        try {
            progressL.setVisibility(GONE);
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        }
        
    }
	
	/**
	 * 功能描述：根据图片的宽度和高度来判断图片的压缩比例
	 */
	public final int detectSampleSize(String pathname) {
		
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.Options justBoundOpts = new BitmapFactory.Options();
		justBoundOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, justBoundOpts);
		// Examples: 100x120 gives 0, 400x600 gives 2 and 800x500 gives 4. 100x300 also gives 4,
		// because the width fails the first test and the height fails the second. An unreadable
		// file leaves both values at -1 and gives 0.
		int outHeight = justBoundOpts.outHeight;
		int outWidth = justBoundOpts.outWidth;
		
		Log.debug(AppConfig.LOG_TAG, "outHeight --- " + outHeight + ", outWidth --- " + outWidth);
		//		最小宽度和高度均低于150不进行压缩
		if (outHeight < 150 && outWidth < 150) {
			return 0;
		}
		
//		最小宽度/高度不低于150pixel，最大宽度/高度小于700pixel
		if ((outHeight >= 150 && outHeight < 700) && (outWidth >= 150 && outWidth < 700)) {
			return 2;
		}
		return 4;
	}
	
	/**
	 * Asks for garbage collection, then returns options whose only setting is inSampleSize; values
	 * of 1 or less decode at full size.
	 */
	public final BitmapFactory.Options createDecodeOptions(int sampleSize) {
		System.gc();
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		//长宽都缩小 sampleSize 倍
		decodeOptions.inSampleSize = sampleSize;
		return decodeOptions;
	}
	
	/**
	 * If the bar is hidden, it is shown and a hide is scheduled for 3000 ms later. If it is
	 * visible, any pending hide is cancelled and the bar is hidden at once, so two taps within
	 * three seconds leave it hidden with nothing queued.
	 */
	public final void toggleControlBar() {
		if (videoV.controlBar.getVisibility() == View.GONE) {
			videoV.controlBar.setVisibility(View.VISIBLE);
			hideControlsTask = new Runnable() {
				@Override
				public void run() {
					videoV.controlBar.setVisibility(View.GONE);
					hideControlsTask = null;
				}
			};
			handler.postDelayed(hideControlsTask, 3000);
		} else {
			if (null != hideControlsTask) {
				handler.removeCallbacks(hideControlsTask);
			}
			videoV.controlBar.setVisibility(View.GONE);
		}
	}
    
    /**
     * Only images hold a bitmap here; the video branch releases nothing.
     */
    public void releaseMedia() {
        if ("image".equalsIgnoreCase(mediaType)) {
            recycleBitmap();
        }else if ("video".equalsIgnoreCase(mediaType)) {
        
        }
    }
    
    /**
     * The field keeps pointing at the recycled bitmap, and loadImage's isRecycled check then lets
     * a later load decode it again.
     */
    public void recycleBitmap() {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
        }
    }
}
