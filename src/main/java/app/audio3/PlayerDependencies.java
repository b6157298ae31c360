/*
 * Holds the context, settings store and cache that are passed together to player code; it only
 * stores them.
 */
package app.audio3;

import android.content.Context;

import app.settings.ContextStore;

import app.di4.FrameRangesFactory;

public final class PlayerDependencies {

    public final Context context;

    public final FrameRangesFactory cache;

    public final ContextStore settings;

    public PlayerDependencies(Context context, ContextStore settings, FrameRangesFactory cache) {
        this.context = context;
        this.settings = settings;
        this.cache = cache;
    }
}
