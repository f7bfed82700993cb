/*
 * Holds a path and two flags, both false until set; the setters return this so calls chain, and
 * only into passes path and flags on to the RequestManager given at construction.
 */
package com.velrelor.core;

import android.widget.ImageView;

// One load of a file into an ImageView, set up by chained calls.
public class RequestBuilder {
    private final RequestManager requestManager;
    private final String path;
    private boolean skipMemoryCache;
    private boolean centerCrop;

    /**
     * Package-private, so only classes in com.velrelor.core can create one.
     */
    RequestBuilder(RequestManager requestManager, String path) {
        this.requestManager = requestManager;
        this.path = path;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        requestManager.into(view, path, skipMemoryCache, centerCrop);
    }
}
