/*
 * Keeps an XMPP connection alive by sending a Ping packet from a background loop that wakes about
 * once a minute. Each pass reads the screen, foreground, mobile, wifi and phone-idle state. If the
 * connection is up, it pings. If no reply arrives and no message comes in, or the network changes,
 * it asks ConnectionManager to log in again. MsgPacketListener.lastRecvMsgTime and
 * IQPacketListener.receivePingTime are read here as timestamps that other classes set. The
 * previous pass's device state is kept in the isLast* fields, so transitions can be detected.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.listener.IQPacketListener;
import com.ralreno.oncon.api.core.im.listener.MsgPacketListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.DeviceUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TaskUtil;

import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * 定时发心跳包的线程
 */

public class PingThread extends Thread{
	
	/**
	 * 上次是否开启移动网络
	 */
	private boolean isLastMobileOn = false;
	/**
	 * 上次是否开启wifi
	 */
	private boolean isLastWifiOn = false;
	/**
	 * 上次手机是否不在接打电话
	 */
	private boolean isLastPhoneIdle = false;
	
	/**
	 * 上次屏幕是否激活
	 */
	private boolean isLastScreenOn = false;
	
	/**
	 * 上次的应用是否在前台运行
	 */
	private boolean isLastTopActivity = false;
	
	/**
	 * Read once per loop pass, so setting it takes effect only after the current sleep ends, or
	 * sooner if the thread is interrupted.
	 */
	private boolean willStop = false;
	//开始心跳动作的时间
	private long startPingTime;
	
	/**
	 * Taken from the OnconIMCore singleton when the thread object is built, so that core must
	 * already hold a context.
	 */
	private Context mContext = OnconIMCore.getInstance().getContext();
	
	/**
	 * 是否将要停止该线程
	 * @return
	 */
	public boolean isWillStop() {
		return willStop;
	}

	/**
	 * 是否将要停止该线程
	 * @param willStop
	 */
	public void setWillStop(boolean willStop) {
		this.willStop = willStop;
	}

	@Override
	public void run() {
		// One Ping instance is reused for every send.
		Ping ping = new Ping();
		
		while (!willStop) {
			// Every sleep below catches InterruptedException and only logs it, so interrupt() cuts
			// a wait short and the loop then rechecks willStop.
			try {	
				//当前屏幕是否激活
				boolean isScreenOn = DeviceUtils.isScreenOn(mContext);
				//当前的应用是否在前台运行
				boolean isTopActivity = TaskUtil.isTopActivity(mContext, mContext.getPackageName());
				//当前网络是否是手机的，如果是手机的网络，说明在手机网络环境中
				boolean isMobileOn = ConnectionManager.getInstance().isMobileOn();
				//当前是否是连着wifi
				boolean isWifiOn = ConnectionManager.getInstance().isWifiOn();
				//当前手机是否不在接打电话
				boolean isPhoneIdle = ConnectionManager.getInstance().isPhoneIdle();
				
				// Seeing the app in front with the screen on clears the conflict flag, so the
				// conflict checks below stop ending the thread.
				if (isScreenOn && isTopActivity) {
					ConnectionManager.getInstance().setConflict(false);
				}
				
				// The network counts as usable on wifi, or on mobile data while no call is in
				// progress.
				if (isWifiOn || (isPhoneIdle && isMobileOn)) {
					Log.d(Constants.LOG_TAG, "PingThread."+"System.currentTimeMillis():"+System.currentTimeMillis()+",lastRecvMsgTime:"+MsgPacketListener.lastRecvMsgTime+",startPingTime:"+startPingTime+",receivePingTime:"+IQPacketListener.receivePingTime+",isLastMobileOn:"+isLastMobileOn+",isMobileOn:"+isMobileOn+",isLastPhoneIdle:"+isLastPhoneIdle+",isPhoneIdle:"+isPhoneIdle+",isLastWifiOn:"+isLastWifiOn+",isWifiOn:"+isWifiOn);
					if (ConnectionManager.getInstance().isConnected()) {
						//通知当前连接状态
						ConnectionManager.getInstance().notifyStatusChanged(0);
						
						// First pass after start or after a reset: ping, record the time, and wait
						// a minute before judging the reply.
						if (startPingTime == 0) {
							ConnectionManager.getInstance().sendPacket(ping);
							//开始ping的时间
							startPingTime = System.currentTimeMillis();
							Log.d(Constants.LOG_TAG, "PingThread."+"startPingTime1:"+startPingTime);
							try {
								Thread.sleep(60*1000);
							} catch (InterruptedException e) {
								Log.e(Constants.LOG_TAG, "ping wakeup2");
							} catch (Exception e) {
							}
						} else {
							//手机是否在接打电话的状态改变，或者移动网络开启的状态改变（wifi状态改变）
							boolean isNetworkChanged = 
								   (isLastPhoneIdle != isPhoneIdle || isLastMobileOn != isMobileOn || isLastWifiOn != isWifiOn);
							if (isNetworkChanged) {
								if (ConnectionManager.getInstance().isConflict()) {
									Log.d(Constants.LOG_TAG, "PingThread."+"conflict");
									try {
										Thread.sleep(60*1000);
									} catch (InterruptedException e) {
										Log.e(Constants.LOG_TAG, "ping wakeup11");
									} catch (Exception e) {
									}
									// Returning ends run, so no further pings or re-logins happen
									// until a new thread is started.
									return;
								}
								Log.d(Constants.LOG_TAG, "PingThread."+"reLogin3");
								ConnectionManager.getInstance().reLogin();
								try {
									// Waits the interval chosen by ConnectionManager before the
									// next pass, giving the re-login time to complete.
									Thread.sleep(ConnectionManager.getInstance().timeDelay());
								} catch (InterruptedException e) {
									Log.e(Constants.LOG_TAG, "ping wakeup12");
								} catch (Exception e) {
								}
							}
							//如果网络状态没有改变
							else {
								//如果在过去的1分钟里没有接收到消息
								if ((System.currentTimeMillis() - MsgPacketListener.lastRecvMsgTime) > 60*1000) {
									//ping发出超过20秒，仍未收到回应
									if ((System.currentTimeMillis() - startPingTime >= 1*2*10*1000)
											&& (IQPacketListener.receivePingTime == 0 || IQPacketListener.receivePingTime < startPingTime)) {
										
										if (ConnectionManager.getInstance().isConflict()) {
											try {
												Thread.sleep(60*1000);
											} catch (InterruptedException e) {
												Log.e(Constants.LOG_TAG, "ping wakeup4");
											} catch (Exception e) {
											}
											return;
										}
										
										Log.d(Constants.LOG_TAG, "PingThread."+"reLogin1");
										ConnectionManager.getInstance().reLogin();
										// Clearing this makes the next connected pass send a fresh
										// ping, as at start.
										startPingTime = 0;
										try {
											Thread.sleep(ConnectionManager.getInstance().timeDelay());
										} catch (InterruptedException e) {
											Log.e(Constants.LOG_TAG, "ping wakeup5");
										} catch (Exception e) {
										}
									} else {	
										//如果屏幕改变为激活，并且应用在前台
										if ((!isLastScreenOn && isScreenOn && isTopActivity)) {
											ConnectionManager.getInstance().sendPacket(ping);
											startPingTime = System.currentTimeMillis();
											Log.d(Constants.LOG_TAG, "PingThread."+"startPingTime3:"+startPingTime);
										} 
										//应用切换到前台
										else if (!isLastTopActivity && isTopActivity) {
											ConnectionManager.getInstance().sendPacket(ping);
											startPingTime = System.currentTimeMillis();
											Log.d(Constants.LOG_TAG, "PingThread."+"startPingTime4:"+startPingTime);
										}
										//如果屏幕是激活的，并且应用在前台，且距离上次ping时过了5分钟
										else if ((isScreenOn && isTopActivity) && (System.currentTimeMillis() - startPingTime >= 5*60*1000)) {
											ConnectionManager.getInstance().sendPacket(ping);
											startPingTime = System.currentTimeMillis();
											Log.d(Constants.LOG_TAG, "PingThread."+"startPingTime5:"+startPingTime);
										} 
										//如果屏幕是不激活的，或应用不在前台，且距离上次ping时已经过了5分钟
										else if ((!isScreenOn || !isTopActivity) && (System.currentTimeMillis() - startPingTime >= 5*60*1000)){
											ConnectionManager.getInstance().sendPacket(ping);
											startPingTime = System.currentTimeMillis();
											Log.d(Constants.LOG_TAG, "PingThread."+"startPingTime6:"+startPingTime);
										}
										//睡眠一分钟
										try {
											Thread.sleep(60*1000);
										} catch (InterruptedException e) {
											Log.e(Constants.LOG_TAG, "ping wakeup6");
										} catch (Exception e) {
										}
									}
								} else {
									try {
										Thread.sleep(60*1000);
									} catch (InterruptedException e) {
										Log.e(Constants.LOG_TAG, "ping wakeup3");
									} catch (Exception e) {
									}
								}
							}
						}
					} else if (2 != ConnectionManager.getInstance().getConnectionStatus()) {
						if (ConnectionManager.getInstance().isConflict()) {
							Log.d(Constants.LOG_TAG, "PingThread."+"conflict");
							try {
								Thread.sleep(60*1000);
							} catch (InterruptedException e) {
								Log.e(Constants.LOG_TAG, "ping wakeup8");
							} catch (Exception e) {
							}
							return;
						}
						Log.d(Constants.LOG_TAG, "PingThread."+"reLogin2");
						ConnectionManager.getInstance().reLogin();
						try {
							Thread.sleep(ConnectionManager.getInstance().timeDelay());
						} catch (InterruptedException e) {
							Log.e(Constants.LOG_TAG, "ping wakeup9");
						} catch (Exception e) {
						}
					} else {
						try {
							Thread.sleep(60*1000);
						} catch (InterruptedException e) {
							Log.e(Constants.LOG_TAG, "ping wakeup10");
						} catch (Exception e) {
						}
					}
				} else {
					Log.d(Constants.LOG_TAG, "PingThread.2."+"System.currentTimeMillis():"+System.currentTimeMillis()+",lastRecvMsgTime:"+MsgPacketListener.lastRecvMsgTime+",startPingTime:"+startPingTime+",receivePingTime:"+IQPacketListener.receivePingTime+",isLastMobileOn:"+isLastMobileOn+",isMobileOn:"+isMobileOn+",isLastPhoneIdle:"+isLastPhoneIdle+",isPhoneIdle:"+isPhoneIdle+",isLastWifiOn:"+isLastWifiOn+",isWifiOn:"+isWifiOn);
					// With neither wifi nor idle mobile data, it only reports status 1 and waits.
					ConnectionManager.getInstance().notifyStatusChanged(1);
					try {
						Thread.sleep(60*1000);
					} catch (InterruptedException e) {
						Log.e(Constants.LOG_TAG, "ping wakeup1");
					} catch (Exception e) {
					}
				}
				// Saved after every branch, so the next pass compares against this one. The
				// returns above skip this step, and so does any exception thrown earlier in the
				// pass.
				isLastMobileOn = isMobileOn;
				isLastWifiOn = isWifiOn;
				isLastScreenOn = isScreenOn;
				isLastTopActivity = isTopActivity;
				isLastPhoneIdle = isPhoneIdle;
			} catch (Exception e) {
				// Errors are logged and the loop starts its next pass at once.
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
	}
}
