package com.weltavan.sempaknaga;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {
  /**
   * WallpaperManager, and with it setStream, came with API 5.
   */
  public static boolean canSetStream() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
  }

  /**
   * Without setStream the user has to pick the wallpaper through the system.
   */
  public static boolean isPromptNeeded() {
    return !canSetStream();
  }

  /**
   * Opens the system's wallpaper pickers, where the user can set the wallpaper another way.
   */
  public static void showFallback(Activity activity) {
    try {
      activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    } catch (ActivityNotFoundException ex) {
      // Do nothing
    }
  }
}
