/*
 * Observable subclass whose protected constructor hands the OnSubscribe function straight to
 * Observable.
 */
package com.pelveria.net;

import rx.Observable;

/**
 * Retrofit  创建CmpObservable
 */
public  class CmpObservable<T> extends Observable {

    protected CmpObservable(OnSubscribe f) {
        super(f);
    }

}
