// Stands in for the Baidu map SDK's Overlay (com.baidu.mapapi.map.Overlay), not available here.
package com.baidu.mapapi.map;

/**
 * Something drawn on the map (a marker or a line), stacked by its z-index.
 */
public abstract class Overlay {

    int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
