/*
 * Persists a reward point between 0 and 3 in the preference store as AES/CFB-encrypted JSON.
 * saveRewardPoint clamps the value and adds a UTC modification time. It then encrypts the JSON
 * under a fresh random 16-byte IV and stores the Base64 ciphertext and IV under "reward_point" and
 * "iv_key". getRewardPoint reverses those steps with the same key and mode. It falls back to 0
 * when a value is missing or fails to decode or parse.
 */
package com.solridex.stampy.filterdata;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solridex.stampy.PreferenceStore;
import com.solridex.stampy.util.Logger;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** Keeps the reward point encrypted in the preference store. */
public class RewardStorage {
  private final static String TAG = "i";
  private final Context context;

  public RewardStorage(Context context) {
    this.context = context;
  }

  /**
   * Writes each byte as its signed decimal value followed by a space, e.g. {1, -2} gives "1 -2 ";
   * null or empty input gives an empty string.
   */
  private static String bytesToString(byte[] buffer) {
    if (buffer == null || buffer.length <= 0) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    for (byte b : buffer) {
      sb.append(b);
      sb.append(' ');
    }
    return sb.toString();
  }

  /** Read the remaining reward point. */
  public int getRewardPoint() {
    String secretJson = PreferenceStore.getPreference(context, "reward_point");
    JsonParser parser = new JsonParser();
    // Starting at 0 means any exception in the block below leaves the result at 0.
    int point = 0;
    try {
      String iv = PreferenceStore.getPreference(context, "iv_key");
      byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);
      Logger.logInfo(TAG, "decoded IV: " + bytesToString(ivBytes));
      IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
      // These key bytes must match the ones in saveRewardPoint, or decryption yields bytes that
      // fail JSON parsing.
      SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
      // NoPadding works because CFB acts as a stream mode: the ciphertext is as long as the
      // plaintext, and any length decrypts.
      Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
      Logger.logInfo(TAG, "encrypted json: " + secretJson);
      byte[] decrypted = cipher.doFinal(Base64.decode(secretJson, Base64.DEFAULT));
      String json = new String(decrypted, StandardCharsets.UTF_8);
      Logger.logInfo(TAG, "json: " + json);

      JsonObject storedJson = parser.parse(json).getAsJsonObject();
      String pointString = storedJson.get("reward_point").getAsString();
      String dateString = storedJson.get("date_modified").getAsString();
      Logger.logInfo(TAG, "point: " + pointString + " date: " + dateString);
      // Only reward_point decides the result; date_modified is read and logged only. A missing
      // field throws, leaving point at 0.
      point = Integer.parseInt(pointString);
    } catch (Exception e) {
      Logger.logError(TAG, e.getMessage());
    }
    // Clamps to 0..3, so a stored 7 returns 3 and -1 returns 0.
    if (point < 0) {
      point = 0;
    }
    if (point > 3) {
      point = 3;
    }
    return point;
  }

  /** Save the reward point to the preference storage. */
  public void saveRewardPoint(int point)
      throws InvalidAlgorithmParameterException,
          InvalidKeyException,
          NoSuchAlgorithmException,
          BadPaddingException,
          IllegalBlockSizeException,
          NoSuchPaddingException {
    // The same clamp before storing, so every value written by this method is already in range.
    if (point < 0) {
      point = 0;
    }
    if (point > 3) {
      point = 3;
    }

    Gson gson = new Gson();

    JsonObject json = new JsonObject();
    json.addProperty("reward_point", point);
    final DateTime currentTime = new DateTime(DateTimeZone.UTC);
    final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    json.addProperty("date_modified", formatter.print(currentTime));
    String jsonString = gson.toJson(json);

    // A new random IV on each save makes the same point encrypt differently each time, so the IV
    // has to be stored for the reader.
    SecureRandom random = new SecureRandom();
    byte[] ivBytes = new byte[16];
    random.nextBytes(ivBytes);
    Logger.logInfo(TAG, "IV: " + bytesToString(ivBytes));
    IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
    SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
    Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
    byte[] encrypted = cipher.doFinal(jsonString.getBytes(StandardCharsets.UTF_8));
    String encryptedJson = Base64.encodeToString(encrypted, Base64.DEFAULT);
    Logger.logInfo(TAG, "json: " + jsonString);
    Logger.logInfo(TAG, "encrypted json: " + encryptedJson);

    // getRewardPoint needs both entries; the IV is encoded with the same DEFAULT flags the reader
    // decodes with.
    PreferenceStore.putPreference(context, "reward_point", encryptedJson);
    String iv = Base64.encodeToString(ivBytes, Base64.DEFAULT);
    PreferenceStore.putPreference(context, "iv_key", iv);
  }
}
