/*
 * Base for stamp layouts: subclasses check their inputs, then either draw onto a caller's bitmap
 * or create a new one. drawOnto and createBitmap load the dated note through
 * DDayActivity.loadOrCreate and pass a null time, leaving the subclass to choose one. Only the
 * context and the name are stored.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.List;

import org.joda.time.DateTime;

public abstract class StampTemplate {

    private final Context context;
    private final String name;

    /**
     * Set by subclass constructors; it stays 0 until one does.
     */
    protected int iconRes;

    public StampTemplate(Context context, String name, int imageWidth, int imageHeight, int itemHeight) {
        this.context = context;
        this.name = name;
    }

    /**
     * Validation
     * returns null if validation check succeed
     */
    public abstract String getValidationMessage(Sticker content, Sticker background, List<FontText> fontTexts);

    public boolean drawOnto(Bitmap dst, Sticker content, Sticker background, List<FontText> fontTexts) {
        // A null or recycled destination returns false before the note is loaded.
        if (dst == null || dst.isRecycled()) return false;
        DateTime dateTime = null;
        DatedNote datedNote = DDayActivity.loadOrCreate(getContext());
        return this.drawOntoAt(dst, content, background, fontTexts, dateTime, datedNote);
    }


    public abstract boolean drawOntoAt(Bitmap dst, Sticker content, Sticker background, List<FontText> fontTexts, DateTime dateTime, DatedNote datedNote);

    public Bitmap createBitmap(Sticker content, Sticker background, List<FontText> fontTexts) {
        DateTime dateTime = null;
        // A null time is passed on; LetterOneRenderer treats it as the current moment.
        DatedNote datedNote = DDayActivity.loadOrCreate(getContext());
        return this.createBitmapAt(content, background, fontTexts, dateTime, datedNote);
    }

    public abstract Bitmap createBitmapAt(Sticker content, Sticker background, List<FontText> fontTexts, DateTime dateTime, DatedNote datedNote);



    protected Context getContext() {
        return context;
    }

    public String getName () {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
