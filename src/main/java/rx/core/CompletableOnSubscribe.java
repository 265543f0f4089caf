/*
 * Runs the work of a completable source, reporting the outcome through an Emitter.
 */
package rx.core;

public interface CompletableOnSubscribe {
    void subscribe(Emitter emitter) throws InterruptedException;
}
