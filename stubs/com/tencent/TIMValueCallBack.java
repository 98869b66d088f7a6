// Stand-in for the Tencent IM SDK (com.tencent.TIMValueCallBack), which no registry serves: a result callback carrying a value.
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T data);
}
