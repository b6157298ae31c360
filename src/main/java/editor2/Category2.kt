/*
 * A CATEGORY screen block holding a list of template cells.
 */
package editor2

data class Category2(
    val templates: List<TemplateCell>
) : ScreenHolder(RenderBlock.CATEGORY) {
    override fun toString(): String = "Category(templates=$templates)"
}
