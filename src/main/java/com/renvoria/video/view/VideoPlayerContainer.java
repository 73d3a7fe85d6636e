package com.renvoria.video.view;

/* SKELETON core helper: being written */
public class VideoPlayerContainer extends android.widget.FrameLayout {
    public VideoPlayerContainer(android.content.Context c) { super(c); }
    public VideoPlayerContainer(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
