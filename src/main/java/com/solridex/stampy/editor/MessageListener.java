package com.solridex.stampy.editor;

/**
 * Camera start-up reports from the renderer: onProgress(code) for a failure with a CameraException
 * code, onFinished() for a warning.
 */
public interface MessageListener {
    void onFinished();

    void onProgress(int code);
}
