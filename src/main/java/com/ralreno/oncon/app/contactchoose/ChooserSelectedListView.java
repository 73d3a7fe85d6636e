package com.ralreno.oncon.app.contactchoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.ContactItem;
import unnamed.PhoneBookContact;
import unnamed.Member;
import unnamed.ScrollToEndRunnable;
import unnamed.SelectedItemClickListener;

/**
 * The strip at the bottom of the contact choosers: the chosen people in the order they were chosen
 * (tap one to drop it), and an OK button that shows how many there are. Each chosen item is kept
 * under its key (mobile or IM id) in a map that the lists share (getMembers), so they can show
 * their check marks; the list an item came from is refreshed when it is dropped here.
 */
public class ChooserSelectedListView extends LinearLayout {

	/** Id of a view in the strip whose taps do not drop anything (the OK button). */
	public static final int clearButtonId = R.id.im_contactchooser_selectedlist;
	public static final int excludedViewId = clearButtonId;

	public HorizontalScrollView scrollView;
	private LinearLayout container;
	private Button mOKButton;
	private final LinkedHashMap<String, Object> members = new LinkedHashMap<String, Object>();

	public ChooserSelectedListView(Context context) {
		super(context);
		init();
	}

	public ChooserSelectedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		scrollView = new HorizontalScrollView(getContext());
		scrollView.setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(getContext());
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		scrollView.addView(container);
		addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mOKButton = new Button(getContext());
		mOKButton.setId(clearButtonId);
		addView(mOKButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		refresh();
	}

	public static LinearLayout getContainer(ChooserSelectedListView view) {
		return view.container;
	}

	public Button getmOKButton() {
		return mOKButton;
	}

	/** The chosen items by key; the lists read it to mark the chosen rows. */
	public HashMap<String, Object> getMembers() {
		return members;
	}

	public int getMemberCount() {
		return members.size();
	}

	/** The keys of the chosen items, in the order they were chosen. */
	public ArrayList<String> getMemberNumber() {
		return new ArrayList<String>(members.keySet());
	}

	/**
	 * Adds item under key (nothing for a null or empty key, or one already chosen) and refreshes
	 * adapter, the list it was picked from, which is refreshed again when it is dropped here.
	 */
	public void addMember(String key, Object item, BaseAdapter adapter) {
		if (key == null || key.length() == 0 || members.containsKey(key)) {
			return;
		}
		members.put(key, item);
		TextView tv = new TextView(getContext());
		tv.setText(displayName(key, item));
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTag(R.id.tag_onconid, key);
		tv.setTag(R.id.tag_adapter, adapter);
		tv.setOnClickListener(new SelectedItemClickListener(this));
		container.addView(tv);
		refresh();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		post(new ScrollToEndRunnable(this));
	}

	/** Drops the item chosen under key and refreshes adapter. */
	public void removeMember(String key, BaseAdapter adapter) {
		if (key == null || !members.containsKey(key)) {
			return;
		}
		members.remove(key);
		for (int i = 0; i < container.getChildCount(); i++) {
			if (key.equals(container.getChildAt(i).getTag(R.id.tag_onconid))) {
				container.removeViewAt(i);
				break;
			}
		}
		refresh();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void refresh() {
		int count = members.size();
		mOKButton.setText(getContext().getString(R.string.confirm) + (count > 0 ? "(" + count + ")" : ""));
		mOKButton.setEnabled(count > 0);
	}

	private static String displayName(String key, Object item) {
		String name = null;
		if (item instanceof PhoneBookContact) {
			name = ((PhoneBookContact) item).name;
		} else if (item instanceof Member) {
			name = ((Member) item).name;
		} else if (item instanceof ContactItem) {
			name = ((ContactItem) item).name;
		}
		return name == null || name.length() == 0 ? key : name;
	}
}
