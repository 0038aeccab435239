// Stands in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map.OverlayOptions), not available here.
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay builds an overlay from.
 */
public abstract class OverlayOptions {

    abstract Overlay build();
}
