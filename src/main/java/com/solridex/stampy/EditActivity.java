/*
 * Runs the photo editing screen. It reads an image path and saved edit settings from the launching
 * Intent and passes them to a CameraRenderer. It then sends menu taps, slider moves and dialog
 * results to that renderer, which is the surface listener of the preview TextureView and performs
 * the final save. Panel visibility comes from ConstraintSets captured in onCreate and animated
 * through TransitionManager. The fields subMenuState, colorPanelState and stickerPanelState record
 * which panel is open, and onBackPressed uses them to decide what to close first. Child screens
 * for cropping, stamp customising and custom stickers report back through request codes 241 to 244
 * in onActivityResult.
 */
package com.solridex.stampy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.solridex.stampy.dialogs.TextFontDialog;
import com.solridex.stampy.editor.CameraRenderer;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.Dimension;
import com.solridex.stampy.sticker.Element;
import com.solridex.stampy.sticker.ShapeFactory;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.sticker.TextStyle;
import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.image.camera.CameraSizeSelector;
import com.solridex.stampy.image.view.StickerInterfaceView;
import com.solridex.stampy.util.FileUtils;
import com.solridex.stampy.util.Logger;
import com.solridex.stampy.view.StyledTextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditActivity
	extends AppCompatActivity
{
	/**
	 * Fields marked with BindView are filled by ButterKnife.bind in onCreate, so they are null
	 * until setContentView and binding have run. onDestroy releases them through the stored
	 * unbinder.
	 */
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.editLayout)
	ConstraintLayout mEditLayout;

	@BindView(R.id.takenRadioButton)
	RadioButton mTakenRadioButton;

	@BindView(R.id.modifiedRadioButton)
	RadioButton mModifiedRadioButton;

	@BindView(R.id.inputRadioButton)
	RadioButton mInputRadioButton;

	@BindView(R.id.takenContainer)
	ConstraintLayout mTakenContainer;

	@BindView(R.id.modifiedContainer)
	ConstraintLayout mModifiedContainer;

	@BindView(R.id.dateTakenText)
	TextView mDateTakenTextView;

	@BindView(R.id.dateModifiedText)
	TextView mDateModifiedTextView;

	@BindView(R.id.stampContainer)
	ConstraintLayout mStampContainer;

	@BindView(R.id.stampRecyclerView)
	RecyclerView mStampRecyclerView;

	@BindView(R.id.stickerRecyclerView)
	RecyclerView mStickerRecyclerView;

	@BindView(R.id.stickerListRecyclerView)
	RecyclerView mStickerListRecyclerView;

	@BindView(R.id.stickerContainer)
	ConstraintLayout mStickerContainer;

	@BindView(R.id.customStickerRecyclerView)
	RecyclerView mCustomStickerRecyclerView;

	@BindView(R.id.customizeStampButton)
	ButtonFloatSmall mCustomizeStampButton;

	@BindView(R.id.textStickerRecyclerView)
	RecyclerView mTextStickerRecyclerView;

	@BindView(R.id.textBackgroundRecyclerView)
	RecyclerView mTextBackgroundRecyclerView;

	@BindView(R.id.subMenuLayout)
	ConstraintLayout mSubMenuLayout;

	@BindView(R.id.brightnessSlider)
	Slider mBrightnessSlider;

	@BindView(R.id.contrastSlider)
	Slider mContrastSlider;

	@BindView(R.id.saturationSlider)
	Slider mSaturationSlider;

	@BindView(R.id.blurSlider)
	Slider mBlurSlider;

	@BindView(R.id.vignetteSlider)
	Slider mVignetteSlider;

	@BindView(R.id.filterIntensitySlider)
	Slider mFilterIntensitySlider;

	@BindView(R.id.colorSettingContainer)
	ConstraintLayout mColorSettingContainer;

	@BindView(R.id.styledTextView)
	StyledTextView mStyledTextView;

	@BindView(R.id.textWeightSlider)
	Slider mTextWeightSlider;

	@BindView(R.id.outlineWidthSlider)
	Slider mOutlineWidthSlider;

	@BindView(R.id.textControlContainer)
	ScrollView mTextControlContainer;

	@BindView(R.id.textColorButton)
	ImageView mTextColorButton;

	@BindView(R.id.outlineColorButton)
	ImageView mOutlineColorButton;

	@BindView(R.id.textBackgroundColorButton)
	ImageView mTextBackgroundColorButton;

	@BindView(R.id.textAlignButton)
	MultiIconButton mTextAlignButton;

	@BindView(R.id.filterContainer)
	ConstraintLayout mFilterContainer;

	@BindView(R.id.toggleBlurButton)
	MultiIconButton mToggleBlurButton;

	@BindView(R.id.toggleVignetteButton)
	MultiIconButton mToggleVignetteButton;

	@BindView(R.id.stampColorImageView)
	ImageView mStampColorImageView;

	@BindView(R.id.stampShadowImageView)
	ImageView mStampShadowImageView;

	@BindView(R.id.logoSwitch)
	SwitchCompat mLogoSwitch;

	@BindView(R.id.logoSwitchContainer)
	LinearLayout mLogoSwitchContainer;

	/**
	 * Each ConstraintSet is a snapshot of one container's constraints taken in onCreate, sometimes
	 * with a few edits. Applying one after TransitionManager.beginDelayedTransition animates that
	 * container from its current layout to the snapshot. The sets ending in Hidden are plain
	 * clones of the inflated layout and serve as the closed state.
	 */
	private final ConstraintSet mainMenuTransition = new ConstraintSet();
	private final ConstraintSet progressTransition = new ConstraintSet();
	private final ConstraintSet dateTypeTransition = new ConstraintSet();
	private final ConstraintSet stickerHiddenTransition = new ConstraintSet();
	private final ConstraintSet stickerListTransition = new ConstraintSet();
	private final ConstraintSet customStickerTransition = new ConstraintSet();
	private final ConstraintSet textStickerTransition = new ConstraintSet();
	private final ConstraintSet colorHiddenTransition = new ConstraintSet();
	private final ConstraintSet brightnessTransition = new ConstraintSet();
	private final ConstraintSet contrastTransition = new ConstraintSet();
	private final ConstraintSet saturationTransition = new ConstraintSet();
	private final ConstraintSet blurTransition = new ConstraintSet();
	private final ConstraintSet vignetteTransition = new ConstraintSet();
	private final ConstraintSet subMenuHiddenTransition = new ConstraintSet();

	/**
	 * The filter sets act on mFilterContainer. The stamp, sticker, text and colour sets act on
	 * mSubMenuLayout, and the remaining sets act on the sticker and colour containers. A set must
	 * only be applied to the container it was cloned from.
	 */
	private final ConstraintSet filterTransition = new ConstraintSet();
	private final ConstraintSet stampTransition = new ConstraintSet();
	private final ConstraintSet stickerTransition = new ConstraintSet();
	private final ConstraintSet textTransition = new ConstraintSet();
	private final ConstraintSet colorTransition = new ConstraintSet();
	private final ConstraintSet filterHiddenTransition = new ConstraintSet();
	private final ConstraintSet filterIntensityTransition = new ConstraintSet();
	/**
	 * The pattern "0.#%" multiplies by 100 and keeps at most one decimal, so 0.75 prints as "75%"
	 * and 0.755 as "75.5%".
	 */
	private final DecimalFormat percentFormat = new DecimalFormat("0.#%");

	private Unbinder unbinder;
	/**
	 * Created in onCreate and released in onDestroy. Most handlers check it for null, so events
	 * that arrive after release or before creation do nothing.
	 */
	private CameraRenderer presenter;

	private StampAdapter stampAdapter;
	private StickerAdapter stickerAdapter;
	private CustomStickerAdapter customStickerAdapter;
	private TextStickerAdapter textStickerAdapter;
	/**
	 * The text sticker shown in mStyledTextView while text mode is open. When an existing sticker
	 * is being edited, this is the same object the presenter passed to editStickerAsText.
	 * clearTextSticker sets it back to null.
	 */
	private TextSticker currentTextSticker;
	/**
	 * A snapshot of an existing text sticker taken before editing starts. onBackPressed puts it
	 * back into the presenter. A null value means the sticker in currentTextSticker is new.
	 */
	private TextSticker originalTextSticker;
	private TextBackgroundAdapter textBackgroundAdapter;

	/**
	 * True while the date type panel in mEditLayout is shown. The date menu item toggles it and
	 * resetDateMenu clears it.
	 */
	private boolean dateMenuShown = false;
	/**
	 * Which sub menu is open: 0 none, 241 stamps, 243 stickers, 244 text editing, 245 colour
	 * settings and 248 filters. These numbers are separate from the request codes even where the
	 * values match.
	 */
	private int subMenuState = 0;
	/**
	 * Which colour slider is shown: 0 none, then 1 brightness, 2 contrast, 3 saturation, 4 blur
	 * and 5 vignette, matching the buttons in doColorMenu.
	 */
	private int colorPanelState = 0;
	/**
	 * Which sticker panel is shown: 0 none, 1 custom stickers, 2 text stickers. Values of 3 or
	 * more mean a sticker category list is shown, where the value is 3 plus the category position.
	 */
	private int stickerPanelState = 0;

	/**
	 * Read from the Intent in onCreate. When true, back navigation always asks for confirmation,
	 * even if nothing was changed.
	 */
	private boolean isTemporaryFile = false;
	/**
	 * Set to true by sticker additions, stamp and filter choices, the blur and vignette toggles
	 * and three of the colour sliders. Nothing in this class sets it back to false.
	 */
	private boolean hasUnsavedChanges = false;

	private static final String TAG = EditActivity.class.getSimpleName();

	/**
	 * Position in the stamp list, where 0 means no stamp. It starts from the Intent extra
	 * "selected_stamp", and onStampsLoaded clamps it when it is out of range.
	 */
	private int selectedStampIndex = 0;
	/**
	 * True while the filter intensity slider is expanded. onFilterSelected toggles it when the
	 * selected filter is tapped again.
	 */
	private boolean filterExpanded = false;
	/**
	 * Position in the filter list, where 0 means no filter. onFilterSelected compares against it
	 * to tell a new choice from a repeated tap.
	 */
	private int selectedFilterIndex = 0;
	/**
	 * Read from the Intent extra "destination_for_result" each time loadImageFromIntent runs. A
	 * value of 1 sends a saved image to DetailActivity; any other value sends it to ShareActivity.
	 */
	private int destinationForResult = 0;

	/**
	 * Called by the sticker grid. The presenter receives the result of sticker.copy() rather than
	 * the adapter's item, and index is not read.
	 */
	private void onStickerSelected(BitmapSticker sticker, int index)
	{
		if (this.presenter != null)
		{
			BitmapSticker copy = sticker.copy();

			this.presenter.addSticker(copy);
			this.hasUnsavedChanges = true;
		}
	}

	/**
	 * Same flow as onStickerSelected, but for stickers from the custom sticker list.
	 */
	private void selectCustomSticker(CustomSticker sticker, int index)
	{
		if (this.presenter != null)
		{
			BitmapSticker copy = sticker.copy();

			this.presenter.addSticker(copy);
			this.hasUnsavedChanges = true;
		}
	}

	/**
	 * Clears the shared preference first, so that when result 243 arrives, onActivityResult only
	 * finds a path that the editor wrote during this visit.
	 */
	private void openCustomStickerEditor()
	{
		PreferenceStore.removePreference(this, "edit_custom_sticker");

		Intent intent = new Intent(this, SimpleCustomActivity.class);
		startActivityForResult(intent, 243);
	}

	/**
	 * Rebuilds a pinned text sticker by serialising it to JSON and parsing it back through
	 * StickerStorage. If parsing returns null, nothing is added and the unsaved flag stays as it
	 * was.
	 */
	private void loadStickerFromText(TextSticker sticker)
	{
		if (this.presenter != null)
		{
			String json = sticker.toJson();

			BitmapSticker loaded = StickerStorage.parseSticker(this, json);

			if (null != loaded)
			{
				Logger.logInfo(TAG, "STICKER: " + loaded.getScale());

				this.presenter.addSticker(loaded);
				this.hasUnsavedChanges = true;
			}
		}
	}

	/**
	 * true enters text editing (state 244); false returns to the sticker sub menu (state 243), not
	 * to a closed menu.
	 */
	private void setTextMode(boolean textMode)
	{
		this.transitionSubMenu(textMode, null);
	}


	/**
	 * Switches mSubMenuLayout between the text editor and the sticker menu. finishedCallback runs
	 * only after the animation ends, which lets addTextSticker clear the working sticker after the
	 * editor has slid away.
	 */
	private void transitionSubMenu(boolean textMode, Runnable finishedCallback)
	{
		// Requesting the state that is already shown returns at once, so no transition starts and
		// finishedCallback is not called.
		if ((textMode && subMenuState == 244) || (!textMode && subMenuState == 243)) return;

		Transition transition;

		if (textMode)
		{
			transition = new AutoTransition();

			// The text controls are refreshed from currentTextSticker only when the transition
			// ends, after the text container has become visible. The preview bitmap is also
			// rendered at that point.
			transition.addListener(new TransitionListenerAdapter()
			{
				@Override
				public void onTransitionEnd(Transition transition)
				{
					super.onTransitionEnd(transition);

					updateTextColorIcon();
					updateOutlineColorIcon();
					updateTextBackgroundIcon();
					updateTextAlignIcon();

					if (null != currentTextSticker)
					{
						if (null != mTextWeightSlider)
						{
							// Stored weights and widths are fractions, while the sliders use whole
							// numbers. Adding 0.5 before truncating rounds to nearest: a width of
							// 0.347 becomes 35.
							mTextWeightSlider.setValue((int) (currentTextSticker.getTextWeight() * 100 + 0.5f));
						}
						if (null != mOutlineWidthSlider)
						{
							mOutlineWidthSlider.setValue((int) (currentTextSticker.getOutlineWidth() * 100 + 0.5f));
						}

						if (null != textBackgroundAdapter)
						{
							// A sticker with no background element passes null as the key, and the
							// adapter receives that null as the selected key.
							textBackgroundAdapter.setSelectedKey(currentTextSticker.getBackground() == null ? null : currentTextSticker.getBackground().getName());
						}
					}

					if (null != mStyledTextView)
					{
						mStyledTextView.renderBitmap();
					}

					if (null != finishedCallback)
					{
						finishedCallback.run();
					}
				}
			});
		}
		else
		{
			transition = new AutoTransition();
			transition.addListener(new TransitionListenerAdapter()
			{
				@Override
				public void onTransitionEnd(Transition transition)
				{
					super.onTransitionEnd(transition);

					if (null != finishedCallback)
					{
						finishedCallback.run();
					}
				}
			});
		}

		// Must come before applyTo so that the constraint change below is captured and animated,
		// instead of jumping straight to the new layout.
		TransitionManager.beginDelayedTransition(this.mSubMenuLayout, transition);

		if (textMode)
		{
			textTransition.applyTo(this.mSubMenuLayout);
			this.subMenuState = 244;
		}
		else
		{
			// The rendered text preview is dropped when leaving text mode. The text branch renders
			// it again in its end listener.
			if (null != this.mStyledTextView)
			{
				this.mStyledTextView.clearBitmap();
			}
			this.stickerTransition.applyTo(this.mSubMenuLayout);
			this.subMenuState = 243;
		}

		// Stickers on the canvas are editable only in the sticker menu (243). Entering text mode
		// turns editing off.
		if (null != this.presenter)
		{
			this.presenter.setStickerEditable(this.subMenuState == 243);
		}
	}

	/**
	 * Combines the sticker's RGB outline colour with its separate 0 to 1 alpha into one ARGB
	 * swatch for the button.
	 */
	private void updateOutlineColorIcon()
	{
		if (null != currentTextSticker)
		{
			int outlineColor = currentTextSticker.getOutlineColor();
			float alpha = currentTextSticker.getOutlineAlpha();

			// Rounds the fraction to a byte: an alpha of 0.5 gives 0.5 × 255 + 0.5 = 128.
			int ialpha = (int) (alpha * 0xFF + 0.5f);

			int icolor = Color.argb(ialpha,
					Color.red(outlineColor),
					Color.green(outlineColor),
					Color.blue(outlineColor));

			ColorDrawable drawable = new ColorDrawable(icolor);

			if (null != this.mOutlineColorButton)
			{
				this.mOutlineColorButton.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Same conversion as updateOutlineColorIcon, applied to the text colour and text alpha.
	 */
	private void updateTextColorIcon()
	{
		if (null != currentTextSticker)
		{
			int textColor = currentTextSticker.getTextColor();
			float alpha = currentTextSticker.getTextAlpha();

			int ialpha = (int) (alpha * 0xFF + 0.5f);

			int icolor = Color.argb(ialpha,
					Color.red(textColor),
					Color.green(textColor),
					Color.blue(textColor));

			ColorDrawable drawable = new ColorDrawable(icolor);

			if (null != this.mTextColorButton)
			{
				this.mTextColorButton.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Button states: 0 left, 1 centre, 2 right. Any align value other than CENTER or RIGHT shows
	 * state 0.
	 */
	private void updateTextAlignIcon()
	{
		if (null != this.currentTextSticker && null != this.mTextAlignButton)
		{
			switch (this.currentTextSticker.getAlign())
			{
			case CENTER:
				this.mTextAlignButton.setState(1);
				break;

			case RIGHT:
				this.mTextAlignButton.setState(2);
				break;

			default:
				this.mTextAlignButton.setState(0);
				break;
			}
		}
	}

	/**
	 * Unlike the text and outline icons, the background colour is stored as a full ARGB value, so
	 * it is used without recombining.
	 */
	private void updateTextBackgroundIcon()
	{
		if (null != this.currentTextSticker && null != this.mTextBackgroundColorButton)
		{
			int color = this.currentTextSticker.getBackgroundColor();

			ColorDrawable drawable = new ColorDrawable(color);

			this.mTextBackgroundColorButton.setImageDrawable(drawable);
		}
	}

	/**
	 * Receives the stamp list built on an IO thread in onStart, on the main thread. It reapplies
	 * the remembered selection to the presenter and refreshes the colour swatch.
	 */
	private void onStampsLoaded(List<ShapeGroup> list)
	{
		this.stampAdapter.setItems(list, StampPresets.loadFavoriteStamps(this));

		if (null != list && list.size() > 0)
		{
			// A stale index, such as one from the Intent after the list shrank, falls back to 0,
			// which means no stamp.
			if (selectedStampIndex < 0 || selectedStampIndex >= list.size())
				selectedStampIndex = 0;

			this.stampAdapter.selectItem(selectedStampIndex);

			// Fully transparent ARGB. It stays that way for position 0 and for stamps whose first
			// colour is 0.
			int stampColor = 0x00_00_00_00;

			if (selectedStampIndex == 0)
			{
				// 스템프 필터 이미지 취소
				this.presenter.clearStamp();
			}
			else
			{
				ShapeGroup target = list.get(selectedStampIndex);

				this.presenter.setStamp(target);

				if (null != target && target.getFirstColor() != 0)
				{
					// Uses the stamp's opacity as alpha, truncating: an opacity of 0.5 gives
					// (int)(127.5) = 127.
					stampColor = Color.argb((int) (target.getOpacity() * 0xff), Color.red(target.getFirstColor()), Color.green(target.getFirstColor()), Color.blue(target.getFirstColor()));
				}
				else
				{
					stampColor = 0x00_00_00_00;
				}

				// Visibility is changed only here, for a real stamp. With position 0 the customise
				// button keeps whatever visibility it had before.
				if (null != this.mCustomizeStampButton)
				{
					if (null != target && target.hasFixedItem())
					{
						this.mCustomizeStampButton.setVisibility(View.VISIBLE);
					}
					else
					{
						this.mCustomizeStampButton.setVisibility(View.INVISIBLE);
					}
				}
			}
			if (null != this.mStampColorImageView)
			{
				this.mStampColorImageView.setImageDrawable(new ColorDrawable(stampColor));
			}
		}
	}

	/**
	 * Called by the presenter's mode listener. Mode 1 checks taken, 2 checks modified and 4 checks
	 * input; any other value leaves all three radios untouched.
	 */
	private void updateDateRadio(int mode)
	{
		switch (mode)
		{
		case 1:
			this.mTakenRadioButton.setChecked(true);
			this.mModifiedRadioButton.setChecked(false);
			this.mInputRadioButton.setChecked(false);
			break;
		case 2:
			this.mTakenRadioButton.setChecked(false);
			this.mModifiedRadioButton.setChecked(true);
			this.mInputRadioButton.setChecked(false);
			break;
		case 4:
			this.mTakenRadioButton.setChecked(false);
			this.mModifiedRadioButton.setChecked(false);
			this.mInputRadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * Returns mEditLayout to its inflated state, which hides the date type panel.
	 */
	private void resetDateMenu()
	{
		TransitionManager.beginDelayedTransition(this.mEditLayout);
		this.mainMenuTransition.applyTo(this.mEditLayout);

		this.dateMenuShown = false;
	}

	/**
	 * Handles the three date radios. Taken and modified switch the presenter's date mode and close
	 * the panel.
	 */
	@OnClick
	public void changeDateType(View view)
	{
		switch (view.getId())
		{
		case R.id.takenRadioButton:
			if (null != this.presenter)
			{
				this.presenter.setDateMode(1);
			}

			resetDateMenu();
			break;

		case R.id.modifiedRadioButton:
			if (null != this.presenter)
			{
				this.presenter.setDateMode(2);
			}

			resetDateMenu();
			break;

		case R.id.inputRadioButton:
			// The input radio is unchecked at once. Instead of a mode, the presenter receives a
			// fixed Date.
			this.mInputRadioButton.setChecked(false);

			resetDateMenu();

			if (null != this.presenter)
			{
				Calendar calendar = Calendar.getInstance();
				// Calendar.set leaves the milliseconds from getInstance in place, so the fixed
				// time differs by up to one second between calls.
				calendar.set(2020, Calendar.DECEMBER, 31, 23, 59, 59);

				this.presenter.setFixedDate(calendar.getTime());
			}

			break;
		}
	}

	/**
	 * Main menu buttons. Each one except crop toggles its sub menu, so pressing the same button
	 * twice closes it.
	 */
	@OnClick
	public void doMenuButton(View view)
	{
		switch (view.getId())
		{
		case R.id.colorSettingButton:
			// 색상 설정
			this.toggleSubMenu(245);
			break;

		// Closes any sub menu and stops sticker editing before leaving for CropActivity. The
		// result comes back as request 241.
		case R.id.goCropButton:
			// 크롭페이지로 가기

			this.toggleSubMenu(0);

			if (null != this.presenter)
			{
				this.presenter.setStickerEditable(false);

				Intent intent = new Intent(this, CropActivity.class);

				intent.putExtra("src_file_path", this.presenter.getImagePath());
				Rect imageRegion = this.presenter.getImageRegion();
				if (null != imageRegion)
				{
					Gson gson = new Gson();
					// The current crop region is passed to CropActivity as JSON through Gson, so
					// the crop screen can start from it. With no region, the extra is left out.
					String imageRegionJson = gson.toJson(imageRegion);
					intent.putExtra("crop_rect", imageRegionJson);
				}

				startActivityForResult(intent, 241);
			}
			break;

		case R.id.stampButton:
			// 스템프 목록 보여줌
			this.toggleSubMenu(241);
			break;

		case R.id.stickerButton:
			this.toggleSubMenu(243);
			break;

		case R.id.filterButton:
			// 보정 설정
			this.toggleSubMenu(248);
			break;
		}
	}

	/**
	 * Request codes: 241 crop, 242 stamp customising, 243 custom sticker editor, 244 custom
	 * sticker settings. Only 241 and 243 look at resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 241)
		{
			if (resultCode == RESULT_OK)
			{
				Log.i(TAG, "RESULT_OK");

				// The cropped file's path. It is read only after RESULT_OK.
				String destFilePath = data.getStringExtra("dest_file_path");

				if (null != this.presenter && null != destFilePath)
				{
					this.presenter.setImageFile2(destFilePath, null);

					// Writes the cropped path back into this activity's own Intent, so that later
					// calls to loadImageFromIntent load the cropped file and not the original.
					Intent intent = this.getIntent();
					intent.putExtra("file_path", destFilePath);
				}
				else
				{
					Log.w(TAG, "Result Error!");
					// A failed or cancelled crop reloads the image from the Intent. false skips
					// reading the dates again, so the date mode already chosen stays.
					this.loadImageFromIntent(false);
				}
			}
			else
			{
				Log.w(TAG, "Result Error!");
				this.loadImageFromIntent(false);
			}
		}
		else if (requestCode == 242)
		{
			// 스템프 설정

			if (null != this.presenter)
			{
				// Returning from stamp customising only resets the preview zoom.
				this.presenter.resetZoom();
			}
		}
		else if (requestCode == 243 && RESULT_OK == resultCode)
		{
			// The editor returns its output through the shared preference, not through the Intent.
			// The key is removed after reading so it is not used twice.
			String stickerPath = PreferenceStore.getPreference(this, "edit_custom_sticker");

			if (null != stickerPath)
			{
				PreferenceStore.removePreference(this, "edit_custom_sticker");

				StickerStorage.addCustomSticker(this, stickerPath);

				List<CustomSticker> list = StickerStorage.listCustomStickers(this);

				if (null != this.customStickerAdapter)
					this.customStickerAdapter.setStickers(list);
			}
		}
		else if (requestCode == 244)
		{
			// The settings screen may have changed the custom stickers, so the list is reloaded
			// whatever the result code.
			List<CustomSticker> list = StickerStorage.listCustomStickers(this);

			if (null != this.customStickerAdapter)
				this.customStickerAdapter.setStickers(list);
		}
	}

	/**
	 * Returns false only when both the open and the requested state are 0. onBackPressed relies on
	 * this to know that nothing was open to close.
	 */
	private boolean toggleSubMenu(int newState)
	{
		// Asking for the state that is already open closes it, which makes each menu button a
		// toggle.
		if (subMenuState == newState)
		{
			if (subMenuState == 0) return false;

			TransitionManager.beginDelayedTransition(mSubMenuLayout);
			this.subMenuHiddenTransition.applyTo(this.mSubMenuLayout);

			subMenuState = 0;

			return true;
		}
		else
		{

			// Each case also sets whether canvas stickers can be edited, which is allowed only
			// while the sticker menu (243) is shown.
			TransitionManager.beginDelayedTransition(mSubMenuLayout);

			switch (newState)
			{
			case 243:
				if (null != this.presenter)
				{
					this.presenter.setStickerEditable(true);
				}
				this.stickerTransition.applyTo(this.mSubMenuLayout);
				break;

			case 241:
				if (null != this.presenter)
				{
					this.presenter.setStickerEditable(false);
				}
				this.stampTransition.applyTo(this.mSubMenuLayout);
				break;

			case 248:
				if (null != this.presenter)
				{
					this.presenter.setStickerEditable(false);
				}
				this.filterTransition.applyTo(this.mSubMenuLayout);
				break;

			case 245:
				if (null != this.presenter)
				{
					this.presenter.setStickerEditable(false);
				}
				this.colorTransition.applyTo(this.mSubMenuLayout);
				break;

			// Unknown states, including 244 and 0, close the menu and are stored as 0. Text mode
			// is entered through transitionSubMenu instead.
			default:
				newState = 0;
				this.subMenuHiddenTransition.applyTo(this.mSubMenuLayout);
				break;
			}

			subMenuState = newState;

			return true;
		}
	}

	/**
	 * Same toggle rule as toggleSubMenu, applied inside the colour settings container. Unknown
	 * states hide the panel but are still stored as given.
	 */
	private void toggleColorPanel(int newState)
	{
		if (colorPanelState == newState)
		{
			if (colorPanelState == 0) return;

			TransitionManager.beginDelayedTransition(mColorSettingContainer);
			this.colorHiddenTransition.applyTo(this.mColorSettingContainer);

			colorPanelState = 0;
		}
		else
		{
			TransitionManager.beginDelayedTransition(mColorSettingContainer);
			switch (newState)
			{
			case 1:
				this.brightnessTransition.applyTo(this.mColorSettingContainer);
				break;
			case 2:
				this.contrastTransition.applyTo(this.mColorSettingContainer);
				break;
			case 3:
				this.saturationTransition.applyTo(this.mColorSettingContainer);
				break;
			case 4:
				this.blurTransition.applyTo(this.mColorSettingContainer);
				break;
			case 5:
				this.vignetteTransition.applyTo(this.mColorSettingContainer);
				break;
			default:
				this.colorHiddenTransition.applyTo(this.mColorSettingContainer);
				break;
			}

			colorPanelState = newState;
		}
	}

	/**
	 * Same toggle rule, applied inside the sticker container. Moving from one category to another
	 * (both 3 or above) updates the state without animating, because the category list is already
	 * in place.
	 */
	private void toggleStickerPanel(int newState)
	{
		if (stickerPanelState == newState)
		{
			if (stickerPanelState == 0) return;

			TransitionManager.beginDelayedTransition(mStickerContainer);
			this.stickerHiddenTransition.applyTo(this.mStickerContainer);

			stickerPanelState = 0;
		}
		else
		{
			if (newState == 1)
			{
				TransitionManager.beginDelayedTransition(mStickerContainer);
				this.customStickerTransition.applyTo(this.mStickerContainer);
			}
			else if (newState == 2)
			{
				TransitionManager.beginDelayedTransition(mStickerContainer);
				this.textStickerTransition.applyTo(this.mStickerContainer);
			}
			else if (newState >= 3)
			{
				// The list layout is applied only when coming from a panel below 3. Switching
				// between categories only swaps the adapter data in showStickerCategory.
				if (stickerPanelState < 3)
				{
					TransitionManager.beginDelayedTransition(mStickerContainer);
					this.stickerListTransition.applyTo(mStickerContainer);
				}
			}
			else
			{
				// Zero and negative values close the panel and are stored as 0.
				newState = 0;

				TransitionManager.beginDelayedTransition(mStickerContainer);
				this.stickerHiddenTransition.applyTo(this.mStickerContainer);
			}

			stickerPanelState = newState;
		}
	}

	/**
	 * Each colour button toggles its slider: a second tap on the same button hides it.
	 */
	@OnClick
	public void doColorMenu(View view)
	{
		switch (view.getId())
		{
		case R.id.brightnessButton:
			this.toggleColorPanel(1);
			break;
		case R.id.contrastButton:
			this.toggleColorPanel(2);
			break;
		case R.id.saturationButton:
			this.toggleColorPanel(3);
			break;
		case R.id.blurButton:
			this.toggleColorPanel(4);
			break;
		case R.id.vignetteButton:
			this.toggleColorPanel(5);
			break;
		}
	}

	/**
	 * Closes the innermost open layer first: a sticker panel, then the text editor, then a colour
	 * slider, then the sub menu. Only when nothing was open does it ask before leaving or leave
	 * directly.
	 */
	@Override
	public void onBackPressed()
	{
		if (subMenuState == 243 && stickerPanelState != 0)
		{
			this.toggleStickerPanel(0);
		}
		else if (subMenuState == 244)
		{
			// Cancel editing: restore the original text sticker

			if (null != this.originalTextSticker)
			{
				// Cancelling the text editor puts the snapshot taken in editStickerAsText back
				// into the presenter. The snapshot is cleared so that a later addTextSticker
				// treats the next sticker as new.
				if (null != this.presenter)
				{
					this.presenter.addSticker(this.originalTextSticker);
					this.originalTextSticker = null;
				}
			}

			// Returns to the sticker menu, not to a closed menu, so a further back press is needed
			// to close it.
			this.setTextMode(false);
		}
		else if (subMenuState == 245 && colorPanelState != 0)
		{
			this.toggleColorPanel(0);
		}
		else if (!this.toggleSubMenu(0))
		{
			// A temporary file is checked before hasUnsavedChanges, so its own warning text wins
			// even when nothing was changed.
			if (isTemporaryFile)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
				builder.setTitle(getString(R.string.dialog_unsaved_changes_exit_title));
				builder.setMessage(getString(R.string.dialog_unsaved_temporary_exit_content));
				builder.setPositiveButton(getString(R.string.dialog_unsaved_changes_positive_button), this::onConfirmExit);
				builder.setNegativeButton(getString(R.string.dialog_unsaved_changes_negative_button), null);
				builder.show();
			}
			else if (hasUnsavedChanges)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
				builder.setTitle(getString(R.string.dialog_unsaved_changes_exit_title));
				builder.setMessage(getString(R.string.dialog_unsaved_changes_exit_content));
				builder.setPositiveButton(getString(R.string.dialog_unsaved_changes_positive_button), this::onConfirmExitWithChanges);
				builder.setNegativeButton(getString(R.string.dialog_unsaved_changes_negative_button), null);
				builder.show();
			}
			else
			{
				super.onBackPressed();
			}
		}

	}

	/**
	 * Calls super.onBackPressed directly to skip this class's override, which would otherwise show
	 * the confirmation dialog again.
	 */
	private void onConfirmExit(DialogInterface dialog, int button)
	{
		if (button == DialogInterface.BUTTON_POSITIVE)
		{
			dialog.dismiss();
			super.onBackPressed();
		}
	}

	/**
	 * Same as onConfirmExit, but used by the unsaved changes dialog.
	 */
	private void onConfirmExitWithChanges(DialogInterface dialog, int button)
	{
		if (button == DialogInterface.BUTTON_POSITIVE)
		{
			dialog.dismiss();
			super.onBackPressed();
		}
	}

	/**
	 * Text formatter for the intensity slider. max is not read; progress is taken as a percentage,
	 * so 80 prints as "80%".
	 */
	private String formatPercent(int progress, int max)
	{
		return this.percentFormat.format(progress / 100.0f);
	}

	/**
	 * Binds views, sizes the panels to the screen, captures every ConstraintSet, creates and wires
	 * the presenter, and restores edit state from the Intent. It then loads the image and sets up
	 * the lists, sliders and logo switch. The ConstraintSets must be captured after the sizes are
	 * set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Fallback sizes, kept if reading the display metrics throws.
		int containerHeight = 300;
		int itemSizeInDp = 64;
		int recyclerHeight = 300;

		int stampSpanCount = 4;
		int stickerSpanCount = 5;
		int itemSize = 110;

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_edit);
		this.unbinder = ButterKnife.bind(this);

		this.setSupportActionBar(this.mToolbar);

		ActionBar actionBar = this.getSupportActionBar();
		if (null != actionBar)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(getString(R.string.edit_title));

			Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);

			if (backIcon != null)
			{
				backIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
				actionBar.setHomeAsUpIndicator(backIcon);
			}
		}

		try
		{
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();

			// 24 percent of the screen height: 1920 px gives (int)460.8 = 460.
			recyclerHeight = (int) (metrics.heightPixels * 0.24f);
			// The density factor is truncated before multiplying. At 480 dpi this adds 3 × 64 =
			// 192, giving 652, but at 420 dpi 2.625 becomes 2 and adds only 128.
			containerHeight = recyclerHeight + (int) (metrics.densityDpi / 160f) * itemSizeInDp;

			float scale = metrics.densityDpi / 160f;
			float stampRecyclerItemSize = scale * itemSize;

			int screenWidth = metrics.widthPixels;

			// Counts how many 110 dp cells fit across. A 1080 px wide screen at 480 dpi fits 1080
			// / 330 ≈ 3.27, which is not more than 4, so the grid stays at 4 columns.
			float stampRecyclerSpanCount = screenWidth / stampRecyclerItemSize;
			if (stampRecyclerSpanCount > 4)
			{
				stampSpanCount = (int) stampRecyclerSpanCount;
			}

			// Each stamp cell is the width divided evenly by the column count: 1080 / 4 = 270 px.
			itemSize = (int) (screenWidth / (float) stampSpanCount);
			// Converts 64 dp to pixels with rounding: 480 × 64 / 160 + 0.5 gives 192. Despite its
			// name, the variable holds pixels from here on.
			itemSizeInDp = (int) (metrics.densityDpi * 64f / 160f + 0.5f);
			// Whole sticker cells per row: 1080 / 192 = 5.
			stickerSpanCount = screenWidth / itemSizeInDp;

			Logger.logInfo(TAG, "Sticker Span Count: " + stickerSpanCount);
		}
		catch (Exception e)
		{
			/* Ignored */
		}

		// The stamp and sticker grids get the computed height. The sticker container is taller by
		// one row of 64 dp cells.
		ViewGroup.LayoutParams params = this.mStampRecyclerView.getLayoutParams();
		if (null != params)
		{
			params.height = recyclerHeight;
			this.mStampRecyclerView.setLayoutParams(params);
		}

		params = this.mStickerRecyclerView.getLayoutParams();
		if (null != params)
		{
			params.height = recyclerHeight;
			this.mStickerRecyclerView.setLayoutParams(params);
		}

		params = this.mStickerContainer.getLayoutParams();
		if (null != params)
		{
			params.height = containerHeight;
			this.mStickerContainer.setLayoutParams(params);
		}

		// The text controls may grow only up to the list height and scroll beyond it.
		params = this.mTextControlContainer.getLayoutParams();
		if (params instanceof ConstraintLayout.LayoutParams)
		{
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
			layoutParams.matchConstraintMaxHeight = recyclerHeight;
			this.mTextControlContainer.setLayoutParams(layoutParams);
		}

		// ConstraintSet.clone copies each child's current layout params, so cloning after the
		// sizes above keeps them. A set cloned earlier would restore the XML sizes when applied.
		this.mainMenuTransition.clone(this.mEditLayout);

		// The processing state only makes progressView visible over the normal layout.
		this.progressTransition.clone(this.mEditLayout);
		this.progressTransition.setVisibility(R.id.progressView, View.VISIBLE);

		// Re-anchors the date type panel from the bottom to the top of the parent, which slides it
		// into view.
		this.dateTypeTransition.clone(this.mEditLayout);
		this.dateTypeTransition.clear(R.id.dateTypeLayout, ConstraintSet.BOTTOM);
		this.dateTypeTransition.connect(R.id.dateTypeLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

		// Each sub menu state detaches a container's top and pins its bottom to the parent's
		// bottom, moving it from its hidden position into view.
		this.subMenuHiddenTransition.clone(this.mSubMenuLayout);

		this.filterTransition.clone(this.mSubMenuLayout);
		this.filterTransition.clear(R.id.filterContainer, ConstraintSet.TOP);
		this.filterTransition.connect(R.id.filterContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

		this.stampTransition.clone(this.mSubMenuLayout);
		this.stampTransition.clear(R.id.stampContainer, ConstraintSet.TOP);
		this.stampTransition.connect(R.id.stampContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

		this.stickerTransition.clone(this.mSubMenuLayout);
		this.stickerTransition.clear(R.id.stickerContainer, ConstraintSet.TOP);
		this.stickerTransition.connect(R.id.stickerContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

		// Text mode shows the text container and removes the main buttons completely, instead of
		// sliding a panel in.
		this.textTransition.clone(this.mSubMenuLayout);
		this.textTransition.setVisibility(R.id.textContainer, View.VISIBLE);
		this.textTransition.setVisibility(R.id.mainButtonContainer, View.GONE);

		this.colorTransition.clone(this.mSubMenuLayout);
		this.colorTransition.clear(R.id.colorSettingContainer, ConstraintSet.TOP);
		this.colorTransition.connect(R.id.colorSettingContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

		// The filter container has two states: the inflated one, and one where the intensity row
		// is visible.
		this.filterHiddenTransition.clone(this.mFilterContainer);
		this.filterIntensityTransition.clone(this.mFilterContainer);
		this.filterIntensityTransition.setVisibility(R.id.filterIntensityContainer, View.VISIBLE);

		this.stickerHiddenTransition.clone(this.mStickerContainer);

		// The category list stretches the sticker grid from the container top down to the sticker
		// menu row.
		this.stickerListTransition.clone(this.mStickerContainer);
		this.stickerListTransition.connect(R.id.stickerRecyclerView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		this.stickerListTransition.connect(R.id.stickerRecyclerView, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);

		// The custom sticker list also shows its settings button, which leads to
		// goCustomStickerSetting.
		this.customStickerTransition.clone(this.mStickerContainer);
		this.customStickerTransition.clear(R.id.customStickerRecyclerView, ConstraintSet.TOP);
		this.customStickerTransition.connect(R.id.customStickerRecyclerView, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);
		this.customStickerTransition.setVisibility(R.id.customStickerSettingButton, View.VISIBLE);

		this.textStickerTransition.clone(this.mStickerContainer);
		this.textStickerTransition.clear(R.id.textStickerContainer, ConstraintSet.TOP);
		this.textStickerTransition.connect(R.id.textStickerContainer, ConstraintSet.BOTTOM, R.id.stickerMenuContainer, ConstraintSet.TOP);

		// Each colour slider row is pinned above colorMenuContainer in its own set. Only one row
		// is shown at a time.
		this.colorHiddenTransition.clone(this.mColorSettingContainer);

		this.brightnessTransition.clone(this.mColorSettingContainer);
		this.brightnessTransition.clear(R.id.brightnessContainer, ConstraintSet.TOP);
		this.brightnessTransition.connect(R.id.brightnessContainer, ConstraintSet.BOTTOM, R.id.colorMenuContainer, ConstraintSet.TOP);

		this.contrastTransition.clone(this.mColorSettingContainer);
		this.contrastTransition.clear(R.id.contrastContainer, ConstraintSet.TOP);
		this.contrastTransition.connect(R.id.contrastContainer, ConstraintSet.BOTTOM, R.id.colorMenuContainer, ConstraintSet.TOP);

		this.saturationTransition.clone(this.mColorSettingContainer);
		this.saturationTransition.clear(R.id.saturationContainer, ConstraintSet.TOP);
		this.saturationTransition.connect(R.id.saturationContainer, ConstraintSet.BOTTOM, R.id.colorMenuContainer, ConstraintSet.TOP);

		this.blurTransition.clone(this.mColorSettingContainer);
		this.blurTransition.clear(R.id.blurContainer, ConstraintSet.TOP);
		this.blurTransition.connect(R.id.blurContainer, ConstraintSet.BOTTOM, R.id.colorMenuContainer, ConstraintSet.TOP);

		this.vignetteTransition.clone(this.mColorSettingContainer);
		this.vignetteTransition.clear(R.id.vignetteContainer, ConstraintSet.TOP);
		this.vignetteTransition.connect(R.id.vignetteContainer, ConstraintSet.BOTTOM, R.id.colorMenuContainer, ConstraintSet.TOP);

		// Forwards intensity as a fraction: 80 becomes 0.8. The presenter null check covers values
		// delivered before the presenter exists.
		this.mFilterIntensitySlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(int value)
			{
				if (null != presenter)
					presenter.setFilterIntensity(value / 100.0f);
			}

			@Override
			public void onStartTracking(Slider slider, int value)
			{
			}

			@Override
			public void onStopTracking(Slider slider, int value)
			{
			}
		});

		// A placeholder value; it is replaced with the Intent's intensity near the end of
		// onCreate.
		this.mFilterIntensitySlider.setValue(100);

		this.mFilterIntensitySlider.setGradationTextFormatter(this::formatPercent);


		// Blur states 1 to 3 and the vignette state 1 each get their own icon. Elsewhere, state 0
		// is used for off.
		this.mToggleBlurButton.addState(1, new MultiIconButton.IconState(R.drawable.ic_blur_on_black_36dp));
		this.mToggleBlurButton.addState(2, new MultiIconButton.IconState(R.drawable.ic_blur_circular_black_36dp));
		this.mToggleBlurButton.addState(3, new MultiIconButton.IconState(R.drawable.ic_blur_linear_black_36dp));

		this.mToggleVignetteButton.addState(1, new MultiIconButton.IconState(R.drawable.ic_vignette_on_black_36dp));

		this.mTextAlignButton.addState(1, new MultiIconButton.IconState(R.drawable.ic_format_align_center_black_24dp));
		this.mTextAlignButton.addState(2, new MultiIconButton.IconState(R.drawable.ic_format_align_right_black_24dp));

		// 이미지 처리기 준비
		this.presenter = new CameraRenderer(this, null);

		// Sticker mode is turned on but editing stays off until the sticker menu opens, because
		// toggleSubMenu and transitionSubMenu control editing from then on.
		this.presenter.setState(1);
		this.presenter.setBackgroundColorAsync(ContextCompat.getColor(this, R.color.background));

		// Shows progressView while the presenter is processing and returns to the normal layout
		// when it finishes or completes a save.
		this.presenter.setShootStatusListener(new CameraRenderer.ShootStatusListener()
		{
			@Override
			public void onProcessingStart()
			{
				TransitionManager.beginDelayedTransition(mEditLayout);
				progressTransition.applyTo(mEditLayout);
			}

			@Override
			public void onProcessingEnd()
			{
				TransitionManager.beginDelayedTransition(mEditLayout);
				mainMenuTransition.applyTo(mEditLayout);
			}

			@Override
			public void onSaveComplete(String message)
			{
				TransitionManager.beginDelayedTransition(mEditLayout);
				mainMenuTransition.applyTo(mEditLayout);
			}
		});

		// Save flow: onImageSavingStart blocks touches and shows progress, and both the success
		// and error callbacks lift the block again.
		this.presenter.setImageSaveListener(new CameraRenderer.ImageSaveListener()
		{
			@Override
			public void onImageSaved(String path, CameraSizeSelector.SizeSetting sizeSetting)
			{
				// Restores touch input that onImageSavingStart turned off with FLAG_NOT_TOUCHABLE.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				TransitionManager.beginDelayedTransition(mEditLayout);
				mainMenuTransition.applyTo(mEditLayout);

				UsageTracker.incrementUsesCount(EditActivity.this);

				Toast.makeText(EditActivity.this, getString(R.string.edit_photo_saved), Toast.LENGTH_SHORT).show();

				// 미디어 스캐닝함
				FileUtils.scanMediaFile(EditActivity.this, new File(path));

				// Both branches open the next screen and finish this one. Only the target differs.
				if (destinationForResult != 1)
				{
					Intent intent = new Intent(EditActivity.this, ShareActivity.class);
					intent.putExtra("result_file_path", path);
					startActivity(intent);

					finish();
				}
				else
				{
					// Sets the "need_to_update" preference before returning to DetailActivity, so
					// that screen can tell that a new file exists.
					PreferenceStore.putPreference(EditActivity.this, "need_to_update", Boolean.toString(true));

					Intent intent = new Intent(EditActivity.this, DetailActivity.class);
					intent.putExtra("file_path", path);
					startActivity(intent);

					finish();
				}
			}

			@Override
			public void onImageSaveError(Throwable error)
			{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				Log.i(TAG, "onCaptureFailed: " + error.getMessage());

				TransitionManager.beginDelayedTransition(mEditLayout);
				mainMenuTransition.applyTo(mEditLayout);
			}

			@Override
			public void onImageSavingStart()
			{
				// Blocks touches on the whole window while saving, so taps cannot change the edit
				// mid-save.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				TransitionManager.beginDelayedTransition(mEditLayout);
				progressTransition.applyTo(mEditLayout);
			}
		});
		// The presenter reports changes back through these listeners: date mode, blur and vignette
		// state, sticker limit, stamps to save, shadow colour, text sticker edits and favourite
		// requests.
		this.presenter.setModeListener(EditActivity.this::updateDateRadio);
		this.presenter.setBlurStateListener(this::updateFilterButtons);
		this.presenter.setStickerLimitListener(this::showStickerLimitToast);
		this.presenter.setStampSaveListener(this::saveStamp);
		this.presenter.setShadowColorListener(EditActivity.this::setStampShadowColor);
		this.presenter.setStickerMode(true);
		this.presenter.setStickerEditable(false);
		this.presenter.setOnStickerEditListener(this::editStickerAsText);
		this.presenter.setOnFavoriteRequestListener(this::confirmFavoriteSticker);

		// The input date option is shown only when PreferenceStore.FALSE_BOXED is true; otherwise
		// its visibility comes from the layout.
		if (PreferenceStore.FALSE_BOXED)
		{
			this.mInputRadioButton.setVisibility(View.VISIBLE);
		}

		// 이미지 미리보기 서피스 뷰
		TextureView preview = (TextureView) findViewById(R.id.textureView);
		// The presenter receives the preview's surface texture callbacks, and the sticker overlay
		// sends its touch handling to the same presenter.
		preview.setSurfaceTextureListener(this.presenter);

		StickerInterfaceView stickerInterfaceView = (StickerInterfaceView) findViewById(R.id.stickerInterfaceView);
		stickerInterfaceView.setImageProcessor(this.presenter);

		// spanCount is copied into a final local so the anonymous lookup below can capture it.
		GridLayoutManager layoutManager = new GridLayoutManager(this, stampSpanCount);
		final int spanCount = stampSpanCount;
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				if (stampAdapter != null)
				{
					// Items of view type 1 span the whole row
					int viewType = stampAdapter.getItemViewType(position);
					if (viewType == 1)
						return spanCount;
				}
				return 1;
			}
		});
		this.mStampRecyclerView.setLayoutManager(layoutManager);

		this.stampAdapter = new StampAdapter(this);
		this.stampAdapter.setItemSize(itemSize);
		this.stampAdapter.setIconSize(this.getResources().getDimensionPixelSize(R.dimen.stamp_thumbnail_image_size));
		this.stampAdapter.setItemListener(this::onStampSelected);
		this.stampAdapter.setSelectionListener(this::deleteStamp);
		this.mStampRecyclerView.setAdapter(this.stampAdapter);

		// The filter intensity from the Intent, 1.0 when absent. It is applied to the selected
		// filter and to the slider later in onCreate.
		float intensity = 1.0f;

		Intent intent = this.getIntent();
		if (null != intent)
		{
			// The Intent can carry a whole edit state: temporary flag, stamp and filter indexes,
			// stamp colour and shadow, blur and vignette, and a count of stickers stored in
			// preferences.
			this.isTemporaryFile = intent.getBooleanExtra("is_temporary_file", false);
			this.selectedStampIndex = intent.getIntExtra("selected_stamp", this.selectedStampIndex);
			this.selectedFilterIndex = intent.getIntExtra("selected_filter", this.selectedFilterIndex);
			intensity = intent.getFloatExtra("filter_intensity", 1.0f);

			// Colour 0 with strength 1.0 is used when the Intent has no stamp colour.
			int filterColor = intent.getIntExtra("stamp_color", 0);
			float filterStrength = intent.getFloatExtra("stamp_opacity", 1.0f);
			this.presenter.setStampColor(filterColor, filterStrength);

			// Defaults to opaque black. The log prints only the red, green and blue bytes in hex.
			int shadowColor = intent.getIntExtra("stamp_shadow_color", 0xff_00_00_00);
			Logger.logInfo(TAG, String.format("stamp_shadow_color: %02X %02X %02X",
					Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));

			this.presenter.setStampShadowColor(shadowColor);

			if (null != this.mStampColorImageView)
			{
				// A colour of 0 stays fully transparent. Otherwise the strength becomes the alpha,
				// truncated: 0.5 gives 127.
				filterColor = filterColor == 0 ? filterColor
						: Color.argb((int) (0xFF * filterStrength), Color.red(filterColor),
								Color.green(filterColor),
								Color.blue(filterColor));

				this.mStampColorImageView.setImageDrawable(new ColorDrawable(filterColor));
			}

			// Both values go to presenter.setRotation. The blur type also selects the blur button
			// icon below.
			int blurType = intent.getIntExtra("blur_type", 0);
			boolean useVignette = intent.getBooleanExtra("vignette", false);

			this.presenter.setRotation(blurType, useVignette);

			// Only 0x10, 0x11 and 0x12 change the button, to states 1, 2 and 3. Other non-zero
			// values leave it as inflated.
			if (blurType != 0)
			{
				switch (blurType)
				{
					case 0x00000010:
						this.mToggleBlurButton.setState(1);
						break;
					case 0x00000011:
						this.mToggleBlurButton.setState(2);
						break;
					case 0x00000012:
						this.mToggleBlurButton.setState(3);
						break;
				}
			}
			if (useVignette)
			{
				this.mToggleVignetteButton.setState(1);
			}

			// Stickers are stored under the preference keys "sticker_0" to "sticker_{n-1}". Any
			// value that does not parse to a sticker is skipped.
			int numOfStickers = intent.getIntExtra("num_of_sticker", 0);

			for (int i = 0; i < numOfStickers; ++i)
			{
				String key = String.format(Locale.getDefault(), "sticker_%d", i);

				String value = PreferenceStore.getPreference(this, key);

				BitmapSticker sticker = StickerStorage.parseSticker(this, value);
				if (null != sticker)
				{
					Logger.logInfo(TAG, "add sticker: " + value);
					this.presenter.insertSticker(sticker, false);
				}
			}
		}

		// Loads the image after the stickers and settings above are in the presenter. true also
		// reads the file and EXIF dates.
		this.loadImageFromIntent(true);


		FilterAdapter adapter = new FilterAdapter(this);
		adapter.setListener(this::onFilterSelected);

		List<NamedCount> filters = FilterList.createFilters(this);
		adapter.setFilters(filters);

		// The adapter highlights the restored index even when it is 0. Only positive indexes apply
		// a filter, because 0 means none.
		adapter.setSelectedIndex(selectedFilterIndex);

		// Uses the filter object from the list, so the intensity set here stays on that filter
		// when it is chosen again later.
		if (selectedFilterIndex > 0)
		{
			StampBaseFilter filter = filters.get(selectedFilterIndex).getCategory();
			filter.setIntensity(intensity);

			this.presenter.setFilter(filter);
		}

		RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.filterButtonContainer);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(adapter);

		// Sticker
		List<List<BitmapSticker>> groupList = StickerList.createStickerGroups(this);

		this.stickerAdapter = new StickerAdapter(this);
		this.stickerAdapter.setOnStickerClickListener(this::onStickerSelected);
		// The grid starts with the first sticker group. showStickerCategory swaps in other groups.
		this.stickerAdapter.setStickers(groupList.get(0));
		this.mStickerRecyclerView.setAdapter(this.stickerAdapter);

		GridLayoutManager stickerLayoutManager = new GridLayoutManager(this, stickerSpanCount);
		this.mStickerRecyclerView.setLayoutManager(stickerLayoutManager);

		StickerListAdapter listAdapter = new StickerListAdapter(this, groupList);
		listAdapter.setOnItemClickListener(this::showStickerCategory);
		this.mStickerListRecyclerView.setAdapter(listAdapter);

		LinearLayoutManager stickerListLayoutManager = new LinearLayoutManager(this);
		stickerListLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		this.mStickerListRecyclerView.setLayoutManager(stickerListLayoutManager);

		// Custom Sticker
		this.customStickerAdapter = new CustomStickerAdapter(this, 3);
		// The custom sticker list is loaded here and reloaded after requests 243 and 244.
		List<CustomSticker> list = StickerStorage.listCustomStickers(this);
		this.customStickerAdapter.setStickers(list);
		this.customStickerAdapter.setListener(this::selectCustomSticker);
		this.customStickerAdapter.setAddClickListener(this::openCustomStickerEditor);

		this.mCustomStickerRecyclerView.setAdapter(this.customStickerAdapter);

		LinearLayoutManager customStickerLayoutManager = new LinearLayoutManager(this);
		customStickerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		this.mCustomStickerRecyclerView.setLayoutManager(customStickerLayoutManager);

		// Text Sticker ===================================
		this.textStickerAdapter = new TextStickerAdapter(this);
		// Pinned and recent text stickers are read from StickerStorage. Changes to either list are
		// written back through saveTextStickers and savePinnedTextStickers.
		this.textStickerAdapter.setPinnedStickers(StickerStorage.loadFavoriteTextStickers(this));
		this.textStickerAdapter.setRecentStickers(StickerStorage.loadTextStickers(this));
		this.textStickerAdapter.setFavoriteListener(this::applyTextSticker);
		// The delete callback does nothing in this activity.
		this.textStickerAdapter.setDeleteListener(sticker -> {});
		this.textStickerAdapter.setPinnedSelectedListener(this::loadStickerFromText);
		this.textStickerAdapter.setRecentChangedListener(this::saveTextStickers);
		this.textStickerAdapter.setPinnedChangedListener(this::savePinnedTextStickers);

		this.mTextStickerRecyclerView.setAdapter(this.textStickerAdapter);

		LinearLayoutManager textStickerLayoutManager = new LinearLayoutManager(this);
		textStickerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		this.mTextStickerRecyclerView.setLayoutManager(textStickerLayoutManager);

		// The text weight slider works on whole numbers; value × 0.01 turns 35 into 0.35 on the
		// working sticker, then the preview is rendered again.
		this.mTextWeightSlider.setValue(0);
		this.mTextWeightSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != currentTextSticker)
				{
					currentTextSticker.setTextWeight(value * 0.01f);

					if (null != mStyledTextView)
					{
						mStyledTextView.renderBitmap();
					}
				}
			}

			@Override
			public void onStartTracking(final Slider slider, final int value)
			{

			}

			@Override
			public void onStopTracking(final Slider slider, final int value)
			{

			}
		});

		// Same pattern as the weight slider, for the outline width.
		this.mOutlineWidthSlider.setValue(0);
		this.mOutlineWidthSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != currentTextSticker)
				{
					currentTextSticker.setOutlineWidth(value * 0.01f);

					if (null != mStyledTextView)
					{
						mStyledTextView.renderBitmap();
					}
				}
			}

			@Override
			public void onStartTracking(final Slider slider, final int value)
			{

			}

			@Override
			public void onStopTracking(final Slider slider, final int value)
			{

			}
		});

		// Background shapes come from ShapeFactory.defaultShapes, and the selected item is tinted
		// with a separate colour.
		this.textBackgroundAdapter = new TextBackgroundAdapter(this, ShapeFactory.defaultShapes());
		this.textBackgroundAdapter.setDefaultColor(ContextCompat.getColor(this, R.color.menu_text));
		this.textBackgroundAdapter.setSelectedColor(ContextCompat.getColor(this, R.color.menu_button_icon_select));

		this.textBackgroundAdapter.setOnBackgroundSelectedListener(this::applyTextBackground);

		this.mTextBackgroundRecyclerView.setAdapter(this.textBackgroundAdapter);

		LinearLayoutManager textBackgroundLayoutManager = new LinearLayoutManager(this);
		textBackgroundLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		this.mTextBackgroundRecyclerView.setLayoutManager(textBackgroundLayoutManager);


		// The brightness slider starts at 50 and sends its raw value to presenter.setFontWeight.
		// resetColorSetting uses the same starting value.
		this.mBrightnessSlider.setValue(50);
		this.mBrightnessSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != presenter)
				{
					presenter.setFontWeight(value);
					hasUnsavedChanges = true;
				}
			}

			@Override
			public void onStartTracking(final Slider slider, int value)
			{

			}

			@Override
			public void onStopTracking(final Slider slider, int value)
			{

			}
		});

		// The contrast slider starts at 50 and sends its value to presenter.setStrokeWidth.
		this.mContrastSlider.setValue(50);
		this.mContrastSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != presenter)
				{
					presenter.setStrokeWidth(value);
					hasUnsavedChanges = true;
				}
			}

			@Override
			public void onStartTracking(final Slider slider, int value)
			{
			}

			@Override
			public void onStopTracking(final Slider slider, int value)
			{
			}
		});

		// The saturation slider starts at 100 and sends its value to presenter.setFontSize.
		this.mSaturationSlider.setValue(100);
		this.mSaturationSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != presenter)
				{
					presenter.setFontSize(value);
					hasUnsavedChanges = true;
				}
			}

			@Override
			public void onStartTracking(final Slider slider, int value)
			{
			}

			@Override
			public void onStopTracking(final Slider slider, int value)
			{
			}
		});

		// The blur slider sends its value to presenter.setBorderWidth. Unlike the three sliders
		// above, it does not set hasUnsavedChanges.
		this.mBlurSlider.setValue(100);
		this.mBlurSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != presenter)
				{
					presenter.setBorderWidth(value);
				}
			}

			@Override
			public void onStartTracking(final Slider slider, int value)
			{

			}

			@Override
			public void onStopTracking(final Slider slider, int value)
			{

			}
		});

		// The vignette slider sends its value to presenter.setNoiseLevel without setting
		// hasUnsavedChanges.
		this.mVignetteSlider.setValue(50);
		this.mVignetteSlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(final int value)
			{
				if (null != presenter)
					presenter.setNoiseLevel(value);
			}

			@Override
			public void onStartTracking(final Slider slider, int value)
			{

			}

			@Override
			public void onStopTracking(final Slider slider, int value)
			{

			}
		});

		// Syncs the slider with the restored intensity: 0.8 becomes 80. The cast truncates, so
		// 0.999 shows as 99.
		this.mFilterIntensitySlider.setValue((int) (intensity * 100));

		// The listener is attached before setChecked; setChecked calls it only when the state
		// changes, so the stored state is also handed to the presenter once below.
		this.mLogoSwitch.setOnCheckedChangeListener(this::onLogoSwitchChanged);

		String str = PreferenceStore.getPreference(this, "logo_info");
		// A missing preference, or any value other than "true", shows the logo. An unchecked
		// switch hides the logo in the presenter.
		boolean showLogo = !Boolean.parseBoolean(str);

		this.mLogoSwitch.setChecked(showLogo);
		this.presenter.setLogoHidden(!showLogo);

		this.mLogoSwitchContainer.setOnClickListener(this::toggleLogoSwitch);
	}

	/**
	 * Stores the recent text sticker list through StickerStorage each time the adapter reports a
	 * change.
	 */
	private void saveTextStickers(List<TextSticker> list)
	{
		StickerStorage.saveTextStickers(this, list);
	}

	private void savePinnedTextStickers(List<TextSticker> list)
	{
		StickerStorage.saveFavoriteTextStickers(this, list);
	}

	/**
	 * Cycles the alignment LEFT → CENTER → RIGHT → LEFT. Any value other than LEFT or CENTER goes
	 * to LEFT.
	 */
	@OnClick
	void toggleTextAlign()
	{
		if (null != this.currentTextSticker)
		{
			switch (this.currentTextSticker.getAlign())
			{
			case LEFT:
				this.currentTextSticker.setAlign(Paint.Align.CENTER);
				break;

			case CENTER:
				this.currentTextSticker.setAlign(Paint.Align.RIGHT);
				break;

			default:
				this.currentTextSticker.setAlign(Paint.Align.LEFT);
				break;
			}

			this.updateTextAlignIcon();

			if (null != this.mStyledTextView)
			{
				this.mStyledTextView.renderBitmap();
			}
		}
	}

	/**
	 * Presenter callback that mirrors its blur and vignette state on the two buttons. Unlike the
	 * setup in onCreate, unknown blur types reset the button to state 0.
	 */
	private void updateFilterButtons(int blurType, boolean vignette)
	{
		if (null != this.mToggleBlurButton)
		{
			switch (blurType)
			{
				case 0x00000010:
					this.mToggleBlurButton.setState(1);
					break;
				case 0x00000011:
					this.mToggleBlurButton.setState(2);
					break;
				case 0x00000012:
					this.mToggleBlurButton.setState(3);
					break;
				default:
					this.mToggleBlurButton.setState(0);
					break;
			}
		}

		if (null != this.mToggleVignetteButton)
		{
			this.mToggleVignetteButton.setState(vignette ? 1 : 0);
		}
	}

	/**
	 * The new blur state comes back through updateFilterButtons; this method only asks for the
	 * toggle.
	 */
	@OnClick
	public void toggleBlur()
	{
		if (null != this.presenter)
		{
			this.presenter.toggleBlur();

			this.hasUnsavedChanges = true;
		}
	}

	@OnClick
	public void toggleVignette()
	{
		if (null != this.presenter)
		{
			this.presenter.toggleVignette();

			this.hasUnsavedChanges = true;
		}
	}

	/**
	 * Asks the presenter to toggle the stamp shadow; toggleStampShadow below makes the same call.
	 */
	@OnClick
	public void toggleShadow()
	{
		if (null != this.presenter)
		{
			this.presenter.toggleStampShadow();
		}
	}

	@OnClick
	public void toggleStampShadow()
	{
		if (null != this.presenter)
		{
			this.presenter.toggleStampShadow();
		}
	}

	/**
	 * Presenter callback that shows the shadow colour on its swatch.
	 */
	private void setStampShadowColor(int color)
	{
		if (null != this.mStampShadowImageView)
		{
			ColorDrawable drawable = new ColorDrawable(color);

			this.mStampShadowImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Shows the presenter's sticker count in brackets after the limit message.
	 */
	private void showStickerLimitToast(int stickerCount)
	{
		Toast.makeText(this, this.getString(R.string.edit_sticker_exceeded) + "(" + stickerCount + ")", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Position 0 removes the filter and collapses the intensity row. Tapping the selected filter
	 * again toggles the intensity row. Choosing a different filter applies it and sets the slider
	 * to that filter's stored intensity.
	 */
	private void onFilterSelected(StampBaseFilter filter, int position)
	{
		if (this.presenter != null)
		{
			if (position == 0)
			{
				// Skips reapplying "no filter" when it is already selected.
				if (selectedFilterIndex != position)
					this.presenter.setFilter(filter);

				if (filterExpanded)
				{
					TransitionManager.beginDelayedTransition(mFilterContainer);
					filterHiddenTransition.applyTo(mFilterContainer);

					filterExpanded = false;
				}
			}
			else if (selectedFilterIndex == position)
			{
				TransitionManager.beginDelayedTransition(mFilterContainer);

				if (filterExpanded)
				{
					this.filterHiddenTransition.applyTo(this.mFilterContainer);
				}
				else
				{
					this.filterIntensityTransition.applyTo(this.mFilterContainer);
				}

				filterExpanded = !filterExpanded;
			}
			else
			{
				// The expanded state of the intensity row is kept when switching between two real
				// filters.
				this.presenter.setFilter(filter);

				float intensity = filter.getIntensity();
				this.mFilterIntensitySlider.setValue((int) (intensity * 100));
			}

			selectedFilterIndex = position;
			this.hasUnsavedChanges = true;
		}

	}

	/**
	 * Presenter callback. Null groups are ignored; others are saved to StampPresets.
	 */
	private void saveStamp(ShapeGroup group)
	{
		if (null != group)
		{
			StampPresets.saveGroup(this, group);
		}
	}

	/**
	 * Reads the path and optional size setting from the current Intent and passes them to the
	 * presenter. If "file_path" is missing, nothing is loaded.
	 */
	private void loadImageFromIntent(boolean loadTakenDate)
	{
		Intent intent = this.getIntent();

		String imagePath = intent.getStringExtra("file_path");
		String sizeSettingJson = intent.getStringExtra("image_size");
		// Read again on every call, so a reload after a crop also refreshes where the saved image
		// goes.
		this.destinationForResult = intent.getIntExtra("destination_for_result", 0);

		Log.i(TAG, "File Path: " + imagePath);

		if (null != imagePath)
		{
			CameraSizeSelector.SizeSetting sizeSetting = null;

			// A malformed size setting is treated as absent, which means no crop rectangle.
			if (null != sizeSettingJson)
			{
				Gson gson = new Gson();

				try
				{
					sizeSetting = gson.fromJson(sizeSettingJson, CameraSizeSelector.SizeSetting.class);
				}
				catch (JsonSyntaxException jse)
				{
					/* Ignored */
				}
			}

			if (null != this.presenter)
			{
				// Dates are read only on the first load. A file that does not exist leaves the
				// dates and date mode unset.
				if (loadTakenDate)
				{
					Date takenDate = null;
					Date modifiedDate = null;

					File imageFile = new File(imagePath);
					if (imageFile.exists())
					{
						long lastMod = imageFile.lastModified();
						modifiedDate = new Date(lastMod);

						try
						{
							androidx.exifinterface.media.ExifInterface exifInfo = new androidx.exifinterface.media.ExifInterface(imagePath);

							// The EXIF DateTime format. Locale.US keeps the digits and separators
							// stable on any device locale.
							final String DATETIME_FORMAT = "yyyy:MM:dd HH:mm:ss";
							final SimpleDateFormat PARSER = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);

							String exifDateTime = exifInfo.getAttribute("DateTime");

							if (null != exifDateTime)
								takenDate = PARSER.parse(exifDateTime);
						}
						catch (Exception e)
						{
							/* Ignored */
						}

						// Any failure while reading EXIF leaves takenDate null, and the date logic
						// below then falls back to the modified date.
						this.presenter.setDates(modifiedDate, takenDate);

						DateFormat stringFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

						this.mDateModifiedTextView.setText(stringFormat.format(modifiedDate));

						// Without a taken date, that option is hidden and mode 2 (modified) is
						// chosen; otherwise mode 1 (taken) is used.
						if (null == takenDate)
						{
							this.mTakenContainer.setVisibility(View.GONE);
							this.presenter.setDateMode(2);
						}
						else
						{
							this.mDateTakenTextView.setText(stringFormat.format(takenDate));
							this.presenter.setDateMode(1);
						}
					}
				}

				Rect rect = null;

				if (null != sizeSetting)
				{
					Dimension imageSize = sizeSetting.getPictureSize();
					Dimension cameraSize = sizeSetting.getCameraPictureSize();

					int width = imageSize.getWidth();
					int height = imageSize.getHeight();

					int cameraWidth = cameraSize.getWidth();
					int cameraHeight = cameraSize.getHeight();

					// Centres the picture inside the camera frame: a 4000×3000 frame with a
					// 3000×3000 picture gives left 500, top 0 and Rect(500, 0, 3500, 3000).
					int left = (cameraWidth - width) / 2;
					int top = (cameraHeight - height) / 2;

					// Equal sizes give zero offsets, so the rect stays null.
					if (left != 0 || top != 0)
					{
						rect = new Rect(left, top, left + width, top + height);
					}
				}

				this.presenter.setImageFile2(imagePath, rect);

			}
		}
	}

	/**
	 * Inflates the edit menu and tints each icon with the toolbar colour.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit, menu);

		for (int i = 0; (null != menu) && (i < menu.size()); ++i)
		{
			MenuItem item = menu.getItem(i);

			Drawable icon = item.getIcon();

			if (null != icon)
			{
				// mutate() gives this icon its own drawable state, so the colour filter does not
				// spread to other users of the same drawable.
				icon.mutate();
				icon.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_ATOP);
			}
		}

		return true;
	}

	/**
	 * Releases the presenter and view bindings, then empties the "images" cache directory on a
	 * background thread.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (this.presenter != null)
			this.presenter.release();

		if (null != this.unbinder)
			this.unbinder.unbind();

		// The thread holds the application context, not this activity, so it does not keep the
		// destroyed activity alive.
		final Context context = this.getApplicationContext();

		new Thread(() ->
		{
			File cacheDir = FileUtils.getCacheDir(context, "images");

			if (null != cacheDir && cacheDir.exists() && cacheDir.isDirectory())
			{
				String[] cacheFiles = cacheDir.list();
				if (null != cacheFiles)
				{
					for (String fileName : cacheFiles)
					{
						try
						{
							File file = new File(cacheDir, fileName);
							// Deletes only direct entries. File.delete returns false for a
							// non-empty directory, so such entries stay.
							file.delete();
						}
						catch (Exception e)
						{
							/* Ignored */
						}
					}
				}
			}
		}).start();
	}

	/**
	 * The date and done items are ignored in text mode (244). Home acts like the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		switch (id)
		{
		case R.id.dateItem:
			if (subMenuState != 244)
			{
				TransitionManager.beginDelayedTransition(mEditLayout);

				if (this.dateMenuShown)
				{
					this.mainMenuTransition.applyTo(this.mEditLayout);
				}
				else
				{
					this.dateTypeTransition.applyTo(this.mEditLayout);
				}

				this.dateMenuShown = !this.dateMenuShown;
			}
			return true;

		case android.R.id.home:
			this.onBackPressed();
			return true;

		case R.id.doneItem:
			if (subMenuState != 244)
			{
				if (null != this.presenter)
				{
					// Starts the save. Progress, touch blocking and the move to the next screen
					// all come through the listeners set in onCreate.
					this.presenter.takePictureAndSave(false);
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pauses and resumes the presenter together with the activity.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		if (null != this.presenter)
			this.presenter.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (null != this.presenter)
			this.presenter.resume();
	}

	/**
	 * Builds the stamp list on an IO thread on every start and hands it to onStampsLoaded on the
	 * main thread.
	 */
	@Override
	protected void onStart()
	{
		Logger.logCall(TAG);

		super.onStart();

		Single.fromCallable(() -> StampPresets.buildStampList(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onStampsLoaded);
	}

	/**
	 * Asks the presenter whether another sticker fits; the answer arrives in onAddTextResult.
	 */
	@OnClick
	void showDialog()
	{
		if (null == this.presenter) return;

		this.presenter.checkStickerCapacity(this::onAddTextResult);
	}

	/**
	 * Shows the limit message when no sticker fits. Otherwise it returns to the sticker menu and
	 * opens the text input dialog.
	 */
	private void onAddTextResult(boolean shot)
	{
		if (!shot)
		{
			Toast.makeText(this, this.getString(R.string.edit_sticker_exceeded), Toast.LENGTH_SHORT).show();
			return;
		}

		this.setTextMode(false);

		InputTextDialog dialog = new InputTextDialog();
		dialog.setListener(new InputTextDialog.ResultListener()
		{
			@Override
			public void onResult(InputTextDialog source, List<TextStyle> textList, Paint.Align align)
			{
				// A new sticker starts with no originalTextSticker, so addTextSticker will add it
				// instead of reinserting it.
				currentTextSticker = new TextSticker(EditActivity.this);

				currentTextSticker.setTextLines(textList);
				currentTextSticker.setAlign(align);

				if (null != mStyledTextView)
				{
					mStyledTextView.setTextSticker(currentTextSticker);
				}

				source.dismiss();

				// Enters text mode after the dialog is dismissed, so the end listener in
				// transitionSubMenu loads this sticker's values into the controls.
				setTextMode(true);
			}

			@Override
			public void onDismiss()
			{
				// Hides the soft keyboard that the dialog's input may have left open.
				View currentFocus = EditActivity.this.getCurrentFocus();
				if (null != currentFocus)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}
			}
		});
		dialog.show(this.getSupportFragmentManager(), "dialog_input_text");
	}

	/**
	 * Edits the text of the working sticker. Text mode is left while the dialog is open and
	 * entered again when it closes.
	 */
	@OnClick
	void showChangeTextDialog()
	{
		if (null == this.currentTextSticker) return;

		this.setTextMode(false);

		InputTextDialog dialog = new InputTextDialog();
		dialog.setText(this.currentTextSticker.getText());
		dialog.setAlign(this.currentTextSticker.getAlign());
		dialog.setListener(new InputTextDialog.ResultListener()
		{
			@Override
			public void onResult(InputTextDialog source, List<TextStyle> textList, Paint.Align align)
			{
				// Creates a sticker if the working one was cleared while the dialog was open.
				if (null == currentTextSticker)
					currentTextSticker = new TextSticker(EditActivity.this);

				currentTextSticker.setTextLines(textList);
				currentTextSticker.setAlign(align);
				source.dismiss();
			}

			@Override
			public void onDismiss()
			{
				View currentFocus = EditActivity.this.getCurrentFocus();
				if (null != currentFocus)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}

				// Rebinds the preview and returns to text mode on every dismiss, including a
				// dismiss without a result.
				if (null != mStyledTextView)
				{
					mStyledTextView.setTextSticker(currentTextSticker);
				}

				setTextMode(true);
			}
		});

		dialog.show(this.getSupportFragmentManager(), "dialog_input_text");
	}

	/**
	 * Resets one of three colour settings to its starting value, in both the presenter and the
	 * slider. Other button ids do nothing.
	 */
	@OnClick
	public void resetColorSetting(View view)
	{
		if (null == this.presenter) return;

		switch (view.getId())
		{
		case R.id.brightnessResetButton:
			this.presenter.setFontWeight(50);
			if (null != this.mBrightnessSlider)
			{
				this.mBrightnessSlider.setValue(50);
			}
			break;

		case R.id.contrastResetButton:
			this.presenter.setStrokeWidth(50);
			if (null != this.mContrastSlider)
			{
				this.mContrastSlider.setValue(50);
			}
			break;

		case R.id.saturationResetButton:
			this.presenter.setFontSize(100);
			if (null != this.mSaturationSlider)
			{
				this.mSaturationSlider.setValue(100);
			}
			break;
		}
	}

	/**
	 * Opens the colour dialog for the text background, preset with the current colour.
	 */
	@OnClick
	void showTextBackgroundColorDialog()
	{
		if (null == this.currentTextSticker) return;

		ColorDialog dialog = new ColorDialog();

		dialog.setDialogTitle(getString(R.string.text_settings_background_color_title));

		// Splits the stored ARGB colour, because the dialog takes colour and opacity separately:
		// an alpha byte of 128 gives 128 / 255 ≈ 0.502.
		int color = Color.rgb(Color.red(this.currentTextSticker.getBackgroundColor()),
				Color.green(this.currentTextSticker.getBackgroundColor()),
				Color.blue(this.currentTextSticker.getBackgroundColor()));

		float alpha = Color.alpha(this.currentTextSticker.getBackgroundColor()) / 255.0f;

		dialog.setColor(color);
		dialog.setOpacity(alpha);
		dialog.setShowOpacity(true);
		dialog.setShowTransparent(false);

		dialog.setOnColorSelectedListener(this::applyTextBackgroundColor);

		dialog.show(this.getSupportFragmentManager(), "outline_color_dialog");
	}

	/**
	 * The dialog reports opacity as a percentage, and it is packed back into the ARGB value.
	 */
	private void applyTextBackgroundColor(ColorDialog dialog, int color, int opacity)
	{
		if (null != currentTextSticker)
		{
			// Truncates instead of rounding: opacity 50 gives (int)127.5 = 127, so a round trip
			// through the dialog can lower alpha by one.
			currentTextSticker.setBackgroundColor(Color.argb((int) (0xff * (0.01f * opacity)),
					Color.red(color),
					Color.green(color),
					Color.blue(color)));

			updateTextBackgroundIcon();

			if (null != this.mStyledTextView)
			{
				this.mStyledTextView.renderBitmap();
			}
		}
		dialog.dismiss();
	}

	/**
	 * Presets the dialog with the outline colour and its separate alpha fraction.
	 */
	@OnClick
	void showOutlineColorDialog()
	{
		if (null == this.currentTextSticker) return;

		ColorDialog dialog = new ColorDialog();

		dialog.setDialogTitle(getString(R.string.text_settings_outline_color_title));

		dialog.setColor(this.currentTextSticker.getOutlineColor());
		dialog.setOpacity(this.currentTextSticker.getOutlineAlpha());
		dialog.setShowOpacity(true);
		dialog.setShowTransparent(false);

		dialog.setOnColorSelectedListener(this::applyOutlineColor);

		dialog.show(this.getSupportFragmentManager(), "outline_color_dialog");
	}

	/**
	 * Stores the colour and a 0 to 1 alpha separately: opacity 40 becomes 0.4.
	 * updateOutlineColorIcon combines them for the swatch.
	 */
	private void applyOutlineColor(ColorDialog dialog, int color, int opacity)
	{
		if (null != currentTextSticker)
		{
			currentTextSticker.setOutlineColor(color);
			currentTextSticker.setOutlineAlpha(0.01f * opacity);

			updateOutlineColorIcon();

			if (null != this.mStyledTextView)
			{
				this.mStyledTextView.renderBitmap();
			}
		}
		dialog.dismiss();
	}

	/**
	 * Same as the outline dialog, for the text colour.
	 */
	@OnClick
	void showTextColorDialog()
	{
		if (null == this.currentTextSticker) return;

		ColorDialog dialog = new ColorDialog();

		dialog.setDialogTitle(getString(R.string.text_settings_text_color_title));

		dialog.setColor(this.currentTextSticker.getTextColor());
		dialog.setOpacity(this.currentTextSticker.getTextAlpha());
		dialog.setShowOpacity(true);
		dialog.setShowTransparent(false);

		dialog.setOnColorSelectedListener(this::applyTextColor);

		dialog.show(this.getSupportFragmentManager(), "text_color_dialog");
	}

	/**
	 * A background element chosen in the list replaces the sticker's background, and the preview
	 * is rendered again.
	 */
	private void applyTextBackground(Element backgroundItem)
	{
		if (null != this.currentTextSticker)
		{
			this.currentTextSticker.setBackground(backgroundItem);

			if (null != this.mStyledTextView)
				this.mStyledTextView.renderBitmap();
		}
	}

	/**
	 * Stamp adapter selection callback; it passes the key to StampPresets.saveFavoriteList.
	 */
	private void deleteStamp(String stampKey)
	{
		StampPresets.saveFavoriteList(this, stampKey);
	}

	/**
	 * Position 0 clears the stamp. Any other position applies its group, unless it is already
	 * selected. The swatch and customise button then follow the tapped group.
	 */
	private void onStampSelected(ShapeGroup group, int position)
	{
		if (this.presenter != null)
		{
			if (position == 0)
			{
				// 초기화
				this.presenter.clearStamp();
			}
			else
			{
				// Tapping the selected stamp again does not call setStamp, so the presenter's
				// current stamp is left as it is.
				if (selectedStampIndex != position)
				{
					this.presenter.setStamp(group);
				}
				else
				{
					List<TextStamp> itemList = group.getItems();

					if (null != itemList)
					{
						for (TextStamp stamp : itemList)
						{
							if (stamp.isEnabled())
							{
								break;
							}
						}
					}
				}
			}

			// Stored before the swatch update, so goCustomizeStamp works on this position.
			selectedStampIndex = position;

			int stampColor = 0x00_00_00_00;

			if (null != group)
			{
				if (group.getFirstColor() != 0)
				{
					stampColor = Color.argb((int) (group.getOpacity() * 0xff), Color.red(group.getFirstColor()), Color.green(group.getFirstColor()), Color.blue(group.getFirstColor()));
				}
				else
				{
					stampColor = 0x00_00_00_00;
				}
			}

			if (null != this.mStampColorImageView)
			{
				this.mStampColorImageView.setImageDrawable(new ColorDrawable(stampColor));
			}

			// The customise button appears only for groups with a fixed item, which is the same
			// test goCustomizeStamp applies.
			if (null != group && group.hasFixedItem())
			{
				if (null != this.mCustomizeStampButton)
				{
					this.mCustomizeStampButton.setVisibility(RelativeLayout.VISIBLE);
				}
			}
			else
			{
				if (null != this.mCustomizeStampButton)
				{
					this.mCustomizeStampButton.setVisibility(RelativeLayout.INVISIBLE);
				}
			}

			this.hasUnsavedChanges = true;
		}
	}

	/**
	 * Opens the custom sticker settings. Its return as request 244 reloads the list.
	 */
	@OnClick
	public void goCustomStickerSetting()
	{
		Intent intent = new Intent(this, CustomStickerActivity.class);
		startActivityForResult(intent, 244);
	}

	/**
	 * Opens StampActivity only for a real selected stamp (index above 0 and inside the list) that
	 * has a fixed item. The result (242) resets the zoom.
	 */
	@OnClick
	public void goCustomizeStamp()
	{
		if (null == this.stampAdapter) return;

		List<ShapeGroup> groups = this.stampAdapter.getItems();

		if (null != groups && selectedStampIndex > 0 && selectedStampIndex < groups.size())
		{
			ShapeGroup group = groups.get(selectedStampIndex);

			if (null != group && group.hasFixedItem())
			{
				Intent intent = new Intent(this, StampActivity.class);
				intent.putExtra("selected_stamp_index", selectedStampIndex);

				this.startActivityForResult(intent, 242);
			}
		}
	}

	/**
	 * Toggles the custom sticker panel; a second tap closes it.
	 */
	@OnClick
	public void showCustomStickerList()
	{
		this.toggleStickerPanel(1);
	}

	/**
	 * Toggles the text sticker panel; a second tap closes it.
	 */
	@OnClick
	public void showTextStickerList()
	{
		this.toggleStickerPanel(2);
	}

	/**
	 * The stamp colour dialog allows a transparent choice, which the text colour dialogs do not.
	 * Without a presenter, the dialog opens with its own defaults.
	 */
	@OnClick
	public void showStampColorDialog()
	{
		ColorDialog dialog = new ColorDialog();

		dialog.setDialogTitle(getString(R.string.edit_stamp_color_dialog_title));

		dialog.setShowTransparent(true);

		if (null != this.presenter)
		{
			int currentColor = this.presenter.getStampColor();
			float currentOpacity = this.presenter.getStampOpacity();

			dialog.setColor(currentColor);
			dialog.setOpacity(currentOpacity);
		}

		dialog.setOnColorSelectedListener(this::applyStampColor);

		dialog.show(this.getSupportFragmentManager(), "stamp_color_dialog");
	}

	/**
	 * A colour of 0 is shown as transparent. The presenter still receives opacity as a fraction,
	 * and 0 is passed to it as a plain colour.
	 */
	private void applyStampColor(ColorDialog dialog, int color, int opacity)
	{
		if (null != this.mStampColorImageView)
		{
			if (color == 0)
			{
				this.mStampColorImageView.setImageDrawable(new ColorDrawable(color));
			}
			else
			{
				// Opacity percentage to alpha, truncated: 75 gives (int)191.25 = 191.
				int maskColor = Color.argb((int) (255 * (opacity / 100.0f)),
						Color.red(color),
						Color.green(color),
						Color.blue(color));

				this.mStampColorImageView.setImageDrawable(new ColorDrawable(maskColor));
			}
		}

		if (null != this.presenter)
		{
			this.presenter.setStampColor(color, opacity / 100.0f);
		}
		dialog.dismiss();
	}

	/**
	 * Favourite listener of the text sticker adapter. The presenter receives the result of
	 * sticker.copy(), not the adapter's item.
	 */
	private void applyTextSticker(TextSticker sticker)
	{
		// 스티커 추가
		if (null != this.presenter)
		{
			BitmapSticker newSticker = sticker.copy();

			this.presenter.addSticker(newSticker);
			this.hasUnsavedChanges = true;
		}
	}

	/**
	 * Commits the text editor. A new sticker is added, and an edited one is inserted again. Then
	 * the editor closes, and once that animation ends the sticker is stored in the recent list.
	 */
	@OnClick
	void addTextSticker()
	{
		if (null != this.mStyledTextView)
		{
			this.mStyledTextView.clearBitmap();
		}

		if (null != this.currentTextSticker && null != this.presenter)
		{
			// A null snapshot means the sticker came from the input dialog and is not in the
			// presenter yet.
			if (null == this.originalTextSticker)
			{
				// 기존 스티커가 없음 (새로 만든 스티커라는 뜻)
				// 현재의 스티커를 추가
				this.presenter.addSticker(this.currentTextSticker);
			}
			else
			{
				// The edited sticker is put back into the presenter, and the snapshot is dropped
				// so back navigation no longer restores it.
				this.presenter.insertSticker(this.currentTextSticker, false);

				this.originalTextSticker = null;
			}
		}

		// clearTextSticker must run after the transition, because it clears currentTextSticker,
		// which the transition code may still read.
		this.transitionSubMenu(false, this::clearTextSticker);
	}

	/**
	 * Builds the font choices and opens TextFontDialog. The selected font goes to applyFont.
	 */
	@OnClick
	void showTextFontDialog()
	{
		List<ShapeKey> koreanShapeKeys = null;

		// An extra font list is passed only when the device language is Korean; otherwise that
		// argument is null.
		if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage()))
		{
			koreanShapeKeys = new ArrayList<>();

			koreanShapeKeys.add(new ShapeKey("fonts/kor_nanum_barunpen.ttf", "NanumBarunpen"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_nanum_myeongjo.ttf", "NanumMyeongjo"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_bm_hanna_11yrs.ttf", "BMHANNA11yrsold"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_bm_jua.ttf", "BMJUA"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_bm_yeonsung.ttf", "BMYEONSUNG"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_bm_euljiro.ttf", "BMEULJIRO"));
			koreanShapeKeys.add(new ShapeKey("fonts/kor_yanolja.ttf", "Yanolja Yache"));
		}

		List<ShapeKey> shapeKeyList = new ArrayList<>();

		shapeKeyList.add(new ShapeKey("fonts/AbrilFatface-Regular.ttf", "Abril Fatface"));
		shapeKeyList.add(new ShapeKey("fonts/AlegreyaSans-Light.ttf", "Alegreya Sans Light"));
		shapeKeyList.add(new ShapeKey("fonts/AnnieUseYourTelescope-Regular.ttf", "Annie Use Your Telescope"));
		shapeKeyList.add(new ShapeKey("fonts/Bangers-Regular.ttf", "Bangers"));
		shapeKeyList.add(new ShapeKey("fonts/FredokaOne-Regular.ttf", "Fredoka One"));
		shapeKeyList.add(new ShapeKey("fonts/Girassol-Regular.ttf", "Girassol"));
		shapeKeyList.add(new ShapeKey("fonts/Merriweather-Regular.ttf", "Merriweather"));
		shapeKeyList.add(new ShapeKey("fonts/PatrickHand-Regular.ttf", "Patrick Hand"));
		shapeKeyList.add(new ShapeKey("fonts/StardosStencil-Bold.ttf", "Stardos Stencil"));

		// The dialog previews fonts with the sticker's lines joined by spaces, or the word "Font"
		// when no sticker is being edited.
		String label = "Font";

		if (null != this.currentTextSticker)
		{
			label = this.currentTextSticker.getTextJoined(" ");
		}

		TextFontDialog dialog = new TextFontDialog(this, label, shapeKeyList, koreanShapeKeys, null);

		dialog.setFontListener(this::applyFont);
		dialog.setLicenseClickListener(v -> startActivity(new Intent(this, LicenseActivity.class)));

		dialog.show();
	}

	/**
	 * Sets the chosen font on the working sticker and renders the preview again. With no working
	 * sticker, the choice is dropped.
	 */
	private void applyFont(ShapeKey shapeKey)
	{
		if (null != this.currentTextSticker)
		{
			currentTextSticker.setFont(shapeKey);

			if (null != this.mStyledTextView)
				this.mStyledTextView.renderBitmap();
		}
	}

	/**
	 * Stores the text colour and a 0 to 1 alpha (opacity 60 becomes 0.6), then refreshes the
	 * swatch and the preview.
	 */
	private void applyTextColor(ColorDialog dialog, int color, int opacity)
	{
		if (null != currentTextSticker)
		{
			currentTextSticker.setTextColor(color);
			currentTextSticker.setTextAlpha(0.01f * opacity);

			updateTextColorIcon();

			if (null != this.mStyledTextView)
				this.mStyledTextView.renderBitmap();
		}

		dialog.dismiss();
	}

	/**
	 * Category callback of the sticker list. Position 2 opens panel state 5, and a different
	 * category swaps the grid data without a new transition.
	 */
	private void showStickerCategory(List<BitmapSticker> list, int position)
	{
		this.toggleStickerPanel(3 + position);

		if (null != this.stickerAdapter)
			this.stickerAdapter.setStickers(list);
	}

	/**
	 * Presenter callback for editing an existing sticker. Only TextSticker instances open the
	 * editor; other stickers are ignored.
	 */
	private void editStickerAsText(BitmapSticker sticker)
	{
		if (sticker instanceof TextSticker)
		{
			// A JSON round trip through StickerStorage gives a separate snapshot. The edits below
			// change the presenter's own sticker, and the snapshot is what back navigation
			// restores.
			String json = sticker.toJson();

			// 텍스트 스티커 복제
			this.originalTextSticker = (TextSticker) StickerStorage.parseSticker(this, json);

			TextSticker textSticker = (TextSticker) sticker;

			// 텍스트 스티커 편집
			this.currentTextSticker = textSticker;

			if (null != this.mStyledTextView)
			{
				this.mStyledTextView.setTextSticker(textSticker);
			}
			this.setTextMode(true);
		}
	}

	/**
	 * Checks the pinned capacity before asking. When it is full, the limit is shown with the
	 * adapter's maximum count.
	 */
	private void confirmFavoriteSticker(String json)
	{
		if (null == this.textStickerAdapter)
			return;

		if (!this.textStickerAdapter.canAddPinnedSticker())
		{
			Toast.makeText(this, getString(R.string.edit_favorite_sticker_exceeded) + "(" + this.textStickerAdapter.getMaxPinnedCount() + ")", Toast.LENGTH_SHORT).show();
			return;
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		dialogBuilder.setTitle(getString(R.string.dialog_text_favorite_title));
		dialogBuilder.setMessage(getString(R.string.dialog_text_favorite_content));
		dialogBuilder.setPositiveButton(getString(R.string.dialog_text_favorite_positive_button), (dialog, which) -> deleteFavoriteSticker(json, dialog, which));
		dialogBuilder.setNegativeButton(getString(R.string.dialog_text_favorite_negative_button), null);
		dialogBuilder.show();
	}

	/**
	 * On the positive button, parses the JSON again and pins the resulting text sticker. Other
	 * sticker types are ignored.
	 */
	private void deleteFavoriteSticker(String json, DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{

			BitmapSticker sticker = StickerStorage.parseSticker(this, json);

			if (sticker instanceof TextSticker)
			{
				TextSticker textSticker = (TextSticker) sticker;

				// The icon path is cleared before saveStickerImage, so the pinned copy gets its
				// own image and does not reuse the source sticker's file.
				textSticker.setIconFilePath(null);

				StickerStorage.saveStickerImage(this, textSticker);

				// Scrolls to the start so the newly pinned item is in view.
				if (null != this.mTextStickerRecyclerView)
				{
					this.mTextStickerRecyclerView.scrollToPosition(0);
				}

				if (null != this.textStickerAdapter)
				{
					this.textStickerAdapter.addPinnedSticker(textSticker);
				}
			}
		}
	}

	/**
	 * Makes the whole row a tap target. toggle() fires onLogoSwitchChanged like a direct tap on
	 * the switch.
	 */
	private void toggleLogoSwitch(View view)
	{
		this.mLogoSwitch.toggle();
	}

	/**
	 * A checked switch shows the logo, so the presenter receives the inverse.
	 */
	private void onLogoSwitchChanged(CompoundButton buttonView, boolean newState)
	{
		Logger.logInfo(TAG, "[LOGO_SWITCH] " + newState);

		if (null != this.presenter)
		{
			this.presenter.setLogoHidden(!newState);
		}
	}

	/**
	 * Final step of addTextSticker, run after the editor has closed. It records a copy of the
	 * working sticker as a recent item, then clears it.
	 */
	private void clearTextSticker()
	{
		if (null != this.mTextStickerRecyclerView)
		{
			this.mTextStickerRecyclerView.scrollToPosition(0);
		}

		if (null != this.textStickerAdapter)
		{
			try
			{
				// If currentTextSticker is null, or the copy fails, the catch below swallows the
				// error and no recent entry is added.
				TextSticker copy = (TextSticker) this.currentTextSticker.copy();

				this.textStickerAdapter.addRecentSticker(copy);
			}
			catch (Exception e)
			{
				/* Ignored */
			}
		}

		// Cleared in every case, so later text dialogs and colour controls see no working sticker
		// until a new one is set.
		this.currentTextSticker = null;
	}
}
