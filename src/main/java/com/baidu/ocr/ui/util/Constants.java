/*
 * Holds one shared integer constant, 111, used as a request code.
 */
package com.baidu.ocr.ui.util;

public class Constants {
    public final static int REQUEST_CODE_BANKCARD = 111;
}
