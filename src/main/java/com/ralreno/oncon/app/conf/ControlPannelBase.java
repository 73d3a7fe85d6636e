/*
 * A conference-call control bar that turns taps on its mute, speaker, camera, more and hang-up
 * buttons into calls on a ConfController, CallManager, an RTMP publisher and an external camera
 * device, then mirrors the resulting state back into icons, labels and listeners. Subclasses
 * supply the layout and the stream, audio and resolution settings through abstract hooks, and
 * initialize calls prepareLayout before bindViews so the views exist when they are looked up.
 * Server events arrive through onConfEvent, which changes shared flags such as muted, cameraOn,
 * inConf and sharing and posts UI work to uiHandler by message code. Camera video goes through a
 * lazily built SrsPublisher, whose listener callbacks record a state number in rtmpState and
 * schedule delayed restarts after failures.
 */
package com.ralreno.oncon.app.conf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.data.AccountData;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;

import org.linphone.call.CallActivityInterface;
import org.linphone.core.Call;

import unnamed.AlphaLongDevice;
import unnamed.AppConfig;
import unnamed.CallManager;
import unnamed.CallbackRegistry;
import unnamed.CameraFilter;
import unnamed.ClickGuard;
import unnamed.ConfController;
import unnamed.ConfHelper;
import unnamed.ConfInfo;
import unnamed.ConfManager;
import unnamed.ConfMember;
import unnamed.DeviceSettingsUtil;
import unnamed.NetworkUtil;
import unnamed.ReceiverUtil;
import unnamed.RtmpHandler;
import unnamed.SharePopup;

/**
 * Most click handlers and event paths use confController and conference directly, so setControler
 * and setConf are expected to run before the panel is used. hideCameraButton and
 * updateCameraButton likewise expect setCameraView to have supplied the switch view.
 */
public abstract class ControlPannelBase  extends LinearLayout {
    public View muteBtn;
    public View cameraBtn;
    public View hangUpBtn;
    public View moreBtn;
    public View speakerBtn;
    public ImageView muteIcon;
    public ImageView speakerIcon;
    public TextView muteLabel;
    public TextView speakerLabel;
    public ImageView cameraIcon;
    public ImageView hangUpIcon;
    public TextView moreLabel;
    public TextView hangUpLabel;
    public View shareBtn;
    public TextView cameraLabel;
    public TextView videoModeLabel;
    public ImageView videoModeIcon;
    public View videoModeLayout;

    /**
     * Starts from the stored setting; when that setting is on, toggleInConf clears the flag and
     * toggles it again so the camera really starts on entering the conference.
     */
    public boolean cameraOn = MyApplication.getInstance().settings.isCameraOnByDefault();
    public boolean inConf = false;// on phone call or in conference call
    public VideoModeListener videoModeListener;
    public ConfStateListener confStateListener;
    public CameraListener cameraListener;
    public MuteListener muteListener;
    public ConfController confController;
    public CallActivityInterface callInterface;
    /**
     * Holds the value passed to CallManager.setMicEnabled, so true means the microphone is enabled
     * and false means it is off. It starts from the mic-on default setting, and toggleMute mirrors
     * it into conference.micOn.
     */
    public boolean muted = MyApplication.getInstance().settings.isMicOnByDefault();
    /**
     * True routes audio to the speaker and false to the earpiece (see applySpeakerState), so
     * phones start on the speaker and tablets on the earpiece.
     */
    public boolean receiverMode = !AppConfig.isTablet;
    
    /**
     * Static, so every panel instance shares one lock; it guards the lazy double-checked creation
     * of the dialogs, the preview view and the publisher.
     */
    public static final Object dialogLock = new Object();

    // share
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Set only after the controller reports a successful share request in startScreenShare, and
     * cleared by stopSharing; both mirror it into conference.sharing.
     */
    public boolean sharing = false;
    public SharePopup sharePopup;    
    
    public ImageView cameraSwitchView;
    public boolean terminated = false;
    public ConfInfo conference;
    public ConfRaiseHandView raiseHandView;
    public ShareListener shareListener;
    public ExitListener exitListener;
    /**
     * Chooses which camera path toggleCamera drives: SYSTEM publishes the device camera through
     * SrsPublisher, and THIRD_ALPHALONG drives the AlphaLongDevice preview and push.
     */
    public enum CameraMode {
        SYSTEM, THIRD_ALPHALONG;
    }
    public CameraMode cameraMode = CameraMode.SYSTEM;
    // publisher related
    public SrsCameraView previewView ;
    public SrsPublisher publisher;
    /**
     * Publisher connection state, written by rtmpListener and encodeListener: 1 connecting, 2
     * connected, 3 video streaming, 4 stopped, 5 disconnected, 6 failed. It starts at 5, so the
     * first startPublishing is not skipped.
     */
    public AtomicInteger rtmpState = new AtomicInteger(5);
    /**
     * Period in milliseconds of the volume animation timer; each animation frame sleeps a quarter
     * of it.
     */
    public int volumeInterval = 100;
    /**
     * Gap between buttons on tablets, computed in initialize and applied by applyButtonLayout.
     */
    public int buttonMargin;

    /**
     * Created lazily in restartPublish, so it binds to the looper of the thread that first
     * schedules a restart.
     */
    public Handler delayHandler;
    /**
     * Holds the pending restart, so a new failure can cancel it before scheduling another.
     */
    public Runnable stopPublishRunnable;
    public View alphaLongView;
    public AlphaLongDevice alphaLongManager;
    public BroadcastReceiver deviceReceiver;
	public IntentFilter deviceFilter;
	
	public int orientation = Configuration.ORIENTATION_PORTRAIT;
	public OrientationEventListener orientationListener;
	/**
	 * Timer and task are replaced on every startVolumeAnimation, and cancelVolumeAnimation stops
	 * both.
	 */
	public Timer volumeTimer;
	public TimerTask volumeTask;
	/**
	 * Bound to the looper of the thread that builds the panel; conference events post codes here
	 * so view changes happen on that thread. 1001 sets the mic icon level from arg1, 1002 redraws
	 * the mute button, 1003 toasts the string resource in obj, 1004 shows the text in obj, 1005
	 * and 1007 open the camera and unmute dialogs, and 1008 and 1009 refresh the raise-hand view.
	 */
	public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // arg1 is the drawable level computed by the volume timer task, from 4358 up
                    // to 4358 plus four times its step.
                    muteIcon.getDrawable().setLevel(msg.arg1);
                    break;

                case 1002:
                	updateMuteButton();
                    break;
                case 1003:
                    // obj carries a boxed string resource id; free text goes through code 1004
                    // instead.
                    confController.showToast((Integer)msg.obj);
                    break;
                case 1004:
                    confController.showMessage((String)msg.obj);
                	break;
                case 1005:
                    showOpenCameraDialog();
                    break;
                case 1007:
                    showUnmuteDialog();
                    break;
                case 1008:
                    raiseHandView.refreshCount();
                    break;
                case 1009:
                	raiseHandView.setData(conference);
                	break;
                default:
                    break;
            }
        }
    };
	
    static {
        MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp14);
    }
    
	/**
	 * All four constructors end in initialize, so the margin, layout, view binding and receiver
	 * registration happen however the view is created.
	 */
	public ControlPannelBase(Context context) {
        super(context);
        initialize();
    }

    public ControlPannelBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ControlPannelBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @RequiresApi(api = 21)
    public ControlPannelBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    public abstract void prepareLayout();

    /**
     * Casts the context to Activity to read display metrics, so the panel must be created with an
     * Activity context.
     */
    public void initialize() {
    	DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Splits the width left after five buttons into six gaps, then caps it at the dp14 size.
        // For instance, a 1080 px screen with 180 px buttons gives (1080 - 900) / 6 = 30 px, which
        // the cap reduces if dp14 is smaller.
        buttonMargin = (dm.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.app_conf_btn_w) * 5) / 6;
        buttonMargin = buttonMargin > getContext().getResources().getDimensionPixelOffset(R.dimen.dp14) 
        		? getContext().getResources().getDimensionPixelOffset(R.dimen.dp14) 
        				: buttonMargin;
        // prepareLayout must inflate the child views before bindViews runs, because bindViews
        // looks up every button with findViewById and attaches listeners at once.
        prepareLayout();
        bindViews();
        new ConfHelper(getContext());
        // Only refreshInCallActions does work: whenever the call layer asks, it re-applies the
        // audio route through refreshInCallState.
        callInterface = new CallActivityInterface() {
            @Override
            public void resetCallControlsHidingTimer() {
            }

            @Override
            public void refreshInCallActions() {
                refreshInCallState();
            }
        };
        // The interface is registered only when CallManager already has a manager; release clears
        // it again under the same check.
        if (CallManager.isInitialized() && CallManager.getManager() != null)
            CallManager.getManager().setCallInterface(callInterface);
        // When the conference layer reports ready while a share is active, startScreenShare sends
        // the share request again.
        CallbackRegistry.setCallback(new CallbackRegistry.ConfLifecycleCallback() {
            @Override
            public void onReady() {
                if (sharing) {
                	startScreenShare();
                }
            }
        });
        
        alphaLongManager = new AlphaLongDevice(getContext());  
		// A disconnect broadcast while the external device is the active camera turns the camera
		// off and reports it. A preview-start broadcast begins pushing to the publish URL only
		// while in the conference with that camera on.
		deviceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("ALPHALONG_DEVICE_DISCONNECTED".equals(intent
						.getAction())) {
					if (cameraOn && CameraMode.THIRD_ALPHALONG == cameraMode) {
						toggleCameraAndReport();
						confController.showToast(cameraOn?R.string.app_conf_camera_enabled:R.string.app_conf_camera_disabled);						
					}
				} else if ("ALPHALONG_PREVIEW_START".equals(
						intent.getAction())) {
					if (inConf && cameraOn && CameraMode.THIRD_ALPHALONG == cameraMode) {
						startAlphaLongPreview();
					}
				}
			}
		};
		deviceFilter = new IntentFilter();
		deviceFilter.addAction("ALPHALONG_DEVICE_DISCONNECTED");
		deviceFilter.addAction("ALPHALONG_RTMP_CONNECTION_SUCCESS");
		deviceFilter.addAction("ALPHALONG_PREVIEW_START");		
		ReceiverUtil.register(getContext(),deviceReceiver, deviceFilter);
        alphaLongView = alphaLongManager.getPreviewView();
        alphaLongManager.init();
    }

    /**
     * Marks the panel destroyed first, so the volume task and publish retries stop. It then stops
     * and destroys the publisher, the external preview and screen sharing, and unregisters the
     * listeners. A throw in any step skips the rest of the try block, but the volume animation is
     * cancelled afterwards in every case.
     */
    public void release() {
        try {
            destroyed.compareAndSet(false, true);
            if (null != publisher) {
                publisher.stopPublish();
                publisher.stopRecord();
                publisher.onDestroy();
            }
            if (alphaLongManager.isPreviewing()) {
                alphaLongManager.stopPreview();
            }
            confController.stopScreenShare();
            if (CallManager.isInitialized() && CallManager.getManager() != null)
                CallManager.getManager().setCallInterface(null);
            disableOrientationListener();
            ReceiverUtil.unregister(getContext(), deviceReceiver);
        } catch (Throwable e) {
            Log.error(e);
        }
        cancelVolumeAnimation();
    }
    
    public abstract void prepareStream();
	public abstract void prepareAudio();
	public abstract void prepareOutputResolution();

    public void bindViews() {
        muteBtn = findViewById(R.id.mute);
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickGuard.isFastClick reports a rapid repeat tap.
                if(ClickGuard.isFastClick())return;
                if (confController.isAudioConnected()) {
                    boolean hasRight = confController.hasHostRight(AccountData.getInstance().getBindphonenumber());
                    // Under forced mute, a participant without host rights whose mic is off (muted
                    // false) may not turn it on. A host, or anyone whose mic is already on, goes
                    // on to toggle.
                    if(conference.isForceMute()&&!hasRight&&!muted){
                    	confController.showToast(R.string.app_conf_mic_force_has_opened);
                    	return;
                    }
                    // Toggles first, then reports and toasts with the new value, so both the
                    // server and the toast see the state after the change.
                    toggleMute();
                    confController.reportMic(AccountData.getInstance().getBindphonenumber(), muted, null);
                    confController.showToast(muted?R.string.app_conf_mic_enabled:R.string.app_conf_mic_disabled);
                } else if(confController.canChooseAudio()){
                	showChooseAudioDialog();
                } else if(confController.isSipRegistering()){
                	confController.showToast(R.string.sipcall_conf_registering);
                } else if(confController.isSipRegistered()){
                	confController.showToast(R.string.sipcall_conf_registering);
                	confController.callSip();
                } else {
                	confController.showToast(R.string.sipcall_conf_registering);
                	confController.registerSip();
                }
            }
        });

        speakerBtn = findViewById(R.id.speaker);
        speakerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Refuses to move audio from the earpiece to the speaker while a headset is
            	// plugged in; switching back from the speaker is always allowed.
            	if(!receiverMode&&confController.isHeadsetPlugged()){
            		confController.showToast(R.string.app_conf_please_remove_audio_plugin_before_use_speaker);
            		return;
            	}
                toggleSpeaker();
                confController.showToast(receiverMode?R.string.app_conf_speaker_enabled:R.string.app_conf_speaker_disabled);                
            }
        });

        moreBtn = findViewById(R.id.more);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu reports the chosen action name and a flag; each branch below handles
                // one name, and the flag is not read.
                confController.showMoreMenu(alphaLongManager, (actionName, isOn) -> {
	                		// Both transmit actions toggle conference membership through
	                		// enterConf, so choosing either one while in the conference leaves it.
	                		if ("transmit2voice".equals(actionName)||"transmit2video".equals(actionName)) {
	                			enterConf();	                    		
	                    		confController.showToast(inConf?R.string.app_conf_transmit_enabled:R.string.app_conf_transmit_disabled);	                			
	                		} else if ("startShare".equals(actionName) || "endShare".equals(actionName)) {
	                			// Screen sharing is offered only from API level 21 upwards; older
	                			// devices get only a toast.
	                			if ( Build.VERSION.SDK_INT >= 21) {
	                    			// With a share running, startScreenShare sends the stop
	                    			// request ("1"), so this branch ends the share.
	                    			if (sharing) {
	                    				startScreenShare();
	                				} else {
	                					// A new share is refused while the camera is on, or when
	                					// the permission is "2" and the user is not host. If
	                					// someone else already shares, a popup asks before taking
	                					// over; otherwise the share starts at once.
	                					if (cameraOn) {
	                            			confController.showToast(R.string.app_conf_end_camera_first);
	                					} else if (conference.sharePermission.equals("2") && !conference.isHost(AccountData.getInstance().getBindphonenumber())) {
	                						confController.showToast(R.string.app_conf_share_only_host);
	                					} else if (!TextUtils.isEmpty(conference.sharerId) && !AccountData.getInstance().getBindphonenumber().equals(conference.sharerId)) {
	                						// The popup is built once and kept; later taps only
	                						// show it again at the bottom of the top layout.
	                						if (sharePopup == null) {
	        									sharePopup = new SharePopup((Activity) getContext());
	        									sharePopup.setMessage(R.string.app_conf_someone_sharing);
	        									sharePopup.addButton(R.string.share, view -> startScreenShare(), false);
	        								}	                						
	        								sharePopup.showAtLocation((View) ((Activity) getContext()).findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	        								
	                					} else {
	                    					//start share now
	                    					startScreenShare();				
	                					}
	                				}	                    			
	                    		}else{
	                    			confController.showToast(R.string.app_conf_share_version_atleast_21);	                    											
	                    		}
	                		} else if ("disconnectAudio".equals(actionName)) {
	                			confController.disconnectAudio();
	                			confController.showToast(R.string.app_conf_disconnect_audio);
	                		} else if ("alphalongglass".equals(actionName)) {
	                			// The external glasses camera starts only when no share runs, the
	                			// system camera is off and the device reports connected. The mode
	                			// is set before toggling so that toggleCamera takes the external
	                			// branch.
	                			if (sharing) {
	                				confController.showToast(R.string.app_conf_end_share_first);
	                			} else if (cameraOn && CameraMode.SYSTEM == cameraMode) {
	                				confController.showToast(R.string.app_conf_end_camera_first);
	                			} else {
		                			if (!alphaLongManager.isConnected()) {
		                				confController.showToast(R.string.app_conf_connect_alphalong_first_s);
		                			} else {
		                				cameraMode = CameraMode.THIRD_ALPHALONG;
		                				toggleCameraAndReport();
		                				confController.showToast(cameraOn?R.string.app_conf_camera_enabled:R.string.app_conf_camera_disabled);		                				
		                			}
	                			}
	                		} else if ("camerafilter".equals(actionName)) {
	                			// The tapped index picks a name from the same string array the
	                			// dialog lists, and getFilterType maps that name back to a filter.
	                			new AlertDialog.Builder(getContext()).setItems(R.array.app_conf_camera_filters, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String[] filters = getResources().getStringArray(R.array.app_conf_camera_filters);
										String filterStr = filters[which];
										CameraFilter fType = getFilterType(filterStr);
										// No publisher exists until the camera has been started,
										// so the filter is applied only once there is one.
										if(null != publisher)publisher.switchCameraFilter(fType);
									}
								}).show();
	                		}
				});                
            }
            
        });
        
        cameraBtn = findViewById(R.id.camera);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The system camera cannot be toggled during a share or while the external camera
            	// is on; otherwise the mode is forced back to SYSTEM before toggling.
            	if (sharing) {
            				confController.showToast(R.string.app_conf_end_share_first);
            	} else if (cameraOn && CameraMode.THIRD_ALPHALONG == cameraMode) {
            				confController.showToast(R.string.app_conf_end_alphalong_first);
            	} else {
	                cameraMode = CameraMode.SYSTEM;
	                toggleCameraAndReport();
	                confController.showToast(cameraOn?R.string.app_conf_camera_enabled:R.string.app_conf_camera_disabled);
            	}
            }
        });

        muteIcon = (ImageView) findViewById(R.id.muteIV);
        speakerIcon = (ImageView) findViewById(R.id.speakerIV);
        ImageView moreIcon = (ImageView) findViewById(R.id.moreIV);
        cameraIcon = (ImageView) findViewById(R.id.cameraIV);
        muteLabel = (TextView) findViewById(R.id.muteTV);
        speakerLabel = (TextView) findViewById(R.id.speakerTV);
        moreLabel = (TextView) findViewById(R.id.moreTV);
        hangUpLabel = (TextView) findViewById(R.id.hangUpTV);
        cameraLabel = (TextView) findViewById(R.id.cameraTV);
        hangUpBtn = findViewById(R.id.hangUp);
        hangUpIcon = (ImageView) findViewById(R.id.hangUpIV);
        hangUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A call still marked as not answered is marked cancelled, and the camera and any
                // share are stopped. The chosen action then decides whether the meeting is
                // destroyed or left before the call ends. ConfManager.clear runs right after the
                // request is sent, without waiting for its callback. Any exception still hides the
                // progress dialog and fires the exit listener.
                confController.confirmHangUp((actionName, isOwner) -> {
                        try {
                            confController.showProgress(R.string.wait, true);
                            if (CallManager.getInstance().currentCall != null
                                    && CallInfo.OpType.NO_ANSWER == CallManager.getInstance().currentCall.opType) {
                                CallManager.getInstance().currentCall.opType = CallInfo.OpType.CANCEL;
                            }
                            if (cameraOn) {
                            	toggleCameraAndReport();
                            }
                            confController.hideProgress();
                            // Tells the server the share ends before stopping local capture.
                            if (sharing) {
        						// stop sharing
        						confController.requestShare("1","2",null);
        						confController.stopScreenShare();
        					}
                            // For destroy and exit, the call is terminated and the exit listener
                            // fired only inside the server callback. Any other action exits at
                            // once and does not terminate the call here.
                            if ("OP_DESTROY_MEETING".equals(actionName)) {
                                confController.destroyMeeting((action, ok) -> {
                                        terminateCall();
                                        notifyExit();
                                });
                            } else if ("OP_EXIT_MEETING".equals(actionName)) {
                                confController.exitMeeting((action, ok) -> {
                                        terminateCall();
                                        notifyExit();
                                });
                            } else {
                                notifyExit();
                            }
                            ConfManager.clear(conference.confId);
                        } catch (Throwable e) {
                            Log.error(e);
                            confController.hideProgress();
                            notifyExit();
                        }
                });

            }
        });
        videoModeLabel = (TextView) findViewById(R.id.switch_videomode);
        videoModeLayout = findViewById(R.id.switch_videomode_layout);
        videoModeIcon = (ImageView) findViewById(R.id.switch_videomode_iv);
        if (null != videoModeLayout) {
            videoModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The mute-all and unmute-all controls are optional in the layout. When present, they act
        // only for users with host rights and toast otherwise.
        muteAllLayout = findViewById(R.id.mute_all_layout);
        TextView muteAll = (TextView) findViewById(R.id.mute_all);
        ImageView muteAllIv = (ImageView) findViewById(R.id.mute_all_iv);
        if (null != muteAllLayout) {
            muteAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (confController.hasHostRight(AccountData.getInstance().getBindphonenumber())) {
                		confController.muteAll();
                	} else {
                		confController.showToast(R.string.app_conf_mute_all_no_right);
                	}
                }
            });
        }
        unmuteAllLayout = findViewById(R.id.unmute_all_layout);
        TextView unmuteAll = (TextView) findViewById(R.id.unmute_all);
        ImageView unmuteAllIv = (ImageView) findViewById(R.id.unmute_all_iv);
        if (null != unmuteAllLayout) {
            unmuteAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (confController.hasHostRight(AccountData.getInstance().getBindphonenumber())) {
                		confController.unmuteAll();
                	} else {
                		confController.showToast(R.string.app_conf_mute_cancel_no_right);
                	}
                }
            });
        }

        // The mute button is laid out as the first child, so on tablets it gets no left margin.
        applyButtonLayout(muteBtn, true);
        applyButtonLayout(speakerBtn, false);
        applyButtonLayout(hangUpBtn, false);
        applyButtonLayout(cameraBtn, false);
        applyButtonLayout(moreBtn, false);
    }

    /**
     * On tablets, buttons keep their own width with buttonMargin between them. On phones, every
     * button gets weight 1 and MATCH_PARENT width with no margin, so they share the row equally.
     * The cast expects each button to sit directly in a LinearLayout.
     */
    public final void applyButtonLayout(View button, boolean firstChild) {
        ((LayoutParams) button.getLayoutParams()).leftMargin = (firstChild || !AppConfig.isTablet) ? 0 : buttonMargin;
        ((LayoutParams) button.getLayoutParams()).width = AppConfig.isTablet ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        ((LayoutParams) button.getLayoutParams()).weight = AppConfig.isTablet ? 0 : 1;
    }

    /**
     * The given view becomes the camera switch control; tapping it cycles through the device
     * cameras.
     */
    public void setCameraView(ImageView closeBtn) {
        cameraSwitchView = closeBtn;
        cameraSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    /**
     * Applies a fresh conference snapshot. The mute-all controls appear only with more than two
     * members, the video mode is checked again, and a local share is stopped when the snapshot
     * names a different sharer (compared ignoring case).
     */
    public void setConf(ConfInfo conference) {
        this.conference = conference;
        if(conference.getMemberCount()>2){
        	muteAllLayout.setVisibility(VISIBLE);
        	unmuteAllLayout.setVisibility(VISIBLE);
        }else{
        	muteAllLayout.setVisibility(GONE);
        	unmuteAllLayout.setVisibility(GONE);
        }
        refreshSpeechMode();
        
        if (sharing && !AccountData.getInstance().getBindphonenumber().equalsIgnoreCase(conference.sharerId)) {
			//conf mode changed: other member is sharing now
			stopSharing();
			// The camera state is reported again after the share stops, so the server holds the
			// current value.
			confController.reportCamera(AccountData.getInstance().getBindphonenumber(), cameraOn, null);
		}
        raiseHandView.setData(conference);
    }

    public void setControler(ConfController confController) {
        this.confController = confController;
    }

    public void setShareBtn(View shareBtn) {
        this.shareBtn = shareBtn;
    }

    /**
     * Builds the preview view at most once, even when called from several threads, using the
     * shared static lock.
     */
    public final void createPreviewView() {
        if(null == previewView){
        	synchronized (dialogLock) {
				if(null == previewView){
					previewView = new SrsCameraView(getContext());									
				}
			}
        }
    }
    
    public boolean isThirdAlphaLong() {
    	return CameraMode.THIRD_ALPHALONG == cameraMode;
    }
    
    public boolean isSystemCamera() {
    	return CameraMode.SYSTEM == cameraMode;
    }
    
    /**
     * Does nothing until a preview view exists. The subclass hooks run in a set order:
     * prepareStream before the publisher is constructed, then prepareAudio and
     * prepareOutputResolution after its handlers are attached, so they can configure the new
     * publisher. The publisher is set to send video only.
     */
    public final void createPublisher() {
    	if(null == previewView)return;
    	if(null == publisher){
    		synchronized (dialogLock) {
    			if(null == publisher){
    				prepareStream();
    		        publisher = new SrsPublisher(previewView);
    		        publisher.setEncodeHandler(new SrsEncodeHandler(encodeListener));
    		        publisher.setRtmpHandler(new RtmpHandler(rtmpListener));
    		        prepareAudio();
    		        prepareOutputResolution();
    		        publisher.setSendVideoOnly(true);
    			}
			}
		}
    }	
    
    /**
     * Calls setVideoMode only when the conference is not already in speech mode, so the listener
     * does not fire for a no-op.
     */
    public void enforceSpeechMode() {
    	if (!conference.isSpeechMode()) {
			setVideoMode(ConfInfo.VideoMode.speech);
		}
    }

    public void setGridMode() {
        if (!conference.isGridMode()) {
            setVideoMode(ConfInfo.VideoMode.grid);
        }
    }

    public void setLockMode() {
        if (!conference.isLockMode()) {
            setVideoMode(ConfInfo.VideoMode.lock);
        }
    }

    /**
     * Writes the mode into the conference, then shows the label and icon of the other mode, the
     * one a tap would switch to: in speech mode the label reads grid. The listener gets the new
     * mode last.
     */
    public void setVideoMode(ConfInfo.VideoMode mode) {
        ConfInfo conf = conference;
        conf.videoMode = mode;
        videoModeLabel.setText(conf.isSpeechMode() ? R.string.app_conf_video_mode_grid : R.string.app_conf_video_mode_speech);
        videoModeIcon.setImageResource(conference.isSpeechMode() ? R.drawable.app_conf_video_view_grid : R.drawable.app_conf_video_view_speech);
        if (null != videoModeListener) {
            videoModeListener.onVideoModeChanged(conference.videoMode);
        }
    }

    /**
     * The listener is created once and reused, so enable and disable can be called repeatedly.
     */
    public void enableOrientationListener() {
        if (null == orientationListener) {
            orientationListener = new ConfOrientationListener(getContext());
        }
        orientationListener.enable();
    }
    
     public void disableOrientationListener() {
    	if (null != orientationListener) {
			orientationListener.disable();
		}
    }   
    
    public void setStatusPannel(StatusPannel statusPannel) {
    }
    
    /**
     * Can be called when nothing is scheduled: null fields are skipped and any exception is
     * logged.
     */
    public final void cancelVolumeAnimation(){
    	try {
    		if(null != volumeTimer)volumeTimer.cancel();
    		if(null != volumeTask)volumeTask.cancel();  
		} catch (Throwable e) {
			Log.error(e);
		} 
    }
    
    /**
     * Animates the mic icon from the current call's record volume. Each run clamps the volume,
     * derives a step, and sends ten level messages up and back down, 25 ms apart. For example, a
     * volume of -22.5 gives (2566 - 1283) / 4 = 320 after truncation, so the levels run 4358,
     * 4678, 4998, 5318, 5638 and then back down.
     */
    public final void startVolumeAnimation(){
    	cancelVolumeAnimation();
    	volumeTimer = new Timer();
        volumeTask = new TimerTask() {
            @Override
            public void run() {
            	try {
            		// Stops doing work once release or terminateCall has marked the panel
            		// destroyed, even if the timer is still scheduled.
            		if (destroyed.get()) {
            			return;
            		}
            		if (null == CallManager.getCore()) {
						return;
					}
            		Call c = CallManager.getCore().getCurrentCall();
            		if(null == c)return;
                	float v = c.getRecordVolume();
                	// clamp the record volume to [-45, 0)
                	double level = v < -45 ? -45 : v >= 0 ? -0.01 : v;
                	// Volumes at or above 0 become -0.01 and those below -45 become -45, so level
                	// / 45 lies in [-1, 0). At -45 the step is 0 and the icon stays at 4358. Just
                	// below 0 the step is (2566 - 0.57) / 4 = 641 after truncation, giving a top
                	// level of 4358 + 4 * 641 = 6922.
                	int interval = (int) ((2566 + level / 45 * 2566) / 4);
                	int sleep = volumeInterval / 4; 
                	for (int i = 0; i < 5; i++) {
                		uiHandler.obtainMessage(1001, 4358 + i * interval, 0).sendToTarget();
                		Thread.sleep(sleep);
                	}
                	for (int i = 4; i >= 0; i--) {
                		uiHandler.obtainMessage(1001, 4358 + i * interval, 0).sendToTarget();
                		Thread.sleep(sleep);
                	}
                } catch (Throwable e) {
        			Log.error(e);
        		}
            }
        };   
        // The ten 25 ms sleeps make one run last about 250 ms, longer than the 100 ms period. A
        // Timer runs its tasks on its single thread, so runs follow one after another instead of
        // overlapping.
        volumeTimer.schedule(volumeTask, 0, volumeInterval);
    }
    
    public void updateMoreLabel(){
    	if(null != moreLabel)moreLabel.setVisibility(VISIBLE);
    }
    
   /**
    * With audio connected and the mic on (muted true), it shows the active icon and starts the
    * volume animation. Connected with the mic off, it stops the animation. Without audio, it shows
    * the connect-audio prompt. The mute listener receives the flag in every case.
    */
   public void updateMuteButton(){
    	if (confController.isAudioConnected()) {
			muteIcon.setImageResource(muted ? R.drawable.app_conf_mute_icon_n : R.drawable.app_conf_mute_icon_h);
			muteIcon.setBackgroundResource(muted ? R.drawable.app_conf_mute_icon_n_bg : R.color.transparent);			
			if(null != muteLabel){
				// The label is selected while the mic is off.
				muteLabel.setSelected(!muted);
				muteLabel.setVisibility(VISIBLE);
				muteLabel.setText(muted?R.string.app_conf_mute:R.string.app_conf_unmute);				
			}
			
    		if (muted) {
				startVolumeAnimation();
			} else {
				cancelVolumeAnimation();
			}
		} else {
			muteIcon.setImageResource(R.drawable.app_conf_mute_icon_audio_off);
			muteIcon.setBackgroundResource(R.color.transparent);
			if(null != muteLabel){
				muteLabel.setSelected(false);
				muteLabel.setVisibility(VISIBLE);
				muteLabel.setText(R.string.app_conf_connect_audio);			
			}
			cancelVolumeAnimation();
		}
    	if(null != muteListener){
    		muteListener.onMuteChanged(muted);
    	}
    }
    
    public void updateHangUpLabel() {
    	// Outside the conference the label becomes INVISIBLE rather than GONE, so it still takes
    	// its space.
    	if(null != hangUpLabel)hangUpLabel.setVisibility(inConf?VISIBLE:INVISIBLE);
	}
    
    public void updateShareButton(){
    	shareBtn.setVisibility(sharing?VISIBLE:GONE);
    }
    
    public void updateSpeakerButton(){
    	speakerIcon.setSelected(receiverMode);
    	if(null != speakerLabel){
    		speakerLabel.setSelected(receiverMode);
        	speakerLabel.setVisibility(VISIBLE);
        	speakerLabel.setText(receiverMode?R.string.app_conf_receiver:R.string.app_conf_speaker);
    	}
    }
    
    /**
     * While in the conference, a fixed layout or fixed main screen on the conference leaves the
     * mode alone; in every other case the mode is forced to speech.
     */
    public final void refreshSpeechMode() {
    	if (inConf && null != conference && conference.hasFixedLayout()) {
			return;
		}
    	if (inConf && null != conference && conference.hasFixedMainScreen()) {
			return;
		}
    	if(!conference.isSpeechMode()){
    		setVideoMode(ConfInfo.VideoMode.speech);
    	}
	}
    
    public View muteAllLayout;
    public View unmuteAllLayout;

    /**
     * Pushes the speaker and mic flags to CallManager before redrawing, so the buttons show what
     * was just applied.
     */
    public void refreshStates() {
        applySpeakerState();
        applyMuteState();
        refreshAllButtons();
    }
    
    public void refreshAllButtons() {
    	enableMuteButton();
    	updateMuteButton();
    	enableSpeakerButton();
    	updateSpeakerButton();
    	enableMoreButton();
    	updateMoreLabel();
    	updateHangUpLabel();
    }
    
    /**
     * Passes muted straight through as the enabled flag; see the field comment.
     */
    public void applyMuteState() {
    	CallManager.setMicEnabled(muted);
    }
    
    public void applySpeakerState() {
    	if (receiverMode) {
			CallManager.routeAudioToSpeaker();
		} else {
			CallManager.routeAudioToEarpiece();
		}
    }

    /** Called by the call layer to refresh the audio route of the current call. */
    public void refreshInCallState(){
    	// On the speaker with a headset plugged in, toggleSpeaker moves audio to the earpiece;
    	// otherwise the current route is applied again and the button redrawn. Exceptions are
    	// logged.
    	try {
			if (receiverMode) {
				if (confController.isHeadsetPlugged()) {
					toggleSpeaker();
				} else {
					applySpeakerState();
					updateSpeakerButton();
				}
			} else {
				applySpeakerState();
				updateSpeakerButton();
			}
		} catch (Throwable e) {
			Log.error(e);
		}
    }

    /**
     * Picks the route from the headset: no headset means speaker, and a headset means earpiece. It
     * then applies the mic and route again, redraws, and reruns the in-conference setup when
     * already in the conference.
     */
    public void resetAudioState() {
        receiverMode = !confController.isHeadsetPlugged();
        applySpeakerState();
        applyMuteState();
        refreshAllButtons();
        if (inConf) {
            onConfStateChanged();
        }
    }

   	/**
   	 * Builds the dialog once under the shared lock and reuses it, and the isShowing check keeps a
   	 * second tap from stacking another copy.
   	 */
   	public final void showChooseAudioDialog() {
		if (chooseAudioDialog == null) {
			synchronized (dialogLock) {
				if (chooseAudioDialog == null) {
					chooseAudioDialog = new AlertDialog.Builder(getContext())
							.setTitle(R.string.app_conf_choose_audio_title)
							.setMessage(R.string.app_conf_choose_audio_msg)
							.setPositiveButton(R.string.app_conf_choose_audio_confirm, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									confController.chooseAudio();
									confController.showToast(R.string.app_conf_choose_audio_confirm_alert);									
								}
							})
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();									
								}
							})
							.create();
				}
			}
		}
		if (!chooseAudioDialog.isShowing()) {
			chooseAudioDialog.show();
		}
	}
    
    public AlertDialog chooseAudioDialog;
    /**
     * Passes the conference flag to the listener again. In the conference it shows the camera
     * button and restarts publishing when the camera was already on. Leaving is handled by
     * toggleInConf, not here.
     */
    public void onConfStateChanged() {
    	if (null != confStateListener) {
			confStateListener.onInConfChanged(inConf);
		}
    	if (inConf) {
    		showCameraButton();
    		updateCameraButton();
    		if(cameraOn){
    			startPublishing();
    		}
    		if (null != cameraListener) {
    			cameraListener.onCameraChanged(inConf, cameraOn);
    		}    		
		}
    }

    /**
     * Flips membership and stores it on the conference before notifying the listener. Leaving
     * hides the camera controls, turns the camera off, sends the share stop request when sharing,
     * and forces speech mode.
     */
    public void toggleInConf() {
    	inConf = !inConf;
    	conference.setInConf(inConf);
    	if (null != confStateListener) {
			confStateListener.onInConfChanged(inConf);
		}
    	if (inConf) {
    		showCameraButton();
    		// Entering the conference turns the camera on only when the default setting says so.
    		// A flag already set by that default is cleared first, so the toggle turns it on.
    		if (MyApplication.getInstance().settings.isCameraOnByDefault()) {
				cameraOn = false;
				toggleCameraAndReport();
			}
    		if (null != cameraListener) {
    			cameraListener.onCameraChanged(inConf, cameraOn);
			}    		
		} else {
			hideCameraButton();
			// With sharing still true, the startScreenShare call below sends the stop request
			// ("1"), so leaving the conference also ends the share.
			if(cameraOn)toggleCameraAndReport();
			if (sharing) {
				startScreenShare();
			}
			//not in conf, enforce speech mode
			if (!conference.isSpeechMode()) {
				setVideoMode(ConfInfo.VideoMode.speech);
			}
		}
    	refreshSpeechMode();
    }

    /**
     * Also shows the more, mute and speaker labels, which the refresh methods otherwise show.
     */
    public void enterConf(){
    	toggleInConf();
    	moreLabel.setVisibility(VISIBLE);
    	muteLabel.setVisibility(VISIBLE);
    	speakerLabel.setVisibility(VISIBLE);
    }

    /**
     * Clears the flag first so updateShareButton hides the share indicator, then stops capture and
     * tells the share listener. It sends nothing to the server; callers that need that call
     * requestShare themselves.
     */
    public void stopSharing() {
		sharing = false;
		conference.sharing = sharing;
		updateShareButton();    				
		confController.stopScreenShare();
		if (null != shareListener) {
			shareListener.onShareStop();
		}
	}
    
    public AlertDialog openCameraDialog;
    
	/**
	 * The message is picked once, from the sharing flag when the dialog is first built, and later
	 * shows reuse it. Confirming while sharing first asks the server to end the share; its
	 * callback then stops the share, enters the conference if needed and turns the camera on.
	 * Without a share, those last two steps run directly.
	 */
	public final void showOpenCameraDialog(){
    	if (openCameraDialog == null) {
			synchronized (dialogLock) {
				if (openCameraDialog == null) {
					openCameraDialog = new AlertDialog.Builder(getContext()).setMessage(sharing?R.string.app_conf_host_open_camera_alert_message_while_sharing:R.string.app_conf_host_open_camera_alert_message).setPositiveButton(R.string.app_conf_host_open_camera_alert_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (sharing) {
								confController.requestShare("1","1",new ConfController.ConfActionCallback() {
									@Override
									public void onResult(String type, boolean ok) {
										stopSharing();
										if (!inConf) {
											toggleInConf();
										}
										if(!cameraOn)toggleCameraAndReport();
									}
								});	
							} else {
								if (!inConf) {
									toggleInConf();
								}
								if(!cameraOn)toggleCameraAndReport();
							}
						}
					}).setNegativeButton(R.string.app_conf_host_open_camera_alert_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
				}
			}
		}
		if (!openCameraDialog.isShowing()) {
			openCameraDialog.show();
		}
    }
	
	public AlertDialog unmuteDialog;
	
	public void show(){
	       setVisibility(VISIBLE);		
	}
	
	public void hide(){
		setVisibility(GONE);
	}
    
    /**
     * Confirming flips the mic and reports the new state; declining reports the unchanged state,
     * so the server still gets an answer.
     */
    public final void showUnmuteDialog(){
    	if (unmuteDialog == null) {
			synchronized (dialogLock) {
				if (unmuteDialog == null) {
					unmuteDialog = new AlertDialog.Builder(getContext()).setMessage(R.string.app_conf_host_unmute_you_msg).setPositiveButton(R.string.app_conf_host_unmute_you_unmute, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							toggleMute();
							confController.reportMic(AccountData.getInstance().getBindphonenumber(), muted , null);
							confController.showToast(muted?R.string.app_conf_mic_enabled:R.string.app_conf_mic_disabled);
						}
					}).setNegativeButton(R.string.app_conf_host_unmute_you_mute, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							confController.reportMic(AccountData.getInstance().getBindphonenumber(), muted , null);
						}
					}).create();
				}
			}
		}
		if (!unmuteDialog.isShowing()) {
			unmuteDialog.show();
		}
    }

    /**
     * Stops the stream at once and schedules one restart 5 s later. A further failure within that
     * time cancels the pending restart and starts the 5 s wait again. Nothing happens after
     * release, without a publisher, or with no network, and the restart runs only if the camera is
     * still on.
     */
    public void restartPublish() {
    	if (destroyed.get()) {
			return;
		}
    	if(null == publisher)return;
    	if(!NetworkUtil.isAvailable(getContext()))return;
    	
        publisher.stopPublish();
        if (null != delayHandler) {
        	delayHandler.removeCallbacks(stopPublishRunnable);
        } else {
        	// new Handler() binds to the calling thread's looper; retryPublish runs this method on
        	// the UI thread.
        	delayHandler = new Handler();
        }
        delayHandler.postDelayed(stopPublishRunnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					if(cameraOn)startPublishing();
				} catch (Throwable e) {
					Log.error(e);
				}
			}
		}, 5000);
    }

    /**
     * Listener callbacks hand their errors here, and the restart is posted to the activity's UI
     * thread. The exception passed in is logged only if posting itself fails.
     */
    public final void retryPublish(final Throwable e) {
		if (destroyed.get()) {
			return;
		}
		try {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						restartPublish();
					} catch (Throwable e) {
						Log.error(e);
					}
				}
			});
		} catch (Throwable e2) {
			Log.error(e);
		}
	}

	/**
	 * Acts only while the camera is on and a publisher exists; exceptions are logged.
	 */
	public void resumeRecord() {
		try {
			if(cameraOn && null != publisher)publisher.resumeRecord();
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Same guard as resumeRecord: the camera must be on and a publisher must exist.
	 */
	public void pauseRecord() {
		try {
			if(cameraOn && null != publisher)publisher.pauseRecord();
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Applies the pending angle only if at least angleDelay ms have passed since it was first
	 * seen. onOrientationChanged reposts this runnable each time the candidate angle changes, so a
	 * reading must hold for a second before the screen turns.
	 */
	public Runnable changeAngleRunnable = new Runnable() {
		@Override
		public void run() {
			Log.warn("ControlPannelBase.changeAngleRunnable.mNewAngleStartTime:" + newAngleStartTime);
			long elapsed = System.currentTimeMillis() - newAngleStartTime;
			if (elapsed >= angleDelay) {
				applyNewAngle();
			}
		}
	};
	/**
	 * -1 means no angle yet, so the first accepted reading always differs from both fields.
	 */
	public int appliedAngle = -1;
	public int newAngle = -1;
	public long newAngleStartTime = 0L;
	public int angleDelay = 1000;
	public Handler angleHandler = new Handler();
	
	/**
	 * Acts only in speech mode. The angle becomes a screen rotation of (360 - angle) % 360: 0
	 * stays 0 and requests portrait if the screen is landscape, and 270 becomes 90 and requests
	 * landscape if the screen is portrait. Other rotations change nothing.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public final void applyNewAngle() {
		if (!conference.isSpeechMode()) {
			return;
		}
		appliedAngle = newAngle;
		int rotation= (360 - appliedAngle)%360;
		Log.warn("ControlPannelBase.applyNewAngle.mNewAngle:"+newAngle+";rotation:"+rotation);
		int screenOrientation = getResources().getConfiguration().orientation;
		if (0==rotation||180==rotation) {
			if (screenOrientation==Configuration.ORIENTATION_LANDSCAPE) {
				((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);				
			}
		} else if (90==rotation||270==rotation) {
			if (screenOrientation==Configuration.ORIENTATION_PORTRAIT) {
				((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);				
			}
		}
	}
	
	public void setInConf(boolean inConf) {
		this.inConf = inConf;
	}

	/**
	 * Feeds candidate angles to the delayed apply. Readings are ignored while rotation is locked,
	 * outside the conference, outside speech mode, or when the angle is unknown.
	 */
	public class ConfOrientationListener extends OrientationEventListener{

		public ConfOrientationListener(Context context) {
			super(context);
		}
		
		@Override
        public void onOrientationChanged(int rotation) {
			if (DeviceSettingsUtil.isRotationLocked(getContext())) {
				return;
			}
			if (!inConf) {
				return;
			}
			if (!conference.isSpeechMode()) {
				return;
			}
			if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				return;
			}
			// Only readings near upright (0-20 or 340-360) or near 270 (250-290) pass; readings in
			// between are dropped as transitions.
			if (rotation >= 0 && rotation <= 20
					|| rotation >= 340 && rotation <= 360
					|| rotation >= 250 && rotation <= 290) {
			} else {
				return;
			}
			// Readings of 0-20 and 340-360 map to 0, and 250-290 maps to 270, so with the filter
			// above the 90 and 180 branches are not reached.
			int newA = 0;
			if (rotation >= 45 && rotation <= 315) {
				if (rotation<135) {
					newA = 90;				
				} else if (rotation<225) {
					newA = 180;
				} else {
					newA = 270;
				}
			} 
			// Repeated readings of the applied angle or of the pending one do nothing, so jitter
			// does not reset the start time.
			if (appliedAngle == newA) {
				return;
			}
			if (newAngle!=newA) {
				newAngle = newA;
				newAngleStartTime = System.currentTimeMillis();
				angleHandler.removeCallbacks(changeAngleRunnable);
				angleHandler.postDelayed(changeAngleRunnable, angleDelay);
			}
		}		
	}
	
	public void showCameraButton() {
		cameraBtn.setVisibility(VISIBLE);
	}	

	public void enableMoreButton() {
		moreBtn.setEnabled(true);		
	}

	public void enableMuteButton() {
		muteBtn.setEnabled(true);		
	}

	public void enableSpeakerButton() {
		speakerBtn.setEnabled(true);
	}

	public void hideCameraButton() {
		cameraBtn.setVisibility(GONE);
		// Also hides the switch control, which updateCameraButton shows only for a running system
		// camera.
		cameraSwitchView.setVisibility(GONE);
	}

	/**
	 * Cycles camera ids: with two cameras, id 0 goes to 1 and 1 goes back to 0. A single camera
	 * only gets a toast, and without a publisher nothing happens.
	 */
	public void switchCamera() {
		if (Camera.getNumberOfCameras() <= 1) {
			confController.showToast(R.string.app_conf_only_one_camera_cant_switch);
			return;
		}
		if(null != publisher){
			publisher.switchCameraFace((publisher.getCamraId() + 1)
					% Camera.getNumberOfCameras());
		}
	}
	
	
	/**
	 * Only a running system camera counts as on here. With the external camera, the icon keeps its
	 * off look and the switch control stays hidden.
	 */
	public void updateCameraButton() {
		boolean isSystemCamera = cameraOn&&(CameraMode.SYSTEM == cameraMode);
		cameraIcon.setSelected(!isSystemCamera);
		if(null != cameraLabel){
			cameraLabel.setSelected(!isSystemCamera);
			cameraLabel.setText(isSystemCamera?R.string.camera_close:R.string.camera_open);			
		}
		cameraSwitchView.setVisibility(isSystemCamera?VISIBLE:GONE);
	}
	
	/**
	 * Listener interfaces that the host screen sets on the public fields; each is checked for null
	 * before use.
	 */
	public static interface ConfStateListener{
		void onInConfChanged(boolean inConf);
	}

	public static interface MuteListener{
		void onMuteChanged(boolean muted);
	}
	
	public static interface CameraListener{
		void onCameraChanged(boolean inConf,boolean cameraOn);
	}
	
	public static interface VideoModeListener{
		void onVideoModeChanged(ConfInfo.VideoMode mode);
	}
	
	public static interface ShareListener {
		void onStart();
		void onShareStop();
	}
	
	public static interface ExitListener {
		void onExit();
	}
	
	/**
	 * Flips the route, applies it to CallManager, then redraws.
	 */
	public final void toggleSpeaker() {
	    receiverMode = !receiverMode;
	    applySpeakerState();
	    updateSpeakerButton();
	}
	
	/**
	 * The new flag is stored in conference.micOn and passed to CallManager in one expression. The
	 * button is then redrawn, which also starts or stops the volume animation.
	 */
	public final void toggleMute() {
	    muted = !muted;
	    CallManager.setMicEnabled(conference.micOn = muted);
	    updateMuteButton();
	}
	
	/**
	 * Turning on is refused when the camera is not available; turning off is always allowed. The
	 * camera listener fires before the work for the external camera and after it for the system
	 * camera.
	 */
	public void toggleCamera() {
		if(!cameraOn && !DeviceSettingsUtil.isCameraAvailable()) {
			confController.showToast(R.string.app_conf_camera_in_use);
			return;
		}
		cameraOn = !cameraOn;
		if (CameraMode.THIRD_ALPHALONG==cameraMode) {				
			if (null != cameraListener) {
				cameraListener.onCameraChanged(inConf, cameraOn);
			}	
		}
		if(cameraOn){
			if (CameraMode.THIRD_ALPHALONG==cameraMode) {				
				alphaLongView.setVisibility(View.VISIBLE);				
				// For the external camera, the user's own member entry, found by bound phone
				// number, gets camera state "1" and the conference is saved before the preview
				// starts.
				ConfMember member = conference.getMember(AccountData.getInstance().getBindphonenumber());
                member.videoParams.cameraState = "1";
                ConfManager.update(conference);
				alphaLongManager.setPreviewView(alphaLongView);
				if (alphaLongManager.isStarted()) {
					alphaLongManager.resumePreview();
				} else {
					alphaLongManager.startPreview();
				}
			} else {
				updateCameraButton();
				startPublishing();
			}
		}else{
			if (CameraMode.THIRD_ALPHALONG==cameraMode) {
				alphaLongView.setVisibility(View.GONE);
				stopAlphaLongPreview();				
			} else {
				updateCameraButton();
				stopPublishing();
			}
		}
		if (CameraMode.SYSTEM==cameraMode) {				
			if (null != cameraListener) {
				cameraListener.onCameraChanged(inConf, cameraOn);
			}	
		}
	}

	/**
	 * Maps a filter name from the dialog's string array back to a CameraFilter by comparing it
	 * with each filter string resource in turn. The first match wins, and an unknown name gives
	 * NONE.
	 */
	public final CameraFilter getFilterType(String filterStr) {
		CameraFilter fType = CameraFilter.NONE;
		if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_FairyTale))) {
			fType = CameraFilter.FAIRYTALE;
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sunrise))) {
			fType = CameraFilter.SUNRISE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sunset))) {
			fType = CameraFilter.SUNSET;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_WhiteCat))) {
			fType = CameraFilter.WHITECAT;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_BlackCat))) {
			fType = CameraFilter.BLACKCAT;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_SkinWhiten))) {
			fType = CameraFilter.SKINWHITEN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Beauty))) {
			fType = CameraFilter.BEAUTY;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Healthy))) {
			fType = CameraFilter.HEALTHY;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sweets))) {
			fType = CameraFilter.SWEETS;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Romance))) {
			fType = CameraFilter.ROMANCE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sakura))) {
			fType = CameraFilter.SAKURA;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Warm))) {
			fType = CameraFilter.WARM;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Antique))) {
			fType = CameraFilter.ANTIQUE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Nostalgia))) {
			fType = CameraFilter.NOSTALGIA;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Calm))) {
			fType = CameraFilter.CALM;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Latte))) {
			fType = CameraFilter.LATTE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Tender))) {
			fType = CameraFilter.TENDER;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Cool))) {
			fType = CameraFilter.COOL;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Emerald))) {
			fType = CameraFilter.EMERALD;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Evergreen))) {
			fType = CameraFilter.EVERGREEN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Crayon))) {
			fType = CameraFilter.CRAYON;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sketch))) {
			fType = CameraFilter.SKETCH;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Amaro))) {
			fType = CameraFilter.AMARO;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Brannan))) {
			fType = CameraFilter.BRANNAN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Brooklyn))) {
			fType = CameraFilter.BROOKLYN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Early_Bird))) {
			fType = CameraFilter.EARLYBIRD;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Freud))) {
			fType = CameraFilter.FREUD;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Hefe))) {
			fType = CameraFilter.HEFE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Hudson))) {
			fType = CameraFilter.HUDSON;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Inkwell))) {
			fType = CameraFilter.INKWELL;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Kevin))) {
			fType = CameraFilter.KEVIN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Lockup))) {
			fType = CameraFilter.LOCKUP;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Lomo))) {
			fType = CameraFilter.LOMO;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_N1977))) {
			fType = CameraFilter.N1977;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Nashville))) {
			fType = CameraFilter.NASHVILLE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Pixar))) {
			fType = CameraFilter.PIXAR;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Rise))) {
			fType = CameraFilter.RISE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sierra))) {
			fType = CameraFilter.SIERRA;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sutro))) {
			fType = CameraFilter.SUTRO;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Toast))) {
			fType = CameraFilter.TOASTER2;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Valencia))) {
			fType = CameraFilter.VALENCIA;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Walden))) {
			fType = CameraFilter.WALDEN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Pixar))) {
			fType = CameraFilter.XPROII;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Contrast))) {
			fType = CameraFilter.CONTRAST;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Brightness))) {
			fType = CameraFilter.BRIGHTNESS;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Exposure))) {
			fType = CameraFilter.EXPOSURE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Hue))) {
			fType = CameraFilter.HUE;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Saturation))) {
			fType = CameraFilter.SATURATION;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_Sharpen))) {
			fType = CameraFilter.SHARPEN;	
		}else if (filterStr.equals(getContext().getString(R.string.app_conf_camera_filter_ImageAdjust))) {
			fType = CameraFilter.IMAGE_ADJUST;	
		} else {
			fType = CameraFilter.NONE;	
		}
		return fType;
	}

	/**
	 * Pushes the external camera to the same publish URL that the system camera path uses.
	 */
	public void startAlphaLongPreview() {
		alphaLongManager.startPush(confController.getPublishUrl());	
	}
	/**
	 * Hides the view as INVISIBLE, then stops the preview before the stream.
	 */
	public void stopAlphaLongPreview(){
		if (null != alphaLongView) {
			alphaLongView.setVisibility(View.INVISIBLE);			
		}
		alphaLongManager.stopPreview();
		alphaLongManager.stopStream();
	}

	public void startPublishing() {
		// skip while connecting (1), connected (2) or publishing (3)
		if (!(rtmpState.get() == 1
				|| rtmpState.get() == 2 
				|| rtmpState.get() == 3)) {
			// The view and publisher are created only on first use and reused by later calls. The
			// stream is started before the camera.
			createPreviewView();
			if(null != previewView)previewView.setVisibility(View.VISIBLE);
			createPublisher();
			if (null != publisher) {
				publisher.startPublish(confController.getPublishUrl());				
				publisher.startCamera();
			}
	        Log.debug("======================SrsCameraView.mPreviewOrientation:"+SrsCameraView.mPreviewOrientation+":"+SrsCameraView.mPreviewRotation);
		}
	}
	
	/**
	 * Hides the preview at once. Stopping the stream and recording runs on a new thread, so the
	 * caller does not wait on them. The publisher is kept and reused by the next startPublishing.
	 */
	public void stopPublishing() {
		if(null != previewView)previewView.setVisibility(View.INVISIBLE);
		if(null != publisher)new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					publisher.stopPublish();
					publisher.stopRecord();
				} catch (Throwable e) {
					Log.error(e);
				}
			}
		}).start();
	}
	
	/**
	 * Marks the panel destroyed so the volume task and publish retries stop, then asks the call
	 * manager to end whatever call or conference is active.
	 */
	public void terminateCall() {
		destroyed.compareAndSet(false, true);
		terminated = true;
		if (CallManager.getManager() != null) {
			CallManager.getManager().terminateCurrentCallOrConferenceOrAll();
		}
	}

	/**
	 * Exceptions thrown by the listener are logged, so callers inside catch blocks still finish.
	 */
	public final void notifyExit() {
		try {
			if (null != exitListener) {
				exitListener.onExit();
			}
		} catch (Throwable e) {
			Log.error(e);
		}
	}
	
	/**
	 * The first argument is "1" while sharing and "2" otherwise. A successful result of type "2"
	 * turns the camera off, marks sharing, starts capture and tells the share listener. Any other
	 * type stops the local share and reports the camera again. A failed "2" result leaves
	 * everything unchanged.
	 */
	public void startScreenShare(){
		confController.requestShare(sharing?"1":"2","2",new ConfController.ConfActionCallback() {            	
        	@Override
        	public void onResult(String type, boolean ok) {                		
        		if("2".equals(type)){
        			if(ok) {
	        			if (cameraOn) {
	            			toggleCamera();
	            		}
	            		sharing = true;
	            		conference.sharing = sharing;
	            		updateShareButton();
	            		
	            		confController.startShareCapture();
	            		if(null != shareListener){
	            			shareListener.onStart();
	        			}
        			}
        		}else{
        			stopSharing();
            		confController.reportCamera(AccountData.getInstance().getBindphonenumber(), cameraOn, null);
        		}
        	}
        });
	}
	
	/**
	 * Toggles, then reports the resulting state to the server. If toggleCamera refuses, the
	 * unchanged state is reported.
	 */
	public void toggleCameraAndReport() {
		toggleCamera();
		confController.reportCamera(AccountData.getInstance().getBindphonenumber(), cameraOn, null);
	}

	/**
	 * Unlike the hang-up button flow, the external camera preview is stopped directly without
	 * clearing cameraOn. The call is ended only when CallManager counts a nonzero number of calls.
	 * The finally block always hides progress and fires the exit listener.
	 */
	public void hangUp() {
		try {
			confController.showProgress(R.string.wait, true);
			// A call that was never answered is marked cancelled before teardown.
			if (CallManager.getInstance().currentCall != null
					&& CallInfo.OpType.NO_ANSWER == CallManager.getInstance().currentCall.opType) {
				CallManager.getInstance().currentCall.opType = CallInfo.OpType.CANCEL;
			}
			if (cameraOn) {
				if (CameraMode.THIRD_ALPHALONG == cameraMode) {
					stopAlphaLongPreview();
				} else {
					toggleCamera();
				}
				
			}
			if (sharing) {
				confController.stopScreenShare();
			}
			if (CallManager.getCallCount() != 0) {
				terminateCall();
			}
		} catch (Throwable e) {
			Log.error(e);
		} finally {
			try {
				confController.hideProgress();
                if (null != exitListener) {
                	exitListener.onExit();
				}
			} catch (Throwable e) {
				Log.error(e);
			}
		}
	}
    
    /**
     * Handles server events for this conference only; events for other conference ids are ignored.
     * Most view changes are posted to uiHandler as message codes rather than made here.
     */
    public void onConfEvent(String ec, String e, List<ConfMember> m) {
        if (ec.equalsIgnoreCase(conference.confId)) {
            if ("openedMicAll".equalsIgnoreCase(e)) {
            	// With the mic off, the user is asked through the unmute dialog; with it already
            	// on, the on state is confirmed to the server.
            	if (!muted) {
            		uiHandler.sendEmptyMessage(1007);
				} else {
            		confController.reportMic(AccountData.getInstance().getBindphonenumber(), true, null);
				}
            } else if ("closedMicAll".equalsIgnoreCase(e)) {
            	ConfMember self = conference.getMember(AccountData.getInstance().getBindphonenumber());
            	// Hosts keep their mic. Others with the mic on have it switched off, with a toast
            	// whose text depends on forced mute.
            	if (null != self && !self.isHost()&&muted) {
            		// The mic is turned off through CallManager as well. The UI refresh runs on
            		// the handler.
            		muted = false;
                	CallManager.setMicEnabled(conference.micOn = muted);
                    uiHandler.sendEmptyMessage(1002);
                    uiHandler.obtainMessage(1003, conference.isForceMute()?R.string.app_conf_host_open_mute_all_force:R.string.app_conf_host_open_mute_all).sendToTarget();
				}
            } else if ("openMic".equalsIgnoreCase(e)) {
            	if (!muted) {
            		uiHandler.sendEmptyMessage(1007);
				} else {
            		confController.reportMic(AccountData.getInstance().getBindphonenumber(), true, null);
				}
            } else if ("closeMic".equalsIgnoreCase(e) ) {
            	if (muted) {
            		muted = false;
                	CallManager.setMicEnabled(conference.micOn = muted);
                    uiHandler.sendEmptyMessage(1002);
                    
                    uiHandler.obtainMessage(1003, R.string.app_conf_host_close_your_mic).sendToTarget();
                }
            	// The off state is reported even when the mic was already off.
            	confController.reportMic(AccountData.getInstance().getBindphonenumber(), false, null);
            } else if ("openCamera".equalsIgnoreCase(e)) {
            	// If the camera is already on in the conference, the on state is confirmed;
            	// otherwise the user is asked through the camera dialog.
            	if(inConf && cameraOn){
            		confController.reportCamera(AccountData.getInstance().getBindphonenumber(), true, null);
            	}else{
	                uiHandler.sendEmptyMessage(1005);
            	}
            } else if ("closeCamera".equalsIgnoreCase(e)) {
               // Only a running camera in the conference is switched off, with a toast. The off
               // state is reported in every case.
               if(inConf && cameraOn){
                   toggleCamera();
	               uiHandler.obtainMessage(1003, R.string.app_conf_host_close_your_camera).sendToTarget();
               }
            	confController.reportCamera(AccountData.getInstance().getBindphonenumber(), false, null);
            } else if ("addMem".equalsIgnoreCase(e)) {
                // Builds a comma-separated list of display names, skipping entries with no phone
                // and the user's own number. For members A (self), B and C the text is "B,C".
                // Nothing is shown when member tips are disabled or only the user is listed.
                if (MyApplication.getInstance().settings.isMemberTipEnabled() && m != null && m.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    int i = 0;
                    //联系人添加到会议中
                    for (ConfMember member : m) {
                    	//Ignore myself
                        if (TextUtils.isEmpty(member.phone) || AccountData.getInstance().getBindphonenumber().equals(member.phone))
                            continue;
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(member.getDisplayName());
                        i++;
                    }
                    String ms = sb.toString();
                    if (!TextUtils.isEmpty(ms)) {
                        uiHandler.obtainMessage(1004, getContext().getString(R.string.app_conf_somebody_enter_meeting, ms)).sendToTarget();
                    }
                }
            } else if ("leaveMem".equalsIgnoreCase(e)) {
                if (MyApplication.getInstance().settings.isMemberTipEnabled() && m != null && m.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    int i = 0;
                    for (ConfMember member : m) {
                        //Ignore myself
                        if (TextUtils.isEmpty(member.phone) || AccountData.getInstance().getBindphonenumber().equals(member.phone))
                            continue;
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(member.getDisplayName());
                        i++;
                    }
                    String ms = sb.toString();
                    if (!TextUtils.isEmpty(ms)) {
                        uiHandler.obtainMessage(1004, getContext().getString(R.string.app_conf_somebody_leave_meeting, ms)).sendToTarget();
                    }
                }
            } else if ("setMainScreen".equalsIgnoreCase(e)) {
                if (AccountData.getInstance().getBindphonenumber().equalsIgnoreCase(conference.mainScreenId)) {
                    uiHandler.obtainMessage(1003, R.string.app_conf_host_set_u_mainscreen).sendToTarget();
                }
            } else if ("setHost".equalsIgnoreCase(e)) {
                uiHandler.obtainMessage(1003, R.string.app_conf_host_set_u_host).sendToTarget();
                
            } else if ("cancelHost".equalsIgnoreCase(e)) {
                uiHandler.obtainMessage(1003, R.string.app_conf_host_cancel_u_host).sendToTarget();
                
            } else if ("changeConfMode".equalsIgnoreCase(e)) {
                if (inConf) {
                	// Mode "2" announces the sharer by display name, or an empty name if the
                	// sharer is not found. If this user was sharing and the sharer is someone
                	// else, the message says their share was taken over. Any other mode announces
                	// the end of sharing, and nothing is shown outside the conference.
                	if ("2".equals(conference.confMode)) {
                		ConfMember sharer = conference.getMember(conference.sharerId);
                		String mName = sharer==null?"":sharer.getDisplayName();
                		if (sharing) {
                			//me sharing now
	                		if (!AccountData.getInstance().getBindphonenumber().equalsIgnoreCase(conference.sharerId)) {
		                    	uiHandler.obtainMessage(1004, getContext().getString(R.string.app_conf_someone_start_screen_share_and_occupy_yours, mName)).sendToTarget();
							}
						} else {
							uiHandler.obtainMessage(1004, getContext().getString(R.string.app_conf_someone_start_screen_share, mName) + "\n" + getContext().getString(R.string.app_conf_view_share_double_finger)).sendToTarget();
						}
					} else {
                    	uiHandler.obtainMessage(1003, R.string.app_conf_someone_end_screen_share).sendToTarget();
                	}
                }
                                
            } else if ("openMicMe".equalsIgnoreCase(e)) {
                // Turns the mic on only if it is off, then reports the new state.
                if (!muted) {
                    toggleMute();
                    confController.reportMic(AccountData.getInstance().getBindphonenumber(), muted, null);
                }
                
            } else if ("talking".equalsIgnoreCase(e)) {


            } else if ("switchAudio".equalsIgnoreCase(e)) {
            } else if ("stopAudio".equalsIgnoreCase(e)) {
            } else if ("startAudio".equalsIgnoreCase(e)) {
            } else if ("handdownOpenMic".equalsIgnoreCase(e)) {
            	// Clears the raised-hand flag before the toast.
            	conference.handRaised = false;
                uiHandler.obtainMessage(1003, R.string.app_conf_host_agree_raise_hand).sendToTarget();
            } else if ("changeJoinMode".equals(e)) {
            	// The toast follows the lock state already stored in the conference object.
            	uiHandler.obtainMessage(1003,conference.isLocked()? R.string.app_conf_host_has_locked:R.string.app_conf_host_has_unlocked).sendToTarget();
            } else if ("applyOpenMicHandup".equals(e)) {
                uiHandler.sendEmptyMessage(1008);                    
            } else if ("applyOpenMicHanddown".equals(e)) {                	
                uiHandler.sendEmptyMessage(1009);                    
            } else if ("ExtMsg66".equals(e)) {
                uiHandler.obtainMessage(1003, R.string.app_conf_inconf_other_device).sendToTarget();                    
            }
        }
    }

    /**
     * Places a floating view 14 dp from the right edge; the margins are set in view.post, so the
     * anchor height is known after layout. In landscape the top margin is 25 dp. In portrait it is
     * 80 dp, minus half the anchor height when centred: at density 2 with a 60 px anchor, 160 - 30
     * = 130 px. The view must sit in a FrameLayout.
     */
    public void layoutFloatingView(final View view, final View anchor, boolean alignCenter, final int screenOrientation) {
        final int topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F, getResources().getDisplayMetrics());
        final int rightOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, getResources().getDisplayMetrics());
        if (alignCenter) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.rightMargin = rightOffset;
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                                getResources().getDisplayMetrics());
                    } else {
                        layoutParams.topMargin = topOffset - anchor.getHeight() / 2;
                    }
                    view.setLayoutParams(layoutParams);
                }
            });
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.rightMargin = rightOffset;
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                                getResources().getDisplayMetrics());
                    } else {
                        layoutParams.topMargin = topOffset;
                    }
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Returns while rotation is locked. With the camera on, the preview is restarted, the
		// publisher is given the new orientation between stop and start, and encoding is enabled
		// again.
		if (DeviceSettingsUtil.isRotationLocked(getContext())) {
            return;
        }
		orientation = newConfig.orientation;
		if(cameraOn){
			if(null != previewView)previewView.stopCamera();
			if(null != publisher)publisher.setScreenOrientation(orientation);
			if(null != previewView)previewView.startCamera();
			if(null != previewView)previewView.enableEncoding();
		}
	}
	
	/**
	 * Encoding errors reporting an existing RTMP connection or stream are only logged. Other
	 * illegal-argument errors mark failure (6) and schedule a restart, and any other throwable
	 * schedules a restart without changing the state.
	 */
	public SrsEncodeHandler.SrsEncodeListener encodeListener = new SrsEncodeHandler.SrsEncodeListener() {
        @Override
        public void onNetworkWeak() {
        }

        @Override
        public void onNetworkResume() {
        }

        @Override
        public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        	if(e.getMessage().indexOf("Already connected to RTMP server")>-1
        			||e.getMessage().indexOf("Current stream object has existed")>-1){    
        		Log.error("ControlPannel.onEncodeIllegalArgumentException:"+e.getMessage(), e);
        	}else {
        		rtmpState.set(6);
        		retryPublish(e);
			}
        }
        
        @Override
        public void onEncodeThrowable(Throwable e) {
        	retryPublish(e);
        }
     };
    /**
     * Records each connection phase in rtmpState for startPublishing to check. Error callbacks set
     * 6 and schedule a restart, except illegal-state errors about an existing connection or
     * stream, which are only logged.
     */
    public RtmpHandler.RtmpListener rtmpListener = new RtmpHandler.RtmpListener() {

        @Override
        public void onRtmpConnecting(String msg) {
        	rtmpState.set(1);
        	Log.info("ControlPannel.onRtmpConnecting:" + msg);
        }

        @Override
        public void onRtmpConnected(String msg) {
        	rtmpState.set(2);
        	Log.info("ControlPannel.onRtmpConnected:" + msg);
        }

        @Override
        public void onRtmpDisconnected() {
        	// Back to 5, the initial value, so the next startPublishing proceeds.
        	rtmpState.set(5);
        	Log.info("ControlPannel.onRtmpDisconnected");
        }

        @Override
        public void onRtmpVideoStreaming() {
        	rtmpState.set(3);
        }

        @Override
        public void onRtmpStopped() {
        	// Stopped (4) is not one of the skipped states, so publishing can start again.
        	rtmpState.set(4);
        	Log.info("ControlPannel.onRtmpStopped");
        }

        @Override
        public void onThrowable(Throwable e) {
        	rtmpState.set(6);
        	retryPublish(e);
        }

        @Override
        public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        	rtmpState.set(6);
        	retryPublish(e);
        }

        @Override
        public void onRtmpIllegalStateException(IllegalStateException e) {
        	if(e.getMessage().indexOf("Already connected to RTMP server")>-1
        			||e.getMessage().indexOf("Current stream object has existed")>-1){
        		Log.warn("ControlPannel.onRtmpIllegalStateException:"+e.getMessage());
        	}else {
        		rtmpState.set(6);
        		retryPublish(e);
			}
        }

        @Override
        public void onRtmpIOException(IOException e) {
        	rtmpState.set(6);
        	retryPublish(e);
        }

		@Override
		public void onRtmpSocketException(SocketException e) {
			rtmpState.set(6);
			retryPublish(e);
		}

		@Override
		public void onRtmpVideoFpsChanged(double bandwidth) {
		}

		@Override
		public void onRtmpVideoBitrateChanged(double inBand) {
		}

		@Override
		public void onRtmpAudioStreaming() {
		}

		@Override
		public void onRtmpAudioBitrateChanged(double outBand) {			
		}
    };
    
}
