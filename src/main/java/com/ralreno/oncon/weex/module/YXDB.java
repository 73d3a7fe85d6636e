package com.ralreno.oncon.weex.module;

import com.ralreno.core.util.js.DbUtil;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonArray;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 * 应用数据库模块: each app has its own database (named by its appid), worked through DbUtil as the
 * web bridge's executeSql / executeQuerySql do.
 * params: {appid:'', sql:'', parameter:['', ...]}
 */
public class YXDB extends WXModule {

    /** 执行增删改、建表: {status:'1'|'0'} */
    @JSMethod(uiThread = false)
    public void executeSql(String params, JSCallback jsCallback) {
        WeexUtil.log(params, "executeSql.req");
        try {
            JsonMap map = JsonParser.parse(params);
            // A missing appid or sql is passed on as "", never null.
            String res = DbUtil.getInstance().execSQL(mWXSDKInstance.getContext(), value(map, "appid"),
                    value(map, "sql"), parameters(map));
            // DbUtil answers with JSON text, parsed so the page gets an object; text that does not
            // parse ends in the catch below.
            jsCallback.invoke(JsonParser.parse(res));
        } catch (Exception e) {
            // Any exception, including params that do not parse, is answered with WeexUtil's fail
            // result.
            jsCallback.invoke(WeexUtil.genFailRes(e.getMessage()));
        }
    }

    /** 执行查询: {status:'1'|'0', result:[{column: value}]} */
    @JSMethod(uiThread = false)
    public void executeQuerySql(String params, JSCallback jsCallback) {
        WeexUtil.log(params, "executeQuerySql.req");
        try {
            JsonMap map = JsonParser.parse(params);
            String res = DbUtil.getInstance().query(mWXSDKInstance.getContext(), value(map, "appid"),
                    value(map, "sql"), parameters(map));
            jsCallback.invoke(JsonParser.parse(res));
        } catch (Exception e) {
            jsCallback.invoke(WeexUtil.genFailRes(e.getMessage()));
        }
    }

    private static String value(JsonMap map, String key) {
        // A null map gives "" for every key, so unparseable params still reach DbUtil with empty
        // values.
        return map != null && map.containsKey(key) ? map.getString(key) : "";
    }

    private static List<String> parameters(JsonMap map) {
        List<String> list = new ArrayList<>();
        // No "parameter" array means no bind values; each element is taken as a string.
        JsonArray array = map != null && map.containsKey("parameter") ? map.getJsonArray("parameter") : null;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
