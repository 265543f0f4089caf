/*
 * Draws a track, the filled part and a thumb from the value, and maps touch x positions back to a
 * value. trackLeft, trackRight and thumbX are the geometry that both drawing and touch use. The
 * track is inset by the thumb radius on each side, so the thumb at 0 or max stays inside the
 * padding. tracking is set on down and cleared on up or cancel. It drives the larger thumb and the
 * value bubble.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.material.design.R;
import com.material.design.utils.Utils;

/**
 * Horizontal slider over 0..max (app:max, default 100). Dragging or tapping the track changes the
 * value and notifies the listener; while the finger is down a bubble over the thumb shows the
 * value, through the gradation text formatter when one is set. setValue does not notify.
 */
public class Slider extends View {

    /**
     * onValueChanged comes only from touch and only when the rounded value changes.
     * onStartTracking and onStopTracking bracket one gesture, each with the value at that moment.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int value);

        void onStartTracking(Slider slider, int value);

        void onStopTracking(Slider slider, int value);
    }

    /**
     * The formatter receives the current value and max, and its result becomes the bubble text.
     */
    public interface GradationTextFormatter {
        String format(int step, int range);
    }

    private int max;
    private int value;
    private boolean tracking;
    private OnValueChangedListener onValueChangedListener;
    private GradationTextFormatter gradationTextFormatter;

    private final Paint paint = new Paint(ViewConstants.PAINT_FLAGS);
    private final int trackColor = Color.parseColor("#BDBDBD");
    private final int activeColor = Color.parseColor("#1E88E5");
    private final int disabledColor = Color.parseColor("#9E9E9E");
    private final float thumbRadius;
    private final float trackHeight;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderAttributes);
        // max is clamped to at least 1, so the divisions in thumbX and moveTo never divide by
        // zero. A max of 0 or a negative max becomes 1.
        this.max = Math.max(1, a.getInt(R.styleable.SliderAttributes_max, 100));
        a.recycle();
        this.thumbRadius = Utils.dpToPx(8, this.getResources());
        this.trackHeight = Utils.dpToPx(2, this.getResources());
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        // Out-of-range input is clamped without notifying. With max 100, setValue(150) stores 100
        // and setValue(-3) stores 0.
        this.value = Math.max(0, Math.min(this.max, value));
        this.invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    public void setGradationTextFormatter(GradationTextFormatter formatter) {
        this.gradationTextFormatter = formatter;
    }

    private float trackLeft() {
        return this.getPaddingLeft() + this.thumbRadius;
    }

    private float trackRight() {
        return this.getWidth() - this.getPaddingRight() - this.thumbRadius;
    }

    private float thumbX() {
        // Float arithmetic maps the value onto the track. With trackLeft 16, trackRight 216 and
        // value 25 of 100, the thumb sits at 16 + 200 * 25 / 100 = 66.
        return this.trackLeft() + (this.trackRight() - this.trackLeft()) * this.value / this.max;
    }

    private void moveTo(float x) {
        float length = this.trackRight() - this.trackLeft();
        // The track has no length when the view is narrower than the padding plus the thumb
        // diameter; the touch is then ignored.
        if (length <= 0)
            return;
        // This is the inverse of thumbX, rounded to the nearest step: x = 66 gives 50 / 200 * 100
        // = 25. A touch left of the track goes negative and is clamped to 0.
        int newValue = Math.round((x - this.trackLeft()) / length * this.max);
        newValue = Math.max(0, Math.min(this.max, newValue));
        // Moves that stay within the same step change nothing and send no callback.
        if (newValue != this.value) {
            this.value = newValue;
            if (this.onValueChangedListener != null)
                this.onValueChangedListener.onValueChanged(newValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled())
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = this.getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                this.tracking = true;
                this.setPressed(true);
                if (this.onValueChangedListener != null)
                    this.onValueChangedListener.onStartTracking(this, this.value);
                this.moveTo(event.getX());
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (this.tracking)
                    this.moveTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!this.tracking)
                    break;
                // Only a release applies the final finger position. A cancel keeps the last value
                // and still ends tracking and reports stop.
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    this.moveTo(event.getX());
                this.tracking = false;
                this.setPressed(false);
                ViewParent parent = this.getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(false);
                if (this.onValueChangedListener != null)
                    this.onValueChangedListener.onStopTracking(this, this.value);
                break;
            }
        }
        // Every event redraws, so the thumb size and the bubble follow changes to tracking.
        this.invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 200 by 48 dp plus padding. resolveSize lets an exact or at-most
        // parent size override it.
        int width = Utils.dpToPx(200, this.getResources()) + this.getPaddingLeft() + this.getPaddingRight();
        int height = Utils.dpToPx(48, this.getResources()) + this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = this.trackLeft();
        float right = this.trackRight();
        if (right <= left)
            return;
        // cy is the vertical centre of the content area, between the top and bottom padding.
        float cy = this.getPaddingTop() + (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) * 0.5f;
        float x = this.thumbX();
        // A disabled slider never tracks, because onTouchEvent returns false, so it only shows the
        // grey colour.
        int color = this.isEnabled() ? this.activeColor : this.disabledColor;

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.trackColor);
        canvas.drawRect(left, cy - this.trackHeight * 0.5f, right, cy + this.trackHeight * 0.5f, this.paint);
        this.paint.setColor(color);
        canvas.drawRect(left, cy - this.trackHeight * 0.5f, x, cy + this.trackHeight * 0.5f, this.paint);
        // While tracking, the thumb grows by a quarter: 8 dp becomes 10 dp.
        canvas.drawCircle(x, cy, this.tracking ? this.thumbRadius * 1.25f : this.thumbRadius, this.paint);

        if (this.tracking) {
            String text = this.gradationTextFormatter != null
                    ? this.gradationTextFormatter.format(this.value, this.max)
                    : String.valueOf(this.value);
            this.paint.setTextSize(Utils.dpToPx(12, this.getResources()));
            this.paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = this.paint.getFontMetrics();
            float pad = Utils.dpToPx(4, this.getResources());
            float halfWidth = this.paint.measureText(text) * 0.5f + pad;
            // The bubble sits one pad above the enlarged thumb. It is the text height plus one pad
            // tall and the text width plus two pads wide.
            float bottom = cy - this.thumbRadius * 1.25f - pad;
            float top = bottom - (metrics.descent - metrics.ascent) - pad;
            RectF bubble = new RectF(x - halfWidth, top, x + halfWidth, bottom);
            // The bubble uses the current active or disabled colour. The paint then switches to
            // white for the text, and the next draw sets its colour again.
            canvas.drawRoundRect(bubble, pad, pad, this.paint);
            this.paint.setColor(Color.WHITE);
            // The baseline is placed so that the text's descent ends half a pad above the bubble's
            // bottom, which leaves half a pad above the ascent.
            canvas.drawText(text, x, bottom - pad * 0.5f - metrics.descent, this.paint);
        }
    }
}
