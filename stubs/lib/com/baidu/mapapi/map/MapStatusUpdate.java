// Stands in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map.MapStatusUpdate), not available here.
package com.baidu.mapapi.map;

/**
 * A change of the map's status, handed to BaiduMap.animateMapStatus.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
