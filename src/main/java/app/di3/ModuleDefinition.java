/*
 * Builds one object per call for a Koin scope, and the integer fixed at construction picks which
 * one: crop, text and effect repositories, editor helpers, gallery sources and view models, or
 * video players. Most branches pull their collaborators from the Scope by Kotlin class, sometimes
 * with a StringValue in the qualifier slot, so each result depends on those bindings being
 * registered. Several branches ask for types that another branch builds, such as
 * StickerPositionPair, PlayerStateHelper, PreviewState and PlayerDependencies, which ties the
 * registrations together. Only two branches read the ParametersHolder, and a number of branches
 * ignore both arguments.
 */
package app.di3;

import android.app.Application;
import android.content.Context;

import app.core.FileCache;
import app.torridex.TimelineEffect;
import app.editor.ui.ExportHelper;
import app.editor.ui.PlayerStateHelper;
import app.editor.ui.TimelineManager;
import app.editor.ui.VoiceRecorder;
import app.editor2.EditorSessionProvider;
import app.editor4.EditorConfig;
import app.editor4.MediaHolder;
import app.editor9.ColorEffectFactory;
import app.editor9.CropRepository;
import app.editor9.EditorEffects;
import app.editor9.EditorEffectsManager;
import app.editor9.EffectFactoryFragment;
import app.editor9.EffectsHolder;
import app.editor9.EffectsRepository;
import app.editor9.StickerPositionPair;
import app.editor9.TextEffectRepository;
import app.effects.gl.EffectsRendererFactory;
import app.effects6.PlayerType;
import app.effects6.VideoPlayerPool;
import app.effects7.AspectRatioProvider;
import app.effects7.MediaPickerType;
import app.effects7.Vibrator2;
import app.export.ExportRequest;
import app.gallery3.MediaStoreGallerySource;
import app.gallery3.SourceResolver;
import app.gallery3.UriValidator;
import app.gallery4.GalleryViewModel;
import app.gallery4.GalleryPagerViewModel;
import app.media.model.MediaPickerSource;
import app.media.model.PermissionPolicy;
import app.parcel.base.ClipFactory;
import app.stories.DisabledScreenProvider;
import app.stories.ModuleScreenProvider;
import app.text.ContentResolverProvider;
import app.text2.TextStyleCatalog;
import app.value.StringValue;
import app.video.FrameRanges;
import app.audio3.PlayerDependencies;
import app.audio3.VideoPreviewPlayer;
import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;
import app.di4.FrameRangesFactory;
import app.settings.ContextStore;
import config.EffectConfig;
import alvezo.ConfigHolder;
import aspects.AspectSource;
import dispatchers.AppDispatchers;
import drafts.DraftsManager;
import font.SystemTypefaceProvider;
import font.ThemeColors;
import gallery.GalleryConfig;
import gallery.preview.PreviewState;
import gallery.preview.PreviewViewModel;
import gallery2.GalleryCursorSource;
import gallery2.GalleryLauncher;
import gallery2.MediaRepository;
import org.koin.core.scope.Scope;
import util.HashUtil;
import org.koin.core.parameter.ParametersHolder;
import connectivity.ApplicationContextHelper;
import video.player.VideoPlayer;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * A single Kotlin Function2 that serves as the factory for many DI bindings. The value of type
 * picks which object invoke builds. Every branch treats the first argument as the Scope and the
 * second as its ParametersHolder, so each instance must be registered with the factory number that matches
 * the binding it backs.
 */
public final class ModuleDefinition implements Function2 {
    /**
     * Fixed at construction and read on every invoke. Values 0 to 28 pick a named case, and any
     * other value, negatives included, falls to the default branch that builds a
     * VideoPreviewPlayer.
     */
    public final int type;

    /**
     * No range check is made here, so an out-of-range number is accepted and only shows its effect
     * when invoke runs the default branch.
     */
    public ModuleDefinition(int type) {
        this.type = type;
    }

    /**
     * Arguments are cast inside each branch, so passing something other than a Scope first, or a
     * ParametersHolder second in the branches that read it, throws ClassCastException only when
     * that branch runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case returns directly, so there is no fall-through from one case into the next.
        switch (this.type) {
            case 0:
                Scope diScope = (Scope) obj;
                // AspectSource is resolved through HashUtil with the caller's parameters, while
                // the other three dependencies come straight from the scope with no qualifier and
                // no parameters.
                AspectSource aspectSource = (AspectSource) HashUtil.resolve(diScope, (ParametersHolder) obj2, AspectSource.class, null, null);
                return new CropRepository((AspectRatioProvider) diScope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null), aspectSource, (EffectConfig) diScope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (ClipFactory) diScope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null));
            case 1:
                Scope diScope2 = (Scope) obj;
                // The context is taken from the Application via getApplicationContext, unlike case
                // 9 and the default branch, which ask the scope for a Context directly.
                Context applicationContext = ApplicationContextHelper.getApplication(diScope2).getApplicationContext();
                // StickerPositionPair is the type that case 8 constructs, so this branch relies on
                // that binding being reachable from the same scope.
                StickerPositionPair stickerPositionPair = (StickerPositionPair) diScope2.get(Reflection.getOrCreateKotlinClass(StickerPositionPair.class), null, null);
                FileCache fileCache = (FileCache) diScope2.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                ContentResolverProvider contentResolverProvider = (ContentResolverProvider) diScope2.get(Reflection.getOrCreateKotlinClass(ContentResolverProvider.class), null, null);
                TextStyleCatalog textStyleCatalog = (TextStyleCatalog) diScope2.get(Reflection.getOrCreateKotlinClass(TextStyleCatalog.class), null, null);
                ThemeColors themeColors = (ThemeColors) diScope2.get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null);
                EditorConfig editorConfig = (EditorConfig) diScope2.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                // All seven values are fetched before the constructor runs, in a different order
                // from its parameters, so a missing binding throws before any TextEffectRepository
                // is created.
                return new TextEffectRepository(applicationContext, stickerPositionPair, themeColors, contentResolverProvider, textStyleCatalog, fileCache, editorConfig);
            case 2:
                // Same result as case 13: a fresh DisabledScreenProvider with no dependencies, and
                // neither argument is read.
                return new DisabledScreenProvider();
            case 3:
                Scope diScope4 = (Scope) obj;
                Context applicationContext2 = ApplicationContextHelper.getApplication(diScope4).getApplicationContext();
                // Cases 3 and 4 take identical inputs, an application context plus EditorEffects,
                // and differ only in the type they build.
                return new EffectsHolder(applicationContext2, (EditorEffects) diScope4.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null));
            case 4:
                Scope diScope5 = (Scope) obj;
                Context applicationContext3 = ApplicationContextHelper.getApplication(diScope5).getApplicationContext();
                return new EffectsRepository(applicationContext3, (EditorEffects) diScope5.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null));
            case 5:
                Scope diScope6 = (Scope) obj;
                // Reading the static field makes sure the class is initialised first.
                Object projection = MediaStoreGallerySource.PROJECTION;
                Context context = ApplicationContextHelper.getContext(diScope6);
                // The minimum duration is looked up as a Long under the minVideoSourceDuration
                // qualifier and unboxed through Number.longValue, so a null result throws
                // NullPointerException here.
                return new MediaStoreGallerySource(context, ((Number) diScope6.get(Reflection.getOrCreateKotlinClass(Long.class), new StringValue("minVideoSourceDuration"), null)).longValue(), (SourceResolver) diScope6.get(Reflection.getOrCreateKotlinClass(SourceResolver.class), null, null));
            case 6:
                return new ColorEffectFactory();
            case 7:
                Scope diScope8 = (Scope) obj;
                // requireNonNull turns a null FileCache from the scope into an immediate
                // NullPointerException instead of passing null into EffectFactoryFragment.
                return new EffectFactoryFragment(Objects.requireNonNull((FileCache) diScope8.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null)));
            case 8:
                Scope diScope9 = (Scope) obj;
                // Builds the StickerPositionPair that case 1 asks for. The last two arguments both
                // come from the same unqualified ThemeColors lookup.
                return new StickerPositionPair((SystemTypefaceProvider) diScope9.get(Reflection.getOrCreateKotlinClass(SystemTypefaceProvider.class), null, null), (TextStyleCatalog) diScope9.get(Reflection.getOrCreateKotlinClass(TextStyleCatalog.class), null, null), (ThemeColors) diScope9.get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null), (ThemeColors) diScope9.get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null));
            case 9:
                Scope diScope10 = (Scope) obj;
                // The second argument is the audio package's VoiceRecorder, written fully
                // qualified because the type built here shares that simple name. PlayerStateHelper
                // is the type that case 10 builds.
                return new VoiceRecorder((Context) diScope10.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (audio.VoiceRecorder) diScope10.get(Reflection.getOrCreateKotlinClass(audio.VoiceRecorder.class), null, null), (PlayerStateHelper) diScope10.get(Reflection.getOrCreateKotlinClass(PlayerStateHelper.class), null, null), (EditorEffectsManager) diScope10.get(Reflection.getOrCreateKotlinClass(EditorEffectsManager.class), null, null));
            case 10:
                Scope diScope11 = (Scope) obj;
                // EffectConfig and ClipFactory are resolved by class with no qualifier, just as in
                // cases 0 and 11.
                return new PlayerStateHelper((VideoPlayerPool) diScope11.get(Reflection.getOrCreateKotlinClass(VideoPlayerPool.class), null, null), (EffectConfig) diScope11.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (ClipFactory) diScope11.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null));
            case 11:
                Scope diScope12 = (Scope) obj;
                // Nine values feed the ExportHelper constructor. They are gathered one by one
                // before construction, and the constructor takes them in a different order, with
                // the editor config second.
                Context exportContext = ApplicationContextHelper.getContext(diScope12);
                TimelineEffect timelineEffect = (TimelineEffect) diScope12.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                EditorSessionProvider editorSessionProvider = (EditorSessionProvider) diScope12.get(Reflection.getOrCreateKotlinClass(EditorSessionProvider.class), null, null);
                MediaPickerType mediaPickerType = (MediaPickerType) diScope12.get(Reflection.getOrCreateKotlinClass(MediaPickerType.class), null, null);
                DraftsManager draftsManager = (DraftsManager) diScope12.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
                MediaHolder mediaHolder = (MediaHolder) diScope12.get(Reflection.getOrCreateKotlinClass(MediaHolder.class), null, null);
                EffectConfig exportEffectConfig = (EffectConfig) diScope12.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
                ClipFactory exportClipFactory = (ClipFactory) diScope12.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
                EditorConfig exportEditorConfig = (EditorConfig) diScope12.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
                diScope12.get(Reflection.getOrCreateKotlinClass(ExportRequest.class), null, null);
                return new ExportHelper(exportContext, exportEditorConfig, timelineEffect, mediaPickerType, draftsManager, mediaHolder, exportEffectConfig, exportClipFactory, editorSessionProvider);
            case 12:
                Scope diScope13 = (Scope) obj;
                // Depends on EditorEffectsManager, as case 9 does, plus EditorConfig.
                return new TimelineManager((EditorEffectsManager) diScope13.get(Reflection.getOrCreateKotlinClass(EditorEffectsManager.class), null, null), (EditorConfig) diScope13.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null));
            case 13:
                return new DisabledScreenProvider();
            case 14:
                Scope diScope15 = (Scope) obj;
                // Asks for VideoPreviewPlayer under the previewExoPlayer qualifier. The default
                // branch also builds a VideoPreviewPlayer, which serves this lookup only if it is
                // registered under that qualifier.
                return new PreviewViewModel((VideoPreviewPlayer) diScope15.get(Reflection.getOrCreateKotlinClass(VideoPreviewPlayer.class), new StringValue("previewExoPlayer"), null), (PreviewState) diScope15.get(Reflection.getOrCreateKotlinClass(PreviewState.class), null, null));
            case 15:
                // The argument 1 is passed unchanged. Case 20 later requests a PermissionPolicy
                // under the mediaPermissionsProvider qualifier.
                return new PermissionPolicy(1);
            case 16:
                Scope diScope17 = (Scope) obj;
                // Reading the static field makes sure the class is initialised first.
                Object videoProjection = MediaRepository.VIDEO_PROJECTION;
                // Same inputs as case 5, except that the context comes from the Application bound
                // in the scope rather than from ApplicationContextHelper.getContext.
                Context applicationContext4 = ((Application) diScope17.get(Reflection.getOrCreateKotlinClass(Application.class), null, null)).getApplicationContext();
                return new MediaRepository(applicationContext4, ((Number) diScope17.get(Reflection.getOrCreateKotlinClass(Long.class), new StringValue("minVideoSourceDuration"), null)).longValue(), (SourceResolver) diScope17.get(Reflection.getOrCreateKotlinClass(SourceResolver.class), null, null));
            case 17:
                // Returns the same static value on every call without touching either argument.
                return MediaPickerSource.GALLERY;
            case 18:
                Scope diScope19 = (Scope) obj;
                // Resolves whatever is bound as GalleryCursorSource and hands it back as
                // MediaStoreGallerySource. If that binding resolves to another implementation, the
                // cast throws ClassCastException.
                Object gallerySource = diScope19.get(Reflection.getOrCreateKotlinClass(GalleryCursorSource.class), null, null);
                return (MediaStoreGallerySource) gallerySource;
            case 19:
                // Builds a fresh PreviewState per call. Cases 14, 20 and 22 each ask the scope for
                // one, so whether they share an instance depends on how this factory is
                // registered.
                return new PreviewState();
            case 20:
                Scope diScope21 = (Scope) obj;
                return new GalleryPagerViewModel((GalleryCursorSource) diScope21.get(Reflection.getOrCreateKotlinClass(GalleryCursorSource.class), null, null), (PreviewState) diScope21.get(Reflection.getOrCreateKotlinClass(PreviewState.class), null, null), (SourceResolver) diScope21.get(Reflection.getOrCreateKotlinClass(SourceResolver.class), null, null), (ConfigHolder) diScope21.get(Reflection.getOrCreateKotlinClass(ConfigHolder.class), null, null), (AnalyticsTracker) diScope21.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (Resolver) diScope21.get(Reflection.getOrCreateKotlinClass(Resolver.class), null, null), (PermissionPolicy) diScope21.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), new StringValue("mediaPermissionsProvider"), null));
            case 21:
                return new GalleryConfig();
            case 22:
                Scope diScope23 = (Scope) obj;
                // The background dispatcher comes from a static field rather than the scope. The
                // two UriValidator lookups are told apart only by their imageDataValidator and
                // videoDataValidator qualifiers.
                return new GalleryViewModel(ApplicationContextHelper.getContext(diScope23), (GalleryCursorSource) diScope23.get(Reflection.getOrCreateKotlinClass(GalleryCursorSource.class), null, null), AppDispatchers.BACKGROUND, (UriValidator) diScope23.get(Reflection.getOrCreateKotlinClass(UriValidator.class), new StringValue("imageDataValidator"), null), (UriValidator) diScope23.get(Reflection.getOrCreateKotlinClass(UriValidator.class), new StringValue("videoDataValidator"), null), (Vibrator2) diScope23.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null), (PreviewState) diScope23.get(Reflection.getOrCreateKotlinClass(PreviewState.class), null, null), (GalleryConfig) diScope23.get(Reflection.getOrCreateKotlinClass(GalleryConfig.class), null, null));
            case 23:
                ParametersHolder diParams23 = (ParametersHolder) obj2;
                // This default applies when the caller passes no Boolean parameter. With no
                // parameters the launcher gets true, and with a false parameter it gets false.
                boolean replace = true;
                // getOrNull finds a parameter by its type rather than by position and returns null
                // when none matches, which leaves the default in place.
                Boolean bool = (Boolean) diParams23.getOrNull(Reflection.getOrCreateKotlinClass(Boolean.class));
                if (bool != null) {
                    replace = bool.booleanValue();
                }
                return new GalleryLauncher(replace);
            case 24:
                // The argument 3 is passed unchanged, and this branch reads neither argument.
                return new ModuleScreenProvider(3);
            case 25:
                // The scope is handed over as is, so any lookups the pool makes through it run
                // against this same scope.
                Scope diScope26 = (Scope) obj;
                // The pool gets this scope, not an already built player.
                return new VideoPlayerPool(diScope26);
            case 26:
                Scope diScope27 = (Scope) obj;
                EffectsRendererFactory effectsRendererFactory = (EffectsRendererFactory) diScope27.get(Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, null);
                FrameRanges frameRanges = (FrameRanges) diScope27.get(Reflection.getOrCreateKotlinClass(FrameRanges.class), null, null);
                PlayerDependencies playerDependencies = (PlayerDependencies) diScope27.get(Reflection.getOrCreateKotlinClass(PlayerDependencies.class), null, null);
                // PlayerDependencies is the type case 28 builds, so a VideoPlayer from this branch
                // needs that binding in the same scope.
                return new VideoPlayer(effectsRendererFactory, frameRanges, playerDependencies, ApplicationContextHelper.getContext(diScope27));
            case 27:
                // Returns the same static value on every call, reading neither argument.
                return PlayerType.EXO;
            case 28:
                Scope diScope29 = (Scope) obj;
                // FrameRangesFactory receives the scope itself rather than a resolved FrameRanges,
                // in the same way that case 25 passes the scope to VideoPlayerPool.
                return new PlayerDependencies(ApplicationContextHelper.getContext(diScope29), (ContextStore) diScope29.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null), new FrameRangesFactory(diScope29));
            default:
                Scope diScope30 = (Scope) obj;
                // Reached for type 29 and for any value outside 0 to 28. It resolves Context from
                // the scope by class instead of going through ApplicationContextHelper.
                return new VideoPreviewPlayer((Context) diScope30.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
        }
    }
}
