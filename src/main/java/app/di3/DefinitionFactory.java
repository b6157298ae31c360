/*
 * Supplies object-building functions for a Koin dependency container. Each DefinitionFactory is
 * fixed to one kind code when it is constructed, and its invoke method takes a Scope and a
 * ParametersHolder and builds or returns the object for that code. Most branches do one of three
 * things: create a new object with no dependencies, return an enum constant, or fetch
 * collaborators with scope.get and pass them to a constructor. Each fetch is keyed by Kotlin class
 * and an optional StringQualifier. Several branches look up types that sibling branches build, so
 * the trimmer and editor branches sit at the end of chains of lookups. Lookups run in source order
 * inside a branch, and any that throws stops the branch before its object is built.
 */
package app.di3;

import app.tasks.AreaComparator;

import android.content.Context;
import android.os.Bundle;

import app.media.AudioEqualizer;
import app.media.FfmpegExecutor;
import app.media.MediaSupport;
import app.media.VideoDecoderFactory;

import app.audio2.DurationExtractor;
import app.audio2.MediaFileNameHelper;

import app.editor4.MelleRelViewModel;
import app.editor4.EditorConfig;
import app.editor4.EditorTracks;
import app.editor4.ExoAudioPlayer;
import app.editor4.MediaHolder;

import app.drafts.DraftPopupFactory;

import app.captions3.CaptionsProcessor;
import app.captions3.CaptionsProcessor2;

import app.export.ExportRequest;

import app.editor6.BackPopupFactory;
import app.editor6.EditorV1ViewModel;

import app.text2.TextStyleCatalog;

import app.alnemex.ApiClient;
import app.alnemex.AlneMexConfigurations;
import app.alnemex.NetworkStatusProvider;

import app.settings.ContextStore;
import config.EffectConfig;

import app.stories.PopupFactory;
import app.stories.ScreenProvider;

import app.dialog.AlertDialogHelper;

import app.gallery3.DurationFormatter;
import app.gallery3.MediaStoreGallerySource;
import app.gallery3.NullUriSource;
import app.gallery3.TrackDataValidator;
import app.gallery3.UriSource;
import app.gallery3.UriValidator;

import app.effects6.EditorVideoScaleType;
import app.effects6.VideoPlayerPool;

import app.editor9.AspectRatioDefaults;
import app.editor9.ContextHolder;
import app.editor9.EffectCache;
import app.editor9.EditorEffects;
import app.editor9.EditorEffectsManager;
import app.editor9.EditorEffectsRepository;
import app.editor9.ThumbnailCache;
import app.editor9.EditorTrackAnalyzer;
import app.editor9.Guidelines;
import app.editor9.StickerPositionPair;
import app.editor9.StringColorGenerator;
import app.editor9.TextEffectController;
import app.editor9.UndoRedoManager;

import app.torridex.TimelineEffect;

import app.core.FileCache;

import app.effects.gl.EffectsRendererFactory;

import app.cover.CoverViewModel;

import alvezo.PrireNixRecommendedSoundHelper;

import aspects.AspectSource;

import drafts.DraftsManager;

import session.AppConfig;

import app.parcel.base.ClipFactory;

import app.media.model.MediaPickerSource;
import app.media.model.PermissionPolicy;

import app.editor2.AspectViewModel;
import app.editor2.EditorSessionProvider;

import trimmer.AspectSelector;
import trimmer.TrimmerFragment;

import app.effects7.AspectRatioProvider;
import app.effects7.ImageLoader;
import app.effects7.MediaPickerType;
import app.effects7.Vibrator2;

import app.files.NetworkModule;

import app.text.ContentResolverProvider;

import font.SystemTypefaceProvider;

import audio.VoiceRecorder;

import app.storage.ProjectStorage;

import app.media.metadata.MusicDataExtractor;

import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;

import util.HashUtil;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;

import java.util.List;

// Dependency definitions; kind selects which instance invoke builds from the scope and parameters.
public final class DefinitionFactory implements Function2 {

    /**
     * Set once in the constructor and never reassigned, so one instance always answers with the
     * same branch of invoke. Codes 13 and 16 have no case of their own and, like any code outside
     * 0 to 28, reach the default branch.
     */
    public final int kind;

    /**
     * Stores the branch selector without any range check, so an unlisted code only shows its
     * effect at invoke time, where it takes the default branch.
     */
    public DefinitionFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Each case casts its arguments to Scope and ParametersHolder. An argument of any other type throws
     * ClassCastException before any lookup runs.
     */
    @Override
    public final Object invoke(Object scopeObj, Object paramsObj) {
        // Dispatch on kind. For example kind 28 builds a new ExoAudioPlayer from the Android
        // context, while kind 13 falls through to default and returns a UriSource chosen by the
        // media picker setting.
        switch (kind) {
            case 0: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                // getClass() is called only for its side effect: on a null scope or params it
                // throws NullPointerException before any object is built. The same pair of calls
                // opens most branches below.
                scope.getClass();
                params.getClass();
                // Builds a new AreaComparator with a fixed argument on every call and reads
                // nothing from the scope or the parameters.
                return new AreaComparator(12);
            }
            case 1: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // The FfmpegExecutor comes from the scope with no qualifier and no parameters. If
                // the scope cannot supply one, the exception propagates and no AudioEqualizer is
                // made.
                FfmpegExecutor ffmpegExecutor = (FfmpegExecutor) scope.get(Reflection.getOrCreateKotlinClass(FfmpegExecutor.class), null, null);
                return new AudioEqualizer(ffmpegExecutor);
            }
            case 2: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // As in case 0, a fixed constructor argument and no lookups give a fresh
                // MediaSupport per call.
                return new MediaSupport(27);
            }
            case 3: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Returns the shared enum constant rather than a new object, so every call yields
                // the same instance. Case 26 looks up an unqualified MediaPickerType, which is the
                // type this branch returns.
                return MediaPickerType.ENABLED_ASK_TO_SAVE;
            }
            case 4: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                // Skips the explicit null checks and hands both scope and the caller's parameters
                // to HashUtil.resolve. The result is cast to EditorConfig and only its
                // slideShowSourceVideoDurationMs field is returned, so the caller receives that
                // value, not the config itself.
                return ((EditorConfig) HashUtil.resolve(scope, params, EditorConfig.class, null, null)).slideShowSourceVideoDurationMs;
            }
            case 5: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Returns a fixed EditorVideoScaleType constant. Case 26 reads an
                // EditorVideoScaleType, but only under the editorVideoScaleType qualifier.
                return EditorVideoScaleType.FIT_SCREEN_HEIGHT;
            }
            case 6: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // The Context comes from the Koin Android extension's androidContext lookup. Cases
                // 18, 25, 26, 27 and 28 obtain theirs the same way.
                Context context = ModuleExtKt.androidContext(scope);
                return new ContextHolder(context);
            }
            case 7: {
                Scope scope = (Scope) scopeObj;
                // This dependency is fetched first and is the only one resolved through
                // HashUtil.resolve with the caller's parameters. The other four come from plain
                // scope.get calls without parameters. The TextEffectController constructor takes
                // all of them in a different order from the lookups, so match any new one by
                // parameter position.
                EditorEffectsManager editorEffectsManager = (EditorEffectsManager) HashUtil.resolve(scope, (ParametersHolder) paramsObj, EditorEffectsManager.class, null, null);
                UndoRedoManager undoRedoManager = (UndoRedoManager) scope.get(Reflection.getOrCreateKotlinClass(UndoRedoManager.class), null, null);
                StickerPositionPair stickerPositionPair = (StickerPositionPair) scope.get(Reflection.getOrCreateKotlinClass(StickerPositionPair.class), null, null);
                EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                ContentResolverProvider contentResolverProvider = (ContentResolverProvider) scope.get(Reflection.getOrCreateKotlinClass(ContentResolverProvider.class), null, null);
                Context applicationContext = ModuleExtKt.androidApplication(scope).getApplicationContext();
                // Throws NullPointerException if getApplicationContext() returned null, before
                // TextEffectController is built. The controller gets this application context, not
                // the Context that other cases take from androidContext.
                applicationContext.getClass();
                return new TextEffectController(undoRedoManager, editorEffectsManager, applicationContext, stickerPositionPair, contentResolverProvider, editorConfig);
            }
            case 8: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // A new BackPopupFactory on each call, built without any dependencies.
                return new BackPopupFactory();
            }
            case 9: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Returns the EXTENDED constant of EffectCache, the same object on every call.
                return EffectCache.EXTENDED;
            }
            case 10: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // The EditorEffectsRepository returned here is itself looked up by cases 25 and
                // 26. Its TimelineEffect and FileCache must therefore resolve for those branches
                // to succeed as well.
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                FileCache fileCache = (FileCache) scope.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                return new EditorEffectsRepository(timelineEffect, fileCache);
            }
            case 11: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                MediaFileNameHelper mediaFileNameHelper = (MediaFileNameHelper) scope.get(Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, null);
                DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                // VoiceRecorder receives a DraftsManager looked up by type alone, the same type
                // that cases 25 and 26 also request from the scope.
                return new VoiceRecorder(mediaFileNameHelper, draftsManager);
            }
            case 12: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // No dependencies: a new DraftPopupFactory is built on each call.
                return new DraftPopupFactory();
            }
            case 14: {
                Scope scope1 = (Scope) scopeObj;
                ParametersHolder params1 = (ParametersHolder) paramsObj;
                scope1.getClass();
                params1.getClass();
                // The interceptor is matched by type and this qualifier string together. An
                // Interceptor registered without the qualifier, or under another name, will not be
                // picked for the ApiClient.
                StringQualifier internetAvailabilityInterceptorQualifier = new StringQualifier("internetAvailabilityInterceptor");
                okhttp3.Interceptor internetAvailabilityInterceptor = (okhttp3.Interceptor) scope1.get(Reflection.getOrCreateKotlinClass(okhttp3.Interceptor.class), internetAvailabilityInterceptorQualifier, null);
                NetworkStatusProvider networkStatusProvider = (NetworkStatusProvider) scope1.get(Reflection.getOrCreateKotlinClass(NetworkStatusProvider.class), null, null);
                // Through the NetworkStatusProvider lookup, building an ApiClient also pulls in
                // the AlneMexConfigurations that case 19 creates. A failure anywhere in that chain
                // stops this branch.
                return new ApiClient(internetAvailabilityInterceptor, networkStatusProvider);
            }
            case 15: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // MediaHolder is built here with no dependencies. Cases 26 and 27 both look up the
                // MediaHolder type from the scope.
                return new MediaHolder();
            }
            case 17: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // AlneMexConfigurations is the type built by case 19. Cases 14 and 26 in turn
                // look up the NetworkStatusProvider built here.
                AlneMexConfigurations alneMexConfigurations = (AlneMexConfigurations) scope.get(Reflection.getOrCreateKotlinClass(AlneMexConfigurations.class), null, null);
                return new NetworkStatusProvider(alneMexConfigurations);
            }
            case 18: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                Context context = ModuleExtKt.androidContext(scope);
                // NetworkModule receives only the androidContext Context; nothing else is
                // resolved.
                return new NetworkModule(context);
            }
            case 19: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Built with no arguments. It sits at the bottom of the chain that cases 17, 14
                // and 26 rely on.
                return new AlneMexConfigurations();
            }
            case 20: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                AppConfig appConfig = (AppConfig) scope.get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                // Both dependencies are unqualified lookups. Case 21 requests the same AppConfig
                // and TimelineEffect types, and case 26 looks up the EditorSessionProvider this
                // branch returns.
                return new EditorSessionProvider(appConfig, timelineEffect);
            }
            case 21: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                AppConfig appConfig = (AppConfig) scope.get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
                AspectSource aspectSource = (AspectSource) scope.get(Reflection.getOrCreateKotlinClass(AspectSource.class), null, null);
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                // AspectViewModel takes AppConfig, AspectSource and TimelineEffect in the order
                // they are looked up. Case 25 resolves this type for the trimmer.
                return new AspectViewModel(appConfig, aspectSource, timelineEffect);
            }
            case 22: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Built with no dependencies. Cases 25, 26 and 27 each look this type up and keep
                // it in a variable named editorIdleAction.
                return new ThumbnailCache();
            }
            case 23: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // No dependencies, a new instance per call. Cases 25 and 26 both resolve
                // AspectRatioDefaults.
                return new AspectRatioDefaults();
            }
            case 24: {
                Scope scope1 = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope1.getClass();
                params.getClass();
                // A new AspectSelector per call with no lookups. Case 25 is the branch that
                // requests this type.
                return new AspectSelector();
            }
            case 25: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // This case looks up several types that other cases build. AspectViewModel comes
                // from case 21, ThumbnailCache from 22, AspectRatioDefaults from 23,
                // AspectSelector from 24, EditorEffectsRepository from 10 and ExoAudioPlayer from
                // 28. Changing what those cases return changes what TrimmerFragment receives.
                Context context = ModuleExtKt.androidContext(scope);
                // The first lookup that fails stops the branch. Later dependencies are then never
                // requested, and TrimmerFragment is not constructed.
                VideoDecoderFactory videoDecoderFactory = (VideoDecoderFactory) scope.get(Reflection.getOrCreateKotlinClass(VideoDecoderFactory.class), null, null);
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                StringQualifier mediaDataProviderQualifier = new StringQualifier("mediaDataProvider");
                // The KClass is held in a local so that its null check runs before the
                // parameterized lookup below uses it.
                KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ScreenProvider.class);
                orCreateKotlinClass.getClass();
                // The lambda below captures this one list. Every time the scope asks for
                // parameters, it wraps that same list in a new ParametersHolder.
                List list = ArraysKt.toMutableList(new Object[]{Boolean.FALSE});
                // Unlike the other lookups, this one passes parameters: a list holding a single
                // Boolean.FALSE.
                ScreenProvider screenProvider = (ScreenProvider) scope.get(orCreateKotlinClass, mediaDataProviderQualifier, () -> new ParametersHolder(list, null));
                AlertDialogHelper alertDialogHelper = (AlertDialogHelper) scope.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                AspectSource aspectSource = (AspectSource) scope.get(Reflection.getOrCreateKotlinClass(AspectSource.class), null, null);
                ContextStore contextStore = (ContextStore) scope.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null);
                Vibrator2 vibrator2 = (Vibrator2) scope.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null);
                StringQualifier timelineDurationFormatterQualifier = new StringQualifier("timelineDurationFormatter");
                // The formatter is chosen by the timelineDurationFormatter qualifier. Case 26 asks
                // for the DurationFormatter type under audioDurationFormatter instead, so the two
                // branches can receive different formatters.
                DurationFormatter durationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), timelineDurationFormatterQualifier, null);
                AspectViewModel aspectViewModel = (AspectViewModel) scope.get(Reflection.getOrCreateKotlinClass(AspectViewModel.class), null, null);
                VideoPlayerPool videoPlayerPool = (VideoPlayerPool) scope.get(Reflection.getOrCreateKotlinClass(VideoPlayerPool.class), null, null);
                ExoAudioPlayer exoAudioPlayer = (ExoAudioPlayer) scope.get(Reflection.getOrCreateKotlinClass(ExoAudioPlayer.class), null, null);
                StringQualifier audioDurationExtractorQualifier = new StringQualifier("audioDurationExtractor");
                // The two DurationExtractor lookups differ only by qualifier:
                // audioDurationExtractor here and videoDurationExtractor below. Swapping the
                // strings would swap which extractor fills each TrimmerFragment parameter.
                DurationExtractor audioDurationExtractor = (DurationExtractor) scope.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), audioDurationExtractorQualifier, null);
                StringQualifier videoDurationExtractorQualifier = new StringQualifier("videoDurationExtractor");
                DurationExtractor videoDurationExtractor = (DurationExtractor) scope.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), videoDurationExtractorQualifier, null);
                StringQualifier videoEditorSingleVideoModeQualifier = new StringQualifier("videoEditorSingleVideoMode");
                // The Boolean result is unboxed into a primitive, so a null value from the scope
                // would throw NullPointerException here.
                boolean singleVideoMode = (Boolean) scope.get(Reflection.getOrCreateKotlinClass(Boolean.class), videoEditorSingleVideoModeQualifier, null);
                AspectRatioDefaults aspectRatioDefaults = (AspectRatioDefaults) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
                ThumbnailCache editorIdleAction = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                AspectSelector aspectSelector = (AspectSelector) scope.get(Reflection.getOrCreateKotlinClass(AspectSelector.class), null, null);
                EditorEffects editorEffects = (EditorEffects) scope.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null);
                EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) scope.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                EditorTrackAnalyzer editorTrackAnalyzer = (EditorTrackAnalyzer) scope.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
                StringQualifier mediaPermissionsProviderQualifier = new StringQualifier("mediaPermissionsProvider");
                // PermissionPolicy is fetched under the mediaPermissionsProvider qualifier. Cases
                // 26 and 27 use the same qualifier string for the same type.
                PermissionPolicy permissionPolicy = (PermissionPolicy) scope.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), mediaPermissionsProviderQualifier, null);
                StringQualifier mediaPickerTypeQualifier = new StringQualifier("mediaPickerType");
                // MediaPickerSource comes from the mediaPickerType qualifier. The default branch
                // reads the same key to choose between a gallery source and NullUriSource.
                MediaPickerSource mediaPickerSource = (MediaPickerSource) scope.get(Reflection.getOrCreateKotlinClass(MediaPickerSource.class), mediaPickerTypeQualifier, null);
                // The argument order follows the TrimmerFragment parameters, not the lookups:
                // editorConfig is passed second but is fetched after videoDecoderFactory,
                // timelineEffect and draftsManager. A new dependency must be placed by parameter
                // position, not by where its lookup sits.
                return new TrimmerFragment(context, editorConfig, alertDialogHelper, durationFormatter, videoDecoderFactory, timelineEffect, draftsManager, clipFactory, effectConfig, screenProvider, exoAudioPlayer, aspectSource, contextStore, vibrator2, aspectViewModel, videoPlayerPool, audioDurationExtractor, videoDurationExtractor, singleVideoMode, aspectRatioDefaults, editorIdleAction, aspectSelector, editorEffects, editorEffectsRepository, editorTrackAnalyzer, permissionPolicy, mediaPickerSource);
            }
            case 26: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                // Gathers the largest set of collaborators, all passed to EditorV1ViewModel. Among
                // them are types built by sibling cases: MediaPickerType from 3,
                // EditorEffectsRepository from 10, MediaHolder from 15, EditorSessionProvider from
                // 20, ThumbnailCache from 22, AspectRatioDefaults from 23 and ExoAudioPlayer from
                // 28.
                Context context1 = ModuleExtKt.androidContext(scope);
                MelleRelViewModel melleRelViewModel = (MelleRelViewModel) scope.get(Reflection.getOrCreateKotlinClass(MelleRelViewModel.class), null, null);
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                EditorTracks editorTracks = (EditorTracks) scope.get(Reflection.getOrCreateKotlinClass(EditorTracks.class), null, null);
                EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                EditorEffects editorEffects = (EditorEffects) scope.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null);
                NetworkStatusProvider networkStatusProvider = (NetworkStatusProvider) scope.get(Reflection.getOrCreateKotlinClass(NetworkStatusProvider.class), null, null);
                EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) scope.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                SystemTypefaceProvider systemTypefaceProvider = (SystemTypefaceProvider) scope.get(Reflection.getOrCreateKotlinClass(SystemTypefaceProvider.class), null, null);
                ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                VideoPlayerPool videoPlayerPool = (VideoPlayerPool) scope.get(Reflection.getOrCreateKotlinClass(VideoPlayerPool.class), null, null);
                ProjectStorage projectStorage = (ProjectStorage) scope.get(Reflection.getOrCreateKotlinClass(ProjectStorage.class), null, null);
                EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) scope.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                MediaHolder mediaHolder = (MediaHolder) scope.get(Reflection.getOrCreateKotlinClass(MediaHolder.class), null, null);
                DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                AlertDialogHelper alertDialogHelper = (AlertDialogHelper) scope.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                StringColorGenerator stringColorGenerator = (StringColorGenerator) scope.get(Reflection.getOrCreateKotlinClass(StringColorGenerator.class), null, null);
                EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                MediaPickerType mediaPickerType = (MediaPickerType) scope.get(Reflection.getOrCreateKotlinClass(MediaPickerType.class), null, null);
                StringQualifier editorVideoScaleTypeQualifier = new StringQualifier("editorVideoScaleType");
                // Read only under the editorVideoScaleType qualifier, so an unqualified
                // EditorVideoScaleType definition would not satisfy this lookup.
                EditorVideoScaleType editorVideoScaleType = (EditorVideoScaleType) scope.get(Reflection.getOrCreateKotlinClass(EditorVideoScaleType.class), editorVideoScaleTypeQualifier, null);
                EditorSessionProvider editorSessionProvider = (EditorSessionProvider) scope.get(Reflection.getOrCreateKotlinClass(EditorSessionProvider.class), null, null);
                AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                ThumbnailCache editorIdleAction = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                AspectRatioDefaults aspectRatioDefaults = (AspectRatioDefaults) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
                StringQualifier editorBackDialogQualifier = new StringQualifier("editorBackDialog");
                // Only the editorBackDialog qualifier decides which PopupFactory this view model
                // receives.
                PopupFactory popupFactory = (PopupFactory) scope.get(Reflection.getOrCreateKotlinClass(PopupFactory.class), editorBackDialogQualifier, null);
                CaptionsProcessor captionsProcessor = (CaptionsProcessor) scope.get(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), null, null);
                PrireNixRecommendedSoundHelper prireNixRecommendedSoundHelper = (PrireNixRecommendedSoundHelper) scope.get(Reflection.getOrCreateKotlinClass(PrireNixRecommendedSoundHelper.class), null, null);
                EditorTrackAnalyzer editorTrackAnalyzer = (EditorTrackAnalyzer) scope.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
                MusicDataExtractor musicDataExtractor = (MusicDataExtractor) scope.get(Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, null);
                ExoAudioPlayer exoAudioPlayer = (ExoAudioPlayer) scope.get(Reflection.getOrCreateKotlinClass(ExoAudioPlayer.class), null, null);
                StringQualifier audioDurationFormatterQualifier = new StringQualifier("audioDurationFormatter");
                DurationFormatter durationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), audioDurationFormatterQualifier, null);
                StringQualifier recommendedSoundsMusicTrackProviderQualifier = new StringQualifier("recommendedSoundsMusicTrackProvider");
                // Requests the same ScreenProvider type as case 25, but under a different
                // qualifier and without parameters.
                ScreenProvider recommendedSoundsMusicTrackProvider = (ScreenProvider) scope.get(Reflection.getOrCreateKotlinClass(ScreenProvider.class), recommendedSoundsMusicTrackProviderQualifier, null);
                TrackDataValidator trackDataValidator = (TrackDataValidator) scope.get(Reflection.getOrCreateKotlinClass(TrackDataValidator.class), null, null);
                TextStyleCatalog textStyleCatalog = (TextStyleCatalog) scope.get(Reflection.getOrCreateKotlinClass(TextStyleCatalog.class), null, null);
                ContentResolverProvider contentResolverProvider = (ContentResolverProvider) scope.get(Reflection.getOrCreateKotlinClass(ContentResolverProvider.class), null, null);
                StringQualifier garneRexExtraBundleQualifier = new StringQualifier("garneRexExtraBundle");
                // The Bundle is looked up only under the "garneRexExtraBundle" qualifier.
                Bundle bundle = (Bundle) scope.get(Reflection.getOrCreateKotlinClass(Bundle.class), garneRexExtraBundleQualifier, null);
                FileCache fileCache = (FileCache) scope.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                StringQualifier mediaPermissionsProviderQualifier = new StringQualifier("mediaPermissionsProvider");
                PermissionPolicy permissionPolicy = (PermissionPolicy) scope.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), mediaPermissionsProviderQualifier, null);
                CaptionsProcessor2 captionsProcessor2 = (CaptionsProcessor2) scope.get(Reflection.getOrCreateKotlinClass(CaptionsProcessor2.class), null, null);
                scope.get(Reflection.getOrCreateKotlinClass(ExportRequest.class), null, null);
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                Resolver resolver = (Resolver) scope.get(Reflection.getOrCreateKotlinClass(Resolver.class), null, null);
                // As in case 25, the arguments follow the EditorV1ViewModel parameter order rather
                // than the lookup order. context1 from androidContext comes first and resolver
                // comes last.
                return new EditorV1ViewModel(context1, melleRelViewModel, timelineEffect, editorTracks, effectsRendererFactory, editorConfig, editorEffects, networkStatusProvider, systemTypefaceProvider, clipFactory, effectConfig, videoPlayerPool, projectStorage, editorEffectsRepository, mediaHolder, draftsManager, alertDialogHelper, stringColorGenerator, mediaPickerType, editorVideoScaleType, editorSessionProvider, aspectRatioProvider, editorIdleAction, aspectRatioDefaults, popupFactory, captionsProcessor, prireNixRecommendedSoundHelper, editorTrackAnalyzer, musicDataExtractor, exoAudioPlayer, durationFormatter, recommendedSoundsMusicTrackProvider, trackDataValidator, textStyleCatalog, contentResolverProvider, bundle, fileCache, permissionPolicy, captionsProcessor2, analyticsTracker, resolver);
            }
            case 27: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                Context context = ModuleExtKt.androidContext(scope);
                TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                MediaHolder mediaHolder = (MediaHolder) scope.get(Reflection.getOrCreateKotlinClass(MediaHolder.class), null, null);
                StringQualifier imageDataValidatorQualifier = new StringQualifier("imageDataValidator");
                // The UriValidator is chosen by the imageDataValidator qualifier; no other branch
                // here requests a UriValidator.
                UriValidator uriValidator = (UriValidator) scope.get(Reflection.getOrCreateKotlinClass(UriValidator.class), imageDataValidatorQualifier, null);
                ImageLoader imageLoader = (ImageLoader) scope.get(Reflection.getOrCreateKotlinClass(ImageLoader.class), null, null);
                VideoPlayerPool videoPlayerPool = (VideoPlayerPool) scope.get(Reflection.getOrCreateKotlinClass(VideoPlayerPool.class), null, null);
                // As in cases 25 and 26, the ThumbnailCache is held in editorIdleAction. It is
                // passed to the view model next to the PermissionPolicy fetched under the shared
                // mediaPermissionsProvider qualifier.
                ThumbnailCache editorIdleAction = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                StringQualifier mediaPermissionsProviderQualifier = new StringQualifier("mediaPermissionsProvider");
                PermissionPolicy permissionPolicy = (PermissionPolicy) scope.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), mediaPermissionsProviderQualifier, null);
                // editorConfig is fetched after six other lookups but passed second, so changes to
                // this constructor must follow the CoverViewModel parameter order.
                return new CoverViewModel(context, editorConfig, timelineEffect, mediaHolder, uriValidator, videoPlayerPool, imageLoader, editorIdleAction, permissionPolicy);
            }
            case 28: {
                Scope scope = (Scope) scopeObj;
                ParametersHolder params = (ParametersHolder) paramsObj;
                scope.getClass();
                params.getClass();
                Context context = ModuleExtKt.androidContext(scope);
                // ExoAudioPlayer needs only the Context. Cases 25 and 26 look up this type from
                // the scope.
                return new ExoAudioPlayer(context);
            }
            default: {
                // Reached for kinds 13 and 16 and for any code not listed above.
                Scope scope1 = (Scope) scopeObj;
                ParametersHolder params1 = (ParametersHolder) paramsObj;
                scope1.getClass();
                params1.getClass();
                StringQualifier mediaPickerTypeQualifier = new StringQualifier("mediaPickerType");
                // The lookup result is kept as an Object and compared by reference with the
                // GALLERY constant.
                Object mediaPickerSource = scope1.get(Reflection.getOrCreateKotlinClass(MediaPickerSource.class), mediaPickerTypeQualifier, null);
                // If the mediaPickerType value is GALLERY, a MediaStoreGallerySource is fetched
                // from the scope and returned as a UriSource. Any other value, including a null
                // result, yields a fresh NullUriSource, so a picker type other than GALLERY never
                // touches the MediaStoreGallerySource definition.
                return mediaPickerSource == MediaPickerSource.GALLERY
                        ? (UriSource) scope1.get(Reflection.getOrCreateKotlinClass(MediaStoreGallerySource.class), null, null)
                        : new NullUriSource();
            }
        }
    }
}
