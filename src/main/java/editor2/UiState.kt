package editor2

/**
 * Defaults mean no loading, no error, empty texts, no durations and play hidden.
 */
data class UiState(
    val loading: Boolean = false,
    val error: Boolean = false,
    val name: String = "",
    val durationText: String = "",
    val countClipsText: String = "",
    val durations: List<*> = emptyList<Any?>(),
    val showPlay: Boolean = false,
)
