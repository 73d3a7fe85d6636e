package com.ralreno.onconference.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.ralreno.onconference.data.AccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnconIdUtilTest {

    @Test
    public void numbersAreDialledWithTheAccountsCountryCode() {
        // The account is fetched first because its country code decides how each number is
        // dialled.
        AccountData account = AccountData.getInstance(RuntimeEnvironment.getApplication());
        // With the account's initial country code, "+86" and "0086" numbers lose their prefix. A
        // foreign "+44" number is written with "00". "800" comes back unchanged.
        assertEquals("13800138000", OnconIdUtil.formatOnconIdWithCountryCode("+8613800138000"));
        assertEquals("0044207946", OnconIdUtil.formatOnconIdWithCountryCode("+44207946"));
        assertEquals("13800138000", OnconIdUtil.formatOnconIdWithCountryCode("008613800138000"));
        assertEquals("800", OnconIdUtil.formatOnconIdWithCountryCode("800"));
        // After switching the account to "44", a bare number gets "0044" in front, so "207946"
        // becomes "0044207946".
        account.setCountrycode("44");
        assertEquals("0044207946", OnconIdUtil.formatOnconIdWithCountryCode("207946"));
    }
}
