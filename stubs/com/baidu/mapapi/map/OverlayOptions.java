// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
