/*
 * Signals an error or completion, and reports whether the receiver has been disposed.
 */
package rx.core;

public interface Emitter {
    void onError(Throwable err);

    void onComplete();

    boolean isDisposed();
}
