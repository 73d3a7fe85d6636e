// Stand-in for com.baidu.mapapi.map.TextOptions (Baidu map SDK): the text, size and position of a label to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private LatLng position;
    private String text;
    private int fontSize = 12;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Text label = new Text();
        label.position = position;
        label.text = text;
        label.fontSize = fontSize;
        return label;
    }
}
