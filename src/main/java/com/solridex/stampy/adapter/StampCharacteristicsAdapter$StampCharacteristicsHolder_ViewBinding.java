/*
 * Connects the row holder's view fields to the views of one inflated item layout, and disconnects
 * them again. The constructor looks up each view by id under the source view, checks its type and
 * stores it in the matching holder field. The nine position buttons go into one list. unbind sets
 * the target and every bound field back to null. It can succeed only once per binding object.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.R;

/**
 * Binds one StampCharacteristicsHolder. Keeping this object lets a caller undo the binding later.
 */
public class StampCharacteristicsAdapter$StampCharacteristicsHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind. That null is how a repeated unbind is detected.
     */
    private StampCharacteristicsAdapter.StampCharacteristicsHolder target;

    public StampCharacteristicsAdapter$StampCharacteristicsHolder_ViewBinding(StampCharacteristicsAdapter.StampCharacteristicsHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is absent from the
        // layout or the view has a different type.
        target.mScaleMenu = Utils.findRequiredViewAsType(source, R.id.scaleMenu, "field 'mScaleMenu'", LinearLayout.class);
        target.mScaleSubMenu = Utils.findRequiredViewAsType(source, R.id.scaleSubMenu, "field 'mScaleSubMenu'", LinearLayout.class);
        target.mPositionMenu = Utils.findRequiredViewAsType(source, R.id.positionMenu, "field 'mPositionMenu'", LinearLayout.class);
        target.mPositionSubMenu = Utils.findRequiredViewAsType(source, R.id.positionSubMenu, "field 'mPositionSubMenu'", LinearLayout.class);
        target.mFormatMenu = Utils.findRequiredViewAsType(source, R.id.formatMenu, "field 'mFormatMenu'", LinearLayout.class);
        target.mFormatSubMenu = Utils.findRequiredViewAsType(source, R.id.formatSubMenu, "field 'mFormatSubMenu'", LinearLayout.class);
        target.mSizeSlider = Utils.findRequiredViewAsType(source, R.id.sizeSlider, "field 'mSizeSlider'", Slider.class);
        target.mFormatRadioGroup = Utils.findRequiredViewAsType(source, R.id.formatRadioGroup, "field 'mFormatRadioGroup'", RadioGroup.class);
        target.mScaleTextView = Utils.findRequiredViewAsType(source, R.id.scaleTextView, "field 'mScaleTextView'", TextView.class);
        target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'mPositionTextView'", TextView.class);
        target.mFormatTextView = Utils.findRequiredViewAsType(source, R.id.formatTextView, "field 'mFormatTextView'", TextView.class);
        target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'mTypeTextView'", TextView.class);
        target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.menuContainer, "field 'mMenuContainer'", ConstraintLayout.class);
        // The buttons are listed left to right and top to bottom. List index i is therefore the
        // grid cell column + row * 3, which the adapter uses as a position. For example, index 5
        // is the right-center button.
        target.mPositionButtonList = Utils.listFilteringNull(new Button[]{
                Utils.findRequiredViewAsType(source, R.id.leftTopButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.centerTopButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.rightTopButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.leftCenterButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.centerCenterButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.rightCenterButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.leftBottomButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.centerBottomButton, "field 'mPositionButtonList'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.rightBottomButton, "field 'mPositionButtonList'", Button.class)});
    }

    @Override
    public void unbind() {
        StampCharacteristicsAdapter.StampCharacteristicsHolder target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is dropped first, so the binding no longer holds the holder even
        // while its fields are being cleared.
        this.target = null;
        target.mScaleMenu = null;
        target.mScaleSubMenu = null;
        target.mPositionMenu = null;
        target.mPositionSubMenu = null;
        target.mFormatMenu = null;
        target.mFormatSubMenu = null;
        target.mSizeSlider = null;
        target.mFormatRadioGroup = null;
        target.mScaleTextView = null;
        target.mPositionTextView = null;
        target.mFormatTextView = null;
        target.mTypeTextView = null;
        target.mMenuContainer = null;
        target.mPositionButtonList = null;
    }
}
