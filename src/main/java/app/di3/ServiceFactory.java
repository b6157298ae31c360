package app.di3;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.editor.ui.DeleteCaptionsAction;
import app.editor4.MelleRelViewModel;
import app.editor4.CaptionsManager;
import app.editor4.EditorTracks;
import app.editor4.EditorViewModel;
import app.editor4.GlideImageLoader;
import app.editor7.TimelineViewProvider;
import app.editor9.ColorEffectFactory;
import app.editor9.EditorBinding;
import app.editor9.EditorEffects;
import app.editor9.EditorEffectsManager;
import app.editor9.EditorEffectsRepository;
import app.editor9.EffectFactoryFragment;
import app.editor9.EffectsHolder;
import app.editor9.EffectsRepository;
import app.editor9.StringColorGenerator;
import app.editor9.TextEffectRepository;
import app.editor9.UndoRedoManager;
import app.audio2.DurationExtractor;
import app.torridex.TorriDexReader;
import app.torridex.SessionFileRepository;
import app.torridex.TimelineEffect;
import app.capture.FilterNames;
import app.core.AnalyticsTracker;
import app.core.FileCache;
import app.dialog.AlertDialogHelper;
import app.effects3.EffectRegistry;
import app.effects7.AspectRatioProvider;
import app.effects7.BitmapLoader;
import app.effects7.Vibrator2;
import app.files.ListUtils;
import app.firebase.CompositeDispatcher;
import app.format.ModeTimeFormatter;
import app.gallery3.CacheHolder;
import app.gallery3.MediaStoreGallerySource;
import app.gallery3.TrackDataValidator;
import app.alnemex.ApiClient;
import app.alnemex.AlneMexConfigurations;
import app.alnemex.StickerApi;
import app.loading.LoadingIndicator;
import app.media.metadata.MusicDataExtractor;
import app.parcel.base.ClipFactory;
import app.value.StringValue;
import analytics.external.EventForwarder;
import analytics.external.ReporterRegistry;
import aspects.AspectSource;
import blur.BlurProcessor;
import font.SystemTypefaceProvider;
import font.ThemeColors;
import gallery.DefaultGallerySource;
import ordering.OrderComparator;
import scope.DiScope;
import config.EffectConfig;
import app.stories.ModuleScreenProvider;
import androidcontext.ApplicationContextHelper;
import util.HashUtil;
import parameters.DiParams;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * Builds one dependency per id. obj must be a DiScope and obj2 a DiParams. Most cases cast both
 * even when they don't use them, so a wrong argument type fails with ClassCastException there.
 */
public final class ServiceFactory implements Function2 {
    public final int id;

    public ServiceFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GlideImageLoader glideImageLoader = null;
        ArrayList arrayList;
        ArrayList arrayList2;
        ArrayList arrayList3;
        // Every id outside 0–28, including negatives, falls through to the default case.
        switch (this.id) {
            case 0:
                DiScope diScope = (DiScope) obj;
                DiParams diParams = (DiParams) obj2;
                return new LoadingIndicator();
            case 1:
                DiScope diScope2 = (DiScope) obj;
                DiParams diParams2 = (DiParams) obj2;
                // EditorEffects is the only dependency here resolved through HashUtil.resolve with
                // the caller's params. The rest come from the scope without params.
                EditorEffects editorEffects = (EditorEffects) HashUtil.resolve(diScope2, diParams2, EditorEffects.class, null, null);
                MelleRelViewModel melleRelViewModel = (MelleRelViewModel) diScope2.get(Reflection.getOrCreateKotlinClass(MelleRelViewModel.class), null, null);
                Context context = ApplicationContextHelper.getContext(diScope2);
                MusicDataExtractor musicDataExtractor = (MusicDataExtractor) diScope2.get(Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, null);
                AspectSource aspectSource = (AspectSource) diScope2.get(Reflection.getOrCreateKotlinClass(AspectSource.class), null, null);
                EditorTracks editorTracks = (EditorTracks) diScope2.get(Reflection.getOrCreateKotlinClass(EditorTracks.class), null, null);
                TimelineEffect timelineEffect = (TimelineEffect) diScope2.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
                FileCache fileCache = (FileCache) diScope2.get(Reflection.getOrCreateKotlinClass(FileCache.class), null, null);
                EditorEffectsRepository editorEffectsRepository = (EditorEffectsRepository) diScope2.get(Reflection.getOrCreateKotlinClass(EditorEffectsRepository.class), null, null);
                TextEffectRepository textEffectRepository = (TextEffectRepository) diScope2.get(Reflection.getOrCreateKotlinClass(TextEffectRepository.class), null, null);
                EffectsHolder effectsHolder = (EffectsHolder) diScope2.get(Reflection.getOrCreateKotlinClass(EffectsHolder.class), null, null);
                EffectsRepository effectsRepository = (EffectsRepository) diScope2.get(Reflection.getOrCreateKotlinClass(EffectsRepository.class), null, null);
                ColorEffectFactory colorEffectFactory = (ColorEffectFactory) diScope2.get(Reflection.getOrCreateKotlinClass(ColorEffectFactory.class), null, null);
                EffectFactoryFragment effectFactoryFragment = (EffectFactoryFragment) diScope2.get(Reflection.getOrCreateKotlinClass(EffectFactoryFragment.class), null, null);
                // The constructor takes the Context first and aspectSource before
                // musicDataExtractor. This differs from the order of the lookups above.
                return new EditorEffectsManager(context, editorEffects, melleRelViewModel, aspectSource, musicDataExtractor, editorTracks, timelineEffect, fileCache, editorEffectsRepository, textEffectRepository, effectsHolder, effectsRepository, colorEffectFactory, effectFactoryFragment);
            case 2:
                DiScope diScope3 = (DiScope) obj;
                DiParams diParams3 = (DiParams) obj2;
                return new DeleteCaptionsAction((CaptionsManager) diScope3.get(Reflection.getOrCreateKotlinClass(CaptionsManager.class), null, null), ApplicationContextHelper.getContext(diScope3));
            case 3:
                DiScope diScope4 = (DiScope) obj;
                DiParams diParams4 = (DiParams) obj2;
                return new TimelineViewProvider();
            case 4:
                DiScope diScope5 = (DiScope) obj;
                DiParams diParams5 = (DiParams) obj2;
                Object gallerySource = diScope5.get(Reflection.getOrCreateKotlinClass(DefaultGallerySource.class), null, null);
                // Whatever the scope binds to DefaultGallerySource is returned as is, not newly
                // built. It must be a MediaStoreGallerySource or the cast throws.
                return (MediaStoreGallerySource) gallerySource;
            case 5:
                DiScope diScope6 = (DiScope) obj;
                DiParams diParams6 = (DiParams) obj2;
                return new ModuleScreenProvider(0);
            case 6:
                DiScope diScope7 = (DiScope) obj;
                DiParams diParams7 = (DiParams) obj2;
                return new ModuleScreenProvider(1);
            case 7:
                // Returns the giphyRating field of the resolved configuration, not a new object.
                return ((AlneMexConfigurations) HashUtil.resolve((DiScope) obj, (DiParams) obj2, AlneMexConfigurations.class, null, null)).giphyRating;
            case 8:
                DiScope diScope8 = (DiScope) obj;
                DiParams diParams8 = (DiParams) obj2;
                // The rating is looked up as a String under the "giphyRating" qualifier, so a
                // String binding with that name must exist in the scope.
                return new com.fenriro.sdk.veui.data.stickers.a_2((StickerApi) ((ApiClient) diScope8.get(Reflection.getOrCreateKotlinClass(ApiClient.class), null, null)).api.getValue(), (String) diScope8.get(Reflection.getOrCreateKotlinClass(String.class), new StringValue("giphyRating"), null));
            case 9:
                DiScope diScope9 = (DiScope) obj;
                DiParams diParams9 = (DiParams) obj2;
                return new EditorViewModel();
            case 10:
                DiScope diScope10 = (DiScope) obj;
                DiParams diParams10 = (DiParams) obj2;
                // The image source is the first parameter. It is checked as Fragment, then View,
                // then Context.
                Object source = diParams10.get(0, Reflection.getOrCreateKotlinClass(Object.class));
                // The last argument flags the sources left at their defaults.
                if (source instanceof Fragment) {
                    // Each mask has one bit per null leading argument: 3 (0b011) for context and
                    // view, 5 (0b101) for context and fragment, 6 (0b110) for view and fragment.
                    glideImageLoader = new GlideImageLoader(null, null, (Fragment) source, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 3);
                } else if (source instanceof View) {
                    glideImageLoader = new GlideImageLoader(null, (View) source, null, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 5);
                } else if (source instanceof Context) {
                    glideImageLoader = new GlideImageLoader((Context) source, null, null, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 6);
                } else {
                    // Any other source type is reported as illegal. No loader is built in that
                    // case.
                    CompositeDispatcher.throwIllegalArgumentMessage("Illegal source for GlideImageLoader");
                }
                return glideImageLoader;
            case 11:
                DiScope diScope11 = (DiScope) obj;
                DiParams diParams11 = (DiParams) obj2;
                ReporterRegistry instance = ReporterRegistry.instance;
                return new EventForwarder(0);
            case 12:
                DiScope diScope12 = (DiScope) obj;
                DiParams diParams12 = (DiParams) obj2;
                // Context is resolved straight from the scope here rather than through
                // ApplicationContextHelper. It gets whatever Context the scope binds.
                return new SystemTypefaceProvider((Context) diScope12.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            case 13:
                DiScope diScope13 = (DiScope) obj;
                DiParams diParams13 = (DiParams) obj2;
                return new ThemeColors();
            case 14:
                DiScope diScope14 = (DiScope) obj;
                DiParams diParams14 = (DiParams) obj2;
                return new EditorBinding();
            case 15:
                DiScope diScope15 = (DiScope) obj;
                DiParams diParams15 = (DiParams) obj2;
                return new SessionFileRepository();
            case 16:
                DiScope diScope16 = (DiScope) obj;
                DiParams diParams16 = (DiParams) obj2;
                return new StringColorGenerator();
            case 17:
                DiScope diScope17 = (DiScope) obj;
                DiParams diParams17 = (DiParams) obj2;
                Context context2 = ApplicationContextHelper.getContext(diScope17);
                arrayList = EffectRegistry.createVisualProviders(context2);
                // Visual effects are always passed through orderBy, even when the name list from
                // "fxEffectsOrderProvider" is empty.
                List orderBy = ListUtils.orderBy(arrayList, ((FilterNames) diScope17.get(Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("fxEffectsOrderProvider"), null)).getEffectNames(), true, new OrderComparator(context2, 1));
                List createTransitionProviders = EffectRegistry.createTransitionProviders(context2);
                FilterNames filterNames = (FilterNames) diScope17.get(Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("transitionEffectsOrderProvider"), null);
                // Transitions are reordered only when their name list is non-empty. Otherwise they
                // keep the order createTransitionProviders gives.
                List list = filterNames.getEffectNames().isEmpty() ^ true ? ListUtils.orderBy(createTransitionProviders, filterNames.getEffectNames(), true, new OrderComparator(context2, 2)) : createTransitionProviders;
                arrayList2 = EffectRegistry.createSpeedProviders(context2);
                arrayList3 = EffectRegistry.createEqualizerProviders(context2);
                // The order is visual, speed, equalizer, then transitions. This differs from the
                // creation order above, so keep it aligned with the EditorEffects constructor.
                return new EditorEffects(orderBy, arrayList2, arrayList3, list);
            case 18:
                DiScope diScope18 = (DiScope) obj;
                DiParams diParams18 = (DiParams) obj2;
                return new Vibrator2(ApplicationContextHelper.getContext(diScope18));
            case 19:
                DiScope diScope19 = (DiScope) obj;
                DiParams diParams19 = (DiParams) obj2;
                return new BitmapLoader(ApplicationContextHelper.getContext(diScope19), (ClipFactory) diScope19.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null), (EffectConfig) diScope19.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (AspectRatioProvider) diScope19.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            case 20:
                DiScope diScope20 = (DiScope) obj;
                DiParams diParams20 = (DiParams) obj2;
                return new BlurProcessor(ApplicationContextHelper.getContext(diScope20));
            case 21:
                DiScope diScope21 = (DiScope) obj;
                DiParams diParams21 = (DiParams) obj2;
                return new TorriDexReader((TimelineEffect) diScope21.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null));
            case 22:
                DiScope diScope22 = (DiScope) obj;
                DiParams diParams22 = (DiParams) obj2;
                // The value is boxed because invoke returns Object.
                return Long.valueOf(500);
            case 23:
                DiScope diScope23 = (DiScope) obj;
                DiParams diParams23 = (DiParams) obj2;
                return new AlertDialogHelper();
            case 24:
                DiScope diScope24 = (DiScope) obj;
                DiParams diParams24 = (DiParams) obj2;
                return new AnalyticsTracker();
            case 25:
                DiScope diScope25 = (DiScope) obj;
                DiParams diParams25 = (DiParams) obj2;
                // Cases 25 and 28 build identical formatters, each a fresh instance per call. Case
                // 27 differs only in its constructor argument.
                return new ModeTimeFormatter(5);
            case 26:
                DiScope diScope26 = (DiScope) obj;
                DiParams diParams26 = (DiParams) obj2;
                return new UndoRedoManager();
            case 27:
                DiScope diScope27 = (DiScope) obj;
                DiParams diParams27 = (DiParams) obj2;
                return new ModeTimeFormatter(4);
            case 28:
                DiScope diScope28 = (DiScope) obj;
                DiParams diParams28 = (DiParams) obj2;
                return new ModeTimeFormatter(5);
            default:
                DiScope diScope29 = (DiScope) obj;
                DiParams diParams29 = (DiParams) obj2;
                // The duration extractor is looked up under the "audioDurationExtractor"
                // qualifier, so that named binding must be present.
                return new TrackDataValidator((DurationExtractor) diScope29.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), new StringValue("audioDurationExtractor"), null));
        }
    }
}
