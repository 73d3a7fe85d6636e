/*
 * Stores offline draft items for Weex pages in a per-user cache. A CacheDataHelper is built for
 * the current user name on every call. Items are scoped by the app's package name and a function
 * code (fncode), and each carries an item id, content, attachment and a status. Each method parses
 * lowercase keys from the JSON params, queries or changes the cache, and answers the JS callback
 * once. The answer is status "1" with any results, "2" for an insert whose item id already exists,
 * or "0" when anything throws. A status value of "0" in a status list means all statuses rather
 * than a literal status.
 */
package com.ralreno.oncon.weex.module;

import android.text.TextUtils;

import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CacheInfoData;
import com.ralreno.oncon.data.db.CacheDataHelper;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;

public class YXCacheData extends WXModule {

    /**
     * 离线碎片按条件删除数据<br>
     * 如果itemId不为空，删除fnCode下该itemId的数据<br>
     * 否则按itemStatusList删除，状态为0时删除user下的所有数据
     */
    @JSMethod(uiThread = false)
    public void deleteLCacheForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap paramsMap = JsonParser.parse(params);
            String fnCode = paramsMap.getString("fncode");
            JsonArray itemStatusList = paramsMap.getJsonArray("itemstatuslist");
            String itemId = paramsMap.getString("itemid");
            CacheDataHelper cacheDataHelper = new CacheDataHelper(AccountData.getInstance().getUsername());
            // An item id takes priority; when present the status list is not read for deletion at
            // all.
            if (TextUtils.isEmpty(itemId)) {
                for (int i = 0; i < itemStatusList.size(); i++) {
                    String itemStatus = itemStatusList.getString(i);
                    // deleteAll takes no package or fncode arguments, unlike deleteByItemStatus.
                    // Statuses listed after "0" are still processed afterwards.
                    if ("0".equals(itemStatus)) {
                        cacheDataHelper.deleteAll();
                    } else {
                        cacheDataHelper.deleteByItemStatus(mWXSDKInstance.getContext().getPackageName(), fnCode, itemStatus);
                    }
                }
            } else {
                cacheDataHelper.deleteByItemId(mWXSDKInstance.getContext().getPackageName(), fnCode, itemId);
            }
            // An empty status list with no item id deletes nothing and still answers status 1; a
            // missing list throws and answers status 0.
            jsCallback.invoke(genSuccessRes());
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 离线碎片插入数据，itemId已存在时返回状态2
     */
    @JSMethod(uiThread = false)
    public void saveLCacheitemForParams(String params, JSCallback jsCallback) {
        try {
            WeexUtil.log(params, "saveLCacheitemForParams:req");
            JsonMap paramsMap = JsonParser.parse(params);
            // getValueByKey turns absent fields into empty strings, so an item with missing fields
            // is stored with blanks rather than rejected.
            String appId = getValueByKey(paramsMap, "appid");
            String fnCode = getValueByKey(paramsMap, "fncode");
            String itemId = getValueByKey(paramsMap, "itemid");
            String title = getValueByKey(paramsMap, "title");
            String content = getValueByKey(paramsMap, "content");
            String attachment = getValueByKey(paramsMap, "attachment");
            CacheDataHelper cacheDataHelper = new CacheDataHelper(AccountData.getInstance().getUsername());
            // The duplicate check passes only the item id, not the package or fncode used when
            // adding.
            CacheInfoData cacheInfoData = cacheDataHelper.findByItemId(itemId);
            if (cacheInfoData == null) {
                cacheDataHelper.addData(mWXSDKInstance.getContext().getPackageName(), fnCode, itemId, title, content, attachment);
                jsCallback.invoke(genSuccessRes());
            } else {
                // An existing item is left untouched and answered with status 2; this method never
                // updates a stored item.
                JsonMap jb = new JsonMap();
                try {
                    jb.put("status", "2");
                } catch (JsonException jsonException) {
                    jsonException.printStackTrace();
                }
                jsCallback.invoke(jb);
            }

        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 离线碎片分页查询数据<br>
     * itemStatusList中的状态为0时不按状态过滤
     */
    @JSMethod(uiThread = false)
    public void selectLCacheListForParams(String params, JSCallback jsCallback) {
        try {
            WeexUtil.log(params, "selectLCacheListForParams:req");
            JsonMap paramsMap = JsonParser.parse(params);
            String fnCode = paramsMap.getString("fncode");
            JsonArray itemStatusList = paramsMap.getJsonArray("itemstatuslist");
            // itemseq arrives counting from 1, so itemseq 1 with itemnum 20 is passed to the
            // helper as 0 and 20.
            int itemseq = paramsMap.getInteger("itemseq") - 1;
            int itemnum = paramsMap.getInteger("itemnum");
            CacheDataHelper cacheDataHelper = new CacheDataHelper(AccountData.getInstance().getUsername());
            JsonArray array = new JsonArray();
            // Each status is queried separately with the same itemseq and itemnum, and every
            // result set is appended to one array without merging or de-duplication.
            for (int i = 0; i < itemStatusList.size(); i++) {
                String itemStatus = itemStatusList.getString(i);
                HashMap<String, CacheInfoData> listdata;
                if ("0".equals(itemStatus)) {
                    listdata = cacheDataHelper.findAllDataByLimit(mWXSDKInstance.getContext().getPackageName(), fnCode, itemseq, itemnum);
                } else {
                    listdata = cacheDataHelper.findAllDataByLimit(mWXSDKInstance.getContext().getPackageName(), fnCode, itemStatus, itemseq, itemnum);
                }
                // A HashMap key set has no defined order, so items within one status come back in
                // no particular order.
                for (String key : listdata.keySet()) {
                    CacheInfoData data = listdata.get(key);
                    if (data == null) {
                        continue;
                    }
                    JsonMap itemResultMap = new JsonMap();
                    itemResultMap.put("itemid", data.itemid);
                    itemResultMap.put("content", data.content);
                    itemResultMap.put("attachment", data.attachment);
                    itemResultMap.put("itemstatus", data.status);
                    array.add(itemResultMap);
                }
            }
            JsonMap resultMap = new JsonMap();
            resultMap.put("status", "1");
            // itemnum in the reply is the count actually returned across all statuses, not the
            // requested page size. For example, two statuses yielding 3 and 5 items give 8.
            resultMap.put("itemnum", array.size());
            resultMap.put("itemlist", array);
            jsCallback.invoke(resultMap);
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 离线碎片根据id列表查询数据
     */
    @JSMethod(uiThread = false)
    public void selectLCachedefForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap paramsMap = JsonParser.parse(params);
            String fnCode = paramsMap.getString("fncode");
            JsonArray itemidlist = paramsMap.getJsonArray("itemidlist");
            JsonArray array = new JsonArray();
            CacheDataHelper cacheDataHelper = new CacheDataHelper(AccountData.getInstance().getUsername());
            // All items for the fncode are loaded once and then picked by id. Unknown ids are
            // skipped, so itemlist follows the order of itemidlist and can be shorter than it.
            HashMap<String, CacheInfoData> listdata = cacheDataHelper.findAllData(mWXSDKInstance.getContext().getPackageName(), fnCode);
            for (int i = 0; i < itemidlist.size(); i++) {
                String itemId = (String) itemidlist.get(i);
                CacheInfoData data = listdata.get(itemId);
                if (data != null) {
                    JsonMap itemResultMap = new JsonMap();
                    itemResultMap.put("itemid", data.itemid);
                    itemResultMap.put("content", data.content);
                    itemResultMap.put("attachment", data.attachment);
                    itemResultMap.put("itemstatus", data.status);
                    array.add(itemResultMap);
                }
            }
            JsonMap resultMap = new JsonMap();
            resultMap.put("status", "1");
            resultMap.put("itemlist", array);
            jsCallback.invoke(resultMap);
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 根据条件获取数据对应的索引列表<br>
     * itemStatusList中的状态为0时不按状态过滤
     */
    @JSMethod(uiThread = false)
    public void selectLCacheindexForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap paramsMap = JsonParser.parse(params);
            String fnCode = paramsMap.getString("fncode");
            JsonArray itemStatusList = paramsMap.getJsonArray("itemstatuslist");
            CacheDataHelper cacheDataHelper = new CacheDataHelper(AccountData.getInstance().getUsername());
            JsonArray array = new JsonArray();
            for (int i = 0; i < itemStatusList.size(); i++) {
                String itemStatus = itemStatusList.getString(i);
                HashMap<String, CacheInfoData> list;
                if ("0".equals(itemStatus)) {
                    list = cacheDataHelper.findAllData(mWXSDKInstance.getContext().getPackageName(), fnCode);
                } else {
                    list = cacheDataHelper.findAllData(mWXSDKInstance.getContext().getPackageName(), fnCode, itemStatus);
                }
                // Only the item ids (the map keys) are returned, and null or empty keys are
                // dropped. Ids from several statuses are appended in list order.
                for (String key : list.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    array.add(key);
                }
            }
            JsonMap resultMap = new JsonMap();
            resultMap.put("status", "1");
            resultMap.put("itemlist", array);
            jsCallback.invoke(resultMap);
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * An absent key maps to an empty string; a present key is returned from getString unchanged.
     */
    private String getValueByKey(JsonMap map, String key) {
        return map.containsKey(key) ? map.getString(key) : "";
    }

    /**
     * A JsonException from put is only printed; the map is returned either way.
     */
    private JsonMap genFailRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "0");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }

    /**
     * Success counterpart of genFailRes, used by the methods with no data to return.
     */
    private JsonMap genSuccessRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "1");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }
}
