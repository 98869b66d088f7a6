/*
 * Wraps an AMap PoiOverlay around a list of PoiItem so that a tapped marker can be mapped back to
 * the POI it was drawn for.
 */
package com.pelnelia.szr.module.location;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 支持marker的PoiOverlay
 */
public class MarkerPoiOverlay extends PoiOverlay {
    List<PoiItem> items;

    public MarkerPoiOverlay(AMap amap, List<PoiItem> pois) {
        super(amap, pois);
        items = pois;
    }

    /**
     * Treats the marker's attached object as an index into the overlay's POI list and looks it up
     * with getPoiItem; returns null when that object is absent or is not an Integer.
     */
    public PoiItem findItem(Marker marker) {
        if (marker.getObject() instanceof Integer) {
            int index = (int) marker.getObject();
            return getPoiItem(index);
        }
        return null;
    }

}
