/*
 * Shows one contact's recorded positions for a chosen day on a clustered map, with a slide-down
 * calendar and previous/next day buttons to pick the day. initViews rebuilds the contact list from
 * mobiles cached in SerializableFileStore and LocQryActivity.org, and reselects the last viewed
 * contact. Once the map reports ready, initMap creates the ClusterManager and positionLogQuery
 * runs the network call on a worker thread. The result lands in positionLog and is posted to
 * UIHandler, which adds the points to the map on the main thread. isLoading blocks overlapping
 * queries, and the yyyy-MM-dd text in selectDay is the shared day state that every query and day
 * button reads.
 */
package com.ralreno.onloc.locqry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnorio.calendarview.widget.CalendarView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.map.CustomMapView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.locqry.data.MemberData;
import com.ralreno.onloc.locqry.data.Orgnization;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.SerializableFileStore;
import unnamed.Cluster;
import unnamed.ClusterManager;
import unnamed.ConfSession;
import unnamed.ImageCacheUtil;
import unnamed.TourGuide.Overlay;
import unnamed.ReceiverUtil;
import unnamed.Sequence;
import unnamed.ToolTip;
import unnamed.TourGuide;

/**
 * 追踪信息查询
 */
public class TraceQryActivity extends BaseActivity implements CustomMapView.MapReadyListener {

	
	
	/**
	 * Built at field initialisation, so the handler is bound to the looper of the thread creating
	 * the activity; the worker thread in positionLogQuery only posts message codes to it.
	 */
	public UIHandler mUIHandler = new UIHandler(this);
	public LinearLayout timeLL;
	public TextView selectDay;
	public CustomMapView mMapView;
	public LocInfoMenu locMenu;
	public boolean isLoading = false;
	/**
	 * Index into locInfos of the contact shown in locMenu; it stays 0 when no cached mobile
	 * matches.
	 */
	public int selectedInfoIdx = 0;
	/**
	 * Static, so it is shared by every instance; initViews clears it on each creation.
	 */
	public static List<MemberData> contacts = new ArrayList<MemberData>();
	public List<LocInfo> locInfos = new ArrayList<LocInfo>();
	public List<String> toMobiles = new ArrayList<String>();
	/**
	 * Null until a contact is chosen; positionLogQuery returns without querying while it is null.
	 */
	public LocInfo toLocInfo; // 当前查询状态位置所在
	public ClusterManager<LocInfo> mClusterManager;
	/**
	 * Points of the last successful query, filled on the worker thread and read by UIHandler and
	 * by the trace-list result.
	 */
	public List<LocInfo> positionLog = new ArrayList<LocInfo>();
	public static final int MESSAGE_QRY_FAIL = 2;
	public static final int MESSAGE_QRY_NO_DATA = 3;
	public static final int MESSAGE_QRY_LOG = 5;
	public static final int MESSAGE_END_LOADING_ANIM = 1;
	public static final int REQ = 30000;
	public static final int RES = 30001;
	public static final int TIME_INTERVAL = 500;
	public static final double DISTANCE = 0.00002;
	
	public TitleView titleView;
	
	public AnimationDrawable animationDrawable;
	public CalendarView calendarView;
	public View calendarId;
	public ArrayList<String> keys;

    public TextView lastDay;
    public TextView nextDay;
    
    public TourGuide mTourGuideHandler;
    
    @Override
    public void initAbility() {

    }

    @Override
    public void setKeyCodeBackAnim() {

    }

    private void initCalendarView() {
		calendarId = findViewById(R.id.calendar_id);
    	selectDay = (TextView) findViewById(R.id.select_day);
    	lastDay = (TextView) findViewById(R.id.last_day);
    	nextDay = (TextView) findViewById(R.id.next_day);
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        // Weeks start on Sunday, and days from neighbouring months stay visible so they can be
        // clicked too.
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        calendarView.setIsOverflowDateVisible(true);
        calendarView.setCurrentDay(new Date(System.currentTimeMillis()));

        calendarView.setBackButtonColor(R.color.colorAccent);
        calendarView.setNextButtonColor(R.color.colorAccent);

        calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));

        // A picked date becomes the selected day and is queried at once; the calendar then slides
        // shut.
        calendarView.setOnDateClickListener(new CalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(@NonNull Date dateClicked) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                selectDay.setText(sdf.format(dateClicked));
                positionLogQuery();
                closeCalendarView();
            }
        });
        
        lastDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (calendarView.getVisibility() == View.VISIBLE) {
						closeCalendarView();
					}
					// Parses the shown day, steps back one calendar day and requeries.
					// Calendar.add rolls over month and year boundaries, so the first of a month
					// becomes the last day of the month before. A parse failure is only printed
					// and leaves the day unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					Calendar c = Calendar.getInstance();
					c.setTime(sdf.parse(selectDay.getText().toString()));
					c.add(Calendar.DATE, -1);
					selectDay.setText(sdf.format(c.getTime()));
					positionLogQuery();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			
		});
        nextDay.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				try {
					if (calendarView.getVisibility() == View.VISIBLE) {
						closeCalendarView();
					}
					// Same as the previous-day handler, but adds one day.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					Calendar c = Calendar.getInstance();
					c.setTime(sdf.parse(selectDay.getText().toString()));
					c.add(Calendar.DATE, 1);
					selectDay.setText(sdf.format(c.getTime()));
					positionLogQuery();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			
		});        
        
        // The day text is set to today only when the calendar has a cell for today's date;
        // otherwise it keeps the layout's text.
        if (calendarView.findViewByDate(new Date(System.currentTimeMillis())) != null) {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        	
        	selectDay.setText(sdf.format(Calendar.getInstance().getTime()));
        }

    }
    
	private void initGuide() {
		// The guide runs only until appConfig records it as shown.
		if (MyApplication.getInstance().appConfig.isGuideShown()) {
			return;
		}
		runOverlayListener_ContinueMethod();
	}
	
	private void initMap() {
		// Needs a ready map, which is why onMapReady calls this before any query can add items.
		mClusterManager = new ClusterManager<LocInfo>(this, mMapView);

		mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<LocInfo>() {

			@Override
			public boolean onClusterClick(Cluster<LocInfo> cluster) {
				
				// The clicked item goes into the info menu, and the map is then fitted to every
				// item in the cluster. Returning false lets the cluster manager carry on with its
				// own handling.
				LocInfo locInfo = mClusterManager.getClickedItem();
				
				locMenu.setLocInfo(locInfo, selectedInfoIdx);
				
				List<LocInfo> infos = new ArrayList<LocInfo>();
				
				for (LocInfo info : cluster.getItems()) {
					infos.add(info);
				}
				includeAll(infos);
				return false;
			}

		});

		mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<LocInfo>() {
			@Override
			public boolean onClusterItemClick(LocInfo locInfo) {
				locMenu.setLocInfo(locInfo, selectedInfoIdx);
				return false;
			}

		});
	}

	private void includeAll(List<LocInfo> includes) {
		// Fits the map to the given points, then reclusters so the markers match the new zoom.
		MapUtil.fitZoom(mMapView, includes);
		mClusterManager.cluster();
	}
	
    
	@Override
    public void initContentView() {
    	// Runs before the layout is set, so ReceiverUtil gets the application context rather than
    	// the activity.
    	ReceiverUtil.init(this.getApplicationContext());
        setContentView(R.layout.w_locqry_traceqry_activity);
    }

    @Override
    public void initViews() {
    	
    	contacts.clear();
		mMapView = ((CustomMapView) findViewById(R.id.bmapView));
		locMenu = (LocInfoMenu) findViewById(R.id.loc_menu);
		// Passes 1 to setType; how the menu treats this value is up to LocInfoMenu.
		locMenu.setType(1);
		titleView = (TitleView) findViewById(R.id.title);
		timeLL = (LinearLayout) findViewById(R.id.time_ll);
		
		initCalendarView();
		
		// Mobile of the contact viewed last, saved by setToLocInfo under the account number plus
		// cacheKey2.
		String initLocInfo = (String) SerializableFileStore.loadObject(
				AccountData.getInstance().getBindphonenumber() + LocQryActivity.cacheKey2, MyApplication.getInstance());
		
		readCacheKey();
		
		// Builds one LocInfo per cached mobile, in cached order, with details from
		// LocQryActivity.org. The entry whose mobile equals the saved one becomes the selection,
		// and its list position becomes selectedInfoIdx.
		if(toMobiles!=null){
			int i = 0;
			for(String toMobile : toMobiles){
				
				MemberData memberData = LocQryActivity.org
						.getMemberFromAllMembers(toMobile);
				
				LocInfo infoTemp = new LocInfo();
				infoTemp.empId = memberData.empid;
				infoTemp.empName = memberData.name;
				infoTemp.empMobileNo = memberData.mobile;
				
				locInfos.add(infoTemp);
				
				if(initLocInfo!=null && initLocInfo.equals(infoTemp.empMobileNo)){
					selectedInfoIdx = i;
					toLocInfo = infoTemp;
				}
				i++;
			}
		}
		
		
		locMenu.setLocInfos(locInfos);
		locMenu.setLocInfo(toLocInfo, selectedInfoIdx);
		// No query starts here; the first one waits for onMapReady.
		mMapView.setOnMapReadyListener(this);
		
		initGuide();
		
    }

    @Override
    public void setValues() {

    }

    @Override
    public void setListeners() {
    	
		locMenu.editPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a query is running, the picker is refused and a wait message is shown.
				if (isLoading) {
					toastToMessage(R.string.loading_wait);
					return;
				}
				
				Intent intent = new Intent(TraceQryActivity.this,
						ContactListActivity.class);
				
				// Reloads the organisation before the picker opens. Its result arrives in
				// onActivityResult under request code 10000.
				readContactsCache();
				
				ConfSession.getInstance().clear();
				startActivityForResult(intent, 10000);
			}
		});	
		
		locMenu.setLocInfosItemClickListener(new LocInfosAdapter.LocInfosItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				if (isLoading) {
					toastToMessage(R.string.loading_wait);
					return;
				}
				selectedInfoIdx = position;
				setToLocInfo(locInfos.get(position));
				
				locMenu.setLocInfo(toLocInfo, selectedInfoIdx);
				
				positionLogQuery();
			}
			
		}); 

		locMenu.tracePlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					if(mMapView.getMoveIdx() >= 0 && mMapView.getMoveIdx() < positionLog.size()) {
						LocInfo locInfo = positionLog.get(mMapView.getMoveIdx());
						if(locInfo.latitude != 0d) {
							double  longiTemp = locInfo.longitude;
						}
					}
				} catch (Throwable e) {
					Log.error(AppConfig.TAG, e.getMessage(), e);
				}
				
				// Toggles the map's move flag; stopMoving is called only when the flag is switched
				// back on.
				if(mMapView.isCanMove()) {
					mMapView.setCanMove(false);
				} else {
					mMapView.setCanMove(true);
					
					mMapView.stopMoving();
				}
			}
		});
		
		locMenu.go2list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing happens until a contact is selected. The trace list gets the contact and
				// the day text, and may return an index under request code 20000.
				if (toLocInfo == null) {
					return;
				}
				
				Intent intent = new Intent(TraceQryActivity.this, TraceListActivity.class);
				intent.putExtra("mobile", toLocInfo.empMobileNo);
				intent.putExtra("name", toLocInfo.empName);
				intent.putExtra("time", selectDay.getText().toString());
				
				startActivityForResult(intent, 20000);
				
			}
		});
		
		locMenu.editPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TraceQryActivity.this, ContactListActivity.class);
				readContactsCache();
				
				ConfSession.getInstance().clear();
				startActivityForResult(intent, 10000);
				
			}
		});
		
    }
    /**
     * Builds a two-step guide. The first tip sits below the day bar (timeLL) and the second sits
     * above locMenu.traceLL. The steps are chained in an OVERLAY_LISTENER sequence with a shared
     * dimmed overlay. Only overlay1's click handler, which belongs to the second step, stores
     * setGuideShown(true); the other handlers only call cleanUp. The click handlers read
     * mTourGuideHandler when they fire, so they use the sequence guide assigned at the end.
     */
    private void runOverlayListener_ContinueMethod() {
    	
        //Drawable
        Drawable drawable = getResources().getDrawable(R.drawable.w_bg_locqry_guide);

        //Overlay
        //页面一
        Drawable drawable1 = ImageCacheUtil.cropDrawable(drawable);
        int toolTipWidth = getResources().getDimensionPixelSize(R.dimen.dp200);
        Overlay overlay1 = new Overlay();
        overlay1.setBackgroundColor(Color.parseColor("#44000000"));
        overlay1.setStyle(Overlay.Style.ROUNDED_RECTANGLE);
        overlay1.setRadius(8);
        overlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTourGuideHandler.cleanUp();
                MyApplication.getInstance().appConfig.setGuideShown(true);
            }
        });
        //页面二
        Overlay overlay2 = new Overlay();
        overlay2.setBackgroundColor(Color.parseColor("#44000000"));
        overlay2.setStyle(Overlay.Style.RECTANGLE);
        overlay2.setPadding(0);
        overlay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTourGuideHandler.cleanUp();
            }
        });

        //Tour
        TourGuide tourGuide1 = TourGuide.create(this);
        	//设置ToolTip
        ToolTip toolTip1 = new ToolTip();
        toolTip1.setDescription(getString(R.string.trace_qry_guide_1));
        toolTip1.setGravity(Gravity.BOTTOM);
        toolTip1.setTextColor(Color.BLACK);
        toolTip1.setShadow(false);
        toolTip1.setWidth(toolTipWidth);
        toolTip1.setIcon(drawable);

        TourGuide firstTour = tourGuide1.setToolTip(toolTip1).setOverlay(overlay2);
        firstTour.playOn(timeLL);

        //Tour
        TourGuide tourGuide2 = TourGuide.create(this);
        	//设置ToolTip
        ToolTip toolTip2 = new ToolTip();
        toolTip2.setDescription(getString(R.string.trace_qry_guide_2));
        toolTip2.setGravity(Gravity.TOP);
        toolTip2.setTextColor(Color.BLACK);
        toolTip2.setShadow(false);
        toolTip2.setWidth(toolTipWidth);
        toolTip2.setIcon(drawable1);
        		
        TourGuide secondTour = tourGuide2.setToolTip(toolTip2).setOverlay(overlay1);
        secondTour.playOn(locMenu.traceLL);

        //链表
        Sequence.Builder builder = new Sequence.Builder();
        builder.addTour(firstTour, secondTour);

        //公共覆盖物
        Overlay overlay = new Overlay();
        overlay.setStyle(Overlay.Style.RECTANGLE);
        overlay.setBackgroundColor(Color.parseColor("#44000000"));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mTourGuideHandler.cleanUp();
                } catch (Throwable e) {
                    Log.error(AppConfig.TAG, e.getMessage(), e);
                }
            }
        });

        //公共覆盖物、链表
        builder.setOverlay(overlay);
        builder.setListener(null);
        builder.setSequenceType(Sequence.SequenceType.OVERLAY_LISTENER);
        Sequence sequence = builder.build();

        TourGuide tourGuide = TourGuide.create(this);
        tourGuide.setSequence(sequence);

        mTourGuideHandler = tourGuide;
    }
    
    /**
     * Persists only the mobile under cacheKey2, so the next initViews reselects this contact. The
     * MemberData is only a holder for the three fields.
     */
    private void setToLocInfo(LocInfo locInfo) {

		this.toLocInfo = locInfo;
		
		MemberData memberData = new MemberData();
		memberData.empid = toLocInfo.empId;
		memberData.mobile = toLocInfo.empMobileNo;
		memberData.name = toLocInfo.empName;
		
		SerializableFileStore.saveObject(
				memberData.mobile,
				AccountData.getInstance().getBindphonenumber() + LocQryActivity.cacheKey2,
				MyApplication.getInstance());
		
	}

	@Override
    public void onClick(View view) {
    	
		super.onClick(view);
		
		// Opening slides the calendar down from one of its own heights above and turns the arrow
		// by 180 degrees. fillAfter keeps the arrow flipped, and the view is made visible right
		// away so the slide is seen.
		if (view.getId() == R.id.select_ll) {  //	弹出日历
			if (calendarView.getVisibility() == View.GONE) {
				
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);

				RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(500);
				animation.setDuration(500);

				calendarId.startAnimation(rotateAnimation);
				calendarView.startAnimation(animation);

				calendarView.setVisibility(View.VISIBLE);
            } else {  //    日历关闭
            	closeCalendarView();
			}
		} else if (view.getId() == R.id.last_day || view.getId() == R.id.next_day){
			
		} else if (view.getId() == R.id.common_title_TV_left) {  //	返回键
			// The back control in the title returns RES to the caller, the same as the hardware
			// back key.
			setResult(RES);
			finish();
		}

	}
	
    private void closeCalendarView() {
    	
        // Slides the calendar up by its own height and turns the arrow back. GONE is set only when
        // the slide ends, so the view stays visible while it moves.
        TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);

		animation.setDuration(500);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				calendarView.setVisibility(View.GONE);
			}

		});

		RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(500);

		calendarId.startAnimation(rotateAnimation);
		calendarView.startAnimation(animation);

    	
    }

	private void positionLogQuery() {

		// The map check comes first because resetMap and the cluster manager need a ready map. A
		// missing contact returns silently, while a running load shows the wait message.
		if(!isMapReady){
			toastToMessage(R.string.loading_wait);
			return;
		}
		
		if (toLocInfo == null) {
			return;
		}
		if (isLoading) {
			toastToMessage(R.string.loading_wait);
			return;
		}

		// The flag is set on the calling thread before the worker starts, so a second call made
		// meanwhile is refused. The map is cleared before results arrive.
		isLoading = true;
		startLoadingAnim();
		resetMap();

		new Thread() {
			@Override
			public void run() {
				try {
					NetInterface netInterface = new NetInterface(TraceQryActivity.this);

					// The day is sent as its selectDay text with hyphens removed, so yyyy-MM-dd
					// becomes yyyyMMdd.
					NetInterfaceStatusDataStruct netInterfaceStatusDataStruct = netInterface.positionLogQuery(AccountData.getInstance().getBindphonenumber(),
							MyApplication.getInstance().appConfig.getEnterCode(), toLocInfo.empMobileNo,
							selectDay.getText().toString().replaceAll("-", ""));

					// Status "1" is success. positionLog is replaced, and MESSAGE_QRY_LOG is
					// posted even for a null or empty list, so the handler can show a bare entry
					// for the contact. Any other status posts MESSAGE_QRY_FAIL.
					if ("1".equals(netInterfaceStatusDataStruct.getStatus())) {

						positionLog.clear();
						
						List<LocInfo> infos = (List<LocInfo>) netInterfaceStatusDataStruct.getObj();
						if (infos != null && infos.size() > 0) {
							for (LocInfo info : infos) {
								positionLog.add(info);
							}
							mUIHandler.sendEmptyMessage(MESSAGE_QRY_LOG);
						} else {
							mUIHandler.sendEmptyMessage(MESSAGE_QRY_LOG);
						}

					} else {
						/**
						 * 查询失败的
						 */
						mUIHandler.sendEmptyMessage(MESSAGE_QRY_FAIL);
					}

				} catch (Throwable e) {
					// An exception posts no result message, so positionLog keeps its previous
					// points while the map stays cleared.
					Log.error(AppConfig.TAG, e.getMessage(), e);
				} finally {
					// Runs on every path, so the loading flag is always released and the spinner
					// is always told to stop.
					isLoading = false;
					mUIHandler.sendEmptyMessage(MESSAGE_END_LOADING_ANIM);
				}

			}

		}.start();

	}

	private void resetMap() {
		// The field is null until onMapReady, so clearing cluster items is skipped before then.
		ClusterManager<LocInfo> mClusterManager = this.mClusterManager;
		if (mClusterManager != null) {
			mClusterManager.clearItems();
		}
		mMapView.clearMap();
	}

	public void startLoadingAnim() {
		// The title's loading view must hold an AnimationDrawable, because both methods cast its
		// drawable to one.
		animationDrawable = (AnimationDrawable)titleView.loadingView.getDrawable();
        animationDrawable.start();
        titleView.loadingView.setVisibility(View.VISIBLE);
	}
	
	public void endLoadingAnim(){
		titleView.loadingView.setVisibility(View.INVISIBLE);
		animationDrawable = (AnimationDrawable)titleView.loadingView.getDrawable();
        animationDrawable.stop();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns RES and finishes. Other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(RES);
        	finish();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onResume() {
    	// The map view's lifecycle is driven by the activity, so it must be resumed, paused and
    	// destroyed here alongside it.
    	mMapView.resumeMap();
        super.onResume();
    }

    @Override
    public void onPause() {
    	mMapView.pauseMap();
        super.onPause();
    }

    @Override
    public void onDestroy() {
		try {
			mMapView.destroyMapView();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        super.onDestroy();
    }

	private void readCacheKey() {
		// A missing cache entry leaves toMobiles empty.
		List<String> cacheKeys = (List<String>) SerializableFileStore.loadObject(
				AccountData.getInstance().getBindphonenumber() + LocQryActivity.cacheKey, MyApplication.getInstance());
		toMobiles.clear();
		if (cacheKeys != null) {
			toMobiles.addAll(cacheKeys);
		}

	}
    
	private void readContactsCache() {
		// When nothing is stored, an empty Orgnization is created whose enter_code comes from
		// appConfig.
		LocQryActivity.org = (Orgnization) SerializableFileStore.loadObject(
				AccountData.getInstance().getBindphonenumber()
						+ LocQryActivity.contactsCacheKey, MyApplication.getInstance());
		
		if(LocQryActivity.org == null){
			LocQryActivity.org = new Orgnization();
			LocQryActivity.org.enter_code = MyApplication.getInstance().appConfig.getEnterCode();
		}
	}
	
    public static class UIHandler extends Handler {
        /**
         * Held weakly, so queued messages do not keep a finished activity in memory.
         */
        public WeakReference<TraceQryActivity> mActivity;
        public UIHandler(TraceQryActivity activity) {
            mActivity = new WeakReference<TraceQryActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	
        	TraceQryActivity mActivityThis = mActivity.get();
        	
            switch (msg.what) {
            	
			case MESSAGE_END_LOADING_ANIM:
				mActivityThis.endLoadingAnim();
				break;
			case MESSAGE_QRY_LOG:
				// Animation is turned off before adding a batch of points. Points with a zero
				// latitude or longitude are not clustered, but the full list still goes to
				// includeAll and showLocations.
				if (mActivityThis.positionLog.size() > 0) {
					mActivityThis.mClusterManager.setAnimate(false);
				}
				
	        	for(int i=0; i<mActivityThis.positionLog.size(); i++) {
	        		LocInfo info = mActivityThis.positionLog.get(i);
			        if(info.latitude != 0d && info.longitude!= 0d){
			        	mActivityThis.mClusterManager.addItem(info);
			        }
				}
	        	
	        	LocInfo locInfo = null;
	        	if (mActivityThis.positionLog.size() > 0) {
	        		// The last entry is shown in the menu. With no points, a LocInfo holding only
	        		// the contact's id, name and mobile is shown instead.
	        		locInfo = mActivityThis.positionLog.get(mActivityThis.positionLog.size() - 1);
				
					mActivityThis.includeAll(mActivityThis.positionLog);
					mActivityThis.mMapView.showLocations(mActivityThis.positionLog, mActivityThis.toLocInfo);
	        	} else {
	        		locInfo = new LocInfo();
	        		locInfo.empId = mActivityThis.toLocInfo.empId;
	        		locInfo.empName = mActivityThis.toLocInfo.empName;
	        		locInfo.empMobileNo = mActivityThis.toLocInfo.empMobileNo;
				}
	        	mActivityThis.locMenu.setLocInfo(locInfo, mActivityThis.selectedInfoIdx);
	        	
				break;
			case MESSAGE_QRY_NO_DATA:
				mActivityThis.locMenu.setLocInfo(null, mActivityThis.selectedInfoIdx);
				break;
			case MESSAGE_QRY_FAIL:
				// A failed query empties the points and clears the menu's info.
				mActivityThis.positionLog.clear();
				mActivityThis.locMenu.setLocInfo(null, mActivityThis.selectedInfoIdx);
				break;
			default:
				break;
			
            }
            super.handleMessage(msg);
       }
   };
   
   public boolean isMapReady = false;
   
	@Override
	public void onMapReady() {
		initMap();
		// initMap must finish before the flag is set, so the first query finds the cluster manager
		// in place.
		isMapReady = true;
		positionLogQuery();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contact picker returns its selected mobiles in "contacts". These and the
		// organisation are saved under the account-scoped keys that readCacheKey and
		// readContactsCache read. The list is then rebuilt with the first contact selected at
		// index 0 and queried. toLocInfo is assigned directly here, so the cacheKey2 entry is not
		// rewritten.
		if (requestCode == 10000 && resultCode == 10001) {
			if (data != null) {
				mClusterManager.setAnimate(false);
				toMobiles.clear();
				locInfos.clear();
				List<String> mobiles = (List<String>) data.getSerializableExtra("contacts");
				SerializableFileStore.saveObject((Serializable) mobiles,
						AccountData.getInstance().getBindphonenumber()
								+ LocQryActivity.cacheKey, MyApplication.getInstance());
				
				SerializableFileStore.saveObject(
						LocQryActivity.org,
						AccountData.getInstance().getBindphonenumber()
								+ LocQryActivity.contactsCacheKey,
						MyApplication.getInstance());
				
				if(mobiles != null && mobiles.size() > 0) {
					for (String toMobile : mobiles) {
						toMobiles.add(toMobile);
						
						MemberData memberData = LocQryActivity.org
								.getMemberFromAllMembers(toMobile);
						
						LocInfo infoTemp = new LocInfo();
						infoTemp.empId =  memberData.empid;
						infoTemp.empMobileNo = memberData.mobile;
						infoTemp.empName = memberData.name;
						
						locInfos.add(infoTemp);
					}
					
					toLocInfo = locInfos.get(0);
				} else {
					toLocInfo = null;
				}
				
				selectedInfoIdx = 0;

				locMenu.setLocInfo(toLocInfo, selectedInfoIdx);
				locMenu.setLocInfos(locInfos);
				
				positionLogQuery();
			}
		} 
		if (requestCode == 20000 && resultCode == 20001) {
			if(data != null) {
				// The index returned by the trace list is looked up in positionLog, and the map is
				// fitted to that single point.
				int curIdx = data.getIntExtra("index", 0);
				LocInfo curInfo = positionLog.get(curIdx);
				List<LocInfo> includes = new ArrayList<LocInfo>();
				includes.add(curInfo);
				includeAll(includes);
			}
		}
	}
	
}
