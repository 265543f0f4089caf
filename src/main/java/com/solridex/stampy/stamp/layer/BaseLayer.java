package com.solridex.stampy.stamp.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.sticker.Layer;
import com.solridex.stampy.sticker.TextLayer;
import com.solridex.stampy.sticker.TextStamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A stamp whose text layers all print formatted dates. Orientation is the horizontal position
 * (0 left, 1 centre, 2 right), gravity the vertical one; paddings are the margins to the photo
 * edges. With auto fit the stamp is as wide as its texts (a base width of 0), or grows wider than its
 * base size to hold them.
 */
public class BaseLayer extends TextStamp {

    private final List<Layer> textLayers = new ArrayList<>();
    private boolean autoFit = false;
    private Date stampDate;

    public BaseLayer(String name, float base) {
        super(name, base);
        setEnabled(true);
    }

    public BaseLayer(String name, float width, float height) {
        super(name, width, height);
        setEnabled(true);
    }

    public void setOrientation(int orientation) {
        setHorizontalAlign(orientation);
    }

    public void setGravity(int gravity) {
        setVerticalAlign(gravity);
    }

    public void setPaddingLeft(float padding) {
        setMarginLeft(padding);
    }

    public void setPaddingTop(float padding) {
        setMarginTop(padding);
    }

    public void setPaddingRight(float padding) {
        setMarginRight(padding);
    }

    public void setPaddingBottom(float padding) {
        setMarginBottom(padding);
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    @Override
    public void addLayer(Layer layer) {
        if (layer instanceof TextLayer || layer instanceof TextRowLayer) {
            layer.setAutoMargin(true);
            textLayers.add(layer);
        }
        if (layer instanceof TextRowLayer) {
            for (TextLayer item : ((TextRowLayer) layer).getItems()) item.setAutoMargin(true);
        }
        super.addLayer(layer);
    }

    @Override
    public void setDate(Date date) {
        this.stampDate = date;
        super.setDate(date);
    }

    public TextStyle getTextStyle() {
        return new TextStyle(getStyle());
    }

    @Override
    public void draw(Canvas canvas, RectF rect, int[] indexes, boolean force) {
        if (autoFit && rect.height() > 0) {
            float measured = measureTextWidth(rect.height());
            float width = getWidth() > 0 ? Math.max(rect.width(), measured) : measured;
            float left;
            switch (getHorizontalAlign()) {
                case 0:
                    left = rect.left;
                    break;
                case 2:
                    left = rect.right - width;
                    break;
                default:
                    left = rect.centerX() - width * 0.5f;
                    break;
            }
            rect = new RectF(left, rect.top, left + width, rect.bottom);
        }
        super.draw(canvas, rect, indexes, force);
    }

    /**
     * The widest text for a stamp as tall as the given height, or, when texts are placed next to
     * each other by anchors, all texts together; with their side offsets and a tenth more room.
     */
    private float measureTextWidth(float height) {
        if (textLayers.isEmpty()) return 0;
        final DatedNote note = DDayActivity.loadOrCreate(textLayers.get(0).getContext());
        final Date date = stampDate == null ? new Date() : stampDate;
        float max = 0;
        float sum = 0;
        boolean anchored = false;
        for (Layer layer : textLayers) {
            float width;
            if (layer instanceof TextRowLayer) {
                width = ((TextRowLayer) layer).measureWidth(height, date, note);
            } else {
                TextLayer textLayer = (TextLayer) layer;
                Paint paint = textLayer.createPaint(height);
                width = paint.measureText(textLayer.formatText(date, note))
                        + (textLayer.getOffsetLeft() + textLayer.getOffsetRight()) * 0.01f * height;
            }
            anchored |= layer.getRenderPass() == 1;
            max = Math.max(max, width);
            sum += width;
        }
        return (anchored ? sum : max) * 1.1f;
    }

    /**
     * The stamp's user style: allowed positions ("languages", packed as TextStyle.pack) and
     * formats, each split into one piece per text slot.
     */
    public static class TextStyle {
        private final TextStamp.TextStyle style;

        TextStyle(TextStamp.TextStyle style) {
            this.style = style;
        }

        public void setLanguages(int... positions) {
            style.addFlags(positions);
        }

        public void addFormat(String format, List<String> pieces) {
            style.putFormat(format, pieces);
        }

        public void setDefaultFormat(String format) {
            style.setFormat(format);
        }
    }
}
