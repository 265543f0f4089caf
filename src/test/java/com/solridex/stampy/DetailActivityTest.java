/*
 * Robolectric tests of DetailActivity on one JPEG written into the shared stampy directory by
 * GalleryActivityTest's helpers, tagged with a 90 degree rotation and a taken date. Each test
 * opens the activity with that file's path and checks a different action: the info dialog, delete
 * with its confirmation and the gallery's "need_to_update" flag, share intents that depend on
 * which apps are installed, and handing the file to the editor. settle runs after each action and
 * in tearDown, so clicks are accepted again before the next one.
 */
package com.solridex.stampy;

import static com.solridex.stampy.GalleryActivityTest.settle;
import static com.solridex.stampy.GalleryActivityTest.showsPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;

import com.solridex.stampy.util.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {
  private File photo;

  @Before
  public void setUp() throws Exception {
    File stampy = GalleryActivityTest.sharedStampyDirectory();
    photo = GalleryActivityTest.writeJpeg(new File(stampy, "stampy_20240501_102030.jpg"), System.currentTimeMillis());
    ExifInterface exif = new ExifInterface(photo.getPath());
    // The rotation and date set here are what the info dialog must show.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
    exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:01 10:20:30");
    exif.saveAttributes();
  }

  /** Lets ButterKnife's debouncer re-enable clicks, which it does on the main looper. */
  @After
  public void tearDown() {
    settle();
  }

  private DetailActivity open() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
    intent.putExtra("file_path", photo.getPath());
    DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    settle();
    return activity;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void showsPhotoAndItsInfo() throws Exception {
    DetailActivity activity = open();
    assertTrue(showsPicture(activity.findViewById(R.id.imageView)));

    shadowOf(activity).clickMenuItem(R.id.infoItem);
    settle();
    // The info dialog is a fragment shown under the "info_dialog" tag.
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("info_dialog");
    View view = dialog.getView();
    assertEquals(photo.getName(), text(view, R.id.nameTextView));
    assertEquals(photo.getAbsolutePath(), text(view, R.id.pathTextView));
    assertEquals(FileUtils.formatFileSize(photo.length()), text(view, R.id.sizeTextView));
    // The EXIF date shown with a two-digit year and dashes.
    assertEquals("24-05-01 10:20:30", text(view, R.id.takenTextView));
    assertEquals("30x40", text(view, R.id.resolutionTextView));
    // The rotation row shows the string for a 90 degree rotation, read from the EXIF tag.
    assertEquals(activity.getString(R.string.dialog_info_rotation_rotate_90), text(view, R.id.rotationTextView));
  }

  @Test
  public void deleteAsksThenDeletesAndFlagsTheGallery() {
    DetailActivity activity = open();

    shadowOf(activity).clickMenuItem(R.id.deleteItem);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
    settle();
    assertTrue(photo.exists());
    assertNull(PreferenceStore.getPreference(activity, "need_to_update"));

    shadowOf(activity).clickMenuItem(R.id.deleteItem);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    settle();
    assertFalse(photo.exists());
    assertEquals("true", PreferenceStore.getPreference(activity, "need_to_update"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareButtonsFollowInstalledAppsAndSendAFileProviderUri() {
    PackageInfo kakao = new PackageInfo();
    kakao.packageName = "com.kakao.talk";
    // Only this package is installed, so only its button is visible.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kakao);
    DetailActivity activity = open();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.kakaoButton).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.bandButton).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.twitterButton).getVisibility());

    activity.findViewById(R.id.kakaoButton).performClick();
    // The started intent wraps the send intent in EXTRA_INTENT.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.kakao.talk", send.getPackage());
    // The file is shared as a content URI of the app's file provider under the "stampy" path, not
    // as a file path.
    assertEquals(Uri.parse("content://com.solridex.stampy.fileprovider/stampy/" + photo.getName()),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    // Settling here lets the share button accept the next click.
    settle();

    activity.findViewById(R.id.shareButton).performClick();
    send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The general share names no package, so any app that takes images can receive it.
    assertNull(send.getPackage());
    assertEquals("image/*", send.getType());
  }

  @Test
  public void editOpensTheEditorInPlaceOfDetails() {
    DetailActivity activity = open();

    activity.findViewById(R.id.editButton).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.solridex.stampy.EditActivity", intent.getComponent().getClassName());
    assertEquals(photo.getPath(), intent.getStringExtra("file_path"));
    // Passes 1 as "destination_for_result", and the detail screen finishes, so the editor takes
    // its place.
    assertEquals(1, intent.getIntExtra("destination_for_result", 0));
    assertTrue(activity.isFinishing());
  }
}
