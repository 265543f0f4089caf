/*
 * Forwards touch gestures on a sticker area to a CameraRenderer, with the same mapping as
 * CameraInterfaceView's mode 1 but always active. Long press, scroll and confirmed tap go to the
 * renderer from the detector's listener. A release the detector does not consume is sent to
 * onTouchDragStart. Nothing is forwarded until setImageProcessor supplies a renderer.
 */
package com.solridex.stampy.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solridex.stampy.editor.CameraRenderer;

public class StickerInterfaceView extends View {
    private CameraRenderer processor;
    private GestureDetector gestureDetector;

    public StickerInterfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getContext(), new StickerGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;

        if (gestureDetector != null) {
            consumed = gestureDetector.onTouchEvent(event);
        }

        // Handle drag start event
        if (!consumed && event.getAction() == MotionEvent.ACTION_UP) {
            if (processor != null) {
                processor.onTouchDragStart(event.getX(), event.getY());
                return true;
            }
        }

        if (consumed) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setImageProcessor(final CameraRenderer processor) {
        this.processor = processor;
    }

    private class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            if (processor != null) {
                processor.onTouchPress(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (processor != null) {
                processor.onDragMove(e1.getX(), e1.getY(), e2.getX(), e2.getY());
            }
            // Scrolls are consumed even with no renderer set, so the view never falls back to the
            // default View handling for them.
            return true; // Always consume scroll events
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (processor != null) {
                processor.onTouchPoint(e.getX(), e.getY());
            }
            return true; // Always consume tap events
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here keeps the whole gesture coming to this view.
            return true; // Always consume down events
        }
    }
}
