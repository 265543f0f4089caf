/*
 * Lays out each stamp in turn. It converts the stamp's percentage size and margins to pixels
 * against the canvas's shorter side and picks left and top from its alignments. The rectangle,
 * colours and force flag then go to the stamp's own draw.
 */
package com.solridex.stampy.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.solridex.stampy.sticker.TextStamp;

import java.util.List;

/**
 * Places stamps on a canvas. A stamp's size and margins are percentages of the canvas's shorter
 * side (a size of 0 spans the canvas less the margins); alignment 0 is left/top, 2 right/bottom,
 * anything else centre.
 */
public class StampRenderer {

    public static void drawStamps(Canvas canvas, List<TextStamp> stamps, int[] colors, boolean force) {
        if (stamps == null) return;
        final float canvasWidth = canvas.getWidth();
        final float canvasHeight = canvas.getHeight();
        // One unit is 1% of the shorter side: a 1000 x 800 canvas gives 8 px.
        final float unit = Math.min(canvasWidth, canvasHeight) * 0.01f;
        for (TextStamp stamp : stamps) {
            // Zero or negative sizes fill the span between margins; e.g. margins 5 and 5 give 1000
            // - 80 = 920 px.
            final float width = stamp.getWidth() > 0 ? stamp.getWidth() * unit : canvasWidth - (stamp.getMarginLeft() + stamp.getMarginRight()) * unit;
            final float height = stamp.getHeight() > 0 ? stamp.getHeight() * unit : canvasHeight - (stamp.getMarginTop() + stamp.getMarginBottom()) * unit;
            final float left;
            switch (stamp.getHorizontalAlign()) {
                case 0:
                    left = stamp.getMarginLeft() * unit;
                    break;
                case 2:
                    // Right-aligned: with width 25 (200 px) and right margin 5, left = 1000 - 40 -
                    // 200 = 760.
                    left = canvasWidth - stamp.getMarginRight() * unit - width;
                    break;
                default:
                    left = (canvasWidth - width) * 0.5f;
                    break;
            }
            final float top;
            switch (stamp.getVerticalAlign()) {
                case 0:
                    top = stamp.getMarginTop() * unit;
                    break;
                case 2:
                    top = canvasHeight - stamp.getMarginBottom() * unit - height;
                    break;
                default:
                    top = (canvasHeight - height) * 0.5f;
                    break;
            }
            stamp.draw(canvas, new RectF(left, top, left + width, top + height), colors, force);
        }
    }
}
