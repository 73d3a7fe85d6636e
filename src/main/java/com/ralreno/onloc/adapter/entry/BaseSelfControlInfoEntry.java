/*
 * Base for form rows that each build their own view from a stored Context.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.View;

public abstract class BaseSelfControlInfoEntry {
	protected Context mContext;
	
	public abstract View getView();
}
