package com.solridex.stampy.image.view;

import android.graphics.Rect;

import com.solridex.stampy.editor.CameraRenderer;

public interface FocusOverlay {
    //success or failure animation
    void playResultAnimation(boolean isSuccess);
    //focus animation at the center of the preview
    void playCenterFocus();
    //touch point reactive animation
    void playFocusAt(int x, int y);
    /**
     * Preview area in overlay coordinates; centre focus and the grid depend on it.
     */
    void setPreviewRect(Rect rt);
    void setImageProcessor(CameraRenderer processor);
}
