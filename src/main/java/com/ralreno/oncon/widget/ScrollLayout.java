package com.ralreno.oncon.widget;

/* SKELETON core helper: being written */
public class ScrollLayout extends android.widget.FrameLayout {
    public ScrollLayout(android.content.Context c) { super(c); }
    public ScrollLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
