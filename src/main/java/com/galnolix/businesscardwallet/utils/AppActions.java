/*
 * Supplies reusable RxJava callbacks: a filter predicate that accepts every item, and error
 * handlers that send a Throwable to Timber's error log, either bare or with a message and optional
 * format arguments.
 */
package com.galnolix.businesscardwallet.utils;

import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public final class AppActions {
    private AppActions() {
    }

    public static <T> Func1<T, Boolean> alwaysTrue() {
        return (t) -> Boolean.TRUE;
    }

    public static Action1<Throwable> logError() {
        return Timber::e;
    }

    public static Action1<Throwable> logError(String errorMessage) {
        return throwable -> Timber.e(throwable, errorMessage);
    }

    public static Action1<Throwable> logError(String errorMessage, Object... args) {
        return throwable -> Timber.e(throwable, errorMessage, args);
    }
}
