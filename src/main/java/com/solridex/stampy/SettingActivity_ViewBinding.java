/*
 * Connects a SettingActivity to its settings screen. The constructor looks up each required view
 * inside the given root view and assigns it to the activity's fields. It also attaches debounced
 * click listeners, each of which calls one activity method for one menu row. Each clickable row is
 * also kept in a private field here, because unbind needs those references to detach the
 * listeners. The save-original row is the only view that both fills an activity field and receives
 * a listener. Build this once the layout is in place and call unbind at most once, because a
 * second call throws.
 */
package com.solridex.stampy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and call unbind when its
 * views are torn down.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private SettingActivity target;

  /**
   * This and the fifteen View fields after it each hold one row whose click listener unbind must
   * remove; they are written once in the constructor and read only in unbind.
   */
  private View saveOriginalMenu;

  private View dDayMenu;

  private View moveToEditMenu;

  private View stayMenu;

  private View moveToShareMenu;

  private View volumeKeyFunctionMenu;

  private View selectingMoveToEditMenu;

  private View selectingViewDetailsMenu;

  private View versionMenu;

  private View whatsNewMenu;

  private View feedbackMenu;

  private View licenseInfoMenu;

  private View afterTakingPhotoMenu;

  private View afterSelectingPhotoMenu;

  private View aboutRewardPointMenu;

  private View testMenu1;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view is not of the given class, and the quoted text names the field in that message. Lookups
    // run in order, so a failure leaves the earlier fields already assigned on the activity.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.menuContainer, "field 'mMenuContainer'", ConstraintLayout.class);
    target.mDDayContentTextView = Utils.findRequiredViewAsType(source, R.id.dDayContentTextView, "field 'mDDayContentTextView'", TextView.class);
    target.mDDayCountTextView = Utils.findRequiredViewAsType(source, R.id.dDayCountTextView, "field 'mDDayCountTextView'", TextView.class);
    View view;
    // The description names both a field and a method because this one view serves both;
    // findRequiredView checks only that the view is present, and the type check follows.
    view = Utils.findRequiredView(source, R.id.saveOriginalMenu, "field 'mSaveOriginalMenu' and method 'saveOriginal'");
    // castView checks the same view against ViewGroup, so the layout must use a container for this
    // id; the listener is attached to the uncast view that is kept in saveOriginalMenu.
    target.mSaveOriginalMenu = Utils.castView(view, R.id.saveOriginalMenu, "field 'mSaveOriginalMenu'", ViewGroup.class);
    saveOriginalMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveOriginal();
      }
    });
    // The title, description and switch are bound as separate fields, and only the surrounding row
    // gets a click handler.
    target.mSaveOriginalTitleTextView = Utils.findRequiredViewAsType(source, R.id.saveOriginalTitleTextView, "field 'mSaveOriginalTitleTextView'", TextView.class);
    target.mSaveOriginalDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.saveOriginalDescriptionTextView, "field 'mSaveOriginalDescriptionTextView'", TextView.class);
    target.mSaveOriginalSwitch = Utils.findRequiredViewAsType(source, R.id.saveOriginalSwitch, "field 'mSaveOriginalSwitch'", SwitchCompat.class);
    target.mAfterTakingPhotoTextView = Utils.findRequiredViewAsType(source, R.id.afterTakingPhotoTextView, "field 'mAfterTakingPhotoTextView'", TextView.class);
    target.mAfterTakingPhotoExpandIcon = Utils.findRequiredViewAsType(source, R.id.afterTakingPhotoExpandIcon, "field 'mAfterTakingPhotoExpandIcon'", ImageView.class);
    // This binding attaches no listener to these three radio buttons; listeners go on the
    // moveToEditMenu, stayMenu and moveToShareMenu rows further down.
    target.mMoveToEditRadioButton = Utils.findRequiredViewAsType(source, R.id.moveToEditRadioButton, "field 'mMoveToEditRadioButton'", RadioButton.class);
    target.mStayRadioButton = Utils.findRequiredViewAsType(source, R.id.stayRadioButton, "field 'mStayRadioButton'", RadioButton.class);
    target.mMoveToShareRadioButton = Utils.findRequiredViewAsType(source, R.id.moveToShareRadioButton, "field 'mMoveToShareRadioButton'", RadioButton.class);
    target.mVolumeKeyFunctionSwitch = Utils.findRequiredViewAsType(source, R.id.volumeKeyFunctionSwitch, "field 'mVolumeKeyFunctionSwitch'", SwitchCompat.class);
    target.mSelectingTextView = Utils.findRequiredViewAsType(source, R.id.selectingTextView, "field 'mSelectingTextView'", TextView.class);
    target.mSelectingExpandIcon = Utils.findRequiredViewAsType(source, R.id.selectingExpandIcon, "field 'mSelectingExpandIcon'", ImageView.class);
    target.mSelectingMoveToEditRadioButton = Utils.findRequiredViewAsType(source, R.id.selectingMoveToEditRadioButton, "field 'mSelectingMoveToEditRadioButton'", RadioButton.class);
    target.mSelectingViewDetailsRadioButton = Utils.findRequiredViewAsType(source, R.id.selectingViewDetailsRadioButton, "field 'mSelectingViewDetailsRadioButton'", RadioButton.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'mVersionTextView'", TextView.class);
    target.mDescriptionRewardPointExpandIcon = Utils.findRequiredViewAsType(source, R.id.descriptionRewardPointExpandIcon, "field 'mDescriptionRewardPointExpandIcon'", ImageView.class);
    // mRewardPointMenu is bound as a field with no listener, while aboutRewardPointMenu below gets
    // only a listener and no activity field.
    target.mRewardPointMenu = Utils.findRequiredViewAsType(source, R.id.rewardPointMenu, "field 'mRewardPointMenu'", ViewGroup.class);
    target.mPointTextView = Utils.findRequiredViewAsType(source, R.id.pointTextView, "field 'mPointTextView'", TextView.class);
    target.mEarnPointTitleTextView = Utils.findRequiredViewAsType(source, R.id.earnPointTitleTextView, "field 'mEarnPointTitleTextView'", TextView.class);
    target.mAdIconImageView = Utils.findRequiredViewAsType(source, R.id.adIconImageView, "field 'mAdIconImageView'", ImageView.class);
    target.mEarnPointDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.earnPointDescriptionTextView, "field 'mEarnPointDescriptionTextView'", TextView.class);
    target.mEarnPointNoticeTextView = Utils.findRequiredViewAsType(source, R.id.earnPointNoticeTextView, "field 'mEarnPointNoticeTextView'", TextView.class);
    target.mLoadingEarnPoint = Utils.findRequiredViewAsType(source, R.id.loadingEarnPoint, "field 'mLoadingEarnPoint'", ProgressBar.class);
    target.mWhatsNewContainer = Utils.findRequiredViewAsType(source, R.id.whatsNewContainer, "field 'mWhatsNewContainer'", LinearLayout.class);
    // From here on each row is found with findRequiredView, which skips the type check because
    // only setOnClickListener is needed; none of these rows is assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.dDayMenu, "method 'goDDay'");
    dDayMenu = view;
    // Each DebouncingOnClickListener ignores more clicks in the same frame as an accepted one, so
    // a double tap calls goDDay once. The anonymous class also captures target, which keeps the
    // activity reachable from the view until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goDDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.moveToEditMenu, "method 'moveToEdit'");
    moveToEditMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.stayMenu, "method 'stay'");
    stayMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stay();
      }
    });
    view = Utils.findRequiredView(source, R.id.moveToShareMenu, "method 'moveToShare'");
    moveToShareMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.volumeKeyFunctionMenu, "method 'toggleVolumeKeyFunction'");
    volumeKeyFunctionMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // These handlers take no arguments, so the activity cannot tell which view was clicked,
        // and each row needs a method of its own.
        target.toggleVolumeKeyFunction();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectingMoveToEditMenu, "method 'afterSelectingMoveToEdit'");
    selectingMoveToEditMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.afterSelectingMoveToEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectingViewDetailsMenu, "method 'afterSelectingViewDetails'");
    selectingViewDetailsMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.afterSelectingViewDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.versionMenu, "method 'goToStore'");
    versionMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsNewMenu, "method 'showWhatsNewDialog'");
    whatsNewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWhatsNewDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackMenu, "method 'sendFeedback'");
    feedbackMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.licenseInfoMenu, "method 'goToLicenseInfo'");
    licenseInfoMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLicenseInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.afterTakingPhotoMenu, "method 'toggleAfterTakingPhoto'");
    afterTakingPhotoMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAfterTakingPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.afterSelectingPhotoMenu, "method 'toggleAfterSelectionPhoto'");
    afterSelectingPhotoMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAfterSelectionPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutRewardPointMenu, "method 'toggleAboutRewardPoint'");
    aboutRewardPointMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAboutRewardPoint();
      }
    });
    // testMenu1 is required like every other row, so construction fails if the layout lacks it;
    // its click calls loadRewardAd.
    view = Utils.findRequiredView(source, R.id.testMenu1, "method 'loadRewardAd'");
    testMenu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadRewardAd();
      }
    });
  }

  /**
   * Undoes the constructor in three stages: it drops the activity reference, nulls each view field
   * on the activity, then detaches and forgets each row that has a listener.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated call stops here instead of dereferencing row fields that the first call has
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other step, so later calls are rejected even if a step below throws.
    this.target = null;

    target.mToolbar = null;
    target.mMenuContainer = null;
    target.mDDayContentTextView = null;
    target.mDDayCountTextView = null;
    // Only the activity's reference to the save-original row is cleared here; that row's listener
    // is removed separately below through saveOriginalMenu.
    target.mSaveOriginalMenu = null;
    target.mSaveOriginalTitleTextView = null;
    target.mSaveOriginalDescriptionTextView = null;
    target.mSaveOriginalSwitch = null;
    target.mAfterTakingPhotoTextView = null;
    target.mAfterTakingPhotoExpandIcon = null;
    target.mMoveToEditRadioButton = null;
    target.mStayRadioButton = null;
    target.mMoveToShareRadioButton = null;
    target.mVolumeKeyFunctionSwitch = null;
    target.mSelectingTextView = null;
    target.mSelectingExpandIcon = null;
    target.mSelectingMoveToEditRadioButton = null;
    target.mSelectingViewDetailsRadioButton = null;
    target.mVersionTextView = null;
    target.mDescriptionRewardPointExpandIcon = null;
    target.mRewardPointMenu = null;
    target.mPointTextView = null;
    target.mEarnPointTitleTextView = null;
    target.mAdIconImageView = null;
    target.mEarnPointDescriptionTextView = null;
    target.mEarnPointNoticeTextView = null;
    target.mLoadingEarnPoint = null;
    target.mWhatsNewContainer = null;

    // Passing null removes the listener, which drops the view's hidden reference to the activity
    // through the anonymous class; nulling the field then releases the view from this binding.
    saveOriginalMenu.setOnClickListener(null);
    saveOriginalMenu = null;
    dDayMenu.setOnClickListener(null);
    dDayMenu = null;
    moveToEditMenu.setOnClickListener(null);
    moveToEditMenu = null;
    stayMenu.setOnClickListener(null);
    stayMenu = null;
    moveToShareMenu.setOnClickListener(null);
    moveToShareMenu = null;
    volumeKeyFunctionMenu.setOnClickListener(null);
    volumeKeyFunctionMenu = null;
    selectingMoveToEditMenu.setOnClickListener(null);
    selectingMoveToEditMenu = null;
    selectingViewDetailsMenu.setOnClickListener(null);
    selectingViewDetailsMenu = null;
    versionMenu.setOnClickListener(null);
    versionMenu = null;
    whatsNewMenu.setOnClickListener(null);
    whatsNewMenu = null;
    feedbackMenu.setOnClickListener(null);
    feedbackMenu = null;
    licenseInfoMenu.setOnClickListener(null);
    licenseInfoMenu = null;
    afterTakingPhotoMenu.setOnClickListener(null);
    afterTakingPhotoMenu = null;
    afterSelectingPhotoMenu.setOnClickListener(null);
    afterSelectingPhotoMenu = null;
    aboutRewardPointMenu.setOnClickListener(null);
    aboutRewardPointMenu = null;
    // Last of the sixteen rows. Every row given a listener in the constructor is cleared here, so
    // a row added there needs a matching pair of lines here.
    testMenu1.setOnClickListener(null);
    testMenu1 = null;
  }
}
