package rx.core.disposables;

/**
 * Handle to a resource or task that can be released once.
 */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
