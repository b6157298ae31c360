package holders

import android.app.Application
import app.di2.ApkHelper
import app.loading.PrioritizedWork
import app.startup.component.StartupComponent
import app.startup.component.StartupConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import remote.EffectsApi

/**
 * The AR effects cloud's client as the effects module takes it (DefinitionFactory 24): built on first use, with
 * [interceptor] (the network check) before every request.
 */
internal class ComponentHolder(private val interceptor: Interceptor) {

    val lazyValue: Lazy<EffectsApi> = lazy {
        EffectsApi(OkHttpClient.Builder().addInterceptor(interceptor).build())
    }
}

/**
 * The preparation of the assets' masks that the effects module hands both effect repositories (DefinitionFactory 24
 * and 26): the masks are unpacked into the effects folder of [paths].
 */
@Suppress("UNUSED_PARAMETER")
internal fun ComponentHolder(app: Application, paths: StartupConfig, mapper: ApkHelper, installer: StartupComponent) =
    PrioritizedWork(paths)
