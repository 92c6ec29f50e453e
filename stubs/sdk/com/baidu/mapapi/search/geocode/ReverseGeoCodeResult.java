// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the answer of a reverse geocode search: the places at a position
// and the position's address parts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /** The address parts of the position. */
    public static class AddressComponent {
        public String city;
    }

    List<PoiInfo> poiList;
    AddressComponent addressDetail;
    String address;
    LatLng location;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
