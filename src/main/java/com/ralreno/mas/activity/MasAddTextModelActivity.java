/*
 * Shows SMS templates grouped into six categories. Each category appears as a tab label in a
 * horizontal bar and as a list page inside a ScrollLayout. The template text is read once from the
 * massmsmodel.txt asset into one string per category, and each string is split on a separator to
 * give the list rows. Tabs and pages are added in the same order, so tab i and page i always name
 * the same category, and the page listener scrolls the bar to keep the matching tab in view.
 * Leaving by the title button or the back key returns RESULT_OK with an empty model extra.
 */
package com.ralreno.mas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.ScrollLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ModelClickListener;
import unnamed.ModelItemClickListener;

/**
 * 添加短信模板
 * 
 */
public class MasAddTextModelActivity extends BaseActivity implements
		ScrollLayout.OnPageChangeListener {

	/** 模板分类栏的水平容器 */
	private HorizontalScrollView item_HSV;
	/** 分页控件 */
	private ScrollLayout pageLayout;

	/** 模板分类栏的容器 */
	private LinearLayout content;
	/** 模板列表适配器 */
	private MyAdapter adapter;

	/**
	 * Raw template text for each category, indexed in asset order: entry i of the response array
	 * lands in slot i, and slots 0 to 5 map to hot, daily, congratulate, festival, weather and
	 * happy in populateList.
	 */
	private String[] model = new String[6];

	private AssetManager am;

	/**
	 * Cached measured tab widths, where 0 means not measured yet, so onPageChanged measures each
	 * tab only the first time it needs it.
	 */
	private int[] wid = new int[6];

	/**
	 * Tab labels in the order the tabs and pages were added.
	 */
	private String[] modelTag = new String[6];

	/**
	 * Separator between templates inside one category string, passed to String.split to turn that
	 * string into list rows.
	 */
	private String split = "@@@@@";

	/**
	 * Static accessors expose this instance's arrays, pager and separator to code outside the
	 * class.
	 */
	public static String[] getModels(MasAddTextModelActivity activity) {
		return activity.model;
	}

	public static String[] getModelTags(MasAddTextModelActivity activity) {
		return activity.modelTag;
	}

	public static ScrollLayout getPageLayout(MasAddTextModelActivity activity) {
		return activity.pageLayout;
	}

	public static String getSplit(MasAddTextModelActivity activity) {
		return activity.split;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Order matters here: the layout must be set before bindViews can find its views, and both
		// must run before loadModels fills the tab bar and the pages.
		inflateLayout();// 接收布局

		bindViews();// 给资源id赋值

		loadModels();
		// 初始化分页
		bindPageListener();

	}

	public void inflateLayout() {

		setContentView(R.layout.activity_mas_sms_add_model);

	}

	public void bindViews() {

		// 水平容器
		item_HSV = (HorizontalScrollView) findViewById(R.id.mas_sms_add_model_HSV);

		// 分页控件
		pageLayout = (ScrollLayout) findViewById(R.id.mas_sms_add_model_scrolllayout);

		// 分页栏容器
		content = (LinearLayout) findViewById(R.id.content);

	}

	/** 模板从assets文件读取 */
	public void loadModels() {

		am = getAssets();
		/** 缓存区 */
		byte[] buff = new byte[20480];
		int len;
		String contentResult;
		JSONObject jResult;
		JSONArray jArray;
		JSONObject mResult;

		InputStream is;
		try {

			is = am.open("massmsmodel.txt");

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies the whole asset in 20480-byte chunks, so a file larger than the buffer is
			// still read completely.
			while ((len = is.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}

			// Decodes with the platform default charset and expects a JSON object whose response
			// array holds objects with a content string.
			contentResult = new String(bos.toByteArray());
			jResult = new JSONObject(contentResult);

			jArray = jResult.getJSONArray("response");

			for (int i = 0; i < jArray.length(); i++) {

				mResult = (JSONObject) jArray.get(i);

				model[i] = mResult.getString("content");

			}

			is.close();
		} catch (IOException e) {

			e.printStackTrace();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Each tab is added together with its page, so the child index in content always equals
		// the page index in pageLayout, which onPageChanged relies on.
		modelTag[0] = getString(R.string.sms_model_hot);
		// 初始化tab
		View tabView0 = createTabView(modelTag[0]);
		content.addView(tabView0);
		populateList(getString(R.string.sms_model_hot));

		modelTag[1] = getString(R.string.sms_model_daily);
		View tabView1 = createTabView(modelTag[1]);
		content.addView(tabView1);
		populateList(getString(R.string.sms_model_daily));

		modelTag[2] = getString(R.string.sms_model_congratulate);
		View tabView2 = createTabView(modelTag[2]);
		content.addView(tabView2);
		populateList(getString(R.string.sms_model_congratulate));

		modelTag[3] = getString(R.string.sms_model_festival);
		View tabView3 = createTabView(modelTag[3]);
		content.addView(tabView3);
		populateList(getString(R.string.sms_model_festival));

		modelTag[4] = getString(R.string.sms_model_weather);
		View tabView4 = createTabView(modelTag[4]);
		content.addView(tabView4);
		populateList(getString(R.string.sms_model_weather));

		modelTag[5] = getString(R.string.sms_model_happy);
		View tabView5 = createTabView(modelTag[5]);
		content.addView(tabView5);
		populateList(getString(R.string.sms_model_happy));

		bindPageListener();

	}

	/**
	 * 设置翻页监听
	 */
	public void bindPageListener() {

		pageLayout.setPageListener(this);

	}

	/** 创建分类栏分页 */
	private View createTabView(String str) {
		View tabView = LayoutInflater.from(this).inflate(
				R.layout.activity_mas_sms_add_model_indicator, null);
		TextView tv = (TextView) tabView.findViewById(R.id.tab_tv);
		tv.setText(str);
		tv.setOnClickListener(new ModelClickListener(this, str));
		return tabView;
	}

	/**
	 * 得到模板列表
	 * 
	 * @param str
	 */
	private void populateList(String str) {

		ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setPadding(5, 5, 5, 5);
		listView.setDivider(getResources().getDrawable(R.drawable.line));

		// 设置适配器
		if (str.equals(getString(R.string.sms_model_hot))) {
			adapter = new MyAdapter(getApplicationContext(), model[0]
					.split(split));
		} else if (str.equals(getString(R.string.sms_model_daily))) {
			adapter = new MyAdapter(getApplicationContext(), model[1]
					.split(split));
		} else if (str.equals(getString(R.string.sms_model_congratulate))) {
			adapter = new MyAdapter(getApplicationContext(), model[2]
					.split(split));
		} else if (str.equals(getString(R.string.sms_model_festival))) {
			adapter = new MyAdapter(getApplicationContext(), model[3]
					.split(split));
		} else if (str.equals(getString(R.string.sms_model_weather))) {
			adapter = new MyAdapter(getApplicationContext(), model[4]
					.split(split));
		} else if (str.equals(getString(R.string.sms_model_happy))) {
			adapter = new MyAdapter(getApplicationContext(), model[5]
					.split(split));
		}

		listView.setAdapter(adapter);
		pageLayout.addView(listView);

		// listview监听器
		listView.setOnItemClickListener(new ModelItemClickListener(this, str));

	}

	/**
	 * 翻页时滚动分类栏到对应选项卡
	 */
	@Override
	public void onPageChanged(View pageView, int whichScreen) {
		// Scrolls the bar so the tab for whichScreen starts at its left edge, by summing the
		// widths of all tabs before it; with tabs 80 and 90 pixels wide, page 2 scrolls to 170,
		// and page 0 scrolls to 0.
		int width = 0;
		for (int i = 0; i < whichScreen; i++) {
			if (wid[i] == 0) {
				// The bar's single child is the content layout holding the tabs, so its child i is
				// tab i.
				ViewGroup view = (ViewGroup) item_HSV.getChildAt(0);
				wid[i] = view.getChildAt(i).getMeasuredWidth();

			}
			width += wid[i];
		}
		item_HSV.smoothScrollTo(width, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		// Returns RESULT_OK with an empty model extra, so the caller gets a result even when no
		// template was chosen.
		if (i == R.id.common_title_TV_left) {
			Intent intent = new Intent();
			intent.putExtra("model", "");
			intent.setClass(this, SMSActivity.class);
			setResult(RESULT_OK, intent);
			finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same empty result and finishes, and the event is still passed to the base
		// class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("model", "");
			intent.setClass(this, SMSActivity.class);
			setResult(RESULT_OK, intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	// 模板分类栏列表
	class MyAdapter extends BaseAdapter {

		Context context;
		String[] result;

		/**
		 * Holds the already split templates of one category, one row per array entry.
		 */
		public MyAdapter(Context c, String[] model) {
			context = c;
			result = model;

		}

		@Override
		public int getCount() {
			return result.length;
		}

		@Override
		public Object getItem(int position) {
			return result[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder holder = null;
			// Holder reuse: a row is inflated and tagged with a new holder only when no recycled
			// view is offered; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.mas_sms_add_model_item, null);
				holder = new ItemHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.mas_sms_add_model_item);

				convertView.setTag(holder);

			} else {
				holder = (ItemHolder) convertView.getTag();

			}

			holder.name.setText(result[position]);

			return convertView;
		}

	}

	// 模板列表项holder
	static class ItemHolder {

		TextView name;

	}

}
