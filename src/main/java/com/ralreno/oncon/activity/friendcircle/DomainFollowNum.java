/*
 * Shows a domain's following and follower counts. The constructor that takes a domainId inflates
 * the layout, builds an ApiRequest that reports to DomainFollowCallback, and starts
 * DomainFollowFetchTask on a worker thread. FollowNumHandler writes the counts from a message-0
 * DomainFollowInfo into the two text views. Those views are static, so each inflation repoints
 * them, and the handler updates whichever instance was inflated last.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.FriendCircleConstants;
import unnamed.DomainFollowCallback;
import unnamed.DomainFollowFetchTask;
import unnamed.DomainFollowInfo;
import unnamed.ApiRequest;
import unnamed.ApiHelper;
import unnamed.NetworkChecker;

public class DomainFollowNum extends LinearLayout {

	private LinearLayout rootLayout;
	private ApiRequest loader;   
	private NetworkChecker helper;
	/**
	 * Static so the static FollowNumHandler can reach them; every initView call overwrites both.
	 */
	private static TextView attentionNumText;   
	private static TextView followNumText;
	private String domainId;
	private String attentionCount;
	private String followCount;
	private Context context;
	private FollowNumHandler uiHandler;

	public static NetworkChecker getHelper(DomainFollowNum num) {
		return num.helper;
	}

	public static ApiRequest getLoader(DomainFollowNum num) {
		return num.loader;
	}

	public static FollowNumHandler getUiHandler(DomainFollowNum num) {
		return num.uiHandler;
	}

	public DomainFollowNum(Context context, String domainId) {
		super(context);
		// The Handler is built here, so it delivers on the thread that constructed this view.
		// FollowNumHandler ignores its argument.
		uiHandler = new FollowNumHandler(this.context);
		this.domainId = domainId;
		this.context = context;
		initView();
		// initView has already created loader and helper before the fetch thread starts.
		loadFollowNum(domainId);
	}

	
	public DomainFollowNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		uiHandler = new FollowNumHandler(this.context);
		initView();
	
	}

	@SuppressLint("NewApi")
	public DomainFollowNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		uiHandler = new FollowNumHandler(this.context);
		initView();
	}

	public void initView() {
		 LayoutInflater.from(getContext()).inflate(R.layout.fc_domain_follow_num, this);
		 rootLayout = (LinearLayout)findViewById(R.id.meaasge_domain_follownum);
		 attentionNumText = (TextView)findViewById(R.id.fc_mydomain_attrntion);
		 followNumText = (TextView)findViewById(R.id.fc_mydomain_follow);
		 
		 if(!TextUtils.isEmpty(attentionCount)){
			 attentionNumText.setText(attentionCount);
		 }
		 if(!TextUtils.isEmpty(followCount)){
			 followNumText.setText(followCount);
		 }
		 
		 // Field initializers run before the constructor body, so loadListener is set by the time
		 // initView runs.
		 loader =new ApiRequest(getContext(), loadListener);
		 helper = new NetworkChecker(getContext());
	}
	
	
	/**
	 * Handles ApiRequest results for this widget.
	 */
	private ApiHelper.ApiCallback loadListener = new DomainFollowCallback(this);
	
	/**
	 * 请求网络接口获取域的关注人数和粉丝人数
	 */
	public void loadFollowNum(String domainId){
		// Runs the fetch on a new plain thread; the widget's visible update path is
		// FollowNumHandler's message 0.
		new Thread(new DomainFollowFetchTask(this, domainId)).start();
	}
	
	
	public static class FollowNumHandler extends Handler{
		FollowNumHandler(Context context){
			
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:  //更新我的域关注信息
						DomainFollowInfo domainFollowInfo = (DomainFollowInfo)msg.obj;
						// A null info or an empty count leaves the current text unchanged.
						if(domainFollowInfo != null && !TextUtils.isEmpty(domainFollowInfo.followingCount)){
							attentionNumText.setText(domainFollowInfo.followingCount);
						}
						if(domainFollowInfo != null && !TextUtils.isEmpty(domainFollowInfo.followerCount)){
							followNumText.setText(domainFollowInfo.followerCount);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
			}
		}
	}
}
