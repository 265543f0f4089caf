/*
 * Loads a typeface off the UI thread, either from a file path or from assets, and applies it to a
 * TextView when done. The view is held weakly, so the task does not keep a discarded view alive,
 * and the result is dropped if the view is gone.
 */
package com.solridex.stampy.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.solridex.stampy.sticker.FontText;

import java.lang.ref.WeakReference;

public class FontLoadTask extends AsyncTask<Void, Void, Typeface> {
    private final WeakReference<TextView> viewRef;
    private final String fontName;
    // 0: font is loaded from a file, 1: font is loaded from the assets
    private final int sourceType;
    private AssetManager assetManager;

    public FontLoadTask(String file, TextView tv) {
        this.fontName = file;
        sourceType = 0;
        viewRef = new WeakReference<>(tv);
    }

    public FontLoadTask(AssetManager am, String file, TextView tv) {
        assetManager = am;
        fontName = file;
        sourceType = 1;
        viewRef = new WeakReference<>(tv);
    }

    @Override
    protected Typeface doInBackground(Void... unused) {
        // an asset font cannot be loaded without an asset manager
        if (sourceType == 1 && assetManager == null) {
            return null;
        }

        return (sourceType == 1)
                ? FontText.loadAssetTypeface(assetManager, fontName)
                : FontText.loadFileTypeface(fontName);
    }

    @Override
    protected void onPostExecute(Typeface result) {
        TextView tv = viewRef.get();
        if (tv != null) {
            // This runs on the UI thread, and a null typeface from a failed or skipped load is
            // passed on unchanged.
            tv.setTypeface(result);
        }
    }
}
