/*
 * Composes and submits a new topic post from a title, content, topic type, visibility setting and
 * list of members to notify. On creation it reads the group, app and room ids from the launching
 * intent and starts a background load of the room's topic types. Type, visibility and notify
 * choices are edited in child screens started with request codes 2, 0 and 1, and onActivityResult
 * copies their results back into the shared fields. PostBlogTask reads those fields on a worker
 * thread, builds one request and reports the outcome as a toast, closing the screen only when the
 * status is "0".
 */
package com.ralreno.oncon.app.blog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.HeadAvatarAdapter;
import unnamed.BlogImageGridAdapter;
import unnamed.NewPostFinishCallback;
import unnamed.PostBlogRequest;
import unnamed.StringUtils2;
import unnamed.TipDialogs;
import unnamed.TopicApiClient;
import unnamed.TopicDetail;
import unnamed.TopicType;

public class NewPostActivity extends BaseActivity {

	private EditText postTitle;

	private EditText postContent;

	private TextView rightValue;

	private TextView noticeWhoValue;

	private GridView imageGrid;

	private GridView noticeWhoGrid;

	private BlogImageGridAdapter imageAdapter;

	private HeadAvatarAdapter memberAdapter;

	/**
	 * Backing list handed to the image grid adapter.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Readers chosen in SetRightActivity; replaced by its result, and sent comma-joined as
	 * viewPriv whenever rightMode is not 0.
	 */
	private ArrayList<String> rightMembers = new ArrayList<String>();

	/**
	 * Taken from the "groupId" extra, or "" when absent, and sent as the request's roomName.
	 */
	private String groupId;

	private String appId;

	/**
	 * Taken from the "thdroomid" extra; used both to load topic types and as the topic's groupId.
	 */
	private String roomId;

	/**
	 * The same list instance was given to memberAdapter, so results are cleared and refilled in
	 * place rather than reassigned.
	 */
	private ArrayList<String> noticeMembers = new ArrayList<String>();

	private ArrayList<TopicType> topicTypes = new ArrayList<TopicType>();

	/**
	 * 0 lets everyone view (viewRight "1"); any other value restricts viewing (viewRight "2").
	 */
	private int rightMode = 1;

	/**
	 * Only read when rightMode is not 0: 0 lets group members view (gmVisible "true"), nonzero
	 * leaves only the specified readers.
	 */
	private int groupVisible = 0;

	/**
	 * Empty means no type is chosen yet; submitPost then refuses to send anything.
	 */
	private String topicTypeId = "";

	private String topicTypeName = "";

	private TextView typeValue;

	/**
	 * True while LoadTopicTypesTask runs; the type row ignores clicks until the list has arrived.
	 */
	private boolean loadingTypes = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		setContentView(R.layout.app_blog_new_post);
		postTitle = (EditText) findViewById(R.id.post_title);
		postContent = (EditText) findViewById(R.id.post_content);
		typeValue = (TextView) findViewById(R.id.choose_type_value);
		rightValue = (TextView) findViewById(R.id.set_right_value);
		noticeWhoValue = (TextView) findViewById(R.id.notice_who_value);
		noticeWhoGrid = (GridView) findViewById(R.id.notice_who_GV);
		imageGrid=(GridView)findViewById(R.id.images);
	}

	private void initData() {
		groupId = getIntent().hasExtra("groupId") ? getIntent().getStringExtra(
				"groupId") : "";
		appId = getIntent().hasExtra("thdappid") ? getIntent().getStringExtra(
				"thdappid") : "";
		roomId = getIntent().hasExtra("thdroomid") ? getIntent()
				.getStringExtra("thdroomid") : "";
		imageAdapter=new BlogImageGridAdapter(NewPostActivity.this, imagePaths);
		imageGrid.setAdapter(imageAdapter);
		memberAdapter = new HeadAvatarAdapter(NewPostActivity.this,
				noticeMembers);
		noticeWhoGrid.setAdapter(memberAdapter);
		typeValue.setText(R.string.get_room_group);
		// Set before execute so a tap on the type row made before the task finishes is ignored.
		loadingTypes = true;
		new LoadTopicTypesTask().execute();
	}

	private void setupListeners() {
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.common_title_TV_left) {
			finish();

		} else if (i == R.id.common_title_TV_right) {
			// The dialog is hidden in PostBlogTask.handleResult whatever the outcome; the title
			// and content are read here on the UI thread and reach the task as params[0] and
			// params[1].
			showProgressDialog(R.string.post_notice, false);
			new PostBlogTask().execute(postTitle.getText().toString(), postContent.getText().toString());

		} else if (i == R.id.choose_type_rl) {
			if (!loadingTypes) {
				Intent intent = new Intent(NewPostActivity.this,
						TopicTypeActivity.class);
				intent.putExtra("topicTypeId", topicTypeId);
				intent.putExtra("topicTypes", topicTypes);
				startActivityForResult(intent, 2);
			}
		} else if (i == R.id.set_right_rl) {
			Intent intent=new Intent(NewPostActivity.this, SetRightActivity.class);
			intent.putExtra("right", rightMode);
			intent.putExtra("groupVisible", groupVisible);
			intent.putExtra("members", rightMembers);
			startActivityForResult(intent,0);

		} else if (i == R.id.notice_who_rl) {
			Intent intent=new Intent(NewPostActivity.this,
					ContactChooseActivity.class);
			intent.putExtra("members", noticeMembers);
			startActivityForResult(intent, 1);

		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Visibility result. Example: rightMode 1, groupVisible 1 and three readers give the
		// specified-readers text followed by "(", mem_number formatted with 3, and ")".
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			rightMode = data.getIntExtra("right", 1);
			groupVisible = data.getIntExtra("groupVisible", 0);
			rightMembers = (ArrayList<String>) data.getExtras().getSerializable(
					"members");
			if (rightMode == 0) {
				rightValue.setText(R.string.all_view);
			} else {
				if (groupVisible == 0) {
					rightValue.setText(R.string.all_group_members_view);
				} else {
					rightValue.setText(getString(R.string.specified_readers_view)
							+ "("
							+ getString(R.string.mem_number,
									rightMembers.size()) + ")");
				}
			}
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Clear and addAll keep the adapter's list instance, so setItems below shows the new
			// members.
			noticeMembers.clear();
			noticeMembers.addAll((ArrayList<String>) data.getExtras()
					.getSerializable("members"));
			noticeWhoValue.setText(getString(R.string.mem_number,
					noticeMembers.size()));
			memberAdapter.setItems(noticeMembers);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			topicTypeId = data.getStringExtra("topicTypeId");
			topicTypeName = data.getStringExtra("topicTypeName");
			typeValue.setText(topicTypeName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Puts a comma before every element except the first: ["a","b","c"] gives "a,b,c", one element
	 * gives it alone, and an empty list gives "".
	 */
	private String joinWithComma(ArrayList<String> strings) {
		StringBuffer idStringBuffer = new StringBuffer();
		int idSize = 0;
		for (String idString : strings) {
			if (idSize > 0) {
				idStringBuffer.append(",");
			}
			idStringBuffer.append(idString);
			idSize++;
		}
		return idStringBuffer.toString();
	}

	/**
	 * Loads the room's topic types off the UI thread; onPostExecute runs back on the UI thread, so
	 * handleResult may touch views.
	 */
	public class LoadTopicTypesTask extends AsyncTask<String, Integer, ApiResult> {

		LoadTopicTypesTask() {
		}

		@Override
		protected ApiResult doInBackground(String... params) {
			return loadTopicTypes(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			publishProgressValues(values);
		}

		protected ApiResult loadTopicTypes(String... params) {
			TopicApiClient client=new TopicApiClient(NewPostActivity.this);
			// Asks for the room's groups for the current account, keyed by roomId.
			return client.getRoomGroups(MyApplication.getInstance().accountInfo.getAccount(), roomId);
		}

		protected void publishProgressValues(Integer... values) {
		}

		protected void handleResult(ApiResult result) {
			// Clears the placeholder text set in initData before any type name is shown.
			typeValue.setText("");
			loadingTypes = false;
			// Status "0" means success here, as in PostBlogTask.
			if (result != null
					&& "0".equals(result
					.getStatus())) {
				topicTypes = (ArrayList<TopicType>) result
						.getData();
				// A single available type is preselected
				if (topicTypes != null
						&& topicTypes.size() == 1
						&& TextUtils.isEmpty(topicTypeId)) {
					topicTypeId = topicTypes.get(0).typeId;
					topicTypeName = topicTypes.get(0).typeName;
					typeValue.setText(topicTypeName);
				}
			} else if (result != null
					&& !StringUtils2
					.isEmpty(result.getMessage())) {
				// On failure with a non-empty message, a tip dialog shows it; without a message
				// nothing is shown and the type label stays empty.
				TipDialogs.showTipDialog(
						NewPostActivity.this,
						result.getMessage(),
						R.string.fc_confirm,
						-1, true,new NewPostFinishCallback(NewPostActivity.this));
			}
		}
	}

	class PostBlogTask extends AsyncTask<String, Integer, ApiResult> {

		@Override
		protected ApiResult doInBackground(String... params) {
			return submitPost(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			publishPostProgress(values);
		}

		/**
		 * Runs on the worker thread and reads fields set on the UI thread. With no type chosen it
		 * builds a local failure (status "1" plus a prompt message) and makes no network call.
		 */
		protected ApiResult submitPost(String... params) {
			ApiResult result;
			PostBlogRequest request=new PostBlogRequest();
			request.topic=new TopicDetail();
			request.webAppId=appId;
			request.roomName=groupId;
			if (TextUtils.isEmpty(topicTypeId)) {
				result = new ApiResult();
				result.setStatus("1");
				result.setMessage(getString(R.string.camera_gallery_dialog_title)
						+ getString(R.string.choose_type));
			} else {
				request.topic.typeId=topicTypeId;
				request.topic.topicTitle=params[0];
				request.topic.topicContent=params[1];
				// Restricted mode always sends the readers in viewPriv, and adds gmVisible "true"
				// only when group members may view too.
				if (rightMode == 0) {
					request.topic.viewRight="1";
				} else {
					request.topic.viewRight="2";
					if (groupVisible == 0) {
						request.gmVisible="true";
					}
					request.viewPriv=joinWithComma(rightMembers);
				}
				// Notification fields are set only when at least one member is chosen, and
				// sendType "1" goes with them.
				if (noticeMembers.size()>0) {
					request.noticeStr=joinWithComma
							(noticeMembers);
					request.sendType="1";
				}

				request.topic.groupId=roomId;
				TopicApiClient client=new TopicApiClient(NewPostActivity.this);
				result=client.putUpTopic(request);
			}
			return result;
		}

		protected void publishPostProgress(Integer... values) {
		}

		/**
		 * Success toasts and closes the screen; a null result or any status other than "0" toasts
		 * failure, preferring the server's message when it is non-empty.
		 */
		protected void handleResult(ApiResult result) {
			hideProgressDialog();
			if (result != null) {
				if ("0".equals(result.getStatus())) {
					toastToMessage(getString(R.string.post_notice)
							+ getString(R.string.success));
					finish();
				} else {
					if (TextUtils.isEmpty(result.getMessage())) {
						toastToMessage(getString(R.string.post_notice)
								+ getString(R.string.fail));
					} else {
						toastToMessage(result.getMessage());
					}
				}
			} else {
				toastToMessage(getString(R.string.post_notice)
						+ getString(R.string.fail));
			}
		}
	}
}
