package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

/**
 * 获取到会话的用户信息之后通知更新
 */
public class ConversationUserInfoGotEvent extends SerializableBean {
}
