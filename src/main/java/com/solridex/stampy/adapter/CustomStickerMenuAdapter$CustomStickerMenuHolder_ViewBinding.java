/*
 * Connects a CustomStickerMenuAdapter.CustomStickerMenuHolder to its row view. The constructor
 * finds the sticker image, the edit and delete ButtonFloats and the move handle by id and stores
 * them in the holder's fields; unbind clears all four.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ButtonFloat;
import com.solridex.stampy.R;

public class CustomStickerMenuAdapter$CustomStickerMenuHolder_ViewBinding implements Unbinder{
  private CustomStickerMenuAdapter.CustomStickerMenuHolder target;

  public CustomStickerMenuAdapter$CustomStickerMenuHolder_ViewBinding(
      CustomStickerMenuAdapter.CustomStickerMenuHolder target, View source){
    this.target = target;

    // Each required lookup throws if the layout lacks the id, so a layout mismatch shows up as
    // soon as the holder is created.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'mEditButton'", ButtonFloat.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'mDeleteButton'", ButtonFloat.class);
    target.mMoveButton = Utils.findRequiredViewAsType(source, R.id.moveButton, "field 'mMoveButton'", ImageView.class);
  }

  @Override
  public void unbind(){
    CustomStickerMenuAdapter.CustomStickerMenuHolder target = this.target;
    // target is nulled next, so unbind works only once.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mEditButton = null;
    target.mDeleteButton = null;
    target.mMoveButton = null;
  }
}
