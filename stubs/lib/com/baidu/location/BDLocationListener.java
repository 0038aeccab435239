// Stands in for the Baidu location SDK's BDLocationListener (com.baidu.location.BDLocationListener), not available
// here.
package com.baidu.location;

/**
 * Told of each location fix a LocationClient gets.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
