/*
 * Tests the photo grid and its image loading: three assets shown as decoded thumbnails that are
 * the very drawables ImageCache holds, a tap that opens the viewer at the tapped position,
 * BitmapSampler's halving, one decode for each path, and a reused thumbnail that ignores a late
 * result for its older photo.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class GridTest extends AppTest {

    @Test
    public void gridShowsEachPhotoDecoded() throws Exception {
        Gallery141417 grid = openGrid();
        // Waits until every visible thumbnail has a drawable, since decodes finish on a background
        // thread.
        settle(grid);
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(3, recycler.getChildCount());
        ImageCache cache = ImageCache.getInstance(grid);
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
            assertEquals(320, shown.getBitmap().getWidth());
            // assertSame proves the thumbnail shows the cached instance itself; a null callback is
            // fine because the entry is cached and get returns early.
            assertSame(cache.get(PHOTO_DIR + "photo_" + (i + 1) + ".jpg", null), shown);
        }
    }

    @Test
    public void tapOnEntryOpensViewerAtIt() {
        Gallery141417 grid = openGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The third child is position 2, which must arrive as index_position.
        recycler.getChildAt(2).performClick();
        Intent viewer = next(grid);
        assertEquals(Gallery141417_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void samplerHalvesLargePhotosUntilTheyFitTheLimit() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2100, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A PNG 2100 pixels wide: with maxWidth 0 the decode comes out 525 wide, a quarter of the
        // original.
        assertEquals(525, BitmapSampler.decodeSampled(new ByteArrayInputStream(png.toByteArray())).getWidth());
        BitmapSampler.maxWidth = 300;
        try {
            // With a 300-pixel limit, 2100 halves to 1050, then 525, still too wide, then 262
            // after integer rounding.
            assertEquals(262, BitmapSampler.decodeSampled(new ByteArrayInputStream(png.toByteArray())).getWidth());
        } finally {
            // Restored in finally because the field is static; HelpersTest expects it at 0.
            BitmapSampler.maxWidth = 0;
        }
    }

    @Test
    public void cacheDecodesOnceThenAnswersAtOnce() throws Exception {
        ImageCache cache = ImageCache.getInstance(context());
        final BitmapDrawable[] loaded = new BitmapDrawable[1];
        String photo = PHOTO_DIR + "photo_3.jpg";
        // A miss returns null and later fills loaded through the callback.
        assertNull(cache.get(photo, drawable -> loaded[0] = drawable));
        settle(() -> loaded[0] != null);
        assertEquals(240, loaded[0].getBitmap().getHeight());
        // The second call must be a hit; a callback that throws proves nothing is decoded again.
        assertSame(loaded[0], cache.get(photo, drawable -> { throw new AssertionError("decoded again"); }));
    }

    @Test
    public void reusedThumbnailKeepsTheNewerPhoto() throws Exception {
        // Settled first, so rebinding the holder takes the cached photo synchronously.
        Gallery141417 grid = openGrid();
        settle(grid);
        Gallery141417.PhotoAdapter adapter = grid.adapter;
        Gallery141417.PhotoAdapter.ImageViewHolder holder =
                (Gallery141417.PhotoAdapter.ImageViewHolder) adapter.onCreateViewHolder(grid.recyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        // Stands for a photo_1 result still in flight while the holder is rebound to photo_2.
        TagMatchingImageTarget lateFirst = new TagMatchingImageTarget(holder.thumbnail, PHOTO_DIR + "photo_1.jpg");
        adapter.onBindViewHolder(holder, 1);
        BitmapDrawable second = (BitmapDrawable) holder.thumbnail.getDrawable();
        // The late photo_1 delivery must leave the photo_2 drawable in place.
        lateFirst.onBitmapLoaded(ImageCache.getInstance(grid).get(PHOTO_DIR + "photo_1.jpg", null));
        assertSame(second, holder.thumbnail.getDrawable());
        assertSame(ImageCache.getInstance(grid).get(PHOTO_DIR + "photo_2.jpg", null), second);
    }
}
