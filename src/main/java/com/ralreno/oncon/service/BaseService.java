/*
 * Android service base that allows no binding and, on Android N and later, attaches a base context
 * whose locale follows the app's language mode. In modifiable mode it uses the saved language, or
 * the system locale when none is saved. In English-only mode it uses a fixed US English code.
 * Older platforms get the incoming context unchanged.
 */
package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import unnamed.LanguageSettings;
import unnamed.LocaleUtils;

public class BaseService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so bindService callers get no binder.
        return null;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LanguageSettings.languageMode == LanguageSettings.LanguageMode.LANGUAGE_MODIFIABLE) {
                if (LocaleUtils.isLanguageSet(newBase)) {
                    String savedCode = LocaleUtils.getSavedLanguage(newBase);
                    // The result is read as language at index 0 and country at index 1, so
                    // splitLocale must return at least two elements.
                    String[] parts = LocaleUtils.splitLocale(savedCode);
                    String lang = parts[0];
                    String country = parts[1];
                    super.attachBaseContext(LocaleUtils.createContextWrapper(newBase, lang, country));
                } else {
                    super.attachBaseContext(LocaleUtils.wrapWithSystemLocale(newBase));
                }
            } else if (LanguageSettings.languageMode == LanguageSettings.LanguageMode.ENGLISH_ONLY) {
                // The fixed code goes through the same split as a saved code, so the wrapper is
                // built the same way as in modifiable mode.
                String[] parts = LocaleUtils.splitLocale("en_US");
                String lang = parts[0];
                String country = parts[1];
                super.attachBaseContext(LocaleUtils.createContextWrapper(newBase, lang, country));
            }
        } else {
            // Below N the locale wrapping is skipped.
            super.attachBaseContext(newBase);
        }
    }
}
