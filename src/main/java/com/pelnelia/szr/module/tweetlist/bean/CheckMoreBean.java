package com.pelnelia.szr.module.tweetlist.bean;

import com.pelnelia.szr.base.SerializableBean;

/**
 * The "see more" row after a news list (type 1) or a tag section (type 2). Built locally, never
 * parsed.
 */
public class CheckMoreBean extends SerializableBean {

    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
