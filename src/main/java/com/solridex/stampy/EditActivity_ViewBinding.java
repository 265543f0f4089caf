/*
 * Looks up the views of EditActivity's layout by resource id, stores typed references in the
 * activity's fields and attaches click listeners that forward to its handler methods; unbind later
 * drops all of it. The constructor does all the binding in one pass, and every lookup is required,
 * so a layout lacking any listed id, or holding it as another view class, stops construction with
 * an exception naming the field or method. Each view that gets a listener is also kept in a
 * private field of this class, which is the only state unbind needs to detach the listeners. The
 * expected order is one construction followed by at most one unbind, since a second unbind throws.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ButtonFloatSmall;
import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.view.StyledTextView;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views and the forwarded clicks; kept so unbind can clear
   * its fields, and set to null by unbind to mark the bindings as released.
   */
  private EditActivity target;

  /**
   * Holds the view that got a click listener for the taken-date radio button; this field and each
   * View field below exist so unbind can remove the listener set in the constructor and then drop
   * the reference.
   */
  private View takenRadioButtonView;

  private View modifiedRadioButtonView;

  private View inputRadioButtonView;

  private View customizeStampButtonView;

  private View textColorButtonView;

  private View outlineColorButtonView;

  private View textAlignButtonView;

  private View textBackgroundColorButtonView;

  private View toggleBlurButtonView;

  private View toggleVignetteButtonView;

  private View goCropButtonView;

  private View filterButtonView;

  private View stickerButtonView;

  private View stampButtonView;

  private View colorSettingButtonView;

  private View stampColorButtonView;

  private View stampShadowButtonView;

  private View customStickerButtonView;

  private View customStickerSettingButtonView;

  private View textStickerButtonView;

  private View addTextStickerButtonView;

  private View textChangeButtonView;

  private View textFontButtonView;

  private View textDoneButtonView;

  private View brightnessButtonView;

  private View contrastButtonView;

  private View saturationButtonView;

  private View blurButtonView;

  private View vignetteButtonView;

  private View brightnessResetButtonView;

  private View contrastResetButtonView;

  private View saturationResetButtonView;

  private View testButtonView;

  /**
   * Binds everything at once: source is the root searched for every id, and target receives both
   * the field assignments and the click callbacks. A missing or mistyped view throws partway
   * through, and the assignments made before it stay on the activity.
   */
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, so one lookup
    // feeds the cast, the stored private field and setOnClickListener.
    View view;
    // findRequiredViewAsType finds the id under source and checks its class in one call; the
    // quoted field name is used only in the exception message when the id is absent or the view
    // has another type.
    target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, ("field " + "'mEditLayout'"), ConstraintLayout.class);
    target.mStickerContainer = Utils.findRequiredViewAsType(source, R.id.stickerContainer, ("field " + "'mStickerContainer'"), ConstraintLayout.class);
    target.mColorSettingContainer = Utils.findRequiredViewAsType(source, R.id.colorSettingContainer, ("field " + "'mColorSettingContainer'"), ConstraintLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, ("field " + "'mToolbar'"), Toolbar.class);
    target.mModifiedContainer = Utils.findRequiredViewAsType(source, R.id.modifiedContainer, ("field " + "'mModifiedContainer'"), ConstraintLayout.class);
    target.mTakenContainer = Utils.findRequiredViewAsType(source, R.id.takenContainer, ("field " + "'mTakenContainer'"), ConstraintLayout.class);
    target.mFilterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, ("field " + "'mFilterContainer'"), ConstraintLayout.class);
    // Looked up untyped first because the same view is needed as a plain View for the listener;
    // the description names both the field and the method so a failure message lists every binding
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.takenRadioButton, ("field " + "'mTakenRadioButton'" + " and method 'changeDateType'"));
    // castView does the type check as a separate step, with a message naming only the field, and
    // returns the same view object typed as RadioButton; a subclass of RadioButton also passes.
    target.mTakenRadioButton = Utils.castView(view, R.id.takenRadioButton, ("field " + "'mTakenRadioButton'"), RadioButton.class);
    // Kept for unbind; without this reference the listener could not be removed later.
    takenRadioButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been re-enabled on the main thread, and that flag is shared by all such listeners, so two
    // quick taps on different bound buttons run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because the three date radio buttons all route to this one
        // handler, and this argument is the only thing in the call that identifies which was
        // tapped.
        target.changeDateType(clickedView);
      }
    });
    // Second of the three ids wired to changeDateType; each gets its own listener instance, but
    // all call the same method.
    view = Utils.findRequiredView(source, R.id.modifiedRadioButton, ("field " + "'mModifiedRadioButton'" + " and method 'changeDateType'"));
    target.mModifiedRadioButton = Utils.castView(view, R.id.modifiedRadioButton, ("field " + "'mModifiedRadioButton'"), RadioButton.class);
    modifiedRadioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeDateType(clickedView);
      }
    });
    // Third date button; it follows the same find, cast, store and listen sequence, and a missing
    // inputRadioButton id fails here even if the other two were bound.
    view = Utils.findRequiredView(source, R.id.inputRadioButton, ("field " + "'mInputRadioButton'" + " and method 'changeDateType'"));
    target.mInputRadioButton = Utils.castView(view, R.id.inputRadioButton, ("field " + "'mInputRadioButton'"), RadioButton.class);
    inputRadioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeDateType(clickedView);
      }
    });
    // Plain display views with no listener are assigned straight to the activity and need no
    // private field here, since unbind only has to null the activity's field for them.
    target.mDateTakenTextView = Utils.findRequiredViewAsType(source, R.id.dateTakenText, ("field " + "'mDateTakenTextView'"), TextView.class);
    target.mDateModifiedTextView = Utils.findRequiredViewAsType(source, R.id.dateModifiedText, ("field " + "'mDateModifiedTextView'"), TextView.class);
    target.mSubMenuLayout = Utils.findRequiredViewAsType(source, R.id.subMenuLayout, ("field " + "'mSubMenuLayout'"), ConstraintLayout.class);
    target.mStampContainer = Utils.findRequiredViewAsType(source, R.id.stampContainer, ("field " + "'mStampContainer'"), ConstraintLayout.class);
    target.mStampRecyclerView = Utils.findRequiredViewAsType(source, R.id.stampRecyclerView, ("field " + "'mStampRecyclerView'"), RecyclerView.class);
    // Bound both as a field, typed as the project's ButtonFloatSmall, and as a click source for
    // goCustomizeStamp.
    view = Utils.findRequiredView(source, R.id.customizeStampButton, ("field " + "'mCustomizeStampButton'" + " and method 'goCustomizeStamp'"));
    target.mCustomizeStampButton = Utils.castView(view, R.id.customizeStampButton, ("field " + "'mCustomizeStampButton'"), ButtonFloatSmall.class);
    customizeStampButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no argument, so the clicked view is dropped; every single-button
        // handler below follows the same pattern.
        target.goCustomizeStamp();
      }
    });
    // Sliders are only assigned to fields here; this class attaches no listener to them, so unbind
    // has nothing to detach and only clears the field.
    target.mFilterIntensitySlider = Utils.findRequiredViewAsType(source, R.id.filterIntensitySlider, ("field " + "'mFilterIntensitySlider'"), Slider.class);
    target.mLogoSwitchContainer = Utils.findRequiredViewAsType(source, R.id.logoSwitchContainer, ("field " + "'mLogoSwitchContainer'"), LinearLayout.class);
    target.mLogoSwitch = Utils.findRequiredViewAsType(source, R.id.logoSwitch, ("field " + "'mLogoSwitch'"), SwitchCompat.class);
    target.mStampColorImageView = Utils.findRequiredViewAsType(source, R.id.stampColorImageView, ("field " + "'mStampColorImageView'"), ImageView.class);
    target.mStampShadowImageView = Utils.findRequiredViewAsType(source, R.id.stampShadowImageView, ("field " + "'mStampShadowImageView'"), ImageView.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.stickerRecyclerView, ("field " + "'mStickerRecyclerView'"), RecyclerView.class);
    target.mStickerListRecyclerView = Utils.findRequiredViewAsType(source, R.id.stickerListRecyclerView, ("field " + "'mStickerListRecyclerView'"), RecyclerView.class);
    target.mCustomStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.customStickerRecyclerView, ("field " + "'mCustomStickerRecyclerView'"), RecyclerView.class);
    target.mStyledTextView = Utils.findRequiredViewAsType(source, R.id.styledTextView, ("field " + "'mStyledTextView'"), StyledTextView.class);
    target.mTextControlContainer = Utils.findRequiredViewAsType(source, R.id.textControlContainer, ("field " + "'mTextControlContainer'"), ScrollView.class);
    // A clickable ImageView: the same view becomes mTextColorButton and forwards taps to
    // showTextColorDialog.
    view = Utils.findRequiredView(source, R.id.textColorButton, ("field " + "'mTextColorButton'" + " and method 'showTextColorDialog'"));
    target.mTextColorButton = Utils.castView(view, R.id.textColorButton, ("field " + "'mTextColorButton'"), ImageView.class);
    textColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showTextColorDialog();
      }
    });
    target.mTextWeightSlider = Utils.findRequiredViewAsType(source, R.id.textWeightSlider, ("field " + "'mTextWeightSlider'"), Slider.class);
    view = Utils.findRequiredView(source, R.id.outlineColorButton, ("field " + "'mOutlineColorButton'" + " and method 'showOutlineColorDialog'"));
    target.mOutlineColorButton = Utils.castView(view, R.id.outlineColorButton, ("field " + "'mOutlineColorButton'"), ImageView.class);
    outlineColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showOutlineColorDialog();
      }
    });
    target.mOutlineWidthSlider = Utils.findRequiredViewAsType(source, R.id.outlineWidthSlider, ("field " + "'mOutlineWidthSlider'"), Slider.class);
    // castView requires the view at textAlignButton to be a MultiIconButton or a subclass of it,
    // otherwise binding stops here.
    view = Utils.findRequiredView(source, R.id.textAlignButton, ("field " + "'mTextAlignButton'" + " and method 'toggleTextAlign'"));
    target.mTextAlignButton = Utils.castView(view, R.id.textAlignButton, ("field " + "'mTextAlignButton'"), MultiIconButton.class);
    textAlignButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleTextAlign();
      }
    });
    target.mTextStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.textStickerRecyclerView, ("field " + "'mTextStickerRecyclerView'"), RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.textBackgroundColorButton, ("field " + "'mTextBackgroundColorButton'" + " and method 'showTextBackgroundColorDialog'"));
    target.mTextBackgroundColorButton = Utils.castView(view, R.id.textBackgroundColorButton, ("field " + "'mTextBackgroundColorButton'"), ImageView.class);
    textBackgroundColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showTextBackgroundColorDialog();
      }
    });
    target.mTextBackgroundRecyclerView = Utils.findRequiredViewAsType(source, R.id.textBackgroundRecyclerView, ("field " + "'mTextBackgroundRecyclerView'"), RecyclerView.class);
    target.mBrightnessSlider = Utils.findRequiredViewAsType(source, R.id.brightnessSlider, ("field " + "'mBrightnessSlider'"), Slider.class);
    target.mContrastSlider = Utils.findRequiredViewAsType(source, R.id.contrastSlider, ("field " + "'mContrastSlider'"), Slider.class);
    target.mSaturationSlider = Utils.findRequiredViewAsType(source, R.id.saturationSlider, ("field " + "'mSaturationSlider'"), Slider.class);
    target.mBlurSlider = Utils.findRequiredViewAsType(source, R.id.blurSlider, ("field " + "'mBlurSlider'"), Slider.class);
    // Blur has a slider plus a separate toggle: the slider above is only stored, while this button
    // is also wired to toggleBlur.
    view = Utils.findRequiredView(source, R.id.toggleBlurButton, ("field " + "'mToggleBlurButton'" + " and method 'toggleBlur'"));
    target.mToggleBlurButton = Utils.castView(view, R.id.toggleBlurButton, ("field " + "'mToggleBlurButton'"), MultiIconButton.class);
    toggleBlurButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleBlur();
      }
    });
    target.mVignetteSlider = Utils.findRequiredViewAsType(source, R.id.vignetteSlider, ("field " + "'mVignetteSlider'"), Slider.class);
    // Same split as blur: vignetteSlider is only stored, and this toggle forwards clicks to
    // toggleVignette.
    view = Utils.findRequiredView(source, R.id.toggleVignetteButton, ("field " + "'mToggleVignetteButton'" + " and method 'toggleVignette'"));
    target.mToggleVignetteButton = Utils.castView(view, R.id.toggleVignetteButton, ("field " + "'mToggleVignetteButton'"), MultiIconButton.class);
    toggleVignetteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleVignette();
      }
    });
    // From here on ids are bound only for their click: the activity gets no field for them, so the
    // description names just the method and unbind has nothing to clear on the activity.
    view = Utils.findRequiredView(source, R.id.goCropButton, "method 'doMenuButton'");
    goCropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Five menu ids share doMenuButton: goCrop, filter, sticker, stamp and colorSetting; the
        // clicked view passed here is what distinguishes them in the call.
        target.doMenuButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filterButton, "method 'doMenuButton'");
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doMenuButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stickerButton, "method 'doMenuButton'");
    stickerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doMenuButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stampButton, "method 'doMenuButton'");
    stampButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doMenuButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorSettingButton, "method 'doMenuButton'");
    colorSettingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doMenuButton(clickedView);
      }
    });
    // The stamp color and shadow ids get listeners only, while stampColorImageView and
    // stampShadowImageView were bound earlier as fields without listeners.
    view = Utils.findRequiredView(source, R.id.stampColorButton, "method 'showStampColorDialog'");
    stampColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showStampColorDialog();
      }
    });
    // Wired to toggleStampShadow, which is a different handler from toggleShadow bound to
    // testButton at the end.
    view = Utils.findRequiredView(source, R.id.stampShadowButton, "method 'toggleStampShadow'");
    stampShadowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleStampShadow();
      }
    });
    view = Utils.findRequiredView(source, R.id.customStickerButton, "method 'showCustomStickerList'");
    customStickerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showCustomStickerList();
      }
    });
    // customStickerButton opens the list through showCustomStickerList, while this separate id
    // goes to goCustomStickerSetting; both handlers take no view.
    view = Utils.findRequiredView(source, R.id.customStickerSettingButton, "method 'goCustomStickerSetting'");
    customStickerSettingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goCustomStickerSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.textStickerButton, "method 'showTextStickerList'");
    textStickerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showTextStickerList();
      }
    });
    // addTextStickerButton calls showDialog, while textDoneButton below calls addTextSticker, so
    // follow the bound method rather than the id name when tracing a tap.
    view = Utils.findRequiredView(source, R.id.addTextStickerButton, "method 'showDialog'");
    addTextStickerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.textChangeButton, "method 'showChangeTextDialog'");
    textChangeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showChangeTextDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.textFontButton, "method 'showTextFontDialog'");
    textFontButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showTextFontDialog();
      }
    });
    // The button that calls addTextSticker; like the other text controls above, it takes no
    // argument from the click.
    view = Utils.findRequiredView(source, R.id.textDoneButton, "method 'addTextSticker'");
    textDoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addTextSticker();
      }
    });
    // Five ids share doColorMenu: brightness, contrast, saturation, blur and vignette, each
    // passing its own view so one handler can serve all of them.
    view = Utils.findRequiredView(source, R.id.brightnessButton, "method 'doColorMenu'");
    brightnessButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doColorMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.contrastButton, "method 'doColorMenu'");
    contrastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doColorMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.saturationButton, "method 'doColorMenu'");
    saturationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doColorMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.blurButton, "method 'doColorMenu'");
    blurButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doColorMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vignetteButton, "method 'doColorMenu'");
    vignetteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doColorMenu(clickedView);
      }
    });
    // Only brightness, contrast and saturation have reset ids here, and each passes its view to
    // resetColorSetting; blur and vignette have no reset binding in this class.
    view = Utils.findRequiredView(source, R.id.brightnessResetButton, "method 'resetColorSetting'");
    brightnessResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetColorSetting(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.contrastResetButton, "method 'resetColorSetting'");
    contrastResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetColorSetting(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.saturationResetButton, "method 'resetColorSetting'");
    saturationResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetColorSetting(clickedView);
      }
    });
    // The testButton id is wired to toggleShadow; it is the last listener bound, so a missing
    // testButton still fails after every other binding has been applied.
    view = Utils.findRequiredView(source, R.id.testButton, "method 'toggleShadow'");
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleShadow();
      }
    });
  }

  /**
   * Releases in two phases: first the activity's view fields, then the listeners on the views this
   * class kept. After it returns, the binder is spent and cannot bind again.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared at once while the rest of the method still
    // reaches the activity.
    EditActivity target = this.target;
    // A second call sees null and throws IllegalStateException, so a double unbind fails with a
    // clear message instead of a NullPointerException on the already-cleared View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later line threw, a retry would still be
    // reported as already cleared.
    this.target = null;

    // Nulls each activity field the constructor assigned, one for one, so the activity keeps no
    // view references from these bindings; ids bound only by method name never had a field to
    // clear.
    target.mEditLayout = null;
    target.mStickerContainer = null;
    target.mColorSettingContainer = null;
    target.mToolbar = null;
    target.mModifiedContainer = null;
    target.mTakenContainer = null;
    target.mFilterContainer = null;
    target.mTakenRadioButton = null;
    target.mModifiedRadioButton = null;
    target.mInputRadioButton = null;
    target.mDateTakenTextView = null;
    target.mDateModifiedTextView = null;
    target.mSubMenuLayout = null;
    target.mStampContainer = null;
    target.mStampRecyclerView = null;
    target.mCustomizeStampButton = null;
    target.mFilterIntensitySlider = null;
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
    target.mBrightnessSlider = null;
    target.mContrastSlider = null;
    target.mSaturationSlider = null;
    target.mBlurSlider = null;
    target.mToggleBlurButton = null;
    target.mVignetteSlider = null;
    target.mToggleVignetteButton = null;

    // Detaching the listener ends the view's hold on it and on the captured target; nulling the
    // field then drops this binder's own hold on the view. Every view that got a listener in the
    // constructor is handled here in the same two-step pair.
    takenRadioButtonView.setOnClickListener(null);
    takenRadioButtonView = null;
    modifiedRadioButtonView.setOnClickListener(null);
    modifiedRadioButtonView = null;
    inputRadioButtonView.setOnClickListener(null);
    inputRadioButtonView = null;
    customizeStampButtonView.setOnClickListener(null);
    customizeStampButtonView = null;
    textColorButtonView.setOnClickListener(null);
    textColorButtonView = null;
    outlineColorButtonView.setOnClickListener(null);
    outlineColorButtonView = null;
    textAlignButtonView.setOnClickListener(null);
    textAlignButtonView = null;
    textBackgroundColorButtonView.setOnClickListener(null);
    textBackgroundColorButtonView = null;
    toggleBlurButtonView.setOnClickListener(null);
    toggleBlurButtonView = null;
    toggleVignetteButtonView.setOnClickListener(null);
    toggleVignetteButtonView = null;
    // Method-only views such as goCropButton were never assigned to the activity, so this pair is
    // the only cleanup they get.
    goCropButtonView.setOnClickListener(null);
    goCropButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    stickerButtonView.setOnClickListener(null);
    stickerButtonView = null;
    stampButtonView.setOnClickListener(null);
    stampButtonView = null;
    colorSettingButtonView.setOnClickListener(null);
    colorSettingButtonView = null;
    stampColorButtonView.setOnClickListener(null);
    stampColorButtonView = null;
    stampShadowButtonView.setOnClickListener(null);
    stampShadowButtonView = null;
    customStickerButtonView.setOnClickListener(null);
    customStickerButtonView = null;
    customStickerSettingButtonView.setOnClickListener(null);
    customStickerSettingButtonView = null;
    textStickerButtonView.setOnClickListener(null);
    textStickerButtonView = null;
    addTextStickerButtonView.setOnClickListener(null);
    addTextStickerButtonView = null;
    textChangeButtonView.setOnClickListener(null);
    textChangeButtonView = null;
    textFontButtonView.setOnClickListener(null);
    textFontButtonView = null;
    textDoneButtonView.setOnClickListener(null);
    textDoneButtonView = null;
    brightnessButtonView.setOnClickListener(null);
    brightnessButtonView = null;
    contrastButtonView.setOnClickListener(null);
    contrastButtonView = null;
    saturationButtonView.setOnClickListener(null);
    saturationButtonView = null;
    blurButtonView.setOnClickListener(null);
    blurButtonView = null;
    vignetteButtonView.setOnClickListener(null);
    vignetteButtonView = null;
    brightnessResetButtonView.setOnClickListener(null);
    brightnessResetButtonView = null;
    contrastResetButtonView.setOnClickListener(null);
    contrastResetButtonView = null;
    saturationResetButtonView.setOnClickListener(null);
    saturationResetButtonView = null;
    // Last pair; after it the binder holds no views, and with target already null any further
    // unbind call throws.
    testButtonView.setOnClickListener(null);
    testButtonView = null;
  }
}
