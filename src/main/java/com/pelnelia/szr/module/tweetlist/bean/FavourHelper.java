/*
 * Tracks whether the logged-in user has favoured a bean by combining an in-memory tag on each
 * SerializableBean with favour records kept in CommonPrefs. isFavoured reads the tag first and
 * falls back to the stored record, caching a hit in the tag. initFavourList and applyLocalFavour
 * mark beans that have stored records and correct their counts. favour reports the action through
 * UserActions, then tags the bean and raises its count locally. Every entry point throws
 * IllegalArgumentException unless the bean implements FavourInterface.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;

public class FavourHelper {

    // 本地点赞用此tag存储
    public static String FAVOURED_TAG = "TAG_IS_FAVOURED";

    public interface FavourInterface {
        public String getId();

        public int getFavours();

        public void setFavours(int favours);
    }

    /**
     * 是否点赞过此对象，对应本地存储的点赞信息；
     */
    public static boolean isFavoured(SerializableBean tweet) {
        if (!(tweet instanceof FavourInterface)) {
            throw new IllegalArgumentException("必须实现FavourInterFace");
        }
        // A logged-out user never counts as having favoured anything, even when the tag is already
        // set.
        if (!CommonPrefs.isLoggedIn()) {
            return false;
        }
        // A tag set earlier by this class skips the prefs lookup.
        if (null != tweet.getTag_(FAVOURED_TAG) && (boolean) tweet.getTag_(FAVOURED_TAG)) {
            return true;
        }
        //本地先检查点赞没有
        Integer thisValue = CommonPrefs.getFavour(((FavourInterface) tweet).getId());
        // Any stored value, zero included, counts as favoured, and the tag is cached so later
        // calls skip the lookup.
        if (null != thisValue) {
            tweet.setTag_(FAVOURED_TAG, true);
            return true;
        }
        return false;
    }


    //统一设置列表中和本地点赞情况
    public static void initFavourList(ArrayList data) {
        // An empty list returns before any type check.
        if (AppUtils.isListEmpty(data)) {
            return;
        }
        // Only the first element is checked; the loop casts the rest on the assumption that the
        // list holds one type.
        if (!(data.get(0) instanceof FavourInterface)) {
            throw new IllegalArgumentException("必须实现FavourInterFace");
        }
        if (!(data.get(0) instanceof SerializableBean)) {
            throw new IllegalArgumentException("必须是BaseBean的实例");
        }
        if (!CommonPrefs.isLoggedIn()) {
            return;
        }
        for (Object item : data) {
            applyLocalFavour((SerializableBean) item);
        }
    }

    /**
     * 检查是否要加上本地点赞的效果
     *
     * @note 本方法存在副作用，会修改对象的点赞数量
     */
    public static void applyLocalFavour(SerializableBean item) {
        if (!(item instanceof FavourInterface)) {
            throw new IllegalArgumentException("必须实现FavourInterFace");
        }
        if (!CommonPrefs.isLoggedIn()) {
            return;
        }
        FavourInterface i = (FavourInterface) item;
        Integer thisValue = CommonPrefs.getFavour(i.getId());
        // If the stored value equals the current count, the count is raised by one. For example,
        // stored 5 and bean 5 gives 6, while bean 6 stays 6. A second call on the same bean finds
        // 6, which no longer equals 5, so the count is not raised twice.
        if (null != thisValue) {//本地点赞过
            item.setTag_(FAVOURED_TAG, true);
            if (thisValue == i.getFavours()) {//未实时更新，修正favours数量
                i.setFavours(i.getFavours() + 1);
            }
        }
    }


    public static void favour(SerializableBean obj, boolean isFav) {
        if (!(obj instanceof FavourInterface)) {
            throw new IllegalArgumentException("必须实现FavourInterFace");
        }
        // The count sent to UserActions is the one before the local increment.
        UserActions.favourTweet(((FavourInterface) obj).getId(), ((FavourInterface) obj).getFavours(), isFav);
        // Whatever isFav is, the bean is tagged as favoured and its count rises by one.
        obj.setTag_(FAVOURED_TAG, true);
        ((FavourInterface) obj).setFavours(((FavourInterface) obj).getFavours() + 1);
    }
}
