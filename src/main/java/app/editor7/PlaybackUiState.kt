package app.editor7

data class PlaybackUiState(
    val playbackProgress: Int,
    val playbackProgressText: String,
    val playingValue: String,
    val totalDurationValue: String?,
    val playerPositionMs: Long
) {
    /**
     * Labels the output as UiState rather than the full class name.
     */
    override fun toString(): String =
        "UiState(playbackProgress=$playbackProgress, playbackProgressText=$playbackProgressText, " +
            "playingValue=$playingValue, totalDurationValue=$totalDurationValue, " +
            "playerPositionMs=$playerPositionMs)"
}
