/*
 * Single-method callback that receives an int when the shown view changes.
 */
package com.ralreno.onloc.widget;

/**
 * 切换自定义视图时的动作
 *
 */
public interface OnViewChangeListener {

	void OnViewChange(int view);
}
