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
import app.files.HostFragment;
import app.gallery3.CacheHolder;
import app.gallery3.UriUtils;
import app.media.FfmpegExecutor;
import app.media.GifExporter;
import app.media.MediaSupport;
import app.media.VideoDecoderFactory;
import app.parcel.base.ClipFactory;
import app.autocut.NoopResolver;
import app.video.FrameRanges;
import com.fenriro.sdk.ve.media.l0;
import com.fenriro.sdk.ve.media.r_2;
import com.fenriro.sdk.ve.media.t_2;
import com.fenriro.sdk.ve.media.z_2;
import network.NetworkAvailabilityInterceptor;
import camera.CameraSession;
import camera.ContextStore;
import camera.EffectConfig;
import camera.EffectPlayerFactoryContract;

import discope.DiScope;
import diparams.DiParams;
import dicontext.ApplicationContextHelper;
import util.HashUtil;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

// Builds the dependency selected by factoryId for the given scope and parameters.
public final class DefinitionFactory implements Function2 {
    public final int factoryId;

    public DefinitionFactory(int factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * p0 must be the DiScope and p1 the DiParams. Any id without its own case falls to default, so
     * an unknown id quietly builds a BitmapCallback instead of failing.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (factoryId) {
            case 0: {
                DiScope scope = (DiScope) p0;
                DiParams params = (DiParams) p1;
                // These getClass() calls are null checks. A null scope or params throws
                // NullPointerException before anything is built.
                scope.getClass();
                params.getClass();
                Object companion = MediaSupport.Companion;
                Context context = ApplicationContextHelper.androidContext(scope);
                MediaSupport mediaSupport = new MediaSupport(0);
                String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                return mediaSupport;
            }
            case 1: {
                DiScope scope2 = (DiScope) p0;
                DiParams params2 = (DiParams) p1;
                scope2.getClass();
                params2.getClass();
                return new FileCacheHolder((FileCache) scope2.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null));
            }
            case 2: {
                DiScope scope3 = (DiScope) p0;
                DiParams params3 = (DiParams) p1;
                scope3.getClass();
                params3.getClass();
                return new GifExporter((FfmpegExecutor) scope3.get(Reflection.getOrCreateKotlinClass(FfmpegExecutor.class), null, null));
            }
            case 3: {
                DiScope scope4 = (DiScope) p0;
                DiParams params4 = (DiParams) p1;
                scope4.getClass();
                params4.getClass();
                return new AspectRatioProvider2();
            }
            case 4: {
                DiScope scope5 = (DiScope) p0;
                DiParams params5 = (DiParams) p1;
                scope5.getClass();
                params5.getClass();
                // Draw params default to center-inside cropping over the whole normalized area, 0
                // to 1 on both axes.
                return new VideoDrawParams(new CenterInside(CropModes.INSTANCE), new RectF(0.0f, 0.0f, 1.0f, 1.0f));
            }
            case 5: {
                DiScope scope6 = (DiScope) p0;
                DiParams params6 = (DiParams) p1;
                scope6.getClass();
                params6.getClass();
                return new BitmapHolder((BitmapSource) scope6.get(Reflection.getOrCreateKotlinClass(BitmapSource.class), null, null));
            }
            case 6: {
                DiScope scope7 = (DiScope) p0;
                DiParams params7 = (DiParams) p1;
                scope7.getClass();
                params7.getClass();
                return new FrameRanges();
            }
            case 7: {
                DiScope scope8 = (DiScope) p0;
                DiParams params8 = (DiParams) p1;
                scope8.getClass();
                params8.getClass();
                // Ids 7 and 8 build the same type and differ only by this flag, so they must stay
                // separate definitions.
                return new DurationExtractor(true);
            }
            case 8: {
                DiScope scope9 = (DiScope) p0;
                DiParams params9 = (DiParams) p1;
                scope9.getClass();
                params9.getClass();
                return new DurationExtractor(false);
            }
            case 9: {
                DiScope scope10 = (DiScope) p0;
                DiParams params10 = (DiParams) p1;
                scope10.getClass();
                params10.getClass();
                return new l0((Context) scope10.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            }
            case 10: {
                DiScope scope11 = (DiScope) p0;
                DiParams params11 = (DiParams) p1;
                // This case and cases 27 and 28 resolve through HashUtil.resolve with the call's
                // params. They skip the explicit null checks.
                return (NotificationManager) ((Context) HashUtil.resolve(scope11, params11, Context.class, null, null)).getSystemService(NotificationManager.class);
            }
            case 11: {
                DiScope scope12 = (DiScope) p0;
                DiParams params12 = (DiParams) p1;
                scope12.getClass();
                params12.getClass();
                return new z_2((Context) scope12.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), 0);
            }
            case 12: {
                DiScope scope13 = (DiScope) p0;
                DiParams params13 = (DiParams) p1;
                scope13.getClass();
                params13.getClass();
                CaptionsLogTag captionsLogTag = new CaptionsLogTag();
                Context context = ApplicationContextHelper.androidContext(scope13);
                // The context and the callback are returned as a pair. Whoever holds the pair can
                // later unregister the callback from the same context it was registered on.
                context.registerComponentCallbacks(captionsLogTag);
                return TuplesKt.to(context, captionsLogTag);
            }
            case 13: {
                DiScope scope14 = (DiScope) p0;
                DiParams params14 = (DiParams) p1;
                scope14.getClass();
                params14.getClass();
                return new r_2();
            }
            case 14: {
                DiScope scope15 = (DiScope) p0;
                DiParams params15 = (DiParams) p1;
                scope15.getClass();
                params15.getClass();
                return new ContextStore();
            }
            case 15: {
                DiScope scope16 = (DiScope) p0;
                DiParams params16 = (DiParams) p1;
                scope16.getClass();
                params16.getClass();
                // This depends on case 13 for r_2, and case 16 depends on this. The three must
                // stay resolvable in that order.
                return new t_2(ApplicationContextHelper.androidContext(scope16), (r_2) scope16.get(Reflection.getOrCreateKotlinClass(r_2.class), null, null));
            }
            case 16: {
                DiScope scope17 = (DiScope) p0;
                DiParams params17 = (DiParams) p1;
                scope17.getClass();
                params17.getClass();
                // Nothing is built here. The resolved t_2 is stored in
                // EffectRegistry.gifDecoderProvider as a side effect, and Unit is returned.
                EffectRegistry effectRegistry = EffectRegistry.INSTANCE;
                t_2 decoderProvider = (t_2) scope17.get(Reflection.getOrCreateKotlinClass(t_2.class), null, null);
                effectRegistry.getClass();
                decoderProvider.getClass();
                EffectRegistry.gifDecoderProvider.setValue(effectRegistry, EffectRegistry.delegatedProperties[0], decoderProvider);
                return Unit.INSTANCE;
            }
            case 17: {
                DiScope scope18 = (DiScope) p0;
                DiParams params18 = (DiParams) p1;
                scope18.getClass();
                params18.getClass();
                return new HostFragment();
            }
            case 18: {
                DiScope scope19 = (DiScope) p0;
                DiParams params19 = (DiParams) p1;
                scope19.getClass();
                params19.getClass();
                // Returns a singleton, so every resolution hands out the same shared instance. The
                // same holds for case 25.
                return NoopResolver.INSTANCE;
            }
            case 19: {
                DiScope scope20 = (DiScope) p0;
                DiParams params20 = (DiParams) p1;
                scope20.getClass();
                params20.getClass();
                // A missing connectivity service throws here, so null is never passed to the
                // interceptor.
                Object systemService = ApplicationContextHelper.androidContext(scope20).getSystemService("connectivity");
                systemService.getClass();
                return new NetworkAvailabilityInterceptor((ConnectivityManager) systemService, 0);
            }
            case 20: {
                DiScope scope21 = (DiScope) p0;
                DiParams params21 = (DiParams) p1;
                scope21.getClass();
                params21.getClass();
                return new UriUtils();
            }
            case 21: {
                DiScope scope22 = (DiScope) p0;
                DiParams params22 = (DiParams) p1;
                scope22.getClass();
                params22.getClass();
                return new CacheHolder();
            }
            case 22: {
                DiScope scope23 = (DiScope) p0;
                DiParams params23 = (DiParams) p1;
                scope23.getClass();
                params23.getClass();
                return new EffectConfig((ContextStore) scope23.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null));
            }
            case 23: {
                DiScope scope24 = (DiScope) p0;
                DiParams params24 = (DiParams) p1;
                scope24.getClass();
                params24.getClass();
                return new ConnectionManager(ApplicationContextHelper.androidContext(scope24));
            }
            case 24: {
                DiScope scope25 = (DiScope) p0;
                DiParams params25 = (DiParams) p1;
                scope25.getClass();
                params25.getClass();
                return new ClipFactory((AspectRatioProvider) scope25.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            }
            case 25: {
                DiScope scope26 = (DiScope) p0;
                DiParams params26 = (DiParams) p1;
                scope26.getClass();
                params26.getClass();
                return VideoDecoderFactory.INSTANCE;
            }
            case 26: {
                DiScope scope27 = (DiScope) p0;
                DiParams params27 = (DiParams) p1;
                scope27.getClass();
                params27.getClass();
                // CameraSession needs ClipFactory, EffectConfig and AspectRatioProvider.
                // EffectConfig in turn needs ContextStore, so all four must already be registered.
                return new CameraSession((ClipFactory) scope27.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null), (EffectConfig) scope27.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (AspectRatioProvider) scope27.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            }
            case 27: {
                DiScope scope28 = (DiScope) p0;
                DiParams params28 = (DiParams) p1;
                ContentResolver contentResolver = ((Context) HashUtil.resolve(scope28, params28, Context.class, null, null)).getContentResolver();
                // A null resolver throws here, so callers never receive null.
                contentResolver.getClass();
                return contentResolver;
            }
            case 28: {
                DiScope scope29 = (DiScope) p0;
                DiParams params29 = (DiParams) p1;
                // The player factory contract goes through HashUtil.resolve, which receives
                // params. ClipFactory comes from scope.get, which does not.
                return new EffectsRendererFactory((EffectPlayerFactoryContract) HashUtil.resolve(scope29, params29, EffectPlayerFactoryContract.class, null, null), (ClipFactory) scope29.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null));
            }
            default: {
                DiScope scope30 = (DiScope) p0;
                DiParams params30 = (DiParams) p1;
                scope30.getClass();
                params30.getClass();
                return new BitmapCallback();
            }
        }
    }
}
