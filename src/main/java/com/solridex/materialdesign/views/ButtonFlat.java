/*
 * Lays a bold, centred 14sp TextView over the base button and paints the press wash and click
 * ripple itself. The base class fills rippleX, rippleY and rippleRadius from touch events and its
 * ripple animator, and onDraw reads them on every invalidate.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Flat text button: the android:text label on a transparent background, with a ripple on press.
 */
public class ButtonFlat extends BaseButton {
    /**
     * TypedArray indices follow this array's order: index 0 is the text colour and index 1 is the
     * text.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textColor, android.R.attr.text};

    protected TextView textView;

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDefaults() {
        // These are set before super.initDefaults so that the base applies 64 by 36 dp as the
        // minimum size. background stays 0, so no background resource is set.
        this.minWidth = 64;
        this.minHeight = 36;
        this.rippleColor = Color.argb(64, 0, 0, 0);
        super.initDefaults();
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        this.textView = new TextView(this.getContext());
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, TEXT_ATTRS);
        this.textView.setText(a.getText(1));
        // When android:textColor is absent, the label gets this fixed default colour.
        this.textView.setTextColor(a.getColor(0, Color.parseColor("#1E88E5")));
        a.recycle();
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.textView.setTypeface(null, android.graphics.Typeface.BOLD);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        this.textView.setLayoutParams(params);
        this.addView(this.textView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While pressed, the whole view gets a faint wash of the ripple colour at alpha 32. The
        // ripple circle below keeps the full alpha of the ripple colour.
        if (this.isPressed())
            canvas.drawColor(Color.argb(32, Color.red(this.rippleColor), Color.green(this.rippleColor), Color.blue(this.rippleColor)));
        if (this.rippleRadius > 0) {
            Paint paint = new Paint(ViewConstants.PAINT_FLAGS);
            paint.setColor(this.rippleColor);
            canvas.drawCircle(this.rippleX, this.rippleY, this.rippleRadius, paint);
        }
    }
}
