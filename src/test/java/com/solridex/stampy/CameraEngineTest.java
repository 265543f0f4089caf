/*
 * Drives the camera renderer end to end under Robolectric with native graphics, against a shadow
 * back camera whose sensor orientation is 90. Callbacks from the save listener and the camera
 * state listener are collected in instance lists. The camera and the saving work finish on other
 * threads and post their results to the main looper, so the tests poll through waitFor, which
 * keeps idling that looper. Each test builds its renderer through newRenderer. tearDown releases
 * the renderer and then the shared CameraComponent, so the next test starts from a released
 * component.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.solridex.stampy.editor.CameraRenderer;
import com.solridex.stampy.editor.MessageListener;
import com.solridex.stampy.editor.WeakHandler;
import com.solridex.stampy.image.camera.CameraComponent;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.Dimension;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextLayer;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.sticker.TextSticker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraEngineTest {
    /**
     * The test application context, handed to every renderer and sticker built here.
     */
    private Application app;
    private CameraRenderer renderer;
    /**
     * Paths reported by onImageSaved, in arrival order; JUnit creates a new instance for each
     * test, so this starts empty in every test.
     */
    private final List<String> saved = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private final List<Boolean> silentReports = new ArrayList<>();
    /**
     * The size setting passed with the latest onImageSaved, used to check the saved picture's
     * dimensions.
     */
    private CameraSizeSelector.SizeSetting savedSize;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only a back camera with orientation 90 is registered; the EXIF and rotation checks below
        // depend on that 90.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraComponent.getInstance().release();
        // The component outlives other test classes in this sandbox; start from its defaults.
        CameraComponent.getInstance().setPreferredRatio(CameraSizeSelector.ASPECT_4_3);
        CameraComponent.getInstance().setPreferFront(true);
    }

    @After
    public void tearDown() {
        // Null when a test failed before creating a renderer.
        if (renderer != null) renderer.release();
        CameraComponent.getInstance().release();
    }

    private CameraRenderer newRenderer(MessageListener listener) {
        // A null listener gives the renderer a null handler rather than a WeakHandler wrapping
        // null.
        CameraRenderer r = new CameraRenderer(app, listener == null ? null : new WeakHandler(listener));
        r.setImageSaveListener(new CameraRenderer.ImageSaveListener() {
            @Override
            public void onImageSavingStart() {
            }

            @Override
            public void onImageSaved(String path, CameraSizeSelector.SizeSetting size) {
                saved.add(path);
                savedSize = size;
            }

            @Override
            public void onImageSaveError(Throwable throwable) {
                errors.add(throwable);
            }
        });
        r.setLogoHidden(true);
        return r;
    }

    /** Starts the camera as the screen does; ends on a normal (not silent) preset. */
    private void startCamera() {
        renderer = newRenderer(null);
        renderer.setCameraStateListener((silent, front, ratio, hint, orientation) -> silentReports.add(silent));
        renderer.setActive(true);
        renderer.resume();
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The tests treat state 3 as a running preview. At least one state report is also
        // required, so the silent flag read next exists.
        assertTrue("preview started", waitFor(() -> !silentReports.isEmpty() && CameraComponent.getInstance().getState() == 3));
        // If the last report was silent, one toggle is made, and the test waits for a newer report
        // and state 3 again before asserting it is not silent.
        if (silentReports.get(silentReports.size() - 1)) {
            int reports = silentReports.size();
            renderer.toggleSilent();
            assertTrue(waitFor(() -> silentReports.size() > reports && CameraComponent.getInstance().getState() == 3));
            assertFalse(silentReports.get(silentReports.size() - 1));
        }
    }

    /**
     * Polls for up to 15 seconds, idling the main looper before each check so posted callbacks
     * run. It returns false on timeout or interruption; the condition is not checked again after
     * the deadline passes.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Manhattan distance over RGB, alpha ignored. For example, red (255,0,0) is 215+80+160=455
     * from (40,80,160), so it counts as far.
     */
    private static boolean far(int c, int r, int g, int b) {
        return Math.abs(Color.red(c) - r) + Math.abs(Color.green(c) - g) + Math.abs(Color.blue(c) - b) > 120;
    }

    @Test
    public void directSaveComposesStampIntoJpegInDcimAndRestartsPreview() throws Exception {
        startCamera();
        ShapeGroup stamp = new ShapeGroup("test");
        TextStamp item = new TextStamp("date", 40);
        item.addLayer(new TextLayer(app, "2024"));
        stamp.addItem(item);
        renderer.setStamp(stamp);
        renderer.setStampColor(Color.RED, 1f);
        // With direct save on, the result goes to the public DCIM folder rather than to a
        // temporary file.
        renderer.setDirectSave(true);

        renderer.takePictureAndSave(true);
        assertTrue(waitFor(() -> saved.size() + errors.size() > 0));
        // A second idle lets any further callbacks arrive, so the asserts check that exactly one
        // result was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved.size());
        assertTrue(errors.isEmpty());
        File file = new File(saved.get(0));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Stampy"),
                file.getParentFile());
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        // cropped to the preset and turned upright
        Dimension picture = savedSize.getPictureSize();
        // The sensor is turned 90 degrees, so the photo's width equals the preset's height and its
        // height equals the preset's width.
        assertEquals(picture.getHeight(), photo.getWidth());
        assertEquals(picture.getWidth(), photo.getHeight());
        assertTrue(photo.getHeight() > photo.getWidth());
        int stampPixels = 0;
        // Sampling every second row and column checks a quarter of the pixels, so a threshold of
        // 20 means roughly 80 stamp pixels in the full image.
        for (int y = 0; y < photo.getHeight(); y += 2) {
            for (int x = 0; x < photo.getWidth(); x += 2) {
                int c = photo.getPixel(x, y);
                // A pixel counts as stamp only when it is far from both reference colours; red is
                // 455 and 515 away from them.
                if (far(c, 40, 80, 160) && far(c, 120, 160, 220)) stampPixels++;
            }
        }
        assertTrue("stamp drawn: " + stampPixels, stampPixels > 20);
        // After a save, the camera must return to state 3 without a new start call.
        assertTrue("preview again", waitFor(() -> CameraComponent.getInstance().getState() == 3));
    }

    @Test
    public void editModeCaptureWritesTempJpegInSensorOrientation() throws Exception {
        startCamera();
        renderer.setDirectSave(false);
        renderer.takePicture(false);
        assertTrue(waitFor(() -> saved.size() + errors.size() > 0));
        assertEquals(1, saved.size());
        assertTrue(errors.isEmpty());
        File file = new File(saved.get(0));
        // Either location is accepted for the temporary capture.
        assertTrue(file.getPath().startsWith(app.getCacheDir().getPath()) || file.getPath().contains("images"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated for the size check.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        Dimension camera = savedSize.getCameraPictureSize();
        // The edit-mode file keeps the unrotated camera picture size and records the turn in EXIF
        // instead.
        assertEquals(camera.getWidth(), o.outWidth);
        assertEquals(camera.getHeight(), o.outHeight);
        // ROTATE_90 matches the orientation 90 registered for the back camera in setUp.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void failingSaveReportsOnlyTheError() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File blocker = new File(dcim, "Stampy");
        // An existing Stampy directory is emptied and removed, so a plain file of that name can be
        // created in its place. That file prevents the save folder from being created.
        if (blocker.isDirectory()) {
            for (File f : blocker.listFiles()) f.delete();
            blocker.delete();
        }
        assertTrue(blocker.createNewFile());
        startCamera();
        renderer.setDirectSave(true);
        renderer.takePictureAndSave(true);
        assertTrue(waitFor(() -> saved.size() + errors.size() > 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure must reach onImageSaveError exactly once and never reach onImageSaved.
        assertEquals(1, errors.size());
        assertTrue(saved.isEmpty());
        blocker.delete();
    }

    private String writeGreyJpeg(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 100, 100));
        // Uses a fixed name, so each call overwrites the previous grey image.
        File file = new File(app.getCacheDir(), "grey.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    @Test
    public void stickersAreAddedSelectedMovedAndDeletedByTouch() throws Exception {
        renderer = newRenderer(null);
        renderer.setState(1);
        renderer.setStickerEditable(true);
        renderer.setImageFile2(writeGreyJpeg(400, 300), null);
        // The surface matches the image's 400x300 size, so the centre point (200,150) lies on the
        // image centre.
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 300);
        TextSticker sticker = new TextSticker(app);
        renderer.addSticker(sticker);
        // A new sticker is placed asynchronously; the test waits until it covers the centre before
        // touching it.
        assertTrue("sticker laid out", waitFor(() -> sticker.containsPoint(200, 150)));
        assertEquals(Arrays.asList((BitmapSticker) sticker), renderer.getStickers());

        // A tap on empty space drops the selection, so the handles are gone and a corner tap does nothing.
        renderer.onTouchPoint(5, 5);
        PointF topLeft = sticker.getCorners()[0];
        renderer.onTouchPoint(topLeft.x, topLeft.y);
        assertEquals(1, renderer.getStickers().size());

        // pos_x is read from the sticker's JSON, because moves are checked through the persisted
        // position.
        double x0 = new JSONObject(sticker.toJson()).getDouble("pos_x");
        renderer.onDragMove(200, 150, 230, 150);
        renderer.onDragMove(200, 150, 260, 150);
        // The drag start is sent after the move events; the position check waits for the sticker's
        // x to grow by more than 0.1.
        renderer.onTouchDragStart(260, 150);
        assertTrue("moved", waitFor(() -> {
            try {
                return new JSONObject(sticker.toJson()).getDouble("pos_x") > x0 + 0.1;
            } catch (Exception e) {
                return false;
            }
        }));

        // Selected by the drag: its top-left handle deletes it.
        assertTrue(waitFor(() -> sticker.containsPoint(260, 150)));
        PointF corner = sticker.getCorners()[0];
        renderer.onTouchPoint(corner.x, corner.y);
        assertTrue(renderer.getStickers().isEmpty());
    }

    @Test
    public void settingsRoundTripThroughTheStore() {
        // A one-slot array acts as the persistent store, shared by both renderers so the second
        // one reads what the first saved.
        final String[] store = new String[1];
        CameraRenderer.SettingsStore settingsStore = new CameraRenderer.SettingsStore() {
            @Override
            public String getSettings() {
                return store[0];
            }

            @Override
            public void saveSettings(String json) {
                store[0] = json;
            }
        };
        renderer = newRenderer(null);
        renderer.setSettingsStore(settingsStore);
        // Blur is toggled twice, and the second renderer is then expected to report blur type 17.
        renderer.toggleBlur();
        renderer.toggleBlur();
        renderer.toggleVignette();
        renderer.toggleRotation();
        CameraSizeSelector selector = new CameraSizeSelector(false);
        selector.buildSizeSettings(720, 1280, 1, Arrays.asList(new Dimension(640, 480), new Dimension(1280, 720)),
                Arrays.asList(new Dimension(1600, 1200), new Dimension(1920, 1080)));
        // The presets are saved under key 0 and the 720x1280 screen; find with key 1 must return
        // null because only key 0 was stored.
        renderer.store(selector, 0, 720, 1280);
        renderer.release();

        renderer = newRenderer(null);
        final int[] reported = {-1};
        renderer.setSettingsStore(settingsStore);
        // The listener reports the blur type only while vignette is on, so 17 proves that both
        // settings were restored and that the listener fired.
        renderer.setBlurStateListener((blur, vignette) -> reported[0] = vignette ? blur : 0);
        // Restoring and notifying are completed by idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, renderer.getBlurType());
        assertTrue(renderer.isVignetteEnabled());
        assertEquals(1, renderer.getStickerMode());
        assertEquals(17, reported[0]);
        CameraSizeSelector restored = renderer.find(0, 720, 1280);
        assertNotNull(restored);
        assertEquals(selector.getPresets(), restored.getPresets());
        assertNull(renderer.find(1, 720, 1280));
    }

    @Test
    public void editorSaveCropsAndAppliesBrightness() throws Exception {
        renderer = newRenderer(null);
        renderer.setState(1);
        String path = writeGreyJpeg(200, 150);
        // The rect keeps the left half of the 200x150 image, giving a 100x150 output.
        renderer.setImageFile2(path, new Rect(0, 0, 100, 150));
        assertEquals(path, renderer.getImagePath());
        renderer.setFontWeight(80);
        renderer.takePictureAndSave(false);
        assertTrue(waitFor(() -> saved.size() + errors.size() > 0));
        assertEquals(1, saved.size());
        Bitmap out = BitmapFactory.decodeFile(saved.get(0));
        assertEquals(100, out.getWidth());
        assertEquals(150, out.getHeight());
        int c = out.getPixel(50, 75);
        // 100/255 + 0.3 brightness is about 177
        assertTrue("brightened: " + Color.red(c), Math.abs(Color.red(c) - 177) < 12);
        // A colour of 0 would be a fully transparent black pixel.
        assertNotEquals(0, c);
    }
}
