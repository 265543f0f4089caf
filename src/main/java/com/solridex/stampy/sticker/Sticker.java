/*
 * Base type for stickers: keeps a fixed name and a colour that starts black, both serialized by
 * Gson under "name" and "color", and leaves rendering to drawContent.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;

public abstract class Sticker {
    @SerializedName("name")
    private final String name;

    @SerializedName("color")
    private int color;

    public Sticker(String name) {
        this.name = name;
        this.color = Color.BLACK;
    }

    public void draw(Canvas canvas) {
        // Passes a null rect, so drawContent implementations must accept null.
        drawContent(canvas, null);
    }

    public abstract void drawContent(Canvas canvas, RectF rect);

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColor2(int color) { setColor(color); }
}
