/*
 * Keeps the field app's local state in step with the server. Most methods make one request through
 * a single NetInterface, treat a result whose status is "1" as success, and then write the
 * returned objects into database adapters. Those adapters are looked up by name from the
 * application's adapter manager, and some results go into the application's location settings
 * instead. Calls that change location or calendar rules end by asking the live OnLocService
 * instance to restart location. Other methods pass uploads through, start worker threads for
 * immediate and single-fix location, upload log files as Base64 text, reject implausible fixes by
 * speed, and push cached fixes in batches of ten under a static running flag.
 */
package com.ralreno.onloc.busi;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.Base64;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.database.AnnounceDbAdapter;
import com.ralreno.onloc.database.AttendanceDbAdapter;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;
import com.ralreno.onloc.database.InfoCollectDbAdapter;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.database.LocationDbAdapter;
import com.ralreno.onloc.database.TaskDbAdapter;
import com.ralreno.onloc.entry.Announce;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.entry.LocationInfo;
import com.ralreno.onloc.entry.LocationRule;
import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.entry.Task;
import com.ralreno.onloc.entry.TaskCustRel;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.entry.Visit_Record_UploadBean;
import com.ralreno.onloc.entry.WorkCalendar;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.entry.Cust;
import com.ralreno.onloc.receiver.OnLocService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.SphericalDistance;
import unnamed.LogPaths;

/**
 * One instance owns one NetInterface, and every request method uses it on the calling thread. The
 * exceptions are dealLocImmediate and dealSingleLocInfo, which hand their work to new threads.
 */
public class BusiDealService
{
    /**
     * dealSignInOut and dealWorkCalendar cast this to MyApplication, so those two need the
     * constructor to receive the application object itself. checkLocationDrift reaches the
     * application through getApplicationContext instead.
     */
    Context mContext;
    
    /**
     * Created once in the constructor and reused by every request method of this instance.
     */
    private NetInterface mNetInterface;
    
    /**
     * Static, so it guards dealBatchLocation across every instance in the process. While it is
     * true, further calls return without touching the database.
     */
    public static boolean deal_batch_location_running = false;
    
    /**
     * 构造函数
     * 
     * @param context
     */
    public BusiDealService(Context context)
    {
        mContext = context;
        mNetInterface = new NetInterface(context);
    }
    
    /**
     * 处理定位策略
     * 
     * @return
     */
    public NetInterfaceStatusDataStruct dealLocRule()
    {
        // Success is status "1", compared ignoring case. On any other status nothing local
        // changes, and the raw result is still returned to the caller.
        NetInterfaceStatusDataStruct netRslt = mNetInterface.locationRuleGetByImei();
        if ("1".equalsIgnoreCase(netRslt.getStatus()))
        {
            // The rule is stored before location is started below, so the start runs with the new
            // rule already in the settings.
            MyApplication.getInstance().locationSettings.setLocationRule((LocationRule) netRslt.getObj());
            
            // 启动服务
            if (OnLocService.mDemoService != null)
            {
                // A live service instance is simply told to start location again.
                OnLocService.mDemoService.startLocation();
            }
            else if (OnLocService.mDemoService == null)
            {
                // With no live instance, the service is started through an Intent from the stored
                // context, and the rule saved above is already in place for it.
                Intent intentservice = new Intent(mContext, OnLocService.class);
                intentservice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startService(intentservice);
            }
            
        }
        return netRslt;
    }
    
    /**
     * 处理定位策略注销
     */
    public void dealLocCancel()
    {
        // The rule is deleted first, so the restart runs without it. The restart is skipped when
        // the service instance does not exist.
        MyApplication.getInstance().locationSettings.deleteLocationRule();
        // 启动服务
        if (OnLocService.mDemoService != null)
        {
            OnLocService.mDemoService.startLocation();
        }
    }
    
    /**
     * 处理立即定位
     */
    public void dealLocImmediate()
    {
        // Runs the immediate-location task off the caller's thread. This method returns at once
        // and reports nothing about the outcome.
        new Thread(new ImmediateLocationTask(this)).start();
    }
    
    /**
     * 处理客户模板值的变化
     */
    public boolean dealCustTemplate()
    {
        // Only the status is inspected, and the response object is not stored by this method.
        // Returns false for a null result as well as for any status other than "1".
        NetInterfaceStatusDataStruct netRslt = mNetInterface.customerTemplateGet();
        if (netRslt != null && "1".equals(netRslt.getStatus()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 处理产品模板值的变化
     * 
     * @return
     */
    
    public boolean dealProductDirectorTemplate()
    {
        // Same pattern as dealCustTemplate: true only for a non-null result with status "1", and
        // the response object is not read here.
        NetInterfaceStatusDataStruct netRslt = mNetInterface.productTemplateGet();
        if (netRslt != null && "1".equals(netRslt.getStatus()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 处理不可再任务分配的时候自动分配的产品组获取
     * 
     * @return
     */
    
    public boolean dealproductGroupGet()
    {
        // Same success test as the two template methods above: a non-null result with status "1".
        NetInterfaceStatusDataStruct netRslt = mNetInterface.productGroupGet();
        if (netRslt != null && "1".equals(netRslt.getStatus()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 处理信息采集模板值的变化
     * 
     * @return
     */
    
    public NetInterfaceStatusDataStruct dealInfoCollTemplate()
    {
        // Unlike the other template calls, this one rewrites local tables from the result. It
        // assumes the result itself is non-null.
        NetInterfaceStatusDataStruct netRslt = mNetInterface.infoTemplateGet();
        InfoCollectDbAdapter mInfoCollectDbAdapter = (InfoCollectDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("InfoCollectDbAdapter");
        // A failed status wipes both the model-count data and the attribute specs, so a failed
        // fetch leaves the local template empty rather than stale.
        if (!"1".equals(netRslt.getStatus()))
        {
            mInfoCollectDbAdapter.deleteInfoModelCountInfo();
            mInfoCollectDbAdapter.deleteInfoCollAttrSpecInfo();
        }
        else
        {
            List<ExtInfoCollect> infoCollectList = (List<ExtInfoCollect>) netRslt.getObj();
            if (infoCollectList != null && !infoCollectList.isEmpty())
            {
                // 清空信息采集模块表数据
                mInfoCollectDbAdapter.deleteInfoCollAttrSpecInfo();
                
                int size = infoCollectList.size();
                // 循环插入
                for (int i = 0; i < size; i++)
                {
                    mInfoCollectDbAdapter.saveInfoCollAttrSpecInfo(infoCollectList.get(i));
                }
            }
            else
            {
                // 清空信息采集模块表数据
                mInfoCollectDbAdapter.deleteInfoCollAttrSpecInfo();
            }
        }
        return netRslt;
    }
    
    /**
     * 处理有更新的客户，得到客户中文名称
     */
    public NetInterfaceStatusDataStruct dealCustomerInfoValidate()
    {
        return dealCustomerInfoValidate(false);
    }
    
    /**
     * 处理有更新的客户，得到客户中文名称
     */
    public NetInterfaceStatusDataStruct dealCustomerInfoValidate(boolean isAll)
    {
        // 取得有更新的客户数据
        NetInterfaceStatusDataStruct custs = mNetInterface.customerInfoValidate();
        // Reconciles the local customer table against the server's list. Customers only on the
        // server are inserted, customers on both are updated, and customers only stored locally
        // are deleted. Nothing local changes when the status is not "1".
        if ("1".equals(custs.getStatus()))
        {
            List<CustomerInfo> listValidate = (List<CustomerInfo>) custs.getObj();
            
            // 取得客户表数据
            CustomerInfoDbAdapter mCustomerInfoDbAdapter = (CustomerInfoDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("CustomerInfoDbAdapter");
            
            // Cursor columns are read by position: 0 id, 1 status, 2 number, 3 version, 4 synch
            // status. The adapter's query must keep that order.
            Cursor mCursor = mCustomerInfoDbAdapter.fetchAllSynchData();
            
            // 已同步,按客户编号
            HashMap<String, CustomerInfo> custIdMap = new HashMap<String, CustomerInfo>();
            if (mCursor.moveToFirst())
            {
                int length = mCursor.getCount();
                for (int i = 0; i < length; i++)
                {
                    mCursor.moveToPosition(i);
                    
                    CustomerInfo ci = new CustomerInfo();
                    ci.setId(mCursor.getInt(0));
                    ci.setStatus(mCursor.getString(1));
                    ci.setNumber(mCursor.getString(2));
                    ci.setVersion(mCursor.getString(3));
                    ci.setSynchStatus(mCursor.getString(4));
                    
                    // Keyed by customer number (column 2), the field that server records are
                    // matched on below.
                    custIdMap.put(mCursor.getString(2), ci);
                }
            }
            
            // Closed as soon as the map is built, before any of the adapter writes below.
            mCursor.close();
            
            if (listValidate != null && !listValidate.isEmpty())
            {
                int size = listValidate.size();
                CustomerInfo tempCustomerInfo;
                
                for (int i = 0; i < size; i++)
                {
                    tempCustomerInfo = listValidate.get(i);
                    // 表中需要的状态是0或1
                    if ("0".equals(tempCustomerInfo.getStatus()))
                    {
                        // Normalizes status to the two values the table holds. "0" stays "0", and
                        // anything else, including null or "3", becomes "1".
                        tempCustomerInfo.setStatus("0");
                    }
                    else
                    {
                        tempCustomerInfo.setStatus("1");
                    }
                    
                    // 已添加
                    CustomerInfo ci =
                        custIdMap.remove(tempCustomerInfo.getNumber());
                    // 本地不存在记录
                    if (ci == null)
                    {
                        // The remove() call above both finds and consumes the local entry, so
                        // whatever stays in the map after the loop exists only locally. A null
                        // result means a customer new to this device, which is saved.
                        mCustomerInfoDbAdapter.saveCustTitleInfo(tempCustomerInfo);
                    }
                    
                    // 本地记录已更新
                    if (ci != null)
                    {
                        // Customer already stored locally: the server copy overwrites its title
                        // info.
                        mCustomerInfoDbAdapter.updateCustTitleInfo(tempCustomerInfo);
                    }
                }
            }
            
            // 服务端已不存在,删除记录
            for (Object key : custIdMap.keySet())
            {
                // Leftovers are local customers the server no longer lists, and they are deleted
                // by local id. Example: local {A,B,C} and server {B,D} save D, update B, and
                // delete A and C. A null or empty server list deletes every synced local row.
                CustomerInfo ci = custIdMap.get(key);
                mCustomerInfoDbAdapter.deleteCustInfoById(ci.getId());
            }
        }
        
        return custs;
    }
    
    /**
     * 按根据客户id
     * 
     * @param id
     * @return
     */
    public NetInterfaceStatusDataStruct customerInfoGetById(String id,
                                                            int custInfoId)
    {
        // Wraps the single id in a one-element Cust list so the batch lookup request can be
        // reused. The "" + id concatenation turns a null id into the text "null".
        ArrayList<Cust> ids = new ArrayList<Cust>();
        Cust lp = new Cust();
        lp.setCustomerId("" + id);
        ids.add(lp);
        // 得到该客户的详细信息
        NetInterfaceStatusDataStruct custs =
            mNetInterface.customerInfoGetById(ids);
        // Local rows change only when the status is "1" and the list is non-empty. The raw result
        // is returned either way.
        if ("1".equals(custs.getStatus()))
        {
            
            List<CustomerInfo> listValidate = (List<CustomerInfo>) custs.getObj();
            if (listValidate != null && !listValidate.isEmpty())
            {
                CustomerInfoDbAdapter mCustomerInfoDbAdapter = (CustomerInfoDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("CustomerInfoDbAdapter");
                int size = listValidate.size();
                
                for (int i = 0; i < size; i++)
                {
                    // Maps server status codes to local ones: "1" becomes "0", "2" stays "2", "3"
                    // becomes "1". Any other code is stored unchanged.
                    if ("1".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("0");// 新增
                    }
                    else if ("2".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("2");// 更新
                    }
                    else if ("3".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("1");// 无效
                    }
                    
                    // Every returned record is given the caller's local row id custInfoId before
                    // it is written through changeCustomInfo.
                    listValidate.get(i).setId(custInfoId);
                    listValidate.get(i).setSynchStatus("0");// 手动同步
                    mCustomerInfoDbAdapter.changeCustomInfo(listValidate.get(i));
                }
            }
        }
        return custs;
    }
    
    /**
     * 根据客户id批量获取
     * 
     * @param totalId
     * @return
     */
    public NetInterfaceStatusDataStruct customerInfoGetByTotalId(ArrayList<Cust> totalId)
    {
        // 得到该客户的详细信息
        NetInterfaceStatusDataStruct custs =
            mNetInterface.customerInfoGetById(totalId);
        // Uses the same status mapping as customerInfoGetById, but for many customers at once. It
        // also copies each customer's coordinates into the job plans.
        if ("1".equals(custs.getStatus()))
        {
            
            List<CustomerInfo> listValidate = (List<CustomerInfo>) custs.getObj();
            if (listValidate != null && !listValidate.isEmpty())
            {
                CustomerInfoDbAdapter mCustomerInfoDbAdapter = (CustomerInfoDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("CustomerInfoDbAdapter");
                int size = listValidate.size();
                
                for (int i = 0; i < size; i++)
                {
                    if ("1".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("0");// 新增
                    }
                    else if ("2".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("2");// 更新
                    }
                    else if ("3".equals(listValidate.get(i).getStatus()))
                    {
                        listValidate.get(i).setStatus("1");// 无效
                    }
                    
                    // No local row id is known in this batch path, so -1 is set on every record.
                    listValidate.get(i).setId(-1);
                    listValidate.get(i).setSynchStatus("0");// 手动同步
                    mCustomerInfoDbAdapter.changeCustomInfo(listValidate.get(i));
                    // 将经纬度提供给计划，补充计划表的经纬度
                    JobPlanDbAdapter jobPlanDbAdapter = (JobPlanDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("JobPlanDbAdapter");
                    JobPlanInfo entry = new JobPlanInfo();
                    // Only the customer id and the coordinates are filled in. The customer number
                    // serves as the key that updateIs_LongLat matches plans by.
                    entry.setCustomerId(listValidate.get(i).getNumber());
                    entry.setLatitude(listValidate.get(i).getLatitude());
                    entry.setLongitude(listValidate.get(i).getLongitude());
                    
                    jobPlanDbAdapter.updateIs_LongLat(entry);
                    
                }
            }
        }
        return custs;
    }
    
    /**
     * 处理签到签出时间
     * 
     */
    public boolean dealSignInOut()
    {
        // Returns true only when the attendance rule came back with status "1" and was stored in
        // the location settings.
        boolean rslt = false;
        NetInterfaceStatusDataStruct netRslt = mNetInterface.signInOutInfoGet();
        if ("1".equalsIgnoreCase(netRslt.getStatus()))
        {
            ((MyApplication) mContext).locationSettings.setAttendanceRule((AttendanceRule) netRslt.getObj());
            rslt = true;
        }
        return rslt;
    }
    
    /**
     * 得到考勤结果
     */
    public NetInterfaceStatusDataStruct dealAttendanceResultSearch(String startDate,
                                                                   String endDate)
    {
        // Pass-through: the server result is returned without touching local storage.
        return mNetInterface.getAttendanceResult(startDate, endDate);
        
    }
    
    /**
     * 提交巡店拜访结果
     */
    public NetInterfaceStatusDataStruct jobPlanRecordUpload(List<Visit_Record_UploadBean> order)
    {
        // The upload list is forwarded as is, and the caller reads the status from the returned
        // result.
        return mNetInterface.jobPlanRecordUpload(order);
        
    }
    
    /**
     * 获得员工打卡规则
     */
    public boolean dealNewAttendance()
    {
        // Only reports success; the rule object in the response is not stored here.
        NetInterfaceStatusDataStruct netRslt = mNetInterface.signInOutRule();
        if ("1".equalsIgnoreCase(netRslt.getStatus()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 上传客户端状态
     */
    public NetInterfaceStatusDataStruct uploadMobileStatus()
    {
        return mNetInterface.uploadMobileStatus();
    }
    
    /**
     * 任务有效性查询
     */
    public NetInterfaceStatusDataStruct dealMissionActiveGet()
    {
        // On status "1", each returned feedback updates its task row by task number. A null or
        // empty list changes nothing.
        NetInterfaceStatusDataStruct netRslt = mNetInterface.missionActiveGet();
        if ("1".equalsIgnoreCase(netRslt.getStatus()))
        {
            List<TaskFeedback> taskfeedbacks =
                (List<TaskFeedback>) netRslt.getObj();
            if (taskfeedbacks != null && taskfeedbacks.size() > 0)
            {
                TaskDbAdapter taskDbAdapter = (TaskDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("TaskDbAdapter");
                for (TaskFeedback taskFeedBack : taskfeedbacks)
                {
                    taskDbAdapter.updateTaskFeeBackStatusByNumber(taskFeedBack);
                }
            }
        }
        return netRslt;
    }
    
    /**
     * 工作日历查询
     */
    public boolean dealWorkCalendar()
    {
        boolean rslt = false;
        // The response object is read before the status check, but it is used only when the status
        // is "1".
        NetInterfaceStatusDataStruct netRslt = mNetInterface.workCalendar();
        WorkCalendar wc = (WorkCalendar) netRslt.getObj();
        if ("1".equalsIgnoreCase(netRslt.getStatus()))
        {
            // On success the holiday table is cleared first, so the inserted exceptions replace
            // the previous set even when the server sends none.
            AttendanceDbAdapter attendanceDbAdapter = (AttendanceDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("AttendanceDbAdapter");
            attendanceDbAdapter.deleteHolidayData();
            if (wc != null)
            {
                if (wc.getExceptionList() != null
                    && wc.getExceptionList().size() > 0)
                {
                    for (WorkCalendar.Exception ce : wc.getExceptionList())
                    {
                        attendanceDbAdapter.insertHolidayData(ce);
                    }
                    
                }
                
                // Cycles are stored only when the list is non-empty; otherwise the previously
                // saved cycles stay.
                if (wc.getCycleList() != null && wc.getCycleList().size() > 0)
                {
                    ((MyApplication) mContext).locationSettings.setCycles(wc.getCycleList());
                }
            }
            
            // Location is restarted so the new calendar takes effect. The restart is skipped when
            // the service instance does not exist.
            if (OnLocService.mDemoService != null)
            {
                OnLocService.mDemoService.startLocation();
            }
            
            // Returns true for status "1" even when the calendar object was null.
            rslt = true;
        }
        
        return rslt;
    }
    
    /**
     * 拉取任务列表
     * 
     * @param sendDate 任务下发日期
     * @param endSendDate 任务截止时间
     * @param taskStates 任务状态组
     * @return
     */
    public NetInterfaceStatusDataStruct missionGet(String sendDate,
                                                   String endSendDate,
                                                   String[] taskStates)
    {
        NetInterfaceStatusDataStruct custs =
            mNetInterface.missionGet(sendDate,
                endSendDate,
                taskStates,
                "1");
        if ("1".equals(custs.getStatus()))
        {
            
            List<Task> task = (List<Task>) custs.getObj();
            // A null or empty task list leaves the local task table untouched, including the
            // deletion step below.
            if (task == null || task.isEmpty())
            {
                
            }
            else
            {
                // 任务数据库模块
                TaskDbAdapter taskDbAdapter = (TaskDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("TaskDbAdapter");
                
                // Collects every returned task number into a comma-separated string for the
                // cleanup call at the end.
                String taskNumberStr = new String();
                // 更新实体对象
                int size = task.size();
                for (int i = 0; i < size; i++)
                {
                    
                    Task tk = task.get(i);
                    taskNumberStr += tk.getTaskNumber() + ",";
                    // 更新失败则新增
                    if (!taskDbAdapter.updateTaskStatus(tk))
                    {
                        // Tasks that the update could not match are inserted. Their send time
                        // arrives as one date-time string and is split first.
                        String startTime = tk.getTaskSendTime();
                        // The split point is three characters after the last '-'. For text shaped
                        // "yyyy-MM-dd HH:mm:ss" the last '-' is at index 7, so spacePos is 10. The
                        // date part is "yyyy-MM-dd", and the time part " HH:mm:ss" keeps its
                        // leading space. A send time with no '-' gives spacePos 2.
                        int spacePos = startTime.lastIndexOf("-") + 3;
                        // 这里把日期和时间分开存储
                        String startDate =
                            startTime.substring(0, spacePos);
                        
                        String startTime2 = startTime.substring(spacePos);
                        
                        // Newly inserted tasks are marked with source type "1" before saving.
                        tk.setTaskFromType("1");
                        
                        tk.setTaskSendDate(startDate);
                        tk.setTaskSendTime(startTime2);
                        taskDbAdapter.saveTask(tk);
                    }
                }
                
                // The list is non-empty here, so the string ends in at least one comma and
                // dropping the last character stays in range. For tasks T1 and T2, "T1,T2,"
                // becomes "T1,T2".
                String taskNumberStri =
                    taskNumberStr.substring(0, taskNumberStr.length() - 1);
                // 删除已删除或作废的任务 ,并清理已接收之后的无效数据(任务详情中的)
                taskDbAdapter.deleteTaskInfo(taskNumberStri, taskStates);
            }
            
        }
        
        return custs;
    }
    
    /**
     * 详情
     */
    public NetInterfaceStatusDataStruct missionViewGet(int id, String taskNumber)
    {
        // 客户的详细信息获取
        NetInterfaceStatusDataStruct custs =
            mNetInterface.missionCustInfoGet(taskNumber);
        // Makes two independent requests: the task's customers first, then its acknowledgements.
        // Only the second result is returned, so a failed first request is invisible to the
        // caller.
        String status = custs.getStatus();
        TaskDbAdapter taskDbAdapter = (TaskDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("TaskDbAdapter");
        if ("1".equals(status))
        {
            List<TaskCustRel> listValidate = (List<TaskCustRel>) custs.getObj();
            
            // 插入数据库前先删除该任务对应的客户
            taskDbAdapter.deleteAllCustInfo(taskNumber);
            // The delete above runs even when the list is null, so a null list leaves the task
            // with no customers.
            if (listValidate != null)
            {
                int size = listValidate.size();
                for (int i = 0; i < size; i++)
                {
                    TaskCustRel tmpCustRel = listValidate.get(i);
                    // Each relation is stamped with the requested task number before it is saved.
                    tmpCustRel.setTaskNumber(taskNumber);
                    
                    taskDbAdapter.saveTaskCustRel(tmpCustRel);
                }
            }
            
        }
        
        // 任务处理详情获取
        NetInterfaceStatusDataStruct missionProc =
            mNetInterface.missionAckInfoGet(taskNumber);
        if ("1".equals(missionProc.getStatus()))
        {
            List<TaskFeedback> listValidate =
                (List<TaskFeedback>) missionProc.getObj();
            
            if (listValidate != null)
            {
                int size = listValidate.size();
                for (int i = 0; i < size; i++)
                {
                    TaskFeedback tmpCustRel = listValidate.get(i);
                    // 如果有就更新,没有再新增
                    if (tmpCustRel.getAck_stautus() != null)
                    {
                        // Entries with a null ack status are skipped. Each other entry is updated
                        // first and inserted only when the update reports fewer than one affected
                        // row.
                        long ct =
                            taskDbAdapter.updateTaskFeeBackStatus(tmpCustRel);
                        if (ct < 1)
                        {
                            taskDbAdapter.saveFeedBack(tmpCustRel);
                        }
                    }
                }
            }
        }
        
        return missionProc;
    }
    
    /**
     * 公告列表
     */
    public NetInterfaceStatusDataStruct dealNoticeGet()
    {
        // 公告结果获取
        NetInterfaceStatusDataStruct getNotice = mNetInterface.noticeGet();
        // The status is not checked; only the returned object decides whether anything is written.
        AnnounceDbAdapter announceDbAdapter = (AnnounceDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("AnnounceDbAdapter");
        
        List<Announce> listValidate = (List<Announce>) getNotice.getObj();
        
        // A null or empty list keeps the old announcements. A non-empty one fully replaces the
        // table.
        if (listValidate != null && listValidate.size() > 0)
        {
            // 删除以前数据
            announceDbAdapter.del();
            // 插入服务器端的数据（全量更新）
            for (Announce announce : listValidate)
            {
                announceDbAdapter.insertAnnounce(announce);
            }
        }
        return getNotice;
    }
    
    /**
     * 公告状态反馈
     */
    public NetInterfaceStatusDataStruct noticePutStatus(String id, String status)
    {
        return mNetInterface.noticePutStatus(id, status);
        
    }
    
    /**
     * 获取客户端定位策略，方式，和定位时间
     */
    public NetInterfaceStatusDataStruct getLocationAbilityTypeByImei()
    {
        // Pass-through, as are the authorization and log-task methods below; none of them touch
        // local storage.
        return mNetInterface.getLocationAbilityTypeByimei();
        
    }
    
    /**
     * 手机开户：用本机 IMEI 和手机号 simid 开通外勤账号，成功（status "1"）时返回 true
     */
    public boolean mobileOpenAccount(String simid)
    {
        return "1".equals(mNetInterface.mobileOpenAccount(DeviceUtils.getIMEI(mContext), simid).getStatus());
    }
    
    /**
     * 定位授权
     * 
     */
    public NetInterfaceStatusDataStruct mobileLocAuthUpload(String authCode)
    {
        return mNetInterface.mobileLocAuthUpload(authCode);
        
    }
    
    /**
     * 定位授权结果拉取
     * 
     */
    public NetInterfaceStatusDataStruct mobileLocAuthGet()
    {
        return mNetInterface.mobileLocAuthGet();
        
    }
    
    /**
     * 日志任务查询接口
     * 
     * @return
     */
    public NetInterfaceStatusDataStruct mobileLocLogGet()
    {
        return mNetInterface.mobileLocLogGet();
    }
    
    /**
     * 将处理完的日志任务id上报服务端
     * 
     * @param logTaskIds
     * @return
     */
    public NetInterfaceStatusDataStruct mobileLocLogUploadStatus(List<MobileLocLogBean> logTaskIds)
    {
        return mNetInterface.mobileLocLogUploadStatus(logTaskIds);
        
    }
    
    /**
     * 补传定位数据
     */
    public NetInterfaceStatusDataStruct batchLocationInfo(List<LocationInfo> locList)
    {
        // Used by dealBatchLocation. The list is forwarded unchanged.
        return mNetInterface.batchLocationInfo(locList);
    }
    
    /**
     * 扫描log路径上传文件的函数接口
     */
    @SuppressWarnings("resource")
    public void dealMobileLogPost()
    {
        // 要上传的log文件路径
        String logPath = LogPaths.path;
        
        // Each log file is read whole into memory and sent as one Base64 string.
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        
        ByteArrayOutputStream bos = null;
        try
        {
            // 待读取的日志文件
            File f = new File(logPath);
            // 重命名
            File f2 = new File(f.getAbsolutePath() + DateUtil.getDateTimeString());
            // The main log is renamed with a date-time suffix and then read through the new name
            // f2. This method does not delete the renamed files.
            f.renameTo(f2);
            fis = new FileInputStream(f2);
            bos = new ByteArrayOutputStream();
            int hasRead = 0;
            // 将日志文件数据转为字节数组
            while ((hasRead = fis.read(buffer)) > 0)
            {
                bos.write(buffer, 0, hasRead);
            }
            
            // 转码base64
            String data = Base64.encodeBytes(bos.toByteArray());
            
            // 上传log文件
            mNetInterface.mobileLogsUpload(data);
            
            // The log directory is the text of logPath before its last separator. Other files
            // there ending in ".log" are sent the same way, except one whose absolute path equals
            // logPath ignoring case.
            String path =
                logPath.substring(0, logPath.lastIndexOf(File.separator));
            // 上传同目录下的其他日志文件
            File dir = new File(path);
            File[] files;
            if (dir.exists() && (files = dir.listFiles()) != null)
            {
                File file;
                for (File eachFile : files)
                {
                    file = eachFile;
                    if (!logPath.equalsIgnoreCase(file.getAbsolutePath())
                        && file.getAbsolutePath().endsWith(".log"))
                    {
                        // Each extra file is also renamed with a date-time suffix before reading,
                        // and fis and bos are reassigned for every file.
                        File f22 =
                            new File(file.getAbsolutePath()
                                     + DateUtil.getDateTimeString());
                        file.renameTo(f22);
                        fis = new FileInputStream(f22);
                        byte[] buffer2 = new byte[1024];
                        bos = new ByteArrayOutputStream();
                        int hasRead2 = 0;
                        // 将日志文件数据转为字节数组
                        while ((hasRead2 = fis.read(buffer2)) > 0)
                        {
                            bos.write(buffer2, 0, hasRead2);
                        }
                        
                        // 转码base64
                        String data2 = Base64.encodeBytes(bos.toByteArray());
                        
                        // 上传log文件
                        mNetInterface.mobileLogsUpload(data2);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from an upload, ends the whole scan. Files not yet
            // reached are left as they were.
            Log.e(AppConstants.S, "LogPath:" + logPath, e);
        }
        finally
        {
            try
            {
                // Only the last stream pair assigned is closed here.
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (Exception e)
            {
                Log.e(AppConstants.S, "LogPath:" + logPath, e);
            }
            
            try
            {
                if (bos != null)
                {
                    bos.close();
                }
            }
            catch (Exception e)
            {
                Log.e(AppConstants.S, "LogPath:" + logPath, e);
            }
        }
    }
    
    /**
     * 检查定位数据是否异常: true异常，false正常
     * 
     * @param longitude
     * @param latitude
     * @param locTime
     * @return
     */
    public boolean checkLocationDrift(String longitude,
                                      String latitude,
                                      String locTime)
    {
        // Starts as drift, so any input that fails the validity check below is reported as drift
        // and leaves the saved position untouched.
        boolean isDrift = true;
        // Index 0 holds longitude, 1 latitude and 2 time. The code treats a stored time of "0" as
        // having no earlier accepted fix.
        String[] locInfo =
            ((MyApplication) mContext.getApplicationContext()).locationSettings.getLastLocationInfo();
        // 最后一次有效位置的经度
        String longitude_before = locInfo[0];
        // 最后一次有效位置的纬度
        String latitude_before = locInfo[1];
        // 最后一次有效位置的定位时间XXXX-XX-XX XX:XX:XX
        String locTime_before = locInfo[2];
        
        Log.d(AppConstants.S,
              "[checkLocationDrift]"
                  + "客户端最后一次有效位置["
                  + "longitude:"
                  + longitude_before
                  + ";"
                  + "latitude:"
                  + latitude_before
                  + ";"
                  + "locTime:"
                  + locTime_before
                  + ";" + "]");
        Log.d(AppConstants.S,
              "[checkLocationDrift]"
                  + "客户端本次定位信息["
                  + "longitude:"
                  + longitude
                  + ";"
                  + "latitude:"
                  + latitude
                  + ";"
                  + "locTime:"
                  + locTime
                  + ";" + "]");
        
        // 判断定位数据是否合法,如果合法，再判断是否存在漂移
        if (longitude != null && !"".equals(longitude)
            && !"0".equals(longitude) && latitude != null
            && !"".equals(latitude) && !"0".equals(latitude)
            && locTime != null && !"".equals(locTime)
            && !"0".equals(locTime))
        {
            // Inputs are valid only when all three values are non-null, non-empty and not "0".
            // With no earlier fix, a valid fix is accepted and saved as the reference.
            if ("0".equals(locTime_before))
            {
                if ("".equals(longitude) || "0".equals(longitude)
                    || "".equals(latitude) || "0".equals(latitude))
                {
                    isDrift = true;
                }
                else
                {
                    isDrift = false;
                    
                    ((MyApplication) mContext.getApplicationContext()).locationSettings.setLastLocationInfo(longitude,
                        latitude,
                        locTime);
                }
            }
            else
            {
                // 计算两点之间的直线距离
                double distance =
                    SphericalDistance.sphericalDistance(Double.parseDouble(longitude_before),
                        Double.parseDouble(latitude_before),
                        Double.parseDouble(longitude),
                        Double.parseDouble(latitude));
                
                // 计算时间间隔
                long time = -1;
                // time stays -1 when parsing fails. Otherwise it is locTime minus locTime_before
                // in milliseconds, the unit the log below reports.
                try
                {
                    time =
                        DateUtil.subtractionDate("yyyy-MM-dd HH:mm:ss",
                            locTime,
                            locTime_before);
                }
                catch (ParseException e)
                {
                    Log.e(AppConstants.S,
                          "[checkLocationDrift]" + "计算时间差异常：" + e.getMessage());
                }
                
                Log.d(AppConstants.S,
                      "[checkLocationDrift]"
                          + "计算漂移数据["
                          + "distance:"
                          + distance
                          + "(米)"
                          + ";"
                          + "time:"
                          + time
                          + "(毫秒)"
                          + ";" + "]");
                
                //如果时间间隔异常则视当前定位数据为无效数据
                if (time == -1 || time == 0)
                {
                    // A parse failure (-1) or identical timestamps (0) count as drift. The zero
                    // case also keeps the speed division below from running with a zero interval.
                    isDrift = true;
                }
                else
                {
                    // 计算速度(km/h)
                    double speed =
                        (distance / 1000)
                            / (((double) time / 1000) / 60 / 60);
                    
                    // Speed converts metres to km and ms to hours. For example, 1000 m in 60000 ms
                    // is 1 / (60/3600) = 60 km/h.
                    Log.d(AppConstants.S,
                          "[checkLocationDrift]"
                              + "计算漂移数据["
                              + "speed:"
                              + speed
                              + "(km/h)" + ";" + "]");
                    
                    // Above 500 km/h the fix counts as drift and the saved reference stays; for
                    // example, 10000 m in 60000 ms is 600 km/h. Otherwise the fix becomes the new
                    // reference, so each fix is compared with the last accepted one.
                    if (speed > 500)
                    {
                        isDrift = true;
                    }
                    else
                    {
                        isDrift = false;
                        
                        ((MyApplication) mContext.getApplicationContext()).locationSettings.setLastLocationInfo(longitude,
                            latitude,
                            locTime);
                    }
                }
            }
        }
        
        return isDrift;
    }
    
    /**
     * 上传单次定位信息
     * 
     */
    
    public void dealSingleLocInfo(LocationInfo locinfo)
    {
        // The upload runs on a new thread, and the caller gets no result.
        new Thread(new SingleLocInfoUploadTask(this, locinfo)).start();
        
    }
    
    /**
     * [dealBatchLocation]补传定位数据
     */
    public void dealBatchLocation()
    {
        Log.d(AppConstants.S,
                    "[dealBatchLocation]" + "定位补传数据["
                        + "deal_batch_location_running:"
                        + deal_batch_location_running
                        + ";"
                        + "]");
        
        // The static flag makes a second call, from any instance, return at once while a run is in
        // progress. It is set before any database work starts.
        if (!BusiDealService.deal_batch_location_running)
        {
            deal_batch_location_running = true;
            
            Log.d(AppConstants.S, "[dealBatchLocation]" + "补传定位数据开始...");
            
            LocationDbAdapter mLocationDbAdapter =
                (LocationDbAdapter) MyApplication.getInstance().dbAdapterManager.getDbAdapter("LocationDbAdapter");
            // 每次补传个数
            int batchCount = 10;
            // Every call requests the same page arguments, 0 and 10. Progress depends on the
            // successfully sent rows being deleted below before the next call.
            List<LocationInfo> list =
                mLocationDbAdapter.fetchWUPPaging(0, batchCount);
            Log.d(AppConstants.S,
                  "[dealBatchLocation]"
                      + "本次补传数据数量："
                      + (list == null ? "null" : "" + list.size()));
            
            if (list != null && list.size() > 0)
            {
                Log.d(AppConstants.S,
                      "[dealBatchLocation]" + "补传定位数据，调用服务端接口...");
                
                // The status of this call decides whether the batch is deleted locally and whether
                // the run goes on.
                NetInterfaceStatusDataStruct netRelt = this.batchLocationInfo(list);
                Log.d(AppConstants.S,
                      "[dealBatchLocation]"
                          + "接口调用完毕，状态："
                          + netRelt.getStatus());
                if ("1".equals(netRelt.getStatus()))
                {
                    Log.d(AppConstants.S,
                          "[dealBatchLocation]" + "服务端返回成功"
                              + netRelt.getMessage());
                    
                    // Builds the sent rows' ids as text like "1,2,3" for one batch delete. The
                    // trailing comma is trimmed when at least one id was added.
                    String ids = "";
                    for (LocationInfo locInfo : list)
                    {
                        ids += locInfo.get_id() + ",";
                    }
                    if (ids.length() > 0)
                    {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    Log.d(AppConstants.S,
                          "[dealBatchLocation]" + "批量删除本地定位数据，ids："
                              + ids);
                    
                    mLocationDbAdapter.deleteBatchWUP(ids);
                    
                    Log.d(AppConstants.S, "[dealBatchLocation]" + "递归处理补传定位数据...");
                    
                    // The flag is cleared before the recursive call; otherwise that call would see
                    // it set and return at once. Each successful batch adds one stack level, so 95
                    // cached rows take ten sending calls plus a final call that finds nothing.
                    deal_batch_location_running = false;
                    // 递归处理数据
                    dealBatchLocation();
                }
                else
                {
                    // A failed upload stops the run and keeps the rows for a later attempt. The
                    // flag is cleared so that attempt can start.
                    deal_batch_location_running = false;
                    
                    Log.d(AppConstants.S,
                          "[dealBatchLocation]" + "服务端返回失败"
                              + netRelt.getMessage());
                }
            }
            else
            {
                // With nothing left to send (a null or empty page), the flag is cleared and the
                // run ends.
                deal_batch_location_running = false;
                
                Log.d(AppConstants.S,
                      "[dealBatchLocation]" + "手机本地缓存的定位数据已提交完毕...");
            }
            
        }
        
    }
    
}
