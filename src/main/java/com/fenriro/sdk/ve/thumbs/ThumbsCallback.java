package com.fenriro.sdk.ve.thumbs;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Listener for thumbnail collection: items and thumbnails on success, the Throwable on failure.
 */
public interface ThumbsCallback {

    /**
     * Called with the collected thumbnail items
     *
     * @param items collected items
     */
    void onItems(@NonNull ResultVideoThumbsMeta items);

    /**
     * Called with the collected thumbnails
     *
     * @param thumbs collected thumbnails
     */
    void onResult(@NonNull Map thumbs);
    /**
     * Callback used when error occurs on thumbnail collection process
     *
     * @param error the error
     */
    void onError(@NonNull Throwable error);
}
