package com.solridex.materialdesign.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.material.design.R;
import com.material.design.utils.Utils;

/**
 * Base of the material buttons: sizes and background from initDefaults, XML attributes from
 * setAttributes, and click listeners kept here so a subclass can fire them after its ripple.
 */
public class BaseButton extends RelativeLayout {
    protected int minWidth;
    protected int minHeight;
    protected int background;
    protected int backgroundColor = Color.WHITE;
    protected int iconSize;
    protected int rippleColor = Color.argb(64, 0, 0, 0);
    protected int longPressTimeout;

    protected float rippleSpeed = 1f;
    protected float rippleX;
    protected float rippleY;
    protected float rippleRadius;

    protected View.OnClickListener onClickListener;
    protected View.OnLongClickListener onLongClickListener;

    /**
     * Posted on a press when a long-click listener is set. A press still held then fires it and is
     * let go, so the release is no click.
     */
    private final Runnable longPress = () -> {
        if (this.isPressed() && this.onLongClickListener != null) {
            this.setPressed(false);
            this.onLongClickListener.onLongClick(this);
        }
    };

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.iconSize = Utils.dpToPx(24, this.getResources());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAttributes);
        this.iconSize = a.getDimensionPixelSize(R.styleable.CustomAttributes_iconSize, this.iconSize);
        a.recycle();

        this.initDefaults();
        this.setAttributes(attrs);
    }

    /**
     * Applies minWidth and minHeight (dp) and the background resource.
     */
    protected void initDefaults() {
        this.setMinimumWidth(Utils.dpToPx(this.minWidth, this.getResources()));
        this.setMinimumHeight(Utils.dpToPx(this.minHeight, this.getResources()));
        if (this.background > 0)
            this.setBackgroundResource(this.background);
    }

    protected void setAttributes(AttributeSet attrs) {
    }

    /**
     * Colour for the press wash and ripple: the background colour darkened, half transparent.
     */
    protected int getShadowColor() {
        int r = (int) (Color.red(this.backgroundColor) * 0.7f);
        int g = (int) (Color.green(this.backgroundColor) * 0.7f);
        int b = (int) (Color.blue(this.backgroundColor) * 0.7f);
        return Color.argb(128, r, g, b);
    }

    /**
     * Tints the current background drawable with the colour instead of replacing it.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        Drawable drawable = this.getBackground();
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            this.invalidate();
        } else {
            super.setBackgroundColor(color);
        }
        this.rippleColor = this.getShadowColor();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        super.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
        super.setOnLongClickListener(listener);
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return this.onLongClickListener;
    }

    /**
     * A press inside the view grows a ripple from the release point; the click listener fires
     * when the ripple ends. A press held for longPressTimeout fires the long-click listener instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled())
            return false;

        float x = event.getX();
        float y = event.getY();
        boolean inside = x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                this.rippleX = x;
                this.rippleY = y;
                this.removeCallbacks(this.longPress);
                if (this.onLongClickListener != null)
                    this.postDelayed(this.longPress, this.longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inside)
                    this.setPressed(false);
                else if (this.isPressed()) {
                    this.rippleX = x;
                    this.rippleY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inside && this.isPressed()) {
                    this.rippleX = x;
                    this.rippleY = y;
                    this.startClickRipple();
                }
                this.setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.setPressed(false);
                break;
        }
        this.invalidate();
        return true;
    }

    private void startClickRipple() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(this.getWidth(), this.getHeight()));
        animator.setDuration(Math.round(340f / this.rippleSpeed));
        animator.addUpdateListener(animation -> {
            this.rippleRadius = (float) animation.getAnimatedValue();
            this.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseButton.this.rippleRadius = 0f;
                BaseButton.this.invalidate();
                if (BaseButton.this.onClickListener != null)
                    BaseButton.this.onClickListener.onClick(BaseButton.this);
            }
        });
        animator.start();
    }
}
