/*
 * Shows a titled row whose value is a customer chosen from a list; tapping the value opens a
 * single-choice dialog with every customer as "name(number)". getView picks the first selection
 * and sets selectedItemPos, selectName and selectCode. The dialog listener overwrites them
 * whenever the user picks, and callers read them through the getters. The adapter, the click
 * handler and the listener all read the same value list and selection fields of this entry.
 */
package com.ralreno.onloc.adapter.entry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.ArrayListAdapter;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.CustomerInfo;

import java.util.ArrayList;

public class SimpleSpinnerEntry extends BaseSelfControlInfoEntry {

	private String name;
	ArrayList<CustomerInfo> value;
	private String tagId;

	/**
	 * -1 means nothing chosen yet; the dialog then marks row 0 as checked.
	 */
	int selectedItemPos = -1;
	String selectName = "";
	String selectCode = "";

	private TextView titleTv;
	AlertDialog.Builder mDialog;
	TextView valueEt;

	/**
	 * The selectedItemPos passed in survives only when value is empty, because getView's loop
	 * assigns it for the first customer of any non-empty list.
	 */
	public SimpleSpinnerEntry(String name, ArrayList<CustomerInfo> value,
			String tagId, Context context,int selectedItemPos) {
		this.name = name;
		this.value = value;
		this.tagId = tagId;
		this.mContext = context;
		this.selectedItemPos=selectedItemPos;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public String getSelectCode() {
		return selectCode;
	}

	public void setSelectCode(String selectCode) {
		this.selectCode = selectCode;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.w_selfcontrol_info_spinner, null);

		titleTv = (TextView) v.findViewById(R.id.sci_spinner_title);
		valueEt = (TextView) v.findViewById(R.id.sci_spinner_value);
		titleTv.setText(name);

		ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(
				mContext, android.R.style.Theme_Light);
		final SpinnerAdapter adapter = new SpinnerAdapter(mContextThemeWrapper);
		mDialog = new AlertDialog.Builder(mContextThemeWrapper);
		// The counter grows for every customer passed over, so a match sets selectedItemPos to its
		// index; without a default, the first customer stays chosen.
		int i = 0;
		for (CustomerInfo info : value) {
			// With exactly one customer, or a default one, it is shown and chosen.
			if (value.size() == 1) {
				valueEt.setText(info.getName() + "(" + info.getNumber() + ")");
				selectName=info.getName();
				selectCode=info.getNumber();
				selectedItemPos = i;
				break;
			} else if (info.getIsDefaultCustomer() != null && info.getIsDefaultCustomer().trim().equals("1")) {
				valueEt.setText(info.getName() + "(" + info.getNumber() + ")");
				selectName=info.getName();
				selectCode=info.getNumber();
				selectedItemPos = i;
				break;
			}else if (value.size() > 1 && i == 0) {
				// Only this branch drops an empty number; the single and default branches always
				// append "(number)".
				if (StringUtil.isNull(info.getNumber())) {
					valueEt.setText(info.getName());
				} else {
					valueEt.setText(info.getName() + "(" + info.getNumber()
							+ ")");
				}
				selectName=info.getName();
				selectCode=info.getNumber();
				selectedItemPos=i;
				i++;
			}else {
				i++;
			}
		}

		// The one builder is reused, and each tap passes the current selectedItemPos so the
		// checked row follows the latest choice.
		valueEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedItemPos != -1) {
					mDialog.setSingleChoiceItems(adapter, selectedItemPos,
							mOnClistener);
				} else
					mDialog.setSingleChoiceItems(adapter, 0, mOnClistener);
				mDialog.show();
			}
		});
		TextPaint tp = titleTv.getPaint();
		tp.setFakeBoldText(true);
		return v;
	}

	/**
	 * setList runs once, when getView builds the adapter, so a later setValue does not reach an
	 * adapter already built.
	 */
	class SpinnerAdapter extends ArrayListAdapter<CustomerInfo> {

		public SpinnerAdapter(Context context) {
			super(context);
			setList(value);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						android.R.layout.simple_list_item_single_choice, null);
				mViewHolder = new ViewHolder();
				mViewHolder.name = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.name.setText(mList.get(position).getName() + "("
					+ mList.get(position).getNumber() + ")");

			return convertView;
		}

		class ViewHolder {
			TextView name;
		}
	}

	/**
	 * After a pick the value text shows only the name, unlike the "name(number)" text set by
	 * getView; which indexes value directly, so value must still match the adapter's list.
	 */
	DialogInterface.OnClickListener mOnClistener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			selectedItemPos = which;
			selectName = value.get(selectedItemPos).getName();
			selectCode = value.get(selectedItemPos).getNumber();
			valueEt.setText(value.get(which).getName());
		}
	};

	public String getName() {
		return name;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public ArrayList<CustomerInfo> getValue() {
		return value;
	}

	/**
	 * Takes effect only for the next getView call.
	 */
	public void setValue(ArrayList<CustomerInfo> value) {
		this.value = value;
	}

	public int getSelectedItemPos() {
		return selectedItemPos;
	}

	public void setSelectedItemPos(int selectedItemPos) {
		this.selectedItemPos = selectedItemPos;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public void setTitleTv(TextView titleTv) {
		this.titleTv = titleTv;
	}

	public void setName(String name) {
		this.name = name;
	}

}
