/*
 * Connects a sticker row holder to its container view and image view inside the inflated item
 * layout, and unbind clears both fields. A second unbind throws, because target is already null by
 * then.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class StickerAdapter$StickerHolder_ViewBinding implements Unbinder {
    private StickerAdapter.StickerHolder target;

    public StickerAdapter$StickerHolder_ViewBinding(StickerAdapter.StickerHolder target, View source) {
        this.target = target;

        // The container is looked up as a plain View, with no type check.
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        StickerAdapter.StickerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mContainer = null;
        target.mImageView = null;
    }
}
