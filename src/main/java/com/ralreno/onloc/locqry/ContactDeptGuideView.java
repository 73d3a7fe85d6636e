package com.ralreno.onloc.locqry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.onloc.locqry.data.DepartmentData;

import java.util.ArrayList;

/**
 * 部门导航条：从根部门到当前部门的路径，每级一段文字；点击某一级回到该部门（其后的层级去掉）。
 * 点击某一级回到该部门时调用 onDeptChangeListener（进入下一级时，调用者已自行刷新列表）。
 */
public class ContactDeptGuideView extends HorizontalScrollView {

	public interface OnDeptChangeListener {
		void onDeptChange(DepartmentData dept);
	}

	public OnDeptChangeListener onDeptChangeListener;

	private final ArrayList<DepartmentData> path = new ArrayList<DepartmentData>();
	private LinearLayout container;

	public ContactDeptGuideView(Context context) {
		super(context);
		init();
	}

	public ContactDeptGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContactDeptGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 进入下一级部门 */
	public void addDept(DepartmentData dept) {
		path.add(dept);
		refresh();
	}

	/** 当前所在的部门（路径的最后一级） */
	public DepartmentData getCurrDept() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	/** 回到路径中第 index 级 */
	private void backTo(int index) {
		while (path.size() > index + 1) {
			path.remove(path.size() - 1);
		}
		refresh();
		notifyChange(path.get(index));
	}

	private void notifyChange(DepartmentData dept) {
		if (onDeptChangeListener != null) {
			onDeptChangeListener.onDeptChange(dept);
		}
	}

	private void refresh() {
		container.removeAllViews();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < path.size(); i++) {
			DepartmentData dept = path.get(i);
			TextView tv = new TextView(getContext());
			String name = dept.deptname != null && dept.deptname.length() > 0 ? dept.deptname : dept.deptab;
			tv.setText(i == 0 ? name : " > " + name);
			tv.setPadding(padding / 2, padding, padding / 2, padding);
			if (i < path.size() - 1) {
				final int index = i;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backTo(index);
					}
				});
			}
			container.addView(tv);
		}
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(FOCUS_RIGHT);
			}
		});
	}
}
