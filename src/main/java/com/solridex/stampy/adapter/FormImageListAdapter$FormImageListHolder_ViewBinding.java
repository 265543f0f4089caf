/*
 * Binds the image view of a FormImageListAdapter row into its holder by id and clears it on
 * unbind. A missing or non-ImageView view makes binding throw, and unbinding twice throws.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class FormImageListAdapter$FormImageListHolder_ViewBinding implements Unbinder {
  private FormImageListAdapter.FormImageListHolder target;

  public FormImageListAdapter$FormImageListHolder_ViewBinding(
      FormImageListAdapter.FormImageListHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormImageListAdapter.FormImageListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
