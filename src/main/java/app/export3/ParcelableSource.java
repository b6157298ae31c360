/*
 * Processes a parcelable item asynchronously. Each call to process launches an export coroutine on
 * a scope bound to the IO dispatcher and hands back its Deferred. The config, settings and media
 * holder given at construction stay reachable by that coroutine through this instance.
 */
package app.export3;

import android.os.Parcelable;

import app.torridex.TorriDexReader;
import app.torridex.TimelineEffect;
import dispatchers.AppDispatchers;
import datastore.ExportCoroutine;
import app.editor4.MediaHolder;
import app.export.Processor;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelableSource implements Processor {
    public final TimelineEffect configProvider;
    public final TorriDexReader settingsProvider;
    public final CoroutineScope scope;
    public final MediaHolder store;

    public ParcelableSource(TimelineEffect configProvider, TorriDexReader settingsProvider, MediaHolder mediaHolder) {
        Intrinsics.checkNotNullParameter(configProvider, "configProvider");
        Intrinsics.checkNotNullParameter(settingsProvider, "settingsProvider");
        Intrinsics.checkNotNullParameter(mediaHolder, "mediaHolder");
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.store = mediaHolder;
        // The scope is created once per instance, so every job this processor starts runs on the
        // IO dispatcher under that one scope.
        this.scope = CoroutineScopeKt.CoroutineScope(AppDispatchers.provider.io);
    }

    @Override // app.export.Processor
    public final Deferred process(Parcelable metadata, ArrayList listener) {
        // The coroutine receives this instance along with the metadata and listener list, which
        // gives it access to the providers and media store.
        ExportCoroutine exportCoroutine = new ExportCoroutine(metadata, this, listener, null, 13);
        // Callers await the returned Deferred for the result or cancel it to stop the work.
        return CoroutineLauncher.async(this.scope, null, exportCoroutine, 3);
    }
}
