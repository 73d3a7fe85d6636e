/*
 * Draws one middle article row of a multi-article news message. NewsMessageView creates the row
 * and calls bind once with the shared news data and the article index. bind inflates the row,
 * shows that article's title and image, and registers the row as the click target. A click opens
 * the news detail activity with that article's URL, title and image, plus a brief made of the
 * title and the message date.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

import java.util.Calendar;

public class NewsMiddleView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private NewsInfo news;
	/**
	 * Index into the news article list, read by bind and again by onClick.
	 */
	int position;

	RelativeLayout middleLayout;

	public NewsMiddleView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(NewsInfo mNewsInfo, int i, String messageId) {
		this.news = mNewsInfo;
		this.position = i;
		LayoutInflater.from(context).inflate(R.layout.message_news_middle, this);
		middleLayout = (RelativeLayout) findViewById(R.id.middleLayout);
		middleLayout.setOnClickListener(this);
		TextView brief = (TextView) middleLayout.findViewById(R.id.brief);
		ImageView image = (ImageView) middleLayout.findViewById(R.id.pic);
		brief.setText(news.getArticles().get(i).getTitle());

		String imageUrl = news.getArticles().get(i).getImageUrl();
		String path = ChatMessageUtils.getFileNameFromPath(news.getArticles().get(i).getImageUrl());
		// Uses the same key scheme as NewsMessageView: image directory, message id and the image's
		// file name.
		String key = AppConstants.imageDir + messageId + path;

		NewsMessageView.loadNewsImage(context, path, imageUrl, key, image);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, IMNewsDetailActivity.class);
		// Every extra is taken from the article at position, except the message id, publisher
		// account and author, which come from the news itself.
		intent.putExtra("key_news_url", news.getArticles().get(position).getUrl());
		intent.putExtra("key_news_title", news.getArticles().get(position).getTitle());
		intent.putExtra("msgIdStr", news.getMessageId());

		Calendar ctm = Calendar.getInstance();
		ctm.setTimeInMillis(news.time);
		intent.putExtra("brief", news.getArticles().get(position).getTitle() + "\n"
				+ DateUtils.formatDate(ctm.getTime(), "-"));
		intent.putExtra("pub_account", news.pubAccount);
		intent.putExtra("author", news.author);
		String imageUrl = news.getArticles().get(position).getImageUrl();
		intent.putExtra("image_url", imageUrl);

		intent.putExtra("isSend", false);
		context.startActivity(intent);
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// Before bind runs, middleLayout is null, so tags and long-click listeners stay on this
		// view only.
		if (middleLayout != null) {
			middleLayout.setTag(key, tag);
		}
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		if (middleLayout != null) {
			middleLayout.setOnLongClickListener(l);
		}
	}
}
