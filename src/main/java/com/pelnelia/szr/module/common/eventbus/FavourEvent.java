package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

/**
 * Posted when an item was favoured, with its new favour count.
 */
public class FavourEvent extends SerializableBean {
    private String id;
    private int favours;

    public FavourEvent(String id, int favours) {
        this.id = id;
        this.favours = favours;
    }

    public String getId() {
        return id;
    }

    public int getFavours() {
        return favours;
    }
}
