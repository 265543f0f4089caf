/*
 * Tracks the usage data that decides when a review popup is due. Each value is stored as a string
 * in PreferenceStore under four keys: first run time, uses count, a popup-shown flag and the
 * review popup time. The save and clear methods each write or remove a single key. The readers
 * parse stored values and fall back to null, zero or false. shouldShowReviewPopup checks the flag,
 * then the count, then the days since the review popup time. getDaysOfUse initialises a missing
 * review popup time from the first run time or the current time, and writes those values back.
 */
package com.solridex.stampy;

import android.content.Context;

import com.solridex.stampy.util.Logger;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class UsageTracker {
  private static final String TAG = "p4";
  private static final String FIRST_RUN_TIME_KEY = "first_run_time";
  private static final String NUMBER_OF_USES_KEY = "number_of_uses";
  private static final String IS_SHOW_REVIEW_POPUP_KEY = "is_show_review_popup";
  private static final String REVIEW_POPUP_TIME_KEY = "review_popup_time";

  /**
   * LocalDateTime.toString writes ISO form, which the LocalDateTime.parse calls below read back.
   */
  static void saveFirstRunTime(Context context, LocalDateTime firstRunTime) {
    PreferenceStore.putPreference(context, FIRST_RUN_TIME_KEY, firstRunTime.toString());
  }

  static void saveUsesCount(Context context, int usesCount) {
    // A negative count is logged and dropped, leaving the stored value unchanged.
    if (usesCount < 0) {
      Logger.logWarning(TAG, "A negative number was entered.");
      return;
    }

    PreferenceStore.putPreference(context, NUMBER_OF_USES_KEY, Integer.toString(usesCount));
  }

  static void saveReviewPopupTime(Context context, LocalDateTime dateTime) {
    PreferenceStore.putPreference(context, REVIEW_POPUP_TIME_KEY, dateTime.toString());
  }

  static void savePopupShown(Context context, boolean isPopupShown) {
    PreferenceStore.putPreference(context, IS_SHOW_REVIEW_POPUP_KEY, Boolean.toString(isPopupShown));
  }

  /**
   * A missing or unparsable count reads as 0, so the first call stores 1. At Integer.MAX_VALUE the
   * sum wraps to a negative number, which saveUsesCount rejects, so the count stays at MAX_VALUE.
   */
  static void incrementUsesCount(Context context) {
    int usesCount = getUsesCount(context);
    UsageTracker.saveUsesCount(context, usesCount + 1);
  }

  static void resetUsesCount(Context context) {
    UsageTracker.saveUsesCount(context, 0);
  }

  /**
   * Restarts the day count: right after this call, getDaysOfUse returns 0.
   */
  static void resetReviewPopupTime(Context context) {
    UsageTracker.saveReviewPopupTime(context, LocalDateTime.now());
  }

  static void clearFirstRunTime(Context context) {
    PreferenceStore.removePreference(context, FIRST_RUN_TIME_KEY);
  }

  static void clearPopupShown(Context context) {
    PreferenceStore.removePreference(context, IS_SHOW_REVIEW_POPUP_KEY);
  }

  static void clearUsesCount(Context context) {
    PreferenceStore.removePreference(context, NUMBER_OF_USES_KEY);
  }

  static void clearReviewPopupTime(Context context) {
    PreferenceStore.removePreference(context, REVIEW_POPUP_TIME_KEY);
  }

  static boolean isPopupShown(Context context) {
    try {
      String value = PreferenceStore.getPreference(context, IS_SHOW_REVIEW_POPUP_KEY);
      // parseBoolean returns true only for "true" in any letter case; any other text gives false.
      // Only a failure in the lookup reaches the catch, and it is rethrown as a RuntimeException.
      return value != null ? Boolean.parseBoolean(value) : false;
    } catch (Exception e) {
      throw new RuntimeException("There is no information about the review popup.");
    }
  }

  static int getUsesCount(Context context) {
    int result = 0;
    String value = PreferenceStore.getPreference(context, NUMBER_OF_USES_KEY);
    if (value != null) {
      try {
        // Non-numeric text such as "abc" is swallowed and yields 0.
        result = Integer.parseInt(value);
      } catch (Exception e) {
      }
    }

    return result;
  }

  static int getDaysOfUse(Context context) {
    LocalDateTime from = getOrInitReviewPopupTime(context);
    int result = 0;

    try {
      // Days.daysBetween counts whole days. For example, Monday 10:00 to Saturday 09:00 gives 4. A
      // stored time in the future gives a negative result.
      Days daysBetween = Days.daysBetween(from, LocalDateTime.now());
      result = daysBetween.getDays();
    } catch (Exception e) {
    }

    return result;
  }

  static LocalDateTime loadReviewPopupTime(Context context) {
    String dateTimeString = PreferenceStore.getPreference(context, REVIEW_POPUP_TIME_KEY);
    if (dateTimeString != null) {
      try {
        return LocalDateTime.parse(dateTimeString);
      } catch (Exception e) {
      }
    }

    return null;
  }

  // Falls back to the first run time (or now) and stores it when no review popup time is saved.
  private static LocalDateTime getOrInitReviewPopupTime(Context context) {
    LocalDateTime reviewPopupTime = loadReviewPopupTime(context);
    if (reviewPopupTime == null) {
      LocalDateTime firstRunTime = getFirstRunTime(context);
      if (firstRunTime == null) {
        firstRunTime = LocalDateTime.now();
        UsageTracker.saveFirstRunTime(context, firstRunTime);
        Logger.logInfo(TAG, "Since there is no first run time information, it is set as the current time.(" + firstRunTime.toString() + ")");
      }

      // Storing this value makes later calls measure from the same instant instead of from a fresh
      // current time.
      UsageTracker.saveReviewPopupTime(context, firstRunTime);
      Logger.logInfo(TAG, "Since there is no review popup time information, it is set as the first run time.(" + firstRunTime.toString() + ")");

      return firstRunTime;
    }

    return reviewPopupTime;
  }

  /**
   * Unlike isPopupShown, a failed flag read here counts as false instead of throwing. Example:
   * flag false, 12 uses and 4 days gives false; at 5 days it gives true. Preferences are written
   * only when the count has reached 10 and the stored times are missing.
   */
  static boolean shouldShowReviewPopup(Context context) {
    boolean isPopupShown;
    try {
      String value = PreferenceStore.getPreference(context, IS_SHOW_REVIEW_POPUP_KEY);
      isPopupShown = value != null ? Boolean.parseBoolean(value) : false;
    } catch (Exception e) {
      isPopupShown = false;
    }
    Logger.logInfo(TAG, "is_show_review_popup: " + isPopupShown);
    if (isPopupShown) {
      return false;
    }

    int usesCount = getUsesCount(context);
    Logger.logInfo(TAG, "number_of_uses: " + usesCount);
    if (usesCount < 10) {
      return false;
    }

    int daysOfUse = getDaysOfUse(context);
    Logger.logInfo(TAG, "days_of_use: " + daysOfUse);
    if (daysOfUse < 5) {
      return false;
    }

    Logger.logInfo(TAG, "need_to_show_review_popup");
    return true;
  }

  /**
   * A value that cannot be parsed yields null. getOrInitReviewPopupTime treats that null as
   * missing and overwrites the stored value with the current time.
   */
  static LocalDateTime getFirstRunTime(Context context) {
    String value = PreferenceStore.getPreference(context, FIRST_RUN_TIME_KEY);
    if (value != null) {
      try {
        return LocalDateTime.parse(value);
      } catch (Exception e) {
      }
    }

    return null;
  }
}
