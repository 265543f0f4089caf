/*
 * Lays out a stamp with the first text line in a slot above a square border sticker, the inset
 * frame sticker inside the square, and the second line in a slot below it. Both paths measure the
 * widest formatted line at a calibrated size, then place everything from fixed units (6 padding,
 * 360 square, 40 border, 70 per line). drawOntoAt scales and centers that layout inside an
 * existing bitmap, while createBitmapAt builds a new bitmap sized to it and scales down when text
 * passes 512 units. With no text, the square moves up to the top padding.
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
 * Square border and frame with up to two lines of text: the first above the square, the second below it.
 */
public class FormSimpleTwo extends StampTemplate {
    private static final int PADDING = 6;
    private static final int SQUARE_SIZE = 360;
    private static final int BORDER_WIDTH = 40;
    private static final int BASE_HEIGHT = PADDING + PADDING + SQUARE_SIZE;
    private static final int LINE_HEIGHT = 70;

    public FormSimpleTwo(Context context) {
        super(context, "S02", 300, 400, 300);

        iconRes = R.drawable.ic_form_simple_two_black_36dp;
    }

    @Override
    public String getValidationMessage(Sticker border, Sticker frame, List<FontText> listText) {
        // At least one of the two stickers is required; null means the input is valid.
        if (border == null && frame == null)
            return getContext().getString(R.string.check_form_simple);
        return null;
    }

    @Override
    public boolean drawOntoAt(Bitmap bitmap, Sticker border, Sticker frame, List<FontText> listText, DateTime dateTime, DatedNote note) {
        // Returns false without drawing when there is no usable bitmap.
        if (bitmap == null || bitmap.isRecycled()) return false;

        int nText = listText == null ? 0 : listText.size();
        // Only the first two text entries are used: the first goes above the square and the second
        // below it.
        if (nText > 2) nText = 2;
        // Defaulting once here makes the measuring pass and the drawing pass format the same
        // instant.
        if (dateTime == null) dateTime = new DateTime();

        Rect bound = new Rect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        int maxWidth = 0;
        for (int i = 0; i < nText; i++) {
            FontText text = listText.get(i);
            Typeface typeface = null;
            // Font type 1 loads from assets and 2 from a file path; any other type leaves the
            // typeface null, which is the default typeface.
            switch (text.getFontType()) {
                case 1:
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
                    break;
                case 2:
                    typeface = FontText.loadFileTypeface(text.getPath());
                    break;
            }
            paint.setTypeface(typeface);
            paint.setTextSize(100);
            // Calibrates the size so that descent minus ascent equals 70 units, by measuring at
            // size 100 and rescaling proportionally.
            paint.setTextSize(100f * 70f / Math.abs(paint.descent() - paint.ascent()));
            String str = text.formatText(dateTime, note);
            // A line that formats to null adds no width, but its slot is still reserved.
            if (str == null) continue;
            paint.getTextBounds(str, 0, str.length(), bound);
            if (bound.width() > maxWidth) maxWidth = bound.width();
        }

        float width = maxWidth + PADDING + PADDING;
        if (width < 512) width = 512;
        float height = BASE_HEIGHT + nText * LINE_HEIGHT;
        float r = bitmap.getWidth() / width;
        // The smaller ratio fits the whole layout. For example, a 1024x1024 bitmap with one line
        // (512 by 442 units) gives r = min(2, 2.32) = 2, which is a 1024x884 layout with tailY =
        // 70.
        r = (r < bitmap.getHeight() / height ? r : bitmap.getHeight() / height);
        width *= r;
        height *= r;

        float tailX = (bitmap.getWidth() - width) * 0.5f;
        float tailY = (bitmap.getHeight() - height) * 0.5f;

        float lineHeight = LINE_HEIGHT * r;
        float borderWidth = BORDER_WIDTH * r;
        float squareSize = SQUARE_SIZE * r;
        float padding = PADDING * r;

        RectF borderRect = new RectF();
        float tail = tailY + padding;
        // Centers the square horizontally within the scaled layout.
        float tailTranslation = (width - squareSize) * 0.5f;
        // Any text reserves the top slot and pushes the square down one line, even when the first
        // entry formats to null.
        if (nText != 0) tail += lineHeight;
        borderRect.set(tailX + tailTranslation, tail,
                tailX + tailTranslation + squareSize, tail + squareSize);

        RectF frameRect = new RectF();
        // The frame is inset by borderWidth on each side of the border square.
        frameRect.set(borderRect.left + borderWidth, borderRect.top + borderWidth,
                borderRect.right - borderWidth, borderRect.bottom - borderWidth);

        Canvas canvas = new Canvas(bitmap);
        if (border != null) {
            border.drawContent(canvas, borderRect);
        }
        if (frame != null) {
            frame.drawContent(canvas, frameRect);
        }
        float xCenter = bitmap.getWidth() * 0.5f;
        // Top of the slot above the square.
        float yCenter = tailY + padding;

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
                float myY;
                if (i == 0) {
                    myY = yCenter + lineHeight - paint.descent();
                } else {
                    // Index 1 is the only other case. Its slot skips the top slot and the square,
                    // running from the square's bottom to one line below it.
                    myY = yCenter + squareSize + (1 + i) * lineHeight - paint.descent();
                }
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
            FontText text = listText.get(i);
            Typeface typeface = null;
            switch (text.getFontType()) {
                case 1:
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
                    break;
                case 2:
                    typeface = FontText.loadFileTypeface(text.getPath());
                    break;
            }
            paint.setTypeface(typeface);
            paint.setTextSize(100);
            paint.setTextSize(100f * 70f / Math.abs(paint.descent() - paint.ascent()));
            String str = text.formatText(dateTime, note);
            if (str == null) continue;
            paint.getTextBounds(str, 0, str.length(), bound);
            if (bound.width() > maxWidth) maxWidth = bound.width();
        }

        // The widest text, rounded to whole pixels, plus padding on both sides.
        int width = (int) (maxWidth + 0.5f) + PADDING + PADDING;
        float lineHeight, squareSize, borderWidth, tailX;
        int myWidth, myHeight, startY;
        RectF borderRect = new RectF();
        RectF frameRect = new RectF();
        // Wide text caps the width at 512 and scales every unit. For example, text 1012 wide gives
        // r = 0.5, a line of 35, a height of 256 with two lines and a square top at 3 + 35 = 38.
        if (width > 512) {
            myWidth = 512;
            float r = myWidth / (float) width;

            lineHeight = LINE_HEIGHT * r;
            myHeight = (int) ((BASE_HEIGHT + nText * LINE_HEIGHT) * r + 0.5f);

            squareSize = SQUARE_SIZE * r;
            borderWidth = BORDER_WIDTH * r;
            tailX = (myWidth - squareSize) * 0.5f;

            float tail = PADDING * r;
            if (nText != 0) tail += lineHeight;
            // Text positions are measured from the top padding; the drawing loop adds the square
            // height for the second line.
            startY = (int) (PADDING * r + 0.5f);
            borderRect.set(tailX, tail, tailX + squareSize, tail + squareSize);
            frameRect.set(
                    borderRect.left + borderWidth, borderRect.top + borderWidth,
                    borderRect.right - borderWidth, borderRect.bottom - borderWidth);
        } else {
            // 372 is BASE_HEIGHT, which keeps the 360 square and its padding within the width.
            if (width < 372) width = 372;

            myWidth = width;
            myHeight = BASE_HEIGHT + nText * LINE_HEIGHT;

            lineHeight = LINE_HEIGHT;
            borderWidth = BORDER_WIDTH;
            tailX = (myWidth - SQUARE_SIZE) * 0.5f;

            // At unit scale the square's top is PADDING, or PADDING plus one LINE_HEIGHT when text
            // needs the slot above.
            borderRect.set(
                    tailX, nText == 0 ? 6 : 76,
                    tailX + SQUARE_SIZE, nText == 0 ? 360 + 6 : 360 + 76);
            frameRect.set(
                    borderRect.left + borderWidth, borderRect.top + borderWidth,
                    borderRect.right - borderWidth, borderRect.bottom - borderWidth);
            startY = PADDING;
        }

        Bitmap bitmap = Bitmap.createBitmap(myWidth, myHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (border != null) {
            border.drawContent(canvas, borderRect);
        }
        if (frame != null) {
            frame.drawContent(canvas, frameRect);
        }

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

                float myX = myWidth * 0.5f;
                float myY = startY + borderRect.height() * i - paint.descent() + (1 + i) * lineHeight;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.getTextBounds(text, 0, text.length(), bound);
                paint.setColor(textSticker.getColor());
                canvas.drawText(text, myX, myY, paint);
            }
        }
        return bitmap;
    }
}
