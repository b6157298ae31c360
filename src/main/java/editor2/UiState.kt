package editor2

import com.fenriro.sdk.veui.data.templates.Template

/**
 * Defaults mean no loading, no error, empty texts, no durations and play hidden.
 */
data class UiState(
    @JvmField
    val loading: Boolean = false,
    @JvmField
    val error: Boolean = false,
    @JvmField
    val name: String = "",
    @JvmField
    val durationText: String = "",
    @JvmField
    val countClipsText: String = "",
    @JvmField
    val durations: List<Long> = emptyList(),
    @JvmField
    val showPlay: Boolean = false,
    val errorType: ErrorType? = null,
    val viewCells: List<ScreenHolder> = emptyList()
) {
    /** The list's cells under the name the templates list's collector (DispatchingCollector) reads them by. */
    val templates get() = viewCells

    /**
     * Cells in each Category2 are selected only when their videoUrl equals the template's
     * videoUrl. A null template matches no cell. Other cells pass through unchanged.
     */
    fun withSelectedTemplate(template: Template?): UiState = UiState(
        errorType = errorType,
        loading = loading,
        viewCells = viewCells.map {
            when (it) {
                is Category2 -> Category2(it.templates.map { cell ->
                    val selected = cell.item.videoUrl == template?.videoUrl
                    TemplateCell(cell.item, selected)
                })

                else -> it
            }
        }
    )
}

/** The templates list's state: the first commit's UiState.2, whose members stand in UiState. */
typealias UiState2 = UiState
