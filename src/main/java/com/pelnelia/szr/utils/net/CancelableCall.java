/*
 * Wraps an OkHttp Call with its RequestCallback so that cancel() stops the call and then tells the
 * callback through onFinish(); isCanceled() reports the call's own state.
 */
package com.pelnelia.szr.utils.net;

import okhttp3.Call;

public class CancelableCall implements RequestHandle {
    private Call call;
    private RequestCallback handler;

    public CancelableCall(Call call, RequestCallback handler) {
        this.call = call;
        this.handler = handler;
    }

    @Override
    public void cancel() {
        call.cancel();
        handler.onFinish();
    }

    @Override
    public void execute() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

}
