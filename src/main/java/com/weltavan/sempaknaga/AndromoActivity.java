package com.weltavan.sempaknaga;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen gives its layout, title and ad consent rule, and calls
 * initializeActivity() from onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  public abstract String[] getActivityClasses();

  protected abstract String getScreenName();

  protected abstract boolean isDrawerEnabled();

  protected abstract String getTitleText();

  protected abstract boolean shouldShowAdConsent();

  protected abstract void setLayout();

  /**
   * Sets the layout and title. Ads are set up only when no consent has to be asked first.
   */
  protected void initializeActivity() {
    setLayout();
    setTitle(getTitleText());

    if (!shouldShowAdConsent()) {
      setupAds();
    }
  }

  /**
   * Screens with an ad slot fill it here, after calling this.
   */
  public void setupAds() {
  }

  public static class AdConsentHelper {
    /**
     * Returns whether the user must be asked for consent before ads of the given network are
     * shown. The network "none" shows no ads and so needs no consent.
     */
    public boolean checkConsent(Context context, String adNetwork) {
      return !"none".equals(adNetwork);
    }
  }
}
