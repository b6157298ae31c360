/*
 * Supplies Koin definition bodies for camera, effects, drafts, captions and editor objects. Each
 * ServiceFactory is a Function2 whose kind picks one switch branch, and invoke receives the
 * requesting Scope and its ParametersHolder. A branch either constructs a value outright, pulls
 * dependencies with Scope.get (sometimes by a named qualifier), or goes through HashUtil.resolve.
 * Branches feed each other through the scope: CameraConfig needs the CameraConfig2 and
 * CameraPreferences types that kinds 4 and 18 build, and SessionManager and VideoEditorBridge need
 * the DraftsManager type that kind 8 builds. LazyResolver defers two of DraftsManager's lookups.
 */
package app.di2;

import connectivity.ApplicationContextHelper;
import app.camera.ar.CameraArEffectHandler;
import app.camera.ar.CameraConfig;
import app.camera.ar.CameraConfig2;
import app.camera.ar.CameraPreferences;
import app.camera.effects.TorriDexSource;
import app.camera.reset.ContextHolder;
import app.capture.FilterNames;
import app.capture.PlaceholderListener;
import app.torridex.TorriDexReader;
import app.torridex.TimelineEffect;
import app.stories.ModuleScreenProvider;
import app.settings.ContextStore;
import kotlinx.coroutines.CoroutineDispatcher;
import coroutines.CoroutineLauncher;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import drafts.DraftsManager;
import drafts.SessionManager;
import drafts.VideoEditorBridge;
import app.editor2.AspectViewModel;
import app.editor2.EditorSessionProvider;
import app.editor4.MelleRelViewModel;
import app.editor9.StringColorGenerator;
import app.editor9.UndoRedoManager;
import app.effects5.EffectRepository;
import app.effects5.EffectRepositoryHolder;
import app.effects7.BitmapLoader;
import app.effects3.EffectRegistry;
import app.gallery3.ArEffectHelper;
import app.gallery3.UriUtils;
import app.handlers.EffectPlayerActionData;
import app.handlers.NoOpTransferCallback;
import app.media.GifExporter;
import app.music.EffectsCollection;
import app.session.CameraSessionStore;
import app.session2.MediaSessionStub;
import app.audio.task.TaggedSuspendLambda;
import app.value.StringValue;
import session.AppConfig;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function2;

import util.HashUtil;

/**
 * Builds one DI binding per kind. invoke gets the requesting Scope and its ParametersHolder and returns
 * the object for that binding. The kind is final, so one instance always produces the same
 * binding.
 */
@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
public final class ServiceFactory implements Function2 {
    // Selects the branch of invoke. Values 0 to 28 each have their own branch, and any other value
    // takes the default branch.
    public final int kind;

    // No range check happens here, so an out-of-range kind only shows up later as a
    // ModuleScreenProvider returned from invoke.
    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    // The getClass() calls on scope and params force a NullPointerException when either is null,
    // and most kinds do this before any lookup. The casts throw ClassCastException if the
    // arguments are not a Scope and a ParametersHolder.
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch casts both arguments, including branches that never read the parameters, so
        // a second argument that is not a ParametersHolder fails for every kind.
        switch (kind) {
        case 0: { // 0
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            // If the scope has no TorriDexReader binding, Koin's get fails and no
            // CameraTrackViewModel is built.
            TorriDexReader dep = (TorriDexReader) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TorriDexReader.class), null, null);
            return new app.gallery3.CameraTrackViewModel(dep);
        }
        case 1: { // 1
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            // invoke builds a new MusicEditorConfig on each call and takes nothing from the scope.
            return new app.music.MusicEditorConfig(63);
        }
        case 2: { // 2
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            return new app.config.ObjectEditorConfig();
        }
        case 3: { // 3
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            // Kind 3 passes 0 where kinds 14 and 25 pass 1, so these three bindings differ only in
            // that argument.
            return new app.capture.FilterNames(0);
        }
        case 4: { // 4
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            return new CameraConfig2();
        }
        case 5: { // 5
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            return new app.tasks.AreaComparator(12);
        }
        case 6: { // 6
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            return new PlaceholderListener();
        }
        case 7: { // 7
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            // Wraps the requesting scope itself, so whoever receives the ScopeHolder resolves from
            // the same scope that built it.
            return new ScopeHolder(created);
        }
        case 8: { // 8
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            // The files directory comes from the Application's application context. The getClass
            // call on the next line throws a NullPointerException if getFilesDir returned null,
            // before any other lookup runs.
            File appFilesDir = ((Application) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Application.class), null, null)).getApplicationContext().getFilesDir();
            appFilesDir.getClass();
            UriUtils uriUtils = (UriUtils) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UriUtils.class), null, null);
            // Both Lazy values wrap LazyResolver kinds 0 and 1. The CameraSessionStore and
            // TimelineEffect are therefore looked up in this scope only when DraftsManager first
            // reads them. SYNCHRONIZED mode lets one thread perform that lookup while other
            // threads wait for its result.
            Lazy videoMasks = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyResolver(created, 0));
            Lazy filterMasks = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyResolver(created, 1));
            GifExporter gifExporter = (GifExporter) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(GifExporter.class), null, null);
            // As in kinds 9, 17, 24 and 26, the context comes from ApplicationContextHelper rather
            // than from scope.get.
            Context ctx = ApplicationContextHelper.getContext(created);
            return new DraftsManager(appFilesDir, uriUtils, videoMasks, filterMasks, gifExporter, ctx);
        }
        case 9: { // 9
            Scope s = (Scope) p1;
            // Unlike most kinds, this branch makes no getClass checks. Its four dependencies go
            // through HashUtil.resolve with the params, in the order the CaptionsProcessor2
            // constructor takes them.
            ParametersHolder params = (ParametersHolder) p2;
            // Builds the captions processor from the scope's audio extractor, captions loader and
            // manager and editor config.
            return new app.captions3.CaptionsProcessor2(ApplicationContextHelper.getContext(s), (app.media.AudioExtractor) HashUtil.resolve(s, params, app.media.AudioExtractor.class, null, null),
                    (app.captions3.CaptionsLoader) HashUtil.resolve(s, params, app.captions3.CaptionsLoader.class, null, null),
                    (app.captions3.CaptionsManager) HashUtil.resolve(s, params, app.captions3.CaptionsManager.class, null, null),
                    (app.editor4.EditorConfig) HashUtil.resolve(s, params, app.editor4.EditorConfig.class, null, null));
        }
        case 10: { // 10
            Application app = (Application) HashUtil.resolve((Scope) p1, (ParametersHolder) p2, Application.class, null, null);
            AssetManager assets = app.getAssets();
            // These checks make the branch throw if the Application has no asset manager or no
            // cache directory. Otherwise it returns an ArEffectHelper built with no arguments.
            assets.getClass();
            File cacheDir = app.getCacheDir();
            cacheDir.getClass();
            return new ArEffectHelper();
        }
        case 11: { // 11
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            return new app.export3.ShareContract();
        }
        case 12: { // 12
            Scope s = (Scope) p1;
            // masksAssetsPath is read from the CameraConfig2 that HashUtil.resolve returns. A null
            // config throws a NullPointerException at the next field read, before the remaining
            // lookups.
            CameraConfig2 cameraConfig = (CameraConfig2) HashUtil.resolve(s, (ParametersHolder) p2, CameraConfig2.class, null, null);
            recording.CameraProvider cameraProvider = (recording.CameraProvider) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(recording.CameraProvider.class), null, null);
            Context context = (Context) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
            String maskPath = cameraConfig.masksAssetsPath;
            EffectRepositoryHolder holder = (EffectRepositoryHolder) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(EffectRepositoryHolder.class), null, null);
            // The prioritizedMasks qualifier selects which bound Set is meant. A plain Set lookup
            // would not pick out this binding.
            Set prioritized = (Set) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Set.class), new StringValue("prioritizedMasks"), null);
            holder.getClass();
            prioritized.getClass();
            EffectRepository repo = holder.repository;
            // The prioritized ids are saved into the repository before CameraArEffectHandler
            // receives it, so the handler starts with a repository that already holds them. Kind
            // 15 does the same for MelleRelViewModel.
            repo.saveSelectedIds(prioritized);
            // Two FilterNames bindings are told apart only by the qualifiers
            // colorFilterOrderProvider and maskOrderProvider. Swapping the strings would swap the
            // orderings the handler receives.
            FilterNames colorFilters = (FilterNames) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("colorFilterOrderProvider"), null);
            FilterNames maskOrder = (FilterNames) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("maskOrderProvider"), null);
            // The dispatcher is the one bound under the ioDispatcher name, not an unqualified
            // CoroutineDispatcher.
            CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), new StringValue("ioDispatcher"), null);
            EffectPlayerActionData actionData = (EffectPlayerActionData) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(EffectPlayerActionData.class), null, null);
            analytics.external.ExternalAnalytics analytics = (analytics.external.ExternalAnalytics) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(analytics.external.ExternalAnalytics.class), null, null);
            CameraConfig2 config = (CameraConfig2) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, null);
            // colorFilters and maskOrder have the same type, so swapping them in this argument
            // list would still compile.
            return new CameraArEffectHandler(context, cameraProvider, maskPath, repo, ioDispatcher, colorFilters, maskOrder, actionData, analytics, config);
        }
        case 13: { // 13
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            Context context = (Context) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
            // The module directory passed on is the path string of StartupConfig's directory.
            String moduleDir = ((app.startup.component.StartupConfig) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.startup.component.StartupConfig.class), null, null)).directory.getPath();
            moduleDir.getClass();
            BitmapLoader bitmapLoader = (BitmapLoader) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BitmapLoader.class), null, null);
            ContextStore contextStore = (ContextStore) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ContextStore.class), null, null);
            // This builds the EffectPlayerActionData type that kind 12 pulls from the scope for
            // CameraArEffectHandler.
            return new EffectPlayerActionData(context, moduleDir, bitmapLoader, contextStore);
        }
        case 14: { // 14
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            // Kind 25 builds the same object.
            return new app.capture.FilterNames(1);
        }
        case 15: { // 15
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            Context ctx = (Context) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
            EffectRepositoryHolder effectRepoHolder = (EffectRepositoryHolder) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(EffectRepositoryHolder.class), null, null);
            Set prioritizedMasks = (Set) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Set.class), new StringValue("prioritizedMasks"), null);
            effectRepoHolder.getClass();
            prioritizedMasks.getClass();
            EffectRepository effectRepo = effectRepoHolder.repository;
            // As in kind 12, the Set bound under prioritizedMasks is saved into the shared
            // repository before the view model receives it. When both branches run,
            // saveSelectedIds is called once per branch.
            effectRepo.saveSelectedIds(prioritizedMasks);
            FilterNames colorFilters = (FilterNames) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("colorFilterOrderProvider"), null);
            FilterNames maskOrder = (FilterNames) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FilterNames.class), new StringValue("maskOrderProvider"), null);
            StringColorGenerator colorGen = (StringColorGenerator) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StringColorGenerator.class), null, null);
            analytics.external.ExternalAnalytics analytics2 = (analytics.external.ExternalAnalytics) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(analytics.external.ExternalAnalytics.class), null, null);
            // colorFilters and maskOrder share the FilterNames type, so only the qualifiers above
            // keep them apart.
            return new MelleRelViewModel(ctx, effectRepo, colorFilters, maskOrder, colorGen, analytics2);
        }
        case 16: { // 16
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            return new app.storage.ProjectStorage();
        }
        case 17: { // 17
            Scope s = (Scope) p1;
            Context context = (Context) HashUtil.resolve(s, (ParametersHolder) p2, Context.class, null, null);
            // The equalizer providers use the context from ApplicationContextHelper, not the
            // Context that HashUtil.resolve returned for the EffectsCollection itself.
            ArrayList builtInEffectArguments = EffectRegistry.createEqualizerProviders(ApplicationContextHelper.getContext(s));
            return new EffectsCollection(builtInEffectArguments, context);
        }
        case 18: { // 18
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            Context context = (Context) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
            // The preferences are built from the Context bound in this scope, fetched with an
            // unqualified get.
            return new CameraPreferences(context);
        }
        case 19: { // 19
            Scope created = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            created.getClass();
            params.getClass();
            CameraConfig2 config = (CameraConfig2) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraConfig2.class), null, null);
            CameraPreferences prefs = (CameraPreferences) created.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraPreferences.class), null, null);
            // CameraConfig combines the CameraConfig2 and CameraPreferences bindings, so resolving
            // it requires both to be resolvable from this scope.
            return new CameraConfig(config, prefs);
        }
        case 20: { // 20
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            TorriDexReader reader = (TorriDexReader) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TorriDexReader.class), null, null);
            aspects.AspectSource aspectSource = (aspects.AspectSource) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(aspects.AspectSource.class), null, null);
            // Pairs the TorriDexReader with an AspectSource. Either lookup fails if that type is
            // not bound.
            return new TorriDexSource(reader, aspectSource);
        }
        case 21: { // 21
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            // The suspend lambda receives this scope, so its body can resolve from the scope after
            // invoke has returned.
            TaggedSuspendLambda warmup = new TaggedSuspendLambda(scope, null, 15);
            // invoke hands the lambda to CoroutineLauncher.launch with GlobalScope and returns
            // that call's result as the binding's value, not anything the lambda itself computes.
            return CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, null, null, warmup, 3);
        }
        case 22: { // 22
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            // This branch fails when no AppConfig is bound or when it resolves to null. Otherwise
            // it returns a MediaSessionStub built with no arguments.
            AppConfig appConfig = (AppConfig) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
            appConfig.getClass();
            appConfig.getClass();
            return new MediaSessionStub();
        }
        case 23: { // 23
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            // Takes nothing from the scope and builds a NoOpTransferCallback on each call.
            return new NoOpTransferCallback();
        }
        case 24: { // 24
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            CameraSessionStore cameraSession = (CameraSessionStore) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraSessionStore.class), null, null);
            EditorSessionProvider editorSession = (EditorSessionProvider) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(EditorSessionProvider.class), null, null);
            AspectViewModel aspectViewModel = (AspectViewModel) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AspectViewModel.class), null, null);
            // Resolving SessionManager also resolves the MediaSessionStub and DraftsManager types
            // that kinds 22 and 8 build, so a failure in either branch surfaces here.
            MediaSessionStub mediaSession = (MediaSessionStub) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MediaSessionStub.class), null, null);
            TimelineEffect timelineEffect = (TimelineEffect) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
            Context ctx = ApplicationContextHelper.getContext(s);
            // DraftsManager reads its CameraSessionStore and TimelineEffect lazily, while this
            // branch resolves both eagerly above.
            DraftsManager drafts = (DraftsManager) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
            UndoRedoManager undoRedo = (UndoRedoManager) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UndoRedoManager.class), null, null);
            return new SessionManager(cameraSession, editorSession, aspectViewModel, mediaSession, timelineEffect, ctx, drafts, undoRedo);
        }
        case 25: { // 25
            Scope scope = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            scope.getClass();
            params.getClass();
            // Builds the same object as kind 14: both construct FilterNames(1).
            return new app.capture.FilterNames(1);
        }
        case 26: { // 26
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            Context context = ApplicationContextHelper.getContext(s);
            DraftsManager draftsManager = (DraftsManager) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DraftsManager.class), null, null);
            // The bridge gets the helper's context plus the DraftsManager binding from this scope.
            return new VideoEditorBridge(context, draftsManager);
        }
        case 27: { // 27
            CameraConfig2 cfg = (CameraConfig2) HashUtil.resolve((Scope) p1, (ParametersHolder) p2, CameraConfig2.class, null, null);
            // The binding's value is a boxed Boolean, not an object. For example,
            // supportsMultiRecords false yields true, meaning only single records.
            boolean singleRecordOnly = !cfg.supportsMultiRecords;
            return singleRecordOnly;
        }
        case 28: { // 28
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            Context ctx = (Context) s.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
            // Unlike kinds that use ApplicationContextHelper, this branch wraps the Context bound
            // in the scope.
            return new ContextHolder(ctx);
        }
        // Any kind outside 0 to 28 lands here. A wrong kind therefore yields a ModuleScreenProvider
        // rather than an error.
        default: {
            Scope s = (Scope) p1;
            ParametersHolder params = (ParametersHolder) p2;
            s.getClass();
            params.getClass();
            // Like the numbered kinds, this branch null-checks both arguments first, so a null
            // scope fails even for an unknown kind.
            return new ModuleScreenProvider(2);
        }
        }
    }
}
