// Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch, search SDK 6.9.2).
// The served SDK asks AMap's web service (restapi.amap.com, with a signed app key), which cannot be
// reached from this machine. This one searches a small table of places in Shenzhen that it ships:
// by keyword (in the name or the address), by category (in the type) and by distance from the
// bound's centre (within its range, nearest first), answering with the SDK's own PoiResult and
// PoiItem and its success code 1000 on the main thread. Only the members the app calls; only the
// first page is served.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Answers from the shipped table instead of making a web request: the city, keyword, category and
 * bound filters are applied in that order, results are sorted by distance only when a bound is
 * set, and the listener is always given the success code.
 */
public class PoiSearch {

    /** id, name, address, district, type, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"B0FFSZ0001", "市民中心", "福中三路", "福田区", "政府机构及社会团体;政府机关;区县级政府及事业单位", 22.54320, 114.05950},
            {"B0FFSZ0002", "卓越大厦", "福华三路88号", "福田区", "商务住宅;楼宇;商务写字楼", 22.54000, 114.05600},
            {"B0FFSZ0003", "大中华国际交易广场", "福华一路1号", "福田区", "商务住宅;楼宇;商务写字楼", 22.53930, 114.06120},
            {"B0FFSZ0004", "星河发展中心", "益田路3088号", "福田区", "商务住宅;楼宇;商务写字楼", 22.54610, 114.05320},
            {"B0FFSZ0005", "福田花园", "福中路38号", "福田区", "商务住宅;住宅区;住宅小区", 22.54780, 114.06080},
            {"B0FFSZ0006", "平安金融中心", "益田路5033号", "福田区", "商务住宅;楼宇;商务写字楼", 22.53360, 114.05530},
            {"B0FFSZ0007", "中心书城", "福中一路2014号", "福田区", "购物服务;专卖店;书店", 22.54560, 114.05570},
            {"B0FFSZ0008", "会展中心", "福华三路111号", "福田区", "科教文化服务;会展中心;会展中心", 22.53760, 114.05740},
            {"B0FFSZ0009", "莲花山公园", "红荔路6030号", "福田区", "风景名胜;公园广场;公园", 22.55620, 114.05630},
            {"B0FFSZ0010", "天安数码城", "车公庙泰然九路", "福田区", "商务住宅;产业园区;产业园区", 22.53600, 114.02900},
            {"B0FFSZ0011", "车公庙地铁站", "深南大道与香蜜湖路交汇处", "福田区", "交通设施服务;地铁站;地铁站", 22.53500, 114.02600},
            {"B0FFSZ0012", "科技园大厦", "科技中一路", "南山区", "商务住宅;楼宇;商务写字楼", 22.54100, 113.94500},
            {"B0FFSZ0013", "大冲商务中心", "深南大道9672号", "南山区", "商务住宅;楼宇;商务写字楼", 22.53930, 113.94600},
            {"B0FFSZ0014", "高新园地铁站", "深南大道与科技路交汇处", "南山区", "交通设施服务;地铁站;地铁站", 22.54070, 113.95350},
            {"B0FFSZ0015", "海岸城", "文心五路33号", "南山区", "购物服务;商场;购物中心", 22.51700, 113.93600},
            {"B0FFSZ0016", "东门老街", "解放路东门步行街", "罗湖区", "购物服务;特色商业街;步行街", 22.54660, 114.11900},
            {"B0FFSZ0017", "梧桐山", "望桐路", "罗湖区", "风景名胜;风景名胜;国家级景点", 22.57870, 114.20490},
            {"B0FFSZ0018", "较场尾", "大鹏街道较场尾", "大鹏新区", "风景名胜;风景名胜;风景名胜", 22.58970, 114.47570},
    };
    private static final String PROVINCE = "广东省";
    private static final String CITY = "深圳市";
    private static final String CITY_CODE = "0755";

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Answers on the main thread, after the caller's current message, as the SDK does. */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The search itself runs on the main thread here, inside the posted task, whereas
                // the SDK runs its network search off the main thread and posts only the answer
                // back.
                PoiResult result = searchPOI();
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * Declares no AMapException, unlike the SDK's searchPOI, which throws it when a search fails.
     */
    public PoiResult searchPOI() {
        String keyword = query.getQueryString();
        String category = query.getCategory();
        String city = query.getCity();
        ArrayList<PoiItem> found = new ArrayList<>();
        if (TextUtils.isEmpty(city) || city.equals(CITY_CODE) || CITY.startsWith(city)) {
            for (Object[] place : PLACES) {
                PoiItem item = toItem(place);
                if (!TextUtils.isEmpty(keyword) && !item.getTitle().contains(keyword)
                        && !item.getSnippet().contains(keyword)) {
                    continue;
                }
                if (!TextUtils.isEmpty(category) && !matchesCategory(item.getTypeDes(), category)) {
                    continue;
                }
                if (bound != null) {
                    int distance = distance(bound.getCenter(), item.getLatLonPoint());
                    if (distance > bound.getRange()) {
                        continue;
                    }
                    item.setDistance(distance);
                }
                found.add(item);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int pageSize = query.getPageSize();
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(0, Math.min(pageSize, found.size())));
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(),
                pageSize, pageCount, page);
    }

    /** AMap categories are "|"-separated; each matches any level of a place's type. */
    private static boolean matchesCategory(String type, String category) {
        for (String one : category.split("\\|")) {
            if (!one.isEmpty() && type.contains(one)) {
                return true;
            }
        }
        return false;
    }

    private static PoiItem toItem(Object[] place) {
        PoiItem item = new PoiItem((String) place[0], new LatLonPoint((Double) place[5], (Double) place[6]),
                (String) place[1], (String) place[2]);
        item.setAdName((String) place[3]);
        item.setTypeDes((String) place[4]);
        item.setProvinceName(PROVINCE);
        item.setCityName(CITY);
        item.setCityCode(CITY_CODE);
        return item;
    }

    /** Great-circle distance in metres. */
    private static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6378137.0 * Math.asin(Math.sqrt(h)));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String queryString, String category) {
            this(queryString, category, null);
        }

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        /**
         * Stored but never read, because searchPOI always takes its page from the first result,
         * whereas the SDK fetches the page this number names.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
