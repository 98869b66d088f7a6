package com.pelnelia.szr.utils.network;

import c.b_2;
import c.m;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class ApiObservables {

    public static <T> Observable<T> toObservable(final b_2<T> call) {
        return Observable.a(new Observable.OnSubscribe<T>() {
            @Override
            public void a(Subscriber<? super T> subscriber) {
                // An IOException is not passed to subscriber.a. It is rethrown as an
                // IllegalStateException from this method.
                if (!subscriber.c()) {
                    try {
                        m<T> response = call.a();
                        if (response.e()) {
                            subscriber.a_(response.f());
                            subscriber.y_();
                        } else {
                            // The error message carries the value of response.b() after "code=".
                            subscriber.a(new IllegalStateException("code=" +
                                    response.b()));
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
