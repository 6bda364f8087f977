package com.weltavan.sempaknaga;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An asset image wanted by an ImageView. The view gets it only while its tag still names that
 * asset, since a recycled view may have been bound to another one in the meantime.
 */
public final class ImageLoadRequest {
  private final ImageView imageView;
  private final String path;

  public ImageLoadRequest(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  /**
   * Decodes the asset. Runs off the main thread; null when the asset can't be read.
   */
  BitmapDrawable load() {
    try {
      InputStream in = imageView.getContext().getAssets().open(path);
      try {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
      } finally {
        in.close();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  void deliver(BitmapDrawable drawable) {
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);

      imageView.setTag(null);
    }
  }
}
