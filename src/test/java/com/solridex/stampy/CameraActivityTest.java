/*
 * Robolectric tests with native graphics. Each test launches the camera activity through
 * CameraHost, gives it a preview surface, and drives it by clicking its views and dialogs. The
 * tests then check the CameraRenderer, stored preferences, started intents, toasts and written
 * files. start sets the activity and controller fields that every helper reads, so it, or
 * deniedThenGate, must run first in each test. CameraHost.idle follows each click, and results
 * that arrive later are polled with CameraHost.waitFor and a timeout.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.stampy.adapter.StampAdapter;
import com.solridex.stampy.editor.CameraRenderer;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.image.camera.CameraComponent;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The camera screen's jobs, started as the app starts it and driven through its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    /**
     * Set by start or deniedThenGate; the click, lookup and renderer helpers all read activity, so
     * they need one of those to run first.
     */
    private Activity activity;
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        // Runs before every test so each launch finds cameras registered.
        CameraHost.registerCameras();
    }

    private Activity start(String afterTakingPhoto) throws Exception {
        CameraHost.grantPermissions();
        // null leaves the stored choice as it is. Otherwise the value is saved before launch, so
        // it is in place when the activity starts. The tests pass "1" for direct save, "0" for
        // edit and "2" for share.
        if (afterTakingPhoto != null) {
            PreferenceStore.putPreference(RuntimeEnvironment.getApplication(), "after_taking_photo", afterTakingPhoto);
        }
        controller = CameraHost.launch(CameraHost.launcherIntent());
        activity = controller.get();
        // The test fails early if no preview starts, so later clicks act on a running camera.
        assertTrue("preview running", CameraHost.provideSurface(activity));
        return activity;
    }

    private void click(int id) {
        View v = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so this also asserts
        // that the id is wired to an action.
        assertTrue(v.performClick());
        CameraHost.idle();
    }

    private CameraRenderer renderer() {
        return CameraHost.renderer(activity);
    }

    /** A panel is open when its set pinned it to the bottom of the main layout. */
    private boolean isOpen(int panelId) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) activity.findViewById(panelId).getLayoutParams();
        // Both constraints are checked, so a panel whose top is still tied below another view
        // counts as closed.
        return p.bottomToBottom == ConstraintSet.PARENT_ID && p.topToBottom == ConstraintSet.UNSET;
    }

    private View itemView(int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // The list gets a fixed 1080×600 measure and layout so it creates view holders. Scrolling
        // then idling brings the requested position on screen before its holder is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.scrollToPosition(position);
        CameraHost.idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    private File newestPhoto() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Stampy");
        // Returns whichever .jpg listFiles yields first. It returns null when the folder is
        // missing or holds no JPEG.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Denied: asks once, then the gate; its "Ok" opens the app's settings, and once granted the preview starts. */
    @Test
    public void permissionGate_deniedAsksThenGatesUntilGranted() throws Exception {
        // deniedThenGate leaves the gate dialog showing. Its positive button is the "Ok" that must
        // start the app-details settings screen.
        ActivityController<Activity> controller = deniedThenGate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CameraHost.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Simulates returning from settings: the activity is stopped, permissions are granted, and
        // the activity is restarted. The preview must then come up within 10 s.
        controller.pause().stop();
        CameraHost.grantPermissions();
        CameraHost.settle();
        controller.restart().start().resume();
        assertTrue(CameraHost.waitFor(CameraHost::previewRunning, 10000));
    }

    @Test
    public void permissionGate_refusedCloses() throws Exception {
        deniedThenGate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        CameraHost.idle();
        // The negative button must show the close toast and finish the activity.
        assertEquals(activity.getString(R.string.camera_not_have_permission_close), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private ActivityController<Activity> deniedThenGate() throws Exception {
        ActivityController<Activity> controller = CameraHost.launch(CameraHost.launcherIntent());
        activity = controller.get();
        // Without granted permissions, launching must request them with request code 241. Until
        // they are answered, there is no preview and no dialog.
        assertEquals(241, shadowOf(activity).getLastRequestedPermission().requestCode);
        CameraHost.provideSurface(activity);
        assertFalse(CameraHost.previewRunning());
        assertNull(ShadowDialog.getLatestDialog());

        // Delivers a denial for both permissions. The pause/resume cycle then makes the activity
        // show the gate dialog, which must be an AlertDialog and visible.
        activity.onRequestPermissionsResult(241, CameraHost.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        CameraHost.idle();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof AlertDialog && gate.isShowing());
        return controller;
    }

    @Test
    public void takePhoto_directSaveWritesJpegToGallery() throws Exception {
        start("1");
        click(R.id.captureButton);
        // The photo is saved asynchronously, so the test waits up to 20 s for the saved toast
        // before looking in DCIM/Stampy.
        assertTrue("photo saved", CameraHost.waitFor(
                () -> activity.getString(R.string.edit_photo_saved).equals(ShadowToast.getTextOfLatestToast()), 20000));
        File photo = newestPhoto();
        assertNotNull(photo);
        // Decoding only the bounds is enough to confirm a JPEG with a non-zero size without
        // loading its pixels.
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photo.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertTrue(o.outWidth > 0 && o.outHeight > 0);
    }

    @Test
    public void takePhoto_editModeOpensEditorWithThePhoto() throws Exception {
        start("0");
        click(R.id.captureButton);
        // Edit mode must start EditActivity with an existing file, the temporary-file flag set,
        // and an image size string.
        assertTrue(CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("file_path")).isFile());
        assertTrue(next.getBooleanExtra("is_temporary_file", false));
        assertNotNull(next.getStringExtra("image_size"));
    }

    @Test
    public void takePhoto_shareModeOpensShare() throws Exception {
        start("2");
        click(R.id.captureButton);
        assertTrue(CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Share mode must start ShareActivity with a result file that exists on disk.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("result_file_path")).isFile());
    }

    /** The first stamp at or after from that is not a separator row. */
    private static int stampAt(StampAdapter adapter, int from) {
        while (adapter.getItemViewType(from) == 1) {
            from++;
        }
        return from;
    }

    /** Opens the stamp panel once its list is filled and picks the first stamp; returns its position. */
    private int pickFirstStamp() {
        click(R.id.stampButton);
        assertTrue(isOpen(R.id.stampContainer));
        RecyclerView stamps = activity.findViewById(R.id.stampRecyclerView);
        // The list fills asynchronously. The test waits for more than two items before searching
        // for a stamp from position 1.
        assertTrue(CameraHost.waitFor(() -> stamps.getAdapter().getItemCount() > 2, 10000));
        int pos = stampAt((StampAdapter) stamps.getAdapter(), 1);
        // clickDeep reaches the click listener even when it sits on a child of the item view.
        clickDeep(itemView(R.id.stampRecyclerView, pos));
        CameraHost.idle();
        return pos;
    }

    private StampAdapter stampAdapter() {
        return (StampAdapter) ((RecyclerView) activity.findViewById(R.id.stampRecyclerView)).getAdapter();
    }

    @Test
    public void stampPick_reachesRendererAndIsSaved() throws Exception {
        start(null);
        int pos = pickFirstStamp();
        StampAdapter adapter = stampAdapter();
        // The picked adapter item must be the very object the renderer draws. Its index must be
        // persisted in the camera_selected_stamp_info JSON.
        assertSame(adapter.getItems().get(pos), renderer().getStamp());
        assertTrue(PreferenceStore.getPreference(activity, "camera_selected_stamp_info").contains("\"stamp_index\":" + pos));

        click(R.id.stampColorButton);
        // The colour picked in the stamp colour dialog must become the renderer's stamp colour.
        int chosen = pickColour("stamp_color_dialog");
        assertEquals(chosen, renderer().getStampColor());

        // The shadow toggle is checked against the preference before and after. The renderer's
        // shadow colour must differ from the old stored value and equal the newly stored one,
        // polled for up to 3 s.
        String shadow = PreferenceStore.getPreference(activity, "stamp_shadow_color");
        click(R.id.stampShadowButton);
        assertTrue(CameraHost.waitFor(() -> !String.valueOf(renderer().getStampShadowColor()).equals(shadow)
                && String.valueOf(renderer().getStampShadowColor()).equals(PreferenceStore.getPreference(activity, "stamp_shadow_color")), 3000));

        click(R.id.logoSwitchContainer);
        // The logo switch must store "true" under logo_info.
        assertEquals("true", PreferenceStore.getPreference(activity, "logo_info"));

        // Customising must open StampActivity with the picked stamp's index.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customizeStampButton).getVisibility());
        click(R.id.customizeStampButton);
        Intent customize = shadowOf(activity).getNextStartedActivity();
        assertEquals(StampActivity.class.getName(), customize.getComponent().getClassName());
        assertEquals(pos, customize.getIntExtra("selected_stamp_index", -1));
    }

    /** Each stamp is drawn in its own colour: Customise's colour shows on return, and another stamp keeps its own. */
    @Test
    public void stampColour_eachStampKeepsItsOwn() throws Exception {
        start(null);
        int pos = pickFirstStamp();
        click(R.id.stampColorButton);
        pickColour("stamp_color_dialog");

        // StampActivity saves its colour to the group; the camera reloads its stamps on return.
        ShapeGroup customised = StampPresets.buildStampList(activity).get(pos);
        // Writes a known colour into the saved copy of the picked stamp, which is what the camera
        // should read back after a restart.
        customised.setFirstColor(0xFF03A9F4);
        StampPresets.saveGroup(activity, customised);
        // The old group object is kept to detect the reload. After the lifecycle cycle a different
        // object must reach the renderer, carrying the saved colour both as its first colour and
        // as the renderer's stamp colour.
        ShapeGroup before = renderer().getStamp();
        controller.pause().stop().restart().start().resume();
        assertTrue(CameraHost.waitFor(() -> renderer().getStamp() != before, 5000));
        assertEquals(0xFF03A9F4, renderer().getStamp().getFirstColor());
        assertEquals(0xFF03A9F4, renderer().getStampColor());

        StampAdapter adapter = stampAdapter();
        // Picking the next real stamp must not carry that colour over. The other stamp's first
        // colour is recorded before the click and must be unchanged, and the renderer must use it.
        int next = stampAt(adapter, pos + 1);
        ShapeGroup other = adapter.getItems().get(next);
        int own = other.getFirstColor();
        clickDeep(itemView(R.id.stampRecyclerView, next));
        CameraHost.idle();
        assertSame(other, renderer().getStamp());
        assertEquals(own, other.getFirstColor());
        assertEquals(own, renderer().getStampColor());
    }

    @Test
    public void stickerPick_addsStickerToRenderer() throws Exception {
        start(null);
        click(R.id.stickerButton);
        // Picking the first category must pin the sticker grid to the parent's top. Picking its
        // first sticker must then give the renderer exactly one sticker.
        clickDeep(itemView(R.id.stickerListRecyclerView, 0));
        CameraHost.idle();
        View grid = activity.findViewById(R.id.stickerRecyclerView);
        assertEquals(ConstraintSet.PARENT_ID, ((ConstraintLayout.LayoutParams) grid.getLayoutParams()).topToTop);
        clickDeep(itemView(R.id.stickerRecyclerView, 0));
        CameraHost.idle();
        assertTrue(CameraHost.waitFor(() -> renderer().getStickers().size() == 1, 3000));
    }

    @Test
    public void filterPickAndIntensity_reachRenderer() throws Exception {
        start(null);
        click(R.id.filterButton);
        assertTrue(isOpen(R.id.filterContainer));
        // The adapter's filters list is read by field name to get the filter object behind
        // position 3, so its intensity can be checked directly.
        List<NamedCount> filters = CameraHost.field(((RecyclerView) activity.findViewById(R.id.filterButtonContainer)).getAdapter(), "filters");
        StampBaseFilter picked = filters.get(3).getCategory();

        // The first tap selects filter 3 with the intensity container hidden. A second tap on the
        // same filter must show the slider's parent.
        itemView(R.id.filterButtonContainer, 3).findViewById(R.id.container).performClick();
        CameraHost.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.filterIntensityContainer).getVisibility());
        itemView(R.id.filterButtonContainer, 3).findViewById(R.id.container).performClick();
        CameraHost.idle();
        View slider = activity.findViewById(R.id.filterIntensitySlider);
        assertEquals(View.VISIBLE, ((View) slider.getParent()).getVisibility());

        // The slider gets a 400×48 size so touch coordinates map onto it. The drag from x 200 to x
        // 100 must leave the picked filter's intensity below 0.9 and persist index 3.
        slider.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 400, 48);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 24, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 24, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 24, 0));
        CameraHost.idle();
        assertTrue("intensity reached the picked filter", picked.getIntensity() < 0.9f);
        assertTrue(PreferenceStore.getPreference(activity, "camera_selected_filter_info").contains("\"filter_index\":3"));
    }

    @Test
    public void stickerPanel_opensAndClosesWithItsOwnButton() throws Exception {
        start(null);
        click(R.id.stickerButton);
        assertTrue(isOpen(R.id.stickerContainer));
        // While the sticker panel is open the main buttons must be hidden, and they must return
        // once the same button closes it.
        assertEquals(View.GONE, activity.findViewById(R.id.mainButtonContainer).getVisibility());
        click(R.id.stickerButton);
        assertFalse(isOpen(R.id.stickerContainer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainButtonContainer).getVisibility());
    }

    /** Opens the text-sticker editor with a new sticker reading "Hello". */
    private TextSticker newTextSticker() {
        click(R.id.stickerButton);
        click(R.id.textStickerButton);
        click(R.id.addTextStickerButton);
        // The input dialog appears asynchronously, so the test waits up to 5 s for a fragment with
        // its tag before typing.
        assertTrue(CameraHost.waitFor(() -> fragment("dialog_input_text") != null, 5000));
        DialogFragment input = fragment("dialog_input_text");
        EditText edit = input.getDialog().findViewById(R.id.editText);
        edit.setText("Hello");
        CameraHost.idle();
        input.getDialog().findViewById(R.id.nextButton).performClick();
        CameraHost.idle();
        // The activity's textSticker field is read by name, since the test needs the sticker
        // object being edited.
        TextSticker sticker = CameraHost.field(activity, "textSticker");
        assertNotNull(sticker);
        return sticker;
    }

    @Test
    public void textSticker_colourIsTheTextColourNotTheOutline_thenPlaced() throws Exception {
        start(null);
        TextSticker sticker = newTextSticker();
        int outline = sticker.getOutlineColor();

        click(R.id.textColorButton);
        int chosen = pickColour("text_color_dialog");
        // The chosen colour must go to the text colour only, leaving the outline colour as it was.
        assertEquals(chosen, sticker.getTextColor());
        assertEquals(outline, sticker.getOutlineColor());

        android.graphics.Paint.Align align = sticker.getAlign();
        click(R.id.textAlignButton);
        // The align button must change the alignment, and Done must add the sticker to the
        // renderer within 3 s.
        assertNotEquals(align, sticker.getAlign());
        click(R.id.textDoneButton);
        assertTrue(CameraHost.waitFor(() -> renderer().getStickers().contains(sticker), 3000));
    }

    @Test
    public void textFontDialog_licenceButtonOpensLicences() throws Exception {
        start(null);
        newTextSticker();
        click(R.id.textFontButton);
        // The licence button in the font dialog must start LicenseActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.licenseInfoButton).performClick();
        CameraHost.idle();
        assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the third colour of the open ColorDialog and applies it; returns that colour. */
    private int pickColour(String tag) {
        DialogFragment colors = fragment(tag);
        assertNotNull(tag, colors);
        RecyclerView palette = colors.getDialog().findViewById(R.id.colorRecyclerView);
        // The palette is measured and laid out at 600×600 so position 2, the third colour, has a
        // view holder to click.
        palette.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        palette.layout(0, 0, 600, 600);
        clickDeep(palette.findViewHolderForAdapterPosition(2).itemView);
        CameraHost.idle();
        // The dialog's color field holds the selection before Apply and is returned as the value
        // the caller expects at its target.
        int chosen = CameraHost.field(colors, "color");
        colors.getDialog().findViewById(R.id.applyButton).performClick();
        CameraHost.idle();
        return chosen;
    }

    private static void clickDeep(View v) {
        // Depth-first: a view that has a listener is clicked and its children are not visited.
        // Otherwise every child is searched, so listening views in separate branches are all
        // clicked.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickDeep(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    private DialogFragment fragment(String tag) {
        // Returns null when no fragment with this tag is attached, which the waitFor in
        // newTextSticker relies on.
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void toolToggles_reachRendererAndCamera() throws Exception {
        start(null);
        CameraRenderer r = renderer();

        // Each sub-tool is checked where it takes effect. Grid is checked on the button's icon
        // key; blur, vignette and rotation are checked on the renderer, with the sticker mode
        // polled for up to 5 s.
        click(R.id.subToolButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subToolLayout).getVisibility());
        click(R.id.toggleGridButton);
        assertEquals(1, ((MultiIconButton) activity.findViewById(R.id.toggleGridButton)).getPresentKey());
        click(R.id.toggleBlurButton);
        assertNotEquals(0, r.getBlurType());
        click(R.id.toggleVignetteButton);
        assertTrue(r.isVignetteEnabled());
        click(R.id.rotateScreenButton);
        assertTrue(CameraHost.waitFor(() -> r.getStickerMode() == 1, 5000));

        // After the silent toggle the test waits until the key has changed and the preview is
        // running again. CameraHost.settle runs before the next camera change.
        MultiIconButton silent = activity.findViewById(R.id.toggleSilentButton);
        int silentKey = silent.getPresentKey();
        click(R.id.toggleSilentButton);
        assertTrue(CameraHost.waitFor(() -> silent.getPresentKey() != silentKey && CameraHost.previewRunning(), 10000));
        CameraHost.settle();

        // The square ratio must become the preferred ratio and close the ratio layout. The test
        // then waits until the running preview's selected preset is 1:1.
        click(R.id.ratioButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ratioLayout).getVisibility());
        click(R.id.squareRatioButton);
        assertEquals(CameraSizeSelector.ASPECT_1_1, CameraComponent.getInstance().getPreferredRatio());
        assertEquals(View.GONE, activity.findViewById(R.id.ratioLayout).getVisibility());
        assertTrue(CameraHost.waitFor(() -> CameraHost.previewRunning()
                && CameraSizeSelector.ASPECT_1_1.equals(CameraComponent.getInstance().getSettings().getSelectedPreset().getAspectRatio()), 10000));
        CameraHost.settle();

        // A different last-opened camera id, with the preview running again, shows that the camera
        // switch happened.
        int before = ShadowCamera.getLastOpenedCameraId();
        click(R.id.subToolButton);
        click(R.id.changeCameraButton);
        assertTrue(CameraHost.waitFor(() -> ShadowCamera.getLastOpenedCameraId() != before && CameraHost.previewRunning(), 10000));
    }

    @Test
    public void back_closesInnermostLayerFirst() throws Exception {
        // Back closes layers innermost first: the custom sticker settings, then the sticker panel,
        // then the ratio layout. Only when nothing is open does it finish the activity.
        start(null);
        click(R.id.stickerButton);
        click(R.id.customStickerButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customStickerSettingButton).getVisibility());

        activity.onBackPressed();
        CameraHost.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.customStickerSettingButton).getVisibility());
        assertTrue(isOpen(R.id.stickerContainer));

        activity.onBackPressed();
        CameraHost.idle();
        assertFalse(isOpen(R.id.stickerContainer));

        click(R.id.ratioButton);
        activity.onBackPressed();
        CameraHost.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ratioLayout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void back_withReviewDueShowsReviewAndRateOpensStore() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Ten uses and a popup time five days in the past make the review due, so the first back
        // opens the review dialog instead of finishing.
        for (int i = 0; i < 10; i++) UsageTracker.incrementUsesCount(c);
        UsageTracker.saveReviewPopupTime(c, org.joda.time.LocalDateTime.now().minusDays(5));
        start(null);

        activity.onBackPressed();
        CameraHost.idle();
        assertFalse(activity.isFinishing());
        DialogFragment review = fragment("review_dialog");
        assertNotNull(review);
        review.getDialog().findViewById(R.id.rateNowButton).performClick();
        CameraHost.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Rate now must open the market details URI for this package and mark the review popup as
        // no longer due.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(UsageTracker.shouldShowReviewPopup(c));
    }
}
