/*
 * Holds a context and a set of launcher shortcut categories, preloaded with the conversation
 * category, for shortcut APIs from level 25.
 */
package org.linphone.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.ArraySet;

import java.util.Set;

/**
 * Holds the shortcut categories used on API 25+
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class LinphoneShortcutManager {
    public Context mContext;
    public Set<String> mCategories;

    public LinphoneShortcutManager(Context context) {
        mContext = context;
        mCategories = new ArraySet<>();
        mCategories.add("android.shortcut.conversation");
    }

}
