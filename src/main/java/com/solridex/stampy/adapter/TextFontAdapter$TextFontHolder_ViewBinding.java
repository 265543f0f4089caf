/*
 * Fills and clears the three view fields of TextFontAdapter.TextFontHolder: the row container, the
 * font name label and the sample text view. The constructor finds each required view by id in the
 * item view and casts it; unbind nulls all three and drops the holder.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextFontAdapter$TextFontHolder_ViewBinding implements Unbinder {
    private TextFontAdapter.TextFontHolder target;

    public TextFontAdapter$TextFontHolder_ViewBinding(TextFontAdapter.TextFontHolder textFontHolder, View view) {
        this.target = textFontHolder;
        // Each lookup throws if its id is missing or the view has another class.
        textFontHolder.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", LinearLayout.class);
        textFontHolder.mFontNameTextView = Utils.findRequiredViewAsType(view, R.id.fontNameTextView, "field 'mFontNameTextView'", TextView.class);
        textFontHolder.mTextView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'mTextView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TextFontAdapter.TextFontHolder textFontHolder = this.target;
        if (textFontHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        textFontHolder.mContainer = null;
        textFontHolder.mFontNameTextView = null;
        textFontHolder.mTextView = null;
    }
}
