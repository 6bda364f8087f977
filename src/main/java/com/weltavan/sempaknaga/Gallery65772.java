/*
 * Shows a grid of photo thumbnails taken from app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square columns from the display and builds PhotoAdapter, whose view holders report taps through
 * openPhotoDetail and build the context menu that onContextItemSelected decodes. Setting a
 * wallpaper goes through a storage permission check, then setAsWallpaper, which copies the asset
 * into the public Pictures folder and hands a MediaStore URI to an ATTACH_DATA chooser, or writes
 * the asset straight to WallpaperManager. The wallpaperSetPending flag is shared between those
 * direct writes and WallpaperChangeReceiver. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.weltavan.sempaknaga;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery65772 extends AndromoActivity implements OnItemClickListener {
  /**
   * Set to 2 before the rationale dialog, so the dialog's OK button requests the permission with
   * the code that onRequestPermissionsResult handles.
   */
  int permissionRequestCode;
  /**
   * Keeps the chosen adapter position while the asynchronous permission request runs, so
   * onRequestPermissionsResult can act on the same photo.
   */
  private int pendingPosition;
  /**
   * Static so the nested view holder can read it when deciding whether to offer a context menu.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads. When false, the wallpaper menu entry is never added and
   * setAsWallpaper does nothing.
   */
  private static boolean setWallpaperEnabled = !DeviceSupport.isRestricted();
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means the screen type has not been looked up yet; onCreate fills it in once.
   */
  int screenType = -1;
  private static AndromoActivity.AdConsentHelper adConsentHelper = new AndromoActivity.AdConsentHelper();
  private int lastIndex = -1;
  /**
   * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
   * broadcast, so the success toast is not shown for changes made elsewhere.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();
  private int columnWidth = 0;
  private int columnCount = 0;
  /**
   * 1 selects a grid with spacing; 0 and any other value give a single-column list.
   */
  private int layoutType = 1;

  @Override
  public final void openPhotoDetail(int index) {
    try {
      Class<?> contentActivityClass = Class.forName("com.weltavan.sempaknaga.Gallery65772_Content");
      Intent intent = new Intent(Gallery65772.this, contentActivityClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);

      ActivityNavigator.navigate(this, intent);
    } catch (ClassNotFoundException ex) {
      // Do nothing
    }
  }


  /**
   * returns an array of all activities in this app
   *
   * @return the name of all the activity classes in this app
   */
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getScreenName() {
    return "Photo Index";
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
    return adConsentHelper.checkConsent(this, "none");
  }

  @Override
  protected final void setLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void setupAds() {
    super.setupAds();
    AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    // The menu item id carries the adapter position and the group id carries the action (1 =
    // wallpaper, 3 = share), as set in PhotoViewHolder.onCreateContextMenu. An id of
    // RecyclerView.NO_POSITION means there is no photo to act on.
    int position = item.getItemId();

    // NO_POSITION arrives when the view holder was not bound to an item as the menu was built.
    if (position == RecyclerView.NO_POSITION)
      return super.onContextItemSelected(item);

    switch(item.getGroupId()) {
      case 1:
          // Three routes: permission already granted sets the wallpaper now, a needed rationale
          // shows a dialog first, and otherwise the system request runs directly with code 2. True
          // is returned even when the feature is off, so the event is consumed.
          if (setWallpaperEnabled) {
            permissionRequestCode = 2;
            pendingPosition = position;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              setAsWallpaper(pendingPosition);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              final String message = getString(R.string.file_save_permission_request);

              DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery65772.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                      break;

                    case DialogInterface.BUTTON_NEGATIVE:
                      break;

                    default:
                      break;
                  }
                }
              };

              new android.support.v7.app.AlertDialog.Builder(Gallery65772.this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, clickListener)
                  .setNegativeButton(android.R.string.cancel, clickListener)
                  .create()
                  .show();
            } else {
              ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
          }
          return true;
      // onCreateContextMenu never adds group 2, so this case only consumes the event.
      case 2:
          return true;
      case 3:
          Intent sendIntent = null;

          // Shares through a content URI under the app's FileAssetProvider authority, built from
          // the asset path. An empty photo entry yields an empty path, and then nothing is
          // launched.
          if (shareEnabled) {
              sendIntent = new Intent(Intent.ACTION_SEND);
              sendIntent.setType("image/jpeg");

              final String photoPath = getPhotoPath(position);

              if (!photoPath.equals("")) {
                  sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.weltavan.sempaknaga.provider.FileAssetProvider/" + photoPath));
                  sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
              } else {
                  sendIntent = null;
              }
          }

          if (sendIntent != null) {
              startActivity(sendIntent);
          }
          return true;

      default:
          break;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(changeReceiver, changeFilter);

    // Keeps any screen type already stored, so the lookup runs at most once per instance.
    if (screenType == -1) {
      screenType = LayoutConfig.getScreenType(this);
    }

    initializeActivity();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // A third of the shorter display side, rounded up to a whole column count and then spread
      // over the full width. Example: 1920x1080 gives min(640, 360) = 360; 1920 / 360 = 5, but 5 <
      // 5.33, so 6 columns, and width becomes 1920 / 6 = 320.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / columnWidth;
      // The integer division dropped a fraction, so one more column is added; the width is then
      // shrunk so all columns fit exactly.
      if (columnCount < ((double) display.getWidth() / (double) columnWidth)) {
        columnCount = columnCount + 1;
      }

      // Adjust column width to fit the screen
      columnWidth = display.getWidth() / columnCount;

      // Lets RecyclerView skip re-measuring itself when items change, since the cell size is fixed
      // by columnWidth.
      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);

      // The activity is passed as the click listener, so taps on cells come back to
      // openPhotoDetail.
      adapter = new PhotoAdapter(this, columnWidth, this);

      // Add spacing between the individual grid cells
      if (layoutType == 1) {
        // Only the grid gets the 4f spacing decoration; the list layout keeps cells flush.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
      }

      recyclerView.setAdapter(adapter);
    }

    AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate; the receiver would otherwise outlive the activity.
    unregisterReceiver(changeReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty grantResults array means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingPosition);
        }
        break;
      default :
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * With asWallpaper set, the saved name is always "wallpaper" plus the source extension.
   * Otherwise the asset's own file name is kept. Example: "photo7.png" becomes "wallpaper.png".
   */
  private Uri copyPhotoToGallery(int position, boolean asWallpaper) {
    // getPhotoPath returns an empty string for a blank array entry, and then nothing is copied.
    String path = getPhotoPath(position);
    if (path != "") {
      Uri uri = Uri.parse(path);
      if (uri != null) {
        String fileName = uri.getLastPathSegment();
        // The extension includes the dot and falls back to ".jpg" when the name has no dot, e.g.
        // "photo7" gives ".jpg".
        String extension = (fileName == null || fileName.lastIndexOf(".") < 0) ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));

        if (asWallpaper) {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            extension = ".jpg";
          } else {
            extension = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else {
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
          }
        }

        File directory;
        // The public Pictures directory API exists from Froyo on; older releases build the same
        // path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(
              Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES),
              File.separator + "Grim Reaper Wallpaper");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper");
        }
        // Creates the whole folder tree on first use.
        if (!directory.exists()) {
          directory.mkdirs();
        }
        File file = null;
        Uri fileUri = null;
        String filePath = directory.getAbsolutePath();
        if (filePath != null) {
          filePath = uniqueFileUri(filePath, fileName, extension);
        }
        if (filePath != null) {
          fileUri = Uri.parse(filePath);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        }
        if (file != null) {
          try {
            // The asset is opened as a file descriptor. Any read or write failure deletes the
            // partly written file and returns null, which callers report as a failed wallpaper.
            AssetFileDescriptor fd = getResources().getAssets().openFd(path);
            copyStream(fd, file);

            // Asks the media scanner to index the new file so gallery apps and MediaStore can find
            // it.
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(media);

            return fileUri;
          } catch (IOException ex) {
            ex.printStackTrace();
            file.delete();
            return null;
          }
        }
        // Null is returned when there is no usable asset path or the copy failed.
        return fileUri;
      }
    }

    return null;
  }

  /**
   * Indexes the full-size photo array, which is separate from the thumbnail array the adapter
   * uses. Both must list photos in the same order, and an index past the end throws
   * ArrayIndexOutOfBoundsException.
   */
  private String getPhotoPath(int index) {
    Resources resources = getResources();

    final String[] photoFiles = resources.getStringArray(R.array.Gallery65772_photo_files); 
    final String photoFile = photoFiles[index];

    if (!"".equals(photoFile)) {
      return ("Gallery65772/gallery_494457_499341_65772/" + photoFile);
    }

    return "";
  }

  /**
   * Tries the plain name first, then appends 1, 2 and so on before the extension until no file of
   * that name exists. Example: with "wallpaper.png" present the result ends in "wallpaper1.png",
   * and with that present too it ends in "wallpaper2.png".
   */
  private static String uniqueFileUri(String directory, String fileName, String extension) {
    String uniqueFileName = fileName + extension;

    File file = new File(directory, uniqueFileName);

    int counter = 0;

    while (file.exists()) {
      counter = counter + 1;
      uniqueFileName = fileName + counter + extension;
      file = new File(directory, uniqueFileName);
    }

    return "file://" + directory + File.separator + uniqueFileName;
  }

  private static void copyStream(AssetFileDescriptor fd, File file) throws IOException {

    InputStream in = null;

    OutputStream out = null;

    try {

      // Copies in 8 KB chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[8192];

      in = new BufferedInputStream(fd.createInputStream());

      out = new BufferedOutputStream(new FileOutputStream(file));

      for (int length = 0; (length = in.read(buffer)) != -1;) {

        out.write(buffer, 0, length);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;

    } finally {
      // Both streams are closed whether the copy succeeded or not, and a failure on close is
      // rethrown like a copy failure.
      try {

        if (in != null) {

          in.close();
        }
        if (out != null) {

          out.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  @SuppressWarnings("deprecation")
  private void setAsWallpaper(int position) {
    if (setWallpaperEnabled) {
      // Before Gingerbread, when WallpaperSupport.canSetStream() is false, the asset stream goes
      // straight to WallpaperManager. The pending flag is raised first so the change broadcast can
      // show the success toast.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.canSetStream()) {
        final String path = getPhotoPath(position);
        if (path != "") {
          try {
            wallpaperSetPending = true;
            InputStream is = getResources().getAssets().open(path);

            WallpaperManager wpm = WallpaperManager.getInstance(this);
            wpm.setStream(is);
            is.close();
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        if (setWallpaperEnabled) {
          final String path = getPhotoPath(position);

          if (path != "") {
            // setWallpaperEnabled is true on this path, so the copy is always saved as "wallpaper"
            // plus the source extension.
            Uri u = copyPhotoToGallery(position, setWallpaperEnabled);
            if (u == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }

            Uri contentUri = null;

            File mediaFile = new File(u.getPath());

            String filePath = mediaFile.getAbsolutePath();

            // Looks for an existing MediaStore row with this file path. The scan requested in
            // copyPhotoToGallery runs asynchronously, so when no row exists yet one is inserted
            // directly to get a content URI.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
              if (mediaFile.exists()) {
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, filePath);

                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }

            }
            if (cursor != null) {
              cursor.close();
            }

            if (contentUri != null) {
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(contentUri,"image/*");
              intent.putExtra("mimeType", "image/*");
              // The receiving app needs read and write access to the content URI to use it as a
              // wallpaper.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

              Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              // NEW_TASK lets the chosen app start in its own task.
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              try {
                startActivity(chooser);
              } catch (ActivityNotFoundException e) {
                // Reached when no app handles ATTACH_DATA: either WallpaperSupport shows its
                // fallback, or the asset is written straight to WallpaperManager as on the
                // old-release path.
                if (WallpaperSupport.isPromptNeeded()) {
                  WallpaperSupport.showFallback(this);
                } else {
                  try {
                    if (path != "") {
                      wallpaperSetPending = true;

                      InputStream is = getResources().getAssets().open(path);

                      WallpaperManager wpm = WallpaperManager.getInstance(this);
                      wpm.setStream(is);
                      is.close();
                    }
                  } catch (IOException e2) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  } catch (NullPointerException e2) {
                    // Do nothing
                  }
                }
              }

            }
          }
        }
      }
    }
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // The toast appears only for a change this screen started directly; clearing the flag keeps
      // later, unrelated wallpaper changes silent.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

        wallpaperSetPending = false;
      }

    }

  }

  /**
   * Supplies one square thumbnail cell per entry in the photo index array, at the size worked out
   * in onCreate. Each holder gets the same click listener, so taps and menus report adapter
   * positions back to the activity.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * cached photo thumbnails data
     *
     */
    private ImageCache imageCache = null;

    /**
     * layout inflater
     *
     */
    private final LayoutInflater inflater;
    Resources resources;
    int photoIndexRes;
    String[] photoIndexFiles;
    private int thumbSize;
    private OnItemClickListener clickListener;

    public PhotoAdapter(Context context, int size, OnItemClickListener listener) {
      photoIndexRes = R.array.Gallery65772_photo_index_files;

      inflater = LayoutInflater.from(context);

      imageCache = ImageCache.from(context);

      resources = context.getResources();

      photoIndexFiles = resources.getStringArray(photoIndexRes);

      thumbSize = size;

      clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoIndexFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

      if (photoHolder != null && photoHolder.thumbnail != null) {
        // The thumbnail path is set as the view's tag, and the tag is cleared when the cache
        // returns a drawable immediately and it is shown at once.
        final String indexImage = "Gallery65772/gallery_494457_499341_65772/" + photoIndexFiles[position];
        final ImageLoadRequest request = new ImageLoadRequest(photoHolder.thumbnail, indexImage);

        photoHolder.thumbnail.setTag(indexImage);

        final BitmapDrawable drawable = imageCache.get(indexImage, request);
        if (drawable != null) {
          photoHolder.thumbnail.setImageDrawable(drawable);

          photoHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      // Inflating against the parent without attaching gives the cell the parent's layout params,
      // and RecyclerView attaches it itself.
      final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(rootView, thumbSize, clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private OnItemClickListener clickListener;

      public PhotoViewHolder(View itemView, int size, OnItemClickListener listener) {
        super(itemView);

        clickListener = listener;

        itemView.setOnClickListener(this);

        // The long-press menu is hooked up only when at least one action is enabled, so long
        // presses do nothing otherwise.
        if (setWallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          // Forces a square thumbnail whose side equals the computed column width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          int position = getAdapterPosition();
          clickListener.openPhotoDetail(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position may be NO_POSITION, which onContextItemSelected checks for before acting.
        int position = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (setWallpaperEnabled) {
          // The group id carries the action and the item id carries the adapter position;
          // onContextItemSelected reads both back.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
