package com.ralreno.oncon.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.oncon.data.AccountData;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsonMap;

@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {

    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    private JsonMap call(String module, String method, String params) throws Exception {
        final List<Object> answers = new ArrayList<Object>();
        WXSDKEngine.callModuleMethod(page, module, method, params, new JSCallback() {
            public void invoke(Object data) {
                answers.add(data);
            }

            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        assertEquals(1, answers.size());
        return (JsonMap) answers.get(0);
    }

    @Test
    public void aPageKeepsItsRowsInItsOwnDatabase() throws Exception {
        assertEquals("1", call("YXDB", "executeSql",
                "{appid:'notes',sql:'create table note(id integer, body text)'}").getString("status"));
        assertEquals("1", call("YXDB", "executeSql",
                "{appid:'notes',sql:'insert into note values(?,?)',parameter:['7','buy milk']}").getString("status"));
        JsonMap rows = call("YXDB", "executeQuerySql", "{appid:'notes',sql:'select * from note where id=?',parameter:['7']}");
        assertEquals("1", rows.getString("status"));
        assertEquals("buy milk", rows.getJsonArray("result").getJsonMap(0).getString("body"));
        assertEquals(7, rows.getJsonArray("result").getJsonMap(0).getIntValue("id"));

        assertEquals("0", call("YXDB", "executeSql", "{appid:'notes',sql:'insert into nothing values(1)'}").getString("status"));
        assertEquals("0", call("YXDB", "executeQuerySql", "{appid:'other',sql:'select * from note'}").getString("status"));
    }

    @Test
    public void aTimeInMillisecondsIsReadBackWhole() throws Exception {
        call("YXDB", "executeSql", "{appid:'diary',sql:'create table entry(at integer)'}");
        call("YXDB", "executeSql", "{appid:'diary',sql:'insert into entry values(?)',parameter:['1765700000000']}");
        JsonMap rows = call("YXDB", "executeQuerySql", "{appid:'diary',sql:'select at from entry'}");
        assertEquals(1765700000000L, rows.getJsonArray("result").getJsonMap(0).getLongValue("at"));
    }

    @Test
    public void twoSavedItemsAreListedAndASecondSaveOfOneIsRefused() throws Exception {
        AccountData.getInstance().setUsername("13900000051");
        String save = "{appid:'forms',fncode:'visit',itemid:'%s',content:'%s'}";
        assertEquals("1", call("YXCacheData", "saveLCacheitemForParams", String.format(save, "i1", "shop A")).getString("status"));
        assertEquals("1", call("YXCacheData", "saveLCacheitemForParams", String.format(save, "i2", "shop B")).getString("status"));
        assertEquals("2", call("YXCacheData", "saveLCacheitemForParams", String.format(save, "i1", "again")).getString("status"));
        JsonMap list = call("YXCacheData", "selectLCacheListForParams", "{fncode:'visit',itemstatuslist:['0'],itemseq:1,itemnum:10}");
        assertEquals("1", list.getString("status"));
        assertEquals(2, list.getIntValue("itemnum"));
        String items = list.getJsonArray("itemlist").toString();
        assertTrue(items, items.contains("shop A") && items.contains("shop B") && !items.contains("again"));
    }
}
