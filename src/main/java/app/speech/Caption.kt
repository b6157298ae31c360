package app.speech

import java.util.UUID

data class Caption(val uuid: UUID, @JvmField val startMs: Long, val endMs: Long, val text: String) {

    /**
     * Returns a copy with new text, keeping the same uuid and millisecond timing.
     */
    fun withText(text: String) = copy(text = text)

    /** The caption's id, as the captions editing sheet matches it against a text effect's uuid. */
    val id: UUID get() = uuid

    override fun toString(): String = "Caption($text [$startMs -> $endMs])"

    companion object {
        /** withText in the static form the captions editing sheet calls it. */
        fun withText(caption: Caption, text: String) = caption.withText(text)
    }
}
