/*
 * Maps an integer selector to the object that one dependency-injection definition should produce,
 * with the same scope-plus-parameters-to-instance shape as a Koin definition. The selector is
 * fixed at construction and read on every call, so one factory object can serve a definition
 * repeatedly. Each branch resolves its collaborators from the given Scope at call time, sometimes
 * by string qualifier, and a few also read the call's parameters, so every type a branch asks for
 * must be resolvable when that branch runs. Several branches are linked through effects storage:
 * 23 builds the Room database behind the storage, and 24 and 26 resolve that storage, the paths
 * and the installer to assemble cloud and local repositories.
 */
package app.di2

import android.content.Context
import android.net.ConnectivityManager
import app.media.AudioExtractor
import app.captions3.CaptionsLoader
import app.captions3.CaptionsProcessor
import app.captions3.CaptionsProcessor2
import app.text2.TextStyleCatalog
import app.capture.ProviderHolder
import app.capture.FilterNames
import app.gallery3.MediaStoreGallerySource
import app.gallery3.SessionDirsFactory
import app.gallery3.UriUtils
import gallery2.GalleryLauncher
import app.media.model.DefaultUriResolver
import app.parcel.base.ClipFactory
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase
import app.stories.ScreenProvider as MediaDataProvider
import androidx.room.Room
import app.editor4.EditorConfig
import app.editor9.EditorState
import app.startup.component.StartupComponent as EffectInstaller
import app.startup.component.StartupConfig as EffectPaths
import effectsstore.EffectMigrations
import app.di.EffectsRepository as EffectStorage
import app.di2.ApkHelper as EffectMapper
import factories.ScopedFactory
import holders.ComponentHolder
import util.HashUtil
import app.effects5.BackendEffectsRepository as CloudMaskRepository
import app.effects5.EffectsRepository as LocalMaskRepository
import app.effects5.EffectRepositoryHolder as MaskRepositoryHolder
import network.NetworkAvailabilityInterceptor as ConnectivityWatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import remote.EffectsApi
import remote.RemoteEffectsSource
import app.text.ContentResolverProvider
import org.koin.core.scope.Scope
import analytics.external.ExternalAnalytics as SettingsProvider
import analytics.external.EventDispatcher as SettingsSource
import app.torridex.TimelineEffect
import app.gallery3.UriValidator as DataValidator
import app.effects7.EffectsSourceType as VideoRegistry
import app.effects7.ElapsedTimer
import app.media.files.MediaFilesObserver
import app.editor9.EffectCache
import app.editor4.MediaHolder
import app.media.metadata.EditorEventSink
import app.export.ExportRequest
import app.provider.MediaProviderFactory
import app.gallery3.CameraTrackViewModel
import app.gallery3.UriValidator
import app.export.ExportPreferences
import app.dialog.AlertDialogHelper
import app.loading.LoadingController
import drafts.DraftsManager
import app.stories.ScreenProvider
import drafts.SessionManager
import app.thumbnail.ThumbnailCreator
import app.editor9.ThumbnailCache
import app.effects6.VideoPlayerPool
import app.captions3.CaptionsManager
import analytics.external.ExternalAnalytics
import app.files.FileHelper
import app.gallery3.CacheHolder
import app.editor9.UndoRedoManager
import app.editor9.EffectStore
import app.media.model.PermissionPolicy
import app.media.model.MediaPickerSource
import app.effects7.EffectsSourceType
import font.SystemTypefaceProvider
import app.camera.ar.CameraLayoutsManager
import aspects.AspectSource
import app.handlers.TransferCallback
import app.handlers.VideoCreationViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds one dependency per call, chosen by selector. Most branches create a fresh object, or a
 * fresh instance of a constant. Unknown selectors, including negative ones, fall through to the
 * EffectPaths definition at the end.
 */
class DefinitionFactory(val selector: Int) : Function2<Scope, ParametersHolder, Any?> {

    // Room's builder takes each migration under the name kind 23 calls (addMigrations).
    private fun <T : androidx.room.RoomDatabase> androidx.room.RoomDatabase.Builder<T>.addMigration(
        migration: androidx.room.migration.Migration,
    ) = addMigrations(migration)

    /**
     * The factory keeps no state besides selector, and only the matching branch is evaluated.
     * Every lookup asks for Any? and then casts, so a missing binding or one of the wrong type
     * fails at the cast, and the whole call then fails with it.
     */
    override fun invoke(_this: Scope, params: ParametersHolder): Any? {
        // Gaps in the numbering (3, 5, 7, 8 and 29) get no special treatment: they reach the else
        // branch like any other unlisted value.
        return when (selector) {
             1 -> TextStyleCatalog()
             // The two collaborators are resolved in argument order, so if resolving
             // TimelineEffect fails, CaptionsProcessor2 is never requested.
             2 -> CaptionsProcessor(
                _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect,
                _this.get<Any?>(CaptionsProcessor2::class, null, null) as CaptionsProcessor2,
                )
             // androidContext() requires an Android context to be registered with Koin; otherwise
             // this branch fails before it reads the assets.
             4 -> ContentResolverProvider(_this.androidContext().assets)
             6 -> ElapsedTimer()
             9 -> SessionDirsFactory(
                _this.get<Any?>(Context::class, null, null) as Context,
                _this.get<Any?>(UriUtils::class, null, null) as UriUtils,
                )
            // Wraps whatever SettingsSource the scope holds at call time; selector 11 below
            // returns only its DEFAULT constant and does not consult the scope.
            10 -> SettingsProvider(_this.get<Any?>(SettingsSource::class, null, null) as SettingsSource)
            11 -> SettingsSource.DEFAULT
            // The two literals are equal, so the resulting set holds one element.
            12 -> setOf("BeautyBGEffects", "BeautyBGEffects")
            13 -> ProviderHolder(_this.get<Any?>(EffectCache::class, null, null) as EffectCache)
            14 -> {
                // The first call parameter is read as a Boolean, so whoever resolves this
                // definition must pass a Boolean at index 0.
                GalleryLauncher(params.elementAt<Boolean>(0, Boolean::class))
            }
            15 -> PermissionPolicy(0)
            16 -> MediaPickerSource.GALLERY
            // Resolves 37 collaborators one by one and then passes them in the same order. Because
            // the arguments are positional, swapping two of the same type, such as the two
            // UriValidator or the two ScreenProvider values, would still compile but would hand
            // each one to the wrong parameter.
            17 -> {
                // Unlike the other lookups in this branch, the Context goes through
                // HashUtil.checkedGet, which is also given the call parameters.
                val context = HashUtil.checkedGet(_this, params, Context::class.java, null, null) as Context
                val mediaFilesObserver = _this.get<Any?>(MediaFilesObserver::class, null, null) as MediaFilesObserver
                val editorConfig = _this.get<Any?>(EditorConfig::class, null, null) as EditorConfig
                val effectCache = _this.get<Any?>(EffectCache::class, null, null) as EffectCache
                val mediaHolder = _this.get<Any?>(MediaHolder::class, null, null) as MediaHolder
                val editorEventSink = _this.get<Any?>(EditorEventSink::class, null, null) as EditorEventSink
                val exportRequest = _this.get<Any?>(ExportRequest::class, null, null) as ExportRequest
                val editorState = _this.get<Any?>(EditorState::class, null, null) as EditorState
                val sessionEditor = _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect
                val mediaProviderFactory = _this.get<Any?>(MediaProviderFactory::class, null, null) as MediaProviderFactory
                val cameraTrackViewModel = _this.get<Any?>(CameraTrackViewModel::class, null, null) as CameraTrackViewModel
                // The video and image validators share the UriValidator type and are told apart
                // only by their qualifiers, so each qualifier string must match the name it is
                // bound under.
                val videoValidator = _this.get<Any?>(UriValidator::class, StringQualifier("videoDataValidator"), null) as UriValidator
                val imageValidator = _this.get<Any?>(UriValidator::class, StringQualifier("imageDataValidator"), null) as UriValidator
                val exportPreferences = _this.get<Any?>(ExportPreferences::class, null, null) as ExportPreferences
                val alertHelper = _this.get<Any?>(AlertDialogHelper::class, null, null) as AlertDialogHelper
                val loader = _this.get<Any?>(LoadingController::class, null, null) as LoadingController
                val draftsManager = _this.get<Any?>(DraftsManager::class, null, null) as DraftsManager
                // This ScreenProvider and the one fetched further down differ only in qualifier
                // ("draftsContentProvider" and "openFromGalleryMediaDataProvider").
                val screenProvider = _this.get<Any?>(ScreenProvider::class, StringQualifier("draftsContentProvider"), null) as ScreenProvider
                val sessionManager = _this.get<Any?>(SessionManager::class, null, null) as SessionManager
                val thumbnailCreator = _this.get<Any?>(ThumbnailCreator::class, null, null) as ThumbnailCreator
                val editorIdleAction = _this.get<Any?>(ThumbnailCache::class, null, null) as ThumbnailCache
                val videoPlayerPool = _this.get<Any?>(VideoPlayerPool::class, null, null) as VideoPlayerPool
                val transferCallback = _this.get<Any?>(TransferCallback::class, null, null) as TransferCallback
                val captionsManager = _this.get<Any?>(CaptionsManager::class, null, null) as CaptionsManager
                val externalAnalytics = _this.get<Any?>(ExternalAnalytics::class, null, null) as ExternalAnalytics
                val secondScreenProvider = _this.get<Any?>(ScreenProvider::class, StringQualifier("openFromGalleryMediaDataProvider"), null) as ScreenProvider
                val fileHelper = _this.get<Any?>(FileHelper::class, null, null) as FileHelper
                val cacheHolder = _this.get<Any?>(CacheHolder::class, null, null) as CacheHolder
                // The dispatcher is fetched by the "ioDispatcher" qualifier, not by type alone.
                val coroutineContextHolder = _this.get<Any?>(CoroutineDispatcher::class, StringQualifier("ioDispatcher"), null) as CoroutineDispatcher
                val undoRedoManager = _this.get<Any?>(UndoRedoManager::class, null, null) as UndoRedoManager
                val effectStore = _this.get<Any?>(EffectStore::class, null, null) as EffectStore
                // PermissionPolicy and MediaPickerSource are looked up under qualifiers here,
                // while selectors 15 and 16 build unqualified values; which of them fills these
                // slots depends on how they are bound.
                val permissionPolicy = _this.get<Any?>(PermissionPolicy::class, StringQualifier("mediaPermissionsProvider"), null) as PermissionPolicy
                val mediaPickerType = _this.get<Any?>(MediaPickerSource::class, StringQualifier("mediaPickerType"), null) as MediaPickerSource
                val effectsSourceType = _this.get<Any?>(EffectsSourceType::class, null, null) as EffectsSourceType
                val typefaceProvider = _this.get<Any?>(SystemTypefaceProvider::class, null, null) as SystemTypefaceProvider
                val cameraLayoutsManager = _this.get<Any?>(CameraLayoutsManager::class, null, null) as CameraLayoutsManager
                val aspectSource = _this.get<Any?>(AspectSource::class, null, null) as AspectSource
                VideoCreationViewModel(
                    context,
                    mediaFilesObserver,
                    editorConfig,
                    effectCache,
                    mediaHolder,
                    editorEventSink,
                    exportRequest,
                    editorState,
                    sessionEditor,
                    mediaProviderFactory,
                    cameraTrackViewModel,
                    videoValidator,
                    imageValidator,
                    exportPreferences,
                    alertHelper,
                    loader,
                    draftsManager,
                    screenProvider,
                    sessionManager,
                    thumbnailCreator,
                    editorIdleAction,
                    videoPlayerPool,
                    transferCallback,
                    captionsManager,
                    externalAnalytics,
                    secondScreenProvider,
                    fileHelper,
                    cacheHolder,
                    coroutineContextHolder,
                    undoRedoManager,
                    effectStore,
                    permissionPolicy,
                    mediaPickerType,
                    effectsSourceType,
                    typefaceProvider,
                    cameraLayoutsManager,
                    aspectSource,
                )
            }
            18 -> ClipFactory()
            19 -> VideoRegistry.DEFAULT
            // There are three possible results. If the named provider resolves with a non-empty
            // name, that name is returned. An empty name becomes "external". Any Throwable thrown
            // during the lookup or while reading the name yields "".
            20 -> try {
                (_this.get<Any?>(MediaDataProvider::class, StringQualifier("musicTrackProvider"), null) as MediaDataProvider)
                .name.ifEmpty {
                    "external"
                }
            } catch (e: Throwable) {
                ""
            }
            21 -> FilterNames(1)
            // The resolved picker type is compared with == without a cast, so null or any value
            // other than GALLERY picks the else path. GALLERY returns the container's
            // MediaStoreGallerySource, and every other case gets a new DefaultUriResolver.
            22 -> if (_this.get<Any?>(MediaPickerSource::class, StringQualifier("mediaPickerType"), null) == MediaPickerSource
            .GALLERY
            ) _this.get<Any?>(MediaStoreGallerySource::class, null, null) as MediaStoreGallerySource
            else DefaultUriResolver()
            23 -> {
                // Builds the local effects database and wraps its DAO
                val builder = Room.databaseBuilder(_this.androidApplication().applicationContext, EffectsDatabase::class.java, "Effects")
                // Both migrations have to be added before build(), because the database is created
                // from the builder's configuration at that point.
                builder.addMigration(EffectMigrations.initialMigration)
                builder.addMigration(EffectMigrations.followUpMigration)
                // Each call with selector 23 builds a new database object over the same "Effects"
                // name.
                val database = builder.build()
                EffectStorage(database.getEffectDao())
            }
            24 -> {
                // "connectivity" is the platform's connectivity service name; the cast fails if
                // the context returns something else.
                val manager = _this.androidContext().getSystemService("connectivity") as ConnectivityManager
                val watcher = ConnectivityWatcher(manager, 1)
                // Reading value on the Lazy runs its initializer the first time. The result must
                // be an EffectsApi, or the cast throws before the rest of the repository is built.
                val api = (ComponentHolder(watcher).lazyValue as Lazy<*>).value as EffectsApi
                val paths = _this.get<Any?>(EffectPaths::class, null, null) as EffectPaths
                val urlQualifier = StringQualifier("arEffectsCloudUrl")
                // The cloud URL is not resolved here. The ScopedFactory runs on first access to
                // the Lazy, and SYNCHRONIZED mode lets only one thread run it; later reads reuse
                // the stored value.
                val cloudUrl = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopedFactory(21, _this, urlQualifier))
                // The remote source gets its local folders from the resolved EffectPaths, so it
                // writes under the same directories the holder below is given.
                val remoteSource = RemoteEffectsSource(api, cloudUrl, paths.effectsDir, paths.downloadsDir)
                // The holder gets its own new EffectMapper; the repository gets a second, separate
                // one below.
                val holder = ComponentHolder(
                    _this.androidApplication(),
                    paths,
                    EffectMapper(),
                    _this.get<Any?>(EffectInstaller::class, null, null) as EffectInstaller,
                )
                val storage = _this.get<Any?>(EffectStorage::class, null, null) as EffectStorage
                val mapper = EffectMapper()
                val assets = _this.androidContext().assets
                // Combines the remote source, the shared local storage, the holder, a mapper and
                // the app assets into the cloud-backed repository.
                CloudMaskRepository(remoteSource, storage, holder, mapper, assets)
            }
            // The paths come through HashUtil.checkedGet with the call parameters, while the
            // mapper is always newly created.
            25 -> EffectInstaller(
                HashUtil.checkedGet(_this, params, EffectPaths::class.java, null, null) as EffectPaths,
                EffectMapper(),
                )
            26 -> {
                // This holder is built with the same four arguments as in branch 24, but each
                // branch creates its own, so the local and cloud repositories never share a holder
                // instance.
                val holder = ComponentHolder(
                    _this.androidApplication(),
                    _this.get<Any?>(EffectPaths::class, null, null) as EffectPaths,
                    EffectMapper(),
                    _this.get<Any?>(EffectInstaller::class, null, null) as EffectInstaller,
                )
                // The same EffectStorage binding that branch 24 uses; whether both branches get
                // one instance depends on how selector 23's result is bound.
                val storage = _this.get<Any?>(EffectStorage::class, null, null) as EffectStorage
                val assets = _this.androidContext().assets
                // The local repository is returned inside MaskRepositoryHolder rather than on its
                // own.
                MaskRepositoryHolder(LocalMaskRepository(storage, holder, assets))
            }
            27 -> ""
            // emptySet() returns the standard library's shared empty set, so every call yields the
            // same object.
            28 -> emptySet<Any>()
            // Returns the FileHelper object reference itself rather than a new instance, so every
            // call gives the same value. Any selector not listed falls through to a new
            // EffectPaths built from the application's assets and filesDir.
            30 -> FileHelper
            else -> EffectPaths(_this.androidApplication().assets, _this.androidApplication().filesDir)
        }
    }
}
