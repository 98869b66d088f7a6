// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient, location SDK 3.8.0).
// The served SDK gets its fix through its own remote service and AMap's location servers, neither of
// which runs on this machine, so it never answers here. This client takes the fix from the device's
// own android.location.LocationManager instead (the GPS provider, else the network provider), which
// a test or the start command plays (for example with Robolectric's ShadowLocationManager). The fix
// is handed over as it comes (no address, no coordinate shift). Only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener deviceListener;

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * A once-only request is answered by the device's last known fix when it has one; otherwise the
     * client waits for the next fix from the GPS provider. Without the location permission the
     * listener gets a failed location (ERROR_CODE_FAILURE_LOCATION_PERMISSION).
     */
    public void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null && option.isOnceLocation()) {
                deliver(last);
                return;
            }
            deviceListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (option.isOnceLocation()) {
                        stopLocation();
                    }
                    deliver(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, deviceListener,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            deviceListener = null;
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("缺少定位权限");
            if (listener != null) {
                listener.onLocationChanged(failed);
            }
        }
    }

    public void stopLocation() {
        if (deviceListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(deviceListener);
            deviceListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(0);
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
