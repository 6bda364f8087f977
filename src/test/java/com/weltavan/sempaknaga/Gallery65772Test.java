/*
 * Robolectric tests that start the gallery through LaunchApp and drive its grid, photo context
 * menu, detail screen, sharing through FileAssetProvider and the wallpaper save. Cells are reached
 * as RecyclerView children, and positions 0 to 2 show photo1.jpg to photo3.jpg under DIR. Menu
 * actions are picked by long-pressing a cell, clicking the dialog item with the wanted title and
 * idling the main looper. MediaStandIn answers MediaStore inserts under the media authority, and
 * WallpaperStandIn, applied only where @Config names it, records the bytes passed to setStream.
 */
package com.weltavan.sempaknaga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery65772Test {
  /**
   * Asset folder of the gallery's photos; photoN.jpg inside it is the photo of cell N-1.
   */
  static final String DIR = "Gallery65772/gallery_494457_499341_65772/";
  /**
   * The permission the wallpaper save asks for, also passed back to onRequestPermissionsResult.
   */
  static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
  final Application app = RuntimeEnvironment.getApplication();

  /**
   * Stand-in for the host's MediaStore provider: it finds no row and inserts one. (Robolectric's
   * own, like MediaStore since Android 10, refuses an insert that names _data.)
   */
  public static class MediaStandIn extends ContentProvider {
    /**
     * Counts inserts, so the first insert of each test gets row id 1, as
     * wallpaperCopiesThePhotoAndOffersSetAs expects.
     */
    int rows = 0;
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++rows); }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * Stand-in for the host's wallpaper service (Robolectric's own shadow of WallpaperManager needs
   * a class that SDK 35 lacks): keeps the bytes of the wallpaper last set.
   */
  @Implements(WallpaperManager.class)
  public static class WallpaperStandIn {
    static byte[] wallpaper;
    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
      wallpaper = data.readAllBytes();
      return 1;
    }
  }

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(MediaStandIn.class, "media");
  }

  /**
   * Child index matches adapter position here because all three cells are laid out and the grid
   * isn't scrolled.
   */
  View cell(Activity activity, int position) {
    return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
  }

  /** Long-presses the cell: the context menu shows as a dialog of menu items. */
  ShadowAlertDialog longPress(Activity activity, int position) {
    // True means the long click was handled; the context menu then appears as the latest dialog.
    assertTrue(cell(activity, position).performLongClick());
    return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
  }

  /** Picks the context menu item with the given title. */
  void pick(Activity activity, int position, int title) {
    ShadowAlertDialog menu = longPress(activity, position);
    // The loop does not stop at the first match; titles are distinct, so only one item is clicked.
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(app.getString(title))) {
        menu.clickOnItem(i);
      }
    }
    // Runs what the click posted to the main thread before the test checks results.
    shadowOf(Looper.getMainLooper()).idle();
  }

  byte[] bytes(InputStream in) throws Exception {
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }

  File saved(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Grim Reaper Wallpaper/" + name);
  }

  @Test
  public void indexShowsOneCellWithItsThumbnailPerPhoto() throws Exception {
    Activity activity = LaunchApp.start();
    RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
    // Thumbnails load on ImageCache's background thread and arrive through the main looper, so the
    // test waits before checking them.
    LaunchApp.waitForImages(grid);

    assertEquals("Grim Reaper Wallpaper", activity.getTitle().toString());
    assertEquals(3, grid.getAdapter().getItemCount());
    assertEquals(3, grid.getChildCount());
    for (int i = 0; i < 3; i++) {
      ImageView thumbnail = (ImageView) cell(activity, i).findViewById(R.id.thumbnail);
      // thumb1.jpg is 40 px wide, thumb2.jpg 44, thumb3.jpg 48.
      assertEquals(40 + 4 * i, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
      // A null tag shows the loaded image was delivered and the view released its asset name.
      assertNull(thumbnail.getTag());
    }
    // No ad network: the ad slot stays empty.
    assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
  }

  @Test
  public void longPressShowsThePhotoMenu() throws Exception {
    Activity activity = LaunchApp.start();
    ShadowAlertDialog menu = longPress(activity, 1);

    assertEquals("Photo", menu.getTitle().toString());
    assertEquals(2, menu.getAdapter().getCount());
    MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
    MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
    assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
    assertEquals("Share", share.getTitle().toString());
    // The group names the action and the id the photo.
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(3, share.getGroupId());
    assertEquals(1, wallpaper.getItemId());
    assertEquals(1, share.getItemId());
  }

  @Test
  public void tapOpensTheDetailScreenWithThatPhoto() throws Exception {
    Activity activity = LaunchApp.start();
    // The tap only records the intent; Robolectric does not start the next screen by itself.
    cell(activity, 1).performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery65772_Content.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("index_position", -1));

    // The detail screen is built from the captured intent, so it reads the same index_position
    // extra.
    Activity detail = Robolectric.buildActivity(Gallery65772_Content.class, intent).setup().get();
    ImageView photo = (ImageView) detail.findViewById(R.id.photo);
    LaunchApp.waitForImages(photo);
    // photo2.jpg is 140 px wide, photo1.jpg 120.
    assertEquals(140, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    assertEquals("Grim Reaper Wallpaper", detail.getTitle().toString());
  }

  @Test
  public void shareStreamsTheCellsPhotoThroughTheProvider() throws Exception {
    Activity activity = LaunchApp.start();
    pick(activity, 2, R.string.photo_context_menu_share);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider's authority followed by the asset path, which FileAssetProvider
    // opens after dropping the leading slash.
    assertEquals("content://com.weltavan.sempaknaga.provider.FileAssetProvider/" + DIR + "photo3.jpg", stream.toString());
    // Reading the URI through the content resolver goes through FileAssetProvider and must yield
    // the asset's exact bytes.
    assertArrayEquals(bytes(app.getAssets().open(DIR + "photo3.jpg")), bytes(app.getContentResolver().openInputStream(stream)));
  }

  @Test(expected = FileNotFoundException.class)
  public void providerRefusesAMissingAsset() throws Exception {
    // FileAssetProvider turns the failed asset open into FileNotFoundException, which the resolver
    // passes on.
    app.getContentResolver().openInputStream(Uri.parse("content://com.weltavan.sempaknaga.provider.FileAssetProvider/" + DIR + "missing.jpg"));
  }

  @Test
  public void wallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    Activity activity = LaunchApp.start();

    pick(activity, 1, R.string.photo_context_menu_wallpaper);
    // Cell 1's photo2.jpg is copied byte for byte to wallpaper.jpg under Pictures.
    assertArrayEquals(bytes(app.getAssets().open(DIR + "photo2.jpg")), bytes(new FileInputStream(saved("wallpaper.jpg"))));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The data is the row URI MediaStandIn returned for its first insert.
    assertEquals("content://media/external/images/media/1", attach.getData().toString());
    assertEquals("image/*", attach.getType());

    // Saving the same photo again gives wallpaper1.jpg rather than overwriting wallpaper.jpg.
    pick(activity, 1, R.string.photo_context_menu_wallpaper);
    assertTrue(saved("wallpaper1.jpg").exists());
  }

  @Test
  public void wallpaperWaitsForTheStoragePermission() throws Exception {
    Activity activity = LaunchApp.start();

    pick(activity, 0, R.string.photo_context_menu_wallpaper);
    // Without the permission the save waits, and the request goes out with request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Neither a denial nor an empty result, which Android gives when the request is interrupted,
    // saves a file.
    activity.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
    activity.onRequestPermissionsResult(2, WRITE, new int[0]);
    assertFalse(saved("wallpaper.jpg").exists());

    // With a rationale to show, the dialog asks first; its positive button requests.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
    pick(activity, 2, R.string.photo_context_menu_wallpaper);
    // This dialog is the support library's AlertDialog, unlike the platform one used for the
    // context menu.
    android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertArrayEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

    shadowOf(app).grantPermissions(WRITE);
    // Once granted, the remembered request completes: cell 2's photo3.jpg, not cell 0's, is saved.
    activity.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(bytes(app.getAssets().open(DIR + "photo3.jpg")), bytes(new FileInputStream(saved("wallpaper.jpg"))));
  }

  @Test
  @Config(shadows = WallpaperStandIn.class)
  public void withNoSetAsAppTheWallpaperIsSetDirectly() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    // checkActivities(true) makes startActivity fail for intents nothing resolves, so the set-as
    // chooser can't open.
    shadowOf(app).checkActivities(true);
    Activity activity = LaunchApp.start();

    pick(activity, 0, R.string.photo_context_menu_wallpaper);
    // The wallpaper is set from photo1.jpg through WallpaperStandIn.setStream.
    assertArrayEquals(bytes(app.getAssets().open(DIR + "photo1.jpg")), WallpaperStandIn.wallpaper);
    // No toast yet: success is only reported once the system broadcasts the change.
    assertEquals(0, ShadowToast.shownToastCount());

    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // A second change broadcast shows no second toast, so only the first change after the set is
    // reported.
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
