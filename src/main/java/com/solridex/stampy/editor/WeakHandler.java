/*
 * Delivers renderer messages to a MessageListener on the main looper, holding the listener only
 * weakly so queued messages do not keep it reachable; ERROR passes arg1 to onProgress, WARNING
 * calls onFinished, and other codes are ignored.
 */
package com.solridex.stampy.editor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that passes renderer messages to a weakly held MessageListener: ERROR to
 * onProgress(arg1), WARNING to onFinished().
 */
public class WeakHandler extends Handler {
    public static final int ERROR = 1;
    public static final int WARNING = 2;

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // If the listener has been collected, the message is dropped without effect.
        if (listener == null) return;
        switch (msg.what) {
            case ERROR:
                listener.onProgress(msg.arg1);
                break;
            case WARNING:
                listener.onFinished();
                break;
        }
    }
}
