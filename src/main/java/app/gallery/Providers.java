/*
 * Static holders shared by the gallery: the diff callbacks of both adapters, the lazily created
 * RequestQueue, and the lock that guards its creation.
 */
package app.gallery;

import app.editor3.MultiDiffCallback;
import app.export.AppHelper;

import gallerycache.RequestQueue;

public abstract class Providers {
    public static final MultiDiffCallback converter = new MultiDiffCallback(29);
    public static final ItemDiffCallback handler = new ItemDiffCallback(0);
    public static volatile RequestQueue cachedResolver;
    public static final AppHelper lock = new AppHelper();
}
