/*
 * Robolectric tests with native graphics that run the photo editor end to end. Each test writes a
 * JPEG into the app cache and starts the editor with the extras a camera shot or an opened file
 * would carry. It then clicks, drags or answers dialogs, saves through the toolbar, and decodes
 * the file named in the next started intent to count changed pixels. setUp routes Rx io work onto
 * the calling thread and tearDown undoes it, so load and save finish while the main looper is
 * pumped. settle and settleUntil come from the crop test, and distance over 60 is the threshold
 * for a changed pixel.
 */
package com.solridex.stampy;

import static com.solridex.stampy.CropActivityTest.settle;
import static com.solridex.stampy.CropActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.stampy.dialogs.ColorDialog;
import com.solridex.stampy.dialogs.InputTextDialog;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.Dimension;
import com.solridex.stampy.sticker.StickerStorage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;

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
public class EditActivityTest {
  /**
   * Photo path under the cache dir's images folder, set in setUp. Every intent built here points
   * file_path at it, and tests that start the editor twice write it again or reuse it.
   */
  private File photo;

  /** A plain (grey) 400x300 JPEG, optionally with an EXIF DateTime, modified on 2022-05-06. */
  static File writePhoto(File file, String exifDate) throws Exception {
    // Mid-grey 128,128,128 is the colour most pixel checks below compare against.
    return writePhoto(file, exifDate, Color.rgb(128, 128, 128));
  }

  /**
   * The EXIF tag goes in after compression because ExifInterface edits an existing file. The
   * modified time is set last, so neither the JPEG write nor saveAttributes can replace it. The
   * picture is 400x300, which the rect and loop bounds in the tests rely on.
   */
  static File writePhoto(File file, String exifDate, int color) throws Exception {
    // The images folder may not exist yet in a fresh cache dir, and the JPEG write would fail
    // without it. A false return for an existing folder is harmless.
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    if (exifDate != null) {
      ExifInterface exif = new ExifInterface(file.getPath());
      exif.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
      exif.saveAttributes();
    }
    Calendar modified = Calendar.getInstance();
    // Calendar.set keeps the current milliseconds, which is harmless because the date texts are
    // compared only through a medium date format.
    modified.set(2022, Calendar.MAY, 6, 7, 8, 9);
    file.setLastModified(modified.getTimeInMillis());
    return file;
  }

  @Before
  public void setUp() throws Exception {
    // Trampoline runs every Rx io task synchronously where it is subscribed, so loading and saving
    // complete without real background threads.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/capture.jpg");
  }

  @After
  public void tearDown() {
    // Resetting stops the trampoline handler from leaking into other test classes run in the same
    // JVM.
    RxJavaPlugins.reset();
  }

  /** The intent CameraActivity sends after a shot in edit mode. */
  private Intent cameraIntent() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
    intent.putExtra("file_path", photo.getPath());
    intent.putExtra("is_temporary_file", true);
    // Serialised with Gson into image_size. The first test shows this setting makes the saved
    // picture the centred 300x300 of the 400x300 shot.
    CameraSizeSelector.SizeSetting size = new CameraSizeSelector.SizeSetting(new Dimension(400, 300),
        new Dimension(400, 300), new Dimension(400, 300), new Dimension(300, 300), false);
    intent.putExtra("image_size", new Gson().toJson(size));
    intent.putExtra("selected_stamp", 0);
    intent.putExtra("selected_filter", 0);
    intent.putExtra("filter_intensity", 1.0f);
    intent.putExtra("stamp_color", 0);
    intent.putExtra("stamp_opacity", 1.0f);
    intent.putExtra("blur_type", 0);
    intent.putExtra("vignette", false);
    // Opaque black as an ARGB int.
    intent.putExtra("stamp_shadow_color", 0xff000000);
    // Zero placed stickers. The sticker tests raise this to 1 and store the sticker's JSON under
    // sticker_0 first.
    intent.putExtra("num_of_sticker", 0);
    return intent;
  }

  private EditActivity start(Intent intent) throws InterruptedException {
    // setup drives create, start, resume and visible, then settle lets posted work such as loading
    // the photo run.
    EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    settle(activity);
    return activity;
  }

  /** Saves through the toolbar and returns the screen the editor went on to. */
  private Intent save(EditActivity activity) throws InterruptedException {
    // The menu click starts the save, and settleUntil pumps until the activity finishes. The
    // assert makes a stuck save fail here rather than later. getNextStartedActivity consumes the
    // intent, and it is null if nothing was started.
    shadowOf(activity).clickMenuItem(R.id.doneItem);
    settleUntil(activity, activity::isFinishing);
    assertTrue(activity.isFinishing());
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The intent DetailActivity and GalleryActivity send. */
  private Intent detailIntent() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
    intent.putExtra("file_path", photo.getPath());
    // With this extra the editor saves to DetailActivity and reports the path as file_path rather
    // than result_file_path, as the tests below show.
    intent.putExtra("destination_for_result", 1);
    return intent;
  }

  private static int distance(int color, int r, int g, int b) {
    // Sum of absolute RGB differences, alpha ignored. For example, (140,120,128) against grey
    // gives 12+8+0=20, under the threshold of 60 used below, so JPEG noise is not counted.
    return Math.abs(Color.red(color) - r) + Math.abs(Color.green(color) - g) + Math.abs(Color.blue(color) - b);
  }

  /** Pixels in the rect that differ clearly from the given colour. */
  private static int changedPixels(Bitmap bitmap, Rect rect, int r, int g, int b) {
    // Rect bounds are half-open, so Rect(200,200,300,300) visits 100x100 = 10000 pixels.
    int n = 0;
    for (int y = rect.top; y < rect.bottom; y++) {
      for (int x = rect.left; x < rect.right; x++) {
        if (distance(bitmap.getPixel(x, y), r, g, b) > 60) n++;
      }
    }
    return n;
  }

  private static Bitmap savedPicture(Intent next, String extra) {
    // decodeFile returns null for a missing or undecodable path, and the assert turns that into a
    // clear failure.
    Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(extra));
    assertNotNull(saved);
    return saved;
  }

  /** Clicks like a finger: ButterKnife's debounce lets the next click through once the looper ran. */
  private static void click(View view) {
    // performClick returns false when the view has no click listener, so the assert catches a
    // wrong view id. Idling the main looper runs whatever the click posted.
    assertTrue(view.performClick());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void drag(View slider, float fraction) {
    // A DOWN and UP at the same point 50 ms apart tap the slider at the given fraction of its
    // width, centred vertically. A fraction of 1 hits the right edge and 0 the left.
    long now = SystemClock.uptimeMillis();
    float x = slider.getWidth() * fraction;
    float y = slider.getHeight() / 2f;
    slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  private static View item(RecyclerView list, int position) {
    // The list binds view holders only once measured and laid out. Width is exactly 1080 and
    // height at most 1920, and without this findViewHolderForAdapterPosition would return null.
    // Only positions that fit on that screen can be found.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull(holder);
    return holder.itemView;
  }

  @Test
  public void loadsThePhotoAndItsDatesAndSavesToShare() throws Exception {
    // The EXIF DateTime format is year:month:day hour:minute:second. The expected texts below
    // rebuild the same moments in the local calendar and format them with the default locale.
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(cameraIntent());

    DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    Calendar taken = Calendar.getInstance();
    taken.set(2021, Calendar.MARCH, 4, 5, 6, 7);
    assertEquals(format.format(taken.getTime()), ((TextView) activity.findViewById(R.id.dateTakenText)).getText().toString());
    Calendar modified = Calendar.getInstance();
    modified.set(2022, Calendar.MAY, 6, 7, 8, 9);
    assertEquals(format.format(modified.getTime()), ((TextView) activity.findViewById(R.id.dateModifiedText)).getText().toString());
    // When an EXIF date exists, the taken date is the preselected one.
    assertTrue(((RadioButton) activity.findViewById(R.id.takenRadioButton)).isChecked());

    Intent next = save(activity);
    // A camera shot carries is_temporary_file and goes on to ShareActivity with result_file_path.
    assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
    Bitmap saved = savedPicture(next, "result_file_path");
    // image_size asks for the centred 300x300 of the 400x300 camera picture.
    assertEquals(300, saved.getWidth());
    assertEquals(300, saved.getHeight());
    // The logo is on by default, in the bottom right corner; the rest stays the plain photo.
    assertTrue(changedPixels(saved, new Rect(200, 200, 300, 300), 128, 128, 128) > 100);
    assertEquals(0, changedPixels(saved, new Rect(0, 0, 150, 150), 128, 128, 128));
  }

  @Test
  public void choosesThePrintedDate() throws Exception {
    // No EXIF date this time, and the editor is opened as an existing file.
    writePhoto(photo, null);
    EditActivity activity = start(detailIntent());
    // Without an EXIF date only the modified date can be printed.
    assertEquals(View.GONE, activity.findViewById(R.id.takenContainer).getVisibility());
    assertTrue(((RadioButton) activity.findViewById(R.id.modifiedRadioButton)).isChecked());

    // The camera hands over its stamp (index 1, a date stamp); it prints the date taken first.
    writePhoto(photo, "2021:03:04 05:06:07");
    Intent intent = cameraIntent();
    intent.putExtra("selected_stamp", 1);
    // The first save keeps the default choice, the date taken, and serves as the reference
    // picture.
    Bitmap taken = savedPicture(save(start(intent)), "result_file_path");

    activity = start(intent);
    RadioButton takenRadio = activity.findViewById(R.id.takenRadioButton);
    RadioButton modifiedRadio = activity.findViewById(R.id.modifiedRadioButton);
    // The date menu item opens the panel holding the radio buttons, and settle lets the choice
    // redraw the preview before saving.
    shadowOf(activity).clickMenuItem(R.id.dateItem);
    click(modifiedRadio);
    settle(activity);
    assertTrue(modifiedRadio.isChecked());
    assertFalse(takenRadio.isChecked());
    Bitmap modified = savedPicture(save(activity), "result_file_path");
    // The pictures are compared pixel by pixel over the 300x300 result. More than 10 clearly
    // different pixels show that the printed date text changed.
    int differing = 0;
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 300; x++) {
        if (distance(taken.getPixel(x, y), Color.red(modified.getPixel(x, y)), Color.green(modified.getPixel(x, y)),
            Color.blue(modified.getPixel(x, y))) > 60) differing++;
      }
    }
    assertTrue(differing > 10);
  }

  @Test
  public void cropsInCropActivityAndSavesTheCroppedPhotoToDetail() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(detailIntent());

    // The crop button starts CropActivity for a result, passing the current photo as
    // src_file_path.
    click(activity.findViewById(R.id.goCropButton));
    Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
    assertEquals(photo.getPath(), cropIntent.getStringExtra("src_file_path"));

    // Robolectric does not launch started activities, so the crop screen is built from the
    // captured intent and its result is fed back by hand.
    CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
    settle(crop);
    click(crop.findViewById(R.id.oneOneRatioButton));
    shadowOf(crop).clickMenuItem(R.id.doneItem);
    settleUntil(crop, crop::isFinishing);
    Intent result = shadowOf(crop).getResultIntent();
    shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), result);
    settle(activity);
    // After a crop the editor points its own file_path extra at the crop's output, so later saves
    // use the cropped picture.
    assertEquals(result.getStringExtra("dest_file_path"), activity.getIntent().getStringExtra("file_path"));

    Intent next = save(activity);
    assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
    // The preference is stored as the string "true", and this save requests that refresh.
    assertEquals("true", PreferenceStore.getPreference(activity, "need_to_update"));
    Bitmap saved = savedPicture(next, "file_path");
    // A 1:1 crop of the 400x300 photo keeps the full height, giving 300x300.
    assertEquals(300, saved.getWidth());
    assertEquals(300, saved.getHeight());
  }

  @Test
  public void stampColourAndShadowShowOnTheSavedPhoto() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(detailIntent());
    // Toggles the logo switch before picking the stamp at list position 1.
    click(activity.findViewById(R.id.logoSwitchContainer));
    click(activity.findViewById(R.id.stampButton));
    click(item(activity.findViewById(R.id.stampRecyclerView), 1).findViewById(R.id.stampItemButton));

    click(activity.findViewById(R.id.stampColorButton));
    settle(activity);
    ColorDialog dialog = (ColorDialog) activity.getSupportFragmentManager().findFragmentByTag("stamp_color_dialog");
    // Transparent, white and black come before red.
    click(item(dialog.getView().findViewById(R.id.colorRecyclerView), 3).findViewById(R.id.colorButton));
    click(dialog.getView().findViewById(R.id.applyButton));
    settle(activity);
    // The ARGB of the red swatch, which the colour preview now shows.
    assertEquals(0xFFF44336, ((ColorDrawable) ((ImageView) activity.findViewById(R.id.stampColorImageView)).getDrawable()).getColor());

    ImageView shadow = activity.findViewById(R.id.stampShadowImageView);
    int shadowBefore = ((ColorDrawable) shadow.getDrawable()).getColor();
    // A single click is expected to change the shadow colour. Only inequality with the previous
    // colour is checked.
    click(activity.findViewById(R.id.stampShadowButton));
    settle(activity);
    assertTrue(shadowBefore != ((ColorDrawable) shadow.getDrawable()).getColor());

    Bitmap saved = savedPicture(save(activity), "file_path");
    // No image_size is given, so the saved picture keeps the full 400x300 the loops below walk.
    assertTrue(changedPixels(saved, new Rect(0, 0, 400, 300), 128, 128, 128) > 50);
    int red = 0;
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 400; x++) {
        int c = saved.getPixel(x, y);
        // Grey photo pixels have equal channels and never pass this test, so more than 20 hits
        // show the red stamp reached the file.
        if (Color.red(c) > Color.green(c) + 60 && Color.red(c) > Color.blue(c) + 60) red++;
      }
    }
    assertTrue(red > 20);
  }

  @Test
  public void addsStickersToTheSavedPhoto() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    // Per the later test, "true" here keeps the logo hidden, so changed pixels can only come from
    // the sticker.
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "logo_info", "true");
    EditActivity activity = start(detailIntent());
    click(activity.findViewById(R.id.stickerButton));
    // Clicking the whole item view, not a child button, adds the first sticker.
    click(item(activity.findViewById(R.id.stickerRecyclerView), 0));

    Bitmap saved = savedPicture(save(activity), "file_path");
    assertTrue(changedPixels(saved, new Rect(0, 0, 400, 300), 128, 128, 128) > 500);

    // A sticker placed on the camera preview comes along through sticker_0.
    BitmapSticker placed = StickerList.createStickerGroups(RuntimeEnvironment.getApplication()).get(0).get(0).copy();
    placed.requestSize(400, 300);
    placed.fit(false);
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "sticker_0", placed.toJson());
    Intent intent = cameraIntent();
    intent.putExtra("num_of_sticker", 1);
    saved = savedPicture(save(start(intent)), "result_file_path");
    // The camera intent crops to 300x300, so the check covers the whole saved picture.
    assertTrue(changedPixels(saved, new Rect(0, 0, 300, 300), 128, 128, 128) > 500);
  }

  /** The saved photo stacks as the preview: a sticker covering the photo hides the stamp under it. */
  @Test
  public void stickersLieOverTheStampOnTheSavedPhoto() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "logo_info", "true");
    BitmapSticker placed = StickerList.createStickerGroups(RuntimeEnvironment.getApplication()).get(0).get(0).copy();
    placed.requestSize(400, 300);
    placed.fit(false);
    JsonObject json = JsonParser.parseString(placed.toJson()).getAsJsonObject();
    // Scale 20 blows the sticker up so it covers the whole picture, and any stamp drawn beneath it
    // must stay invisible.
    json.addProperty("scale", 20f);
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "sticker_0", json.toString());
    Intent intent = cameraIntent();
    intent.putExtra("num_of_sticker", 1);
    Bitmap stickerOnly = savedPicture(save(start(intent)), "result_file_path");
    // The same intent object is reused and only the stamp changes, so the two saves differ in
    // nothing else.
    intent.putExtra("selected_stamp", 1);
    Bitmap withStamp = savedPicture(save(start(intent)), "result_file_path");
    int differing = 0;
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 300; x++) {
        int c = stickerOnly.getPixel(x, y);
        if (distance(withStamp.getPixel(x, y), Color.red(c), Color.green(c), Color.blue(c)) > 60) differing++;
      }
    }
    // Zero differing pixels proves the stamp is drawn before the sticker and fully hidden by it.
    assertEquals(0, differing);
  }

  /** Opens the input dialog for a new text sticker. */
  private static InputTextDialog openTextInput(EditActivity activity) throws InterruptedException {
    // Three clicks open the sticker panel, switch to text stickers and ask for a new one. The
    // dialog is then looked up by its fragment tag.
    click(activity.findViewById(R.id.stickerButton));
    click(activity.findViewById(R.id.textStickerButton));
    click(activity.findViewById(R.id.addTextStickerButton));
    settle(activity);
    return (InputTextDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_input_text");
  }

  /** Opens the text panel with a new text sticker reading "Hello". */
  private static void newTextSticker(EditActivity activity) throws InterruptedException {
    InputTextDialog dialog = openTextInput(activity);
    ((EditText) dialog.getView().findViewById(R.id.editText)).setText("Hello");
    // Next confirms the text and opens the text panel, which the next test checks is visible.
    click(dialog.getView().findViewById(R.id.nextButton));
    settle(activity);
  }

  @Test
  public void addsATextSticker() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "logo_info", "true");
    EditActivity activity = start(detailIntent());
    newTextSticker(activity);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.textContainer).getVisibility());
    click(activity.findViewById(R.id.textDoneButton));
    settle(activity);
    // Done closes the text panel while keeping the sticker, which the save below must show.
    assertEquals(View.GONE, activity.findViewById(R.id.textContainer).getVisibility());

    Bitmap saved = savedPicture(save(activity), "file_path");
    assertTrue(changedPixels(saved, new Rect(0, 0, 400, 300), 128, 128, 128) > 500);
  }

  @Test
  public void textInputKeepsFiveLines() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(detailIntent());
    EditText editText = openTextInput(activity).getView().findViewById(R.id.editText);
    editText.setText("1\n2\n3\n4\n5");
    settle(activity);
    assertEquals("1\n2\n3\n4\n5", editText.getText().toString());
    // Appending a sixth line is undone, so the field keeps exactly five lines. settle gives any
    // posted handling time to run before the check.
    editText.append("\n6");
    settle(activity);
    assertEquals("1\n2\n3\n4\n5", editText.getText().toString());
  }

  @Test
  public void pickingAPinnedTextStickerAsksBeforeLeaving() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    // Stores a single pinned text sticker, so it sits at position 0 of the text sticker list.
    StickerStorage.saveFavoriteTextStickers(RuntimeEnvironment.getApplication(),
        Collections.singletonList(CustomStickerTest.textSticker("Hello")));
    EditActivity activity = start(detailIntent());
    click(activity.findViewById(R.id.stickerButton));
    click(activity.findViewById(R.id.textStickerButton));
    click(item(activity.findViewById(R.id.textStickerRecyclerView), 0).findViewById(R.id.container));
    // Back closes the open panels first.
    for (int i = 0; i < 3 && ShadowDialog.getLatestDialog() == null; i++) activity.onBackPressed();
    // getLatestDialog is null if no dialog appeared within three back presses, so this line fails
    // in that case.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void textFontDialogLicenceButtonOpensLicences() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(detailIntent());
    newTextSticker(activity);
    click(activity.findViewById(R.id.textFontButton));
    // The font dialog is the latest dialog shown, and its licence button must start
    // LicenseActivity.
    click(ShadowDialog.getLatestDialog().findViewById(R.id.licenseInfoButton));
    assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void colourSettingsChangeTheSavedPixels() throws Exception {
    // An orange photo. Only desaturation can turn its channels equal, so grey output proves
    // saturation was applied.
    writePhoto(photo, "2021:03:04 05:06:07", Color.rgb(200, 100, 50));
    // The logo switch's stored state: hidden.
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "logo_info", "true");
    EditActivity activity = start(detailIntent());
    click(activity.findViewById(R.id.colorSettingButton));
    click(activity.findViewById(R.id.brightnessButton));
    // Brightness is set to its maximum, contrast to a quarter and saturation to zero.
    drag(activity.findViewById(R.id.brightnessSlider), 1f);
    click(activity.findViewById(R.id.contrastButton));
    drag(activity.findViewById(R.id.contrastSlider), 0.25f);
    click(activity.findViewById(R.id.saturationButton));
    drag(activity.findViewById(R.id.saturationSlider), 0f);

    Bitmap saved = savedPicture(save(activity), "file_path");
    // Saturation 0 leaves grey; brightness alone would give about 252, contrast alone about 126.
    int centre = saved.getPixel(200, 150);
    // The distance to (r,r,r) is under 10 only when green and blue are close to red, that is, the
    // centre is grey.
    assertTrue(distance(centre, Color.red(centre), Color.red(centre), Color.red(centre)) < 10);
    // A value between 150 and 235 shows that brightness and contrast both acted, since each alone
    // lands outside this range.
    assertTrue(Color.red(centre) > 150 && Color.red(centre) < 235);
    // The bottom-right corner must match the centre exactly within the threshold, because the logo
    // is hidden and these adjustments are uniform.
    assertEquals(0, changedPixels(saved, new Rect(300, 200, 400, 300), Color.red(centre), Color.green(centre), Color.blue(centre)));
  }

  @Test
  public void filterBlurAndVignetteChangeTheSavedPixels() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "logo_info", "true");
    EditActivity activity = start(detailIntent());
    click(activity.findViewById(R.id.filterButton));
    // 0 Original, 1 White, 2 Dark.
    click(item(activity.findViewById(R.id.filterButtonContainer), 2));
    MultiIconButton blur = activity.findViewById(R.id.toggleBlurButton);
    click(blur);
    settle(activity);
    // One click moves each toggle from key 0 to key 1.
    assertEquals(1, blur.getPresentKey());
    click(activity.findViewById(R.id.toggleVignetteButton));
    settle(activity);
    assertEquals(1, ((MultiIconButton) activity.findViewById(R.id.toggleVignetteButton)).getPresentKey());
    click(activity.findViewById(R.id.colorSettingButton));
    click(activity.findViewById(R.id.vignetteButton));
    // The vignette slider is dragged to its maximum.
    drag(activity.findViewById(R.id.vignetteSlider), 1f);

    Bitmap saved = savedPicture(save(activity), "file_path");
    int centre = saved.getPixel(200, 150);
    int corner = saved.getPixel(2, 2);
    // Dark mixes 40 % black in: 128 becomes about 77; the full vignette (default half) blacks out the corners.
    assertEquals(77, Color.red(centre), 8);
    assertTrue(Color.red(corner) < 15);
  }

  @Test
  public void backAsksBeforeDroppingAnUnsavedShot() throws Exception {
    writePhoto(photo, "2021:03:04 05:06:07");
    EditActivity activity = start(cameraIntent());
    // An unsaved camera shot is not dropped at once. Back shows a confirmation, and its positive
    // button finishes the editor.
    activity.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertFalse(activity.isFinishing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle(activity);
    assertTrue(activity.isFinishing());

    // An opened file with nothing changed is left at once; a panel closes first.
    activity = start(detailIntent());
    // Opening the stamp panel gives back something to close. The first press closes the panel and
    // the second leaves at once, since nothing changed.
    click(activity.findViewById(R.id.stampButton));
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
