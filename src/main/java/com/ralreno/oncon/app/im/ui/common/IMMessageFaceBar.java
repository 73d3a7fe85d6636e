package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppChat;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DisplayUtil;
import unnamed.FaceBarItemClickListener;
import unnamed.FaceBarPageListener;
import unnamed.FaceBarRefresher;
import unnamed.FaceGridAdapter;
import unnamed.FaceItem;
import unnamed.GifFaceItem;

/**
 * 聊天输入栏的表情面板：按页显示内置表情（每页 20 个和一个删除键），下方是翻页指示点和表情分组。
 */
public class IMMessageFaceBar extends LinearLayout {

    private static final int FACES_PER_PAGE = 20;

    /** 表情分组（第一组是内置表情；最后一项为“刷新”） */
    public GroupAdapter groupAdapter;

    /** 当前的表情页 */
    public PagerAdapter adapter;

    public int pageCount;

    public LinearLayout pointerLayout;

    /** 表情分组的数据 */
    public ArrayList<GifFaceItem> faceItems = new ArrayList<GifFaceItem>();

    public final Handler handler = new Handler();

    public final Runnable refreshRunnable = new FaceBarRefresher(this);

    private ViewPager viewPager;

    private GridView groupGrid;

    private final ArrayList<View> pages = new ArrayList<View>();

    private String threadId;
    private SIXmppThreadInfo.Type threadType = SIXmppThreadInfo.Type.P2P;
    private List<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private EditText inputView;
    private FaceGridAdapter.OnSentListener sentListener;
    private SIXmppChat chat;
    private SIXmppGroupChat groupChat;

    public IMMessageFaceBar(Context context) {
        super(context);
        initViews();
    }

    public IMMessageFaceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 180)));
        pointerLayout = new LinearLayout(getContext());
        pointerLayout.setGravity(Gravity.CENTER);
        addView(pointerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        groupGrid = new GridView(getContext());
        addView(groupGrid, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 40)));
        groupAdapter = new GroupAdapter(faceItems);
        groupGrid.setAdapter(groupAdapter);
        groupGrid.setOnItemClickListener(new FaceBarItemClickListener(this));
        viewPager.addOnPageChangeListener(new FaceBarPageListener(this));
    }

    /**
     * 关联会话：表情插入 inputView，动画表情发给会话
     */
    public void init(String threadId, SIXmppThreadInfo.Type threadType, List<SIXmppMessage> messages, EditText inputView,
            SIXmppChat chat, SIXmppGroupChat groupChat) {
        this.threadId = threadId;
        this.threadType = threadType;
        this.messages = messages;
        this.inputView = inputView;
        this.chat = chat;
        this.groupChat = groupChat;
        onGroupSelected(this);
    }

    public void setSentListener(FaceGridAdapter.OnSentListener listener) {
        this.sentListener = listener;
    }

    /**
     * 重新显示当前分组的表情
     */
    public void refresh() {
        onGroupSelected(this);
    }

    /**
     * 选中分组后重建表情页：内置表情取自应用的表情表（名称 → 图片名）
     */
    public static void onGroupSelected(IMMessageFaceBar bar) {
        ArrayList<FaceItem> all = new ArrayList<FaceItem>();
        Map<String, String> faces = MyApplication.getFaceMap();
        if (faces != null) {
            for (Map.Entry<String, String> e : faces.entrySet()) {
                FaceItem item = new FaceItem();
                item.name = e.getKey();
                item.fileName = e.getValue();
                item.type = "0";
                all.add(item);
            }
        }
        bar.buildPages(all);
    }

    private void buildPages(ArrayList<FaceItem> all) {
        pages.clear();
        pointerLayout.removeAllViews();
        pageCount = Math.max(1, (all.size() + FACES_PER_PAGE - 1) / FACES_PER_PAGE);
        for (int i = 0; i < pageCount; i++) {
            ArrayList<FaceItem> pageItems = new ArrayList<FaceItem>(
                    all.subList(Math.min(i * FACES_PER_PAGE, all.size()), Math.min((i + 1) * FACES_PER_PAGE, all.size())));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(7);
            FaceGridAdapter faceAdapter = new FaceGridAdapter(getContext(), threadId, pageItems, messages, threadId,
                    threadType, 0, inputView, sentListener);
            faceAdapter.setChat(chat);
            faceAdapter.setGroupChat(groupChat);
            if (threadType == SIXmppThreadInfo.Type.BATCH) {
                faceAdapter.setBatchId(threadId);
            }
            grid.setAdapter(faceAdapter);
            pages.add(grid);
            ImageView pointer = new ImageView(getContext());
            pointer.setImageResource(i == 0 ? R.drawable.ic_view_page_pointer_s : R.drawable.ic_view_page_pointer_n);
            pointer.setPadding(6, 6, 6, 6);
            pointerLayout.addView(pointer);
        }
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(adapter);
    }

    /**
     * 表情分组的列表，记住选中的分组
     */
    public static class GroupAdapter extends BaseAdapter {

        private final ArrayList<GifFaceItem> items;

        private int selectedPosition = 0;

        GroupAdapter(ArrayList<GifFaceItem> items) {
            this.items = items;
        }

        public ArrayList<GifFaceItem> getItems() {
            return items;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(items.get(position).isRefreshItem ? "↻" : String.valueOf(position + 1));
            view.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
            return view;
        }
    }
}
