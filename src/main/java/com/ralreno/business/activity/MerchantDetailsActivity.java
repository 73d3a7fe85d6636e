/*
 * Shows one merchant's details: header image, logo, photos, address, score and a row of menu
 * entries, with pull-to-refresh, sharing and links to comments, description, location and dialing.
 * initData reads the merchant code, starts a location lookup and, when a code is present, starts
 * separate detail and menu loads on their own threads. Results come back as messages to
 * DetailHandler, which fills the views on the main thread and closes the loading dialog.
 * onLocationResult stores parameters that later detail loads pass along. Click handling reads the
 * merchant field, which changes only through setMerchant.
 */
package com.ralreno.business.activity;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.widget.NoScrollGridView;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AppConstants;
import unnamed.ApiConstants;
import unnamed.Merchant;
import unnamed.AsyncImageLoader;
import unnamed.ImageLoader4;
import unnamed.LoadingDialog;
import unnamed.AreaLocator;
import unnamed.LogUtil;
import unnamed.MenuAdapter;
import unnamed.MerchantDetailsBackgroundCallback;
import unnamed.MerchantDetailsInfoTask;
import unnamed.MerchantDetailsItemClickListener;
import unnamed.MerchantLocateRunnable;
import unnamed.MerchantDetailsQueryTask;
import unnamed.MerchantDetailsRefreshListener;
import unnamed.ShareManager;
import unnamed.StringUtils2;

/**
 * 商户详情界面
 * 
 * 
 */
public class MerchantDetailsActivity extends BaseActivity implements View.OnClickListener, AreaLocator.LocationCallback {
   
	private TitleView   titleView;//标题
	private PullToRefreshScrollView scrollView;//scrollview
	private RelativeLayout  headLayout;//头部1
	private ImageView companyLogo;//商家logo
	private TextView companyName;//商家名称
	private TextView companyDesc;//商家描述
	private RatingBar companyRating;//商家平均星级
	private ImageView adImage;//广告图
	private FrameLayout adLayout;//背景布局
	private LinearLayout  adCountLayout;
	private TextView  adCountText;
	private TextView addressText;//地址
	private TextView distanceText;//距离
	private TextView descText;//详细描述
	private RatingBar  scoreRating;//评分
	private TextView scoreText;//评分描述
	private RelativeLayout   buttonLayout;
	private NoScrollGridView menuGrid;//二级菜单
	
	private LoadingDialog loadingDialog;//进度条
	private MenuAdapter  menuAdapter;
	
	/**
	 * Read from the "enter_code" intent extra and forwarded to MerchantCommentActivity under the
	 * same key.
	 */
	private String  enterCode="";
	/**
	 * Fixed coordinate-type string, read only through getCoordType.
	 */
	private String  coordType = "bd09ll";
	
	/**
	 * Both start empty and are replaced by onLocationResult; each detail load passes them, so a
	 * load made before a location result sends empty strings.
	 */
	private String subParam = "";
	private String mainParam = "";

	/**
	 * Starts as an empty Merchant, so click handlers can read its fields before any load;
	 * setMerchant replaces it.
	 */
	private Merchant merchant = new Merchant();

	private DetailHandler handler = new DetailHandler();
	
	public class DetailHandler extends Handler {
		/**
		 * Lets code that is given only this handler reach the enclosing activity, such as the
		 * background callback created in case 1.
		 */
		public final MerchantDetailsActivity activity = MerchantDetailsActivity.this;
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Codes: 1 fills the views from a Merchant, 2 shows an optional failure message, 3
			// builds the menu row, 4 only closes the dialog, and 0 dismisses the loading dialog if
			// it is showing.
			switch (msg.what) {
			case 1:
				getDetailHandler(MerchantDetailsActivity.this).sendEmptyMessage(0);
				// The message obj is a fresh Merchant that shadows the merchant field; this branch
				// never stores it.
				Merchant merchant =( Merchant) msg.obj;
				if( merchant !=null  ){
					AsyncImageLoader imageLoaderBusi = AsyncImageLoader.getInstance();
					String companyImageURL ="";
					if(!TextUtils.isEmpty(merchant.headImageUrl)){
						if(merchant.headImageUrl.lastIndexOf("/")!=-1){
							// Takes the part after the last slash, so ".../img/head.png" gives
							// "head.png", which is appended to ApiConstants.IMAGE_DIR as the
							// second download argument. The callback gets this handler, not the
							// activity.
							String imgName = merchant.headImageUrl.substring(merchant.headImageUrl.lastIndexOf("/") +"/".length());
							companyImageURL = ApiConstants.IMAGE_DIR.concat(imgName);
							String   headImage =merchant.headImageUrl;
							if( !StringUtils2.isEmpty(headImage)){
								imageLoaderBusi.download(headImage, companyImageURL, new MerchantDetailsBackgroundCallback(this));
							}
						}
					}
						
					if(!TextUtils.isEmpty(merchant.logoUrl)){//logo
						Glide.with(MerchantDetailsActivity.this).load(merchant.logoUrl).placeholder(R.drawable.default_image).fitCenter().into(companyLogo);
					}
				
					companyName.setText( StringUtils2.nullToEmpty( merchant.name));
					companyDesc.setText( StringUtils2.nullToEmpty( merchant.summary));
					
					// Rating strings are parsed as floats, so "3.5" shows 3.5 stars; an empty
					// rating leaves both rating bars unchanged.
					if(!TextUtils.isEmpty(merchant.rating)){
						companyRating.setRating(Float.parseFloat(merchant.rating));
					}
					
					// Only the first photo is shown, while the count shows the total, so three
					// photos give "3". Without a usable first URL, both ad views are hidden.
					if( merchant.photos != null && merchant.photos.size() > 0  &&  !TextUtils.isEmpty(merchant.photos.get(0).url) ){//广告图
						ImageLoader4.display(MerchantDetailsActivity.this, merchant.photos.get(0).url, "", R.drawable.default_image, adImage);
						adLayout.setVisibility(View.VISIBLE);
						adCountLayout.setVisibility(View.VISIBLE);
						adCountText.setText( String.valueOf(merchant.photos.size()) );
					}else{
						adLayout.setVisibility(View.GONE);
						adCountLayout.setVisibility(View.GONE);
					}
					addressText.setText(StringUtils2.nullToEmpty(merchant.address));
					distanceText.setText( StringUtils2.nullToEmpty(merchant.distance) );
					descText.setText(StringUtils2.nullToEmpty(merchant.description));
					if(!TextUtils.isEmpty(merchant.rating)){
						scoreRating.setRating(Float.parseFloat(merchant.rating));
					}
					
					if( !StringUtils2.isEmpty(merchant.scoreSize) ){
						// score_size is a format string that receives the scoreSize value.
						scoreText.setText( String.format(getResources().getString(R.string.score_size), merchant.scoreSize ));
					}
					
				}
				
				break;
			case 2:
				String failMsg = (String) msg.obj;
				if(!StringUtils2.isEmpty(failMsg)){
					toastToMessage(failMsg);
				}
				getDetailHandler(MerchantDetailsActivity.this).sendEmptyMessage(0);
				break;
			case 3:
				// Menus sit in one row: the column count equals the number of menus, so four menus
				// give four columns. An empty list leaves buttonLayout's visibility unchanged but
				// still installs the adapter and click listener; a null message hides the button
				// area.
				Merchant busi = (Merchant) msg.obj;
				if(busi != null){
				   menuAdapter = new MenuAdapter(MerchantDetailsActivity.this, busi.menus);
				   if(busi.menus.size()>0){
					  buttonLayout.setVisibility(View.VISIBLE);
					  menuGrid.setNumColumns(busi.menus.size());
				   }
					menuGrid.setAdapter(menuAdapter);
					menuGrid.setOnItemClickListener(new MerchantDetailsItemClickListener(this , busi));
				}else{
					buttonLayout.setVisibility(View.GONE);
				}
				
				break;
			case 4:
				getDetailHandler(MerchantDetailsActivity.this).sendEmptyMessage(0);
				break;
			case 0:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

		
		
	};
	
	/**
	 * Stores and returns the given merchant; this is the only path in the class that changes the
	 * field the click handlers read.
	 */
	public static Merchant setMerchant(MerchantDetailsActivity activity, Merchant  busi) {
		activity.merchant = busi;
		return busi;
	}
	
	public static String getCoordType(MerchantDetailsActivity activity){
		return activity.coordType;
	}
	public static String getEnterCode(MerchantDetailsActivity activity){
		return activity.enterCode;
	}
	public static Merchant getMerchant(MerchantDetailsActivity activity ) {
		return activity.merchant;
	}
	public static DetailHandler getDetailHandler(MerchantDetailsActivity activity){
		return activity.handler;
	}
	public static RelativeLayout getHeadLayout(MerchantDetailsActivity activity) {
		return activity.headLayout;
	}
	public static NoScrollGridView getMenuGrid(MerchantDetailsActivity activity) {
		return activity.menuGrid;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		initViews();
		initListeners();
		initData();
	}
	
	public void setupLayout() {
		 setContentView(R.layout.activity_merchantdetail);
		
	}
	
	public void initViews() {
		 titleView = (TitleView) findViewById(R.id.head_title_rl);
		 scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		 headLayout = (RelativeLayout) findViewById(R.id.head_rl);
		 companyLogo = (ImageView) findViewById(R.id.company_logo);
		 companyName = (TextView) findViewById(R.id.company_name);
		 companyDesc = (TextView) findViewById(R.id.company_simple_tv);
		 companyRating = (RatingBar) findViewById(R.id.company_rating);
		 adImage = (ImageView) findViewById(R.id.company_ad_image);
		 adLayout = (FrameLayout) findViewById(R.id.ad_fl);
		 adCountLayout =  (LinearLayout) findViewById(R.id.ad_count_ll);
		 adCountText = (TextView) findViewById(R.id.ad_count_tv);
		 addressText = (TextView) findViewById(R.id.address_tv);
		 distanceText = (TextView) findViewById(R.id.distance_tv);
		 descText = (TextView) findViewById(R.id.enter_des);
		 scoreRating = (RatingBar) findViewById(R.id.enter_score_rating);
		 scoreText = (TextView) findViewById(R.id.score_tv);
		 buttonLayout = (RelativeLayout) findViewById(R.id.button_rl);
		 menuGrid = (NoScrollGridView) findViewById(R.id.menu_gv);
		
	}
	
	public void initListeners() {
		 scrollView.setOnRefreshListener(new MerchantDetailsRefreshListener(this));
		
	}
	
	public void initData() {
		enterCode = getIntent().getStringExtra("enter_code");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.moreapp_downloading));
		
		// The location lookup reports through onLocationResult. Unless that callback has already
		// run, the detail load started below sends the initial empty mainParam and subParam.
		Thread th = new Thread(new MerchantLocateRunnable(this));
		th.start();

		// Without a code nothing is loaded and the dialog is never shown. With a code, the dialog
		// stays up until a code 0 message arrives.
		if (!StringUtils2.isEmpty( enterCode )){
			loadingDialog.show();
			loadDetail( enterCode, mainParam, subParam);
			loadMenu(enterCode);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}
	
	 public class RefreshTask extends AsyncTask<Void, Void, String[]> {

	        private RefreshTask() {
	        }

	        /**
	         * The listener argument is not kept, so both constructors produce the same task.
	         */
	        public RefreshTask(MerchantDetailsRefreshListener listener) {
	            this();
	        }

	        @Override
	        protected String[] doInBackground(Void... params) {
	        	// loadDetail and loadMenu only start threads, so this returns almost at once; any
	        	// exception is dropped and null is returned.
	        	try {
		            if (!StringUtils2.isEmpty( enterCode )){
		            	loadDetail( enterCode, mainParam, subParam);
		            	loadMenu( enterCode);
		            }	
				} catch (Exception e) {
					
				}
	            
				return null;
	        }

	        @Override
	        protected void onPostExecute(String[] strings) {
	        	// Runs on the main thread and ends the pull-to-refresh indicator once the loads
	        	// have started, not when their results arrive.
	        	scrollView.onRefreshComplete();
	            super.onPostExecute(strings);
	        }
	    }
	
	private void loadDetail(String enterCode,String main,String sub) {
		// Each call starts a detail task on a new thread with the current location parameters.
		Thread thread = new Thread(new MerchantDetailsInfoTask(this,main,sub));
		thread.start();
	}
	private void loadMenu(String enterCode){
		// Starts a menu query for the given code on its own thread.
		Thread thread = new Thread(new MerchantDetailsQueryTask(this,enterCode));
		thread.start();
	}

	@Override
	public void onLocationResult(String key, String token, String uid,String  type) {
		// The location arrives through AreaLocator: only a non-empty key is accepted; it and the token
		// feed later detail loads, and location updates stop after the first one.
		if (key != null && key.length() > 0) {
			mainParam = key;
			subParam = token;
			AreaLocator.getInstance().stop();
		}
		
	}

	public void showShareDialog(String textSummary, String textDescription, String targetUrl, String imageUrl, String imagePath) {
		// Turns off showing all items before the menu is shown anchored to the topLayout view and
		// opened; the literal arguments are passed as they stand.
		ShareManager.getInstance(MerchantDetailsActivity.this).setShowAllItems(false);
		 ShareManager.getInstance(MerchantDetailsActivity.this).show(findViewById(R.id.topLayout),
				 "", textSummary, textDescription, targetUrl, "", imageUrl, imagePath, false, 18);
		 ShareManager.getInstance(this).showMenu();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId ==   R.id.common_title_TV_left ) {
			MerchantDetailsActivity.this.finish();
		} else if (viewId   ==  R.id.common_title_TV_right ) {
			// Sharing requires a share image; merchant starts as an empty Merchant, so shareImageUrl
			// may be null.
			if (merchant != null && merchant.shareImageUrl != null) {
				// The share title receives the summary and the description receives the name,
				// through format strings; the target URL is empty and the image URL is
				// shareImageUrl.
				showShareDialog(String.format(getResources().getString(R.string.share_business_title), merchant.summary), String.format(
						getResources().getString(R.string.share_business_des), merchant.name), "", merchant.shareImageUrl, "");
			}
		}else if( viewId ==  R.id.location_ll){//查询位置
			// Both location_ll and address_ll open LocationQueryActivity with no extras.
			Intent  intent = new Intent(this, LocationQueryActivity.class);
			startActivity(intent);
		}else if(viewId ==  R.id.address_ll){//查询位置
			Intent  intent = new Intent(this, LocationQueryActivity.class);
			startActivity(intent);
        }else if( viewId ==   R.id.company_ad_image ){//广告
			if( merchant.photos != null && merchant.photos.size()>0 ){
			    // The photo list is passed as a Serializable extra with start position 0, so the
			    // viewer opens on the first photo, the one shown in adImage.
			    Intent intent = new Intent(MerchantDetailsActivity.this,Fc_ImageBatchShowActivity.class);
			    Bundle bundle = new Bundle();
			    bundle.putInt("position",0);
			    bundle.putSerializable("photo_list", merchant.photos);
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		}else if( viewId ==  R.id.enter_score_right_ll ){//查看全部评论
			// The key matches the one MerchantCommentActivity reads in initData.
			Intent intent = new Intent(MerchantDetailsActivity.this,MerchantCommentActivity.class);
			intent.putExtra("enter_code", enterCode);
			startActivity(intent);
		}else if( viewId ==  R.id.enter_ll ){
			if( !StringUtils2.isEmpty(merchant.description) ){
				// Only a non-empty description opens MerchantDesActivity, under the "des" key that
				// it reads.
				Intent intent = new Intent(MerchantDetailsActivity.this,MerchantDesActivity.class);
				intent.putExtra("des", merchant.description);
				startActivity(intent);
			}
			
		}else if( viewId ==  R.id.enter_des ){
			// Same as enter_ll, for taps on the description text itself.
			if( !StringUtils2.isEmpty(merchant.description) ){
				Intent intent = new Intent(MerchantDetailsActivity.this,MerchantDesActivity.class);
				intent.putExtra("des", merchant.description);
				startActivity(intent);
			}
		}else if( viewId ==  R.id.loc_tel ){
			try{
				if( !StringUtils2.isEmpty(merchant.phone) ){
					// ACTION_DIAL only fills the dialer with the "tel:" number and does not place
					// the call. A SecurityException shows the no_right_tel message, and any other
					// failure is logged.
					Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + merchant.phone));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
				}
				
			}catch (SecurityException se) {
				toastToMessage(R.string.no_right_tel);
			} catch (Exception e) {
				LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
			}
		}
		
	}

}
