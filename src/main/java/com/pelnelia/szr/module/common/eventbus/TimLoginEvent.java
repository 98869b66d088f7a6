package com.pelnelia.szr.module.common.eventbus;

import com.pelnelia.szr.base.SerializableBean;

/**
 * TIM 登录成功
 */
public class TimLoginEvent extends SerializableBean {
}
