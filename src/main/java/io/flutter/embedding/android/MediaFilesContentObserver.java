package io.flutter.embedding.android;

import android.database.ContentObserver;
import android.os.Handler;

import app.media.files.MediaFilesObserver;

/**
 * The content observer of a MediaFilesObserver (kind 2; the shrinker put it among the Flutter
 * engine's classes): any change under the watched files resets the observer's gallery source.
 */
public final class MediaFilesContentObserver extends ContentObserver {
    public final MediaFilesObserver owner;
    public final int kind;

    public MediaFilesContentObserver(MediaFilesObserver owner, Handler handler, int kind) {
        super(handler);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.listener.reset();
    }
}
