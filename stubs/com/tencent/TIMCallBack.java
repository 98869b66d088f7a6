// Stand-in for the Tencent IM SDK (com.tencent.TIMCallBack), which no registry serves: a result callback without a value.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
