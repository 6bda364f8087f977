package com.weltavan.sempaknaga;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps decoded asset images in memory, up to an eighth of the app's memory class. A miss starts
 * the load on a background thread and hands the image to its request on the main thread.
 */
public final class ImageCache {
  private static ImageCache instance = null;
  private final LruCache<String, BitmapDrawable> cache;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageCache(int maxBytes) {
    cache = new LruCache<String, BitmapDrawable>(maxBytes) {
      @Override
      protected int sizeOf(String key, BitmapDrawable value) {
        return value.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ImageCache from(Context context) {
    if (instance == null) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
    }
    return instance;
  }

  /**
   * Returns the cached image of the asset path, or null after starting its load for the request.
   */
  public BitmapDrawable get(final String path, final ImageLoadRequest request) {
    final BitmapDrawable cached = cache.get(path);
    if (cached != null) {
      return cached;
    }

    executor.execute(new Runnable() {
      @Override
      public void run() {
        final BitmapDrawable drawable = request.load();
        if (drawable != null) {
          cache.put(path, drawable);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              request.deliver(drawable);
            }
          });
        }
      }
    });
    return null;
  }
}
