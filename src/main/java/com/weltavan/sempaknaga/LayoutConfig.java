package com.weltavan.sempaknaga;

import android.content.Context;
import android.content.res.Configuration;

public final class LayoutConfig {
  /**
   * Returns the screen size class of the configuration, one of the
   * Configuration.SCREENLAYOUT_SIZE_* values.
   */
  public static int getScreenType(Context context) {
    return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
  }
}
