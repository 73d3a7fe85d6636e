// Stand-in for com.taobao.weex.utils.WXFileUtils (Weex): reads a file of the app's assets as text.
package com.taobao.weex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {
    /** The asset's text, "" when it can't be read, null without a path or context. */
    public static String loadAsset(String path, Context context) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0;) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } catch (IOException e) {
            WXLogUtils.e("WXFileUtils loadAsset: ", e);
            return "";
        }
    }
}
