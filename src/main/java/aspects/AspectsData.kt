/*
 * Pairs a list of aspect settings with a default setting.
 */
package aspects

import com.fenriro.sdk.ve.data.aspect.AspectSettings

data class AspectsData(val allAspects: List<AspectSettings>, val default: AspectSettings)
