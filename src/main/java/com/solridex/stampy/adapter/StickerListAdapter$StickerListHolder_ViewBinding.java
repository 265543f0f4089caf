/*
 * Fills and clears the two view fields of a StickerListAdapter.StickerListHolder: the constructor
 * looks up each required view by id in the item view and casts it, and unbind nulls the fields
 * again.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class StickerListAdapter$StickerListHolder_ViewBinding implements Unbinder {
    private StickerListAdapter.StickerListHolder target;

    public StickerListAdapter$StickerListHolder_ViewBinding(StickerListAdapter.StickerListHolder stickerListHolder, View view) {
        this.target = stickerListHolder;
        // The lookup throws if the id is absent or the view has another class, so a layout missing
        // either view fails when the holder is built.
        stickerListHolder.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
        stickerListHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StickerListAdapter.StickerListHolder stickerListHolder = this.target;
        if (stickerListHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        stickerListHolder.mContainer = null;
        stickerListHolder.mImageView = null;
    }
}
