/*
 * Shows a public-account news message and rebuilds all children on every setMessage. An article
 * count of 0 selects a single-article layout. Otherwise a multi layout stacks a top item for the
 * news-level brief and image, one NewsMiddleView per article except the last, and a bottom item
 * for the last article. Each clickable container goes into itemViews so setTag and
 * setOnLongClickListener can fan out to it. Because the list is rebuilt, those calls reach only
 * items present when they run, so they must follow setMessage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsMessageView extends LinearLayout implements View.OnClickListener,
		ChatMessageView {
	private NewsInfo news;
	private Context context;
	/**
	 * Holds the clickable item containers of the current message. setMessage clears and refills
	 * it.
	 */
	private List<ViewGroup> itemViews = new ArrayList<ViewGroup>();
	private DisplayNameResolver contactResolver;

	public NewsMessageView(Context context) {
		super(context);
		this.context = context;
		contactResolver = new DisplayNameResolver(this.context);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		// Clearing both the children and the list keeps a reused view from showing or tagging the
		// previous message's items.
		this.removeAllViews();
		itemViews.clear();

		news = ChatMessageUtils.parseNewsMessage(message.textContent);
		news.setMessageId(message.id);
		news.pubAccount = message.from;
		// The author passed to detail screens is the display name resolved for the sender account.
		news.author = contactResolver.getDisplayName(news.pubAccount);
		news.time = message.time;
		String imageUrl = news.getImageUrl();
		// Parsed with Integer.parseInt, so a non-numeric count throws NumberFormatException out of
		// this method.
		int count = Integer.parseInt(news.getArticleCount());
		String path = TextUtils.isEmpty(imageUrl) ? "" : ChatMessageUtils
				.getFileNameFromPath(news.getImageUrl());
		// The cache key is the image directory, the message id and the image URL's file name. An
		// empty URL gives an empty file name, which also makes loadNewsImage hide the image.
		String key = AppConstants.imageDir + message.id + path;
		if (count == 0) {
			LayoutInflater.from(context).inflate(R.layout.message_news_single, this);

			RelativeLayout singleLayout = (RelativeLayout) findViewById(R.id.singleLayout);
			singleLayout.setOnClickListener(this);
			itemViews.add(singleLayout);
			TextView title = (TextView) findViewById(R.id.singleTitle);
			TextView tim = (TextView) findViewById(R.id.singleWhen);
			ImageView image = (ImageView) findViewById(R.id.singlePic);
			TextView brief = (TextView) findViewById(R.id.singleBrief);
			title.setText(StringUtils2.formatTitle(news.title));
			tim.setText(ChatMessageUtils.formatFullTime(message.time));
			loadNewsImage(context, path, imageUrl, key, image);
			if (TextUtils.isEmpty(news.getBrief())) {
				brief.setVisibility(View.GONE);
			} else {
				brief.setVisibility(View.VISIBLE);
				brief.setText(news.getBrief());
			}
		} else {
			LayoutInflater.from(context).inflate(R.layout.message_news_multi, this);

			LinearLayout multiLayout = (LinearLayout) findViewById(R.id.multiLayout);
			LayoutInflater.from(context).inflate(R.layout.message_news_top, multiLayout);
			RelativeLayout topLayout = (RelativeLayout) multiLayout
					.findViewById(R.id.topLayoutRe);

			topLayout.setOnClickListener(this);
			itemViews.add(topLayout);

			TextView topBrief = (TextView) topLayout.findViewById(R.id.bigTv);
			ImageView topImage = (ImageView) topLayout
					.findViewById(R.id.bigLayoutImage);
			topBrief.setText(news.getBrief());

			loadNewsImage(context, path, imageUrl, key, topImage);

			// With count 3, middle rows are built for articles 0 and 1 and the bottom item shows
			// article 2.
			if (count > 1) {
				for (int i = 0; i < count - 1; i++) {
					NewsMiddleView nmv = new NewsMiddleView(context);
					nmv.bind(news, i, message.id);
					multiLayout.addView(nmv);

					itemViews.add(nmv);
				}
			}

			LayoutInflater.from(context).inflate(R.layout.message_news_bottom, multiLayout);
			RelativeLayout bottomLayout = (RelativeLayout) multiLayout
					.findViewById(R.id.bottomLayout);
			bottomLayout.setOnClickListener(this);
			itemViews.add(bottomLayout);
			TextView bottomBrief = (TextView) bottomLayout
					.findViewById(R.id.brief);
			ImageView bottomImage = (ImageView) bottomLayout
					.findViewById(R.id.pic);
			// Needs at least count parsed articles, because index count - 1 is read.
			bottomBrief.setText(news.getArticles().get(count - 1).getTitle());

			String bottomImageUrl = news.getArticles().get(count - 1).getImageUrl();
			String bottomPath = ChatMessageUtils.getFileNameFromPath(news.getArticles()
					.get(count - 1).getImageUrl());
			String bottomKey = AppConstants.imageDir + message.id + bottomPath;

			loadNewsImage(context, bottomPath, bottomImageUrl, bottomKey, bottomImage);
		}
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// Tags go to the outer view and to every collected item, because the items receive the
		// clicks.
		for (ViewGroup linearLayout : itemViews) {
			linearLayout.setTag(key, tag);
		}

	}

	/**
	 * 设置所有的View长按事件。
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		for (ViewGroup linearLayout : itemViews) {
			linearLayout.setOnLongClickListener(l);
		}
	}

	/**
	 * Shared with NewsMiddleView. The image is shown and loaded only when the file name is
	 * non-empty; otherwise the ImageView is hidden.
	 */
	public static void loadNewsImage(Context context, String path,
			String imageUrl, String key, ImageView image) {
		if (!TextUtils.isEmpty(path)) {
			image.setVisibility(View.VISIBLE);
			ImageLoader4.display(context, imageUrl, key,
					R.drawable.default_image, image);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The message time becomes the date that is appended, after a newline, to the brief extra.
		Calendar ctm = Calendar.getInstance();
		ctm.setTimeInMillis(news.time);
		int viewId = v.getId();
		// Single and top items send the news-level URL, title, brief and image. The bottom item
		// sends the last article's values, indexed by list size rather than by the parsed count.
		if (viewId == R.id.singleLayout) {
			Intent intent = new Intent(context, IMNewsDetailActivity.class);
			intent.putExtra("key_news_url", news.getUrl());
			intent.putExtra("key_news_title", news.title);
			intent.putExtra("msgIdStr", news.getMessageId());
			intent.putExtra("brief",
					news.getBrief() + "\n"
							+ DateUtils.formatDate(ctm.getTime(), "-"));
			intent.putExtra("pub_account", news.pubAccount);
			intent.putExtra("author", news.author);
			String imageUrl = news.getImageUrl();
			intent.putExtra("image_url", imageUrl);
			intent.putExtra("isSend", false);
			context.startActivity(intent);
		} else if (viewId == R.id.topLayoutRe) {
			Intent intent = new Intent(context, IMNewsDetailActivity.class);
			intent.putExtra("key_news_url", news.getUrl());
			intent.putExtra("key_news_title", news.title);
			intent.putExtra("msgIdStr", news.getMessageId());
			intent.putExtra("brief",
					news.getBrief() + "\n"
							+ DateUtils.formatDate(ctm.getTime(), "-"));
			intent.putExtra("pub_account", news.pubAccount);
			intent.putExtra("author", news.author);
			String imageUrl = news.getImageUrl();
			intent.putExtra("image_url", imageUrl);
			intent.putExtra("isSend", false);
			context.startActivity(intent);
		} else if (viewId == R.id.bottomLayout) {
			Intent intent = new Intent(context, IMNewsDetailActivity.class);
			intent.putExtra("key_news_url",
					news.getArticles().get(news.getArticles().size() - 1).getUrl());
			intent.putExtra("key_news_title", news.getArticles()
					.get(news.getArticles().size() - 1).getTitle());
			intent.putExtra("msgIdStr", news.getMessageId());

			intent.putExtra("brief",
					news.getArticles().get(news.getArticles().size() - 1)
							.getTitle()
							+ "\n"
							+ DateUtils.formatDate(ctm.getTime(), "-"));
			intent.putExtra("pub_account", news.pubAccount);
			intent.putExtra("author", news.author);
			String imageUrl = news.getArticles().get(news.getArticles().size() - 1)
					.getImageUrl();

			intent.putExtra("image_url", imageUrl);

			intent.putExtra("isSend", false);

			context.startActivity(intent);
		}
	}
}
