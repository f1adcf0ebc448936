/*
 * Lazily builds one Picasso instance on first call, with an OkHttp downloader and an LRU memory
 * cache of CacheConfig.cacheSize bytes. Later calls return the same instance.
 */
package app.download;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public final class PicassoHolder {
    private static Picasso instance;

    public static Picasso getPicasso(Context context) {
        if (instance == null) {
            instance = new Picasso.Builder(context).downloader(new OkHttpDownloader(context, 82493440L)).memoryCache(new LruCache(CacheConfig.cacheSize)).build();
        }
        return instance;
    }
}
