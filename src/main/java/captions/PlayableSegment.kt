package captions

/**
 * The caption at the playhead: its position in the captions list and whether the list scrolls to
 * it smoothly. NONE marks no caption.
 */
data class PlayableSegment(val position: Int, val smooth: Boolean) {
    /** [position] under the field name that CaptionsLambda reads */
    @JvmField val index: Int = position

    companion object {
        @JvmField
        val NONE = PlayableSegment(-1, false)
    }
}
