/*
 * Drives sharing and wallpaper from both the grid screen and the viewer: it picks context-menu
 * groups and options items, then reads the intents each screen started with next(). A content
 * provider registered under the media store authority records inserted _data paths and answers
 * lookups by path, so the test can see which exported file each screen offered. The file provider
 * is queried directly for name, size, type and bytes, and must reject a missing asset. Wallpaper
 * runs are covered with permission granted, denied or behind a rationale dialog, and with activity
 * checking on, where a shadowed WallpaperManager captures what is set directly.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ShareWallpaperTest extends AppTest {
    /**
     * A shared photo's URI is this prefix followed by its asset path, such as PROVIDER + PHOTO_DIR
     * + "photo_2.jpg".
     */
    static final String PROVIDER = "content://com.mivorio.dev691939.app774042.provider.FileAssetProvider/";
    static final String PHOTO = PHOTO_DIR + "photo_2.jpg";

    /** Long-presses a view and picks the context menu item of a group (1 wallpaper, 3 share). */
    static void pickContextItem(MivorioActivity activity, View view, int group) {
        // The menu is built from the view itself, so it holds whatever items the activity
        // registered for that view. The first item in the requested group is used, and the
        // activity must report it handled.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                assertTrue(activity.onContextItemSelected(item));
                return;
            }
        }
        fail("no context menu item in group " + group);
    }

    /**
     * Stands in for the device's media store (Robolectric's refuses _data, which an app targeting
     * SDK 28 may write): rows are found by their _data path, and their id is their index.
     */
    static final class MediaStoreStandIn extends ContentProvider {
        /**
         * A row's position in this list is its id, so the first insert gets id 0. For a duplicate
         * path, indexOf returns the first match.
         */
        final List<String> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single value added below must match the projection's column count, or
            // MatrixCursor.addRow throws. A path that is not recorded gives an empty cursor, which
            // is what makes the screen insert a new row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The looked-up path must be the first selection argument, and a null args array
            // throws here.
            if (rows.contains(args[0]))
                cursor.addRow(new Object[] {rows.indexOf(args[0])});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new row's index is appended to the table URI; the first insert into
            // EXTERNAL_CONTENT_URI yields ".../0", which the wallpaper test compares against.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size() - 1));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Each test instance gets an empty provider, and registerMediaStore installs it before every
     * test, so rows never leak between tests.
     */
    final MediaStoreStandIn media = new MediaStoreStandIn();

    @Before
    public void registerMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    Gallery141417 grid() {
        return openGrid();
    }

    Gallery141417_Content viewer() {
        // Position 1 is the same photo as the grid's second child, photo_2.jpg, which PHOTO names.
        return openViewer(1).get();
    }

    static void askWallpaper(MivorioActivity screen) {
        // On the grid the wallpaper action is in context menu group 1 of the second child, and on
        // the viewer it is an options menu item.
        if (screen instanceof Gallery141417)
            pickContextItem(screen, ((Gallery141417) screen).recyclerView.getChildAt(1), 1);
        else
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1. The stream is closed afterwards, so
        // callers must not reuse it.
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void assertSharesPhoto(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must wrap a SEND of a JPEG whose stream is the provider URI for photo_2, not
        // a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTO), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFromGridContextMenuAndViewerMenus() {
        Gallery141417 grid = grid();
        // Child 1 holds photo_2, so sharing from it must produce PHOTO's URI.
        pickContextItem(grid, grid.recyclerView.getChildAt(1), 3);
        assertSharesPhoto(next(grid));

        Gallery141417_Content viewer = viewer();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesPhoto(next(viewer));
        // Long-pressing the photo view on the viewer's current page must offer the same share as
        // its options menu.
        pickContextItem(viewer, ViewerTest.page(viewer, 1).findViewById(R.id.photo), 3);
        assertSharesPhoto(next(viewer));
    }

    @Test
    public void providerServesTheSharedPhoto() throws Exception {
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] asset = bytes(context().getAssets().open(PHOTO));
        // With a null projection, the provider must still report the display name as the file name
        // and the size as the asset's byte count.
        try (Cursor cursor = context().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", context().getContentResolver().getType(uri));
        assertArrayEquals(asset, bytes(context().getContentResolver().openInputStream(uri)));

        Uri missing = Uri.parse(PROVIDER + PHOTO_DIR + "none.jpg");
        try {
            // A path with no asset behind it must throw FileNotFoundException whose message is
            // "Unable to open " followed by the URI.
            context().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperExportsThePhotoAndOffersIt() throws Exception {
        // Granting the permission up front skips the request flow tested in
        // wallpaperAsksForStoragePermissionFirst.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ninja Gaiden Wallpapers");
        byte[] asset = bytes(context().getAssets().open(PHOTO));
        // The grid finds no media store row and inserts one; the viewer finds the row.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg"};
        MivorioActivity[] screens = {grid(), viewer()};
        for (int i = 0; i < 2; i++) {
            // On the first pass no row exists, so the grid inserts row 0. On the second pass the
            // viewer's path is added as row 1 beforehand, so its query finds id 1 and no new row
            // is inserted.
            if (i == 1)
                media.rows.add(new File(dir, names[i]).getAbsolutePath());
            askWallpaper(screens[i]);
            assertArrayEquals(asset, Files.readAllBytes(new File(dir, names[i]).toPath()));
            Intent chooser = next(screens[i]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attach intent's data is the media store row, so i doubles as the expected id.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i, attach.getData().toString());
            assertEquals(new File(dir, names[i]).getAbsolutePath(), media.rows.get(i));
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        MivorioActivity[] screens = {grid(), viewer()};
        for (MivorioActivity screen : screens) {
            askWallpaper(screen);
            // Without a grant, both screens request the permission with request code 2, which
            // Robolectric records as a started REQUEST_PERMISSIONS intent.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(screen).getAction());
            // A denial must start nothing, while a grant passed through the same callback must
            // carry on to the wallpaper chooser.
            screen.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(next(screen));
            screen.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_CHOOSER, next(screen).getAction());
        }
        // Once a rationale is due, a dialog must come first, with no request made until its
        // positive button is pressed.
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        for (MivorioActivity screen : new MivorioActivity[] {grid(), viewer()}) {
            askWallpaper(screen);
            assertNull(shadowOf(screen).getLastRequestedPermission());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog dispatches button clicks through a posted message, so the looper must run
            // before the request can be seen.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    /** Stands in for the device's wallpaper service (Robolectric's needs API 36 classes). */
    @Implements(WallpaperManager.class)
    public static class WallpaperStandIn {
        /**
         * Static, so it is shared across instances of the class; it is set back to null after each
         * check so the next screen has to set it again.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            wallpaper = bytes(data);
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperStandIn.class)
    public void withoutAChooserThePickerOrTheDirectSetRuns() throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MivorioActivity[] screens = {grid(), viewer()};
        // With activity checking on and nothing registered to handle the intents, each screen
        // starts nothing and sets the wallpaper itself through setStream.
        shadowOf(context()).checkActivities(true);
        for (MivorioActivity screen : screens) {
            // The toast count is reset per screen so that the later count of 1 applies to this
            // screen alone.
            ShadowToast.reset();
            askWallpaper(screen);
            assertNull(next(screen));
            assertArrayEquals(bytes(context().getAssets().open(PHOTO)), WallpaperStandIn.wallpaper);
            WallpaperStandIn.wallpaper = null;
            // Two WALLPAPER_CHANGED broadcasts must still produce exactly one "Wallpaper set."
            // toast once the looper has run.
            context().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            context().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
        }
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Once an ACTION_SET_WALLPAPER activity resolves, each screen must start that picker
        // instead of setting the wallpaper directly.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        for (MivorioActivity screen : screens) {
            askWallpaper(screen);
            assertEquals(Intent.ACTION_SET_WALLPAPER, next(screen).getAction());
        }
    }
}
