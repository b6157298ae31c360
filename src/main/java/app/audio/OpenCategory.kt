package app.audio

import app.browser.CategoryItem

/**
 * open the category page.
 */
internal data class OpenCategory(
    val data: CategoryItem,
    val replaceExisting: Boolean
) : Action()
