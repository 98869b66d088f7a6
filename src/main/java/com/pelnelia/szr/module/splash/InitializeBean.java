/*
 * Maps the startup data onto plain fields that Gson fills by their JSON keys: the signed-in user,
 * the splash image, tim_sig, the news tabs, the home tabs and the invite campaign value. Every
 * field but the invite value has a setter, so the bean can also be built piece by piece. The
 * nested NewsNavigation and NavigationItem types each describe one tab. NavigationItem is
 * Comparable, so a list of home tabs can be ordered with Collections.sort.
 */
package com.pelnelia.szr.module.splash;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.module.userinfo.UserBean;

import java.util.ArrayList;

/**
 * What app/initialize returns, assembled key by key in UserActions.initialize and kept by
 * CommonPrefs as the last initialize result.
 */
public class InitializeBean {

    /**
     * Any key missing from the JSON leaves its field null, including both tab lists.
     */
    @SerializedName("user")
    UserBean user;
    @SerializedName("opening_page")
    SplashImage splashImage;
    @SerializedName("tim_sig")
    String timSig;
    @SerializedName("news_navigations")
    ArrayList<NewsNavigation> newsNavigations;
    /**
     * The list keeps the server's order; NavigationItem.compareTo orders it by sort.
     */
    @SerializedName("navigations")
    ArrayList<NavigationItem> navigation;
    @SerializedName("invite_activity")
    String inviteActivity;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public SplashImage getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(SplashImage splashImage) {
        this.splashImage = splashImage;
    }

    /**
     * Getter and setter names keep the JSON key's underscore form.
     */
    public String getTim_sig() {
        return timSig;
    }

    public void setTim_sig(String timSig) {
        this.timSig = timSig;
    }

    public ArrayList<NewsNavigation> getNews_navigations() {
        return newsNavigations;
    }

    public void setNews_navigations(ArrayList<NewsNavigation> newsNavigations) {
        this.newsNavigations = newsNavigations;
    }

    public ArrayList<NavigationItem> getNavigation() {
        return navigation;
    }

    public void setNavigation(ArrayList<NavigationItem> navigation) {
        this.navigation = navigation;
    }

    /**
     * Non-empty while an invite campaign runs.
     */
    public String getInvite_activity() {
        return inviteActivity;
    }

    /**
     * One tab of the news screen; its type is the list type NewsListFragment asks for.
     */
    public static class NewsNavigation {
        /**
         * type is a boxed Integer, so a missing type stays null, and unboxing it into an int
         * throws NullPointerException.
         */
        @SerializedName("type")
        Integer type;
        @SerializedName("navigation")
        String navigation;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getNavigation() {
            return navigation;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }
    }

    /**
     * One tab of the home screen. Items sort by their sort value, lowest first.
     */
    public static class NavigationItem implements Comparable<NavigationItem> {
        @SerializedName("type")
        int type;
        @SerializedName("title")
        String title;
        /**
         * sort is a primitive int, so a missing sort key reads as 0 and that tab sorts before any
         * tab with a positive sort.
         */
        @SerializedName("sort")
        int sort;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int compareTo(NavigationItem another) {
            // Uses a three-way comparison rather than subtraction, so sort values of opposite sign
            // cannot overflow. For example, 2 against 5 gives -1 and 5 against 5 gives 0. Equal
            // values tie, and a stable sort such as Collections.sort keeps tied tabs in their
            // server order.
            return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
        }
    }
}
