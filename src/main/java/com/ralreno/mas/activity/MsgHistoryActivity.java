/*
 * Collects a message type and a start and end date, then runs an SMS or MMS history query through
 * SmsTaskRunner. Dates are kept as yyyyMMdd strings built by buildDateString, so comparing them as
 * strings orders them by day. The end date starts as today, while the start date stays null until
 * it is set through the static setters. The selected type is a static field exposed through
 * getSelectedType and is reset to SMS only on a fresh start. An accelerometer listener is
 * registered while the activity is resumed and removed on pause and on destroy.
 */
package com.ralreno.mas.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.Calendar;

import unnamed.AccountManager;
import unnamed.EndDateSetListener;
import unnamed.HistoryCallback;
import unnamed.MessageApi;
import unnamed.SmsSendSession;
import unnamed.SmsTaskRunner;
import unnamed.StartDateSetListener;

/**
 * @说明 历史消息查询
 * 
 */
public class MsgHistoryActivity extends BaseActivity implements
		SensorEventListener {
	/** 传递短信还是彩信类型的值，0：短信， 1：彩信 */
	private static int selectedType = 0;
	/** 短信 */
	private RadioButton smsButton;
	/** 彩信 */
	private RadioButton mmsButton;
	/** 开始查询时间 */
	private TextView startTimeView;
	/** 结束查询时间 */
	private TextView endTimeView;
	/** 第一次进入页面，自动获取当前日期时间 */
	private Calendar calendar;
	/** 开始日期拾取器 */
	private DatePickerDialog startDialog;
	/** 结束日期拾取器 */
	private DatePickerDialog endDialog;

	/**
	 * Query bounds as yyyyMMdd strings; an empty string means buildDateString rejected the input,
	 * and queryMessages then runs no query.
	 */
	private String startDate;
	private String endDate;

	/** 查询消息 */
	private Button queryButton;
	/** 返回 */
	private Button backButton;
	/** 数据管理（登录用户的信息） */
	private AccountManager dataManager;
	/** 任务执行者 */
	private SmsTaskRunner queryTask;
	/** 传感器 */
	private SensorManager sensorManager;
	/** 震动 */
	private Vibrator vibrator;

	/**
	 * @说明 得到彩信还是短信的类型值
	 */
	public static int getSelectedType() {
		return selectedType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mas_history);
		// Only a fresh launch resets the type to SMS; a recreated activity keeps the static value
		// it had before.
		if (savedInstanceState == null) {
			selectedType = 0;
		}
		bindViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		queryButton = (Button) findViewById(R.id.mas_history_queryMsgBtn);
		backButton = (Button) findViewById(R.id.mas_history_backBtn);
		smsButton = (RadioButton) findViewById(R.id.mas_history_msgType_sms);
		mmsButton = (RadioButton) findViewById(R.id.mas_history_msgType_mms);
		startTimeView = (TextView) findViewById(R.id.mas_history_startTime);
		endTimeView = (TextView) findViewById(R.id.mas_history_endTime);

		smsButton.setChecked(true);

		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		mmsButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		calendar = Calendar.getInstance();
		dataManager = AccountManager.getInstance();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		MMSActivity.readAppExtras(getIntent().getExtras());

		// 首次指定结束时间为当前时间
		endDate = buildDateString(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		endTimeView.setText(calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日");
	}

	/**
	 * 实现点击事件监听
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mas_history_backBtn) {
			finish();
		} else if (id == R.id.mas_history_msgType_sms) {// 短信
			smsButton.setChecked(true);
			mmsButton.setChecked(false);
			selectedType = 0;
		} else if (id == R.id.mas_history_msgType_mms) {// 彩信
			smsButton.setChecked(false);
			mmsButton.setChecked(true);
			selectedType = 1;
		} else if (id == R.id.mas_history_queryMsgBtn) {// 查询
			queryMessages();
		} else if (id == R.id.mas_history_endTime) {// 结束日期
			showDatePicker(v.getId());
		} else if (id == R.id.mas_history_startTime) {// 开始日期
			showDatePicker(v.getId());
		}
		// The base class handling runs after this activity's own branch for every click.
		super.onClick(v);
	}

	/**
	 * @说明 执行查询操作
	 */
	private void queryMessages() {
		queryTask = new SmsTaskRunner(this, new HistoryCallback(this));
		// Calls clear on the shared session when it already holds entries, before a new query is
		// built.
		if (SmsSendSession.getInstance().getSize() > 0) {
			// 清空数据
			SmsSendSession.getInstance().clear();
		}
		// 开始或结束日期有一个为空，则没有查询条件
		if (startDate != null && !startDate.equals("") && !endDate.equals("")) {
			// 结束日期不能小于开始日期
			if (endDate.compareTo(startDate) < 0) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.mas_history_dateError_tips),
						Toast.LENGTH_LONG).show();
			} else {
				if (selectedType == 0) {// 为短信
					queryTask.querySmsList(startDate, endDate, 0,
							dataManager.getAccount(), MessageApi.enterCode);
				} else if (selectedType == 1) {// 为彩信
					queryTask.queryMmsList(startDate, endDate, 0,
							dataManager.getAccount(), MessageApi.enterCode);
				}
			}
		}
	}

	/**
	 * @说明 格式化日期为yyyyMMdd
	 * @param year
	 * @param month
	 * @param day
	 */
	private String buildDateString(int year, int month, int day) {
		// Returns an empty string after showing a toast when the parts fail isValidDate; otherwise
		// month and day are padded to two digits, so month 3 and day 5 are appended as 03 and 05
		// after the year.
		StringBuffer buff = new StringBuffer();
		if (!isValidDate(year, month, day)) {
			Toast.makeText(this, "请检查起始时间或结束时间", Toast.LENGTH_SHORT).show();
			return "";
		}
		buff.append(year);

		if (month > 9) {
			buff.append(month);
		} else {
			buff.append("0" + month);
		}
		if (day > 9) {
			buff.append(day);
		} else {
			buff.append("0" + day);
		}
		return buff.toString();
	}

	/**
	 * @说明 验证日期是否合法
	 * @param year
	 * @param month
	 * @param day
	 */
	private boolean isValidDate(int year, int month, int day) {
		// Checks ranges only, not real calendar dates: day 31 passes for every month, and any year
		// above 1000 is accepted.
		boolean legal = true;
		legal &= year > 1000;
		legal &= month > 0 && month < 13;
		legal &= day > 0 && day < 32;
		return legal;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] gravityValues = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(gravityValues[0]) > 14)
					|| (Math.abs(gravityValues[1]) > 14)
					|| (Math.abs(gravityValues[2]) > 14)) {
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onResume() {
		// Registered in onResume and removed in onPause, so the accelerometer is listened to only
		// while the activity is in the foreground; onDestroy also unregisters.
		sensorManager
				.registerListener(this, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);

		super.onResume();

	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * @说明 显示日期选择器
	 * @param viewId
	 */
	private void showDatePicker(int viewId) {
		// Both pickers open on today's date, and DatePickerDialog takes Calendar's zero-based
		// month directly, without the +1 used for display.
		if (viewId == R.id.mas_history_startTime) {
			startDialog = new DatePickerDialog(this, new StartDateSetListener(
					this), calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			startDialog.show();
		} else if (viewId == R.id.mas_history_endTime) {
			endDialog = new DatePickerDialog(this, new EndDateSetListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE));
			endDialog.show();
		}

	}

	/**
	 * Static accessors expose the date views, the date strings and the formatter to code outside
	 * the class; the date listeners created in showDatePicker receive this activity.
	 */
	public static TextView getStartTimeView(MsgHistoryActivity sms) {
		return sms.startTimeView;
	}

	public static String setStartDate(MsgHistoryActivity sms, String value) {
		sms.startDate = value;
		return sms.startDate;
	}

	public static String formatDate(MsgHistoryActivity sms, int year,
			int month, int day) {
		return sms.buildDateString(year, month, day);
	}

	public static String getStartDate(MsgHistoryActivity sms) {
		return sms.startDate;
	}

	public static String setEndDate(MsgHistoryActivity sms, String value) {
		sms.endDate = value;
		return sms.endDate;
	}

	public static String getEndDate(MsgHistoryActivity sms) {
		return sms.endDate;
	}

	public static TextView getEndTimeView(MsgHistoryActivity sms) {
		return sms.endTimeView;
	}

}
