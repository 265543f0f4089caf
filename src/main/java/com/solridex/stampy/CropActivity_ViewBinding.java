/*
 * Connects CropActivity's annotated fields and click handlers to views of the inflated layout. The
 * constructor looks up each required view, casts it to the field's type and stores it on the
 * activity. For clickable views it installs a debouncing listener that forwards to doRotate,
 * doRatio, showInputDialog or showRatio. Each view given a listener is also kept here, so that
 * unbind, which the activity calls in onDestroy, can remove the listeners and clear every
 * reference.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ButtonIconRect;
import com.solridex.stampy.image.view.SimpleCropView;

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call detects this and throws.
   */
  private CropActivity target;

  /**
   * One field per view with a click listener, ten in all, kept only so unbind can detach them.
   */
  private View horizontalFlipView;
  private View verticalFlipView;
  private View rotateView;
  private View transposeRatioView;
  private View fullRatioView;
  private View oneOneRatioView;
  private View fourThreeRatioView;
  private View sixteenNineRatioView;
  private View ratioInputView;
  private View showRatioView;

  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // A view that is absent or of the wrong type makes the lookup throw, and the quoted text names
    // the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSimpleCropView = Utils.findRequiredViewAsType(source, R.id.simpleCropView, "field 'mSimpleCropView'", SimpleCropView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", ConstraintLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", FrameLayout.class);

    View view;
    // These three views are both fields and click sources; one lookup serves both, and castView
    // then types it for the field.
    view = Utils.findRequiredView(source, R.id.horizontalFlipButton, "field 'mHorizontalFlipButton' and method 'doRotate'");
    target.mHorizontalFlipButton = Utils.castView(view, R.id.horizontalFlipButton, "field 'mHorizontalFlipButton'", ButtonIconRect.class);
    horizontalFlipView = view;
    // The debouncing listener filters rapid repeated clicks and passes the clicked view on, so
    // doRotate can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRotate(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.verticalFlipButton, "field 'mVerticalFlipButton' and method 'doRotate'");
    target.mVerticalFlipButton = Utils.castView(view, R.id.verticalFlipButton, "field 'mVerticalFlipButton'", ButtonIconRect.class);
    verticalFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRotate(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rotateButton, "field 'mRotateButton' and method 'doRotate'");
    target.mRotateButton = Utils.castView(view, R.id.rotateButton, "field 'mRotateButton'", ButtonIconRect.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRotate(p0);
      }
    });

    // The ratio buttons have no field, only a listener, and all five share doRatio, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.transposeRatioButton, "method 'doRatio'");
    transposeRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRatio(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.fullRatioButton, "method 'doRatio'");
    fullRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRatio(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.oneOneRatioButton, "method 'doRatio'");
    oneOneRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRatio(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.fourThreeRatioButton, "method 'doRatio'");
    fourThreeRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRatio(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.sixteenNineRatioButton, "method 'doRatio'");
    sixteenNineRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRatio(p0);
      }
    });

    // showInputDialog and showRatio take no view argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ratioInputButton, "method 'showInputDialog'");
    ratioInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInputDialog();
      }
    });

    view = Utils.findRequiredView(source, R.id.showRatioButton, "method 'showRatio'");
    showRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRatio();
      }
    });
  }

  @Override
  public void unbind() {
    CropActivity t = this.target;
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first marks the binding as released; the activity's view fields are then
    // nulled so they no longer hold the layout.
    this.target = null;

    t.mToolbar = null;
    t.mSimpleCropView = null;
    t.mMainLayout = null;
    t.mProgressView = null;
    t.mHorizontalFlipButton = null;
    t.mVerticalFlipButton = null;
    t.mRotateButton = null;

    // Each listener is removed before its reference is dropped, so the view no longer points back
    // at the activity through the listener.
    horizontalFlipView.setOnClickListener(null);
    horizontalFlipView = null;

    verticalFlipView.setOnClickListener(null);
    verticalFlipView = null;

    rotateView.setOnClickListener(null);
    rotateView = null;

    transposeRatioView.setOnClickListener(null);
    transposeRatioView = null;

    fullRatioView.setOnClickListener(null);
    fullRatioView = null;

    oneOneRatioView.setOnClickListener(null);
    oneOneRatioView = null;

    fourThreeRatioView.setOnClickListener(null);
    fourThreeRatioView = null;

    sixteenNineRatioView.setOnClickListener(null);
    sixteenNineRatioView = null;

    ratioInputView.setOnClickListener(null);
    ratioInputView = null;

    showRatioView.setOnClickListener(null);
    showRatioView = null;
  }
}
