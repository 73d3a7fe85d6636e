/*
 * Displays a snapshot image with a countdown label and lets the user save or share it. onCreate
 * reads the file id, path, source type and message position from the intent, seeds the static
 * firstTime and secondTime from the "times" list when both are -1, starts a Timer running
 * SnapCountdownTask every second, then decodes the local file or downloads it through
 * FastdfsFactory with a SnapDownloadListener. MessageHandler reacts to message codes: 1 decodes
 * and fits the downloaded image, 2 shows an error toast, 3 deletes a received file. The back key
 * returns the seconds value and position to the caller, and onDestroy stops the timer and resets
 * both statics to -1.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;
import unnamed.FileUtil2;
import unnamed.SnapCountdownHandler;
import unnamed.SnapCountdownTask;
import unnamed.SnapDownloadListener;

public class SnapImageShowActivity extends BaseActivity implements View.OnClickListener {
    
    private int screenWidth;
    private int screenHeight; 
    
    /**
     * Built once when the class loads; save copies images here under their original file names.
     */
    static final String saveDirectory = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/oncon/" + "images" + "/";
    /**
     * Static so the values outlive a single instance; -1 in both means nothing has been read from
     * the intent yet.
     */
    public static int firstTime = -1;
   
    public static int secondTime = -1;
    private int currentTime = 0;
    public Timer timer;  
    public TimerTask task; 
    public TextView timeView; 
    private Bitmap bitmap = null;
    
    private ViewGroup progressLayout;
    private String fileId; // 下载图片要用到的参数
    private String filePath; // 文件路径
    private PhotoView photoView;
    private int sourceType;

 	private int position;

 	/**
 	 * A Handler built with no Looper argument binds to the thread that creates the activity, here
 	 * the main thread, so its messages may touch views.
 	 */
 	private MessageHandler messageHandler = new MessageHandler();

 	public static MessageHandler getMessageHandler(SnapImageShowActivity self) {
 		return self.messageHandler;
 	}

 	public static int getPosition(SnapImageShowActivity self) {
 		return self.position;
 	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 得到屏幕宽高
                 		DisplayMetrics dm = new DisplayMetrics();
  		// The screen size is kept for fitImageToScreen, which centres and scales the image against
  		// it.
  		getWindowManager().getDefaultDisplay().getMetrics(dm);
  		screenWidth = dm.widthPixels;
                 		screenHeight = dm.heightPixels;
                 		
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		final Bundle b = getIntent().getExtras();
        fileId = b.getString("fileid"); 
		filePath = b.getString("filepath");
		// getInt yields 0 when "sendmessage" or "position" is missing.
		sourceType = b.getInt("sendmessage");
		// 每条消息的索引
		position = b.getInt("position");
		
		setContentView(R.layout.snap_imageshow_view);
        progressLayout = (ViewGroup) this.findViewById(R.id.imageshow__progressbar_layout);
        
        photoView = (PhotoView) this.findViewById(R.id.imageshow_image);
        
		// 倒计时显示
        timeView = (TextView)findViewById(R.id.myTime);
        
        //当第一次查看时
        if (firstTime == -1 && secondTime == -1) {
        	// Runs only when both statics are -1, the state onDestroy leaves; the list must hold
        	// at least two entries.
        	Intent intent = getIntent();
        	ArrayList<Integer> times = intent.getIntegerArrayListExtra("times");
        	firstTime = times.get(0);
        	secondTime = times.get(1);
        }
        // 查看时长为0  变为2秒
        if (secondTime == 0) {
			// A viewing time of 0 is shown as 2, e.g. times [1, 0] labels "1:2".
			secondTime = 2;
		}

      	currentTime = secondTime;
      	timeView.setText(firstTime + ":" + secondTime);
        
        if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
        task = new SnapCountdownTask(this);  
        timer  = new Timer();  
        // Delay 0 with period 1000 runs the task at once and then every second on the Timer's own
        // thread.
        timer.schedule(task,0,1000);  
        
		//为空或空字符串时拼接文件路径
		if(filePath==null || filePath.equals("")){
			    filePath = SIXmppMessage.FILE_TEMP_DIC +fileId;
		}

		//如果图片文件已经存在，则直接显示图片
		File file = new File(filePath);
		// An empty file counts as missing and goes to the download branch.
		if( file.exists() && file.length() > 0 ){
			
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				} 
				//加载图片
				bitmap = BitmapFactory.decodeFile(filePath);
	    		photoView.setImageBitmap(bitmap);				 
	    		if (bitmap != null) {
	    			// Skipped when decoding fails because fitImageToScreen reads the bitmap's
	    			// size; the progress layout then stays visible.
	    			fitImageToScreen();
	    		}
			
		} else if (fileId != null) {
			// 本地没有图片时下载
			File f = file.getParentFile();
			// The parent folder is created so the download can write to filePath.
			if (!f.exists()) {
				f.mkdirs();
			}
			
			// MessageHandler case 1 decodes from filePath, so the download must finish at that
			// same path.
			FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP).download(fileId, filePath, new SnapDownloadListener(this));
		}
    }
    


    /**
     * Images that fit are shown at full size and centred; larger ones are shrunk by the larger of
     * the width and height ratios. E.g. on a 1080x1920 screen, a 2160x1920 image gives ratios 2.0
     * and 1.0, so it becomes 1080x960 at (0, 480); a 500x400 image stays that size at (290, 760).
     */
    private void fitImageToScreen() {    	
    	int x = 0;
    	int y = 0;
        int w = 0;
        int h = 0;
        photoView.setVisibility(View.VISIBLE);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= screenWidth && height <= screenHeight) {
            x = (screenWidth - width) / 2;
            y = (screenHeight - height) / 2;
            w = width;
            h = height;
        } else {//满屏显示
            float tempFloat = (float)width / (float)screenWidth;
            float tempFloat2 = (float) height / (float) screenHeight;
            // Keeping the larger ratio makes both dimensions fit the screen.
            if (!(tempFloat >= tempFloat2)) {
			    tempFloat = tempFloat2;
			}
            if (tempFloat > 0) {
				w = (int) (width / tempFloat);
				h = (int) (height / tempFloat);
			} else {
			    w = width;
			    h = height;
			}
            x = (screenWidth - w) / 2;
            y = (screenHeight - h) / 2;
        }
        // AbsoluteLayout parameters place the view at an exact x and y, so photoView's parent has
        // to be an AbsoluteLayout.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
        photoView.setLayoutParams(lp);
        progressLayout.setVisibility(View.GONE);
    }
	
    
    /**
     * The private constructor means only this activity creates the handler; getMessageHandler
     * exposes it to other code.
     */
    public class MessageHandler extends Handler{
    	private MessageHandler() {
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1://下载原图成功
    				if(null !=photoView){
    					// The previous bitmap is recycled before decoding the downloaded file so
    					// two full images are not held at once.
    					if (bitmap != null && !bitmap.isRecycled()) {
    						bitmap.recycle();
    						System.gc();
    					}
    					bitmap = BitmapFactory.decodeFile(filePath);
    					photoView.setImageBitmap(bitmap);	    		
    					
						if (bitmap != null) {
							fitImageToScreen();
						}
    					photoView.invalidate();
    				}
    			break;
    		case 2://下载原图失败
    			Toast.makeText(SnapImageShowActivity.this, R.string.im_imageshow_error, Toast.LENGTH_SHORT).show();
    			break;
            case 3://接收的图片查看完成后删除
                File file = new File(filePath);
                if( file.exists() && file.length() > 0 ){
                    // sourceType arrived as an int, so it is compared with the enum's ordinal;
                    // files from sent messages are kept.
                    if (sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
                        FileUtil2.deleteFile(filePath); 
                    }
                }
                break;
    		}
    		super.handleMessage(msg);
    	}
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
	/**
	 * Kept as fields so the finally block of the save branch can close whichever streams were
	 * opened.
	 */
	private FileInputStream inputStream = null;
	private FileOutputStream outputStream = null;

	@Override
	public void onClick(View view) {
		final int viewId = view.getId();
		if (viewId == R.id.imageshow_back) {
			finish(); 
		} else if (viewId == R.id.imageshow_save) {
			if (null == filePath) {
				return;
			}
			try {
				File file = new File(filePath);
				inputStream = new FileInputStream(file);
				// The save folder is created on demand before the copy.
				File imageFile = new File(saveDirectory);
				if (!imageFile.exists()) {
					imageFile.mkdirs();
				}
				String fileName = file.getName();
				file = new File(saveDirectory + fileName);
				// FileOutputStream truncates any existing file with the same name, so saving again
				// overwrites the earlier copy.
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int readLength = 0;
				while ((readLength = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, readLength);
					outputStream.flush();
				}

				// After the toast, the media scanner broadcast lets the gallery pick up the new
				// copy.
				Toast.makeText(this,
						getString(R.string.im_images_saveto) + saveDirectory,
						Toast.LENGTH_LONG).show();
				// 通知图库更新
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			} catch (FileNotFoundException e) {
				// Thrown when the source is missing or the target cannot be opened; other
				// IOExceptions are only logged, with no toast.
				Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				Toast.makeText(this, R.string.im_imageshow_save_failed,
						Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
				}
			}

		} else if (viewId == R.id.imageshow_share) {
			File file = new File(filePath);
			// Only an existing file is offered to a share chooser; otherwise a not-exist toast is
			// shown.
			if (file.exists()) { 
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND); 
					sendIntent.setType("image/*");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.im_imageshow_share_pic));
					sendIntent.putExtra(Intent.EXTRA_TITLE,
							getString(R.string.im_imageshow_share));
					sendIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(file));
					sendIntent.setType("image/*");
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Any exception while starting the chooser is logged and reported as
					// unsupported.
					startActivity(Intent.createChooser(sendIntent, getTitle()));
				} catch (Exception e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					Toast.makeText(this, R.string.im_imageshow_not_surpport,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.im_imageshow_pic_not_exist,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		             
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
				// Received messages report one second more, e.g. secondTime 5 returns 6; sent
				// messages return secondTime unchanged.
				int upOneTime = secondTime;
				if (sourceType ==SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {  
					//接收的消息添加一秒
					upOneTime += 1;
				}
				intent.putExtra("secondtime", upOneTime);
				// position lets the caller match the result to the message it opened.
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				SnapImageShowActivity.this.finish();      
			   
			// Returning true consumes the key so the default back handling does not run as well.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}  

     /**
      * Created at field initialisation on the main thread and given this activity.
      */
     public   Handler uiHandler = new SnapCountdownHandler(this);  

	@Override
	protected void onDestroy() {
		if(timer != null)   
	       {    
	           // Cancelling stops the Timer thread so the task no longer runs after the activity
	           // is gone.
	           timer.cancel();    
	           timer = null;   
	       }   
	       if(task != null)   
	       {   
	           task = null;   
	       }  
	       
	       // Resetting to -1 makes the next launch read "times" from its own intent instead of
	       // reusing these values.
	       firstTime = -1;
	       secondTime = -1;
	       
	       // The bitmap is recycled and dropped so its pixel memory is released with the activity.
	       if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
	       super.onDestroy();
	}
	
	   @Override  
	    protected void onResume() {
	        super.onResume();
	    }
}
