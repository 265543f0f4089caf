/*
 * Renders up to MAX_LINES text lines as a horizontally centred block, either into a given bitmap
 * or into a new bitmap sized to fit. The layout is worked out in fixed units: each line is
 * LINE_HEIGHT tall with PADDING around the block, and measureWidth gives the widest line. One
 * scale factor r maps these units to pixels, and drawLines draws each line with its own paint,
 * whose font extent equals the scaled line height. Both drawing paths cap the list at MAX_LINES
 * and replace a null date with the current time.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Layout "T01": text lines only, each 70 units high and centred, with 6 units of padding around.
 */
public class TextFormItem extends StampTemplate {
    private static final int PADDING = 6;
    private static final int LINE_HEIGHT = 70;
    private static final int MAX_LINES = 3;

    public TextFormItem(Context context) {
        super(context, "T01", 300, 400, 300);
        iconRes = R.drawable.ic_form_text_black_36dp;
    }

    @Override
    public String getValidationMessage(Sticker content, Sticker background, List<FontText> fontTexts) {
        // The form is valid only when at least one text is given; otherwise the check_form_text
        // string is returned as the message.
        if (fontTexts != null && fontTexts.size() > 0)
            return null;
        return getContext().getString(R.string.check_form_text);
    }

    private Paint createPaint(FontText fontText, float lineHeight) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Typeface typeface = null;
        // Font type 1 loads from assets and 2 from a file. Any other type leaves the typeface
        // null, which gives the paint its default typeface.
        if (fontText.getFontType() == 1)
            typeface = FontText.loadAssetTypefaceFromContext(getContext(), fontText.getPath());
        else if (fontText.getFontType() == 2)
            typeface = FontText.loadFileTypeface(fontText.getPath());
        paint.setTypeface(typeface);
        // The font is sized in two steps. It first measures the extent at size 100, then scales so
        // that descent minus ascent equals lineHeight. For example, an extent of 117 at size 100
        // with a lineHeight of 70 gives a size of about 59.8.
        paint.setTextSize(100f);
        paint.setTextSize(lineHeight * 100f / Math.abs(paint.descent() - paint.ascent()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(fontText.getColor());
        return paint;
    }

    private float measureWidth(List<FontText> texts, int nText, DateTime dateTime, DatedNote note) {
        Rect bound = new Rect();
        int maxWidth = 0;
        for (int i = 0; i < nText; i++) {
            String text = texts.get(i).formatText(dateTime, note);
            if (text == null) continue;
            // Width comes from the glyph ink bounds measured at the unscaled LINE_HEIGHT, unlike
            // the height, which uses the font extent. Null texts do not count toward the width.
            createPaint(texts.get(i), LINE_HEIGHT).getTextBounds(text, 0, text.length(), bound);
            if (bound.width() > maxWidth) maxWidth = bound.width();
        }
        return maxWidth + PADDING + PADDING;
    }

    private void drawLines(Canvas canvas, List<FontText> texts, int nText, DateTime dateTime, DatedNote note,
                           float xCenter, float top, float lineHeight) {
        for (int i = 0; i < nText; i++) {
            FontText fontText = texts.get(i);
            String text = fontText.formatText(dateTime, note);
            if (text == null) continue;
            Paint paint = createPaint(fontText, lineHeight);
            // Line i fills the slot from top + i × lineHeight to top + (i + 1) × lineHeight.
            // Putting the baseline one descent above the slot bottom fits the whole font extent in
            // it. Null texts leave their slot empty.
            canvas.drawText(text, xCenter, top + (1 + i) * lineHeight - paint.descent(), paint);
        }
    }

    @Override
    public boolean drawOntoAt(Bitmap bitmap, Sticker content, Sticker background, List<FontText> texts, DateTime dateTime, DatedNote note) {
        if (bitmap == null || bitmap.isRecycled()) return false;
        int nText = texts == null ? 0 : Math.min(texts.size(), MAX_LINES);
        if (dateTime == null) dateTime = new DateTime();

        float width = measureWidth(texts, nText, dateTime, note);
        float height = PADDING + PADDING + nText * LINE_HEIGHT;
        // One factor, the smaller of the two ratios, fits the block and keeps its aspect. For
        // example, a 200×222 block in a 1080×1920 bitmap gives r = min(5.4, 8.65) = 5.4. top
        // centres the scaled block and then skips the scaled top padding.
        float r = Math.min(bitmap.getWidth() / width, bitmap.getHeight() / height);
        float top = (bitmap.getHeight() - height * r) * 0.5f + PADDING * r;
        drawLines(new Canvas(bitmap), texts, nText, dateTime, note, bitmap.getWidth() * 0.5f, top, LINE_HEIGHT * r);
        return true;
    }

    @Override
    public Bitmap createBitmapAt(Sticker content, Sticker background, List<FontText> texts, DateTime dateTime, DatedNote note) {
        int nText = texts == null ? 0 : Math.min(texts.size(), MAX_LINES);
        if (dateTime == null) dateTime = new DateTime();

        float width = measureWidth(texts, nText, dateTime, note);
        // New bitmaps are at most 512 px wide. Wider blocks are scaled down, and narrower ones are
        // drawn at one unit per pixel. For example, a width of 640 gives r 0.8 and, for three
        // lines, a 512×178 bitmap (222 × 0.8 rounded). The + 0.5f rounds the size, and max(1, …)
        // keeps at least one row.
        float r = width > 512 ? 512 / width : 1f;
        int myWidth = (int) (width * r + 0.5f);
        int myHeight = Math.max(1, (int) ((PADDING + PADDING + nText * LINE_HEIGHT) * r + 0.5f));
        Bitmap bitmap = Bitmap.createBitmap(myWidth, myHeight, Bitmap.Config.ARGB_8888);
        drawLines(new Canvas(bitmap), texts, nText, dateTime, note, myWidth * 0.5f, PADDING * r, LINE_HEIGHT * r);
        return bitmap;
    }
}
