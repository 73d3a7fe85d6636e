/*
 * Lets screens start server requests off the calling thread and, for some of them, cover the
 * screen with a progress dialog. Each public request method packs its arguments into a small
 * HandleInterface task and passes it either to showProgressDialog, which shows the shared dialog
 * and starts a ProgressRequestRunner thread, or to startRequest, which starts a RequestRunner
 * thread with no dialog. Tasks reach the shared NetInterface and Context through this object.
 * Canceling the dialog closes that NetInterface and then notifies an optional OnCancelListener. A
 * Bundle-style listener can stand in for the raw result callback, with its answer posted back
 * through mHandler.
 */
package com.ralreno.onloc.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.onloc.entry.Attendance;
import com.ralreno.onloc.entry.AttendanceRuleBean;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.entry.InfoCollect;
import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.net.http.entry.Cust;

import java.util.ArrayList;
import java.util.List;

/*********************************************
 * 网络接口回调方式实现 带UI的回调
 */

public class NetInterfaceWithUI implements DialogInterface.OnCancelListener{
	
	/*
	 * 接口返回时回调
	 */
	public interface NetInterfaceListener
	{
		void finish(NetInterfaceStatusDataStruct result);
	}
	/**
	 * Created in the constructor from the same Context; tasks call it through outer.netInterface,
	 * and onCancel closes it.
	 */
	NetInterface netInterface;
	/**
	 * Built during field initialization, so the no-argument Handler binds to the Looper of the
	 * constructing thread; building this object on a thread without a Looper throws here, and
	 * BundleListener answers arrive on that thread.
	 */
	UIHandler mHandler = new UIHandler();
	/**
	 * Shared by every showProgressDialog call; signInOutRule(Context, boolean) replaces it with a
	 * non-cancelable dialog, which later calls then reuse.
	 */
	ProgressDialog dialog;
	/**
	 * Only assigned in this class; the isSuccessListener constructor overwrites the null that its
	 * chained call leaves here.
	 */
	NetInterfaceListener mNetInterfaceListener;
	/**
	 * Kept for tasks that build a BusiDealService on each run, such as LocRuleGetTask and
	 * MissionGetTask.
	 */
	Context context;
	
	public NetInterfaceWithUI(Context c, NetInterfaceListener listener){
		context = c;
		mNetInterfaceListener = listener;
		netInterface= new NetInterface(c);
		dialog = new ProgressDialog(c);
		dialog.setMessage(c.getString(R.string.w_tip_network_loading));
		// Registering this object means that canceling the dialog, for example with the back key,
		// closes netInterface and reaches mOnCancelListener.
		dialog.setOnCancelListener(this);
	}
	
	/**
	 * 以 Bundle 给出结果的回调：isSuccess 为 status "1"，NetWorkError 为 "2"（无网络或数据错误），
	 * TimeOutError 为 "-999"（请求异常，如超时）。在创建本对象的线程上回调。
	 */
	public interface isSuccessListener {
		void isSuccess(Bundle bundle);
	}

	public NetInterfaceWithUI(Context c, final isSuccessListener listener) {
		// The cast picks the NetInterfaceListener overload; a bare null would match both
		// constructors and not compile.
		this(c, (NetInterfaceListener) null);
		// Replaces the null from the chained call, so every result goes through the Bundle
		// conversion before the caller sees it.
		mNetInterfaceListener = new BundleListener(listener);
	}

	/** Hands a reply on to an isSuccessListener as a Bundle. */
	private class BundleListener implements NetInterfaceListener, Runnable {
		private final isSuccessListener listener;
		/**
		 * One Bundle per listener, refilled by each finish call and handed over by run.
		 */
		private final Bundle bundle = new Bundle();

		BundleListener(isSuccessListener listener) {
			this.listener = listener;
		}

		@Override
		public void finish(NetInterfaceStatusDataStruct result) {
			// Each key compares the status with one literal, so at most one flag is true: status
			// "2" gives isSuccess false, NetWorkError true and TimeOutError false, while a status
			// such as "0" or null leaves all three false. The result itself must be non-null,
			// since getStatus is called on it.
			bundle.putBoolean("isSuccess", "1".equals(result.getStatus()));
			bundle.putBoolean("NetWorkError", "2".equals(result.getStatus()));
			bundle.putBoolean("TimeOutError", "-999".equals(result.getStatus()));
			// Posting this Runnable moves the callback onto mHandler's thread, the one that built
			// this NetInterfaceWithUI, whichever thread called finish.
			mHandler.post(this);
		}

		@Override
		public void run() {
			// A null isSuccessListener is allowed; the flags are still filled in, but no one is
			// called.
			if (listener != null) {
				listener.isSuccess(bundle);
			}
		}
	}

	/***********************************
	 * 以下是 回调接口的具体实现
	 * 
	 */
	
	// 根据IMEI取消虚拟栅栏和位置轨迹上报
	public void locationRuleCancelByImei() {
		// Every request method below follows one pattern: wrap the arguments in a task, then use
		// showProgressDialog for calls that cover the screen or startRequest for silent ones. The
		// choice is fixed per method, not per argument.
		HandleInterface handleInterface = new LocationRuleCancelTask(this);
		showProgressDialog(handleInterface);	
	}

	// 添加客户信息接口
	public void customerInfoAddUpload(final CustomerInfo cust) {
		HandleInterface handleInterface = new CustomerInfoAddTask(this, cust);
		showProgressDialog(handleInterface);	
	}

	// 修改客户信息接口
	public void customerInfoUpdateUpload(final CustomerInfo cust) {
		HandleInterface handleInterface = new CustomerInfoUpdateTask(this, cust);
		showProgressDialog(handleInterface);
	}

	// 上报考勤信息接口
	public void signInOutInfoUpload(final List<Attendance> attendanceList) {
		HandleInterface handleInterface = new SignInOutInfoUploadTask(this, attendanceList);
		showProgressDialog(handleInterface);
	}

	// 获取某一天的考勤信息
	public void signInOutInfoDayGet(final String date) {
		HandleInterface handleInterface = new SignInOutInfoDayGetTask(this, date);
		startRequest(handleInterface);
		
	}

	public void signInOutRule() {
		HandleInterface handleInterface = new SignInOutRuleTask(this);
		startRequest(handleInterface);
		
	}

	public void signInOutRule(Context context, final boolean showDialog) {
		// Replaces the shared dialog field with one built from the passed context rather than the
		// constructor's, so later showProgressDialog calls show this dialog too.
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.w_tip_network_loading));
		// The user cannot cancel this dialog, so a back press does not reach onCancel while it is
		// showing.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(this);
		
		// With showDialog false the dialog is built but never shown; the same flag is also handed
		// to SignInOutRuleRunner.
		if(showDialog)
		{
			dialog.show();
		}
		
		// Unlike the other request methods, this starts its runner directly instead of going
		// through showProgressDialog or startRequest.
		new Thread(new SignInOutRuleRunner(this, showDialog)).start();
	}

	// 上报考勤信息接口
	public void signInOutInfo(final List<AttendanceRuleBean> ruleList) {
		HandleInterface handleInterface = new SignInOutInfoTask(this, ruleList);
		showProgressDialog(handleInterface);
		
	}
	public void attendanceResultGet(final String startDate, final String endDate) {
		HandleInterface handleInterface = new AttendanceResultSearchTask(this, startDate, endDate);
		startRequest(handleInterface);
		
	}

	public void missionGetAck(final List<TaskFeedback> taskFeedbackList) {
		HandleInterface handleInterface = new MissionGetAckTask(this, taskFeedbackList);
		showProgressDialog(handleInterface);
	}

	public void missionGet(final String starttime, final String endtime, final String[] status) {
		HandleInterface handleInterface = new MissionGetTask(this, starttime, endtime, status);
		startRequest(handleInterface);
		
	}

	public void missionViewGet(final int taskId, final String taskNumber) {
		HandleInterface handleInterface = new MissionViewGetTask(this, taskId, taskNumber);
		startRequest(handleInterface);
		
	}

	public void missionActiveAck(final List<TaskFeedback> taskFeedbackList) {
		HandleInterface handleInterface = new MissionActiveAckTask(this, taskFeedbackList);
		showProgressDialog(handleInterface);
		
	}

	public void getSimidByimei(final String imei) {
		HandleInterface handleInterface = new SimidGetTask(this, imei);
		startRequest(handleInterface);
		
	}
	
	public void getLocationAbilityTypeByimei() {
		HandleInterface handleInterface = new LocationAbilityTypeGetTask(this);
		startRequest(handleInterface);
		
	}

	public void getSimidByimeiShowProgress(final String imei) {
		HandleInterface handleInterface = new SimidGetShowProgressTask(this, imei);
		showProgressDialog(handleInterface);
		
	}
	
	public void mobileOpenAccount(final String imei, final String simId) {
		HandleInterface handleInterface = new MobileOpenAccountTask(this, imei, simId);
		showProgressDialog(handleInterface);
		
	}
	
	public void verifyRegistCode(final String simId, final String code) {
		HandleInterface handleInterface = new VerifyRegistCodeTask(this, simId, code);
		showProgressDialog(handleInterface);
		
	}

	public void transformLonLat(final String imei, final String longitude, final String latitude, final String inType, final String outType) {
		HandleInterface handleInterface = new TransformLonLatTask(this, imei, longitude, latitude, inType, outType);
		startRequest(handleInterface);
		
	}
	
	public void missionActiveGet() {
		HandleInterface handleInterface = new MissionActiveGetTask(this);
		startRequest(handleInterface);
		
	}

	public void infoTemplateUpload(final List<InfoCollect> infoCollectList) {
		HandleInterface handleInterface = new InfoTemplateUploadTask(this, infoCollectList);
		showProgressDialog(handleInterface);
	}

	public void infoTemplateUpdate(final List<InfoCollect> infoCollectList) {
		HandleInterface handleInterface = new InfoTemplateUpdateTask(this, infoCollectList);
		showProgressDialog(handleInterface);
		
	}

	public void productGet(final String groupid) {
		HandleInterface handleInterface = new ProductGetTask(this, groupid);
		showProgressDialog(handleInterface);
	}

	public void productGroupGet(){
		HandleInterface handleInterface = new ProductGroupGetTask(this);
		showProgressDialog(handleInterface);
	}
	
	public void attendanceRuleListGet(){
		HandleInterface handleInterface = new AttendanceRuleListGetTask(this);
		showProgressDialog(handleInterface);
	}
	
	public void attendanceRuleUpload(final String ruleId, final String timeId, final String signType,
			final String longitude, final String latitude, final String picUrl){
		HandleInterface handleInterface = new AttendanceRuleUploadTask(this, ruleId, timeId, signType,
				longitude, latitude, picUrl);
		showProgressDialog(handleInterface);
	}

	public void attendanceRuleErrorInfoUpload(final String ruleId, final String timeId, final String signType,final String signStatus,final String reason,
			final String longitude, final String latitude, final String picUrl){
		HandleInterface handleInterface = new AttendanceRuleErrorInfoUploadTask(this, ruleId, timeId, signType,signStatus,reason,
				longitude, latitude, picUrl);
		showProgressDialog(handleInterface);
	}
	
	public void infoTemplateGet(){
		HandleInterface handleInterface = new InfoTemplateGetTask(this);
		startRequest(handleInterface);
		
	}
	
	/**
	 * 功能：校验 客户信息 是否还在 存续期内
	 */
	public void customerInfoValidate(){
		HandleInterface handleInterface = new CustomerInfoValidateTask(this);
		startRequest(handleInterface);
		
	}
	
	
	/**
	 * 功能： 获取 用户的虚拟栅栏 规则信息。
	 */
	public void dealLocRule(){
		HandleInterface handleInterface = new LocRuleGetTask(this);
		startRequest(handleInterface);
		
	}
	
	/*
	 * 根据客户id 获取客户信息
	 */
	public void customerInfoGetById(final String custNumber, final int custId){
		HandleInterface handleInterface = new CustomerInfoGetByIdTask(this, custNumber, custId);
		startRequest(handleInterface);
	}
	
	/*
	 * 根据客户id 获取客户信息
	 */
	public void customerInfoGetById(final ArrayList<Cust> custList){
		// Overload that takes a list of Cust entries instead of one number and row id, and uses
		// CustomerInfoGetByTotalIdTask for the whole list.
		HandleInterface handleInterface = new CustomerInfoGetByTotalIdTask(this, custList);
		startRequest(handleInterface);
	}
	
	/**
	 * 上报 手机的 系统信息。
	 */
	public void uploadMobileInfo(){
		HandleInterface handleInterface = new MobileStatusUploadTask(this);
		startRequest(handleInterface);
		
	}

	public void noticeInfoGet(){
		HandleInterface handleInterface = new NoticeGetTask(this);
		startRequest(handleInterface);
	}

	// 更新通知状态
	public void noticePutStatus(final String noticeUUID, final String status){
		HandleInterface handleInterface = new NoticeStatusPutTask(this, noticeUUID, status);
		startRequest(handleInterface);
	}

	// 上传定位授权信息到主帐号
	public void mobileLocAuthUpload(final String authInfo){
		HandleInterface handleInterface = new MobileLocAuthUploadTask(this, authInfo);
		startRequest(handleInterface);
	}

	// 获取定位授权信息
	public void mobileLocAuthGet(){
		HandleInterface handleInterface = new MobileLocAuthGetTask(this);
		startRequest(handleInterface);
	}

	public void mobileLocLogGet(){
		HandleInterface handleInterface = new MobileLocLogGetTask(this);
		startRequest(handleInterface);
	}

	public void mobileLocLogUploadStatus(final List<MobileLocLogBean> mobileLocLogList){
		HandleInterface handleInterface = new MobileLocLogUploadStatusTask(this, mobileLocLogList);
		startRequest(handleInterface);
	}
	
	/**
	 * Every task class implements this single method; showProgressDialog and startRequest hand the
	 * task object to a runner started on a new Thread.
	 */
	interface  HandleInterface
	{
		NetInterfaceStatusDataStruct run();
	}
	
	private void showProgressDialog(final HandleInterface handleInterface)
	{
		if(handleInterface!=null){
			// The dialog is shown on the calling thread before the worker starts, so callers must
			// be on a thread that may show dialogs; a null task shows nothing and starts nothing.
			dialog.show();
			new Thread(new ProgressRequestRunner(this, handleInterface)).start();
		}
	}
	
	private void startRequest(final HandleInterface handleInterface)
	{
		if(handleInterface!=null){
			// Same threading as showProgressDialog but with no dialog, so the user has no cancel
			// path for these requests; a null task is ignored.
			new Thread(new RequestRunner(this, handleInterface)).start();
		}
	}
	class UIHandler extends Handler
	{
		/**
		 * The private constructor is still reachable from NetInterfaceWithUI, which builds the one
		 * instance held in mHandler.
		 */
		private UIHandler() {}

		@Override
		public void handleMessage(Message msg) {
			// Adds nothing to Handler; in this class the object is used only to post
			// BundleListener callbacks.
			super.handleMessage(msg);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// netInterface is closed before mOnCancelListener is told, so the listener runs after the
		// close.
		if(netInterface!=null){
			netInterface.close();
		}
		if(mOnCancelListener!=null){
			mOnCancelListener.onCancel();
		}
		
	}
	
	/**
	 * Optional; while it is null, canceling only closes netInterface.
	 */
	private OnCancelListener mOnCancelListener;
	public void setOnCancelListener(OnCancelListener listener){
		mOnCancelListener = listener;
	}
	
	public interface OnCancelListener{
		void onCancel();
	}
}
