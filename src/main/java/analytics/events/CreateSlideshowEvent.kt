/*
 * Analytics event named create_slideshow whose only parameter, under key screen, is the screen
 * string it was built with.
 */
package analytics.events

import analytics.AnalyticsEvent

data class CreateSlideshowEvent(private val screen: String) : AnalyticsEvent() {
    override fun getEventName(): String = "create_slideshow"

    override fun build(): Map<String, Any> = mapOf("screen" to screen)

    override fun toString(): String = "CreateSlideshow(screen=$screen)"
}
