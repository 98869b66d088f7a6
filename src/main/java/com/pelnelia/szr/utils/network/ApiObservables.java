package com.pelnelia.szr.utils.network;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class ApiObservables {

    public static <T> Observable<T> toObservable(final Call<T> call) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // An IOException is not passed to subscriber.onError. It is rethrown as an
                // IllegalStateException from this method.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        Response<T> response = call.execute();
                        if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                        } else {
                            // The error message carries the value of response.code() after "code=".
                            subscriber.onError(new IllegalStateException("code=" +
                                    response.code()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
