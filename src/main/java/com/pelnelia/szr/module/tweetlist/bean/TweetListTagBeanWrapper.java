package com.pelnelia.szr.module.tweetlist.bean;

import com.google.gson.annotations.SerializedName;
import com.pelnelia.szr.base.SerializableBean;

import java.util.ArrayList;

/**
 * The "tags" section of the tweet lists: the featured tags with covers ("list") and the plain tag
 * names ("tags"). TweetListFragment.addTags fills it.
 */
public class TweetListTagBeanWrapper extends SerializableBean {

    ArrayList<TopTagBean> topTags;
    ArrayList<String> tags;

    public ArrayList<TopTagBean> getTopTags() {
        return topTags;
    }

    public void setTopTags(ArrayList<TopTagBean> topTags) {
        this.topTags = topTags;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * A featured tag, opened through action/action_value (IntentRouter.open).
     */
    public static class TopTagBean extends SerializableBean {
        @SerializedName("title")
        String title;
        @SerializedName("cover")
        String cover;
        @SerializedName("action")
        String action;
        @SerializedName("action_value")
        String actionValue;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getAction() {
            return action;
        }

        public String getActionValue() {
            return actionValue;
        }
    }
}
