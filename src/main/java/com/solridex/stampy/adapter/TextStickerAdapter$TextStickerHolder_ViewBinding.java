/*
 * Fills and clears the four view fields of TextStickerAdapter.TextStickerHolder. The constructor
 * finds each required view by id in the item view; unbind nulls them all and throws when called a
 * second time.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextStickerAdapter$TextStickerHolder_ViewBinding implements Unbinder {
    private TextStickerAdapter.TextStickerHolder target;

    public TextStickerAdapter$TextStickerHolder_ViewBinding(TextStickerAdapter.TextStickerHolder textStickerHolder, View view) {
        this.target = textStickerHolder;
        // container and deleteButton are kept as plain Views, so only their presence is checked;
        // iconView and favoriteImageView must also be ImageViews.
        textStickerHolder.mContainer = Utils.findRequiredView(view, R.id.container, "field 'mContainer'");
        textStickerHolder.mIconView = Utils.findRequiredViewAsType(view, R.id.iconView, "field 'mIconView'", ImageView.class);
        textStickerHolder.mDeleteButton = Utils.findRequiredView(view, R.id.deleteButton, "field 'mDeleteButton'");
        textStickerHolder.mFavoriteImageView = Utils.findRequiredViewAsType(view, R.id.favoriteImageView, "field 'mFavoriteImageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TextStickerAdapter.TextStickerHolder textStickerHolder = this.target;
        if (textStickerHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw.
        this.target = null;
        textStickerHolder.mContainer = null;
        textStickerHolder.mIconView = null;
        textStickerHolder.mDeleteButton = null;
        textStickerHolder.mFavoriteImageView = null;
    }
}
