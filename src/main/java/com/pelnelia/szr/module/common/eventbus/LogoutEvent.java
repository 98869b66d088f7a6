package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

/**
 * 退出登录
 */
public class LogoutEvent extends SerializableBean {
}
