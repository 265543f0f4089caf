/*
 * Ties a TextureView, a camera, an EGL14 context on its own HandlerThread and a set of listeners
 * together. Most setters run on the caller's thread: they store a value and call requestRender,
 * which queues one MSG_DRAW for drawFrame on the GL thread. previewRect, the sticker list and the
 * camera texture coordinates are shared with that thread under their own locks. The camera is
 * started only once the surface has produced a GL context and the renderer is active and resumed.
 * Capture or saving runs on io threads, builds the picture with Canvas and per-pixel code, and
 * reports through finishSaving, which posts every listener callback to the main thread.
 */
package com.solridex.stampy.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solridex.stampy.R;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.image.camera.CameraComponent;
import com.solridex.stampy.image.camera.CameraException;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.image.view.FocusOverlay;
import com.solridex.stampy.overlay.StampRenderer;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.ControlsRenderer;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.Dimension;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.util.FileUtils;
import com.solridex.stampy.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Draws the camera preview (state 0) or a photo (state 1) on a TextureView through the current
 * filter, blur, colour settings and vignette, with the stamp, logo, stickers and sticker handles
 * over it, on its own EGL14 thread. Capture and saving compose the picture on a Canvas with the
 * same settings, so the saved JPEG matches the preview.
 */
public class CameraRenderer implements TextureView.SurfaceTextureListener, CameraComponent.SettingsCache {

    /**
     * startSaving posts onProcessingStart when a capture or save begins. finishSaving then posts
     * either onSaveComplete with the written path or onProcessingEnd on failure, both on the main
     * thread.
     */
    public interface ShootStatusListener {
        void onProcessingStart();

        void onProcessingEnd();

        void onSaveComplete(String savedFullPath);
    }

    /**
     * Posted by notifyCameraState after a camera opens or the turned layout is toggled.
     * orientationHint carries the two bits from orientationHint(), and orientation is
     * settings.orientation, where 1 is the turned layout.
     */
    public interface CameraStateListener {
        void onCameraStateChanged(boolean silent, boolean isFrontCamera, CameraSizeSelector.AspectRatio ratio,
                                  int orientationHint, int orientation);
    }

    /**
     * onImageSaved gets null as the SizeSetting when an editor photo was saved; camera captures
     * pass the preview's size setting.
     */
    public interface ImageSaveListener {
        void onImageSavingStart();

        void onImageSaved(String path, CameraSizeSelector.SizeSetting sizeSetting);

        void onImageSaveError(Throwable throwable);
    }

    /**
     * Holds the Settings object as a Gson JSON string. A null from getSettings keeps the defaults.
     */
    public interface SettingsStore {
        String getSettings();

        void saveSettings(String json);
    }

    public interface BlurStateListener {
        void onBlurStateChanged(int blurType, boolean vignette);
    }

    public interface StampSaveListener {
        void onStampChanged(ShapeGroup stamp);
    }

    public interface ShadowColorListener {
        void onShadowColorChanged(int color);
    }

    public interface StickerLimitListener {
        void onStickerLimit(int maxNumStickers);
    }

    public interface OnStickerEditListener {
        void onStickerEdit(BitmapSticker sticker);
    }

    public interface OnCustomStickerDeleteListener {
        void onCustomStickerDelete(String key);
    }

    public interface OnFavoriteRequestListener {
        void onFavoriteRequest(String json);
    }

    /**
     * checkStickerCapacity calls this synchronously on the caller's thread, never through the
     * main-thread post.
     */
    public interface CapacityCallback {
        void onCapacityChecked(boolean canPlace);
    }

    public interface ModeListener {
        void onDateModeChanged(int mode);
    }

    /** What the settings store keeps between runs. */
    private static class Settings {
        /**
         * 255 is only the value before any camera has opened; onCameraOpened overwrites it with
         * the id the camera component reports.
         */
        int cameraId = 255;
        CameraSizeSelector.Preset preset;
        CameraSizeSelector.AspectRatio ratio;
        int blurType;
        boolean vignette;
        /**
         * 1 selects the turned layout: the stamp is drawn a quarter turn round and the saved
         * picture is turned -90 degrees. 0 is the normal layout.
         */
        int orientation;
        /**
         * Cached size selectors, keyed as camera id and view size, for example "0:1080x1920" for
         * camera 0 in a 1080x1920 view.
         */
        Map<String, CameraSizeSelector> selectors = new HashMap<>();
    }

    private static final String TAG = "CameraRenderer";
    /**
     * addSticker, and insertSticker when it selects, refuse a new sticker once ten are placed, and
     * tell the StickerLimitListener.
     */
    private static final int MAX_STICKERS = 10;
    /**
     * The order toggleStampShadow cycles through. The last entry has alpha 0, which drawOverlay
     * treats as no shadow.
     */
    private static final int[] SHADOW_COLORS = {0xFF000000, 0xFFFFFFFF, 0x00000000};
    /**
     * Triangle-strip corners in clip space: top-left, top-right, bottom-left, bottom-right.
     */
    private static final float[] FULL_QUAD = {-1F, 1F, 1F, 1F, -1F, -1F, 1F, -1F};
    /**
     * Matches FULL_QUAD corner by corner with t 0 at the top. Bitmaps uploaded with
     * GLUtils.texImage2D keep row 0 at t 0, so they show upright with these coordinates.
     */
    private static final float[] FULL_TEXTURE = {0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F};
    /** For textures drawn by GL, whose row 0 is the bottom. */
    private static final float[] FLIP_TEXTURE = {0F, 1F, 1F, 1F, 0F, 0F, 1F, 0F};
    /**
     * The only message the GL handler acts on. requestRender keeps at most one of them queued.
     */
    private static final int MSG_DRAW = 1;

    private final Context context;
    /**
     * Receives the camera error and warning messages sent by onCameraError.
     */
    private final WeakHandler messageHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

    private ShootStatusListener shootStatusListener;
    private CameraStateListener cameraStateListener;
    private ImageSaveListener imageSaveListener;
    private SettingsStore settingsStore;
    private BlurStateListener blurStateListener;
    private StampSaveListener stampSaveListener;
    private ShadowColorListener shadowColorListener;
    private StickerLimitListener stickerLimitListener;
    private OnStickerEditListener stickerEditListener;
    private OnCustomStickerDeleteListener customStickerDeleteListener;
    private OnFavoriteRequestListener favoriteRequestListener;
    private ModeListener modeListener;
    private FocusOverlay interfaceView;

    /**
     * setSettingsStore replaces this object when stored JSON loads. Toggles and camera changes
     * write it back through saveSettings.
     */
    private Settings settings = new Settings();

    /**
     * 0 camera preview, 1 photo editor. It is volatile because the GL thread reads it in drawFrame
     * and stampDate.
     */
    private volatile int state = 0;
    private volatile boolean active;
    private volatile boolean resumed;
    /**
     * When set, takePicture goes straight to takePictureAndSave(true) instead of writing a
     * temporary file for the editor.
     */
    private volatile boolean directSave;
    /**
     * Set while a capture or save runs. capture and saveEditedImage return at once while it is
     * set, and finishSaving clears it.
     */
    private volatile boolean busy;
    private boolean stickerEditable;
    private boolean stickerModeOn = true;
    private boolean debugOverlay;
    private boolean debugInfo;
    private int paddingTop;
    private int paddingBottom;
    private int backgroundColor = Color.WHITE;

    private volatile StampBaseFilter filter;
    private ShapeGroup stamp;
    private int stampColor;
    private float stampOpacity = 1f;
    /**
     * Starts at the first SHADOW_COLORS entry, so the first toggle moves to the second one.
     */
    private int stampShadowColor = 0xFF000000;
    private volatile boolean logoHidden;

    /**
     * Slider values read by adjustValues at every frame and every save. With these defaults each
     * adjustment is neutral, except the vignette, which counts only while settings.vignette is on.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 100;
    private int blurAmount = 100;
    private int vignetteAmount = 50;

    private Date modifiedDate;
    private Date takenDate;
    private Date fixedDate;
    /**
     * Chooses which date stampDate hands to the stamp items: 1, 2, 4, or anything else for none.
     */
    private int dateMode;

    private String imagePath;
    /**
     * A crop in file pixels before the EXIF turn, as loadImage takes it. null means the whole
     * file.
     */
    private Rect imageRegion;
    private volatile Bitmap imageBitmap;
    /**
     * Set when a new imageBitmap arrives or a new GL context is made. drawFrame uploads the bitmap
     * once and clears the flag.
     */
    private boolean imageChanged;

    private final List<BitmapSticker> stickers = new ArrayList<>();
    private BitmapSticker selected;
    /**
     * 0 none, 1 move, 2 turn and scale. It is picked on the first onDragMove of a gesture and
     * reset by endDrag.
     */
    private int dragMode;
    /**
     * NaN marks no gesture in progress. onDragMove starts a gesture when it sees NaN, and endDrag
     * puts NaN back.
     */
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;
    /**
     * Hit size of the sticker handles, 16 dp in pixels, for example 48 on a density-3 screen.
     */
    private final float handleSize;

    // Preview placement, in TextureView pixels
    private volatile int viewWidth;
    private volatile int viewHeight;
    /**
     * Where the picture sits inside the view. It has its own monitor because drawFrame copies it
     * on the GL thread while the main thread and the image loader reset it.
     */
    private final Rect previewRect = new Rect();
    private CameraSizeSelector.SizeSetting sizeSetting;
    /**
     * Degrees taken from Camera.CameraInfo; it stays 90 until a camera opens. Tap mapping, texture
     * coordinates, EXIF and decodeUpright all read it.
     */
    private int sensorOrientation = 90;
    private boolean frontCamera;
    /**
     * View coordinates of the last focus tap. The focus listener replays them for the overlay
     * animation.
     */
    private int focusX, focusY;

    // GL thread state
    private HandlerThread glThread;
    private Handler glHandler;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * True from a successful initGl until releaseGl or the surface's destruction. requestRender
     * and drawFrame do nothing while it is false.
     */
    private volatile boolean glReady;
    private int cameraProgram, effectProgram, copyProgram;
    private int cameraTextureId;
    private SurfaceTexture cameraTexture;
    /**
     * The SurfaceTexture transform for the latest camera frame. drawFrame refreshes it after
     * updateTexImage, and readPreviewFrame reuses it.
     */
    private final float[] stMatrix = new float[16];
    private final float[] identity = new float[16];
    /**
     * Each pair holds a framebuffer id at index 0 and its colour texture at index 1: A the upright
     * source, B the filtered picture, S the sticker layer. All three share the rect's size, kept
     * in fboWidth and fboHeight.
     */
    private final int[] fboA = new int[2], fboB = new int[2], fboS = new int[2];
    private int fboWidth, fboHeight;
    private int imageTextureId, overlayTextureId;
    /**
     * When set, drawFrame rebuilds the stamp-and-logo texture. overlayMinute forces a rebuild once
     * a minute as well.
     */
    private volatile boolean overlayDirty = true;
    private long overlayMinute;
    private ControlsRenderer controls;
    private int controlsWidth, controlsHeight;
    private final FloatBuffer quadBuffer = floatBuffer(FULL_QUAD);
    private final FloatBuffer fullTexBuffer = floatBuffer(FULL_TEXTURE);
    private final FloatBuffer flipTexBuffer = floatBuffer(FLIP_TEXTURE);
    /**
     * Starts as the full texture. updateCameraTexCoords rewrites it under its own lock, and
     * drawFrame reads it under the same lock.
     */
    private final FloatBuffer cameraTexBuffer = floatBuffer(FULL_TEXTURE);

    /**
     * The GL HandlerThread starts here, so glHandler exists from construction on. The EGL context
     * itself is made later, in onSurfaceTextureAvailable, on that thread.
     */
    public CameraRenderer(Context context, WeakHandler handler) {
        this.context = context;
        this.messageHandler = handler;
        this.handleSize = 16 * context.getResources().getDisplayMetrics().density;
        android.opengl.Matrix.setIdentityM(identity, 0);
        android.opengl.Matrix.setIdentityM(stMatrix, 0);
        glThread = new HandlerThread("CameraRendererGL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DRAW) drawFrame();
            }
        };
    }

    /**
     * GL reads vertex arrays from native memory, so the buffer is direct and in native byte order.
     * It uses 4 bytes per float, and its position is reset to 0 for reading.
     */
    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    // ---------------------------------------------------------------------------------------
    // Listeners and plain settings

    public void setCameraPadding(int top, int bottom) {
        this.paddingTop = top;
        this.paddingBottom = bottom;
        // The paddings decide where a camera preview sits between the bars and feed
        // orientationHint.
        updatePreviewRect();
    }

    public void setInterfaceView(FocusOverlay view) {
        this.interfaceView = view;
        if (view != null) {
            // Registers this renderer with the view. The view gets its own copy of the rect, not
            // the shared instance.
            view.setImageProcessor(this);
            if (!previewRect.isEmpty()) view.setPreviewRect(new Rect(previewRect));
        }
    }

    public void setShootStatusListener(ShootStatusListener l) { this.shootStatusListener = l; }

    public void setCameraStateListener(CameraStateListener l) { this.cameraStateListener = l; }

    public void setImageSaveListener(ImageSaveListener l) { this.imageSaveListener = l; }

    /**
     * Stored settings are read once, when the store is set. Unreadable JSON is logged and the
     * defaults stay. A loaded object without a selectors map gets an empty one, so find and store
     * keep working.
     */
    public void setSettingsStore(SettingsStore store) {
        this.settingsStore = store;
        Settings loaded = null;
        try {
            String json = store != null ? store.getSettings() : null;
            if (json != null) loaded = gson.fromJson(json, Settings.class);
        } catch (Exception e) {
            Logger.logWarning(TAG, "settings: " + e.getMessage());
        }
        if (loaded != null) {
            if (loaded.selectors == null) loaded.selectors = new HashMap<>();
            settings = loaded;
        }
        // Listeners set before the store still learn the loaded blur state.
        notifyBlurState();
        requestRender();
    }

    private void saveSettings() {
        if (settingsStore != null) {
            try {
                settingsStore.saveSettings(gson.toJson(settings));
            } catch (Exception e) {
                Logger.logWarning(TAG, "settings: " + e.getMessage());
            }
        }
    }

    /**
     * Looks up the selector cached for this camera and view size; null when none has been stored.
     */
    @Override
    public CameraSizeSelector find(int cameraId, int width, int height) {
        return settings.selectors.get(cameraId + ":" + width + "x" + height);
    }

    @Override
    public void store(CameraSizeSelector selector, int cameraId, int width, int height) {
        // Each stored selector is written through to the settings store at once.
        settings.selectors.put(cameraId + ":" + width + "x" + height, selector);
        saveSettings();
    }

    public void setBlurStateListener(BlurStateListener l) {
        this.blurStateListener = l;
        // A new listener gets the current blur and vignette state straight away.
        notifyBlurState();
    }

    public void setStampSaveListener(StampSaveListener l) { this.stampSaveListener = l; }

    public void setShadowColorListener(ShadowColorListener l) { this.shadowColorListener = l; }

    public void setStickerLimitListener(StickerLimitListener l) { this.stickerLimitListener = l; }

    public void setOnStickerEditListener(OnStickerEditListener l) { this.stickerEditListener = l; }

    public void setOnCustomStickerDeleteListener(OnCustomStickerDeleteListener l) { this.customStickerDeleteListener = l; }

    public void setOnFavoriteRequestListener(OnFavoriteRequestListener l) { this.favoriteRequestListener = l; }

    public void setModeListener(ModeListener l) { this.modeListener = l; }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStickerEditable(boolean editable) {
        this.stickerEditable = editable;
        // Turning editing off ends any gesture in progress, so lastX goes back to NaN and the next
        // drag starts fresh.
        if (!editable) endDrag();
        requestRender();
    }

    public void setDebugOverlay(boolean on) { this.debugOverlay = on; }

    public void setDebugInfo(boolean on) { this.debugInfo = on; }

    public void setDirectSave(boolean directSave) { this.directSave = directSave; }

    /** 0 camera preview, 1 photo editor. */
    public void setState(int state) {
        this.state = state;
        requestRender();
    }

    public void setBackgroundColorAsync(int color) {
        this.backgroundColor = color;
        requestRender();
    }

    /** Stickers are shown and take gestures only while the sticker mode is on. */
    public void setStickerMode(boolean on) {
        this.stickerModeOn = on;
        requestRender();
    }

    public int getStickerMode() {
        // Reports settings.orientation, where 1 is the turned layout.
        return settings.orientation;
    }

    private void post(Runnable r) {
        // All listener callbacks go through here, so they run on the main thread whatever thread
        // raised them.
        mainHandler.post(r);
    }

    private void notifyBlurState() {
        // The values are captured now, so the posted callback reports the state at the moment of
        // the change.
        final BlurStateListener l = blurStateListener;
        if (l != null) {
            final int blur = settings.blurType;
            final boolean vignette = settings.vignette;
            post(() -> l.onBlurStateChanged(blur, vignette));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Filter, stamp, logo, blur, vignette, colour settings

    public void setFilter(StampBaseFilter filter) {
        final StampBaseFilter old = this.filter;
        this.filter = filter;
        // The old filter's GL objects are freed on the GL thread, where its context is current.
        // Setting the same filter again does not release it.
        if (old != null && old != filter && glHandler != null) glHandler.post(old::release);
        requestRender();
    }

    public void setFilterIntensity(float intensity) {
        StampBaseFilter f = this.filter;
        if (f != null) f.setIntensity(intensity);
        requestRender();
    }

    public void setStamp(ShapeGroup stamp) {
        this.stamp = stamp;
        if (stamp != null) {
            // A new stamp brings its own colour and opacity into stampColor and stampOpacity. A
            // null stamp leaves them unchanged.
            this.stampColor = stamp.getFirstColor();
            this.stampOpacity = stamp.getOpacity();
        }
        invalidateOverlay();
    }

    public void clearStamp() {
        this.stamp = null;
        invalidateOverlay();
    }

    public ShapeGroup getStamp() {
        return stamp;
    }

    public void setStampColor(int color, float opacity) {
        this.stampColor = color;
        this.stampOpacity = opacity;
        ShapeGroup group = this.stamp;
        if (group != null) {
            group.setFirstColor(color);
            group.setOpacity(opacity);
            final StampSaveListener l = stampSaveListener;
            // The listener gets the same group object that drawOverlay draws, with its colour and
            // opacity already changed.
            if (l != null) post(() -> l.onStampChanged(group));
        }
        invalidateOverlay();
    }

    public int getStampColor() { return stampColor; }

    public float getStampOpacity() { return stampOpacity; }

    public void setStampShadowColor(int color) {
        this.stampShadowColor = color;
        final ShadowColorListener l = shadowColorListener;
        if (l != null) post(() -> l.onShadowColorChanged(color));
        invalidateOverlay();
    }

    public int getStampShadowColor() { return stampShadowColor; }

    /**
     * A colour not in SHADOW_COLORS restarts at index 0. For example, from 0xFFFFFFFF at index 1
     * the next is index 2, transparent, and from index 2 it wraps to 0.
     */
    public void toggleStampShadow() {
        int next = 0;
        for (int i = 0; i < SHADOW_COLORS.length; i++) {
            if (SHADOW_COLORS[i] == stampShadowColor) {
                next = (i + 1) % SHADOW_COLORS.length;
                break;
            }
        }
        setStampShadowColor(SHADOW_COLORS[next]);
    }

    public void setLogoHidden(boolean hidden) {
        this.logoHidden = hidden;
        invalidateOverlay();
    }

    public int getBlurType() { return settings.blurType; }

    public boolean isVignetteEnabled() { return settings.vignette; }

    /** Cycles off, whole picture, circular, linear. */
    public void toggleBlur() {
        switch (settings.blurType) {
            case 0:
                settings.blurType = 16;
                break;
            case 16:
                settings.blurType = 17;
                break;
            case 17:
                settings.blurType = 18;
                break;
            default:
                settings.blurType = 0;
                break;
        }
        // Blur and vignette choices are saved at once, so they hold for the next start.
        saveSettings();
        notifyBlurState();
        requestRender();
    }

    public void toggleVignette() {
        settings.vignette = !settings.vignette;
        saveSettings();
        notifyBlurState();
        requestRender();
    }

    /** The editor's starting blur type (0, 16, 17, 18) and vignette. */
    public void setRotation(int blurType, boolean vignette) {
        // This does not call saveSettings, so the values reach the store only when a later change
        // saves.
        settings.blurType = blurType;
        settings.vignette = vignette;
        notifyBlurState();
        requestRender();
    }

    /** Brightness 0..100, 50 unchanged. */
    public void setFontWeight(int value) {
        // Applied on the next frame through adjustValues. This slider and the four setters below
        // it are not saved.
        this.brightness = value;
        requestRender();
    }

    /** Contrast 0..100, 50 unchanged. */
    public void setStrokeWidth(int value) {
        this.contrast = value;
        requestRender();
    }

    /** Saturation, 100 unchanged, 0 grey. */
    public void setFontSize(int value) {
        this.saturation = value;
        requestRender();
    }

    /** Blur amount, 100 the default radius. */
    public void setBorderWidth(int value) {
        this.blurAmount = value;
        requestRender();
    }

    /** Vignette amount 0..100. */
    public void setNoiseLevel(int value) {
        this.vignetteAmount = value;
        requestRender();
    }

    public void setDates(Date modified, Date taken) {
        this.modifiedDate = modified;
        this.takenDate = taken;
        invalidateOverlay();
    }

    /** 1 date taken, 2 date modified, 4 fixed date. */
    public void setDateMode(int mode) {
        this.dateMode = mode;
        final ModeListener l = modeListener;
        if (l != null) post(() -> l.onDateModeChanged(mode));
        invalidateOverlay();
    }

    public void setFixedDate(Date date) {
        this.fixedDate = date;
        setDateMode(4);
    }

    /**
     * Only the editor stamps a date; in camera mode every item gets null. Mode 1 uses the date
     * taken when it is known, else the modified date.
     */
    private Date stampDate() {
        if (state != 1) return null;
        switch (dateMode) {
            case 1:
                return takenDate != null ? takenDate : modifiedDate;
            case 2:
                return modifiedDate;
            case 4:
                return fixedDate;
            default:
                return null;
        }
    }

    /** Draws the stamp again, for instance after its settings changed elsewhere. */
    public void resetZoom() {
        updatePreviewRect();
        invalidateOverlay();
    }

    /**
     * The overlay texture is rebuilt only when this flag is set or the minute changes, so every
     * change to the stamp, logo, date, shadow or rect goes through here.
     */
    private void invalidateOverlay() {
        overlayDirty = true;
        requestRender();
    }

    // ---------------------------------------------------------------------------------------
    // Editor photo

    public void setImageFile2(String path, Rect crop) {
        this.imagePath = path;
        this.imageRegion = crop;
        // Decoding runs on an io thread. The target side is at least 1024 px, or the view's longer
        // side when that is larger. The result is used only while imagePath still names the same
        // file, so an earlier, slower load cannot replace a later one.
        Schedulers.io().scheduleDirect(() -> {
            try {
                int maxSide = Math.max(1024, Math.max(viewWidth, viewHeight));
                Bitmap bitmap = loadImage(path, crop, maxSide);
                if (bitmap != null && path.equals(imagePath)) {
                    // previewRect is fitted to the new bitmap before the redraw, and that draw
                    // uploads it as a texture because imageChanged is set.
                    imageBitmap = bitmap;
                    imageChanged = true;
                    updatePreviewRect();
                    invalidateOverlay();
                }
            } catch (Exception e) {
                Logger.logWarning(TAG, "image: " + e.getMessage());
            }
        });
    }

    public String getImagePath() { return imagePath; }

    public Rect getImageRegion() { return imageRegion; }

    /**
     * Decodes the region of the file (in unrotated file pixels; null is the whole file), sampled so
     * the longer side stays near maxSide (0: memory limit only), turned upright by its EXIF
     * orientation.
     */
    private static Bitmap loadImage(String path, Rect crop, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds pass reads only the header. A file it cannot parse has no positive size and
        // is rejected here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode " + path);
        Rect region = new Rect(0, 0, bounds.outWidth, bounds.outHeight);
        // Rect.intersect clips the region to the crop. A crop wholly outside the file leaves no
        // overlap, and the whole file is used instead.
        if (crop != null && !region.intersect(crop)) region.set(0, 0, bounds.outWidth, bounds.outHeight);
        int sample = ResourceBitmapLoader.calculateMemorySampleSize(region.width(), region.height());
        // Doubles the sample while the next step still reaches maxSide. For example, 4000 px wide
        // from sample 1 with maxSide 1024: 4000/2 = 2000 ≥ 1024 gives 2, then 4000/4 = 1000 < 1024
        // stops, so the decoded width is 2000.
        if (maxSide > 0) {
            while (Math.max(region.width(), region.height()) / (sample * 2) >= maxSide) sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        // The whole file uses a plain decode. A real crop goes through BitmapRegionDecoder, so
        // only the region's pixels are decoded.
        if (region.width() == bounds.outWidth && region.height() == bounds.outHeight) {
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
            try {
                bitmap = decoder.decodeRegion(region, options);
            } finally {
                // The decoder holds native memory and is recycled even when decoding throws.
                decoder.recycle();
            }
        }
        if (bitmap == null) throw new IOException("Cannot decode " + path);
        // A missing or unreadable EXIF tag leaves the picture as decoded.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception ignored) {
        }
        return GlUtils.orientBitmap(bitmap, orientation);
    }

    // ---------------------------------------------------------------------------------------
    // Stickers

    public void addSticker(BitmapSticker sticker) {
        if (sticker == null) return;
        // The lock guards the list against the GL thread, which draws from copies of it taken
        // under the same lock.
        synchronized (stickers) {
            if (stickers.size() >= MAX_STICKERS) {
                final StickerLimitListener l = stickerLimitListener;
                if (l != null) post(() -> l.onStickerLimit(MAX_STICKERS));
                return;
            }
            // The sticker learns the current rect size before it is fitted; fit is told whether
            // the turned layout is on.
            sticker.requestSize(previewRect.width(), previewRect.height());
            sticker.fit(settings.orientation == 1);
            stickers.add(sticker);
            // The new sticker becomes selected, so its handles show while editing is on.
            selected = sticker;
        }
        requestRender();
    }

    /** Puts a sticker back with its own transform; select also checks the limit and selects it. */
    public void insertSticker(BitmapSticker sticker, boolean select) {
        if (sticker == null) return;
        synchronized (stickers) {
            // Only the selecting form checks the limit; a restore with select false is added even
            // past ten.
            if (select && stickers.size() >= MAX_STICKERS) {
                final StickerLimitListener l = stickerLimitListener;
                if (l != null) post(() -> l.onStickerLimit(MAX_STICKERS));
                return;
            }
            sticker.requestSize(previewRect.width(), previewRect.height());
            stickers.add(sticker);
            if (select) selected = sticker;
        }
        requestRender();
    }

    public void checkStickerCapacity(CapacityCallback cb) {
        boolean canPlace;
        synchronized (stickers) {
            canPlace = stickers.size() < MAX_STICKERS;
        }
        if (cb != null) cb.onCapacityChecked(canPlace);
    }

    public List<BitmapSticker> getStickers() {
        synchronized (stickers) {
            // Returns a copy so callers, the draw loop included, can iterate without holding the
            // lock.
            return new ArrayList<>(stickers);
        }
    }

    private BitmapSticker stickerAt(float x, float y) {
        synchronized (stickers) {
            // Searches from the end because later stickers are drawn on top, so the topmost
            // sticker under the point wins.
            for (int i = stickers.size() - 1; i >= 0; i--) {
                if (stickers.get(i).containsPoint(x, y)) return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * wasLocked is read before removal. The sticker's GL objects are released on the GL thread,
     * and a locked sticker's removal rewrites the stored locked list without it.
     */
    private void removeSticker(BitmapSticker sticker) {
        boolean wasLocked = sticker.isLocked();
        synchronized (stickers) {
            stickers.remove(sticker);
            if (selected == sticker) selected = null;
        }
        if (glHandler != null) glHandler.post(sticker::release);
        if (wasLocked) saveLockedStickers();
        requestRender();
    }

    /**
     * Stores the JSON of every locked sticker as one JSON array of strings. The list is built
     * under the lock and written outside it.
     */
    private void saveLockedStickers() {
        List<String> list = new ArrayList<>();
        synchronized (stickers) {
            for (BitmapSticker s : stickers) {
                if (s.isLocked()) list.add(s.toJson());
            }
        }
        StickerStorage.saveLockedStickers(context.getApplicationContext(), new Gson().toJson(list));
    }

    private boolean takesGestures() {
        return stickerEditable && stickerModeOn;
    }

    /** Tap: a handle of the selected sticker, else selects the sticker under the point. */
    public void onTouchPoint(float x, float y) {
        if (!takesGestures()) return;
        // Gestures arrive in view pixels; stickers use pixels relative to the rect's top-left
        // corner.
        final float lx = x - previewRect.left;
        final float ly = y - previewRect.top;
        BitmapSticker current = selected;
        if (current != null) {
            // Handle codes from hitHandle: 5, 4 and 3 act here. 2 and 1 consume the tap without
            // effect, and any other value falls through to selecting by position.
            switch (current.hitHandle(lx, ly, handleSize)) {
                case 5:
                    // top left: remove from the picture
                    removeSticker(current);
                    return;
                case 4:
                    // top right: edit a text sticker, or delete a custom sticker from the list
                    if (current instanceof TextSticker) {
                        // The sticker is removed first, and the listener receives the removed
                        // instance.
                        removeSticker(current);
                        final OnStickerEditListener l = stickerEditListener;
                        if (l != null) post(() -> l.onStickerEdit(current));
                    } else if (current instanceof CustomSticker && current.getOptions() != null) {
                        // The key, the first option string, is read before removal and then passed
                        // to the listener.
                        final String key = current.getOptions().get(0);
                        removeSticker(current);
                        final OnCustomStickerDeleteListener l = customStickerDeleteListener;
                        if (l != null) post(() -> l.onCustomStickerDelete(key));
                    }
                    return;
                case 3:
                    // bottom left: lock or unlock; locked stickers stay for the next start
                    current.toggleLocked();
                    saveLockedStickers();
                    requestRender();
                    return;
                case 2:
                case 1:
                    return;
            }
        }
        // A tap away from every sticker selects null, which hides the handles.
        selected = stickerAt(lx, ly);
        requestRender();
    }

    /** Long press on a text sticker asks to keep it as a favourite. */
    public void onTouchPress(float x, float y) {
        if (!takesGestures()) return;
        BitmapSticker sticker = stickerAt(x - previewRect.left, y - previewRect.top);
        if (sticker instanceof TextSticker) {
            selected = sticker;
            // The JSON is built on this thread, so the listener gets the sticker as it was at the
            // press.
            final String json = sticker.toJson();
            final OnFavoriteRequestListener l = favoriteRequestListener;
            if (l != null) post(() -> l.onFavoriteRequest(json));
            requestRender();
        }
    }

    /**
     * (x1, y1) is where the drag began, (x2, y2) where it is now. The bottom-right handle turns and
     * scales the selected sticker; the body moves it. Locked stickers stay put.
     */
    public void onDragMove(float x1, float y1, float x2, float y2) {
        if (!takesGestures()) return;
        // On the first move of a gesture, what the drag does is chosen from where it began, (x1,
        // y1).
        if (Float.isNaN(lastX)) {
            final float lx = x1 - previewRect.left;
            final float ly = y1 - previewRect.top;
            lastX = x1;
            lastY = y1;
            dragMode = 0;
            BitmapSticker current = selected;
            // The selected sticker's turn-and-scale handle wins over any sticker body under the
            // same point.
            if (current != null && current.hitHandle(lx, ly, handleSize) == 2) {
                dragMode = 2;
            } else {
                // The selected sticker is kept when the point lies on it, even if another lies
                // above; otherwise the topmost sticker there is taken.
                BitmapSticker target = (current != null && current.containsPoint(lx, ly)) ? current : stickerAt(lx, ly);
                if (target != null) {
                    selected = target;
                    dragMode = 1;
                }
            }
        }
        BitmapSticker current = selected;
        // Deltas are from the previous move, not from the gesture start. On the first call lastX
        // is x1, so for example a start at 100 with moves to 110 then 125 gives deltas 10 and 15.
        final float dx = x2 - lastX;
        final float dy = y2 - lastY;
        lastX = x2;
        lastY = y2;
        // The position is tracked even when nothing moves, that is with no sticker or a locked
        // one.
        if (current == null || current.isLocked()) return;
        if (dragMode == 1) {
            current.translate(dx, dy);
        } else if (dragMode == 2) {
            current.rotateAndScale(dx, dy);
        }
        requestRender();
    }

    /** Called when the finger lifts: the drag ends. */
    public void onTouchDragStart(float x, float y) {
        endDrag();
    }

    private void endDrag() {
        dragMode = 0;
        lastX = Float.NaN;
        lastY = Float.NaN;
    }

    // ---------------------------------------------------------------------------------------
    // Camera

    public void onTapAt(int x, int y) {
        // Taps focus only in camera mode and inside the preview.
        if (state != 0 || !previewRect.contains(x, y)) return;
        // The tap becomes 0..1 fractions of the preview, mirrored in x for the front camera.
        float dx = (x - previewRect.left) / (float) previewRect.width();
        float dy = (y - previewRect.top) / (float) previewRect.height();
        if (frontCamera) dx = 1 - dx;
        float sx, sy;
        // Turns the display fractions into sensor fractions. For example, at 90 degrees dx 0.25
        // and dy 0.5 give sx 0.5 and sy 0.75.
        switch (sensorOrientation) {
            case 90:
                sx = dy;
                sy = 1 - dx;
                break;
            case 180:
                sx = 1 - dx;
                sy = 1 - dy;
                break;
            case 270:
                sx = 1 - dy;
                sy = dx;
                break;
            default:
                sx = dx;
                sy = dy;
                break;
        }
        // The shown preview is a centred part of the camera frame, so the point is pulled toward
        // the centre by the crop share. For example, crop 0.75 turns 0.75 into 0.6875.
        float[] crop = sensorCrop();
        sx = 0.5f + (sx - 0.5f) * crop[0];
        sy = 0.5f + (sy - 0.5f) * crop[1];
        // Camera focus areas span -1000..1000 on each axis, so 0.5 maps to 0 and 0.75 to 500.
        final int ax = Math.round(sx * 2000 - 1000);
        final int ay = Math.round(sy * 2000 - 1000);
        focusX = x;
        focusY = y;
        // focusAt runs on an io thread. The tap position was stored first, for the focus
        // animation.
        Schedulers.io().scheduleDirect(() -> CameraComponent.getInstance().focusAt(ax, ay));
    }

    /** Part of the camera frame the preset shows, per sensor axis. */
    private float[] sensorCrop() {
        CameraSizeSelector.SizeSetting size = sizeSetting;
        if (size == null) return new float[]{1f, 1f};
        Dimension full = size.getCameraPreviewSize();
        Dimension shown = size.getPreviewSize();
        // For example, 1440x1080 shown out of a 1920x1080 frame gives {0.75, 1}.
        return new float[]{shown.getWidth() / (float) full.getWidth(), shown.getHeight() / (float) full.getHeight()};
    }

    /**
     * Forwards focus events to the overlay on the main thread. onFocusPoint shows the stored tap
     * position rather than its own x and y.
     */
    private final CameraComponent.FocusListener focusListener = new CameraComponent.FocusListener() {
        @Override
        public void onAutoFocusResult(boolean success) {
            final FocusOverlay v = interfaceView;
            if (v != null) post(() -> v.playResultAnimation(success));
        }

        @Override
        public void onFocusPoint(int x, int y) {
            final FocusOverlay v = interfaceView;
            final int fx = focusX, fy = focusY;
            if (v != null) post(() -> v.playFocusAt(fx, fy));
        }

        @Override
        public void onFocusReset() {
            final FocusOverlay v = interfaceView;
            if (v != null) post(v::playCenterFocus);
        }
    };

    public void resume() {
        resumed = true;
        // If GL is not ready yet, startCamera returns, and onSurfaceTextureAvailable starts the
        // camera later.
        if (state == 0) startCamera();
        requestRender();
    }

    public void pause() {
        resumed = false;
        // The editor has no camera to stop. In camera mode the preview stops and the camera closes
        // on an io thread, and errors are only logged.
        if (state != 0) return;
        final CameraComponent camera = CameraComponent.getInstance();
        camera.stopPreview2()
                .andThen(Completable.defer(camera::close))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {}, e -> Logger.logWarning(TAG, "pause: " + e.getMessage()));
    }

    public void release() {
        resumed = false;
        active = false;
        if (state == 0) CameraComponent.getInstance().release();
        final HandlerThread thread = glThread;
        if (glHandler != null) {
            glHandler.removeMessages(MSG_DRAW);
            // GL objects belong to the GL thread, so they are freed there, after pending draws are
            // removed. Then that thread's looper quits once the queued work is done.
            glHandler.post(() -> {
                releaseGl();
                thread.quitSafely();
            });
        }
    }

    private boolean canRunCamera() {
        // All five must hold: camera mode, active, resumed, GL set up, and a camera SurfaceTexture
        // to draw into.
        return state == 0 && active && resumed && glReady && cameraTexture != null;
    }

    private void startCamera() {
        if (!canRunCamera()) return;
        final CameraComponent camera = CameraComponent.getInstance();
        // This renderer serves as the selector cache through find and store.
        camera.setSettingsCache(this);
        camera.setFocusListener(focusListener);
        if (settings.ratio != null) camera.setPreferredRatio(settings.ratio);
        if (settings.preset != null) camera.setPreferFront(settings.preset.isSilentShoot());
        // The values are read now on the calling thread; the chain itself runs on an io thread.
        final int width = viewWidth, height = viewHeight;
        final int cameraId = settings.cameraId;
        final CameraSizeSelector.Preset preset = settings.preset;
        // Initialize, open, attach the texture, then start the preview, in that order.
        // onCameraOpened or onCameraError receives the outcome.
        camera.initialize(width, height)
                .andThen(Completable.defer(() -> camera.open2(cameraId, preset)))
                .andThen(Completable.fromAction(() -> camera.setPreviewTexture(cameraTexture)))
                .andThen(Completable.defer(camera::startPreview2))
                .subscribeOn(Schedulers.io())
                .subscribe(this::onCameraOpened, this::onCameraError);
    }

    /** Opens another camera or preset while the preview runs. */
    private void reopen(int cameraId, CameraSizeSelector.Preset preset) {
        if (!canRunCamera()) {
            // With no running camera only the choice is saved, and the next startCamera opens it.
            settings.cameraId = cameraId;
            settings.preset = preset;
            saveSettings();
            return;
        }
        final CameraComponent camera = CameraComponent.getInstance();
        camera.stopPreview2()
                .andThen(Completable.defer(() -> camera.open2(cameraId, preset)))
                .andThen(Completable.fromAction(() -> camera.setPreviewTexture(cameraTexture)))
                .andThen(Completable.defer(camera::startPreview2))
                .subscribeOn(Schedulers.io())
                .subscribe(this::onCameraOpened, this::onCameraError);
    }

    private void onCameraOpened() {
        final CameraComponent camera = CameraComponent.getInstance();
        CameraSizeSelector selector = camera.getSettings();
        // With no selector nothing is recorded, and the preview layout stays as it was.
        if (selector == null) return;
        settings.cameraId = camera.getCameraId();
        settings.preset = selector.getSelectedPreset();
        if (settings.preset != null) settings.ratio = settings.preset.getAspectRatio();
        saveSettings();
        // Camera.getCameraInfo can throw; the previous sensorOrientation then stays.
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(settings.cameraId, info);
            sensorOrientation = info.orientation;
        } catch (Exception ignored) {
        }
        // frontCamera decides the mirroring in the tap mapping, the texture coordinates, the EXIF
        // tag and decodeUpright.
        frontCamera = selector.getSilentMode();
        sizeSetting = camera.getPreviewSize();
        // Texture coordinates, then the rect. Both depend on sensorOrientation, frontCamera and
        // sizeSetting, which were just set.
        updateCameraTexCoords();
        updatePreviewRect();
        invalidateOverlay();
        notifyCameraState();
    }

    private void onCameraError(Throwable e) {
        Logger.logWarning(TAG, "camera: " + e.getMessage());
        // Errors that arrive after pause are only logged.
        if (!resumed) return;
        // Any other exception is reported as code 8. Code 4 is sent as WARNING with no code; every
        // other code goes as ERROR with the code in arg1.
        int code = e instanceof CameraException ? ((CameraException) e).getCode() : 8;
        if (messageHandler != null) {
            if (code == 4) {
                messageHandler.sendEmptyMessage(WeakHandler.WARNING);
            } else {
                messageHandler.sendMessage(messageHandler.obtainMessage(WeakHandler.ERROR, code, 0));
            }
        }
    }

    private void notifyCameraState() {
        final CameraStateListener l = cameraStateListener;
        if (l == null) return;
        final CameraSizeSelector.Preset preset = settings.preset;
        final boolean silent = preset != null && preset.isSilentShoot();
        final boolean front = frontCamera;
        // The ratio comes from the preset when one is known, else from the stored preference.
        final CameraSizeSelector.AspectRatio ratio = preset != null ? preset.getAspectRatio() : settings.ratio;
        final int hint = orientationHint();
        final int orientation = settings.orientation;
        post(() -> l.onCameraStateChanged(silent, front, ratio, hint, orientation));
    }

    /** Bit 1: the preview leaves the top bar uncovered; bit 0: it leaves the bottom bar uncovered. */
    private int orientationHint() {
        int hint = 0;
        // For example, paddingTop 100 with rect top 100 sets bit 1. A rect bottom of 1800 in a
        // 1920 view with paddingBottom 200 (limit 1720) leaves bit 0 clear, so the hint is 2.
        if (previewRect.top >= paddingTop) hint |= 2;
        if (previewRect.bottom <= viewHeight - paddingBottom) hint |= 1;
        return hint;
    }

    public void toggleRotation() {
        settings.orientation = settings.orientation == 1 ? 0 : 1;
        saveSettings();
        invalidateOverlay();
        notifyCameraState();
    }

    public void toggleSilent() {
        final CameraComponent camera = CameraComponent.getInstance();
        boolean silent = settings.preset != null && settings.preset.isSilentShoot();
        // Asks for a preset with the opposite silent setting; when none is found, nothing changes.
        CameraSizeSelector.Preset next = camera.findCandidateForFacing(!silent);
        if (next != null) reopen(settings.cameraId, next);
    }

    public void switchCamera() {
        final CameraComponent camera = CameraComponent.getInstance();
        if (camera.getSettings() == null) return;
        int next = camera.nextCameraId();
        CameraSizeSelector.Preset current = settings.preset;
        CameraSizeSelector.Preset preset = null;
        try {
            // Looks for the same silent choice and ratio on the next camera. A failed lookup
            // leaves the preset null, and open2 receives it as is.
            if (current != null) preset = camera.findBestCandidate(current.isSilentShoot(), current.getAspectRatio(), next);
        } catch (Exception ignored) {
        }
        reopen(next, preset);
    }

    public void setAspectRatio(CameraSizeSelector.AspectRatio ratio) {
        final CameraComponent camera = CameraComponent.getInstance();
        camera.setPreferredRatio(ratio);
        CameraSizeSelector.Preset current = settings.preset;
        // Until the camera has a selected preset and a stored one exists, the ratio is only saved.
        if (camera.getSettings() == null || camera.getSettings().getSelectedPreset() == null || current == null) {
            settings.ratio = ratio;
            saveSettings();
            return;
        }
        // The same ratio needs no reopen.
        if (ratio.equals(current.getAspectRatio())) return;
        CameraSizeSelector.Preset next = camera.findCandidateForRatio(ratio);
        // Falls back to the best candidate for this silent setting and the current camera id.
        if (next == null) next = camera.findBestCandidate(current.isSilentShoot(), ratio, camera.getCameraId());
        if (next != null) reopen(settings.cameraId, next);
    }

    // ---------------------------------------------------------------------------------------
    // Preview placement

    private void updatePreviewRect() {
        final int w = viewWidth, h = viewHeight;
        // Nothing can be placed before the view has a size.
        if (w <= 0 || h <= 0) return;
        Rect rect = new Rect();
        if (state == 1) {
            Bitmap image = imageBitmap;
            if (image == null) return;
            // The photo is fitted inside the view and centred. For example, 4000x3000 in a
            // 1080x1920 view gives scale min(0.27, 0.64) = 0.27 and a 1080x810 rect at top 555.
            float scale = Math.min(w / (float) image.getWidth(), h / (float) image.getHeight());
            int rw = Math.round(image.getWidth() * scale);
            int rh = Math.round(image.getHeight() * scale);
            rect.set((w - rw) / 2, (h - rh) / 2, (w - rw) / 2 + rw, (h - rh) / 2 + rh);
        } else {
            CameraSizeSelector.SizeSetting size = sizeSetting;
            if (size == null) return;
            Dimension shown = size.getPreviewSize();
            // Preview sizes are in sensor orientation, so at 90 or 270 degrees width and height
            // swap for the upright view.
            boolean turned = sensorOrientation % 180 != 0;
            float pw = turned ? shown.getHeight() : shown.getWidth();
            float ph = turned ? shown.getWidth() : shown.getHeight();
            // The camera preview takes the full view width, and its height follows the turned
            // aspect. For example, 1440x1080 at 90 degrees in a 1080-wide view gives rh
            // 1080*1440/1080 = 1440.
            int rh = Math.round(w * ph / pw);
            // Between the bars when it fits, else from the top under the top bar, else centred
            // under both.
            int top;
            // For example, rh 1440 in a 1920 view with paddings 200 and 300: 1940 does not fit,
            // but 1740 does, so top is 0.
            if (rh + paddingTop + paddingBottom <= h) {
                top = paddingTop;
            } else if (rh + paddingBottom <= h) {
                top = 0;
            } else {
                top = (h - rh) / 2;
            }
            rect.set(0, top, w, top + rh);
        }
        // Published under its lock for the GL thread.
        synchronized (previewRect) {
            previewRect.set(rect);
        }
        synchronized (stickers) {
            // Stickers are sized in rect pixels, so each is told the new size and asked to reload.
            for (BitmapSticker s : stickers) {
                s.requestSize(rect.width(), rect.height());
                s.requestReload();
            }
        }
        final FocusOverlay v = interfaceView;
        if (v != null) post(() -> v.setPreviewRect(new Rect(rect)));
        // The overlay bitmap has the rect's size, so it is rebuilt; drawFrame also remakes the
        // framebuffers when the size differs.
        invalidateOverlay();
    }

    /** Camera texture coordinates: display corner to sensor point, mirrored for the front camera. */
    private void updateCameraTexCoords() {
        float[] crop = sensorCrop();
        // Display corners in FULL_QUAD order, with v 1 at the top.
        float[] display = {0F, 1F, 1F, 1F, 0F, 0F, 1F, 0F};
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            float u = display[2 * i];
            float v = display[2 * i + 1];
            if (frontCamera) u = 1 - u;
            float s, t;
            // For example, at 90 degrees without mirroring the top-left corner (u 0, v 1) maps to
            // s 0, t 0, and the bottom-right corner (1, 0) to s 1, t 1.
            switch (sensorOrientation) {
                case 90:
                    s = 1 - v;
                    t = u;
                    break;
                case 180:
                    s = 1 - u;
                    t = 1 - v;
                    break;
                case 270:
                    s = v;
                    t = 1 - u;
                    break;
                default:
                    s = u;
                    t = v;
                    break;
            }
            // Narrowed around the centre to the shown part of the frame. For example, crop 0.75
            // maps s 0 to 0.125 and s 1 to 0.875.
            coords[2 * i] = 0.5f + (s - 0.5f) * crop[0];
            coords[2 * i + 1] = 0.5f + (t - 0.5f) * crop[1];
        }
        synchronized (cameraTexBuffer) {
            cameraTexBuffer.put(coords).position(0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // SurfaceTextureListener and the GL thread

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // The rect can be placed before GL exists; drawing waits for glReady.
        updatePreviewRect();
        // EGL setup runs on the GL thread, which owns the context from then on. Only after it
        // succeeds is the camera started, back on the main thread, because startCamera needs
        // cameraTexture.
        glHandler.post(() -> {
            if (initGl(surface)) {
                glReady = true;
                mainHandler.post(() -> {
                    if (resumed && state == 0) startCamera();
                });
                requestRender();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        updatePreviewRect();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Drawing stops first, so no frame goes to a surface that is going away.
        glReady = false;
        if (state == 0) {
            final CameraComponent camera = CameraComponent.getInstance();
            camera.stopPreview2().andThen(Completable.defer(camera::close))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {}, e -> Logger.logWarning(TAG, "surface: " + e.getMessage()));
        }
        // Waits up to 2 seconds for the GL thread to drop the EGL surface. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        final CountDownLatch done = new CountDownLatch(1);
        glHandler.post(() -> {
            releaseGl();
            done.countDown();
        });
        try {
            done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    private void requestRender() {
        Handler h = glHandler;
        // At most one draw is queued, so many changes between frames cost one frame. Nothing is
        // queued before glReady; initGl's success path then asks for the first frame itself.
        if (h != null && glReady && !h.hasMessages(MSG_DRAW)) h.sendEmptyMessage(MSG_DRAW);
    }

    private boolean initGl(SurfaceTexture target) {
        try {
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) return false;
            int[] attribs = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Takes the first config with 8-bit RGBA, GLES 2 and window support. With no match, GL
            // stays off and glReady stays false.
            if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] <= 0) return false;
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], target,
                    new int[]{EGL14.EGL_NONE}, 0);
            // The context is current only on this thread, so every later GL call runs here through
            // glHandler.
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) return false;

            cameraProgram = GlUtils.loadProgram(context, R.raw.camera_vertex_shader, R.raw.camera_fragment_shader);
            effectProgram = GlUtils.loadProgram(context, R.raw.default_vertex_shader, R.raw.effect_fragment_shader);
            copyProgram = GlUtils.loadProgram(context, R.raw.default_vertex_shader, R.raw.default_fragment_shader);

            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            cameraTextureId = tex[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            cameraTexture = new SurfaceTexture(cameraTextureId);
            // Each new camera frame asks for a draw, and drawFrame then latches it with
            // updateTexImage.
            cameraTexture.setOnFrameAvailableListener(st -> requestRender());

            controls = new ControlsRenderer(context, handleSize);
            // A new context holds no textures yet, so the photo and the overlay are uploaded again
            // on the first draw.
            imageChanged = true;
            overlayDirty = true;
            return true;
        } catch (Exception e) {
            Logger.logWarning(TAG, "GL: " + e.getMessage());
            return false;
        }
    }

    private void releaseGl() {
        glReady = false;
        // When GL was never set up or was already released, there is nothing to free.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) return;
        try {
            // Stickers, the filter and the handle renderer own GL objects of this context, so they
            // are freed before it goes.
            synchronized (stickers) {
                for (BitmapSticker s : stickers) s.release();
            }
            StampBaseFilter f = filter;
            if (f != null) f.release();
            if (controls != null) controls.release();
            deleteFbo(fboA);
            deleteFbo(fboB);
            deleteFbo(fboS);
            // Zero sizes make drawFrame create the framebuffers anew in a later context.
            fboWidth = fboHeight = 0;
            GLES20.glDeleteTextures(3, new int[]{cameraTextureId, imageTextureId, overlayTextureId}, 0);
            imageTextureId = overlayTextureId = 0;
            GLES20.glDeleteProgram(cameraProgram);
            GLES20.glDeleteProgram(effectProgram);
            GLES20.glDeleteProgram(copyProgram);
            if (cameraTexture != null) cameraTexture.release();
            cameraTexture = null;
            // The context is unbound before the surface and the context are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        } catch (Exception e) {
            Logger.logWarning(TAG, "GL release: " + e.getMessage());
        }
        // The handles are reset even when a call above threw, so a second release returns at once.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Allocates an empty RGBA texture of the given size and attaches it as the colour buffer of a
     * new framebuffer. fbo[0] gets the framebuffer and fbo[1] the texture, and both are left
     * unbound.
     */
    private static void createFbo(int[] fbo, int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        fbo[1] = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fbo[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        fbo[0] = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fbo[1], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Zero ids are skipped, so deleting a pair that was never created does nothing; both ids end
     * at 0.
     */
    private static void deleteFbo(int[] fbo) {
        if (fbo[0] != 0) GLES20.glDeleteFramebuffers(1, new int[]{fbo[0]}, 0);
        if (fbo[1] != 0) GLES20.glDeleteTextures(1, new int[]{fbo[1]}, 0);
        fbo[0] = fbo[1] = 0;
    }

    /**
     * Draws FULL_QUAD over the current viewport with the texture on unit 0. Attribute and uniform
     * locations are looked up on every call.
     */
    private void drawQuad(int program, int target, int textureId, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
        int matrix = GLES20.glGetUniformLocation(program, "u_matrix");
        // glGetUniformLocation gives -1 when the program has no such uniform, and the matrix is
        // then not set.
        if (matrix >= 0) GLES20.glUniformMatrix4fv(matrix, 1, false, identity, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture"), 0);
        quadBuffer.position(0);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
    }

    private void drawFrame() {
        if (!glReady) return;
        try {
            final Rect rect;
            // A copy of the rect is taken under its lock, so the whole frame uses one consistent
            // placement.
            synchronized (previewRect) {
                rect = new Rect(previewRect);
            }
            final int rw = rect.width(), rh = rect.height();
            final boolean camera = state == 0;
            // updateTexImage must run on the thread whose context owns the texture. It latches the
            // newest frame, and the matrix read next belongs to that frame.
            if (camera && cameraTexture != null) {
                cameraTexture.updateTexImage();
                cameraTexture.getTransformMatrix(stMatrix);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f,
                    Color.blue(backgroundColor) / 255f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // With no rect size or no source yet, only the background clear is shown.
            if (rw > 0 && rh > 0 && (camera ? sizeSetting != null : imageBitmap != null)) {
                // The framebuffers follow the rect's size; any resize recreates all three.
                if (fboWidth != rw || fboHeight != rh) {
                    deleteFbo(fboA);
                    deleteFbo(fboB);
                    deleteFbo(fboS);
                    createFbo(fboA, rw, rh);
                    createFbo(fboB, rw, rh);
                    createFbo(fboS, rw, rh);
                    fboWidth = rw;
                    fboHeight = rh;
                }
                // 1. source, upright, into A
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboA[0]);
                GLES20.glViewport(0, 0, rw, rh);
                if (camera) {
                    GLES20.glUseProgram(cameraProgram);
                    // u_stMatrix is set before drawQuad, which then uses the same program.
                    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(cameraProgram, "u_stMatrix"), 1, false, stMatrix, 0);
                    synchronized (cameraTexBuffer) {
                        drawQuad(cameraProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId, cameraTexBuffer);
                    }
                } else {
                    // The photo is uploaded only once after each change, and later frames reuse
                    // the texture.
                    if (imageChanged) {
                        imageChanged = false;
                        if (imageTextureId == 0) imageTextureId = GlUtils.createTexture();
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, imageBitmap, 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                    drawQuad(copyProgram, GLES20.GL_TEXTURE_2D, imageTextureId, fullTexBuffer);
                }
                // 2. filter, A into B
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboB[0]);
                StampBaseFilter f = filter;
                if (f != null) {
                    flipTexBuffer.position(0);
                    // The filter draws A's texture into the bound B at the viewport set for A,
                    // which has the same size.
                    f.draw(fboA[1], null, flipTexBuffer);
                } else {
                    drawQuad(copyProgram, GLES20.GL_TEXTURE_2D, fboA[1], flipTexBuffer);
                }
                // 3. blur, colour settings and vignette, B onto the view
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // View y runs down and GL y runs up, so the rect's bottom becomes the viewport's
                // lower edge. For example, a 1920-high view with rect bottom 1640 gives y 280.
                GLES20.glViewport(rect.left, viewHeight - rect.bottom, rw, rh);
                GLES20.glUseProgram(effectProgram);
                // The blur radius is 2% of the shorter side at amount 100. For example, 1080x1440
                // gives 21.6 px at 100 and 10.8 at 50.
                float radius = Math.min(rw, rh) * 0.02f * blurAmount / 100f;
                GLES20.glUniform3f(GLES20.glGetUniformLocation(effectProgram, "u_blur"), 1f / rw, 1f / rh, radius);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_blurType"), settings.blurType);
                // Height over width, which the shader's circular mask uses to stay round on a
                // non-square rect.
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_aspect"), rh / (float) rw);
                float[] adjust = adjustValues();
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_brightness"), adjust[0]);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_contrast"), adjust[1]);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_saturation"), adjust[2]);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(effectProgram, "u_vignette"), adjust[3]);
                drawQuad(effectProgram, GLES20.GL_TEXTURE_2D, fboB[1], flipTexBuffer);

                // 4. stamp and logo; drawn again each minute so a shown time keeps up
                long minute = System.currentTimeMillis() / 60000;
                if (overlayDirty || minute != overlayMinute) {
                    overlayDirty = false;
                    overlayMinute = minute;
                    // The overlay is drawn with Canvas into a bitmap of the rect size, uploaded,
                    // then recycled, so only the texture stays.
                    Bitmap overlay = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
                    drawOverlay(new Canvas(overlay), settings.orientation == 1);
                    if (overlayTextureId == 0) overlayTextureId = GlUtils.createTexture();
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    overlay.recycle();
                }
                GLES20.glEnable(GLES20.GL_BLEND);
                // ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied alpha, which Android
                // bitmaps carry.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                drawQuad(copyProgram, GLES20.GL_TEXTURE_2D, overlayTextureId, fullTexBuffer);
                GLES20.glDisable(GLES20.GL_BLEND);

                // 5. stickers: drawn into S (GL y up), shown flipped so posY grows downward
                if (stickerModeOn) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboS[0]);
                    GLES20.glViewport(0, 0, rw, rh);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // Each sticker draws into S in rect pixels. The list copy lets other threads
                    // change the list meanwhile.
                    for (BitmapSticker s : getStickers()) s.draw(0, null, null);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(rect.left, viewHeight - rect.bottom, rw, rh);
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    drawQuad(copyProgram, GLES20.GL_TEXTURE_2D, fboS[1], fullTexBuffer);
                    GLES20.glDisable(GLES20.GL_BLEND);

                    // 6. handles of the selected sticker, in view pixels
                    BitmapSticker current = selected;
                    if (current != null && takesGestures()) {
                        // Handles use the whole view as their viewport and get the rect's corner
                        // as offset, so they are placed in view pixels.
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        if (controlsWidth != viewWidth || controlsHeight != viewHeight) {
                            controlsWidth = viewWidth;
                            controlsHeight = viewHeight;
                            controls.requestSize(viewWidth, viewHeight);
                        }
                        controls.init();
                        // The tiles queued depend on the sticker: 4 for a text sticker, 5 for a
                        // custom one, -1 otherwise, then 3 or 2 by lock state.
                        int right = current instanceof TextSticker ? 4 : (current instanceof CustomSticker ? 5 : -1);
                        controls.queueTileUvs(0, right, 1, current.isLocked() ? 3 : 2);
                        controls.drawSticker(current, 1f, rect.left, rect.top);
                    }
                }
            }
            // The swap happens even when only the background was drawn, so the view shows the
            // cleared frame.
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        } catch (Exception e) {
            // A draw error is logged only; the next request draws again.
            Logger.logWarning(TAG, "draw: " + e.getMessage());
        }
    }

    /** Reads the current camera frame, unfiltered, in sensor orientation at the preset's preview size. */
    private Bitmap readPreviewFrame() {
        CameraSizeSelector.SizeSetting size = sizeSetting;
        // Returns null before a camera has opened, since there is no size to read at.
        if (size == null) return null;
        final int w = size.getPreviewSize().getWidth();
        final int h = size.getPreviewSize().getHeight();
        final AtomicReference<Bitmap> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Runs on the GL thread, which owns the camera texture. The caller waits up to 3 seconds
        // on the latch and gets null when GL was not ready or time ran out.
        glHandler.post(() -> {
            try {
                if (!glReady) return;
                int[] fbo = new int[2];
                // A temporary framebuffer at the preview size, deleted after the read.
                createFbo(fbo, w, h);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                GLES20.glViewport(0, 0, w, h);
                float[] crop = sensorCrop();
                // The same centred crop as the preview, but without the display turn or mirroring,
                // so the frame stays in sensor orientation.
                float x0 = 0.5f - crop[0] * 0.5f, x1 = 0.5f + crop[0] * 0.5f;
                float y0 = 0.5f - crop[1] * 0.5f, y1 = 0.5f + crop[1] * 0.5f;
                // Sensor top row at the framebuffer's last row, so the read rows run bottom up.
                FloatBuffer coords = floatBuffer(new float[]{x0, y1, x1, y1, x0, y0, x1, y0});
                GLES20.glUseProgram(cameraProgram);
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(cameraProgram, "u_stMatrix"), 1, false, stMatrix, 0);
                drawQuad(cameraProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId, coords);
                // 4 bytes per RGBA pixel. For example, 1440x1080 needs 6,220,800 bytes.
                ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
                GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                deleteFbo(fbo);
                Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                pixels.position(0);
                raw.copyPixelsFromBuffer(pixels);
                // A vertical flip puts the sensor's top row first, so the bitmap reads top to
                // bottom.
                Matrix flip = new Matrix();
                flip.setScale(1f, -1f);
                Bitmap frame = Bitmap.createBitmap(raw, 0, 0, w, h, flip, false);
                if (frame != raw) raw.recycle();
                result.set(frame);
            } finally {
                // The latch is counted down in every case, so the waiting thread is held at most
                // until this runs.
                done.countDown();
            }
        });
        try {
            done.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return result.get();
    }

    // ---------------------------------------------------------------------------------------
    // Capture and saving

    /** Captures to a temporary JPEG for the editor, in sensor orientation with its EXIF orientation. */
    public void takePicture(boolean saveOriginal) {
        // Direct save composes and stores at once, as takePictureAndSave(true) does.
        if (directSave) {
            takePictureAndSave(true);
            return;
        }
        capture(false, saveOriginal);
    }

    /** Composes the picture with every setting and saves it in DCIM/Stampy; from the camera or the editor's photo. */
    public void takePictureAndSave(boolean fromCamera) {
        // In the editor, or when called with fromCamera false, the loaded photo is saved.
        // Otherwise a fresh capture is composed.
        if (state == 1 || !fromCamera) {
            saveEditedImage();
        } else {
            capture(true, false);
        }
    }

    private void startSaving() {
        final ShootStatusListener s = shootStatusListener;
        final ImageSaveListener l = imageSaveListener;
        post(() -> {
            if (s != null) s.onProcessingStart();
            if (l != null) l.onImageSavingStart();
        });
    }

    private void finishSaving(String path, CameraSizeSelector.SizeSetting size, Throwable error) {
        // busy is cleared on the calling thread before the callbacks are posted, so a new capture
        // can start as soon as this returns.
        busy = false;
        final ShootStatusListener s = shootStatusListener;
        final ImageSaveListener l = imageSaveListener;
        post(() -> {
            if (error == null) {
                if (s != null) s.onSaveComplete(path);
                if (l != null) l.onImageSaved(path, size);
            } else {
                if (s != null) s.onProcessingEnd();
                if (l != null) l.onImageSaveError(error);
            }
        });
    }

    private void capture(final boolean compose, final boolean saveOriginal) {
        // A second request during a running capture is dropped without any callback.
        if (busy) return;
        final CameraComponent camera = CameraComponent.getInstance();
        final CameraSizeSelector.SizeSetting size = sizeSetting;
        final CameraSizeSelector.Preset preset = settings.preset;
        // When not in camera mode, with no size or preset, or when the camera state is not 3, the
        // listeners still get a start and then an error with code 5.
        if (state != 0 || size == null || preset == null || camera.getState() != 3) {
            startSaving();
            finishSaving(null, null, new CameraException("The camera is not ready.", 5));
            return;
        }
        busy = true;
        startSaving();
        final boolean silent = preset.isSilentShoot();
        Single<byte[]> source;
        // Silent shooting reads the current preview frame from GL and encodes it as JPEG at
        // quality 95, instead of asking the camera for a picture.
        if (silent) {
            source = Single.fromCallable(() -> {
                Bitmap frame = readPreviewFrame();
                if (frame == null) throw new IOException("There was an error while reading the preview.");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                frame.recycle();
                return out.toByteArray();
            });
        } else {
            source = camera.takePicture();
        }
        // The source and the follow-up work both run on io threads, so the wait inside
        // readPreviewFrame blocks an io thread, not the GL thread.
        source.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(bytes -> {
                    // The preview restart comes first and blocks for up to 5 seconds; decoding and
                    // writing follow it.
                    restartPreview(silent);
                    try {
                        if (compose) {
                            String path = saveComposed(decodeUpright(bytes));
                            finishSaving(path, size, null);
                        } else {
                            // For a silent frame, the SizeSetting reported for the file is rebuilt
                            // from the preview sizes only.
                            CameraSizeSelector.SizeSetting fileSize = silent
                                    ? new CameraSizeSelector.SizeSetting(size.getCameraPreviewSize(),
                                    size.getCameraPreviewSize(), size.getPreviewSize(), size.getPreviewSize(), size.isRotate())
                                    : size;
                            String path = writeTempFile(bytes);
                            // saveOriginal also writes the raw bytes to a second path from
                            // FileUtils.generateJpgPath, with the same EXIF, and has the media
                            // scanner index it.
                            if (saveOriginal) {
                                String original = FileUtils.generateJpgPath();
                                writeBytes(bytes, original);
                                writeExif(original);
                                FileUtils.scanMediaFile(context, new File(original));
                            }
                            finishSaving(path, fileSize, null);
                        }
                    } catch (Throwable t) {
                        // Any failure, even an Error, ends in finishSaving, so busy is always
                        // cleared.
                        finishSaving(null, null, t);
                    }
                }, error -> {
                    restartPreview(silent);
                    finishSaving(null, null, error);
                });
    }

    /** The camera stops its preview after a picture; it is started again here. */
    private void restartPreview(boolean silent) {
        // A silent capture never stopped the preview.
        if (silent) return;
        final CameraComponent camera = CameraComponent.getInstance();
        try {
            // Stop, then start, waited for here up to 5 seconds. A timeout or failure is only
            // logged.
            camera.stopPreview2().andThen(Completable.defer(camera::startPreview2)).blockingAwait(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.logWarning(TAG, "restart preview: " + e.getMessage());
        }
    }

    private String writeTempFile(byte[] bytes) throws IOException {
        File dir = FileUtils.getCacheDir(context, "images");
        // Files go to the cache "images" folder, named by the capture time in milliseconds.
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        writeBytes(bytes, file.getPath());
        writeExif(file.getPath());
        return file.getPath();
    }

    private static void writeBytes(byte[] bytes, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /** Sensor orientation and, when the camera wrote none, the capture time. */
    private void writeExif(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation;
        // The bytes stay as the sensor delivered them, and the tag tells viewers how to turn them,
        // with a mirrored variant for the front camera. For example, sensor 270 on the front
        // camera gives TRANSVERSE.
        switch (sensorOrientation) {
            case 90:
                orientation = frontCamera ? ExifInterface.ORIENTATION_TRANSPOSE : ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = frontCamera ? ExifInterface.ORIENTATION_FLIP_VERTICAL : ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = frontCamera ? ExifInterface.ORIENTATION_TRANSVERSE : ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = frontCamera ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
        // A timestamp the camera already wrote is kept.
        if (exif.getAttribute(ExifInterface.TAG_DATETIME) == null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME,
                    new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
        }
        exif.saveAttributes();
    }

    /** Decodes a camera JPEG, crops it to the preset's picture size and turns it as the preview shows it. */
    private Bitmap decodeUpright(byte[] bytes) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size comes from the memory limit alone; unlike loadImage, there is no target
        // side.
        options.inSampleSize = ResourceBitmapLoader.calculateMemorySampleSize(bounds.outWidth, bounds.outHeight);
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) throw new IOException("There was an error while decoding the picture.");
        CameraSizeSelector.SizeSetting size = sizeSetting;
        Rect crop = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (size != null) {
            Dimension picture = size.getPictureSize();
            float ratio = picture.getWidth() / (float) picture.getHeight();
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Crops the centre to the picture ratio. For example, 4000x3000 with ratio 16:9
            // (1.78): 1.33 is not above 1.78, so the height is round(4000/1.78) = 2250 at top 375.
            if (w / (float) h > ratio) {
                int cw = Math.round(h * ratio);
                crop.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
            } else {
                int ch = Math.round(w / ratio);
                crop.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
            }
        }
        Matrix matrix = new Matrix();
        // Rotates by the sensor degrees, then mirrors horizontally for the front camera.
        // createBitmap applies both, with filtering, while it crops.
        matrix.postRotate(sensorOrientation);
        if (frontCamera) matrix.postScale(-1f, 1f);
        Bitmap upright = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
        if (upright != bitmap) bitmap.recycle();
        return upright;
    }

    private void saveEditedImage() {
        if (busy) return;
        final String path = imagePath;
        final Rect region = imageRegion;
        busy = true;
        startSaving();
        Schedulers.io().scheduleDirect(() -> {
            try {
                // loadImage with maxSide 0 decodes at the memory limit's size rather than screen
                // size, so the saved file keeps more pixels than the preview.
                if (path == null) throw new IOException("No image.");
                String saved = saveComposed(loadImage(path, region, 0));
                finishSaving(saved, null, null);
            } catch (Throwable t) {
                finishSaving(null, null, t);
            }
        });
    }

    private String saveComposed(Bitmap upright) throws IOException {
        Bitmap result = compose(upright);
        String path = FileUtils.generateJpgPath();
        try (OutputStream out = new FileOutputStream(path)) {
            // A false from compress becomes an IOException, and the result is recycled in every
            // case.
            if (!result.compress(Bitmap.CompressFormat.JPEG, 95, out)) throw new IOException("JPEG encoding failed.");
        } finally {
            result.recycle();
        }
        return path;
    }

    /**
     * The saved picture: filter, blur, colour settings and vignette on the pixels, then the stamp
     * and logo, then stickers, as the preview stacks them (the whole turned a quarter to the left in
     * the rotated UI). The bitmap passed in is recycled.
     */
    private Bitmap compose(Bitmap src) {
        StampBaseFilter f = filter;
        // The filter may hand back src itself; only a different bitmap lets src be recycled.
        Bitmap out = f != null ? f.apply(src) : src.copy(Bitmap.Config.ARGB_8888, true);
        if (out != src) src.recycle();
        // Canvas and setPixels need a mutable bitmap, so an immutable result is copied first.
        if (!out.isMutable()) {
            Bitmap mutable = out.copy(Bitmap.Config.ARGB_8888, true);
            out.recycle();
            out = mutable;
        }
        applyEffects(out);
        Canvas canvas = new Canvas(out);
        drawOverlay(canvas, settings.orientation == 1);
        if (stickerModeOn) {
            // Stickers get the shorter side as their unit, so they scale with the output's size.
            float unit = Math.min(out.getWidth(), out.getHeight());
            for (BitmapSticker s : getStickers()) s.drawOnCanvas(canvas, unit);
        }
        if (settings.orientation == 1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            Bitmap turned = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
            if (turned != out) out.recycle();
            out = turned.isMutable() ? turned : turned.copy(Bitmap.Config.ARGB_8888, true);
        }
        return out;
    }

    /** brightness offset, contrast factor, saturation factor, vignette strength */
    private float[] adjustValues() {
        // For example, brightness 70, contrast 75, saturation 40 and vignette on at 50 give {0.2,
        // 1.5, 0.4, 0.5}.
        return new float[]{
                (brightness - 50) / 100f,
                contrast / 50f,
                saturation / 100f,
                settings.vignette ? vignetteAmount / 100f : 0f
        };
    }

    /** Mirrors the effect shader's blur mask. */
    private static float blurMask(int blurType, float u, float v, float aspect) {
        switch (blurType) {
            case 16:
                return 1f;
            case 17: {
                // Circular mask: the distance from the centre is measured with the shorter side as
                // 1. The picture is fully sharp within 0.25 and fully blurred beyond 0.45.
                float dx = (u - 0.5f) / Math.min(1f, aspect);
                float dy = (v - 0.5f) * aspect / Math.min(1f, aspect);
                return smoothstep(0.25f, 0.45f, (float) Math.sqrt(dx * dx + dy * dy));
            }
            case 18:
                // Linear mask: a horizontal band, sharp up to 0.12 from the middle and fully
                // blurred from 0.3.
                return smoothstep(0.12f, 0.3f, Math.abs(v - 0.5f));
            default:
                return 0f;
        }
    }

    private static float smoothstep(float e0, float e1, float x) {
        // For example, e0 0.25, e1 0.45 and x 0.35 give t 0.5 and a result of 0.5.
        float t = Math.max(0f, Math.min(1f, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    /** Blur, colour settings and vignette on the pixels, as the effect shader does. */
    private void applyEffects(Bitmap bitmap) {
        final int w = bitmap.getWidth(), h = bitmap.getHeight();
        final int blurType = settings.blurType;
        final float[] adjust = adjustValues();
        final boolean identityAdjust = adjust[0] == 0f && adjust[1] == 1f && adjust[2] == 1f && adjust[3] == 0f;
        // With no blur and neutral settings, the bitmap is left untouched.
        if (blurType == 0 && identityAdjust) return;
        Bitmap blurred = null;
        if (blurType != 0) {
            // The blur is a downscale to about one pixel per radius and back up with filtering.
            // For example, 3000x4000 at amount 100 gives radius 60 and a 50x67 small copy.
            float radius = Math.max(1f, Math.min(w, h) * 0.02f * blurAmount / 100f);
            int sw = Math.max(1, Math.round(w / radius)), sh = Math.max(1, Math.round(h / radius));
            Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
            blurred = Bitmap.createScaledBitmap(small, w, h, true);
            if (small != blurred) small.recycle();
        }
        final float aspect = h / (float) w;
        int[] row = new int[w];
        int[] blurRow = blurred != null ? new int[w] : null;
        // Reads and writes one row at a time, so only two row arrays are needed besides the
        // blurred copy.
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            if (blurred != null) blurred.getPixels(blurRow, 0, w, 0, y, w, 1);
            // Pixel centres as 0..1 fractions, like texture coordinates.
            final float v = (y + 0.5f) / h;
            for (int x = 0; x < w; x++) {
                final float u = (x + 0.5f) / w;
                int c = row[x];
                float r = Color.red(c) / 255f, g = Color.green(c) / 255f, b = Color.blue(c) / 255f;
                if (blurRow != null) {
                    float m = blurMask(blurType, u, v, aspect);
                    int bc = blurRow[x];
                    r += (Color.red(bc) / 255f - r) * m;
                    g += (Color.green(bc) / 255f - g) * m;
                    b += (Color.blue(bc) / 255f - b) * m;
                }
                // Brightness is added, then contrast scales around mid grey.
                r = (r + adjust[0] - 0.5f) * adjust[1] + 0.5f;
                g = (g + adjust[0] - 0.5f) * adjust[1] + 0.5f;
                b = (b + adjust[0] - 0.5f) * adjust[1] + 0.5f;
                // Saturation mixes toward Rec. 601 luma, so 0 gives grey and 1 leaves colour
                // unchanged.
                float lum = 0.299f * r + 0.587f * g + 0.114f * b;
                r = lum + (r - lum) * adjust[2];
                g = lum + (g - lum) * adjust[2];
                b = lum + (b - lum) * adjust[2];
                if (adjust[3] > 0f) {
                    float dx = (u - 0.5f) * 2f, dy = (v - 0.5f) * 2f;
                    // The distance is scaled by 1/√2 so a corner is 1, and darkening starts at
                    // 0.3. For example, a corner with strength 0.5 gives k 0.5.
                    float k = 1f - adjust[3] * smoothstep(0.3f, 1f, (float) Math.sqrt(dx * dx + dy * dy) * 0.70710678f);
                    r *= k;
                    g *= k;
                    b *= k;
                }
                // Alpha is kept, and each channel is clamped to 0..255.
                row[x] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
            }
            bitmap.setPixels(row, 0, w, 0, y, w, 1);
        }
        if (blurred != null) blurred.recycle();
    }

    private static int clamp(float value) {
        // For example, 1.2 gives 306 and so 255, and -0.1 gives 0.
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }

    /**
     * Stamp with its shadow, and the logo, on a transparent or photo canvas. turned draws them for
     * the rotated UI: on a canvas a quarter turn to the left, then turned back onto this one.
     */
    private void drawOverlay(Canvas canvas, boolean turned) {
        final int w = canvas.getWidth(), h = canvas.getHeight();
        if (turned) {
            // The layer is h wide and w high. After translate(w, 0) and rotate(90), its top-left
            // lands at the canvas's top-right and it fills the canvas.
            Bitmap layer = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
            drawOverlay(new Canvas(layer), false);
            canvas.save();
            canvas.translate(w, 0);
            canvas.rotate(90);
            canvas.drawBitmap(layer, 0, 0, null);
            canvas.restore();
            layer.recycle();
            return;
        }
        ShapeGroup group = this.stamp;
        if (group != null && group.getItems() != null) {
            // The stamp goes on its own layer, so its alpha shape can serve as the shadow.
            Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(layer);
            // Each item gets the date for the current mode, which is null in camera mode.
            Date date = stampDate();
            for (TextStamp item : group.getItems()) {
                if (item != null) item.setDate(date);
            }
            int[] colors = group.getColors();
            // The first colour takes the group's opacity as alpha, and a colour of 0 is left
            // alone. For example, opacity 0.5 gives alpha 128.
            if (colors.length > 0 && colors[0] != 0) {
                colors[0] = Color.argb(Math.round(255 * group.getOpacity()), Color.red(colors[0]),
                        Color.green(colors[0]), Color.blue(colors[0]));
            }
            try {
                // Render errors are logged, and whatever reached the layer is still drawn.
                StampRenderer.drawStamps(layerCanvas, group.getItems(), colors, false);
            } catch (Exception e) {
                Logger.logWarning(TAG, "stamp: " + e.getMessage());
            }
            if (Color.alpha(stampShadowColor) != 0) {
                // The shadow is the layer recoloured with SRC_IN, keeping only its shape. It is
                // drawn under the stamp, offset down and right by 0.4% of the shorter side, at
                // least 1 px; 1080 gives 4.32 px.
                float offset = Math.max(1f, Math.min(w, h) * 0.004f);
                Paint shadow = new Paint(Paint.FILTER_BITMAP_FLAG);
                shadow.setColorFilter(new PorterDuffColorFilter(stampShadowColor, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(layer, offset, offset, shadow);
            }
            canvas.drawBitmap(layer, 0, 0, null);
            layer.recycle();
        }
        if (!logoHidden) {
            // The logo is decoded anew for every overlay and recycled after use.
            Bitmap logo = ResourceBitmapLoader.decodeResource(context, R.drawable.stampy_logo);
            if (logo != null) {
                // The logo is 20% of the shorter side wide, its height follows its aspect, and it
                // sits bottom-right with a 3% margin. For example, 1080x1440 gives 216 px wide
                // with a 32.4 px margin.
                float lw = Math.min(w, h) * 0.2f;
                float lh = lw * logo.getHeight() / logo.getWidth();
                float margin = Math.min(w, h) * 0.03f;
                canvas.drawBitmap(logo, null, new RectF(w - margin - lw, h - margin - lh, w - margin, h - margin),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
                logo.recycle();
            }
        }
    }
}
