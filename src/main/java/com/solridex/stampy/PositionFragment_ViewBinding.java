/*
 * Connects a PositionFragment to the views inside a given root view using ButterKnife's lookup
 * helpers. The constructor finds each required view by id and assigns it to a fragment field. It
 * also attaches click listeners that forward to fragment methods. The clickable views are kept
 * here as well, so that unbind can later detach their listeners. Build this once the layout exists
 * and call unbind at most once; unbind clears every field it set and removes each listener it
 * attached.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.image.view.StickerPositionPreview;

public class PositionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as proof of an earlier call.
   */
  private PositionFragment target;

  /**
   * This and the four View fields after it exist so unbind can remove each view's click listener;
   * this binding assigns no fragment field for these views.
   */
  private View leftPaddingButton;

  private View topPaddingButton;

  private View rightPaddingButton;

  private View bottomPaddingButton;

  private View testButton;

  public PositionFragment_ViewBinding(final PositionFragment target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException when the id is missing from source or the
    // view has a different class, and the quoted text names the field in that message.
    target.mScaleMenu = Utils.findRequiredViewAsType(source, R.id.scaleMenu, "field 'mScaleMenu'", LinearLayout.class);
    target.mScaleSubMenu = Utils.findRequiredViewAsType(source, R.id.scaleSubMenu, "field 'mScaleSubMenu'", LinearLayout.class);
    target.mPositionMenu = Utils.findRequiredViewAsType(source, R.id.positionMenu, "field 'mPositionMenu'", LinearLayout.class);
    target.mPositionSubMenu = Utils.findRequiredViewAsType(source, R.id.positionSubMenu, "field 'mPositionSubMenu'", LinearLayout.class);
    target.mSizeSlider = Utils.findRequiredViewAsType(source, R.id.sizeSlider, "field 'mSizeSlider'", Slider.class);
    target.mScaleTextView = Utils.findRequiredViewAsType(source, R.id.scaleTextView, "field 'mScaleTextView'", TextView.class);
    target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'mPositionTextView'", TextView.class);
    target.mMenuWrapper = Utils.findRequiredViewAsType(source, R.id.menuWrapper, "field 'mMenuWrapper'", ConstraintLayout.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", StickerPositionPreview.class);
    target.mLeftPaddingTextView = Utils.findRequiredViewAsType(source, R.id.leftPaddingTextView, "field 'mLeftPaddingTextView'", TextView.class);
    target.mTopPaddingTextView = Utils.findRequiredViewAsType(source, R.id.topPaddingTextView, "field 'mTopPaddingTextView'", TextView.class);
    target.mRightPaddingTextView = Utils.findRequiredViewAsType(source, R.id.rightPaddingTextView, "field 'mRightPaddingTextView'", TextView.class);
    target.mBottomPaddingTextView = Utils.findRequiredViewAsType(source, R.id.bottomPaddingTextView, "field 'mBottomPaddingTextView'", TextView.class);
    // One local is reused for each clickable view, so each view must be copied into its field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.leftPaddingButton, "method 'showLeftPaddingDialog'");
    leftPaddingButton = view;
    // DebouncingOnClickListener drops clicks that arrive in the same frame as an accepted one, so
    // a quick double tap calls the handler once; the anonymous class captures target, which is why
    // unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLeftPaddingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.topPaddingButton, "method 'showTopPaddingDialog'");
    topPaddingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTopPaddingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightPaddingButton, "method 'showRightPaddingDialog'");
    rightPaddingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRightPaddingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomPaddingButton, "method 'showBottomPaddingDialog'");
    bottomPaddingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBottomPaddingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.testButton, "method 'doTest'");
    testButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doTest();
      }
    });
    // Collects the nine position buttons row by row from a three-by-three grid, so index = row * 3
    // + column; for example rightCenterButton is row 1, column 2, index 5. listFilteringNull skips
    // nulls, but every lookup here throws instead of returning null, so the list always holds nine
    // buttons in this order.
    target.mPositionButtonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.leftTopButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.centerTopButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.rightTopButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.leftCenterButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.centerCenterButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.rightCenterButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.leftBottomButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.centerBottomButton, "field 'mPositionButtonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.rightBottomButton, "field 'mPositionButtonList'", Button.class));
  }

  @Override
  public void unbind() {
    PositionFragment target = this.target;
    // A second call stops here instead of calling setOnClickListener on fields that the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so any later call is rejected by the check above even if a
    // step below throws.
    this.target = null;

    target.mScaleMenu = null;
    target.mScaleSubMenu = null;
    target.mPositionMenu = null;
    target.mPositionSubMenu = null;
    target.mSizeSlider = null;
    target.mScaleTextView = null;
    target.mPositionTextView = null;
    target.mMenuWrapper = null;
    target.mPreview = null;
    target.mLeftPaddingTextView = null;
    target.mTopPaddingTextView = null;
    target.mRightPaddingTextView = null;
    target.mBottomPaddingTextView = null;
    // The position buttons got no listeners from this binding, so dropping the list is all that is
    // needed for them.
    target.mPositionButtonList = null;

    // Removing the listener ends the view's hidden reference to the fragment through the anonymous
    // class, and nulling the field drops this binding's reference to the view.
    leftPaddingButton.setOnClickListener(null);
    leftPaddingButton = null;
    topPaddingButton.setOnClickListener(null);
    topPaddingButton = null;
    rightPaddingButton.setOnClickListener(null);
    rightPaddingButton = null;
    bottomPaddingButton.setOnClickListener(null);
    bottomPaddingButton = null;
    testButton.setOnClickListener(null);
    testButton = null;
  }
}
