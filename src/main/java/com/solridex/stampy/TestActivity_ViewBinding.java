/*
 * Connects a TestActivity to the views of its layout. The constructor looks up twelve views by id
 * and stores them in the activity's fields. It then looks up twelve buttons and gives each a click
 * listener that calls one TestActivity method. The binding keeps its own reference to every
 * button, because unbind needs those references to detach the listeners later. The lifecycle is
 * fixed: construct once to bind, then call unbind exactly once. After unbind the activity's fields
 * are null and no button calls into it.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance serves one TestActivity and one source view; binding happens entirely in the
 * constructor.
 */
public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null value marks the binding as cleared and makes
   * a second unbind throw.
   */
  private TestActivity target;

  /**
   * Each of the twelve button fields keeps its view only so unbind can remove that button's click
   * listener. The activity itself never receives these button views.
   */
  private View numOfUsesUpdateButton;

  private View numOfUsesApplyButton;

  private View numOfUsesDeleteButton;

  private View firstRunUpdateButton;

  private View firstRunApplyButton;

  private View firstRunDeleteButton;

  private View reviewPopupUpdateButton;

  private View reviewPopupApplyButton;

  private View reviewPopupDeleteButton;

  private View popupUpdateButton;

  private View popupApplyButton;

  private View popupDeleteButton;

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error rather than returning null when the id is absent from
    // source. The description string names the field in that error, which tells a maintainer which
    // binding broke after a layout change.
    target.mResultCheckBox = Utils.findRequiredViewAsType(source, R.id.resultCheckBox, "field 'mResultCheckBox'", CheckBox.class);
    target.mNumOfUsesTextView = Utils.findRequiredViewAsType(source, R.id.numOfUsesTextView, "field 'mNumOfUsesTextView'", TextView.class);
    target.mNumOfUsesEditText = Utils.findRequiredViewAsType(source, R.id.numOfUsesEditText, "field 'mNumOfUsesEditText'", EditText.class);
    target.mFirstRunTextView = Utils.findRequiredViewAsType(source, R.id.firstRunTextView, "field 'mFirstRunTextView'", TextView.class);
    target.mFirstRunYearEditText = Utils.findRequiredViewAsType(source, R.id.firstRunYearEditText, "field 'mFirstRunYearEditText'", TextView.class);
    target.mFirstRunMonthEditText = Utils.findRequiredViewAsType(source, R.id.firstRunMonthEditText, "field 'mFirstRunMonthEditText'", TextView.class);
    target.mFirstRunDayEditText = Utils.findRequiredViewAsType(source, R.id.firstRunDayEditText, "field 'mFirstRunDayEditText'", TextView.class);
    target.mReviewPopupTextView = Utils.findRequiredViewAsType(source, R.id.reviewPopupTextView, "field 'mReviewPopupTextView'", TextView.class);
    target.mReviewPopupYearEditText = Utils.findRequiredViewAsType(source, R.id.reviewPopupYearEditText, "field 'mReviewPopupYearEditText'", TextView.class);
    target.mReviewPopupMonthEditText = Utils.findRequiredViewAsType(source, R.id.reviewPopupMonthEditText, "field 'mReviewPopupMonthEditText'", TextView.class);
    target.mReviewPopupDayEditText = Utils.findRequiredViewAsType(source, R.id.reviewPopupDayEditText, "field 'mReviewPopupDayEditText'", TextView.class);
    target.mPopupCheckBox = Utils.findRequiredViewAsType(source, R.id.popupCheckBox, "field 'mPopupCheckBox'", CheckBox.class);
    // Four sets of three buttons follow, for numOfUses, firstRun, reviewPopup and popup. Each set
    // wires its update, apply and delete buttons to the TestActivity method of the matching name.
    // Each button is stored in its field before its listener is set, so unbind can reach every
    // button that received a listener.
    view = Utils.findRequiredView(source, R.id.numOfUsesUpdateButton, "method 'updateNumOfUses'");
    numOfUsesUpdateButton = view;
    // The listener captures the final constructor parameter target, not the field. It therefore
    // keeps calling the activity after the field is cleared, until unbind removes the listener
    // from the view. DebouncingOnClickListener suppresses rapid repeat clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateNumOfUses();
      }
    });
    view = Utils.findRequiredView(source, R.id.numOfUsesApplyButton, "method 'applyNumOfUses'");
    numOfUsesApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyNumOfUses();
      }
    });
    view = Utils.findRequiredView(source, R.id.numOfUsesDeleteButton, "method 'deleteNumOfUses'");
    numOfUsesDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteNumOfUses();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstRunUpdateButton, "method 'updateFirstRun'");
    firstRunUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateFirstRun();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstRunApplyButton, "method 'applyFirstRun'");
    firstRunApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyFirstRun();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstRunDeleteButton, "method 'deleteFirstRun'");
    firstRunDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteFirstRun();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewPopupUpdateButton, "method 'updateReviewPopup'");
    reviewPopupUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateReviewPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewPopupApplyButton, "method 'applyReviewPopup'");
    reviewPopupApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyReviewPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewPopupDeleteButton, "method 'deleteReviewPopup'");
    reviewPopupDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteReviewPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.popupUpdateButton, "method 'updatePopup'");
    popupUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updatePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.popupApplyButton, "method 'applyPopup'");
    popupApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.popupDeleteButton, "method 'deletePopup'");
    popupDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePopup();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null; callers must unbind
   * exactly once.
   */
  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so the binding counts as cleared even if a later
    // step fails; the local copy is still used to null the activity's fields.
    this.target = null;

    // After these assignments, code in the activity that reads a bound field sees null instead of
    // a view from the released layout.
    target.mResultCheckBox = null;
    target.mNumOfUsesTextView = null;
    target.mNumOfUsesEditText = null;
    target.mFirstRunTextView = null;
    target.mFirstRunYearEditText = null;
    target.mFirstRunMonthEditText = null;
    target.mFirstRunDayEditText = null;
    target.mReviewPopupTextView = null;
    target.mReviewPopupYearEditText = null;
    target.mReviewPopupMonthEditText = null;
    target.mReviewPopupDayEditText = null;
    target.mPopupCheckBox = null;

    // The listener is removed before the field is nulled, since the field is the only handle to
    // the view. Without setOnClickListener(null), a click would still reach the activity through
    // the target captured by the listener.
    numOfUsesUpdateButton.setOnClickListener(null);
    numOfUsesUpdateButton = null;
    numOfUsesApplyButton.setOnClickListener(null);
    numOfUsesApplyButton = null;
    numOfUsesDeleteButton.setOnClickListener(null);
    numOfUsesDeleteButton = null;
    firstRunUpdateButton.setOnClickListener(null);
    firstRunUpdateButton = null;
    firstRunApplyButton.setOnClickListener(null);
    firstRunApplyButton = null;
    firstRunDeleteButton.setOnClickListener(null);
    firstRunDeleteButton = null;
    reviewPopupUpdateButton.setOnClickListener(null);
    reviewPopupUpdateButton = null;
    reviewPopupApplyButton.setOnClickListener(null);
    reviewPopupApplyButton = null;
    reviewPopupDeleteButton.setOnClickListener(null);
    reviewPopupDeleteButton = null;
    popupUpdateButton.setOnClickListener(null);
    popupUpdateButton = null;
    popupApplyButton.setOnClickListener(null);
    popupApplyButton = null;
    popupDeleteButton.setOnClickListener(null);
    popupDeleteButton = null;
  }
}
