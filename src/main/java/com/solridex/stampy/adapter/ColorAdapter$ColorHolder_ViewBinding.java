/*
 * Connects a ColorAdapter.ColorHolder to its inflated row: the constructor looks up the view with
 * id colorButton, stores it in the holder as a ColorButton, and unbind clears that field again.
 */
package com.solridex.stampy.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ColorButton;
import com.solridex.stampy.R;

public class ColorAdapter$ColorHolder_ViewBinding implements Unbinder{
  private ColorAdapter.ColorHolder target;

  public ColorAdapter$ColorHolder_ViewBinding(ColorAdapter.ColorHolder target, View source){
    this.target = target;

    target.mColorButton = Utils.findRequiredViewAsType(source, R.id.colorButton, "field 'mColorButton'", ColorButton.class);
  }

  @Override
  public void unbind(){
    ColorAdapter.ColorHolder target = this.target;
    // Because target is cleared first, a second unbind call throws.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorButton = null;
  }
}
