/*
 * Chat-bubble widget for one voice message. It inflates an icon, a progress bar and a duration
 * label, then resolves the audio path from the message and reads the file's length. If the file is
 * missing it downloads it, and it plays the file on tap. Paths ending in .amr or .caf play through
 * an IlbcPlayer and all other paths through a MediaPlayer; both players are static fields shared
 * by every instance. UI changes go through UiHandler message codes 0–4, and playback starts
 * through PlayHandler; both handlers are created on the constructing thread. setMessage must run
 * before play, because play and both handlers read message and playPath.
 */
package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppConstants;
import unnamed.AudioDownloadCallback;
import unnamed.AudioMessageInfo;
import unnamed.AudioPathHolder;
import unnamed.BlankChecker;
import unnamed.ChatMessageUtils;
import unnamed.ChatMessageView;
import unnamed.DelayedResetTask;
import unnamed.FileUtil2;
import unnamed.PlayerCompletionListener;
import unnamed.StringUtils2;

/**
 * 
 * 播放界面，方便显示为动画和控制不同的状态
 *
 */
public class MiniIlbcPlayerView extends LinearLayout implements MediaPlayer.OnCompletionListener, ChatMessageView, IlbcPlayer.OnPlayCompleteListener {
	
	/**
	 * Static, so a single iLBC player serves every bubble.
	 */
	private static IlbcPlayer ilbcPlayer = new IlbcPlayer();//播放器
	/**
	 * Static and shared. Each new view's initViews re-registers the completion listener on
	 * whichever instance is current, replacing the previous view's listener, and
	 * prepareMediaPlayer swaps in a fresh instance.
	 */
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	private ImageView imageView;
	private int duration = 0;
	private String playPath = null;      //音频文件路径
	private boolean isPlaying = false;
	private AnimationDrawable animation;
	private Context context;
	LayoutInflater inflater;
	View rootView;
	public SIXmppMessage message;
	ProgressBar progressBar;
	private TextView timeText;
	/**
	 * Lower-cased copy of playPath, used only by isAmr. It is set in setMessage, so isAmr cannot
	 * run before that.
	 */
	private String lowerPath;
	/**
	 * The last MediaPlayer this view created; finalize compares it with the shared field to decide
	 * whether this view may release the player.
	 */
	private MediaPlayer ownMediaPlayer;
	
	public MiniIlbcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    public MiniIlbcPlayerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    /**
     * 初始化数据
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added as the only child of this
        // LinearLayout.
        rootView = inflater.inflate(R.layout.message_audio, null);
        imageView = (ImageView) rootView.findViewById(R.id.message_audio_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.message_audio_progressbar);
        timeText = (TextView) rootView.findViewById(R.id.message_audio_time);
        timeText.setText("0\"");
        // Default animation, used for sent messages; setMessage replaces it for received ones.
        animation  = (AnimationDrawable)context.getResources().getDrawable(R.drawable.audio_play);
        animation.setVisible(false, false);
        addView(rootView);
        
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
    }

    /**
     * 文件播放
     */
	public void play() {
		// The shared AudioPathHolder is updated before anything else, so it changes even when this
		// tap only stops playback.
		AudioPathHolder.audioPath = message.audioPath;
		
		// A tap while playing acts as stop.
		if(isPlaying()) {
			stopPlaying();
			return;
		}
		
		// Nothing happens when neither the resolved path nor the message path exists. Otherwise
		// the animation and playback messages are queued.
		if(playPath == null && message.audioPath == null) {
			return;
		} else {
			startAnimation();
		}
		
		return;
	}
	
    public SIXmppMessage getMessage() {
        return message;
    }

    /** 解析接收的信息 */
    public SIXmppMessage buildReceivedMessage(AudioMessageInfo messageInfo) {
        SIXmppMessage message = new SIXmppMessage();
        message.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
        message.audioFileId = messageInfo.audioFileId;
        message.audioPath = messageInfo.audioPath;
        return message;
    }
    
    /**
     * 设置消息
     * @param message 消息
     */
    @Override
    public void setMessage(final SIXmppMessage message) {
        this.message = message;
        
        try {
        	//初始化动画
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                imageView.setBackgroundResource(R.drawable.media_play_l);
                animation  = (AnimationDrawable)context.getResources().getDrawable(R.drawable.audio_play_l);
                animation.setVisible(false, false);
            } else if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                imageView.setBackgroundResource(R.drawable.media_play);
            }

            // A blank audioPath falls back to the temp directory plus the file id. isAmr, the
            // duration read and playback all use this resolved path.
            if(BlankChecker.isBlank(message.audioPath)) {
                playPath = IMDataDB.FILE_TEMP_DIC + message.audioFileId;
            } else {
                playPath = message.audioPath;
            }
            
            lowerPath = playPath.toLowerCase();
            
            if (isAmr()) {
            	//获取音频时长
            	duration = ChatMessageUtils.getAudioDuration(playPath);
            } else {
            	// Non-iLBC audio is prepared only to read its length, with a player of its own.
            	readMediaDuration();
            }
            
            //下载文件
            if (!FileUtil2.exists(message.audioPath)) {
                // The existence check uses message.audioPath rather than the resolved playPath.
                // The download callback receives this view.
                showLoading();
                message.downloadFile(MyApplication.getInstance(), SIXmppMessage.DownloadType.TYPE_AUDIO, new AudioDownloadCallback(this));
            }
            
            // If readMediaDuration fails, duration keeps whatever value it held before.
            if (timeText != null) {
                timeText.setText(StringUtils2.formatDuration(duration));
            }
		} catch (Exception e) {
		    // Any failure is only logged, so later steps such as the download or the label update
		    // may not run.
		    Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * 开始播放动画
	 */
	public void startAnimation() {
	    // Code 0 starts the icon animation, then PlayHandler starts playback; both are queued on
	    // the handlers' thread in that order.
	    uiHandler.sendEmptyMessage(0);
        playHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 结束播放动画
	 */
	public void stopPlaying() {
	    // Acts only while this view's flag is set. It stops whichever shared player matches this
	    // view's file extension.
	    try {
    		if(isPlaying) {
    		    uiHandler.sendEmptyMessage(1);
    			isPlaying = false;
    
    			if (isAmr()) {
    				ilbcPlayer.stop();
    			} else {
    				mediaPlayer.stop();
    			}
    		}
	    } catch (Exception e) {
	        Log.e(AppConstants.TAG, e.getMessage(), e);
	    }
	}
	
	/**
	 * 启用下载进度条
	 */
	public void showLoading() {
	    // Code 2 swaps the icon for the progress bar.
	    uiHandler.sendEmptyMessage(2);
    }

	/**
	 * 隐藏下载进度条
	 */
    public void hideLoading() {
        // Code 3 restores the icon and then checks whether the download produced the file.
        uiHandler.sendEmptyMessage(3);
    }
    
    @Override
	public void onCompletion(MediaPlayer mp) {
		isPlaying = false;
        uiHandler.sendEmptyMessage(1);
    	try{
    		mp.stop();
    	}catch(Exception e){
    	}
	}

	@Override
	public void onComplete() {
		stopPlaying();
	}
	
	private void prepareMediaPlayer() {
		try {
			// A new player is created each time; the previous shared instance is released first.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			ownMediaPlayer = mediaPlayer;
			mediaPlayer.setDataSource(playPath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			// Prepares once to read the length in whole seconds (for example, 4500 ms gives 4),
			// then stops. The player is left in the stopped state, which is why PlayHandler calls
			// prepare again before start.
			duration = mediaPlayer.getDuration()/1000;
			mediaPlayer.stop();

			// The fresh instance has no completion listener until this line; from here on,
			// completion is reported to this view directly.
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return;
	}
	
	private void readMediaDuration() {
		// A throwaway player leaves the shared one untouched; the finally block releases it even
		// when setDataSource or prepare throws.
		MediaPlayer lengthPlayer = new MediaPlayer();
		try {
			lengthPlayer.setDataSource(playPath);
			lengthPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			lengthPlayer.prepare();
			duration = lengthPlayer.getDuration()/1000;
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		} finally {
			lengthPlayer.release();
		}
	}
	
	private boolean isAmr() {
    	// The check is case-insensitive because lowerPath is already lower-cased; both .amr and
    	// .caf count as iLBC.
    	return lowerPath.endsWith(".amr") || lowerPath.endsWith(".caf");
    }

    // 供外部回调类访问时长和界面处理器
    public static int getDuration(MiniIlbcPlayerView view) {
        return view.duration;
    }

    public static int setDuration(MiniIlbcPlayerView view, int duration) {
        // Returns the value it stored, so callers can use the call inline.
        view.duration = duration;
        return duration;
    }
    
    public static UiHandler getUiHandler(MiniIlbcPlayerView view) {
        return view.uiHandler;
    }
    
    private PlayHandler playHandler = new PlayHandler();
	class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Guards against a view whose message was never set.
                if (playPath == null) {
                    return;
                }
                isPlaying = true;
                if (isAmr()) {
                    // The iLBC player reports completion through onComplete on this view.
                    ilbcPlayer.play(playPath, MiniIlbcPlayerView.this);
                } else {
                    prepareMediaPlayer();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        }
    }
	
    @Override
    protected void finalize() {
        try {
            if (mediaPlayer != null && mediaPlayer == ownMediaPlayer) {
            	// Releases the shared player only while it is still the one this view created.
            	mediaPlayer.release();
            }
        } catch (Exception e) {
            
        }
    }
    
    private UiHandler uiHandler = new UiHandler();
    public class UiHandler extends Handler {
        /** The view this handler updates (DelayedResetTask reads it). */
        public final MiniIlbcPlayerView playerView = MiniIlbcPlayerView.this;

        /**
         * Package-private constructor; each view creates its handler through the uiHandler field.
         */
        UiHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 shows and starts the animation; 1 stops it and restores the play icon for
            // the message direction; 2 shows the progress bar; 3 hides the bar after a download; 4
            // sets the label from an Integer count of seconds in msg.obj.
            switch(msg.what) {
            case 0: {
                imageView.setImageDrawable(animation);
                animation.start();
                // The background is cleared so only the animation frames show.
                imageView.setBackgroundDrawable(null);
            }
                break;
                
            case 1: {
                imageView.setImageDrawable(null);
                animation.stop();
                if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                    imageView.setBackgroundResource(R.drawable.media_play_l);
                } else {
                    imageView.setBackgroundResource(R.drawable.media_play);
                }
            }
                break;
                
            case 2: {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
                break;
                
            case 3: {
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                
                // If the download produced the file, the reset task is posted to a new Handler on
                // this thread's looper; otherwise the label returns to 0".
                if (FileUtil2.exists(message.audioPath)) {
                    new Handler().post(new DelayedResetTask(this));
                } else {
                    timeText.setText("0\"");
                }
            }
                break;
                
            case 4: {
                // msg.obj must be a boxed Integer; any other type throws ClassCastException here.
                int audiosize = (Integer)msg.obj;
                timeText.setText(StringUtils2.formatDuration(audiosize));
            }
                break;

            default: break;
            }
        }
    }

}
