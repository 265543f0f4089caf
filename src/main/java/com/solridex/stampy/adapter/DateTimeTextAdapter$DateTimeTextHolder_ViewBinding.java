/*
 * Connects a DateTimeTextAdapter.DateTimeTextHolder to its row view: the constructor finds the
 * FrameLayout container and the TextView by id and assigns them to the holder's fields, and unbind
 * sets both back to null.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class DateTimeTextAdapter$DateTimeTextHolder_ViewBinding implements Unbinder{
  private DateTimeTextAdapter.DateTimeTextHolder target;

  public DateTimeTextAdapter$DateTimeTextHolder_ViewBinding(DateTimeTextAdapter.DateTimeTextHolder target,
      View source){
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind(){
    DateTimeTextAdapter.DateTimeTextHolder target = this.target;
    // Throws on a second call because the first call already cleared target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTextView = null;
  }
}
