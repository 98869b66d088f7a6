/*
 * Keeps the circle topic list and the user's followed circles in preferences as Gson JSON, and
 * exposes them through one lazily created instance. fetchCircleLists serves the cached topic list
 * if there is one and otherwise posts to circle/list. fetchCircleListsIfStale is the only path
 * that writes the topic cache, together with a stored mark that limits how often it refetches.
 * findCircle searches that cache by id. The follow methods each read the whole followed list,
 * change it and write it back.
 */
package com.pelnelia.szr.module.circle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CircleRepository {

    /**
     * Preference key for the topic list JSON. When the key is absent it reads back as the string
     * "null", which Gson turns into a null list.
     */
    private static final String KEY_CIRCLE_LISTS = "key_circle_lists";
    /**
     * Holds the staleBefore value from the last save made by fetchCircleListsIfStale, not a clock
     * reading. It is 0 when nothing has been saved.
     */
    private static final String KEY_CIRCLE_LISTS_UPDATE_TIME = "key_circle_lists_update_time";

    private CircleRepository() {

    }


    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(Throwable e);
    }

    /**
     * A non-null cache, even an empty "[]" list, is delivered at once on the caller's thread with
     * no request. Otherwise the network result goes to the callback but is not written to the
     * cache, so the cache is filled only by fetchCircleListsIfStale.
     */
    public void fetchCircleLists(final ResultCallback<List<CircleTopic>> resultCallback) {
        //先获取缓存数据，缓存数据不为空的话直接回调，否则请求网络
        List<CircleTopic> cached = loadCachedCircleLists();
        if (cached == null) {
            //请求网络
            RequestParams params = new RequestParams();
            params.addParam("uid", CommonPrefs.getUserId());
            RequestConfig requestConfig = new RequestConfig(null);
            requestConfig.setShowLoading(true);
            NetworkClient.post2(ApiUrls.apiUrl("circle/list"), params, new NetworkResponseHandler(requestConfig) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    ArrayList<CircleTopic> circleTopics = new Gson()
                            .fromJson(data, new TypeToken<ArrayList<CircleTopic>>() {
                            }.getType());

                    resultCallback.onSuccess(circleTopics);
                }
            });
        } else {
            resultCallback.onSuccess(cached);
        }
    }

    /**
     * Fetches only when the stored mark is below staleBefore and the user is logged in. For
     * example, a stored 0 and staleBefore 5 fetches and then stores 5, after which another call
     * with 5 does nothing. The list and the mark are saved only inside the response handler, so a
     * request that never reaches handleData leaves both unchanged.
     */
    public void fetchCircleListsIfStale(final long staleBefore) {
        if (getUpdateTime() < staleBefore && CommonPrefs.isLoggedIn()) {
            //请求网络
            RequestParams params = new RequestParams();
            params.addParam("uid", CommonPrefs.getUserId());
            RequestConfig requestConfig = new RequestConfig(null);
            requestConfig.setShowLoading(true);
            NetworkClient.post2(ApiUrls.apiUrl("circle/list"), params, new NetworkResponseHandler(requestConfig) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    ArrayList<CircleTopic> circleTopics = new Gson()
                            .fromJson(data, new TypeToken<ArrayList<CircleTopic>>() {
                            }.getType());

                    saveCircleLists(circleTopics);
                    saveUpdateTime(staleBefore);
                }
            });
        }
    }

    /**
     * Returns null when nothing has been saved, because the default "null" parses to null.
     * fetchCircleLists and findCircle treat that null as meaning there is no cache.
     */
    private List<CircleTopic> loadCachedCircleLists() {
        String json = StorageUtils.getPrefString(KEY_CIRCLE_LISTS, "null");
        ArrayList<CircleTopic> circleTopics = new Gson()
                .fromJson(json, new TypeToken<ArrayList<CircleTopic>>() {
                }.getType());
        return circleTopics;
    }

    /**
     * Searches every topic's circles in order and skips topics whose circle list is null or empty.
     * It returns the first match, or null when the cache is missing, empty or lacks the id. With
     * TextUtils.equals, a null id matches only a circle whose id is also null.
     */
    public Circle findCircle(String pCircleId) {
        List<CircleTopic> cached = loadCachedCircleLists();
        if (cached != null && cached.size() != 0) {
            for (CircleTopic topic : cached) {
                if (topic.getCircles() != null && topic.getCircles().size() != 0) {
                    for (Circle circle : topic.getCircles()) {
                        if (TextUtils.equals(pCircleId, circle.getCircleId())) {
                            return circle;
                        }
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private void saveCircleLists(ArrayList<CircleTopic> circleTopics) {
        String json = new Gson().toJson(circleTopics);
        StorageUtils.putPrefString(KEY_CIRCLE_LISTS, json);
    }

    private long getUpdateTime() {
        return StorageUtils.getPrefLong(KEY_CIRCLE_LISTS_UPDATE_TIME, 0L);
    }

    private void saveUpdateTime(long updateTime) {
        StorageUtils.putPrefLong(KEY_CIRCLE_LISTS_UPDATE_TIME, updateTime);
    }

    private static final String KEY_FOLLOWED_CIRCLE = "key_followed_circle";

    public void saveFollowedCircles(ArrayList<Circle> circle) {
        String json = new Gson().toJson(circle);
        StorageUtils.putPrefString(KEY_FOLLOWED_CIRCLE, json);
    }

    public ArrayList<Circle> getFollowedCircles() {
        // The "[]" default means an absent key gives an empty list rather than null.
        String json = StorageUtils.getPrefString(KEY_FOLLOWED_CIRCLE, "[]");
        return new Gson()
                .fromJson(json, new TypeToken<ArrayList<Circle>>() {
                }.getType());
    }

    /**
     * Compares against a Circle that carries only the id, so the result depends on how
     * Circle.equals treats such an object.
     */
    public boolean isFollowed(String pCircleId) {
        ArrayList<Circle> followCircles = getFollowedCircles();
        return followCircles.contains(createCircle(pCircleId));
    }

    /**
     * The contains check keeps duplicates out and skips the write when nothing would change.
     */
    public void follow(Circle circle) {
        ArrayList<Circle> followCircles = getFollowedCircles();
        if (!followCircles.contains(circle)) {
            followCircles.add(circle);
            saveFollowedCircles(followCircles);
        }
    }

    public void unfollow(Circle pCircle) {
        ArrayList<Circle> followCircles = getFollowedCircles();
        if (followCircles.contains(pCircle)) {
            followCircles.remove(pCircle);
            saveFollowedCircles(followCircles);
        }
    }

    private Circle createCircle(String pCircleId) {
        Circle dummy = new Circle();
        dummy.setCircleId(pCircleId);
        return dummy;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this nested
     * class, and class initialization is thread-safe.
     */
    private static class InstanceHolder {
        private static final CircleRepository INSTANCE = new CircleRepository();
    }

    public static final CircleRepository getInstance() {
        return CircleRepository.InstanceHolder.INSTANCE;
    }
}
