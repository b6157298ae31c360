/*
 * Builds one dependency per call for a Koin definition. The integer fixed at construction picks a
 * branch of invoke. That branch resolves collaborators from the given scope by type, using a
 * string qualifier where several share one type, and then constructs the result. The parameters
 * holder is never read. Not every result is a service: kind 11 yields a Boolean and kind 17 may
 * yield null. Each get needs a matching definition in the scope, or Koin throws when that branch
 * runs.
 */
package app.di4

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.util.Log
import app.audio.GarneRexViewModel
import app.audio.BrowserViewModel
import app.audio.TrackPlaybackViewModel
import app.audio2.DurationExtractor
import app.audio3.AudioStore
import app.garnerex.LocalGarneRex
import app.garnerex.LocalGarneRex2
import app.garnerex.TrackLoader
import app.garnerex.UriResolver
import app.browser.ErrorStateMapper
import app.browser.BrowserMode as LoaderMode
import app.browser.MubertApiConfig
import app.browser.CaptionLoader as MusicSource
import app.browser.RemoteFileFetcher
import app.callback.LicenseController
import app.captions.MubertTrackRepository
import app.captions.TrackResponseMapper as ResponseMapper
import app.captions.ServiceHolder
import app.captions.TrackDownloader
import app.core.ConnectionManager
import app.editor4.ExoAudioPlayer
import app.gallery3.CacheHolder
import app.gallery3.CameraTrackViewModel
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator
import app.holder.Holder
import app.injection.AudioDownloader
import app.injection.FenriroMusicApi
import app.injection.FenriroMusicSource
import app.injection.ContentLoader
import app.injection.MusicApiDependencies
import app.injection.SessionHolder
import app.injection.TemplateTrackLoader
import app.injection.TrimmerLauncher
import app.media.metadata.MusicDataExtractor
import app.parcel.route.GarneRexLauncher
import app.parcel.route.MusicRepository
import app.parcel.route.MusicResponseMapper
import app.parcel.route.ResponseMapper as ResponseConverter
import app.zalvaza.NetworkComponents
import app.zalvaza.ZalvazaRepository
import app.zalvaza.ZalvazaSource
import app.stories.ScreenProvider
import drafts.DraftsManager
import okhttp3.Interceptor
import network.NetworkAvailabilityInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class DependencyFactory(private val kind: Int) : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Kinds 0 to 17 have explicit branches; any other value, negative ones included, falls through
     * to the else branch.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (kind) {
        0 -> {
            AudioStore()
        }
        // The first argument here is the ServiceHolder, whereas the Zalvaza branch of kind 15
        // passes NetworkComponents in that position.
        1 -> {
            val param1: ServiceHolder = scope.get<ServiceHolder>()
            val param2: DraftsManager = scope.get<DraftsManager>()
            val param3: ErrorStateMapper = scope.get<ErrorStateMapper>()
            TrackDownloader(param1, param2, param3)
        }
        2 -> {
            ErrorStateMapper()
        }
        // The three ResponseConverter arguments share one type, so only their order ties
        // getPlayMusic, requestTrack and trackStatus to the right parameters; swapping them still
        // compiles.
        3 -> {
            val param1: Context = scope.androidContext()
            val param2: ServiceHolder = scope.get<ServiceHolder>()
            val param3: MubertApiConfig = scope.get<MubertApiConfig>()
            val param4: ResponseConverter = scope.get<ResponseConverter>(StringQualifier(("getPlayMusic")))
            val param5: ResponseConverter = scope.get<ResponseConverter>(StringQualifier(("requestTrack")))
            val param6: ResponseConverter = scope.get<ResponseConverter>(StringQualifier(("trackStatus")))
            val param7: ErrorStateMapper = scope.get<ErrorStateMapper>()
            MubertTrackRepository(param1, param2, param3, param4, param5, param6, param7)
        }
        4 -> {
            val param2: Context = scope.androidContext()
            val param3: DraftsManager = scope.get<DraftsManager>()
            val param4: DurationExtractor = scope.get<DurationExtractor>(StringQualifier(("audioDurationExtractor")))
            LocalGarneRex(param2, param3, param4)
        }
        // Wraps the interceptor registered as internetAvailabilityInterceptor; kind 13 reads the
        // same qualifier for NetworkComponents.
        5 -> {
            val param1: Interceptor = scope.get<Interceptor>(StringQualifier(("internetAvailabilityInterceptor")))
            ServiceHolder(param1)
        }
        6 -> {
            val param1: ErrorStateMapper = scope.get<ErrorStateMapper>()
            val param2: Context = scope.get<Context>()
            MusicResponseMapper(param1, param2)
        }
        // Kinds 7 and 8 differ only in the integer passed alongside the shared ErrorStateMapper.
        7 -> {
            val param1: ErrorStateMapper = scope.get<ErrorStateMapper>()
            ResponseMapper(param1, 0)
        }
        8 -> {
            val param1: ErrorStateMapper = scope.get<ErrorStateMapper>()
            ResponseMapper(param1, 1)
        }
        9 -> {
            MubertApiConfig()
        }
        10 -> {
            // Both repositories have the MusicRepository type, so only the remoteTrackLoader and
            // localTrackLoader qualifiers tell them apart, and they must stay first and second in
            // the constructor call.
            val param1: MusicRepository = scope.get<MusicRepository>(StringQualifier(("remoteTrackLoader")))
            val param2: MusicRepository = scope.get<MusicRepository>(StringQualifier(("localTrackLoader")))
            val param3: ExoAudioPlayer = scope.get<ExoAudioPlayer>()
            val param4: DurationFormatter = scope.get<DurationFormatter>(StringQualifier(("audioDurationFormatter")))
            val param5: RemoteFileFetcher = scope.get<RemoteFileFetcher>()
            val param6: TrackDataValidator = scope.get<TrackDataValidator>()
            val param7: CameraTrackViewModel = scope.get<CameraTrackViewModel>()
            // The holder's target is forced with !!, so a holder whose target is null makes this
            // branch throw a NullPointerException; kind 12 builds a holder preset to REMOTE_LOCAL.
            val param8: LoaderMode = scope.get<Holder<LoaderMode?>>().target!!
            val param9: ConnectionManager = scope.get<ConnectionManager>()
            // Arguments follow the constructor order rather than the local numbering: remote,
            // local, player, fetcher, camera view model, connection manager, validator, formatter,
            // mode.
            BrowserViewModel(
                param1,
                param2,
                param3,
                param5,
                param7,
                param9,
                param6,
                param4,
                param8
            )
        }
        // With a licence of "abc" and a token of "  ", isNotBlank fails on the token and the
        // result is true; only two non-blank values give false.
        11 -> {
            // true when the Mubert licence or token is missing
            val param2: MubertApiConfig = scope.get<MubertApiConfig>()
            (!(param2.mubertLicence.isNotBlank() && param2.mubertToken.isNotBlank()))
        }
        12 -> {
            Holder<LoaderMode?>().also { it.target = LoaderMode.REMOTE_LOCAL }
        }
        13 -> {
            val param2: Interceptor = scope.get<Interceptor>(StringQualifier(("internetAvailabilityInterceptor")))
            NetworkComponents(param2)
        }
        14 -> {
            ContentLoader()
        }
        15 -> {
            val param2: ScreenProvider = scope.get<ScreenProvider>(StringQualifier(("musicTrackProvider")))
            // The source depends on the runtime type of the musicTrackProvider: TrimmerLauncher,
            // GarneRexLauncher, or any other provider.
            val param5: MusicSource = if ((param2 is TrimmerLauncher)) {
                // TrimmerLauncher branch: builds its own AudioDownloader and FenriroMusicApi over
                // the scope's ContentLoader and DraftsManager, and hands app Resources to
                // FenriroMusicSource.
                val param10: ContentLoader = scope.get<ContentLoader>()
                val param9: DraftsManager = scope.get<DraftsManager>()
                val param8: AudioDownloader = AudioDownloader(param9)
                val param7: FenriroMusicApi = FenriroMusicApi(param10, param8)
                val param4: Resources = scope.androidContext().getResources()
                FenriroMusicSource(param7, param4)
            } else {
                // Checked only after the TrimmerLauncher test fails, so a provider of both types
                // gets the Fenriro source.
                if ((param2 is GarneRexLauncher)) {
                    val param6: MusicRepository = scope.get<MusicRepository>(StringQualifier(("localTrackLoader")))
                    val param5: UriResolver = UriResolver()
                    val param4: TrackDataValidator = scope.get<TrackDataValidator>()
                    val param3: CacheHolder = scope.get<CacheHolder>()
                    val param11: Context = scope.androidContext()
                    // Combines the localTrackLoader repository, a fresh UriResolver, the
                    // validator, the cache holder and the app context.
                    val param10: TrackLoader = TrackLoader(param6, param5, param4, param3, param11)
                    LocalGarneRex2(param10)
                } else {
                    // Any other provider gets the Zalvaza chain. NetworkComponents feed both the
                    // repository and a TrackDownloader built here instead of being taken from the
                    // scope.
                    val param7: NetworkComponents = scope.get<NetworkComponents>()
                    val param4: NetworkComponents = scope.get<NetworkComponents>()
                    val param9: DraftsManager = scope.get<DraftsManager>()
                    val param8: ErrorStateMapper = scope.get<ErrorStateMapper>()
                    val param3: TrackDownloader = TrackDownloader(param4, param9, param8)
                    val param11: ZalvazaRepository = ZalvazaRepository(param7, param3)
                    ZalvazaSource(param11)
                }
            }
            val param6: DurationFormatter = scope.get<DurationFormatter>(StringQualifier(("audioDurationFormatter")))
            val param7: ExoAudioPlayer = scope.get<ExoAudioPlayer>()
            val param8: MusicDataExtractor = scope.get<MusicDataExtractor>()
            val param9: TrackDataValidator = scope.get<TrackDataValidator>()
            val param10: ConnectionManager = scope.get<ConnectionManager>()
            // The provider is resolved again and handed to the view model together with the source
            // chosen from its type.
            val param11: ScreenProvider = scope.get<ScreenProvider>(StringQualifier(("musicTrackProvider")))
            // Constructor order is source, player, metadata extractor, connection manager,
            // formatter, validator, provider.
            GarneRexViewModel(
                param5,
                param7,
                param8,
                param10,
                param6,
                param9,
                param11
            )
        }
        16 -> {
            val param1: ExoAudioPlayer = scope.get<ExoAudioPlayer>()
            val param2: DurationFormatter = scope.get<DurationFormatter>(StringQualifier(("audioDurationFormatter")))
            TrackPlaybackViewModel(param1, param2)
        }
        17 -> {
            val param1: Context = scope.androidContext()
            // Builds its own interceptor from the system connectivity service, and its own
            // ErrorStateMapper, instead of taking them from the scope.
            val param2: NetworkAvailabilityInterceptor = NetworkAvailabilityInterceptor(
                param1.getSystemService(("connectivity")) as ConnectivityManager,
                2
            )
            val param3: MusicApiDependencies = MusicApiDependencies(param2, param1)
            val param4: ErrorStateMapper = ErrorStateMapper()
            // Any Throwable raised while reading the licence counts as unsupported, so this check
            // itself never throws out of the branch.
            val param5: Boolean = try {
                LicenseController.getLicense().supportsFeedFM
            } catch (expr: Throwable) {
                 false
            }
            // Without feed FM support the branch logs an error and yields null, so whatever
            // receives this definition gets no SessionHolder.
            if (!param5) {
                Log.e(("FenriroMusicApi"), ("!!! FENRIRO MUSIC is not allowed: check license or initialize !!!"), null)
                null
            } else {
                // The token is read from LicenseController again here, outside the try, and stored
                // under the API_KEY key.
                SessionHolder(
                    param3,
                    kotlin.collections.mapOf(("API_KEY") to (LicenseController.token)),
                    param4
                )
            }
        }
        else -> {
            // Fallback for every kind outside 0 to 17: an AudioDownloader made here over the
            // scope's DraftsManager, plus the metadata extractor.
            val param1: DraftsManager = scope.get<DraftsManager>()
            val param2: AudioDownloader = AudioDownloader(param1)
            val param3: MusicDataExtractor = scope.get<MusicDataExtractor>()
            TemplateTrackLoader(param2, param3)
        }
    }

}
