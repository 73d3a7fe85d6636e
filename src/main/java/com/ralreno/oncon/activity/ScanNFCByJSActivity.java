/*
 * Declares an activity class that adds no members to BaseActivity.
 */
package com.ralreno.oncon.activity;

public class ScanNFCByJSActivity extends BaseActivity {
}
