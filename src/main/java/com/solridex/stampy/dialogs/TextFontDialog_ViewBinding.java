/*
 * Fills in TextFontDialog's font list and license button from a layout, failing at once if either
 * view is missing. The unbind method clears both fields and can run only once.
 */
package com.solridex.stampy.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextFontDialog_ViewBinding implements Unbinder {
    private TextFontDialog target;

    public TextFontDialog_ViewBinding(TextFontDialog target, View source) {
        this.target = target;
        target.mFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontRecyclerView, "field 'mFontRecyclerView'",
                RecyclerView.class);
        target.mLicenseInfoButton = Utils.findRequiredView(source, R.id.licenseInfoButton, "field " +
                "'mLicenseInfoButton'");
    }

    @Override
    public void unbind() {
        TextFontDialog target = this.target;
        // Unbinding twice throws, which shows a repeated unbind instead of hiding it.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFontRecyclerView = null;
        target.mLicenseInfoButton = null;
    }
}
