/*
 * Press-and-hold voice recorder screen built on IlbcRecorder. On press, onTouch starts recording
 * into a time-stamped .caf file. As the finger moves it switches between the "release to end" and
 * "release to cancel" hints, and on release it stops the recorder. The registered
 * RecordCompleteListener then drops recordings under one second, deletes the file when cancelled,
 * or passes the path to processRecordFile. recording, cancelled and recordPath are shared between
 * the touch code and that callback, and uiHandler gets what 0 when recording starts and 1 when it
 * ends or fails.
 */
package com.ralreno.oncon.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;

import java.io.File;

import unnamed.RecordLongClickListener;
import unnamed.ReturnRecordTask;
import unnamed.RecordSpeakerHandler;
import unnamed.ChatConstants;
import unnamed.AppConstants;

public class RecordByJSActivity extends BaseActivity implements View.OnTouchListener{
	private Button recordButton;
	private IlbcAmplitudeView amplitudeView;
	private CancelSendAudioView cancelView;
	private ImageView dragImage ;
	
	private IlbcRecorder recorder = null;
	/**
	 * Set when a press arrives while a recording is still active; that press then neither starts
	 * nor stops anything, and its release is ignored.
	 */
	private boolean pendingStop= false;
	private boolean recording = false;
	/**
	 * Decided on release from the vertical offset; tells complete to delete the file instead of
	 * processing it.
	 */
	boolean cancelled;
	private String recordPath = null;
	/**
	 * Filled from amplitudeView's global visible rect while recording, then compared with offsetY
	 * on move and on release.
	 */
	private Rect buttonRect = new Rect();
	/**
	 * Press position taken from getX and getY; later it is subtracted from raw coordinates to get
	 * offsetX and offsetY.
	 */
	float downX;
	float downY;
	int offsetX;
	int offsetY;
	private RecordCompleteListener recordCompleteListener = new RecordCompleteListener();
    class RecordCompleteListener implements
            IlbcRecorder.OnRecordCompleteListener {

        private RecordCompleteListener() {
        }

        @Override
        public void complete() {
            // Duration is in milliseconds, and integer division makes anything under 1000 ms too
            // short; for example 950 / 1000 = 0. Such a recording is not processed, and the
            // too-short toast is skipped when the user cancelled.
            if (recorder != null && (recorder.getRecordDuration() / 1000) < 1) {
                uiHandler.sendEmptyMessage(1);
                recording = false;
                if (!cancelled) {
                    Toast.makeText(RecordByJSActivity.this,
                            getResources().getString(R.string.record_time_short),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // Acts only while a recording is marked active. The path is read and cleared
                // first, so each file is handled at most once.
                if (recording) {
                    uiHandler.sendEmptyMessage(1);
                    if (cancelled) {
                        // Cancelled: the file is deleted if it exists.
                        String p = recordPath;
                        recordPath = null;
                        if (p != null) {
                            File f = new File(p);
                            if (f == null || !f.exists()) p = null;
                            if (p != null) {
                                f.delete();
                            }
                        }
                        recording = false;
                    } else {
                        // Not cancelled: an existing file is passed to processRecordFile.
                        String p = recordPath;
                        recordPath = null;
                        if (p != null) {
                            File f = new File(p);
                            if (f == null || !f.exists()) p = null;
                            if (p != null) {
                                processRecordFile(p);
                            }
                        }
                        recording = false;
                    }
                }
            }
        }
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
    
    private void initViews() {
    	initContentView(R.layout.activity_record_byjs);
    	// One recorder is created here and reused for every press; amplitudeView reads its levels
    	// from it.
    	recorder = new IlbcRecorder();
    	amplitudeView = (IlbcAmplitudeView)findViewById(R.id.im_message__mic);
    	cancelView = (CancelSendAudioView)findViewById(R.id.cancel_send_mic);
    	recordButton = (Button)findViewById(R.id.im_message__button_record);
    	recordButton.setOnLongClickListener(new RecordLongClickListener(this));
    	recordButton.setOnTouchListener(this);
        amplitudeView.setIlbcRecorder(recorder);
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        }
	}
    
    /**
    * 显示概述 - 按住录音...
    */
    public void showPressToRecord() {
   	 recordButton.setText(R.string.im_press2record);
    }

   /**
    * 显示 - 松开结束
    */
    public void showReleaseToEnd() {
   	 recordButton.setText(R.string.im_press2record_end);
    }

   /**
    * 显示 - 松开手指 - 取消发送
    */
    public void showCancelHint() {
   	 recordButton.setText(R.string.im_press2record_cancel);
    }
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int id = v.getId();
        if (id == R.id.im_message__button_record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each press resets cancelled and stores its start point before anything else.
                    this.cancelled = false;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    showReleaseToEnd();

                    if (recording) {
                        pendingStop = true;
                        return true;
                    }

                    pendingStop = false;
                    recording = true;
                    uiHandler.sendEmptyMessage(0);

                    // The file name is the current time in milliseconds, giving RECORD_DIR +
                    // "<millis>.caf".
                    recordPath = ChatConstants.RECORD_DIR + System.currentTimeMillis() + ".caf";
                    File file = new File(recordPath);
                    if (file != null) {
                        File dir = file.getParentFile();
                        // Creates the record folder the first time it is needed.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        try {
                            recorder.setSavePath(recordPath);
                            recorder.setOnRecordCompleteListener(recordCompleteListener);
                            recorder.startRecord();
                        } catch (Exception e) {
                            // If the recorder cannot start, the recording flag is rolled back, the
                            // UI is told with what 1, and the user sees a "microphone in use"
                            // toast.
                            recording = false;
                            uiHandler.sendEmptyMessage(1);
                            Toast.makeText(this, getResources().getString(R.string.im_mic_inuse), Toast.LENGTH_LONG).show();
                            Log.e(AppConstants.TAG, e.getMessage(), e);
                        }
                    }
                }
                return true;
                case MotionEvent.ACTION_MOVE:
                    if (recording) {
                        amplitudeView.getGlobalVisibleRect(buttonRect);
                    }
                    // Offsets are recomputed on every move; updateDragView reads the offsetY
                    // field, not the arguments passed to it.
                    offsetX = (int) (event.getRawX() - downX);
                    offsetY = (int) (event.getRawY() - downY);
                    if (recording) {
                        updateDragView(offsetX,offsetY);
                        
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    try {
                    	offsetX = (int)(event.getRawX() - downX);
                        offsetY = (int)(event.getRawY() - downY);
                        if (recording) {
                            amplitudeView.getGlobalVisibleRect(buttonRect);
                        }
                        // A release with offsetY between the rect's top and bottom cancels: with
                        // top 100 and bottom 300, an offsetY of 150 cancels and 50 sends. When not
                        // recording, the rect keeps its last value.
                        if (offsetY > buttonRect.bottom || offsetY < buttonRect.top) {
                            cancelled = false;
                        } else {
                            cancelled = true;
                        }
                        cancelView.setVisibility(View.GONE);

                        // Only an active recording without a pending stop is stopped. A failed
                        // stop resets recording and sends what 1 directly.
                        if (!recording) {
                        } else if (pendingStop) {
                        } else {
                            try {
                                recorder.stopRecord();
                            } catch (Exception e) {
                                e.printStackTrace();
                                recording = false;
                                uiHandler.sendEmptyMessage(1);
                            }
                        }
                        showPressToRecord();
                    } catch (Throwable t) {
                        Toast.makeText(this, getString(R.string.inner_error), Toast.LENGTH_LONG).show();
                    }

                    return true;

                default:
                    break;
            }
        }
    	return false;
    }
    
    private void processRecordFile(String path){
    	// Shows the dealing_record progress dialog, then hands the file to ReturnRecordTask on a
    	// new thread.
    	showProgressDialog(R.string.dealing_record,false);
        Thread thread = new Thread(new ReturnRecordTask(RecordByJSActivity.this,path));
        thread.start();
    }
    
    
    /**
     * The first call only creates dragImage. Later calls swap its image and show the cancel view
     * when offsetY is within buttonRect's vertical span, or show the amplitude view otherwise.
     */
    private void updateDragView(float x, float y) {
        if (dragImage == null) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.record_drag_bg);
            dragImage = view;
        } else {
            if (offsetY <= buttonRect.bottom && offsetY >= buttonRect.top) {
                dragImage.setImageResource(R.drawable.record_drag_delbg);
                amplitudeView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                showCancelHint();
            } else {
                dragImage.setImageResource(R.drawable.record_drag_bg);
                amplitudeView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                showReleaseToEnd();
            }
        }
    }
    
    /**
     * RecordSpeakerHandler receives what 0 when a recording starts and what 1 when it ends, is too
     * short or fails.
     */
    public Handler uiHandler = new RecordSpeakerHandler(RecordByJSActivity.this);
    

	/**
	 * Static accessors give outside code the views of a given activity.
	 */
	public static IlbcAmplitudeView getAmplitudeView(RecordByJSActivity activity) {
		return activity.amplitudeView;
	}

	public static Button getRecordButton(RecordByJSActivity activity) {
		return activity.recordButton;
	}
}
