/*
 * Template I01 places a square picture frame on the left with up to two text lines to its right,
 * in a design space 212 units tall. The frame is a 200-unit square inset 6 units, the illustration
 * sits 20 units inside it, text starts at x = 216 with a 100-unit line height, and total width is
 * the widest line plus 222. drawOntoAt scales this layout to fit and centre in a given bitmap,
 * while createBitmapAt allocates a bitmap sized to the content. Both first measure each line after
 * normalizing its font so ascent to descent spans 100 units.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.List;

import org.joda.time.DateTime;

public class ImageLeftForm extends StampTemplate {

    public ImageLeftForm(Context context) {
        super(context, "I01", 300, 400, 300);
        this.iconRes = R.drawable.ic_form_left_image_one_black_36dp;
    }

    @Override
    public String getValidationMessage(@Nullable Sticker background, @Nullable Sticker illustration, @Nullable List<FontText> fontTextList) {
        // At least one of background or illustration must be set, since text lines alone do not
        // pass; null means valid.
        if( background == null && illustration == null ) {
            return getContext().getString(R.string.check_form_simple);
        }
        return null;
    }

    @Override
    public boolean drawOntoAt(@NonNull Bitmap target, @Nullable Sticker background, @Nullable Sticker illustration, @Nullable List<FontText> fontTextList, @Nullable DateTime time, @Nullable DatedNote note) {
        // Returns false without drawing on a missing or recycled target; the Canvas below also
        // requires a mutable bitmap.
        if( target == null || target.isRecycled() ) return false;

        // Only the first two entries are laid out; any further entries are ignored.
        int listSize = fontTextList == null ? 0 : fontTextList.size();
        if( listSize > 2 ) listSize = 2;

        // Without a time, the current moment is used for formatting.
        DateTime usedTime = time == null ? new DateTime() : time;

        Rect stringBound = new Rect();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        int textWidth = 0;

        //////////////////// 텍스트 길이 구하기 ///////////////////////////
        for(int i=0; i<listSize; i++) {
            FontText text = fontTextList.get(i);

            // 무슨 글씨체 쓰는지
            int fontType = text.getFontType();
            // Font type 1 loads from assets and 2 from a file path; any other value leaves the
            // typeface null, which Paint treats as its default.
            Typeface font = null;
            if( fontType == 1 ) { // 시스템 폰트
                font = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
            }
            else if( fontType == 2 ) { // 다운로드 한 거
                font = FontText.loadFileTypeface(text.getPath());
            }
            textPaint.setTypeface(font);

            // 폰트 사이즈 설정, 100으로 설정했다가 나중에 라인 수 반영해서 다시 설정
            int textSize = 100;
            // After measuring descent minus ascent at size 100, the size becomes 100 * 100 /
            // fontHeight so the line is 100 units tall; a font 117 units tall at size 100 is set
            // to about 85.5.
            textPaint.setTextSize(textSize);
            float fontHeight = Math.abs( textPaint.descent() - textPaint.ascent() );
            textPaint.setTextSize( 100f * 100f / fontHeight );

            String appliedString = text.formatText(usedTime, note);
            // A line whose formatted text is null adds no width, but in the drawing loop it still
            // holds its slot i.
            if( appliedString == null ) continue;
            textPaint.getTextBounds(appliedString, 0, appliedString.length(), stringBound);
            if(  stringBound.width() > textWidth ) {
                textWidth = stringBound.width();
            }
        }
        //////////////////////////////////////////////////////////////

        textWidth += 216; // 텍스트 시작 위치까지의 너비

        // Scale fits the 212-unit layout by the tighter of width and height. For a 300x300 target
        // and text 84 wide (textWidth 300): 300/306 ≈ 0.98 is below 300/212 ≈ 1.42, so the block
        // is 300 by about 208 and shift_y ≈ 46.
        float ratioSize = target.getWidth() / (float) (textWidth + 6);
        if( ratioSize > (target.getHeight() / 212f) ) { // 높이 기준
            ratioSize = target.getHeight() / 212f;
        }

        // 실제로 뿌려지는 전체 사이즈
        float totalWidth = (textWidth + 6) * ratioSize;
        float totalHeight = 212f * ratioSize;

        // 전체 사이즈 중앙 정렬
        float shift_x = (target.getWidth() - totalWidth) * 0.5f;
        float shift_y = (target.getHeight() - totalHeight) * 0.5f;

        // 창문 및 장식 부분 Rect
            float deco_length = 200f * ratioSize;  // 너비 200 의 이미지 가장자리
            float deco_border = 6f * ratioSize;  // 가장자리 간격
            float deco_left = shift_x + deco_border;
            float deco_top = shift_y + deco_border;
            RectF deco_rect = new RectF();
            deco_rect.set(deco_left, deco_top, deco_left + deco_length, deco_top + deco_length);

            // 그림 부분 Rect
            float pic_inner_left = 20f * ratioSize;  // 너비 20 의 안쪽 여백
            RectF pic_rect = new RectF();
            pic_rect.set(deco_rect.left + pic_inner_left, deco_rect.top + pic_inner_left, deco_rect.right - pic_inner_left, deco_rect.bottom - pic_inner_left);

        // 텍스트 첫 줄 시작 위치
        float text_start_absolute = 100f * ratioSize;  // 100짜리 Text size
        // Text begins 216 units from the left, past the 6 + 200 frame and a 10-unit gap.
        float text_start_x = shift_x + 216f * ratioSize;  // 왼쪽에서 이만큼
        // Centres the text vertically in the 212-unit height: one 100-unit line leaves (212 - 100)
        // / 2 = 56 above it, two lines leave (212 - 200) / 2 = 6.
        float text_start_y = (shift_y + (listSize == 1 ? 56f : 6f) * ratioSize);
        // 텍스트를 한 줄 뿌리면 56, 두 줄이면 6 만큼 위에서 떼고 시작

        Canvas canvas = new Canvas(target);

        // The background is drawn into the frame square first and the illustration into the inset
        // square after, so the illustration lies on top.
        if( background != null ) {
            background.drawContent(canvas, deco_rect);
        }
        if( illustration != null ) {
            illustration.drawContent(canvas, pic_rect);
        }

        for(int i=0; i<listSize; i++) { // 한 줄 마다
            FontText text = fontTextList.get(i);
            String appliedString = text.formatText(usedTime, note);

            if( appliedString != null ) {
                int fontType = text.getFontType();
                Typeface font = null;
                if( fontType == 1 ) { // 시스템 폰트
                    font = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
                }
                else if( fontType == 2 ) { // 다운로드 한 거
                    font = FontText.loadFileTypeface(text.getPath());
                }
                textPaint.setTypeface(font);

                // 폰트 사이즈 설정, 100으로 설정했다가 나중에 라인 수 반영해서 다시 설정
                int textSize = 100;
                textPaint.setTextSize(textSize);
                float fontHeight = Math.abs( textPaint.descent() - textPaint.ascent() );
                // Same height normalization as the measuring pass, but aimed at the scaled line
                // height of 100 * ratioSize.
                textPaint.setTextSize( text_start_absolute * textSize / fontHeight );

                float text_line_height = 100f * ratioSize;   // 설정한 Text size

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(text.getColor());
                // Baseline sits at the bottom of slot i + 1, raised by the descent so descenders
                // stay inside the slot.
                canvas.drawText(appliedString, text_start_x, text_start_y + text_line_height * (i + 1) - textPaint.descent(), textPaint);
            }
        }

        return true;
    }

    @Override
    public Bitmap createBitmapAt(@Nullable Sticker background, @Nullable Sticker illustration, @Nullable List<FontText> fontTextList, @Nullable DateTime time, @Nullable DatedNote note) {
        // Builds a new bitmap sized to the content instead of drawing into a given one; the
        // measuring pass matches drawOntoAt.
        int listSize = fontTextList == null ? 0 : fontTextList.size();
        if( listSize > 2 ) listSize = 2;

        DateTime usedTime = time == null ? new DateTime() : time;

        Rect stringBound = new Rect();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        int textWidth = 0;

        //////////////////// 텍스트 길이 구하기 ///////////////////////////
        for(int i=0; i<listSize; i++) {
            FontText text = fontTextList.get(i);

            // 무슨 글씨체 쓰는지
            int fontType = text.getFontType();
            Typeface font = null;
            if( fontType == 1 ) { // 시스템 폰트
                font = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
            }
            else if( fontType == 2 ) { // 다운로드 한 거
                font = FontText.loadFileTypeface(text.getPath());
            }
            textPaint.setTypeface(font);

            // 폰트 사이즈 설정, 100으로 설정했다가 나중에 라인 수 반영해서 다시 설정
            int textSize = 100;
            textPaint.setTextSize(textSize);
            float fontHeight = Math.abs( textPaint.descent() - textPaint.ascent() );
            textPaint.setTextSize( 100f * 100f / fontHeight );

            String appliedString = text.formatText(usedTime, note);
            if( appliedString == null ) continue;
            textPaint.getTextBounds(appliedString, 0, appliedString.length(), stringBound);
            if(  stringBound.width() > textWidth ) {
                textWidth = stringBound.width();
            }
        }
        //////////////////////////////////////////////////////////////

        textWidth = (int) (textWidth + 0.5f);

        RectF deco_rect = new RectF();
        RectF pic_rect = new RectF();
        Bitmap result;
        float ratioSize = 1f;
        float deco_length = 200f;  // 너비 200 의 이미지 가장자리
        float deco_border = 6f;  // 가장자리 간격
        float deco_left = deco_border;
        float deco_top = deco_border;

        float text_start_x = 216f;  // 왼쪽에서 이만큼
        float text_start_y = (listSize == 1 ? 56f : 6f); // 텍스트를 한 줄 뿌리면 56, 두 줄이면 6 만큼 위에서 떼고 시작
        float text_line_height = 100f;

        // Text wider than 290 would push the layout past 290 + 222 = 512 pixels, so it is scaled
        // to exactly 512 wide; otherwise it is drawn 1:1. Text 378 wide gives 600 units, ratioSize
        // = 512/600 ≈ 0.853 and height (int)(212 * 0.853 + 0.5) = 181.
        if( textWidth > 290 ) { // 넓으면 너비 512로 축소
            textWidth += 216; // 텍스트 시작 위치까지의 너비

            ratioSize = 512f / (textWidth + 6);
            int bitmapWidth = 512;
            int bitmapHeight = (int) (212 * ratioSize + 0.5f);
            result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            // Frame, line height and text start all scale by the same ratio, so the proportions
            // match the unscaled case.
            deco_left *= ratioSize;
            deco_top *= ratioSize;
            deco_length *= ratioSize;

            text_line_height *= ratioSize;
            float text_line_start = (listSize == 1 ? 56f : 6f) * ratioSize; // 텍스트를 한 줄 뿌리면 56, 두 줄이면 6 만큼 위에서 떼고 시작

            // 텍스트 첫 줄 시작 위치
            text_start_x = 216f * ratioSize;  // 왼쪽에서 이만큼
            text_start_y = text_line_start;

            deco_rect.set(deco_left, deco_top, deco_left + deco_length, deco_top + deco_length);
            float pic_inner_left = 20f * ratioSize;  // 너비 20 의 안쪽 여백
            pic_rect.set(deco_rect.left + pic_inner_left, deco_rect.top + pic_inner_left, deco_rect.right - pic_inner_left, deco_rect.bottom - pic_inner_left);
        }
        else {
            // Unscaled width is text plus 222 (216 offset and 6 border): text 150 wide gives a
            // 372x212 bitmap, and no text gives 222x212.
            textWidth += 216;
            int bitmapWidth = textWidth + 6;
            int bitmapHeight = 212;
            result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            text_start_y = (listSize == 1 ? 56f : 6f);

            deco_rect.set(deco_left, deco_top, deco_left + deco_length, deco_top + deco_length);
            float pic_inner_left = 20f;  // 너비 20 의 안쪽 여백
            pic_rect.set(deco_rect.left + pic_inner_left, deco_rect.top + pic_inner_left, deco_rect.right - pic_inner_left, deco_rect.bottom - pic_inner_left);
        }

        Canvas canvas = new Canvas(result);

        if( background != null ) {
            background.drawContent(canvas, deco_rect);
        }
        if( illustration != null ) {
            illustration.drawContent(canvas, pic_rect);
        }

        for(int i=0; i<listSize; i++) { // 한 줄 마다
            FontText text = fontTextList.get(i);
            String appliedString = text.formatText(usedTime, note);

            if( appliedString != null ) {
                int fontType = text.getFontType();
                Typeface font = null;
                if( fontType == 1 ) { // 시스템 폰트
                    font = FontText.loadAssetTypefaceFromContext(getContext(), text.getPath());
                }
                else if( fontType == 2 ) { // 다운로드 한 거
                    font = FontText.loadFileTypeface(text.getPath());
                }
                textPaint.setTypeface(font);

                // 폰트 사이즈 설정, 100으로 설정했다가 나중에 라인 수 반영해서 다시 설정
                int textSize = 100;
                textPaint.setTextSize(textSize);
                float fontHeight = Math.abs( textPaint.descent() - textPaint.ascent() );
                // Normalizes the font so its height equals text_line_height, either 100 or the
                // scaled value.
                textPaint.setTextSize( text_line_height * textSize / fontHeight );

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(text.getColor());
                canvas.drawText(appliedString, text_start_x, text_start_y - textPaint.descent() + text_line_height * (i + 1), textPaint);
            }
        }

        return result;
    }
}
