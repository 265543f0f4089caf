/*
 * Fills and clears the view fields of a TextBackgroundAdapter.TextBackgroundHolder: the
 * constructor finds both required views by id in the item view, and unbind nulls them and drops
 * its holder reference.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextBackgroundAdapter$TextBackgroundHolder_ViewBinding implements Unbinder {
    private TextBackgroundAdapter.TextBackgroundHolder target;

    public TextBackgroundAdapter$TextBackgroundHolder_ViewBinding(TextBackgroundAdapter.TextBackgroundHolder textBackgroundHolder, View view) {
        this.target = textBackgroundHolder;
        // The container is kept as a plain View, so no class is checked for it; only imageView
        // must be an ImageView.
        textBackgroundHolder.mContainer = Utils.findRequiredView(view, R.id.container, "field 'mContainer'");
        textBackgroundHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TextBackgroundAdapter.TextBackgroundHolder textBackgroundHolder = this.target;
        // Unbinding twice throws.
        if (textBackgroundHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        textBackgroundHolder.mContainer = null;
        textBackgroundHolder.mImageView = null;
    }
}
