/*
 * Lets the user choose a search keyword and returns it to the calling activity as the "name" extra
 * with result code 0. A ViewPager holds two pages, a history list and a grid of three fixed
 * categories; tapping the two header texts switches between them while a cursor image slides
 * underneath. Typed keywords are added to a history kept in the "config" SharedPreferences as
 * Status_size plus one Status_i string per entry; onCreate loads it and the clear button wipes it.
 * InitImageView must run before InitViewPager, because the page listener computes its step from
 * offset and bmpW when it is built.
 */
package com.ralreno.onloc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
  private Button gobackBT, clearHisBT, BT_search;

  private ViewPager viewPager;//页卡内容  
  private ImageView imageView;//动画图片
  private TextView history, inspoi;
  private List<View> views;//Tab页面列表
  private View view1, view2;//各个页卡

  private int offset = 0;//动画图片偏移量
  private int currIndex = 0;//当前页卡编号
  private int bmpW;//动画图片宽度
  private SharedPreferences sp;
  /**
   * Search history in first-use order; the history page's adapter shows this list and its click
   * handler indexes into it.
   */
  ArrayList<String> hisList;
  EditText ET_search;
  ListView historyLV;

  private LayoutInflater inflater;

  /**
   * names and icons are parallel arrays: one index gives a category's label, its icon and the grid
   * position that returns it.
   */
  String[] names = { "美食", "公交站", "药店" };
  private int[] icons = { R.drawable.w_icon_class_meishi, R.drawable.w_icon_class_bus_station, R.drawable.w_icon_class_hospital };
  private GridView gv_search_item;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.w_activity_search);
    inflater = LayoutInflater.from(this);
    ET_search = (EditText) findViewById(R.id.ET_search);
    gv_search_item = (GridView) findViewById(R.id.gv_search_item);
    historyLV = (ListView) findViewById(R.id.historyLV);

    gobackBT = (Button) findViewById(R.id.gobackBT);
    clearHisBT = (Button) findViewById(R.id.clearHisBT);
    BT_search = (Button) findViewById(R.id.BT_search);

    // Private preferences file shared by saveArray, loadArray and clearArray.
    sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);

    getIntent();

    hisList = new ArrayList<String>();
    loadArray();

    gobackBT.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    clearHisBT.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean isctl = false;
        // The list and the history page are reset only if the commit succeeded, so a failed write
        // leaves both showing the old entries.
        isctl = clearArray();
        if (isctl) {
          hisList = new ArrayList<String>();
          historyLV.setAdapter(new HistoryAdapter(getApplicationContext(), hisList));
        }
      }
    });

    InitImageView();
    InitTextView();
    InitViewPager();
  }

  /**
   * Writes the size, then each entry i under Status_i; a remove followed by a put in the same
   * editor leaves the new value. Entries past a smaller new size stay in the file, but loadArray
   * stops at Status_size. commit is synchronous and returns whether the write succeeded.
   */
  public boolean saveArray() {

    SharedPreferences.Editor sp_editor = sp.edit();

    sp_editor.putInt("Status_size", hisList.size());

    for (int i = 0; i < hisList.size(); i++) {

      sp_editor.remove("Status_" + i);

      sp_editor.putString("Status_" + i, hisList.get(i));

    }

    return sp_editor.commit();

  }

  public void loadArray() {

    hisList.clear();

    // Reads exactly Status_size entries; a missing Status_i key adds a null entry.
    int size = sp.getInt("Status_size", 0);

    for (int i = 0; i < size; i++) {

      hisList.add(sp.getString("Status_" + i, null));

    }

  }

  public boolean clearArray() {

    SharedPreferences.Editor sp_editor = sp.edit();

    // Only keys for the entries now in hisList are removed; setting the size to 0 is what makes
    // loadArray return an empty list.
    sp_editor.putInt("Status_size", 0);

    for (int i = 0; i < hisList.size(); i++) {

      sp_editor.remove("Status_" + i);

    }

    return sp_editor.commit();

  }

  public void BTsearchOnClick(View view) {
    // After trim the key is never null, so only the empty string matters here: it shows a toast
    // and the screen stays open.
    String key = ET_search.getText().toString().trim();
    if (key != null && "".equals(key)) {
      Toast.makeText(this, this.getResources().getString(R.string.inspoinull), Toast.LENGTH_SHORT).show();
    } else {
      // Duplicates are skipped, so each keyword appears once, in the order it was first used; the
      // history is saved even when it did not change.
      if (!hisList.contains(key.trim())) {
        hisList.add(key.trim());
      }
      saveArray();
      Intent i = new Intent();
      i.putExtra("name", key);
      // Result code 0 with the keyword under "name" is the same result that grid and history picks
      // return.
      setResult(0, i);
      this.finish();
    }
  }

  private void InitViewPager() {
    viewPager = (ViewPager) findViewById(R.id.vPager);
    views = new ArrayList<View>();
    LayoutInflater inflater = getLayoutInflater();
    view1 = inflater.inflate(R.layout.w_history, null);
    view2 = inflater.inflate(R.layout.w_inspoi, null);
    views.add(view1);
    views.add(view2);
    viewPager.setAdapter(new MyViewPagerAdapter(views));
    viewPager.setCurrentItem(0);
    // The listener is created here, after InitImageView, so its step value uses the computed
    // offset and bmpW.
    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
  }

  /**
   * 初始化headtitle
   */
  private void InitTextView() {
    history = (TextView) findViewById(R.id.history);
    inspoi = (TextView) findViewById(R.id.inspoi);

    // Index 0 opens the history page and 1 opens the category page.
    history.setOnClickListener(new MyOnClickListener(0));
    inspoi.setOnClickListener(new MyOnClickListener(1));
  }

  /**
   * 初始化头标
   */
  private void InitImageView() {
    imageView = (ImageView) findViewById(R.id.cursor);
    bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.hoverb).getWidth();//获取图片宽度
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;//获取分辨率宽度
    // Example: screenW 720 and bmpW 100 give offset (360 - 100 + 17) / 2 = 138 in integer math,
    // the cursor's starting x.
    offset = ((screenW / 2) - bmpW + 17) / 2;//计算偏移量
    Matrix matrix = new Matrix();
    matrix.postTranslate(offset, 0);
    imageView.setImageMatrix(matrix);//设置动画初始位置
  }

  /**
   * 头标点击监听
   */
  class MyOnClickListener implements View.OnClickListener {
    private int index = 0;

    public MyOnClickListener(int i) {
      index = i;
    }

    @Override
    public void onClick(View v) {
      viewPager.setCurrentItem(index);
    }
  };

  /**
   * 页卡切换监听
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Distance between the cursor's positions on adjacent pages; with offset 138 and bmpW 100 it
     * is 376.
     */
    int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量

    @Override
    public void onPageSelected(int position) {
      // The animation starts from the previous page's position, so currIndex is updated only after
      // the animation is built; moving from page 0 to page 1 translates x from 0 to one.
      Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
      currIndex = position;
      animation.setFillAfter(true);// True:图片停在动画结束位置
      animation.setDuration(300);
      imageView.startAnimation(animation);

      // 功能点
      gv_search_item = (GridView) findViewById(R.id.gv_search_item);
      gv_search_item.setAdapter(new SearchItemAdapter());

      gv_search_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Each position returns the names entry at that index; these picks are not added to the
          // history.
          switch (position) {
            case 0:

              String name1 = names[0];
              ET_search.setText(name1);
              Intent i1 = new Intent();
              i1.putExtra("name", name1);
              setResult(0, i1);
              finish();
              break;
            case 1:
              String name2 = names[1];
              ET_search.setText(name2);

              Intent i2 = new Intent();
              i2.putExtra("name", name2);
              setResult(0, i2);
              finish();
              break;
            case 2:
              String name3 = names[2];
              ET_search.setText(name3);
              Intent i3 = new Intent();
              i3.putExtra("name", name3);
              setResult(0, i3);
              finish();
              break;
          }
        }
      });

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

  }

  /**
   * 定义适配器
   */
  class SearchItemAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // Always three cells, one per entry in names.
      return names.length;
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A recycled cell reuses the ViewHolder stored in its tag instead of calling findViewById
      // again.
      if (null == convertView) {
        convertView = inflater.inflate(R.layout.w_gv_item, null);
        holder = new ViewHolder();
        holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      holder.iv_icon.setImageResource(icons[position]);
      holder.tv_name.setText(names[position]);
      return convertView;
    }
  }

  class ViewHolder {
    private ImageView iv_icon;
    private TextView tv_name;
  }

  /**
   * 定义适配器
   */
  public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;

    public MyViewPagerAdapter(List<View> mListViews) {
      this.mListViews = mListViews;//构造方法，参数是页卡
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(View container, final int position) { //这个方法用来实例化页卡  
      // Only the history page needs binding; its click handler reads the hisList field when
      // tapped, so it indexes the current list even after a clear replaces it.
      if (position == 0) {
        historyLV = (ListView) mListViews.get(position).findViewById(R.id.historyLV);
        historyLV.setAdapter(new HistoryAdapter(getApplicationContext(), hisList));
        historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a history entry returns it without changing the saved history.
            String key = hisList.get(position);
            ET_search.setText(key);
            Intent i = new Intent();
            i.putExtra("name", key);
            setResult(0, i);
            SearchActivity.this.finish();
          }
        });
      }

      ((ViewPager) container).addView(mListViews.get(position), 0);//添加页卡
      return mListViews.get(position);
    }

    @Override
    public int getCount() {
      return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page's object is its own view, as returned by instantiateItem, so object identity is
      // the test.
      return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
      // No state is saved, so restoreState has nothing to read.
      return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }
  }

}
