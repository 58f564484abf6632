/*
 * Keeps decoded asset photos in an LruCache measured in kilobytes. get answers a hit straight from
 * memory; a miss queues a decode on a single background thread, whose result is stored and handed
 * to the callback through a Handler on the main looper. The background thread only decodes, so
 * every put and every callback happens on the main thread, and the callback can already find its
 * drawable in the cache. The singleton is rebuilt, with an empty cache, whenever a different
 * application context asks for it.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of decoded asset photos; misses are decoded off the main thread.
 */
public final class ImageCache {

    public interface BitmapLoadCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    private static ImageCache instance;

    private final Context context;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Sized in kilobytes: an eighth of the memory the VM may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * One cache for the running application.
     */
    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance and drops everything cached.
        if (instance == null || instance.context != appContext)
            instance = new ImageCache(appContext);
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a decode whose result reaches the
     * callback on the main thread.
     */
    public BitmapDrawable get(final String assetPath, final BitmapLoadCallback callback) {
        // On a hit the callback is never called, so callers that know the entry is cached may pass
        // null.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
            return cached;
        // No request is remembered while decoding, so two misses for one path before the first
        // result arrives decode it twice.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream stream = context.getAssets().open(assetPath)) {
                    bitmap = BitmapSampler.decodeSampled(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed open or an undecodable stream posts nothing, and the callback is never
                // called.
                if (bitmap == null)
                    return;
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the callback runs, so a get from inside the callback is a
                        // hit.
                        cache.put(assetPath, drawable);
                        callback.onBitmapLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
