/*
 * Opens IMNewsDetailActivity for a news card, passing the article's url, title, message id, brief,
 * author and image url, plus whether this side sent the message.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

class NewsClickListener implements View.OnClickListener {
    final PublicAccountNewsMessageView owner;
    final SIXmppMessage message;

    NewsClickListener(PublicAccountNewsMessageView owner, SIXmppMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The owner's fields are read at click time, so they hold the values from the last
        // setMessage call on that view; sourceType comes from the message captured at
        // construction.
        Intent intent = new Intent(this.owner.getContext(), IMNewsDetailActivity.class);
        intent.putExtra("key_news_url", this.owner.detailUrl);
        intent.putExtra("key_news_title", this.owner.title);
        intent.putExtra("msgIdStr", this.owner.msgId);
        intent.putExtra("brief", this.owner.brief);
        intent.putExtra("author", this.owner.author);
        intent.putExtra("image_url", this.owner.imageUrl);
        intent.putExtra("isSend", this.message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE);
        this.owner.getContext().startActivity(intent);
    }
}
