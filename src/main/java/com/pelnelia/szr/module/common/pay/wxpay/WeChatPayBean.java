/*
 * Holds the signed payment parameters that the server returns under request_info.
 * WeChatPayLauncher fills it with Gson and copies every field into the WeChat SDK PayReq, so field
 * names have to match the JSON keys.
 */
package com.pelnelia.szr.module.common.pay.wxpay;

import com.pelnelia.szr.base.SerializableBean;

public class WeChatPayBean extends SerializableBean {

    private String sign;
    /**
     * Kept as an int and turned into a decimal string when the PayReq is built.
     */
    private int timestamp;
    /**
     * Gson does not fill this from the package key, so the launcher sets it by hand after parsing.
     */
    private String packageValue;
    private String noncestr;
    private String partnerid;
    private String appid;
    private String prepayid;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPrepayid() {
        return prepayid;
    }
}
