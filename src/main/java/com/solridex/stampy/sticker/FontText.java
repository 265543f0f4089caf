/*
 * Loads typefaces from app assets or file paths through a shared LRU cache, and holds a
 * Gson-mapped text description: type, font path, font type, locale, text and colour. Asset and
 * file lookups use different key prefixes, so the same path from both sources gets separate cache
 * entries. formatText returns the stored text as-is for type 0. For type 1 it uses the text as a
 * pattern for DateTextFormatter with the given time and note.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.collection.LruCache;

import com.google.gson.annotations.SerializedName;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.gl.DateTextFormatter;

import java.util.Locale;

import org.joda.time.DateTime;

public class FontText {
	/**
	 * Holds at most five typefaces; the least recently used one is evicted when a sixth is added.
	 */
	private static final LruCache<String,Typeface> typefaceCache = new LruCache<>(5);
	
	public static Typeface loadAssetTypefaceFromContext(Context context, String assetPathName) {
		return loadAssetTypeface(context.getAssets(), assetPathName);
	}

	public static Typeface loadAssetTypeface(AssetManager assetManager, String assetPathName) {
		String key = "a_" + assetPathName;
		Typeface result = typefaceCache.get(key);
		// A load that throws leaves result null, and null is not cached, so the next call tries
		// again; callers must handle a null return.
		if(result == null) {
			try {
				result = Typeface.createFromAsset(assetManager, assetPathName);
			}
			catch (Exception e) {
			}
			if(result != null) {
				typefaceCache.put(key, result);
			}
		}
		return result;
	}

	public static Typeface loadFileTypeface(String filePathName) {
		String key = "f_" + filePathName;
		Typeface result = typefaceCache.get(key);
		if(result == null) {
			try {
				result = Typeface.createFromFile(filePathName);
			}
			catch (Exception e) {
			}
			if(result != null) {
				typefaceCache.put(key, result);
			}
		}
		return result;
	}

	@SerializedName("type")
	private int type = 0; // 0: normal text
						  // 1: DateTextFormatter text

	@SerializedName("path")
	private String path;
	
	@SerializedName("font_type")
	private int fontType = 0;

	@SerializedName("locale")
	private Locale locale; // If null, use Locale.getDefault(). (if type is 1)

	@SerializedName("text")
	private String text;

	@SerializedName("color")
	private int color = Color.BLACK;
	
	public String getPath() {
		return path;
	}
	public int getFontType() {
		return fontType;
	}
	/**
	 * Any other type value returns the raw text.
	 */
	public String formatText(DateTime time, DatedNote datedNote) {
		String result = text;
		if(type == 1) {
			// A null locale falls back to the device default on each call; the field itself is not
			// changed.
			Locale targetLocale = locale;
			if(targetLocale == null) {
				targetLocale = Locale.getDefault();
			}

			// If formatting throws, including when time is null, the unformatted text is returned.
			try {
				result = DateTextFormatter.formatLocalDateTime(
						text, false, targetLocale, time.toLocalDateTime(), datedNote);
			}
			catch (Exception e) {
			}
		}

		return result;
	}

	public int getColor() {
		return color;
	}
	public void setPathAndFontType(String path, int fontType) {
		this.path = path;
		this.fontType = fontType;
	}
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setType(int type) {
		this.type = type;
	}

}
