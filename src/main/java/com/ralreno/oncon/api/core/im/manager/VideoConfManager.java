/*
 * Keeps the current list of video conference infos and fans conference events out to registered
 * SIXmppVideoConfListeners. synVideoConfs starts a VideoConfInitThread that queries the server
 * through mNetInterface. The held list is replaced, and listeners get initConf, only when the
 * server's conference numbers differ from the held ones. The videoConfInfos list is guarded by
 * locking on itself, and the refresh is also synchronized on the manager. Each static notify
 * method copies the listener list and calls one callback on every non-null listener.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

/**
 * The Class VideoConfManager.
 */
public class VideoConfManager extends BaseManager {

  private static VideoConfManager instance = null;

  private static final Object obj = new Object();

    /**
     * 重新查找VideoConference次数.
     */
    private  final static int RETRY_TIMES = 3;
    /**
     * Retries made so far in the current run of empty results; reset to 0 when data arrives or
     * once RETRY_TIMES retries are spent.
     */
    private int initVideoConfInfosFromServerTimes = 0;

  /**
   * The video conf infos.
   */
  public ArrayList<SIXmppVideoConfInfo> videoConfInfos = new ArrayList<SIXmppVideoConfInfo>();

  /**
   * Current refresh thread; it is replaced only after it has terminated.
   */
  private Thread initThread = null;

  public static VideoConfManager getInstance() {
    if (instance == null) {
      synchronized (obj) {
        if (instance == null) {
          instance = new VideoConfManager();
        }
      }
    }
    return instance;
  }

  /**
   * Sync videoconf.
   */
  public synchronized void synVideoConfs() {
    try {
      // A new thread starts only when none exists or the last one has finished, so a call made
      // while a refresh is running starts nothing.
      if (initThread == null
          || initThread.getState() == Thread.State.TERMINATED) {
        initThread = new VideoConfInitThread(this);
        initThread.start();
      } else if (!initThread.isAlive()) {
        initThread.start();
      }
    } catch (Exception e) {
      Log.e(Constants.LOG_TAG,
          e.getMessage(), e);
    }
  }

  /**
   * needResync decides whether an empty server result is retried; the init thread passes false, so
   * that path queries the server once.
   */
  final synchronized void initVideoConfInfosFromServer(boolean needResync) {

    try {
      // A null result would throw at size() and be logged by the catch below.
      ArrayList<SIXmppVideoConfInfo> result = mNetInterface.m1_video_conf_query();
      if (result.size() > 0) {// 有数据
        initVideoConfInfosFromServerTimes = 0;
        synchronized (videoConfInfos) {
        boolean hasNewVideoInfo = false;
        // If the sizes differ, the list is replaced. If they match, each held confno must be found
        // in the result, and then each result confno in the held list. For example, held {A,B}
        // against result {A,C} fails the first scan at B; held {A,A} against result {A,B} passes
        // the first scan but fails the second at B.
        if (videoConfInfos.size() != result.size()) {// 会议长度不等，重新赋值
          hasNewVideoInfo = true;
        } else if (videoConfInfos.size() > 0) {// 会议相同，判断内容
          for (SIXmppVideoConfInfo videoInfo : videoConfInfos) {
            boolean isCurrent = false;
            for (SIXmppVideoConfInfo newVideoInfo : result) {
              if (videoInfo.confno.equals(newVideoInfo.confno)) {
                isCurrent = true;
                break;
              }
            }
            if (!isCurrent) {// 新的会议中不含该会议，重新赋值，退出当判断
              hasNewVideoInfo = true;
              break;
            }
          }

          if (!hasNewVideoInfo) {// 如果没有更新，则校验是否该会议是新会议
            for (SIXmppVideoConfInfo newVideoInfo : result) {
              boolean iscur = false;// 新会议在已有会议中是否存在标记
              for (SIXmppVideoConfInfo videoInfo : videoConfInfos) {
                if (videoInfo.confno.equals(newVideoInfo.confno)) {
                  iscur = true;
                  break;
                }
              }
              if (!iscur) {// 新的会议中存在新会议，重新赋值
                hasNewVideoInfo = true;
                break;
              }
            }
          }
        }
        if (hasNewVideoInfo) {// 重新赋值
          // Clears and refills the same list object, so code holding a reference to videoConfInfos
          // sees the new contents.
          videoConfInfos.clear();
          videoConfInfos.addAll(result);
          notifyInitConf(result);
        }
        }
      } else if (needResync){// 无数据
        // Sleeps 5 seconds while holding the manager lock, then recurses. With RETRY_TIMES at 3, a
        // server that keeps returning nothing is queried four times in all before the counter
        // resets.
        Thread.sleep(5000);
        if(initVideoConfInfosFromServerTimes<RETRY_TIMES) {
          initVideoConfInfosFromServerTimes++;
          initVideoConfInfosFromServer(needResync);
        } else {
          initVideoConfInfosFromServerTimes=0;
        }
      }


    } catch (Exception e) {
      Log.e(Constants.LOG_TAG,
          e.getMessage(), e);
    }

  }

  /**
   * Linear scan by confno that returns the first match, or null.
   */
  public SIXmppVideoConfInfo getInfo(String confno) {
    synchronized (videoConfInfos) {
    for (SIXmppVideoConfInfo videoConfInfo : videoConfInfos) {
      if (videoConfInfo.confno.equals(confno)) {
        return videoConfInfo;
      }
    }
    return null;
    }
  }

  /**
   * A new entry added here carries the given confno, so a later getInfo for the same confno finds
   * it.
   */
  public SIXmppVideoConfInfo getInfoWithAdd(String confno) {
    synchronized (videoConfInfos) {
    // getInfo locks videoConfInfos again; Java monitors are reentrant, so this nested lock does
    // not block.
    SIXmppVideoConfInfo videoConfInfo = getInfo(confno);
    if (videoConfInfo == null) {
      videoConfInfo = new SIXmppVideoConfInfo();
      videoConfInfo.confno = confno;
      videoConfInfos.add(videoConfInfo);
    }
    return videoConfInfo;
    }
  }

  public void removeInfo(String confno) {
    synchronized (videoConfInfos) {
    SIXmppVideoConfInfo videoConfInfo = getInfo(confno);
    if (videoConfInfo != null) {
      // Only the first entry with this confno is removed.
      videoConfInfos.remove(videoConfInfo);
    }
    }
  }

  /**
   * An exception from one listener ends the loop silently, so the listeners after it miss the
   * event; notifyStartConf, notifyEndConf and notifyUpdConf work the same way.
   */
  public static void notifyInitConf(
      ArrayList<SIXmppVideoConfInfo> conferenceInfos) {
    ArrayList<SIXmppVideoConfListener> listeners = ListenerManager
        .getInstance().getVideoConfListeners();
    if (listeners != null) {
      try {
        ArrayList<SIXmppVideoConfListener> mInitListeners = new ArrayList<SIXmppVideoConfListener>();
        mInitListeners.addAll(listeners);
        for (SIXmppVideoConfListener listener : mInitListeners) {
          if (null != listener) {
            listener.initConf(conferenceInfos);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same fan-out, calling startConf with both IDs.
   */
  public static void notifyStartConf(String videoConfID,
      String createMemberDomainID) {
    ArrayList<SIXmppVideoConfListener> listeners = ListenerManager
        .getInstance().getVideoConfListeners();
    if (listeners != null) {
      try {
        ArrayList<SIXmppVideoConfListener> mInitListeners = new ArrayList<SIXmppVideoConfListener>();
        mInitListeners.addAll(listeners);
        for (SIXmppVideoConfListener listener : mInitListeners) {
          if (null != listener) {
            listener.startConf(videoConfID, createMemberDomainID);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same fan-out, calling endConf with the conference number.
   */
  public static void notifyEndConf(String confno) {
    ArrayList<SIXmppVideoConfListener> listeners = ListenerManager
        .getInstance().getVideoConfListeners();
    if (listeners != null) {
      try {
        ArrayList<SIXmppVideoConfListener> mInitListeners = new ArrayList<SIXmppVideoConfListener>();
        mInitListeners.addAll(listeners);
        for (SIXmppVideoConfListener listener : mInitListeners) {
          if (null != listener) {
            listener.endConf(confno);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same fan-out, calling updConf with the given info.
   */
  public static void notifyUpdConf(SIXmppVideoConfInfo videoConfInfo) {
    ArrayList<SIXmppVideoConfListener> listeners = ListenerManager
        .getInstance().getVideoConfListeners();
    if (listeners != null) {
      try {
        ArrayList<SIXmppVideoConfListener> mInitListeners = new ArrayList<SIXmppVideoConfListener>();
        mInitListeners.addAll(listeners);
        for (SIXmppVideoConfListener listener : mInitListeners) {
          if (null != listener) {
            listener.updConf(videoConfInfo);
          }
        }
      } catch (Exception e) {
      }
    }
  }

}
