/*
 * Keeps strings in one private preferences file, written asynchronously with apply; reading a key
 * never saved returns an empty string.
 */
package com.selvorio.net.Utils;

import android.content.Context;

public class SharedPData {

  public static void saveString(Context context, String key, String value) {
    context.getSharedPreferences("selvorio", Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }

  public static String getString(Context context, String key) {
    return context.getSharedPreferences("selvorio", Context.MODE_PRIVATE).getString(key, "");
  }
}
