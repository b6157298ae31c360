/*
 * Acts as one Koin definition function: the id fixed at construction picks which dependency invoke
 * builds from the given Scope. Most branches first null-check both arguments with getClass(). They
 * then construct an object directly, return a shared INSTANCE, or pull collaborators from the
 * scope with scope.get before constructing. Cases 10, 27 and 28 resolve through HashUtil.resolve
 * with the parameters instead and skip those checks. Several branches need other definitions
 * resolvable in the same scope. ClipFactory needs an AspectRatioProvider, and the effect player
 * factory needs ClipFactory, EffectConfig and AspectRatioProvider, so they fail at lookup if those
 * are absent.
 */
package app.modules;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.RectF;
import android.net.ConnectivityManager;

import app.audio2.DurationExtractor;
import app.bitmap.BitmapHolder;
import app.bitmap.BitmapSource;
import app.core.CenterInside;
import app.core.ConnectionManager;
import app.core.CropModes;
import app.core.FileCache;
import app.core.FileCacheHolder;
import app.core.VideoDrawParams;
import app.effects.gl.EffectsRendererFactory;
import app.effects3.EffectRegistry;
import app.effects7.AspectRatioProvider;
import app.effects7.AspectRatioProvider2;
import app.editor9.DateFormatHolder;
import app.gallery3.CacheHolder;
import app.gallery3.UriUtils;
import app.media.FfmpegExecutor;
import app.media.GifExporter;
import app.media.MediaSupport;
import app.media.VideoDecoderFactory;
import app.parcel.base.ClipFactory;
import app.autocut.NoopResolver;
import app.video.FrameRanges;
import com.fenriro.sdk.ve.media.MediaGalleryValidator;
import com.fenriro.sdk.ve.media.MemoryPressureHandler;
import com.fenriro.sdk.ve.media.GifDecoderProvider;
import com.fenriro.sdk.ve.media.MediaGalleryValidator2;
import network.NetworkAvailabilityInterceptor;
import effects.SimpleEffectPlayerFactory;
import app.settings.ContextStore;
import config.EffectConfig;
import camera.EffectPlayerFactoryContract;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import connectivity.ApplicationContextHelper;
import util.HashUtil;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

// Builds the dependency selected by factoryId for the given scope and parameters.
public final class DefinitionFactory implements Function2 {
    /**
     * Set once in the constructor, so a given instance always builds the same kind of object. Ids
     * 0 to 28 have their own cases, and every other value, including negatives, goes to default.
     */
    public final int factoryId;

    public DefinitionFactory(int factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * p0 must be the Scope and p1 the ParametersHolder. Any id without its own case falls to default, so
     * an unknown id quietly builds a BitmapCallback instead of failing.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each call builds anew except the branches that return an existing INSTANCE. Whether a
        // result is shared across lookups is decided by how the definition is registered, not
        // here.
        switch (factoryId) {
            case 0: {
                // The casts throw ClassCastException if the arguments arrive in the other order.
                // The getClass() calls that follow throw NullPointerException on a null argument,
                // so a bad call fails before anything is built.
                Scope scope = (Scope) p0;
                ParametersHolder params = (ParametersHolder) p1;
                scope.getClass();
                params.getClass();
                Context context = ApplicationContextHelper.androidContext(scope);
                MediaSupport mediaSupport = new MediaSupport(0);
                String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                return mediaSupport;
            }
            case 1: {
                Scope scope2 = (Scope) p0;
                ParametersHolder params2 = (ParametersHolder) p1;
                scope2.getClass();
                params2.getClass();
                // scope.get throws if no FileCache definition can be resolved in this scope, so
                // the holder is never built around a missing cache.
                return new FileCacheHolder((FileCache) scope2.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null));
            }
            case 2: {
                Scope scope3 = (Scope) p0;
                ParametersHolder params3 = (ParametersHolder) p1;
                scope3.getClass();
                params3.getClass();
                // The same scope lookup applies here: without a resolvable FfmpegExecutor the
                // exporter is not created.
                return new GifExporter((FfmpegExecutor) scope3.get(Reflection.getOrCreateKotlinClass(FfmpegExecutor.class), null, null));
            }
            case 3: {
                Scope scope4 = (Scope) p0;
                ParametersHolder params4 = (ParametersHolder) p1;
                scope4.getClass();
                params4.getClass();
                return new AspectRatioProvider2();
            }
            case 4: {
                Scope scope5 = (Scope) p0;
                ParametersHolder params5 = (ParametersHolder) p1;
                scope5.getClass();
                params5.getClass();
                // The rectangle spans the full unit square from (0,0) to (1,1) and is paired with
                // CenterInside over CropModes.INSTANCE.
                return new VideoDrawParams(new CenterInside(CropModes.INSTANCE), new RectF(0.0f, 0.0f, 1.0f, 1.0f));
            }
            case 5: {
                Scope scope6 = (Scope) p0;
                ParametersHolder params6 = (ParametersHolder) p1;
                scope6.getClass();
                params6.getClass();
                return new BitmapHolder((BitmapSource) scope6.get(Reflection.getOrCreateKotlinClass(BitmapSource.class), null, null));
            }
            case 6: {
                Scope scope7 = (Scope) p0;
                ParametersHolder params7 = (ParametersHolder) p1;
                scope7.getClass();
                params7.getClass();
                return new FrameRanges();
            }
            case 7: {
                Scope scope8 = (Scope) p0;
                ParametersHolder params8 = (ParametersHolder) p1;
                scope8.getClass();
                params8.getClass();
                // Cases 7 and 8 build the same type and differ only in the boolean, true here and
                // false in case 8.
                return new DurationExtractor(true);
            }
            case 8: {
                Scope scope9 = (Scope) p0;
                ParametersHolder params9 = (ParametersHolder) p1;
                scope9.getClass();
                params9.getClass();
                return new DurationExtractor(false);
            }
            case 9: {
                Scope scope10 = (Scope) p0;
                ParametersHolder params10 = (ParametersHolder) p1;
                scope10.getClass();
                params10.getClass();
                // Context comes from scope.get rather than androidContext, so this branch needs a
                // Context definition registered in the scope.
                return new MediaGalleryValidator((Context) scope10.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            }
            case 10: {
                Scope scope11 = (Scope) p0;
                ParametersHolder params11 = (ParametersHolder) p1;
                // getSystemService(Class) can return null when the service is unavailable, and
                // that null is returned as is, with no check.
                return ((Context) HashUtil.resolve(scope11, params11, Context.class, null, null)).getSystemService(NotificationManager.class);
            }
            case 11: {
                Scope scope12 = (Scope) p0;
                ParametersHolder params12 = (ParametersHolder) p1;
                scope12.getClass();
                params12.getClass();
                // Built like case 9 from a scope-resolved Context, with an extra second argument
                // of 0.
                return new MediaGalleryValidator2((Context) scope12.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), 0);
            }
            case 12: {
                Scope scope13 = (Scope) p0;
                ParametersHolder params13 = (ParametersHolder) p1;
                scope13.getClass();
                params13.getClass();
                MemoryTrimCallbacks captionsLogTag = new MemoryTrimCallbacks();
                Context context = ApplicationContextHelper.androidContext(scope13);
                // The callbacks are registered on the Android context before returning. The Kotlin
                // Pair keeps them together with the exact Context they were registered on.
                context.registerComponentCallbacks(captionsLogTag);
                return TuplesKt.to(context, captionsLogTag);
            }
            case 13: {
                Scope scope14 = (Scope) p0;
                ParametersHolder params14 = (ParametersHolder) p1;
                scope14.getClass();
                params14.getClass();
                return new MemoryPressureHandler();
            }
            case 14: {
                Scope scope15 = (Scope) p0;
                ParametersHolder params15 = (ParametersHolder) p1;
                scope15.getClass();
                params15.getClass();
                return new ContextStore();
            }
            case 15: {
                Scope scope16 = (Scope) p0;
                ParametersHolder params16 = (ParametersHolder) p1;
                scope16.getClass();
                params16.getClass();
                // This depends on case 13 for MemoryPressureHandler, and case 16 depends on this. The three must
                // stay resolvable in that order.
                return new GifDecoderProvider(ApplicationContextHelper.androidContext(scope16), (MemoryPressureHandler) scope16.get(Reflection.getOrCreateKotlinClass(MemoryPressureHandler.class), null, null));
            }
            case 16: {
                Scope scope17 = (Scope) p0;
                ParametersHolder params17 = (ParametersHolder) p1;
                scope17.getClass();
                params17.getClass();
                // Nothing is built here. The resolved GifDecoderProvider is stored in
                // EffectRegistry.gifDecoderProvider as a side effect, and Unit is returned.
                EffectRegistry effectRegistry = EffectRegistry.INSTANCE;
                // scope.get throws if no GifDecoderProvider resolves, and in that case
                // setGifDecoderProvider is never reached.
                GifDecoderProvider decoderProvider = (GifDecoderProvider) scope17.get(Reflection.getOrCreateKotlinClass(GifDecoderProvider.class), null, null);
                // Both null checks run before the setter, so a null registry or provider throws
                // here rather than being stored.
                effectRegistry.getClass();
                decoderProvider.getClass();
                effectRegistry.setGifDecoderProvider(decoderProvider);
                return Unit.INSTANCE;
            }
            case 17: {
                Scope scope18 = (Scope) p0;
                ParametersHolder params18 = (ParametersHolder) p1;
                scope18.getClass();
                params18.getClass();
                return new DateFormatHolder();
            }
            case 18: {
                Scope scope19 = (Scope) p0;
                ParametersHolder params19 = (ParametersHolder) p1;
                scope19.getClass();
                params19.getClass();
                // The shared INSTANCE is returned, so every resolution of this id yields the same
                // object.
                return NoopResolver.INSTANCE;
            }
            case 19: {
                Scope scope20 = (Scope) p0;
                ParametersHolder params20 = (ParametersHolder) p1;
                scope20.getClass();
                params20.getClass();
                // The service is looked up by its string name, and the getClass() check turns a
                // null result into a NullPointerException before the cast. The interceptor is
                // therefore never built around a null manager.
                Object systemService = ApplicationContextHelper.androidContext(scope20).getSystemService("connectivity");
                systemService.getClass();
                return new NetworkAvailabilityInterceptor((ConnectivityManager) systemService, 0);
            }
            case 20: {
                Scope scope21 = (Scope) p0;
                ParametersHolder params21 = (ParametersHolder) p1;
                scope21.getClass();
                params21.getClass();
                return new UriUtils();
            }
            case 21: {
                Scope scope22 = (Scope) p0;
                ParametersHolder params22 = (ParametersHolder) p1;
                scope22.getClass();
                params22.getClass();
                return new CacheHolder();
            }
            case 22: {
                Scope scope23 = (Scope) p0;
                ParametersHolder params23 = (ParametersHolder) p1;
                scope23.getClass();
                params23.getClass();
                // EffectConfig wraps whatever ContextStore the scope resolves, which is the type
                // case 14 builds.
                return new EffectConfig((ContextStore) scope23.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null));
            }
            case 23: {
                Scope scope24 = (Scope) p0;
                ParametersHolder params24 = (ParametersHolder) p1;
                scope24.getClass();
                params24.getClass();
                return new ConnectionManager(ApplicationContextHelper.androidContext(scope24));
            }
            case 24: {
                Scope scope25 = (Scope) p0;
                ParametersHolder params25 = (ParametersHolder) p1;
                scope25.getClass();
                params25.getClass();
                // scope.get asks for AspectRatioProvider itself, and the lookup throws if the
                // scope has no definition it can return for that type.
                return new ClipFactory((AspectRatioProvider) scope25.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            }
            case 25: {
                Scope scope26 = (Scope) p0;
                ParametersHolder params26 = (ParametersHolder) p1;
                scope26.getClass();
                params26.getClass();
                // Like case 18, this returns a shared INSTANCE instead of building a new factory.
                return VideoDecoderFactory.INSTANCE;
            }
            case 26: {
                Scope scope27 = (Scope) p0;
                ParametersHolder params27 = (ParametersHolder) p1;
                scope27.getClass();
                params27.getClass();
                // The three lookups run left to right: ClipFactory, the type case 24 builds, then
                // EffectConfig from case 22, then AspectRatioProvider. The first one that fails to
                // resolve throws, and the factory is never built.
                return new SimpleEffectPlayerFactory((ClipFactory) scope27.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null), (EffectConfig) scope27.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (AspectRatioProvider) scope27.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            }
            case 27: {
                Scope scope28 = (Scope) p0;
                ParametersHolder params28 = (ParametersHolder) p1;
                // The arguments are not null-checked here. The getClass() on the result fails fast
                // if getContentResolver returned null, so the definition never yields null.
                ContentResolver contentResolver = ((Context) HashUtil.resolve(scope28, params28, Context.class, null, null)).getContentResolver();
                contentResolver.getClass();
                return contentResolver;
            }
            case 28: {
                Scope scope29 = (Scope) p0;
                ParametersHolder params29 = (ParametersHolder) p1;
                // Both lookup styles are used: the EffectPlayerFactoryContract through
                // HashUtil.resolve with the parameters, and ClipFactory through a plain scope.get.
                return new EffectsRendererFactory((EffectPlayerFactoryContract) HashUtil.resolve(scope29, params29, EffectPlayerFactoryContract.class, null, null), (ClipFactory) scope29.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null));
            }
            default: {
                Scope scope30 = (Scope) p0;
                ParametersHolder params30 = (ParametersHolder) p1;
                scope30.getClass();
                params30.getClass();
                // Any id without its own case lands here and gets a new NullThumbnailSource. A
                // mistyped id therefore still yields an object rather than an error.
                return new NullThumbnailSource();
            }
        }
    }
}
