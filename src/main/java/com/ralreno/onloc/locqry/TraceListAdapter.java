/*
 * Binds a list of LocInfo trace points to list rows, each showing a time label, an optional second
 * time label, an index, a location or duration text and line segments that join the row to its
 * neighbours. getView picks one of three layout methods by position: the last position is the
 * trace start, position 0 is its end and the rest are middle points. It then fills the index, the
 * text and the line colours. The queryType field switches every step between two modes: "1", which
 * the code's comments call the online trace, and any other value. Rows are recycled, so each
 * layout path sets the visibility of the views it uses; setLocinfo reads the timenL visibility
 * that the layout step leaves, so that step must run first.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.StringUtils2;

public class TraceListAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views so a recycled row skips findViewById. time and timeL hold the
	 * point's own time, and timen and timenL hold its next time. setLine colours lineU and lineUU
	 * from the previous item, lineD and lineDD from the next item, and lineC from the point
	 * itself.
	 */
	public static class ViewHolder {
		public TextView time;
		public View timeL;
		public View timeDivider;
		public TextView timen;
		public View timenL;
		public TextView locinfo;
		public TextView status;

		public View lineU;
		public View lineUU;
		public View lineC;
		public View lineD;
		public View lineDD;
	}

	public Context context;
	/**
	 * Held by reference, not copied. A null list gives zero rows.
	 */
	public List<LocInfo> datas;
	/**
	 * Every check is "1".equals(queryType), so any other value, null included, selects the second
	 * mode.
	 */
	public String queryType;

	public TraceListAdapter(Context context, List datas, String queryType) {
		this.datas = datas;
		this.context = context;
		this.queryType = queryType;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, so items with equal hashes share an id.
		return datas == null ? 0 : datas.get(position).hashCode();
	}

	/**
	 * Reuses the holder stored as the view's tag when a row is recycled. Otherwise it inflates a
	 * new row and tags it. It then applies the layout, index, text and line steps in that order.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(
					R.layout.w_locqry_tracelist_item, null);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.timeL = view.findViewById(R.id.timeL);
			holder.timeDivider = view.findViewById(R.id.timeDivider);
			holder.timen = (TextView) view.findViewById(R.id.timen);
			holder.timenL = view.findViewById(R.id.timenL);
			holder.locinfo = (TextView) view.findViewById(R.id.locinfo);
			holder.status = (TextView) view.findViewById(R.id.status);

			holder.lineU = view.findViewById(R.id.lineU);
			holder.lineUU = view.findViewById(R.id.lineUU);
			holder.lineC = view.findViewById(R.id.lineC);
			holder.lineD = view.findViewById(R.id.lineD);
			holder.lineDD = view.findViewById(R.id.lineDD);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A neighbour is null at either list end; setLine uses that to find the outermost rows.
		LocInfo curPos = datas.get(position);
		LocInfo prePos = null;
		LocInfo nextPos = null;
		if (position - 1 >= 0) {
			prePos = datas.get(position - 1);
		}
		if (position + 1 < datas.size()) {
			nextPos = datas.get(position + 1);
		}

		// With a single item, position 0 is also the last index, so the start branch wins and
		// setStartView handles the single-row case.
		if (position == datas.size() - 1) {
			// 开始
			setStartView(holder, curPos);
		} else if (position == 0) {
			// 结束
			setEndView(holder, curPos);
		} else {
			// 中间
			setOtherView(holder, curPos, nextPos, prePos);
		}

		// Must follow the layout step, because setLocinfo decides on a trailing line break from
		// the timenL visibility that the layout step set.
		setStatus(holder, curPos);
		setLocinfo(holder, curPos);
		setLine(holder, curPos, nextPos, prePos);

		return view;
	}

	/**
	 * Sizes all five segments, then colours them from the current point's onlineStatus and, in the
	 * online trace, from its neighbours' statuses as well.
	 */
	private void setLine(ViewHolder holder, LocInfo curPos, LocInfo nextPos,
			LocInfo prePos) {

		int line_bold_width = context.getResources().getDimensionPixelSize(
				R.dimen.dp2);
		int line_little_width = context.getResources().getDimensionPixelSize(
				R.dimen.dp1);
		// Only the online trace draws bold lines. In the other mode the bold width drops to the
		// thin 1dp width, so every segment is thin.
		if (!"1".equals(queryType)) {
			line_bold_width = line_little_width;
		}
		int line_height = context.getResources().getDimensionPixelSize(
				R.dimen.dp13p5);

		// lineU and lineUU share one params object, and lineD and lineDD share another. lineC gets
		// FrameLayout params, 16dp tall and centred horizontally. This assumes lineC sits in a
		// FrameLayout and the other segments sit in a LinearLayout.
		LayoutParams layoutParams1 = new LayoutParams(line_bold_width,
				line_height);
		LayoutParams layoutParams5 = new LayoutParams(line_bold_width,
				line_height);
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
				line_bold_width, context.getResources().getDimensionPixelSize(
						R.dimen.dp16));
		layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
		holder.lineC.setLayoutParams(layoutParams3);
		holder.lineU.setLayoutParams(layoutParams1);
		holder.lineUU.setLayoutParams(layoutParams1);
		holder.lineD.setLayoutParams(layoutParams5);
		holder.lineDD.setLayoutParams(layoutParams5);

		// In the online trace, an online point gets a green lineC. Each side stays green only when
		// the neighbour on that side is also online; otherwise it takes the off-line drawable. An
		// offline point uses the off-line drawable for every segment. At a list end, the outer
		// segment on the missing side (lineDD or lineUU) is transparent.
		if ("1".equals(queryType)) {
			if ("1".equalsIgnoreCase(curPos.onlineStatus)) {
				holder.lineC.setBackgroundColor(Color.parseColor("#329900"));
				if (nextPos != null) {
					// 非最后一个
					if ("1".equals(nextPos.onlineStatus)) {
						holder.lineD.setBackgroundColor(Color
								.parseColor("#329900"));
						holder.lineDD.setBackgroundColor(Color
								.parseColor("#329900"));
					} else {
						holder.lineD
								.setBackgroundResource(R.drawable.tracelist_off_line);
						holder.lineDD
								.setBackgroundResource(R.drawable.tracelist_off_line);
					}
				} else {
					// 最后一个
					holder.lineD.setBackgroundColor(Color.parseColor("#329900"));
					holder.lineDD.setBackgroundColor(Color.TRANSPARENT);
				}

				if (prePos != null) {
					// 非第一个
					if ("1".equals(prePos.onlineStatus)) {
						holder.lineU.setBackgroundColor(Color
								.parseColor("#329900"));
						holder.lineUU.setBackgroundColor(Color
								.parseColor("#329900"));
					} else {
						holder.lineU
								.setBackgroundResource(R.drawable.tracelist_off_line);
						holder.lineUU
								.setBackgroundResource(R.drawable.tracelist_off_line);
					}
				} else {
					// 第一个
					holder.lineU.setBackgroundColor(Color.parseColor("#329900"));
					holder.lineUU.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				holder.lineC
						.setBackgroundResource(R.drawable.tracelist_off_line);
				if (nextPos != null) {
					// 非最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_off_line);
					holder.lineDD
							.setBackgroundResource(R.drawable.tracelist_off_line);
				} else {
					// 最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_off_line);
					holder.lineDD.setBackgroundColor(Color.TRANSPARENT);
				}

				if (prePos != null) {
					// 非第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_off_line);
					holder.lineUU
							.setBackgroundResource(R.drawable.tracelist_off_line);
				} else {
					// 第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_off_line);
					holder.lineUU.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} else {
			// In the second mode, segments follow only the current point's status. For an online
			// point, lineC, lineD, lineU and lineUU use on_line, and lineDD uses off_line2 when a
			// next item exists. For an offline point, the drawables are swapped.
			if ("1".equalsIgnoreCase(curPos.onlineStatus)) {
				holder.lineC
						.setBackgroundResource(R.drawable.tracelist_on_line);
				if (nextPos != null) {
					// 非最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_on_line);
					holder.lineDD
							.setBackgroundResource(R.drawable.tracelist_off_line2);
				} else {
					// 最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_on_line);
					holder.lineDD.setBackgroundColor(Color.TRANSPARENT);
				}

				if (prePos != null) {
					// 非第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_on_line);
					holder.lineUU
							.setBackgroundResource(R.drawable.tracelist_on_line);
				} else {
					// 第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_on_line);
					holder.lineUU.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				holder.lineC
						.setBackgroundResource(R.drawable.tracelist_off_line2);
				if (nextPos != null) {
					// 非最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_off_line2);
					holder.lineDD
							.setBackgroundResource(R.drawable.tracelist_on_line);
				} else {
					// 最后一个
					holder.lineD
							.setBackgroundResource(R.drawable.tracelist_off_line2);
					holder.lineDD.setBackgroundColor(Color.TRANSPARENT);
				}

				if (prePos != null) {
					// 非第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_off_line2);
					holder.lineUU
							.setBackgroundResource(R.drawable.tracelist_off_line2);
				} else {
					// 第一个
					holder.lineU
							.setBackgroundResource(R.drawable.tracelist_off_line2);
					holder.lineUU.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}

	}

	/**
	 * Parses both times as "yyyy-MM-dd HH:mm:ss" and formats end minus start. A ParseException is
	 * printed and yields "". For example, 10:00:00 to 11:02:05 on the same day gives 3725000 ms.
	 */
	private String calInterval(String start, String end) {
		String diff = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			Date start_d = simpleDateFormat.parse(start);
			Date end_d = simpleDateFormat.parse(end);
			long diff_time = end_d.getTime() - start_d.getTime();
			diff = formatTimeDuration(diff_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;
	}

	/**
	 * Splits milliseconds into days, hours, minutes and seconds by repeated division and
	 * remainder. Tracing 3725000: ss=3725, sm=62, then ss=5, sh=1, sm=2, sd=0. The result is "1"
	 * plus the hour string, then "02" plus the minute string. The largest nonzero unit picks the
	 * pattern, and seconds never appear.
	 */
	private String formatTimeDuration(long duration) {
		long sl = duration % 1000;
		long ss = duration / 1000;
		long sm = ss / 60;
		ss = ss % 60;
		long sh = sm / 60;
		sm = sm % 60;
		long sd = sh / 24;
		sh = sh % 24;
		// 分钟补足两位
		String Sminute = sm < 10 ? "0" + sm : "" + sm;
		String Ssecond = ss < 10 ? "0" + ss : "" + ss;
		if (sd > 0)
			return sd + context.getString(R.string.day) + sh
					+ context.getString(R.string.hour) + Sminute
					+ context.getString(R.string.minute);
		if (sh > 0)
			return sh + context.getString(R.string.hour) + Sminute
					+ context.getString(R.string.minute);
		if (sm > 0)
			return Sminute + context.getString(R.string.minute);
		// Reached when the duration is under one minute, zero, or negative. Java division
		// truncates toward zero, so a negative duration leaves every part at zero or below and no
		// branch above fires.
		return "";
	}

	/**
	 * In the online trace, an online point shows its formattedAddress in blue. Offline points in
	 * either mode show HTML with the offline duration, a line break and errorDesc in red. Online
	 * points in the second mode show the online duration in green.
	 */
	private void setLocinfo(ViewHolder holder, LocInfo curPos) {
		if ("1".equals(queryType)) {
			if ("1".equalsIgnoreCase(curPos.onlineStatus)) {
				// 在线
				holder.locinfo.setText(curPos.formattedAddress);// 地址
				holder.locinfo.setTextColor(Color.parseColor("#0088EE"));
			} else {
				// 离线
				String locinfo = "<font color='#333333'>"+context.getString(R.string.loc_offline_time)+"："
						+calInterval(curPos.locationTime,
								curPos.locationNextTime)+"<br>"
						+context.getString(R.string.offline_reason)+"：</font><font color='#ff0000'>"
						+curPos.errorDesc+"</font>";
				holder.locinfo.setText(Html.fromHtml(locinfo));// 离线轨迹
			}
		} else {
			if ("1".equalsIgnoreCase(curPos.onlineStatus)) {
				// 在线
				String str = context.getString(R.string.loc_online_time)
						+ "："
						+ calInterval(curPos.locationTime,
								curPos.locationNextTime)
						+ (holder.timenL.getVisibility() == View.INVISIBLE ? "\n"
								: "");
				holder.locinfo.setText(str);// 在线时间
				holder.locinfo.setTextColor(Color.parseColor("#339900"));
			} else {
				// 离线
				String str = "<font color='#333333'>"
						+ context.getString(R.string.loc_offline_time)
						+ "："
						+ calInterval(curPos.locationTime,
								curPos.locationNextTime)
						+ "<br>"
						+ context.getString(R.string.offline_reason)
						+ "：</font><font color='#ff0000'>"
						+ curPos.errorDesc
						+ "</font>"
						+ (holder.timenL.getVisibility() == View.INVISIBLE ? "<br>"
								: "");
				holder.locinfo.setText(Html.fromHtml(str));// 离线原因
			}
		}
	}

	/**
	 * Shows the point's index only for online points in the online trace. Every row in the second
	 * mode hides it with GONE, so it takes no space.
	 */
	private void setStatus(ViewHolder holder, LocInfo curPos) {
		if ("1".equals(queryType)) {
			if ("1".equals(curPos.onlineStatus)) {
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText(curPos.index + "");// 在线轨迹：有序号
			} else {
				holder.status.setVisibility(View.GONE);
			}
		} else {
			holder.status.setVisibility(View.GONE);
		}

	}

	/**
	 * Used for the last position, which has no next item. It places the own time at the bottom of
	 * a 60x30dp box and hides lineD and lineDD. setLine also leaves those two segments uncoloured
	 * on the next-item side.
	 */
	private void setStartView(ViewHolder holder, LocInfo curPos) {

		int time_width = context.getResources().getDimensionPixelSize(
				R.dimen.dp60);
		int time_height = context.getResources().getDimensionPixelSize(
				R.dimen.dp30);
		int time_gap = context.getResources().getDimensionPixelSize(R.dimen.dp10);
		LayoutParams layoutParams1 = new LayoutParams(time_width, time_height);
		layoutParams1.gravity = Gravity.BOTTOM;
		holder.timeL.setLayoutParams(layoutParams1);
		holder.timeL.setVisibility(View.VISIBLE);

		setTime(holder, curPos);

		holder.lineD.setVisibility(View.INVISIBLE);
		holder.lineDD.setVisibility(View.INVISIBLE);

		// For a single item, an online point in the online trace shows only its own time, with no
		// divider, no next time, and lineU and lineD hidden. Otherwise the next time is shown at
		// the top under a divider, with lineU and lineD visible. lineUU stays invisible in both
		// cases because there is no previous item.
		if (datas.size() == 1) {
			if ("1".equals(queryType) && "1".equals(curPos.onlineStatus)) {
				holder.timeDivider.setVisibility(View.GONE);
				holder.timenL.setVisibility(View.GONE);
				holder.lineU.setVisibility(View.INVISIBLE);
				holder.lineUU.setVisibility(View.INVISIBLE);
			} else {
				LayoutParams layoutParams2 = new LayoutParams(time_width,
						time_height);
				layoutParams2.gravity = Gravity.TOP;

				holder.timeDivider.setVisibility(View.VISIBLE);
				holder.timenL.setLayoutParams(layoutParams2);
				holder.timenL.setVisibility(View.VISIBLE);
				setTimen(holder, curPos);

				holder.lineU.setVisibility(View.VISIBLE);
				holder.lineD.setVisibility(View.VISIBLE);
			}
			holder.lineUU.setVisibility(View.INVISIBLE);

		} else {
			// timenL is INVISIBLE rather than GONE, so it keeps its space. lineD is shown again
			// after being hidden above, while lineDD stays hidden.
			holder.timeDivider.setVisibility(View.VISIBLE);
			holder.timenL.setVisibility(View.INVISIBLE);

			holder.lineU.setVisibility(View.VISIBLE);
			holder.lineUU.setVisibility(View.VISIBLE);
			holder.lineD.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * substring(11) turns "yyyy-MM-dd HH:mm:ss" into "HH:mm:ss". Strings of 11 characters or fewer
	 * are shown whole. A value that StringUtils2.isEmpty reports as empty clears the label.
	 */
	private void setTime(ViewHolder holder, LocInfo curPos) {
		String t = "";
		if (StringUtils2.isEmpty(curPos.locationTime)) {
			t = "";
		} else {
			t = (curPos.locationTime.length() > 11) ? (curPos.locationTime
					.substring(11)) : curPos.locationTime;
		}
		holder.time.setText(t);
	}

	/**
	 * Same trimming as setTime, applied to locationNextTime for the second time label.
	 */
	private void setTimen(ViewHolder holder, LocInfo curPos) {
		String t = "";
		if (StringUtils2.isEmpty(curPos.locationNextTime)) {
			t = "";
		} else {
			t = (curPos.locationNextTime.length() > 11) ? (curPos.locationNextTime
					.substring(11)) : curPos.locationNextTime;
		}
		holder.timen.setText(t);
	}

	/**
	 * Used only for middle positions, so nextPos and prePos are both non-null here. lineU and
	 * lineD are always made visible at the end.
	 */
	private void setOtherView(ViewHolder holder, LocInfo curPos,
			LocInfo nextPos, LocInfo prePos) {
		int time_width = context.getResources().getDimensionPixelSize(
				R.dimen.dp60);
		int time_height = context.getResources().getDimensionPixelSize(
				R.dimen.dp30);
		int time_gap = context.getResources().getDimensionPixelSize(R.dimen.dp10);

		if ("1".equals(queryType)) {
			// Status "2" hides the time entirely and shows both outer segments.
			if ("2".equals(curPos.onlineStatus)) {// 在线轨迹：出现断网不显示时间
				holder.timeL.setVisibility(View.GONE);
				holder.lineDD.setVisibility(View.VISIBLE);
				holder.lineUU.setVisibility(View.VISIBLE);
			} else {
				// Shows the time only where the status differs from either neighbour, and then
				// hides the outer segments. Points inside an unchanged run hide both the time and
				// the outer segments. curPos.onlineStatus is dereferenced here, so it must be
				// non-null for these rows.
				if (!curPos.onlineStatus.equals(nextPos.onlineStatus)
						|| !curPos.onlineStatus.equals(prePos.onlineStatus)) {
					// online--offline || offline--online
					// 在线轨迹 中用在切换的地方
					LayoutParams layoutParams1 = new LayoutParams(time_width,
							time_height);
					layoutParams1.gravity = Gravity.BOTTOM;
					holder.timeL.setLayoutParams(layoutParams1);
					holder.timeL.setVisibility(View.VISIBLE);
					setTime(holder, curPos);
					// 在线轨迹只出现开始，中间，结束时间
					holder.lineDD.setVisibility(View.GONE);
					holder.lineUU.setVisibility(View.GONE);
				} else {
					holder.timeL.setVisibility(View.GONE);
					holder.lineDD.setVisibility(View.GONE);
					holder.lineUU.setVisibility(View.GONE);
				}
			}
			holder.timeDivider.setVisibility(View.GONE);
			holder.timenL.setVisibility(View.GONE);
		} else {
			// In the second mode, every middle point shows its own time. The divider and the
			// second label are INVISIBLE, so they keep their space, and both outer segments are
			// shown.
			LayoutParams layoutParams1 = new LayoutParams(time_width,
					time_height);
			layoutParams1.gravity = Gravity.BOTTOM;
			holder.timeL.setLayoutParams(layoutParams1);
			holder.timeL.setVisibility(View.VISIBLE);
			setTime(holder, curPos);
			holder.timeDivider.setVisibility(View.INVISIBLE);
			holder.timenL.setVisibility(View.INVISIBLE);
			holder.lineDD.setVisibility(View.VISIBLE);
			holder.lineUU.setVisibility(View.VISIBLE);
		}
		holder.lineD.setVisibility(View.VISIBLE);
		holder.lineU.setVisibility(View.VISIBLE);

	}

	/**
	 * Used for position 0 in a list of two or more items. lineUU is hidden because there is no
	 * previous item, while lineD and lineDD link toward position 1.
	 */
	private void setEndView(ViewHolder holder, LocInfo curPos) {
		int time_width = context.getResources().getDimensionPixelSize(
				R.dimen.dp60);
		int time_height = context.getResources().getDimensionPixelSize(
				R.dimen.dp30);
		int time_gap = context.getResources().getDimensionPixelSize(R.dimen.dp10);
		holder.lineD.setVisibility(View.VISIBLE);
		holder.lineDD.setVisibility(View.VISIBLE);

		holder.lineUU.setVisibility(View.INVISIBLE);

		// In the online trace, an online point shows only its own time and hides lineU. An offline
		// point hides its own time but keeps its space, and shows the next time at the top
		// instead.
		if ("1".equals(queryType)) {
			if ("1".equals(curPos.onlineStatus)) {
				// 在线
				LayoutParams layoutParams2 = new LayoutParams(time_width,
						time_height);
				layoutParams2.gravity = Gravity.BOTTOM;
				holder.timeL.setLayoutParams(layoutParams2);
				holder.timeL.setVisibility(View.VISIBLE);

				setTime(holder, curPos);
				holder.timeDivider.setVisibility(View.GONE);
				holder.timenL.setVisibility(View.GONE);

				holder.lineU.setVisibility(View.INVISIBLE);
			} else {
				// 离线
				holder.timeL.setVisibility(View.INVISIBLE);
				holder.timeDivider.setVisibility(View.INVISIBLE);

				LayoutParams layoutParams2 = new LayoutParams(time_width,
						time_height);
				layoutParams2.gravity = Gravity.TOP;
				holder.timenL.setLayoutParams(layoutParams2);
				holder.timenL.setVisibility(View.VISIBLE);

				setTimen(holder, curPos);

				holder.lineU.setVisibility(View.VISIBLE);
			}
		} else {
			// In the second mode, both times are shown: the own time at the bottom, the divider,
			// and the next time at the top.
			LayoutParams layoutParams2 = new LayoutParams(time_width,
					time_height);
			layoutParams2.gravity = Gravity.BOTTOM;
			holder.timeL.setLayoutParams(layoutParams2);
			holder.timeL.setVisibility(View.VISIBLE);

			setTime(holder, curPos);
			holder.timeDivider.setVisibility(View.VISIBLE);

			LayoutParams layoutParams3 = new LayoutParams(time_width,
					time_height);
			layoutParams3.gravity = Gravity.TOP;
			holder.timenL.setLayoutParams(layoutParams3);
			holder.timenL.setVisibility(View.VISIBLE);

			setTimen(holder, curPos);

			holder.lineU.setVisibility(View.VISIBLE);
		}

	}

}
