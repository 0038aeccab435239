// Stands in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map.InfoWindow), not available here. The app only
// declares a field of this type.
package com.baidu.mapapi.map;

/**
 * A pop-up over the map (unused).
 */
public class InfoWindow {
}
