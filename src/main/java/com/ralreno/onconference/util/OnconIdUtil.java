package com.ralreno.onconference.util;

import com.ralreno.onconference.data.AccountData;

public class OnconIdUtil {

    /**
     * @param onconId phone number
     * @return phone number with country code to call
     */
    public static String formatOnconIdWithCountryCode(String onconId) {
        String formatId = null;
        if (onconId != null) {
            String countryCode = AccountData.getInstance().getCountrycode();
            String e164Number = onconId;
            // "800" is passed through unchanged.
            if (!e164Number.equals("800")) {
                // If number is start with +86
                // 						strip country code "+86" from to field
                // If number is start with +
                //						convert "+" to "00"
                // if number is start with 0086
                //						strip country code "0086" from to field
                // If country code is not 86 and 
                // 						to field does not start with 00
                //						prepend 00<county code > to the num
                if (e164Number.startsWith("+86") == true) {
                    e164Number = e164Number.substring(3);
                } else if (e164Number.startsWith("+") == true) {
                    e164Number = "00" + e164Number.substring(1);
                } else if (e164Number.startsWith("0086") == true) {
                    e164Number = e164Number.substring(4);
                } else if (countryCode != null && !countryCode.equals("86") && !e164Number.startsWith("00")) {
                    e164Number = "00" + countryCode + e164Number;
                }
            }
            formatId = e164Number;
        }
        return formatId;
    }
}
