/*
 * Robolectric tests of the custom sticker editor SimpleCustomActivity, its shape and position
 * pages, and the screens that start it and keep its results. Helpers click views and list rows,
 * tap sliders, pick a colour swatch in a dialog fragment found by tag, and advance the main looper
 * 100 ms after each action. Tests read the editor's CustomSticker after each step, pass the
 * editor's result back to the camera or list screen with receiveResult, and read StickerStorage
 * and the "edit_custom_sticker" preference to see what was saved. The last test checks
 * TextStickerAdapter's change notifications by replaying them onto a copy of the rows.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.adapter.ItemTouchListener;
import com.solridex.stampy.adapter.TextStickerAdapter;
import com.solridex.stampy.dialogs.TextDialog;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.FillCircle;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.FormSimpleOne;
import com.solridex.stampy.sticker.FormSimpleTwo;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.sticker.TextStyle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
public class CustomStickerTest {
  /**
   * The colour the swatch at position 2 applies, as the colour checks compare it.
   */
  private static final int RED = Color.parseColor("#F44336");

  static void settle() {
    // Advancing the clock, not just idling, also runs posted work with short delays.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /**
   * A tap at the given fraction of the width and half the height; on a slider the fraction chooses
   * the value.
   */
  static void touch(View view, float fraction) {
    long t = SystemClock.uptimeMillis();
    float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }

  /** Started as the camera's sticker panel starts it: the draft key removed, no extras. */
  private static ActivityController<SimpleCustomActivity> openEditor(Intent intent) {
    // With no intent the draft key is cleared first, so the editor opens with a default sticker; a
    // given intent is used as is and the key is left alone.
    if (intent == null) {
      PreferenceStore.removePreference(RuntimeEnvironment.getApplication(), "edit_custom_sticker");
      intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCustomActivity.class);
    }
    ActivityController<SimpleCustomActivity> controller = Robolectric.buildActivity(SimpleCustomActivity.class, intent).setup();
    settle();
    return controller;
  }

  /**
   * Looks only at the activity's own fragment manager and returns the first fragment of the type,
   * or null when none is attached.
   */
  private static <T extends Fragment> T page(SimpleCustomActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments())
      if (type.isInstance(f)) return type.cast(f);
    return null;
  }

  private static View click(View root, int id) {
    View view = root.findViewById(id);
    view.performClick();
    settle();
    return view;
  }

  /**
   * findViewByPosition only finds rows that are laid out; id 0 clicks the row itself, any other id
   * a view inside it.
   */
  private static void clickItem(View root, int listId, int position, int id) {
    RecyclerView list = root.findViewById(listId);
    View item = list.getLayoutManager().findViewByPosition(position);
    (id == 0 ? item : item.findViewById(id)).performClick();
    settle();
  }

  /** Picks the red swatch in the colour dialog shown under tag and applies it. */
  private static void pickRed(SimpleCustomActivity activity, String tag) {
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    // The swatch at position 2 is the red one, and apply must remove the dialog from the fragment
    // manager.
    clickItem(dialog.getView(), R.id.colorRecyclerView, 2, R.id.colorButton);
    click(dialog.getView(), R.id.applyButton);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
  }

  private static TextDialog openTextDialog(SimpleCustomActivity activity, View shape) {
    click(shape, R.id.addFormTextButton);
    return (TextDialog) activity.getSupportFragmentManager().findFragmentByTag("text_dialog");
  }

  /**
   * Both arguments are null; for a date item the result is the pattern itself, as the first text
   * check shows.
   */
  private static String text(FontText t) {
    return t.formatText(null, null);
  }

  @Test
  public void shapeTabPicksFormBackgroundIllustrationAndTexts() {
    SimpleCustomActivity activity = openEditor(null).get();
    View shape = page(activity, ShapeFragment.class).getView();
    // The same object the pages change, so each check below reads the state left by the clicks
    // before it.
    CustomSticker sticker = activity.getFormState();

    click(shape, R.id.formButton);
    // Row 1 of the form list selects FormSimpleTwo.
    clickItem(shape, R.id.formContainer, 1, 0);
    assertTrue(sticker.getForm() instanceof FormSimpleTwo);

    click(shape, R.id.backgroundButton);
    clickItem(shape, R.id.backgroundRecyclerView, 5, 0);
    assertEquals("outline_square", sticker.getBackground().getName());
    click(shape, R.id.backgroundColorButton);
    pickRed(activity, "background_color_dialog");
    assertEquals(RED, sticker.getBackground().getColor());

    click(shape, R.id.illustrationButton);
    clickItem(shape, R.id.illustrationRecyclerView, 1, 0);
    // toJson2 is searched by name because the illustration's name is checked in its JSON text.
    assertTrue(sticker.toJson2().contains("il_airplane_01"));
    clickItem(shape, R.id.illustrationRecyclerView, 2, 0);
    assertTrue(sticker.toJson2().contains("il_angel_wings_01"));
    click(shape, R.id.illustrationColorButton);
    // The illustration colour dialog uses the same tag as the background one.
    pickRed(activity, "background_color_dialog");
    assertEquals(RED, sticker.getIllustration().getColor());

    click(shape, R.id.textButton);
    TextDialog dialog = openTextDialog(activity, shape);
    // Tapping a date row adds that text and closes the dialog, so it is opened again for the typed
    // text.
    clickItem(dialog.getView(), R.id.dateTextRecyclerView, 0, 0);
    dialog = openTextDialog(activity, shape);
    ((EditText) dialog.getView().findViewById(R.id.editText)).setText("Hello");
    click(dialog.getView(), R.id.applyButton);
    List<FontText> texts = sticker.getTextList();
    assertEquals(2, texts.size());
    assertEquals("yyyy/M/d EEEE h:mm a", text(texts.get(0)));
    assertEquals("Hello", text(texts.get(1)));

    // Row 1 is the "Hello" text; its colour dialog uses the "text_color_dialog" tag.
    clickItem(shape, R.id.formTextContainer, 1, R.id.colorButton);
    pickRed(activity, "text_color_dialog");
    assertEquals(RED, sticker.getTextList().get(1).getColor());
    clickItem(shape, R.id.formTextContainer, 1, R.id.fontButton);
    Dialog fonts = ShadowDialog.getLatestDialog();
    // system header, system default, all-fonts header, then Abril Fatface
    clickItem(fonts.getWindow().getDecorView(), R.id.fontRecyclerView, 3, 0);
    // Picking a font closes the list dialog and stores the font's asset path with font type 1.
    assertFalse(fonts.isShowing());
    assertEquals("fonts/AbrilFatface-Regular.ttf", sticker.getTextList().get(1).getPath());
    assertEquals(1, sticker.getTextList().get(1).getFontType());

    // the drag handle and swipe reach the list through the ItemTouchHelper callbacks
    ItemTouchListener rows = (ItemTouchListener) ((RecyclerView) shape.findViewById(R.id.formTextContainer)).getAdapter();
    // Moving row 1 to 0 puts "Hello" first, so the swipe on row 1 removes the date text and leaves
    // only "Hello".
    rows.onItemMoved(1, 0);
    assertEquals("Hello", text(sticker.getTextList().get(0)));
    rows.onItemSwiped(1);
    assertEquals(1, sticker.getTextList().size());
    assertEquals("Hello", text(sticker.getTextList().get(0)));
  }

  @Test
  public void positionTabPlacesTheSticker() {
    SimpleCustomActivity activity = openEditor(null).get();
    ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
    settle();
    View position = page(activity, PositionFragment.class).getView();
    // The position page writes to the sticker from getStickerConfig, not getFormState.
    CustomSticker sticker = activity.getStickerConfig();

    click(position, R.id.positionMenu);
    click(position, R.id.leftBottomButton);
    // Left-bottom stores horizontal align 0 and vertical align 2.
    assertEquals(0, sticker.getHorizontalAlign());
    assertEquals(2, sticker.getVerticalAlign());

    click(position, R.id.scaleMenu);
    touch(position.findViewById(R.id.sizeSlider), 0.31f);
    // A tap at 31% of the track gives a scale of 0.3 and the label 30%.
    assertEquals(0.3f, sticker.getInitScale(), 0.001f);
    assertEquals("30%", ((TextView) position.findViewById(R.id.scaleTextView)).getText().toString());

    click(position, R.id.topPaddingButton);
    // The padding dialog is shown under the "text_color_dialog" tag.
    DialogFragment padding = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_color_dialog");
    Slider slider = padding.getView().findViewById(R.id.paddingSlider);
    touch(slider, 0.2f);
    assertTrue(slider.getValue() > 0);
    click(padding.getView(), R.id.applyButton);
    // The top padding is stored as the slider value over 100, and the left padding stays 0.
    assertEquals(slider.getValue() / 100f, sticker.getTopPadding(), 0.001f);
    assertEquals(0f, sticker.getLeftPadding(), 0.001f);
  }

  @Test
  public void doneReturnsTheStickerWhichTheCameraStoresAndLists() throws Exception {
    CameraHost.registerCameras();
    CameraHost.grantPermissions();
    Activity camera = CameraHost.launch(CameraHost.launcherIntent()).get();
    click(camera.getWindow().getDecorView(), R.id.stickerButton);
    click(camera.getWindow().getDecorView(), R.id.customStickerButton);
    RecyclerView stickers = camera.findViewById(R.id.customStickerRecyclerView);
    // Before any sticker is saved the list holds one item, the add tile, whose container starts
    // the editor for a result.
    assertEquals(1, stickers.getAdapter().getItemCount());
    clickItem(camera.getWindow().getDecorView(), R.id.customStickerRecyclerView, 0, R.id.container);
    Intent started = shadowOf(camera).getNextStartedActivityForResult().intent;
    assertEquals(SimpleCustomActivity.class.getName(), started.getComponent().getClassName());

    // The editor is built from the intent the camera started, so the draft key is not cleared
    // first.
    SimpleCustomActivity activity = openEditor(started).get();
    ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
    settle();
    click(page(activity, PositionFragment.class).getView(), R.id.rightTopButton);
    shadowOf(activity).clickMenuItem(R.id.doneItem);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Done stores the sticker as a draft under the key before the camera takes it.
    assertNotNull(PreferenceStore.getPreference(activity, "edit_custom_sticker"));

    // Hands the editor's result to the camera as an activity result.
    shadowOf(camera).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    settle();
    // Handling the result clears the draft, saves the sticker with align 2 and 0 from the
    // right-top button, and adds it to the list.
    assertNull(PreferenceStore.getPreference(activity, "edit_custom_sticker"));
    List<CustomSticker> saved = StickerStorage.listCustomStickers(camera);
    assertEquals(1, saved.size());
    assertEquals(2, saved.get(0).getHorizontalAlign());
    assertEquals(0, saved.get(0).getVerticalAlign());
    assertEquals("the sticker and the add tile", 2, stickers.getAdapter().getItemCount());
  }

  @Test
  public void emptyFormShowsItsValidationMessage() {
    SimpleCustomActivity activity = openEditor(null).get();
    View shape = page(activity, ShapeFragment.class).getView();
    // Deleting the background and the illustration leaves a form that done refuses.
    click(shape, R.id.backgroundDeleteButton);
    click(shape, R.id.illustrationDeleteButton);
    shadowOf(activity).clickMenuItem(R.id.doneItem);
    settle();
    assertFalse(activity.isFinishing());
    // A refused form stays open and stores no draft.
    assertNull(PreferenceStore.getPreference(activity, "edit_custom_sticker"));
    String message = activity.getString(R.string.check_form_simple);
    assertTrue(shows(activity.getWindow().getDecorView(), message));
  }

  private static boolean shows(View view, String text) {
    // A depth-first search for a TextView whose text equals the message exactly.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    return false;
  }

  /**
   * Each stored sticker gets its own horizontal align, so savedAligns shows which stickers are
   * saved and in what order.
   */
  private static CustomSticker stored(int horizontal) {
    CustomSticker sticker = new CustomSticker(RuntimeEnvironment.getApplication());
    sticker.reset(new FormSimpleOne(RuntimeEnvironment.getApplication()), new FillCircle(), null);
    sticker.setHorizontalAlign(horizontal);
    return sticker;
  }

  private static List<Integer> savedAligns() {
    List<Integer> aligns = new ArrayList<>();
    for (CustomSticker s : StickerStorage.listCustomStickers(RuntimeEnvironment.getApplication()))
      aligns.add(s.getHorizontalAlign());
    return aligns;
  }

  @Test
  public void customStickerListEditsDeletesAndReorders() {
    // Two stickers, with aligns 0 and 1, are saved before the list screen opens.
    StickerStorage.saveCustomStickers(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(stored(0), stored(1))));
    Activity activity = Robolectric.buildActivity(CustomStickerActivity.class).setup().get();
    settle();
    View root = activity.getWindow().getDecorView();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    assertEquals(2, list.getAdapter().getItemCount());

    clickItem(root, R.id.recyclerView, 1, R.id.editButton);
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The edit button passes the row's index, so the result can replace that sticker.
    assertEquals(1, started.getIntExtra("custom_sticker_index", -1));
    SimpleCustomActivity editor = openEditor(started).get();
    assertEquals(1, editor.getStickerConfig().getHorizontalAlign());
    ((TabLayout) editor.findViewById(R.id.tabLayout)).getTabAt(1).select();
    settle();
    click(page(editor, PositionFragment.class).getView(), R.id.rightCenterButton);
    shadowOf(editor).clickMenuItem(R.id.doneItem);
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    settle();
    // The edited sticker replaces the one at index 1, giving 0 then 2.
    assertEquals(List.of(0, 2), savedAligns());

    ((ItemTouchListener) list.getAdapter()).onItemMoved(0, 1);
    settle();
    assertEquals(List.of(2, 0), savedAligns());

    // Deleting asks first; the positive button removes row 0, leaving the sticker with align 0 and
    // one row.
    clickItem(root, R.id.recyclerView, 0, R.id.deleteButton);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals(List.of(0), savedAligns());
    assertEquals(1, list.getAdapter().getItemCount());
  }

  /**
   * After the screen is recreated (rotation, process death) the text dialog is restored, and back
   * still reaches the shown Shape page: it closes the open sub-menu instead of asking to leave.
   */
  @Test
  public void recreatedScreenRestoresTheTextDialogAndItsPages() {
    ActivityController<SimpleCustomActivity> controller = openEditor(null);
    openTextDialog(controller.get(), page(controller.get(), ShapeFragment.class).getView());
    // Destroys and rebuilds the activity with saved state, so the fragment manager restores the
    // dialog under its tag.
    controller.recreate();
    settle();
    SimpleCustomActivity activity = controller.get();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_dialog");
    assertTrue(dialog instanceof TextDialog);
    dialog.dismiss();
    settle();

    click(page(activity, ShapeFragment.class).getView(), R.id.formButton);
    activity.onBackPressed();
    settle();
    // All shown dialogs are checked, not only the latest one.
    for (Dialog shown : ShadowDialog.getShownDialogs())
      assertFalse("asks to leave", shown instanceof AlertDialog && shown.isShowing());
    assertFalse(activity.isFinishing());
  }

  /** After a new recent sticker pushes the oldest out, the rows the list shows match its data. */
  @Test
  public void recentTextStickerListRemovesTheDroppedRow() {
    TextStickerAdapter adapter = new TextStickerAdapter(RuntimeEnvironment.getApplication());
    // Two pinned and ten recent stickers make 12 rows, pinned first.
    List<TextSticker> pinned = new ArrayList<>(), recent = new ArrayList<>();
    for (int i = 0; i < 2; i++) pinned.add(textSticker("p" + i));
    for (int i = 0; i < 10; i++) recent.add(textSticker("r" + i));
    adapter.setPinnedStickers(pinned);
    adapter.setRecentStickers(recent);

    List<String> data = new ArrayList<>();
    for (TextSticker s : pinned) data.add(s.getText());
    for (TextSticker s : recent) data.add(s.getText());
    List<String> shown = new ArrayList<>(data);
    // The expected rows: "new" goes in after the pinned rows at index 2 and the last recent row,
    // r9, drops out.
    data.add(2, "new");
    data.remove(data.size() - 1);
    // Replays insert and remove notices onto shown, the rows as first bound; any other kind of
    // notice leaves shown unchanged and the final check fails.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onItemRangeInserted(int start, int count) {
        // Inserted rows are copied from data at the same positions; inserting at 2 and then
        // removing 12 gives p0 p1 new r0 to r8, and removing 11 first then inserting at 2 gives
        // the same.
        for (int i = 0; i < count; i++) shown.add(start + i, data.get(start + i));
      }
      @Override public void onItemRangeRemoved(int start, int count) {
        for (int i = 0; i < count; i++) shown.remove(start);
      }
    });
    adapter.addRecentSticker(textSticker("new"));

    assertEquals(adapter.getItemCount(), shown.size());
    assertEquals(data, shown);
  }

  /**
   * A text sticker with one line holding the text and a null join character.
   */
  static TextSticker textSticker(String text) {
    TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
    TextStyle line = new TextStyle();
    line.setTextAndJoinCharacter(text, null);
    sticker.setTextLines(Collections.singletonList(line));
    return sticker;
  }
}
