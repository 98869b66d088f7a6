package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

/**
 * 获取到一条新的消息 通知更新
 */
public class NewMessageEvent extends SerializableBean {
}
