/*
 * Builds the add_effect event, always with screen camera and the given type, and adds name only
 * when it is non-null.
 */
package app.media2

import analytics.external.EventBuilder

data class AddEffect(private val type: String, private val name: String? = null): EventBuilder {

    override fun getEventName(): String = "add_effect"

    override fun build(): Map<String, Any> = mutableMapOf<String, Any>(
        "screen" to "camera",
        "type" to type
    ).apply {
        if (name != null) {
            put("name", name)
        }
    }

}
