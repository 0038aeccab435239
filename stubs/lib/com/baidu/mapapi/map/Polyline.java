// Stands in for the Baidu map SDK's Polyline (com.baidu.mapapi.map.Polyline), not available here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A line through points of the map.
 */
public class Polyline extends Overlay {

    List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }
}
