/*
 * Lays out a stamp as a square border sticker with a frame sticker inset inside it, followed by up
 * to two centered text lines stacked below the square. Both drawing paths first measure the
 * formatted text at a calibrated size to find the widest line. They then derive the layout from
 * fixed units (6 padding, 360 square, 40 border, 70 per line) and a scale factor. drawOntoAt fits
 * that layout into an existing bitmap and centers it, while createBitmapAt sizes a new bitmap to
 * the layout and shrinks it when text would exceed 512 units.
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

/**
 * Square border and frame on top, followed by up to two lines of text below.
 */
public class FormSimpleOne extends StampTemplate {
    private static final int PADDING = 6;
    private static final int SQUARE_SIZE = 360;
    private static final int BORDER_WIDTH = 40;
    /**
     * Height of the square with padding above and below, 372 units; each text line adds
     * LINE_HEIGHT to this.
     */
    private static final int BASE_HEIGHT = PADDING + PADDING + SQUARE_SIZE;
    private static final int LINE_HEIGHT = 70;

    public FormSimpleOne(Context context) {
        super(context, "S01", 300, 400, 300);

        iconRes = R.drawable.ic_form_simple_one_black_36dp;
    }

    @Override
    public String getValidationMessage(Sticker border, Sticker frame, List<FontText> listText) {
        // At least one of the two stickers is required, so text alone is rejected with a message;
        // null means the input is valid.
        if (border == null && frame == null)
            return getContext().getString(R.string.check_form_simple);
        return null;
    }

    @Override
    public boolean drawOntoAt(Bitmap bitmap, Sticker border, Sticker frame, List<FontText> listText, DateTime dateTime, DatedNote note) {
        // Returns false without drawing when there is no usable bitmap.
        if (bitmap == null || bitmap.isRecycled()) return false;

        int nText = listText == null ? 0 : listText.size();
        // Only the first two text entries are used, for both layout and drawing.
        if (nText > 2) nText = 2;
        // Defaulting once here makes the measuring pass and the drawing pass format the same
        // instant.
        if (dateTime == null) dateTime = new DateTime();

        Rect bound = new Rect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        int maxWidth = 0;
        for (int i = 0; i < nText; i++) {
            FontText sticker = listText.get(i);
            Typeface typeface = null;
            // Font type 1 loads the typeface from assets and 2 loads it from a file path. Any
            // other type leaves it null, which makes the paint fall back to the default typeface.
            switch (sticker.getFontType()) {
                case 1:
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), sticker.getPath());
                    break;
                case 2:
                    typeface = FontText.loadFileTypeface(sticker.getPath());
                    break;
            }
            paint.setTypeface(typeface);
            paint.setTextSize(100);
            // Measures the line height (descent minus ascent) at size 100 and rescales so that a
            // line is 70 units tall. For example, a font 117 tall at size 100 gets a size of about
            // 59.8.
            paint.setTextSize(100f * 70f / Math.abs(paint.descent() - paint.ascent()));
            String text = sticker.formatText(dateTime, note);
            // A line that formats to null adds no width, but it still keeps its slot in the height
            // and in the positions of later lines.
            if (text == null) continue;
            paint.getTextBounds(text, 0, text.length(), bound);
            if (bound.width() > maxWidth) maxWidth = bound.width();
        }

        float width = maxWidth + PADDING + PADDING;
        // The layout is at least 512 units wide, so short text does not enlarge the square.
        if (width < 512) width = 512;
        float height = BASE_HEIGHT + nText * LINE_HEIGHT;
        float r = bitmap.getWidth() / width;
        // The smaller ratio keeps the whole layout inside the bitmap. For example, a 1024x1024
        // bitmap with two lines (512 by 512 units) gives r = 2, making the square 720 pixels.
        r = (r < bitmap.getHeight() / height ? r : bitmap.getHeight() / height);
        width *= r;
        height *= r;

        // These offsets center the scaled layout in the bitmap; the axis that limited r gets a
        // zero offset.
        float tailX = (bitmap.getWidth() - width) * 0.5f;
        float tailY = (bitmap.getHeight() - height) * 0.5f;

        float lineHeight = LINE_HEIGHT * r;
        float borderWidth = BORDER_WIDTH * r;
        float squareSize = SQUARE_SIZE * r;
        float padding = PADDING * r;

        RectF borderRect = new RectF();
        // Centers the square horizontally within the layout width.
        float tailTranslation = (width - squareSize) * 0.5f;
        borderRect.set(tailX + padding + tailTranslation, tailY + padding,
                tailX + padding + tailTranslation + squareSize, tailY + padding + squareSize);

        RectF frameRect = new RectF();
        // The frame is inset by borderWidth on every side, which is a 280 square inside the 360
        // one before scaling.
        frameRect.set(borderRect.left + borderWidth, borderRect.top + borderWidth,
                borderRect.right - borderWidth, borderRect.bottom - borderWidth);

        Canvas canvas = new Canvas(bitmap);
        if (border != null) {
            border.drawContent(canvas, borderRect);
        }
        if (frame != null) {
            frame.drawContent(canvas, frameRect);
        }
        // Centering on the bitmap's midline equals centering on the layout, because the layout is
        // centered horizontally.
        float xCenter = bitmap.getWidth() * 0.5f;
        float yCenter = borderRect.bottom;

        for (int i = 0; i < nText; i++) {
            FontText textSticker = listText.get(i);
            String text = textSticker.formatText(dateTime, note);
            if (text != null) {
                Typeface typeface = null;
                switch (textSticker.getFontType()) {
                    case 1:
                        typeface = FontText.loadAssetTypefaceFromContext(getContext(), textSticker.getPath());
                        break;
                    case 2:
                        typeface = FontText.loadFileTypeface(textSticker.getPath());
                        break;
                }
                paint.setTypeface(typeface);
                paint.setTextSize(100);
                // Same calibration as the measuring pass, now aimed at the scaled line height.
                paint.setTextSize(lineHeight * 100f / Math.abs(paint.descent() - paint.ascent()));
                float myX = xCenter;
                // Slot i runs from yCenter + i*lineHeight to yCenter + (i+1)*lineHeight. The
                // baseline is lifted by descent, so descenders end on the slot's lower edge.
                float myY = yCenter + (1 + i) * lineHeight - paint.descent();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(textSticker.getColor());
                canvas.drawText(text, myX, myY, paint);
            }
        }
        return true;
    }

    @Override
    public Bitmap createBitmapAt(Sticker border, Sticker frame, List<FontText> listText, DateTime dateTime, DatedNote note) {
        int nText = listText == null ? 0 : listText.size();
        if (nText > 2) nText = 2;
        if (dateTime == null) dateTime = new DateTime();

        Rect bound = new Rect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        int maxWidth = 0;
        for (int i = 0; i < nText; i++) {
            FontText sticker = listText.get(i);
            Typeface typeface = null;
            switch (sticker.getFontType()) {
                case 1:
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), sticker.getPath());
                    break;
                case 2:
                    typeface = FontText.loadFileTypeface(sticker.getPath());
                    break;
            }
            paint.setTypeface(typeface);
            paint.setTextSize(100);
            paint.setTextSize(100f * 70f / Math.abs(paint.descent() - paint.ascent()));
            String text = sticker.formatText(dateTime, note);
            if (text == null) continue;
            paint.getTextBounds(text, 0, text.length(), bound);
            if (bound.width() > maxWidth) maxWidth = bound.width();
        }

        // The widest text, rounded to whole pixels, plus padding on both sides.
        int width = (int) (maxWidth + 0.5f) + PADDING + PADDING;
        float lineHeight, squareSize, borderWidth, padding, tailX;
        int myWidth, myHeight, startY;
        RectF borderRect = new RectF();
        RectF frameRect = new RectF();
        // Wide text caps the bitmap at 512 pixels and scales every unit by 512/width. For example,
        // text 1012 wide gives width 1024 and r = 0.5, so the square is 180, lines are 35 and two
        // lines give a height of 256.
        if (width > 512) {
            myWidth = 512;
            float r = myWidth / (float) width;

            lineHeight = LINE_HEIGHT * r;
            squareSize = SQUARE_SIZE * r;
            borderWidth = BORDER_WIDTH * r;
            padding = PADDING * r;
            tailX = (myWidth - squareSize) * 0.5f;

            myHeight = (int) ((BASE_HEIGHT + nText * LINE_HEIGHT) * r + 0.5f);
            // Text slots begin at the square's bottom edge, since the square's top sits at
            // padding.
            startY = (int) (squareSize + padding + 0.5f);

            borderRect.set(tailX, padding, tailX + squareSize, padding + squareSize);
            frameRect.set(
                    borderRect.left + borderWidth, borderRect.top + borderWidth,
                    borderRect.right - borderWidth, borderRect.bottom - borderWidth);
        } else {
            // This branch draws at unit scale. The width is never below BASE_HEIGHT (372), so the
            // 360 square with its padding fits across.
            if (width < BASE_HEIGHT) width = BASE_HEIGHT;
            myWidth = width;
            lineHeight = LINE_HEIGHT;
            squareSize = SQUARE_SIZE;
            borderWidth = BORDER_WIDTH;
            padding = PADDING;
            tailX = (myWidth - SQUARE_SIZE) * 0.5f;

            myHeight = BASE_HEIGHT + LINE_HEIGHT * nText;
            startY = (int) (SQUARE_SIZE + PADDING + 0.5f);

            borderRect.set(tailX, padding, tailX + squareSize, padding + squareSize);
            frameRect.set(
                    borderRect.left + borderWidth, borderRect.top + borderWidth,
                    borderRect.right - borderWidth, borderRect.bottom - borderWidth);
        }

        // A new ARGB_8888 bitmap starts fully transparent, so everything outside the stickers and
        // text stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(myWidth, myHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (border != null) {
            border.drawContent(canvas, borderRect);
        }
        if (frame != null) {
            frame.drawContent(canvas, frameRect);
        }
        float xCenter = myWidth * 0.5f;

        for (int i = 0; i < nText; i++) {
            FontText textSticker = listText.get(i);
            String text = textSticker.formatText(dateTime, note);
            if (text != null) {
                Typeface typeface = null;
                switch (textSticker.getFontType()) {
                    case 1:
                        typeface = FontText.loadAssetTypefaceFromContext(getContext(), textSticker.getPath());
                        break;
                    case 2:
                        typeface = FontText.loadFileTypeface(textSticker.getPath());
                        break;
                }
                paint.setTypeface(typeface);
                paint.setTextSize(100);
                paint.setTextSize(lineHeight * 100f / Math.abs(paint.descent() - paint.ascent()));
                float myX = xCenter;
                // Uses the same slot rule as drawOntoAt, with startY at the square's bottom edge.
                float myY = startY + (1 + i) * lineHeight - paint.descent();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(textSticker.getColor());
                canvas.drawText(text, myX, myY, paint);
            }
        }
        return bitmap;
    }
}
