/*
 * Gives list entries one accessor to the SerializableBean they hold.
 */
package com.pelnelia.szr.module.tweetlist;

import com.pelnelia.szr.base.SerializableBean;

/**
 * 列表展示对象，一般都是Wrapper包装类
 */
public interface TweetListItemSource {
    SerializableBean getInnerBean();
}
