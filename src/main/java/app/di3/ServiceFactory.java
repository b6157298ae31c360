/*
 * Creates dependency-injection objects for a Koin scope. Each ServiceFactory is bound to one
 * integer id when it is constructed, and invoke(scope, params) switches on that id to build or
 * fetch exactly one object. Some cases construct objects without touching the scope. Others pull
 * collaborators from the scope by Kotlin class, sometimes under a StringValue qualifier, or
 * through HashUtil.resolve, which also receives the parameters. Only case 10 reads the
 * ParametersHolder itself. Most cases create a new object on every call; a few return a shared
 * singleton, a field of another resolved object, or a boxed constant.
 */
package app.di3;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.editor4.MelleRelViewModel;
import app.captions3.CaptionsManager;
import app.editor4.EditorTracks;
import app.editor4.GlideImageLoader;
import app.editor7.TimelineViewProvider;
import app.editor9.ColorEffectFactory;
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
import app.autocut.AnalyticsTracker;
import app.core.FileCache;
import app.dialog.AlertDialogHelper;
import app.effects3.EffectRegistry;
import app.effects7.AspectRatioProvider;
import app.effects7.BitmapLoader;
import app.effects7.Vibrator2;
import app.files.ListUtils;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import app.format.ModeTimeFormatter;
import app.gallery3.CacheHolder;
import app.gallery3.TrackDataValidator;
import app.alnemex.ApiClient;
import app.alnemex.AlneMexConfigurations;
import app.loading.LoadingController;
import app.media.metadata.MusicDataExtractor;
import app.parcel.base.ClipFactory;
import app.value.StringValue;
import analytics.external.EventForwarder;
import aspects.AspectSource;
import blur.BlurProcessor;
import font.SystemTypefaceProvider;
import font.ThemeColors;
import ordering.OrderComparator;
import org.koin.core.scope.Scope;
import config.EffectConfig;
import app.stories.ModuleScreenProvider;
import connectivity.ApplicationContextHelper;
import util.HashUtil;
import org.koin.core.parameter.ParametersHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * Builds one dependency per id. obj must be a Scope and obj2 a ParametersHolder. Most cases cast both
 * even when they don't use them, so a wrong argument type fails with ClassCastException there.
 */
public final class ServiceFactory implements Function2 {
    /**
     * Chosen once at construction and never changed, it selects the single case that invoke runs.
     * Ids without a case of their own, such as 2, 4, 9, 14 or any negative value, fall through to
     * the default branch and yield a TrackDataValidator.
     */
    public final int id;

    public ServiceFactory(int id) {
        this.id = id;
    }

    /**
     * The raw Function2 returns Object, so callers must cast the result to the type their id
     * produces.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Stays null unless one of case 10's three type branches assigns it.
        GlideImageLoader glideImageLoader = null;
        // Declared outside the switch and filled only by case 17.
        ArrayList arrayList;
        ArrayList arrayList2;
        ArrayList arrayList3;
        switch (this.id) {
            case 0:
                Scope diScope = (Scope) obj;
                ParametersHolder diParams = (ParametersHolder) obj2;
                return new LoadingController();
            case 1:
                Scope diScope2 = (Scope) obj;
                ParametersHolder diParams2 = (ParametersHolder) obj2;
                // EditorEffects is resolved through HashUtil.resolve with the caller's parameters.
                // The other collaborators below are fetched from the scope with no qualifier and
                // no parameters.
                EditorEffects editorEffects = (EditorEffects) HashUtil.resolve(diScope2, diParams2, EditorEffects.class, null, null);
                MelleRelViewModel melleRelViewModel = (MelleRelViewModel) diScope2.get(Reflection.getOrCreateKotlinClass(MelleRelViewModel.class), null, null);
                // The context comes from ApplicationContextHelper rather than from a scope lookup
                // by Context class.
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
                // aspectSource is passed before musicDataExtractor, the reverse of the order they
                // were fetched. Only the constructor's parameter order matters here.
                return new EditorEffectsManager(context, editorEffects, melleRelViewModel, aspectSource, musicDataExtractor, editorTracks, timelineEffect, fileCache, editorEffectsRepository, textEffectRepository, effectsHolder, effectsRepository, colorEffectFactory, effectFactoryFragment);
            case 3:
                Scope diScope4 = (Scope) obj;
                ParametersHolder diParams4 = (ParametersHolder) obj2;
                return new TimelineViewProvider();
            case 5:
                Scope diScope6 = (Scope) obj;
                ParametersHolder diParams6 = (ParametersHolder) obj2;
                // Cases 5 and 6 differ only in the int given to ModuleScreenProvider: 0 here and 1
                // in case 6.
                return new ModuleScreenProvider(0);
            case 6:
                Scope diScope7 = (Scope) obj;
                ParametersHolder diParams7 = (ParametersHolder) obj2;
                return new ModuleScreenProvider(1);
            case 7:
                // Returns a field of a resolved configuration object instead of a new instance, so
                // each call hands back whatever giphyRating holds at that moment.
                return ((AlneMexConfigurations) HashUtil.resolve((Scope) obj, (ParametersHolder) obj2, AlneMexConfigurations.class, null, null)).giphyRating;
            case 8:
                Scope diScope8 = (Scope) obj;
                ParametersHolder diParams8 = (ParametersHolder) obj2;
                // The sticker repository takes the value behind the ApiClient's api holder, read
                // once here, and a String looked up by the qualifier "giphyRating".
                return new com.fenriro.sdk.veui.data.stickers.StickerRepository(((ApiClient) diScope8.get(Reflection.getOrCreateKotlinClass(ApiClient.class), null, null)).api.getValue(), (String) diScope8.get(Reflection.getOrCreateKotlinClass(String.class), new StringValue("giphyRating"), null));
            case 10:
                Scope diScope10 = (Scope) obj;
                ParametersHolder diParams10 = (ParametersHolder) obj2;
                // The caller must pass the image source as parameter 0. Its runtime type decides
                // which of GlideImageLoader's three source slots is filled.
                Object source = diParams10.elementAt(0, Reflection.getOrCreateKotlinClass(Object.class));
                // The last argument flags the sources left at their defaults.
                if (source instanceof Fragment) {
                    // Each branch puts the source in one slot and null in the other two, plus a
                    // CacheHolder from the scope. Example: a View source goes into the second slot
                    // with flag 5.
                    glideImageLoader = new GlideImageLoader(null, null, (Fragment) source, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 3);
                } else if (source instanceof View) {
                    glideImageLoader = new GlideImageLoader(null, (View) source, null, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 5);
                } else if (source instanceof Context) {
                    glideImageLoader = new GlideImageLoader((Context) source, null, null, (CacheHolder) diScope10.get(Reflection.getOrCreateKotlinClass(CacheHolder.class), null, null), 6);
                } else {
                    // If this call returns instead of throwing, glideImageLoader is still null,
                    // and null is what gets returned.
                    Assertions.throwIllegalArgumentMessage("Illegal source for GlideImageLoader");
                }
                return glideImageLoader;
            case 11:
                Scope diScope11 = (Scope) obj;
                ParametersHolder diParams11 = (ParametersHolder) obj2;
                return new EventForwarder(0);
            case 12:
                Scope diScope12 = (Scope) obj;
                ParametersHolder diParams12 = (ParametersHolder) obj2;
                // Takes the Context from the scope by class, whereas other cases use
                // ApplicationContextHelper.getContext.
                return new SystemTypefaceProvider((Context) diScope12.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
            case 13:
                Scope diScope13 = (Scope) obj;
                ParametersHolder diParams13 = (ParametersHolder) obj2;
                return new ThemeColors();
            case 15:
                Scope diScope15 = (Scope) obj;
                ParametersHolder diParams15 = (ParametersHolder) obj2;
                return new SessionFileRepository();
            case 16:
                Scope diScope16 = (Scope) obj;
                ParametersHolder diParams16 = (ParametersHolder) obj2;
                // Returns the shared INSTANCE, so every resolution sees the same object.
                return StringColorGenerator.INSTANCE;
            case 17:
                Scope diScope17 = (Scope) obj;
                ParametersHolder diParams17 = (ParametersHolder) obj2;
                Context context2 = ApplicationContextHelper.getContext(diScope17);
                arrayList = EffectRegistry.createVisualProviders(context2);
                // Visual providers are always reordered, using the names from the FilterNames
                // qualified "fxEffectsOrderProvider". The true flag and the comparator are passed
                // through to ListUtils.orderBy.
                List orderBy = ListUtils.orderBy(arrayList, ((FilterNames) diScope17.get(Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("fxEffectsOrderProvider"), null)).getEffectNames(), true, new OrderComparator(context2, 1));
                List createTransitionProviders = EffectRegistry.createTransitionProviders(context2);
                FilterNames filterNames = (FilterNames) diScope17.get(Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("transitionEffectsOrderProvider"), null);
                // isEmpty() ^ true means !isEmpty(). Transition providers are reordered only when
                // the transition order list has names. Example: an empty list leaves
                // createTransitionProviders in EffectRegistry's order.
                List list = filterNames.getEffectNames().isEmpty() ^ true ? ListUtils.orderBy(createTransitionProviders, filterNames.getEffectNames(), true, new OrderComparator(context2, 2)) : createTransitionProviders;
                arrayList2 = EffectRegistry.createSpeedProviders(context2);
                arrayList3 = EffectRegistry.createEqualizerProviders(context2);
                // The argument order is visual, speed, equalizer, then transitions last, even
                // though transitions were built second. The speed and equalizer lists are never
                // reordered.
                return new EditorEffects(orderBy, arrayList2, arrayList3, list);
            case 18:
                Scope diScope18 = (Scope) obj;
                ParametersHolder diParams18 = (ParametersHolder) obj2;
                return new Vibrator2(ApplicationContextHelper.getContext(diScope18));
            case 19:
                Scope diScope19 = (Scope) obj;
                ParametersHolder diParams19 = (ParametersHolder) obj2;
                // BitmapLoader gets the application context plus three collaborators fetched from
                // the scope.
                return new BitmapLoader(ApplicationContextHelper.getContext(diScope19), (ClipFactory) diScope19.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null), (EffectConfig) diScope19.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null), (AspectRatioProvider) diScope19.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            case 20:
                Scope diScope20 = (Scope) obj;
                ParametersHolder diParams20 = (ParametersHolder) obj2;
                return new BlurProcessor(ApplicationContextHelper.getContext(diScope20));
            case 21:
                Scope diScope21 = (Scope) obj;
                ParametersHolder diParams21 = (ParametersHolder) obj2;
                return new TorriDexReader((TimelineEffect) diScope21.get(Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null));
            case 22:
                Scope diScope22 = (Scope) obj;
                ParametersHolder diParams22 = (ParametersHolder) obj2;
                // Returns a boxed Long constant instead of a service object.
                return Long.valueOf(500);
            case 23:
                Scope diScope23 = (Scope) obj;
                ParametersHolder diParams23 = (ParametersHolder) obj2;
                return new AlertDialogHelper();
            case 24:
                Scope diScope24 = (Scope) obj;
                ParametersHolder diParams24 = (ParametersHolder) obj2;
                return new AnalyticsTracker();
            case 25:
                Scope diScope25 = (Scope) obj;
                ParametersHolder diParams25 = (ParametersHolder) obj2;
                // Cases 25 and 28 both build ModeTimeFormatter(5), a new instance per call. Case
                // 27 differs only in passing 4.
                return new ModeTimeFormatter(5);
            case 26:
                Scope diScope26 = (Scope) obj;
                ParametersHolder diParams26 = (ParametersHolder) obj2;
                return new UndoRedoManager();
            case 27:
                Scope diScope27 = (Scope) obj;
                ParametersHolder diParams27 = (ParametersHolder) obj2;
                return new ModeTimeFormatter(4);
            case 28:
                Scope diScope28 = (Scope) obj;
                ParametersHolder diParams28 = (ParametersHolder) obj2;
                return new ModeTimeFormatter(5);
            default:
                Scope diScope29 = (Scope) obj;
                ParametersHolder diParams29 = (ParametersHolder) obj2;
                // The DurationExtractor is requested under the qualifier "audioDurationExtractor",
                // so an unqualified registration does not satisfy it.
                return new TrackDataValidator((DurationExtractor) diScope29.get(Reflection.getOrCreateKotlinClass(DurationExtractor.class), new StringValue("audioDurationExtractor"), null));
        }
    }
}
