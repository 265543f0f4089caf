/*
 * Connects CustomStickerActivity to its layout. The constructor finds the container, toolbar and
 * list views by id and stores them in the activity's fields, then sends add-button clicks to
 * doAdd. unbind reverses this by nulling those fields and detaching the click listener, and it may
 * run only once per binding.
 */
package com.solridex.stampy;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomStickerActivity_ViewBinding implements Unbinder {
    private CustomStickerActivity target;

    /**
     * Kept only so unbind can remove the add button's listener, since the activity has no field
     * for that button.
     */
    private View viewAddButton;

    public CustomStickerActivity_ViewBinding(final CustomStickerActivity activity, View source) {
        target = activity;
        View view;
        activity.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ConstraintLayout.class);
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.addButton, "method 'doAdd'");
        viewAddButton = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the main loop has
        // moved on, so a fast double tap calls doAdd only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doAdd();
            }
        });
    }

    @Override
    public void unbind() {
        CustomStickerActivity customStickerActivity = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws rather than
        // touching views already released.
        if (customStickerActivity != null) {
            this.target = null;
            customStickerActivity.mContainer = null;
            customStickerActivity.mToolbar = null;
            customStickerActivity.mRecyclerView = null;
            this.viewAddButton.setOnClickListener(null);
            this.viewAddButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
