/*
 * A floating button that switches its icon between states stored under integer keys. Each
 * IconState holds a drawable or a resource id and an optional tint. setState loads the icon,
 * applies either the state's tint or the shared iconColor depending on useGlobalColor, and records
 * the key as presentKey. readAttributes builds the state table, registers the attribute icon as
 * key 0 when the base class already has an icon, and then shows key 0.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.material.design.R;

import java.util.ArrayList;
import java.util.List;

public class MultiIconButton extends ButtonFloat {


    /**
     * When true, every state is tinted with iconColor instead of its own colour.
     */
    private boolean useGlobalColor;
    /**
     * Key of the state being shown; Integer.MIN_VALUE means no state has been shown yet.
     */
    private int presentKey;
    private SparseArray <MultiIconButton.IconState> states;

    public MultiIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the keys in the SparseArray's ascending order, or null rather than an empty list
     * when no state exists.
     */
    public List<Integer> getKeys() {
        int l = this.states.size();
        if(l > 0) {
            List<Integer> keys = new ArrayList<Integer>();
            for(int i = 0; i < l ; i++) {
                keys.add(this.states.keyAt(i));
            }

            return keys;
        }
        return null;
    }

    public int getPresentKey() {
        return this.presentKey;
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.readAttributes(context, attrs, defStyleAttr, defStyleRes);

        // The table and the present key are reset here, so any states added earlier are discarded
        // when attributes are read.
        this.states = new SparseArray <>();
        this.presentKey = Integer.MIN_VALUE;

        if (super.drawableIcon != null) {
            TypedArray Marray = context.obtainStyledAttributes(attrs, R.styleable.MultiIconAttributes);

            if (Marray != null) {
                int resource = Marray.getResourceId(R.styleable.MultiIconAttributes_icon, 0);

                MultiIconButton.IconState state = new MultiIconButton.IconState(resource, super.iconColor);

                // presentKey is still MIN_VALUE during this addState, so nothing is shown until
                // setState(0) below, after useGlobalColor is known.
                this.addState(0, state);
                this.presentKey = 0;

                Marray.recycle();
            }
        }

        TypedArray animArray = context.obtainStyledAttributes(attrs, R.styleable.ColorAttributes);

        if(animArray != null) {
            this.useGlobalColor = animArray.getBoolean(R.styleable.ColorAttributes_useGlobalColor, false);
            animArray.recycle();
        }

        // Without a key 0, setState returns early and presentKey stays MIN_VALUE.
        this.setState(0);
    }

    /**
     * An existing key is replaced, and if it is the key being shown, the new icon is applied at
     * once.
     */
    public void addState(int key, MultiIconButton.IconState state) {
        this.states.put(key, state);

        if(key == this.presentKey)
            this.setState(key);
    }

    public void setStateIcon(int key, MultiIconButton.IconState state) { addState(key, state); }
    /**
     * The change is visible only when useGlobalColor is true, since otherwise the state's own
     * colour is used.
     */
    public void setIconColor(int color) {
        this.iconColor = color;
        this.setState(this.presentKey);
    }

    /**
     * An unknown key or an icon that cannot be loaded returns without changing anything. A colour
     * of 0 removes the filter, so the drawable keeps its own colours, and presentKey is updated
     * only after the icon is set.
     */
    public void setState(int key) {
        MultiIconButton.IconState state = this.states.get(key);

        if(state == null)
            return;

        Drawable icon = state.getDrawable();
        if(icon == null)
            icon = ContextCompat.getDrawable(this.getContext(), state.getResourceId());

        if(icon == null)
            return;

        this.setDrawableIcon(icon);
        if(super.iconView != null) {
            int color = useGlobalColor ? super.iconColor : state.getColor();
            if(color == 0)
                super.iconView.setColorFilter(null);
            else
                super.iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        this.presentKey = key;
    }

    public static class IconState {
        private final int color;
        private Drawable drawable;

        private final int resourceId;

        /**
         * A colour of 0 means no tint, unless useGlobalColor is set.
         */
        public IconState(int resource) {
            this.resourceId = resource;
            this.color = 0;
        }

        public IconState(int resource, int color) {
            this.resourceId = resource;
            this.color = color;
        }

        public int getColor() {
            return this.color;
        }

        public Drawable getDrawable() {
            return this.drawable;
        }

        public int getResourceId() {
            return this.resourceId;
        }
    }
}
