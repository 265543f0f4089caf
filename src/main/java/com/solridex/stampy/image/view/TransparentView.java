/*
 * Paints a checkerboard by filling every other square cell in a light grey, alternating the
 * starting column on each row, and leaves the rest of the view unpainted.
 */
package com.solridex.stampy.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TransparentView extends View {
    public TransparentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);

        try {
            // Turns the 10 dp cell size into pixels with rounding; at 480 dpi that is 10 * 3 +
            // 0.5, which truncates to 30.
            cellSize = (int)(cellSize * (getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
        } catch (Exception ex) {

        }

    }

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.rgb(238, 238, 238), cellSize = 10;

    @Override
    protected void onDraw(final Canvas canvas) {
        final int w = getWidth() / cellSize;
        final int h = getHeight() / cellSize;

        // The loop bounds are inclusive, so a partial cell at the right and bottom edges is also
        // filled.
        for (int y = 0; y <= h; ++y) {
            for (int x = y % 2; x <= w; x += 2) {
                canvas.drawRect(x * cellSize, y * cellSize, (x + 1) * cellSize, (y + 1) * cellSize, fillPaint);
            }
        }
    }
}
