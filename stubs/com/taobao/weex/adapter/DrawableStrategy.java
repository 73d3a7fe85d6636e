// Stand-in for com.taobao.weex.adapter.DrawableStrategy (Weex): the size a rich-text image is loaded in.
package com.taobao.weex.adapter;

public class DrawableStrategy {
    public int width;
    public int height;
}
