/*
 * Holds a set of Koin definitions packed into one Function2, where the int id chosen at
 * construction selects which branch invoke runs. Most branches treat the two arguments as a Koin
 * Scope and ParametersHolder, pull their dependencies from the scope by Kotlin class plus an
 * optional StringValue qualifier, and return a new instance. Qualifiers tell apart several
 * bindings of one type, such as the two UriValidators or the video and audio DurationExtractors. A
 * few ids are not factories: 4 and 20 ignore their input and return Unit, and 7 turns a pair of
 * Size values into draw data. Ids with no case, including 5 and 6, fall through to the default
 * branch.
 */
package app.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;

import app.media.GifExporter;
import app.media.VideoDecoderFactory;

import app.format.ModeTimeFormatter;

import kotlinx.coroutines.CoroutineDispatcher;

import app.effects.gl.EffectsRendererFactory;

import app.autocut.AnalyticsTracker;

import app.di.wiring.ExportFileNamer;

import app.prirenix.TimeUtils;

import app.audio2.DurationExtractor;
import app.audio2.MediaFileNameHelper;

import app.editor4.EditorConfig;
import app.editor4.ExoAudioPlayer;

import app.camera.ar.CameraArEffectHandler;
import app.camera.ar.CameraConfig;
import app.camera.ar.CameraConfig2;
import app.camera.ar.CameraLayoutsManager;
import app.camera.ar.TimelineRepository;
import app.camera.ar.DraftRepository;

import app.media.model.PermissionPolicy;
import app.media.model.UriResolver;

import app.parcel.base.ClipFactory;

import app.session.CameraSessionStore;

import java.io.File;
import java.util.List;

import app.crypto.legacy.ErrorReporter;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import app.media2.CameraMuteMicConfig;
import app.media2.DurationFormatter;

import app.bitmap.BitmapHolder;

import okhttp3.Interceptor;

import recording.CameraProvider;

import app.export.ExportNotifier;
import app.export.ExportPreferences;
import app.export.ExportRequest;
import app.export.ExportSession;
import app.export.NoOpListener;
import app.export.ShareProcessor;
import app.export.Processor;
import app.export.ExportEventBus;

import camera.CameraViewModel;

import app.camera.reset.ContextHolder;

import app.export2.ExportApi;
import app.export2.ExportManager;
import app.export2.ExportModule;

import app.di2.AlwaysAllowPolicy;
import app.di2.ScopeHolder;
import app.di2.ScopeRef;

import app.editor8.TransformationState;

import app.settings.ContextStore;
import config.EffectConfig;
import app.provider.MediaProviderFactory;

import app.stories.ScreenProvider;

import app.media.files.MediaFilesObserver;

import connectivity.ApplicationContextHelper;

import analytics.external.EventMapper;

import app.dialog.AlertDialogHelper;

import app.gallery3.CameraTrackViewModel;
import app.gallery3.MediaStoreGateway;
import app.gallery3.TrackDataValidator;
import app.gallery3.UriSource;
import app.gallery3.UriValidator;

import app.capture.ProviderHolder;

import app.thumbnail.ThumbnailCreator;

import app.value.StringValue;

import app.effects7.AspectRatioProvider;

/**
 * invoke is the only behaviour; the same class serves as many different lambdas, told apart by id
 * alone.
 */
public final class ServiceDefinitions implements Function2 {

    /**
     * Fixed at construction and read only by the switch in invoke; no range is enforced, so any
     * int is accepted.
     */
    public final int id;

    public ServiceDefinitions(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any id without a matching case, such as 5, 6, a negative value or anything above 28,
        // runs the default branch and yields a ModeTimeFormatter.
        switch (this.id) {
            case 0: {
                // The casts throw ClassCastException if the definition is invoked with arguments
                // of other types.
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                // getClass() is used purely as a null check: a null scope or parameter holder
                // throws NullPointerException here, before any lookup runs.
                module.getClass();
                parameters.getClass();
                // Scope.get takes the class, a qualifier and a parameters supplier; null for both
                // means the unnamed ContextStore binding with no parameters.
                return new MediaProviderFactory((ContextStore) module.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null));
            }
            case 1: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Needs nothing from the scope; the same MediaFileNameHelper type is requested
                // back from the scope by cases 9 and 21.
                return new MediaFileNameHelper();
            }
            case 2: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new TimeUtils();
            }
            case 3: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // The qualifier selects the Interceptor bound under
                // "internetAvailabilityInterceptor" rather than any unnamed Interceptor.
                return new app.prirenix.SessionState((Interceptor) module.get(Reflection.getOrCreateKotlinClass(Interceptor.class), new StringValue("internetAvailabilityInterceptor"), null));
            }
            // A two-argument callback rather than a factory: the state is ignored and the Boolean
            // is only unboxed, which throws if it is null.
            case 4: {
                TransformationState transformationState = (TransformationState) obj;
                ((Boolean) obj2).booleanValue();
                return Unit.INSTANCE;
            }
            // Only the first Size shapes the result; the second is just null-checked. For a first
            // size of 1920x1080 the rectangle is Rect(0, 0, 1920, 1080), anchored at the origin.
            case 7: {
                Size size = (Size) obj;
                Size size2 = (Size) obj2;
                size.getClass();
                size2.getClass();
                int width = size.getWidth();
                int height = size.getHeight();
                Rect rect = new Rect(0, 0, width, height);
                // The second constructor argument is passed as null.
                return new app.overlay.PiPParamsSourceDrawData(rect, null);
            }
            case 8: {
                Scope module = (Scope) obj;
                Context context = (Context) util.HashUtil.checkedGet(module, (ParametersHolder) obj2, Context.class, null, null);
                // From here the dependencies are resolved from the scope one by one; any lookup
                // that fails throws before the ExportModule is built.
                app.core.FileCacheHolder fileCacheHolder = (app.core.FileCacheHolder) module.get(Reflection.getOrCreateKotlinClass(app.core.FileCacheHolder.class), null, null);
                // Casting to Number instead of Long accepts whatever boxed numeric type the
                // "exportPreviewOffsetMs" binding holds; a null there throws on longValue().
                long longValue = ((Number) module.get(Reflection.getOrCreateKotlinClass(Long.class), new StringValue("exportPreviewOffsetMs"), null)).longValue();
                EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) module.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                ExportFileNamer exportFileNamer = (ExportFileNamer) module.get(Reflection.getOrCreateKotlinClass(ExportFileNamer.class), null, null);
                ClipFactory clipFactory = (ClipFactory) module.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                ExportManager exportManager = (ExportManager) module.get(Reflection.getOrCreateKotlinClass(ExportManager.class), null, null);
                VideoDecoderFactory videoDecoderFactory = (VideoDecoderFactory) module.get(Reflection.getOrCreateKotlinClass(VideoDecoderFactory.class), null, null);
                ContextStore contextStore = (ContextStore) module.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null);
                ProviderHolder providerHolder = (ProviderHolder) module.get(Reflection.getOrCreateKotlinClass(ProviderHolder.class), null, null);
                // Constructor order differs from resolution order (exportManager comes before
                // effectsRendererFactory), so any reordering must follow the ExportModule
                // parameter list, not the lines above.
                return new ExportModule(context, fileCacheHolder, longValue, exportManager, effectsRendererFactory, videoDecoderFactory, exportFileNamer, clipFactory, contextStore, providerHolder);
            }
            case 9: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Asks for the Uri qualified "exportDir", which case 16 shows how to build, along
                // with a MediaFileNameHelper and a BitmapHolder.
                return new ExportFileNamer((Uri) module.get(Reflection.getOrCreateKotlinClass(Uri.class), new StringValue("exportDir"), null), (MediaFileNameHelper) module.get(Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, null), (BitmapHolder) module.get(Reflection.getOrCreateKotlinClass(BitmapHolder.class), null, null));
            }
            case 10: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new NoOpListener();
            }
            case 11: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // The Uri is resolved under the same "exportDir" qualifier as in case 9, so both
                // objects point at one export location if that binding returns a shared instance.
                return new ExportRequest((ExportApi) module.get(Reflection.getOrCreateKotlinClass(ExportApi.class), null, null), (ExportEventBus) module.get(Reflection.getOrCreateKotlinClass(ExportEventBus.class), null, null), (Uri) module.get(Reflection.getOrCreateKotlinClass(Uri.class), new StringValue("exportDir"), null), (ExportPreferences) module.get(Reflection.getOrCreateKotlinClass(ExportPreferences.class), null, null), (ExportSession) module.get(Reflection.getOrCreateKotlinClass(ExportSession.class), null, null), (Processor) module.get(Reflection.getOrCreateKotlinClass(Processor.class), null, null), (EventMapper) module.get(Reflection.getOrCreateKotlinClass(EventMapper.class), null, null));
            }
            case 12: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // ExportSession and, in case 18, ExportPreferences take no arguments here, yet
                // case 11 requests both from the scope.
                return new ExportSession();
            }
            case 13: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new ShareProcessor();
            }
            case 14: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // The primitive is autoboxed, so the scope receives a java.lang.Long, the type a
                // Long.class lookup such as the one in case 8 expects.
                return 500L;
            }
            case 15: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Same boxing as case 14, with 2000 in place of 500.
                return 2000L;
            }
            case 16: {
                // getExternalFilesDir can return null, for example when external storage is not
                // available, which the chain below must handle.
                File externalFilesDir = ((Context) util.HashUtil.checkedGet((Scope) obj, (ParametersHolder) obj2, Context.class, null, null)).getExternalFilesDir("");
                // Every step of the Uri chain is null-checked; a null at any step skips the rest
                // and falls through to the error report. On success the result is the files
                // directory as a file: Uri with one extra path segment, export.
                if (externalFilesDir != null) {
                    Uri fromFile = Uri.fromFile(externalFilesDir);
                    if (fromFile != null) {
                        Uri.Builder buildUpon = fromFile.buildUpon();
                        if (buildUpon != null) {
                            Uri.Builder appendPath = buildUpon.appendPath("export");
                            if (appendPath != null) {
                                Uri build = appendPath.build();
                                if (build != null) {
                                    return build;
                                }
                            }
                        }
                    }
                }
                // Reports the failure and returns null, so whatever depends on this Uri receives
                // null rather than an exception here.
                ErrorReporter.report("exportDir should't be null!");
                return null;
            }
            case 17: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Touches the companion so the class is initialised first
                Object companion = ExportNotifier.Companion;
                // The context is resolved and null-checked but not otherwise used in this case.
                Context context = (Context) module.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
                NotificationManager notificationManager = (NotificationManager) module.get(Reflection.getOrCreateKotlinClass(NotificationManager.class), null, null);
                context.getClass();
                notificationManager.getClass();
                ExportNotifier exportNotifier = new ExportNotifier();
                // The first argument is
                // the channel id and the second is the user-visible name.
                NotificationChannel notificationChannel = new NotificationChannel("ExportService", "ExportServiceChannelId", NotificationManager.IMPORTANCE_DEFAULT);
                // The channel is registered before the notifier is handed out, so notifications
                // posted to it have a channel to land in; calling this again with the same id does
                // not create a second channel.
                notificationManager.createNotificationChannel(notificationChannel);
                return exportNotifier;
            }
            case 18: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new ExportPreferences();
            }
            case 19: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Among these dependencies, DurationExtractor needs the "videoDurationExtractor"
                // qualifier to pick the video binding over the audio one requested in case 21.
                return new ExportManager((VideoDecoderFactory) module.get(Reflection.getOrCreateKotlinClass(VideoDecoderFactory.class), null, null), (EffectsRendererFactory) module.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null), (GifExporter) module.get(Reflection.getOrCreateKotlinClass(GifExporter.class), null, null), (DurationExtractor) module.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), new StringValue("videoDurationExtractor"), null), (ContextStore) module.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null));
            }
            case 20: {
                app.effects.transition.TransitionData transitionData = (app.effects.transition.TransitionData) obj;
                ((Boolean) obj2).booleanValue();
                // Like case 4, a callback that returns Unit after only checking that its arguments
                // are non-null and unboxing the Boolean.
                transitionData.getClass();
                return Unit.INSTANCE;
            }
            case 21: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Unlike the other cases, this one reads caller-supplied parameters by position:
                // index 0 must be the PictureInPictureSourceParams and index 1 the Bundle, in that
                // order.
                app.player.PictureInPictureSourceParams pictureInPictureSourceParams = (app.player.PictureInPictureSourceParams) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(app.player.PictureInPictureSourceParams.class));
                Bundle bundle = (Bundle) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(Bundle.class));
                // Writes the "useLocalAudioBrowserIfV1" flag into the caller's Bundle under
                // EXTRA_ENABLE_LOCAL, changing the caller's own object before it reaches the view
                // model.
                bundle.putBoolean("EXTRA_ENABLE_LOCAL", ((Boolean) module.get(Reflection.getOrCreateKotlinClass(Boolean.class), new StringValue("useLocalAudioBrowserIfV1"), null)).booleanValue());
                CameraArEffectHandler cameraArEffectHandler = (CameraArEffectHandler) module.get(Reflection.getOrCreateKotlinClass(CameraArEffectHandler.class), null, null);
                CameraSessionStore cameraSessionStore = (CameraSessionStore) module.get(Reflection.getOrCreateKotlinClass(CameraSessionStore.class), null, null);
                ExoAudioPlayer exoAudioPlayer = (ExoAudioPlayer) module.get(Reflection.getOrCreateKotlinClass(ExoAudioPlayer.class), null, null);
                UriSource uriSource = (UriSource) module.get(Reflection.getOrCreateKotlinClass(UriSource.class), null, null);
                CameraConfig2 cameraConfig2 = (CameraConfig2) module.get(Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, null);
                AlertDialogHelper alertDialogHelper = (AlertDialogHelper) module.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                ThumbnailCreator thumbnailCreator = (ThumbnailCreator) module.get(Reflection.getOrCreateKotlinClass(ThumbnailCreator.class), null, null);
                ClipFactory clipFactory = (ClipFactory) module.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                ScopeHolder scopeHolder = (ScopeHolder) module.get(Reflection.getOrCreateKotlinClass(ScopeHolder.class), null, null);
                ContextStore contextStore = (ContextStore) module.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null);
                // The first of two ScreenProvider lookups; this one uses the "musicTrackProvider"
                // qualifier and passes no parameters.
                ScreenProvider musicTrackProvider = (ScreenProvider) module.get(Reflection.getOrCreateKotlinClass(ScreenProvider.class), new StringValue("musicTrackProvider"), null);
                TrackDataValidator trackDataValidator = (TrackDataValidator) module.get(Reflection.getOrCreateKotlinClass(TrackDataValidator.class), null, null);
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) module.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                TimelineRepository timelineRepository = (TimelineRepository) module.get(Reflection.getOrCreateKotlinClass(TimelineRepository.class), null, null);
                CameraTrackViewModel cameraTrackViewModel = (CameraTrackViewModel) module.get(Reflection.getOrCreateKotlinClass(CameraTrackViewModel.class), null, null);
                DraftRepository draftRepository = (DraftRepository) module.get(Reflection.getOrCreateKotlinClass(DraftRepository.class), null, null);
                CameraConfig cameraConfig = (CameraConfig) module.get(Reflection.getOrCreateKotlinClass(CameraConfig.class), null, null);
                // EditorConfig is looked up twice, here for enabled and again below for value.
                boolean enabled = ((EditorConfig) module.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null)).enabled;
                // Two UriValidator bindings differ only by qualifier; video and image validators
                // must not be swapped, since both have the same type.
                UriValidator videoDataValidator = (UriValidator) module.get(Reflection.getOrCreateKotlinClass(UriValidator.class), new StringValue("videoDataValidator"), null);
                UriValidator imageDataValidator = (UriValidator) module.get(Reflection.getOrCreateKotlinClass(UriValidator.class), new StringValue("imageDataValidator"), null);
                // The application context comes through ApplicationContextHelper instead of a
                // scope lookup, and the next line throws if it is null.
                Context applicationContext = ApplicationContextHelper.getApplication(module).getApplicationContext();
                applicationContext.getClass();
                ScopeRef scopeRef = (ScopeRef) module.get(Reflection.getOrCreateKotlinClass(ScopeRef.class), null, null);
                StringValue mediaDataQualifier = new StringValue("mediaDataProvider");
                KClass screenProviderClass = Reflection.getOrCreateKotlinClass(ScreenProvider.class);
                screenProviderClass.getClass();
                // The supplier lambda hands a ParametersHolder holding the single value true to
                // the "mediaDataProvider" definition; the list is built once, before the lookup.
                List list = ArraysKt.toMutableList(new Object[]{Boolean.TRUE});
                ScreenProvider mediaDataProvider = (ScreenProvider) module.get(screenProviderClass, mediaDataQualifier, () -> new ParametersHolder(list, null));
                // Second EditorConfig lookup, this time for its int value.
                int value = ((EditorConfig) module.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null)).value;
                UriResolver uriResolver = (UriResolver) module.get(Reflection.getOrCreateKotlinClass(UriResolver.class), new StringValue("mediaContentLoader"), null);
                CameraMuteMicConfig cameraMuteMicConfig = (CameraMuteMicConfig) module.get(Reflection.getOrCreateKotlinClass(CameraMuteMicConfig.class), null, null);
                EffectConfig effectConfig = (EffectConfig) module.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                // Video and audio duration extractors share a type and are told apart only by
                // their qualifiers.
                DurationExtractor videoDurationExtractor = (DurationExtractor) module.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), new StringValue("videoDurationExtractor"), null);
                DurationExtractor audioDurationExtractor = (DurationExtractor) module.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), new StringValue("audioDurationExtractor"), null);
                AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) module.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                ContextHolder contextHolder = (ContextHolder) module.get(Reflection.getOrCreateKotlinClass(ContextHolder.class), null, null);
                CameraProvider cameraProvider = (CameraProvider) module.get(Reflection.getOrCreateKotlinClass(CameraProvider.class), null, null);
                MediaFileNameHelper mediaFileNameHelper = (MediaFileNameHelper) module.get(Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, null);
                PermissionPolicy permissionPolicy = (PermissionPolicy) module.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), new StringValue("mediaPermissionsProvider"), null);
                CameraLayoutsManager cameraLayoutsManager = (CameraLayoutsManager) module.get(Reflection.getOrCreateKotlinClass(CameraLayoutsManager.class), null, null);
                // Even a plain String is resolved from the scope, under the
                // "analyticsAddEffectMusicType" qualifier.
                String analyticsAddEffectMusicType = (String) module.get(Reflection.getOrCreateKotlinClass(String.class), new StringValue("analyticsAddEffectMusicType"), null);
                // Several arguments share a type (two ScreenProviders, two UriValidators, two
                // DurationExtractors), so a swapped position compiles but wires the wrong
                // dependency; the order must match the CameraViewModel constructor exactly.
                return new CameraViewModel(cameraConfig2, enabled, alertDialogHelper, trackDataValidator, timelineRepository, draftRepository, contextHolder, pictureInPictureSourceParams, applicationContext, cameraArEffectHandler, cameraSessionStore, cameraTrackViewModel, exoAudioPlayer, uriSource, thumbnailCreator, clipFactory, effectConfig, scopeHolder, contextStore, musicTrackProvider, mediaDataProvider, analyticsTracker, cameraConfig, videoDataValidator, imageDataValidator, scopeRef, value, uriResolver, cameraMuteMicConfig, videoDurationExtractor, audioDurationExtractor, aspectRatioProvider, cameraProvider, bundle, mediaFileNameHelper, permissionPolicy, cameraLayoutsManager, analyticsAddEffectMusicType);
            }
            case 22: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // The dispatcher is the one qualified "ioDispatcher", not an unnamed
                // CoroutineDispatcher.
                return new CameraLayoutsManager((CameraConfig2) module.get(Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, null), (CoroutineDispatcher) module.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), new StringValue("ioDispatcher"), null));
            }
            case 23: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new AlwaysAllowPolicy();
            }
            case 24: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Touches the companion so the class is initialised first
                Object companion = MediaFilesObserver.Companion;
                // The Context comes from a plain scope lookup here, where case 8 uses
                // util.HashUtil.checkedGet.
                return new MediaFilesObserver((Context) module.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (MediaStoreGateway) module.get(Reflection.getOrCreateKotlinClass(MediaStoreGateway.class), null, null));
            }
            case 25: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new CameraMuteMicConfig();
            }
            case 26: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Cases 26, 27 and 28 differ only in the second argument (0, 1 or 2) passed with
                // the same application context.
                return new DurationFormatter(ApplicationContextHelper.getContext(module), 0);
            }
            case 27: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new DurationFormatter(ApplicationContextHelper.getContext(module), 1);
            }
            case 28: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                return new DurationFormatter(ApplicationContextHelper.getContext(module), 2);
            }
            default: {
                Scope module = (Scope) obj;
                ParametersHolder parameters = (ParametersHolder) obj2;
                module.getClass();
                parameters.getClass();
                // Reached for id 29 and for every id with no case of its own, including 5 and 6,
                // so all of them yield the same ModeTimeFormatter(3).
                return new ModeTimeFormatter(3);
            }
        }
    }
}
