/*
 * Debug logging helpers under one fixed tag; nothing is written unless debug is true.
 */
package valnorex.magicdoodle.glowdraw;

import android.util.Log;
import android.view.View.MeasureSpec;

class Logger {


  private static final String TAG = "ColorSeekBarLib";
  private static boolean debug = false;

  // With information tag
  public static void i(String msg) {
    if (debug) {
      Log.i(TAG, msg);
    }
  }

  // With information tag
  public static void spec(int widthMeasureSpec) {
    if (debug) {
      switch (widthMeasureSpec) {
        case MeasureSpec.AT_MOST:
          Log.i(TAG, "AT_MOST");
          break;
        case MeasureSpec.EXACTLY:
          Log.i(TAG, "EXACTLY");
          break;
        case MeasureSpec.UNSPECIFIED:
          Log.i(TAG, "UNSPECIFIED");
          break;
        default:
          Log.i(TAG, String.valueOf(widthMeasureSpec));
          break;
      }
    }
  }
}
