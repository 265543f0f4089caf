package rx.core.plugins;

/**
 * Hook point for scheduled work; with no handler installed the task passes through unchanged.
 */
public final class RxJavaPlugins {
    private RxJavaPlugins() {
    }

    public static Runnable onSchedule(Runnable run) {
        return run;
    }
}
