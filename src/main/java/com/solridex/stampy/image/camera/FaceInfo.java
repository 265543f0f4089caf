/*
 * Holds one detected face: its bounding Rect, a score, an id, and Points for the eyes and mouth.
 * Only the bounds have a getter, while toString prints every field.
 */
package com.solridex.stampy.image.camera;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceInfo {
    private Rect bounds;
    private int score;
    private int faceId;
    private Point leftEye;
    private Point rightEye;
    private Point mouth;

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        return "FaceInfo{" +
                "mBounds=" + bounds +
                ", mScore=" + score +
                ", mId=" + faceId +
                ", mLeftEye=" + leftEye +
                ", mRightEye=" + rightEye +
                ", mMouth=" + mouth +
                '}';
    }
}
