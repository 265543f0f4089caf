/*
 * A rectangular button that stacks an icon above an optional text label and draws a touch ripple
 * over them. The constructor reads colour, ripple-speed and label attributes, builds a vertical
 * LinearLayout holding the ImageView and TextView, and creates the long-press handler that
 * onTouchEvent uses. onTouchEvent records the ripple origin and the press state, and it schedules
 * or cancels a delayed long-press message. On release it animates rippleRadius and calls the click
 * listener only when that animation ends. The handled flag is shared by the touch path, the
 * animator and LongPressHandler, so a long press or a running ripple blocks another click, and
 * colour setters and setEnabled re-tint through updateColors or a fixed disabled tint.
 */
package com.solridex.materialdesign.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.material.design.R;
import com.material.design.utils.Utils;

import java.lang.ref.WeakReference;

public class ButtonIconRect extends BaseButton {
    /**
     * True while a release ripple is animating or after a long press has fired; while it is set,
     * new presses are refused and a release does not start a click.
     */
    private boolean handled;
    protected ImageView icon;

    private Drawable iconDrawable;

    private String label;

    protected TextView labelView;

    /**
     * Returns the distance from the ripple origin to the farthest corner, so the circle covers the
     * whole view when the animation ends. Each axis picks the opposite edge: with width 200,
     * height 100 and a touch at (50, 20), the corner is (200, 100), giving sqrt(150² + 80²) = 170.
     */
    protected float getMaxRadius() {
        float f = this.getWidth() * 0.5f;
        float f2 = this.getHeight() * 0.5f;
        float f3 = this.rippleX;
        float f4 = this.rippleY;
        float f5 = f3 < f ? (float)this.getWidth() : 0.0f;
        float f6 = f4 < f2 ? (float)this.getHeight() : 0.0f;
        return (float)Math.sqrt((f3 - f5) * (f3 - f5) + (f4 - f6) * (f4 - f6));
    }

    /**
     * Created as the last step of the constructor; onTouchEvent uses it on every action to queue
     * or drop the long-press message.
     */
    private Handler handler;
    /**
     * Selects which colour set updateColors applies: the activated colours when true, the normal
     * ones otherwise.
     */
    protected boolean activated;

    protected int activatedColor;
    protected int normalColor;

    protected int normalTextColor;
    protected int activatedTextColor;

    protected int normalIconColor;
    protected int activatedIconColor;

    public int getActivatedColor() {
        return activatedColor;
    }

    public int getActivatedIconColor() {
        return activatedIconColor;
    }

    public int getActivatedTextColor() {
        return activatedTextColor;
    }

    public ImageView getIcon() {
        return icon;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNormalIconColor() {
        return normalIconColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    /**
     * Draws the ripple on top of what super.onDraw painted, and skips it until the view has a
     * non-zero size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(this.getWidth() > 0 && this.getHeight() > 0)
            this.drawRipple(canvas);
    }

    /**
     * A disabled button returns false, so the gesture is not consumed. Only a fresh press and a
     * move that stays valid return true; every other path invalidates and returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled())
            return false;

        float f = event.getX();
        float f2 = event.getY();
        // Masking with 255 strips the pointer index and leaves the action code: 0 is down, 1 is
        // up, 2 is move and 3 is cancel.
        switch(event.getAction() & 255) {
            case 0: {
                // Clears any long-press message left from an earlier gesture before deciding on
                // this one.
                if(this.handler.hasMessages(1001))
                    this.handler.removeMessages(1001);

                // While a ripple or a long press is still being handled, the new press is not
                // shown, and the gesture falls through to return false.
                if(this.handled == true)
                    this.setPressed(false);
                else {
                    this.setPressed(true);
                    this.rippleX = f;
                    this.rippleY = f2;


                    // The long-press message is queued only when a listener exists;
                    // LongPressHandler checks the press and handled again when the message fires.
                    if(this.onLongClickListener != null)
                        this.handler.sendEmptyMessageDelayed(1001, (long) longPressTimeout);
                    this.invalidate();
                    return true;

                }
                break;
            }
            case 2: {
                // Leaving the bounds, losing the press or a long press having fired ends the press
                // and drops the pending long-press message.
                if(!this.isWithinBounds(event) || !this.isPressed() || this.handled) {
                    if(this.handler.hasMessages(1001))
                        this.handler.removeMessages(1001);

                    this.setPressed(false);
                    break;
                }
                else {
                    // Otherwise the ripple origin follows the finger, so the pressed overlay and
                    // the later ripple start from the current point.
                    this.rippleX = f;
                    this.rippleY = f2;
                    this.invalidate();
                    return true;
                }
            }
            case 3: {
                if(this.handler.hasMessages(1001))
                    this.handler.removeMessages(1001);

                this.setPressed(false);
                // Cancel clears handled so that the next gesture starts fresh.
                this.handled = false;
                break;
            }
            case 1: {
                if(this.handler.hasMessages(1001))
                    this.handler.removeMessages(1001);

                // A click ripple starts only for a release inside the view that is still pressed
                // and not already claimed by a long press.
                if(this.isWithinBounds(event) && this.isPressed() && !this.handled) {
                    this.rippleX = f;
                    this.rippleY = f2;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{
                            0.0f,
                            getMaxRadius()
                    });
                    // The duration scales inversely with rippleSpeed: 340 ms at speed 1 and 170 ms
                    // at speed 2.
                    valueAnimator.setDuration((long) Math.round(340.0f / this.rippleSpeed));
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ButtonIconRect.this.rippleRadius = (float)animation.getAnimatedValue();
                            ButtonIconRect.this.invalidate();
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The click listener runs after the ripple finishes, not at the moment
                            // of release.
                            if(ButtonIconRect.this.onClickListener != null)
                                ButtonIconRect.this.onClickListener.onClick(((View)ButtonIconRect.this));

                            ButtonIconRect.this.handled = false;
                            ButtonIconRect.this.rippleRadius = 0.0f;
                            ButtonIconRect.this.invalidate();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Setting handled at the start blocks new presses until onAnimationEnd
                            // clears it.
                            ButtonIconRect.this.handled = true;
                        }
                    });
                    valueAnimator.start();
                    // The pressed overlay is dropped at once, so the expanding circle alone
                    // carries the feedback.
                    this.setPressed(false);
                    return false;
                }

                // Other releases, including the one that ends a long press, reset handled so that
                // the next press is accepted.
                this.setPressed(false);
                this.handled = false;
                break;
            }
        }

        this.invalidate();
        return false;
    }

    /**
     * Also overwrites the activated icon and text colours; call setActivatedIconColor or
     * setActivatedTextColor afterwards to give them their own values.
     */
    public void setActivatedColor(int color) {
        this.activatedColor = color;
        this.activatedIconColor = color;
        this.activatedTextColor = color;
        updateColors();
    }

    public void setActivatedIconColor(int color) {
        this.activatedIconColor = color;
        this.updateColors();
    }

    /**
     * Re-tints only when the state actually changes.
     */
    public void setActivatedState(boolean activated) {
        if(this.activated != activated) {
            this.activated = activated;
            this.updateColors();
        }
    }

    public void setActivatedTextColor(int color) {
        this.activatedTextColor = color;
        this.updateColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Enabling restores the state colours. Disabling applies a fixed tint to the icon, when a
        // drawable is set, and to the label, and that tint overrides the state colours until the
        // button is enabled again.
        if(enabled) {
            this.updateColors();
        }
        else {
            if(this.iconDrawable != null) {
                this.icon.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.SRC_IN);
            }

            if(this.labelView != null) {
                this.labelView.setTextColor(Color.parseColor("#BDBDBD"));
            }
        }

        this.invalidate();
    }

    /**
     * A null drawable is ignored, so the current icon stays. The tint follows the enabled state,
     * so a new drawable matches the rest of the button.
     */
    public void setIconDrawable(Drawable drawable) {
        if(drawable == null)
            return;

        this.iconDrawable = drawable;
        this.icon.setImageDrawable(drawable);
        if(this.isEnabled())
            this.updateColors();
        else
            this.icon.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sizes of zero or less are ignored. The new size is stored in iconSize and written to the
     * icon's existing layout parameters as both width and height.
     */
    public void setIconSize(int size) {
        if(size <= 0)
            return;

        this.iconSize = size;
        if(this.icon != null) {
            ViewGroup.LayoutParams layoutParams = this.icon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = size;
                layoutParams.height = size;
                this.icon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the normal icon and text colours to the same value, as setActivatedColor does for the
     * activated set.
     */
    public void setNormalColor(int color) {
        this.normalColor = color;
        this.normalIconColor = color;
        this.normalTextColor = color;
        this.updateColors();
    }

    public void setNormalIconColor(int color) {
        this.normalIconColor = color;
        this.updateColors();
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        this.updateColors();
    }

    /**
     * Holds the button through a WeakReference, so a queued message does not keep the view
     * reachable; once the button has been collected, the message does nothing.
     */
    private static class LongPressHandler extends Handler {
        LongPressHandler(ButtonIconRect button) {
            this.buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            ButtonIconRect button = this.buttonRef.get();
            if(button != null && msg.what == 1001) {
                View.OnLongClickListener receiver = button.getOnLongClickListener();
                // Fires only while the finger is still down and no ripple or earlier long press
                // has claimed the gesture. Setting handled first stops the following release from
                // also producing a click.
                if (receiver != null && button.isPressed() && !button.handled) {
                    button.handled = true;
                    receiver.onLongClick(button);
                }
            }
        }

        final WeakReference <ButtonIconRect> buttonRef;
    }

    private boolean isWithinBounds(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // This is a half-open range in view coordinates, so x equal to getWidth() counts as
        // outside.
        return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight();
    }

    /**
     * Reads the attributes first, because the child views are coloured from them as they are
     * built.
     */
    public ButtonIconRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handled = false;
        this.setGravity(17);
        Resources res = this.getResources();
        int color;

        TypedArray animatorArray = context.obtainStyledAttributes(attrs, R.styleable.CustomAttributes);
        if(animatorArray != null) {
            // rippleSpeed defaults to 1.0, which gives a 340 ms release ripple.
            this.rippleSpeed = animatorArray.getFloat(R.styleable.CustomAttributes_rippleSpeed,1.0f);
            animatorArray.recycle();
        }

        TypedArray stateArray = context.obtainStyledAttributes(attrs, R.styleable.StateAttributes);

        //노멀 컬러
        this.normalColor = color = stateArray.getColor(R.styleable.StateAttributes_normalColor, Color.WHITE);
        // Colours fall back in a chain: normalColor defaults to white, activatedColor defaults to
        // normalColor, and each icon and text colour defaults to the base colour of its own state.
        this.activatedColor = stateArray.getColor(R.styleable.StateAttributes_activatedColor, color);

        TypedArray normalStateArray = context.obtainStyledAttributes(attrs, R.styleable.CustomAttributes);
        // The normal icon colour comes from the iconColor attribute in CustomAttributes, not from
        // StateAttributes.
        this.normalIconColor = normalStateArray.getColor(R.styleable.CustomAttributes_iconColor, this.normalColor);
        normalStateArray.recycle();

        this.normalTextColor = stateArray.getColor(R.styleable.StateAttributes_normalTextColor, this.normalColor);

        //액티베이티드 컬러
        this.activatedIconColor = stateArray.getColor(R.styleable.StateAttributes_activatedIconColor, this.activatedColor);
        this.activatedTextColor = stateArray.getColor(R.styleable.StateAttributes_activatedTextColor, this.activatedColor);

        this.activated = stateArray.getBoolean(R.styleable.StateAttributes_activated, false);

        // Without a text attribute, label stays null and no TextView is created, so labelView
        // stays null; every later use checks for that.
        CharSequence text = stateArray.getText(R.styleable.StateAttributes_text);
        this.label = text == null ? null : text.toString();

        stateArray.recycle();


        // The icon and label are stacked vertically in a transparent, wrapping LinearLayout, which
        // becomes the one child added to this view.
        LinearLayout ll = new LinearLayout(context, attrs);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParams);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(14);
        ll.setBackgroundColor(Color.TRANSPARENT);

        this.icon = new ImageView(context, attrs);
        this.icon.setAdjustViewBounds(true);
        this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Applies a drawable only if one is already set at this point, tinted for the current
        // state.
        if(this.iconDrawable != null) {
            this.icon.setImageDrawable(this.iconDrawable);
            if(!this.activated)
                this.icon.setColorFilter(this.normalIconColor, PorterDuff.Mode.SRC_IN);
            else
                this.icon.setColorFilter(this.activatedIconColor, PorterDuff.Mode.SRC_IN);
        }

        // The icon is a square of iconSize pixels with a 5 dp top margin.
        int iconSize = this.iconSize;
        int tb_margin = Utils.dpToPx(5, res);
        LinearLayout.LayoutParams icLp = new LinearLayout.LayoutParams(iconSize, iconSize);

        icLp.setMargins(0, tb_margin, 0, 0);
        icLp.gravity = Gravity.CENTER_HORIZONTAL;

        this.icon.setLayoutParams(icLp);;
        this.icon.setBackgroundColor(Color.TRANSPARENT);
        this.icon.setId(R.id.sharpKnife_icon);
        ll.addView(this.icon);;

        if(this.label != null) {
            this.labelView = new TextView(context, attrs);
            this.labelView.setText(this.label);
            int buffer = Utils.dpToPx(2, res);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.setMargins(buffer, buffer, buffer, buffer);
            labelParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.labelView.setLayoutParams(labelParams);
            this.labelView.setBackgroundColor(Color.TRANSPARENT);
            this.labelView.setId(R.id.sharpKnife_text);
            ll.addView(this.labelView);

            if(!this.activated)
                this.labelView.setTextColor(this.normalTextColor);
            else
                this.labelView.setTextColor(this.activatedTextColor);

            // The label size comes from android:textSize, with a default of 12 dp. It is read in
            // pixels and converted to sp, because setTextSize(float) takes sp units.
            final int[] attrsArray = { android.R.attr.textSize };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attrsArray);
            int textSize = typedArray.getDimensionPixelSize(0, Utils.dpToPx(12, res));
            float pxsize = Utils.pxToSp(textSize, res);
            typedArray.recycle();

            this.labelView.setTextSize(pxsize);
        }

        this.addView(ll);
        this.handler = new LongPressHandler(this);
    }

    /**
     * Sets the minimum size and the background before super.initDefaults() runs.
     */
    @Override
    protected void initDefaults() {
        super.minWidth = 80;
        super.minHeight = 48;
        this.background = R.drawable.background_button_rect;

        super.initDefaults();
    }

    /**
     * While pressed, fills the view with rippleColor at alpha 32 of 255. It then draws the ripple
     * circle at the origin with the current rippleRadius, which is 0 outside a release animation.
     */
    private void drawRipple(Canvas canvas) {
        if(this.isPressed())
            canvas.drawColor(Color.argb(32, Color.red(this.rippleColor), Color.green(this.rippleColor), Color.blue(this.rippleColor)), PorterDuff.Mode.SRC_OVER);

        Paint paint = new Paint(ViewConstants.PAINT_FLAGS);
        paint.setColor(this.rippleColor);
        PorterDuffXfermode mult = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(mult);
        canvas.drawCircle(this.rippleX, this.rippleY, this.rippleRadius, paint);
    }

    /**
     * Reads android:background first as a resource reference and applies that resource's colour.
     * Otherwise it reads an int value, stores it in background and applies it as a colour; -1
     * means absent in both reads. When the app iconDrawable attribute is present, it sets
     * iconDrawable.
     */
    @Override
    protected void setAttributes(AttributeSet attrs) {
        // Retrieve platform attributes
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if(resId != -1)
            this.setBackgroundColor(this.getResources().getColor(resId));
        else {
            resId = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            this.background = resId;
            if (resId != -1)
                this.setBackgroundColor(resId);
        }

        resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "iconDrawable", -1);
        if(resId != -1)
            this.iconDrawable = this.getResources().getDrawable(resId);
    }

    /**
     * SRC_IN keeps the drawable's shape and replaces its colours with the tint. The icon is tinted
     * only when a drawable is set, and the label only when it exists.
     */
    private void updateColors() {
        if(!this.activated) {
            if(this.iconDrawable != null)
                this.icon.setColorFilter(this.normalIconColor, PorterDuff.Mode.SRC_IN);
            if(this.labelView != null)
                this.labelView.setTextColor(this.normalTextColor);
        }
        else {
            if(this.iconDrawable != null)
                this.icon.setColorFilter(this.activatedIconColor, PorterDuff.Mode.SRC_IN);
            if(this.labelView != null)
                this.labelView.setTextColor(this.activatedTextColor);
        }
    }
}
