/*
 * Drives the gallery screen through Robolectric. setUp writes four small JPEGs into the emulated
 * DCIM storage: three under Stampy, with modification times spread over two days, and one under
 * Other. open reaches the gallery by clicking the camera screen's gallery button and then building
 * the activity from the intent that click recorded. The tests read back what the RecyclerViews
 * laid out (header titles with counts, plus image cells) and check grouping by day, folder
 * switching, the tap action chosen by a preference, and the reload after a delete in the detail
 * screen. The IO scheduler is swapped for a trampoline, and settle drains the main looper between
 * steps.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class GalleryActivityTest {
  /**
   * Fixed at noon so that the photo 30 minutes later still falls on the same calendar day: 12:00
   * plus 30 minutes is 12:30, whereas a time near midnight would push it into the next day and
   * split the group.
   */
  private final DateTime today = new DateTime().withTime(12, 0, 0, 0);
  /**
   * The photo with the latest modification time (noon plus 30 minutes), so the tests expect it as
   * the first image cell; the second test deletes it.
   */
  private File newest;

  /**
   * Writes a 40x30 solid-colour JPEG, creating missing parent folders, then sets the modification
   * time the gallery groups and orders by. It returns the same file for chaining and is also used
   * by ShareActivityTest.
   */
  static File writeJpeg(File file, long modified) throws Exception {
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff3366cc);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // Done after the stream is closed so the write cannot move the time back to the current
    // moment.
    file.setLastModified(modified);
    return file;
  }

  /**
   * DCIM/Stampy inside the storage root that FileProvider's external-path uses, as on a device.
   * FileProvider caches the roots it read first in a static map, which outlives a test's storage.
   */
  static File sharedStampyDirectory() throws Exception {
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    // Points the emulated external storage root at DCIM's parent, so FileProvider's external-path
    // root and the Stampy folder sit in one tree.
    ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
    // Cleared through reflection so the next FileProvider lookup reads its roots against the
    // storage set just above, not against roots cached by an earlier test.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    return new File(dcim, "Stampy");
  }

  /**
   * Advances the main looper's clock by 100 ms and runs every task due by then, so posted
   * callbacks and short delays complete.
   */
  static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** Glide decodes on its own threads; waits until it has put the picture into the view. */
  static boolean showsPicture(ImageView view) throws InterruptedException {
    // Polls at most 100 times with a 20 ms sleep each, giving up after about two seconds. settle
    // is needed because the decoded image is delivered through the main looper.
    for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
      Thread.sleep(20);
      settle();
    }
    return view.getDrawable() != null;
  }

  @Before
  public void setUp() throws Exception {
    // Runs IO-scheduled Rx work inline on the calling thread, so the gallery's file scan finishes
    // inside the call that starts it; tearDown resets it for later tests.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    File stampy = new File(dcim, "Stampy");
    // Three days back puts old.jpg under its own day header, apart from the two photos taken
    // today.
    writeJpeg(new File(stampy, "old.jpg"), today.minusDays(3).getMillis());
    writeJpeg(new File(stampy, "noon.jpg"), today.getMillis());
    newest = writeJpeg(new File(stampy, "later.jpg"), today.plusMinutes(30).getMillis());
    // Outside Stampy, so it only appears after switching to the Other folder.
    writeJpeg(new File(dcim, "Other/other.jpg"), today.getMillis());
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
  }

  /**
   * Returns only the children the RecyclerView currently has attached; the tall screen qualifier
   * on the class keeps every row laid out.
   */
  private static List<View> rows(GalleryActivity activity, int id) {
    RecyclerView view = activity.findViewById(id);
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < view.getChildCount(); i++) {
      rows.add(view.getChildAt(i));
    }
    return rows;
  }

  /** Header titles and counts, in order, and the number of image cells. */
  private static String shown(GalleryActivity activity) {
    StringBuilder text = new StringBuilder();
    int images = 0;
    for (View row : rows(activity, R.id.galleryView)) {
      // Rows with the imageButton id count as picture cells, and rows holding a count view count
      // as headers; any other row is skipped.
      if (row.getId() == R.id.imageButton) {
        images++;
      } else if (row.findViewById(R.id.countTextView) != null) {
        text.append(((TextView) row.findViewById(R.id.textView)).getText()).append('=')
            .append(((TextView) row.findViewById(R.id.countTextView)).getText()).append(' ');
      }
    }
    // For example, headers counting 2 and 1 with three image cells give "<today>=2 <three days
    // ago>=1 3".
    return text.append(images).toString();
  }

  private static String day(DateTime dateTime) {
    // Uses the default locale's medium date style, which must match the header titles the gallery
    // shows.
    return DateTimeFormat.mediumDate().print(dateTime);
  }

  /** Opens the gallery as the app does: with the camera screen's gallery button. */
  private ActivityController<GalleryActivity> open() throws Exception {
    // Registers cameras and grants permissions so the camera screen can launch. The click only
    // records the gallery intent, so the gallery is built here from that intent.
    CameraHost.registerCameras();
    CameraHost.grantPermissions();
    Activity camera = CameraHost.launch(CameraHost.launcherIntent()).get();
    camera.findViewById(R.id.goGalleryButton).performClick();
    Intent intent = shadowOf(camera).getNextStartedActivity();
    ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
    settle();
    return controller;
  }

  @Test
  public void groupsStampyPhotosByDayAndSwitchesFolder() throws Exception {
    GalleryActivity activity = open().get();

    // Newest day first: noon.jpg and later.jpg make 2, old.jpg makes 1, and there are three image
    // cells in all.
    assertEquals(day(today) + "=2 " + day(today.minusDays(3)) + "=1 3", shown(activity));

    List<View> folders = rows(activity, R.id.directoryView);
    // One row per folder holding photos: Stampy first with its 3 photos, then Other.
    assertEquals(2, folders.size());
    assertEquals("Stampy", ((TextView) folders.get(0).findViewById(R.id.textButton)).getText().toString());
    assertEquals("3", ((TextView) folders.get(0).findViewById(R.id.numberView)).getText().toString());
    assertEquals("Other", ((TextView) folders.get(1).findViewById(R.id.textButton)).getText().toString());

    folders.get(1).findViewById(R.id.textButton).performClick();
    settle();
    // Other holds only other.jpg, so there is one header counting 1 and one cell.
    assertEquals(day(today) + "=1 1", shown(activity));
  }

  @Test
  public void tapOpensEditorOrDetailsAsSetAndReloadsAfterDelete() throws Exception {
    ActivityController<GalleryActivity> gallery = open();
    GalleryActivity activity = gallery.get();

    // Child 0 is today's header, so child 1 is the newest photo's cell.
    rows(activity, R.id.galleryView).get(1).performClick();
    Intent edit = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.solridex.stampy.EditActivity", edit.getComponent().getClassName());
    assertEquals(newest.getPath(), edit.getStringExtra("file_path"));
    // With no preference set, a tap opens the editor, passing the file path and result destination
    // code 1.
    assertEquals(1, edit.getIntExtra("destination_for_result", 0));

    // Value "1" switches the tap to the details screen; settle lets the gallery see the change
    // before the next click.
    PreferenceStore.putPreference(activity, "after_selecting_photo", "1");
    settle();
    rows(activity, R.id.galleryView).get(1).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.solridex.stampy.DetailActivity", detail.getComponent().getClassName());
    assertEquals(newest.getPath(), detail.getStringExtra("file_path"));

    // Pausing and stopping the gallery, as when another screen covers it, lets restart and resume
    // run its return path afterwards.
    gallery.pause().stop();
    DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
    shadowOf(detailActivity).clickMenuItem(R.id.deleteItem);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    settle();
    assertFalse(newest.exists());

    gallery.restart().resume();
    settle();
    // With later.jpg deleted, today counts 1 and two cells remain; the need_to_update preference
    // is not left set after the reload.
    assertEquals(day(today) + "=1 " + day(today.minusDays(3)) + "=1 2", shown(activity));
    assertNull(PreferenceStore.getPreference(activity, "need_to_update"));
  }
}
