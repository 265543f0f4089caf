/*
 * Opens the share screen for a JPEG written into DCIM/Stampy under the storage root FileProvider
 * maps, with one sharing app's package registered so its button appears. It checks that the
 * picture loads, that the general share button sends a chooser whose stream is a content URI from
 * the app's fileprovider authority, that the app's button pins its package, and that done returns
 * to the camera.
 */
package com.solridex.stampy;

import static com.solridex.stampy.GalleryActivityTest.settle;
import static com.solridex.stampy.GalleryActivityTest.showsPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
  private File photo;
  private ShareActivity activity;

  @Before
  public void setUp() throws Exception {
    File stampy = GalleryActivityTest.sharedStampyDirectory();
    // Placed in the shared Stampy directory so FileProvider can map it; the file name becomes the
    // URI's last segment.
    photo = GalleryActivityTest.writeJpeg(new File(stampy, "stampy_20240501_102030.jpg"), System.currentTimeMillis());
    PackageInfo instagram = new PackageInfo();
    instagram.packageName = "com.instagram.android";
    // Registering this package is what makes its button visible; the other app's button stays gone
    // since nothing registers it.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
    // result_file_path names the photo to show and share.
    intent.putExtra("result_file_path", photo.getPath());
    activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    settle();
  }

  /** Lets ButterKnife's debouncer re-enable clicks, which it does on the main looper. */
  @After
  public void tearDown() {
    settle();
  }

  @Test
  public void showsTheSavedPhotoAndSharesIt() throws Exception {
    assertTrue(showsPicture(activity.findViewById(R.id.imageView)));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.instagramButton).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.kakaoButton).getVisibility());

    activity.findViewById(R.id.shareButton).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // The general share leaves the package unset, so the chooser can offer every app.
    assertNull(send.getPackage());
    // Authority, the stampy path name and the file name make up the expected URI.
    assertEquals(Uri.parse("content://com.solridex.stampy.fileprovider/stampy/" + photo.getName()),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    // Lets the click debouncer re-enable before the next button is pressed.
    settle();

    activity.findViewById(R.id.instagramButton).performClick();
    // The app button also goes through a chooser; the wrapped intent is pinned to the registered
    // package.
    send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("com.instagram.android", send.getPackage());
  }

  @Test
  public void doneReturnsToTheCamera() {
    shadowOf(activity).clickMenuItem(R.id.doneItem);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.solridex.stampy.CameraActivity", intent.getComponent().getClassName());
    // Masks out the one flag, so other flags may be set too; the share screen also finishes
    // itself.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    assertTrue(activity.isFinishing());
  }
}
