/*
 * Runs scheduled tasks on a single-thread scheduled executor that this worker owns. Each schedule
 * call returns a handle built on that task's Future. Disposing the handle cancels with
 * interruption, and isDisposed reports the Future as done, which includes cancelled. shutdown and
 * dispose share the disposed flag, so whichever runs first decides how the executor stops and the
 * other does nothing.
 */
package rx.core.internal.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.core.Scheduler;
import rx.core.disposables.Disposable;

/**
 * Worker backed by one thread of its own. dispose() interrupts running work; shutdown() lets the
 * running task finish and refuses new ones.
 */
public class NewThreadWorker extends Scheduler.Worker {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Volatile, so a flag set on one thread is seen by isDisposed on another.
     */
    private volatile boolean disposed;

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        final Future<?> future;
        try {
            future = executor.schedule(run, delay, unit);
        } catch (RejectedExecutionException e) {
            return new Disposable() {
                @Override
                public void dispose() {
                }

                @Override
                public boolean isDisposed() {
                    return true;
                }
            };
        }
        return new Disposable() {
            @Override
            public void dispose() {
                future.cancel(true);
            }

            @Override
            public boolean isDisposed() {
                return future.isDone();
            }
        };
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
