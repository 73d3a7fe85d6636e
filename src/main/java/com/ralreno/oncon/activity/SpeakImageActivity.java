/*
 * Shows a captured image, lets the user hold the record button to attach an iLBC voice clip,
 * replay it against a seek bar, pick SINA and/or TENCENT share targets, and return the image and
 * audio paths as the activity result. Touches on the record button start and stop IlbcRecorder.
 * Its completion callback posts message 1 to RecordHandler, which checks the length and then posts
 * 203. That message swaps the record panel for the photo-detail panel and keeps or deletes the
 * clip depending on inCancelArea. The flags recording, recordPending, inCancelArea and recordDone
 * are shared by onTouch, RecordHandler and onResume, while playback is driven by PlayHandler
 * messages and a one-second Timer.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcPlayer;
import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;
import com.ralreno.oncon.widget.HorizontialListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;
import unnamed.ChatConstants;
import unnamed.ShareAuthListener;
import unnamed.SinaShareListener;
import unnamed.SpeakPlayCompleteListener;
import unnamed.SpeakTimerTask;
import unnamed.StringUtils2;
import unnamed.TencentShareListener;

/**
 * 拍照后显示图片
 */
public class SpeakImageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {


	/**
	 * Static, so one player is shared by every instance of this activity; stopPlay stops it.
	 */
	private  static IlbcPlayer ilbcPlayer = new IlbcPlayer();
	private FrameLayout recordLayout;																  //按住录音按钮
	private TextView recordText;																  //录音按钮文字
	private HorizontialListView typeBar;
	private ImageView speakImageView;
	private RelativeLayout recordRelative;
	private RelativeLayout photoDetailLayout;
	private ImageView photoImageView;
	private TextView replayIconTv;
	private ImageView speakCancelIv;
	private ImageView speakOkIv;
	private SeekBar previewSeekBar;

	//分享平台选择
	private ImageView sinaShareIv, tencentShareIv;
	private FrameLayout sinaCircleLayout, tencentCircleLayout;

	//分享添加文字所需
	private EditText contentEditText;

	/**
	 * Filled from the "filePath" extra in onCreate; initData builds imageFile from it and it is
	 * returned as "imagepath".
	 */
	private String filePath = "";																 // 图片文件路径
	/**
	 * Whole seconds, set in RecordHandler as getRecordDuration() / 1000, so 2900 ms becomes 2; it
	 * is also the seek bar maximum.
	 */
	private long recordDuration = 0;																  //录音时长（秒）
	/**
	 * Counts down by one per PlayHandler tick and is reset to recordDuration when it runs out or
	 * on stopPlay.
	 */
	private long playProgress = 0;																  //剩余播放秒数

	private CancelSendAudioView cancelSendAudioView;//取消会话语音view
	private IlbcAmplitudeView ilbcAmplitudeView;//语音波纹view


	/**
	 * Both are stamped from System.currentTimeMillis() in onTouch on press and release.
	 */
	long recordStartTime, recordEndTime;														// 开始录音的时间,结束录音的时间
	ImageView dragView;																	// 屏幕中的跟随view
	float touchDownX, touchDownY;																// 按下时在原控件的X坐标,Y坐标
	/**
	 * Raw screen position minus the press position inside the button; only dragY is compared with
	 * dragRect.
	 */
	int dragX, dragY;																			// 拖动时的X坐标，Y坐标
	/**
	 * Set on release when dragY lies between dragRect.top and bottom; decides whether the clip is
	 * deleted or kept.
	 */
	boolean inCancelArea;																		// 是否在删除的区域内

	/**
	 * 以下为类初始化后需要用到的变量
	 */
	File imageFile;
	private Integer[] filterTextIds = {R.string.filter_thumb_1_text_normal
			, R.string.filter_thumb_2_text_normal
			, R.string.filter_thumb_3_text_normal
			, R.string.filter_thumb_4_text_normal
			, R.string.filter_thumb_5_text_normal
			, R.string.filter_thumb_6_text_normal
			, R.string.filter_thumb_7_text_normal
			, R.string.filter_thumb_8_text_normal
			, R.string.filter_thumb_9_text_normal
			, R.string.filter_thumb_10_text_normal
			, R.string.filter_thumb_11_text_normal
			, R.string.filter_thumb_12_text_normal
	};
	/**
	 * Set when the button is pressed again while a recording runs; the release then leaves the
	 * recorder going, and the next fresh press clears it.
	 */
	private boolean recordPending = false;																	// 录音进行中又按下了一次
	private boolean recording = false;				                                                                                         // 正在录音

	/**
	 * Path of the file being written; it moves to audioPath when the recording finishes, and
	 * audioPath stays null when there is nothing to replay.
	 */
	private String recordingPath = null;														// 正在录音的文件
	private String audioPath = null;															// 完成录音的文件
	/**
	 * Reused buffer filled by getGlobalVisibleRect of the amplitude view, in screen coordinates.
	 */
	private Rect dragRect = new Rect();
	/**
	 * Created by startPlay and cancelled either by stopPlay or when the progress count reaches
	 * zero.
	 */
	Timer playTimer;
	TimerTask playTimerTask;

	private IlbcRecorder ilbcRecorder = null;														// 录音器

	/**
	 * 新浪，腾讯是否已选择
	 */
	private boolean sinaChosen = false;
	/**
	 * Set either when the icon is toggled on with a valid token or by handler messages 9001/9002;
	 * shareToPlatforms and the @ and text editors require at least one of the two.
	 */
	private boolean tencentChosen = false;

	/**
	 * The @ texts come back from request 21 and are put in front of the share text for each
	 * platform.
	 */
	public String sinaAtText = "";
	public String tencentAtText = "";
	/**
	 * content is the edit text as it stood in initData and is used while contentEdited is false;
	 * finalContent comes back from request 23.
	 */
	public String content = "";
	public String finalContent = "";
	/**
	 * Set by RecordHandler message 203; onResume uses it to choose between restoring the detail
	 * panel and rebuilding the views.
	 */
	public boolean recordDone = false;
	public boolean contentEdited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are built before data because initData writes to speakImageView, ilbcAmplitudeView
		// and contentEditText.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			filePath = extras.getString("filePath");
		}
		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.speak_image);

		recordLayout = (FrameLayout) findViewById(R.id.btnCameraOptBarRecord);
		recordLayout.setOnClickListener(this);
		recordText = (TextView) findViewById(R.id.btnCameraOptBarRecordText);
		typeBar = (HorizontialListView) findViewById(R.id.speak_typeBar);
		speakImageView = (ImageView) findViewById(R.id.speak_image);
		recordRelative = (RelativeLayout) findViewById(R.id.speak_relative);
		photoDetailLayout = (RelativeLayout) findViewById(R.id.photo_detail);
		recordLayout.setOnTouchListener(this);
		cancelSendAudioView = (CancelSendAudioView) findViewById(R.id.cancel_send_mic);
		ilbcAmplitudeView = (IlbcAmplitudeView) findViewById(R.id.im_message__mic);
		photoImageView = (ImageView) findViewById(R.id.photo_image);
		replayIconTv = (TextView) findViewById(R.id.replay_icon);
		replayIconTv.setOnClickListener(this);
		previewSeekBar = (SeekBar) findViewById(R.id.preview_seekbar);
		previewSeekBar.setOnSeekBarChangeListener(this);
		speakCancelIv = (ImageView) findViewById(R.id.speak_cancel);
		speakCancelIv.setOnClickListener(this);
		speakOkIv = (ImageView) findViewById(R.id.speak_ok);
		speakOkIv.setOnClickListener(this);

		// Starts on the record panel with photo details hidden; message 203 swaps the two.
		recordRelative.setVisibility(View.VISIBLE);
		photoDetailLayout.setVisibility(View.GONE);

		sinaShareIv = (ImageView) findViewById(R.id.share_sina_iv);
		tencentShareIv = (ImageView) findViewById(R.id.share_tencent_iv);
		sinaCircleLayout = (FrameLayout) findViewById(R.id.circle_right_sina);
		tencentCircleLayout = (FrameLayout) findViewById(R.id.circle_right_tencent);

		contentEditText = (EditText) findViewById(R.id.share_show_text_et);

	}

	private void showRecordText() {
		recordText.setText(R.string.publisher_record_text);
	}

	private void showDownText() {
		recordText.setText(R.string.publisher_record_text_down);
	}

	private void showCancelText() {
		recordText.setText(R.string.publisher_record_text_cancel);
	}

	private void initData() {

		//显示图片
		imageFile = new File(filePath);
		// The image is only shown when the file exists and is non-empty.
		if (imageFile.exists() && imageFile.length() > 0) {
			Uri uri = Uri.fromFile(imageFile);
			speakImageView.setImageURI(uri);
		}

		//初始化录音器
		ilbcRecorder = new IlbcRecorder();
		// Hands the same recorder to the amplitude view that onTouch later starts and stops.
		ilbcAmplitudeView.setIlbcRecorder(ilbcRecorder);

		// Snapshot of the initial text, used as the share text when the user never edits it.
		content = contentEditText.getText().toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// Recording is driven by onTouch, so a plain click on this button does nothing.
			case R.id.btnCameraOptBarRecord:

				break;
			case R.id.btnCameraOptBarback:
				finish();
				break;
			case R.id.replay_icon:
				// Replay shows the seek bar reset to 0 before toggling, so a stop also leaves the
				// bar visible at 0.
				previewSeekBar.setVisibility(View.VISIBLE);
				previewSeekBar.setProgress(0);
				toggleReplay();
				break;
			case R.id.speak_cancel:
				finish();
				break;

			case R.id.speak_ok:
				//选择平台后去分享
				shareToPlatforms();
				Intent intentOK = new Intent();
				intentOK.putExtra("imagepath", filePath);
				intentOK.putExtra("audiopath", audioPath);
				setResult(RESULT_OK, intentOK);
				finish();
				break;
			case R.id.share_sina_iv:
				if (sinaCircleLayout.getVisibility() == View.VISIBLE) {
					sinaShareIv.setImageResource(R.drawable.sina_black);
					sinaCircleLayout.setVisibility(View.GONE);
					sinaChosen = false;
				} else {
					//没授权
					if (!OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.SINA)) {
						authorize(SHARE_MEDIA.SINA);
					} else {
						sinaShareIv.setImageResource(R.drawable.sina_light);
						sinaCircleLayout.setVisibility(View.VISIBLE);
						sinaChosen = true;
					}
				}
				break;

			case R.id.share_tencent_iv:
				if (tencentCircleLayout.getVisibility() == View.VISIBLE) {
					tencentShareIv.setImageResource(R.drawable.tencent_black);
					tencentCircleLayout.setVisibility(View.GONE);
					tencentChosen = false;
				} else {
					//没授权
					if (!OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.TENCENT)) {
						authorize(SHARE_MEDIA.TENCENT);
					} else {
						tencentShareIv.setImageResource(R.drawable.tencent_light);
						tencentCircleLayout.setVisibility(View.VISIBLE);
						tencentChosen = true;
					}
				}
				break;

			case R.id.share_at_add_ll:
				//如果没有选择平台，则提示
				if (!(sinaChosen || tencentChosen)) {
					Toast.makeText(SpeakImageActivity.this, this.getString(R.string.share_choose_one_playform), Toast.LENGTH_LONG).show();
				} else {
					//选择@界面
					Intent intent = new Intent(SpeakImageActivity.this, ShareTabSocialChooseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("sina", sinaChosen);
					bundle.putBoolean("tencent", tencentChosen);
					intent.putExtras(bundle);
					startActivityForResult(intent, 21);
				}
				break;
			case R.id.share_theme_picture_iv:
				Intent intent = new Intent(SpeakImageActivity.this, ShareAddThemeActivity.class);
				startActivityForResult(intent, 22);
				break;
			case R.id.share_add_text_iv:

				if (!(sinaChosen || tencentChosen)) {
					Toast.makeText(SpeakImageActivity.this, this.getString(R.string.share_choose_one_playform), Toast.LENGTH_LONG).show();
				} else {
					//计算@的字数
					int sina = 0;
					int tencent = 0;
					if (sinaAtText != null && !"".equals(sinaAtText)) {
						sina = sinaAtText.length();
					}
					if (tencentAtText != null && !"".equals(tencentAtText)) {
						tencent = tencentAtText.length();
					}
					//编辑界面
					Intent content_edit_intent = new Intent(SpeakImageActivity.this, ShareEditContentActivity.class);
					Bundle bundle_add_content = new Bundle();
					bundle_add_content.putString("imagepath", filePath);
					bundle_add_content.putInt("sum", sina + tencent);
					bundle_add_content.putString("content", content);
					content_edit_intent.putExtras(bundle_add_content);
					// Request 23 returns the full edited text, handled in onActivityResult.
					startActivityForResult(content_edit_intent, 23);
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start recordDone is false and
		// initViews/initData run a second time, creating a new recorder. Once recordDone is set,
		// this repeats the message 203 work to restore the panel and finish a pending recording.
		if (recordDone) {
			if (!inCancelArea) {
				recordRelative.setVisibility(View.GONE);
				photoDetailLayout.setVisibility(View.VISIBLE);
			}

			replayIconTv.setText(recordDuration + "s");
			File imFile = new File(filePath);
			if (imFile.exists() && imFile.length() > 0) {
				Uri uri = Uri.fromFile(imFile);
				photoImageView.setImageURI(uri);
			}
			if (recording) {
				ilbcAmplitudeView.stop();
				//如果已经到了取消区域，清理录音文件
				if (inCancelArea) {
					audioPath = recordingPath;
					recordingPath = null;
					// 清理之
					if (audioPath != null) {
						File f = new File(audioPath);
						// A missing file clears audioPath; an existing one is deleted because the
						// release was in the cancel area.
						if (f != null && !f.exists()) {
							audioPath = null;
						}
						if (audioPath != null) {
							f.delete();
						}
					}
					recording = false;
					inCancelArea = false;
				} else {
					//正常情况下录制成功保存
					audioPath = recordingPath;
					recordingPath = null;
					if (audioPath != null) {
						File f = new File(audioPath);
						if (f != null && !f.exists()) {
							audioPath = null;
						}
					}
					recording = false;
				}
			}
		} else {
			initViews();
			initData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are read, and each case reads the returned intent's extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 21:
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						sinaAtText = bundle.getString("at_sina");
						tencentAtText = bundle.getString("at_tencent");
					}
					break;
				case 22:
					break;
				case 23:
					//添加文字，会返回整个内容字符串
					Bundle bundle_content = data.getExtras();
					if (bundle_content != null) {
						// contentEdited switches shareToPlatforms to finalContent with the 140
						// length trim.
						finalContent = bundle_content.getString("content_finally");
						contentEdited = true;
						contentEditText.setText(finalContent);
					}
					break;
			}
		}
	}

	public void shareToPlatforms() {
		//首先获取bitmap
		Uri uri = Uri.fromFile(imageFile);
		Bitmap bm = null;
		try {
			// A failed load is only logged and leaves bm null, and sharing still goes ahead with
			// it.
			bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//新浪，腾讯分享开始
		//编辑过的文字超过140时，每次去掉首尾各一个字符，直到不超过140为止
		if (sinaChosen) {
			if (sinaAtText == null) {
				sinaAtText = "";
			}
			String shareSinaText = sinaAtText;
			if (contentEdited) {
				shareSinaText += finalContent;
				int length = StringUtils2.getTextLength(shareSinaText);
				// Each pass drops one character from the front and one from the end, so the
				// leading @ text is cut first. It repeats until StringUtils2.getTextLength reports
				// 140 or fewer.
				while (length > 140) {
					shareSinaText = shareSinaText.substring(1, shareSinaText.length() - 1);
					length = StringUtils2.getTextLength(shareSinaText);
				}
			} else {
				// Unedited text is appended without any length check.
				shareSinaText += content;
			}
			new ShareAction(SpeakImageActivity.this).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(new SinaShareListener(SpeakImageActivity.this))
					.withText(shareSinaText)
					.withMedia(new UMImage(SpeakImageActivity.this, bm))
					.share();
		}

		if (tencentChosen) {
			if (tencentAtText == null) {
				tencentAtText = "";
			}
			String shareTencentText = tencentAtText;
			if (contentEdited) {
				shareTencentText += finalContent;
				int length = StringUtils2.getTextLength(shareTencentText);
				while (length > 140) {
					shareTencentText = shareTencentText.substring(1, shareTencentText.length() - 1);
					length = StringUtils2.getTextLength(shareTencentText);
				}
			} else {
				shareTencentText += content;
			}
			new ShareAction(SpeakImageActivity.this).setPlatform(SHARE_MEDIA.TENCENT)
					.setCallback(new TencentShareListener(SpeakImageActivity.this))
					.withText(shareTencentText)
					.withMedia(new UMImage(SpeakImageActivity.this, bm))
					.share();
		}
	}

	public void authorize(SHARE_MEDIA platform) {
		// Starts OAuth for the given platform; ShareAuthListener receives the outcome.
		mShareAPI.doOauthVerify(SpeakImageActivity.this, platform, new ShareAuthListener(SpeakImageActivity.this, platform));
	}

	public boolean onTouch(View v, MotionEvent event) {
		// 如果不是语音按钮，则返回
		if (v.getId() != R.id.btnCameraOptBarRecord) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recordLayout.setBackgroundResource(R.drawable.publisher_record_text_layout_pressed);
				// 设置取消标志
				inCancelArea = false;
				touchDownX = event.getX();
				touchDownY = event.getY();
				dragX = dragY = 0;
				showDownText();
				recordStartTime = System.currentTimeMillis();
				//这里增加一次判断，有可能是其它界面录制未完成时又按了一次，不提示
				if (!recording) {
					recordPending = false;
					recording = true;
					ilbcAmplitudeView.start();
					// 开始录音
					recordingPath = ChatConstants.AUDIO_DIR + System.currentTimeMillis() + ".caf";
					File file = new File(recordingPath);
					// 添加目录
					if (file != null) {
						File parent = file.getParentFile();
						// Creates the audio directory on first use so the recorder can write the
						// file.
						if (!parent.exists()) {
							parent.mkdirs();
						}
					}
					try {
						ilbcRecorder.setSavePath(recordingPath);
						ilbcRecorder.setOnRecordCompleteListener(recordCompleteListener);
						ilbcRecorder.startRecord();
					} catch (Exception e) {
						// If the recorder fails to start, the flags and animation are rolled back
						// and a "mic in use" toast is shown.
						recording = false;
						ilbcAmplitudeView.stop();
						toastToMessage(R.string.im_mic_inuse);
						Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
				} else {
					//如果此时录音正在进行中，修改标记位
					recordPending = true;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				recordLayout.setBackgroundResource(R.drawable.publisher_record_text_layout_pressed);
				if (recording) {
					// The cancel target is re-measured on each move while recording, since it is
					// shown or hidden during the drag.
					ilbcAmplitudeView.getGlobalVisibleRect(dragRect);
				}
				dragX = (int) (event.getRawX() - touchDownX);
				dragY = (int) (event.getRawY() - touchDownY);
				if (recording) {
					updateDragView(dragX, dragY);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				try {
					recordLayout.setBackgroundResource(R.drawable.publisher_opt_bar_bg_normal);
					recordEndTime = System.currentTimeMillis();
					if (recording) {
						ilbcAmplitudeView.getGlobalVisibleRect(dragRect);
					}
					//判断是否在取消区域内
					if (dragY <= dragRect.bottom && dragY >= dragRect.top) {
						inCancelArea = true;
					} else {
						inCancelArea = false;
					}
					removeDragView();

					cancelSendAudioView.setVisibility(View.GONE);

					//如果在录制过程中手指抬起
					if (recording) {
						//如果一次录制未完成，则不停止录制
						if (!recordPending) {
							try {
								ilbcRecorder.stopRecord();
							} catch (Exception e) {
								recording = false;
								ilbcAmplitudeView.stop();

							}
						}
					}
					showRecordText();
					// 结果在handler中处理
				} catch (Throwable e) {
					// Any error while releasing is reported as a generic inner error toast, and
					// the touch is still consumed.
					Toast.makeText(SpeakImageActivity.this, this.getString(R.string.inner_error), Toast.LENGTH_LONG).show();
				}
				return true;
			default:
				return false;
		}
	}


	/**
	 * 取消和发送时切换原地的图片和文字
	 *
	 * @param x
	 * @param y
	 */
	private void updateDragView(float x, float y) {
		// The first move only creates the image; swapping between the drag and delete images
		// starts on the next move.
		if (dragView == null) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.record_drag_bg);
			dragView = iv;
		} else {
			// Same vertical test as on release, so the cancel view and text match what the release
			// will decide.
			if (dragY <= dragRect.bottom && dragY >= dragRect.top) {
				dragView.setImageResource(R.drawable.record_drag_delbg);
				ilbcAmplitudeView.setVisibility(View.GONE);
				cancelSendAudioView.setVisibility(View.VISIBLE);
				showCancelText();
			} else {
				dragView.setImageResource(R.drawable.record_drag_bg);
				ilbcAmplitudeView.setVisibility(View.VISIBLE);
				cancelSendAudioView.setVisibility(View.GONE);
				showDownText();
			}
		}
	}

	/**
	 * 当松开手时移除跟随手拖动的动画
	 */
	private void removeDragView() {
		if (dragView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Clearing the reference makes the next drag create a fresh image.
			dragView.setImageDrawable(null);
			dragView = null;
		}
	}

	private RecordCompleteListener recordCompleteListener = new RecordCompleteListener();

	class RecordCompleteListener implements IlbcRecorder.OnRecordCompleteListener {

		private RecordCompleteListener() {
		}

		@Override
		public void complete() {
			// complete() may run off the UI thread, so it posts to recordHandler, which was built
			// with the thread that constructed the activity.
			getRecordHandler(SpeakImageActivity.this).sendEmptyMessage(1);
		}
	}

	private RecordHandler recordHandler = new RecordHandler();

	public static RecordHandler getRecordHandler(SpeakImageActivity activity) {
		return activity.recordHandler;
	}

	public class RecordHandler extends Handler {

		private RecordHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					//用于判断是否太短
					//如果时长少于1s，提示时长太短
					if (ilbcRecorder != null && ilbcRecorder.getRecordDuration() / 1000 < 1) {
						ilbcAmplitudeView.stop();
						recording = false;
						Toast.makeText(SpeakImageActivity.this, getString(R.string.record_time_short), Toast.LENGTH_SHORT).show();
					} else {
						// For example, 3450 ms gives recordDuration 3, a seek bar max of 3 and a
						// label of "3s" sent as message 203.
						recordDuration = ilbcRecorder.getRecordDuration() / 1000;
						playProgress = recordDuration;
						previewSeekBar.setMax((int) recordDuration);

						Message rightMsg = Message.obtain();
						rightMsg.obj = recordDuration + "s";
						rightMsg.what = 203;
						getRecordHandler(SpeakImageActivity.this).sendMessage(rightMsg);
					}

					break;
				case 203://只显示界面文字图片
					// Once recordDone is set, onResume restores this state instead of rebuilding
					// the views.
					recordDone = true;
					if (!inCancelArea) {
						//如果录制完成，未到取消区域
						recordRelative.setVisibility(View.GONE);
						photoDetailLayout.setVisibility(View.VISIBLE);
					}

					replayIconTv.setText((String) msg.obj);
					File imFile = new File(filePath);
					if (imFile.exists() && imFile.length() > 0) {
						Uri uri = Uri.fromFile(imFile);
						try {
							photoImageView.setImageURI(uri);
						} catch (Throwable e) {

						}
					}
					if (recording) {
						ilbcAmplitudeView.stop();
						//如果已经到了取消区域，清理录音文件
						if (inCancelArea) {
							audioPath = recordingPath;
							recordingPath = null;
							// 清理之
							if (audioPath != null) {
								File f = new File(audioPath);
								if (f != null && !f.exists()) {
									audioPath = null;
								}
								if (audioPath != null) {
									f.delete();
								}
							}
							recording = false;
							inCancelArea = false;
						} else {
							//正常情况下录制成功保存
							audioPath = recordingPath;
							recordingPath = null;
							if (audioPath != null) {
								File f = new File(audioPath);
								if (f != null && !f.exists()) {
									audioPath = null;
								}
							}
							recording = false;
						}
					}

					break;

				case 204://播放进度值
					// obj must be an Integer progress value, which is set straight on the seek
					// bar.
					int rightMsg = (Integer) msg.obj;
					previewSeekBar.setProgress(rightMsg);
					break;
				case 205://隐藏进度条
					previewSeekBar.setVisibility(View.GONE);
					break;

				case 9001:
					// Successful OAuth marks SINA as chosen, the same as toggling its icon on.
					Toast.makeText(SpeakImageActivity.this, SpeakImageActivity.this.getString(R.string.oauth_success), Toast.LENGTH_LONG).show();
					sinaShareIv.setImageResource(R.drawable.sina_light);
					sinaCircleLayout.setVisibility(View.VISIBLE);
					sinaChosen = true;
					break;

				case 9002:
					Toast.makeText(SpeakImageActivity.this, SpeakImageActivity.this.getString(R.string.oauth_success), Toast.LENGTH_LONG).show();
					tencentShareIv.setImageResource(R.drawable.tencent_light);
					tencentCircleLayout.setVisibility(View.VISIBLE);
					tencentChosen = true;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/************************
	 * 以下为语音播放功能
	 ***********************/
	public void toggleReplay() {
		//如果正在播放，则停止
		if (isPlaying()) {
			stopPlay();
		}
		//如果未播放
		else {

			// Without a kept clip, the replay button does nothing.
			if (audioPath != null) {
				startPlay();
			}
		}
	}

	private boolean playing = false;

	public boolean isPlaying() {
		return playing;
	}

	private PlayHandler playHandler = new PlayHandler();

	public static PlayHandler getPlayHandler(SpeakImageActivity activity) {
		return activity.playHandler;
	}

	public class PlayHandler extends Handler {
		/**
		 * Exposes the outer activity to code that holds this handler.
		 */
		public final SpeakImageActivity activity = SpeakImageActivity.this;

		PlayHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 0 starts the static player; only this case sets playing to true.
				case 0:
					if (audioPath != null) {
						playing = true;

						ilbcPlayer.play(audioPath, new SpeakPlayCompleteListener(this));
					}
					break;
				// One tick per message. With recordDuration 3 the bar moves 0, 2, 3 while
				// playProgress goes 3, 2, 1, 0. At 0 the timer is cancelled, the bar returns to 0
				// and the count is reset to 3 before this tick runs.
				case 1:
					if (playProgress <= 0) {
						if (playTimer != null) {
							playTimer.cancel();
							playTimer = null;
						}
						if (playTimerTask != null) {
							playTimerTask = null;
						}

						previewSeekBar.setProgress(0);//恢复进度条位置
						playProgress = recordDuration;//恢复进度值
					}
					if ((recordDuration - playProgress) == 0) {
						previewSeekBar.setProgress((int) (recordDuration - playProgress));
					} else {
						previewSeekBar.setProgress((int) (recordDuration - playProgress) + 1);
					}
					playProgress--;
					break;
			}
		}
	}

	/** *********************
	 * 开启播放，每秒更新一次进度
	 * **********************
	 */
	public void startPlay() {
		// The first tick is queued before the timer is scheduled (no delay, every 1000 ms) and
		// before message 0, so the bar updates before playback starts.
		playHandler.sendEmptyMessage(1);
		playTimerTask = new SpeakTimerTask(this);
		playTimer = new Timer();
		playTimer.schedule(playTimerTask, 0, 1000);

		playHandler.sendEmptyMessage(0);
	}

	/** *********************
	 * 停止播放
	 * **********************
	 */
	public void stopPlay() {
		// Does nothing unless playback was started; it resets the count, stops the shared player
		// and cancels the timer.
		if (playing) {
			playing = false;
			playProgress  = recordDuration;
			ilbcPlayer.stop();
			if (playTimer != null) {
				playTimer.cancel();
				playTimer = null;
			}
			if (playTimerTask != null) {
				playTimerTask = null;
			}

			previewSeekBar.setProgress(0);       //恢复进度条位置

		}


	}
}
