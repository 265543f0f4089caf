/*
 * Looks up a FormTextAdapter row's text view, move handle, font button and color button by id and
 * stores them in the holder, then nulls all four on unbind. A missing id throws. The text view,
 * move handle and color button must also match their declared types, or binding throws.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ColorButton;
import com.solridex.stampy.R;

public class FormTextAdapter$FormTextHolder_ViewBinding implements Unbinder {
  private FormTextAdapter.FormTextHolder target;

  public FormTextAdapter$FormTextHolder_ViewBinding(FormTextAdapter.FormTextHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mMoveButton = Utils.findRequiredViewAsType(source, R.id.moveButton, "field 'mMoveButton'", ImageView.class);
    target.mFontButton = Utils.findRequiredView(source, R.id.fontButton, "field 'mFontButton'");
    target.mColorButton = Utils.findRequiredViewAsType(source, R.id.colorButton, "field 'mColorButton'", ColorButton.class);
  }

  @Override
  public void unbind() {
    FormTextAdapter.FormTextHolder target = this.target;
    // Only the first unbind succeeds, because it clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mMoveButton = null;
    target.mFontButton = null;
    target.mColorButton = null;
  }
}
