/*
 * Starts CaptureActivity to scan a code and hands the result back to one registered listener as a
 * JSON string. A single static instance is kept: getInstance with arguments creates it only while
 * none exists, later calls ignore their arguments, and clear() drops it so the next call can bind
 * a new context and listener. returnOpenScan is the path a result takes back.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.barcode.core.CaptureActivity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * js调用本地二维码扫码
 * 
 */
public class OpenScan implements Serializable {
	private static final long serialVersionUID = 1L;
	private static OpenScan instance;
	private Context ctx;
	private OpenScanListener mOpenScanListener;

	public static OpenScan getInstance(Context ctx, OpenScanListener mOpenScanListener) {
		if (instance == null) {
			instance = new OpenScan(ctx, mOpenScanListener);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	/** The scan a page asked for, or null when none is waiting. */
	public static OpenScan getInstance() {
		return instance;
	}

	private OpenScan(Context ctx, OpenScanListener mOpenScanListener) {
		this.ctx = ctx;
		this.mOpenScanListener = mOpenScanListener;
	}

	/** Opens the scanner; with dealCode the app handles the code itself, else it comes back here. */
	public void openScanWeex(boolean dealCode) {
		// dealCode is passed as an intent extra and read by the scanning screen.
		Intent intent = new Intent(ctx, CaptureActivity.class);
		intent.putExtra("dealCode", dealCode);
		ctx.startActivity(intent);
	}

	public void openScan() {
		Intent intent = new Intent(ctx, CaptureActivity.class);
		intent.putExtra("dealCode", false);
		ctx.startActivity(intent);
	}

	/**
	 * Builds {"status":"1","type":...,"content":...}; without a listener the result is dropped,
	 * and any exception is swallowed.
	 */
	public void returnOpenScan(String type, String content) {
		try {
			JSONObject object = new JSONObject();
			object.put("status", "1");
			object.put("type", type);
			object.put("content", content);
			if (mOpenScanListener != null) {
				mOpenScanListener.openScan(object.toString());
			}
		} catch (Exception e) {

		}
	}

	public interface OpenScanListener {
		public void openScan(String result);
	}
}
