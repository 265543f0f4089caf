/*
 * Callbacks for a source that ends in an error or completion and emits no values.
 */
package rx.core;

import rx.core.disposables.Disposable;

public interface CompletableObserver {
    void onSubscribe(Disposable disposable);

    void onError(Throwable error);

    void onComplete();
}
