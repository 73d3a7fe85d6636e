package com.ralreno.oncon.widget.lockpattern;

/* SKELETON core helper: being written */
public class LockPatternView extends android.view.View {
    public LockPatternView(android.content.Context c) { super(c); }
    public LockPatternView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
