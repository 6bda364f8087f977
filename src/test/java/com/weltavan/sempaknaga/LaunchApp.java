package com.weltavan.sempaknaga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints what its screen holds. Run it with
 * mvn -q test -Dtest=LaunchApp (see README). The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

  /** Resolves the manifest's MAIN/LAUNCHER activity and starts it. */
  static Activity start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
    launch.setClassName(info.packageName, info.name);
    return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
  }

  /** Lets the background image loads finish and hand their images on, for up to five seconds. */
  static void waitForImages(View root) throws InterruptedException {
    for (int i = 0; i < 500 && !imagesShown(root); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static boolean imagesShown(View view) {
    if (view instanceof ImageView) {
      return ((ImageView) view).getDrawable() != null;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
          return false;
        }
      }
    }
    return true;
  }

  @Test
  public void launch() throws Exception {
    Activity activity = start();
    RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
    waitForImages(grid);

    System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
    System.out.println("Cells: " + grid.getChildCount());
    for (int i = 0; i < grid.getChildCount(); i++) {
      boolean shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
      System.out.println("Cell " + i + ": thumbnail " + (shown ? "shown" : "not shown"));
    }
  }
}
