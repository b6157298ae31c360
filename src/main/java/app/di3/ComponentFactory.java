/*
 * Builds the objects behind a set of Koin dependency definitions from one class, with an integer
 * fixed at construction choosing which one. Koin calls invoke with the resolving Scope and the
 * ParametersHolder for the request. The chosen branch pulls each constructor argument from that
 * scope by Kotlin class, adding a string qualifier where a type has several bindings, and then
 * calls the constructor. Some branches build types that other branches resolve: the template store
 * chain runs from TemplatesConfig to TemplateStoreComponent, and from ApiProvider to
 * AuthTokenService, ending in TemplatesRepository. Apart from the immutable kind value, no state
 * is kept between calls.
 */
package app.di3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.media.AudioExtractor;
import app.media.FfmpegExecutor;
import app.core.FileCache;
import app.autocut.AnalyticsTracker;
import app.core.ConnectionManager;

import prirenix.PrireNixViewModel;

import app.editor4.MelleRelViewModel;
import app.editor4.EditorConfig;
import app.editor4.EditorTracks;
import app.editor4.InteractionRepository;

import app.parcel.base.ClipFactory;

import alvezo.PrireNixRecommendedSoundHelper;
import alvezo.PrireNixManager;
import alvezo.ConfigHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.drafts.DraftsViewModel;
import drafts.DraftsManager;

import app.captions3.CaptionsProcessor;
import app.captions3.CaptionsManager;
import app.captions3.CaptionsLoader;

import app.editor.ui.ExportHelper;
import app.editor.ui.PlayerStateHelper;
import app.editor.ui.CaptionsViewModel;
import app.editor.ui.VoiceRecorder;
import app.editor.ui.ThumbnailCache;
import app.editor.ui.TimelineManager;

import app.editor6.ImagesEditorViewModel;

import app.editor7.CropViewModel;
import editor.EditorViewModel;

import app.torridex.SessionFileRepository;
import app.torridex.SessionEditor;
import app.torridex.TimelineEffect;

import app.interaction.InteractionViewModel;

import app.store.TemplatesRepository;
import app.store.TemplateStoreComponent;
import app.store.TemplatesConfig;

import app.stories.PopupFactory;
import app.stories.ScreenProvider;

import editor.stickers.StickersViewModel;

import app.gallery3.SessionDirsProvider;
import app.gallery3.TrackDataValidator;
import app.gallery3.UriUtils;
import app.gallery3.DurationFormatter;

import app.editor9.EffectsRepository;
import app.editor9.UndoRedoManager;
import app.editor9.EffectCache;
import app.editor9.EditorEffectsRepository;
import app.editor9.EffectsHolder;
import app.editor9.EditorEffectsManager;
import app.editor9.TemplateEditorManager;
import app.editor9.EffectStore;
import app.editor9.ContextHolder;
import app.editor9.TextEffectRepository;
import app.editor9.EditorTrackAnalyzer;
import app.editor9.EditorEffects;
import app.editor9.TextEffectController;
import app.editor9.ColorEffectFactory;
import app.editor9.AspectRatioDefaults;
import app.editor9.CropRepository;
import app.editor9.DateFormatHolder;

import editor2.TemplatePreviewViewModel;
import editor2.EditorViewModelFactory;
import editor2.TemplateEditorViewModel;
import app.effects7.ImageLoading;
import app.effects7.Vibrator2;
import app.effects7.AspectRatioProvider;

import app.audio3.PlayerDependencies;

import app.format.TenthsTimeFormatter;
import app.alnemex.AlneMexConfigurations;
import app.thumbnail.ThumbnailCreator;
import app.dialog.AlertDialogHelper;
import app.files.NetworkModule;
import app.audio2.MediaFileNameHelper;
import app.injection.TemplateTrackLoader;
import app.text2.TextStyleCatalog;
import app.media.model.PermissionPolicy;
import app.media.metadata.MusicDataExtractor;
import app.editor2.EditorSessionProvider;
import app.di2.LazyResolver;
import app.prirenix.EffectHolder;
import aspects.AspectSource;
import font.SystemTypefaceProvider;
import font.ThemeColors;
import auth.AuthTokenService;
import auth.ApiProvider;
import okhttp3.Interceptor;
import org.koin.core.scope.Scope;
import scope.ScopeLookup;
import org.koin.core.parameter.ParametersHolder;
import util.HashUtil;
import connectivity.ApplicationContextHelper;
import app.value.StringValue;
import config.EffectConfig;
import app.effects6.VideoPlayerPool;

/**
 * Dependency definitions; {@link #kind} selects which component is built from the scope and parameters.
 */
public final class ComponentFactory implements Function2 {
    /**
     * Branch selector read by invoke. The values 0 through 28 each name one definition. Any other
     * value, negative ones included, reaches the default branch, which builds a CropViewModel. The
     * field is final, so one instance always produces the same kind of object.
     */
    public final int kind;

    /**
     * No range check is done here, so an unknown kind is not rejected and later selects the
     * CropViewModel branch.
     */
    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Koin passes the Scope first and the ParametersHolder second. Both arrive as Object and are
     * cast inside each branch, so swapped or wrong arguments fail with ClassCastException. Nothing
     * catches failures from scope.get, so a missing definition aborts the whole construction. The
     * built object is returned as Object.
     */
    @Override
    public final Object invoke(Object scopeArg, Object paramsArg) {
        // Each branch resolves its dependencies in the order written, and Koin may create a
        // dependency on its first request, so this is also the order new dependencies get created.
        // That order often differs from the constructor's parameter order, so keep the positions
        // matched when editing.
        switch (kind) {
        case 0: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            // Calling getClass on each argument and discarding the result is a null check: either
            // call throws NullPointerException when Koin passed null.
            $this$single.getClass();
            it.getClass();
            EditorTracks param0 = (EditorTracks) $this$single.get(Reflection.getOrCreateKotlinClass(EditorTracks.class), null, null);
            // taskDelayMs is the qualifier of a Long binding. Case 1 reads the same qualifier, so
            // both view models receive the value of that one binding.
            StringValue aStr = new StringValue("taskDelayMs");
            // The boxed result is cast to Number and unboxed with longValue, so a null here would
            // throw NullPointerException before the view model is built.
            long param1 = ((Number) $this$single.get(Reflection.getOrCreateKotlinClass(Long.class), aStr, null)).longValue();
            AlneMexConfigurations param2 = (AlneMexConfigurations) $this$single.get(Reflection.getOrCreateKotlinClass(AlneMexConfigurations.class), null, null);
            // Arguments go to the constructor in the order they were resolved: tracks, delay, then
            // AlneMexConfigurations.
            return new StickersViewModel(param0, param1, param2);
        }
        case 1: {
            Scope $this$viewModel = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$viewModel.getClass();
            it.getClass();
            InteractionRepository param0 = (InteractionRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(InteractionRepository.class), null, null);
            StringValue aStr = new StringValue("taskDelayMs");
            // Same taskDelayMs lookup and unboxing as in case 0.
            long param1 = ((Number) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Long.class), aStr, null)).longValue();
            return new InteractionViewModel(param0, param1);
        }
        case 2: {
            Scope $this$viewModel = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$viewModel.getClass();
            it.getClass();
            // PopupFactory and DurationFormatter each have more than one binding. This branch
            // picks draftOptionsDialog and draftDurationFormatter by qualifier. An unqualified get
            // would ask Koin for a different binding.
            StringValue aStr = new StringValue("draftOptionsDialog");
            PopupFactory param0 = (PopupFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PopupFactory.class), aStr, null);
            DraftsManager param2 = (DraftsManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
            DateFormatHolder param3 = (DateFormatHolder) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DateFormatHolder.class), null, null);
            StringValue aStr2 = new StringValue("draftDurationFormatter");
            DurationFormatter param5 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr2, null);
            AlertDialogHelper param6 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            // Arguments are passed in resolution order.
            return new DraftsViewModel(param0, param2, param3, param5, param6);
        }
        case 3: {
            Scope $this$viewModel = (Scope) scopeArg;
            // HashUtil.checkedGet takes the raw scope and parameters directly, and this branch has
            // no separate getClass checks. The returned object is cast to VideoPlayerPool.
            VideoPlayerPool param0 = (VideoPlayerPool) HashUtil.checkedGet($this$viewModel, (ParametersHolder) paramsArg, VideoPlayerPool.class, null, null);
            EffectConfig param1 = (EffectConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
            ClipFactory param2 = (ClipFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
            AlertDialogHelper param3 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            ExportHelper param4 = (ExportHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ExportHelper.class), null, null);
            PrireNixManager param5 = (PrireNixManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PrireNixManager.class), null, null);
            // editorV2DurationFormatter is also resolved by cases 7 and 27 and by the default
            // branch.
            StringValue aStr3 = new StringValue("editorV2DurationFormatter");
            DurationFormatter param7 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr3, null);
            EditorTrackAnalyzer param8 = (EditorTrackAnalyzer) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
            // case 27 resolves the same editorBackDialog qualifier for EditorViewModel.
            StringValue aStr4 = new StringValue("editorBackDialog");
            PopupFactory param10 = (PopupFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PopupFactory.class), aStr4, null);
            EffectCache param11 = (EffectCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectCache.class), null, null);
            // Resolution and constructor order differ here. EffectConfig and ClipFactory, resolved
            // second and third, go to the seventh and eighth constructor positions.
            // AlertDialogHelper moves up to second.
            return new PrireNixViewModel(param0, param3, param4, param5, param7, param8, param1, param2, param10, param11);
        }
        case 4: {
            Scope $this$viewModel = (Scope) scopeArg;
            TemplatesRepository param0 = (TemplatesRepository) HashUtil.checkedGet($this$viewModel, (ParametersHolder) paramsArg, TemplatesRepository.class, null, null);
            StringValue aStr = new StringValue("templatesDurationFormatter");
            DurationFormatter param2 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr, null);
            NetworkModule param3 = (NetworkModule) $this$viewModel.get(Reflection.getOrCreateKotlinClass(NetworkModule.class), null, null);
            TemplateTrackLoader param4 = (TemplateTrackLoader) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TemplateTrackLoader.class), null, null);
            // NetworkModule goes second and the qualified formatter third, the reverse of the
            // order they were resolved.
            return new EditorViewModelFactory(param0, param3, param2, param4);
        }
        case 5: {
            Scope $this$viewModel = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$viewModel.getClass();
            it.getClass();
            // Case 4 uses the same templatesDurationFormatter qualifier, so both template screens
            // share that formatter binding.
            StringValue aStr = new StringValue("templatesDurationFormatter");
            DurationFormatter param0 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr, null);
            PlayerDependencies param1 = (PlayerDependencies) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PlayerDependencies.class), null, null);
            NetworkModule param2 = (NetworkModule) $this$viewModel.get(Reflection.getOrCreateKotlinClass(NetworkModule.class), null, null);
            return new TemplatePreviewViewModel(param0, param1, param2);
        }
        case 6: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // No dependencies are resolved. Each call makes a new formatter with the constructor
            // flag set to false.
            return new TenthsTimeFormatter(false);
        }
        case 7: {
            Scope $this$viewModel = (Scope) scopeArg;
            // Same checkedGet pattern as case 3.
            VideoPlayerPool param0 = (VideoPlayerPool) HashUtil.checkedGet($this$viewModel, (ParametersHolder) paramsArg, VideoPlayerPool.class, null, null);
            EffectConfig param1 = (EffectConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
            ClipFactory param2 = (ClipFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
            StringValue aStr = new StringValue("editorV2DurationFormatter");
            DurationFormatter param4 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr, null);
            EditorConfig param5 = (EditorConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            // This ThumbnailCache is the app.editor.ui class. It is built here rather than
            // resolved, wrapping the app.editor9.ThumbnailCache taken from the scope together with
            // the Android application context, so every call creates a new wrapper.
            ThumbnailCache param6 = new ThumbnailCache(ApplicationContextHelper.androidContext($this$viewModel), (app.editor9.ThumbnailCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(app.editor9.ThumbnailCache.class), null, null));
            TemplateEditorManager param7 = (TemplateEditorManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TemplateEditorManager.class), null, null);
            ExportHelper param8 = (ExportHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ExportHelper.class), null, null);
            EffectStore param9 = (EffectStore) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectStore.class), null, null);
            Vibrator2 param10 = (Vibrator2) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Vibrator2.class), null, null);
            // secondsDurationFormatter is a third formatter binding. The constructor receives it
            // directly after the editorV2 formatter and before EditorConfig, although it is
            // resolved much later.
            StringValue aStr2 = new StringValue("secondsDurationFormatter");
            DurationFormatter param12 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr2, null);
            AlertDialogHelper param13 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            // Resources come from the application context returned by ApplicationContextHelper.
            // The getClass call that follows throws NullPointerException if getResources gave
            // null, before any view model exists.
            Context orThrow = ApplicationContextHelper.androidContext($this$viewModel);
            Resources resources = orThrow.getResources();
            resources.getClass();
            EffectCache param15 = (EffectCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectCache.class), null, null);
            // Constructor order differs from resolution order. The seconds formatter is fifth,
            // EditorConfig sixth, and Resources is second to last, ahead of EffectCache.
            return new TemplateEditorViewModel(param0, param1, param2, param4, param12, param5, param6, param7, param8, param9, param10, param13, resources, param15);
        }
        case 8: {
            Scope $this$viewModel = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$viewModel.getClass();
            it.getClass();
            AlertDialogHelper param0 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            ThumbnailCreator param1 = (ThumbnailCreator) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ThumbnailCreator.class), null, null);
            // Only two dependencies, passed in resolution order.
            return new ImagesEditorViewModel(param0, param1);
        }
        case 9: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // EffectStore takes no arguments, and each call creates a new one.
            return new EffectStore();
        }
        case 10: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            EditorConfig param0 = (EditorConfig) $this$single.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            // Wraps the resolved EditorConfig in a ConfigHolder.
            return new ConfigHolder(param0);
        }
        case 11: {
            Scope $this$single = (Scope) scopeArg;
            // The first dependency comes through HashUtil.checkedGet, which is handed the raw
            // parameters holder.
            SessionDirsProvider param0 = (SessionDirsProvider) HashUtil.checkedGet($this$single, (ParametersHolder) paramsArg, SessionDirsProvider.class, null, null);
            MediaFileNameHelper param1 = (MediaFileNameHelper) $this$single.get(Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, null);
            FileCache param2 = (FileCache) $this$single.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
            // ScopeLookup, built over this scope with the number 1, is passed where Koin expects
            // the parameters definition for ImageLoading. The ImageLoading definition therefore
            // gets what it supplies rather than no parameters. It is not itself given to
            // SessionEditor.
            ScopeLookup param4 = new ScopeLookup($this$single, 1);
            ImageLoading param3 = (ImageLoading) $this$single.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, param4);
            ClipFactory param5 = (ClipFactory) $this$single.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
            // The dependency behind LazyResolver is not resolved now. Kotlin's Lazy calls the
            // resolver the first time its value is read and keeps the result. SYNCHRONIZED mode
            // locks so that concurrent first reads compute it only once. Resolution therefore
            // happens only if, and when, SessionEditor reads the value.
            Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyResolver($this$single, 2));
            EffectConfig param7 = (EffectConfig) $this$single.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
            UriUtils param8 = (UriUtils) $this$single.get(Reflection.getOrCreateKotlinClass(UriUtils.class), null, null);
            // The Android application context is obtained through ApplicationContextHelper, not
            // through a Context definition.
            Context param9 = ApplicationContextHelper.androidContext($this$single);
            MusicDataExtractor param10 = (MusicDataExtractor) $this$single.get(Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, null);
            AnalyticsTracker param11 = (AnalyticsTracker) $this$single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
            ContextHolder param12 = (ContextHolder) $this$single.get(Reflection.getOrCreateKotlinClass(ContextHolder.class), null, null);
            DraftsManager param13 = (DraftsManager) $this$single.get(Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
            AspectRatioProvider param14 = (AspectRatioProvider) $this$single.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
            SessionFileRepository param15 = (SessionFileRepository) $this$single.get(Reflection.getOrCreateKotlinClass(SessionFileRepository.class), null, null);
            EditorTrackAnalyzer param16 = (EditorTrackAnalyzer) $this$single.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
            EditorConfig param17 = (EditorConfig) $this$single.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            // The Lazy is passed seventh, between EffectConfig and UriUtils. ImageLoading goes
            // fourth and ClipFactory fifth. The remaining arguments follow in resolution order.
            return new SessionEditor(param0, param1, param2, param3, param5, param7, lazy, param8, param9, param10, param11, param12, param13, param14, param15, param16, param17);
        }
        case 12: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // The application context is taken first and handed to the manager as its second
            // argument.
            Context orThrow = ApplicationContextHelper.androidContext($this$single);
            TemplateTrackLoader param1 = (TemplateTrackLoader) $this$single.get(Reflection.getOrCreateKotlinClass(TemplateTrackLoader.class), null, null);
            // MelleRelViewModel is resolved from the scope like any other definition, so the
            // manager holds whatever instance that binding returns.
            MelleRelViewModel param2 = (MelleRelViewModel) $this$single.get(Reflection.getOrCreateKotlinClass(MelleRelViewModel.class), null, null);
            EditorEffects param3 = (EditorEffects) $this$single.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null);
            EffectsHolder param4 = (EffectsHolder) $this$single.get(Reflection.getOrCreateKotlinClass(EffectsHolder.class), null, null);
            TextEffectRepository param7 = (TextEffectRepository) $this$single.get(Reflection.getOrCreateKotlinClass(TextEffectRepository.class), null, null);
            EffectsRepository param8 = (EffectsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(EffectsRepository.class), null, null);
            ColorEffectFactory param9 = (ColorEffectFactory) $this$single.get(Reflection.getOrCreateKotlinClass(ColorEffectFactory.class), null, null);
            // EditorEffects, resolved fourth, is passed first. TextEffectRepository comes before
            // EffectsHolder, the reverse of how they were resolved.
            return new TemplateEditorManager(param3, orThrow, param1, param2, param7, param4, param8, param9);
        }
        case 13: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // TemplateStoreComponent and AuthTokenService are the types built by cases 16 and 14.
            TemplateStoreComponent param0 = (TemplateStoreComponent) $this$single.get(Reflection.getOrCreateKotlinClass(TemplateStoreComponent.class), null, null);
            AuthTokenService param1 = (AuthTokenService) $this$single.get(Reflection.getOrCreateKotlinClass(AuthTokenService.class), null, null);
            return new TemplatesRepository(param0, param1);
        }
        case 14: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // ApiProvider is the type built by case 15.
            ApiProvider param0 = (ApiProvider) $this$single.get(Reflection.getOrCreateKotlinClass(ApiProvider.class), null, null);
            return new AuthTokenService(param0);
        }
        case 15: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // internetAvailabilityInterceptor names an OkHttp Interceptor binding. Cases 16 and 19
            // resolve the same qualifier, so the API provider, the template store component and
            // the captions manager all use that binding.
            StringValue aStr = new StringValue("internetAvailabilityInterceptor");
            Interceptor param0 = (Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(Interceptor.class), aStr, null);
            return new ApiProvider(param0);
        }
        case 16: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            StringValue aStr = new StringValue("internetAvailabilityInterceptor");
            Interceptor param0 = (Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(Interceptor.class), aStr, null);
            // TemplatesConfig is the type built by case 17.
            TemplatesConfig param1 = (TemplatesConfig) $this$single.get(Reflection.getOrCreateKotlinClass(TemplatesConfig.class), null, null);
            return new TemplateStoreComponent(param0, param1);
        }
        case 17: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // No lookups are made: the config is built from a fixed base address and a null second
            // argument. Changing the address here changes it for everything that resolves this
            // TemplatesConfig.
            return new TemplatesConfig("https://cdn.example", null);
        }
        case 18: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            Context orThrow = ApplicationContextHelper.androidContext($this$single);
            PrireNixRecommendedSoundHelper param1 = (PrireNixRecommendedSoundHelper) $this$single.get(Reflection.getOrCreateKotlinClass(PrireNixRecommendedSoundHelper.class), null, null);
            EditorEffects param2 = (EditorEffects) $this$single.get(Reflection.getOrCreateKotlinClass(EditorEffects.class), null, null);
            EditorEffectsRepository param3 = (EditorEffectsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
            EffectHolder param4 = (EffectHolder) $this$single.get(Reflection.getOrCreateKotlinClass(EffectHolder.class), null, null);
            EditorSessionProvider param5 = (EditorSessionProvider) $this$single.get(Reflection.getOrCreateKotlinClass(EditorSessionProvider.class), null, null);
            // recommendedSoundsMusicTrackProvider selects one ScreenProvider binding. Case 27 uses
            // the separate musicTrackProvider and mediaDataProvider bindings.
            StringValue aStr = new StringValue("recommendedSoundsMusicTrackProvider");
            ScreenProvider param7 = (ScreenProvider) $this$single.get(Reflection.getOrCreateKotlinClass(ScreenProvider.class), aStr, null);
            EditorConfig param8 = (EditorConfig) $this$single.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            // garneRexExtraBundle names an Android Bundle binding that case 27 also reads.
            StringValue aStr2 = new StringValue("garneRexExtraBundle");
            Bundle param10 = (Bundle) $this$single.get(Reflection.getOrCreateKotlinClass(Bundle.class), aStr2, null);
            TrackDataValidator param11 = (TrackDataValidator) $this$single.get(Reflection.getOrCreateKotlinClass(TrackDataValidator.class), null, null);
            MusicDataExtractor param12 = (MusicDataExtractor) $this$single.get(Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, null);
            AspectRatioProvider param13 = (AspectRatioProvider) $this$single.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
            // EditorSessionProvider, resolved fifth, is passed last. EffectHolder,
            // EditorEffectsRepository and EditorEffects are passed in the reverse of their
            // resolution order.
            return new PrireNixManager(orThrow, param1, param4, param3, param2, param7, param8, param10, param11, param12, param13, param5);
        }
        case 19: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            StringValue aStr = new StringValue("internetAvailabilityInterceptor");
            Interceptor param0 = (Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(Interceptor.class), aStr, null);
            // The captions manager shares the internetAvailabilityInterceptor binding with cases
            // 15 and 16.
            return new CaptionsManager(param0);
        }
        case 20: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            CaptionsManager param0 = (CaptionsManager) $this$single.get(Reflection.getOrCreateKotlinClass(CaptionsManager.class), null, null);
            // CaptionsManager is the type built by case 19.
            return new CaptionsLoader(param0);
        }
        case 21: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            // This branch has no getClass checks; EditorConfig comes through checkedGet with the
            // raw parameters holder.
            EditorConfig param0 = (EditorConfig) HashUtil.checkedGet($this$single, it, EditorConfig.class, null, null);
            // The definition's value is one field, trimmerMinSourceVideoDurationMs, read from the
            // resolved EditorConfig rather than an object built from it.
            return param0.trimmerMinSourceVideoDurationMs;
        }
        case 22: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            FfmpegExecutor param0 = (FfmpegExecutor) $this$single.get(Reflection.getOrCreateKotlinClass(FfmpegExecutor.class), null, null);
            // AudioExtractor is built over the resolved FfmpegExecutor.
            return new AudioExtractor(param0);
        }
        case 23: {
            Scope $this$single = (Scope) scopeArg;
            // The TimelineEffect obtained through checkedGet is returned unchanged, so this
            // definition exposes an existing object rather than constructing one. Cases 25, 27 and
            // 28 resolve TimelineEffect.
            TimelineEffect param0 = (TimelineEffect) HashUtil.checkedGet($this$single, (ParametersHolder) paramsArg, TimelineEffect.class, null, null);
            return param0;
        }
        case 24: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            // Context is resolved here as an ordinary Koin definition, unlike the branches that
            // call ApplicationContextHelper.androidContext.
            Context param0 = (Context) $this$single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            return new EditorTrackAnalyzer(param0);
        }
        case 25: {
            Scope $this$single = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$single.getClass();
            it.getClass();
            EditorEffectsRepository param0 = (EditorEffectsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
            TimelineEffect param1 = (TimelineEffect) $this$single.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
            EffectHolder param2 = (EffectHolder) $this$single.get(Reflection.getOrCreateKotlinClass(EffectHolder.class), null, null);
            // The arguments are the repository, the TimelineEffect, which case 23 supplies by
            // type, and the EffectHolder, in resolution order.
            return new PrireNixRecommendedSoundHelper(param0, param1, param2);
        }
        case 26: {
            // The one-slot array is allocated before the lookup and filled with the single
            // key-value pair handed to bundleOf.
            Pair<String, Object>[] pairArr = new Pair[1];
            Scope $this$singleOf = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$singleOf.getClass();
            it.getClass();
            // useLocalAudioBrowserIfV1 names a Boolean binding. Whatever it holds is copied under
            // the key EXTRA_ENABLE_LOCAL: a bound true gives an entry of true.
            StringValue aStr = new StringValue("useLocalAudioBrowserIfV1");
            Boolean bool = (Boolean) $this$singleOf.get(Reflection.getOrCreateKotlinClass(Boolean.class), aStr, null);
            // Null check before unboxing, so a null Boolean fails here with NullPointerException
            // instead of producing an entry.
            bool.getClass();
            boolean value = bool.booleanValue();
            pairArr[0] = TuplesKt.to("EXTRA_ENABLE_LOCAL", Boolean.valueOf(value));
            // Returns whatever ApplicationContextHelper.bundleOf builds from the one pair.
            return ApplicationContextHelper.bundleOf(pairArr);
        }
        case 27: {
            Scope $this$viewModel = (Scope) scopeArg;
            // EffectConfig comes through checkedGet, which takes the raw parameters holder in
            // place of separate null checks.
            EffectConfig param0 = (EffectConfig) HashUtil.checkedGet($this$viewModel, (ParametersHolder) paramsArg, EffectConfig.class, null, null);
            ClipFactory param1 = (ClipFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
            AlertDialogHelper param2 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            // This context is used twice: as the first EditorViewModel argument and inside the new
            // ThumbnailCache wrapper.
            Context param3 = ApplicationContextHelper.androidContext($this$viewModel);
            EditorConfig param4 = (EditorConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            AspectRatioDefaults param5 = (AspectRatioDefaults) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
            AspectSource param6 = (AspectSource) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AspectSource.class), null, null);
            StringValue aStr = new StringValue("editorV2DurationFormatter");
            DurationFormatter param8 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr, null);
            StringValue aStr2 = new StringValue("secondsDurationFormatter");
            DurationFormatter param10 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr2, null);
            PlayerStateHelper param11 = (PlayerStateHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PlayerStateHelper.class), null, null);
            ExportHelper param12 = (ExportHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ExportHelper.class), null, null);
            // mediaDataProvider is the only lookup in this class that sends parameters to the
            // target definition. It sends one value, Boolean.FALSE.
            StringValue aStr3 = new StringValue("mediaDataProvider");
            // Despite its name, this local holds the ScreenProvider KClass, which is passed as the
            // type and not as the qualifier.
            KClass qualifier = Reflection.getOrCreateKotlinClass(ScreenProvider.class);
            qualifier.getClass();
            // The holder is built once from a mutable list containing the single value false. The
            // lambda given to get simply returns it, so the ScreenProvider definition sees false
            // as its first parameter.
            ParametersHolder p = new ParametersHolder(ArraysKt.toMutableList(new Object[]{Boolean.FALSE}), null);
            ScreenProvider param15 = (ScreenProvider) $this$viewModel.get(qualifier, aStr3, () -> p);
            TimelineManager param16 = (TimelineManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TimelineManager.class), null, null);
            StringValue aStr4 = new StringValue("musicTrackProvider");
            // musicTrackProvider is a ScreenProvider binding separate from mediaDataProvider
            // above.
            ScreenProvider param18 = (ScreenProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ScreenProvider.class), aStr4, null);
            TrackDataValidator param19 = (TrackDataValidator) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TrackDataValidator.class), null, null);
            CaptionsProcessor param20 = (CaptionsProcessor) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), null, null);
            TimelineEffect param21 = (TimelineEffect) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
            VoiceRecorder param22 = (VoiceRecorder) $this$viewModel.get(Reflection.getOrCreateKotlinClass(VoiceRecorder.class), null, null);
            EditorTrackAnalyzer param23 = (EditorTrackAnalyzer) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorTrackAnalyzer.class), null, null);
            StringValue aStr5 = new StringValue("garneRexExtraBundle");
            // This is the garneRexExtraBundle binding also read by case 18.
            Bundle param25 = (Bundle) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Bundle.class), aStr5, null);
            EditorEffectsManager param26 = (EditorEffectsManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorEffectsManager.class), null, null);
            UndoRedoManager param27 = (UndoRedoManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UndoRedoManager.class), null, null);
            TextEffectController param28 = (TextEffectController) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TextEffectController.class), null, null);
            StringValue aStr6 = new StringValue("editorBackDialog");
            PopupFactory param30 = (PopupFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PopupFactory.class), aStr6, null);
            EditorSessionProvider param31 = (EditorSessionProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorSessionProvider.class), null, null);
            EffectCache param32 = (EffectCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectCache.class), null, null);
            StringValue aStr7 = new StringValue("mediaPermissionsProvider");
            // PermissionPolicy is resolved under the mediaPermissionsProvider qualifier.
            PermissionPolicy param34 = (PermissionPolicy) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PermissionPolicy.class), aStr7, null);
            // The editor9 ThumbnailCache is passed twice: once wrapped in a new
            // app.editor.ui.ThumbnailCache as the thirteenth argument, and once as is as the
            // twenty-ninth.
            app.editor9.ThumbnailCache param35 = (app.editor9.ThumbnailCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(app.editor9.ThumbnailCache.class), null, null);
            StringValue aStr8 = new StringValue("analyticsAddEffectMusicType");
            // analyticsAddEffectMusicType resolves a plain String binding by qualifier. It is the
            // last constructor argument.
            String param37 = (String) $this$viewModel.get(Reflection.getOrCreateKotlinClass(String.class), aStr8, null);
            // There are thirty arguments, so check each position when adding one. The context goes
            // first, EffectConfig second, and ExportHelper is swapped after the mediaDataProvider
            // ScreenProvider.
            return new EditorViewModel(param3, param0, param1, param2, param4, param5, param6, param8, param10, param11, param15, param12, new ThumbnailCache(param3, param35), param16, param18, param19, param20, param21, param22, param23, param25, param26, param27, param28, param30, param31, param32, param34, param35, param37);
        }
        case 28: {
            Scope $this$viewModel = (Scope) scopeArg;
            ParametersHolder it = (ParametersHolder) paramsArg;
            $this$viewModel.getClass();
            it.getClass();
            EditorConfig param0 = (EditorConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorConfig.class), null, null);
            TimelineEffect param1 = (TimelineEffect) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
            CaptionsProcessor param3 = (CaptionsProcessor) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), null, null);
            ConnectionManager param4 = (ConnectionManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ConnectionManager.class), null, null);
            PlayerStateHelper param5 = (PlayerStateHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PlayerStateHelper.class), null, null);
            TextStyleCatalog param6 = (TextStyleCatalog) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TextStyleCatalog.class), null, null);
            SystemTypefaceProvider param7 = (SystemTypefaceProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SystemTypefaceProvider.class), null, null);
            ThemeColors param8 = (ThemeColors) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null);
            EffectConfig param9 = (EffectConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null);
            ClipFactory param10 = (ClipFactory) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null);
            TimelineManager param11 = (TimelineManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TimelineManager.class), null, null);
            AlertDialogHelper param12 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            EditorEffectsManager param13 = (EditorEffectsManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorEffectsManager.class), null, null);
            TextEffectController param14 = (TextEffectController) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TextEffectController.class), null, null);
            // Here the arguments go to the constructor in the same order they were resolved.
            return new CaptionsViewModel(param0, param1, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, param14);
        }
        // Reached for kind values outside 0 through 28.
        default: {
            Scope $this$viewModel = (Scope) scopeArg;
            // PlayerStateHelper comes through checkedGet with the raw parameters holder.
            PlayerStateHelper param0 = (PlayerStateHelper) HashUtil.checkedGet($this$viewModel, (ParametersHolder) paramsArg, PlayerStateHelper.class, null, null);
            EditorEffectsManager param1 = (EditorEffectsManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EditorEffectsManager.class), null, null);
            TimelineManager param2 = (TimelineManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TimelineManager.class), null, null);
            AspectRatioDefaults param3 = (AspectRatioDefaults) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AspectRatioDefaults.class), null, null);
            app.editor9.ThumbnailCache param4 = (app.editor9.ThumbnailCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(app.editor9.ThumbnailCache.class), null, null);
            ExportHelper param5 = (ExportHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ExportHelper.class), null, null);
            UndoRedoManager param6 = (UndoRedoManager) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UndoRedoManager.class), null, null);
            AlertDialogHelper param7 = (AlertDialogHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AlertDialogHelper.class), null, null);
            StringValue aStr = new StringValue("editorV2DurationFormatter");
            DurationFormatter param9 = (DurationFormatter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), aStr, null);
            EffectCache param10 = (EffectCache) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EffectCache.class), null, null);
            CropRepository param11 = (CropRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CropRepository.class), null, null);
            // TimelineManager is passed before EditorEffectsManager, and the editor9
            // ThumbnailCache before AspectRatioDefaults, swapping both pairs relative to
            // resolution order.
            return new CropViewModel(param0, param2, param1, param4, param3, param5, param6, param7, param9, param10, param11);
        }
        }
    }
}
