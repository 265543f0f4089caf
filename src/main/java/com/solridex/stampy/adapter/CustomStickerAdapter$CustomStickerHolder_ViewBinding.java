/*
 * Connects a CustomStickerAdapter.CustomStickerHolder to its row view: the constructor looks up
 * the container FrameLayout and the ImageView by id and assigns them to the holder, and unbind
 * sets both back to null.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class CustomStickerAdapter$CustomStickerHolder_ViewBinding implements Unbinder{
  private CustomStickerAdapter.CustomStickerHolder target;

  public CustomStickerAdapter$CustomStickerHolder_ViewBinding(
      CustomStickerAdapter.CustomStickerHolder target, View source){
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind(){
    CustomStickerAdapter.CustomStickerHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImageView = null;
  }
}
