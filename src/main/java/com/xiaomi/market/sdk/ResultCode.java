/*
 * Outcome codes for SDK requests: one success value and several error kinds.
 */
package com.xiaomi.market.sdk;

public enum ResultCode {

    OK,

    URL_ERROR,

    NETWORK_ERROR,

    AUTH_ERROR,

    CLIENT_ERROR,

    SERVER_ERROR,

     RESULT_ERROR,
    UNKNOWN_ERROR
}
