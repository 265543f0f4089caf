/*
 * Abstract scheduler whose direct scheduling creates a new Worker for each task. It passes the
 * runnable through the RxJavaPlugins hook and wraps it so the worker is disposed once the task
 * finishes. The returned wrapper serves as the caller's Disposable and reports disposed whenever
 * its worker is.
 */
package rx.core;

import java.util.concurrent.TimeUnit;

import rx.core.disposables.Disposable;
import rx.core.internal.schedulers.NewThreadWorker;
import rx.core.plugins.RxJavaPlugins;

public abstract class Scheduler {
    // reads the drift tolerance property; the result is not kept
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public Disposable scheduleDirect(Runnable run) {
        // Immediate scheduling is simply a zero-delay call to schedule.
        return schedule(run, 0, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        Worker w = createWorker();

        run = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable task = new ScheduledRunnable(run, w);

        w.schedule(task, delay, unit);

        return task;
    }

    public abstract Worker createWorker();

    static final class ScheduledRunnable implements Disposable, Runnable {

        final Runnable delegate;

        final Worker worker;

        Thread runner;

        ScheduledRunnable(Runnable delegate, Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void dispose() {
            // When disposal comes from the thread running the task, as it does in run's finally
            // block, a NewThreadWorker is shut down instead of disposed.
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                ((NewThreadWorker) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                dispose();
                // Clearing runner afterwards sends any later dispose call from another thread down
                // the plain dispose path.
                runner = null;
            }
        }
    }

    public static abstract class Worker implements Disposable {

        public long now(TimeUnit unit) {
            // This is wall-clock time in milliseconds, converted to the requested unit.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

    }
}
