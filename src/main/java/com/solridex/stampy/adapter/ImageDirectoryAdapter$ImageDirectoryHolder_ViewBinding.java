package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

/**
 * Binds the container, thumbnail, name button and count views by id. unbind clears all four
 * fields, and calling it twice throws IllegalStateException.
 */
public class ImageDirectoryAdapter$ImageDirectoryHolder_ViewBinding implements Unbinder {
  private ImageDirectoryAdapter.ImageDirectoryHolder target;

  public ImageDirectoryAdapter$ImageDirectoryHolder_ViewBinding(
      ImageDirectoryAdapter.ImageDirectoryHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.thumbnailView, "field 'mThumbnailView'", ImageView.class);
    target.mTextButton = Utils.findRequiredViewAsType(source, R.id.textButton, "field 'mTextButton'", Button.class);
    target.mNumberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'mNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageDirectoryAdapter.ImageDirectoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mThumbnailView = null;
    target.mTextButton = null;
    target.mNumberView = null;
  }
}
