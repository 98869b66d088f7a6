/*
 * Abstract base for serializable beans that expose a settable string id.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import com.pelnelia.szr.base.SerializableBean;

public abstract class BaseIdBean extends SerializableBean {

    public abstract String getId();

    public abstract void setId(String id);
}
