/*
 * Holds the text detail activity as an API callback object and adds no behaviour of its own.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public class CommentListenerHolder implements ApiHelper.ApiCallback {

	final UI_MyDomainTextDetailActivity activity;
	
	public CommentListenerHolder(UI_MyDomainTextDetailActivity activity) {
		this.activity = activity;
	}
}
