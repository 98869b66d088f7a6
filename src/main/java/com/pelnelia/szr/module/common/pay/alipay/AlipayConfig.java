/*
 * Static constants for Alipay: an app id, a partner id and a private key string.
 */
package com.pelnelia.szr.module.common.pay.alipay;

public class AlipayConfig {

    public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String PARTNER_ID = "";
    public static final String PRIVATE_KEY = "";
}
