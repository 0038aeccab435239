// Stands in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map.BitmapDescriptor), not available here.
package com.baidu.mapapi.map;

/**
 * A marker image, by its drawable resource id.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Frees the image; nothing is held here. */
    public void recycle() {
    }
}
