package unnamed;

import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Turns the web addresses in a feed's text into links.
 */
public class HtmlLinkifier {

    public static CharSequence toLinkedText(String text) {
        SpannableString linked = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(linked, Linkify.WEB_URLS);
        return linked;
    }
}
