/*
 * Connects a StampActivity to its view tree. The constructor assigns the four view fields and
 * attaches click listeners that forward the color menu and both test buttons to the activity, and
 * unbind undoes all of this. The three clicked views are kept in fields so that unbind can remove
 * their listeners. Binding must happen after the layout is set, and unbind works once per
 * instance.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StampActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private StampActivity target;

  private View colorMenuView;

  private View testButtonView;

  private View test2ButtonView;

  public StampActivity_ViewBinding(final StampActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the view is absent or of another type, so a layout
    // without one of these ids stops binding at once.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCharacteristicsView = Utils.findRequiredViewAsType(source, R.id.characteristicsView, "field 'mCharacteristicsView'", RecyclerView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", ImageView.class);
    target.mColorIndicatorView = Utils.findRequiredViewAsType(source, R.id.colorIndicatorImageView, "field 'mColorIndicatorView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.colorMenu, "method 'showColorDialog'");
    colorMenuView = view;
    // Debounced, so a rapid second tap is dropped instead of running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showColorDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.testButton, "method 'updatePreview'");
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updatePreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.test2Button, "method 'updatePreviewInvert'");
    test2ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updatePreviewInvert();
      }
    });
  }

  @Override
  public void unbind() {
    StampActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first, and then its view fields are nulled so the activity stops
    // holding views after destroy.
    this.target = null;

    target.mToolbar = null;
    target.mCharacteristicsView = null;
    target.mPreview = null;
    target.mColorIndicatorView = null;

    // The anonymous listeners capture the target, so removing them also drops those references.
    colorMenuView.setOnClickListener(null);
    colorMenuView = null;
    testButtonView.setOnClickListener(null);
    testButtonView = null;
    test2ButtonView.setOnClickListener(null);
    test2ButtonView = null;
  }
}
