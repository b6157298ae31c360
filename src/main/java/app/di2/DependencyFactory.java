/*
 * Builds objects for a Koin dependency container. Each DependencyFactory holds one fixed kind
 * number. When invoke is called with a Scope and a ParametersHolder, it runs the branch for that
 * kind and returns an object it has just created with new. Branches that need collaborators pull
 * them from the scope with scope.get, keyed by a Kotlin class from
 * Reflection.getOrCreateKotlinClass and, where a type needs a named binding, by a StringValue
 * qualifier. Cases 6 to 9, case 28 and the default branch take one value through HashUtil.resolve
 * with the call's parameters instead. The kind is the only field and it is final, so calls share
 * no state through this class.
 */
package app.di2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.camera.ar.PipConfig;

import org.koin.core.scope.Scope;

import app.media.AudioEqualizer;

import app.format.ModeTimeFormatter;
import app.format.TenthsTimeFormatter;

import app.effects3.EffectRegistry;

import app.effects.gl.EffectsRendererFactory;

import app.core.ConnectionManager;
import app.core.FileCache;

import app.timeline.EditorSession;

import app.audio2.DurationExtractor;
import app.audio2.MediaFileNameHelper;

import app.editor4.EditorConfig;
import app.editor4.EditorTracks;
import audio.VoiceRecorder;
import app.editor4.MediaHolder;

import app.camera.ar.CameraArEffectHandler;
import app.camera.ar.CameraConfig2;
import app.camera.ar.PipHelper;

import app.parcel.base.ClipFactory;

import app.session.CameraSessionStore;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import app.media2.NoOpCallback;

import app.blur3.BlurProvider;

import recording.CameraProvider;

import app.captions3.CaptionsProcessor;

import app.music.EffectsCollection;
import app.music.MusicEditorConfig;
import app.music.MusicEditorPlayer;
import app.music.TimelineEffectRenderer;
import app.music.TrackHolder;
import app.music.TrackList;

import app.config.ObjectEditorConfig;

import app.torridex.TorriDexReader;
import app.torridex.TimelineEffect;

import util.HashUtil;

import app.di.ServiceModules;

import app.alnemex.NetworkStatusProvider;

import app.loading.DefaultLayoutAction;

import app.export3.ParcelableSource;

import app.editor.dialogs.MusicEditorViewModel;

import config.EffectConfig;
import camera.EffectPlayerFactoryContract;

import app.stories.ScreenProvider;


import connectivity.ApplicationContextHelper;

import app.dialog.AlertDialogHelper;

import app.media.metadata.EditorEventSink;
import app.media.metadata.MusicDataExtractor;

import td.ConfigBundle;

import app.gallery3.CameraTrackViewModel;
import app.gallery3.DurationFormatter;
import app.gallery3.TrackDataValidator;

import app.effects6.EditorVideoScaleType;
import app.effects6.VideoPlayerPool;

import app.capture.CameraExposureView;
import app.capture.CaptureButtonController;
import app.capture.DurationOptions;
import app.capture.FilterNames;
import app.capture.MediaPickerConfig;

import app.editor9.AspectRatioDefaults;
import app.editor9.EditorEffectsRepository;
import app.editor9.EditorTrackAnalyzer;
import app.editor9.TextEffectRepository;
import app.editor9.ThumbnailCache;

import drafts.DraftsManager;
import drafts.SessionCallback;

import org.koin.core.parameter.ParametersHolder;

import app.thumbnail.ThumbnailCreator;

import app.value.StringValue;

import app.effects7.AspectRatioProvider;
import app.effects7.Vibrator2;

/**
 * Definition lambdas for the dependency container; {@code factoryKind} selects which instance is built.
 */
public final class DependencyFactory implements Function2 {
    /**
     * Chooses the branch in invoke. Values 0 to 28 have their own case. Every other int, negative
     * ones included, reaches the default branch and builds a CameraProvider, so an out-of-range
     * kind yields a camera provider rather than an error.
     */
    public final int factoryKind;

    /**
     * Stores the kind without checking its range. Because the field is final, one instance builds
     * the same type for its whole life.
     */
    public DependencyFactory(int factoryKind) {
        this.factoryKind = factoryKind;
    }

    /**
     * o is cast to Scope, and o1 to ParametersHolder, only in the branches that use them. Kinds 0 to 2,
     * 11, 12, 15, 16, 19 to 25 and 27 ignore both arguments. A branch that reads an argument of
     * another type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        // The switch reads only the kind, so whether o and o1 are cast depends on the case.
        // Branches that use the scope cast it as their first statement, so a wrong argument type
        // fails before any lookup runs.
        switch (this.factoryKind) {
            case 0:
                {
                    // Kinds 0, 1 and 2 pass modes 1, 0 and 2 to ModeTimeFormatter, so the kind is
                    // not the mode. Kind 0 gives mode 1 and kind 1 gives mode 0, while kind 2
                    // matches.
                    return new ModeTimeFormatter(1);
                }
            case 1:
                {
                    return new ModeTimeFormatter(0);
                }
            case 2:
                {
                    return new ModeTimeFormatter(2);
                }
            case 3:
                {
                    Scope scope = (Scope) o;
                    // Reads supportsFormatterWithMillis from the scope's unqualified EditorConfig
                    // on each call and copies it as a primitive boolean. The new
                    // TenthsTimeFormatter therefore gets the flag's value at the moment it is
                    // built, and a later change to the config does not reach formatters already
                    // made.
                    boolean supportsMillis = ((EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null)).supportsFormatterWithMillis;
                    return new TenthsTimeFormatter(supportsMillis);
                }
            case 4:
                {
                    Scope scope = (Scope) o;
                    // What ScopeRef receives is the calling scope object itself, not any
                    // dependency resolved from it.
                    return new ScopeRef(scope);
                }
            case 5:
                {
                    Scope scope = (Scope) o;
                    // The three unqualified lookups run in this order and go to the
                    // ParcelableSource constructor in the same order: TimelineEffect,
                    // TorriDexReader, MediaHolder. Koin's get throws when a binding is missing, so
                    // nothing is built if any one of them is absent.
                    TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                    TorriDexReader torriDexReader = (TorriDexReader) scope.get(Reflection.getOrCreateKotlinClass(TorriDexReader.class), null, null);
                    MediaHolder mediaHolder = (MediaHolder) scope.get(Reflection.getOrCreateKotlinClass(MediaHolder.class), null, null);
                    return new ParcelableSource(timelineEffect, torriDexReader, mediaHolder);
                }
            case 6:
                {
                    Scope scope = (Scope) o;
                    // The VideoPlayerPool is taken through HashUtil.resolve with the call's
                    // ParametersHolder instead of scope.get, so it depends on what the caller passes.
                    // Cases 7 and 8 obtain it the same way.
                    VideoPlayerPool videoPlayerPool = (VideoPlayerPool) HashUtil.resolve(scope, (ParametersHolder) o1, VideoPlayerPool.class, null, null);
                    // The remaining collaborators come from scope.get with a null qualifier and
                    // null parameters, so each resolves to its type's unnamed binding. Only the
                    // lookups that pass a StringValue pick a named one.
                    EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) scope.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                    EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) scope.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                    // The qualifier string must match the name under which the ScreenProvider was
                    // bound. A misspelt name makes the lookup fail; it does not fall back to an
                    // unnamed ScreenProvider.
                    StringValue musicTrackQualifier = new StringValue("musicTrackProvider");
                    ScreenProvider musicTrackProvider = (ScreenProvider) scope.get(Reflection.getOrCreateKotlinClass(ScreenProvider.class), musicTrackQualifier, null);
                    MusicEditorConfig musicEditorConfig = (MusicEditorConfig) scope.get(Reflection.getOrCreateKotlinClass(MusicEditorConfig.class), null, null);
                    // MusicEditorPlayer and MusicDataExtractor are the types kinds 13 and 14
                    // construct. Here they are only looked up, without a qualifier.
                    MusicEditorPlayer musicEditorPlayer = (MusicEditorPlayer) scope.get(Reflection.getOrCreateKotlinClass(MusicEditorPlayer.class), null, null);
                    MusicDataExtractor musicDataExtractor = (MusicDataExtractor) scope.get(Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, null);
                    VoiceRecorder extractVideoContinuation = (VoiceRecorder) scope.get(Reflection.getOrCreateKotlinClass(VoiceRecorder.class), null, null);
                    ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                    Vibrator2 vibrator = (Vibrator2) scope.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null);
                    TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                    // The two DurationFormatter lookups differ only in their qualifier and share
                    // one type, so the compiler cannot tell them apart. timelineDurationFormatter
                    // goes seventh into the constructor and musicTrimmerDurationFormatter
                    // fourteenth, and swapping them would still compile.
                    StringValue timelineFormatterQualifier = new StringValue("timelineDurationFormatter");
                    DurationFormatter timelineDurationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), timelineFormatterQualifier, null);
                    StringValue trimmerFormatterQualifier = new StringValue("musicTrimmerDurationFormatter");
                    DurationFormatter musicTrimmerDurationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), trimmerFormatterQualifier, null);
                    TrackList trackList = (TrackList) scope.get(Reflection.getOrCreateKotlinClass(TrackList.class), null, null);
                    TrackDataValidator trackDataValidator = (TrackDataValidator) scope.get(Reflection.getOrCreateKotlinClass(TrackDataValidator.class), null, null);
                    DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                    AudioEqualizer audioEqualizer = (AudioEqualizer) scope.get(Reflection.getOrCreateKotlinClass(AudioEqualizer.class), null, null);
                    EffectsCollection effectsCollection = (EffectsCollection) scope.get(Reflection.getOrCreateKotlinClass(EffectsCollection.class), null, null);
                    AlertDialogHelper alertDialogHelper = (AlertDialogHelper) scope.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                    EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                    // The scale type is looked up under the "editorVideoScaleType" qualifier, the
                    // same one cases 7 and 8 use, so all three editor objects resolve the same
                    // named definition.
                    StringValue scaleTypeQualifier = new StringValue("editorVideoScaleType");
                    EditorVideoScaleType editorVideoScaleType = (EditorVideoScaleType) scope.get(Reflection.getOrCreateKotlinClass(EditorVideoScaleType.class), scaleTypeQualifier, null);
                    AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                    CameraTrackViewModel cameraTrackViewModel = (CameraTrackViewModel) scope.get(Reflection.getOrCreateKotlinClass(CameraTrackViewModel.class), null, null);
                    AspectRatioDefaults aspectRatioDefaults = (AspectRatioDefaults) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
                    ThumbnailCache thumbnailCache = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                    EditorTrackAnalyzer editorTrackAnalyzer = (EditorTrackAnalyzer) scope.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
                    StringValue bundleQualifier = new StringValue("garneRexExtraBundle");
                    // Bundle is a plain platform type, so the "garneRexExtraBundle" qualifier
                    // is what keeps this lookup apart from any other Bundle binding.
                    Bundle bundle = (Bundle) scope.get(Reflection.getOrCreateKotlinClass(Bundle.class), bundleQualifier, null);
                    // The constructor takes 27 positional arguments in an order unlike the lookup
                    // order above. For example, clipFactory is fetched late but passed fourth, and
                    // bundle is last. When adding or moving a dependency, it is the argument list
                    // that must match the MusicEditorViewModel signature, not the order of the
                    // lookups.
                    return new MusicEditorViewModel(videoPlayerPool, effectsRendererFactory, editorEffectsRepository, clipFactory,
                            effectConfig, vibrator, timelineDurationFormatter, timelineEffect, editorVideoScaleType,
                            aspectRatioProvider, aspectRatioDefaults, musicEditorConfig, musicEditorPlayer,
                            musicTrimmerDurationFormatter, trackList, trackDataValidator, musicTrackProvider,
                            musicDataExtractor, extractVideoContinuation, draftsManager, audioEqualizer, effectsCollection,
                            alertDialogHelper, cameraTrackViewModel, thumbnailCache, editorTrackAnalyzer, bundle);
                }
            case 7:
                {
                    Scope scope = (Scope) o;
                    VideoPlayerPool videoPlayerPool = (VideoPlayerPool) HashUtil.resolve(scope, (ParametersHolder) o1, VideoPlayerPool.class, null, null);
                    EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) scope.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                    EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) scope.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                    EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                    TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                    ObjectEditorConfig objectEditorConfig = (ObjectEditorConfig) scope.get(Reflection.getOrCreateKotlinClass(ObjectEditorConfig.class), null, null);
                    EditorTracks editorTracks = (EditorTracks) scope.get(Reflection.getOrCreateKotlinClass(EditorTracks.class), null, null);
                    ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                    Vibrator2 vibrator = (Vibrator2) scope.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null);
                    StringValue timelineFormatterQualifier = new StringValue("timelineDurationFormatter");
                    DurationFormatter timelineDurationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), timelineFormatterQualifier, null);
                    // Resolved with null parameters, so nothing from this call's ParametersHolder
                    // is forwarded to whatever definition supplies the ConfigBundle.
                    ConfigBundle configBundle = (ConfigBundle) scope.get(Reflection.getOrCreateKotlinClass(ConfigBundle.class), null, null);
                    AlertDialogHelper alertDialogHelper = (AlertDialogHelper) scope.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                    EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                    StringValue scaleTypeQualifier = new StringValue("editorVideoScaleType");
                    EditorVideoScaleType editorVideoScaleType = (EditorVideoScaleType) scope.get(Reflection.getOrCreateKotlinClass(EditorVideoScaleType.class), scaleTypeQualifier, null);
                    AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                    AspectRatioDefaults aspectRatioDefaults = (AspectRatioDefaults) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
                    ThumbnailCache thumbnailCache = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                    // This is the imported app.captions3.CaptionsProcessor. It is a constructor
                    // argument of the app.captions4 class with the same simple name, which is why
                    // the return statement spells out the full package.
                    CaptionsProcessor captionsProcessor = (CaptionsProcessor) scope.get(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), null, null);
                    ConnectionManager connectionManager = (ConnectionManager) scope.get(Reflection.getOrCreateKotlinClass(ConnectionManager.class), null, null);
                    TextEffectRepository textEffectRepository = (TextEffectRepository) scope.get(Reflection.getOrCreateKotlinClass(TextEffectRepository.class), null, null);
                    FileCache fileCache = (FileCache) scope.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                    // Argument order again differs from lookup order. textEffectRepository is
                    // fetched before fileCache but passed last, and the constructor takes 21
                    // values in all.
                    return new app.captions4.CaptionsProcessor(videoPlayerPool, effectsRendererFactory, editorEffectsRepository, clipFactory,
                            vibrator, timelineDurationFormatter, timelineEffect, effectConfig, editorVideoScaleType,
                            aspectRatioProvider, aspectRatioDefaults, editorConfig, configBundle, objectEditorConfig,
                            editorTracks, alertDialogHelper, thumbnailCache, captionsProcessor, connectionManager, fileCache,
                            textEffectRepository);
                }
            case 8:
                {
                    Scope scope = (Scope) o;
                    VideoPlayerPool videoPlayerPool = (VideoPlayerPool) HashUtil.resolve(scope, (ParametersHolder) o1, VideoPlayerPool.class, null, null);
                    EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) scope.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                    EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) scope.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                    ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                    Vibrator2 vibrator = (Vibrator2) scope.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null);
                    StringValue timelineFormatterQualifier = new StringValue("timelineDurationFormatter");
                    DurationFormatter timelineDurationFormatter = (DurationFormatter) scope.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), timelineFormatterQualifier, null);
                    TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                    EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                    StringValue scaleTypeQualifier = new StringValue("editorVideoScaleType");
                    EditorVideoScaleType editorVideoScaleType = (EditorVideoScaleType) scope.get(Reflection.getOrCreateKotlinClass(EditorVideoScaleType.class), scaleTypeQualifier, null);
                    ObjectEditorConfig objectEditorConfig = (ObjectEditorConfig) scope.get(Reflection.getOrCreateKotlinClass(ObjectEditorConfig.class), null, null);
                    AlertDialogHelper alertDialogHelper = (AlertDialogHelper) scope.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
                    // BlurProvider is resolved from the scope here, while kind 12 constructs one
                    // with no arguments. It is the only dependency of this branch that no other
                    // case looks up.
                    BlurProvider blurProvider = (BlurProvider) scope.get(Reflection.getOrCreateKotlinClass(BlurProvider.class), null, null);
                    AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                    AspectRatioDefaults aspectRatioDefaults = (AspectRatioDefaults) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
                    ThumbnailCache thumbnailCache = (ThumbnailCache) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailCache.class), null, null);
                    FileCache fileCache = (FileCache) scope.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                    // EditorSession receives 16 values. The first six (pool, renderer factory,
                    // effects repository, clip factory, vibrator, timeline formatter) follow the
                    // same order as the captions class in case 7, so the two lists can be kept
                    // aligned when either signature changes.
                    return new EditorSession(videoPlayerPool, effectsRendererFactory, editorEffectsRepository, clipFactory, vibrator,
                            timelineDurationFormatter, timelineEffect, effectConfig, editorVideoScaleType, aspectRatioProvider,
                            aspectRatioDefaults, objectEditorConfig, alertDialogHelper, blurProvider, thumbnailCache, fileCache);
                }
            case 9:
                {
                    Scope scope = (Scope) o;
                    // Cases 3, 7 and 26 read EditorConfig from the scope, but this branch takes it
                    // through the ParametersHolder argument. The ConfigBundle therefore wraps the config
                    // that came with the call.
                    EditorConfig editorConfig = (EditorConfig) HashUtil.resolve(scope, (ParametersHolder) o1, EditorConfig.class, null, null);
                    // The other two parts of the bundle come from the scope, so only the
                    // EditorConfig is chosen by the caller's parameters.
                    ObjectEditorConfig objectEditorConfig = (ObjectEditorConfig) scope.get(Reflection.getOrCreateKotlinClass(ObjectEditorConfig.class), null, null);
                    NetworkStatusProvider networkStatusProvider = (NetworkStatusProvider) scope.get(Reflection.getOrCreateKotlinClass(NetworkStatusProvider.class), null, null);
                    return new ConfigBundle(editorConfig, objectEditorConfig, networkStatusProvider);
                }
            case 10:
                {
                    Scope scope = (Scope) o;
                    // The Context comes from ApplicationContextHelper for this scope. The
                    // equalizer provider list is built anew on each invoke and handed to TrackList
                    // as a raw ArrayList.
                    ArrayList providers = EffectRegistry.createEqualizerProviders(ApplicationContextHelper.getContext(scope));
                    return new TrackList(providers);
                }
            case 11:
                {
                    return new ApkHelper();
                }
            case 12:
                {
                    return new BlurProvider();
                }
            case 13:
                {
                    Scope scope = (Scope) o;
                    // Context here is an unqualified scope binding. Cases 10, 26 and 28 get it
                    // from ApplicationContextHelper instead, and the default branch gets it from
                    // an Application's getApplicationContext.
                    Context context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
                    // The "audioDurationExtractor" qualifier selects one DurationExtractor
                    // binding, while case 28 asks the same type for "videoDurationExtractor". The
                    // string alone decides which extractor a consumer gets. Case 14 repeats this
                    // same pair of lookups for MusicDataExtractor.
                    StringValue extractorQualifier = new StringValue("audioDurationExtractor");
                    DurationExtractor durationExtractor = (DurationExtractor) scope.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), extractorQualifier, null);
                    return new MusicEditorPlayer(context, durationExtractor);
                }
            case 14:
                {
                    Scope scope = (Scope) o;
                    Context context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
                    StringValue extractorQualifier = new StringValue("audioDurationExtractor");
                    DurationExtractor durationExtractor = (DurationExtractor) scope.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), extractorQualifier, null);
                    return new MusicDataExtractor(context, durationExtractor);
                }
            case 15:
                {
                    // Kinds 15 and 16 differ only in the int passed to TimelineEffectRenderer, 0
                    // and 1 respectively.
                    return new TimelineEffectRenderer(0);
                }
            case 16:
                {
                    return new TimelineEffectRenderer(1);
                }
            case 17:
                {
                    Scope scope = (Scope) o;
                    DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                    // SessionCallback receives the scope's unqualified DraftsManager, the same
                    // binding cases 6 and 28 resolve.
                    return new SessionCallback(draftsManager);
                }
            case 18:
                {
                    Scope scope = (Scope) o;
                    scope.get(Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, null);
                    scope.get(Reflection.getOrCreateKotlinClass(CameraArEffectHandler.class), null, null);
                    return new PipHelper();
                }
            case 19:
                {
                    // The controller is constructed first and its three callback fields are
                    // assigned afterwards. Anything its constructor does therefore runs before
                    // onTakePhoto, onStopRecording and onStateChanged hold these values.
                    CaptureButtonController config = new CaptureButtonController();
                    config.onTakePhoto = new DefaultLayoutAction(26);
                    config.onStopRecording = new DefaultLayoutAction(27);
                    config.onStateChanged = new ServiceModules(28);
                    return config;
                }
            case 20:
                {
                    return new MediaPickerConfig();
                }
            case 21:
                {
                    NoOpCallback callback = new NoOpCallback();
                    new Bundle();
                    return callback;
                }
            case 22:
                {
                    return new FilterNames(1);
                }
            case 23:
                {
                    return new DurationOptions();
                }
            case 24:
                {
                    return new TrackHolder();
                }
            case 25:
                {
                    return new CameraExposureView();
                }
            case 26:
                {
                    Scope scope = (Scope) o;
                    // ThumbnailCreator's collaborators are all unqualified scope lookups, passed
                    // in the order they are fetched, with the context from
                    // ApplicationContextHelper added last.
                    TimelineEffect timelineEffect = (TimelineEffect) scope.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                    EditorConfig editorConfig = (EditorConfig) scope.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                    ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                    EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                    AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                    Context context = ApplicationContextHelper.getContext(scope);
                    return new ThumbnailCreator(timelineEffect, editorConfig, clipFactory, effectConfig, aspectRatioProvider, context);
                }
            case 27:
                {
                    return new EditorEventSink();
                }
            case 28:
                {
                    Scope scope = (Scope) o;
                    // TimelineEffect comes from the ParametersHolder argument here, whereas cases 5 to 8
                    // and 26 fetch it from the scope.
                    TimelineEffect timelineEffect = (TimelineEffect) HashUtil.resolve(scope, (ParametersHolder) o1, TimelineEffect.class, null, null);
                    DraftsManager draftsManager = (DraftsManager) scope.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                    MediaFileNameHelper mediaFileNameHelper = (MediaFileNameHelper) scope.get(Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, null);
                    CameraTrackViewModel cameraTrackViewModel = (CameraTrackViewModel) scope.get(Reflection.getOrCreateKotlinClass(CameraTrackViewModel.class), null, null);
                    ClipFactory clipFactory = (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                    Context context = ApplicationContextHelper.getContext(scope);
                    EffectConfig effectConfig = (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                    TorriDexReader torriDexReader = (TorriDexReader) scope.get(Reflection.getOrCreateKotlinClass(TorriDexReader.class), null, null);
                    StringValue extractorQualifier = new StringValue("videoDurationExtractor");
                    DurationExtractor durationExtractor = (DurationExtractor) scope.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), extractorQualifier, null);
                    AspectRatioProvider aspectRatioProvider = (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
                    // Ten arguments in an order unlike the lookups: the parameter-supplied
                    // timelineEffect goes third, and context goes eighth after torriDexReader. The
                    // extractor passed ninth is the "videoDurationExtractor" binding.
                    return new CameraSessionStore(draftsManager, mediaFileNameHelper, timelineEffect, cameraTrackViewModel,
                            clipFactory, effectConfig, torriDexReader, context, durationExtractor, aspectRatioProvider);
                }
            // Reached for kind 29 and above and for every negative kind. Any unlisted kind
            // therefore builds a CameraProvider and relies on HashUtil.resolve yielding an
            // Application from the call's parameters.
            default:
                {
                    Scope scope = (Scope) o;
                    // The resolved value is cast to Application, so any other type throws
                    // ClassCastException. A null result throws NullPointerException at
                    // getApplicationContext, before the scope lookups below run.
                    Context applicationContext = ((Application) HashUtil.resolve(scope, (ParametersHolder) o1, Application.class, null, null))
                            .getApplicationContext();
                    EffectPlayerFactoryContract effectPlayerFactoryContract = (EffectPlayerFactoryContract) scope.get(Reflection.getOrCreateKotlinClass(EffectPlayerFactoryContract.class), null, null);
                    PipConfig pipConfig = (PipConfig) scope.get(Reflection.getOrCreateKotlinClass(PipConfig.class), null, null);
                    // Objects.requireNonNull throws NullPointerException if getApplicationContext
                    // returned null, so a CameraProvider is never constructed here with a null
                    // context.
                    return new CameraProvider(Objects.requireNonNull(applicationContext), effectPlayerFactoryContract, pipConfig);
                }
        }
    }
}
