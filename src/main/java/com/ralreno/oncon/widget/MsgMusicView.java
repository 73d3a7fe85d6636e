package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.ChatConstants;
import unnamed.ChatMessageView;
import unnamed.MusicClickListener;

/**
 * A music message in the chat: the song's name and singer, and a play button that starts or stops
 * the song (MusicClickListener). The list shows it playing or stopped as the music service goes.
 */
public class MsgMusicView extends LinearLayout implements ChatMessageView {

    public Context context;
    /** songId, songName, singer, songPath, bigImgPath, smallImgPath */
    public String[] musicInfo;
    public SIXmppMessage message;

    private ImageView playButton;
    private TextView nameText;
    private TextView singerText;

    public MsgMusicView(Context context) {
        super(context);
        init(context);
    }

    public MsgMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The play button is a 40 dp square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        addView(playButton, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setSingleLine(true);
        singerText = new TextView(context);
        singerText.setSingleLine(true);
        texts.addView(nameText);
        texts.addView(singerText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Shows the play icon until told the song is playing.
        showStopped();
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        this.message = message;
        // Reads index 1 as the name and index 2 as the singer, in the order listed above. The
        // parsed array needs at least three entries.
        musicInfo = ChatConstants.parseMusicInfo(message.textContent);
        nameText.setText(musicInfo[1]);
        singerText.setText(musicInfo[2]);
        // A new listener is made for each message, so a reused view acts on the message it now
        // shows.
        playButton.setOnClickListener(new MusicClickListener(this, message));
    }

    public void showPlaying() {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void showStopped() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * setPlaying and setStopped do the same as showPlaying and showStopped.
     */
    public void setPlaying() {
        showPlaying();
    }

    public void setStopped() {
        showStopped();
    }
}
