/* Stand-in for Baidu search's GeoCodeResult: the point found for an address. The app issues no
   forward geocoding, so the stand-in GeoCoder never produces one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
