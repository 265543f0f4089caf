/*
 * Lays out a stamp with a 360 by 360 content slot and up to three texts. Text 0, the title, is
 * fitted inside the slot with a 50-unit inset, and texts 1 and 2 go in 70-unit rows below it.
 * drawOntoAt scales this design to fit an existing bitmap and centers it. createBitmapAt makes a
 * new bitmap at design size and shrinks it only when it would be wider than 512. Both first
 * measure texts 1 and 2 through measureText and createPaint to find the design width, then draw
 * the content sticker and the texts.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.List;

import org.joda.time.DateTime;

public class LetterOneRenderer extends StampTemplate {
    public LetterOneRenderer(Context context) {
        super(context, "L01", 300, 400, 300);
        iconRes = R.drawable.ic_form_letter_one_black_36dp;
    }

    /**
     * Measures the formatted text with a paint whose line height is 70 design units; a null text
     * leaves the rect empty, so its width is 0.
     */
    private Rect measureText(FontText fontText, DateTime dateTime, DatedNote datedNote) {
        Paint paint;
        String text;
        Rect rect;

        text = fontText.formatText(dateTime, datedNote);
        rect = new Rect();
        paint = createPaint(fontText, 70f);

        if (text != null)
            paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Picks the typeface by font type: 1 loads it from assets, 2 from a file path, and any other
     * value leaves it null, which means the default typeface.
     */
    private Paint createPaint(FontText fontText, float size) {
        Paint paint;
        Typeface tf;
        int tft;
        float scale;

        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        tf = null;
        tft = fontText.getFontType();

        if (tft == 1)
            tf = FontText.loadAssetTypefaceFromContext(getContext(), fontText.getPath());
        else if (tft == 2)
            tf = FontText.loadFileTypeface(fontText.getPath());

        paint.setTypeface(tf);
        paint.setTextSize(100f);
        // The paint is sized so that descent minus ascent equals size: it measures at text size
        // 100 and scales from there. For example, if the line height at 100 is 117, a size of 70
        // gives a text size of 70 * 100 / 117, about 59.8.
        scale = size * 100f / Math.abs(paint.descent() - paint.ascent());
        paint.setTextSize(scale);

        return paint;
    }

    @Override
    public String getValidationMessage(Sticker content, Sticker background, List<FontText> fontTexts) {
        // At least one text is required, because the title is text 0; otherwise the localized
        // check message is returned.
        if (fontTexts != null && fontTexts.size() > 0)
            return null;

        return getContext().getString(R.string.check_form_text);
    }

    @Override
    public boolean drawOntoAt(Bitmap dst, Sticker content, Sticker background, List<FontText> fontTexts, DateTime dateTime, DatedNote datedNote) {
        int maxWidth;
        int ftCount;
        float hheight;

        RectF contentRect;
        float contentPadding;
        float contentSlotWidth;
        float contentSlotHeight;
        float contentSlotLeft;
        float contentSlotTop;
        float textSize;
        float textPadding;

        Canvas canvas;
        FontText tFontText;
        Paint tPaint;

        if (dst == null || dst.isRecycled())
            return false;

        // Only the first three texts are laid out; any further ones are ignored.
        ftCount = fontTexts == null ? 0 : fontTexts.size();
        if (ftCount > 3) ftCount = 3;

        // A null time means the current moment when the texts are formatted.
        if (dateTime == null)
            dateTime = new DateTime();

        // first pass : compute scale
        maxWidth = 0;
        // Starts at 1 because the title does not widen the layout; it is fitted inside the slot
        // afterwards.
        for (int i = 1; i < ftCount; i++) {
            Rect r = measureText(fontTexts.get(i), dateTime, datedNote);
            if (r.width() > maxWidth)
                maxWidth = r.width();
        }

        // Adds the 6-unit padding on each side.
        maxWidth += 12;
        // 372 is the 360 slot plus 2 * 6 padding. The title sits inside the slot, so only texts
        // 1 and 2 add a 70 row, and three texts give 512.
        hheight = (ftCount > 1 ? ftCount - 1 : 0) * 70 + 372;

        float mwF = maxWidth;
        // The design is at least 512 wide, so for texts whose widest measures 300, 312 becomes
        // 512.
        if (!(mwF > 512)) mwF = 512;

        float wScale;
        float hScale;
        float scale;

        wScale = dst.getWidth() / mwF;
        hScale = dst.getHeight() / (float) hheight;

        // The smaller ratio keeps the whole design inside dst. For a 1024 by 1024 dst and one
        // text, wScale is 1024 / 512 = 2 and hScale is 1024 / 372, about 2.75, so scale is 2, and
        // the leftover height gives offsetY = (1024 - 744) / 2 = 140.
        scale = wScale < hScale ? wScale : hScale;
        mwF *= scale;
        hheight *= scale;
        // Spare space on the axis that did not limit the scale is split equally so the design sits
        // centered.
        float offsetX = (dst.getWidth() - mwF) * 0.5f;
        float offsetY = (dst.getHeight() - hheight) * 0.5f;

        textSize = 70f * scale;
        contentSlotWidth = 360f * scale;
        contentSlotHeight = 360f * scale;
        contentPadding = 6f * scale;
        contentSlotLeft = offsetX + contentPadding + 0.5f * (mwF - contentSlotWidth);
        contentSlotTop = offsetY + contentPadding;
        textPadding = 50f * scale;
        contentRect = new RectF();
        // The slot side is 360 scaled units, and it starts one padding below the top of the
        // design.
        contentRect.set(contentSlotLeft, contentSlotTop, contentSlotLeft + contentSlotWidth, contentSlotTop + contentSlotHeight);


        RectF tWrapperRect = new RectF();
        // The title area is the slot inset by 50 scaled units on every side, 260 by 260 at scale
        // 1.
        tWrapperRect.set(contentRect.left + textPadding, contentRect.top + textPadding, contentRect.right - textPadding, contentRect.bottom - textPadding);

        // second pass : draw
        canvas = new Canvas(dst);
        // Content is drawn first so the texts are painted over it.
        if (content != null) {
            content.drawContent(canvas, contentRect);
        }

        float x;
        float y;
        float bY = contentRect.bottom;
        float bR;
        float maxTWidth;
        float titleSize;

        // The design is centered horizontally, so the bitmap's center is also the design's center.
        x = dst.getWidth() * 0.5f;
        if (fontTexts != null && fontTexts.size() > 0) {
            tFontText = fontTexts.get(0);

            Rect r = measureText(tFontText, dateTime, datedNote);
            // Each ratio scales the 70-unit measurement to fill the title area, and the smaller
            // one fits both width and height. For a 260-wide area and a title measuring 520, 0.5
            // beats 260 / 70 (about 3.71), giving a title size of 35. A zero-width measurement
            // makes the width ratio infinite, so the height ratio wins.
            maxTWidth = tWrapperRect.width() / r.width();
            bR = tWrapperRect.height() / 70f;
            bR = maxTWidth < bR ? maxTWidth : bR;

            String textStr = tFontText.formatText(dateTime, datedNote);
            titleSize = bR * 70f;
            tPaint = createPaint(tFontText, titleSize);
            tPaint.setColor(tFontText.getColor());
            tPaint.setTextAlign(Paint.Align.CENTER);
            // Puts the baseline so that a line box of height titleSize is centered vertically in
            // the title area.
            y = tWrapperRect.centerY() + titleSize * 0.5f - tPaint.descent();
            if (textStr != null)
                canvas.drawText(textStr, tWrapperRect.centerX(), y, tPaint);

            // The baseline of row i is i rows below the slot bottom, raised by the descent so the
            // row's bottom edge lands on that line.
            for (int i = 1; i < ftCount; i++) {
                tFontText = fontTexts.get(i);
                String txt = tFontText.formatText(dateTime, datedNote);
                // A null text is skipped, but the next row still keeps its own position.
                if (txt == null)
                    continue;
                tPaint = createPaint(tFontText, textSize);
                tPaint.setTextAlign(Paint.Align.CENTER);
                tPaint.setColor(tFontText.getColor());
                canvas.drawText(txt, x, i * textSize + bY - tPaint.descent(), tPaint);
            }
        }
        // Returns true once dst is usable, even if no text was drawn.
        return true;
    }

    @Override
    public Bitmap createBitmapAt(Sticker content, Sticker background, List<FontText> fontTexts, DateTime dateTime, DatedNote datedNote) {
        RectF contentSlotRect;
        RectF wrapperTextViewRect;
        int maxWidth, imgWidth, imgHeight, textTop;
        float contentSlotLeft;
        float contentSlotTop;
        float contentSlotWidth;
        float contentSlotHeight;
        float contentPadding;
        float textPadding;
        float textSize;

        int ftCount = fontTexts == null ? 0 : fontTexts.size();
        if (ftCount > 3) ftCount = 3;

        if (dateTime == null)
            dateTime = new DateTime();

        // first pass : compute scale
        maxWidth = 0;
        // As in drawOntoAt, only texts 1 and 2 set the width.
        for (int i = 1; i < ftCount; i++) {
            Rect r = measureText(fontTexts.get(i), dateTime, datedNote);
            if (r.width() > maxWidth)
                maxWidth = r.width();
        }
        contentSlotRect = new RectF();
        wrapperTextViewRect = new RectF();
        imgWidth = (int) (0.5f + maxWidth);
        imgWidth += 12;
        // The same design height as in drawOntoAt, here in pixels.
        imgHeight = 372;
        if (ftCount > 1)
            imgHeight += (ftCount - 1) * 70;
        // Past 512 everything shrinks to 512 wide. Texts with a widest measure of 688 give 700, a
        // scale of 512 / 700 (about 0.731), and with three texts a height of (int)(0.5 + 374.49) =
        // 374.
        if (imgWidth > 512) {
            float scale = 512f / imgWidth;
            imgHeight = (int) (0.5f + ((imgHeight) * scale));
            imgWidth = 512;
            contentSlotWidth = 360f * scale;
            contentSlotHeight = 360f * scale;
            contentPadding = 6f * scale;
            textPadding = 50f * scale;
            textSize = 70f * scale;
            contentSlotLeft = 0.5f * (512 - contentSlotWidth);
            contentSlotTop = contentPadding;
            // The text rows start at the rounded bottom of the scaled slot.
            textTop = (int) (contentSlotTop + contentSlotHeight + 0.5f);
            contentSlotRect.set(contentSlotLeft, contentSlotTop, contentSlotLeft + contentSlotWidth, contentSlotTop + contentSlotHeight);
            wrapperTextViewRect.set(contentSlotRect.left + textPadding, contentSlotRect.top + textPadding, contentSlotRect.right - textPadding, contentSlotRect.bottom - textPadding);
        } else {
            // Narrow designs are widened to 372 so the slot and its padding fit; drawOntoAt uses
            // 512 as its minimum instead.
            if (imgWidth < 372)
                imgWidth = 372;
            contentSlotWidth = 360;
            contentSlotHeight = 360;
            contentPadding = 6;
            contentSlotLeft = 0.5f * (imgWidth - contentSlotWidth);
            contentSlotTop = contentPadding;
            // 6 + 360: the bottom of the unscaled slot.
            textTop = 366;
            textSize = 70;
            textPadding = 50;
            contentSlotRect.set(contentSlotLeft, contentSlotTop, contentSlotLeft + contentSlotWidth, contentSlotTop + contentSlotHeight);
            wrapperTextViewRect.set(contentSlotRect.left + textPadding, contentSlotRect.top + textPadding, contentSlotRect.right - textPadding, contentSlotRect.bottom - textPadding);
        }

        Bitmap dst;
        Canvas canvas;
        FontText tFontText;
        Paint tPaint;

        // second pass : draw on dst
        dst = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(dst);
        if (content != null) {
            content.drawContent(canvas, contentSlotRect);
        }

        float x;
        float y;
        float bY = textTop;
        float bR;
        float maxTWidth;
        float titleSize;

        if (fontTexts != null && fontTexts.size() > 0) {
            tFontText = fontTexts.get(0);

            Rect r = measureText(tFontText, dateTime, datedNote);
            maxTWidth = wrapperTextViewRect.width() / r.width();
            bR = wrapperTextViewRect.height() / 70f;
            bR = maxTWidth < bR ? maxTWidth : bR;

            String textStr = tFontText.formatText(dateTime, datedNote);
            titleSize = bR * 70f;
            tPaint = createPaint(tFontText, titleSize);
            tPaint.setColor(tFontText.getColor());
            tPaint.setTextAlign(Paint.Align.CENTER);
            // Centers the title's line box vertically, as in drawOntoAt.
            y = wrapperTextViewRect.centerY() + titleSize * 0.5f - tPaint.descent();
            if (textStr != null)
                canvas.drawText(textStr, wrapperTextViewRect.centerX(), y, tPaint);

            // The slot is centered horizontally in the image, so the rows share its center line.
            x = imgWidth * 0.5f;
            for (int i = 1; i < ftCount; i++) {
                tFontText = fontTexts.get(i);
                String txt = tFontText.formatText(dateTime, datedNote);
                if (txt == null)
                    continue;
                tPaint = createPaint(tFontText, textSize);
                tPaint.setTextAlign(Paint.Align.CENTER);
                tPaint.setColor(tFontText.getColor());
                // The rows follow the same formula as in drawOntoAt, counted from textTop.
                canvas.drawText(txt, x, bY - tPaint.descent() + i * textSize, tPaint);
            }
        }
        return dst;
    }
}
