/*
 * Draws a block of text labels into a reference rect. buildLines turns each label into one or more
 * measured lines. place sizes the block from those lines and chooses its position. onDraw and
 * computeBounds both run the same buildLines-then-place pair, so the drawn text and the reported
 * bounds agree. Lines are rebuilt on every call, and the note that formats each label is fetched
 * through DDayActivity.loadOrCreate each time.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays out its text layers one under the other (orientation 0: side by side in a row). Gap and
 * padding are percentages of the shorter side of the reference rect, like the layers' font sizes.
 * With wrap, a label wider than the reference rect is broken at spaces. In render pass 1 the
 * block is placed by its anchors (read as the other layers read them), otherwise by its alignment
 * inside the rect, centred vertically.
 */
public class LabelLayout extends Layer {

    /**
     * 0 lays lines out in a row and also turns wrapping off in buildLines; any other value stacks
     * them.
     */
    private final int orientation;
    private final List<TextLayer> items = new ArrayList<>();
    private Paint.Align align = Paint.Align.CENTER;
    private boolean visible = true;
    private boolean wrap = false;
    private float gap = 0;
    private float padding = 0;

    public LabelLayout(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
    }

    /**
     * Replaces the whole list. Null entries are kept here but skipped when lines are built.
     */
    public void setLabels(TextLayer... labels) {
        items.clear();
        items.addAll(Arrays.asList(labels));
    }

    public List<TextLayer> getItems() {
        return items;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * One line to draw, measured once at construction so place and onDraw use the same numbers.
     * The height is descent minus ascent, which is the full font extent rather than the ink bounds
     * of the text.
     */
    private static class Line {
        final String text;
        final Paint paint;
        final float width;
        final float height;

        Line(String text, Paint paint) {
            this.text = text;
            this.paint = paint;
            this.width = paint.measureText(text);
            this.height = paint.descent() - paint.ascent();
        }
    }

    private List<Line> buildLines(RectF rect) {
        final float refSize = Math.min(rect.width(), rect.height());
        final DatedNote note = DDayActivity.loadOrCreate(getContext());
        // This is the wrap width: the rect width minus padding on both sides. For example, a
        // 400×300 rect with padding 5 gives refSize 300, 15 px per side, and a wrap width of 370.
        final float maxWidth = rect.width() - 2 * padding * 0.01f * refSize;
        List<Line> lines = new ArrayList<>();
        for (TextLayer item : items) {
            if (item == null) continue;
            String text = item.formatText(getDate(), note);
            Paint paint = item.createPaint(refSize);
            // When wrapping is off, the layout is a row, or the text already fits, the label stays
            // a single line.
            if (!wrap || orientation == 0 || paint.measureText(text) <= maxWidth) {
                lines.add(new Line(text, paint));
                continue;
            }
            StringBuilder current = new StringBuilder();
            // Greedy fill: words join the current line until the next word would push it past
            // maxWidth. The first word of a line is always accepted, so a single word wider than
            // maxWidth stays alone on its own overflowing line. Doubled spaces yield empty words
            // that still add a space.
            for (String word : text.split(" ")) {
                String candidate = current.length() == 0 ? word : current + " " + word;
                if (current.length() > 0 && paint.measureText(candidate) > maxWidth) {
                    lines.add(new Line(current.toString(), paint));
                    current = new StringBuilder(word);
                } else {
                    current = new StringBuilder(candidate);
                }
            }
            // Flushes the last partial line. An empty text still produces one empty line.
            lines.add(new Line(current.toString(), paint));
        }
        return lines;
    }

    private RectF place(RectF rect, List<Line> lines) {
        final float refSize = Math.min(rect.width(), rect.height());
        final float gapPx = gap * 0.01f * refSize;
        final float padPx = padding * 0.01f * refSize;
        float width = 0;
        float height = 0;
        for (Line line : lines) {
            if (orientation == 0) {
                width += line.width;
                height = Math.max(height, line.height);
            } else {
                width = Math.max(width, line.width);
                height += line.height;
            }
        }
        if (lines.size() > 1) {
            if (orientation == 0) width += gapPx * (lines.size() - 1);
            else height += gapPx * (lines.size() - 1);
        }
        width += 2 * padPx;
        height += 2 * padPx;

        float left;
        switch (align) {
            case LEFT:
                left = rect.left;
                break;
            case RIGHT:
                left = rect.right - width;
                break;
            default:
                left = rect.centerX() - width * 0.5f;
                break;
        }
        float top = rect.centerY() - height * 0.5f;
        // Anchors override the alignment-based left and the centred top, axis by axis. An axis
        // with no matching anchor keeps the value computed above. The top anchor is read as a
        // centre x. The bottom anchor gives the block's top edge, the size anchor gives its bottom
        // edge, and together they centre the block between them.
        if (getRenderPass() == 1) {
            if (getTopAnchor() != null) {
                left = getTopAnchor().getPosition() - width * 0.5f;
            } else if (getLeftAnchor() != null && getRightAnchor() != null) {
                float l = getLeftAnchor().getPosition();
                float r = getRightAnchor().getPosition();
                // Between a left and a right anchor the block follows its alignment. For example,
                // l 100, r 300, width 80 and CENTER give left 160.
                left = align == Paint.Align.LEFT ? l : (align == Paint.Align.RIGHT ? r - width : (l + r - width) * 0.5f);
            } else if (getLeftAnchor() != null) {
                left = getLeftAnchor().getPosition();
            } else if (getRightAnchor() != null) {
                left = getRightAnchor().getPosition() - width;
            }
            if (getCenterAnchor() != null) {
                top = getCenterAnchor().getPosition() - height * 0.5f;
            } else if (getBottomAnchor() != null && getSizeAnchor() != null) {
                top = (getBottomAnchor().getPosition() + getSizeAnchor().getPosition() - height) * 0.5f;
            } else if (getBottomAnchor() != null) {
                top = getBottomAnchor().getPosition();
            } else if (getSizeAnchor() != null) {
                top = getSizeAnchor().getPosition() - height;
            }
        }
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    public void onDraw(Canvas canvas, RectF rect, int color) {
        // The !(x > 0) form rejects zero, negative and NaN sizes alike, so nothing is drawn for
        // such a rect.
        if (canvas == null || rect == null || !(rect.width() > 0) || !(rect.height() > 0)) return;
        final List<Line> lines = buildLines(rect);
        final RectF bounds = place(rect, lines);
        // These values repeat place's formulas so the lines fill exactly the bounds place
        // returned, starting inside the padding.
        final float refSize = Math.min(rect.width(), rect.height());
        final float gapPx = gap * 0.01f * refSize;
        final float padPx = padding * 0.01f * refSize;
        float x = bounds.left + padPx;
        float y = bounds.top + padPx;
        for (Line line : lines) {
            Paint paint = line.paint;
            // A colour of 0 keeps each label's own paint colour; any other value overrides every
            // line.
            if (color != 0) paint.setColor(color);
            if (orientation == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
                // Each row line is left-aligned and vertically centred on the block. For example,
                // ascent −40 and descent 10 put the baseline 15 px below centerY, so the font
                // extent spans centerY − 25 to centerY + 25.
                float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) * 0.5f;
                canvas.drawText(line.text, x, baseline, paint);
                x += line.width + gapPx;
            } else {
                paint.setTextAlign(align);
                float lineX = align == Paint.Align.LEFT ? bounds.left + padPx
                        : (align == Paint.Align.RIGHT ? bounds.right - padPx : bounds.centerX());
                // Ascent is negative, so y − ascent puts the baseline one ascent below the line's
                // top. Each next line then starts one line height plus the gap lower.
                canvas.drawText(line.text, lineX, y - paint.ascent(), paint);
                y += line.height + gapPx;
            }
        }
    }

    @Override
    protected RectF computeBounds(RectF rect) {
        // Returns null for a missing or empty rect, so callers get no bounds where onDraw would
        // draw nothing.
        if (rect == null || !(rect.width() > 0) || !(rect.height() > 0)) return null;
        return place(rect, buildLines(rect));
    }
}
