/*
 * Shows a swipeable gallery of photos bundled as assets, and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. The pager adapter builds one PhotoViewerFragment per
 * entry of the photo file, title and caption string arrays. It tracks live fragments through weak
 * references so that a caption change can reach every page. Setting a wallpaper first goes through
 * the storage permission flow, then copies the asset to public storage, registers it in the media
 * store and offers an attach-data chooser, with WallpaperManager as the direct route. A receiver
 * for wallpaper-changed broadcasts shows the success toast only while a direct set is pending.
 */
package com.mivorio.dev691939.app774042;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery141417_Content
    extends MivorioActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Pages over the photo file array. fragmentRefs maps each position to a weak reference to the
     * fragment last instantiated there, so the activity can reach live pages without keeping
     * destroyed ones alive.
     */
    public final class PhotoPagerAdapter
        extends FragmentStatePagerAdapter
    {

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the map entry stays, so later lookups for this
            // position get a reference whose get() returns null rather than a missing key.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null)
            {
                reference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The file array alone sets the page count. getItem indexes the title and caption
            // arrays by the same position, so those arrays must be at least as long as this one.
            return getResources().getStringArray(R.array.Gallery141417_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if (resources != null)
            {
                String files[] = resources.getStringArray(R.array.Gallery141417_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery141417_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery141417_photo_captions);
                if (files != null && titles != null && captions != null)
                {
                    // Each fragment receives the asset path (folder prefix plus file name), the
                    // matching title and caption, the caption setting at creation time and the
                    // activity's ad manager. For example, a file entry a.jpg at position 0 gives a
                    // path ending in /a.jpg.
                    fragment = PhotoViewerFragment.newInstance("Gallery141417/gallery_774042_691939_141417/" + files[position],
                            titles[position], captions[position], captionsVisible,
                            Gallery141417_Content.this.adManager);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter reuses the fragment it already holds for this position, or
            // else calls getItem. Either way the stored reference is replaced, so fragmentRefs
            // always points at the newest instance.
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                // The cast relies on getItem producing only PhotoViewerFragment pages.
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null)
                {
                    reference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
            fragmentRefs = new HashMap<>();
        }
    }

    /**
     * Registered in onCreate for the wallpaper-changed broadcast. The pending flag limits the
     * toast to changes this activity started through WallpaperManager, and clearing the flag stops
     * the same change from toasting again.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

        private WallpaperChangeReceiver()
        {
            super();
        }
    }


    public Gallery141417_Content()
    {
        currentPosition = -1;
        restoreIndexFromIntent = true;
        // Wallpaper actions exist only when StorageAccess reports no restriction. The value is
        // fixed once per instance, here in the constructor.
        wallpaperEnabled = !StorageAccess.isRestricted();
        shareEnabled = true;
        captionsByDefault = true;
        wallpaperChangeReceiver = new WallpaperChangeReceiver();
        wallpaperSetPending = false;
        // This is only a starting value; onCreate replaces it with the saved caption state when
        // there is one.
        captionsVisible = captionsByDefault;
        adManager = null;
    }

    private Uri exportPhotoToStorage(int position, boolean isWallpaper)
    {
        File file = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null)
            {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot, e.g. .png for a.png.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        // For a wallpaper only the base name changes, so a.png is saved as
                        // wallpaper.png, or as wallpaper1.png if that file already exists. Other
                        // exports keep their own name.
                        fileName = "wallpaper";
                    } else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8. Older releases build the
                // same Pictures subfolder path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ninja Gaiden Wallpapers");
                } else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ninja Gaiden Wallpapers");
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null)
                {
                    path = uniqueFileUrl(path, fileName, extension);
                }
                Uri fileUri;
                if (path != null)
                {
                    fileUri = Uri.parse(path);
                    if (fileUri != null)
                    {
                        file = new File(fileUri.getPath());
                    }
                } else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        // openFd only works for assets stored uncompressed. If it throws, the
                        // exception is logged and the method still returns fileUri.
                        copyStream(getResources().getAssets().openFd(photoPath), file);
                        // The media-scanner broadcast asks the system to index the new file so
                        // that the media store and gallery apps can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Builds a file:// URL in the directory, appending a counter to the name until no such file exists.
    private static String uniqueFileUrl(String directory, String baseName, String extension)
    {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        // The candidate is checked again after each rename. With photo.jpg and photo1.jpg present,
        // i goes to 1 and then 2, and the result ends in photo2.jpg.
        for (int i = 0; file.exists(); file = new File(directory, fileName))
        {
            i++;
            fileName = baseName + i + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Out-of-range positions are ignored, so callers may pass position + 1 on the last page.
     * instantiateItem serves as a lookup: it returns the page's existing fragment or creates one,
     * and it also refreshes fragmentRefs.
     */
    private void setFragmentCaptions(int position, boolean visible, boolean floatPos)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null)
            {
                fragment.setCaptionVisible(visible, floatPos);
            }
        }
    }

    /**
     * Copies the asset into the file in 8 KB chunks until read returns -1. IOExceptions from
     * copying or closing are logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor asset, File file)
        throws IOException
    {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try
        {
            byte buffer[] = new byte[8192];
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Wraps an image/jpeg send intent in a chooser. The stream extra is a content URI made from
     * the FileAssetProvider authority plus the asset path, so the receiving app reads the photo
     * through that provider. Returns null when sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position)
    {
        Intent intent = null;
        if (shareEnabled)
        {
            Intent sendIntent;
            if (shareEnabled)
            {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev691939.app774042.provider.FileAssetProvider/" + photoPath));
                } else
                {
                    sendIntent = null;
                }
            } else
            {
                sendIntent = null;
            }
            if (sendIntent != null)
            {
                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps a pager position to the asset-relative path used by openFd, open and the share URI.
     * Out-of-range positions give an empty result, which callers compare against before using the
     * path.
     */
    private String getPhotoPath(int position)
    {
        String files[] = getResources().getStringArray(R.array.Gallery141417_photo_files);
        if (position < 0 || position >= files.length || "".equals(files[position]))
        {
            return "";
        } else
        {
            return "Gallery141417/gallery_774042_691939_141417/" + files[position];
        }
    }

    /**
     * Below API 9 without WallpaperCompat support, the asset stream goes straight to
     * WallpaperManager.setStream. Otherwise the photo is exported, found in or added to the media
     * store by its absolute path, and offered through an attach-data chooser so that another app
     * sets it.
     */
    private void setAsWallpaper(int position)
    {
        Uri uri = null;
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSupported())
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    try
                    {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows shows the success toast. It is reset on failure
                        // so that no later change is reported as a success.
                        wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        finally
                        {
                            stream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else
            if (wallpaperEnabled)
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    // wallpaperEnabled is always true on this branch, so the export is saved under
                    // the wallpaper name.
                    Uri fileUri = exportPhotoToStorage(position, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Finds an existing media store row whose _data column equals the exported
                    // path, so its id is reused instead of inserting a second row.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        "_id"
                    }, "_data=? ", new String[] {
                        absolutePath
                    }, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else
                    if (file.exists())
                    {
                        // No row exists yet, and the copy is on disk: a new row is inserted
                        // holding only the path.
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches, after its id has been read.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (uri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            // If no app handles the chooser, WallpaperCompat's fallback is
                            // launched when available. Otherwise the asset is set directly through
                            // WallpaperManager, the same way as on the pre-API 9 path.
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException notFound)
                        {
                            if (WallpaperCompat.isFallbackAvailable())
                            {
                                WallpaperCompat.launchFallback(this);
                            } else
                            {
                                try
                                {
                                    if (photoPath != "")
                                    {
                                        try
                                        {
                                            wallpaperSetPending = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            finally
                                            {
                                                stream.close();
                                            }
                                        }
                                        catch (IOException e)
                                        {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ignored) { }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both wallpaper entry points pass through here. The wallpaper is set at once when the
     * permission is already granted; otherwise the permission is requested, after a rationale dialog
     * if the platform asks for one. Request code 2 matches the case in onRequestPermissionsResult,
     * which then sets the page that is current at that moment.
     */
    private void requestStoragePermission()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        default:
                            return;

                        // Only the positive button starts the request; any other button just
                        // closes the dialog.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery141417_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                            break;
                        }
                    }

                };
                (new AlertDialog.Builder(this)).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
                return;
            }
        } else
        {
            setAsWallpaper(viewPager.getCurrentItem());
            return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float percent, int positionOffsetPixels)
    {
        // Applies the caption setting to the given page and the one after it; setFragmentCaptions
        // skips the second call when it falls past the end.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean shouldHideActionBar()
    {
        return true;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Resets the pager's activeItem before applying captions to the given page.
        viewPager.activeItem = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final String[] getDashboardClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo";
    }

    @Override
    protected final String getTitleText()
    {
        return getString(R.string.Gallery141417_activity_title);
    }

    @Override
    protected final boolean isAdEnabled()
    {
        // The static SettingsStore is shared by every instance of this activity.
        return sharedSettings.isEnabled(this, "none");
    }

    @Override
    protected final void inflateContent()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps either unpinned detail theme for its pinned counterpart and returns every other base
     * theme unchanged.
     */
    @Override
    protected final int getThemeStyle()
    {
        int baseTheme = super.getThemeStyle();
        int theme = baseTheme;
        if (baseTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else
        if (baseTheme == R.style.DetailOverrides_UnpinnedNoImage)
        {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        boolean handled;
        // Group ids match those added in onCreateContextMenu: 1 asks for the wallpaper, 3 shares
        // the photo, and 2 is consumed without action. Any other group, or a position of -1, goes
        // to the superclass.
        if (position != -1)
        {
            switch (item.getGroupId())
            {
            case 1:
                if (wallpaperEnabled)
                {
                    requestStoragePermission();
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent intent = createShareIntent(position);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
            }
            handled = true;
        } else
        {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initToolbar();
        if (savedInstanceState != null)
        {
            // Saved caption state takes priority over the default, and reads as true when the key
            // is missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else
        {
            captionsVisible = captionsByDefault;
        }
        adManager = AdManager.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The receiver must stay registered while a
        // direct wallpaper set is pending, or no toast appears.
        registerReceiver(wallpaperChangeReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // The page margin is 16 dp, converted to pixels with the display metrics.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // An index_position extra from the launching intent opens that page without animation. A
        // value of -1, or no extras at all, leaves the pager on its first page.
        if (restoreIndexFromIntent)
        {
            Bundle bundle = getIntent().getExtras();
            int index;
            if (bundle != null)
            {
                index = bundle.getInt("index_position", -1);
            } else
            {
                index = -1;
            }
            if (index != -1)
            {
                viewPager.setCurrentItem(index, false);
            }
        }
        AdHelper.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Entries are added only for enabled features, and their group ids are what
        // onContextItemSelected switches on.
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Inflated items are removed when their feature is off: the captions toggle when captions
        // are not on by default, and the wallpaper item when wallpaper is disabled. The share item
        // is added in code below.
        if (menu != null)
        {
            if (!captionsByDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch (item.getItemId())
        {
        default:
            handled = super.onOptionsItemSelected(item);
            break;

        case R.id.captions: 
            // The caption setting is flipped. The current page gets floatPos true; other live pages
            // found through fragmentRefs get false. Pages whose references were cleared pick up
            // the new value when getItem next builds them.
            captionsVisible = !captionsVisible;
            int current = viewPager.getCurrentItem();
            setFragmentCaptions(current, captionsVisible, true);
            for (int j = 0; j < pagerAdapter.getCount(); j++)
            {
                WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(j);
                PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
                if (j != current && fragment != null)
                {
                    fragment.setCaptionVisible(captionsVisible, false);
                }
            }

            break;

        case R.id.set_as_wallpaper: 
            requestStoragePermission();
            break;

        case R.id.share: 
            startActivity(createShareIntent(viewPager.getCurrentItem()));
            break;
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        switch (requestCode)
        {
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;

        case 2:
            // Only a non-empty result whose first entry is a grant goes on to set the wallpaper;
            // otherwise nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setAsWallpaper(viewPager.getCurrentItem());
                return;
            }
            break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Uses the same key as onSaveInstanceState and is read before the superclass restores
            // its state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Read back under this key in both onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    int currentPosition;
    PhotoPagerAdapter pagerAdapter;
    private int permissionRequestCode;
    private boolean restoreIndexFromIntent;
    private static MivorioActivity.SettingsStore sharedSettings = new MivorioActivity.SettingsStore();
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsByDefault;
    private final BroadcastReceiver wallpaperChangeReceiver;
    /**
     * Set only around direct WallpaperManager calls, and cleared by WallpaperChangeReceiver once
     * it has toasted.
     */
    private boolean wallpaperSetPending;
    /**
     * Passed to each new fragment in getItem, and pushed to live fragments when toggled or while
     * the pager moves.
     */
    private boolean captionsVisible;
    PhotoViewPager viewPager;
    private AdManager adManager;
}
