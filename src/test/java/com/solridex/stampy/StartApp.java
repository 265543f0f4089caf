/*
 * Drives the app's start through CameraHost in a fixed order. Cameras are registered and
 * permissions granted, then the launcher activity is launched, then the preview surface is
 * supplied to it. The test then waits for the stamp list to fill, prints what it found and writes
 * the screenshot. The assertions come last, so the printout and the PNG are produced even when a
 * check fails.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solridex.stampy.image.camera.CameraComponent;
import com.solridex.stampy.image.camera.CameraSizeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its manifest does (the MAIN/LAUNCHER activity) under Robolectric, does the
 * host's part, and shows that the camera screen is up: preview, stamp list and filter list, with
 * a screenshot in target/start-camera.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both happen before launch, so the activity finds cameras and granted permissions as soon
        // as it starts.
        CameraHost.registerCameras();
        CameraHost.grantPermissions();

        Intent intent = CameraHost.launcherIntent();
        System.out.println("Launcher activity: " + intent.getComponent().getClassName());
        Activity activity = CameraHost.launch(intent).get();

        boolean preview = CameraHost.provideSurface(activity);
        // The preview size can be null; the size is printed only when one is set.
        CameraSizeSelector.SizeSetting size = CameraComponent.getInstance().getPreviewSize();
        System.out.println("Preview running: " + preview + (size == null ? "" : " (" + size.getCameraPreviewSize().getWidth() + "x" + size.getCameraPreviewSize().getHeight() + ")"));

        RecyclerView stamps = activity.findViewById(R.id.stampRecyclerView);
        RecyclerView filters = activity.findViewById(R.id.filterButtonContainer);
        // The wait polls for up to 10000 and only yields a boolean, which is kept for the final
        // assertion rather than checked at once.
        boolean listed = CameraHost.waitFor(() -> stamps.getAdapter().getItemCount() > 0, 10000);
        System.out.println("Stamp list: " + stamps.getAdapter().getItemCount() + " items");
        System.out.println("Filter list: " + filters.getAdapter().getItemCount() + " filters");

        File shot = screenshot(activity, new File(System.getProperty("user.dir"), "target/start-camera.png"));
        System.out.println("Screenshot: " + shot.getAbsolutePath());

        // Asserting after the screenshot means a failing run still leaves target/start-camera.png
        // to inspect.
        assertTrue("preview running", preview);
        assertTrue("stamps listed", listed);
        assertTrue("filters listed", filters.getAdapter().getItemCount() > 0);
    }

    /**
     * The decor view must already be laid out, because its width and height size both bitmaps and
     * createBitmap rejects zero.
     */
    private static File screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The host has no preview frames and a TextureView draws none in software: its area shows black.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The capture is drawn over a black-filled bitmap, so transparent areas come out black in
        // the PNG rather than see-through.
        bitmap.eraseColor(Color.BLACK);
        new Canvas(bitmap).drawBitmap(screen, 0, 0, null);
        // Creates the target directory when it is missing; the mkdirs result is ignored.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
