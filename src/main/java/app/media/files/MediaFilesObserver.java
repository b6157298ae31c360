/*
 * Holds the context, the listener, and a content observer for media files on external storage. The
 * constructor rejects a null context or listener. The observer is built with a Handler bound to
 * the calling thread's Looper, so the object must be created on a thread that has one. Otherwise
 * the Handler constructor throws.
 */
package app.media.files;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.gallery3.MediaStoreGateway;

import io.flutter.embedding.android.MediaFilesContentObserver;

import java.util.Objects;

public final class MediaFilesObserver {
    public static final Uri CONTENT_URI;

    /** Reading it initialises the class. */
    public static final Companion Companion = new Companion();

    public final Context context;
    public final MediaFilesContentObserver observer;
    public final MediaStoreGateway listener;

    public MediaFilesObserver(Context context, MediaStoreGateway listener) {
        this.context = Objects.requireNonNull(context);
        this.listener = Objects.requireNonNull(listener);
        this.observer = new MediaFilesContentObserver(this, new Handler(), 2);
    }

    static {
        // Content URI covering all files on external storage
        CONTENT_URI = Objects.requireNonNull(MediaStore.Files.getContentUri("external"));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
