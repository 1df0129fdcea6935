/*
 * Loads bitmaps through one shared Volley queue and rewrites each successful answer's cache entry
 * so that Volley treats it as fresh for seven days, whatever the server's cache headers say.
 * Callers fill a Builder, call build, then call loadFromDiskOrNetwork. That call creates the queue
 * on first use and adds the request. Volley then answers from its disk cache while the entry is
 * fresh, and from the network otherwise.
 */
package com.pelvania.app.network;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.pelvania.app.utils.AppEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * An image request whose answer is kept in Volley's disk cache for a week, so a later load is
 * served from the disk.
 */
public final class ImageCacheRequest extends ImageRequest {
    /**
     * Seven days, used as both the hard and the soft expiry of every cached image.
     */
    private static final long KEEP_MS = TimeUnit.DAYS.toMillis(7);
    /**
     * Shared by all requests and created once, from the application context returned by
     * AppEnvironment.
     */
    private static RequestQueue queue;

    public ImageCacheRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                             Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // The parent decodes and scales the bitmap. Only a successful decode gets the longer cache
        // entry, and a failure is returned unchanged.
        Response<Bitmap> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            // Both expiries are set to the same moment, so there is no stale-but-usable window: a
            // load six days later is served from disk, and a load after eight days goes back to
            // the network.
            entry.softTtl = entry.ttl = System.currentTimeMillis() + KEEP_MS;
            return Response.success(parsed.result, entry);
        }
        return parsed;
    }

    public void loadFromDiskOrNetwork() {
        // The class lock ensures that two threads loading at the same moment create only one
        // queue.
        synchronized (ImageCacheRequest.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(AppEnvironment.getContext());
            }
        }
        queue.add(this);
    }

    public static final class Builder {
        private final String url;
        /**
         * Public fields set directly after create. Sizes left at 0 mean Volley does not scale the
         * image down on that side.
         */
        public Response.Listener<Bitmap> listener;
        public Response.ErrorListener errorListener;
        public int maxWidth;
        public int maxHeight;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public ImageCacheRequest build() {
            // Always decodes as RGB_565, which uses two bytes per pixel and has no alpha channel.
            return new ImageCacheRequest(url, listener, maxWidth, maxHeight, Bitmap.Config.RGB_565, errorListener);
        }
    }
}
