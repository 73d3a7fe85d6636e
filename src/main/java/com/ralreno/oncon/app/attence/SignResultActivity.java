/*
 * Shows the outcome of a sign-in or sign-out using only the launching Intent's extras. isSignIn
 * picks the sign-in or sign-out wording, and isSuccess picks the title and whether the info row
 * shows the location or the failure reason. The time, planned-time and company rows follow. Any
 * row whose value is empty is hidden, so a caller can leave out extras it does not have.
 */
package com.ralreno.oncon.app.attence;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HasImageTextView;
import com.ralreno.oncon.widget.TitleView;

public class SignResultActivity extends BaseActivity
{
    TitleView titleView;
    HasImageTextView resultTimeView = null;
    HasImageTextView planTimeView = null;
    HasImageTextView infoView = null;  //地址或原因
    HasImageTextView enterView = null;
    
    private boolean isSuccess;
    private boolean isSignIn;	//true签入： 否则签出
    private String planTime;
    private String signTime;
    private String signLoc;
    private String company;
    private String failedReason;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	initLayout();
    	initViews();
    	initData();
    }
    
    public void initLayout() {
    	setContentView(R.layout.activity_signresult);
    }
    
    private void initViews() {
    	titleView = (TitleView)findViewById(R.id.sign_result_title);
    	resultTimeView = (HasImageTextView)findViewById(R.id.sign_result_time);
    	planTimeView = (HasImageTextView)findViewById(R.id.sign_plan_time);
    	infoView = (HasImageTextView)findViewById(R.id.sign_result_info);
    	enterView = (HasImageTextView)findViewById(R.id.sign_result_enter);
    }
    
    private void initData(){
    	// Extras that are missing read as false or null, so a bare Intent shows a sign-out failure
    	// with every optional row hidden.
    	isSignIn = getIntent().getBooleanExtra("isSignIn", false);
    	isSuccess = getIntent().getBooleanExtra("isSuccess", false);
    	signTime = getIntent().getStringExtra("signTime");
    	planTime = getIntent().getStringExtra("planTime");
    	signLoc = getIntent().getStringExtra("signLoc");
    	company = getIntent().getStringExtra("company");
    	failedReason = getIntent().getStringExtra("failedReason");
    	
    	String titleSuccess = isSignIn? getString(R.string.signin_success):getString(R.string.signout_success);
    	String titleFailed = isSignIn? getString(R.string.signin_failed):getString(R.string.signout_failed);
    	String locationLabel =  isSignIn? getString(R.string.signin_loc):getString(R.string.signout_loc);
    	String txt =  isSignIn? getString(R.string.signin_time):getString(R.string.signout_time);
    	if(isSuccess){
    		titleView.setTitle(titleSuccess);
    		if(!TextUtils.isEmpty(signLoc)){
    			infoView.setIcon(R.drawable.sign_loc).setLabel(locationLabel).setValue(signLoc);
    		}else{
    			infoView.setVisibility(View.GONE);
    		}
    	}else{
    		titleView.setTitle(titleFailed);
    		if(!TextUtils.isEmpty(failedReason)){
    			infoView.setIcon(R.drawable.sign_loc).setLabelRes(R.string.sign_failed_reason).setValue(failedReason);
    		}else{
    			infoView.setVisibility(View.GONE);
    		}
    	}
    	
    	if(!TextUtils.isEmpty(signTime)){
    		
    		// planTime is cut to "HH:mm" when it is long enough and compared as text with
    		// signTime, which SignOutHandler already cut to "HH:mm". For example, "17:45" sorts
    		// before "18:00", so the sign time is shown in red.
    		if(!TextUtils.isEmpty(planTime) ){
    			String str = planTime;
    			if(planTime.length()>=16){
    				str = planTime.substring(11, 16);
    			}
    			if(signTime.compareTo(str)<0){
    				resultTimeView.setIcon(R.drawable.sign_time).setLabel(txt).setValue(signTime).setValueColor(Color.RED);
    			}else{
    				resultTimeView.setIcon(R.drawable.sign_time).setLabel(txt).setValue(signTime).setValueColor(Color.BLACK);
    			}
    			
    			planTimeView.setVisibility(View.VISIBLE);
    			
    			planTimeView.setIcon(R.drawable.sign_time).setLabel(getString(R.string.signout_plan_time)).setValue(str);
    		}else{
    			// With no planned time, the sign time is shown in the view's default color and the
    			// planned-time row is left as it is.
    			resultTimeView.setIcon(R.drawable.sign_time).setLabel(txt).setValue(signTime);
    		}
    	}else{
    		resultTimeView.setVisibility(View.GONE);
    	}
    	
    	if(!TextUtils.isEmpty(company)){
    		enterView.setLabelRes(R.string.current_company).setValue(company);
    	}else{
    		enterView.setVisibility(View.GONE);
    	}
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
    	switch (v.getId()){
			case R.id.common_title_TV_left:
				finish();
				break;
		}
    }
}
