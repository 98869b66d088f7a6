/*
 * Callback for the end of a payment: failure, or success with the amount paid.
 */
package com.pelnelia.szr.module.common.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {
    public void onPayFailure();
    public void onPaySuccess(int amountPayed);
}
