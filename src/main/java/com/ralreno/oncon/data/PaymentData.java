/*
 * Bank card record built from a server JSON object. parseFromJSON copies each known key as a
 * string into the matching field. The two client-side flags for support and selection are not read
 * from JSON and keep their defaults until the client sets them.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <pre>
 * Description:银行卡数据实体
 * </pre>
 *
 */
public class PaymentData implements Serializable {
    /**
     * backups1 to backups4 are copied as given; only backups5 has a stated meaning.
     */
    public String backups1;
    public String backups2;
    public String backups3;
    public String backups4;
    /**
     * 银行卡支付状态 0是不可用， 1 是可用
     */
    public String backups5;
    public String bankAccount;
    public String bankCardToken;
    public String bankName;
    public String bankNo;
    public String bankTime;
    public String bankType;
    public String bkaccountStatus;
    public String branchNo;
    public String cardType;
    public String clientId;
    public String dayLimit;
    public String enterType;
    public String holderName;
    public String idKind;
    public String idNo;
    public String letter;
    public String logo;
    public String mainFlag;
    public String mobileTel;
    public String moneyType;
    public String monthLimit;
    public String offlinePay;
    public String oneLimit;
    public String openDate;
    public String paymentLogo;

    public String personType;
    public String remark;
    public String salaryFlag;
    public String tiedCardType;
    public String useType;

    /**
     * parseFromJSON touches neither flag, so a freshly parsed card is supported and unselected.
     */
    public boolean paymentIsSupport = true;// 默认都是支持的
    public boolean paymentIsCheck = false;//默认都是未选择 客户端自己设置

    /**
     * <pre>
     * {
     *     "bankAccount": "**********8970",
     *     "bankName": "中国工商银行",
     *     "bankNo": "102",
     *     "bankTime": "**********70313",
     *     "bankType": "2",
     *     "bkaccountStatus": "2",
     *     "branchNo": "10211626",
     *     "cardType": "2",
     *     "clientId": "",
     *     "dayLimit": "3000",
     *     "enterType": "0",
     *     "idKind": "0",
     *     "idNo": "*****************2160",
     *     "letter": "G",
     *     "mainFlag": "1",
     *     "mobileTel": "***********",
     *     "moneyType": "01",
     *     "monthLimit": "5000",
     *     "offlinePay": "1",
     *     "oneLimit": "1000",
     *     "openDate": "2011-12-13 00:00:00.0",
     *     "personType": "2",
     *     "remark": "",
     *     "salaryFlag": "0",
     *     "tiedCardType": "2",
     *     "useType": "3",
     *     "backups1": "",
     *     "backups3": "",
     *     "backups4": "",
     *     "backups5": ""
     * }</pre>
     */
    public void parseFromJSON(JSONObject js) {

        // Every field is read the same way: a missing key gives "", and org.json's getString turns
        // a number or boolean value into its string form.
        try {
            // Fields are filled in this order. If any read throws, the later fields keep whatever
            // values they had before the call.
            bankNo = js.has("bankNo") ? js.getString("bankNo") : "";
            bankAccount = js.has("bankAccount") ? js.getString("bankAccount")
                    : "";
            bankCardToken = js.has("bankCardToken") ? js
                    .getString("bankCardToken") : "";
            bankType = js.has("bankType") ? js.getString("bankType") : "";
            bkaccountStatus = js.has("bkaccountStatus") ? js
                    .getString("bkaccountStatus") : "";
            branchNo = js.has("branchNo") ? js.getString("branchNo") : "";
            cardType = js.has("cardType") ? js.getString("cardType") : "";
            clientId = js.has("clientId") ? js.getString("clientId") : "";
            // holderName, bankCardToken, logo and backups2 are parsed even though the sample above
            // leaves them out; paymentLogo is not set here.
            holderName = js.has("holderName") ? js.getString("holderName") : "";
            idKind = js.has("idKind") ? js.getString("idKind") : "";
            idNo = js.has("idNo") ? js.getString("idNo") : "";
            mainFlag = js.has("mainFlag") ? js.getString("mainFlag") : "";
            mobileTel = js.has("mobileTel") ? js.getString("mobileTel") : "";
            moneyType = js.has("moneyType") ? js.getString("moneyType") : "";
            offlinePay = js.has("offlinePay") ? js.getString("offlinePay") : "";
            openDate = js.has("openDate") ? js.getString("openDate") : "";
            salaryFlag = js.has("salaryFlag") ? js.getString("salaryFlag") : "";
            tiedCardType = js.has("tiedCardType") ? js
                    .getString("tiedCardType") : "";
            useType = js.has("useType") ? js.getString("useType") : "";
            bankName = js.has("bankName") ? js.getString("bankName") : "";
            personType = js.has("personType") ? js.getString("personType") : "";
            enterType = js.has("enterType") ? js.getString("enterType") : "";
            logo = js.has("logo") ? js.getString("logo") : "";
            letter = js.has("letter") ? js.getString("letter") : "";
            // The limits stay strings, such as "1000", "3000" and "5000" in the sample, and are
            // not converted to numbers here.
            oneLimit = js.has("oneLimit") ? js.getString("oneLimit") : "";
            dayLimit = js.has("dayLimit") ? js.getString("dayLimit") : "";
            monthLimit = js.has("monthLimit") ? js.getString("monthLimit") : "";
            bankTime = js.has("bankTime") ? js.getString("bankTime") : "";
            remark = js.has("remark") ? js.getString("remark") : "";
            backups1 = js.has("backups1") ? js.getString("backups1") : "";
            backups2 = js.has("backups2") ? js.getString("backups2") : "";
            backups3 = js.has("backups3") ? js.getString("backups3") : "";
            backups4 = js.has("backups4") ? js.getString("backups4") : "";
            backups5 = js.has("backups5") ? js.getString("backups5") : "";

        } catch (Throwable e) {
            // Any throwable is logged and swallowed, so the method returns normally with fields
            // set only up to the key that failed.
            Log.exception(e);
        }

    }
}
