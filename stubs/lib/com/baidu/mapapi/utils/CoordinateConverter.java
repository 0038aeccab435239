// Stands in for the Baidu map SDK's CoordinateConverter (com.baidu.mapapi.utils.CoordinateConverter), not available
// here. Without Baidu's own map datum there is nothing to convert to: the point comes back as it went in.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a point to map coordinates; here the identity.
 */
public class CoordinateConverter {

    public enum CoordType { COMMON }

    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
