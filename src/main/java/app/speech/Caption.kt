package app.speech

import java.util.UUID

data class Caption(val uuid: UUID, val startMs: Long, val endMs: Long, val text: String) {

    /**
     * Returns a copy with new text, keeping the same uuid and millisecond timing.
     */
    fun withText(text: String) = copy(text = text)

    override fun toString(): String = "Caption($text [$startMs -> $endMs])"
}
