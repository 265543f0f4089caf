/*
 * Looks up the container and image views of an inflated FormImageAdapter row, stores them in a
 * FormImageHolder, and nulls them on unbind. A missing id or a wrong view type makes the
 * constructor throw.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class FormImageAdapter$FormImageHolder_ViewBinding implements Unbinder {
  private FormImageAdapter.FormImageHolder target;

  public FormImageAdapter$FormImageHolder_ViewBinding(FormImageAdapter.FormImageHolder target,
      View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormImageAdapter.FormImageHolder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImageView = null;
  }
}
