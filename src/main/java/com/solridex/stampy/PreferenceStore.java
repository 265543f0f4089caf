/*
 * Reads, writes and removes string values in one private SharedPreferences file named by
 * PREFERENCES_KEY, reopening it from the given Context on every call so no state lives here.
 */
package com.solridex.stampy;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
  private final static String PREFERENCES_KEY = "Stampy";

  public final static Boolean FALSE_BOXED = Boolean.FALSE;

  public static final boolean DEBUG = false;
  
  public static String getPreference(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    // Returns null when the key was never stored or has been removed.
    return sharedPreferences.getString(key, null);
  }

  public static void removePreference(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove(key);
    // apply updates the in-memory copy at once and writes to disk in the background, so an
    // immediate getPreference already sees the change.
    editor.apply();
  }

  public static void putPreference(Context context, String key, String value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(key, value);
    editor.apply();
  }
}
