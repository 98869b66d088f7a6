/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula, and formats a metre count for display.
 */
package com.pelnelia.szr.utils.location;

import com.pelnelia.szr.utils.AppUtils;

public class DistanceUtils {

	private static double EARTH_RADIUS_KM = 6378.137;

	private static double toRadians(double degre) {
		return degre * Math.PI / 180.0;
	}

	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		//纬度、经度转换为弧度
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = toRadians(lon1) - toRadians(lon2);
		//squares of sines  
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
								 + Math.cos(radLat1) * Math.cos(radLat2)
								   * Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS_KM;
		// Rounds to four decimal places of a kilometre before converting: 1.23456 km becomes
		// 1.2346, then about 1234.6 m.
		s = Math.round(s * 10000) / 10000f;
		s = s * 1000;
		return s;
	}

	public static String formatDistance(int distance) {
		String distanceStr;
		// Values below 1000 are shown in metres; otherwise 1500 becomes 1.5 before formatting and
		// gets a km suffix.
		if (distance < 1000) {
			distanceStr = distance + "m";
		} else {
			distanceStr = AppUtils.formatOneDecimal(distance / 1000f) + "km";
		}
		return distanceStr;
	}
}
