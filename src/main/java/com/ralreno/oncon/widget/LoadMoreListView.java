package com.ralreno.oncon.widget;

/* SKELETON core helper: being written */
public class LoadMoreListView extends android.widget.ListView {
    public LoadMoreListView(android.content.Context c) { super(c); }
    public LoadMoreListView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
