package com.ralreno.oncon.widget;

/* SKELETON core helper: being written */
public class MsgRoundAngleImageView extends android.widget.ImageView {
    public MsgRoundAngleImageView(android.content.Context c) { super(c); }
    public MsgRoundAngleImageView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
