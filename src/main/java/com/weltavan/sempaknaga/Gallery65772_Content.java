package com.weltavan.sempaknaga;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The photo detail screen: shows the full photo at the "index_position" that the index screen
 * passes.
 */
public class Gallery65772_Content extends AndromoActivity {

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getScreenName() {
    return "Photo Detail";
  }

  @Override
  protected final boolean isDrawerEnabled() {
    return false;
  }

  @Override
  protected final String getTitleText() {
    return getString(R.string.Gallery65772_activity_title);
  }

  @Override
  protected final boolean shouldShowAdConsent() {
    return false;
  }

  @Override
  protected final void setLayout() {
    setContentView(R.layout.photo_detail_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initializeActivity();

    int index = getIntent().getIntExtra("index_position", 0);
    String photo = "Gallery65772/gallery_494457_499341_65772/" + getResources().getStringArray(R.array.Gallery65772_photo_files)[index];

    ImageView photoView = findViewById(R.id.photo);
    // As in the index: the tag names the asset until the loaded photo is set.
    photoView.setTag(photo);
    BitmapDrawable drawable = ImageCache.from(this).get(photo, new ImageLoadRequest(photoView, photo));
    if (drawable != null) {
      photoView.setImageDrawable(drawable);
      photoView.setTag(null);
    }
  }
}
