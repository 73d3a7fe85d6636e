/*
 * Turns numbered messages into screen changes for the attendance sign-in flow. Every message first
 * stops the title's refresh animation, and then a switch on what picks the layout. Messages 0 and
 * 1 come from the rule-list listener, 6 and 7 from the upload listeners, 2 from the timeout task,
 * and 3, 4 and 5 from the submit task. The others show more result variants or restart the
 * request. The handler reads and writes the activity's fields directly, including the static
 * filePath and location_addr. Those must hold current values before a result message arrives.
 */
package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.AttendanceSignInOutAdapter;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.entry.SignOutBean;

import unnamed.ListUtil;
import unnamed.StringUtils2;

class AttendanceSignInNewHandler extends Handler {
    
	final AttendanceSignInNewActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, and handleMessage runs on that thread. Because it touches views, that thread has to
	 * be the UI thread.
	 */
	AttendanceSignInNewHandler(AttendanceSignInNewActivity attendanceSignInNewActivity) {
		super();
        this.activity = attendanceSignInNewActivity;
    }
	
    public void handleMessage(Message msg) {
		// This runs before the switch, so even message 12, which starts a new request, first stops
		// the animation.
		activity.title.endRefreshAnimation();
        switch (msg.what) {
		    // Message 3 comes from the submit task when no location was found. Dismissing the
		    // dialog and stopping location have separate try blocks, so a failure in the first
		    // still lets the second run. Exceptions from either are ignored.
		    case 3:
                try {
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e2) {
                }
                try {
                    activity.stopLocationListener();
                } catch (Exception e) {
                }
                break;
            // Message 2 is posted every 30 seconds by the timeout task while the activity is
            // running, and it stops location listening.
            case 2:
                try {
                	activity.stopLocationListener();
				} catch (Exception e) {
				}
                break;
            case 5:
                // Message 5 is posted by the submit task once a longitude exists, just before it
                // submits. It only changes the text of the dialog that is already showing.
                activity.dialog.setMessage(activity.getString(R.string.signIning));
                break;
            // Message 4 reports an early failure from the submit task, such as a missing location.
            // Messages 8 and 9 follow the same pattern: the rule list and submit button are hidden
            // and the result button is shown.
            case 4:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
                activity.sci_attendancelv_list.setVisibility(View.GONE);
                activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.VISIBLE);
                // If the payload is null or empty, the memo shows the camera string followed by
                // the fail string. Otherwise it shows the payload text.
                activity.signin_TV_memo.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.camera) + activity.getString(R.string.fail) : (String) msg.obj);
                break;
            case 8:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
            	activity.sci_attendancelv_list.setVisibility(View.GONE);
                activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.VISIBLE);
                activity.signin_TV_memo.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.camera) + activity.getString(R.string.fail) : (String) msg.obj);
                break;
            case 9:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
            	activity.sci_attendancelv_list.setVisibility(View.GONE);
            	activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.VISIBLE);
                // Same as 4 and 8, except that an empty payload falls back to the no-file upload
                // failure string.
                activity.signin_TV_memo.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.no_file_upload_fail) : (String) msg.obj);
                break;
            // Message 6 builds the success screen. It hides the memo, the late/leave layout, the
            // failure description and both failure buttons, and shows result_layout.
            case 6:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
            	activity.sci_attendancelv_list.setVisibility(View.GONE);
            	activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.VISIBLE);
                activity.signin_TV_memo.setVisibility(View.GONE);
            	activity.result_layout.setVisibility(View.VISIBLE);
            	activity.result_late_leave_layout.setVisibility(View.GONE);
            	activity.signin_fail_des.setVisibility(View.GONE);
            	activity.a_iv_result_fail.setVisibility(View.GONE);
            	activity.a_iv_result_back.setVisibility(View.GONE);
            	// The photo thumbnail is handled only when the rule info exists and needPic is
            	// "0". In every other case the visibility of result_imageview is left unchanged.
            	if(activity.asib != null && "0".equals(activity.asib.needPic)) {//显示拍摄照片的缩略图
            		activity.result_imageview.setVisibility(View.VISIBLE);
            		if(!StringUtil.isNull(AttendanceSignInNewActivity.filePath)) {
            			// decodeFile returns null when the file can't be read as an image, and the
            			// thumbnail is then hidden instead of left empty.
            			Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignInNewActivity.filePath);
                    	if(bmp != null) {
                    		activity.result_imageview.setImageBitmap(bmp);
                    	} else {
                    		activity.result_imageview.setVisibility(View.GONE);
                    	}
            		} else {
            			activity.result_imageview.setVisibility(View.GONE);
            		}
            	}
            	activity.result_address_title.setVisibility(View.GONE);
            	activity.result_address_msg.setTextColor(activity.getResources().getColor(R.color.black));
            	if(StringUtil.isNull(AttendanceSignInNewActivity.location_addr)) {
            		activity.result_address_title.setVisibility(View.GONE);
            	}
            	// With no recorded address, the address line shows the attendance failure string.
            	// The result message falls back to the success string.
            	activity.result_address_msg.setText(StringUtil.isNull(AttendanceSignInNewActivity.location_addr) ? activity.getString(R.string.attendance_fail) : AttendanceSignInNewActivity.location_addr);
            	activity.result_msg.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.attendance_suc) : (String) msg.obj);
                break;
            // Message 10 shows the late/leave layout instead of result_layout and shows the
            // failure button in place of the result button.
            case 10:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
            	activity.sci_attendancelv_list.setVisibility(View.GONE);
            	activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.GONE);
                activity.a_iv_result_fail.setVisibility(View.VISIBLE);
                activity.signin_TV_memo.setVisibility(View.GONE);
            	activity.result_layout.setVisibility(View.GONE);
            	activity.result_late_leave_layout.setVisibility(View.VISIBLE);
            	// The thumbnail logic matches message 6, but it targets attendance_fail_imageview.
            	if(activity.asib != null && "0".equals(activity.asib.needPic)) {//显示拍摄照片的缩略图
            		activity.attendance_fail_imageview.setVisibility(View.VISIBLE);
            		if(!StringUtil.isNull(AttendanceSignInNewActivity.filePath)) {
            			Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignInNewActivity.filePath);
                    	if(bmp != null) {
                    		activity.attendance_fail_imageview.setImageBitmap(bmp);
                    	} else {
                    		activity.attendance_fail_imageview.setVisibility(View.GONE);
                    	}
            		} else {
            			activity.attendance_fail_imageview.setVisibility(View.GONE);
            		}
            	}
            	activity.signin_fail_des.setVisibility(View.VISIBLE);
            	// The failure description shows the payload or, if that is empty,
            	// w_get_attendance_error4.
            	activity.signin_fail_des.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.w_get_attendance_error4) : (String) msg.obj);
                break;
            // Message 7 builds the failure screen in the same layout as message 6. The address
            // title stays visible when an address was recorded, and an empty payload falls back to
            // the attendance failure string.
            case 7:
            	((AttendanceSignInNewActivity)activity.context).stopPro(1L);
            	activity.sci_attendancelv_list.setVisibility(View.GONE);
            	activity.a_iv_result_back.setVisibility(View.GONE);
            	activity.a_iv_result_fail.setVisibility(View.GONE);
            	activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.VISIBLE);
                activity.signin_TV_memo.setVisibility(View.GONE);
                activity.result_layout.setVisibility(View.VISIBLE);
                activity.result_late_leave_layout.setVisibility(View.GONE);
                activity.signin_fail_des.setVisibility(View.GONE);
            	if(activity.asib != null && "0".equals(activity.asib.needPic)) {//显示拍摄照片的缩略图
            		activity.result_imageview.setVisibility(View.VISIBLE);
            		if(!StringUtil.isNull(AttendanceSignInNewActivity.filePath)) {
            			Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignInNewActivity.filePath);
                    	if(bmp != null) {
                    		activity.result_imageview.setImageBitmap(bmp);
                    	} else {
                    		activity.result_imageview.setVisibility(View.GONE);
                    	}
            		} else {
            			activity.result_imageview.setVisibility(View.GONE);
            		}
            	}
            	// The title is shown first and hidden again just below when location_addr is
            	// empty, so it appears only next to a real address.
            	activity.result_address_title.setVisibility(View.VISIBLE);
            	activity.result_address_msg.setTextColor(activity.getResources().getColor(R.color.black));
            	if(StringUtil.isNull(AttendanceSignInNewActivity.location_addr)) {
            		activity.result_address_title.setVisibility(View.GONE);
            	}
            	activity.result_address_msg.setText(StringUtil.isNull(AttendanceSignInNewActivity.location_addr) ? activity.getString(R.string.attendance_fail) : AttendanceSignInNewActivity.location_addr);
            	activity.result_msg.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.attendance_fail) : (String) msg.obj);
                break;
            // Message 11 reports a sign-out outside the allowed area. It shows both the failure
            // and back buttons, with the address line in red.
            case 11:
                ((AttendanceSignInNewActivity)activity.context).stopPro(1L);
                activity.sci_attendancelv_list.setVisibility(View.GONE);
                activity.a_iv_submit.setVisibility(View.GONE);
                activity.a_iv_result.setVisibility(View.GONE);
                activity.a_iv_result_fail.setVisibility(View.VISIBLE);
                activity.a_iv_result_back.setVisibility(View.VISIBLE);
                activity.signin_TV_memo.setVisibility(View.GONE);
                activity.result_layout.setVisibility(View.VISIBLE);
                if(activity.asib != null && "0".equals(activity.asib.needPic)) {//显示拍摄照片的缩略图
                	activity.result_imageview.setVisibility(View.VISIBLE);
                    if(!StringUtil.isNull(AttendanceSignInNewActivity.filePath)) {
                        Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignInNewActivity.filePath);
                        if(bmp != null) {
                        	activity.result_imageview.setImageBitmap(bmp);
                        } else {
                        	activity.result_imageview.setVisibility(View.GONE);
                        }
                    } else {
                    	activity.result_imageview.setVisibility(View.GONE);
                    }
                }
                activity.result_address_title.setVisibility(View.GONE);
                activity.result_address_msg.setTextColor(activity.getResources().getColor(R.color.red));
                // Here the payload is a SignOutBean, not a String. A null payload is replaced by
                // an empty bean so its fields can still be read.
                SignOutBean bean = (SignOutBean)msg.obj;
                if(bean == null) {
                    bean = new SignOutBean();
                }
                // Only the integer part of the distance is shown. For example, "3512.2" is cut at
                // the last dot to "3512" and parsed as 3512, and an empty value becomes "0", which
                // parses as 0. Text that isn't an integer before the dot makes Integer.parseInt
                // throw NumberFormatException, and nothing here catches it.
                int iDistance = 0;//只显示距离的整数部分
                String distance = bean.outDistance;
                if(StringUtils2.isEmpty(distance)) {
                    distance = "0";
                }
                if(distance.lastIndexOf(".") != -1) {//3512.2 
                    iDistance = Integer.parseInt(distance.substring(0, distance.lastIndexOf(".")));
                } else {
                    iDistance = Integer.parseInt(distance);
                }
                
                // The address line carries the bean's errorMessage, or the attendance failure
                // string when that is empty.
                activity.result_address_msg.setText(StringUtil.isNull(StringUtils2.safeString(bean.errorMessage)) ? activity.getString(R.string.attendance_fail) : StringUtils2.safeString(bean.errorMessage));
                // The whole-number distance is passed as the format argument to the
                // signout_area_out string.
                activity.result_msg.setText(activity.getString(R.string.signout_area_out, iDistance));
                break;
            // Message 0 follows a successful rule-list fetch, after the listener has already
            // stored the rules in asib.
            case 0:
            	activity.title.getRightIv().setVisibility(View.GONE);
            	// When todayIsAttendance is "2", the list is not shown. A dialog shows the payload
            	// or the no-attendance-today text, its confirm button closes the activity, and the
            	// method returns.
            	if(activity.asib != null && "2".equals(activity.asib.todayIsAttendance)) {
					activity.a_iv_submit.setVisibility(View.GONE);
					activity.a_iv_result.setVisibility(View.VISIBLE);
	    			String message = (String) msg.obj;
		        	new AlertDialog.Builder(activity)  
		        		.setTitle(activity.getString(R.string.memo)).setPositiveButton(  
		                activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {  
		  
		                    @Override  
		                    public void onClick(DialogInterface dialog,int which)  
		                    {  
		                        dialog.dismiss();  
		                        activity.finish();  
		                    }  
		                }).setMessage(StringUtil.isNull(message) ? activity.getString(R.string.w_notoday_attendance) : message).show();
		        	
		        	return;
				}
	    		// With at least one rule time, the list is filled through a new adapter. The
	    		// activity itself handles item clicks, which is how a rule is picked.
	    		if (activity.asib != null && activity.asib.ruleTimeList != null && activity.asib.ruleTimeList.size() > 0) {
	    			activity.sci_attendancelv_list.setVisibility(View.VISIBLE);
		            activity.adapter = new AttendanceSignInOutAdapter(activity,activity.asib.ruleTimeList);
		            activity.sci_attendancelv_list.setAdapter(activity.adapter);
		            ListUtil.setListViewHeight(activity.sci_attendancelv_list);
		            activity.sci_attendancelv_list.setOnItemClickListener(activity);
	    		} else {
	    			activity.sci_attendancelv_list.setVisibility(View.GONE);
	    			activity.a_iv_submit.setVisibility(View.GONE);
	    			activity.a_iv_result.setVisibility(View.VISIBLE);
	    			NetInterfaceStatusDataStruct n = (NetInterfaceStatusDataStruct) msg.obj;
	    			String message = n.getMessage();
	    			activity.signin_TV_memo.setText(StringUtil.isNull(message) ? activity.getString(R.string.w_get_attendance_fail) : message);
	                return;
	    		}
                break;
            // Message 1 follows a failed rule-list fetch. It hides the list, relabels the submit
            // button as confirm, and shows the server message or the fetch-failure text.
            case 1:
                activity.sci_attendancelv_list.setVisibility(View.GONE);
                activity.a_iv_submit.setText(activity.getString(R.string.confirm));
                activity.signin_TV_memo.setText(StringUtil.isNull((String) msg.obj) ? activity.getString(R.string.w_get_attendance_fail) : (String) msg.obj);
                break;
            // Message 12 starts the rule-list request again from the handler's thread.
            case 12:
                activity.startRequestData();
                break;
        }
    }
    
}
