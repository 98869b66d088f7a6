/*
 * Runs asynchronous AMap POI searches and reduces each outcome to either a success list or an
 * error message and code for a PoiSearchListener. Helpers sort POIs by distance, measure distance
 * in whole metres and build address strings. Each search asks for the first page of up to 30
 * results, and is limited to a radius of 1000 around a point when one is given.
 */
package com.pelnelia.szr.utils.location;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelnelia.szr.utils.AppUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearcher {

	public static final int ERROR_NO_RESULT = -123;

	public static void searchPois(Context context, LatLonPoint location, PoiSearchListener listener,
								  boolean isOfficePoi) {
		PoiSearcher.searchPois(context, location, listener, "", isOfficePoi);
	}

	public static void searchPois(Context context, @Nullable LatLonPoint location, PoiSearchListener listener,
								  String queryString, boolean isOfficePoi) {
		// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
		PoiSearch.Query query = new PoiSearch.Query(queryString, isOfficePoi ? "商务住宅" : "", "0755");

		// 设置每页最多返回多少条poiitem
		query.setPageSize(30);
		// 设置查第一页
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(context, query);
		if (location != null) {
			poiSearch.setBound(new PoiSearch.SearchBound(location, 1000));
		}
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rcode) {
				if (rcode == AMapException.CODE_AMAP_SUCCESS) {
					// An empty or missing POI list, or a result without its query, is reported as
					// ERROR_NO_RESULT instead of as success; listener must not be null.
					if (result != null && !AppUtils.isListEmpty(result.getPois())) {
						if (result.getQuery() != null) {// 搜索poi的结果
							listener.onSearchSuccess(result.getPois());
						} else {
							listener.onSearchError("无搜索结果", ERROR_NO_RESULT);
						}
					} else {
						listener.onSearchError("无搜索结果", ERROR_NO_RESULT);
					}
				} else {
					listener.onSearchError(getErrorMessage(rcode), rcode);
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int rcode) {
			}
		});
		// 异步搜索
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Only codes 27 and 32 get specific messages; every other code maps to the generic
	 * unknown-error text.
	 */
	public static String getErrorMessage(int rcode) {
		String errorMessage;
		switch (rcode) {
			case 27:
				errorMessage = "网络错误";
				break;
			case 32:
				errorMessage = "key错误";
				break;
			default:
				errorMessage = "未知错误";
				break;
		}

		return errorMessage;
	}

	/**
	 * 根据距离排序
	 */
	public static void sortByDistance(List list, final LatLonPoint center) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o, Object o1) {
				PoiItem object1 = (PoiItem) o;
				PoiItem object2 = (PoiItem) o1;
				// Both distances are whole metres from calculateDistance, and their difference
				// orders nearer POIs first: 800 and 1200 give -400. Every element must be a
				// PoiItem with a location, and center must be non-null.
				return (int) (calculateDistance(center.getLatitude(), center.getLongitude(),
						object1.getLatLonPoint().getLatitude(), object1.getLatLonPoint().getLongitude())
							  - calculateDistance(center.getLatitude(), center.getLongitude(),
									object2.getLatLonPoint().getLatitude(), object2.getLatLonPoint().getLongitude()));
			}
		});
	}

	public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
		//纬度、经度转换为弧度
		double Lat1 = lat1 * Math.PI / 180.0;
		double Lat2 = lat2 * Math.PI / 180.0;
		double a = Lat1 - Lat2;
		double b = lon1 * Math.PI / 180.0 - lon2 * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Lat1) * Math.cos(Lat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)  
		// Math.round yields a long, so dividing by the int 10000 is integer division and the
		// result is whole metres: 1234.56789 m becomes 12345679 / 10000 = 1234.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	public static String getPoiAddress(PoiItem poiItem) {
		// Snippet and title are joined with no separator.
		return poiItem.getSnippet() + poiItem.getTitle();
	}

	public static String getAddress(AMapLocation location) {
		if (location == null) {
			return "";
		}
		String province = location.getProvince();
		String oldAddress = TextUtils.equals(province, "null") ? "" : province;
		oldAddress += location.getCity();
		if (TextUtils.equals(oldAddress, "null")) {
			oldAddress = "";
		}
		oldAddress += location.getDistrict();
		if (TextUtils.equals(oldAddress, "null")) {
			oldAddress = "";
		}
		// Concatenating a null city or district adds the text "null", so this final check blanks
		// the whole address; for example, province "X" with a null city becomes "Xnull" and then
		// "".
		if (oldAddress != null && oldAddress.contains("null")) {
			oldAddress = "";
		}
		return oldAddress;
	}

	/**
	 * For each search response, exactly one of these callbacks is called.
	 */
	public interface PoiSearchListener {
		void onSearchSuccess(List<PoiItem> poiItemList);

		void onSearchError(String errorMsg, int errorCode);
	}
}
