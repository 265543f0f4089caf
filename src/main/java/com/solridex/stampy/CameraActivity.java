/*
 * Runs the main camera screen. It connects a CameraRenderer to the preview TextureView and builds
 * the stamp, filter, sticker and text-sticker panels. It switches between panels by applying
 * ConstraintSets prepared in onCreate. Three integer fields (tool menu, main menu, sticker menu)
 * record which panel is open; click handlers, the back key and the volume keys read and change
 * them, and doTake does nothing while a main panel is open. The chosen stamp, filter, intensity,
 * logo and shadow color are written to PreferenceStore as they change and read back in onCreate
 * and onStart. After a shot, the renderer's callbacks and the after_taking_photo preference decide
 * whether the file is only saved, also shared, or passed to EditActivity with the current editing
 * state.
 */
package com.solridex.stampy;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solridex.materialdesign.views.ButtonFloatSmall;
import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.adapter.CustomStickerAdapter;
import com.solridex.stampy.adapter.FilterAdapter;
import com.solridex.stampy.adapter.StampAdapter;
import com.solridex.stampy.adapter.StickerAdapter;
import com.solridex.stampy.adapter.StickerListAdapter;
import com.solridex.stampy.adapter.TextBackgroundAdapter;
import com.solridex.stampy.adapter.TextStickerAdapter;
import com.solridex.stampy.dialogs.ColorDialog;
import com.solridex.stampy.dialogs.InputTextDialog;
import com.solridex.stampy.dialogs.ReviewDialog;
import com.solridex.stampy.dialogs.TextFontDialog;
import com.solridex.stampy.editor.CameraRenderer;
import com.solridex.stampy.editor.MessageListener;
import com.solridex.stampy.editor.WeakHandler;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.Element;
import com.solridex.stampy.sticker.ShapeFactory;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.sticker.TextStyle;
import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.image.view.CameraInterfaceView;
import com.solridex.stampy.util.FileUtils;
import com.solridex.stampy.util.Logger;
import com.solridex.stampy.util.PermissionChecker;
import com.solridex.stampy.view.StyledTextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Activity for the camera screen; its MessageListener callbacks (onFinished, onProgress) only
 * report camera errors. R.id values are used as annotation arguments throughout this class, which
 * is what the suppressed lint check reports.
 */
@SuppressLint("NonConstantResourceId")
public class CameraActivity extends AppCompatActivity implements MessageListener {

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * ButterKnife fills every BindView field during the bind call in onCreate, so they are null
     * before that point. Callbacks below check them for null before use, so a callback that
     * arrives while a view is not bound does nothing instead of throwing.
     */
    @BindView(R.id.textureView)
    TextureView mCameraTextureView;
    @BindView(R.id.changeCameraButton)
    MultiIconButton mChangeCameraButton;
    @BindView(R.id.stampButton)
    MultiIconButton mStampButton;
    @BindView(R.id.filterButton)
    MultiIconButton mFilterButton;
    @BindView(R.id.stickerButton)
    MultiIconButton mStickerButton;
    @BindView(R.id.subToolButton)
    MultiIconButton mSubToolButton;
    @BindView(R.id.ratioButton)
    MultiIconButton mRatioButton;
    @BindView(R.id.rotateScreenButton)
    MultiIconButton mRotateScreenButton;
    @BindView(R.id.toggleBlurButton)
    MultiIconButton mToggleBlurButton;
    @BindView(R.id.toggleVignetteButton)
    MultiIconButton mToggleVignetteButton;
    @BindView(R.id.toggleGridButton)
    MultiIconButton mToggleGridButton;
    @BindView(R.id.goGalleryButton)
    MultiIconButton mGoGalleryButton;
    @BindView(R.id.toggleSilentButton)
    MultiIconButton mToggleSilentButton;
    @BindView(R.id.customizeStampButton)
    ButtonFloatSmall mCustomizeStampButton;
    @BindView(R.id.mainLayout)
    ConstraintLayout mMainLayout;
    @BindView(R.id.toolLayout)
    ConstraintLayout mToolLayout;
    @BindView(R.id.stampContainer)
    ConstraintLayout mStampContainer;
    @BindView(R.id.stampRecyclerView)
    RecyclerView mStampRecyclerView;
    @BindView(R.id.stampColorImageView)
    ImageView mStampColorImageView;
    @BindView(R.id.stampShadowImageView)
    ImageView mStampShadowImageView;
    @BindView(R.id.filterContainer)
    ConstraintLayout mFilterContainer;
    @BindView(R.id.filterIntensitySlider)
    Slider mFilterIntensitySlider;
    @BindView(R.id.stickerContainer)
    ConstraintLayout mStickerContainer;
    @BindView(R.id.stickerRecyclerView)
    RecyclerView mStickerRecyclerView;
    @BindView(R.id.stickerListRecyclerView)
    RecyclerView mStickerListRecyclerView;
    @BindView(R.id.customStickerRecyclerView)
    RecyclerView mCustomStickerRecyclerView;
    @BindView(R.id.textStickerRecyclerView)
    RecyclerView mTextStickerRecyclerView;
    @BindView(R.id.textControlContainer)
    ScrollView mTextControlContainer;
    @BindView(R.id.textWeightSlider)
    Slider mTextWeightSlider;
    @BindView(R.id.outlineWidthSlider)
    Slider mOutlineWidthSlider;
    @BindView(R.id.textBackgroundRecyclerView)
    RecyclerView mTextBackgroundRecyclerView;
    @BindView(R.id.blindView)
    View mBlindView;
    @BindView(R.id.cameraInterfaceView)
    CameraInterfaceView mCameraInterface;
    @BindView(R.id.styledTextView)
    StyledTextView mStyledTextView;
    @BindView(R.id.wideRatioButton)
    View mWideRatioButton;
    @BindView(R.id.normalRatioButton)
    View mNormalRatioButton;
    @BindView(R.id.squareRatioButton)
    View mSquareRatioButton;
    @BindView(R.id.progressView)
    View mProgressView;
    @BindView(R.id.stateTestImageView)
    ImageView mStateTestImageView;
    @BindView(R.id.logoSwitch)
    SwitchCompat mLogoSwitch;
    @BindView(R.id.settingButton)
    View mSettingButton;
    @BindView(R.id.logoSwitchContainer)
    LinearLayout mLogoSwitchContainer;
    @BindView(R.id.textColorButton)
    ImageView mTextColorButton;
    @BindView(R.id.outlineColorButton)
    ImageView mOutlineColorButton;
    @BindView(R.id.textBackgroundColorButton)
    ImageView mTextBackgroundColorButton;
    @BindView(R.id.textAlignButton)
    MultiIconButton mTextAlignButton;

    /**
     * Returned by ButterKnife.bind and kept only so onDestroy can release the bindings.
     */
    private Unbinder unbinder;

    /**
     * Renderer behind the preview. It is created in onCreate before any adapter or listener uses
     * it, and released in onDestroy; most handlers null-check it anyway.
     */
    private CameraRenderer cameraController;

    private StampAdapter stampAdapter;
    private FilterAdapter filterAdapter;
    private StickerAdapter stickerAdapter;
    private CustomStickerAdapter customStickerAdapter;
    private TextStickerAdapter textStickerAdapter;
    private TextBackgroundAdapter textBackgroundAdapter;

    /**
     * Screen width in pixels, read in onCreate; it stays 0 if reading the display metrics fails.
     * onBackPressed uses it to size the review dialog illustration only when it is positive.
     */
    private int screenWidth;

    /**
     * Pattern for the intensity slider labels: a fraction is shown as a percentage with at most
     * one decimal, so a step of 55 becomes 0.55 and prints as 55%.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.#%");

    /**
     * Layouts for mMainLayout. defaultSet is a snapshot taken before any change; each of the
     * others moves one panel onto the parent's bottom edge and hides the main buttons (textSet
     * instead shows the text container). Showing a panel means applying its set inside a delayed
     * transition.
     */
    private final ConstraintSet defaultSet = new ConstraintSet();
    private final ConstraintSet stampSet = new ConstraintSet();
    private final ConstraintSet filterSet = new ConstraintSet();
    private final ConstraintSet stickerSet = new ConstraintSet();
    private final ConstraintSet textSet = new ConstraintSet();

    /**
     * Layouts for mToolLayout: nothing shown, the ratio row shown, or the sub-tool row shown. They
     * match toolMenuState values 0, 1 and 2.
     */
    private final ConstraintSet toolHiddenSet = new ConstraintSet();
    private final ConstraintSet ratioSet = new ConstraintSet();
    private final ConstraintSet subToolSet = new ConstraintSet();

    /**
     * Filter container layouts: intensity slider hidden or visible. filterToggled records which
     * one is applied.
     */
    private final ConstraintSet filterHiddenSet = new ConstraintSet();
    private final ConstraintSet filterIntensitySet = new ConstraintSet();

    /**
     * Sticker container layouts: all lists hidden, category grid, custom stickers, or text
     * stickers. They match stickerMenuState 0, 3 and above, 1 and 2.
     */
    private final ConstraintSet stickerHiddenSet = new ConstraintSet();
    private final ConstraintSet stickerRecyclerSet = new ConstraintSet();
    private final ConstraintSet customStickerSet = new ConstraintSet();
    private final ConstraintSet textStickerSet = new ConstraintSet();

    private int toolMenuState = 0; // 0: hidden, 1: ratio, 2: sub-tool
    private int mainMenuState = 0; // 0: hidden, 1: stamp, 2: filter, 3: sticker, 4: text editing
    private int stickerMenuState = 0; // 0: hidden, 1: custom sticker, 2: text sticker, 3~: sticker list

    /**
     * Set once the runtime permission request with code 241 has returned. onResume uses it to ask
     * only once and to show the go-to-settings dialog on later checks instead of asking again.
     */
    private boolean permissionRequested = false;

    /**
     * Position of the selected stamp in stampAdapter's list; 0 means no stamp. It is loaded from
     * preferences in onCreate and checked against the real list in onStampsLoaded, because the
     * list can change between runs.
     */
    private int stampIndex = 0;
    /**
     * Name of the selected stamp, saved next to the index. onStampsLoaded uses it to find the
     * stamp again when positions have shifted.
     */
    private String stampName = null;
    /**
     * True while the intensity slider of the filter panel is shown; a second tap on the selected
     * filter flips it.
     */
    private boolean filterToggled = false;
    /**
     * Position of the selected filter; 0 is treated as no filter (no intensity panel, not applied
     * at start-up).
     */
    private int filterIndex = 0;
    /**
     * Mirror of the renderer's silent flag, updated by the camera state listener and passed to
     * SettingActivity.
     */
    private boolean silentShoot = true;

    /**
     * Post-shot behaviour read from preferences in onStart: 0 opens EditActivity with the unsaved
     * image, 1 saves and scans the file, 2 also opens ShareActivity. Any non-zero value makes the
     * renderer save directly (see onResume).
     */
    private int afterTakePhoto = 0;
    /**
     * Read from preferences in onStart; while it is 0 both volume keys take a picture.
     */
    private int volumeKeyFunction = 0;

    /**
     * Text sticker being edited in the text panel (mainMenuState 4). The sliders, color dialogs,
     * font dialog and align button all change this object and then re-render mStyledTextView.
     */
    private TextSticker textSticker;
    /**
     * Snapshot of a placed text sticker at the moment editing started. It is non-null only while
     * an existing sticker is being edited; back-press puts it back on the canvas, and confirming
     * clears it.
     */
    private TextSticker originalSticker;

    private FirebaseAnalytics analytics;

    /**
     * Handler given to the renderer in onCreate.
     */
    private WeakHandler orientationTracker;
    /**
     * Last orientation reported by the renderer. The control buttons are rotated only when a new
     * report differs from it.
     */
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationTracker = new WeakHandler(this);

        analytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!PreferenceStore.FALSE_BOXED);

        setContentView(R.layout.activity_camera);

        // Keeps the display on while the camera screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run after setContentView, since it looks the bound views up in the inflated layout.
        unbinder = ButterKnife.bind(this);

        // Initialize google mobile ads
        MobileAds.initialize(this, initializationStatus -> Logger.logInfo(TAG, "Ads initialization completed."));

        int daysOfUse = UsageTracker.getDaysOfUse(this);
        Logger.logInfo(TAG, String.format(Locale.US, "App has been used for %d days.", daysOfUse));

        // Fallback sizes, used if reading the display metrics throws partway. In that case some
        // fields keep these defaults while others are already updated.
        int recyclerHeight = 300;
        int stickerHeight = 300;
        int stickerSpan = 5;
        int densityDpi = 110;
        int stampSpan = 4;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            // Fixed width
            screenWidth = dm.widthPixels;
            // Panels take 30% of the screen height; for example, 2160 px gives 648 px.
            recyclerHeight = (int) (dm.heightPixels * 0.3f);

            densityDpi = dm.densityDpi;
            // Adds 64 dp for the sticker menu row, using a density factor truncated to an int: at
            // 480 dpi the factor is 3, so 648 + 192 = 840. At 420 dpi the factor truncates from
            // 2.625 to 2, giving 128 px.
            stickerHeight = recyclerHeight + 64 * ((int) (dm.densityDpi / 160f));
            // Number of 110 dp columns that fit across the screen. At 1080 px and 480 dpi this is
            // 1080 / 330 ≈ 3.27, which is not above 4, so stampSpan stays 4. Only widths giving
            // more than 4 columns raise it.
            float span = dm.widthPixels / ((dm.densityDpi / 160f) * ( 110.0f));
            if (span > 4.0f) {
                stampSpan = (int) span;
            }
            // The variable is reused to hold the stamp cell width in pixels, the screen width
            // split evenly across the columns: 1080 / 4 = 270. It is later passed to the stamp
            // adapter as the item size.
            densityDpi = (int) (dm.widthPixels / (float) stampSpan);

            // Sticker span
            int stickerIconSize = (int) ((64.0f * dm.densityDpi / 160f) + 0.5f);
            // One sticker column per 64 dp icon, rounded to the nearest pixel: at 480 dpi the icon
            // is 192 px, so 1080 / 192 = 5 columns.
            stickerSpan = dm.widthPixels / stickerIconSize;
        } catch (Exception ignore) {
        }

        // Each height is written back through setLayoutParams, so the new size takes effect on the
        // next layout pass.
        ViewGroup.LayoutParams params = mStampRecyclerView.getLayoutParams();
        if (params != null) {
            params.height = recyclerHeight;
            mStampRecyclerView.setLayoutParams(params);
        }

        params = mStickerRecyclerView.getLayoutParams();
        if (params != null) {
            params.height = recyclerHeight;
            mStickerRecyclerView.setLayoutParams(params);
        }

        params = mStickerContainer.getLayoutParams();
        if (params != null) {
            params.height = stickerHeight;
            mStickerContainer.setLayoutParams(params);
        }

        // Text container
        params = mTextControlContainer.getLayoutParams();
        // The text controls are limited to a maximum height instead of a fixed one, so short
        // content can stay smaller while long content scrolls inside the ScrollView.
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) params;
            cParams.matchConstraintMaxHeight = recyclerHeight;
            mTextControlContainer.setLayoutParams(cParams);
        }

        // Cloned before any other set is built or applied, so defaultSet holds the layout exactly
        // as inflated and back-press can restore it.
        defaultSet.clone(mMainLayout);

        // Each panel rests off screen by its top constraint. Clearing that constraint and pinning
        // the bottom edge to the parent's bottom moves it into view.
        stampSet.clone(mMainLayout);
        stampSet.clear(R.id.stampContainer, ConstraintSet.TOP);
        stampSet.connect(R.id.stampContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        stampSet.setVisibility(R.id.mainButtonContainer, ConstraintSet.GONE);

        filterSet.clone(mMainLayout);
        filterSet.clear(R.id.filterContainer, ConstraintSet.TOP);
        filterSet.connect(R.id.filterContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        filterSet.setVisibility(R.id.mainButtonContainer, ConstraintSet.GONE);

        stickerSet.clone(mMainLayout);
        stickerSet.clear(R.id.stickerContainer, ConstraintSet.TOP);
        stickerSet.connect(R.id.stickerContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        stickerSet.setVisibility(R.id.mainButtonContainer, ConstraintSet.GONE);

        // The text container is shown by visibility instead of by moving it.
        textSet.clone(mMainLayout);
        textSet.setVisibility(R.id.textContainer, ConstraintSet.VISIBLE);
        textSet.setVisibility(R.id.mainButtonContainer, ConstraintSet.GONE);

        // The tool sets are cloned from the tool layout with no row visible, so toolHiddenSet is
        // the closed state.
        toolHiddenSet.clone(mToolLayout);
        ratioSet.clone(mToolLayout);
        ratioSet.setVisibility(R.id.ratioLayout, ConstraintSet.VISIBLE);
        subToolSet.clone(mToolLayout);
        subToolSet.setVisibility(R.id.subToolLayout, ConstraintSet.VISIBLE);

        filterHiddenSet.clone(mFilterContainer);
        filterIntensitySet.clone(mFilterContainer);
        filterIntensitySet.setVisibility(R.id.filterIntensityContainer, ConstraintSet.VISIBLE);

        // The sticker container's sets are built on top of its inflated state. The grid is
        // stretched from the parent's top to the menu row, while the custom and text lists are
        // pinned just above the menu row.
        stickerHiddenSet.clone(mStickerContainer);
        stickerRecyclerSet.clone(mStickerContainer);
        stickerRecyclerSet.connect(R.id.stickerRecyclerView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        stickerRecyclerSet.connect(R.id.stickerRecyclerView, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);
        customStickerSet.clone(mStickerContainer);
        customStickerSet.clear(R.id.customStickerRecyclerView, ConstraintSet.TOP);
        customStickerSet.connect(R.id.customStickerRecyclerView, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);
        customStickerSet.setVisibility(R.id.customStickerSettingButton, ConstraintSet.VISIBLE);
        textStickerSet.clone(mStickerContainer);
        textStickerSet.clear(R.id.textStickerContainer, ConstraintSet.TOP);
        textStickerSet.connect(R.id.textStickerContainer, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);

        int menuText = ContextCompat.getColor(this, R.color.menu_text);
        int selectedItem = ContextCompat.getColor(this, R.color.selected_item);
        // State icons are registered by index. The renderer's state listener later picks an index:
        // indices 16 and up hold the dark, shadowless icons used when the orientation hint is 3,
        // and lower indices hold the white or shadowed ones.
        mSubToolButton.setStateIcon(
                16,
                new MultiIconButton.IconState(R.drawable.baseline_more_horiz_black_no_shadow, menuText)
        );
        mChangeCameraButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.baseline_camera_rear_white_shadow, 0)
        );
        mChangeCameraButton.setStateIcon(
                16,
                new MultiIconButton.IconState(R.drawable.baseline_camera_front2_black_no_shadow, menuText)
        );
        mChangeCameraButton.setStateIcon(
                17,
                new MultiIconButton.IconState(R.drawable.baseline_camera_rear_black_no_shadow, menuText)
        );
        mRatioButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_aspect_ratio_3_4_white_shadow, 0)
        );
        mRatioButton.setStateIcon(
                2,
                new MultiIconButton.IconState(R.drawable.ic_aspect_ratio_9_16_white_shadow, 0)
        );
        mRatioButton.setStateIcon(
                16,
                new MultiIconButton.IconState(R.drawable.ic_aspect_ratio_1_1_black_no_shadow, menuText)
        );
        mRatioButton.setStateIcon(
                17,
                new MultiIconButton.IconState(R.drawable.ic_aspect_ratio_3_4_black_no_shadow, menuText)
        );
        mRatioButton.setStateIcon(
                18,
                new MultiIconButton.IconState(R.drawable.ic_aspect_ratio_9_16_black_no_shadow, menuText)
        );
        mRotateScreenButton.setStateIcon(
                16,
                new MultiIconButton.IconState(R.drawable.ic_rotate_screen_black_no_shadow, menuText)
        );
        mToggleSilentButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.baseline_volume_up_white_no_shadow, selectedItem)
        );
        mToggleBlurButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_blur_on_black_36dp, selectedItem)
        );
        mToggleBlurButton.setStateIcon(
                2,
                new MultiIconButton.IconState(R.drawable.ic_blur_circular_black_36dp, selectedItem)
        );
        mToggleBlurButton.setStateIcon(
                3,
                new MultiIconButton.IconState(R.drawable.ic_blur_linear_black_36dp, selectedItem)
        );
        mToggleVignetteButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_vignette_on_black_36dp, selectedItem)
        );
        mToggleGridButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_grid_black_36dp, selectedItem)
        );
        mGoGalleryButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_gallery_fill_white_shadow, 0)
        );
        mStampButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_stamp_fill_white_shadow, 0)
        );
        mFilterButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_filter_white_shadow, 0)
        );
        mStickerButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_sticker_white_shadow_36dp)
        );
        mTextAlignButton.setStateIcon(
                1,
                new MultiIconButton.IconState(R.drawable.ic_format_align_center_black_24dp)
        );
        mTextAlignButton.setStateIcon(
                2,
                new MultiIconButton.IconState(R.drawable.ic_format_align_right_black_24dp)
        );

        // The renderer receives the activity and the orientation handler. The padding values keep
        // the preview clear of the top and bottom control bars.
        cameraController = new CameraRenderer(this, orientationTracker);
        cameraController.setCameraPadding(
                getResources().getDimensionPixelSize(R.dimen.camera_top_padding),
                getResources().getDimensionPixelSize(R.dimen.camera_bottom_padding)
        );
        cameraController.setInterfaceView(mCameraInterface);
        // Shows the progress view while the renderer processes a shot and hides it when processing
        // ends or the save completes.
        cameraController.setShootStatusListener(new CameraRenderer.ShootStatusListener() {
            @Override
            public void onProcessingStart() {
                View view = mProgressView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProcessingEnd() {
                View view = mProgressView;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSaveComplete(String savedFullPath) {
                View view = mProgressView;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        orientation = 0;
        // Called by the renderer whenever its state changes. It syncs the silent flag, picks icon
        // states for each button from the orientation hint, aspect ratio and active camera, and
        // animates the controls when the orientation changes.
        cameraController.setCameraStateListener((silent, isFrontCamera, ratio, orientationHint, orientation) -> {
            Logger.logInfo(TAG, "ratio: " + ratio);

            silentShoot = silent;
            MultiIconButton sbtn = mToggleSilentButton;
            if (sbtn != null) {
                sbtn.setState(silent ? 0 : 1);
            }

            // Hints 0 and 1 differ only in the gallery, stamp, filter and sticker buttons (state 1
            // or 0). Hint 3 switches to the dark icon states. Any other hint leaves the icons as
            // they were.
            switch (orientationHint) {
                case 0:
                    mSubToolButton.setState(0);
                    // A ratio matching none of the three constants leaves the ratio button in its
                    // current state.
                    if (CameraSizeSelector.ASPECT_1_1.equals(ratio)) {
                        mRatioButton.setState(0);
                    } else if (CameraSizeSelector.ASPECT_4_3.equals(ratio)) {
                        mRatioButton.setState(1);
                    } else if (CameraSizeSelector.ASPECT_16_9.equals(ratio)) {
                        mRatioButton.setState(2);
                    }
                    mRotateScreenButton.setState(0);
                    if (isFrontCamera) {
                        mChangeCameraButton.setState(0);
                    } else {
                        mChangeCameraButton.setState(1);
                    }
                    mGoGalleryButton.setState(1);
                    mStampButton.setState(1);
                    mFilterButton.setState(1);
                    mStickerButton.setState(1);
                    break;

                case 1:
                    mSubToolButton.setState(0);
                    if (CameraSizeSelector.ASPECT_1_1.equals(ratio)) {
                        mRatioButton.setState(0);
                    } else if (CameraSizeSelector.ASPECT_4_3.equals(ratio)) {
                        mRatioButton.setState(1);
                    } else if (CameraSizeSelector.ASPECT_16_9.equals(ratio)) {
                        mRatioButton.setState(2);
                    }
                    mRotateScreenButton.setState(0);
                    if (isFrontCamera) {
                        mChangeCameraButton.setState(0);
                    } else {
                        mChangeCameraButton.setState(1);
                    }
                    mGoGalleryButton.setState(0);
                    mStampButton.setState(0);
                    mFilterButton.setState(0);
                    mStickerButton.setState(0);
                    break;

                case 3:
                    mSubToolButton.setState(16);
                    if (CameraSizeSelector.ASPECT_1_1.equals(ratio)) {
                        mRatioButton.setState(16);
                    } else if (CameraSizeSelector.ASPECT_4_3.equals(ratio)) {
                        mRatioButton.setState(17);
                    } else if (CameraSizeSelector.ASPECT_16_9.equals(ratio)) {
                        mRatioButton.setState(18);
                    }
                    mRotateScreenButton.setState(16);
                    if (isFrontCamera) {
                        mChangeCameraButton.setState(16);
                    } else {
                        mChangeCameraButton.setState(17);
                    }
                    mGoGalleryButton.setState(0);
                    mStampButton.setState(0);
                    mFilterButton.setState(0);
                    mStickerButton.setState(0);
                    break;
            }

            // Compares against the stored field, because the lambda parameter shadows it. The
            // field is updated before the animation starts, so repeated reports of the same
            // orientation do not animate again.
            if (CameraActivity.this.orientation != orientation) {
                float prevAngle, newAngle;
                // Orientation 1 turns the controls from 0° to 90°; every other value turns them
                // back from 90° to 0°.
                if (orientation == 1) {
                    prevAngle = 0.0f;
                    newAngle = 90.0f;
                } else {
                    prevAngle = 90.0f;
                    newAngle = 0.0f;
                }
                CameraActivity.this.orientation = orientation;

                List<View> viewList = Arrays.asList(
                        mGoGalleryButton, mFilterButton, mStampButton, mStickerButton,
                        mSubToolButton, mRatioButton, mRotateScreenButton, mChangeCameraButton,
                        mWideRatioButton, mNormalRatioButton, mSquareRatioButton,
                        mToggleSilentButton, mToggleBlurButton, mToggleVignetteButton, mToggleGridButton,
                        mSettingButton
                );
                List<Animator> animatorList = new ArrayList<>();
                for (View view : viewList) {
                    if (view == null) {
                        continue;
                    }
                    // Each view gets its own rotation animator, and playTogether starts them all
                    // at once so the controls turn in step.
                    Animator animator = ObjectAnimator.ofFloat(view, "rotation", prevAngle, newAngle);
                    animatorList.add(animator);
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorList);
                animatorSet.start();
            }
        });
        // Callbacks around writing the captured image. While saving, the window ignores touches
        // and the blind view covers the screen; both are undone on success and on error.
        cameraController.setImageSaveListener(new CameraRenderer.ImageSaveListener() {
            @Override
            public void onImageSavingStart() {
                Logger.logCall(TAG);
                // Passing the flag as both value and mask sets only FLAG_NOT_TOUCHABLE and leaves
                // the other window flags unchanged.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
                if (mBlindView != null) {
                    mBlindView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onImageSaved(String savedPath, CameraSizeSelector.SizeSetting imageSizeSetting) {
                Logger.logCall(TAG);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (mBlindView != null) {
                    mBlindView.setVisibility(View.GONE);
                }

                // Both direct-save modes count a use, ask the media scanner to index the new file
                // so it shows up in galleries, and show a toast. Toast failures are swallowed so
                // they cannot stop the share step.
                if (afterTakePhoto == 1) {
                    // Update the gallery
                    UsageTracker.incrementUsesCount(CameraActivity.this);

                    FileUtils.scanMediaFile(CameraActivity.this, new File(savedPath));
                    try {
                        Toast.makeText(CameraActivity.this, getString(R.string.edit_photo_saved), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        //
                    }

                } else if (afterTakePhoto == 2) {
                    // Same as mode 1, then the saved path is passed to ShareActivity under
                    // result_file_path.
                    UsageTracker.incrementUsesCount(CameraActivity.this);

                    FileUtils.scanMediaFile(CameraActivity.this, new File(savedPath));
                    try {
                        Toast.makeText(CameraActivity.this, getString(R.string.edit_photo_saved), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        //
                    }

                    Intent intent = new Intent(CameraActivity.this, ShareActivity.class);
                    intent.putExtra("result_file_path", savedPath);
                    startActivity(intent);

                } else {
                    // Mode 0: the saved file is temporary and EditActivity continues with the same
                    // stamp, filter, intensity (slider percent times 0.01, so 80 becomes 0.8),
                    // color, blur, vignette and shadow settings.
                    Intent intent = new Intent(CameraActivity.this, EditActivity.class);
                    intent.putExtra("file_path", savedPath);
                    intent.putExtra("is_temporary_file", true);
                    if (imageSizeSetting != null) {
                        intent.putExtra("image_size", (new Gson()).toJson(imageSizeSetting));
                    }
                    if (stampAdapter != null) {
                        intent.putExtra("selected_stamp", stampAdapter.getSelectedPosition());
                    }
                    if (filterAdapter != null) {
                        intent.putExtra("selected_filter", filterAdapter.getSelectedIndex());
                        if (mFilterIntensitySlider != null) {
                            intent.putExtra("filter_intensity", mFilterIntensitySlider.getValue() * 0.01f);
                        }
                    }
                    if (cameraController != null) {
                        int stampColor = cameraController.getStampColor();
                        float stampOpacity = cameraController.getStampOpacity();
                        int blurType = cameraController.getBlurType();
                        boolean showVignette = cameraController.isVignetteEnabled();
                        int shadowColor = cameraController.getStampShadowColor();

                        intent.putExtra("stamp_color", stampColor);
                        intent.putExtra("stamp_opacity", stampOpacity);
                        intent.putExtra("blur_type", blurType);
                        intent.putExtra("vignette", showVignette);
                        intent.putExtra("stamp_shadow_color", shadowColor);

                        // Stickers are too large for intent extras, so only their count goes into
                        // the intent. Each sticker's JSON is written to preferences under
                        // sticker_0, sticker_1 and so on; three stickers produce keys sticker_0 to
                        // sticker_2 and num_of_sticker 3.
                        List<BitmapSticker> stickerList = cameraController.getStickers();

                        intent.putExtra("num_of_sticker", stickerList.size());

                        // Write down stickers
                        final boolean isMosaic = (cameraController.getStickerMode() == 1);
                        int count = 0;
                        for (BitmapSticker sticker : stickerList) {
                            String stickerData;
                            if (isMosaic) {
                                stickerData = sticker.toExportJson();
                            } else {
                                stickerData = sticker.toJson();
                            }
                            Logger.logInfo(TAG, stickerData);
                            String key = String.format(Locale.getDefault(), "sticker_%d", count);

                            PreferenceStore.putPreference(CameraActivity.this, key, stickerData);
                            count++;
                        }
                    }

                    startActivity(intent);
                }
            }

            @Override
            public void onImageSaveError(Throwable throwable) {
                Logger.logCall(TAG);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (mBlindView != null) {
                    mBlindView.setVisibility(View.GONE);
                }
                Logger.logWarning(TAG, throwable.getMessage());
            }
        });
        // The renderer stores its own settings as one JSON string under stampy_camera_settings.
        cameraController.setSettingsStore(new CameraRenderer.SettingsStore() {
            @Override
            public String getSettings() {
                return PreferenceStore.getPreference(CameraActivity.this, "stampy_camera_settings");
            }

            @Override
            public void saveSettings(String json) {
                PreferenceStore.putPreference(CameraActivity.this, "stampy_camera_settings", json);
            }
        });
        // The renderer reports blur and vignette changes here so the toggle buttons match what is
        // drawn.
        cameraController.setBlurStateListener((blurType, vignette) -> {
            updateBlurButtons(blurType, vignette);
        });
        cameraController.setStampSaveListener(stamp -> saveStampImage(stamp));
        cameraController.setShadowColorListener(shadowColor -> saveStampShadowColor(shadowColor));
        cameraController.setStickerLimitListener(maxNumStickers -> showStickerLimitToast(maxNumStickers));

        // Initialize renderer...
        mCameraTextureView.setSurfaceTextureListener(cameraController);
        // Stickers start as not editable; only the sticker panel (mainMenuState 3) turns editing
        // on.
        cameraController.setActive(true);
        cameraController.setStickerEditable(false);
        cameraController.setOnStickerEditListener(sticker -> onStickerEdit(sticker));
        cameraController.setOnCustomStickerDeleteListener(path -> deleteCustomSticker(path));
        cameraController.setOnFavoriteRequestListener(text -> showFavoriteTextStickerDialog(text));

        // Locked stickers from an earlier session are put back on the canvas before any user
        // input. The false argument is passed through unchanged.
        List<BitmapSticker> savedSticker = StickerStorage.loadLockedStickers(getApplicationContext());
        for (BitmapSticker sticker : savedSticker) {
            cameraController.insertSticker(sticker, false);
        }

        // Rows whose view type is 1 fill every column, so they act as section headers across the
        // grid; all other items take one column each.
        GridLayoutManager layoutManager = new GridLayoutManager(this, stampSpan);
        // A final copy of stampSpan, because the anonymous lookup class cannot capture the
        // non-final local.
        final int spanCopy = stampSpan;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (stampAdapter != null) {
                    int viewType = stampAdapter.getItemViewType(pos);
                    if (viewType == 1) {
                        return spanCopy;
                    }
                }
                return 1;
            }
        });
        mStampRecyclerView.setLayoutManager(layoutManager);

        stampAdapter = new StampAdapter(this);
        // The value passed here is the cell width computed in the metrics block above, not a
        // density.
        stampAdapter.setItemSize(densityDpi);
        stampAdapter.setIconSize(getResources().getDimensionPixelSize(R.dimen.stamp_thumbnail_image_size));

        stampAdapter.setItemListener((stamp, position) -> onStampSelected(stamp, position));
        stampAdapter.setSelectionListener(stamp -> deleteStamp(stamp));
        mStampRecyclerView.setAdapter(stampAdapter);

        // Restores the last stamp selection. If the preference is missing or malformed, parsing
        // throws and the defaults (index 0, null name) remain. A stored index without a name gives
        // a null name, which onStampsLoaded later fills in from the index.
        String filterInfo = PreferenceStore.getPreference(this, "camera_selected_stamp_info");
        try {
            JsonObject obj = JsonParser.parseString(filterInfo).getAsJsonObject();
            stampIndex = obj.get("stamp_index").getAsInt();
            JsonElement sn = obj.get("stamp_name");
            if (sn != null) {
                stampName = sn.getAsString();
            } else {
                stampName = null;
            }
        } catch (Exception ignore) {
        }

        filterAdapter = new FilterAdapter(this);
        filterAdapter.setListener((f, pos) -> onFilterSelected(f, pos));

        // Restores the last filter and intensity. An intensity outside [0, 1] falls back to 1, for
        // example 1.5 becomes 1.0; a missing or broken preference keeps index 0 and intensity 1.
        String info = PreferenceStore.getPreference(this, "camera_selected_filter_info");
        int fIndex = 0;
        float intensity = 1.0f;
        try {
            JsonObject obj = JsonParser.parseString(info).getAsJsonObject();
            fIndex = obj.get("filter_index").getAsInt();
            intensity = obj.get("filter_intensity").getAsFloat();
            if (intensity < 0 || intensity > 1) {
                intensity = 1.0f;
            }
        } catch (Exception ignore) {
        }

        // Load filters
        List<NamedCount> filters = FilterList.createFilters(this);

        filterAdapter.setFilters(filters);

        // A saved index that no longer exists in the current filter list, such as 12 when only 10
        // filters exist, resets to 0.
        if (fIndex >= 0 && fIndex < filters.size()) {
            filterIndex = fIndex;
        } else {
            filterIndex = 0;
        }
        filterAdapter.setSelectedIndex(filterIndex);
        // Index 0 means no filter, so the renderer only gets a filter, with its saved intensity,
        // when a real one was chosen.
        if (filterIndex > 0) {
            StampBaseFilter filter = filters.get(filterIndex).getCategory();
            filter.setIntensity(intensity);
            cameraController.setFilter(filter);
        }

        // Looked up by hand instead of through ButterKnife, so a layout without this view skips
        // the filter strip.
        RecyclerView filterButtonRecyclerView = (RecyclerView) findViewById(R.id.filterButtonContainer);
        if (filterButtonRecyclerView != null) {
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CameraActivity.this, RecyclerView.HORIZONTAL, false);
            filterButtonRecyclerView.setLayoutManager(horizontalLayoutManager);
            filterButtonRecyclerView.setAdapter(filterAdapter);
        }

        // Intensity follows the slider live as a fraction (step 40 means 0.4). It is saved only
        // when dragging stops, so a drag writes one preference instead of one per step.
        mFilterIntensitySlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int step) {
                if (cameraController != null) {
                    cameraController.setFilterIntensity(step / 100.0f);
                }
            }

            @Override
            public void onStartTracking(Slider seekBar, int progress) {

            }

            @Override
            public void onStopTracking(Slider seekBar, int progress) {
                if (cameraController != null) {
                    saveFilterInfo(filterIndex, progress / 100.0f);
                }
            }
        });
        // Converts the stored fraction back to slider steps: 0.75 becomes 75.
        mFilterIntensitySlider.setValue((int) (intensity * 100.0f));
        mFilterIntensitySlider.setGradationTextFormatter((step, range) -> formatIntensity(step, range));

        // The listener is attached before setChecked, so when the restored value changes the
        // switch, the renderer and the preference are updated at once.
        mLogoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLogoSwitchChanged(buttonView, isChecked));
        // The preference stores whether the logo is hidden, so a stored true leaves the switch
        // unchecked; a missing value parses as false and the switch is checked.
        final boolean show = Boolean.parseBoolean(PreferenceStore.getPreference(this, "logo_info"));
        mLogoSwitch.setChecked(!show);
        mLogoSwitchContainer.setOnClickListener(clicked -> onLogoContainerClick(clicked));

        // The first group fills the sticker grid initially; selecting a category in the list
        // replaces it.
        List<List<BitmapSticker>> categoryStickers = StickerList.createStickerGroups(this);

        stickerAdapter = new StickerAdapter(this);
        stickerAdapter.setOnStickerClickListener((sticker, pos) -> onStickerSelected(sticker, pos));
        stickerAdapter.setStickers(categoryStickers.get(0));
        mStickerRecyclerView.setAdapter(stickerAdapter);
        GridLayoutManager stickerLayoutManager = new GridLayoutManager(this, stickerSpan);
        mStickerRecyclerView.setLayoutManager(stickerLayoutManager);

        StickerListAdapter listAdapter = new StickerListAdapter(this, categoryStickers);
        listAdapter.setOnItemClickListener((itemList, position) -> onStickerListSelected(itemList, position));
        mStickerListRecyclerView.setAdapter(listAdapter);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this);
        listLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mStickerListRecyclerView.setLayoutManager(listLayoutManager);

        // Custom stickers come from storage; the adapter's add entry starts the custom sticker
        // editor.
        customStickerAdapter = new CustomStickerAdapter(this, 3);
        List<CustomSticker> customStickerList = StickerStorage.listCustomStickers(this);
        customStickerAdapter.setStickers(customStickerList);
        customStickerAdapter.setListener((sticker, position) -> onCustomStickerSelected(sticker, position));
        customStickerAdapter.setAddClickListener(() -> startCustomStickerEdit());
        mCustomStickerRecyclerView.setAdapter(customStickerAdapter);
        LinearLayoutManager customLayoutManager = new LinearLayoutManager(this);
        customLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mCustomStickerRecyclerView.setLayoutManager(customLayoutManager);

        // Opaque black unless a valid integer is stored; a non-numeric value throws and is
        // ignored, keeping black.
        int stampShadowColor = 0xFF000000;
        try {
            String stampColorStr = PreferenceStore.getPreference(this, "stamp_shadow_color");
            if (stampColorStr != null) {
                stampShadowColor = Integer.parseInt(stampColorStr);
            }
        } catch (Exception ignore) {
        }
        cameraController.setStampShadowColor(stampShadowColor);

        // Favorite stickers are placed as copies, while pinned stickers are rebuilt from JSON
        // before placement. Both lists are written back to storage whenever the adapter reports a
        // change.
        textStickerAdapter = new TextStickerAdapter(this);
        textStickerAdapter.setFavoriteListener(sticker -> applyTextStickerOnCanvas(sticker));
        textStickerAdapter.setDeleteListener(sticker -> {
            // Do nothing
        });
        textStickerAdapter.setPinnedSelectedListener(sticker -> addStickerToCanvas(sticker));
        textStickerAdapter.setRecentChangedListener(stickerList -> saveTextStickerList(stickerList));
        textStickerAdapter.setPinnedChangedListener(stickerList -> removeTextStickerList(stickerList));
        mTextStickerRecyclerView.setAdapter(textStickerAdapter);
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(this);
        textLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTextStickerRecyclerView.setLayoutManager(textLayoutManager);

        // Both text sliders work in hundredths: value 35 sets a weight or outline width of 0.35,
        // then the preview is redrawn. They do nothing when no text sticker is being edited.
        mTextWeightSlider.setValue(0);
        mTextWeightSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                if (textSticker != null) {
                    textSticker.setTextWeight(value * 0.01f);
                    if (mStyledTextView != null) {
                        mStyledTextView.renderBitmap();
                    }
                }
            }

            @Override
            public void onStartTracking(Slider seekBar, int progress) {

            }

            @Override
            public void onStopTracking(Slider seekBar, int progress) {

            }
        });

        mOutlineWidthSlider.setValue(0);
        mOutlineWidthSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                if (textSticker != null) {
                    textSticker.setOutlineWidth(value * 0.01f);
                    if (mStyledTextView != null) {
                        mStyledTextView.renderBitmap();
                    }
                }
            }

            @Override
            public void onStartTracking(Slider seekBar, int progress) {

            }

            @Override
            public void onStopTracking(Slider seekBar, int progress) {

            }
        });

        // Background shapes for text stickers; the selected shape is highlighted with the select
        // color, the rest use the menu text color.
        textBackgroundAdapter = new TextBackgroundAdapter(this, ShapeFactory.defaultShapes());
        textBackgroundAdapter.setDefaultColor(ContextCompat.getColor(this, R.color.menu_text));
        textBackgroundAdapter.setSelectedColor(ContextCompat.getColor(this, R.color.menu_button_icon_select));
        textBackgroundAdapter.setOnBackgroundSelectedListener(background -> applyTextStyle(background));
        mTextBackgroundRecyclerView.setAdapter(textBackgroundAdapter);
        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(this);
        backgroundLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTextBackgroundRecyclerView.setLayoutManager(backgroundLayoutManager);

        cameraController.setDebugOverlay(false);
        cameraController.setDebugInfo(false);
    }

    /**
     * A checked switch means the logo is visible. The stored value is the negation, so it matches
     * the reading in onCreate.
     */
    private void onLogoSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (cameraController != null) {
            cameraController.setLogoHidden(!isChecked);
            PreferenceStore.putPreference(this, "logo_info", Boolean.toString(!isChecked));
        }
    }

    private void onLogoContainerClick(View view) {
        mLogoSwitch.toggle();
    }

    /**
     * The range argument is not used; the label depends only on the step, for example 100 becomes
     * 100%.
     */
    private String formatIntensity(int step, int range) {
        return percentFormat.format(step / 100.0f);
    }

    /**
     * Called from the background list; it has no effect when no text sticker is being edited.
     */
    private void applyTextStyle(Element element) {
        if (textSticker != null) {
            textSticker.setBackground(element);
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
    }

    /**
     * Places a copy, so the favorite kept in the adapter is not the object later moved or edited
     * on the canvas.
     */
    private void applyTextStickerOnCanvas(TextSticker sticker) {
        if (cameraController != null) {
            cameraController.addSticker(sticker.copy());
        }
    }

    /**
     * Rebuilds the pinned sticker from its JSON so the canvas gets its own instance. A sticker
     * that fails to parse is not placed.
     */
    private void addStickerToCanvas(TextSticker sticker) {
        if (cameraController != null) {
            BitmapSticker st = StickerStorage.parseSticker(this, sticker.toJson());
            if (st != null) {
                Logger.logInfo(TAG, "STICKER: " + st.getScale());
                cameraController.addSticker(st);
            }
        }
    }

    /**
     * Persists the recent text-sticker list each time the adapter reports a change.
     */
    private void saveTextStickerList(List<TextSticker> saveTarget) {
        StickerStorage.saveTextStickers(this, saveTarget);
    }

    /**
     * Persists the pinned list reported by the adapter as the favorite text stickers.
     */
    private void removeTextStickerList(List<TextSticker> destroyTarget) {
        StickerStorage.saveFavoriteTextStickers(this, destroyTarget);
    }

    /**
     * Clears the result key first, so onActivityResult for code 243 cannot pick up a name left
     * from an earlier run.
     */
    private void startCustomStickerEdit() {
        PreferenceStore.removePreference(this, "edit_custom_sticker");

        Intent intent = new Intent(CameraActivity.this, SimpleCustomActivity.class);
        startActivityForResult(intent, 243);
    }

    /**
     * A new sticker goes through addSticker. A sticker edited in place (originalSticker set) goes
     * back through insertSticker; clearing the snapshot then stops back-press from restoring the
     * old version.
     */
    private void addTextStickerOnCanvas(TextSticker textSticker) {
        if (cameraController != null) {
            if (originalSticker == null) {
                cameraController.addSticker(textSticker);
            } else {
                cameraController.insertSticker(textSticker, false);
                originalSticker = null;
            }
        }
    }

    private void toggleEditMode(boolean open) {
        animateMainTransition(open, null);
    }

    /**
     * Opens the text panel (state 4) or returns to the sticker panel (state 3). A request for the
     * state already current returns at once, without running onEnd. Closing always lands in the
     * sticker panel, never the default layout.
     */
    private void animateMainTransition(boolean open, Runnable onEnd) {
        if ((open && mainMenuState == 4) || (!open && mainMenuState == 3)) {
            return;
        }

        // Only the opening transition syncs the text controls. Its end handler fills the color
        // swatches, align icon, sliders and background selection from textSticker, because they
        // must show the sticker being edited.
        Transition transition;
        if (open) {
            transition = new AutoTransition();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);

                    // Refresh ui
                    updateTextColorButton();
                    updateOutlineColorButton();
                    updateTextBackgroundButton();
                    updateTextAlignButton();

                    // Sliders round to the nearest step: a weight of 0.347 becomes 35.
                    if (textSticker != null) {
                        if (mTextWeightSlider != null) {
                            mTextWeightSlider.setValue((int) (textSticker.getTextWeight() * 100.0f + 0.5f));
                        }
                        if (mOutlineWidthSlider != null) {
                            mOutlineWidthSlider.setValue((int) (textSticker.getOutlineWidth() * 100.0f + 0.5f));
                        }
                        if (textBackgroundAdapter != null) {
                            textBackgroundAdapter.setSelectedKey(textSticker.getBackground() == null ? null : textSticker.getBackground().getName());
                        }
                    }

                    if (mStyledTextView != null) {
                        mStyledTextView.renderBitmap();
                    }

                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
        } else {
            transition = new AutoTransition();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);

                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
        }

        // Must come before the set is applied; TransitionManager animates the layout changes made
        // after this call.
        TransitionManager.beginDelayedTransition(mMainLayout, transition);

        if (open) {
            textSet.applyTo(mMainLayout);
            mainMenuState = 4;
        } else {
            // Clears the preview bitmap before the text panel disappears.
            if (mStyledTextView != null) {
                mStyledTextView.clearBitmap();
            }

            stickerSet.applyTo(mMainLayout);
            mainMenuState = 3;
        }

        // After either change, stickers are editable only in the sticker panel, so they are locked
        // while text is being edited. The interface view stays in mode 1 in both states.
        if (cameraController != null) {
            cameraController.setStickerEditable(mainMenuState == 3);
        }
        if (mCameraInterface != null) {
            mCameraInterface.setMode(1);
        }
    }

    /**
     * Builds the swatch from the sticker's RGB and its separate alpha fraction: an opacity of 0.5
     * gives (int)(127.5 + 0.5) = 128.
     */
    private void updateTextColorButton() {
        if (textSticker != null) {
            int color = textSticker.getTextColor();
            float opacity = textSticker.getTextAlpha();
            int alpha = (int) (opacity * 255.0f + 0.5f);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            Drawable d = new ColorDrawable(Color.argb(alpha, red, green, blue));
            if (mTextColorButton != null) {
                mTextColorButton.setImageDrawable(d);
            }
        }
    }

    private void updateOutlineColorButton() {
        if (textSticker != null) {
            int color = textSticker.getOutlineColor();
            float opacity = textSticker.getOutlineAlpha();
            int alpha = (int) (opacity * 255.0f + 0.5f);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            Drawable d = new ColorDrawable(Color.argb(alpha, red, green, blue));
            if (mOutlineColorButton != null) {
                mOutlineColorButton.setImageDrawable(d);
            }
        }
    }

    /**
     * The background color already carries its alpha, so it is used as is.
     */
    private void updateTextBackgroundButton() {
        if (textSticker != null) {
            if (mTextBackgroundColorButton != null) {
                Drawable d = new ColorDrawable(textSticker.getBackgroundColor());
                mTextBackgroundColorButton.setImageDrawable(d);
            }
        }
    }

    /**
     * Shows the align state matching the sticker; left and any unhandled value use state 0.
     */
    private void updateTextAlignButton() {
        if ((textSticker != null) && (mTextAlignButton != null)) {
            switch (textSticker.getAlign()) {
                case CENTER:
                    mTextAlignButton.setState(1);
                    break;

                case RIGHT:
                    mTextAlignButton.setState(2);
                    break;

                case LEFT:
                default:
                    mTextAlignButton.setState(0);
                    break;
            }
        }
    }

    /**
     * The renderer's blur types 16, 17 and 18 map to button states 1 to 3; any other value shows
     * state 0.
     */
    private void updateBlurButtons(int blurType, boolean showVignette) {
        if (mToggleBlurButton != null) {
            switch (blurType) {
                case 16:
                    mToggleBlurButton.setState(1);
                    break;

                case 17:
                    mToggleBlurButton.setState(2);
                    break;

                case 18:
                    mToggleBlurButton.setState(3);
                    break;

                default:
                    mToggleBlurButton.setState(0);
                    break;
            }
        }

        if (mToggleVignetteButton != null) {
            int idx = showVignette ? 1 : 0;
            mToggleVignetteButton.setState(idx);
        }
    }

    /**
     * Called after the closing transition. It scrolls the text list to the start and records a
     * copy of the finished sticker as recent before dropping the reference. If textSticker is
     * already null, copy throws, the exception is caught, and nothing is recorded.
     */
    private void clearTextSticker() {
        if (mTextStickerRecyclerView != null) {
            mTextStickerRecyclerView.scrollToPosition(0);
        }
        if (textStickerAdapter != null) {
            try {
                textStickerAdapter.addRecentSticker((TextSticker) textSticker.copy());
            } catch (Exception ignore) {
            }
        }
        textSticker = null;
    }

    /**
     * The color dialog reports opacity as a percentage, so 80 is stored as 0.8. The dialog is
     * dismissed even when no sticker is being edited.
     */
    private void applyOutlineColor(ColorDialog dialog, int color, int opacity) {
        if (textSticker != null) {
            textSticker.setOutlineColor(color);
            textSticker.setOutlineAlpha(opacity * 0.01f);
            // Refresh ui
            updateOutlineColorButton();
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
        dialog.dismiss();
    }

    /**
     * Confirms the text edit: the preview is cleared, the sticker is placed or put back, and only
     * after the close animation ends is it added to recents and cleared, so the end handler still
     * sees it.
     */
    @OnClick
    void addTextSticker() {
        if (mStyledTextView != null) {
            mStyledTextView.clearBitmap();
        }

        if (textSticker != null) {
            addTextStickerOnCanvas(textSticker);
        }

        animateMainTransition(false, () -> clearTextSticker());
    }

    /**
     * Reports a camera problem to analytics as a warning with error code 1; any failure while
     * logging is ignored.
     */
    @Override
    public void onFinished() {
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("priority", "warning");
                bundle.putInt("error_code", 1);
                analytics.logEvent("camera_error", bundle);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Tells the user the camera failed to start and logs the given code as an error event.
     */
    @Override
    public void onProgress(int code) {
        Toast.makeText(this, getString(R.string.error_camera_initialization), Toast.LENGTH_LONG).show();

        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("priority", "error");
                bundle.putInt("error_code", code);
                analytics.logEvent("camera_error", bundle);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Every tool action also closes the tool menu, so the menus do not stay open after a choice.
     */
    @OnClick
    public void doChangeCamera() {
        if (cameraController != null) {
            cameraController.switchCamera();
        }
        hideToolMenu();
    }

    /**
     * The pressed view's id chooses the ratio; an unknown id changes nothing but still closes the
     * menu.
     */
    @OnClick
    public void doChangeRatio(View view) {
        if (cameraController != null) {
            int id = view.getId();
            if (id == R.id.normalRatioButton) {
                cameraController.setAspectRatio(CameraSizeSelector.ASPECT_4_3);
            } else if (id == R.id.squareRatioButton) {
                cameraController.setAspectRatio(CameraSizeSelector.ASPECT_1_1);
            } else if (id == R.id.wideRatioButton) {
                cameraController.setAspectRatio(CameraSizeSelector.ASPECT_16_9);
            }
        }
        hideToolMenu();
    }

    /**
     * Shooting is ignored while any main panel is open, which includes volume-key shots.
     */
    @OnClick
    public void doTake() {
        if (mainMenuState != 0) {
            return;
        }

        if (cameraController != null) {
            // In edit mode (0) the renderer only captures, and the save_original preference is
            // passed along; a missing value parses as false. The other modes capture and save
            // directly.
            if (afterTakePhoto == 0) {
                String saveStr = PreferenceStore.getPreference(CameraActivity.this, "save_original");
                cameraController.takePicture(Boolean.parseBoolean(saveStr));
            } else {
                cameraController.takePictureAndSave(true);
            }
        }
    }

    /**
     * The silent toggle is only available in edit mode. In the direct-save modes a dialog offers
     * to open settings instead.
     */
    @OnClick
    public void doToggleSilent() {
        if (afterTakePhoto == 0) {
            if (cameraController != null) {
                cameraController.toggleSilent();
            }
            hideToolMenu();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.silent_shoot_dialog_title);
            builder.setMessage(R.string.silent_shoot_dialog_description);
            builder.setPositiveButton(R.string.silent_shoot_dialog_positive, (dialog, which) -> onSilentShootConfirmed(dialog, which));
            builder.setNegativeButton(R.string.silent_shoot_dialog_negative, (dialog, which) -> dialog.dismiss());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @OnClick
    public void showCustomStickerList() {
        showStickerMenu(1);
    }

    @OnClick
    public void showTextStickerList() {
        showStickerMenu(2);
    }

    /**
     * Confirming the silent-shoot dialog opens the settings screen.
     */
    private void onSilentShootConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        goSetting(); // Go to setting...
    }

    /**
     * The result code is not checked; onActivityResult reloads the custom sticker list for any
     * return from 244.
     */
    @OnClick
    public void goCustomStickerSetting() {
        Intent intent = new Intent(this, CustomStickerActivity.class);
        startActivityForResult(intent, 244);
    }

    /**
     * Only opens the stamp editor for a real stamp (index above 0 and inside the list) that has a
     * fixed item. The same condition decides whether the customize button is visible.
     */
    @OnClick
    public void goCustomizeStamp() {
        if (stampAdapter == null) {
            return;
        }

        List<ShapeGroup> shapes = stampAdapter.getItems();
        if (shapes == null || stampIndex <= 0 || stampIndex >= shapes.size()) {
            return;
        }
        ShapeGroup curShape = shapes.get(stampIndex);
        if (curShape == null || !curShape.hasFixedItem()) {
            return;
        }

        Intent intent = new Intent(this, StampActivity.class);
        intent.putExtra("selected_stamp_index", stampIndex);
        startActivity(intent);
    }

    /**
     * Passes the current silent flag so the settings screen can show it.
     */
    @OnClick
    public void goSetting() {
        Intent intent = new Intent(CameraActivity.this, SettingActivity.class);
        intent.putExtra("silent_shoot", silentShoot);
        startActivity(intent);

        hideToolMenu();
    }

    @OnClick
    public void goGallery() {
        Intent intent = new Intent(CameraActivity.this, GalleryActivity.class);
        startActivity(intent);
    }

    @OnClick
    void goToTest() {
        Intent intent = new Intent(CameraActivity.this, TestActivity.class);
        startActivity(intent);
    }

    /**
     * 242 returns from the app settings screen and needs nothing here, because onResume checks the
     * permissions again. 243 adds a newly made custom sticker. 244 reloads the list after managing
     * stickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo(TAG, "requestCode: " + requestCode);

        switch (requestCode) {
            case 242:
                break;

            case 243:
                if (resultCode == RESULT_OK) {
                    // Adds the sticker only if a name was stored under edit_custom_sticker. The
                    // key is removed first, so the same name cannot be added twice.
                    String name = PreferenceStore.getPreference(CameraActivity.this, "edit_custom_sticker");
                    if (name != null) {
                        PreferenceStore.removePreference(CameraActivity.this, "edit_custom_sticker");
                        StickerStorage.addCustomSticker(CameraActivity.this, name);

                        List<CustomSticker> stickerList = StickerStorage.listCustomStickers(this);
                        if (customStickerAdapter != null) {
                            customStickerAdapter.setStickers(stickerList);
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case 244:
                List<CustomSticker> stickerList = StickerStorage.listCustomStickers(this);
                if (customStickerAdapter != null) {
                    customStickerAdapter.setStickers(stickerList);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Back closes the innermost open thing first: an open sticker list, then the text editor
     * (restoring any original sticker), then any main panel, then the tool menu. Only when all are
     * closed does it show the review popup or leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mainMenuState == 3 && stickerMenuState != 0) {
            showStickerMenu(0);

        } else if (mainMenuState == 4) { // edit text sticker
            if (originalSticker != null && cameraController != null) {
                cameraController.addSticker(originalSticker);
                originalSticker = null;
            }

            toggleEditMode(false);

        } else if (mainMenuState != 0) {
            // Returns to the snapshot layout, locks stickers and puts the interface view back into
            // mode 0.
            TransitionManager.beginDelayedTransition(mMainLayout);
            defaultSet.applyTo(mMainLayout);
            mainMenuState = 0;
            if (cameraController != null) {
                cameraController.setStickerEditable(false);
            }
            if (mCameraInterface != null) {
                mCameraInterface.setMode(0);
            }

        } else if (hideToolMenu()) {
            // hideToolMenu returned true, so the tool menu was already closed and this is a
            // back-press with nothing open.
            if (UsageTracker.shouldShowReviewPopup(this)) {
                ReviewDialog dialog = new ReviewDialog();
                if (screenWidth > 0) {
                    dialog.setIllustrationWidth((int) (screenWidth * 0.4f));
                }
                dialog.setActionListener((d, which) -> onReviewAction(d, which));
                dialog.setDismissListener((d, which) -> onReviewFunction(d, which));
                dialog.show(getSupportFragmentManager(), "review_dialog");

            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Choices 1 and 2 mark the popup as shown. Choice 2 also opens the app's store page through a
     * market URI; if no app can handle it the exception is swallowed. The dialog is dismissed in
     * every case.
     */
    private void onReviewAction(DialogFragment d, int which) {
        switch (which) {
            case 1:
            case 2:
                UsageTracker.savePopupShown(this, true);
                break;
        }
        switch (which) {
            case 2:
                final String appPackageName = getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                try {
                    startActivity(intent);
                } catch (Exception ignore) {
                    // Do nothing
                }
                break;
        }
        d.dismiss();
    }

    /**
     * Logs which option closed the review popup, with the first-run time when one exists, and
     * restarts the popup timer.
     */
    private void onReviewFunction(DialogInterface d, int which) {
        // action에 대하여 어떤 함수를 선택했는지 aggregation
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("function", which);

                LocalDateTime firstRunDate = UsageTracker.getFirstRunTime(this);
                if (firstRunDate != null) {
                    bundle.putString("first_run_time", firstRunDate.toString());
                }
                analytics.logEvent("show_review_popup", bundle);
            }
            UsageTracker.resetReviewPopupTime(this);
            // Options 0 and 3 also restart the use counter.
            if (which == 0 || which == 3) {
                UsageTracker.resetUsesCount(this);
            }
        } catch (Exception ignore) {
            // Do nothing
        }
    }

    /**
     * The renderer is released before the views are unbound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cameraController != null) {
            cameraController.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Both volume keys act as the shutter when volume_key_function is 0. Returning true consumes
     * the key so the volume does not change; other settings fall through to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && volumeKeyFunction == 0) {
            doTake();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the renderer whenever the activity leaves the foreground; onResume resumes it only
     * once permissions are present.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cameraController != null) {
            cameraController.pause();
        }
    }

    /**
     * Any result for request 241 marks the request as made, whether or not it was granted.
     * onResume then checks the permissions again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logInfo(TAG, "requestCode: " + requestCode);
        switch (requestCode) {
            case 241:
                permissionRequested = true;
                break;
        }
    }

    /**
     * On API 23 and above, camera and storage permissions must be present before the renderer
     * resumes; while one is missing this returns early and the preview stays paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.logCall(TAG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = Arrays.asList(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            List<String> missings = PermissionChecker.findMissing(this, permissions);
            Logger.logInfo(TAG, "Check permission: " + missings.size());
            if (missings.size() > 0) {
                // After one request has already been answered, the user is sent to the app
                // settings or the screen closes, instead of asking in a loop.
                if (permissionRequested) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.camera_go_settings));
                    builder.setPositiveButton("Ok", (dialog, which) -> openAppSettings(dialog, which));
                    builder.setNegativeButton("NO", (dialog, which) -> onPermissionDenied(dialog, which));
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // prevent loop...
                    requestPermissions(missings.toArray(new String[missings.size()]), 241);
                }

                return;
            }
        }

        // Runs after onStart has read afterTakePhoto, so the renderer's direct-save flag matches
        // the current preference.
        if (cameraController != null) {
            cameraController.setDirectSave(afterTakePhoto != 0);
            cameraController.resume();
        }
    }

    /**
     * Request 242 is handled in onActivityResult; when the user comes back, onResume checks the
     * permissions again.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 242);
    }

    /**
     * Without the permissions the camera cannot run, so the activity closes after a toast.
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(this, getString(R.string.camera_not_have_permission_close), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reloads settings that another screen may have changed, such as the post-shot mode, volume
     * key and text stickers, each time the activity becomes visible. Then the stamp list is
     * rebuilt.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.logCall(TAG);

        String saveOriginalStr = PreferenceStore.getPreference(this, "save_original");
        if (mStateTestImageView != null) {
            if (PreferenceStore.FALSE_BOXED && Boolean.parseBoolean(saveOriginalStr)) {
                mStateTestImageView.setVisibility(View.VISIBLE);
            } else {
                mStateTestImageView.setVisibility(View.GONE);
            }
        }

        // A missing or non-numeric value throws and is ignored, so afterTakePhoto keeps its
        // previous value (0 on first start).
        String afterTakePhotoStr = PreferenceStore.getPreference(this, "after_taking_photo");
        try {
            afterTakePhoto = Integer.parseInt(afterTakePhotoStr);
        } catch (Exception ignore) {
        }

        // Reset first so a removed or broken preference gives 0, the shutter function.
        volumeKeyFunction = 0;
        try {
            String fnStr = PreferenceStore.getPreference(this, "volume_key_function");
            if (fnStr != null) {
                volumeKeyFunction = Integer.parseInt(fnStr);
            }
        } catch (Exception ignore) {
        }

        // Load text-stickers
        try {
            if (textStickerAdapter != null) {
                textStickerAdapter.setRecentStickers(StickerStorage.loadTextStickers(this));
                textStickerAdapter.setPinnedStickers(StickerStorage.loadFavoriteTextStickers(this));
            }
        } catch (Exception ignore) {
        }

        // The stamp list is built on an IO thread and delivered on the main thread, since
        // onStampsLoaded touches views and the renderer.
        Single.fromCallable(() -> StampPresets.buildStampList(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stampList -> onStampsLoaded(stampList));
    }

    /**
     * Matches the saved selection to the freshly built list. The name wins over the index, because
     * the list can change order between runs. Any correction is written back to preferences, and
     * the stamp and color preview are applied to the renderer.
     */
    private void onStampsLoaded(List<ShapeGroup> stampList) {
        if (stampAdapter != null) {
            stampAdapter.setItems(stampList, StampPresets.loadFavoriteStamps(this));

            if (stampList != null && stampList.size() > 0) {
                boolean isStampChanged = false;

                // An index outside the new list resets to 0 before the name lookup.
                if (stampIndex < 0 || stampIndex >= stampList.size()) {
                    stampIndex = 0;
                }
                // Without a saved name, the name of the style at the index is used, and the result
                // is marked for saving.
                if (stampName == null) {
                    stampName = StampPresets.getStyleName(stampIndex);
                    isStampChanged = true;
                }

                int selectedIndex = -1;
                for (int i = 0; i < stampList.size(); i++) {
                    ShapeGroup stamp = stampList.get(i);
                    if (stamp == null) {
                        continue;
                    }
                    if (stampName.equals(stamp.getName())) {
                        selectedIndex = i;
                        break;
                    }
                }

                // A saved name missing from the list falls back to position 0, stored as "empty".
                // Example: saved index 5 with name X, and X now sits at 7: stampIndex becomes 7
                // and is saved; if X is gone, index 0 is saved instead.
                if (selectedIndex < 0) { // Not found
                    selectedIndex = 0;
                    stampName = "empty";
                }

                if (selectedIndex != stampIndex) {
                    stampIndex = selectedIndex;
                    isStampChanged = true;
                }

                if (isStampChanged) {
                    String json;
                    JsonObject obj = new JsonObject();
                    obj.addProperty("stamp_index", stampIndex);
                    if (stampName != null) {
                        obj.addProperty("stamp_name", stampName);
                    }

                    Gson fgson = new Gson();
                    json = fgson.toJson(obj);
                    PreferenceStore.putPreference(this, "camera_selected_stamp_info", json);
                }

                // Transparent unless the stamp has a first color. Alpha is the stamp opacity
                // scaled without rounding: 0.5 gives (int) 127.5 = 127.
                int shadowColor = 0x00000000;
                if (stampIndex == 0) {
                    cameraController.clearStamp();
                } else {
                    ShapeGroup stamp = stampList.get(stampIndex);
                    cameraController.setStamp(stamp);

                    if (stamp != null) {
                        if (stamp.getFirstColor() != 0) {
                            float opacity = stamp.getOpacity();
                            int alpha = (int) (opacity * 255.0f);
                            shadowColor = Color.argb(alpha, Color.red(stamp.getFirstColor()), Color.green(stamp.getFirstColor()), Color.blue(stamp.getFirstColor()));
                        }

                        if (mCustomizeStampButton != null) {
                            if (stamp.hasFixedItem()) {
                                mCustomizeStampButton.setVisibility(View.VISIBLE);
                            } else {
                                mCustomizeStampButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                if (mStampColorImageView != null) {
                    Drawable d = new ColorDrawable(shadowColor);
                    mStampColorImageView.setImageDrawable(d);
                }
                stampAdapter.selectItem(stampIndex);
            }
        }
    }

    /**
     * Deletes the stored custom sticker for the key the renderer reports.
     */
    private void deleteCustomSticker(String stickerKey) {
        StickerStorage.deleteCustomSticker(getApplicationContext(), stickerKey);
    }

    /**
     * The stamp adapter's selection listener passes a stamp name here, and it is handed to the
     * favorites store.
     */
    private void deleteStamp(String stampName) {
        StampPresets.saveFavoriteList(this, stampName);
    }

    /**
     * canPlace comes from the renderer's capacity check; when the sticker limit is reached only a
     * toast is shown.
     */
    private void showInputTextDialog(boolean canPlace) {
        if (!canPlace) {
            Toast.makeText(this, getString(R.string.edit_sticker_exceeded), Toast.LENGTH_SHORT).show();
            return;
        }

        // Leaves text editing before the dialog opens; in any state other than 3 this moves the
        // layout to the sticker panel.
        toggleEditMode(false);

        InputTextDialog dialog = new InputTextDialog();
        // On confirm, a new text sticker is built from the entered lines and alignment, shown in
        // the preview, and the text panel opens. Dismissal only hides the keyboard.
        dialog.setListener(new InputTextDialog.ResultListener() {
            @Override
            public void onResult(InputTextDialog dialog, List<TextStyle> styleList, Paint.Align align) {
                textSticker = new TextSticker(CameraActivity.this);
                textSticker.setTextLines(styleList);
                textSticker.setAlign(align);

                if (mStyledTextView != null) {
                    mStyledTextView.setTextSticker(textSticker);
                }
                dialog.dismiss();

                toggleEditMode(true);
            }

            @Override
            public void onDismiss() {
                View view = getCurrentFocus();
                if (view != null) {
                    Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service instanceof InputMethodManager) {
                        InputMethodManager imm = (InputMethodManager) service;
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_input_text");
    }

    /**
     * Position 0 clears the stamp. Another position sets the stamp only if it differs from the
     * current index, so tapping the selected stamp again does not reload it. The selection, color
     * preview, saved preference and customize button are updated every time.
     */
    private void onStampSelected(ShapeGroup stamp, int position) {
        if (cameraController != null) {
            if (position == 0) {
                cameraController.clearStamp();
            } else if (stampIndex != position) {
                cameraController.setStamp(stamp);
            }
            stampIndex = position;

            int shadowColor = 0x00000000;
            if (stamp != null && stamp.getFirstColor() != 0) {
                float opacity = stamp.getOpacity();
                int alpha = (int) (opacity * 255.0f);
                shadowColor = Color.argb(alpha, Color.red(stamp.getFirstColor()), Color.green(stamp.getFirstColor()), Color.blue(stamp.getFirstColor()));
            }
            if (mStampColorImageView != null) {
                Drawable d = new ColorDrawable(shadowColor);
                mStampColorImageView.setImageDrawable(d);
            }
            String json;
            JsonObject obj = new JsonObject();
            obj.addProperty("stamp_index", stampIndex);
            // The name is taken from the tapped stamp, so a null stamp saves only the index.
            stampName = stamp == null ? null : stamp.getName();
            if (stampName != null) {
                obj.addProperty("stamp_name", stampName);
            }

            Gson fgson = new Gson();
            json = fgson.toJson(obj);
            PreferenceStore.putPreference(this, "camera_selected_stamp_info", json);

            if (mCustomizeStampButton != null) {
                if (stamp != null && stamp.hasFixedItem()) {
                    mCustomizeStampButton.setVisibility(View.VISIBLE);
                } else {
                    mCustomizeStampButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Position 0 is "no filter": it hides the intensity panel if open. Tapping the already
     * selected real filter toggles the intensity panel; tapping another one applies it. Every path
     * records the index and saves it with the filter's own intensity.
     */
    private void onFilterSelected(StampBaseFilter filter, int pos) {
        if (cameraController != null) {
            if (pos == 0) {
                if (filterIndex != pos) {
                    cameraController.setFilter(filter);
                }
                if (filterToggled) {
                    TransitionManager.beginDelayedTransition(mFilterContainer);
                    filterHiddenSet.applyTo(mFilterContainer);
                    filterToggled = false;
                }

            } else {
                if (filterIndex == pos) {
                    TransitionManager.beginDelayedTransition(mFilterContainer);
                    if (filterToggled) {
                        filterHiddenSet.applyTo(mFilterContainer);
                    } else {
                        filterIntensitySet.applyTo(mFilterContainer);
                    }
                    filterToggled = !filterToggled;

                } else {
                    cameraController.setFilter(filter);
                }
            }

            filterIndex = pos;

            // The slider is reset to the intensity the filter object carries, clamped to [0, 1] in
            // the same way as in onCreate. A null filter gives 1.0, that is 100 steps.
            float intensity = 1.0f;
            if (filter != null) {
                intensity = filter.getIntensity();
                if (intensity < 0 || intensity > 1) {
                    intensity = 1.0f;
                }
            }
            mFilterIntensitySlider.setValue((int) (intensity * 100.0f));

            saveFilterInfo(pos, intensity);
        }
    }

    /**
     * Grid stickers are placed as copies, so the template in the adapter is never modified by
     * editing.
     */
    private void onStickerSelected(BitmapSticker sticker, int pos) {
        if (cameraController != null) {
            cameraController.addSticker(sticker.copy());
        }
    }

    private void onCustomStickerSelected(CustomSticker sticker, int pos) {
        if (cameraController != null) {
            cameraController.addSticker(sticker.copy());
        }
    }

    /**
     * Asks before pinning a text sticker, but only while the pinned list has room; otherwise the
     * toast shows the maximum count.
     */
    private void showFavoriteTextStickerDialog(String stickerKey) {
        if (textStickerAdapter != null) {
            if (!textStickerAdapter.canAddPinnedSticker()) {
                Toast.makeText(
                        this,
                        getString(R.string.edit_favorite_sticker_exceeded) + "(" + textStickerAdapter.getMaxPinnedCount() + ")",
                        Toast.LENGTH_SHORT
                ).show();

            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getString(R.string.dialog_text_favorite_title));
                builder.setMessage(getString(R.string.dialog_text_favorite_content));
                builder.setPositiveButton(getString(R.string.dialog_text_favorite_positive_button), (dialog, which) -> onFavoriteConfirmed(stickerKey, dialog, which));
                builder.setNegativeButton(getString(R.string.dialog_text_favorite_negative_button), null);
                builder.show();
            }
        }
    }

    /**
     * Only the positive button is wired to this handler. The sticker is rebuilt from the key the
     * renderer reported, and only a text sticker is pinned.
     */
    private void onFavoriteConfirmed(String stickerKey, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                BitmapSticker sticker = StickerStorage.parseSticker(this, stickerKey);
                if (sticker instanceof TextSticker) {
                    TextSticker tSticker = (TextSticker) sticker;
                    // Save custom data to favorite container
                    tSticker.setIconFilePath(null);
                    StickerStorage.saveStickerImage(this, tSticker);

                    // Update text-sticker container
                    if (mTextStickerRecyclerView != null) {
                        mTextStickerRecyclerView.scrollToPosition(0);
                    }
                    if (textStickerAdapter != null) {
                        textStickerAdapter.addPinnedSticker(tSticker);
                    }
                }
                break;
        }
    }

    /**
     * Tapping the open menu again closes it. Tapping with everything closed and target 0 does
     * nothing. Values 3 and up all use the shared category grid, so the layout is only re-applied
     * when coming from a lower state; negative targets close the menu and are stored as 0.
     */
    private void showStickerMenu(int targetMenu) {
        if (stickerMenuState == targetMenu) {
            if (stickerMenuState == 0) {
                return;
            }

            TransitionManager.beginDelayedTransition(mStickerContainer);
            stickerHiddenSet.applyTo(mStickerContainer);
            stickerMenuState = 0;
            return;
        }

        if (targetMenu == 1) {
            TransitionManager.beginDelayedTransition(mStickerContainer);
            customStickerSet.applyTo(mStickerContainer);

        } else if (targetMenu == 2) {
            TransitionManager.beginDelayedTransition(mStickerContainer);
            textStickerSet.applyTo(mStickerContainer);

        } else if (targetMenu >= 3) {
            if (stickerMenuState < 3) {
                TransitionManager.beginDelayedTransition(mStickerContainer);
                stickerRecyclerSet.applyTo(mStickerContainer);
            }

        } else {
            TransitionManager.beginDelayedTransition(mStickerContainer);
            stickerHiddenSet.applyTo(mStickerContainer);
            targetMenu = 0;
        }

        stickerMenuState = targetMenu;
    }

    /**
     * Category position 0 maps to menu state 3, position 1 to 4, and so on. This keeps each
     * category distinct, so tapping the same one again closes the grid.
     */
    private void onStickerListSelected(List<BitmapSticker> stickerList, int pos) {
        showStickerMenu(pos + 3);

        if (stickerAdapter != null) {
            stickerAdapter.setStickers(stickerList);
        }
    }

    /**
     * Returns true when the tool menu was already closed, false when this call closed it.
     * onBackPressed uses that to let one back-press close the menu and nothing more.
     */
    private boolean hideToolMenu() {
        if (toolMenuState == 0) {
            return true;
        }

        TransitionManager.beginDelayedTransition(mToolLayout);
        toolHiddenSet.applyTo(mToolLayout);
        toolMenuState = 0;

        return false;
    }

    /**
     * Called by the renderer to store an edited stamp.
     */
    private void saveStampImage(ShapeGroup shapeGroup) {
        if (shapeGroup != null) {
            StampPresets.saveGroup(this, shapeGroup);
        }
    }

    /**
     * Stored as decimal text, so the parse in onCreate can restore it; the shadow swatch is
     * updated too.
     */
    private void saveStampShadowColor(int color) {
        PreferenceStore.putPreference(this, "stamp_shadow_color", Integer.toString(color));
        if (mStampShadowImageView != null) {
            Drawable d = new ColorDrawable(color);
            mStampShadowImageView.setImageDrawable(d);
        }
    }

    /**
     * Writes the same JSON keys that onCreate reads, for example
     * {"filter_index":3,"filter_intensity":0.8}.
     */
    private void saveFilterInfo(int index, float intensity) {
        String json;
        Gson gson = new Gson();
        JsonObject obj = new JsonObject();
        obj.addProperty("filter_index", index);
        obj.addProperty("filter_intensity", intensity);

        json = gson.toJson(obj);
        PreferenceStore.putPreference(this, "camera_selected_filter_info", json);
    }

    /**
     * Only text stickers can be edited here. The live sticker becomes textSticker, while a copy
     * rebuilt from its JSON is kept so back-press can undo the edit.
     */
    private void onStickerEdit(BitmapSticker sticker) {
        if (sticker instanceof TextSticker) {
            originalSticker = (TextSticker) StickerStorage.parseSticker(this, sticker.toJson());
            textSticker = (TextSticker) sticker;
            if (mStyledTextView != null) {
                mStyledTextView.setTextSticker(textSticker);
            }
            toggleEditMode(true);
        }
    }

    /**
     * Same percentage-to-fraction step as for the outline: opacity 60 is stored as 0.6.
     */
    private void applyTextColor(ColorDialog dialog, int color, int opacity) {
        if (textSticker != null) {
            textSticker.setTextColor(color);
            textSticker.setTextAlpha(opacity * 0.01f);
            // Refresh ui
            updateTextColorButton();
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
        dialog.dismiss();
    }

    /**
     * The background keeps opacity in its own alpha byte: opacity 50 gives (int)(0.5 × 255) = 127.
     */
    private void applyTextBackgroundColor(ColorDialog dialog, int color, int opacity) {
        if (textSticker != null) {
            int alpha = (int) (opacity * 0.01f * 255.0f);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            textSticker.setBackgroundColor(Color.argb(alpha, red, green, blue));
            // Refresh ui
            updateTextBackgroundButton();
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
        dialog.dismiss();
    }

    /**
     * Color 0 shows a transparent swatch. Other colors use the chosen opacity: 60 gives alpha 153.
     * The renderer always receives the raw color and opacity as a fraction.
     */
    private void applyStampColor(ColorDialog dialog, int color, int opacity) {
        Logger.logInfo(TAG, "Stamp color: " + String.format("%08x", color));

        if (mStampColorImageView != null) {
            if (color == 0x00000000) {
                // clear...
                Drawable d = new ColorDrawable(color);
                mStampColorImageView.setImageDrawable(d);
            } else {
                float a = (float) opacity / 100.0f;
                int alpha = (int) (a * 255.0f);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                int newColor = Color.argb(alpha, red, green, blue);
                Drawable d = new ColorDrawable(newColor);
                mStampColorImageView.setImageDrawable(d);
            }
        }

        if (cameraController != null) {
            cameraController.setStampColor(color, opacity / 100.0f);
        }
        dialog.dismiss();
    }

    /**
     * Applies the font chosen in the font dialog and redraws the preview.
     */
    private void applyTextFont(ShapeKey key) {
        if (textSticker != null) {
            textSticker.setFont(key);
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
    }

    /**
     * The count shown is the limit the renderer reports.
     */
    private void showStickerLimitToast(int count) {
        Toast.makeText(this, getString(R.string.edit_sticker_exceeded) + "(" + count + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Edits the text of the sticker being edited. The panel closes while the dialog is open, and
     * when the dialog is dismissed the preview gets the sticker again and the text panel reopens.
     * That happens whether the text was confirmed or cancelled.
     */
    @OnClick
    void showChangeTextDialog() {
        if (textSticker == null) {
            return;
        }

        toggleEditMode(false);

        InputTextDialog dialog = new InputTextDialog();
        dialog.setText(textSticker.getText());
        dialog.setAlign(textSticker.getAlign());

        dialog.setListener(new InputTextDialog.ResultListener() {
            @Override
            public void onResult(InputTextDialog dialog, List<TextStyle> styleList, Paint.Align align) {
                // The sticker is recreated if it was cleared while the dialog was open, so the
                // result is never lost.
                if (textSticker == null) {
                    textSticker = new TextSticker(CameraActivity.this);
                }
                textSticker.setTextLines(styleList);
                textSticker.setAlign(align);

                dialog.dismiss();
            }

            @Override
            public void onDismiss() {
                View view = getCurrentFocus();
                if (view != null) {
                    Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service instanceof InputMethodManager) {
                        InputMethodManager imm = (InputMethodManager) service;
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                if (mStyledTextView != null) {
                    mStyledTextView.setTextSticker(textSticker);
                }
                toggleEditMode(true);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_input_text");
    }

    /**
     * Capacity is checked by the renderer first, and its answer is passed to showInputTextDialog.
     */
    @OnClick
    void showDialog() {
        if (cameraController == null) {
            return;
        }

        cameraController.checkStickerCapacity(canPlace -> showInputTextDialog(canPlace));
    }

    /**
     * The outline and text color dialogs start from the sticker's current color and alpha, do not
     * offer transparent, and report opacity as a percentage.
     */
    @OnClick
    void showOutlineColorDialog() {
        if (textSticker == null) {
            return;
        }

        ColorDialog dialog = new ColorDialog();
        dialog.setDialogTitle(getString(R.string.text_settings_outline_color_title));
        dialog.setColor(textSticker.getOutlineColor());
        dialog.setOpacity(textSticker.getOutlineAlpha());
        dialog.setShowOpacity(true);
        dialog.setShowTransparent(false);
        dialog.setOnColorSelectedListener((d, color, opacity) -> applyOutlineColor(d, color, opacity));
        dialog.show(getSupportFragmentManager(), "outline_color_dialog");
    }

    @OnClick
    void showTextColorDialog() {
        if (textSticker == null) {
            return;
        }

        ColorDialog dialog = new ColorDialog();
        dialog.setDialogTitle(getString(R.string.text_settings_text_color_title));
        dialog.setColor(textSticker.getTextColor());
        dialog.setOpacity(textSticker.getTextAlpha());
        dialog.setShowOpacity(true);
        dialog.setShowTransparent(false);
        dialog.setOnColorSelectedListener((d, color, opacity) -> applyTextColor(d, color, opacity));
        dialog.show(getSupportFragmentManager(), "text_color_dialog");
    }

    /**
     * The stored background color packs alpha with RGB, so it is split for the dialog. For
     * example, 0x80FF0000 becomes opaque red with opacity 128 / 255 ≈ 0.5.
     */
    @OnClick
    void showTextBackgroundColorDialog() {
        if (textSticker == null) {
            return;
        }

        ColorDialog dialog = new ColorDialog();
        dialog.setDialogTitle(getString(R.string.text_settings_background_color_title));
        int color = Color.rgb(Color.red(textSticker.getBackgroundColor()), Color.green(textSticker.getBackgroundColor()), Color.blue(textSticker.getBackgroundColor()));
        float opacity = Color.alpha(textSticker.getBackgroundColor()) / 255.0f;
        dialog.setColor(color);
        dialog.setOpacity(opacity);
        dialog.setShowOpacity(true);
        dialog.setShowTransparent(false);
        dialog.setOnColorSelectedListener((d, _color, _opacity) -> applyTextBackgroundColor(d, _color, _opacity));
        dialog.show(getSupportFragmentManager(), "outline_color_dialog");
    }

    /**
     * Offered only when a real stamp is set, meaning not null and not the one named "empty".
     * Transparent is allowed here so the stamp color can be cleared.
     */
    @OnClick
    public void showStampColorDialog() {
        if (cameraController == null) {
            return;
        }

        ShapeGroup shape = cameraController.getStamp();
        if (shape == null || "empty".equals(shape.getName())) {
            return;
        }

        ColorDialog dialog = new ColorDialog();
        dialog.setDialogTitle(getString(R.string.edit_stamp_color_dialog_title));
        dialog.setShowTransparent(true);
        dialog.setColor(cameraController.getStampColor());
        dialog.setOpacity(cameraController.getStampOpacity());

        dialog.setOnColorSelectedListener((d, color, opacity) -> applyStampColor(d, color, opacity));
        dialog.show(getSupportFragmentManager(), "stamp_color_dialog");
    }

    @OnClick
    void showTextFontDialog() {
        // The extra font group is built only when the device language is Korean; otherwise null is
        // passed and only the common fonts are offered.
        List<ShapeKey> koreanSet = null;
        // Korean fonts
        if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
            koreanSet = new ArrayList<>();
            koreanSet.add(new ShapeKey("fonts/kor_nanum_barunpen.ttf", "NanumBarunpen"));
            koreanSet.add(new ShapeKey("fonts/kor_nanum_myeongjo.ttf", "NanumMyeongjo"));
            koreanSet.add(new ShapeKey("fonts/kor_bm_hanna_11yrs.ttf", "BMHANNA11yrsold"));
            koreanSet.add(new ShapeKey("fonts/kor_bm_jua.ttf", "BMJUA"));
            koreanSet.add(new ShapeKey("fonts/kor_bm_yeonsung.ttf", "BMYEONSUNG"));
            koreanSet.add(new ShapeKey("fonts/kor_bm_euljiro.ttf", "BMEULJIRO"));
            koreanSet.add(new ShapeKey("fonts/kor_yanolja.ttf", "Yanolja Yache"));
        }

        List<ShapeKey> fontKeySet = new ArrayList<>();
        fontKeySet.add(new ShapeKey("fonts/AbrilFatface-Regular.ttf", "Abril Fatface"));
        fontKeySet.add(new ShapeKey("fonts/AlegreyaSans-Light.ttf", "Alegreya Sans Light"));
        fontKeySet.add(new ShapeKey("fonts/AnnieUseYourTelescope-Regular.ttf", "Annie Use Your Telescope"));
        fontKeySet.add(new ShapeKey("fonts/Bangers-Regular.ttf", "Bangers"));
        fontKeySet.add(new ShapeKey("fonts/FredokaOne-Regular.ttf", "Fredoka One"));
        fontKeySet.add(new ShapeKey("fonts/Girassol-Regular.ttf", "Girassol"));
        fontKeySet.add(new ShapeKey("fonts/Merriweather-Regular.ttf", "Merriweather"));
        fontKeySet.add(new ShapeKey("fonts/PatrickHand-Regular.ttf", "Patrick Hand"));
        fontKeySet.add(new ShapeKey("fonts/StardosStencil-Bold.ttf", "Stardos Stencil"));

        // The dialog previews fonts on the current sticker's text, joined with spaces, or on a
        // fixed word when no sticker is being edited.
        String sampleText = "Font";
        if (textSticker != null) {
            sampleText = textSticker.getTextJoined(" ");
        }
        TextFontDialog dialog = new TextFontDialog(this, sampleText, fontKeySet, koreanSet, null);
        dialog.setFontListener(key -> applyTextFont(key));
        dialog.setLicenseClickListener(v -> startActivity(new Intent(this, LicenseActivity.class)));
        dialog.show();
    }

    /**
     * Tapping the ratio button while its row is open closes it; otherwise the ratio row replaces
     * whatever tool row was shown.
     */
    @OnClick
    public void showRatioMenu() {
        if (toolMenuState == 1) {
            hideToolMenu();
        } else {
            TransitionManager.beginDelayedTransition(mToolLayout);
            ratioSet.applyTo(mToolLayout);
            toolMenuState = 1;
        }
    }

    /**
     * From closed or the ratio row it opens the sub-tool row; from the sub-tool row it closes.
     */
    @OnClick
    public void showSubToolMenu() {
        TransitionManager.beginDelayedTransition(mToolLayout);

        if (toolMenuState == 0 || toolMenuState == 1) {
            subToolSet.applyTo(mToolLayout);
            toolMenuState = 2;

        } else if (toolMenuState == 2) {
            toolHiddenSet.applyTo(mToolLayout);
            toolMenuState = 0;
        }
    }

    /**
     * Each of the three buttons toggles its own panel. Pressing a different button while one is
     * open switches straight to it. Sticker editing and interface mode 1 are on only while the
     * sticker panel (state 3) is open.
     */
    @OnClick
    public void slideStampMenu(View view) {
        TransitionManager.beginDelayedTransition(mMainLayout);
        int id = view.getId();
        if (id == R.id.stampButton) {
            if (mainMenuState == 1) {
                defaultSet.applyTo(mMainLayout);
                mainMenuState = 0;

            } else {
                stampSet.applyTo(mMainLayout);
                mainMenuState = 1;
            }

        } else if (id == R.id.filterButton) {
            if (mainMenuState == 2) {
                defaultSet.applyTo(mMainLayout);
                mainMenuState = 0;

            } else {
                filterSet.applyTo(mMainLayout);
                mainMenuState = 2;
            }

        } else if (id == R.id.stickerButton) {
            if (mainMenuState == 3) {
                defaultSet.applyTo(mMainLayout);
                mainMenuState = 0;

            } else {
                stickerSet.applyTo(mMainLayout);
                mainMenuState = 3;
            }
        }

        if (cameraController != null) {
            cameraController.setStickerEditable(mainMenuState == 3);
        }
        if (mCameraInterface != null) {
            mCameraInterface.setMode(mainMenuState == 3 ? 1 : 0);
        }
    }

    /**
     * The interface view keeps the grid state; the button only mirrors the value it returns.
     */
    @OnClick
    void toggleGrid() {
        if (mCameraInterface != null) {
            boolean enabled = mCameraInterface.toggleGrid();
            if (mToggleGridButton != null) {
                mToggleGridButton.setState(enabled ? 1 : 0);
            }
        }
    }

    /**
     * Cycles left, center, right, then back to left; any other value also goes to left.
     */
    @OnClick
    void toggleTextAlign() {
        if (textSticker != null) {
            switch (textSticker.getAlign()) {
                case LEFT:
                    textSticker.setAlign(Paint.Align.CENTER);
                    break;

                case CENTER:
                    textSticker.setAlign(Paint.Align.RIGHT);
                    break;

                case RIGHT:
                default:
                    textSticker.setAlign(Paint.Align.LEFT);
                    break;
            }
            updateTextAlignButton();
            if (mStyledTextView != null) {
                mStyledTextView.renderBitmap();
            }
        }
    }

    /**
     * The renderer reports the new blur state through the blur state listener, which updates the
     * button.
     */
    @OnClick
    public void toggleBlur() {
        if (cameraController != null) {
            cameraController.toggleBlur();
        }
    }

    @OnClick
    public void toggleRotation() {
        if (cameraController != null) {
            cameraController.toggleRotation();
        }
    }

    @OnClick
    public void toggleVignette() {
        if (cameraController != null) {
            cameraController.toggleVignette();
        }
    }

    @OnClick
    public void toggleStampShadow() {
        if (cameraController != null) {
            cameraController.toggleStampShadow();
        }
    }

}
