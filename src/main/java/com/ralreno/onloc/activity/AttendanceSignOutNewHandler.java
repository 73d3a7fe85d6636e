/*
 * Turns numbered messages from the network listeners and background tasks into view changes on the
 * sign-out activity, running on the thread that owns the activity's handler. Each code selects one
 * screen state: the rule list, a memo text, the result panel, the late/leave panel or the
 * out-of-area panel. The cases read state the activity shares with its helpers: asib, which the
 * rule-list listener sets before posting message 0, and the static filePath and location_addr used
 * to fill the result panels. For most codes msg.obj is a String message that may be null or empty,
 * so each text has a default.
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
import com.ralreno.onloc.net.http.entry.SignOutBean;

import unnamed.ListUtil;
import unnamed.StringUtils2;

class AttendanceSignOutNewHandler
  extends Handler
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewHandler(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Runs before the switch for every message, including codes with no case, so any reply or
    // timer tick stops the title's refresh animation.
    this.activity.title.endRefreshAnimation();
    switch (msg.what)
    {
    // Sent after asib has been stored. The three branches are tried in order and each ends with a
    // break, so exactly one layout is applied.
    case 0:
    {
      this.activity.title.getRightIv().setVisibility(View.GONE);
      // A todayIsAttendance of "2" takes precedence over the rule list: submit is hidden and a
      // dialog shows the server message, or a default text when it is null or empty, and its
      // confirm button closes the activity.
      if ((this.activity.asib != null) && ("2".equals(this.activity.asib.todayIsAttendance)))
      {
        this.activity.a_iv_submit.setVisibility(View.GONE);
        this.activity.a_iv_result.setVisibility(View.VISIBLE);
        String message = (String)msg.obj;
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.memo)).setPositiveButton(this.activity.getString(R.string.confirm), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
            AttendanceSignOutNewHandler.this.activity.finish();
          }
        }).setMessage(StringUtil.isNull(message) ? this.activity.getString(R.string.w_notoday_attendance) : message).show();
        break;
      }
      // With at least one rule time, the list gets a new adapter over ruleTimeList, its height is
      // set from its children, and item clicks go to the activity.
      if ((this.activity.asib != null) && (this.activity.asib.ruleTimeList != null) && (this.activity.asib.ruleTimeList.size() > 0))
      {
        this.activity.sci_attendancelv_list.setVisibility(View.VISIBLE);
        this.activity.adapter = new AttendanceSignInOutAdapter(this.activity, this.activity.asib.ruleTimeList);
        this.activity.sci_attendancelv_list.setAdapter(this.activity.adapter);
        ListUtil.setListViewHeightBasedOnChildren(this.activity.sci_attendancelv_list);
        this.activity.sci_attendancelv_list.setOnItemClickListener(this.activity);
        break;
      }
      // No rules were returned: the list and submit button are hidden and the memo shows the
      // message or a default failure text.
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      String message = (String)msg.obj;
      this.activity.signin_TV_memo.setText(StringUtil.isNull(message) ? this.activity.getString(R.string.w_get_attendance_fail) : message);
      break;
    }
    // Sent when the rule-list request fails; the submit button is relabelled to confirm and the
    // list stays hidden.
    case 1:
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setText(this.activity.getString(R.string.confirm));
      this.activity.signin_TV_memo.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.w_get_attendance_fail) : (String)msg.obj);
      break;
    // Sent every 30 seconds by the location timeout task; an exception from stopping the listener
    // is swallowed so the handler keeps running.
    case 2:
      try
      {
        this.activity.stopLocationListener();
      }
      catch (Exception e)
      {
      }
      break;
    // Sent when no location was found before submitting. Dismissing the dialog and stopping
    // location sit in separate try blocks so a failure in the first does not skip the second.
    case 3:
      try
      {
        if ((this.activity.dialog != null) && (this.activity.dialog.isShowing())) {
          this.activity.dialog.dismiss();
        }
      }
      catch (Exception e)
      {
      }
      try
      {
        this.activity.stopLocationListener();
      }
      catch (Exception e)
      {
      }
      break;
    // Sent right after message 3 with a location-failure text, so the dialog is already gone when
    // the text appears. stopPro casts activity.context, which must therefore be an
    // AttendanceSignOutNewActivity.
    case 4:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.camera) + this.activity.getString(R.string.fail) : (String)msg.obj);
      break;
    // Location is known and submission is starting; dialog is used without a null check, so it
    // must exist by now.
    case 5:
      this.activity.dialog.setMessage(this.activity.getString(R.string.signIning));
      break;
    // Upload succeeded: the result panel replaces the memo, and the late/leave panel, fail
    // description and fail and back buttons are hidden.
    case 6:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setVisibility(View.GONE);
      this.activity.result_layout.setVisibility(View.VISIBLE);
      this.activity.result_late_leave_layout.setVisibility(View.GONE);
      this.activity.signin_fail_des.setVisibility(View.GONE);
      this.activity.a_iv_result_fail.setVisibility(View.GONE);
      this.activity.a_iv_result_back.setVisibility(View.GONE);
      // The photo is shown only when needPic equals "0", and hidden again when filePath is empty
      // or the file does not decode, so no blank image is left.
      if ((this.activity.asib != null) && ("0".equals(this.activity.asib.needPic)))
      {
        this.activity.result_imageview.setVisibility(View.VISIBLE);
        if (!StringUtil.isNull(AttendanceSignOutNewActivity.filePath))
        {
          Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignOutNewActivity.filePath);
          if (bmp != null) {
            this.activity.result_imageview.setImageBitmap(bmp);
          } else {
            this.activity.result_imageview.setVisibility(View.GONE);
          }
        }
        else
        {
          this.activity.result_imageview.setVisibility(View.GONE);
        }
      }
      // The address title stays hidden on success; the address falls back to a failure string when
      // location_addr is empty, and result_msg falls back to a success string.
      this.activity.result_address_title.setVisibility(View.GONE);
      this.activity.result_address_msg.setTextColor(this.activity.getResources().getColor(R.color.black));
      if (StringUtil.isNull(AttendanceSignOutNewActivity.location_addr)) {
        this.activity.result_address_title.setVisibility(View.GONE);
      }
      this.activity.result_address_msg.setText(StringUtil.isNull(AttendanceSignOutNewActivity.location_addr) ? this.activity.getString(R.string.attendance_fail) : AttendanceSignOutNewActivity.location_addr);
      this.activity.result_msg.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.attendance_suc) : (String)msg.obj);
      break;
    // Upload failed: the layout matches case 6, except that the address title is shown when
    // location_addr is non-empty and result_msg defaults to a failure string.
    case 7:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_result_back.setVisibility(View.GONE);
      this.activity.a_iv_result_fail.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setVisibility(View.GONE);
      this.activity.result_layout.setVisibility(View.VISIBLE);
      this.activity.result_late_leave_layout.setVisibility(View.GONE);
      this.activity.signin_fail_des.setVisibility(View.GONE);
      if ((this.activity.asib != null) && ("0".equals(this.activity.asib.needPic)))
      {
        this.activity.result_imageview.setVisibility(View.VISIBLE);
        if (!StringUtil.isNull(AttendanceSignOutNewActivity.filePath))
        {
          Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignOutNewActivity.filePath);
          if (bmp != null) {
            this.activity.result_imageview.setImageBitmap(bmp);
          } else {
            this.activity.result_imageview.setVisibility(View.GONE);
          }
        }
        else
        {
          this.activity.result_imageview.setVisibility(View.GONE);
        }
      }
      this.activity.result_address_title.setVisibility(View.VISIBLE);
      this.activity.result_address_msg.setTextColor(this.activity.getResources().getColor(R.color.black));
      if (StringUtil.isNull(AttendanceSignOutNewActivity.location_addr)) {
        this.activity.result_address_title.setVisibility(View.GONE);
      }
      this.activity.result_address_msg.setText(StringUtil.isNull(AttendanceSignOutNewActivity.location_addr) ? this.activity.getString(R.string.attendance_fail) : AttendanceSignOutNewActivity.location_addr);
      this.activity.result_msg.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.attendance_fail) : (String)msg.obj);
      break;
    // Cases 8 and 9 differ only in the default memo text used when msg.obj is null or empty;
    // neither opens the result panel.
    case 8:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.camera) + this.activity.getString(R.string.fail) : (String)msg.obj);
      break;
    case 9:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.no_file_upload_fail) : (String)msg.obj);
      break;
    // Uses the late/leave panel instead of result_layout, putting the photo in
    // attendance_fail_imageview and the message, or a default error text, in signin_fail_des.
    case 10:
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.GONE);
      this.activity.a_iv_result_fail.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setVisibility(View.GONE);
      this.activity.result_layout.setVisibility(View.GONE);
      this.activity.result_late_leave_layout.setVisibility(View.VISIBLE);
      if ((this.activity.asib != null) && ("0".equals(this.activity.asib.needPic)))
      {
        this.activity.attendance_fail_imageview.setVisibility(View.VISIBLE);
        if (!StringUtil.isNull(AttendanceSignOutNewActivity.filePath))
        {
          Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignOutNewActivity.filePath);
          if (bmp != null) {
            this.activity.attendance_fail_imageview.setImageBitmap(bmp);
          } else {
            this.activity.attendance_fail_imageview.setVisibility(View.GONE);
          }
        }
        else
        {
          this.activity.attendance_fail_imageview.setVisibility(View.GONE);
        }
      }
      this.activity.signin_fail_des.setVisibility(View.VISIBLE);
      this.activity.signin_fail_des.setText(StringUtil.isNull((String)msg.obj) ? this.activity.getString(R.string.w_get_attendance_error4) : (String)msg.obj);
      break;
    // Out-of-area result: msg.obj is a SignOutBean here, not a String, and a null bean is replaced
    // by an empty one so its fields read as empty.
    case 11:
    {
      ((AttendanceSignOutNewActivity)this.activity.context).stopPro(1L);
      this.activity.sci_attendancelv_list.setVisibility(View.GONE);
      this.activity.a_iv_submit.setVisibility(View.GONE);
      this.activity.a_iv_result.setVisibility(View.GONE);
      this.activity.a_iv_result_fail.setVisibility(View.VISIBLE);
      this.activity.a_iv_result_back.setVisibility(View.VISIBLE);
      this.activity.signin_TV_memo.setVisibility(View.GONE);
      this.activity.result_layout.setVisibility(View.VISIBLE);
      if ((this.activity.asib != null) && ("0".equals(this.activity.asib.needPic)))
      {
        this.activity.result_imageview.setVisibility(View.VISIBLE);
        if (!StringUtil.isNull(AttendanceSignOutNewActivity.filePath))
        {
          Bitmap bmp = BitmapFactory.decodeFile(AttendanceSignOutNewActivity.filePath);
          if (bmp != null) {
            this.activity.result_imageview.setImageBitmap(bmp);
          } else {
            this.activity.result_imageview.setVisibility(View.GONE);
          }
        }
        else
        {
          this.activity.result_imageview.setVisibility(View.GONE);
        }
      }
      // The address text is drawn in red and holds the bean's errorMessage, or a failure string
      // when it is null or empty.
      this.activity.result_address_title.setVisibility(View.GONE);
      this.activity.result_address_msg.setTextColor(this.activity.getResources().getColor(R.color.red));
      SignOutBean bean = (SignOutBean)msg.obj;
      if (bean == null) {
        bean = new SignOutBean();
      }
      String distance;
      // An empty outDistance counts as "0". For "152.7" the part before the last dot gives 152,
      // and "80" gives 80; the number is formatted into signout_area_out.
      if (StringUtils2.isEmpty(bean.outDistance)) {
        distance = "0";
      } else {
        distance = bean.outDistance;
      }
      // Distance is shown as a whole number, the fraction is cut off
      int iDistance = distance.lastIndexOf(".") != -1 ? Integer.parseInt(distance.substring(0, distance.lastIndexOf("."))) : Integer.parseInt(distance);
      this.activity.result_address_msg.setText(StringUtil.isNull(StringUtils2.nullToEmpty(bean.errorMessage)) ? this.activity.getString(R.string.attendance_fail) : StringUtils2.nullToEmpty(bean.errorMessage));
      this.activity.result_msg.setText(this.activity.getString(R.string.signout_area_out, Integer.valueOf(iDistance)));
      break;
    }
    // Asks the activity to run its data request again.
    case 12:
      this.activity.startRequestData();
      break;
    default:
      break;
    }
  }
}
