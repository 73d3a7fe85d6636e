/*
 * Exposes string crypto and hashing helpers to Weex script, along with a lookup of an offline
 * app's version. The callback methods take a JSON options string and always invoke the callback,
 * with an empty map if anything throws. The String-returning methods run off the UI thread and
 * hand their value straight back to script. Where a key parameter is empty or null, they fall back
 * to a built-in key: the AES and hex-based RSA methods use AppConfig.DEFAULT_KEY, and the Base64
 * RSA methods use FileIdConverter.defaultKey(). Inputs and results are logged.
 */
package com.ralreno.oncon.weex.module;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.AppClickHandler;
import unnamed.AppConfig;
import unnamed.Base64Util;
import unnamed.CipherUtil;
import unnamed.FileIdConverter;
import unnamed.JsonMap;
import unnamed.JsonParser;
import unnamed.Md5Utils;
import unnamed.RsaUtil;
import unnamed.Sha1Util;
import unnamed.StringUtils3;

/**
 **工具类.
 */
public class YXTools extends WXModule {

    @JSMethod(uiThread = false)
    public void AESDecrypt(String options, JSCallback resultCallback) {
        try {
            WeexUtil.log(options, "YXTool.AESDecrypt.req");
            final JsonMap reqParams = JsonParser.parse(options);
            final String stringAES = reqParams.getString("stringAES");
            // Only the fixed default key is used here, because this callback form takes no key
            // field, unlike AESDecryptString.
            final String string = CipherUtil.decrypt(stringAES, AppConfig.DEFAULT_KEY);

            final JsonMap resParams = new JsonMap();
            resParams.put("string", string);
            resultCallback.invoke(resParams);
            WeexUtil.log(resParams.toJSONString(), "YXTool.AESDecrypt.res");
        } catch (Throwable e) {
            resultCallback.invoke(new JsonMap());
        }
    }

    @JSMethod(uiThread = false)
    public String AESDecryptString(String text, String givenKey) {
        Log.error("Yxtools", "AESDecryptString入参1：" + text + "\n入参2：" + givenKey);
        // An empty or null givenKey selects AppConfig.DEFAULT_KEY, and the same choice is made
        // again for the returned value.
        Log.error("Yxtools", "AESDecryptString===" + CipherUtil.decrypt(text, TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey));
        return CipherUtil.decrypt(text, TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey);
    }

    @JSMethod(uiThread = false)
    public String AESEncryptString(String text, String givenKey) {
        Log.error("Yxtools", "AESEncryptString入参1：" + text + "\n入参2：" + givenKey);
        Log.error("Yxtools", "AESEncryptString===" + CipherUtil.encrypt(text, TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey));
        return CipherUtil.encrypt(text, TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey);
    }

    @JSMethod(uiThread = false)
    public String MD5String(String text) {
        Log.error("Yxtools", "MD5String入参1：" + text);
        // The Md5Utils result is passed through toHexBytes and then toHex, so the returned text is
        // whatever toHex produces from those bytes.
        final String result = StringUtils3.toHex(StringUtils3.toHexBytes(Md5Utils.md5(text)));
        Log.error("Yxtools", "MD5String===" + result);
        return result;
    }

    @JSMethod(uiThread = false)
    public String RSABase64DecryptString(String text, String givenKey) {
        Log.error("Yxtools", "RSABase64DecryptString入参1：" + text + "\n入参2：" + givenKey);
        // This Base64 RSA pair falls back to FileIdConverter.defaultKey(), not the AppConfig key
        // used by the hex-based RSA methods.
        final String key = TextUtils.isEmpty(givenKey) ? FileIdConverter.defaultKey() : givenKey;
        String result;
        try {
            // The input is Base64-decoded into ciphertext bytes first, and the decrypted bytes
            // become a String in the platform default charset.
            byte[] byte2 = RsaUtil.decrypt(Base64Util.decode(text), key);
            result = new String(byte2);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        Log.error("Yxtools", "RSABase64DecryptString===" + result);
        return result;
    }

    @JSMethod(uiThread = false)
    public void RSABase64Encrypt(String options, JSCallback resultCallback) {
        try {
            WeexUtil.log(options, "req");
            final JsonMap reqParams = JsonParser.parse(options);
            final String data = reqParams.getString("string");
            final String publicKey = reqParams.getString("key");
            // No fallback key applies here, so the key comes only from the key field. The
            // plaintext is encoded with the platform default charset, encrypted, and then
            // Base64-encoded.
            final String stringRSA = Base64Util.encode(RsaUtil.encrypt(data.getBytes(), publicKey));

            final JsonMap resParams = new JsonMap();
            resParams.put("stringRSA", stringRSA);
            resultCallback.invoke(resParams);
        } catch (Throwable e) {
            resultCallback.invoke(new JsonMap());
        }
    }

    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String RSABase64EncryptString(String text, String givenKey) {
        Log.error("Yxtools", "RSABase64EncryptString入参1：" + text + "\n入参2：" + givenKey);
        final String key = TextUtils.isEmpty(givenKey) ? FileIdConverter.defaultKey() : givenKey;
        String result;
        try {
            // The plaintext uses the platform default charset, and the ciphertext comes back
            // Base64-encoded, matching what RSABase64DecryptString expects.
            result = Base64Util.encode(RsaUtil.encrypt(text.getBytes(), key));
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        Log.error("Yxtools", "RSABase64EncryptString===" + result);
        return result;
    }

    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String RSADecryptString(String text, String givenKey) {
        Log.error("Yxtools", "RSADecryptString入参1：" + text + "\n入参2：" + givenKey);
        String result = "";
        try {
            // The input text's own bytes are taken as ciphertext with no Base64 or hex decoding.
            // The decrypted bytes are returned as hex via toHex, and on failure result stays the
            // empty string set above.
            byte[] byte2 = RsaUtil.decrypt(text.getBytes(), TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey);
            result = StringUtils3.toHex(byte2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.error("Yxtools", "RSADecryptString===" + result);
        return result;
    }

    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String RSAEncryptString(String text, String givenKey) {
        Log.error("Yxtools", "RSAEncryptString入参1：" + text + "\n入参2：" + givenKey);
        String result = "";
        try {
            // The ciphertext is returned as hex via toHex rather than Base64, and any failure
            // leaves the empty string set above.
            byte[] byte1 = RsaUtil.encrypt(text.getBytes(), TextUtils.isEmpty(givenKey) ? AppConfig.DEFAULT_KEY : givenKey);
            result = StringUtils3.toHex(byte1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.error("Yxtools", "RSAEncryptString===" + result);
        return result;
    }

    /**
     * SHA1加密方法.
     */
    @JSMethod(uiThread = false)
    public String SHA1String(String text) {
        Log.error("Yxtools", "SHA1String入参1：" + text);
        Log.error("Yxtools", "SHA1String===" + Sha1Util.digest(text));
        // The text is hashed directly with no key, and digest runs once for the log line and again
        // for the return value.
        return Sha1Util.digest(text);
    }

    @JSMethod(uiThread = false)
    public String getWeexOfflineAppVersion(String pagePath) {
        String str = "";
        try {
            Log.error("Yxtools", "getWeexOfflineAppVersion入参：" + pagePath);
            // The app name is the path segment that starts at the first "yx" and runs up to the
            // next slash. For example, ".../www/yxdemo/index.js" gives appPath "yxdemo/index.js"
            // and appName "yxdemo". If there is no "yx", or no slash after it, indexOf returns -1
            // and substring throws, which the catch below handles.
            String appPath = pagePath.substring(pagePath.indexOf("yx"));
            String appName = appPath.substring(0, appPath.indexOf("/"));
            // The app directory for that name is resolved from the application context, and the
            // versionName of its app info is returned.
            str = AppClickHandler.getAppInfo(new AppClickHandler(MyApplication.getInstance()).getAppDir(appName)).versionName;
            Log.error("Yxtools", "getWeexOfflineAppVersion===" + str);
        } catch (Exception e) {
            // Any failure is logged and the empty string from the start of the method is returned.
            Log.error(e);
        }
        return str;
    }
}
