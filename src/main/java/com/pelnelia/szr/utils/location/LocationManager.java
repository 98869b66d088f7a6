/*
 * Wraps the AMap location client to get single position fixes, and remembers the latest successful
 * fix both in memory and in storage. getInstance lazily creates one shared manager. startLocation
 * stores the caller's listener, replaces any existing client and starts a new one; the shared AMap
 * listener later reports success or failure to that caller. Every request is configured as a
 * one-time fix, so the client and the caller's listener are released after the first non-null
 * result. Each startLocation call therefore yields at most one callback.
 */
package com.pelnelia.szr.utils.location;

import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.utils.StorageUtils;

/**
 * 封装了高德的地理位置的获取的类
 */
public class LocationManager {

	public static final String LAST_LOCATION_KEY = "KEY_LAST_GOT_LOCATION";
	private static final String TAG = "MyLocationUtils";
	/**
	 * Static cache, filled lazily from storage or by each successful fix.
	 */
	private static AMapLocation lastLocation;
	private static LocationManager instance = null;
	private LocationListener callback;

	//声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;

	//声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;
	//声明定位回调监听器
	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {

				if (location.getErrorCode() == 0) {
					saveLastLocation(location);
					if (callback != null) {
						callback.onLocationSuccess(location);
					}
					Logger.t(TAG).d(location.toString());
				} else {
					String errText = "AmapError" + "location Error, ErrCode:"
									 + location.getErrorCode()
									 + ", errInfo:" + location.getErrorInfo();
					Logger.t("ShenZhenRen_ERROR_").e(errText);
					Logger.t(TAG).d(errText);
					if (callback != null) {
						callback.onLocationFailed();
					}
				}
				// Reads the option set in startLocation, which always asks for one fix, so this
				// branch tears the client down and drops the callback; a null location skips it
				// and leaves the client running.
				if (locationOption.isOnceLocation()) {// 单次定位使用过后销毁资源
					callback = null;
					locationClient.stopLocation();
					locationClient.onDestroy();
					locationClient = null;
				}
			}
		}
	};

	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	private LocationManager() {
	}

	public static AMapLocation getLastLocation() {
		if (lastLocation == null) {
			// If storage also has nothing, the cache stays null and storage is read again on the
			// next call.
			lastLocation = StorageUtils.getDbObject(LAST_LOCATION_KEY, AMapLocation.class);
		}
		return lastLocation;
	}

	public static void saveLastLocation(AMapLocation location) {
		lastLocation = location;
		StorageUtils.putObject(LAST_LOCATION_KEY, lastLocation);
	}

	public void startLocation(@Nullable LocationListener callback) {
		// Replaces any earlier listener, and the old client is destroyed below, so a caller whose
		// fix had not yet arrived gets no callback.
		this.callback = callback;
		locationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否返回地址信息
		locationOption.setNeedAddress(true);
		//设置是否只定位一次
		locationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI
		locationOption.setWifiActiveScan(false);
		//设置是否允许模拟位置
		locationOption.setMockEnable(false);
		// 180000 ms is three minutes between fixes.
		locationOption.setInterval(180000L);

		//声明AMapLocationClient类对象
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = new AMapLocationClient(MyApplication.getInstance().getApplicationContext());
		//设置定位回调监听
		locationClient.setLocationListener(locationListener);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();
	}

	public interface LocationListener {
		void onLocationSuccess(AMapLocation location);

		void onLocationFailed();
	}

}
