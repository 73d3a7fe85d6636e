/*
 * Lets the user pick a post's topic type from a list supplied by the caller. It reads the current
 * id and the type list from the intent, looks up the matching name and marks that id as selected
 * in the adapter. The static accessors give code outside the class access to the list, the adapter
 * and the chosen id and name. The title's right button returns topicTypeId and topicTypeName with
 * RESULT_OK, and the left button closes without setting a result.
 */
package com.ralreno.oncon.app.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.TopicType;
import unnamed.TopicTypeAdapter;
import unnamed.TopicTypeClickListener;

public class TopicTypeActivity extends BaseActivity {

	private ListView typeList;

	private TopicTypeAdapter typeAdapter;

	private String topicTypeId = "";

	private String topicTypeName = "";

	private ArrayList<TopicType> topicTypes;

	public static String setTopicTypeIdOf(TopicTypeActivity activity, String topicTypeId) {
		activity.topicTypeId = topicTypeId;
		return topicTypeId;
	}

	public static ArrayList<TopicType> getTopicTypes(TopicTypeActivity activity) {
		return activity.topicTypes;
	}

	public static String getTopicTypeId(TopicTypeActivity activity) {
		return activity.topicTypeId;
	}

	public static String setTopicTypeNameOf(TopicTypeActivity activity, String topicTypeName) {
		activity.topicTypeName = topicTypeName;
		return topicTypeName;
	}

	public static TopicTypeAdapter getTypeAdapter(TopicTypeActivity activity) {
		return activity.typeAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		setContentView(R.layout.app_blog_topic_type);
		typeList = (ListView) findViewById(R.id.topic_type);
	}

	private void initData() {
		topicTypeId = getIntent().getStringExtra("topicTypeId");
		topicTypes = (ArrayList<TopicType>) getIntent().getSerializableExtra(
				"topicTypes");
		// The first type whose typeId equals the incoming id supplies the name; if none matches,
		// topicTypeName stays "".
		if (topicTypes != null && topicTypes.size() > 0) {
			for (TopicType topicType : topicTypes) {
				if (topicType.typeId.equals(topicTypeId)) {
					topicTypeName = topicType.typeName;
					break;
				}
			}
		}
		typeAdapter = new TopicTypeAdapter(TopicTypeActivity.this, topicTypes);
		// Highlights the incoming id so the list opens on the current choice.
		typeAdapter.setSelectedId(topicTypeId);
		typeList.setAdapter(typeAdapter);
	}

	private void bindListeners() {
		typeList.setOnItemClickListener(new TopicTypeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();

		if (i == R.id.common_title_TV_left) {
			finish();

		} else if (i == R.id.common_title_TV_right) {
			submitSelection();

		}
		super.onClick(v);
	}

	/**
	 * Returns whatever id and name are current, so closing with no new pick returns the values
	 * found in initData.
	 */
	private void submitSelection() {
		Intent intent = new Intent();
		intent.putExtra("topicTypeId", topicTypeId);
		intent.putExtra("topicTypeName", topicTypeName);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}
}
