package com.velrelor.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.velrelor.core.manager.Lifecycle;
import com.velrelor.core.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RequestManager implements LifecycleListener {
    // Target size when the view has not been laid out yet.
    private static final int DEFAULT_SIZE = 256;

    private final LruCache<String, Bitmap> memoryCache;
    // Requests made while not started, one per view, oldest first.
    private final LinkedHashMap<ImageView, Request> waitingRequests = new LinkedHashMap<>();
    private boolean isStarted;
    private boolean isDestroyed;

    public RequestManager(Lifecycle lifecycle) {
        // sizeOf counts bytes, so the cache holds up to an eighth of the heap. For example, a 256
        // MB heap gives 32 MB. The min keeps the cast from overflowing.
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        lifecycle.addListener(this);
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(this, path);
    }

    public RequestBuilder load(Uri uri) {
        // A file Uri: load the file at its path.
        return load(uri.getPath());
    }

    public void onLowMemory() {
        memoryCache.evictAll();
    }

    @Override
    public void onStart() {
        isStarted = true;
        // Copied before clearing, then run oldest first.
        ArrayList<Request> requests = new ArrayList<>(waitingRequests.values());
        waitingRequests.clear();
        for (Request request : requests) {
            run(request);
        }
    }

    @Override
    public void onStop() {
        // Requests made from now on wait until the next onStart.
        isStarted = false;
    }

    @Override
    public void onDestroy() {
        // Later into calls are ignored, and decodes still running drop their results.
        isDestroyed = true;
        isStarted = false;
        waitingRequests.clear();
        memoryCache.evictAll();
    }

    void into(ImageView view, String path, boolean skipMemoryCache, boolean centerCrop) {
        if (isDestroyed) {
            return;
        }
        // The view now waits for this file; results for files it waited for before are dropped.
        view.setTag(path);
        // Removing first moves a view that asks again to the end of the waiting order and drops
        // its older request. A plain put would keep the old position.
        waitingRequests.remove(view);
        Request request = new Request(view, path, skipMemoryCache, centerCrop);
        if (isStarted) {
            run(request);
        } else {
            waitingRequests.put(view, request);
        }
    }

    private void run(Request request) {
        ImageView view = request.view;
        if (request.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Until layout the view reports zero, so 256 x 256 is used. That size gets its own cache
        // key.
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        if (!request.skipMemoryCache) {
            Bitmap cached = memoryCache.get(cacheKey(request.path, width, height));
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
        }
        // Don't leave a recycled view showing its previous file while decoding.
        view.setImageDrawable(null);
        new DecodeTask(request, width, height).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // A file decoded for a larger view is sharper: one cached bitmap per file and target size.
    private static String cacheKey(String path, int width, int height) {
        return path + "@" + width + "x" + height;
    }

    // Decodes the file down to about width x height; a video gives one of its frames. Worker thread.
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. A file that is not a decodable image leaves
        // them at zero or below, and it is tried as a video.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            // No frame from the platform for this file.
            return null;
        }
    }

    // Largest power of two that keeps the image at least width x height.
    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sampleSize = 1;
        // For example, 4000x3000 into 256x256 gives 8 (500x375), since 16 would give 250x187.
        while (outWidth / (sampleSize * 2) >= width && outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static class Request {
        final ImageView view;
        final String path;
        final boolean skipMemoryCache;
        final boolean centerCrop;

        Request(ImageView view, String path, boolean skipMemoryCache, boolean centerCrop) {
            this.view = view;
            this.path = path;
            this.skipMemoryCache = skipMemoryCache;
            this.centerCrop = centerCrop;
        }
    }

    private class DecodeTask extends AsyncTask<Void, Void, Bitmap> {
        private final Request request;
        private final int width;
        private final int height;

        DecodeTask(Request request, int width, int height) {
            this.request = request;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decode(request.path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null || isDestroyed) {
                return;
            }
            // The result is cached even if the view has moved on to another file.
            if (!request.skipMemoryCache) {
                memoryCache.put(cacheKey(request.path, width, height), bitmap);
            }
            // Views are recycled: show it only if the view still waits for this file.
            if (request.path.equals(request.view.getTag())) {
                request.view.setImageBitmap(bitmap);
            }
        }
    }
}
