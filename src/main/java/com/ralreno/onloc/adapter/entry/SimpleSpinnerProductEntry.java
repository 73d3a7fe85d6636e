/*
 * Shows a titled row whose value is one option of a product attribute, picked from a single-choice
 * dialog that lists each option as "itemvalue(itemid)". getView shows the first option and records
 * it as selectedItemPos, selectName and selectCode. The dialog listener replaces these on each
 * pick, and callers read them back through the getters. The adapter, the click handler and the
 * listener share the value list and these selection fields.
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
import com.ralreno.onloc.entry.ProductTemplatAttrOptionsBean;

import java.util.ArrayList;

public class SimpleSpinnerProductEntry extends BaseSelfControlInfoEntry {

	private String name;
	ArrayList<ProductTemplatAttrOptionsBean> value;
	private String tagId;

	/**
	 * -1 stands for no selection; the dialog then checks row 0.
	 */
	int selectedItemPos = -1;
	String selectName = "";
	String selectCode = "";

	private TextView titleTv;
	AlertDialog.Builder mDialog;
	TextView valueEt;

	/**
	 * For any non-empty list getView resets selectedItemPos to 0, so the position given here lasts
	 * only when value is empty.
	 */
	public SimpleSpinnerProductEntry(
			String name, ArrayList<ProductTemplatAttrOptionsBean> value,
			String tagId, Context context, int selectedItemPos) {
		this.name = name;
		this.value = value;
		this.tagId = tagId;
		this.mContext = context;
		this.selectedItemPos = selectedItemPos;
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
		int i = 0;
		for (ProductTemplatAttrOptionsBean info : value) {
			// A single option is shown and selected, as the first of several is.
			if (value.size() == 1) {
				valueEt.setText(info.getItemvalue() + "(" + info.getItemid()
						+ ")");
				selectName = info.getItemvalue();
				selectCode = info.getItemid();
				selectedItemPos = i;
				break;
			} else if (value.size() > 1) {
				if (StringUtil.isNull(info.getItemid())) {
					valueEt.setText(info.getItemvalue());
				} else {
					valueEt.setText(info.getItemvalue() + "("
							+ info.getItemid() + ")");
				}
				selectName = info.getItemvalue();
				selectCode = info.getItemid();
				selectedItemPos = i;
				break;
			} else {
				i++;
			}
		}

		// The builder is shared across taps, and each tap re-sets the items so the checked row
		// matches the last pick.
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
	 * The list is taken from value once, when getView creates the adapter.
	 */
	class SpinnerAdapter extends ArrayListAdapter<ProductTemplatAttrOptionsBean> {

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

			mViewHolder.name.setText(mList.get(position).getItemvalue() + "("
					+ mList.get(position).getItemid() + ")");

			return convertView;
		}

		class ViewHolder {
			TextView name;
		}
	}

	/**
	 * After a pick only the item value is shown, without the "(itemid)" suffix that getView adds.
	 */
	DialogInterface.OnClickListener mOnClistener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			selectedItemPos = which;
			selectName = value.get(selectedItemPos).getItemvalue();
			selectCode = value.get(selectedItemPos).getItemid();
			valueEt.setText(value.get(which).getItemvalue());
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

	public ArrayList<ProductTemplatAttrOptionsBean> getValue() {
		return value;
	}

	public void setValue(ArrayList<ProductTemplatAttrOptionsBean> value) {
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
