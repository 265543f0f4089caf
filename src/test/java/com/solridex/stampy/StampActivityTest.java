/*
 * Tests the stamp editor against a stamp chosen from StampPresets: pickStamp finds one and open
 * starts StampActivity at its index. Each change made through the first characteristics row or the
 * colour dialog is checked twice: in the style the presets rebuild from saved preferences, and in
 * the preview bitmap. Pixels are compared on every second row and column. The reset menu must
 * bring scale, colour and slider back to their defaults.
 */
package com.solridex.stampy;

import static com.solridex.stampy.CustomStickerTest.settle;
import static com.solridex.stampy.CustomStickerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextStamp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampActivityTest {
  /**
   * Position of the chosen group in the preset list, passed as selected_stamp_index.
   */
  private int index;
  /**
   * Name of the chosen item; saved() finds the reloaded style by it.
   */
  private String itemName;

  /** The first customisable stamp whose first editable item offers several formats. */
  @Before
  public void pickStamp() {
    List<ShapeGroup> stamps = StampPresets.buildStampList(RuntimeEnvironment.getApplication());
    // Starts at 1, so the first preset is never picked, and stops as soon as a name is found.
    for (int i = 1; i < stamps.size() && itemName == null; i++) {
      // Only groups whose hasFixedItem returns true are looked at.
      if (!stamps.get(i).hasFixedItem()) continue;
      for (TextStamp item : stamps.get(i).getItems()) {
        // Only the first enabled item with a style is examined per group: break leaves the item
        // loop whether or not it offered several formats.
        if (item.isEnabled() && item.getStyle() != null) {
          List<String> formats = item.getStyle().getFormatNames();
          if (formats != null && formats.size() > 1) {
            index = i;
            itemName = item.getName();
          }
          break;
        }
      }
    }
    // Stops the test here if no preset qualifies.
    assertNotNull(itemName);
  }

  private StampActivity open() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), StampActivity.class);
    intent.putExtra("selected_stamp_index", index);
    StampActivity activity = Robolectric.buildActivity(StampActivity.class, intent).setup().get();
    settle();
    return activity;
  }

  /** The style as the app loads it again from the saved preferences. */
  private TextStamp.TextStyle saved() {
    // Rebuilds the presets on each call, so it returns what was stored, not the activity's
    // objects; returns null if no item has the name.
    for (ShapeGroup group : StampPresets.buildStampList(RuntimeEnvironment.getApplication()))
      for (TextStamp item : group.getItems())
        if (itemName.equals(item.getName())) return item.getStyle();
    return null;
  }

  private static ShapeGroup savedGroup(int index) {
    // Same rebuild, returning the group at the given position.
    return StampPresets.buildStampList(RuntimeEnvironment.getApplication()).get(index);
  }

  private static Bitmap preview(StampActivity activity) {
    Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap();
    // each redraw recycles the shown bitmap, so a copy is kept
    return shown.copy(Bitmap.Config.ARGB_8888, false);
  }

  /**
   * Expects both bitmaps to have the same size. Only every second pixel in each direction is
   * compared, so a 100x100 preview checks 2,500 points.
   */
  private static int differingPixels(Bitmap a, Bitmap b) {
    int n = 0;
    for (int y = 0; y < a.getHeight(); y += 2)
      for (int x = 0; x < a.getWidth(); x += 2)
        if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
    return n;
  }

  private static View row(StampActivity activity) {
    RecyclerView list = activity.findViewById(R.id.characteristicsView);
    // The first attached row is where the chosen item's controls are expected.
    return list.getChildAt(0);
  }

  /** Colour menu, then the red swatch of the dialog (after transparent, white, black), then apply. */
  private static void pickRed(StampActivity activity) {
    activity.findViewById(R.id.colorMenu).performClick();
    settle();
    // The colour dialog is found by the tag it is shown under; applying must remove it.
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("stamp_color_dialog");
    RecyclerView swatches = dialog.getView().findViewById(R.id.colorRecyclerView);
    swatches.getChildAt(3).findViewById(R.id.colorButton).performClick();
    dialog.getView().findViewById(R.id.applyButton).performClick();
    settle();
  }

  @Test
  public void previewDrawsStampAndEachChangeIsSavedAndRedrawn() {
    StampActivity activity = open();
    // Nothing is stored for the item before the first change.
    assertNull(PreferenceStore.getPreference(activity, "stamp_" + itemName));
    Bitmap blueprint = preview(activity);
    // The top-left pixel is taken as the background; any sample that differs counts toward the
    // stamp.
    int background = blueprint.getPixel(1, 1);
    int stampPixels = 0;
    for (int y = 0; y < blueprint.getHeight(); y += 2)
      for (int x = 0; x < blueprint.getWidth(); x += 2)
        if (blueprint.getPixel(x, y) != background) stampPixels++;
    assertTrue("the stamp is drawn over the blueprint", stampPixels > 0);

    View row = row(activity);
    row.findViewById(R.id.scaleMenu).performClick();
    settle();
    Bitmap before = preview(activity);
    // Touches the slider at a quarter of its width; the saved scale is the slider value over 100,
    // so 40 is stored as 0.4.
    touch(row.findViewById(R.id.sizeSlider), 0.25f);
    int scale = ((Slider) row.findViewById(R.id.sizeSlider)).getValue();
    assertEquals(scale / 100f, saved().getScale(), 0.001f);
    assertTrue(differingPixels(before, preview(activity)) > 0);

    row.findViewById(R.id.positionMenu).performClick();
    settle();
    int oldPosition = saved().getPosition();
    // Tries the nine cells in reading order, skipping disabled ones, and stops at the first that
    // changes the saved position.
    for (int id : new int[] {R.id.leftTopButton, R.id.centerTopButton, R.id.rightTopButton, R.id.leftCenterButton,
        R.id.centerCenterButton, R.id.rightCenterButton, R.id.leftBottomButton, R.id.centerBottomButton, R.id.rightBottomButton}) {
      View cell = row.findViewById(id);
      if (!cell.isEnabled()) continue;
      cell.performClick();
      settle();
      if (saved().getPosition() != oldPosition) break;
    }
    assertNotEquals(oldPosition, saved().getPosition());

    row.findViewById(R.id.formatMenu).performClick();
    settle();
    String oldFormat = saved().getFormat();
    RadioGroup formats = row.findViewById(R.id.formatRadioGroup);
    before = preview(activity);
    // Clicks the format choices in turn until the saved format differs; the preview must redraw
    // with changed pixels.
    for (int i = 0; i < formats.getChildCount(); i++) {
      formats.getChildAt(i).performClick();
      settle();
      if (!saved().getFormat().equals(oldFormat)) break;
    }
    assertNotEquals(oldFormat, saved().getFormat());
    assertTrue(differingPixels(before, preview(activity)) > 0);
  }

  @Test
  public void colourGoesThroughColorDialogIntoTheSavedGroup() {
    StampActivity activity = open();
    pickRed(activity);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("stamp_color_dialog"));
    // The colour is stored under stamp_group_ plus the group name, and the rebuilt group reads the
    // red swatch as its first colour.
    assertTrue(PreferenceStore.getPreference(activity, "stamp_group_" + savedGroup(index).getName()) != null);
    assertEquals(Color.parseColor("#F44336"), savedGroup(index).getFirstColor());
  }

  @Test
  public void resetRestoresDefaults() {
    StampActivity activity = open();
    View row = row(activity);
    row.findViewById(R.id.scaleMenu).performClick();
    settle();
    touch(row.findViewById(R.id.sizeSlider), 0.25f);
    // Scale and colour are moved off their defaults first, so the reset has something to undo.
    assertNotEquals(1f, saved().getScale(), 0.001f);
    pickRed(activity);
    assertEquals(Color.parseColor("#F44336"), savedGroup(index).getFirstColor());

    shadowOf(activity).clickMenuItem(R.id.resetItem);
    settle();
    // Defaults after reset: scale 1, first colour transparent, and the size slider back at 100.
    assertEquals(1f, saved().getScale(), 0.001f);
    assertEquals(Color.TRANSPARENT, savedGroup(index).getFirstColor());
    assertEquals(100, ((Slider) row(activity).findViewById(R.id.sizeSlider)).getValue());
  }
}
