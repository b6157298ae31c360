/*
 * Registers application services into Koin modules and also serves as a set of small mapping
 * functions, all behind one Function1 whose integer kind, fixed at construction, picks the branch
 * that invoke runs. Three branches fill a Module passed in as the argument: kind 3 does it inline,
 * kind 18 through defineEffectsModule and kind 26 through defineMediaModule. Each definition pairs
 * the root scope qualifier, a class, an optional qualifier, a numbered factory object and a Kind,
 * and is then either indexed directly or handed to a HashUtil helper whose returned StringValue
 * becomes the qualifier of the next definition. The other branches turn one argument into one
 * value: ArEffect rows read from SQLite, a wrapped list, joined strings, a sort term, a Cursor
 * read or a file-name test. Any Throwable raised inside a branch, including a failed cast on a
 * wrong argument type, leaves invoke unchanged through sneakyThrow.
 */
package app.di;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import kotlinx.coroutines.Job;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import app.camera.ar.CameraArEffectHandler;
import app.camera.ar.CameraConfig;
import app.camera.ar.CameraConfig2;
import app.camera.ar.CameraControl;
import app.camera.ar.CameraEvents;
import app.camera.ar.CameraLayoutsManager;
import app.camera.ar.CameraPreferences;
import app.gallery3.CameraTrackViewModel;
import app.camera.ar.DraftRepository;
import app.capture.CameraExposureView;
import app.capture.FilterNames;
import app.capture.ProviderHolder;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import app.di2.ApkHelper;
import app.di2.DefinitionFactory;
import app.di2.DependencyFactory;
import app.di2.ScopeHolder;
import app.di2.ScopeRef;
import app.di2.ServiceFactory;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import app.value.HexCodec;
import app.value.StringValue;
import org.koin.core.registry.ScopeRegistry;
import app.di3.ModuleDefinition;
import app.editor.dialogs.MusicEditorViewModel;
import app.editor4.MelleRelViewModel;
import app.editor9.EffectRenderer;
import app.effects5.EffectRepository;
import app.effects5.EffectRepositoryHolder;
import app.effects7.ImageLoader;
import app.effects7.EffectsSourceType;
import app.camera.ar.TimelineRepository;
import app.export.ExportEventBus;
import app.export.Processor;
import app.export3.ShareContract;
import app.parcel.base.ClipFactory;
import gallery2.GalleryCursorSource;
import app.gallery3.Album;
import app.music.TrackHolder;
import app.captions3.CaptionsProcessor2;
import app.gallery3.DurationFormatter;
import app.gallery3.CheckableData;
import app.gallery3.MediaStoreGateway;
import app.gallery3.MediaStoreQuery;
import app.gallery3.SessionDirsProvider;
import app.gallery4.GalleryPagerViewModel;
import app.gallery4.GalleryViewModel;
import app.handlers.VideoCreationViewModel;
import app.files.FileUtils;
import app.handlers.EffectPlayerActionData;
import app.handlers.TransferCallback;
import app.media.files.MediaFilesObserver;
import app.media.metadata.EditorEventSink;
import app.media.metadata.MusicDataExtractor;
import app.media.model.MediaPickerSource;
import app.media.model.PermissionPolicy;
import app.media.model.UriResolver;
import app.modules.ServiceDefinitions;
import app.music.EffectsCollection;
import app.music.MusicEditorConfig;
import app.music.MusicEditorPlayer;
import app.music.TrackList;
import app.config.ObjectEditorConfig;
import app.storage.ProjectStorage;
import recording.CameraProvider;
import app.text.ContentResolverProvider;
import app.result.EffectSuccess;
import app.session.CameraSessionStore;
import app.session2.MediaSessionStub;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.startup.component.StartupComponent;
import app.startup.component.StartupConfig;
import app.stories.ScreenProvider;
import app.text2.TextStyleCatalog;
import app.thumbnail.ThumbnailCreator;
import app.timeline.EditorSession;
import td.ConfigBundle;
import util.HashUtil;
import drafts.DraftsManager;
import drafts.SessionManager;
import drafts.VideoEditorBridge;
import analytics.external.ExternalAnalytics;
import analytics.external.EventMapper;
import analytics.external.EventDispatcher;
import app.captions4.CaptionsProcessor;
import camera.CameraViewModel;
import gallery.GalleryConfig;
import gallery.preview.PreviewState;
import gallery.preview.PreviewViewModel;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

/**
 * One instance serves one purpose. invoke switches on kind and casts its argument to what that
 * branch expects, so a caller must pair the kind with the right argument type. Kinds with no case
 * of their own (5, 6, 7, 9, 14, 16, 21, and anything above 28 or below 0) fall to the default
 * branch, which treats the argument as a File.
 */
public final class ServiceModules implements Function1 {
    /** Selects which lambda body {@link #invoke} runs. */
    public final int kind;

/**
 * Fixes the kind at 25, so invoke passes its argument as a Cursor to
 * MediaStoreQuery.readImageResource and returns that result.
 */
public ServiceModules(MediaStoreQuery mediaStoreQuery) {
        this(25);
        }

/**
 * Accepts any int without checking it. An unknown value is not rejected here; instead it sends
 * every later invoke to the default File branch, where a non-File argument throws
 * ClassCastException.
 */
public ServiceModules(int kind) {
        this.kind = kind;
        }

/**
 * Builds the effects module. Every binding lives in the root scope and is a singleton, and
 * EffectsRepository, StartupComponent and StartupConfig are unnamed. Always returns Unit.
 */
private final Object defineEffectsModule(Object module) {
        // The argument must be a Koin Module. Any other object throws ClassCastException, which
        // invoke rethrows unchanged, and every definition below goes into this one module.
        Module errorHandler = (Module) module;
        // The number given to each DefinitionFactory is the only thing that tells the seven
        // factory objects of this method apart. They run from 23 to 29 in the order the bindings
        // are declared, so swapping two numbers swaps which factory object each class is bound to.
        DefinitionFactory definitionFactory = new DefinitionFactory(23);
        Kind singletonScope = Kind.Singleton;
        // An empty secondary-type list means the binding answers only to its primary class, not to
        // supertypes or interfaces that class implements.
        List list = CollectionsKt.emptyList();
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(EffectsRepository.class);
        // Read once and reused for every definition in this method, so all seven share the root
        // scope.
        org.koin.core.qualifier.StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // A null qualifier makes this the unnamed binding, which a lookup by class alone finds.
        BeanDefinition beanDefinition = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass, null, definitionFactory, singletonScope, list);
        // Indexing under the primary type is what makes the definition resolvable. A
        // BeanDefinition that is built but neither indexed nor handed to a helper would not be
        // found by any lookup.
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition));
        // This is the module's eager set. It is fetched here and used only once below, for the
        // repository holder; factories in it are created when Koin starts instead of on first
        // lookup.
        AbstractCollection abstractCollection = errorHandler.getEagerInstances();
        // This qualifier names the EffectRepository binding, so a lookup of that class must supply
        // the same qualifier. A lookup by class alone does not match it.
        StringValue stringValue = new StringValue("backendArEffectsRepository");
        DefinitionFactory definitionFactory2 = new DefinitionFactory(24);
        List list2 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass2 = Reflection.getOrCreateKotlinClass(EffectRepository.class);
        BeanDefinition beanDefinition2 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass2, stringValue, definitionFactory2, singletonScope, list2);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition2));
        DefinitionFactory definitionFactory3 = new DefinitionFactory(25);
        List list3 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass3 = Reflection.getOrCreateKotlinClass(StartupComponent.class);
        BeanDefinition beanDefinition3 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass3, null, definitionFactory3, singletonScope, list3);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition3));
        DefinitionFactory definitionFactory4 = new DefinitionFactory(26);
        List list4 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass4 = Reflection.getOrCreateKotlinClass(EffectRepositoryHolder.class);
        BeanDefinition beanDefinition4 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass4, null, definitionFactory4, singletonScope, list4);
        // Kept in a local because the same factory object must be both indexed and marked eager. A
        // second SingleInstanceFactory would hold its own separate instance, so startup would
        // build one object and lookups would get another.
        SingleInstanceFactory singletonDefinition = new SingleInstanceFactory(beanDefinition4);
        errorHandler.indexPrimaryType(singletonDefinition);
        // Adding to the eager set does what prepareForCreationAtStart does in kind 3:
        // EffectRepositoryHolder is built while Koin starts.
        abstractCollection.add(singletonDefinition);
        // Names the String binding. String has no unnamed binding in this method, so an
        // unqualified String lookup is not served here.
        StringValue stringValue2 = new StringValue("arEffectsCloudUrl");
        DefinitionFactory definitionFactory5 = new DefinitionFactory(27);
        List list5 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass5 = Reflection.getOrCreateKotlinClass(String.class);
        // registerSingleDefault receives the String definition, the module and the name
        // prioritizedMasks, and its returned StringValue becomes the qualifier of the Set binding
        // that follows. Kind 3 passes the same name to HashUtil.registerSingle for its own Set
        // binding.
        StringValue s = HashUtil.registerSingleDefault(new BeanDefinition(rootScopeQualifier, orCreateKotlinClass5, stringValue2, definitionFactory5, singletonScope, list5), errorHandler, "prioritizedMasks");
        DefinitionFactory definitionFactory6 = new DefinitionFactory(28);
        List list6 = CollectionsKt.emptyList();
        // Koin keys by the erased class, so this binding matches any Set lookup carrying qualifier
        // s, whatever element type the caller expects. A wrong element type shows up only when the
        // elements are used.
        KClass orCreateKotlinClass6 = Reflection.getOrCreateKotlinClass(Set.class);
        BeanDefinition beanDefinition5 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass6, s, definitionFactory6, singletonScope, list6);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition5));
        DefinitionFactory definitionFactory7 = new DefinitionFactory(29);
        List list7 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass7 = Reflection.getOrCreateKotlinClass(StartupConfig.class);
        BeanDefinition beanDefinition6 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass7, null, definitionFactory7, singletonScope, list7);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition6));
        return Unit.INSTANCE;
        }

/**
 * Builds the gallery and media-picker module for kind 26: three singletons first, then view
 * models, screen providers and picker settings, most of them Kind.Factory so each lookup builds a
 * fresh object. The ModuleDefinition numbers (16, 18, 19, 20, 21, 22, 23, 24, 14, 15, 17) are not
 * in order but each is used once. The number on a line is all that ties a class to its factory
 * object.
 */
private final Object defineMediaModule(Object module) {
        // Same cast as in defineEffectsModule: a non-Module argument fails here before anything is
        // indexed.
        Module errorHandler = (Module) module;
        ModuleDefinition moduleDefinition = new ModuleDefinition(16);
        Kind singletonScope = Kind.Singleton;
        List list = CollectionsKt.emptyList();
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(GalleryCursorSource.class);
        org.koin.core.qualifier.StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // GalleryCursorSource, MediaStoreGateway and PreviewState are singletons. The first lookup
        // creates the object, and every later lookup gets that same object.
        BeanDefinition beanDefinition = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass, null, moduleDefinition, singletonScope, list);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition));
        ModuleDefinition moduleDefinition2 = new ModuleDefinition(18);
        List list2 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass2 = Reflection.getOrCreateKotlinClass(MediaStoreGateway.class);
        BeanDefinition beanDefinition2 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass2, null, moduleDefinition2, singletonScope, list2);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition2));
        ModuleDefinition moduleDefinition3 = new ModuleDefinition(19);
        List list3 = CollectionsKt.emptyList();
        // PreviewState is one shared instance, while PreviewViewModel below is a factory. Any
        // number of preview view models can therefore exist at once, but a PreviewState lookup
        // always returns the same object.
        KClass orCreateKotlinClass3 = Reflection.getOrCreateKotlinClass(PreviewState.class);
        BeanDefinition beanDefinition3 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass3, null, moduleDefinition3, singletonScope, list3);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition3));
        ModuleDefinition moduleDefinition4 = new ModuleDefinition(20);
        // From here on, definitions that pass scope2 are declared as FactoryInstanceFactory, not
        // SingleInstanceFactory. Keep the scope value and the wrapper class in agreement when
        // editing.
        Kind scope2 = Kind.Factory;
        List list4 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass4 = Reflection.getOrCreateKotlinClass(GalleryPagerViewModel.class);
        // FactoryInstanceFactory keeps no instance, so each resolution of GalleryPagerViewModel
        // runs ModuleDefinition(20) again and returns a new object.
        BeanDefinition beanDefinition4 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass4, null, moduleDefinition4, scope2, list4);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition4));
        ModuleDefinition moduleDefinition5 = new ModuleDefinition(21);
        List list5 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass5 = Reflection.getOrCreateKotlinClass(GalleryConfig.class);
        BeanDefinition beanDefinition5 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass5, null, moduleDefinition5, singletonScope, list5);
        errorHandler.indexPrimaryType(new SingleInstanceFactory(beanDefinition5));
        ModuleDefinition moduleDefinition6 = new ModuleDefinition(22);
        List list6 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass6 = Reflection.getOrCreateKotlinClass(GalleryViewModel.class);
        BeanDefinition beanDefinition6 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass6, null, moduleDefinition6, scope2, list6);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition6));
        // Two ScreenProvider factories follow, distinguished only by their qualifiers. Neither is
        // unnamed, so resolving ScreenProvider with no qualifier does not find either of them.
        StringValue stringValue = new StringValue("mediaDataProvider");
        ModuleDefinition moduleDefinition7 = new ModuleDefinition(23);
        List list7 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass7 = Reflection.getOrCreateKotlinClass(ScreenProvider.class);
        BeanDefinition beanDefinition7 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass7, stringValue, moduleDefinition7, scope2, list7);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition7));
        // This is the second ScreenProvider qualifier. Swapping the two qualifiers would swap
        // which factory object, 23 or 24, each name resolves to.
        StringValue stringValue2 = new StringValue("openFromGalleryMediaDataProvider");
        ModuleDefinition moduleDefinition8 = new ModuleDefinition(24);
        List list8 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass8 = Reflection.getOrCreateKotlinClass(ScreenProvider.class);
        BeanDefinition beanDefinition8 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass8, stringValue2, moduleDefinition8, scope2, list8);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition8));
        ModuleDefinition moduleDefinition9 = new ModuleDefinition(14);
        List list9 = CollectionsKt.emptyList();
        // Number 14 is used here out of numeric order; the numbers only need to stay paired with
        // their classes.
        KClass orCreateKotlinClass9 = Reflection.getOrCreateKotlinClass(PreviewViewModel.class);
        BeanDefinition beanDefinition9 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass9, null, moduleDefinition9, scope2, list9);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition9));
        // PermissionPolicy and MediaPickerSource are both Factory kind and both qualified here.
        // Kind 3 binds the same two classes as well, and there PermissionPolicy is a singleton.
        StringValue stringValue3 = new StringValue("mediaPermissionsProvider");
        ModuleDefinition moduleDefinition10 = new ModuleDefinition(15);
        List list10 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass10 = Reflection.getOrCreateKotlinClass(PermissionPolicy.class);
        BeanDefinition beanDefinition10 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass10, stringValue3, moduleDefinition10, scope2, list10);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition10));
        StringValue stringValue4 = new StringValue("mediaPickerType");
        ModuleDefinition moduleDefinition11 = new ModuleDefinition(17);
        List list11 = CollectionsKt.emptyList();
        KClass orCreateKotlinClass11 = Reflection.getOrCreateKotlinClass(MediaPickerSource.class);
        BeanDefinition beanDefinition11 = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass11, stringValue4, moduleDefinition11, scope2, list11);
        errorHandler.indexPrimaryType(new FactoryInstanceFactory(beanDefinition11));
        // The Module has been filled in place, so the only result left to hand back is Unit.
        return Unit.INSTANCE;
        }

/**
 * Unboxes the argument and discards the value, so the only effects are its checks. Null throws
 * NullPointerException, a non-Boolean throws ClassCastException, and true and false both return
 * Unit.
 */
private final Object consumeBoolean(Object bool) {
        ((Boolean) bool).booleanValue();
        return Unit.INSTANCE;
        }

@Override
public final Object invoke(final Object obj) {
        // The try covers the whole switch. Any Throwable from a cast, a database call or a module
        // helper therefore passes through sneakyThrow and reaches the caller as the original
        // object, not wrapped.
        try {
                return switch (this.kind) {
            case 0 -> {
                // Kind 0 reads the whole areffect table from the given connection into a list of
                // ArEffect. The query has no ORDER BY, so rows come in whatever order SQLite
                // returns them.
                SQLiteConnection _connection = (SQLiteConnection) obj;
                // The prepared statement must be closed on every path. That is why everything that
                // reads from it sits inside the try with the finally below.
                final SQLiteStatement statement = _connection.prepare("SELECT * FROM areffect");
                ArrayList result;
                try {
                    // Indices are looked up by name, so the column order of SELECT * does not
                    // matter. If any of the eight columns is missing, this throws before a row is
                    // read, and the finally still closes the statement.
                    final int idIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    final int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    final int fileIdIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uri");
                    final int previewIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "preview");
                    final int eTagIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eTag");
                    final int defaultMaskIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isDefault");
                    final int categoryIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "typeId");
                    final int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "arType");
                    // Created only after all indices resolve. An empty table skips the loop and
                    // yields an empty list rather than null.
                    result = new ArrayList();
                    // step moves to the next row and returns false once the rows run out, which
                    // ends the loop.
                    while (statement.step()) {
                        // id and typeId are read as long and narrowed to int, so a value above the
                        // int range wraps: 4294967297 becomes 1. preview and eTag are checked with
                        // isNull and become Java null, while name, uri and arType are read with
                        // getText directly. isDefault is narrowed first and then compared with
                        // zero: 0 gives false, 1 or 2 gives true, and 4294967296 narrows to 0 and
                        // gives false.
                        result.add(new ArEffect((int) statement.getLong(idIdx), statement.getText(nameIdx), statement.getText(fileIdIdx), statement.isNull(previewIdx) ? null : statement.getText(previewIdx), statement.isNull(eTagIdx) ? null : statement.getText(eTagIdx), (int) statement.getLong(defaultMaskIdx) != 0, (int) statement.getLong(categoryIdx), statement.getText(typeIdx)));
                    }
                } finally {
                    // Runs whether the loop ended normally or a read threw, so the statement is
                    // released before the exception continues to the outer catch.
                    statement.close();
                }
                // Reached only when no exception was thrown, so result here is always the assigned
                // list.
                yield result;
            }
            case 1 -> {
                // Kind 1 wraps the list as it is in an EffectSuccess. The list is not checked
                // here, and a null argument passes the cast.
                List list = (List) obj;
                yield new EffectSuccess(list);
            }
            case 2 -> {
                List list2 = (List) obj;
                // Kind 2 joins exactly the first four elements with single spaces, so ["a", "b",
                // "c", "d", "e"] gives "a b c d". A list shorter than four throws
                // IndexOutOfBoundsException, and a null element is written as "null".
                yield list2.get(0) + " " + list2.get(1) + " " + list2.get(2) + " " + list2.get(3);
            }
            case 3 -> {
                // Kind 3 fills the main application module. Every definition here uses the root
                // scope qualifier and an empty secondary-type list. Each uses a numbered object
                // from one of five factory classes: DependencyFactory, ServiceDefinitions,
                // ServiceFactory, and the two DefinitionFactory classes from app.di2 and app.di3.
                // The class together with the number is what separates one factory object from
                // another.
                Module $this$module = (Module) obj;
                BeanDefinition apkHelper = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ApkHelper.class), null, new DependencyFactory(11), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(apkHelper));
                BeanDefinition mediaFilesObserver = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MediaFilesObserver.class), null, new ServiceDefinitions(24), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(mediaFilesObserver));
                BeanDefinition processor = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Processor.class), null, new DependencyFactory(5), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(processor));
                BeanDefinition exportEventBus = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ExportEventBus.class), null, new DependencyFactory(17), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(exportEventBus));
                BeanDefinition cameraProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraProvider.class), null, new DependencyFactory(29), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraProvider));
                BeanDefinition shareContract = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ShareContract.class), null, new ServiceFactory(11), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(shareContract));
                BeanDefinition transferCallback = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TransferCallback.class), null, new ServiceFactory(23), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(transferCallback));
                // Each registerSingle call declares the given singleton and yields the qualifier of the next definition.
                BeanDefinition filterSource = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ClipFactory.class), null, new DefinitionFactory(18), Kind.Singleton, CollectionsKt.emptyList());
                // The chain starts from ClipFactory, which carries no qualifier and so is
                // resolvable by class alone.
                StringValue colorFilterOrderProvider = HashUtil.registerSingle(filterSource, $this$module, "colorFilterOrderProvider");
                // FilterNames is bound five times. Each binding is qualified by the value returned
                // from a registerSingle call given one of the names colorFilterOrderProvider,
                // maskOrderProvider, fxEffectsOrderProvider, transitionEffectsOrderProvider and
                // backgroundOrderProvider. None is unnamed, so FilterNames must always be looked
                // up with one of these qualifiers.
                BeanDefinition colorFilterOrder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FilterNames.class), colorFilterOrderProvider, new DefinitionFactory(21), Kind.Singleton, CollectionsKt.emptyList());
                StringValue maskOrderProvider = HashUtil.registerSingle(colorFilterOrder, $this$module, "maskOrderProvider");
                BeanDefinition maskOrder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FilterNames.class), maskOrderProvider, new DependencyFactory(22), Kind.Singleton, CollectionsKt.emptyList());
                StringValue fxEffectsOrderProvider = HashUtil.registerSingle(maskOrder, $this$module, "fxEffectsOrderProvider");
                BeanDefinition fxEffectsOrder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FilterNames.class), fxEffectsOrderProvider, new ServiceFactory(3), Kind.Singleton, CollectionsKt.emptyList());
                StringValue transitionEffectsOrderProvider = HashUtil.registerSingle(fxEffectsOrder, $this$module, "transitionEffectsOrderProvider");
                BeanDefinition transitionEffectsOrder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FilterNames.class), transitionEffectsOrderProvider, new ServiceFactory(14), Kind.Singleton, CollectionsKt.emptyList());
                StringValue backgroundOrderProvider = HashUtil.registerSingle(transitionEffectsOrder, $this$module, "backgroundOrderProvider");
                BeanDefinition filterNamesImpl3 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FilterNames.class), backgroundOrderProvider, new ServiceFactory(25), Kind.Singleton, CollectionsKt.emptyList());
                // Ends the chain: no later registerSingle call receives this definition, so it is
                // indexed directly.
                $this$module.indexPrimaryType(new SingleInstanceFactory(filterNamesImpl3));
                // ImageLoader is Factory kind, so each lookup gets a new loader rather than a
                // shared one.
                BeanDefinition imageLoader = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ImageLoader.class), null, new DefinitionFactory(6), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(imageLoader));
                BeanDefinition creationViewModel = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(VideoCreationViewModel.class), null, new DefinitionFactory(17), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(creationViewModel));
                // FileUtils is an object: the one FileHelper that VideoCreationViewModel is given.
                BeanDefinition fileHelper = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FileUtils.class), null, new DefinitionFactory(30), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(fileHelper));
                // UriResolver is bound only under this qualifier, and as Factory kind it is
                // rebuilt on each lookup.
                StringValue stringValue2 = HexCodec.of("mediaContentLoader");
                BeanDefinition mediaContentLoader = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UriResolver.class), stringValue2, new DefinitionFactory(22), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(mediaContentLoader));
                BeanDefinition cameraViewModel = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraViewModel.class), null, new ServiceDefinitions(21), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(cameraViewModel));
                BeanDefinition cameraOption = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraLayoutsManager.class), null, new ServiceDefinitions(22), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraOption));
                BeanDefinition stateRepository = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TimelineRepository.class), null, new ServiceDefinitions(23), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(stateRepository));
                BeanDefinition videoProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.media2.CameraMuteMicConfig.class), null, new ServiceDefinitions(25), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(videoProvider));
                // Eight DurationFormatter bindings follow, every one qualified, so
                // DurationFormatter has no unnamed binding in this module. The first four are
                // Factory kind, and each lookup of them builds a new formatter.
                StringValue handsFree = HexCodec.of("handsFreeTimelineDurationFormatter");
                BeanDefinition handsFreeTimelineDurationFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), handsFree, new ServiceDefinitions(26), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(handsFreeTimelineDurationFormatter));
                StringValue handsFree2 = HexCodec.of("handsFreeTimerDurationFormatter");
                BeanDefinition handsFreeTimerDurationFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), handsFree2, new ServiceDefinitions(27), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(handsFreeTimerDurationFormatter));
                StringValue voiceRecord = HexCodec.of("videoTimeIntervalFormatter");
                BeanDefinition videoTimeIntervalFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), voiceRecord, new ServiceDefinitions(28), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(videoTimeIntervalFormatter));
                StringValue voiceRecord2 = HexCodec.of("cameraTimelineDurationFormatter");
                BeanDefinition cameraTimelineDurationFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), voiceRecord2, new ServiceDefinitions(29), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(cameraTimelineDurationFormatter));
                StringValue stringValue3 = HexCodec.of("musicTrimmerDurationFormatter");
                // The music trimmer formatter is a singleton handed to registerSingle, and the
                // result names the audio formatter below. That audio formatter is Factory kind, so
                // it is rebuilt on each lookup while the trimmer formatter is shared.
                BeanDefinition musicTrimmerDurationFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), stringValue3, new DependencyFactory(0), Kind.Singleton, CollectionsKt.emptyList());
                StringValue audioDurationFormatter = HashUtil.registerSingle(musicTrimmerDurationFormatter, $this$module, "audioDurationFormatter");
                BeanDefinition audioDurationFormatter2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), audioDurationFormatter, new DependencyFactory(1), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(audioDurationFormatter2));
                StringValue stringValue4 = HexCodec.of("timelineDurationFormatter");
                // The same pairing is used for the timeline formatter and the editorV2 one, but
                // here both are singletons.
                BeanDefinition videoDurationFormatter = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), stringValue4, new DependencyFactory(2), Kind.Singleton, CollectionsKt.emptyList());
                StringValue editorV2DurationFormatter = HashUtil.registerSingle(videoDurationFormatter, $this$module, "editorV2DurationFormatter");
                BeanDefinition videoDurationFormatter2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DurationFormatter.class), editorV2DurationFormatter, new DependencyFactory(3), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(videoDurationFormatter2));
                BeanDefinition scopeRef = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ScopeRef.class), null, new DependencyFactory(4), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(scopeRef));
                BeanDefinition editorViewModel = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MusicEditorViewModel.class), null, new DependencyFactory(6), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(editorViewModel));
                BeanDefinition timelineEditor = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), null, new DependencyFactory(7), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(timelineEditor));
                BeanDefinition sampleProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EditorSession.class), null, new DependencyFactory(8), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(sampleProvider));
                // ThumbnailCache is the first binding made with app.di3.DefinitionFactory. That
                // class differs from the imported app.di2.DefinitionFactory despite the shared
                // simple name, so this DefinitionFactory(22) is not the same factory as the
                // UriResolver one above.
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor9.ThumbnailCache.class), null, new app.di3.DefinitionFactory(22), Kind.Singleton, CollectionsKt.emptyList())));
                // The editor's own bindings of app.di3.DefinitionFactory, each on the class its kind returns: the
                // view models that the screens resolve by class (trimmer 25, editor 26, cover 27) and what the
                // trimmer's builder looks up unqualified (kinds 10, 21, 23, 24, 28).
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor9.EditorEffectsRepository.class), null, new app.di3.DefinitionFactory(10), Kind.Singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor2.AspectViewModel.class), null, new app.di3.DefinitionFactory(21), Kind.Singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor9.AspectRatioDefaults.class), null, new app.di3.DefinitionFactory(23), Kind.Singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(trimmer.AspectSelector.class), null, new app.di3.DefinitionFactory(24), Kind.Singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(trimmer.TrimmerFragment.class), null, new app.di3.DefinitionFactory(25), Kind.Factory, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor6.EditorV1ViewModel.class), null, new app.di3.DefinitionFactory(26), Kind.Factory, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.cover.CoverViewModel.class), null, new app.di3.DefinitionFactory(27), Kind.Factory, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.editor4.ExoAudioPlayer.class), null, new app.di3.DefinitionFactory(28), Kind.Factory, CollectionsKt.emptyList())));
                // ConfigBundle, TrackList, BlurProvider and MusicEditorPlayer are Factory kind.
                // Each lookup runs its DependencyFactory again and gets a new object.
                BeanDefinition effectsProviderFactory = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ConfigBundle.class), null, new DependencyFactory(9), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(effectsProviderFactory));
                BeanDefinition musicCollectionProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TrackList.class), null, new DependencyFactory(10), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(musicCollectionProvider));
                BeanDefinition playerFactory = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.blur3.BlurProvider.class), null, new DependencyFactory(12), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(playerFactory));
                BeanDefinition blurSettings = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MusicEditorPlayer.class), null, new DependencyFactory(13), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(blurSettings));
                BeanDefinition audioEffectsRepositoryImplFactory = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MusicDataExtractor.class), null, new DependencyFactory(14), Kind.Singleton, CollectionsKt.emptyList());
                // registerSingle receives the MusicDataExtractor singleton, and its result names
                // the first EffectRenderer; that EffectRenderer's own registerSingle result names
                // the second. EffectRenderer thus has two singletons, told apart only by
                // qualifier, and no unnamed binding.
                StringValue audioEffectsRepository = HashUtil.registerSingle(audioEffectsRepositoryImplFactory, $this$module, "musicEffectTimelineViewProvider");
                BeanDefinition objectEffectsRepositoryImplFactory = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EffectRenderer.class), audioEffectsRepository, new DependencyFactory(15), Kind.Singleton, CollectionsKt.emptyList());
                StringValue objectEffectsRepository = HashUtil.registerSingle(objectEffectsRepositoryImplFactory, $this$module, "objectEffectTimelineViewProvider");
                BeanDefinition effectsRepository = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EffectRenderer.class), objectEffectsRepository, new DependencyFactory(16), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(effectsRepository));
                BeanDefinition cameraViewModel2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.camera.ar.PipHelper.class), null, new DependencyFactory(18), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraViewModel2));
                BeanDefinition loadCameraViewModel = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.camera.ar.CameraOption.class), null, new DependencyFactory(19), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(loadCameraViewModel));
                BeanDefinition cameraControl = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraControl.class), null, new DependencyFactory(20), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(cameraControl));
                BeanDefinition cameraConfig = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.media2.NoOpCallback.class), null, new DependencyFactory(21), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraConfig));
                BeanDefinition draftRepository = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DraftRepository.class), null, new DependencyFactory(23), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(draftRepository));
                StringValue arMasksContentProvider = HexCodec.of("voiceRecordTimerAnimationProvider");
                // TrackHolder is bound only under this HexCodec qualifier and is Factory kind.
                BeanDefinition draftSerializerFactory = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TrackHolder.class), arMasksContentProvider, new DependencyFactory(24), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(draftSerializerFactory));
                BeanDefinition cameraResetHelper = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraExposureView.class), null, new DependencyFactory(25), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(cameraResetHelper));
                BeanDefinition thumbnailsProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ThumbnailCreator.class), null, new DependencyFactory(26), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(thumbnailsProvider));
                BeanDefinition editorEventSink = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EditorEventSink.class), null, new DependencyFactory(27), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(editorEventSink));
                BeanDefinition cameraSession = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraSessionStore.class), null, new DependencyFactory(28), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraSession));
                BeanDefinition loadCameraViewModel2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraTrackViewModel.class), null, new ServiceFactory(0), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(loadCameraViewModel2));
                BeanDefinition filterDelegation = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MusicEditorConfig.class), null, new ServiceFactory(1), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(filterDelegation));
                BeanDefinition objectSettings = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ObjectEditorConfig.class), null, new ServiceFactory(2), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(objectSettings));
                BeanDefinition cameraConfig2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, new ServiceFactory(4), Kind.Singleton, CollectionsKt.emptyList());
                StringValue maskDirEffectsComparator = HashUtil.registerSingle(cameraConfig2, $this$module, "maskDirEffectsComparator");
                BeanDefinition comparator = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Comparator.class), maskDirEffectsComparator, new ServiceFactory(5), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(comparator));
                BeanDefinition cameraEvents = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraEvents.class), null, new ServiceFactory(6), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraEvents));
                BeanDefinition scopeHolder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ScopeHolder.class), null, new ServiceFactory(7), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(scopeHolder));
                BeanDefinition draftsManager = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DraftsManager.class), null, new ServiceFactory(8), Kind.Singleton, CollectionsKt.emptyList());
                // Held in a local because the same factory object must be both indexed and
                // scheduled for creation at start. DraftsManager is then built while Koin starts
                // rather than on first lookup.
                SingleInstanceFactory draftsManagerInstance = new SingleInstanceFactory(draftsManager);
                $this$module.indexPrimaryType(draftsManagerInstance);
                $this$module.prepareForCreationAtStart(draftsManagerInstance);
                BeanDefinition cameraDrafts = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CaptionsProcessor2.class), null, new ServiceFactory(9), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(cameraDrafts));
                BeanDefinition arMasksContentProvider2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.gallery3.ArEffectHelper.class), null, new ServiceFactory(10), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(arMasksContentProvider2));
                BeanDefinition voiceRecordTimerAnimationProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraArEffectHandler.class), null, new ServiceFactory(12), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(voiceRecordTimerAnimationProvider));
                BeanDefinition arEffectPlayerActionsProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EffectPlayerActionData.class), null, new ServiceFactory(13), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(arEffectPlayerActionsProvider));
                BeanDefinition beautyContentProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MelleRelViewModel.class), null, new ServiceFactory(15), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(beautyContentProvider));
                BeanDefinition storage = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ProjectStorage.class), null, new ServiceFactory(16), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(storage));
                BeanDefinition musicStorage = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EffectsCollection.class), null, new ServiceFactory(17), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(musicStorage));
                BeanDefinition pipManagerController = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraPreferences.class), null, new ServiceFactory(18), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(pipManagerController));
                BeanDefinition config = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CameraConfig.class), null, new ServiceFactory(19), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(config));
                BeanDefinition anHelper = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EventMapper.class), null, new ServiceFactory(20), Kind.Singleton, CollectionsKt.emptyList());
                // EventMapper's singleton goes to registerSingle, and the result names a Job
                // singleton. That Job is also created at start, so ServiceFactory(21) runs during
                // Koin startup.
                StringValue anHelper2 = HashUtil.registerSingle(anHelper, $this$module, "analyticsInitializer");
                BeanDefinition analyticsEventManager = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Job.class), anHelper2, new ServiceFactory(21), Kind.Singleton, CollectionsKt.emptyList());
                SingleInstanceFactory analyticsEventManagerInstance = new SingleInstanceFactory(analyticsEventManager);
                $this$module.indexPrimaryType(analyticsEventManagerInstance);
                $this$module.prepareForCreationAtStart(analyticsEventManagerInstance);
                BeanDefinition sessionStore = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MediaSessionStub.class), null, new ServiceFactory(22), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(sessionStore));
                BeanDefinition sessionManager = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SessionManager.class), null, new ServiceFactory(24), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(sessionManager));
                BeanDefinition videoEditorController2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(VideoEditorBridge.class), null, new ServiceFactory(26), Kind.Singleton, CollectionsKt.emptyList());
                StringValue videoEditorController3 = HashUtil.registerSingle(videoEditorController2, $this$module, "videoEditorSingleVideoMode");
                // The Boolean under this qualifier is Factory kind. ServiceFactory(27) runs on
                // every lookup, so two lookups can return different values.
                BeanDefinition editorEventSink2 = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Boolean.class), videoEditorController3, new ServiceFactory(27), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(editorEventSink2));
                BeanDefinition aiRemoveVoices = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.camera.reset.ContextHolder.class), null, new ServiceFactory(28), Kind.Singleton, CollectionsKt.emptyList());
                // ContextHolder is declared, and "draftsContentProvider" becomes the qualifier of a
                // further ScreenProvider factory, distinct from the media ones.
                StringValue aiRemoveVoices2 = HashUtil.registerSingle(aiRemoveVoices, $this$module, "draftsContentProvider");
                BeanDefinition masksContentProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ScreenProvider.class), aiRemoveVoices2, new ServiceFactory(29), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(masksContentProvider));
                // DefinitionFactory here is again the imported app.di2 class, not the app.di3 one
                // used for the editor bindings above.
                BeanDefinition textStyleCatalog = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TextStyleCatalog.class), null, new DefinitionFactory(1), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(textStyleCatalog));
                BeanDefinition textRepository = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(app.captions3.CaptionsProcessor.class), null, new DefinitionFactory(2), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(textRepository));
                BeanDefinition contentResolverProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContentResolverProvider.class), null, new DefinitionFactory(4), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(contentResolverProvider));
                BeanDefinition sessionDirsProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SessionDirsProvider.class), null, new DefinitionFactory(9), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(sessionDirsProvider));
                BeanDefinition externalAnalytics = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ExternalAnalytics.class), null, new DefinitionFactory(10), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(externalAnalytics));
                BeanDefinition analyticsProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EventDispatcher.class), null, new DefinitionFactory(11), Kind.Singleton, CollectionsKt.emptyList());
                // The EventDispatcher singleton's registerSingle call uses the name
                // prioritizedMasks, the same name defineEffectsModule passes to
                // registerSingleDefault. In both modules the returned value qualifies a Set
                // singleton.
                StringValue prioritizedMasks = HashUtil.registerSingle(analyticsProvider, $this$module, "prioritizedMasks");
                BeanDefinition prioritizedMasksSet = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Set.class), prioritizedMasks, new DefinitionFactory(12), Kind.Singleton, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new SingleInstanceFactory(prioritizedMasksSet));
                BeanDefinition providerHolder = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ProviderHolder.class), null, new DefinitionFactory(13), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(providerHolder));
                StringValue mediaDataProvider = HexCodec.of("mediaDataProvider");
                // A ScreenProvider factory is bound here under a mediaDataProvider qualifier made
                // with HexCodec.of, while the media module builds its qualifier with the
                // StringValue constructor. The factory objects also differ: DefinitionFactory(14)
                // here, ModuleDefinition(23) there.
                BeanDefinition mediaDataScreenProvider = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ScreenProvider.class), mediaDataProvider, new DefinitionFactory(14), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(mediaDataScreenProvider));
                StringValue mediaPermissionsProvider = HexCodec.of("mediaPermissionsProvider");
                // PermissionPolicy is a singleton here but Factory kind in the media module. This
                // singleton goes to registerSingle, whose result qualifies the MediaPickerSource
                // factory.
                BeanDefinition permissionPolicy = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PermissionPolicy.class), mediaPermissionsProvider, new DefinitionFactory(15), Kind.Singleton, CollectionsKt.emptyList());
                StringValue mediaPickerType = HashUtil.registerSingle(permissionPolicy, $this$module, "mediaPickerType");
                BeanDefinition mediaPickerSource = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MediaPickerSource.class), mediaPickerType, new DefinitionFactory(16), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(mediaPickerSource));
                BeanDefinition imageLoaderConfig = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EffectsSourceType.class), null, new DefinitionFactory(19), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(imageLoaderConfig));
                StringValue analyticsAddEffectMusicType = HexCodec.of("analyticsAddEffectMusicType");
                // String is bound as a factory under this qualifier, so DefinitionFactory(20)
                // recomputes the value on each lookup.
                BeanDefinition musicTypeName = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), analyticsAddEffectMusicType, new DefinitionFactory(20), Kind.Factory, CollectionsKt.emptyList());
                $this$module.indexPrimaryType(new FactoryInstanceFactory(musicTypeName));
                // The definitions now live in the Module that was passed in, so only Unit is
                // returned.
                yield Unit.INSTANCE;
            }
            // Kinds 4, 19 and 20 ignore the argument and always return the one-character string
            // "?".
            case 4 -> "?";
            // Kinds 8, 10 to 13 and 27 ignore the argument and return Unit. No cast is made, so
            // any argument, including null, is accepted.
            case 8 -> Unit.INSTANCE;
            case 10 -> Unit.INSTANCE;
            case 11 -> Unit.INSTANCE;
            case 12 -> Unit.INSTANCE;
            case 13 -> Unit.INSTANCE;
            case 15 -> {
                // Kind 15: a null entry throws NullPointerException when its fields are read. The
                // result uses the data's own string form and the text of the boolean.
                CheckableData entry = (CheckableData) obj;
                // A checkable caption as its data and its checked flag: "Caption(Hi [0 -> 900]) : true".
                yield entry.data + " : " + entry.checked;
            }
            case 17 -> {
                // Kind 17 builds a column-and-direction sort term from a map with the keys column
                // and isAsc. A missing or null value for either key throws NullPointerException
                // from requireNonNull, and a value of the wrong type throws ClassCastException.
                Map map = (Map) obj;
                String column = (String) Objects.requireNonNull(map.get("column"));
                Boolean isAsc = (Boolean) Objects.requireNonNull(map.get("isAsc"));
                // HashUtil.concat receives three parts: the column, one space, and ASC when isAsc
                // is true or DESC when it is false. For column date_added with isAsc false, the
                // parts are "date_added", " " and "DESC".
                yield HashUtil.concat(column, " ", isAsc.booleanValue() ? "ASC" : "DESC");
            }
            // Kinds 18 and 26 delegate to the module builders above and return their Unit.
            case 18 -> defineEffectsModule(obj);
            case 19 -> "?";
            case 20 -> "?";
            // Kind 22 casts to Integer, so a Long or String argument throws ClassCastException. It
            // then passes the number with the prefix "media_type = " to Outlined.prefixed.
            case 22 -> kotlin.collections.Outlined.prefixed((Integer) obj, "media_type = ");
            // Kind 23 returns the Album unchanged. Null passes the cast but fails requireNonNull
            // with NullPointerException.
            case 23 -> java.util.Objects.requireNonNull((Album) obj);
            // Kind 24 maps an ArEffect to its name, the value kind 0 reads from the name column.
            case 24 -> ((ArEffect) obj).getName();
            // Kind 25, the one the MediaStoreQuery constructor selects, hands the Cursor to
            // MediaStoreQuery.readImageResource. This branch neither moves nor closes the cursor
            // itself.
            case 25 -> MediaStoreQuery.readImageResource((Cursor) obj);
            case 26 -> defineMediaModule(obj);
            case 27 -> Unit.INSTANCE;
            // Kind 28 checks through consumeBoolean that the argument is a non-null Boolean, then
            // returns Unit.
            case 28 -> consumeBoolean(obj);
            default -> {
                // Default branch for every kind without its own case. The argument must be a File,
                // and its full path string is tested, directory names included.
                String path = ((File) obj).toString();
                // True only when the path ends with m4a and contains caption_ anywhere.
                // "/data/caption_12.m4a" gives true and "/data/caption_12.mp3" gives false.
                // "/caption_dir/take.m4a" also gives true, because the match can sit in a
                // directory name, and no dot is required before m4a.
                yield path.endsWith("m4a") && path.contains("caption_");
            }
        };
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; it is written as the thrown expression so this catch
            // block needs no value of its own.
            throw sneakyThrow(undeclared);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing. The original Throwable, checked or unchecked,
        // is thrown with its own type and stack trace.
        throw (T) thrown;
    }
}
