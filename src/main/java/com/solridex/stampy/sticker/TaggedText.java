/*
 * Holds a text with an optional tag and a locale. Constructors without a locale use Locale.US, and
 * those without a tag leave it null. All three fields are final.
 */
package com.solridex.stampy.sticker;

import java.util.Locale;

public class TaggedText {
    private final String text;
    private final String tag;
    private final Locale locale;

    public TaggedText(String text) {
        this.text = text;
        locale = Locale.US;
        tag = null;
    }

    public TaggedText(String text, String tag) {
        this.text = text;
        locale = Locale.US;
        this.tag = tag;
    }

    public TaggedText(String text, Locale l) {
        this.text = text;
        // The given locale is stored as is, with no null check.
        locale = l;
        tag = null;
    }

    public TaggedText(String text, Locale l, String tag) {
        this.text = text;
        locale = l;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public Locale getLocale() {
        return locale;
    }
}
