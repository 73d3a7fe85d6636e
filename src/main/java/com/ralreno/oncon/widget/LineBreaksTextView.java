/*
 * Displays message text with its line breaks kept. setMessage turns every CRLF, LF and CR into
 * <br/>, then builds a spannable through JsonMapParser. When LINK_PATTERN matches anywhere it uses
 * the link-aware builder with this view, and otherwise the builder taking the value 15.
 * LinkMovementMethod is then set so clickable spans respond to taps.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;

import unnamed.JsonMapParser;

public class LineBreaksTextView extends TextView {

    public LineBreaksTextView(Context context) {
        super(context);
        initView();
    }

    public LineBreaksTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineBreaksTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
    }

    public void setMessage(String message_content) {

        // CRLF is replaced first so it becomes one <br/> instead of two.
        message_content = message_content.replaceAll("\r\n", "<br/>");
        message_content = message_content.replaceAll("\n", "<br/>");
        message_content = message_content.replaceAll("\r", "<br/>");
        Matcher matcher = JsonMapParser.LINK_PATTERN.matcher(message_content);

        if (matcher.find()) {
            setText(JsonMapParser.buildSpannableText(getContext(),
                    message_content, LineBreaksTextView.this));
        } else {
            setText(JsonMapParser.buildSpannableText(message_content, 15));
        }

        // Set on every call, including for text without links.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

}
