/*
 * Draws a camera focus overlay on top of a preview and turns touches into calls on a
 * CameraRenderer. The play methods set a focus point and start one animator at a time. Animator
 * callbacks write the shared circleRadius, circleAlpha and animState fields and then invalidate,
 * and onDraw reads those fields to draw corner brackets in a colour chosen by animState. onDraw
 * also draws a thirds grid once a preview rect is set and the grid is switched on, plus face
 * rectangles from a list guarded by a semaphore. Touches pass through a GestureDetector first, and
 * mode decides which renderer calls are made.
 */
package com.solridex.stampy.image.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.solridex.stampy.editor.CameraRenderer;
import com.solridex.stampy.image.camera.FaceInfo;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraInterfaceView extends View implements FocusOverlay {
    private static final String TAG = FocusOverlay.class.getSimpleName();
    /**
     * Touch routing switch: 0 sends confirmed taps to onTapAt, 1 sends long press, scroll, tap and
     * unconsumed release to the press, drag and point callbacks; any other value makes none of
     * these renderer calls.
     */
    private int mode = 0;
    private Paint paintWhite, paintYellow, paintGreen, paintRed, paintShadow, paintGuide;
    private int focusX, focusY;
    /**
     * Side length of the bracket square at rest, replaced in setupPaintsAndAnimators by 22% of the
     * shorter screen side; circleRadius is the animated value that onDraw actually uses.
     */
    private float circleRadius, baseRadius = 240;
    private float cornerLength;
    private int circleAlpha;
    private CameraRenderer processor;
    private GestureDetector gestureDetector;
    /**
     * Picks the bracket colour in onDraw, and each animator's start listener sets it; blink,
     * success and fail reset it to 0 on end, while the zoom animators leave it at 1 for the blink
     * that follows.
     */
    private int animState; //0:default, 1:waiting, 2:success 3:fail 4.blink
    private ValueAnimator successAnimator, failAnimator;
    private AnimatorSet focusAtSet, centerSet;
    private Animator currentAnimator;
    private List<FaceInfo> faces;
    private final AtomicBoolean thread = new AtomicBoolean(false);
    /**
     * Guards faces between onDraw and any other thread touching the list, with a single permit.
     */
    private final java.util.concurrent.Semaphore faceLock = new Semaphore(1);

    /**
     * gridVisible is the user's choice, and gridActive is that choice combined with previewRect
     * being non-null, so onDraw can test one atomic flag without taking the lock.
     */
    private boolean gridVisible = false;
    private final AtomicBoolean gridActive = new AtomicBoolean(false);
    private float guideLeft, guideRight, guideTop, guideBottom;
    private Rect previewRect;

    public CameraInterfaceView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setupPaintsAndAnimators();
    }

    /**
     * The square spans radius/2 on each side of the centre, so radius is the full side length.
     * Each corner gets two lines of cornerLength. For example, radius 237.6 at (500, 500) gives a
     * square from 381.2 to 618.8 on both axes.
     */
    private void drawFocusBrackets(final Canvas canvas, final float radius, final float centerX, final float centerY, final Paint paint) {
        final RectF rect = new RectF(centerX - radius * 0.5f, centerY - radius * 0.5f,
                centerX + radius * 0.5f,
                centerY + radius * 0.5f);
        canvas.drawLine(rect.left, rect.top, rect.left + cornerLength, rect.top, paint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + cornerLength, paint);
        canvas.drawLine(rect.right - cornerLength, rect.top, rect.right, rect.top, paint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + cornerLength, paint);
        canvas.drawLine(rect.right, rect.bottom - cornerLength, rect.right, rect.bottom, paint);
        canvas.drawLine(rect.right - cornerLength, rect.bottom, rect.right, rect.bottom, paint);
        canvas.drawLine(rect.left, rect.bottom, rect.left + cornerLength, rect.bottom, paint);
        canvas.drawLine(rect.left, rect.bottom - cornerLength, rect.left, rect.bottom, paint);
    }

    private void setupPaintsAndAnimators() {
        // Converts densityDpi to a scale where 160 dpi is 1, so each stroke is one
        // density-independent pixel wide.
        final float density = getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;

        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float minlength = Math.min(metrics.widthPixels, metrics.heightPixels);
        // On a 1080x1920 screen this gives 1080 * 0.22 = 237.6, so zoomStart is about 316.0,
        // zoomInter about 326.7 and cornerLength about 49.9. It falls back to 240 when the metrics
        // report zero.
        baseRadius = minlength > 0 ? minlength * 0.22f : 240;

        final float zoomStart = baseRadius * 1.33f;
        final float zoomInter = baseRadius * 1.375f;

        this.cornerLength = baseRadius * 0.21f;

        // Paints
        this.paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setStyle(Paint.Style.STROKE);
        paintWhite.setStrokeWidth(density);
        paintWhite.setColor(Color.WHITE);

        this.paintYellow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintYellow.setStyle(Paint.Style.STROKE);
        paintYellow.setStrokeWidth(density);
        paintYellow.setColor(Color.YELLOW);

        this.paintGreen = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGreen.setStyle(Paint.Style.STROKE);
        paintGreen.setStrokeWidth(density);
        paintGreen.setColor(Color.GREEN);

        this.paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setStrokeWidth(density);
        paintRed.setColor(Color.RED);

        this.paintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintShadow.setStyle(Paint.Style.STROKE);
        // The shadow stroke is twice as wide as the coloured one and is drawn first, so a dark rim
        // shows on both sides of the bright lines.
        paintShadow.setStrokeWidth(density * 2);
        paintShadow.setColor(Color.BLACK);
        paintShadow.setAlpha(50);

        this.paintGuide = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGuide.setColor(Color.parseColor("#AAFFFFFF"));

        // Animators
        ValueAnimator blinkAnimator = ValueAnimator.ofInt(255, 64, 255, 64, 255, 64, 255, 64, 255, 255);
        blinkAnimator.setDuration(3000);
        blinkAnimator.addUpdateListener(this::onBlinkUpdate);
        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                animState = 0;
                invalidate();
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                animState = 4;
            }
        });

        // Grows from 1.33x to 1.375x the base size, then decelerates down to the base size within
        // 500 ms.
        ValueAnimator zoomInAnimator = ValueAnimator.ofFloat(zoomStart, zoomInter, baseRadius);
        zoomInAnimator.setDuration(500);
        zoomInAnimator.setInterpolator(new DecelerateInterpolator());
        zoomInAnimator.addUpdateListener(this::onZoomInUpdate);
        zoomInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                animState = 1;
            }
        });

        ValueAnimator zoomOutAnimator = ValueAnimator.ofFloat(zoomStart, baseRadius);
        zoomOutAnimator.setDuration(500);
        zoomOutAnimator.setInterpolator(new DecelerateInterpolator());
        zoomOutAnimator.addUpdateListener(this::onZoomOutUpdate);
        zoomOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                animState = 1;
            }
        });

        // A tap focus runs the zoom-in overshoot first and then the blink, and a centre focus runs
        // the plain zoom-out first; both sets use the same blink animator instance.
        focusAtSet = new AnimatorSet();
        focusAtSet.play(blinkAnimator).after(zoomInAnimator);

        centerSet = new AnimatorSet();
        centerSet.play(blinkAnimator).after(zoomOutAnimator);

        // The animated 0 to 1 value is never read; the 2 seconds only keep animState at 2 so
        // onDraw shows green brackets at base size until the end listener resets it.
        successAnimator = ValueAnimator.ofFloat(0f, 1f);
        successAnimator.setDuration(2000);
        successAnimator.addUpdateListener(this::onSuccessUpdate);
        successAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                animState = 0;
                invalidate();
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                animState = 2;
            }
        });

        failAnimator = ValueAnimator.ofFloat(0f, 1f);
        failAnimator.setDuration(2000);
        failAnimator.addUpdateListener(this::onFailUpdate);
        failAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                animState = 0;
                invalidate();
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                animState = 3;
            }
        });

        this.gestureDetector = new GestureDetector(getContext(), new CameraGestureListener());
    }

    private void onBlinkUpdate(ValueAnimator animation) {
        // Reset to base size because the blink follows a zoom whose last frame may not land
        // exactly on baseRadius.
        circleRadius = baseRadius;
        circleAlpha = (Integer) animation.getAnimatedValue();
        invalidate();
    }

    private void onZoomInUpdate(ValueAnimator animation) {
        circleRadius = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void onZoomOutUpdate(ValueAnimator animation) {
        circleRadius = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void onSuccessUpdate(ValueAnimator animation) {
        circleRadius = baseRadius;
        invalidate();
    }

    private void onFailUpdate(ValueAnimator animation) {
        circleRadius = baseRadius;
        invalidate();
    }

    /**
     * Cancels any running animator before starting the next, so two animators never drive the
     * shared radius, alpha and state fields at once.
     */
    private void playAnimator(Animator animator) {
        cancelAnimator();
        currentAnimator = animator;
        currentAnimator.start();
    }

    public void playResultAnimation(final boolean isSuccess) {
        if (isSuccess) {
            playAnimator(successAnimator);
        } else {
            playAnimator(failAnimator);
        }
    }

    /**
     * Does nothing until setPreviewRect has supplied a rect, since the focus point is taken from
     * that rect's centre.
     */
    public void playCenterFocus() {
        if (this.previewRect != null) {
            this.focusX = previewRect.centerX();
            this.focusY = previewRect.centerY();
            playAnimator(centerSet);
        }
    }

    public void playFocusAt(int x, int y) {
        this.focusX = x;
        this.focusY = y;
        playAnimator(focusAtSet);
    }

    public void cancelAnimator() {
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Lines sit at one third and two thirds of the preview rect, from the guide values
        // computed in setPreviewRect.
        if (gridActive.get()) {
            //draw grid
            canvas.drawLine(guideLeft, previewRect.top, guideLeft, previewRect.bottom, paintGuide);
            canvas.drawLine(previewRect.left, guideTop, previewRect.right, guideTop, paintGuide);

            canvas.drawLine(guideRight, previewRect.top, guideRight, previewRect.bottom, paintGuide);
            canvas.drawLine(previewRect.left, guideBottom, previewRect.right, guideBottom, paintGuide);
        }

        try {
            // If the wait is interrupted the face boxes are skipped for this frame, and the
            // brackets are still drawn.
            this.faceLock.acquire();
            try {
                if (this.faces != null && this.faces.size() > 0) {
                    Log.i(TAG, "mFaceInfoList mSize: " + this.faces.size());
                    for (FaceInfo info : faces) {
                        Log.i(TAG, info.getBounds().toString());
                        canvas.drawRect(info.getBounds(), this.paintGreen);
                    }
                }
            } finally {
                this.faceLock.release();
            }
        } catch (InterruptedException e) {
        }

        // State 0 draws no brackets. States 1 to 3 draw with the shadow at full alpha, and state 4
        // fades both the shadow and the yellow lines with circleAlpha.
        switch (animState) {
            case 0:
                break;
            case 1: //waiting animation
                paintShadow.setAlpha(255);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintShadow);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintWhite);
                break;
            case 2: //success animation.
                paintShadow.setAlpha(255);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintShadow);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintGreen);
                break;
            case 3: //fail animation
                paintShadow.setAlpha(255);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintShadow);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintRed);
                break;
            case 4: //blink animation
                paintShadow.setAlpha(circleAlpha);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintShadow);
                paintYellow.setAlpha(circleAlpha);
                drawFocusBrackets(canvas, circleRadius, focusX, focusY, paintYellow);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean consumed = false;

        if (gestureDetector != null) {
            // Because the listener's onDown returns true, the detector consumes ACTION_DOWN and
            // the view keeps receiving the rest of the gesture.
            consumed = gestureDetector.onTouchEvent(event);
        }

        if (mode == 1 && !consumed) {
            // Handle camera view touch events
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (processor != null) {
                    processor.onTouchDragStart(event.getX(), event.getY());
                    return true;
                }
            }
        }

        if (consumed) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setDrawGrid(boolean on) {
        synchronized (gridActive) {
            gridVisible = on;
            // The lock keeps gridVisible and previewRect consistent with the combined flag when
            // these setters run on different threads.
            gridActive.set(previewRect != null && gridVisible);
        }
        invalidate();
    }

    @Override
    public void setImageProcessor(final CameraRenderer processor) {
        this.processor = processor;
    }

    public void setMode(final int newMode) {
        mode = newMode;
    }

    @Override
    public void setPreviewRect(Rect r) {
        synchronized (gridActive) {
            previewRect = r;
            if (previewRect != null) {
                // For a rect (0, 0, 900, 1200), fx is 300 and fy is 400, giving vertical guides at
                // 300 and 600 and horizontal guides at 400 and 800.
                float fx = previewRect.width() / 3f;
                float fy = previewRect.height() / 3f;
                this.guideLeft = previewRect.left + fx;
                this.guideTop = previewRect.top + fy;
                this.guideRight = previewRect.right - fx;
                this.guideBottom = previewRect.bottom - fy;
            }

            // No invalidate here, so a new rect or grid appears on the next redraw that something
            // else triggers.
            gridActive.set(previewRect != null && gridVisible);
        }

    }

    public boolean toggleGrid() {
        synchronized (gridActive) {
            gridVisible = !gridVisible;
            gridActive.set(previewRect != null && gridVisible);
        }
        invalidate();
        // Returns the new visibility choice, which can be true while no grid is drawn because
        // previewRect is still null.
        return gridVisible;
    }

    private class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(final MotionEvent e) {
            if (processor != null && mode == 1) {
                processor.onTouchPress(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            if (processor != null && mode == 1) {
                // Passes the gesture's starting point and its current point, not the per-event
                // distances, so the renderer gets the total drag from where the finger went down.
                processor.onDragMove(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            Log.i("CameraUiView", "onSingleTapConfirmed(" + e.getX() + ", " + e.getY() + ")");
            if (processor != null) {
                if (mode == 0) {
                    // Mode 0 passes the tap as truncated integer coordinates, while mode 1 passes
                    // floats.
                    processor.onTapAt((int) e.getX(), (int) e.getY());
                    return true;
                } else if (mode == 1) {
                    processor.onTouchPoint(e.getX(), e.getY());
                    return true;
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            return true;
        }
    }
}
