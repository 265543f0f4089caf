/*
 * Holds a calendar date with an optional subject and converts it to and from a small JSON object.
 * The date field uses the yyyy-MM-dd pattern. fromJson and toJson share one formatter and the same
 * field names, so output from toJson parses back to the same date and subject.
 */
package com.solridex.stampy.filterdata;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lombok.Getter;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** A subject together with its date. */
@Getter
public class DatedNote {
  private final static DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

  private final LocalDate date;
  private final String subject;

  public DatedNote(LocalDate date, String subject) {
    this.date = date;
    this.subject = subject;
  }

  /**
   * Returns null for null or empty input, for text that is not a JSON object, and when the date
   * field is absent or fails to parse. A missing subject still yields a note, with a null subject.
   */
  public static DatedNote fromJson(String note) {
    if (note == null || note.length() == 0) {
      return null;
    }

    JsonParser parser = new JsonParser();
    LocalDate date = null;
    String subject = null;
    try {
      JsonObject json = parser.parse(note).getAsJsonObject();
      JsonElement dateNode = json.get("date");
      if (dateNode != null) {
        String dateText = dateNode.getAsString();
        date = DATE_FORMATTER.parseLocalDate(dateText);
      }
      JsonElement subjectNode = json.get("subject");
      if (subjectNode != null) {
        subject = subjectNode.getAsString();
      }
    } catch (Exception e) {
      // ignore
    }

    // Any exception above lands here with date still null, so the note is dropped; a date written
    // as dd/MM/yyyy, for example, fails the formatter and gives null.
    if (date == null) {
      return null;
    }
    return new DatedNote(date, subject);
  }

  /**
   * Each null field is left out, so a note with only a date prints just the date property.
   */
  public String toJson() {
    JsonObject json = new JsonObject();
    if (this.date != null) {
      json.addProperty("date", DATE_FORMATTER.print(this.date));
    }
    if (this.subject != null) {
      json.addProperty("subject", this.subject);
    }
    return new Gson().toJson(json);
  }
}
