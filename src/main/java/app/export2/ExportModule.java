/*
 * Stores what an export needs, including the ExportManager that runs exports. It also builds a
 * coroutine scope at construction from the first element of AppDispatchers.provider. The
 * constructor only assigns the values it receives.
 */
package app.export2;

import android.content.Context;

import app.core.FileCacheHolder;
import app.di.wiring.ExportFileNamer;
import app.effects.gl.EffectsRendererFactory;
import app.media.VideoDecoderFactory;
import app.parcel.base.ClipFactory;
import app.capture.ProviderHolder;
import dispatchers.AppDispatchers;
import app.settings.ContextStore;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ExportModule implements ExportApi {

	public final Context context;
	public final FileCacheHolder eglConfig;
	public final EffectsRendererFactory renderFactory;
	public final VideoDecoderFactory decoderFactory;
	public final ExportFileNamer muxerFactory;
	public final ClipFactory codecInfo;
	public final ContextStore resources;
	public final ProviderHolder settings;
	public final long startOffset;
	/**
	 * Each module instance gets its own scope. If provider.first is not a CoroutineContext, the
	 * cast fails construction with ClassCastException.
	 */
	public final CoroutineScope dispatcher = CoroutineScopeKt.CoroutineScope((CoroutineContext) AppDispatchers.provider.first);

	public ExportModule(
		Context context,
		FileCacheHolder eglConfig,
		long startOffset,
		ExportManager exportTaskFactory,
		EffectsRendererFactory renderFactory,
		VideoDecoderFactory decoderFactory,
		ExportFileNamer muxerFactory,
		ClipFactory codecInfo,
		ContextStore resources,
		ProviderHolder settings
	) {
		this.context = context;
		this.eglConfig = eglConfig;
		this.startOffset = startOffset;
		this.exportTaskFactory = exportTaskFactory;
		this.renderFactory = renderFactory;
		this.decoderFactory = decoderFactory;
		this.muxerFactory = muxerFactory;
		this.codecInfo = codecInfo;
		this.resources = resources;
		this.settings = settings;
	}

	/**
	 * This is declared after the constructor but is still a final field assigned there, because
	 * Java fields may appear anywhere in the class body.
	 */
	public final ExportManager exportTaskFactory;
}
