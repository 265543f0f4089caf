/*
 * Fills the three view fields of a FormAdapter.FormHolder from an inflated row and later clears
 * them. ButterKnife.bind in the holder's constructor reaches this class by its name, so this
 * constructor runs once per holder.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class FormAdapter$FormHolder_ViewBinding implements Unbinder {
  private FormAdapter.FormHolder target;

  /**
   * Each lookup throws if the row layout lacks that id. The typed lookups also throw if the view
   * has a different type.
   */
  public FormAdapter$FormHolder_ViewBinding(FormAdapter.FormHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FormAdapter.FormHolder target = this.target;
    // Unbinding works only once, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImageView = null;
    target.mTextView = null;
  }
}
