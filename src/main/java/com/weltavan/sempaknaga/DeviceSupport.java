package com.weltavan.sempaknaga;

import android.os.Build;

public final class DeviceSupport {
  /**
   * Amazon's devices keep the wallpaper to themselves, so the app does not offer to set it there.
   */
  public static boolean isRestricted() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
