package credentials

import app.browser.MubertApiConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The host plugin's Koin definition of a service's credentials: kind 1 (the only one that the project creates) gives
 * the Mubert service's, its licence ([first]) and token ([second]), which the music library's session reads.
 */
class ConfigFactory(val kind: Int, private val first: String, private val second: String) : Function2<Scope, ParametersHolder, MubertApiConfig> {
    override fun invoke(scope: Scope, params: ParametersHolder): MubertApiConfig =
        MubertApiConfig(mubertLicence = first, mubertToken = second)
}
