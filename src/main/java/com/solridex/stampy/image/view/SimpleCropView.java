/*
 * Shows a downscaled copy of a picture behind a fixed, centred crop frame, lets the user drag and
 * pinch-zoom it, and writes the framed region of the full-resolution source to a file. The source
 * is either a content Uri or a file path. setImageUri or setSrcFile resets the transform and
 * starts a background load, whose bitmap is cached under "view_bitmap". Drawing, fitting and
 * saving all read the shared fields translateX, translateY, scale, rotation and the flip flags,
 * plus a crop rectangle derived from the view size and aspect ratio. startSave passes that state
 * to one of two save tasks, which map the crop frame back into source pixels, decode only that
 * region and redraw it with the same transforms.
 */
package com.solridex.stampy.image.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;

import com.solridex.stampy.gl.GeometryUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.util.FileUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SimpleCropView extends androidx.appcompat.widget.AppCompatImageView {
    private static final String TAG = SimpleCropView.class.getSimpleName();
    /**
     * Static, so every instance and the static nested tasks share it. The flags turn on smooth
     * bitmap sampling, which both the on-screen image and the saved crop use. The three UI paints
     * are built as copies of it, so they start with the same flags.
     */
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private OnLoadListener onLoadListener;
    private OnStateChangeListener stateListener;
    private OnSaveListener onSaveListener;
    private OnSavedCropFileListener onSavedCropFileListener;
    private Paint gridPaint, handlePaint, overlayPaint;
    /**
     * Holds the "view_bitmap" key and, when present, "detail_bitmap". Sizes are counted in
     * kilobytes by sizeOf, so the least recently used entry is dropped once the total passes the
     * budget set in initView.
     */
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Last load task started. startLoad reads it to avoid starting a second load while one is
     * running. Save tasks are not stored here.
     */
    private AsyncTask currentTask;

    /**
     * Chooses both the loader in startLoad and the saver in startSave. Any value other than 0 or 1
     * makes both of them do nothing.
     */
    private int imageType = 0; // 0 : Uri, 1 : src File

    private Uri srcUri;
    private String srcFilePath;
    private String destFilePath;

    /**
     * Kept reduced by setAspectRatio, so 1920x1080 is stored as 16:9. Each load overwrites it with
     * the loaded bitmap's own ratio.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Read only by SaveCropTask. CropToFileTask always writes PNG at 100.
     */
    private int imageQuality = 90;
    private Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

    /**
     * scale is the user zoom on top of the base cover scale from calcScale, and pinching keeps it
     * within 0.5 to 4. translateX/Y is the offset in view pixels of the image centre from the view
     * centre. rotation is in degrees and is never wrapped.
     */
    private float scale, translateX, translateY, rotation;
    private boolean horizontalFlip, verticalFlip, showDetail;

    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    private int touchMode;
    private float lastTouchX, lastTouchY;
    /**
     * pinchSpacing is the finger spacing at the previous event. pinchDistance and pinchAngle are
     * the polar position of the image centre relative to the finger midpoint, and the pinch keeps
     * that relation while zooming.
     */
    private float pinchSpacing, pinchDistance, pinchAngle;
    /**
     * Crop frame in view coordinates. It is created on the first updateCropRect call, which
     * onSizeChanged makes. Both save task constructors read it, so it must exist before startSave.
     */
    private RectF cropRect;
    /**
     * cornerSize is the margin kept between the crop frame and each view edge. cornerLength and
     * cornerThickness size the white corner handles drawn outside the frame.
     */
    private float cornerSize;
    private int cornerLength, cornerThickness;

    /**
     * Only this layout-inflation constructor exists, so the paints, cache and default transform
     * are set up before any size is known.
     */
    public SimpleCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    /**
     * Sets cropRect to the largest rectangle with the ratio aspectX:aspectY that fits inside the
     * view inset by cornerSize, centred in the view. Example: a 1080x1920 view with cornerSize 48
     * leaves 984x1824. A 4:3 ratio gives divW 246 and divH 608, so the smaller value 246 is used
     * and the frame is 984x738 at left 48, top 591.
     */
    private void updateCropRect() {
        if (cropRect == null)
            cropRect = new RectF();

        // Taking the smaller per-unit size makes the limiting side touch the inset edge while the
        // other side stays inside it.
        if (getWidth() > 0 && getHeight() > 0 && aspectX > 0 && aspectY > 0) {
            float rectWidth = getWidth() - (cornerSize * 2);
            float rectHeight = getHeight() - (cornerSize * 2);
            float divW = rectWidth / aspectX;
            float divH = rectHeight / aspectY;
            float divDim = divW < divH ? divW : divH;
            float cropWidth = divDim * aspectX;
            float cropHeight = divDim * aspectY;
            cropRect.set((getWidth() - cropWidth) * 0.5f, (getHeight() - cropHeight) * 0.5f,
                    (getWidth() + cropWidth) * 0.5f, (getHeight() + cropHeight) * 0.5f);
        } else if (getWidth() > 0 && getHeight() > 0) {
            float rectWidth = getWidth() - (cornerSize * 2);
            float rectHeight = getHeight() - (cornerSize * 2);
            cropRect.set((getWidth() - rectWidth) * 0.5f, (getHeight() - rectHeight) * 0.5f,
                    (getWidth() + rectWidth) * 0.5f, (getHeight() + rectHeight) * 0.5f);
        } else {
            // A zero-sized view gives an empty frame, and fitImageToCrop then does nothing.
            cropRect.set(0, 0, 0, 0);
        }
    }

    private void startLoad() {
        // skip if a load task is still running
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.i(TAG, "CANCELED...");
            return;
        }

        // If the selected source is null, no task starts. onDraw then calls startLoad again on
        // every draw until a bitmap is cached.
        if (imageType == 0 && srcUri != null) {
            currentTask = new LoadUriTask(this);
            currentTask.execute(new Uri[]{srcUri});
        } else if (imageType == 1 && srcFilePath != null) {
            currentTask = new LoadViewBitmapTask(this);
            currentTask.execute(new Void[0]);
        }
    }

    /**
     * Makes the image cover the crop frame again after a gesture, rotation or ratio change, in two
     * passes. The first pass maps the frame into bitmap pixels and enlarges scale if the frame is
     * wider or taller than the bitmap. The second pass maps the frame again with the new scale,
     * measures how far it sticks out past the bitmap edges and shifts translateX/Y by that amount
     * in view pixels. It never lowers scale.
     */
    private void fitImageToCrop(boolean update) {
        Bitmap viewBitmap = getCachedBitmap("view_bitmap");
        if (viewBitmap != null && cropRect != null && viewBitmap.getWidth() > 0 && viewBitmap.getHeight() > 0 && cropRect.width() > 0 && cropRect.height() > 0) {
            int dw = getWidth();
            int dh = getHeight();
            float sw = viewBitmap.getWidth();
            float sh = viewBitmap.getHeight();

            // a is the base scale at which the bitmap just covers the frame at this rotation. The
            // displayed size is the bitmap size times a times scale.
            float a = calcScale(sw, sh, cropRect.width(), cropRect.height(), rotation);
            float imageScale = a * scale;
            float imageWidth = sw * a * scale;
            float imageHeight = sh * a * scale;
            // The image centre sits at the view centre plus the translation. Offsetting the frame
            // by px/py therefore expresses it relative to the image's top-left corner before
            // rotation.
            float px = (imageWidth / 2) - (dw / 2f) - translateX;
            float py = (imageHeight / 2) - (dh / 2f) - translateY;
            RectF imageRect = new RectF(cropRect);
            imageRect.offset(px, py);
            // preRotate after preScale makes the mapping rotate about the displayed image centre
            // first and then divide by the display scale. The result is the frame's bounding box
            // in bitmap pixels.
            float nScale = 1 / imageScale;
            Matrix matrix = new Matrix();
            matrix.preScale(nScale, nScale);
            matrix.preRotate(-rotation, imageWidth / 2f, imageHeight / 2f);
            matrix.mapRect(imageRect);
            Rect bounding = new Rect((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
            float rx = bounding.width() / sw;
            float ry = bounding.height() / sh;
            // The larger ratio decides the enlargement. Example: a box 1.2 times the bitmap width
            // and 0.9 times its height multiplies scale by 1.2.
            if (rx > 1 || ry > 1) {
                float maxScale = rx > ry ? rx : ry;
                scale *= maxScale;
            }

            float nImageWidth = sw * a * scale;
            float nImageHeight = sh * a * scale;
            float npx = (nImageWidth / 2) - (dw / 2f) - translateX;
            float npy = (nImageHeight / 2) - (dh / 2f) - translateY;
            RectF viewRect = new RectF(cropRect);
            viewRect.offset(npx, npy);
            float nScale2 = 1 / (scale * a);
            matrix.reset();
            matrix.preScale(nScale2, nScale2);
            matrix.preRotate(-rotation, nImageWidth / 2f, nImageHeight / 2f);
            matrix.mapRect(viewRect);
            // mx is positive when the frame passes the bitmap's right edge and negative when it
            // passes the left edge. If both are passed, the smaller correction wins. my does the
            // same vertically.
            float mx = 0;
            if (viewRect.right - sw > 0)
                mx = viewRect.right - sw;
            if (viewRect.left < 0 && (Math.abs(viewRect.left) < mx || mx == 0))
                mx = viewRect.left;
            float my = 0;
            if (viewRect.bottom - sh > 0)
                my = viewRect.bottom - sh;
            if (viewRect.top < 0 && (Math.abs(viewRect.top) < my || my == 0))
                my = viewRect.top;
            // The bitmap-space correction is rotated back into screen orientation and multiplied
            // by the display scale. Example: at rotation 0 with a*scale 2, a 10-pixel overshoot to
            // the right adds 20 to translateX.
            double rad = (rotation * Math.PI) / 180.0d;
            float tx = (float) (mx * Math.cos(rad) - my * Math.sin(rad)) * a * scale;
            float ty = (float) (mx * Math.sin(rad) + my * Math.cos(rad)) * a * scale;
            translateX += tx;
            translateY += ty;
            Log.i(TAG, "Position: " + translateX + " x " + translateY);
            Log.i(TAG, "Scale: " + a + " / " + scale);
            // Callers that redraw on their own can pass false to skip the extra invalidate.
            if (update)
                invalidate();
        }
    }

    /**
     * A later bitmap for the same key replaces the entry already under the key.
     */
    private void cacheBitmap(String key, Bitmap bitmap) {
        // LruCache rejects a null key or value with a NullPointerException, so callers pass only
        // decoded bitmaps.
        bitmapCache.put(key, bitmap);
    }

    /**
     * Returns the smallest scale at which an image of the given size, rotated by angle, covers the
     * crop box. The crop box's bounding size in image orientation is (cos*cw + sin*ch) by (sin*cw
     * + cos*ch), and the larger of the two ratios is returned. Example: a 2000x1000 image with a
     * 500x500 crop at 0 degrees gives 0.25 and 0.5, so 0.5. The save tasks pass the aspect numbers
     * as the crop size to get a per-unit factor.
     */
    public static float calcScale(float imageWidth, float imageHeight, float cropWidth, float cropHeight, float angle) {
        double rad = (angle * Math.PI) / 180.0d;
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        float wScale = (cos * cropWidth + sin * cropHeight) / imageWidth;
        float hScale = (sin * cropWidth + cos * cropHeight) / imageHeight;
        return wScale > hScale ? wScale : hScale;
    }

    /**
     * Shrinks the bitmap by the tighter of the two ratios, keeping its shape. Example: 4000x3000
     * with limits 2000x2000 gives ratios 0.5 and 0.667, so the result is 2000x1500. It returns
     * null when the bitmap already fits, and callers must then keep the original.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float rx = 1;
        float ry = 1;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        if (imageWidth > maxWidth || imageHeight > maxHeight) {
            rx = (float) maxWidth / (float) imageWidth;
            ry = (float) maxHeight / (float) imageHeight;
            float scale = rx < ry ? rx : ry;
            return Bitmap.createScaledBitmap(bitmap, (int) (imageWidth * scale), (int) (imageHeight * scale), true);
        }
        return null;
    }

    /**
     * Dims everything outside the frame, outlines it, draws an L-shaped handle at each corner and
     * draws the rule-of-thirds lines.
     */
    private void drawOverlay(Canvas canvas) {
        if (cropRect != null) {
            int w = getWidth();
            int h = getHeight();

            // The left and right strips run the full height, while the top and bottom strips span
            // only the frame width. No area is painted twice, so the dimming alpha is the same
            // everywhere.
            canvas.drawRect(0, 0, cropRect.left, h, overlayPaint);
            canvas.drawRect(cropRect.right, 0, w, h, overlayPaint);
            canvas.drawRect(cropRect.left, 0, cropRect.right, cropRect.top, overlayPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom, cropRect.right, h, overlayPaint);

            canvas.drawRect(cropRect, gridPaint);

            // Each handle arm is half of cornerLength. Each corner gets a vertical bar and a
            // horizontal bar pushed outward by cornerThickness, so the frame itself stays
            // uncovered.
            int a = cornerLength / 2;
            canvas.drawRect(cropRect.left - cornerThickness, cropRect.top - cornerThickness, cropRect.left, cropRect.top + a, handlePaint);
            canvas.drawRect(cropRect.left - cornerThickness, cropRect.top - cornerThickness, cropRect.left + a, cropRect.top, handlePaint);
            canvas.drawRect(cropRect.right - a, cropRect.top - cornerThickness, cropRect.right + cornerThickness, cropRect.top, handlePaint);
            canvas.drawRect(cropRect.right, cropRect.top - cornerThickness, cropRect.right + cornerThickness, cropRect.top + a, handlePaint);
            canvas.drawRect(cropRect.right, cropRect.bottom - a, cropRect.right + cornerThickness, cropRect.bottom + cornerThickness, handlePaint);
            canvas.drawRect(cropRect.right - a, cropRect.bottom, cropRect.right + cornerThickness, cropRect.bottom + cornerThickness, handlePaint);
            canvas.drawRect(cropRect.left - cornerThickness, cropRect.bottom, cropRect.left + a, cropRect.bottom + cornerThickness, handlePaint);
            canvas.drawRect(cropRect.left - cornerThickness, cropRect.bottom - a, cropRect.left, cropRect.bottom + cornerThickness, handlePaint);

            // THIRDS
            canvas.drawLine(cropRect.left + cropRect.width() / 3, cropRect.top, cropRect.left + cropRect.width() /3, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left + cropRect.width() * 2 / 3, cropRect.top, cropRect.left + cropRect.width() * 2 / 3, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + cropRect.height() / 3, cropRect.right, cropRect.top + cropRect.height() / 3, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + cropRect.height() * 2 / 3, cropRect.right, cropRect.top + cropRect.height() * 2 / 3, gridPaint);
        }
    }

    /**
     * Returns null when the key was never cached or has been evicted. Every caller checks for
     * that.
     */
    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // These values come from GeometryUtils.dpToPx and are fixed for the view's lifetime.
        cornerSize = GeometryUtils.dpToPx(16, context);
        cornerLength = (int) GeometryUtils.dpToPx(36, context);
        cornerThickness = (int) GeometryUtils.dpToPx(2, context);

        handlePaint = new Paint(bitmapPaint);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);

        gridPaint = new Paint(bitmapPaint);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(Color.WHITE);

        overlayPaint = new Paint(bitmapPaint);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(176);

        // The heap limit is taken in kilobytes to match sizeOf, and a quarter of it becomes the
        // cache budget. Example: a 256 MB heap gives 262144 KB, so the cache holds up to 65536 KB
        // of bitmaps.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        // Sets the identity transform: no offset, zoom 1, no rotation and no flips.
        resetState();
    }

    public String getDestFilePath() {
        return destFilePath;
    }

    public Bitmap.CompressFormat getImageFormat() {
        return imageFormat;
    }

    public int getImageQuality() {
        return imageQuality;
    }


    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public OnSaveListener getOnSaveListener() {
        return onSaveListener;
    }

    public OnSavedCropFileListener getOnSavedCropFileListener() {
        return onSavedCropFileListener;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    /**
     * Returns the same field as getDestFilePath.
     */
    public String getmDestFilePath() {
        return destFilePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap bitmap = getCachedBitmap("view_bitmap");
        // Until a bitmap is cached, nothing is drawn, not even the crop frame, and each draw
        // retries the load.
        if (bitmap == null) {
            startLoad();
        } else {
            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            int vw = getWidth();
            int vh = getHeight();

            // The base scale is recomputed every frame, so a changed frame or rotation takes
            // effect at once.
            float tmpScale = calcScale(iw, ih, cropRect.width(), cropRect.height(), rotation);
            float hf = horizontalFlip ? -1 : 1;
            float vf = verticalFlip ? -1 : 1;
            canvas.save();
            canvas.translate(vw * 0.5f + translateX, vh * 0.5f + translateY);
            // A negative axis scale mirrors the image. Mirroring reverses the on-screen direction
            // of a rotation, so the angle is multiplied by hf*vf to keep the same turn.
            canvas.scale(hf * tmpScale * scale, vf * tmpScale * scale);
            canvas.rotate(hf * vf * rotation);
            // Drawing at minus half the size puts the bitmap centre on the translated origin.
            canvas.drawBitmap(bitmap, -iw * 0.5f, -ih * 0.5f, bitmapPaint);
            canvas.restore();

            // The detail bitmap is drawn at the top-left corner, unscaled, and only while it is
            // cached.
            if (showDetail) {
                Bitmap detailBitmap = getCachedBitmap("detail_bitmap");
                if (detailBitmap != null) {
                    canvas.drawBitmap(detailBitmap, 0, 0, bitmapPaint);
                }
            }

            drawOverlay(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) GeometryUtils.dpToPx(100, getContext());
        int height = width;
        int measure = MeasureSpec.getMode(heightMeasureSpec);
        if (measure == MeasureSpec.UNSPECIFIED) {
            height = heightMeasureSpec;
        } else if (measure == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        measure = MeasureSpec.getMode(widthMeasureSpec);
        if (measure == MeasureSpec.UNSPECIFIED) {
            width = widthMeasureSpec;
        } else if (measure == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean ret = false;

        // Masking strips the pointer index, so the second finger's down and up events reach the
        // pointer cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE: {
                float dx = touchX - lastTouchX;
                float dy = touchY - lastTouchY;
                // Dragging adds the finger movement since the previous event straight to the
                // offset.
                if (touchMode == 1) { // drag
                    translateX += dx;
                    translateY += dy;
                } else if (touchMode == 2) { // pinch
                    float r = 1;
                    float spacing = GeometryUtils.distanceOf(event);
                    // The zoom ratio is the change in finger spacing. A zero spacing on either
                    // side leaves r at 1 and scale unchanged.
                    if (pinchSpacing > 0 && spacing > 0) {
                        r = spacing / pinchSpacing;
                        float nScale = scale * r;

                        // MAX
                        if (nScale >= 4) {
                            nScale = 4;
                            r = 4.0f / scale;
                        }
                        // MIN
                        if (nScale <= 0.5f) {
                            nScale = 0.5f;
                            r = 0.5f / scale;
                        }
                        scale = nScale;
                    }
                    pinchSpacing = spacing;

                    GeometryUtils.angleOf(event);
                    rotation += 0;                                      // ROTATION DISABLED

                    // The image centre is placed pinchDistance*r from the current finger midpoint
                    // along pinchAngle, used as degrees by cos/sin. Zoom therefore pivots on the
                    // midpoint and the image follows the fingers.
                    double transDistance = pinchDistance * r;           // DISTANCE
                    double transAngle = pinchAngle + 0; // ANGLE       // ROTATION DISABLED
                    float cx = (event.getX(0) + event.getX(1)) * 0.5f;
                    float cy = (event.getY(0) + event.getY(1)) * 0.5f;
                    float dtx = (float) (transDistance * Math.cos((Math.PI * transAngle) / 180));
                    float dty = (float) (transDistance * Math.sin((Math.PI * transAngle) / 180));
                    translateX = (cx + dtx - getWidth() * 0.5f);
                    translateY = (cy + dty - getHeight() * 0.5f);

                    // PINCH
                    float ncx = (translateX + getWidth() * 0.5f);
                    float ncy = (translateY + getHeight() * 0.5f);
                    // The new polar offset is stored as the base for the next move.
                    pinchDistance = GeometryUtils.distance(cx, cy, ncx, ncy);
                    pinchAngle = GeometryUtils.angleBetween(cx, cy, ncx, ncy);
                }
                // In a pinch, getX/getY report the first pointer, and the stored values only
                // matter for the next drag.
                lastTouchX = touchX;
                lastTouchY = touchY;
                ret = true;
                break;
            }

            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastTouchX = touchX;
                lastTouchY = touchY;
                ret = true;
                break;
            // Up and cancel snap the image back to cover the frame. After that the mode is idle
            // until the next first-finger down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fitImageToCrop(true);
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: { // pinch
                // The second finger starts a pinch. The spacing and the midpoint-to-centre offset
                // are captured so the first move has a base.
                touchMode = 2;
                pinchSpacing = GeometryUtils.distanceOf(event);
                GeometryUtils.angleOf(event);
                float cx = (event.getX(0) + event.getX(1)) * 0.5f;
                float cy = (event.getY(0) + event.getY(1)) * 0.5f;
                float ncx = (translateX + getWidth() * 0.5f);
                float ncy = (translateY + getHeight() * 0.5f);
                pinchDistance = GeometryUtils.distance(cx, cy, ncx, ncy);
                pinchAngle = GeometryUtils.angleBetween(cx, cy, ncx, ncy);
                ret = true;
                break;
            }

            // Lifting either finger ends the gesture. The remaining finger does not drag, because
            // the mode stays 0 until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: // pinch up
                fitImageToCrop(true);
                touchMode = 0;
                ret = true;
                break;

            default:
                touchMode = 0;
                break;
        }
        // Every event requests a redraw, even ignored ones.
        invalidate();
        return ret;
    }

    /**
     * Turns the image 90 degrees about the view centre, not just about its own centre. The offset
     * from the view centre is turned into distance and angle, the angle is advanced by 90 and the
     * offset is rebuilt with cos/sin in degrees. The image is then refitted and the listener is
     * told the new angle.
     */
    public void rotateBy90() {
        float dx = translateX + getWidth() * 0.5f;
        float dy = translateY + getHeight() * 0.5f;
        float distance = GeometryUtils.distance(getWidth() * 0.5f, getHeight() * 0.5f, dx, dy);
        float angle = GeometryUtils.angleBetween(getWidth() * 0.5f, getHeight() * 0.5f, dx, dy);

        // The angle keeps growing (90, 180, 270, 360, ...). calcScale and drawing only use
        // cos/sin, so the growth has no effect on them.
        rotation += 90;
        angle += 90;

        double transDistance = distance;
        double transAngle = angle;

        translateX = (float) (transDistance * Math.cos((Math.PI * transAngle) / 180));
        translateY = (float) (transDistance * Math.sin((Math.PI * transAngle) / 180));
        fitImageToCrop(true);

        if (stateListener != null)
            stateListener.onRotationChanged(rotation);
    }

    public void setDestFilePath(String path) {
        destFilePath = path;
    }

    /**
     * The redraw and listener call happen only when the value actually changes.
     */
    public void setHorizontalFlip(boolean flip) {
        if (horizontalFlip != flip) {
            horizontalFlip = flip;
            invalidate();
            if (stateListener != null)
                stateListener.onHorizontalFlipChanged(horizontalFlip);
        }
    }

    public void setImageFormat(Bitmap.CompressFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    /**
     * This does not reload anything. Set it before setImageUri or setSrcFile, which pick the
     * loader from it.
     */
    public void setImageType(int type) {
        this.imageType = type;
    }

    /**
     * The previous "view_bitmap" stays cached and is drawn until the new load's result replaces
     * it. If a load is already running, startLoad returns without starting this one.
     */
    public void setImageUri(Uri uri) {
        srcUri = uri;
        resetState();
        startLoad();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        onSaveListener = listener;
    }

    public void setOnSavedCropFileListener(OnSavedCropFileListener listener) {
        onSavedCropFileListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setSrcFile(String srcFilePath) {
        this.srcFilePath = srcFilePath;
        resetState();
        startLoad();
    }

    public void setVerticalFlip(boolean flip) {
        if (verticalFlip != flip) {
            verticalFlip = flip;
            invalidate();
            if (stateListener != null)
                stateListener.onVerticalFlipChanged(verticalFlip);
        }
    }

    /**
     * The aspect ratio and crop frame are left as they are.
     */
    public void resetState() {
        translateX = 0;
        translateY = 0;
        scale = 1;
        rotation = 0;
        horizontalFlip = false;
        verticalFlip = false;
        showDetail = false;
        invalidate();
    }

    /**
     * The current transform is passed as six Floats in the order listed, and the save tasks read
     * them by index. Nothing happens without a destination path. Both task constructors also copy
     * the frame width and aspect ratio on the calling thread.
     */
    public void startSave() {
        if (destFilePath != null) {
            if (imageType == 0)
                new CropToFileTask(this, destFilePath)
                        .execute(translateX,    // [0] center x
                                 translateY,    // [1] center y
                                 scale,         // [2] scale
                                 rotation,      // [3] rotation
                                 horizontalFlip ? -1f : 1f, // [4] horizontal flip
                                 verticalFlip   ? -1f : 1f);// [5] vertical flip
            else if (imageType == 1)
                new SaveCropTask(this)
                        .execute(translateX,    // [0] center x
                                 translateY,    // [1] center y
                                 scale,         // [2] scale
                                 rotation,      // [3] rotation
                                 horizontalFlip ? -1f : 1f, // [4] horizontal flip
                                 verticalFlip   ? -1f : 1f); // [5] vertical flip
        }
    }

    /**
     * Both sides are divided by their GCD so equal ratios compare equal. Example: 1920x1080
     * becomes 16:9. Zero or negative inputs are ignored, and an unchanged ratio skips the rebuild
     * and refit.
     */
    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            int g = GeometryUtils.gcd(x, y);
            int ax = x / g;
            int ay = y / g;
            if (aspectX != ax || aspectY != ay) {
                aspectX = ax;
                aspectY = ay;
                Log.i(TAG, "Crop Ratio: " + aspectX + " x " + aspectY);
                updateCropRect();
                fitImageToCrop(true);
            }
        }
    }

    /**
     * Does nothing before a bitmap is loaded.
     */
    public void setAspectRatioFromImage() {
        Bitmap viewBitmap = getCachedBitmap("view_bitmap");
        if (viewBitmap != null)
            setAspectRatio(viewBitmap.getWidth(), viewBitmap.getHeight());
    }

    /**
     * Example: 16:9 becomes 9:16, which rebuilds the frame and refits the image.
     */
    public void swapAspectRatio() {
        setAspectRatio(aspectY, aspectX);
    }

    public void toggleHorizontalFlip() {
        setHorizontalFlip(!isHorizontalFlip());
    }

    public void toggleVerticalFlip() {
        setVerticalFlip(!isVerticalFlip());
    }

    /**
     * Each callback runs only on a real change from the flip setters, or after every rotateBy90.
     */
    public interface OnStateChangeListener {
        void onHorizontalFlipChanged(boolean flip);
        void onRotationChanged(float rotation);
        void onVerticalFlipChanged(boolean flip);
    }

    /**
     * Decodes a content Uri on a background thread into a bitmap sized for display. It first
     * subsamples the decode by powers of two to fit a memory budget and a size limit, then scales
     * the result to at most twice the view size.
     */
    private static class LoadUriTask extends AsyncTask<Uri, Void, Bitmap> {
        final ContentResolver resolver;
        final WeakReference<SimpleCropView> viewRef;
        final int maxSize;
        /**
         * Filled in onPreExecute on the UI thread. If the view is already gone they stay 0 and
         * doInBackground returns null.
         */
        int viewWidth = 0, viewHeight = 0;

        public LoadUriTask(SimpleCropView view) {
            resolver = view.getContext().getContentResolver();
            viewRef = new WeakReference<>(view);
            maxSize = 4096;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri uri = params[0];
            Bitmap bitmap = null;
            Bitmap viewBitmap = null;
            if (uri != null && viewWidth > 0 && viewHeight > 0) {
                // The budget is a fifth of the heap limit in bytes.
                long maxBitmapSize = (long) (Runtime.getRuntime().maxMemory() * 0.20f);
                Log.i(TAG, "maxBitmapSize: " + maxBitmapSize);
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the bounds are read here. The size estimate below counts 2 bytes
                        // per pixel, matching RGB_565.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                        int preWidth = options.outWidth;
                        int preHeight = options.outHeight;
                        Log.i(TAG, "Side size: " + Math.sqrt(maxBitmapSize * 0.5d));
                        Log.i(TAG, "Original Bitmap: " + preWidth + " x " + preHeight);
                        long bitmapSize = preWidth * preHeight * 2;
                        int mWidth = preWidth, mHeight = preHeight;

                        // Each side is limited to four times the view side, and never more than
                        // 4096. The loop doubles the sample factor until the estimated bytes fit
                        // the budget and both sides fit these limits. Example: a 4000x3000 image
                        // in a 1080x1920 view with a 512 MB heap gives limits of 4096 and 4096,
                        // and factor 1 already fits.
                        int tw = viewWidth * 4 < maxSize ? viewWidth * 4 : maxSize;
                        int th = viewHeight * 4 < maxSize ? viewHeight * 4 : maxSize;
                        int memorySize = 1;
                        Log.i(TAG, "View size: " + viewWidth + " x " + viewHeight);
                        Log.i(TAG, "Limited Size: " + tw + " x " + th);
                        while ((bitmapSize / (memorySize * memorySize)) > maxBitmapSize ||
                               mWidth / memorySize > tw ||
                               mHeight / memorySize > th) {
                            memorySize *= 2;
                        }

                        bitmap = ResourceBitmapLoader.decodeFileDescriptor(fileDescriptor, memorySize);
                        Log.i(TAG, "temp bitmap: " + bitmap.getWidth() + " x " + bitmap.getHeight());
                        // The second pass limits the bitmap to twice the view size. Example:
                        // 4000x3000 in a 1080x1920 view gives ratios 0.54 and 1.28, so the result
                        // is 2160x1620.
                        viewBitmap = SimpleCropView.scaleBitmap(bitmap, viewWidth * 2, viewHeight * 2);
                        // A null result means the decoded bitmap already fits and is kept.
                        // Otherwise the larger one is recycled right away to free its memory.
                        if (viewBitmap != null) {
                            bitmap.recycle();
                            bitmap = viewBitmap;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load image file.");
                    e.printStackTrace();
                    // If the failure comes after scaling, the scaled copy is returned; otherwise
                    // the result is null.
                    bitmap = viewBitmap;
                } finally {
                    // The descriptor is closed on every path, including after an exception.
                    if (parcelFileDescriptor != null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (IOException e) {
                            // Nothing to do
                        }
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            SimpleCropView view = viewRef.get();
            if (bitmap != null && view != null) {
                Log.i(TAG, "View bitmap: " + bitmap.getWidth() + " x " + bitmap.getHeight());
                view.cacheBitmap("view_bitmap", bitmap);
                view.setAspectRatio(bitmap.getWidth(), bitmap.getHeight());
                view.invalidate();

                SimpleCropView.OnLoadListener listener = view.getOnLoadListener();
                if (listener != null)
                    listener.onLoadComplete();
            }
        }

        @Override
        protected void onPreExecute() {
            final SimpleCropView view = viewRef.get();
            if (view != null) {
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();

                final SimpleCropView.OnLoadListener listener = view.getOnLoadListener();
                if (listener != null)
                    listener.onLoadStart();
            }
        }
    }

    /**
     * Crops a content Uri at full resolution. It works out the output size in source pixels, maps
     * the on-screen frame into a source rectangle, region-decodes only that area with subsampling
     * and draws it into an ARGB bitmap with the view's flip and rotation. onPostExecute writes
     * that bitmap as PNG.
     */
    private static class CropToFileTask extends AsyncTask<Float, Void, Bitmap> {
        final ContentResolver resolver;
        final Uri srcUri;
        final String destPath;
        final WeakReference<SimpleCropView> viewRef;
        final float cropWidth;
        final int aspectX, aspectY;
        int targetWidth, targetHeight;

        public CropToFileTask(SimpleCropView view, String destPath) {
            resolver = view.getContext().getContentResolver();
            viewRef = new WeakReference<>(view);

            srcUri = view.srcUri;
            this.destPath = destPath;
            cropWidth = view.cropRect.width();
            view.cropRect.height();
            aspectX = view.aspectX;
            aspectY = view.aspectY;
        }

        @Override
        protected Bitmap doInBackground(Float... params) {
            // The indices follow the order used by startSave.
            float centerX = params[0];
            float centerY = params[1];
            float imageScale = params[2];
            float rotateDegree = params[3];
            float hf = params[4];
            float vf = params[5];

            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = resolver.openFileDescriptor(srcUri, "r");
                if (parcelFileDescriptor != null) {
                    // Decode image size
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    // Passing the aspect numbers as the crop size gives a per-unit factor, so
                    // aspectX/(scale*imageScale) is the output width in native source pixels.
                    // Example: a 4000x3000 source, a 4:3 frame, rotation 0 and zoom 1 give a
                    // factor of 0.001 and a 4000x3000 output. At zoom 2 the output is 2000x1500.
                    float scale = SimpleCropView.calcScale(imageWidth, imageHeight, aspectX, aspectY, rotateDegree);
                    targetWidth = (int) (aspectX / (scale * imageScale));
                    targetHeight = (int) (aspectY / (scale * imageScale));
                    // The longer side is capped at 4096 while keeping the shape. Example:
                    // 6000x4500 times 0.6827 gives 4096x3072. The compound assignment truncates to
                    // int.
                    if (targetWidth > 4096 || targetHeight > 4096) {
                        float r = targetWidth > targetHeight ? (float) 4096 / targetWidth : (float) 4096 / targetHeight;
                        targetWidth *= r;
                        targetHeight *= r;
                    }

                    // The output must also fit a fifth of the heap at 4 bytes per pixel.
                    // Multiplying both sides by the square root of the ratio scales the area to
                    // the budget.
                    long m = (long) (Runtime.getRuntime().maxMemory() * 0.20f);
                    Log.i(TAG, "maxBitmapSize: " + m);
                    long memorySize = targetWidth * targetHeight * 4; // ARGB_8888 - 4 bytes
                    if (memorySize > m) {
                        double r = Math.sqrt(m / (double) memorySize);
                        targetWidth *= r;
                        targetHeight *= r;
                    }
                    Log.i(TAG, "Crop size: " + targetWidth + " x " + targetHeight);

                    if (imageWidth > 0 && imageHeight > 0) {
                        // sc converts on-screen offsets into output pixels. px/py locate the
                        // output window within the source scaled to cover it. A flipped axis
                        // reverses the on-screen offset relative to the source, which is why the
                        // offset is multiplied by hf or vf.
                        float cropScale = SimpleCropView.calcScale(imageWidth, imageHeight, targetWidth, targetHeight, rotateDegree);
                        Log.i(TAG, "Initial scale: " + cropScale);
                        float sc = targetWidth / (float) cropWidth;
                        float cx = (imageWidth * cropScale * imageScale * 0.5f);
                        float cy = (imageHeight * cropScale * imageScale * 0.5f);
                        float px = cx - (targetWidth * 0.5f) - (sc * centerX * hf);
                        float py = cy - (targetHeight * 0.5f) - (sc * centerY * vf);
                        RectF rectF = new RectF(px, py, targetWidth + px, targetHeight + py);
                        // As in fitImageToCrop, the window is rotated back about the scaled image
                        // centre and divided by the scale. Its truncated bounds are the source
                        // region to decode.
                        float nScale = 1f / (cropScale * imageScale);
                        Matrix matrix = new Matrix();
                        matrix.preScale(nScale, nScale);
                        matrix.preRotate(-rotateDegree * (hf * vf), cx, cy);
                        matrix.mapRect(rectF);
                        Rect bounds = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                        float rotate = (hf * vf) * rotateDegree;
                        double rad = (rotate * Math.PI) / 180.0d;
                        // This is the bounding size of the output rotated by the view's angle. The
                        // decoded region is stretched to this size before the rotation so that it
                        // exactly fills the output. Example: at 90 degrees the width and height
                        // swap.
                        int sampleWidth = (int) ((targetWidth * Math.abs(Math.cos(rad)) + targetHeight * Math.abs(Math.sin(rad))));
                        int sampleHeight = (int) ((targetWidth * Math.abs(Math.sin(rad)) + targetHeight * Math.abs(Math.cos(rad))));
                        Log.i(TAG, "Rect: " + bounds.width() + " x " + bounds.height());
                        Log.i(TAG, "sample: " + sampleWidth + " x " + sampleHeight);

                        // The sample size grows by one until the region's ARGB size fits the
                        // budget and both sides are at most 4096.
                        long bitmapSize = bounds.width() * bounds.height() * 4;
                        int sampleSize = 1;
                        while ((bitmapSize / (sampleSize * sampleSize)) > m ||
                                bounds.width() / sampleSize > 4096 ||
                                bounds.height() / sampleSize > 4096) {
                            sampleSize++;
                        }
                        Log.i(TAG, "Memory sampling size: " + sampleSize);

                        int cr = 1;
                        cr = GeometryUtils.calculateInSampleSize(bounds.width(), bounds.height(), sampleWidth, sampleHeight);
                        Log.i(TAG, "past inSampleSize: " + GeometryUtils.scaledMin(bounds.width(), bounds.height(), sampleWidth, sampleHeight));
                        Log.i(TAG, "previous inSampleSize: " + cr);

                        Bitmap bitmap = null;
                        BitmapRegionDecoder decoder = null;
                        // Any decode failure leaves bitmap null, and the method then returns null.
                        // The decoder is recycled either way.
                        try {
                            decoder = BitmapRegionDecoder.newInstance(fileDescriptor, false);
                            // Options
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            bitmap = decoder.decodeRegion(bounds, options);
                            Log.i(TAG, "Region Decoded Bitmap: " + bitmap.getWidth() + " x " + bitmap.getHeight());
                        } catch ( Exception e) {
                            // Nothing to do
                        } finally {
                            if (decoder != null) decoder.recycle();
                        }
                        if (bitmap != null) {
                            // The canvas moves to the output centre and stretches the subsampled
                            // region back to the rotated bounding size, with flip signs. It then
                            // rotates by the same signed angle as onDraw and draws the region
                            // centred.
                            Bitmap cropBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(cropBitmap);
                            canvas.save();
                            canvas.translate(targetWidth * 0.5f, targetHeight * 0.5f);
                            canvas.scale(hf * sampleWidth / bitmap.getWidth(), vf * sampleHeight / bitmap.getHeight());
                            canvas.rotate(rotate);
                            canvas.drawBitmap(bitmap, -bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f, bitmapPaint);
                            canvas.restore();

                            // The intermediate region is freed. The output bitmap goes to
                            // onPostExecute on the UI thread.
                            bitmap.recycle();
                            return cropBitmap;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        // Nothing to do
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            final SimpleCropView view = viewRef.get();
            if (view != null) {
                boolean res = false;
                if (bitmap != null) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        Log.i(TAG, "Save image: " + bitmap.getWidth() + " x " + bitmap.getHeight());
                        fileOutputStream = new FileOutputStream(destPath);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        res = true;
                    } catch (IOException e) {
                        Log.i(TAG, "CROP FILE SAVE ERROR!!");
                    } finally {
                        try {
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                        } catch (Exception e) {
                            // Nothing to do
                        }
                    }
                }
                Log.i(TAG, "mDestFilePath: " + destPath);
                SimpleCropView.OnSavedCropFileListener listener = view.getOnSavedCropFileListener();
                if (listener != null)
                    listener.onSavedCropFile(res, destPath);
            }
        }
    }

    /**
     * Crops a file path with the same geometry as CropToFileTask. It writes the result with the
     * view's format and quality, copies the source's modified time and EXIF DateTime, and reports
     * through OnSaveListener.
     */
    static class SaveCropTask extends AsyncTask<Float, Void, Boolean> {
        final Context context;
        final WeakReference<SimpleCropView> viewRef;
        final String srcPath;
        /**
         * This field is not final because a null path is replaced by a new temporary file in the
         * cache directory.
         */
        String destPath;
        final Bitmap.CompressFormat format;
        final int quality;
        final float cropWidth;
        final int aspectX, aspectY;
        /**
         * Here sampleWidth/Height hold the output size, and regionWidth/Height below hold the
         * rotated bounding size.
         */
        int sampleWidth, sampleHeight;

        SaveCropTask(SimpleCropView view) {
            context = view.getContext();
            viewRef = new WeakReference<>(view);

            srcPath = view.getSrcFilePath();
            destPath = view.getDestFilePath();
            format = view.getImageFormat();
            quality = view.getImageQuality();
            cropWidth = view.cropRect.width();
            view.cropRect.height();
            aspectX = view.aspectX;
            aspectY = view.aspectY;
        }

        @Override
        protected Boolean doInBackground(Float... params) {
            float centerX = params[0];
            float centerY = params[1];
            float imageScale = params[2];
            float rotateDegree = params[3];
            float hf = params[4];
            float vf = params[5];

            if (srcPath != null) {
                // Decode image size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, options);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                // Same output sizing as CropToFileTask: native-resolution size, then a 4096 side
                // cap, then the heap-fraction area cap.
                float scale = SimpleCropView.calcScale(imageWidth, imageHeight, aspectX, aspectY, rotateDegree);
                sampleWidth = (int) (aspectX / (scale * imageScale));
                sampleHeight = (int) (aspectY / (scale * imageScale));
                if (sampleWidth > 4096 || sampleHeight > 4096) {
                    float r = sampleWidth > sampleHeight ? (float) 4096 / sampleWidth : (float) 4096 / sampleHeight;
                    sampleWidth *= r;
                    sampleHeight *= r;
                }

                long m = (long) (Runtime.getRuntime().maxMemory() * 0.20f);
                Log.i(TAG, "maxBitmapSize: " + m);
                long memorySize = sampleWidth * sampleHeight * 4; // ARGB_8888 - 4 bytes
                if (memorySize > m) {
                    double r = Math.sqrt(m / (double) memorySize);
                    sampleWidth *= r;
                    sampleHeight *= r;
                }
                Log.i(TAG, "Crop size: " + sampleWidth + " x " + sampleHeight);

                if (imageWidth > 0 && imageHeight > 0) {
                    float cropScale = SimpleCropView.calcScale(imageWidth, imageHeight, sampleWidth, sampleHeight, rotateDegree);
                    Log.i(TAG, "Initial scale: " + cropScale);
                    // Maps the on-screen frame into the source rectangle to decode, following the
                    // same steps as CropToFileTask.
                    float sc = sampleWidth / (float) cropWidth;
                    float cx = (imageWidth * cropScale * imageScale * 0.5f);
                    float cy = (imageHeight * cropScale * imageScale * 0.5f);
                    float px = cx - (sampleWidth * 0.5f) - (sc * centerX * hf);
                    float py = cy - (sampleHeight * 0.5f) - (sc * centerY * vf);
                    RectF rectF = new RectF(px, py, sampleWidth + px, sampleHeight + py);
                    float nScale = 1f / (imageScale * cropScale);
                    Matrix matrix = new Matrix();
                    matrix.preScale(nScale, nScale);
                    matrix.preRotate(-rotateDegree * (hf * vf), cx, cy);
                    matrix.mapRect(rectF);
                    Rect bounds = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    float rotate = (hf * vf) * rotateDegree;
                    double rad = (rotate * Math.PI) / 180.0d;
                    int regionWidth = (int) ((sampleWidth * Math.abs(Math.cos(rad)) + sampleHeight * Math.abs(Math.sin(rad))));
                    int regionHeight = (int) ((sampleWidth * Math.abs(Math.sin(rad)) + sampleHeight * Math.abs(Math.cos(rad))));
                    Log.i(TAG, "Rect: " + bounds.width() + " x " + bounds.height());
                    Log.i(TAG, "sample: " + regionWidth + " x " + regionHeight);

                    // The sample size grows by one until the decoded region fits the memory budget
                    // and the 4096 side limit.
                    long bitmapSize = bounds.width() * bounds.height() * 4;
                    int sampleSize = 1;
                    while ((bitmapSize / (sampleSize * sampleSize)) > m ||
                           bounds.width() / sampleSize > 4096 ||
                           bounds.height() / sampleSize > 4096) {
                        sampleSize++;
                    }
                    Log.i(TAG, "Memory sampling size: " + sampleSize);

                    int cr = 1;
                    cr = GeometryUtils.calculateInSampleSize(bounds.width(), bounds.height(), regionWidth, regionHeight);
                    Log.i(TAG, "past inSampleSize: " + GeometryUtils.scaledMin(bounds.width(), bounds.height(), regionWidth, regionHeight));
                    Log.i(TAG, "previous inSampleSize: " + cr);

                    Bitmap bitmap = null;
                    BitmapRegionDecoder decoder = null;
                    try {
                        decoder = BitmapRegionDecoder.newInstance(srcPath, false);
                        // Options
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        bitmap = decoder.decodeRegion(bounds, options);
                    } catch ( Exception e) {
                        // Nothing to do
                    } finally {
                        if (decoder != null) decoder.recycle();
                    }
                    if (bitmap != null) {
                        // The output size is rounded down to even numbers. Example: 1081x721
                        // becomes 1080x720.
                        sampleWidth = (sampleWidth / 2) * 2;
                        sampleHeight = (sampleHeight / 2) * 2;
                        Bitmap cropBitmap = Bitmap.createBitmap(sampleWidth, sampleHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(cropBitmap);
                        canvas.save();
                        canvas.translate(sampleWidth * 0.5f, sampleHeight * 0.5f);
                        // The region is stretched back to the rotated bounding size, with flip
                        // signs, then rotated and drawn centred, as in CropToFileTask.
                        canvas.scale(hf * regionWidth / bitmap.getWidth(), vf * regionHeight / bitmap.getHeight());
                        canvas.rotate(rotate);
                        canvas.drawBitmap(bitmap, -bitmap.getWidth() * 0.5f, -bitmap.getHeight() * 0.5f, bitmapPaint);
                        canvas.restore();

                        bitmap.recycle();

                        FileOutputStream os = null;
                        try {
                            if (destPath == null) {
                                // FileUtils.getCacheDir is asked for its "images" directory, and
                                // the temporary file is created there with a .jpg suffix whatever
                                // the format is.
                                File dir = FileUtils.getCacheDir(context, "images");
                                try {
                                    File file = File.createTempFile("temp_", ".jpg", dir);
                                    destPath = file.getAbsolutePath();
                                } catch (IOException e) {
                                    // Nothing to do
                                }

                            }
                            os = new FileOutputStream(destPath);
                            cropBitmap.compress(format, quality, os);

                            // 시간을 원본 이미지 기준으로 가져오기
                            File originFile = new File(srcPath);
                            File destFile = new File(destPath);
                            // Backup the file modified date as the original picture file
                            if (!destFile.setLastModified(originFile.lastModified())) {
                                Log.w(TAG, "An error occurred while saving the modified date.");
                            }

                            // Copy the original's EXIF date
                            try {
                                // This runs only when the source has a DateTime tag. Orientation
                                // is written as 1, the normal value, so readers apply no extra
                                // rotation to the already-rendered pixels. Any EXIF error is
                                // ignored.
                                androidx.exifinterface.media.ExifInterface exifSrc = new androidx.exifinterface.media.ExifInterface(srcPath);
                                String date = exifSrc.getAttribute("DateTime");
                                Log.i(TAG, "src datetime: " + date);
                                if (date != null) {
                                    androidx.exifinterface.media.ExifInterface exifDest = new androidx.exifinterface.media.ExifInterface(destPath);
                                    exifDest.setAttribute("Orientation", Integer.toString(1));
                                    exifDest.setAttribute("DateTime", date);
                                    exifDest.saveAttributes();
                                }
                            } catch (Exception e) {
                                // Nothing to do
                            }
                            // Success means the image was written. The time and EXIF steps can
                            // fail without affecting it.
                            return true;
                        } catch (IOException e) {
                            Log.i(TAG, "CROP FILE SAVE ERROR!!");
                        } finally {
                            try {
                                if (os != null)
                                    os.close();
                            } catch (Exception e) {
                                // Nothing to do
                            }
                        }
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            final SimpleCropView view = viewRef.get();
            if (view != null) {
                if (view.getOnSaveListener() != null)
                    view.getOnSaveListener().onSaveComplete(result, destPath);
            }
        }

        @Override
        protected void onPreExecute() {
            final SimpleCropView view = viewRef.get();
            if (view != null) {
                if (view.getOnSaveListener() != null)
                    view.getOnSaveListener().onSaveStart();
            }
        }
    }

    /**
     * Decodes a file path for display. It subsamples by powers of two to fit a small memory
     * budget, then caps the longest side at 4096. The view size is captured in the constructor, so
     * the task must be created after layout.
     */
    private static class LoadViewBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        final String srcPath;
        final WeakReference<SimpleCropView> viewRef;
        final int viewWidth, viewHeight;
        final int maxSize;

        public LoadViewBitmapTask(SimpleCropView view) {
            viewRef = new WeakReference<>(view);
            srcPath = view.srcFilePath;
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            maxSize = 4096;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap srcBitmap = null;
            if (srcPath != null && viewWidth > 0 && viewHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, options);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;

                if (imageWidth > 0 && imageHeight > 0) {
                    long memorySize = imageWidth * imageHeight;
                    // The budget is a pixel count: 5% of the heap divided by 4 bytes. Example: a
                    // 512 MB heap allows about 6.7 million pixels, so a 4000x3000 image gets
                    // sample size 2 and becomes about 3 million.
                    long m = (long) (Runtime.getRuntime().maxMemory() * 0.05f / 4f); // 5% -> (ARGB_8888 - 4byte)
                    int sampleSize = 1;
                    while ((memorySize / (sampleSize * sampleSize)) > m) sampleSize *= 2;
                    options.inMutable = false;
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    srcBitmap = BitmapFactory.decodeFile(srcPath, options);
                }

                if (srcBitmap != null) {
                    int width = srcBitmap.getWidth();
                    int height = srcBitmap.getHeight();

                    if (width > 0 && height > 0) {
                        int size = width > height ? width : height;

                        // The longer side is scaled down to 4096 while keeping the shape.
                        if (size > maxSize) {
                            float r = width > height ? (float) maxSize / width : (float) maxSize / height;
                            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (width * r), (int) (height * r), true);
                        }
                    }
                }
            }
            return srcBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap viewBitmap) {
            final SimpleCropView view = viewRef.get();
            if (viewBitmap != null && view != null) {
                Log.i(TAG, "viewBitmap: " + viewBitmap.getWidth() + "x" + viewBitmap.getHeight());
                view.cacheBitmap("view_bitmap", viewBitmap);
                view.setAspectRatio(viewBitmap.getWidth(), viewBitmap.getHeight());
                view.invalidate();
            }
        }
    }

    /**
     * Only LoadUriTask calls these: onLoadStart before decoding, and onLoadComplete only after a
     * bitmap was cached.
     */
    public interface OnLoadListener {
        void onLoadComplete();
        void onLoadStart();
    }

    /**
     * Used by SaveCropTask: onSaveStart on the UI thread before work begins, and onSaveComplete
     * with the result and final path.
     */
    public interface OnSaveListener {
        void onSaveStart();
        void onSaveComplete(boolean result, String path);
    }

    /**
     * Called by CropToFileTask after the PNG write attempt, always with the destination it was
     * given.
     */
    public interface OnSavedCropFileListener {
        void onSavedCropFile(boolean result, String path);
    }
}
