package com.solridex.stampy.image.camera;

/**
 * An unchecked camera error that carries an integer code along with its message.
 */
public class CameraException extends RuntimeException {
    private final int code;

    public CameraException(String message, int code) {
        super(message);

        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
