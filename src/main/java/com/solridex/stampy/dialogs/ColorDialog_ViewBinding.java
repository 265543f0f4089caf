/*
 * Connects ColorDialog's annotated fields and click methods to the inflated layout, and undoes
 * that connection. The constructor looks up each view by id and fails at once, naming the field or
 * method, if a view is missing or has the wrong type. It routes the Apply and Cancel buttons
 * through debouncing click listeners. unbind nulls the fields, removes those listeners, and may
 * run only once.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.R;

public class ColorDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as released.
   */
  private ColorDialog target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View applyButtonView;

  private View cancelButtonView;

  public ColorDialog_ViewBinding(final ColorDialog target, View source) {
    this.target = target;

    View view;
    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.colorRecyclerView, "field 'mColorRecyclerView'", RecyclerView.class);
    target.mOpacitySlider = Utils.findRequiredViewAsType(source, R.id.opacitySlider, "field 'mOpacitySlider'", Slider.class);
    target.mOpacityTextView = Utils.findRequiredViewAsType(source, R.id.opacityTextView, "field 'mOpacityTextView'", TextView.class);
    target.mOpacityTitleTextView = Utils.findRequiredViewAsType(source, R.id.opacityTitleTextView, "field 'mOpacityTitleTextView'", TextView.class);
    target.mOpacitySliderContainer = Utils.findRequiredView(source, R.id.opacitySliderContainer, "field 'mOpacitySliderContainer'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.applyButton, "method 'doApply'");
    applyButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted reset,
    // so a quick double tap calls doApply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'doCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ColorDialog target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorRecyclerView = null;
    target.mOpacitySlider = null;
    target.mOpacityTextView = null;
    target.mOpacityTitleTextView = null;
    target.mOpacitySliderContainer = null;
    target.mTitleTextView = null;

    // Clearing the listeners stops a late click from reaching a dialog whose views have been
    // released.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
