// Stands in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map.BitmapDescriptorFactory), not
// available here.
package com.baidu.mapapi.map;

/**
 * Makes marker images.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
