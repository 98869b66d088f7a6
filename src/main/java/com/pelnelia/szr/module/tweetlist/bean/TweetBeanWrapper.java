/*
 * Extends the text wrapper for full tweets. At construction it splits the comma-separated image
 * string once into two parallel lists: entries with "!thumb" and "!banner" removed, and the raw
 * entries, with the same index addressing the same picture. getInnerBean narrows the stored bean
 * back to BaseTweetBean, which holds because the constructor accepts only that type.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * BaseTweetBean 的包装类
 */
public class TweetBeanWrapper extends TextBeanWrapper {

    ArrayList<String> imagesArray;
    ArrayList<String> imagesThumbArray;

    public TweetBeanWrapper(BaseTweetBean innerBean) {
        super(innerBean);
        //初始化数组
        initImageArray(innerBean.getImages());
    }

    /**
     * Both lists stay null when images is null or empty, so callers of the getters must handle
     * null. Unlike ListBean, this keeps empty pieces between commas.
     */
    private void initImageArray(String images) {
        if (!TextUtils.isEmpty(images)) {
            imagesArray = new ArrayList<>();
            imagesThumbArray = new ArrayList<>();

            String[] arrays = images.split(",");
            int size = arrays.length;
            for (int i = 0; i < size; i++) {
                imagesArray.add(arrays[i].replace("!thumb", "").replace("!banner", ""));
                imagesThumbArray.add(arrays[i]);
            }
        }
    }

    public ArrayList<String> getImageArrays() {
        return imagesArray;
    }

    public ArrayList<String> getImageThumbArrays() {
        return imagesThumbArray;
    }

    @Override
    public BaseTweetBean getInnerBean() {
        return (BaseTweetBean) innerBean;
    }
}
