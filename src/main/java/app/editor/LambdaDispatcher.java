/*
 * Implements one Kotlin Function1 whose behaviour is picked by the integer id fixed at
 * construction, so a single class supplies many small callbacks. invoke switches on id: some cases
 * turn a view, cursor, file, SQL statement or effect into a value, two fill a Koin Module with
 * bean definitions, and ids without a case return Unit. In the module cases, the StringValue that
 * HashUtil.registerAndQualify returns for one definition becomes the qualifier of the next, so the
 * order of those calls matters. Case 21 builds a dispatcher with id 22 and installs it as the
 * callbacks of one definition, which is how the Pair that definition yields later reaches case 22.
 */
package app.editor;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import app.audio.AudioEffectItem;
import app.audio.ImageEffectItem;
import app.audio.ParcelableBase;
import app.audio.VideoEffectItem;
import app.audio2.DurationExtractor;
import app.audio2.MediaFileNameHelper;
import app.prirenix.AutoCutManager;
import app.prirenix.EffectHolder;
import app.prirenix.SessionState;
import app.prirenix.TimeUtils;
import app.garnerex.LocalGarneRex;
import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;
import app.bitmap.BitmapHolder;
import app.bitmap.BitmapSource;
import app.browser.CaptionItem;
import app.camera.ar.PipHelper;
import kotlinx.coroutines.CoroutineDispatcher;
import app.core.FileCache;
import app.core.FileCacheHolder;
import app.core.ConnectionManager;
import app.core.VideoDrawParams;
import app.decoder.EditorUtils;
import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.registry.ScopeRegistry;
import app.effects.gl.EffectsRendererFactory;
import app.effects7.AspectRatioProvider;
import app.editor9.DateFormatHolder;
import app.gallery3.CacheHolder;
import app.gallery3.SessionDirsProvider;
import app.gallery3.UriUtils;
import app.gallery3.UriValidator;
import util.HashUtil;
import app.media.FfmpegExecutor;
import app.media.GifExporter;
import app.media.MediaSupport;
import app.media.VideoDecoderFactory;
import app.modules.DefinitionFactory;
import app.modules.MemoryTrimCallbacks;
import app.modules.ServiceDefinitions;
import okhttp3.Interceptor;
import app.parcel.base.ClipFactory;
import app.parcel.route.DurationTrackData;
import app.parcel.route.TrackSource;
import app.settings.ContextStore;
import config.EffectConfig;
import camera.EffectPlayerFactoryContract;
import app.provider.MediaProviderFactory;
import app.media.MediaType;
import app.components.Initializable;
import app.sqlite.SqlStatement;
import unnamed.AssetPathUtils;
import app.value.StringValue;
import analytics.external.EventMapper;
import aspects.AspectSource;
import effects2.TimelineItem;
import effects2.VisualTimedEffect;
import effects3.ObjectEffect;
import session.AppConfig;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.NotImplementedError;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;
import kotlin.time.InstantKt;

// One function object per id; the id selects the behaviour in invoke.
public final class LambdaDispatcher implements Function1 {
    /**
     * Chooses the branch in invoke and never changes after construction. Ids 2, 9 and 14, and any
     * value below 0 or above 25, have no case of their own and return Unit.
     */
    public final int id;

    /**
     * Instances differ only by id, so two dispatchers built with the same id behave identically.
     */
    public LambdaDispatcher(int id) {
        this.id = id;
    }

    /**
     * Each case casts obj to the type it expects without checking, so passing the wrong type for
     * an id throws ClassCastException; case 22 is the only one that tests obj for null. The return
     * type varies by case (Pair, Boolean, Set, track record, dispatcher, Integer, Long, String or
     * Unit), and callers must cast the result to match the id they chose.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        switch (id) {
            case 0:
                // Pairs a board child with its effect when BoardView.effectOf finds one; a null
                // from effectOf yields null instead of a Pair, so only views carrying an effect
                // produce a result.
                View boardChild = (View) obj;
                ObjectEffect p = BoardView.effectOf(boardChild);
                if (p != null) {
                    return TuplesKt.to(boardChild, p);
                }
                return null;
            case 1:
                // The integer does not influence the result, which is always Unit, but a null
                // argument still fails here when unboxing.
                int value = ((Integer) obj).intValue();
                return Unit.INSTANCE;
            case 3:
                SqlStatement stmt = (SqlStatement) obj;
                // Advances the statement once and reports whether that step produced a row; the
                // row's columns are not read.
                return Boolean.valueOf(stmt.step());
            case 4:
                SqlStatement stmt2 = (SqlStatement) obj;
                // Steps through every remaining row, collecting column 0 as an int into a
                // read-only set; duplicates collapse, and a statement with no rows gives an empty
                // set.
                Set<Integer> builder = SetsKt.createSetBuilder();
                while (stmt2.step()) {
                    // The long is narrowed by keeping its low 32 bits, so a stored 4294967297
                    // becomes 1 and would collide with a genuine 1.
                    builder.add(Integer.valueOf((int) stmt2.getLong(0)));
                }
                return SetsKt.build(builder);
            case 5:
                File file = (File) obj;
                String name = file.getName();
                // Only the file name is passed, not the full path, so the decision rests on the
                // name alone; the result is true just when PipHelper classifies it as AUDIO.
                return Boolean.valueOf(PipHelper.getMediaTypeFromPath(name) == MediaType.AUDIO);
            case 6:
                Cursor cursor = (Cursor) obj;
                Uri externalAudioUri = LocalGarneRex.externalAudioUri;
                // This string is used only in the warning below when the title cannot be read.
                String path = AssetPathUtils.concat("file://", cursor.getString(cursor.getColumnIndex("_data")));
                // If reading _display_name throws, the title falls back to "Track" and a warning
                // is logged; a column value that reads back as null is kept as null.
                String title = "Track";
                try {
                    title = cursor.getString(cursor.getColumnIndex("_display_name"));
                } catch (Throwable th) {
                    Log.w("LocalGarneRexDevice", "Cannot obtain audio track title from = ".concat(path), null);
                    title = "Track";
                }
                String subtitle = "";
                try {
                    // Tries artist, then album, then author, stopping at the first non-null,
                    // non-empty value; for example artist null and album "Live" gives "Live", and
                    // author is never read.
                    int columnIndex = cursor.getColumnIndex("artist");
                    subtitle = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                    if (subtitle == null || subtitle.length() == 0) {
                        int columnIndex2 = cursor.getColumnIndex("album");
                        subtitle = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                    }
                    if (subtitle == null || subtitle.length() == 0) {
                        int columnIndex3 = cursor.getColumnIndex("author");
                        subtitle = cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3);
                    }
                } catch (Throwable th2) {
                    // A failure part way keeps whatever was already assigned: if artist read as
                    // null and album then throws, subtitle stays null and the check below turns it
                    // into "".
                    Log.w("LocalGarneRexDevice", "Cannot extract subtitle", null);
                }
                // Guarantees a non-null subtitle, so when every column is null or empty the record
                // carries "".
                if (subtitle == null) {
                    subtitle = "";
                }
                Uri parse = Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("_data"))));
                // A fresh random UUID is generated on every call, so converting the same row twice
                // yields two records with different ids; duration is read as a long and the source
                // is always TrackSource.LOCAL.
                return new DurationTrackData(UUID.randomUUID(), title, parse, cursor.getLong(cursor.getColumnIndex("duration")), TrackSource.LOCAL, subtitle, 0L, 0L);
            case 7:
                Module playerModule = (Module) obj;
                Kind singletonKind = Kind.Singleton;
                org.koin.core.qualifier.StringQualifier playerRoot = ScopeRegistry.Companion.getRootScopeQualifier();
                // All definitions in this case are root-scope singletons with no secondary types.
                // The EffectPlayerFactoryContract definition is handed to
                // HashUtil.registerAndQualify under "extractExternalResources", and the
                // StringValue it returns becomes the qualifier of the Boolean definition on the
                // next line.
                StringValue resourcesQualifier = HashUtil.registerAndQualify(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(EffectPlayerFactoryContract.class), null, new EditorDefinitions(1), singletonKind, CollectionsKt.emptyList()), playerModule, "extractExternalResources");
                // Same chaining: the Boolean definition goes in under "externalResourcePaths" and
                // its returned qualifier is attached to the List definition, so reordering these
                // lines changes which qualifier each bean carries.
                StringValue pathsQualifier = HashUtil.registerAndQualify(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(Boolean.class), resourcesQualifier, new EditorDefinitions(2), singletonKind, CollectionsKt.emptyList()), playerModule, "externalResourcePaths");
                // Indexed directly rather than through registerAndQualify, so this List bean ends
                // the chain and yields no qualifier for a later definition.
                playerModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(List.class), pathsQualifier, new EditorDefinitions(3), singletonKind, CollectionsKt.emptyList())));
                playerModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(Initializable.class), null, new EditorDefinitions(4), singletonKind, CollectionsKt.emptyList())));
                // Starts a second chain with a null qualifier; the qualifier returned for
                // "arEffectsCloudUrl" is given to the String definition on the next line.
                StringValue cloudUrlQualifier = HashUtil.registerAndQualify(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(com.fenriro.sdk.core.effects.r_2.class), null, new EditorDefinitions(5), singletonKind, CollectionsKt.emptyList()), playerModule, "arEffectsCloudUrl");
                playerModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(playerRoot, Reflection.getOrCreateKotlinClass(String.class), cloudUrlQualifier, new EditorDefinitions(6), singletonKind, CollectionsKt.emptyList())));
                return Unit.INSTANCE;
            case 8:
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                // Picks out a dispatcher element of a coroutine context; any other element, and
                // null, map to null.
                if (element instanceof CoroutineDispatcher) {
                    return (CoroutineDispatcher) element;
                }
                return null;
            case 10:
                TimelineItem timelineItem = (TimelineItem) obj;
                // Delegates entirely to EditorUtils.describeEffect; the result is whatever that
                // returns.
                return EditorUtils.describeEffect(timelineItem);
            case 11:
                View effectView = (View) obj;
                // Right edge of the view within its parent, rounded to nearest: x 10.4 with
                // measured width 20 gives 30.4, returned as 30, while 30.5 would give 31.
                return Integer.valueOf(MathKt.roundToInt(effectView.getX() + (float) effectView.getMeasuredWidth()));
            case 12:
                View videoView = (View) obj;
                int videoConstant = TimelineVideoContainerView.ZERO;
                // Same right edge rounded up: x 10.4 with width 20 gives ceil(30.4) = 31, so this
                // can be one more than case 11 for the same view.
                return Integer.valueOf((int) ((float) Math.ceil(videoView.getX() + (float) videoView.getMeasuredWidth())));
            case 13:
                View child = (View) obj;
                // INVISIBLE and GONE children both count as not
                // visible.
                return Boolean.valueOf(child.getVisibility() == View.VISIBLE);
            case 15:
                ParcelableBase item = (ParcelableBase) obj;
                // True only for the three effect item subclasses; any other ParcelableBase, and
                // null, give false.
                return Boolean.valueOf(item instanceof VideoEffectItem || item instanceof AudioEffectItem || item instanceof ImageEffectItem);
            case 16:
                // Ignores its argument and returns Unit, as do cases 18, 19 and 20.
                return Unit.INSTANCE;
            case 17:
                // Ignores its argument and returns the Long 200 boxed as an Object.
                return 200L;
            case 18:
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                Module coreModule = (Module) obj;
                // This qualifier is created directly from its name rather than returned by
                // registerAndQualify, and it qualifies the CoroutineDispatcher bean below.
                StringValue ioQualifier = new StringValue("ioDispatcher");
                Kind singletonScope = Kind.Singleton;
                org.koin.core.qualifier.StringQualifier coreRoot = ScopeRegistry.Companion.getRootScopeQualifier();
                // Every definition in this case uses the root scope qualifier and an empty list of
                // secondary types; only the qualifier, target class, factory id and kind differ.
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, new EditorDefinitions(29), singletonScope, CollectionsKt.emptyList())));
                // Definitions added to this collection, besides being indexed, become the module's
                // eager instances; ContextStore, the Pair cache registry and the Unit gif-decoder
                // initializer are added below.
                AbstractCollection abstractCollection = coreModule.getEagerInstances();
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(com.fenriro.sdk.core.effects.r_2.class), null, new EditorDefinitions(21), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, new DefinitionFactory(3), singletonScope, CollectionsKt.emptyList())));
                SingleInstanceFactory contextStoreDefinition = new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(ContextStore.class), null, new DefinitionFactory(14), singletonScope, CollectionsKt.emptyList()));
                coreModule.indexPrimaryType(contextStoreDefinition);
                // The same factory object is both indexed and added to the eager set, so
                // ContextStore is created up front rather than on first lookup.
                abstractCollection.add(contextStoreDefinition);
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(EffectConfig.class), null, new DefinitionFactory(22), singletonScope, CollectionsKt.emptyList())));
                // ConnectionManager, VideoDecoderFactory, GifExporter and FrameRanges are registered
                // as FactoryInstanceFactory with the Factory scope. Every other bean in this module is
                // a SingleInstanceFactory with the Singleton scope.
                Kind factoryScope = Kind.Factory;
                coreModule.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(ConnectionManager.class), null, new DefinitionFactory(23), factoryScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(ClipFactory.class), null, new DefinitionFactory(24), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(VideoDecoderFactory.class), null, new DefinitionFactory(25), factoryScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(EffectPlayerFactoryContract.class), null, new DefinitionFactory(26), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(ContentResolver.class), null, new DefinitionFactory(27), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(NotificationManager.class), null, new DefinitionFactory(10), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(UriUtils.class), null, new DefinitionFactory(20), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(EffectsRendererFactory.class), null, new DefinitionFactory(28), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(BitmapSource.class), null, new DefinitionFactory(29), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(MediaProviderFactory.class), null, new ServiceDefinitions(0), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(MediaFileNameHelper.class), null, new ServiceDefinitions(1), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(TimeUtils.class), null, new ServiceDefinitions(2), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(SessionState.class), null, new ServiceDefinitions(3), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(AutoCutManager.class), null, new EditorDefinitions(19), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, new EditorDefinitions(20), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(EffectHolder.class), null, new EditorDefinitions(22), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(SessionDirsProvider.class), null, new EditorDefinitions(23), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(AppConfig.class), null, new EditorDefinitions(24), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(FileCache.class), null, new EditorDefinitions(25), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(AspectSource.class), null, new EditorDefinitions(26), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(EventMapper.class), null, new EditorDefinitions(27), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(FfmpegExecutor.class), null, new EditorDefinitions(28), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(MediaSupport.class), null, new DefinitionFactory(0), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(FileCacheHolder.class), null, new DefinitionFactory(1), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(GifExporter.class), null, new DefinitionFactory(2), factoryScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(VideoDrawParams.class), null, new DefinitionFactory(4), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(BitmapHolder.class), null, new DefinitionFactory(5), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(app.video.FrameRanges.class), null, new DefinitionFactory(6), factoryScope, CollectionsKt.emptyList())));
                // Chain of four named definitions: the literal "videoDurationExtractor" qualifies
                // the first DurationExtractor, and each following registerAndQualify call returns
                // the qualifier for the next definition, ending with the one given to the Pair
                // below. Swapping any two of these lines would shift which bean carries which
                // qualifier.
                StringValue videoDurationQualifier = new StringValue("videoDurationExtractor");
                StringValue audioDurationQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(DurationExtractor.class), videoDurationQualifier, new DefinitionFactory(7), singletonScope, CollectionsKt.emptyList()), coreModule, "audioDurationExtractor");
                StringValue videoValidatorQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(DurationExtractor.class), audioDurationQualifier, new DefinitionFactory(8), singletonScope, CollectionsKt.emptyList()), coreModule, "videoDataValidator");
                StringValue imageValidatorQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(UriValidator.class), videoValidatorQualifier, new DefinitionFactory(9), singletonScope, CollectionsKt.emptyList()), coreModule, "imageDataValidator");
                StringValue cacheRegistryQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(UriValidator.class), imageValidatorQualifier, new DefinitionFactory(11), singletonScope, CollectionsKt.emptyList()), coreModule, "cacheRegistryInitializer");
                // Held in a variable because its callbacks are set after the factory is built; it
                // is indexed and made eager like ContextStore.
                BeanDefinition cacheRegistryDefinition = new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(Pair.class), cacheRegistryQualifier, new DefinitionFactory(12), singletonScope, CollectionsKt.emptyList());
                SingleInstanceFactory cacheRegistryInstance = new SingleInstanceFactory(cacheRegistryDefinition);
                coreModule.indexPrimaryType(cacheRegistryInstance);
                abstractCollection.add(cacheRegistryInstance);
                // A dispatcher with id 22 becomes the callbacks of the Pair definition; Koin runs
                // these when the created instance is closed, and case 22 receives that Pair.
                LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(22);
                cacheRegistryDefinition.setCallbacks(new Callbacks(lambdaDispatcher));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(com.fenriro.sdk.ve.media.MemoryPressureHandler.class), null, new DefinitionFactory(13), singletonScope, CollectionsKt.emptyList())));
                // The gif decoder provider is passed under "gifDecoderInitializer", and its
                // qualifier goes to a Unit-typed definition that is made eager, so its factory
                // runs up front even though its value is only Unit.
                StringValue gifDecoderQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(com.fenriro.sdk.ve.media.GifDecoderProvider.class), null, new DefinitionFactory(15), singletonScope, CollectionsKt.emptyList()), coreModule, "gifDecoderInitializer");
                SingleInstanceFactory gifDecoderInstance = new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(Unit.class), gifDecoderQualifier, new DefinitionFactory(16), singletonScope, CollectionsKt.emptyList()));
                coreModule.indexPrimaryType(gifDecoderInstance);
                abstractCollection.add(gifDecoderInstance);
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(DateFormatHolder.class), null, new DefinitionFactory(17), singletonScope, CollectionsKt.emptyList())));
                // The Resolver definition passed under "internetAvailabilityInterceptor" supplies
                // the qualifier of the Interceptor bean on the next line.
                StringValue interceptorQualifier = HashUtil.registerAndQualify(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(Resolver.class), null, new DefinitionFactory(18), singletonScope, CollectionsKt.emptyList()), coreModule, "internetAvailabilityInterceptor");
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(Interceptor.class), interceptorQualifier, new DefinitionFactory(19), singletonScope, CollectionsKt.emptyList())));
                coreModule.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(coreRoot, Reflection.getOrCreateKotlinClass(CacheHolder.class), null, new DefinitionFactory(21), singletonScope, CollectionsKt.emptyList())));
                return Unit.INSTANCE;
            case 22:
                Unit unit2 = Unit.INSTANCE;
                // Receives the Pair produced by the definition that carries these callbacks,
                // holding a Context and the MemoryTrimCallbacks registered on it. A null Pair does
                // nothing; otherwise the callbacks are unregistered from that context, and Unit is
                // returned either way.
                Pair pair = (Pair) obj;
                if (pair == null) {
                    unit = unit2;
                } else {
                    ((Context) pair.component1()).unregisterComponentCallbacks((MemoryTrimCallbacks) pair.component2());
                    unit = unit2;
                }
                return unit;
            case 23:
                ArEffect effect = (ArEffect) obj;
                // Cases 23 and 24 do the same thing: return the effect's name.
                return effect.getName();
            case 24:
                ArEffect arEffect = (ArEffect) obj;
                return arEffect.getName();
            case 25:
                // Casts the wrapped effect to EffectDrawable and tests its type against 8; an
                // effect of another class throws ClassCastException instead of returning false.
                return Boolean.valueOf(((com.fenriro.sdk.core.effects.EffectDrawable) ((VisualTimedEffect) obj).effect).getType() == 8);
            default:
                // Covers every id without its own case, including 2, 9 and 14, returning Unit
                // without reading obj.
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a dispatcher that behaves exactly as the one-argument constructor would; only id is
     * stored.
     */
    public LambdaDispatcher(Object o, int id) {
        this.id = id;
    }
}
