package editor2

import com.fenriro.sdk.veui.data.templates.Template

data class UiState(
    val errorType: ErrorType? = null,
    val loading: Boolean = false,
    val viewCells: List<ScreenHolder> = emptyList()
) {
    /**
     * Cells in each Category2 are selected only when their w equals the template's w. A null
     * template matches only cells whose w is null. Other cells pass through unchanged.
     */
    fun withSelectedTemplate(template: Template?): UiState = UiState(
        errorType = errorType,
        loading = loading,
        viewCells = viewCells.map {
            when (it) {
                is Category2 -> Category2(it.templates.map { cell ->
                    val selected = cell.item.w == template?.w
                    TemplateCell(cell.item, selected)
                })

                else -> it
            }
        }
    )
}
