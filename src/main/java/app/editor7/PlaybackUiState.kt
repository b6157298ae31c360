/*
 * Carries one snapshot of playback progress for the UI. The secondary constructor takes the
 * position first and the percentage last, and maps them onto the primary order. The two
 * constructors differ by their Int and Long positions.
 */
package app.editor7

data class PlaybackUiState(
    @JvmField
    val playbackProgress: Int,
    @JvmField
    val playbackProgressText: String,
    val playingValue: String,
    val totalDurationValue: String?,
    val playerPositionMs: Long
) {
    /**
     * The preview's progress as CropViewModel.setupProgress builds it (as ProgressState): the position first and
     * the percentage last.
     */
    constructor(
        playerPositionMs: Long,
        playbackProgressText: String,
        playingValue: String,
        totalDurationValue: String?,
        playbackProgress: Int
    ) : this(playbackProgress, playbackProgressText, playingValue, totalDurationValue, playerPositionMs)

    /**
     * Prints under the name UiState rather than PlaybackUiState, with all five fields.
     */
    override fun toString(): String =
        "UiState(playbackProgress=$playbackProgress, playbackProgressText=$playbackProgressText, " +
            "playingValue=$playingValue, totalDurationValue=$totalDurationValue, " +
            "playerPositionMs=$playerPositionMs)"
}
