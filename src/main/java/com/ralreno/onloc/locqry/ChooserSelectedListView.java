package com.ralreno.onloc.locqry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.MemberData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选人界面底部的已选栏：横排显示已选成员的名字（点击名字取消选中），右边是带人数的确定按钮。
 * 内容随 ContactChooserData 的选中情况更新（updSelectedMembersCount），有变化时调用 OnChangeListener。
 */
public class ChooserSelectedListView extends LinearLayout {

	public interface OnOKButtonClickListener {
		void onOKButtonClickListener();
	}

	public interface OnChangeListener {
		void onChange();
	}

	private LinearLayout namesLl;
	private HorizontalScrollView scrollView;
	private Button okBtn;
	private OnOKButtonClickListener onOKButtonClickListener;
	private OnChangeListener onChangeListener;
	/** 手机号 → 取消选中后要刷新的列表 */
	private final HashMap<String, BaseAdapter> adapters = new HashMap<String, BaseAdapter>();

	public ChooserSelectedListView(Context context) {
		super(context);
		init();
	}

	public ChooserSelectedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChooserSelectedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		scrollView = new HorizontalScrollView(getContext());
		scrollView.setHorizontalScrollBarEnabled(false);
		namesLl = new LinearLayout(getContext());
		namesLl.setOrientation(HORIZONTAL);
		namesLl.setGravity(Gravity.CENTER_VERTICAL);
		scrollView.addView(namesLl);
		addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		okBtn = new Button(getContext());
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOKButtonClickListener != null) {
					onOKButtonClickListener.onOKButtonClickListener();
				}
			}
		});
		addView(okBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updSelectedMembersCount();
	}

	public void setOnOKButtonClickListener(OnOKButtonClickListener listener) {
		this.onOKButtonClickListener = listener;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.onChangeListener = listener;
	}

	/**
	 * 选中一个号码（data 为其通讯录成员，通讯录中没有时为 null）；adapter 为该成员所在的列表，在已选栏中取消时
	 * 刷新它，可为 null。
	 */
	public void addMember(String number, MemberData data, BaseAdapter adapter) {
		if (number == null) {
			return;
		}
		if (data != null) {
			data.select(true);
		} else {
			ContactChooserData.getInstance().addMember(number, null);
		}
		if (adapter != null) {
			adapters.put(number, adapter);
		}
		updSelectedMembersCount();
	}

	/** 全部取消选中 */
	public void removeAllMembers() {
		ArrayList<MemberData> removed = new ArrayList<MemberData>(ContactChooserData.getInstance().getMembers());
		for (MemberData member : ContactChooserData.getInstance().getMembers()) {
			if (member != null) {
				member.select(false);
			}
		}
		for (String number : ContactChooserData.getInstance().getMemberNumber()) {
			ContactChooserData.getInstance().removeMember(number);
		}
		for (BaseAdapter adapter : adapters.values()) {
			adapter.notifyDataSetChanged();
		}
		adapters.clear();
		for (MemberData member : removed) {
			ContactChooserData.getInstance().afterSelectedMembersChange(member);
		}
		updSelectedMembersCount();
	}

	/** 按当前的选中情况重排名字和确定按钮上的人数 */
	public void updSelectedMembersCount() {
		namesLl.removeAllViews();
		ArrayList<String> numbers = ContactChooserData.getInstance().getMemberNumber();
		ArrayList<MemberData> members = ContactChooserData.getInstance().getMembers();
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < numbers.size(); i++) {
			final String number = numbers.get(i);
			final MemberData member = members.get(i);
			TextView tv = new TextView(getContext());
			tv.setText(member != null && member.name != null ? member.name : number);
			tv.setPadding(padding, padding, padding, padding);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (member != null) {
						member.select(false);
					} else {
						ContactChooserData.getInstance().removeMember(number);
					}
					BaseAdapter adapter = adapters.remove(number);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					ContactChooserData.getInstance().afterSelectedMembersChange(member);
					updSelectedMembersCount();
				}
			});
			namesLl.addView(tv);
		}
		int count = numbers.size();
		okBtn.setText(getContext().getString(R.string.confirm) + (count > 0 ? "(" + count + ")" : ""));
		okBtn.setEnabled(count > 0);
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(FOCUS_RIGHT);
			}
		});
		if (onChangeListener != null) {
			onChangeListener.onChange();
		}
	}
}
