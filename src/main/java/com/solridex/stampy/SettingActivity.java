/*
 * Settings screen that saves and restores app choices through PreferenceStore, binds its views
 * with ButterKnife and runs a rewarded video ad flow that adds points to RewardStorage. onCreate
 * must run first. It binds the views, copies the menu container's layout into four ConstraintSets
 * and restores each saved choice into the UI. Switch listeners are attached after the initial
 * checked state is set, so setting that state does not fire them. The expandable sub-menus share
 * currentMenu, and switchMenu animates between the saved layouts. The after-taking-photo mode
 * controls the save-original switch. Ad callbacks enable or disable the earn-point row and refresh
 * the point count, and onStart redraws the D-Day summary.
 */
package com.solridex.stampy;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.filterdata.RewardStorage;
import com.solridex.stampy.util.Logger;

import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressLint("NonConstantResourceId")
public class SettingActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.whatsNewContainer)
    LinearLayout mWhatsNewContainer;
    @BindView(R.id.saveOriginalSwitch)
    SwitchCompat mSaveOriginalSwitch;
    @BindView(R.id.saveOriginalTitleTextView)
    TextView mSaveOriginalTitleTextView;
    @BindView(R.id.saveOriginalDescriptionTextView)
    TextView mSaveOriginalDescriptionTextView;

    @BindView(R.id.volumeKeyFunctionSwitch)
    SwitchCompat mVolumeKeyFunctionSwitch;

    @BindView(R.id.afterTakingPhotoTextView)
    TextView mAfterTakingPhotoTextView;
    @BindView(R.id.moveToEditRadioButton)
    RadioButton mMoveToEditRadioButton;
    @BindView(R.id.stayRadioButton)
    RadioButton mStayRadioButton;
    @BindView(R.id.moveToShareRadioButton)
    RadioButton mMoveToShareRadioButton;

    // After select picture handler
    @BindView(R.id.selectingTextView)
    TextView mSelectingTextView;
    @BindView(R.id.selectingMoveToEditRadioButton)
    RadioButton mSelectingMoveToEditRadioButton;
    @BindView(R.id.selectingViewDetailsRadioButton)
    RadioButton mSelectingViewDetailsRadioButton;

    // UI - Expand selecting icon
    @BindView(R.id.afterTakingPhotoExpandIcon)
    ImageView mAfterTakingPhotoExpandIcon;
    @BindView(R.id.selectingExpandIcon)
    ImageView mSelectingExpandIcon;

    // Anim - Menu layout
    @BindView(R.id.menuContainer)
    ConstraintLayout mMenuContainer;

    /**
     * Layouts filled in by onCreate from mMenuContainer. Each one apart from the default differs
     * only by making one sub-container VISIBLE. Applying one opens that sub-menu, and applying
     * defaultMenuConstraints closes them all.
     */
    private final ConstraintSet defaultMenuConstraints = new ConstraintSet();
    private final ConstraintSet afterTakingPhotoConstraints = new ConstraintSet();
    private final ConstraintSet afterSelectingConstraints = new ConstraintSet();
    private final ConstraintSet rewardPointConstraints = new ConstraintSet();
    private int currentMenu = 0; // 0: none, 2: after taking photo, 3: after selecting photo, 4: reward point description

    /**
     * Comes from the "silent_shoot" intent extra and defaults to true. When it is false, choosing
     * stay or share asks for confirmation first, and confirming sets it to true for this screen.
     */
    private boolean silentShoot = true;
    /**
     * Built in onCreate from the d_day_date_format string resource. showDDayInfo uses it from
     * onStart, which runs after onCreate.
     */
    private DateTimeFormatter dDayDateFormatter;

    @BindView(R.id.pointTextView)
    TextView mPointTextView;
    @BindView(R.id.adIconImageView)
    ImageView mAdIconImageView;
    @BindView(R.id.earnPointTitleTextView)
    TextView mEarnPointTitleTextView;
    @BindView(R.id.earnPointDescriptionTextView)
    TextView mEarnPointDescriptionTextView;
    @BindView(R.id.earnPointNoticeTextView)
    TextView mEarnPointNoticeTextView;
    @BindView(R.id.loadingEarnPoint)
    ProgressBar mLoadingEarnPoint;
    @BindView(R.id.descriptionRewardPointExpandIcon)
    ImageView mDescriptionRewardPointExpandIcon;
    @BindView(R.id.rewardPointMenu)
    ViewGroup mRewardPointMenu;
    @BindView(R.id.saveOriginalMenu)
    ViewGroup mSaveOriginalMenu;

    @BindView(R.id.versionTextView)
    TextView mVersionTextView;

    @BindView(R.id.dDayContentTextView)
    TextView mDDayContentTextView;
    @BindView(R.id.dDayCountTextView)
    TextView mDDayCountTextView;

    private Unbinder unbinder;
    /**
     * Rewarded ad instance obtained from MobileAds. This activity is its listener and passes
     * pause, resume and destroy on to it.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Created at the end of onCreate. onRewarded reads and writes it, and updatePointText displays
     * it.
     */
    private RewardStorage pointStore;

    /**
     * Last mode applied by setAfterTakingPhoto. saveOriginal checks it to decide whether the
     * switch may be toggled.
     */
    private int afterTakingPhotoMode;

    /**
     * Shows the stored points against a fixed 3, for example "2/3". It also greys out the
     * earn-point menu unless an ad is already loaded; onRewardedVideoAdLoaded enables it again.
     */
    private void updatePointText() {
        if (pointStore != null) {
            int point = pointStore.getRewardPoint();
            mPointTextView.setText(String.format(Locale.getDefault(), "%d/%d", point, 3));
            if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) disableRewardPointMenu();
        }
    }
    /**
     * Used when the after-taking-photo mode is stay or share. Besides greying the row, it unchecks
     * the switch and writes false, so save original cannot remain on in those modes.
     */
    private void applySaveOriginalDisabledStyle() {
        if (mSaveOriginalTitleTextView != null) mSaveOriginalTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_title_disable));
        if (mSaveOriginalDescriptionTextView != null) mSaveOriginalDescriptionTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_text_disable));
        if (mSaveOriginalSwitch != null) mSaveOriginalSwitch.setChecked(false);
        // Written here directly as well. The switch may be null, or already unchecked, and then
        // setChecked(false) fires no listener.
        PreferenceStore.putPreference(this, "save_original", Boolean.toString(false));
    }

    /**
     * Only restores the colours; the switch state and the saved preference stay as they were.
     */
    private void applySaveOriginalEnabledStyle() {
        if (mSaveOriginalTitleTextView != null) mSaveOriginalTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_title));
        if (mSaveOriginalDescriptionTextView != null) mSaveOriginalDescriptionTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_text));
    }

    /**
     * A missing or unrecognised value gives false, since Boolean.parseBoolean returns false for
     * null or any text other than "true". Any exception from the store also yields false.
     */
    private boolean isSaveOriginal() {
        boolean saveOriginal;
        try {
            saveOriginal = Boolean.parseBoolean(PreferenceStore.getPreference(this, "save_original"));
        } catch (Exception e) {
            saveOriginal = false;
        }

        return saveOriginal;
    }
    //*****************************************************************************************************************
    // Google Play
    //*****************************************************************************************************************
    @OnClick(R.id.testMenu1)
    void loadRewardAd() {
        // Starts loading an ad. The earn-point row stays greyed until onRewardedVideoAdLoaded
        // runs.
        loadRewardedAd();
    }
    @OnClick(R.id.versionMenu)
    void goToStore() {
        // Closes any open sub-menu before leaving the screen.
        switchMenu(0);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI needs a store app to handle it. If startActivity throws, the exception is
        // dropped and the tap does nothing.
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    //*****************************************************************************************************************
    // D-Day
    //*****************************************************************************************************************
    @OnClick(R.id.dDayMenu)
    void goDDay() {
        // Returning from DDayActivity runs onStart again, which redraws the D-Day summary.
        startActivity(new Intent(this, DDayActivity.class));
    }

    //*****************************************************************************************************************
    // Rewarded AD.
    //*****************************************************************************************************************
    private void showRewardedAd(View view) {
        // Closes any open sub-menu before the ad covers the screen.
        switchMenu(0); /* Off. */

        // This method is reached through the click listener that enableRewardPointMenu installs
        // after an ad has loaded.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    //*****************************************************************************************************************
    // Move to share menu.
    //*****************************************************************************************************************
    @OnClick(R.id.moveToShareMenu)
    void moveToShare() {
        // Stay and share skip the edit step, so when the original would be saved or silent
        // shooting is off, the user must confirm first. Confirming turns silent shooting on and
        // applies mode 2, which also switches save original off. Cancel leaves every setting
        // unchanged.
        if(isSaveOriginal() || !silentShoot) {
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.save_immediately_dialog_title)
                    .setMessage(R.string.save_immediately_dialog_description)
                    .setPositiveButton(R.string.save_immediately_positive, (dialog, which) -> {
                        dialog.dismiss();
                        silentShoot = true;
                        setAfterTakingPhoto(2);
                    })
                    .setNegativeButton(R.string.save_immediately_negative, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();

            // Returning here leaves the mode unchanged unless the dialog's positive button runs.
            return;
        }

        setAfterTakingPhoto(2);
    }

    //*****************************************************************************************************************
    // Save original photo menu.
    //*****************************************************************************************************************
    private void onSaveOriginalChecked(CompoundButton button, boolean checked) {
        Logger.logInfo(TAG, "Save original photo: " + checked);
        // Runs on every checked change once onCreate attaches it, including the uncheck done by
        // applySaveOriginalDisabledStyle.
        PreferenceStore.putPreference(this, "save_original", Boolean.toString(checked));
    }

    /* Saving the original can only be toggled while "move to edit" is chosen after taking a photo. */
    @OnClick(R.id.saveOriginalMenu)
    void saveOriginal() {
        // Mode 0 is move to edit, the only mode where the switch may change. In any other mode a
        // dialog explains this and offers to open the after-taking-photo sub-menu.
        if (afterTakingPhotoMode == 0) {
            switchMenu(0);
            if (mSaveOriginalSwitch != null) {
                // Toggling fires onSaveOriginalChecked, which saves the new value.
                mSaveOriginalSwitch.toggle();
            }
        } else {
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.save_original_dialog_title)
                    .setMessage(R.string.save_original_dialog_description)
                    .setPositiveButton(R.string.save_original_dialog_positive, (dialog, which) -> {
                        // Opens the sub-menu only if it is not already open, because switchMenu(2)
                        // on the open sub-menu would close it.
                        if(currentMenu != 2) switchMenu(2);
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        }
    }

    //*****************************************************************************************************************
    // Volume key function menu.
    //*****************************************************************************************************************
    private void onVolumeKeyFunctionChecked(CompoundButton button, boolean checked) {
        // Stored inverted: checked saves "0" and unchecked saves "1". This matches onCreate, which
        // checks the switch when the stored value is 0.
        PreferenceStore.putPreference(this, "volume_key_function", Integer.toString(!checked? 1: 0));
    }

    @OnClick(R.id.volumeKeyFunctionMenu)
    void toggleVolumeKeyFunction() {
        switchMenu(0);
        if (mVolumeKeyFunctionSwitch != null) {
            // toggle() fires onVolumeKeyFunctionChecked, which saves the new state.
            mVolumeKeyFunctionSwitch.toggle();
        }
    }

    //*****************************************************************************************************************
    // After taking & selecting photo menu.
    //*****************************************************************************************************************
    @OnClick(R.id.moveToEditMenu)
    void moveToEdit() {
        // No confirmation is needed, since edit keeps save original available.
        setAfterTakingPhoto(0);
    }
    @OnClick(R.id.stayMenu)
    void stay() {
        // Same confirmation as moveToShare, here leading to mode 1 (stay).
        if(isSaveOriginal() || !silentShoot) {
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.save_immediately_dialog_title)
                    .setMessage(R.string.save_immediately_dialog_description)
                    .setPositiveButton(R.string.save_immediately_positive, (dialog, which) -> {
                        dialog.dismiss();
                        silentShoot = true;
                        setAfterTakingPhoto(1);
                    })
                    .setNegativeButton(R.string.save_immediately_negative, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();

            return;
        }

        setAfterTakingPhoto(1);
    }
    @OnClick(R.id.afterTakingPhotoMenu)
    void toggleAfterTakingPhoto() {
        // Opens the after-taking-photo sub-menu, or closes it if it is already open.
        switchMenu(2);
    }

    @OnClick({R.id.selectingMoveToEditMenu})
    void afterSelectingMoveToEdit() {
        setAfterSelectingPhoto(0);
    }
    @OnClick(R.id.selectingViewDetailsMenu)
    void afterSelectingViewDetails() {
        setAfterSelectingPhoto(1);
    }
    @OnClick(R.id.afterSelectingPhotoMenu)
    void toggleAfterSelectionPhoto() {
        // Opens the after-selecting sub-menu, or closes it if it is already open.
        switchMenu(3);
    }

    /* 0: move to edit, 1: view details. */
    private void setAfterSelectingPhoto(int mode) {
        // An unknown mode updates no views, but it is still saved as given.
        switch(mode) {
            case 0:
                if (mSelectingTextView != null) mSelectingTextView.setText(getString(R.string.after_selecting_photo_edit));
                if (mSelectingMoveToEditRadioButton != null && mSelectingViewDetailsRadioButton != null) {
                    mSelectingMoveToEditRadioButton.setChecked(true);
                    mSelectingViewDetailsRadioButton.setChecked(false);
                }
                break;
            case 1:
                if (mSelectingTextView != null) mSelectingTextView.setText(getString(R.string.after_selecting_photo_view_details));

                if (mSelectingMoveToEditRadioButton != null && mSelectingViewDetailsRadioButton != null) {
                    mSelectingMoveToEditRadioButton.setChecked(false);
                    mSelectingViewDetailsRadioButton.setChecked(true);
                }
                break;
            default:
                break;
        }
        // Saved on every call, including the restore done in onCreate.
        PreferenceStore.putPreference(this, "after_selecting_photo", Integer.toString(mode));
    }

    /* 0: move to edit, 1: stay, 2: move to share. */
    private void setAfterTakingPhoto(int mode) {
        // default shares case 0, so an unrecognised stored value shows the edit choice. The raw
        // value is still kept in afterTakingPhotoMode and the preference, so saveOriginal treats
        // it as a mode other than edit.
        switch(mode) {
            case 0:
            default:
                if (mAfterTakingPhotoTextView != null) mAfterTakingPhotoTextView.setText(getString(R.string.after_taking_photo_edit));
                if (mMoveToEditRadioButton != null && mStayRadioButton != null && mMoveToShareRadioButton != null) {
                    mMoveToEditRadioButton.setChecked(true);
                    mStayRadioButton.setChecked(false);
                    mMoveToShareRadioButton.setChecked(false);
                }
                // Edit is the only mode that leaves save original usable.
                applySaveOriginalEnabledStyle();
                break;
            case 1:
                if (mAfterTakingPhotoTextView != null) mAfterTakingPhotoTextView.setText(getString(R.string.after_taking_photo_stay));
                if (mMoveToEditRadioButton != null && mStayRadioButton != null && mMoveToShareRadioButton != null) {
                    mMoveToEditRadioButton.setChecked(false);
                    mStayRadioButton.setChecked(true);
                    mMoveToShareRadioButton.setChecked(false);
                }
                // Stay turns save original off, both the switch and the stored value.
                applySaveOriginalDisabledStyle();
                break;
            case 2:
                if (mAfterTakingPhotoTextView != null) mAfterTakingPhotoTextView.setText(getString(R.string.after_taking_photo_share));
                if (mMoveToEditRadioButton != null && mStayRadioButton != null && mMoveToShareRadioButton != null) {
                    mMoveToEditRadioButton.setChecked(false);
                    mStayRadioButton.setChecked(false);
                    mMoveToShareRadioButton.setChecked(true);
                }
                applySaveOriginalDisabledStyle();
                break;
        }
        // This line sets the field. In onCreate the parsed value is held in a local variable of
        // the same name, so this call is what updates the field there.
        afterTakingPhotoMode = mode;

        PreferenceStore.putPreference(this, "after_taking_photo", Integer.toString(mode));
    }
    //*****************************************************************************************************************
    // Menu animation
    //*****************************************************************************************************************
    /* Selecting the currently open menu again closes it. */
    private void switchMenu(int target) {
        // Passing the open sub-menu's number closes it. For example, with sub-menu 3 open,
        // switchMenu(3) applies the default layout and resets currentMenu to 0. Passing 0 when
        // nothing is open returns without animating.
        if(currentMenu == target) {
            // Default(none) -> Default(none).
            if(currentMenu == 0)
                return;

            TransitionManager.beginDelayedTransition(mMenuContainer);
            defaultMenuConstraints.applyTo(mMenuContainer);
            currentMenu = 0;

        } else {
            // Must come before applyTo so the constraint change is animated rather than applied at
            // once.
            TransitionManager.beginDelayedTransition(mMenuContainer);

            switch(target) {
                case 2: /* After taking photo menu. */
                    afterTakingPhotoConstraints.applyTo(mMenuContainer);
                    break;
                case 3: /* After selecting menu. */
                    afterSelectingConstraints.applyTo(mMenuContainer);
                    break;
                case 4: /* Reward point description. */
                    rewardPointConstraints.applyTo(mMenuContainer);
                    break;
                // 1 and unknown values have no sub-menu and are treated as 0, which currentMenu
                // then records.
                case 1:
                case 0: /* Default menu. */
                default:
                    defaultMenuConstraints.applyTo(mMenuContainer);
                    target = 0;
                    break;
            }
            currentMenu = target;
        }
    }
    //*****************************************************************************************************************
    // License menu.
    //*****************************************************************************************************************
    @OnClick(R.id.licenseInfoMenu)
    void goToLicenseInfo() {
        // Closes any open sub-menu before opening the license screen.
        switchMenu(0);
        startActivity(new Intent(this, LicenseActivity.class));
    }
    //*****************************************************************************************************************
    // Super override methods here.
    //*****************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Binding needs the content view set first; every @BindView field is null until this runs.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.setting_title));

            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
        }

        // The what's new row is shown only when the device language is Korean.
        if(Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
            mWhatsNewContainer.setVisibility(View.VISIBLE);
        } else {
            mWhatsNewContainer.setVisibility(View.GONE);
        }

        // Copied here while every sub-container is in its layout state. The other three sets start
        // from the same layout and change one visibility each.
        defaultMenuConstraints.clone(mMenuContainer);

        afterTakingPhotoConstraints.clone(mMenuContainer);
        afterTakingPhotoConstraints.setVisibility(R.id.afterTakingPhotoSubContainer, ConstraintSet.VISIBLE);

        afterSelectingConstraints.clone(mMenuContainer);
        afterSelectingConstraints.setVisibility(R.id.afterSelectingPhotoSubContainer, ConstraintSet.VISIBLE);

        rewardPointConstraints.clone(mMenuContainer);
        rewardPointConstraints.setVisibility(R.id.descriptionRewardPointContainer, ConstraintSet.VISIBLE);

        // The listener is set before any load is requested, so every load callback reaches this
        // activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        dDayDateFormatter = DateTimeFormat.forPattern(getString(R.string.d_day_date_format));

        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra leaves silentShoot true.
            silentShoot = intent.getBooleanExtra("silent_shoot", true);
        }

        // The initial state is set before the listener is attached, so restoring it does not write
        // the preference back.
        mSaveOriginalSwitch.setChecked(isSaveOriginal());
        mSaveOriginalSwitch.setOnCheckedChangeListener(this::onSaveOriginalChecked);

        int afterTakingPhotoMode;
        // A missing or non-numeric value falls back to 0, move to edit.
        try {
            String pref = PreferenceStore.getPreference(this, "after_taking_photo");
            afterTakingPhotoMode = pref != null? Integer.parseInt(pref): 0;
        } catch (Exception e) {
            afterTakingPhotoMode = 0;
        }
        // Runs after the save-original listener is attached. A stored stay or share mode therefore
        // unchecks the switch here and saves false.
        setAfterTakingPhoto(afterTakingPhotoMode);

        int volumeKeyFunction;
        try {
            String pref = PreferenceStore.getPreference(this, "volume_key_function");
            volumeKeyFunction = pref != null? Integer.parseInt(pref): 0;
        } catch (Exception e) {
            volumeKeyFunction = 0;
        }
        // Checked when the stored value is 0 or absent; see onVolumeKeyFunctionChecked for the
        // inverted mapping.
        mVolumeKeyFunctionSwitch.setChecked(volumeKeyFunction == 0);
        mVolumeKeyFunctionSwitch.setOnCheckedChangeListener(this::onVolumeKeyFunctionChecked);

        int afterSelectingPhotoMode;
        // A missing or non-numeric value falls back to 0, move to edit.
        try {
            String pref = PreferenceStore.getPreference(this, "after_selecting_photo");
            afterSelectingPhotoMode = pref != null? Integer.parseInt(pref): 0;
        } catch (Exception e) {
            afterSelectingPhotoMode = 0;
        }
        setAfterSelectingPhoto(afterSelectingPhotoMode);

        showVersionName();
        // Created last. onResume runs after onCreate, so updatePointText finds it set.
        pointStore = new RewardStorage(this);
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy, and the views are unbound last.
        if (rewardedVideoAd != null) rewardedVideoAd.destroy(this);
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                // The toolbar up arrow acts like the back button.
                case android.R.id.home: { onBackPressed(); return true; }
                default: break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) rewardedVideoAd.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) rewardedVideoAd.resume(this);
        // Redraws the points and the row's state each time the screen comes back.
        updatePointText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate so a change made in DDayActivity shows on return.
        showDDayInfo();
    }
    //*****************************************************************************************************************
    // Whats New.
    //*****************************************************************************************************************
    @OnClick(R.id.whatsNewMenu)
    void showWhatsNewDialog() {
        // The positive button opens a web page chosen by device language. If no app can open it,
        // the ActivityNotFoundException is swallowed.
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.whats_new_title)
                .setMessage(R.string.whats_new_description)
                .setPositiveButton(R.string.whats_new_positive, (dialog, which) -> {
                    dialog.dismiss();

                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    String URL;
                    if(Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
                        URL = "https://community.example/app";
                    } else {
                        URL = "https://blog.example/category/app/What%27s%20NEW";
                    }
                    intent.setData(Uri.parse(URL));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                })
                .setNegativeButton(R.string.whats_new_negative, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    //*****************************************************************************************************************
    // Version info.
    //*****************************************************************************************************************
    private void showVersionName() {
        // Shown if the package lookup throws.
        String versionName = "1.0.0";
        try {
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if(pInfo != null) {
                versionName = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning(TAG, "Package Name cannot be found.");
        }

        if (mVersionTextView != null) {
            mVersionTextView.setText(versionName);
        }
    }

    //*****************************************************************************************************************
    // Feedback.
    //*****************************************************************************************************************
    @OnClick(R.id.feedbackMenu)
    void sendFeedback() {
        switchMenu(0);

        // The mailto address and the subject both come from string resources.
        final Uri uri = Uri.parse(getString(R.string.mailTo));
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailSubject));
        // The body holds the device name, build ID and Android release so a report carries the
        // device details.
        intent.putExtra(Intent.EXTRA_TEXT, Build.DEVICE + " " + Build.ID + " " + Build.VERSION.RELEASE);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can handle mailto, so a toast is shown instead.
            Toast.makeText(this, R.string.e_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    //*****************************************************************************************************************
    // About Reward point menu.
    //*****************************************************************************************************************
    @OnClick(R.id.aboutRewardPointMenu)
    void toggleAboutRewardPoint() {
        // Opens the reward point description, or closes it if it is already open.
        switchMenu(4);
    }

    /* RewardedVideoAdListener. */
    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.logInfo(TAG, "onRewardedVideoAdLoaded");
        // A loaded ad is what makes the earn-point row clickable.
        enableRewardPointMenu();
    }
    @Override
    public void onRewardedVideoAdOpened() {
        Logger.logInfo(TAG, "onRewardedVideoAdOpened");
    }
    @Override
    public void onRewardedVideoStarted() {
        Logger.logInfo(TAG, "onRewardedVideoStarted");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.logInfo(TAG, "onRewarded! currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
        // Adds one point per reward, whatever amount the RewardItem carries. If the save throws,
        // it is only logged. The display updates later, in onRewardedVideoAdClosed.
        int stored = pointStore.getRewardPoint();
        try {
            pointStore.saveRewardPoint(stored + 1);
        } catch (Exception e) {
            Logger.logWarning(TAG, "failed save point.");
        }
    }
    @Override
    public void onRewardedVideoCompleted() {
        Logger.logInfo(TAG, "onRewardedVideoCompleted");
    }
    @Override
    public void onRewardedVideoAdClosed() {
        Logger.logInfo(TAG, "onRewardedVideoAdClosed");
        // Shows the point added in onRewarded. It also greys the row again, because the shown ad
        // no longer counts as loaded.
        updatePointText();
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
        Logger.logInfo(TAG, "onRewardedVideoAdLeftApplication");
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.logInfo(TAG, "onRewardedVideoAdFailedToLoad");
        // A failed load hides the spinner and leaves the row greyed and not clickable.
        disableRewardPointMenu();
    }
    /**
     * Greys the row, gives it a flat background and removes its click listener, so a tap does
     * nothing.
     */
    void disableRewardPointMenu() {
        if (mLoadingEarnPoint != null) mLoadingEarnPoint.setVisibility(View.GONE);

        // Point menu.
        if (mRewardPointMenu != null) {
            mRewardPointMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
            mRewardPointMenu.setFocusable(false);
            mRewardPointMenu.setClickable(false);
            mRewardPointMenu.setOnClickListener(null);

            final int textDisable = ContextCompat.getColor(this , R.color.menu_text_disable);

            mEarnPointTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_title_disable));
            mEarnPointDescriptionTextView.setTextColor(textDisable);
            mPointTextView.setTextColor(textDisable);

            mAdIconImageView.setColorFilter(textDisable, PorterDuff.Mode.SRC_ATOP);

            mEarnPointNoticeTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_notice_disable));
        }
    }
    void enableRewardPointMenu() {
        if (mLoadingEarnPoint != null) mLoadingEarnPoint.setVisibility(View.GONE);

        // Point menu.
        if (mRewardPointMenu != null) {
            // The theme's selectableItemBackground gives the usual touch feedback. The TypedArray
            // is recycled once the drawable is read.
            TypedArray selectableItemBackground = obtainStyledAttributes(new int[]{ android.R.attr.selectableItemBackground });
            Drawable drawable = null;
            if(selectableItemBackground != null) {
                drawable = selectableItemBackground.getDrawable(0);
                selectableItemBackground.recycle();
            }
            if(drawable != null) mRewardPointMenu.setBackground(drawable);

            mRewardPointMenu.setFocusable(true);
            mRewardPointMenu.setClickable(true);
            // Only from here can a tap reach showRewardedAd.
            mRewardPointMenu.setOnClickListener(this::showRewardedAd);

            final int textDefault = ContextCompat.getColor(this , R.color.menu_text);

            mEarnPointTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_title));
            mEarnPointDescriptionTextView.setTextColor(textDefault);
            mPointTextView.setTextColor(textDefault);

            mAdIconImageView.setColorFilter(textDefault, PorterDuff.Mode.SRC_ATOP);

            mEarnPointNoticeTextView.setTextColor(ContextCompat.getColor(this, R.color.menu_notice));
        }
    }
    private void loadRewardedAd() {
        if (rewardedVideoAd != null) {
            final AdRequest.Builder builder = new AdRequest.Builder();

            // Debug builds register test devices and use the test ad unit. Other builds load the
            // unit ID from the ad_rewarded_logo_off_unit_id resource.
            if(PreferenceStore.DEBUG) {
                // Test devices.
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                builder.addTestDevice("46FBFDB365CBD34841FFA4FAF9DA92FF");
                builder.addTestDevice("6E04B31007F8421CB7F4827355CF4E18");

                rewardedVideoAd.loadAd(getString(R.string.ad_rewarded_test_unit_id), builder.build()); /* test ad unit id */
            } else {
                rewardedVideoAd.loadAd(getString(R.string.ad_rewarded_logo_off_unit_id), builder.build()); /* load ad object */
            }
        }
    }


    /* About D-day*/
    private void showDDayInfo() {
        // The note comes from DDayActivity. The subject is appended after " / " only when it is
        // non-empty.
        final DatedNote datedNote = DDayActivity.loadOrCreate(this);
        final String dateString = dDayDateFormatter.print(datedNote.getDate());
        String dateOfDay;
        if(mDDayContentTextView != null) {
            if(datedNote.getSubject() != null && datedNote.getSubject().length() > 0)
                dateOfDay = dateString + " / " + datedNote.getSubject();
            else
                dateOfDay = dateString;

            mDDayContentTextView.setText(dateOfDay);
        }

        // daysBetween(date, today) is positive for past dates. A date 5 days ago gives 5 and
        // "D+5". A date 3 days ahead gives -3 and "D-3", the minus coming from the number itself.
        // Today gives "D-Day".
        final int remainDays = Days.daysBetween(datedNote.getDate(), LocalDate.now()).getDays();
        final String dday;
        if(remainDays > 0) {
            dday = "D+" + remainDays;
        } else if(remainDays < 0) {
            dday = "D" + remainDays;
        } else
            dday = "D-Day";

        if(mDDayCountTextView != null)
            mDDayCountTextView.setText(dday);
    }
}
