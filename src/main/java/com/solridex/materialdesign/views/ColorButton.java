/*
 * A colour swatch button that can be checked: a check icon is shown or hidden with the checked
 * state and tinted black or white to contrast with the swatch colour. Defaults come from
 * initDefaults and the checked attribute from readAttributes. setBackgroundColor recomputes the
 * background resource, ripple colour and icon tint whenever the colour changes, and a colour value
 * of 0 gets its own background resources and shadow colour.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.material.design.R;

public class ColorButton extends ButtonFloatSmall implements Checkable {

    private boolean checked;

    // Picks black or white depending on the perceived brightness of the color.
    private static int getContrastColor(int color) {
        if(color == 0)
            return Color.BLACK;

        // Weighted brightness in the range 0 to 255; anything below 224 gets white. Pure red gives
        // 76 and so white, while yellow (255, 255, 0) gives 226 and so black.
        int y = Math.round(Color.red(color) * 0.299F + Color.green(color) * 0.587F + Color.blue(color) * 0.114F);

        return y < 224 ? Color.WHITE : Color.BLACK;
    }

    /**
     * A colour of 0 gets a fixed translucent shadow; other colours use the inherited shadow
     * colour.
     */
    @Override
    protected int getShadowColor() {
        if(this.backgroundColor == 0)
            return Color.parseColor("#30000000");
        else
            return super.getShadowColor();
    }

    public int getColor() {
        return this.backgroundColor;
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The check icon starts with a tint that contrasts with the current backgroundColor, with the
     * border on and the shadow off.
     */
    @Override
    protected void initDefaults(AttributeSet attrs) {
        super.initDefaults(attrs);

        super.drawableIcon = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_check);
        super.iconColor = this.getContrastColor(this.backgroundColor);
        super.borderEnabled = true;
        super.borderWidth = 1f;
        super.shadowEnabled = false;
        super.borderColor = Color.parseColor("#42000000");
    }

    /**
     * Reads the checked attribute, using the current value as the default, then shows or hides the
     * icon to match. INVISIBLE keeps the icon's space in the layout.
     */
    @Override
    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.readAttributes(context, attrs, defStyleAttr, defStyleRes);

        if(context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableAttributes);
            if (a != null) {
                this.checked = a.getBoolean(R.styleable.CheckableAttributes_checked, this.checked);
                a.recycle();
            }
        }

        if(super.iconView != null) {
            if (this.checked) {
                super.iconView.setVisibility(View.VISIBLE);
            } else {
                super.iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Picks a background resource by transparency and shadowEnabled before the colour is applied.
     * It then derives rippleColor from getShadowColor and re-tints the icon from backgroundColor
     * as the super call left it.
     */
    @Override
    public void setBackgroundColor(int color) {
        if(color == 0)
            setBackgroundResource(this.shadowEnabled ? R.drawable.background_transparent_shadow : R.drawable.background_transparent);
        else
            setBackgroundResource(this.shadowEnabled ? R.drawable.background_shadow : R.drawable.background);
        super.setBackgroundColor(color);

        this.rippleColor = this.getShadowColor();
        this.iconColor = this.getContrastColor(this.backgroundColor);
        if(super.iconView != null)
            super.iconView.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Does nothing when the value is unchanged.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if(super.iconView != null) {
                if (this.checked) {
                    super.iconView.setVisibility(View.VISIBLE);
                } else {
                    super.iconView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!this.isChecked());
    }
}
