package com.ralreno.oncon.widget;

/* SKELETON core helper: being written */
public class CustomWebTitleView extends android.widget.RelativeLayout {
    public CustomWebTitleView(android.content.Context c) { super(c); }
    public CustomWebTitleView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
