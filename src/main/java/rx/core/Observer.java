/*
 * Callbacks that receive a Disposable, values, and then an error or completion.
 */
package rx.core;

import rx.core.disposables.Disposable;

public interface Observer<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
