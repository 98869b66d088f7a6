/*
 * EventBus message carrying the id of a deleted tweet, which must be set through setDeletedId
 * because no constructor takes it.
 */
package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

public class TweetDeleteEvent extends SerializableBean {
    String deletedId; // 被删除tweet的id

    public String getDeletedId() {
        return deletedId;
    }

    public void setDeletedId(String deletedId) {
        this.deletedId = deletedId;
    }
}
