/*
 * Builds a round button on the base touch and ripple logic. setAttributes is called from the base
 * constructor: it loads the float defaults, reapplies the base sizing and background with them,
 * then reads the XML and adds the icon view. onDraw adds an optional ring and clips the press wash
 * and ripple to the circle inscribed in the view.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.material.design.R;
import com.material.design.utils.Utils;

/**
 * Round button with a centred, tinted icon. Construction: initDefaults(attrs) sets the defaults,
 * then readAttributes applies the XML (android:background colour, app:iconDrawable,
 * app:iconColor; 0 leaves the icon untinted) and adds the icon view.
 */
public class ButtonFloat extends BaseButton {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /**
     * These fields have no initializers, so the values assigned while the base constructor runs
     * setAttributes are kept.
     */
    protected Drawable drawableIcon;
    protected int iconColor;
    protected ImageView iconView;
    protected boolean shadowEnabled;
    protected boolean borderEnabled;
    protected float borderWidth;
    protected int borderColor;

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        this.initDefaults(attrs);
        // The base constructor already ran initDefaults() before the float defaults existed, with
        // zero sizes and no background. It runs again here to apply 56 dp and the shadow
        // background.
        this.initDefaults();
        this.readAttributes(this.getContext(), attrs, 0, 0);
    }

    protected void initDefaults(AttributeSet attrs) {
        this.minWidth = 56;
        this.minHeight = 56;
        this.shadowEnabled = true;
        this.background = R.drawable.background_shadow;
        this.backgroundColor = Color.parseColor("#1E88E5");
        this.iconColor = Color.WHITE;
        this.borderEnabled = false;
        this.borderWidth = 0f;
        this.borderColor = Color.TRANSPARENT;
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // A reference whose resource type is color sets the colour, and any other reference,
            // such as a drawable, leaves the default. A literal value such as a hex colour is read
            // as an int.
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, "background", -1);
            if (resId != -1) {
                if ("color".equals(this.getResources().getResourceTypeName(resId)))
                    this.backgroundColor = ContextCompat.getColor(context, resId);
            } else if (attrs.getAttributeValue(ANDROID_NS, "background") != null) {
                this.backgroundColor = attrs.getAttributeIntValue(ANDROID_NS, "background", this.backgroundColor);
            }

            // Only a resource reference in the res-auto namespace loads an icon; otherwise
            // drawableIcon stays null and the icon view is empty.
            resId = attrs.getAttributeResourceValue(APP_NS, "iconDrawable", -1);
            if (resId != -1)
                this.drawableIcon = ContextCompat.getDrawable(context, resId);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAttributes, defStyleAttr, defStyleRes);
            this.iconColor = a.getColor(R.styleable.CustomAttributes_iconColor, this.iconColor);
            // rippleSpeed divides the base 340 ms click ripple, so a value of 2 gives 170 ms.
            this.rippleSpeed = a.getFloat(R.styleable.CustomAttributes_rippleSpeed, this.rippleSpeed);
            a.recycle();
        }

        // This runs after the shadow background is set, so it tints that drawable instead of
        // replacing it. It also resets rippleColor to the darkened half-transparent colour.
        this.setBackgroundColor(this.backgroundColor);

        this.iconView = new ImageView(context);
        // iconSize was set in the base constructor before setAttributes ran: 24 dp by default, or
        // app:iconSize.
        LayoutParams params = new LayoutParams(this.iconSize, this.iconSize);
        params.addRule(CENTER_IN_PARENT, TRUE);
        this.iconView.setLayoutParams(params);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.iconView.setImageDrawable(this.drawableIcon);
        // Color.TRANSPARENT is also 0, so a transparent icon colour leaves the icon untinted as
        // well.
        if (this.iconColor != 0)
            this.iconView.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
        this.addView(this.iconView);
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
        // iconView exists only after readAttributes has run, and readAttributes puts the stored
        // drawable on it when it creates it.
        if (this.iconView != null)
            this.iconView.setImageDrawable(drawableIcon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = this.getWidth() * 0.5f;
        float cy = this.getHeight() * 0.5f;
        // The circle is inscribed in the shorter side. A 112 by 112 px view gives centre 56,56 and
        // radius 56.
        float radius = Math.min(cx, cy);
        if (radius <= 0)
            return;

        if (this.borderEnabled && this.borderWidth > 0) {
            float width = Utils.dpToPx(this.borderWidth, this.getResources());
            Paint border = new Paint(ViewConstants.PAINT_FLAGS);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(width);
            border.setColor(this.borderColor);
            // The stroke is centred on the path, so the radius is pulled in by half the width. A 4
            // px width at radius 56 draws at 54, covering 52 to 56.
            canvas.drawCircle(cx, cy, radius - width * 0.5f, border);
        }

        if (this.isPressed() || this.rippleRadius > 0) {
            Path clip = new Path();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            // The ripple grows to the view's diagonal, so without this clip it and the wash would
            // spill past the round shape. save and restore undo the clip for later drawing.
            canvas.clipPath(clip);
            if (this.isPressed())
                canvas.drawColor(Color.argb(32, Color.red(this.rippleColor), Color.green(this.rippleColor), Color.blue(this.rippleColor)));
            Paint paint = new Paint(ViewConstants.PAINT_FLAGS);
            paint.setColor(this.rippleColor);
            canvas.drawCircle(this.rippleX, this.rippleY, this.rippleRadius, paint);
            canvas.restore();
        }
    }
}
