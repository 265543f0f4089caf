/*
 * Fills and clears the single header text field of TextFontAdapter.HeaderHolder; the constructor
 * finds the required textView by id and casts it to TextView, and unbind nulls it, throwing if the
 * bindings were already cleared.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextFontAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private TextFontAdapter.HeaderHolder target;

    public TextFontAdapter$HeaderHolder_ViewBinding(TextFontAdapter.HeaderHolder headerHolder, View view) {
        this.target = headerHolder;
        // The lookup throws if the id is absent or the view is not a TextView.
        headerHolder.mHeaderTextView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'mHeaderTextView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TextFontAdapter.HeaderHolder headerHolder = this.target;
        if (headerHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        headerHolder.mHeaderTextView = null;
    }
}
