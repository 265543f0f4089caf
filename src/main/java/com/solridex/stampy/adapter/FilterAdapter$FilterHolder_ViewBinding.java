/*
 * Connects a FilterAdapter.FilterHolder to its row view. The constructor finds the container, the
 * image, the name TextView and the selection marker by id and stores them in the holder; unbind
 * clears all four.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class FilterAdapter$FilterHolder_ViewBinding implements Unbinder{
  private FilterAdapter.FilterHolder target;

  public FilterAdapter$FilterHolder_ViewBinding(FilterAdapter.FilterHolder target, View source){
    this.target = target;

    // The container is fetched as a plain View, with no type cast.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mSelectedView = Utils.findRequiredViewAsType(source, R.id.selectedView, "field 'mSelectedView'", ImageView.class);
  }

  @Override
  public void unbind(){
    FilterAdapter.FilterHolder target = this.target;
    // A second unbind call throws because target is already null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mSelectedView = null;
  }
}
