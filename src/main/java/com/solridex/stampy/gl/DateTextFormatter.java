/*
 * Builds stamp text by splitting a pattern into plain Joda-Time pattern chunks and custom tokens.
 * formatLocalDateTime scans character by character, hands each finished chunk to print, and
 * splices in what tokenValue or ordinal produce. formatDate turns a Date into a LocalDateTime
 * first. FormatAutoMargins wraps formatDate and falls back to the raw text when Joda rejects the
 * pattern.
 */
package com.solridex.stampy.gl;

import com.solridex.stampy.filterdata.DatedNote;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Formats stamp texts: a Joda pattern plus the D-Day tokens [DD] (D-3 / D-Day / D+5), [DE] and
 * [DC] (day count from 1), [DK] (Korean day count), [DL] (Korean D-Day), [DS] (D-Day subject) and
 * [Dh] (hour, 12-hour clock). With ordinalSuffix a lone "d" prints the day of month as 1st, 2nd...
 */
public class DateTextFormatter {

    public static String formatLocalDateTime(String pattern, boolean ordinalSuffix, Locale locale,
                                             LocalDateTime time, DatedNote datedNote) {
        if (pattern == null) return null;
        if (locale == null) locale = Locale.getDefault();
        if (time == null) time = LocalDateTime.now();
        StringBuilder out = new StringBuilder();
        StringBuilder chunk = new StringBuilder();
        boolean quoted = false;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            String value = null;
            int length = 1;
            // The quote itself stays in the chunk so Joda still sees the quoted literal; while
            // quoted, neither tokens nor the ordinal day are replaced.
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '[' && i + 3 < pattern.length() && pattern.charAt(i + 1) == 'D'
                    && pattern.charAt(i + 3) == ']') {
                // A bracket form with an unknown letter yields null, so only the '[' is consumed
                // on this pass and all four characters reach Joda as ordinary pattern text.
                value = tokenValue(pattern.charAt(i + 2), time, datedNote);
                length = 4;
            } else if (!quoted && ordinalSuffix && c == 'd'
                    && (i == 0 || pattern.charAt(i - 1) != 'd')
                    && (i + 1 >= pattern.length() || pattern.charAt(i + 1) != 'd')) {
                // Only a lone d counts: "dd" stays a Joda field, while on day 22 a single d
                // becomes 22nd.
                int day = time.getDayOfMonth();
                value = day + ordinal(day);
            }
            if (value == null) {
                chunk.append(c);
                i++;
            } else {
                out.append(print(chunk, locale, time)).append(value);
                chunk.setLength(0);
                i += length;
            }
        }
        return out.append(print(chunk, locale, time)).toString();
    }

    private static String print(StringBuilder pattern, Locale locale, LocalDateTime time) {
        // An empty chunk, e.g. between two adjacent tokens or before a leading token, adds nothing
        // and never reaches Joda.
        if (pattern.length() == 0) return "";
        return DateTimeFormat.forPattern(pattern.toString()).withLocale(locale).print(time);
    }

    public static String formatDate(String pattern, boolean ordinalSuffix, Locale locale, Date date,
                                    DatedNote datedNote) {
        LocalDateTime time = date == null ? LocalDateTime.now() : LocalDateTime.fromDateFields(date);
        return formatLocalDateTime(pattern, ordinalSuffix, locale, time, datedNote);
    }

    /**
     * As formatDate, but a text that is no valid pattern is returned unchanged.
     */
    public static String FormatAutoMargins(String text, boolean ordinalSuffix, Locale locale, Date date,
                                           DatedNote datedNote) {
        try {
            return formatDate(text, ordinalSuffix, locale, date, datedNote);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String tokenValue(char token, LocalDateTime time, DatedNote datedNote) {
        if (token == 'h') {
            // Hours 0 and 12 print as 12, 13 as 1.
            return String.valueOf(time.getHourOfDay() % 12 == 0 ? 12 : time.getHourOfDay() % 12);
        }
        if ("DECKLS".indexOf(token) < 0) return null;
        // Without a note or note date every note token prints empty, while [Dh] above still works.
        if (datedNote == null || datedNote.getDate() == null) return "";
        if (token == 'S') return datedNote.getSubject() == null ? "" : datedNote.getSubject();
        // Positive once the current day is past the note date; e.g. three days before it days is
        // -3, so [DD] gives D-3 and [DC] gives -2.
        int days = Days.daysBetween(datedNote.getDate(), time.toLocalDate()).getDays();
        switch (token) {
            case 'D':
                return days > 0 ? "D+" + days : (days < 0 ? "D" + days : "D-Day");
            case 'E':
            case 'C':
                return String.valueOf(days + 1);
            case 'K':
                return (days + 1) + "일";
            default:
                // Only 'L' reaches here; a negative count is printed as its positive value with
                // the remaining-days suffix.
                return days > 0 ? days + "일 지남" : (days < 0 ? -days + "일 남음" : "디데이");
        }
    }

    private static String ordinal(int day) {
        if (day >= 11 && day <= 13) return "th";
        switch (day % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }
}
