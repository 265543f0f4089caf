/*
 * Binds a camera screen's layout to its activity and routes taps on its controls to the activity's
 * handler methods. The constructor looks up each view in the given root by resource id, stores it
 * in the activity's fields, and attaches debounced click listeners that call the matching activity
 * method. The binding keeps its own reference to every tapped view, including those the activity
 * never stores, so that unbind can later detach the listeners. Construct it once, after the layout
 * exists, and call unbind at most once; a second call throws.
 */
package com.solridex.stampy;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ButtonFloatSmall;
import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.image.view.CameraInterfaceView;
import com.solridex.stampy.view.StyledTextView;

/**
 * Implements the library's Unbinder contract, so the owner keeps the returned instance and calls
 * unbind when the views should be released.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until unbind, and unbind uses null
   * here to detect a repeated call.
   */
  private CameraActivity target;

  /**
   * Each View field below holds a view that received a click listener, kept only so unbind can
   * remove that listener; none of them is read anywhere else in this class.
   */
  private View subToolButton;

  private View ratioButton;

  private View rotateScreenButton;

  private View changeCameraButton;

  private View goGalleryButton;

  private View stampButton;

  private View customizeStampButton;

  private View filterButton;

  private View stickerButton;

  private View toggleSilentButton;

  private View toggleBlurButton;

  private View toggleVignetteButton;

  private View toggleGridButton;

  private View settingButton;

  private View wideRatioButton;

  private View normalRatioButton;

  private View squareRatioButton;

  private View textColorButton;

  private View outlineColorButton;

  private View textAlignButton;

  private View textBackgroundColorButton;

  /**
   * For the capture button and the views after it, this field is the only reference the binding
   * keeps, because the activity gets no field for them.
   */
  private View captureButton;

  private View stampColorButton;

  private View stampShadowButton;

  private View customStickerButton;

  private View customStickerSettingButton;

  private View textStickerButton;

  private View addTextStickerButton;

  private View textChangeButton;

  private View textFontButton;

  private View textDoneButton;

  private View testButton;

  /**
   * Assignments and listener wiring happen in layout-id order; if any lookup or cast throws, the
   * fields already assigned stay set and the remaining views get no listeners.
   */
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException naming the quoted field when the
    // id is absent from source or the view has another type, so a layout edit that drops an id
    // surfaces here rather than as a later null.
    target.mCameraTextureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'mCameraTextureView'", TextureView.class);
    target.mCameraInterface = Utils.findRequiredViewAsType(source, R.id.cameraInterfaceView, "field 'mCameraInterface'", CameraInterfaceView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", ConstraintLayout.class);
    target.mToolLayout = Utils.findRequiredViewAsType(source, R.id.toolLayout, "field 'mToolLayout'", ConstraintLayout.class);
    target.mStampContainer = Utils.findRequiredViewAsType(source, R.id.stampContainer, "field 'mStampContainer'", ConstraintLayout.class);
    target.mStampRecyclerView = Utils.findRequiredViewAsType(source, R.id.stampRecyclerView, "field 'mStampRecyclerView'", RecyclerView.class);
    target.mFilterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'mFilterContainer'", ConstraintLayout.class);
    // Reused for every clickable view: it carries each looked-up view from lookup to field
    // assignment, the retained field, and listener registration.
    View view;
    // The description string names both the field and the handler, so a missing subToolButton id
    // produces a message pointing at both uses.
    view = Utils.findRequiredView(source, R.id.subToolButton, "field 'mSubToolButton' and method 'showSubToolMenu'");
    // castView checks the same view against MultiIconButton before it reaches the activity's typed
    // field, and throws with the field name on a mismatch.
    target.mSubToolButton = Utils.castView(view, R.id.subToolButton, "field 'mSubToolButton'", MultiIconButton.class);
    // Kept here as well as in the activity's field because unbind clears the activity field first
    // and still needs the view to remove its listener.
    subToolButton = view;
    // The anonymous listener captures the constructor's target parameter, not this.target, so
    // clearing the field in unbind does not stop clicks; only removing the listener does. The
    // library's debouncing listener drops further clicks on any debounced view until its posted
    // re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSubToolMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ratioButton, "field 'mRatioButton' and method 'showRatioMenu'");
    target.mRatioButton = Utils.castView(view, R.id.ratioButton, "field 'mRatioButton'", MultiIconButton.class);
    ratioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRatioMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotateScreenButton, "field 'mRotateScreenButton' and method 'toggleRotation'");
    target.mRotateScreenButton = Utils.castView(view, R.id.rotateScreenButton, "field 'mRotateScreenButton'", MultiIconButton.class);
    rotateScreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleRotation();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeCameraButton, "field 'mChangeCameraButton' and method 'doChangeCamera'");
    target.mChangeCameraButton = Utils.castView(view, R.id.changeCameraButton, "field 'mChangeCameraButton'", MultiIconButton.class);
    changeCameraButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.goGalleryButton, "field 'mGoGalleryButton' and method 'goGallery'");
    target.mGoGalleryButton = Utils.castView(view, R.id.goGalleryButton, "field 'mGoGalleryButton'", MultiIconButton.class);
    goGalleryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goGallery();
      }
    });
    // The stamp, filter and sticker buttons all call slideStampMenu and pass the tapped view,
    // which is the only way that method can tell which of the three panels was requested.
    view = Utils.findRequiredView(source, R.id.stampButton, "field 'mStampButton' and method 'slideStampMenu'");
    target.mStampButton = Utils.castView(view, R.id.stampButton, "field 'mStampButton'", MultiIconButton.class);
    stampButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the listener's own view argument, which for this listener is the stamp button
        // itself.
        target.slideStampMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.customizeStampButton, "field 'mCustomizeStampButton' and method 'goCustomizeStamp'");
    target.mCustomizeStampButton = Utils.castView(view, R.id.customizeStampButton, "field 'mCustomizeStampButton'", ButtonFloatSmall.class);
    customizeStampButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCustomizeStamp();
      }
    });
    // Second of the three views that share slideStampMenu; its handler receives the filter button
    // as v.
    view = Utils.findRequiredView(source, R.id.filterButton, "field 'mFilterButton' and method 'slideStampMenu'");
    target.mFilterButton = Utils.castView(view, R.id.filterButton, "field 'mFilterButton'", MultiIconButton.class);
    filterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.slideStampMenu(v);
      }
    });
    // Third view sharing slideStampMenu; the handler sees the sticker button as v.
    view = Utils.findRequiredView(source, R.id.stickerButton, "field 'mStickerButton' and method 'slideStampMenu'");
    target.mStickerButton = Utils.castView(view, R.id.stickerButton, "field 'mStickerButton'", MultiIconButton.class);
    stickerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.slideStampMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleSilentButton, "field 'mToggleSilentButton' and method 'doToggleSilent'");
    target.mToggleSilentButton = Utils.castView(view, R.id.toggleSilentButton, "field 'mToggleSilentButton'", MultiIconButton.class);
    toggleSilentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doToggleSilent();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleBlurButton, "field 'mToggleBlurButton' and method 'toggleBlur'");
    target.mToggleBlurButton = Utils.castView(view, R.id.toggleBlurButton, "field 'mToggleBlurButton'", MultiIconButton.class);
    toggleBlurButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleBlur();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleVignetteButton, "field 'mToggleVignetteButton' and method 'toggleVignette'");
    target.mToggleVignetteButton = Utils.castView(view, R.id.toggleVignetteButton, "field 'mToggleVignetteButton'", MultiIconButton.class);
    toggleVignetteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleVignette();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleGridButton, "field 'mToggleGridButton' and method 'toggleGrid'");
    target.mToggleGridButton = Utils.castView(view, R.id.toggleGridButton, "field 'mToggleGridButton'", MultiIconButton.class);
    toggleGridButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleGrid();
      }
    });
    // The settings button is stored as a plain View with no castView, so any view type at this id
    // is accepted.
    view = Utils.findRequiredView(source, R.id.settingButton, "field 'mSettingButton' and method 'goSetting'");
    target.mSettingButton = view;
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSetting();
      }
    });
    // The wide, normal and square ratio views all call doChangeRatio with the tapped view, so that
    // method must distinguish them by the view it receives; none is cast.
    view = Utils.findRequiredView(source, R.id.wideRatioButton, "field 'mWideRatioButton' and method 'doChangeRatio'");
    target.mWideRatioButton = view;
    wideRatioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalRatioButton, "field 'mNormalRatioButton' and method 'doChangeRatio'");
    target.mNormalRatioButton = view;
    normalRatioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.squareRatioButton, "field 'mSquareRatioButton' and method 'doChangeRatio'");
    target.mSquareRatioButton = view;
    squareRatioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangeRatio(v);
      }
    });
    // Stored without a type check and with no listener, unlike the sliders and image views that
    // follow.
    target.mBlindView = Utils.findRequiredView(source, R.id.blindView, "field 'mBlindView'");
    target.mProgressView = Utils.findRequiredView(source, R.id.progressView, "field 'mProgressView'");
    // The sliders, switch, image views and list views from here to the sticker container get
    // fields but no click listener from this binding; any input handling for them is set up
    // elsewhere.
    target.mFilterIntensitySlider = Utils.findRequiredViewAsType(source, R.id.filterIntensitySlider, "field 'mFilterIntensitySlider'", Slider.class);
    target.mStateTestImageView = Utils.findRequiredViewAsType(source, R.id.stateTestImageView, "field 'mStateTestImageView'", ImageView.class);
    target.mLogoSwitchContainer = Utils.findRequiredViewAsType(source, R.id.logoSwitchContainer, "field 'mLogoSwitchContainer'", LinearLayout.class);
    target.mLogoSwitch = Utils.findRequiredViewAsType(source, R.id.logoSwitch, "field 'mLogoSwitch'", SwitchCompat.class);
    target.mStampColorImageView = Utils.findRequiredViewAsType(source, R.id.stampColorImageView, "field 'mStampColorImageView'", ImageView.class);
    target.mStampShadowImageView = Utils.findRequiredViewAsType(source, R.id.stampShadowImageView, "field 'mStampShadowImageView'", ImageView.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.stickerRecyclerView, "field 'mStickerRecyclerView'", RecyclerView.class);
    target.mStickerListRecyclerView = Utils.findRequiredViewAsType(source, R.id.stickerListRecyclerView, "field 'mStickerListRecyclerView'", RecyclerView.class);
    target.mCustomStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.customStickerRecyclerView, "field 'mCustomStickerRecyclerView'", RecyclerView.class);
    target.mStyledTextView = Utils.findRequiredViewAsType(source, R.id.styledTextView, "field 'mStyledTextView'", StyledTextView.class);
    target.mTextControlContainer = Utils.findRequiredViewAsType(source, R.id.textControlContainer, "field 'mTextControlContainer'", ScrollView.class);
    // Text styling controls are interleaved with their sliders and list views in layout-id order
    // rather than grouped by kind; only the buttons get listeners.
    view = Utils.findRequiredView(source, R.id.textColorButton, "field 'mTextColorButton' and method 'showTextColorDialog'");
    target.mTextColorButton = Utils.castView(view, R.id.textColorButton, "field 'mTextColorButton'", ImageView.class);
    textColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTextColorDialog();
      }
    });
    target.mTextWeightSlider = Utils.findRequiredViewAsType(source, R.id.textWeightSlider, "field 'mTextWeightSlider'", Slider.class);
    // Follows the same lookup, cast, retain and register steps as the text color button, with
    // showOutlineColorDialog as the handler.
    view = Utils.findRequiredView(source, R.id.outlineColorButton, "field 'mOutlineColorButton' and method 'showOutlineColorDialog'");
    target.mOutlineColorButton = Utils.castView(view, R.id.outlineColorButton, "field 'mOutlineColorButton'", ImageView.class);
    outlineColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOutlineColorDialog();
      }
    });
    target.mOutlineWidthSlider = Utils.findRequiredViewAsType(source, R.id.outlineWidthSlider, "field 'mOutlineWidthSlider'", Slider.class);
    // The text alignment control is a MultiIconButton, unlike the neighbouring color controls,
    // which are cast to ImageView.
    view = Utils.findRequiredView(source, R.id.textAlignButton, "field 'mTextAlignButton' and method 'toggleTextAlign'");
    target.mTextAlignButton = Utils.castView(view, R.id.textAlignButton, "field 'mTextAlignButton'", MultiIconButton.class);
    textAlignButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleTextAlign();
      }
    });
    target.mTextStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.textStickerRecyclerView, "field 'mTextStickerRecyclerView'", RecyclerView.class);
    // The background color button calls showTextBackgroundColorDialog; its related list view is
    // bound just below without a listener.
    view = Utils.findRequiredView(source, R.id.textBackgroundColorButton, "field 'mTextBackgroundColorButton' and method 'showTextBackgroundColorDialog'");
    target.mTextBackgroundColorButton = Utils.castView(view, R.id.textBackgroundColorButton, "field 'mTextBackgroundColorButton'", ImageView.class);
    textBackgroundColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTextBackgroundColorDialog();
      }
    });
    target.mTextBackgroundRecyclerView = Utils.findRequiredViewAsType(source, R.id.textBackgroundRecyclerView, "field 'mTextBackgroundRecyclerView'", RecyclerView.class);
    target.mStickerContainer = Utils.findRequiredViewAsType(source, R.id.stickerContainer, "field 'mStickerContainer'", ConstraintLayout.class);
    // The description names only a method, because the activity has no field for this view; the
    // lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.captureButton, "method 'doTake'");
    captureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doTake();
      }
    });
    // Like the capture button, the stamp color and stamp shadow views exist in the binding only to
    // carry click listeners.
    view = Utils.findRequiredView(source, R.id.stampColorButton, "method 'showStampColorDialog'");
    stampColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStampColorDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.stampShadowButton, "method 'toggleStampShadow'");
    stampShadowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleStampShadow();
      }
    });
    // The custom sticker list and its settings button map to showCustomStickerList and
    // goCustomStickerSetting respectively, each with a no-argument call.
    view = Utils.findRequiredView(source, R.id.customStickerButton, "method 'showCustomStickerList'");
    customStickerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCustomStickerList();
      }
    });
    view = Utils.findRequiredView(source, R.id.customStickerSettingButton, "method 'goCustomStickerSetting'");
    customStickerSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCustomStickerSetting();
      }
    });
    // The text sticker controls from here to the done button each call a distinct no-argument
    // activity method.
    view = Utils.findRequiredView(source, R.id.textStickerButton, "method 'showTextStickerList'");
    textStickerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTextStickerList();
      }
    });
    // Tapping the add-text view calls the activity's showDialog with no arguments.
    view = Utils.findRequiredView(source, R.id.addTextStickerButton, "method 'showDialog'");
    addTextStickerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.textChangeButton, "method 'showChangeTextDialog'");
    textChangeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChangeTextDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.textFontButton, "method 'showTextFontDialog'");
    textFontButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTextFontDialog();
      }
    });
    // Tapping the done view calls addTextSticker, the handler whose name says it adds the text
    // sticker.
    view = Utils.findRequiredView(source, R.id.textDoneButton, "method 'addTextSticker'");
    textDoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTextSticker();
      }
    });
    // Last registration; if every lookup before it succeeded, all retained View fields are
    // non-null once this returns.
    view = Utils.findRequiredView(source, R.id.testButton, "method 'goToTest'");
    testButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToTest();
      }
    });
  }

  /**
   * Releases every reference in two passes: first the activity's fields, then each listener and
   * the binding's own reference to that view.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the guard and all later clears use one snapshot.
    CameraActivity target = this.target;
    // A second call finds null here and throws, which keeps the listener removal below from
    // dereferencing view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made from inside the remaining steps also hits the
    // guard above.
    this.target = null;

    // After this block any activity code that touches these fields sees null, so handlers reached
    // later must not assume the views are bound.
    target.mCameraTextureView = null;
    target.mCameraInterface = null;
    target.mMainLayout = null;
    target.mToolLayout = null;
    target.mStampContainer = null;
    target.mStampRecyclerView = null;
    target.mFilterContainer = null;
    // The button fields are cleared in the activity here, but the binding's own copies stay until
    // their listeners are removed below.
    target.mSubToolButton = null;
    target.mRatioButton = null;
    target.mRotateScreenButton = null;
    target.mChangeCameraButton = null;
    target.mGoGalleryButton = null;
    target.mStampButton = null;
    target.mCustomizeStampButton = null;
    target.mFilterButton = null;
    target.mStickerButton = null;
    target.mToggleSilentButton = null;
    target.mToggleBlurButton = null;
    target.mToggleVignetteButton = null;
    target.mToggleGridButton = null;
    target.mSettingButton = null;
    target.mWideRatioButton = null;
    target.mNormalRatioButton = null;
    target.mSquareRatioButton = null;
    target.mBlindView = null;
    target.mProgressView = null;
    target.mFilterIntensitySlider = null;
    target.mStateTestImageView = null;
    target.mLogoSwitchContainer = null;
    target.mLogoSwitch = null;
    target.mStampColorImageView = null;
    target.mStampShadowImageView = null;
    target.mStickerRecyclerView = null;
    target.mStickerListRecyclerView = null;
    target.mCustomStickerRecyclerView = null;
    target.mStyledTextView = null;
    target.mTextControlContainer = null;
    target.mTextColorButton = null;
    target.mTextWeightSlider = null;
    target.mOutlineColorButton = null;
    target.mOutlineWidthSlider = null;
    target.mTextAlignButton = null;
    target.mTextStickerRecyclerView = null;
    target.mTextBackgroundColorButton = null;
    target.mTextBackgroundRecyclerView = null;
    // Last activity field; views with no activity field, such as the capture button, have nothing
    // to clear in this block.
    target.mStickerContainer = null;

    // Removing each listener drops the reference from the view back to the activity held by the
    // captured target; setting the binding field to null afterwards releases the view itself.
    subToolButton.setOnClickListener(null);
    subToolButton = null;
    ratioButton.setOnClickListener(null);
    ratioButton = null;
    rotateScreenButton.setOnClickListener(null);
    rotateScreenButton = null;
    changeCameraButton.setOnClickListener(null);
    changeCameraButton = null;
    goGalleryButton.setOnClickListener(null);
    goGalleryButton = null;
    stampButton.setOnClickListener(null);
    stampButton = null;
    customizeStampButton.setOnClickListener(null);
    customizeStampButton = null;
    filterButton.setOnClickListener(null);
    filterButton = null;
    stickerButton.setOnClickListener(null);
    stickerButton = null;
    toggleSilentButton.setOnClickListener(null);
    toggleSilentButton = null;
    toggleBlurButton.setOnClickListener(null);
    toggleBlurButton = null;
    toggleVignetteButton.setOnClickListener(null);
    toggleVignetteButton = null;
    toggleGridButton.setOnClickListener(null);
    toggleGridButton = null;
    // The settings and ratio views are released the same way even though the activity stored them
    // uncast.
    settingButton.setOnClickListener(null);
    settingButton = null;
    wideRatioButton.setOnClickListener(null);
    wideRatioButton = null;
    normalRatioButton.setOnClickListener(null);
    normalRatioButton = null;
    squareRatioButton.setOnClickListener(null);
    squareRatioButton = null;
    textColorButton.setOnClickListener(null);
    textColorButton = null;
    outlineColorButton.setOnClickListener(null);
    outlineColorButton = null;
    textAlignButton.setOnClickListener(null);
    textAlignButton = null;
    textBackgroundColorButton.setOnClickListener(null);
    textBackgroundColorButton = null;
    // The capture button and the views after it are released only here, since the activity never
    // held them.
    captureButton.setOnClickListener(null);
    captureButton = null;
    stampColorButton.setOnClickListener(null);
    stampColorButton = null;
    stampShadowButton.setOnClickListener(null);
    stampShadowButton = null;
    customStickerButton.setOnClickListener(null);
    customStickerButton = null;
    customStickerSettingButton.setOnClickListener(null);
    customStickerSettingButton = null;
    textStickerButton.setOnClickListener(null);
    textStickerButton = null;
    addTextStickerButton.setOnClickListener(null);
    addTextStickerButton = null;
    textChangeButton.setOnClickListener(null);
    textChangeButton = null;
    textFontButton.setOnClickListener(null);
    textFontButton = null;
    textDoneButton.setOnClickListener(null);
    textDoneButton = null;
    // Once this returns, the binding holds no view and no activity, and the listeners it
    // registered are detached.
    testButton.setOnClickListener(null);
    testButton = null;
  }
}
