/*
 * Enumerates payment choices: balance, WeChat and Alipay, plus the ALL_DISABLE and NONE states.
 */
package com.pelnelia.szr.module.common.pay;

/**
 * 支付方式
 */
public enum PayMethod {

    BALANCE_PAY,
    WECHAT_PAY,
    ALI_PAY,
    ALL_DISABLE,
    NONE
}
