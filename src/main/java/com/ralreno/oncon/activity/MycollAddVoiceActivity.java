/*
 * Records a voice clip while the record button is held and stores it as an audio entry in the
 * collection data, then opens MyCollectionsActivity. A press starts an IlbcRecorder writing to a
 * new .caf file. A release stops the recorder unless a second press was seen. The recorder's
 * completion callback posts message 0 to RecordHandler. The handler discards clips shorter than
 * one second or released in the cancel area, and otherwise fills the shared SIXmppMessage and
 * inserts it through MyCollDao. The recording, keepRecording, inCancelArea and audioPath fields
 * carry state from the touch handling to that handler.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;

import java.io.File;
import java.util.UUID;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.ChatConstants;
import unnamed.MyCollDao;

public class MycollAddVoiceActivity extends BaseActivity implements View.OnTouchListener{
	
	private Button recordButton;
	private IlbcAmplitudeView amplitudeView;
	/**
	 * Created once in onCreate and shared with amplitudeView, so both work on the same recording.
	 */
	private IlbcRecorder recorder = null;
	CancelSendAudioView cancelSendView;
	/**
	 * Set when ACTION_DOWN arrives while a recording is already running; while it is true, a
	 * release does not stop the recorder.
	 */
	private boolean keepRecording = false;
	/**
	 * True from a successful start until the handler finishes or the start fails; it prevents a
	 * second press from starting another recording.
	 */
	private boolean recording = false;
	/**
	 * Set on each start and cleared by the handler once the file has been saved or deleted.
	 */
	private String audioPath = null;
	ImageView dragImageView ;
	/**
	 * Filled with amplitudeView's global visible rectangle, then compared with the vertical drag
	 * offset to decide the cancel area.
	 */
	private Rect buttonRect = new Rect();
	/**
	 * downX and downY are view-local press coordinates; offsetX and offsetY subtract them from raw
	 * screen coordinates.
	 */
	float downX ;
	float downY ;
	int offsetX ;
	int offsetY ;
	/**
	 * One instance is reused for every saved clip, and its fields are overwritten each time.
	 */
	private SIXmppMessage message;
	private MyCollDao messageSender ;
	/**
	 * Only forwards completion to recordHandler, so the result is handled on the handler's thread.
	 */
	private RecordCompleteListener recordCompleteListener = new RecordCompleteListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.mycoll_add_voice);
		recorder = new IlbcRecorder();
		this.amplitudeView = (IlbcAmplitudeView) findViewById(R.id.im_message__mic);
		this.cancelSendView = (CancelSendAudioView) findViewById(R.id.cancel_send_mic);
		this.recordButton = (Button) findViewById(R.id.im_message__button_record);
		this.recordButton.setOnTouchListener(this);
		// Gives the amplitude view the recorder it displays levels for.
		this.amplitudeView.setIlbcRecorder(recorder);
		message = new SIXmppMessage();
		this.messageSender = new MyCollDao(AccountManager.getInstance().getAccount());
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
        case R.id.im_message__button_record:
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each new press clears the cancel decision and remembers where the press began.
            this.inCancelArea = false;
            downX = event.getX();
        	downY = event.getY();
            if (!this.recording) {
                this.keepRecording = false;
                this.recording = true;
                this.amplitudeView.start();
                this.recordButton.setBackgroundResource(R.drawable.bg_im_speaker_h);
                this.recordButton.setText(getString(R.string.im_press2record_end));
                
                // Path is AUDIO_DIR, then the current millisecond count, then ".caf", so each
                // press gets its own file.
                audioPath = new StringBuilder().append(ChatConstants.AUDIO_DIR).append(System.currentTimeMillis()).append(".caf").toString();
                File outputFile = new File(audioPath);
                if (outputFile == null) {
                    return true;
                }
                // 获取父目录
                File fileParent = outputFile.getParentFile();
                // 创建父目录文件
                if (!fileParent.exists())
                    fileParent.mkdirs();

                try {
                    recorder.setSavePath(audioPath);
                    // The listener is registered before startRecord so completion reaches
                    // RecordHandler.
                    recorder.setOnRecordCompleteListener(recordCompleteListener);
                    recorder.startRecord();
                } catch (Exception e) {
                    // On a start failure the UI returns to idle and the user sees the mic-in-use
                    // message.
                    this.recording = false;
                    this.amplitudeView.stop();
                    this.recordButton.setBackgroundResource(R.drawable.bg_im_speaker_n);
                    this.recordButton.setText(getString(R.string.im_press2record));
                    this.toastToMessage(R.string.im_mic_inuse);
                    Log.e(AppConstants.TAG, e.getMessage(), e);
                }
            } else {
                // A second press during a recording only marks it to keep going.
                this.keepRecording = true;
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            try {
            	offsetX = (int) (event.getRawX() - downX);
            	offsetY = (int) (event.getRawY() - downY);
                if (this.recording) {
                    // Refreshed only while recording; otherwise the rectangle from the previous
                    // gesture is used.
                    amplitudeView.getGlobalVisibleRect(buttonRect);
                }
                // Cancel when the vertical offset lies within the rectangle's top..bottom, for
                // example top 800, bottom 1000, offsetY 900 gives cancel, offsetY 50 does not.
                if(offsetY<=buttonRect.bottom &&offsetY>=buttonRect.top){
                	this.inCancelArea = true;
                	
                }else{
                	this.inCancelArea = false;
                }
                
				
				cancelSendView.setVisibility(View.GONE);
                // The rest of the work happens in RecordHandler after the recorder reports
                // completion.
                if (this.recording && !this.keepRecording) {
                    try {
                        recorder.stopRecord();
                    } catch (Exception e) {
                        // If stopping fails, the state and UI are reset here instead.
                        System.out.println(e.toString());
                        this.recording = false;
                        this.amplitudeView.stop();
                        this.recordButton.setBackgroundResource(R.drawable.bg_im_speaker_n);
                        this.recordButton.setText(getString(R.string.im_press2record));
                    }
                }
            }catch (Throwable e) {
				// Any other error in release handling ends in a generic error toast.
				Toast.makeText(this, getString(R.string.inner_error), Toast.LENGTH_LONG).show();
			}
            return true;
        case MotionEvent.ACTION_MOVE:
            if (this.recording) {
                amplitudeView.getGlobalVisibleRect(buttonRect);
            }
            
            offsetX = (int) (event.getRawX() - downX);
        	offsetY = (int) (event.getRawY() - downY);
            // Drag feedback is updated only while a recording runs.
            if(recording)
            	updateDragView(offsetX,offsetY);
            
            return true;
        }
        break;

		}
		return false;
	}
	// 是否不发送了
    private boolean inCancelArea;
	/**
	 * The first call only creates the drag image. Later calls use the same range test as the
	 * release to swap between the delete image with the cancel view and the normal image with the
	 * amplitude view.
	 */
	private void updateDragView(float x, float y) {
		if(dragImageView==null){
			dragImageView = new ImageView(this);
			dragImageView.setImageResource(R.drawable.record_drag_bg);
		}else{
			
			if(offsetY<=buttonRect.bottom &&offsetY>=buttonRect.top){
				dragImageView.setImageResource(R.drawable.record_drag_delbg);
				amplitudeView.setVisibility(View.GONE);
				cancelSendView.setVisibility(View.VISIBLE);
			}else{
				dragImageView.setImageResource(R.drawable.record_drag_bg);
				amplitudeView.setVisibility(View.VISIBLE);
				cancelSendView.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Runs on completion (what 0) and decides whether the finished file is discarded, deleted or
	 * saved.
	 */
	class RecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: // 录音完成
                    // Duration is in milliseconds with integer division, so 999 ms gives 0 and is
                    // treated as cancelled, while 1500 ms gives 1 and continues.
                    if (recorder != null && (recorder.getRecordDuration() / 1000) < 1) { // 时长不足，按取消处理
                        amplitudeView.stop();
                        recordButton.setBackgroundResource(R.drawable.bg_im_speaker_n);
                        recordButton.setText(getString(R.string.im_press2record));
                        recording = false;
                        if (!inCancelArea) {
                            toastToMessage(R.string.record_time_short);
                        }
                        return;
                    }
                    if (recording == true) {

                        // 录音结束，关闭话筒
                        amplitudeView.stop();
                        recordButton.setBackgroundResource(R.drawable.bg_im_speaker_n);
                        recordButton.setText(getString(R.string.im_press2record));
                        if (inCancelArea) {
                            // Cancelled: the path is taken and the field cleared, and the file is
                            // deleted only if it exists.
                            String tmpPath = audioPath;
                            audioPath = null;
                            if (tmpPath != null) {
                                File tmpFile = new File(tmpPath);
                                if (tmpFile != null && tmpFile.exists() == false) {
                                    tmpPath = null;
                                }
                                if (tmpPath != null) {
                                    tmpFile.delete();
                                }

                            }
                            recording = false;
                            
                            return;
                        }
                        String filename = audioPath;
                        audioPath = null;
                        if (filename != null) {
                            File file = new File(filename);
                            if (file != null && file.exists() == false) {
                                filename = null;
                            }
                            if (filename != null) {
                            	// Each save gets a fresh random id, the current user as sender and
                            	// the current time.
                            	message.id =  UUID.randomUUID().toString();
                            	message.from = AccountManager.getInstance().getUsername();
                            	message.time = System.currentTimeMillis();
                            	message.contentType = SIXmppMessage.ContentType.TYPE_AUDIO;
                            	message.audioPath = filename;
                            	// Takes the text from the last dot, so a path ending in "123.caf"
                            	// gives ".caf".
                            	message.audioFileId = filename.substring(filename.lastIndexOf("."));
                                
                                messageSender.insertMessage("", false, message);
                                // Flag set after the insert so the collection screen is refreshed.
                                AppConstants.needRefresh = true;
                                Intent intent = new Intent(MycollAddVoiceActivity.this, MyCollectionsActivity.class);
                		        startActivity(intent);
                            }
                        }
                        recording = false;
                        
                    }

                    break;

                default:
                    break;
            }

        }
    }
	/**
	 * Created with the activity, so completion messages reach this activity's handler.
	 */
	RecordHandler recordHandler = new RecordHandler();
	class RecordCompleteListener implements IlbcRecorder.OnRecordCompleteListener {
        @Override
        public void complete() {
            recordHandler.sendEmptyMessage(0);
        }
    }
}
