package app.di

import alvezo.ConfigHolder
import alvezo.PrireNixManager
import alvezo.PrireNixRecommendedSoundHelper
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.camera.ar.PipConfig
import app.captions3.CaptionsLoader
import app.captions3.CaptionsManager
import app.captions3.configure
import app.di3.ComponentFactory
import app.drafts.DraftsViewModel
import app.editor.ui.CaptionsViewModel
import app.editor6.ImagesEditorViewModel
import app.editor7.CropViewModel
import app.editor9.EditorTrackAnalyzer
import app.editor9.EffectStore
import app.editor9.TemplateEditorManager
import app.gallery3.DurationFormatter
import app.interaction.InteractionViewModel
import app.media.AudioExtractor
import app.store.TemplateStoreComponent
import app.store.TemplatesConfig
import app.store.TemplatesRepository
import app.torridex.TimelineEffect
import auth.ApiProvider
import auth.AuthTokenService
import editor.EditorViewModel
import editor.stickers.StickersViewModel
import editor2.EditorViewModelFactory
import editor2.TemplateEditorViewModel
import editor2.TemplatePreviewViewModel
import prirenix.PrireNixViewModel
import app.alnemex.AlneMexConfigurations
import app.alnemex.NetworkStatusProvider
import app.di3.DefinitionFactory
import app.di3.ModuleDefinition
import app.modules.ServiceDefinitions
import app.di3.ServiceFactory
import app.stories.PopupFactory
import app.editor.LambdaDispatcher
import app.editor4.EditorConfig
import app.editor4.InteractionRepository
import app.editor9.Guidelines
import app.gallery.FileTypeResolver
import app.gallery3.SourceResolver
import com.fenriro.sdk.ve.media.MediaGalleryValidator2
import app.editor9.ModuleRegistrar
import app.di.wiring.ExportFileNamer
import app.export.ExportNotifier
import app.export.ExportPreferences
import app.export.ExportRequest
import app.export.ExportSession
import app.export2.ExportApi
import app.export2.ExportManager
import app.dialog.AlertDialogHelper
import app.editor.ui.PlayerStateHelper
import app.editor9.StringColorGenerator
import app.effects7.BitmapLoader
import app.effects7.ImageLoading
import app.effects7.Vibrator2
import app.files.NetworkModule
import app.gallery3.MediaStoreGallerySource
import app.gallery3.TrackDataValidator
import app.torridex.TorriDexReader
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The video editor's Koin modules, each built from the definition block that declares it: the main
 * application module, the effects, media, player and core modules and the audio browser's.
 */
object VideoEditorModules {

    private var loaded = false

    fun editorModules(): List<Module> =
        listOf(
            ServiceModules(3), ServiceModules(18), ServiceModules(26), LambdaDispatcher(7), LambdaDispatcher(21),
            ModuleRegistrar(3), ModuleRegistrar(4),
        ).map { definitions -> Module().also { definitions.invoke(it) } } + gifServiceModule() + interactionModule() +
            componentModule() + qualifiedViewsModule() + editorConfigModule() + exportModule() + servicesModule() +
            cameraModule()

    private inline fun <reified T> Scope.component(kind: Int, params: ParametersHolder): T =
        ComponentFactory(kind).invoke(this, params) as T

    /**
     * The definitions of di3.ComponentFactory, which nothing registered: each on the class its kind
     * returns and under the qualifier its callers get() it by; singles where the kind is written as a
     * single, factories for the view models. The sticker sheet's model (kind 0, written as a single) is
     * a factory too: the sheet keeps it in its own store, which clears it (and its scope) with the sheet,
     * so one shared instance would reach the next sheet cleared. The SessionEditor (kind 11) is bound
     * as TimelineEffect, which the editors, LazyResolver and DraftsManager resolve it by. Kind 23 (a
     * TimelineEffect handed on under a type that no caller shows) is not registered, nor is the Long
     * "taskDelayMs" that kinds 0 and 1 read: no caller or neighbour shows its value.
     */
    private fun componentModule(): Module = module {
        factory { component<StickersViewModel>(0, it) }
        factory { component<InteractionViewModel>(1, it) }
        factory { component<DraftsViewModel>(2, it) }
        factory { component<PrireNixViewModel>(3, it) }
        factory { component<EditorViewModelFactory>(4, it) }
        factory { component<TemplatePreviewViewModel>(5, it) }
        single(named("secondsDurationFormatter")) { component<DurationFormatter>(6, it) }
        factory { component<TemplateEditorViewModel>(7, it) }
        factory { component<ImagesEditorViewModel>(8, it) }
        single { component<EffectStore>(9, it) }
        single { component<ConfigHolder>(10, it) }
        single { component<TimelineEffect>(11, it) }
        single { component<TemplateEditorManager>(12, it) }
        single { component<TemplatesRepository>(13, it) }
        single { component<AuthTokenService>(14, it) }
        single { component<ApiProvider>(15, it) }
        single { component<TemplateStoreComponent>(16, it) }
        single { component<TemplatesConfig>(17, it) }
        single { component<PrireNixManager>(18, it) }
        // The captions service, given the host's captions settings where the host registered them (its config's
        // "captions" block, CommonUtils.parseCaptionsConfig) before its service lazies are read.
        single { component<CaptionsManager>(19, it).apply { getOrNull<app.di.wiring.CaptionsConfig>()?.let { configure(it) } } }
        single { component<CaptionsLoader>(20, it) }
        single(named("minVideoSourceDuration")) { component<Long>(21, it) }
        single { component<AudioExtractor>(22, it) }
        single { component<EditorTrackAnalyzer>(24, it) }
        single { component<PrireNixRecommendedSoundHelper>(25, it) }
        single(named("garneRexExtraBundle")) { component<Bundle>(26, it) }
        factory { component<EditorViewModel>(27, it) }
        factory { component<CaptionsViewModel>(28, it) }
        factory { component<CropViewModel>(29, it) }
    }

    /**
     * The popups and duration formatters that the drafts, templates and gallery screens get() by
     * qualifier, from the definitions that nothing registered: di3.DefinitionFactory's draft options
     * popup (12) and the editor's back popup (8), and di3.ServiceFactory's formatters, minutes and
     * seconds (25, 28: drafts and gallery, where the video lengths show) and decimal seconds (27:
     * the templates' short clips). And the timeline editor's block views (EditorFragment's
     * "videoEditingEffectTimelineViewProvider"): di3.ServiceFactory kind 3, the editor's TimelineViewProvider.
     */
    private fun qualifiedViewsModule(): Module = module {
        single(named("videoEditingEffectTimelineViewProvider")) { ServiceFactory(3).invoke(this, it) as app.editor9.EffectRenderer }
        single(named("draftOptionsDialog")) { DefinitionFactory(12).invoke(this, it) as PopupFactory }
        single(named("editorBackDialog")) { DefinitionFactory(8).invoke(this, it) as PopupFactory }
        single(named("draftDurationFormatter")) { ServiceFactory(25).invoke(this, it) as DurationFormatter }
        single(named("templatesDurationFormatter")) { ServiceFactory(27).invoke(this, it) as DurationFormatter }
        single(named("galleryDurationFormatter")) { ServiceFactory(28).invoke(this, it) as DurationFormatter }
    }

    /**
     * The editor's config, which the view models and ComponentFactory kind 21 (the gallery's
     * minVideoSourceDuration) resolve by type: di3.DefinitionFactory kind 16's definition (the
     * defaults, with the object guidelines as wide as board_guidelines_width), which nothing registered;
     * and the gallery's SourceResolver.
     */
    private fun editorConfigModule(): Module = module {
        single {
            val width = androidContext().resources.getDimensionPixelSize(com.circliva.circliva.R.dimen.board_guidelines_width)
            EditorConfig(objectEffectGuidelines = Guidelines(width.toFloat()))
        }
        // The gallery's media checker, which the gallery sources and the pager's model resolve by type;
        // built as the photo gallery's factory (app.gallery.GalleryFactory) builds its own.
        single { SourceResolver(androidContext(), MediaGalleryValidator2(androidContext(), 1), FileTypeResolver()) }
        // The editor's reach, which the media observer and the view models get() (di3.DefinitionFactory kind 9).
        single { DefinitionFactory(9).invoke(this, it) as app.editor9.EffectCache }
        // The editor's media holder, which the media observer gets (di3.DefinitionFactory kind 15).
        single { DefinitionFactory(15).invoke(this, it) as app.editor4.MediaHolder }
        // The music library's launcher, which the editors, the camera and the music editor get() as
        // "musicTrackProvider": the Zalvaza library's (the source that GarneRexViewModel's factory builds for it), which
        // opens the library with the cut that its caller asks for (EXTRA_REQUIRE_CUTTING) and from its position.
        factory(named("musicTrackProvider")) { app.zalvaza.ZalvazaCutterLauncher() as app.stories.ScreenProvider }
        // The AI clipping's track resolver (AutoCutManager's audio provider, which the themes' loader asks for each theme's
        // track): the music library's provider, Zalvaza (TrackInfoSource over its network parts), in place of the core
        // module's NoopResolver, which resolves no track.
        single<app.autocut.Resolver> { app.zalvaza.TrackInfoSource(get<app.zalvaza.NetworkComponents>()) }
        // The music catalog's service, which the catalog's loader (app.injection.ContentLoader) gets: the one that the music
        // session holds (di4.DependencyFactory kind 17 makes it only where the licence supports the music, else no session).
        single { get<app.injection.SessionHolder>().handle.musicApi.value }
        // The AI clipping's recommended sounds' picker, which its manager and the clipping editor's view model get() as
        // "recommendedSoundsMusicTrackProvider": the editor's own default, di3.ModuleDefinition kind 13 (a DisabledScreenProvider:
        // no picker, so the "more sounds" tap logs that none is implemented).
        factory(named("recommendedSoundsMusicTrackProvider")) { ModuleDefinition(13).invoke(this, it) as app.stories.ScreenProvider }
    }

    /**
     * The camera's definitions that nothing registered: the picture-in-picture config that the camera
     * provider (di2.DependencyFactory's default kind) gets for the camera and its render thread, the
     * root one with no PiP video (Uri.EMPTY, as PictureInPictureSourceParams.EMPTY) whose settings
     * don't open at start; a PiP camera gets its own from its arguments (EXTRA_PICTURE_IN_PICTURE_CONFIG).
     * And the camera view model's audio source (ServiceDefinitions kind 21), di3.DefinitionFactory's default
     * kind: the gallery's media source where the "mediaPickerType" is GALLERY, else a NullUriSource.
     * And the media access check that the import observer and the camera get (ServiceLookup), ServiceDefinitions
     * kind 23's AlwaysAllowPolicy, as ServiceModules builds it for the TimelineRepository that it also is.
     */
    private fun cameraModule(): Module = module {
        single { PipConfig(false, Uri.EMPTY) }
        single { app.eyedropper.EyedropperViewModel() }
        single { DefinitionFactory(29).invoke(this, it) as app.gallery3.UriSource }
        single { ServiceDefinitions(23).invoke(this, it) as app.effects7.ActivityPermissionCallback }
    }

    /**
     * The export's definitions, app.modules.ServiceDefinitions kinds 8 to 19, which nothing registered:
     * one request, which the creation view model and the export service share, over the export API,
     * its file namer and manager, the session, the preferences, the notifier (with its channel) and
     * the export folder. The preview offset is kind 14's; kinds 10, 13 and 15 (a listener and a
     * processor that the drafts' ones replace, a second duration) have no reader.
     */
    private fun exportModule(): Module = module {
        single { ServiceDefinitions(8).invoke(this, it) as ExportApi }
        single { ServiceDefinitions(9).invoke(this, it) as ExportFileNamer }
        single { ServiceDefinitions(11).invoke(this, it) as ExportRequest }
        single { ServiceDefinitions(12).invoke(this, it) as ExportSession }
        single(named("exportPreviewOffsetMs")) { ServiceDefinitions(14).invoke(this, it) as Long }
        single(named("exportDir")) { ServiceDefinitions(16).invoke(this, it) as Uri }
        single { ServiceDefinitions(17).invoke(this, it) as ExportNotifier }
        single { ServiceDefinitions(18).invoke(this, it) as ExportPreferences }
        single { ServiceDefinitions(19).invoke(this, it) as ExportManager }
    }

    /**
     * The services that the view models and repositories get() by type (or by the qualifier named),
     * which nothing registered: each as its own di3.ServiceFactory, ModuleDefinition or DefinitionFactory
     * kind builds it (the README's servicesModule entry names each kind and its reader); factories where
     * each caller owns its own (the image loader for the source it hands in, the preview's player state,
     * the network state, the voice-over recorder, the export helper, the text controller).
     */
    private fun servicesModule(): Module = module {
        factory { ServiceFactory(10).invoke(this, it) as ImageLoading }
        single { ServiceFactory(16).invoke(this, it) as StringColorGenerator }
        single { ServiceFactory(18).invoke(this, it) as Vibrator2 }
        single { ServiceFactory(19).invoke(this, it) as BitmapLoader }
        single { ServiceFactory(21).invoke(this, it) as TorriDexReader }
        single(named("taskDelayMs")) { ServiceFactory(22).invoke(this, it) as Long }
        single { ServiceFactory(23).invoke(this, it) as AlertDialogHelper }
        single { ServiceFactory(29).invoke(this, it) as TrackDataValidator }
        single { ModuleDefinition(5).invoke(this, it) as MediaStoreGallerySource }
        // The session's folders are the current draft's (DraftsManager's), which the drafts copy and the session's
        // clearing read; the core module's SessionDirsFactory (the files folder itself) would leave the drafts empty.
        single<app.gallery3.SessionDirsProvider> { get<drafts.DraftsManager>() }
        factory { ModuleDefinition(10).invoke(this, it) as PlayerStateHelper }
        factory { DefinitionFactory(18).invoke(this, it) as NetworkModule }
        single { DefinitionFactory(6).invoke(this, it) as app.editor9.ContextHolder }
        single { ServiceFactory(15).invoke(this, it) as app.torridex.SessionFileRepository }
        single { ServiceFactory(17).invoke(this, it) as app.editor9.EditorEffects }
        single { ServiceFactory(1).invoke(this, it) as app.editor9.EditorEffectsManager }
        single { ServiceFactory(0).invoke(this, it) as app.loading.LoadingController }
        single(named("giphyRating")) { ServiceFactory(7).invoke(this, it) as String }
        single { ServiceFactory(8).invoke(this, it) as app.editor4.EditorTracks }
        single { DefinitionFactory(14).invoke(this, it) as app.alnemex.ApiClient }
        single { ServiceFactory(12).invoke(this, it) as font.SystemTypefaceProvider }
        single { ServiceFactory(26).invoke(this, it) as app.editor9.UndoRedoManager }
        single { ModuleDefinition(3).invoke(this, it) as app.editor9.EffectsHolder }
        // The crop screen's repository, which CropViewModel (di3.ComponentFactory) gets: built with the AspectSource that the
        // caller's parameters hold, else the scope's.
        factory { ModuleDefinition(0).invoke(this, it) as app.editor9.CropRepository }
        single { ModuleDefinition(12).invoke(this, it) as app.editor.ui.TimelineManager }
        factory { ModuleDefinition(9).invoke(this, it) as app.editor.ui.VoiceRecorder }
        single { DefinitionFactory(11).invoke(this, it) as audio.VoiceRecorder }
        single(named("editorVideoScaleType")) { DefinitionFactory(5).invoke(this, it) as app.effects6.EditorVideoScaleType }
        single { ModuleDefinition(1).invoke(this, it) as app.editor9.TextEffectRepository }
        single { ModuleDefinition(8).invoke(this, it) as app.editor9.StickerPositionPair }
        single { ServiceFactory(13).invoke(this, it) as font.ThemeColors }
        single { DefinitionFactory(1).invoke(this, it) as app.media.AudioEqualizer }
        // The AI clipping's audio API: the session state's primary service, as app.editor.ServiceFactory's AutoCutManager reads it.
        single { get<app.prirenix.SessionState>().primary.value as app.prirenix.AudioDownloadApi }
        // The address of the AI clipping's theme archive (its templates and segments), which the manager's definition
        // (EditorDefinitions kind 19) hands in; a placeholder CDN address, as the template store's (TemplatesConfig).
        single(named("autoCutArchiveUrl")) { "https://cdn.example/autocut.zip" }
        factory { ModuleDefinition(11).invoke(this, it) as app.editor.ui.ExportHelper }
        single { DefinitionFactory(3).invoke(this, it) as app.effects7.MediaPickerType }
        single { DefinitionFactory(20).invoke(this, it) as app.editor2.EditorSessionProvider }
        factory { DefinitionFactory(7).invoke(this, it) as app.editor9.TextEffectController }
        single { ModuleDefinition(4).invoke(this, it) as app.editor9.EffectsRepository }
        single { ModuleDefinition(6).invoke(this, it) as app.editor9.ColorEffectFactory }
        single { ModuleDefinition(7).invoke(this, it) as app.editor9.EffectFactoryFragment }
    }

    /**
     * The interaction editor's repository, which the interaction view model's definition
     * (di3.ComponentFactory kind 1) resolves by type.
     */
    private fun interactionModule(): Module = module {
        single { InteractionRepository() }
    }

    /**
     * The GIF service's settings and the interceptor that adds their key to each request
     * (DefinitionFactory 19 and 17), which the sticker client, the editor and ConfigBundle look up
     * by type.
     */
    private fun gifServiceModule(): Module = module {
        single { DefinitionFactory(19).invoke(this, it) as AlneMexConfigurations }
        single { DefinitionFactory(17).invoke(this, it) as NetworkStatusProvider }
    }

    /**
     * Starts Koin with the editor's modules; a host app that started Koin itself (with its editor
     * config) gets them loaded into its own. Once a process.
     */
    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        if (loaded) return
        loaded = true
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context.applicationContext)
                modules(editorModules())
            }
        } else {
            loadKoinModules(editorModules())
        }
    }
}
