/*
 * Wraps LabelLayout so a row of text layers can be configured and measured without drawing.
 * setSpacing keeps its own copy of the spacing as well as passing it on as the layout's gap,
 * because measureWidth needs it.
 */
package com.solridex.stampy.stamp.layer;

import android.content.Context;
import android.graphics.Paint;

import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.sticker.LabelLayout;
import com.solridex.stampy.sticker.TextLayer;

import java.util.Date;

/**
 * Text layers side by side in one row, spacing apart; gravity 1 places the row by its anchors.
 */
public class TextRowLayer extends LabelLayout {

    private float spacing = 0;

    public TextRowLayer(Context context, int orientation) {
        super(context, orientation);
    }

    public void setTextLayers(TextLayer... layers) {
        setLabels(layers);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        setGap(spacing);
    }

    public void setGravity(int gravity) {
        setRenderPass(gravity);
    }

    public void setAntiAlias(boolean antiAlias) {
        for (TextLayer item : getItems()) item.setAntiAlias(antiAlias);
    }

    float measureWidth(float height, Date date, DatedNote note) {
        float width = 0;
        for (TextLayer item : getItems()) {
            Paint paint = item.createPaint(height);
            width += paint.measureText(item.formatText(date, note));
        }
        // Spacing is a percentage of the height and is added once per gap between items. For
        // example, three items with spacing 10 at height 200 add 2 × 20 = 40. max(0, …) keeps an
        // empty list at zero width.
        return width + spacing * 0.01f * height * Math.max(0, getItems().size() - 1);
    }
}
