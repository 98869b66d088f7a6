/*
 * Serializable event telling listeners whether a WeChat payment succeeded, through its public
 * isSuccess field.
 */
package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

public class WeChatPayEvent extends SerializableBean {

    public boolean isSuccess;

    public WeChatPayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
