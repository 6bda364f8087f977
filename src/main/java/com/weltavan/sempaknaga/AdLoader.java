package com.weltavan.sempaknaga;

// Stand-in for the ad service, which is not rebuilt: the app has no ad network, so the ad slot
// is left empty and hidden.

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
  public static void loadInto(Activity activity, LinearLayout adLayout) {
    if (adLayout != null) {
      adLayout.removeAllViews();
      adLayout.setVisibility(View.GONE);
    }
  }
}
