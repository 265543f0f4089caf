/*
 * Robolectric tests, drawn with native graphics, that start CropActivity on a generated photo,
 * change the crop, press done and check the returned JPEG's size and colours. writeHalves makes
 * the input, start passes its path and an optional crop rect as extras, and done presses the menu
 * item, waits for the activity to finish and decodes the file named in the result. settleUntil
 * drives the main looper and draws the window so layout and loading can finish. setUp puts
 * RxJava's io scheduler on the trampoline, so work sent there runs on the calling thread, and
 * tearDown undoes that.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.solridex.stampy.dialogs.AspectRatioDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
  /**
   * Set in setUp to a file under a "src" folder of the cache directory; each test writes the
   * picture before starting the activity.
   */
  private File photo;

  /** A 400x300 JPEG whose left 200 columns are red and right 200 blue. */
  static File writeHalves(File file, int exifOrientation) throws Exception {
    // The "src" folder does not exist in a fresh cache directory, so it is created before the
    // stream opens.
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(Color.RED);
    canvas.drawRect(0, 0, 200, 300, paint);
    paint.setColor(Color.BLUE);
    canvas.drawRect(200, 0, 400, 300, paint);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // JPEG is lossy, so the checks test colours against the isRed and isBlue thresholds rather
      // than exact values.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    // The orientation and date are set after compress, which writes no EXIF, and saveAttributes
    // rewrites the file with them.
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exifOrientation));
    exif.setAttribute(ExifInterface.TAG_DATETIME, "2021:03:04 05:06:07");
    exif.saveAttributes();
    return file;
  }

  /**
   * Runs the main looper and draws the window like the display would, until the condition holds;
   * AsyncTasks run on their own threads.
   */
  static void settleUntil(Activity activity, java.util.function.BooleanSupplier done) throws InterruptedException {
    View root = activity.getWindow().getDecorView();
    // Before the first layout the decor view can be 0 by 0, and createBitmap rejects a zero size,
    // so each side is at least 1 pixel.
    Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    // At most 100 rounds of 20 ms of looper time plus 10 ms of real sleep, which lets the
    // AsyncTask threads progress; the condition is not asserted here.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (!activity.isFinishing()) {
        root.draw(new Canvas(frame));
      }
      Thread.sleep(10);
    }
    // Runs whatever the last round posted, whether the loop stopped on the condition or on the
    // limit.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void settle(Activity activity) throws InterruptedException {
    // The counter sits in an array because the lambda may only capture effectively final locals;
    // the check turns true on its 21st call, so exactly 20 rounds run.
    final int[] frames = {0};
    settleUntil(activity, () -> ++frames[0] > 20);
  }

  static boolean isRed(int c) {
    return Color.red(c) > 200 && Color.blue(c) < 60;
  }

  static boolean isBlue(int c) {
    return Color.blue(c) > 200 && Color.red(c) < 60;
  }

  @Before
  public void setUp() throws Exception {
    // Every Schedulers.io() call now returns the trampoline, so the activity's background steps
    // finish inside the looper calls that trigger them.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src/photo.jpg");
  }

  @After
  public void tearDown() {
    // Restores the default schedulers so the override does not reach other test classes.
    RxJavaPlugins.reset();
  }

  private CropActivity start(Rect cropRect) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
    intent.putExtra("src_file_path", photo.getPath());
    if (cropRect != null) {
      // Omitted when null, so the activity shows its default crop.
      intent.putExtra("crop_rect", new Gson().toJson(cropRect));
    }
    ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
    return controller.get();
  }

  private Bitmap done(CropActivity activity) throws Exception {
    settle(activity);
    // Settling first lets the picture load, so done acts on the loaded image.
    shadowOf(activity).clickMenuItem(R.id.doneItem);
    settleUntil(activity, activity::isFinishing);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    String dest = shadowOf(activity).getResultIntent().getStringExtra("dest_file_path");
    // The saved pixels are upright, so the editor must not turn them again.
    assertTrue(new ExifInterface(dest).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) <= ExifInterface.ORIENTATION_NORMAL);
    return BitmapFactory.decodeFile(dest);
  }

  @Test
  public void loadsWithExifRotationAndCropRectAndReturnsTheCroppedFile() throws Exception {
    // Orientation 6 turns the stored 400x300 picture a quarter turn; the crop rect is in stored pixels.
    writeHalves(photo, ExifInterface.ORIENTATION_ROTATE_90);
    CropActivity activity = start(new Rect(0, 0, 200, 300));

    Bitmap result = done(activity);
    // The rect keeps the stored left half, 200x300 and all red; after the quarter turn it is 300
    // wide and 200 high, red at both corners.
    assertEquals(300, result.getWidth());
    assertEquals(200, result.getHeight());
    assertTrue(isRed(result.getPixel(10, 10)));
    assertTrue(isRed(result.getPixel(290, 190)));
  }

  @Test
  public void ratioButtonsCropToThatRatio() throws Exception {
    writeHalves(photo, ExifInterface.ORIENTATION_NORMAL);
    CropActivity activity = start(null);
    settle(activity);

    // On a 400x300 picture the centred square is 300x300, taken from x 50 to 350, so result x 10
    // is source x 60 (red) and x 290 is source x 340 (blue).
    activity.findViewById(R.id.oneOneRatioButton).performClick();
    Bitmap result = done(activity);
    assertEquals(300, result.getWidth());
    assertEquals(300, result.getHeight());
    // The square is centred: red on the left, blue on the right.
    assertTrue(isRed(result.getPixel(10, 150)));
    assertTrue(isBlue(result.getPixel(290, 150)));

    // A custom ratio from the dialog; it offers 3:4.
    activity = start(null);
    settle(activity);
    activity.findViewById(R.id.ratioInputButton).performClick();
    // Idling lets the dialog show before it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof AspectRatioDialog);
    dialog.findViewById(R.id.okButton).performClick();
    result = done(activity);
    // The 3:4 box keeps the full 300 height, and the expected width is 224.
    assertEquals(224, result.getWidth());
    assertEquals(300, result.getHeight());
  }

  @Test
  public void flipAndRotateTurnTheResult() throws Exception {
    writeHalves(photo, ExifInterface.ORIENTATION_NORMAL);
    CropActivity activity = start(null);
    settle(activity);

    activity.findViewById(R.id.horizontalFlipButton).performClick();
    Bitmap flipped = done(activity);
    // Mirroring keeps the 400 width and swaps the halves, so the left edge is blue and the right
    // red.
    assertEquals(400, flipped.getWidth());
    assertTrue(isBlue(flipped.getPixel(10, 150)));
    assertTrue(isRed(flipped.getPixel(390, 150)));

    activity = start(null);
    settle(activity);
    activity.findViewById(R.id.rotateButton).performClick();
    Bitmap rotated = done(activity);
    // A quarter turn clockwise puts the red half on top, inside the same 4:3 frame.
    assertEquals(4 * rotated.getHeight() / 3, rotated.getWidth(), 2);
    assertTrue(isRed(rotated.getPixel(rotated.getWidth() / 2, 5)));
    assertTrue(isBlue(rotated.getPixel(rotated.getWidth() / 2, rotated.getHeight() - 5)));
  }
}
